/*
 * Checks point redemption from a point product through to payment. It covers choosing a spec and
 * quantity, confirming the order and paying it in points, then reads the server's point balance
 * and the order list back. A second test drives the confirm screen straight from a server-created
 * order. It checks that an address is required and that points must be at least the cost, with an
 * equal amount counting as enough. The last test checks that the spec chooser stays shut when the
 * product detail fails to load.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.a2.fragment.IndexFragment;
import com.example.a2.fragment.ProductOrderFragment;
import com.example.a2.index.IndexPointActivity;
import com.example.a2.index.IndexPointProductDetailActivity;
import com.example.a2.index.PointOrderSureActivity;
import com.example.a2.me.MeOrderActivity;

import co.lujun.androidtagview.TagContainerLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

public class PointsTest extends AppTestBase {

    /**
     * Creates an address for the given account through the server. The values are URL-encoded
     * because they are not ASCII, and pv carries the region joined with dashes.
     */
    private void addAddress(String account) throws Exception {
        api("/api/api/memberAddress/addAddress?account=" + account + "&name=" + URLEncoder.encode("王五", "UTF-8")
                + "&phone=13700000009&address=" + URLEncoder.encode("文三路1号", "UTF-8")
                + "&pv=" + URLEncoder.encode("浙江省-杭州市-西湖区", "UTF-8"));
    }

    /**
     * The point cost per unit comes from the chosen spec: the base spec costs 800 and the second
     * 900. Two units make 1800, leaving 5000 - 1800 = 3200 points after paying.
     */
    @Test
    public void redeemsTheChosenSpecFromTheHomeShortcutAndDeductsPoints() throws Exception {
        loggedIn(ACCOUNT);
        addAddress(ACCOUNT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home shortcuts live in the index fragment's list, and row 3 opens the points screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                row(f.getView().findViewById(R.id.list1), 3).performClick();
            }
        }
        IndexPointActivity points = next(main, IndexPointActivity.class);
        waitFor(() -> text(points.getWindow().getDecorView(), R.id.tv_point).equals("5000"));
        assertEquals(ACCOUNT, text(points.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("张三", text(points.getWindow().getDecorView(), R.id.tv_status));
        RecyclerView products = points.findViewById(R.id.list1);
        waitFor(() -> products.getAdapter() != null);
        assertEquals("全包围脚垫[黑色]", text(row(products, 0), R.id.tv_pa_name));
        row(products, 0).performClick();

        IndexPointProductDetailActivity detail = next(points, IndexPointProductDetailActivity.class);
        TextView cost = detail.findViewById(R.id.tv_money);
        waitFor(() -> cost.getText().toString().equals("800"));
        detail.findViewById(R.id.img_choice_product).performClick();
        // In the chooser, tag 1 selects the second spec and child 2 of the quantity widget raises
        // the count to 2. Confirming updates the shown unit cost to 900.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TagContainerLayout) pop.findViewById(R.id.tag_product)).getTagView(1).performClick();
        ((ViewGroup) pop.findViewById(R.id.nb_addsub_view)).getChildAt(2).performClick();
        pop.findViewById(R.id.btnSure).performClick();
        waitFor(() -> cost.getText().toString().equals("900"));
        detail.findViewById(R.id.btnBuy).performClick();

        PointOrderSureActivity sure = next(detail, PointOrderSureActivity.class);
        TextView pay = sure.findViewById(R.id.tv_order_pay);
        waitFor(() -> pay.getText().toString().equals("1800积分"));
        assertEquals("5000", text(sure.getWindow().getDecorView(), R.id.tv_money));
        // The confirm screen runs the region parts and the detail together with no dashes.
        assertEquals("浙江省杭州市西湖区文三路1号", text(sure.getWindow().getDecorView(), R.id.tv_address));
        View line = row(sure.findViewById(R.id.list1), 0);
        assertEquals("米色", text(line, R.id.tv_os_extra));
        assertEquals("x2", text(line, R.id.tv_os_num));

        // Back on the detail, a new choice keeps its spec name and buys as a new order.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        // Only the confirm button is pressed, so the earlier spec stays chosen. The new order
        // totals 900, one unit at that spec's price.
        detail.findViewById(R.id.img_choice_product).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSure).performClick();
        assertEquals("米色", text(detail, R.id.tv_type));
        detail.findViewById(R.id.btnBuy).performClick();
        PointOrderSureActivity second = next(detail, PointOrderSureActivity.class);
        waitFor(() -> text(second, R.id.tv_order_pay).equals("900积分"));

        // The earlier confirm screen is still live and pays its own 1800 order, not the later 900
        // one, as the balance and order list below show.
        sure.findViewById(R.id.btnPay).performClick();
        waitForToast("兑换成功");

        // A fresh points screen reloads the balance from the server, which must now be 3200.
        IndexPointActivity after = Robolectric.buildActivity(IndexPointActivity.class).setup().get();
        waitFor(() -> text(after.getWindow().getDecorView(), R.id.tv_point).equals("3200"));
        after.findViewById(R.id.tv_order).performClick();
        MeOrderActivity orders = next(after, MeOrderActivity.class);
        waitFor(() -> firstRow(orders) != null);
        assertEquals("1800积分", text(firstRow(orders), R.id.tv_money));
        assertEquals("已付款", text(firstRow(orders), R.id.tv_status));
    }

    /**
     * Finds the order-list fragment whose position argument is 0 and returns its first row. It
     * returns null while that fragment has no view, no adapter or no items, or when no such
     * fragment exists, so waitFor can keep polling.
     */
    private static View firstRow(MeOrderActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductOrderFragment && f.getView() != null && "0".equals(f.getArguments().getString("position"))) {
                RecyclerView list = f.getView().findViewById(R.id.list1);
                return list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? null : row(list, 0);
            }
        }
        return null;
    }

    /**
     * Order creation takes the product as id:spec:quantity, here one unit costing 300 points; the
     * account starts with 100.
     */
    @Test
    public void submitNeedsAnAddressThenMorePointsThanTheCost() throws Exception {
        String account = "13900000000";
        loggedIn(account);
        String orderNo = new JSONObject(api("/api/api/index/point/createOrder?channel=1&account=" + account + "&product=4:401:1")).getString("data");
        Intent intent = new Intent(app, PointOrderSureActivity.class).putExtra("orderNo", orderNo);
        PointOrderSureActivity sure = Robolectric.buildActivity(PointOrderSureActivity.class, intent).setup().get();
        waitFor(() -> text(sure.getWindow().getDecorView(), R.id.tv_payMoney).equals("300"));
        // With no address on the account, paying is refused before any point check.
        sure.findViewById(R.id.btnPay).performClick();
        waitForToast("请选择地址");

        addAddress(account);
        // A new screen on the same order shows the address just added, read when the screen is
        // built.
        PointOrderSureActivity again = Robolectric.buildActivity(PointOrderSureActivity.class, intent).setup().get();
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_address).endsWith("文三路1号"));
        assertEquals("100", text(again.getWindow().getDecorView(), R.id.tv_money));
        again.findViewById(R.id.btnPay).performClick();
        waitForToast("积分不足");
        // The refusal leaves the server's point balance unchanged at 100.
        assertEquals("100", new JSONObject(api("/api/api/me/data?account=" + account))
                .getJSONObject("data").getJSONObject("mMember").getString("point"));

        // Points equal to the cost are enough.
        serverList("members").get(1).addProperty("point", "300");
        PointOrderSureActivity exact = Robolectric.buildActivity(PointOrderSureActivity.class, intent).setup().get();
        waitFor(() -> text(exact, R.id.tv_money).equals("300"));
        exact.findViewById(R.id.btnPay).performClick();
        waitForToast("兑换成功");
    }

    /**
     * Product 0 does not load, so the screen shows its network error toast, and the chooser must
     * not open without spec data.
     */
    @Test
    public void specChooserWaitsForTheDetail() {
        Intent intent = new Intent(app, IndexPointProductDetailActivity.class)
                .putExtra("productId", "0").putExtra("specsId", "0").putExtra("specsName", "");
        IndexPointProductDetailActivity detail = Robolectric.buildActivity(IndexPointProductDetailActivity.class, intent).setup().get();
        waitForToast("网络异常，请稍后再试");
        detail.findViewById(R.id.img_choice_product).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }
}
