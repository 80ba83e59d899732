package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Baidu Map SDK's walking route result (not served by any registry): holds plans. */
public class MKWalkingRouteResult {

    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

    public MKWalkingRouteResult(MKRoutePlan plan) {
        plans.add(plan);
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
