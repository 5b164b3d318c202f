/*
 * Clears the current terminal selection when the bare map is tapped; point-of-interest taps return
 * false, so this listener does not consume them.
 */
package com.velnevia.umbrella;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
    final UmbrellaMapActivity activity;

    MapClickListener(UmbrellaMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng point) {
        this.activity.clearSelection();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }
}
