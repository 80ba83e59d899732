package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for Baidu Map SDK's map controller (not served by any registry): writes zoom and center into its MapView. */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public float setZoom(float zoom) {
        mapView.setZoomInternal(zoom);
        return zoom;
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenterInternal(point);
    }
}
