package com.example.a2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.a2.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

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

    /** Opens the activity that {@code from} started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
