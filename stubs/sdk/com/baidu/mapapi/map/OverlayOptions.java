// Stand-in for the Baidu map SDK's description of an overlay, from which BaiduMap.addOverlay makes one.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
