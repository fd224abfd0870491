/*
 * Checks the Me tab's order screens: shop and points orders under status tabs, their detail and
 * pay screens, and car deposit orders. Orders are created and paid directly through the backend,
 * then read back through the screens. tab() finds a status tab's fragment by its position argument
 * and waits for its list. data() returns a reply's data field, which is used as order numbers and
 * address ids.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.a2.fragment.MeFragment;
import com.example.a2.index.OrderSureActivity;
import com.example.a2.index.PointOrderSureActivity;
import com.example.a2.me.CarOrderActivity;
import com.example.a2.me.CarOrderDetailActivity;
import com.example.a2.me.MeOrderActivity;
import com.example.a2.me.MeOrderDetailActivity;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;


public class MyOrdersTest extends AppTestBase {

    private String data(String pathAndQuery) throws Exception {
        return new JSONObject(api(pathAndQuery)).getString("data");
    }

    /**
     * Adds an address and returns its id. The province field separates its parts with dashes.
     */
    private String addAddress() throws Exception {
        return data("/api/api/memberAddress/addAddress?account=" + ACCOUNT + "&name=" + URLEncoder.encode("王五", "UTF-8")
                + "&phone=13700000009&address=" + URLEncoder.encode("文三路1号", "UTF-8")
                + "&pv=" + URLEncoder.encode("浙江省-杭州市-西湖区", "UTF-8"));
    }

    /** The list of the status tab at {@code position}, once its orders have loaded. */
    private static RecyclerView tab(FragmentActivity a, String position) {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Each fragment that has a view is read for its position argument. A matching
                // fragment's list is kept, and the wait ends once that list has an adapter.
                if (f.getView() != null && position.equals(f.getArguments().getString("position"))) {
                    list[0] = f.getView().findViewById(R.id.list1);
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("id", 3)).setup().get();
        // Waits until the Me fragment is the visible one, so its grids can be tapped.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MeFragment && f.isVisible()));
        return main;
    }

    @Test
    public void paidTileOpensItsTabAndAPaidOrderShowsItsDetail() throws Exception {
        loggedIn(ACCOUNT);
        String paid = data("/api/api/product/pay/createOrder?channel=1&account=" + ACCOUNT + "&productIds=1:102:2");
        // Only the first order is submitted, with a real money of 438.00. The second is created
        // but never submitted, so it stays unpaid.
        api("/api/api/product/pay/submitOrder?orderNo=" + paid + "&addressId=" + addAddress() + "&channel=1&realMoney=438.00&useAccountMoney=1");
        data("/api/api/product/pay/createOrder?channel=1&account=" + ACCOUNT + "&productIds=3:301:1");
        MainActivity main = meTab();
        row(main.findViewById(R.id.list1), 2).performClick();

        MeOrderActivity orders = next(main, MeOrderActivity.class);
        // The tile opens the pager at index 2, and that tab lists only the paid order.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView list = tab(orders, "2");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("订单号: " + paid, text(row(list, 0), R.id.tv_order_no));
        assertEquals("￥438.00", text(row(list, 0), R.id.tv_money));
        row(list, 0).performClick();

        MeOrderDetailActivity detail = next(orders, MeOrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_order_pay).equals("￥438.00"));
        assertEquals("未发货", text(detail, R.id.tv_kd));
        // The detail shows the province field without its dashes, followed by the street.
        assertEquals("浙江省杭州市西湖区文三路1号", text(detail, R.id.tv_address));
        View line = row(detail.findViewById(R.id.list1), 0);
        assertEquals("全包围脚垫", text(line, R.id.tv_os_name));
        assertEquals("x2", text(line, R.id.tv_os_num));
    }

    @Test
    public void anUnpaidOrderOpensThePayScreenOfItsTypeAndAShippedOneItsWaybill() throws Exception {
        loggedIn(ACCOUNT);
        data("/api/api/product/pay/createOrder?channel=1&account=" + ACCOUNT + "&productIds=3:301:1");
        data("/api/api/index/point/createOrder?channel=1&account=" + ACCOUNT + "&product=4:402:1");
        String shipped = data("/api/api/index/point/createOrder?channel=1&account=" + ACCOUNT + "&product=4:401:1");
        api("/api/api/index/point/submit?orderNo=" + shipped + "&addressId=" + addAddress() + "&channel=1");
        // The back office ships the order; nothing in the app does.
        for (JsonObject o : serverList("orders")) {
            if (o.get("orderNo").getAsString().equals(shipped)) {
                o.addProperty("kdNo", "SF1234567890");
            }
        }

        Intent shop = new Intent(app, MeOrderActivity.class).putExtra("type", "1").putExtra("position", "1");
        MeOrderActivity shopOrders = Robolectric.buildActivity(MeOrderActivity.class, shop).setup().get();
        // An unpaid shop order opens the shop confirmation screen.
        row(tab(shopOrders, "1"), 0).performClick();
        next(shopOrders, OrderSureActivity.class);

        Intent points = new Intent(app, MeOrderActivity.class).putExtra("type", "0");
        MeOrderActivity pointOrders = Robolectric.buildActivity(MeOrderActivity.class, points).setup().get();
        RecyclerView all = tab(pointOrders, "0");
        // Under All, the unpaid points order is expected at row 0 and the shipped one at row 1.
        // The unpaid order opens the points confirmation screen and the shipped one opens the
        // detail with its waybill.
        assertEquals("待付款", text(row(all, 0), R.id.tv_status));
        row(all, 0).performClick();
        next(pointOrders, PointOrderSureActivity.class);
        row(all, 1).performClick();
        MeOrderDetailActivity detail = next(pointOrders, MeOrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_kd).equals("SF1234567890"));
    }

    @Test
    public void onlyPaidCarOrdersListUnderAllAndTheirStatusTabAndOpenTheirDetail() throws Exception {
        loggedIn(ACCOUNT);
        // Submitted and handed to WeChat pay, which never confirms here: the deposit stays unpaid.
        api("/api/api/car/submit?account=" + ACCOUNT + "&money=2000&kind=" + URLEncoder.encode("奥迪A4L", "UTF-8")
                + "&carId=1001&companyId=1&connectName=" + URLEncoder.encode("王五", "UTF-8") + "&connectPhone=13700000009&channel=1");
        MainActivity main = meTab();
        row(main.findViewById(R.id.list2), 0).performClick();

        CarOrderActivity cars = next(main, CarOrderActivity.class);
        RecyclerView all = tab(cars, "0");
        // All lists 3 orders. The deposit submitted above is not among them, because it was never
        // paid.
        assertEquals(3, all.getAdapter().getItemCount());
        row(all, 1).performClick();

        CarOrderDetailActivity detail = next(cars, CarOrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_cp_name).equals("宁波港城汽车贸易公司"));
        assertEquals("2024款 325Li M运动套装", text(detail, R.id.tv_car_name));
        assertEquals("宝马3系", text(detail, R.id.tv_car_info));
        assertEquals("￥2000", text(detail, R.id.tv_info_3));
        assertEquals("￥34.99万", text(detail, R.id.tv_info_7));
        assertEquals("提车完成", text(detail, R.id.tv_info_6));

        String[] names = {"2024款 40 TFSI 豪华动感型", "2024款 325Li M运动套装", "2024款 荣耀版 605KM"};
        String[] labels = {"已付定金", "已完成", "已退款"};
        ViewPager pager = cars.findViewById(R.id.view_pager);
        // Status tabs 1 to 3 each list one order, with names and labels indexed by status − 1. For
        // example, tab 2 reads names[1] and labels[1].
        for (int status = 1; status <= 3; status++) {
            pager.setCurrentItem(status);
            RecyclerView list = tab(cars, String.valueOf(status));
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(names[status - 1], text(row(list, 0), R.id.tv_name));
            assertEquals(labels[status - 1], text(row(list, 0), R.id.tv_status));
        }
    }

    @Test
    public void aCarOrderWithNoCarImageStillShowsItsDetail() throws Exception {
        loggedIn(ACCOUNT);
        // Removes the ext1 field from the first car order before the detail asks for order 1. The
        // detail must still fill in the car name.
        serverList("carOrders").get(0).remove("ext1");
        CarOrderDetailActivity detail = Robolectric.buildActivity(CarOrderDetailActivity.class,
                new Intent(app, CarOrderDetailActivity.class).putExtra("orderNo", "1")).setup().get();
        waitFor(() -> text(detail, R.id.tv_car_name).equals("2024款 40 TFSI 豪华动感型"));
    }
}
