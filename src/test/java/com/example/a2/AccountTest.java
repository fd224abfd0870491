/*
 * Drives the login and privacy-consent screens through their own views against the server that
 * AppTestBase starts. Each test then checks the toast, the next started screen, and the stored
 * "account" and "read" preferences. Password and code login each have a success test and a refusal
 * test, and the consent dialog is tested for both agree and cancel. A success is proved by the
 * saved account. A refusal is proved by its toast and an activity that has not finished.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a2.fragment.ChoiceFragment;
import com.example.a2.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Fills in both fields and taps login. The reply arrives asynchronously, so callers must then
     * wait for a toast or for the activity to finish.
     */
    private static void login(LoginActivity login, String account, String pwd) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static boolean agreed() {
        // A fresh LoginActivity is built here so the checkbox state comes from what was stored,
        // not from the instance the test toggled. This is how the tests prove the agreement is
        // remembered.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return ((CheckBox) login.findViewById(R.id.chk_agree)).isChecked();
    }

    @Test
    public void passwordLoginOpensHomeAndStoresAccount() {
        LoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        login(login, ACCOUNT, PASSWORD);
        // The login reply comes on OkHttp's thread, so the test runs the main looper until the
        // screen closes itself.
        waitFor(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The fallback of -1 means an intent without the extra fails this check instead of passing
        // as 0.
        assertEquals(0, main.getIntExtra("id", -1));
        assertEquals(ACCOUNT, SharedPreferencesUtils.getParam(app, "account", ""));
    }

    @Test
    public void passwordLoginChecksAndRemembersAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox agree = login.findViewById(R.id.chk_agree);
        login(login, "", PASSWORD);
        // Both checks happen before any request, so the toasts are readable at once without
        // waiting. An empty account is reported first. With an account but the box unchecked, the
        // agreement toast follows.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login(login, ACCOUNT, PASSWORD);
        assertEquals("请阅读并同意用户隐私政策", ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        // Checking the box alone is remembered, before any login has succeeded.
        assertTrue(agreed());
        login(login, ACCOUNT, "654321");
        waitForToast("账号或者密码错误");
        assertFalse(login.isFinishing());
        // A refused password must not store the account, so the key still reads as the empty
        // default.
        assertEquals("", SharedPreferencesUtils.getParam(app, "account", ""));
        agree.setChecked(false);
        assertFalse(agreed());
    }

    @Test
    public void codeLoginOpensTheTabItNames() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.phone_login).performClick();
        LoginCodeActivity screen = next(login, LoginCodeActivity.class);
        TextView tvCode = screen.findViewById(R.id.tv_code);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(ACCOUNT);
        tvCode.performClick();
        waitForToast("发送成功");
        // Sending the code starts a countdown at 60 seconds and makes the label non-clickable.
        assertEquals("60秒", tvCode.getText().toString());
        assertFalse(tvCode.isClickable());
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastCode(ACCOUNT));
        ((CheckBox) screen.findViewById(R.id.chk_agree)).setChecked(true);
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        MainActivity main = next(screen, MainActivity.class);
        // Code login opens the launcher on its ChoiceFragment tab. This is checked by waiting
        // until that fragment is the visible one.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChoiceFragment && f.isVisible()));
        assertEquals(ACCOUNT, SharedPreferencesUtils.getParam(app, "account", ""));
    }

    @Test
    public void codeLoginRefusesShortPhoneAndWrongCode() {
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.et_phone);
        // Ten digits, one fewer than ACCOUNT's eleven, are refused before any request with a
        // synchronous toast.
        phone.setText("1380000000");
        screen.findViewById(R.id.tv_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(ACCOUNT);
        ((EditText) screen.findViewById(R.id.et_code)).setText("000000");
        ((CheckBox) screen.findViewById(R.id.chk_agree)).setChecked(true);
        screen.findViewById(R.id.btn_login).performClick();
        waitForToast("账号或者密码错误");
        assertFalse(screen.isFinishing());
    }

    /**
     * Takes the newest AlertDialog that Robolectric recorded and asserts it is showing, so a test
     * fails here if the consent prompt never appeared.
     */
    private static AlertDialog consentDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void consentAgreeIsStoredAndPolicyPagesOpen() {
        // The string "false" replaces the base class's "true", so the launcher shows the consent
        // prompt. The value is a string, so reads need a String default.
        SharedPreferencesUtils.setParam(app, "read", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = consentDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        next(main, WebActivity.class);
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores the string "true", which the base class also sets so that other tests
        // skip the prompt.
        assertEquals("true", SharedPreferencesUtils.getParam(app, "read", "false"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's tv_two link opens a WebActivity as well.
        login.findViewById(R.id.tv_two).performClick();
        next(login, WebActivity.class);
    }

    @Test
    public void consentCancelClosesAppAndAsksAgain() {
        SharedPreferencesUtils.setParam(app, "read", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = consentDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        // Cancelling leaves "read" at "false", so the next launch asks again.
        assertEquals("false", SharedPreferencesUtils.getParam(app, "read", "false"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Comparing instances proves a new prompt was shown, rather than the cancelled dialog
        // being found again.
        assertFalse(consentDialog() == dialog);
    }
}
