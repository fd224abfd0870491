/*
 * Checks the Me tab and the record screens it opens. Data is put on the backend through api calls
 * and then read back through the screens. meTab() launches the launcher on tab id 3 and listed()
 * waits for a screen's list adapter. empty() expects the empty image to show with the list gone,
 * and data() unwraps a reply's data field so later calls can use it as an id.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.a2.me.CarOrderActivity;
import com.example.a2.me.MeAboutActivity;
import com.example.a2.me.MeApplyRecordActivity;
import com.example.a2.me.MeChargeActivity;
import com.example.a2.me.MeOrderActivity;
import com.example.a2.me.MePointActivity;
import com.example.a2.me.MeSellActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MeTest extends AppTestBase {

    private MainActivity meTab() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("id", 3)).setup().get();
    }

    private String data(String pathAndQuery) throws Exception {
        // Returns the reply's data field as a string. org.json throws if the reply is not JSON or
        // has no data field.
        return new JSONObject(api("/api/api/" + pathAndQuery)).getString("data");
    }

    private static RecyclerView listed(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void empty(Activity screen) {
        waitFor(() -> screen.findViewById(R.id.img_empty).getVisibility() == View.VISIBLE);
        // Both checks are needed, because the empty image alone would pass even if the list still
        // showed.
        assertEquals(View.GONE, screen.findViewById(R.id.list1).getVisibility());
    }

    @Test
    public void meTabShowsTheSummaryAndItsGridsOpenTheirScreens() {
        loggedIn(ACCOUNT);
        MainActivity main = meTab();
        waitFor(() -> ACCOUNT.equals(text(main, R.id.tv_account)));
        assertEquals("张三", text(main, R.id.tv_name));
        assertEquals("1000.00", text(main, R.id.tv_01));
        assertEquals("1", text(main, R.id.tv_02));
        assertEquals("5000", text(main, R.id.tv_03));
        assertEquals("300", text(main, R.id.tv_apply));

        // Row 2 of the order grid opens the order screen at position 2 for type 1, both passed as
        // string extras.
        row(main.findViewById(R.id.list1), 2).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(MeOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("position"));
        assertEquals("1", orders.getStringExtra("type"));

        // Service row i is expected to open services[i], in this order.
        Class<?>[] services = {CarOrderActivity.class, MeChargeActivity.class, MeSellActivity.class, MePointActivity.class,
                MeApplyRecordActivity.class, MeAboutActivity.class};
        for (int i = 0; i < services.length; i++) {
            row(main.findViewById(R.id.list2), i).performClick();
            assertEquals(services[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void recordsListTheAccountsPointsAndReferredMembersOrTheEmptyImage() throws Exception {
        // A redeemed points order, as a points redemption leaves the account.
        String address = data("memberAddress/addAddress?account=" + ACCOUNT + "&name=" + Uri.encode("张三")
                + "&phone=" + ACCOUNT + "&address=1&pv=" + Uri.encode("浙江省-杭州市-西湖区"));
        // The order is for product 1, spec 101, quantity 1 on the points channel, and it is then
        // submitted against the new address.
        String orderNo = data("index/point/createOrder?channel=1&account=" + ACCOUNT + "&product=1:101:1");
        api("/api/api/index/point/submit?channel=1&orderNo=" + orderNo + "&addressId=" + address);

        loggedIn(ACCOUNT);
        MainActivity main = meTab();
        row(main.findViewById(R.id.list2), 2).performClick();
        RecyclerView sold = listed(next(main, MeSellActivity.class));
        assertEquals(1, sold.getAdapter().getItemCount());
        assertEquals("李四 - 13900000000", text(row(sold, 0), R.id.tv_msell_member));
        row(main.findViewById(R.id.list2), 3).performClick();
        RecyclerView points = listed(next(main, MePointActivity.class));
        assertEquals(1, points.getAdapter().getItemCount());
        // The submitted points order appears as a deduction of 800 points.
        assertEquals("-800积分", text(row(points, 0), R.id.tv_mpoint_point));

        // The referred member's own account has no charges, points or sales, so each of these
        // screens shows the empty state.
        loggedIn("13900000000");
        empty(Robolectric.buildActivity(MeChargeActivity.class).setup().get());
        empty(Robolectric.buildActivity(MePointActivity.class).setup().get());
        empty(Robolectric.buildActivity(MeSellActivity.class).setup().get());
    }

    @Test
    public void aboutShowsTheCompanyAndItsMarker() {
        MainActivity main = meTab();
        row(main.findViewById(R.id.list2), 5).performClick();
        MeAboutActivity about = next(main, MeAboutActivity.class);
        waitFor(() -> "示例汽车服务有限公司".equals(text(about, R.id.tv_cp_name)));
        assertEquals("4000000000", text(about, R.id.tv_cp_phone));
        assertEquals("浙江省杭州市西湖区文三路100号", text(about, R.id.tv_cp_address));
        Marker marker = ((MapView) about.findViewById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals(30.27, marker.getPosition().latitude, 1e-9);
        assertEquals(120.13, marker.getPosition().longitude, 1e-9);
    }
}
