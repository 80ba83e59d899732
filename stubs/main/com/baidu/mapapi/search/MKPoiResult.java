package com.baidu.mapapi.search;

/** Stand-in for Baidu Map SDK's POI search result (not served by any registry); never produced here. */
public class MKPoiResult {
}
