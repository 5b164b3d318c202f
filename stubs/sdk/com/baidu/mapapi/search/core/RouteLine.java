// Stand-in for the Baidu map SDK's planned route: duration (s) and distance (m).
package com.baidu.mapapi.search.core;

public class RouteLine {
    private int duration;
    private int distance;

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }
}
