package com.example.a2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a2.fragment.MeFragment;
import com.example.a2.request.OkHttpUtil;
import com.example.a2.util.SharedPreferencesUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.ApiServer;

/**
 * Starts the stand-in API server on a free port and points the app at it, as a user's run would
 * reach its backend. Screens are driven through their own views; network answers arrive on OkHttp's
 * threads, so waitFor runs the main looper until the screen shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String ACCOUNT = "13800000000";
    protected static final String PASSWORD = "123456";

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("a2.api.base", "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        // The privacy consent has its own test; elsewhere it is given, as after a first run.
        SharedPreferencesUtils.setParam(app, "read", "true");
    }

    @After
    public void stopServer() {
        System.clearProperty("a2.api.base");
        server.stop();
    }

    protected void loggedIn(String account) {
        SharedPreferencesUtils.setParam(app, "account", account);
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for an activity of that type to be started and opens it, as the system would. The home
     * tab's update prompt and permission request share the app's one queue of started screens, so
     * other screens in it are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits until no request of the app is running or queued, and its answers are delivered. */
    protected static void settle() throws Exception {
        Field client = OkHttpUtil.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One of the stand-in server's own lists, as its back office holds it. */
    @SuppressWarnings("unchecked")
    protected List<JsonObject> serverList(String name) throws Exception {
        Field list = ApiServer.class.getDeclaredField(name);
        list.setAccessible(true);
        return (List<JsonObject>) list.get(server);
    }

    /** The body of a GET on the stand-in server, sent as the app sends it (path and query). */
    protected String api(String pathAndQuery) {
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The row at {@code position} of a list, laid out as on a screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects a bottom tab of the launcher and returns its fragment once it shows. */
    protected static <T extends Fragment> T tab(MainActivity main, int item, Class<T> type) {
        ((BottomNavigationView) main.findViewById(R.id.navigation1)).setSelectedItemId(item);
        Object[] shown = new Object[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isVisible()) {
                    shown[0] = f;
                }
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    /** Opens LoginActivity as a user without an account does: launcher, me tab, tap the name. */
    protected static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.m4, MeFragment.class).getView().findViewById(R.id.tv_name).performClick();
        return next(main, LoginActivity.class);
    }

    /** Grants the location permission and leaves a GPS fix, with its address parts, for the AMap stand-in. */
    protected void giveFix(double lat, double lng, String province, String city) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        Bundle parts = new Bundle();
        parts.putString("province", province);
        parts.putString("city", city);
        parts.putString("aoiName", city);
        fix.setExtras(parts);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The first text of each row of a list, laid out as on a screen. */
    protected static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            texts.add(firstText(row(list, i)));
        }
        return texts;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the menu of the title bar's right item and picks the item with that title. */
    protected static void pickFromTitleMenu(Activity screen, String title) {
        ((ViewGroup) screen.findViewById(R.id.mTitleBar)).getChildAt(2).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
