/*
 * Checks registration. A successful sign-up uses the SMS code the test server issued, then logs in
 * with the new credentials. A second test checks the order in which the form refuses missing
 * fields, an unchecked agreement, a wrong code and a short phone number.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    /**
     * Eleven-digit phone for the new account; the second test drops one digit to get a refusal.
     */
    private static final String PHONE = "13700000000";

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity screen = next(login, RegisterActivity.class);
        TextView tvCode = screen.findViewById(R.id.tv_code);
        type(screen, R.id.et_phone, PHONE);
        // Requesting a code starts a countdown from 60 seconds and makes the code link
        // unclickable.
        tvCode.performClick();
        waitForToast("发送成功");
        assertEquals("60秒", tvCode.getText().toString());
        assertFalse(tvCode.isClickable());
        // The server's last code for this phone is typed in, so the code check passes.
        type(screen, R.id.et_code, server.lastCode(PHONE));
        type(screen, R.id.et_pwd, "abc123");
        type(screen, R.id.et_name, "王五");
        type(screen, R.id.et_pid, ACCOUNT);
        ((CheckBox) screen.findViewById(R.id.chk_agree)).setChecked(true);
        screen.findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功");
        // A successful register clears the phone field.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) again.findViewById(R.id.et_pwd)).setText("abc123");
        again.findViewById(R.id.btn_login).performClick();
        waitFor(again::isFinishing);
    }

    @Test
    public void registerRefusesMissingFieldsShortPhoneAndWrongCode() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each of five submit taps shows the next refusal and then fills the field it named.
        // Trace: phone, password, name and code are filled in turn; after the fourth only the
        // agreement is missing, so the fifth refusal has no field to fill.
        int[] fields = {R.id.et_phone, R.id.et_pwd, R.id.et_name, R.id.et_code};
        String[] values = {PHONE, "abc123", "王五", "000000"};
        String[] refusals = {"请输入手机号", "请输入密码", "请输入姓名", "请输入二维码", "请阅读并同意用户隐私政策"};
        for (int i = 0; i < refusals.length; i++) {
            screen.findViewById(R.id.btn_register).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                type(screen, fields[i], values[i]);
            }
        }
        ((CheckBox) screen.findViewById(R.id.chk_agree)).setChecked(true);
        // With every field filled and the agreement checked, 000000 reaches the server and is
        // refused as a wrong code.
        screen.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误");

        // Ten digits: requesting a code is refused, and the toast is read at once, before anything
        // is sent.
        type(screen, R.id.et_phone, "1370000000");
        screen.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
