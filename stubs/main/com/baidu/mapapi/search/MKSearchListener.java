/*
 * Search callbacks; the MKSearch stub here calls only onGetWalkingRouteResult.
 */
package com.baidu.mapapi.search;

/** Stand-in for Baidu Map SDK's search listener (not served by any registry). */
public interface MKSearchListener {
    void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

    void onGetBusDetailResult(MKBusLineResult result, int errorCode);

    void onGetPoiDetailSearchResult(int type, int error);

    void onGetAddrResult(MKAddrInfo result, int error);

    void onGetPoiResult(MKPoiResult res, int type, int error);

    void onGetTransitRouteResult(MKTransitRouteResult res, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

    void onGetSuggestionResult(MKSuggestionResult res, int error);
}
