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
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		this.activity.onMapMoveFinished();
		this.activity.autoFollow = false;
		this.activity.currentLatLng = arg0.target;
		if (this.activity.showRoute && this.activity.localMarker != null && !this.activity.navigating)
			this.activity.localMarker.setPosition(this.activity.currentLatLng);
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		// ignore very small zoom changes
		float newZoom = arg0.zoom;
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
			
			this.activity.searchRadius = (int)(span * 50);
		}
	}
}
