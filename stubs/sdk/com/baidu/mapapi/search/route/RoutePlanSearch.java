// Stand-in for the Baidu map SDK's route planner: there is no route service here, so no result is ever reported.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
    }

    public void destroy() {
        listener = null;
    }
}
