// Stand-in for the Baidu map SDK's overlay: an entry in its map's overlay list, nothing drawn.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
