/*
 * Drives the wallet screens through Robolectric against the test server data: sharing the mini
 * program, recharging, and withdrawing, checking toasts, labels and list rows. WeChat never
 * completes a request here, so the tests treat the WeChat SDK's "sendReq failed" log line as proof
 * that the app handed a request to WeChat. The recharge test then reopens the charge records to
 * find the order left unpaid. The withdrawal tests check the 5% fee, the drop in balance, the new
 * record and each validation message. Each test logs in before building the screens that need an
 * account.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.index.ChargeActivity;
import com.example.a2.index.IndexChargeActivity;
import com.example.a2.index.IndexShareActivity;
import com.example.a2.me.MeApplyActivity;
import com.example.a2.me.MeApplyRecordActivity;
import com.example.a2.me.MeChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class WalletTest extends AppTestBase {

    /**
     * Blocks until the WeChat SDK logs, under tag MicroMsg.SDK.WXApiImplV10, a message starting
     * "sendReq failed", so a test only gets past it once the app has really called the SDK.
     */
    private static void waitForWeChatRefusal() {
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    /**
     * MainActivity is started with extra id 3, and the tests then read tv_apply, btn_apply,
     * tv_account and list2 from it.
     */
    private MainActivity meTab() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("id", 3)).setup().get();
    }

    /**
     * Types the amount, then clicks the first view whose text contains 申请提现; found.get(0) throws
     * IndexOutOfBoundsException if no such view is on screen.
     */
    private static void apply(MeApplyActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_money)).setText(amount);
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "申请提现", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void shareHandsTheMiniProgramToWeChat() {
        loggedIn(ACCOUNT);
        IndexShareActivity share = Robolectric.buildActivity(IndexShareActivity.class).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        waitForWeChatRefusal();
    }

    @Test
    public void rechargeCreatesAPendingChargeThatWeChatLeavesUnpaid() {
        loggedIn(ACCOUNT);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        charge.findViewById(R.id.btn_join).performClick();
        IndexChargeActivity pay = next(charge, IndexChargeActivity.class);
        RecyclerView tiers = pay.findViewById(R.id.list1);
        waitFor(() -> tiers.getAdapter() != null);
        // The server offers three tiers; row 1 is the 500元 tier, which grants 600 points.
        assertEquals(3, tiers.getAdapter().getItemCount());
        assertEquals("500元", text(row(tiers, 1), R.id.tv_money));
        assertEquals("赠600积分", text(row(tiers, 1), R.id.tv_point));
        // A tier must be selected before paying, or the click only toasts 请选择充值金额 (see
        // shareAndRechargeChecks).
        row(tiers, 1).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        waitForWeChatRefusal();

        // A fresh records screen must list the order made by the payment click: one row, ￥500.00,
        // still 待付款 because WeChat refused the request.
        MeChargeActivity records = Robolectric.buildActivity(MeChargeActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("￥500.00", text(row(list, 0), R.id.tv_mcharge_money));
        assertEquals("待付款", text(row(list, 0), R.id.tv_mcharge_status));
    }

    @Test
    public void shareAndRechargeChecks() {
        // Without a login, both the share button and the payment button stop at the 未登录 toast.
        Robolectric.buildActivity(IndexShareActivity.class).setup().get().findViewById(R.id.btn_share).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(IndexChargeActivity.class).setup().get().findViewById(R.id.btn_payment).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        loggedIn(ACCOUNT);
        IndexChargeActivity pay = Robolectric.buildActivity(IndexChargeActivity.class).setup().get();
        RecyclerView tiers = pay.findViewById(R.id.list1);
        // Waiting for the tiers to load means the click below fails only because no tier was
        // picked, not because the list is empty.
        waitFor(() -> tiers.getAdapter() != null);
        pay.findViewById(R.id.btn_payment).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawAppliesAndListsTheWithdrawal() {
        loggedIn(ACCOUNT);
        MainActivity main = meTab();
        TextView withdrawable = main.findViewById(R.id.tv_apply);
        // ACCOUNT starts with 300 withdrawable in the server data.
        waitFor(() -> "300".equals(withdrawable.getText().toString()));
        main.findViewById(R.id.btn_apply).performClick();
        MeApplyActivity screen = next(main, MeApplyActivity.class);
        TextView balance = screen.findViewById(R.id.tv_money);
        waitFor(() -> "300".equals(balance.getText().toString()));
        assertEquals("手续费：5%", text(screen.getWindow().getDecorView(), R.id.tv_sxf_ratio));
        apply(screen, "150");
        // Worked fee: 150 × 5% = 7.50.
        assertEquals("7.50", text(screen.getWindow().getDecorView(), R.id.tv_sxf));
        // After the withdrawal the balance falls from 300 to 150.
        waitFor(() -> "150".equals(balance.getText().toString()));

        // Row 4 of the me-tab list opens the withdrawal records.
        row(main.findViewById(R.id.list2), 4).performClick();
        MeApplyRecordActivity records = next(main, MeApplyRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("￥150", text(row(list, 0), R.id.tv_mapply_money));
    }

    @Test
    public void withdrawChecks() {
        // This account's balance is under 100, so btn_apply toasts 满100可提现 and opens no screen.
        loggedIn("13900000000");
        MainActivity main = meTab();
        waitFor(() -> "13900000000".equals(((TextView) main.findViewById(R.id.tv_account)).getText().toString()));
        main.findViewById(R.id.btn_apply).performClick();
        assertEquals("满100可提现", ShadowToast.getTextOfLatestToast());

        loggedIn(ACCOUNT);
        MeApplyActivity screen = Robolectric.buildActivity(MeApplyActivity.class).setup().get();
        TextView balance = screen.findViewById(R.id.tv_money);
        waitFor(() -> "300".equals(balance.getText().toString()));
        // Empty, a lone dot, a decimal, 99 (below the 100 minimum), and the whole 300 balance,
        // which is still rejected as insufficient.
        String[][] cases = {{"", "请输入提现金额"}, {".", "请输入整数金额"}, {"12.5", "请输入整数金额"}, {"99", "提现金额不能小于100"},
                {"300", "可提现余额不足"}};
        for (String[] c : cases) {
            apply(screen, c[0]);
            // All cases share one screen, and the assertion reads the latest toast, so a case that
            // showed no toast would be checked against the previous case's message.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aBalanceWithCentsIsCheckedAsANumber() throws Exception {
        // Gives the first server member a balance with cents before login, so both screens load
        // 300.50.
        serverList("members").get(0).addProperty("applyMomey", "300.50");
        loggedIn(ACCOUNT);
        MainActivity main = meTab();
        waitFor(() -> "300.50".equals(text(main, R.id.tv_apply)));
        main.findViewById(R.id.btn_apply).performClick();
        MeApplyActivity screen = next(main, MeApplyActivity.class);
        waitFor(() -> "300.50".equals(text(screen, R.id.tv_money)));
        // 400 is above 300.50, so the insufficient-balance toast is expected even though the
        // balance text is not a whole number.
        apply(screen, "400");
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
    }
}
