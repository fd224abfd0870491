/*
 * Walks the car flow from the brand index on the ChoiceFragment tab, through series and models, to
 * CarSubmitActivity. It then covers the company picker and submitting a deposit order. Results are
 * read from laid-out RecyclerView rows, label text colours, the map's markers and the server's own
 * carOrders and members lists. Payment is counted from WeChat SDK log lines that start with
 * sendReq. orderScreen gives a logged-in user in 浙江省 a submit screen and waits for its deposit
 * amount to load.
 */
package com.example.a2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.a2.car.CarKindActivity;
import com.example.a2.car.CarSubmitActivity;
import com.example.a2.car.CarTypeActivity;
import com.example.a2.fragment.ChoiceFragment;
import com.example.a2.model.BCompany;
import com.example.a2.util.SharedPreferencesUtils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** Car brands, series and models, and ordering a car. */
public class CarsTest extends AppTestBase {

    /**
     * Returns a label's current text colour so a sale state can be checked against a colour
     * resource instead of text.
     */
    private static int statusColour(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getCurrentTextColor();
    }

    private int colour(int id) {
        // Resolves a colour resource to the ARGB int that getCurrentTextColor returns, so the two
        // compare directly.
        return ContextCompat.getColor(app, id);
    }

    private CarSubmitActivity orderScreen() {
        loggedIn(ACCOUNT);
        // The stored province sets the company list's first filter, which is why it opens with the
        // two 浙江省 companies.
        SharedPreferencesUtils.setParam(app, "province", "浙江省");
        // Opens the order screen directly with its car extras instead of walking the brand, series
        // and model lists.
        Intent intent = new Intent(app, CarSubmitActivity.class).putExtra("carId", "1001").putExtra("brand", "Audi")
                .putExtra("fullName", "奥迪A4L").putExtra("type", "2024款 40 TFSI 时尚动感型")
                .putExtra("logo", "https://img.example/car_a4l.png").putExtra("price", "32.18万");
        CarSubmitActivity submit = Robolectric.buildActivity(CarSubmitActivity.class, intent).setup().get();
        // 2000 is the deposit the screen loads. Waiting for it ensures the asynchronous load has
        // landed before a test taps anything.
        waitFor(() -> "2000".equals(text(submit, R.id.tv_car_money)));
        return submit;
    }

    private CompanyActivity openCompanies(CarSubmitActivity submit) {
        submit.findViewById(R.id.tv_choice_tag).performClick();
        return next(submit, CompanyActivity.class);
    }

    private static void returnCompany(CarSubmitActivity submit, CompanyActivity company) {
        assertTrue(company.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself. The picker's own
        // result code and intent are therefore handed to the submit screen by hand.
        shadowOf(submit).receiveResult(new Intent(submit, CompanyActivity.class),
                shadowOf(company).getResultCode(), shadowOf(company).getResultIntent());
    }

    private static long payRequests() {
        // Each sendReq line under the WeChat SDK tag counts as one payment request handed to
        // WeChat.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(l -> l.msg.startsWith("sendReq")).count();
    }

    /** The submitted car orders whose deposit is unpaid, as the server holds them; the app lists none of them. */
    private List<JsonObject> unpaidCarOrders() throws Exception {
        // The copy keeps removeIf from altering the server's own list. Only orders with status "0"
        // remain.
        List<JsonObject> unpaid = new ArrayList<>(serverList("carOrders"));
        unpaid.removeIf(o -> !o.get("status").getAsString().equals("0"));
        return unpaid;
    }

    private static void submitAs(CarSubmitActivity submit, String name, String phone) {
        ((TextView) submit.findViewById(R.id.et_name)).setText(name);
        ((TextView) submit.findViewById(R.id.et_phone)).setText(phone);
        submit.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void brandsAToZThenSeriesWithSaleColoursThenModelsOpenTheOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChoiceFragment choice = tab(main, R.id.m2, ChoiceFragment.class);
        // The brand rows are the first child of the indexAble view, not the view itself.
        RecyclerView brands = (RecyclerView) ((ViewGroup) choice.getView().findViewById(R.id.indexAble)).getChildAt(0);
        // Letter headers are interleaved with brand names, so position 1 is Audi, the first brand
        // under A.
        waitFor(() -> rows(brands).equals(asList("A", "Audi", "B", "BMW", "奔驰", "比亚迪", "H", "红旗", "T", "Tesla")));

        row(brands, 1).performClick();
        CarKindActivity kinds = next(main, CarKindActivity.class);
        RecyclerView series = kinds.findViewById(R.id.list1);
        waitFor(() -> rows(series).equals(asList("奥迪A4L", "奥迪Q5L", "奥迪A8")));
        // The first and third series differ in status colour: button_start for row 0 and red for
        // row 2.
        assertEquals(colour(R.color.button_start), statusColour(series, 0, R.id.tv_status));
        assertEquals(colour(R.color.red), statusColour(series, 2, R.id.tv_status));

        row(series, 0).performClick();
        CarTypeActivity types = next(kinds, CarTypeActivity.class);
        RecyclerView models = types.findViewById(R.id.list1);
        waitFor(() -> rows(models).equals(asList("2024款 40 TFSI 时尚动感型", "2022款 35 TFSI 时尚致雅型")));
        assertEquals(colour(R.color.red), statusColour(models, 1, R.id.tv_yy_status));

        row(models, 0).performClick();
        CarSubmitActivity submit = next(types, CarSubmitActivity.class);
        assertEquals("奥迪A4L", text(submit, R.id.tv_car_name));
        assertEquals("2024款 40 TFSI 时尚动感型", text(submit, R.id.tv_car_info));
        // The price arrives as "32.18万", and the screen prefixes it with "指导价: ".
        assertEquals("指导价: 32.18万", text(submit, R.id.tv_car_price));
    }

    @Test
    public void orderPicksACompanyOfMyProvinceAndHandsTheDepositToWeChat() throws Exception {
        CarSubmitActivity submit = orderScreen();
        CompanyActivity company = openCompanies(submit);
        RecyclerView list = company.findViewById(R.id.list1);
        waitFor(() -> rows(list).equals(asList("杭州之江汽车销售公司", "宁波港城汽车贸易公司")));
        // Each pick from the title menu re-filters the list. 江苏省 leaves one company, and 全部 shows
        // all three.
        pickFromTitleMenu(company, "江苏省");
        waitFor(() -> rows(list).equals(asList("南京金陵汽车服务公司")));
        pickFromTitleMenu(company, "全部");
        waitFor(() -> rows(list).size() == 3);
        // Row 2 of the unfiltered list is the Nanjing company, whose fields are checked below.
        row(list, 2).performClick();
        returnCompany(submit, company);
        assertEquals("南京金陵汽车服务公司", text(submit, R.id.tv_cp_name));
        assertEquals("13700000003", text(submit, R.id.tv_cp_phone));
        assertEquals("南京市建邺区江东中路3号", text(submit, R.id.car_cp_address));
        Marker marker = ((MapView) submit.findViewById(R.id.map)).getMap().getMarkers().get(0);
        // The 1e-9 tolerance requires the coordinates to parse exactly to latitude 32.0 and
        // longitude 118.73.
        assertEquals(32.0, marker.getPosition().latitude, 1e-9);
        assertEquals(118.73, marker.getPosition().longitude, 1e-9);

        // The name's & and the phone's + are characters with special meaning in a form body. The
        // assertions below show both reach the server intact.
        submitAs(submit, "王五&赵六", "+8613600000000");
        // One payment request means the order was created and its deposit was handed to WeChat.
        waitFor(() -> payRequests() == 1);
        List<JsonObject> orders = unpaidCarOrders();
        assertEquals(1, orders.size());
        assertEquals("王五&赵六", orders.get(0).get("conectName").getAsString());
        assertEquals("+8613600000000", orders.get(0).get("conectPhone").getAsString());
        assertEquals("2000", orders.get(0).get("payMoney").getAsString());
        // companyId 3 is the picked Nanjing company, and kind carries the series name from the
        // extras.
        assertEquals("3", orders.get(0).get("companyId").getAsString());
        assertEquals("奥迪A4L", orders.get(0).get("kind").getAsString());
    }

    @Test
    public void companyWithoutACommaInItsCoordinatesShowsNoMarker() {
        CarSubmitActivity submit = orderScreen();
        BCompany company = new BCompany();
        company.setName("南京金陵汽车服务公司");
        // The separator is the full-width comma "，", not ASCII ",", so no marker is placed while
        // the name still shows.
        company.setJwd("118.73，32.0");
        submit.findViewById(R.id.tv_choice_tag).performClick();
        // Result code 100 with a company extra is delivered straight to the screen, bypassing the
        // company list.
        shadowOf(submit).receiveResult(new Intent(submit, CompanyActivity.class), 100, new Intent().putExtra("company", company));
        assertEquals("南京金陵汽车服务公司", text(submit, R.id.tv_cp_name));
        assertTrue(((MapView) submit.findViewById(R.id.map)).getMap().getMarkers().isEmpty());
    }

    @Test
    public void submitNeedsCompanyAndContactAndARefusalDoesNotStick() throws Exception {
        CarSubmitActivity submit = orderScreen();
        // With no company chosen, the toast appears before any request is sent.
        submit.findViewById(R.id.btn_submit).performClick();
        waitForToast("请选择提车公司");

        CompanyActivity company = openCompanies(submit);
        RecyclerView list = company.findViewById(R.id.list1);
        waitFor(() -> rows(list).size() == 2);
        row(list, 0).performClick();
        returnCompany(submit, company);
        // An empty contact name is refused even though a company and a phone number are set.
        submitAs(submit, "", "13600000000");
        waitForToast("联系人不能为空");

        // Clearing toasts ensures the next wait matches only a toast raised by this submit, not an
        // earlier one.
        ShadowToast.reset();
        // The server refuses while it does not know the member (未登录), then knows it again.
        List<JsonObject> members = serverList("members");
        // Taking the first member out of the server's list makes it refuse the order with 未登录. No
        // unpaid order may be left behind.
        JsonObject me = members.remove(0);
        submitAs(submit, "王五", "13600000000");
        waitForToast("未登录");
        assertEquals(0, unpaidCarOrders().size());

        // After the member is restored, the same screen submits successfully. The null toast shows
        // that the earlier refusal left nothing behind.
        members.add(me);
        ShadowToast.reset();
        submitAs(submit, "王五", "13600000000");
        waitFor(() -> payRequests() == 1);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, unpaidCarOrders().size());
    }
}
