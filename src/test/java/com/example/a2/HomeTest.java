/*
 * Checks the launcher's home tab. After setup, the index lists, the banner, the location and the
 * update prompt all load, and tapping a list row starts a detail screen with the row's ids as
 * extras. A simulated GPS fix carries address parts in its extras. The app is expected to show the
 * city and to store each part in shared preferences under the same key. Further tests cover a
 * denied permission, a fix that never comes, replies that arrive after the activity is destroyed,
 * and adapters rebinding a recycled row.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.adapter.IndexCarAdapter;
import com.example.a2.adapter.IndexShopAdapter;
import com.example.a2.car.CarSubmitActivity;
import com.example.a2.index.ProductDetailActivity;
import com.example.a2.model.Simple;
import com.example.a2.util.SharedPreferencesUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import update.UpdateAppActivity;

public class HomeTest extends AppTestBase {

    /**
     * Reads a TextView inside row i of a list, so the rows must already be laid out.
     */
    private static String text(RecyclerView rv, int i, int id) {
        return ((TextView) row(rv, i).findViewById(id)).getText().toString();
    }

    /**
     * Reads a shared preference as text, with an empty string when the key is absent.
     */
    private String sp(String key) {
        return SharedPreferencesUtils.getParam(app, key, "").toString();
    }

    @Test
    public void homeShowsIndexDataLocationAndUpdatePrompt() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(120.13);
        fix.setLatitude(30.27);
        Bundle parts = new Bundle();
        // Keys and values pair up by index, and the same arrays are checked against the stored
        // preferences below.
        String[] keys = {"province", "city", "district", "poiName", "aoiName", "description"};
        String[] values = {"浙江省", "杭州市", "西湖区", "文三路", "西湖科技园", "在文三路附近"};
        for (int i = 0; i < keys.length; i++) {
            parts.putString(keys[i], values[i]);
        }
        fix.setExtras(parts);
        // The fix is queued and the permission granted before the activity starts, so the location
        // request can be answered at once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.tv_location);
        RecyclerView products = activity.findViewById(R.id.list3);
        RecyclerView cars = activity.findViewById(R.id.list4);
        waitFor(() -> products.getAdapter() != null && cars.getAdapter() != null);
        assertEquals(2, ((Banner<?, ?>) activity.findViewById(R.id.banner)).getRealCount());
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("全包围脚垫", text(products, 0, R.id.tv_name));
        assertEquals(2, cars.getAdapter().getItemCount());
        assertEquals("32.18万", text(cars, 0, R.id.tv_price));

        waitFor(() -> "杭州市".equals(city.getText().toString()));
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], sp(keys[i]));
        }
        // The coordinate key holds longitude first, then latitude, joined by a comma: 120.13 and
        // 30.27 become 120.13,30.27.
        assertEquals("120.13,30.27", sp("zb"));

        ShadowActivity shadow = shadowOf(activity);
        Intent[] update = new Intent[1];
        // The update screen starts only after the version check replies, so this waits for the
        // next started activity. The one-slot array lets the lambda hand that intent back.
        waitFor(() -> (update[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(UpdateAppActivity.class.getName(), update[0].getComponent().getClassName());
        assertEquals("检测到新版本", update[0].getStringExtra("title"));
        assertTrue(update[0].getStringExtra("apkUrl").endsWith("app-1.3.0.apk"));

        // Each row tap is read as the next started activity, because the update intent was already
        // taken off the queue above.
        row(products, 1).performClick();
        Intent product = shadow.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("3", product.getStringExtra("productId"));
        assertEquals("301", product.getStringExtra("specsId"));

        row(cars, 1).performClick();
        Intent car = shadow.getNextStartedActivity();
        assertEquals(CarSubmitActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("比亚迪", car.getStringExtra("brand"));
        assertEquals("汉EV", car.getStringExtra("fullName"));
        assertEquals("1005", car.getStringExtra("carId"));
    }

    @Test
    public void deniedLocationShowsRetryAndCurrentVersionGetsNoPrompt() throws Exception {
        PackageManager pm = app.getPackageManager();
        // The installed version name is set to 1.3.0, the version in the update apk's file name,
        // and the test expects no update prompt.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.3.0";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission result is delivered by hand, with the request code and permissions the
        // activity asked for. A denial shows the retry label.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView city = activity.findViewById(R.id.tv_location);
        assertEquals("重新定位", city.getText().toString());

        settle();
        // Drains every started activity once things settle. Implicit intents have no component, so
        // they are compared as null.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(UpdateAppActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
    }

    @Test
    public void aFailedFixShowsRetryAndKeepsTheStoredPlace() {
        SharedPreferencesUtils.setParam(app, "city", "杭州市");
        // The permission is granted but no fix is simulated, so locating fails. The label turns to
        // retry and the city stored before launch is kept.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.tv_location);
        waitFor(() -> "重新定位".equals(city.getText().toString()));
        assertEquals("杭州市", sp("city"));
    }

    @Test
    public void homeDataArrivingAfterTheAppClosedIsDropped() throws Exception {
        // The stand-in answers under its own lock: holding it keeps the answers back until the screen is gone.
        synchronized (server) {
            // Setup and destroy both run while the lock is held, so replies land only after the
            // activity is gone. The test passes if settle() raises nothing.
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        }
        settle();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void aRecycledPriceRowShowsTheOldPriceOfItsNewItem() {
        // Item a has no old price and item b has 3.00. Binding a and then b onto the same holder
        // checks, for both adapters, that b's bind shows the old-price view even if the earlier
        // bind hid it.
        List<Simple> items = Arrays.asList(new Simple("a", "", "1.00", null), new Simple("b", "", "2.00", "3.00"));
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new IndexShopAdapter(items, app), new IndexCarAdapter(items, app)}) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, 1);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_price_old).getVisibility());
        }
    }
}
