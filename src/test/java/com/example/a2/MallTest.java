/*
 * Covers the shop flows that start from the home tab: categories to product list to detail, the
 * detail's spec and quantity popup, adding to the cart, buying now, and refusals when logged out.
 * Its static helpers are shared with other tests. launch() grants location and starts the
 * launcher, and homeList() finds a list in the home fragment. hotProduct() opens a hot product's
 * detail once its price shows, and buyNow() waits for the confirmation's order number.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.a2.fragment.IndexFragment;
import com.example.a2.index.CategoryActivity;
import com.example.a2.index.OrderSureActivity;
import com.example.a2.index.ProductActivity;
import com.example.a2.index.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import co.lujun.androidtagview.TagContainerLayout;

public class MallTest extends AppTestBase {

    /** The stepper's "+" button. */
    static void plus(View stepper) {
        ((ViewGroup) stepper).getChildAt(2).performClick();
    }

    /** Starts the launcher with the location permission given. */
    static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView homeList(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                // Only the home fragment's own view is searched. Without a home fragment the test
                // fails at once.
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Opens the home page's hot product at {@code position} (0: 全包围脚垫 199.00, 1: 全合成机油 4L 299.00). */
    static ProductDetailActivity hotProduct(int position) {
        MainActivity main = launch();
        RecyclerView hot = homeList(main, R.id.list3);
        waitFor(() -> hot.getAdapter() != null);
        row(hot, position).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_money).length() > 0);
        return detail;
    }

    static OrderSureActivity buyNow(ProductDetailActivity detail) {
        detail.findViewById(R.id.btnBuy).performClick();
        OrderSureActivity sure = next(detail, OrderSureActivity.class);
        waitFor(() -> text(sure, R.id.tv_orderNo).length() > 0);
        return sure;
    }

    @Test
    public void categoriesLoadSubCategoriesAndTheirProducts() throws Exception {
        loggedIn(ACCOUNT);
        MainActivity main = launch();
        // Row 2 of the home category list opens the category screen. Its left list holds 3
        // categories and its right list shows the first category's subcategories.
        row(homeList(main, R.id.list1), 2).performClick();
        CategoryActivity category = next(main, CategoryActivity.class);
        RecyclerView left = category.findViewById(R.id.list1);
        RecyclerView right = category.findViewById(R.id.list2);
        waitFor(() -> left.getAdapter() != null && right.getAdapter() != null);
        assertEquals(3, left.getAdapter().getItemCount());
        assertEquals("脚垫", text(row(right, 0), R.id.tv_name));

        // A second tap before the first reply: only the last tapped category shows.
        row(left, 2).performClick();
        row(left, 1).performClick();
        // Once the replies settle, the right list shows the two subcategories of the last tapped
        // category, not those of row 2.
        settle();
        assertEquals(2, right.getAdapter().getItemCount());
        assertEquals("机油", text(row(right, 0), R.id.tv_name));
        assertEquals("滤芯", text(row(right, 1), R.id.tv_name));

        row(right, 0).performClick();
        ProductActivity products = next(category, ProductActivity.class);
        RecyclerView list = products.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("全合成机油 4L[5W-30]", text(row(list, 0), R.id.tv_title));
        row(list, 0).performClick();
        ProductDetailActivity detail = next(products, ProductDetailActivity.class);
        waitFor(() -> "299.00".equals(text(detail, R.id.tv_money)));
    }

    @Test
    public void detailPopupChangesSpecAndQuantityForCallCartAndBuyNow() {
        loggedIn(ACCOUNT);
        ProductDetailActivity detail = hotProduct(1);
        assertEquals("全合成机油 4L", text(detail, R.id.tv_title));
        assertEquals("5W-30", text(detail, R.id.tv_type));
        assertEquals("1", text(detail, R.id.tv_num));

        detail.findViewById(R.id.img_choice_product).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        ((TagContainerLayout) content.findViewById(R.id.tag_product)).getTagView(1).performClick();
        plus(content.findViewById(R.id.nb_addsub_view));
        content.findViewById(R.id.btnSure).performClick();
        assertFalse(pop.isShowing());
        waitFor(() -> "319.00".equals(text(detail, R.id.tv_money)));
        assertEquals("5W-40", text(detail, R.id.tv_type));
        assertEquals("2", text(detail, R.id.tv_num));

        detail.findViewById(R.id.img_phone).performClick();
        // The phone button dials its number through a tel: uri.
        assertEquals("tel:4000000000", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.btnJoinCar).performClick();
        waitForToast("加入购物车成功");
        // The cart on the backend now holds spec 302, the spec chosen in the popup.
        assertTrue(api("/api/api/product/buy/data?account=" + ACCOUNT).contains("\"specsId\":\"302\""));

        OrderSureActivity sure = buyNow(detail);
        RecyclerView lines = sure.findViewById(R.id.list1);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals("5W-40", text(row(lines, 0), R.id.tv_os_extra));
        assertEquals("x2", text(row(lines, 0), R.id.tv_os_num));
        assertEquals("￥638.00", text(sure, R.id.tv_order_pay));
    }

    @Test
    public void buyingAgainAfterAChangeMakesANewOrder() {
        loggedIn(ACCOUNT);
        ProductDetailActivity detail = hotProduct(1);
        String first = text(buyNow(detail), R.id.tv_orderNo);
        // Resumes the detail screen as if the user came back from the order screen. One plus press
        // then makes the quantity 2, so the new order totals 2 × 299.00 = 598.00 under a different
        // order number.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        detail.findViewById(R.id.img_choice_product).performClick();
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        plus(content.findViewById(R.id.nb_addsub_view));
        content.findViewById(R.id.btnSure).performClick();
        OrderSureActivity sure = buyNow(detail);
        assertNotEquals(first, text(sure, R.id.tv_orderNo));
        waitFor(() -> "￥598.00".equals(text(sure, R.id.tv_order_pay)));
    }

    @Test
    public void specChooserWaitsForTheDetail() {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("productId", "0")
                        .putExtra("specsId", "0").putExtra("specsName", "")).setup().get();
        // Product 0 fails to load, so the chooser has no specs and no popup opens.
        waitForToast("网络异常，请稍后再试");
        detail.findViewById(R.id.img_choice_product).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void detailLoggedOutRefusesCartAndBuy() {
        // Without loggedIn, both cart and buy answer with the not-logged-in toast. Toasts are
        // cleared between the two clicks so each wait sees its own toast.
        ProductDetailActivity detail = hotProduct(0);
        detail.findViewById(R.id.btnJoinCar).performClick();
        waitForToast("未登录");
        ShadowToast.reset();
        detail.findViewById(R.id.btnBuy).performClick();
        waitForToast("未登录");
    }
}
