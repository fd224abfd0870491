/*
 * Covers the map demo activity and two more screens. On setup the demo places one titled marker
 * with its info window shown, starts a driving route intent with fixed start and end points, and
 * asks for fine location with request code 200. After the grant, one fix is logged under the kkx
 * tag. The second test opens the award record screen and checks that the type chooser's first
 * title bar child cancels it.
 */
package com.example.a2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.example.a2.car.CarTypeChoiceActivity;
import com.example.a2.me.MeAwardRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The map demo, and the other screens that nothing in the code opens. */
public class MapDemoTest extends AppTestBase {

    @Test
    public void mapDemoShowsItsMarkerAsksForLocationTakesOneFixAndHandsTheRoute() {
        GDActivity gd = Robolectric.buildActivity(GDActivity.class).setup().get();
        Marker marker = ((MapView) gd.findViewById(R.id.map)).getMap().getMarkers().get(0);
        assertEquals(36.65301741173746, marker.getPosition().latitude, 1e-12);
        assertEquals(117.0734826114803, marker.getPosition().longitude, 1e-12);
        assertEquals("样本企业", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());

        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(AmapNaviPage.ACTION_ROUTE, route.getAction());
        assertEquals(40.080525, route.getDoubleExtra("startLat", 0), 1e-9);
        assertEquals(116.603039, route.getDoubleExtra("startLng", 0), 1e-9);
        assertEquals(39.941823, route.getDoubleExtra("endLat", 0), 1e-9);
        assertEquals(116.426319, route.getDoubleExtra("endLng", 0), 1e-9);
        assertEquals("DRIVER", route.getStringExtra("type"));

        ShadowActivity.PermissionsRequest asked = shadowOf(gd).getLastRequestedPermission();
        assertEquals(200, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        giveFix(36.6, 117.0, "山东省", "济南市");
        gd.onRequestPermissionsResult(200, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Exactly one log line may start with the fix's text, so logging a second fix would make
        // the wait fail.
        waitFor(() -> ShadowLog.getLogsForTag("kkx").stream().filter(l -> l.msg.startsWith("Location[gps 36.6")).count() == 1);
    }

    @Test
    public void unreachedScreensOpenAndTypeChoiceCancels() {
        Robolectric.buildActivity(MeAwardRecordActivity.class).setup();
        Activity choice = Robolectric.buildActivity(CarTypeChoiceActivity.class).setup().get();
        ((ViewGroup) choice.findViewById(R.id.mTitleBar)).getChildAt(0).performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choice).getResultCode());
        assertEquals("-1", shadowOf(choice).getResultIntent().getStringExtra("typeNo"));
    }
}
