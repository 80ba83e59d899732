package com.baidu.mapapi.search;

/** Stand-in for Baidu Map SDK's transit route result (not served by any registry); never produced here. */
public class MKTransitRouteResult {
}
