// Stand-in for the Baidu map SDK's point of interest on the base map (no base map is drawn here).
package com.baidu.mapapi.map;

public class MapPoi {
}
