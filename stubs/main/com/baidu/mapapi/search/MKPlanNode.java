package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for Baidu Map SDK's route plan node (not served by any registry): a named point. */
public class MKPlanNode {
    public GeoPoint pt;
    public String name;
}
