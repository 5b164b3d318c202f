// Stand-in for the Baidu map SDK's map status change, applied by BaiduMap.setMapStatus/animateMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
