// Stand-in for the AMap navigation SDK's route page (a host app that does not run here): hands
// the route to whatever handles the action "com.amap.api.navi.ROUTE", with the extras startName,
// startLat, startLng, endName, endLat, endLng and type (the AmapNaviType name).
package com.amap.api.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {

    public static final String ACTION_ROUTE = "com.amap.api.navi.ROUTE";

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, Object callback) {
        Intent intent = new Intent(ACTION_ROUTE)
                .putExtra("startName", params.start.getName())
                .putExtra("startLat", params.start.getCoordinate().latitude)
                .putExtra("startLng", params.start.getCoordinate().longitude)
                .putExtra("endName", params.end.getName())
                .putExtra("endLat", params.end.getCoordinate().latitude)
                .putExtra("endLng", params.end.getCoordinate().longitude)
                .putExtra("type", params.naviType.name())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
