/*
 * Covers the profile side of the app. One test logs out from the Me tab and checks what the cart
 * and Me tabs show afterwards. Another edits the name and password and logs in with the new
 * password. A third checks the local and server refusals of that edit. Each test starts from an
 * account set by loggedIn and follows started screens with next.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.fragment.BuyFragment;
import com.example.a2.fragment.MeFragment;
import com.example.a2.me.MeProfileActivity;
import com.example.a2.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    /**
     * A cart item is added first so the cart list is visible before logout. After logout, the new
     * home screen must show the empty cart instead.
     */
    @Test
    public void logOutClearsAccountAndTheCartAndMeTabs() throws Exception {
        loggedIn(ACCOUNT);
        api("/api/api/product/buy/addBuyCar?account=" + ACCOUNT + "&productId=1&specsId=101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cart = tab(main, R.id.m3, BuyFragment.class).getView();
        waitFor(() -> cart.findViewById(R.id.list1).getVisibility() == View.VISIBLE);
        // Row 6 of the Me list opens a confirm dialog whose positive button logs out. Idling the
        // main looper lets that work finish before the stored account is read.
        row(tab(main, R.id.m4, MeFragment.class).getView().findViewById(R.id.list2), 6).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPreferencesUtils.getParam(app, "account", ""));

        MainActivity after = next(main, MainActivity.class);
        View emptyCart = tab(after, R.id.m3, BuyFragment.class).getView();
        settle();
        assertEquals(View.GONE, emptyCart.findViewById(R.id.list1).getVisibility());
        assertEquals(View.VISIBLE, emptyCart.findViewById(R.id.img_empty).getVisibility());
        View me = tab(after, R.id.m4, MeFragment.class).getView();
        // Logged out, the settings icon is hidden and the Me list shows six rows, so the row at
        // index 6 used above is gone. Tapping the name then leads to login.
        assertEquals(View.GONE, me.findViewById(R.id.img_setup).getVisibility());
        assertEquals(6, ((RecyclerView) me.findViewById(R.id.list2)).getAdapter().getItemCount());
        me.findViewById(R.id.tv_name).performClick();
        next(after, LoginActivity.class);
    }

    /**
     * Fills name, password and its repeat, then submits. The checks run on submit, so a mismatch
     * shows at once.
     */
    private static void fill(MeProfileActivity screen, String name, String pwd, String sure) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_sure_pwd)).setText(sure);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void editNameAndPasswordThenLogInWithIt() {
        loggedIn(ACCOUNT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.m4, MeFragment.class).getView().findViewById(R.id.img_setup).performClick();
        MeProfileActivity screen = next(main, MeProfileActivity.class);
        assertEquals(ACCOUNT, ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        fill(screen, "张三丰", "654321", "654321");
        waitForToast("操作成功");

        // Logging in with the same account and the new password succeeds, which shows as the login
        // screen finishing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.chk_agree)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void editRefusesDifferentPasswordsAndShowsServerError() {
        loggedIn("13700000000");
        // The mismatch toast is read at once without waiting, so it comes from a check on the
        // screen itself. Matching passwords reach the server, whose error message becomes the
        // toast.
        MeProfileActivity screen = Robolectric.buildActivity(MeProfileActivity.class).setup().get();
        fill(screen, "王五", "111111", "222222");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        fill(screen, "王五", "111111", "111111");
        waitForToast("未登录");
    }
}
