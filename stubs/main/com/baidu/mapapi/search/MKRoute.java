package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for Baidu Map SDK's route (not served by any registry): a start and an end point. */
public class MKRoute {

    private final GeoPoint start;
    private final GeoPoint end;

    public MKRoute(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }
}
