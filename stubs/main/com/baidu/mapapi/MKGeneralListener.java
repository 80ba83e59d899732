package com.baidu.mapapi;

/** Stand-in for Baidu Map SDK's general listener (not served by any registry). */
public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
