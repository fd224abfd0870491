/*
 * Tests the store and appointment screens reached from home shortcuts. It covers lists filtered by
 * province or tag, and detail pages with categories, products, a call button and a map marker. It
 * also checks the route intents sent to the navigation page. A location fix is given through
 * giveFix. Routes start either at the fix the home screen stored or at the fix a detail screen
 * gets itself once permission is granted. The last tests check that no route starts before the
 * shop has loaded or when no fix arrives.
 */
package com.example.a2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.example.a2.fragment.IndexFragment;
import com.example.a2.index.IndexDShopActivity;
import com.example.a2.index.IndexDShopDetailActivity;
import com.example.a2.index.ProductDetailActivity;
import com.example.a2.index.YYActivity;
import com.example.a2.index.YYDetailActivity;
import com.example.a2.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** Stores and appointments, from the home shortcuts. */
public class StoresTest extends AppTestBase {

    /**
     * Gives a fix and opens home, then waits until the zb preference is set, so later screens have
     * the home fix to route from.
     */
    private MainActivity homeWithFix(double lat, double lng, String province, String city) {
        giveFix(lat, lng, province, city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(app, "zb", "")));
        return main;
    }

    /**
     * Returns the home fragment's shortcut list, failing the test if no index fragment is
     * attached.
     */
    private static RecyclerView shortcuts(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                return f.getView().findViewById(R.id.list1);
            }
        }
        throw new AssertionError("no home fragment");
    }

    /**
     * Takes the next started activity off the application's queue, so each call sees a newer
     * intent and null once none are left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes one started intent and checks that it is a driving route between the two points,
     * each coordinate within 1e-9.
     */
    private void assertRoute(double startLat, double startLng, double endLat, double endLng) {
        Intent route = started();
        assertEquals(AmapNaviPage.ACTION_ROUTE, route.getAction());
        assertEquals(startLat, route.getDoubleExtra("startLat", 0), 1e-9);
        assertEquals(startLng, route.getDoubleExtra("startLng", 0), 1e-9);
        assertEquals(endLat, route.getDoubleExtra("endLat", 0), 1e-9);
        assertEquals(endLng, route.getDoubleExtra("endLng", 0), 1e-9);
        assertEquals("DRIVER", route.getStringExtra("type"));
    }

    /**
     * The fix at 30.27, 120.13 is where routes start. The province menu narrows four stores to
     * two, and the 全国 entry brings all four back.
     */
    @Test
    public void storesByProvinceThenDetailWithCategoriesProductsCallAndRoute() {
        MainActivity main = homeWithFix(30.27, 120.13, "浙江省", "杭州市");
        row(shortcuts(main), 1).performClick();
        IndexDShopActivity stores = next(main, IndexDShopActivity.class);
        RecyclerView list = stores.findViewById(R.id.list1);
        waitFor(() -> rows(list).size() == 4);
        pickFromTitleMenu(stores, "江苏省");
        waitFor(() -> rows(list).equals(asList("顺达汽车服务", "洁美洗车")));
        pickFromTitleMenu(stores, "全国");
        waitFor(() -> rows(list).size() == 4);

        row(list, 0).performClick();
        IndexDShopDetailActivity detail = next(stores, IndexDShopDetailActivity.class);
        RecyclerView categories = detail.findViewById(R.id.list1);
        RecyclerView products = detail.findViewById(R.id.list2);
        waitFor(() -> rows(products).equals(asList("精致洗车", "漆面镀晶")));
        assertEquals("星光汽车美容店", text(detail, R.id.tv_name));
        assertEquals("杭州市西湖区文一路88号", text(detail, R.id.tv_address));
        assertEquals("1.5km", text(detail, R.id.tv_range));
        assertEquals(4.5f, ((MaterialRatingBar) detail.findViewById(R.id.rating_star)).getRating(), 0.01f);
        assertEquals(asList("洗车", "镀晶"), rows(categories));

        // Category 1 narrows the products to one; tapping it opens the product detail with product
        // 6 and spec 601.
        row(categories, 1).performClick();
        waitFor(() -> rows(products).equals(asList("漆面镀晶")));
        row(products, 0).performClick();
        Intent product = started();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("6", product.getStringExtra("productId"));
        assertEquals("601", product.getStringExtra("specsId"));

        detail.findViewById(R.id.img_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-80000001", dial.getDataString());

        // The route runs from the home fix to the store at 30.28, 120.14.
        detail.findViewById(R.id.img_map).performClick();
        assertRoute(30.27, 120.13, 30.28, 120.14);
    }

    /**
     * Opened with no home fix and no permission, the detail refuses a route with the location
     * toast.
     */
    @Test
    public void storeRouteNeedsLocationAndStartsAtTheScreensOwnFix() {
        IndexDShopActivity stores = Robolectric.buildActivity(IndexDShopActivity.class).setup().get();
        RecyclerView list = stores.findViewById(R.id.list1);
        waitFor(() -> rows(list).size() == 4);
        row(list, 0).performClick();
        IndexDShopDetailActivity denied = next(stores, IndexDShopDetailActivity.class);
        waitFor(() -> "星光汽车美容店".equals(text(denied, R.id.tv_name)));
        denied.findViewById(R.id.img_map).performClick();
        waitForToast("获取地理位置授权失败，请开启");

        // The fix is set before granting, so the location the screen starts on the grant receives
        // it.
        giveFix(32.01, 118.71, "江苏省", "南京市");
        // The user grants the screen's own request: its location starts then.
        denied.onRequestPermissionsResult(200, shadowOf(denied).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        denied.findViewById(R.id.img_map).performClick();
        assertRoute(32.01, 118.71, 30.28, 120.14);
        // A second detail opened afterwards also routes from that fix, now that permission is
        // held.
        row(list, 0).performClick();
        IndexDShopDetailActivity detail = next(stores, IndexDShopDetailActivity.class);
        waitFor(() -> "星光汽车美容店".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.img_map).performClick();
        assertRoute(32.01, 118.71, 30.28, 120.14);
    }

    /**
     * The fix at 32.04, 118.78 limits the list to that city's two shops.
     */
    @Test
    public void appointmentsOfMyCityByTagThenDetailWithServicesMapCallAndRoute() throws Exception {
        MainActivity main = homeWithFix(32.04, 118.78, "江苏省", "南京市");
        row(shortcuts(main), 0).performClick();
        YYActivity shops = next(main, YYActivity.class);
        RecyclerView list = shops.findViewById(R.id.list1);
        waitFor(() -> rows(list).equals(asList("顺达汽车服务", "洁美洗车")));
        // A second tag tapped before the first reply: only its shops show.
        row(shops.findViewById(R.id.list), 3).performClick();
        row(shops.findViewById(R.id.list), 1).performClick();
        // Settle lets both replies arrive. The list must match the last tapped tag, so the reply
        // for tag 3 must not replace it.
        settle();
        assertEquals(asList("洁美洗车"), rows(list));

        row(list, 0).performClick();
        YYDetailActivity detail = next(shops, YYDetailActivity.class);
        RecyclerView services = detail.findViewById(R.id.list1);
        waitFor(() -> rows(services).equals(asList("快速洗车")));
        assertEquals("洁美洗车", text(detail, R.id.tv_name));
        assertEquals("2.2km", text(detail, R.id.tv_range));
        assertEquals(View.GONE, detail.findViewById(R.id.re_empty).getVisibility());
        // The map carries one marker at the shop's coordinates, with its info window open.
        Marker marker = ((MapView) detail.findViewById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals(32.05, marker.getPosition().latitude, 1e-9);
        assertEquals(118.80, marker.getPosition().longitude, 1e-9);
        assertEquals(true, marker.isInfoWindowShown());

        detail.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:025-80000004", started().getDataString());
        detail.findViewById(R.id.img_map).performClick();
        assertRoute(32.04, 118.78, 32.05, 118.80);
    }

    /**
     * Without a home fix the list shows all four shops, and tag 3 keeps one. Its detail has no
     * services and shows the empty view.
     */
    @Test
    public void appointmentWithoutServicesShowsEmptyViewAndRoutesFromTheScreensOwnFix() {
        YYActivity shops = Robolectric.buildActivity(YYActivity.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.list1);
        waitFor(() -> rows(list).size() == 4);
        row(shops.findViewById(R.id.list), 3).performClick();
        waitFor(() -> rows(list).equals(asList("顺达汽车服务")));

        // The fix is given before the detail opens, so the route starts there and ends at the
        // shop, 32.06, 118.78.
        giveFix(32.01, 118.71, "江苏省", "南京市");
        row(list, 0).performClick();
        YYDetailActivity detail = next(shops, YYDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.re_empty).getVisibility() == View.VISIBLE);
        assertEquals("顺达汽车服务", text(detail, R.id.tv_name));
        detail.findViewById(R.id.img_map).performClick();
        assertRoute(32.01, 118.71, 32.06, 118.78);
    }

    /**
     * zb stores longitude first, then latitude. Shop id 0 never loads, so neither map tap may
     * start anything, even with a stored fix.
     */
    @Test
    public void noRouteBeforeTheShopHasLoaded() throws Exception {
        SharedPreferencesUtils.setParam(app, "zb", "118.71,32.01");
        Intent gone = new Intent().putExtra("shopId", "0");
        IndexDShopDetailActivity store = Robolectric.buildActivity(IndexDShopDetailActivity.class, gone).setup().get();
        YYDetailActivity shop = Robolectric.buildActivity(YYDetailActivity.class, gone).setup().get();
        settle();
        store.findViewById(R.id.img_map).performClick();
        shop.findViewById(R.id.img_map).performClick();
        assertNull(started());
    }

    /**
     * Permission is granted but no fix is given, so both screens show the location toast and start
     * no route.
     */
    @Test
    public void aFailedFixGivesNoRouteStart() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent().putExtra("shopId", "1");
        IndexDShopDetailActivity store = Robolectric.buildActivity(IndexDShopDetailActivity.class, intent).setup().get();
        YYDetailActivity shop = Robolectric.buildActivity(YYDetailActivity.class, intent).setup().get();
        waitFor(() -> "星光汽车美容店".equals(text(store, R.id.tv_name)) && "星光汽车美容店".equals(text(shop, R.id.tv_name)));
        store.findViewById(R.id.img_map).performClick();
        assertEquals("获取地理位置授权失败，请开启", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next check see only the appointment screen's toast.
        ShadowToast.reset();
        shop.findViewById(R.id.img_map).performClick();
        assertEquals("获取地理位置授权失败，请开启", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }
}
