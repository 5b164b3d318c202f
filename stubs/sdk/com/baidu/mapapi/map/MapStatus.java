// Stand-in for the Baidu map SDK's map status: centre, zoom, and the visible bounds worked out from them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    // The visible area, taken as 360 / 2^zoom degrees wide and high around the target;
    // null only on a status from a Builder that lacks its target or zoom (the map fills them in).
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        if (target == null || Float.isNaN(zoom)) {
            bound = null;
        } else {
            double half = 180 / Math.pow(2, zoom);
            bound = new LatLngBounds(new LatLng(target.latitude + half, target.longitude + half),
                    new LatLng(target.latitude - half, target.longitude - half));
        }
    }

    public static class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
