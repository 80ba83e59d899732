/*
 * Unlike Baidu's MKSearch, which queries Baidu's servers, this stub never goes online: init
 * ignores the manager, and the stored driving policy changes nothing.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

/** Stand-in for Baidu Map SDK's route search (not served by any registry): a walking search answers with one straight route from start to end. */
public class MKSearch {

    private BMapManager manager;
    private MKSearchListener listener;
    private int drivingPolicy;

    public MKSearch() {
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return true;
    }

    public int setDrivingPolicy(int policy) {
        drivingPolicy = policy;
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        if (start == null || end == null || start.pt == null || end.pt == null) {
            postWalkingResult(null, 4);
            return -1;
        }
        MKRoute route = new MKRoute(start.pt, end.pt);
        postWalkingResult(new MKWalkingRouteResult(new MKRoutePlan(route)), 0);
        return 0;
    }

    private void postWalkingResult(final MKWalkingRouteResult result, final int error) {
        final MKSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetWalkingRouteResult(result, error);
                }
            }
        });
    }
}
