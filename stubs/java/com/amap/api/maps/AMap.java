// Stand-in for the AMap SDK's map controller (see MapView): keeps the camera and the markers.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private LatLng target;
    private float zoom = 10;
    private final List<Marker> markers = new ArrayList<>();

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * getCameraTarget and getZoom belong to this stub; the SDK exposes the camera through
     * getCameraPosition.
     */
    public LatLng getCameraTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
