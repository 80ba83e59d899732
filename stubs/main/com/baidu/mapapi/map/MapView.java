/*
 * Unlike Baidu's map view, this one draws no map, and its zoom-control, double-click and traffic
 * settings are stored but change nothing.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Baidu Map SDK's map view (not served by any registry): keeps overlays, center and zoom; draws no map. */
public class MapView extends View {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center;
    private float zoom;
    private boolean builtInZoomControls;
    private boolean doubleClickZooming;
    private boolean traffic;

    public MapView(Context context) {
        super(context);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setDoubleClickZooming(boolean on) {
        doubleClickZooming = on;
    }

    public void setTraffic(boolean on) {
        traffic = on;
    }

    public void refresh() {
        invalidate();
    }

    void setCenterInternal(GeoPoint point) {
        center = point;
    }

    void setZoomInternal(float level) {
        zoom = level;
    }
}
