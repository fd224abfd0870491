/*
 * Drives the order confirmation screen end to end against the test server. It reads prices and
 * balance, switches addresses through the popup chooser and pays from the balance. It also checks
 * that a balance short of the total hands the remainder to WeChat. Each payment is checked on the
 * server's order record and member balance, read back through api, and not only on screen. The
 * WeChat client field is wrapped after the screen is built, so the sent and answers lists fill in
 * step with each sendReq call.
 */
package com.example.a2;

import static com.example.a2.MallTest.buyNow;
import static com.example.a2.MallTest.hotProduct;
import static com.example.a2.MallTest.plus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.a2.index.AddressCreateActivity;
import com.example.a2.index.OrderSureActivity;
import com.example.a2.index.ProductDetailActivity;
import com.lljjcoder.style.citythreelist.ProvinceActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

public class OrderSureTest extends AppTestBase {

    /**
     * Each PayReq handed to sendReq, in call order; entry i pairs with the answer at the same
     * index in answers.
     */
    private final List<PayReq> sent = new ArrayList<>();
    /**
     * Return value of each recorded sendReq call.
     */
    private final List<Object> answers = new ArrayList<>();

    /** Lets the screen's own WeChat API through unchanged, noting each request and the SDK's answer. */
    private void watchWeChat(OrderSureActivity sure) throws Exception {
        // Swaps the screen's private api field for a dynamic proxy that forwards every call to the
        // object it replaces, so the screen behaves as before. It must run after the screen has
        // set that field; otherwise real is null and each forwarded call throws.
        Field field = OrderSureActivity.class.getDeclaredField("api");
        field.setAccessible(true);
        IWXAPI real = (IWXAPI) field.get(sure);
        field.set(sure, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            Object answer = m.invoke(real, args);
            // Only sendReq is recorded, and other calls pass straight through. args[0] is cast to
            // PayReq, so any other request type sent here would fail the cast.
            if (m.getName().equals("sendReq")) {
                sent.add((PayReq) args[0]);
                answers.add(answer);
            }
            return answer;
        }));
    }

    /**
     * Fetches the server's record for one order number; the tests read the status from its dOrder
     * object and the bound address from mMemberAddress.
     */
    private JSONObject order(String orderNo) throws Exception {
        return new JSONObject(api("/api/api/product/pay/getOrderByOrderNo?orderNo=" + orderNo)).getJSONObject("data");
    }

    /**
     * The member's money field as text, compared as a two-decimal string such as 801.00.
     */
    private String balance() throws Exception {
        return new JSONObject(api("/api/api/me/data?account=" + ACCOUNT)).getJSONObject("data").getJSONObject("mMember").getString("money");
    }

    /**
     * Adds an address for ACCOUNT directly through the server API, with only the name varying. The
     * first one added is the one the screen shows by default.
     */
    private void address(String name) throws Exception {
        api("/api/api/memberAddress/addAddress?account=" + ACCOUNT + "&name=" + name + "&phone=13700000000&address=1hao&pv=P-C-A");
    }

    /**
     * Two addresses exist and the first is shown by default. Picking row 1 in the chooser switches
     * to the second, and paying with the balance box checked settles the whole 199.00, so the
     * balance goes from 1000.00 to 801.00.
     */
    @Test
    public void pickedAddressAndEnoughBalancePayTheOrder() throws Exception {
        loggedIn(ACCOUNT);
        address("wang");
        address("zhao");
        OrderSureActivity sure = buyNow(hotProduct(0));
        String orderNo = text(sure, R.id.tv_orderNo);
        RecyclerView lines = sure.findViewById(R.id.list1);
        waitFor(() -> lines.getAdapter() != null);
        View line = row(lines, 0);
        assertEquals("全包围脚垫", text(line, R.id.tv_os_name));
        assertEquals("199.00", text(line, R.id.tv_os_price));
        assertEquals("x1", text(line, R.id.tv_os_num));
        assertEquals("￥199.00", text(sure, R.id.tv_order_pay));
        assertEquals("1000.00", text(sure, R.id.tv_money));
        assertEquals("wang", text(sure, R.id.tv_name));

        // The chooser is a PopupWindow, found through the application shadow; choosing a row must
        // also dismiss it.
        sure.findViewById(R.id.img_more).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        row(pop.getContentView().findViewById(R.id.list1), 1).performClick();
        assertFalse(pop.isShowing());
        assertEquals("zhao", text(sure, R.id.tv_name));

        // Checking the balance box takes the balance off the total: 199.00 against 1000.00 leaves
        // 0.00 to pay.
        sure.findViewById(R.id.check_user).performClick();
        assertEquals("0.00", text(sure, R.id.tv_payMoney));
        sure.findViewById(R.id.btnPay).performClick();
        waitForToast("余额支付成功");
        assertEquals("801.00", balance());
        JSONObject paid = order(orderNo);
        // Status 1 marks the order paid, and the record carries the address picked after the
        // default, so the choice reached the payment.
        assertEquals("1", paid.getJSONObject("dOrder").getString("status"));
        assertEquals("zhao", paid.getJSONObject("mMemberAddress").getString("name"));
        // Advancing the main looper three seconds lets the screen's delayed move to the home
        // screen run before next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(sure, MainActivity.class);
    }

    /**
     * Four units at 299.00 make 1196.00. The balance of 1000.00 covers part of it, leaving 196.00
     * for WeChat.
     */
    @Test
    public void balanceShortOfTheTotalGoesToWeChatAndStaysUnpaid() throws Exception {
        loggedIn(ACCOUNT);
        address("wang");
        ProductDetailActivity detail = hotProduct(1);
        detail.findViewById(R.id.img_choice_product).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Three plus taps raise the quantity from 1 to 4; the detail shows 4 only after the
        // confirm button is pressed.
        for (int i = 0; i < 3; i++) {
            plus(pop.findViewById(R.id.nb_addsub_view));
        }
        pop.findViewById(R.id.btnSure).performClick();
        waitFor(() -> "4".equals(text(detail, R.id.tv_num)));
        OrderSureActivity sure = buyNow(detail);
        String orderNo = text(sure, R.id.tv_orderNo);
        waitFor(() -> "1196.00".equals(text(sure, R.id.tv_payMoney)));
        // Wrapped only once the total has appeared, so the screen has its api by then.
        watchWeChat(sure);

        sure.findViewById(R.id.check_user).performClick();
        assertEquals("196.00", text(sure, R.id.tv_payMoney));
        sure.findViewById(R.id.btnPay).performClick();
        waitFor(() -> !sent.isEmpty());
        PayReq req = sent.get(0);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        // The request carries a prepay id, the fixed package value and non-empty nonce, sign and
        // timestamp.
        assertFalse(req.nonceStr.isEmpty() || req.sign.isEmpty() || req.timeStamp.isEmpty());
        // sendReq answered false here. The order keeps status 0 and the balance stays 1000.00, so
        // no part of the balance was taken at this step.
        assertEquals(false, answers.get(0));
        assertEquals("0", order(orderNo).getJSONObject("dOrder").getString("status"));
        assertEquals("1000.00", balance());

        // Unchecking restores the full total, so the box toggles the deduction both ways.
        sure.findViewById(R.id.check_user).performClick();
        assertEquals("1196.00", text(sure, R.id.tv_payMoney));
    }

    /**
     * Order number 0 gives an order the screen never loads; tapping the chooser then must open no
     * popup.
     */
    @Test
    public void addressChooserWaitsForTheOrder() throws Exception {
        loggedIn(ACCOUNT);
        OrderSureActivity sure = Robolectric.buildActivity(OrderSureActivity.class,
                new Intent(app, OrderSureActivity.class).putExtra("orderNo", "0")).setup().get();
        settle();
        sure.findViewById(R.id.img_more).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    /**
     * The account has no address yet, so the chooser link is hidden and paying is refused until
     * one is created.
     */
    @Test
    public void newAddressIsCheckedPickedAndUsed() throws Exception {
        loggedIn(ACCOUNT);
        OrderSureActivity sure = buyNow(hotProduct(0));
        waitFor(() -> "1000.00".equals(text(sure, R.id.tv_money)));
        assertEquals(View.GONE, sure.findViewById(R.id.tv_choice_address).getVisibility());
        sure.findViewById(R.id.btnPay).performClick();
        waitForToast("请选择地址");

        // The form checks name, phone, region and detail in that order, and each empty field stops
        // submit with its own toast.
        sure.findViewById(R.id.tv_add_address).performClick();
        AddressCreateActivity form = next(sure, AddressCreateActivity.class);
        View submit = form.findViewById(R.id.btn_submit);
        submit.performClick();
        waitForToast("姓名不能为空");
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        submit.performClick();
        waitForToast("联系电话不能为空");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13700000000");
        submit.performClick();
        waitForToast("请选择地址");
        form.findViewById(R.id.tv_address).performClick();
        ProvinceActivity picker = next(form, ProvinceActivity.class);
        ListView regions = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Tapping row 1 at each of three levels walks province, city and district; the region
        // comes back joined with dashes.
        for (int level = 0; level < 3; level++) {
            regions.performItemClick(null, 1, 1);
        }
        // Robolectric does not hand a finishing activity's result to its caller. So the picker's
        // result code and intent are delivered to the form by hand, and the form's result to the
        // screen the same way below.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("山东省-青岛市-市北区", text(form, R.id.tv_address));
        submit.performClick();
        waitForToast("详细地址不能为空");
        ((EditText) form.findViewById(R.id.et_remark)).setText("经十路1号");
        submit.performClick();
        waitFor(form::isFinishing);
        shadowOf(sure).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("王五", text(sure, R.id.tv_name));
        // The screen shows the region and the detail joined by one more dash.
        assertEquals("山东省-青岛市-市北区-经十路1号", text(sure, R.id.tv_address));

        // With the balance box left unchecked, paying goes to the WeChat step. By then the order
        // has been saved with the new address, whose city and detail the server holds as separate
        // fields.
        watchWeChat(sure);
        sure.findViewById(R.id.btnPay).performClick();
        waitFor(() -> !sent.isEmpty());
        JSONObject saved = order(text(sure, R.id.tv_orderNo)).getJSONObject("mMemberAddress");
        assertEquals("青岛市", saved.getString("city"));
        assertEquals("经十路1号", saved.getString("address"));
    }
}
