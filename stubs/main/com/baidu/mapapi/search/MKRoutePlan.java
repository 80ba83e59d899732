package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Baidu Map SDK's route plan (not served by any registry): holds routes. */
public class MKRoutePlan {

    private final List<MKRoute> routes = new ArrayList<MKRoute>();

    public MKRoutePlan(MKRoute route) {
        routes.add(route);
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
