// Stand-in for the AMap location SDK's fix: a platform Location with the address parts taken from
// its extras ("province", "city", "district", "poiName", "aoiName", "description", "address"),
// or an error code and text when there is no fix.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final Bundle parts;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
        parts = fix.getExtras() == null ? new Bundle() : fix.getExtras();
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        parts = new Bundle();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return parts.getString("province", "");
    }

    public String getCity() {
        return parts.getString("city", "");
    }

    public String getDistrict() {
        return parts.getString("district", "");
    }

    public String getPoiName() {
        return parts.getString("poiName", "");
    }

    public String getAoiName() {
        return parts.getString("aoiName", "");
    }

    public String getDescription() {
        return parts.getString("description", "");
    }

    public String getAddress() {
        return parts.getString("address", "");
    }
}
