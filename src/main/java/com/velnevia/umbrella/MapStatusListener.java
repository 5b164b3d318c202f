/*
 * Keeps the map activity's shared state in step with camera changes. Each zoom change recomputes
 * searchRadius from the visible bounds. Each finished move triggers a terminal search at the new
 * center, stops auto-follow and moves currentLatLng.
 */
package com.velnevia.umbrella;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final UmbrellaMapActivity activity;
	
	MapStatusListener(UmbrellaMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		this.activity.onMapMoveFinished();
		// Once any move finishes, location fixes and focusOnEntry stop moving the camera until
		// recenterOnLocation sets this again.
		this.activity.autoFollow = false;
		this.activity.currentLatLng = status.target;
		if (this.activity.showRoute && this.activity.localMarker != null && !this.activity.navigating)
			this.activity.localMarker.setPosition(this.activity.currentLatLng);
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// ignore very small zoom changes
		float newZoom = status.zoom;
		if (Math.abs(this.activity.zoomLevel - newZoom) > 0.000001) {
			this.activity.zoomLevel = newZoom;
			
			LatLngBounds b = activity.baiduMap.getMapStatus().bound;
			LatLng northeast = b.northeast;
			LatLng southwest = b.southwest;
			
			double lat = northeast.latitude - southwest.latitude;
			double lon = northeast.longitude - southwest.longitude;
			double span = lat;
			if (lon > lat)
				span = lon;
			
			// Takes the larger side of the bounds times 50, truncated: a 0.2 by 0.29 degree view
			// gives 0.29 * 50 = 14.5, so a radius of 14.
			this.activity.searchRadius = (int)(span * 50);
		}
	}
}
