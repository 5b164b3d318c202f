// Stand-in for the Baidu map SDK's planned route: duration (s), distance (m) and steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {
    private int duration;
    private int distance;
    private final List<Object> steps = new ArrayList<Object>();

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }

    public List<Object> getAllStep() {
        return steps;
    }
}
