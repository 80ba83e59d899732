package com.baidu.mapapi.search;

/** Stand-in for Baidu Map SDK's driving route result (not served by any registry); never produced here. */
public class MKDrivingRouteResult {
}
