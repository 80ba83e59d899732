package com.baidu.location;

/** Stand-in for Baidu Location SDK's listener (not served by any registry). */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
