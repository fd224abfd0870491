// Stand-in for the AMap location SDK's client (an online service and a device that do not run
// here): startLocation delivers one fix to the listener, the platform's last known location
// (GPS, then network), or error code 12 when there is none or no permission.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return fix == null ? new AMapLocation(12, "没有可用的定位结果") : new AMapLocation(fix);
        } catch (SecurityException | IllegalArgumentException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
    }
}
