package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/** Stand-in for Baidu Map SDK's route overlay (not served by any registry): keeps the route it shows. */
public class RouteOverlay extends Overlay {

    private final Activity activity;
    private final MapView mapView;
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public MKRoute getRoute() {
        return route;
    }
}
