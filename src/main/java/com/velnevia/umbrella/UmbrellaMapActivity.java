/*
 * Shows a Baidu map that follows the device's location, loads nearby umbrella terminals around
 * wherever the camera comes to rest, and draws one marker per terminal with a detail card for the
 * selected one. Location fixes arrive in MyLocationListener: the first centers the map and starts
 * a search, and later ones move the camera while autoFollow holds. MapStatusListener calls
 * onMapMoveFinished after each move, which searches at the new center through ApiClient. A 102
 * message carrying a terminal list rebuilds the markers. autoFollow, currentLatLng, zoomLevel and
 * searchRadius are shared with the listener classes. initMap must run once the layout is set and
 * before any other map call, since it creates baiduMap and caches the card views. Walking route
 * results are drawn only while navigating is true.
 */
package com.velnevia.umbrella;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import com.velnevia.umbrella.model.Terminal;
import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UmbrellaMapActivity extends BaseActivity implements SensorEventListener, OnGetRoutePlanResultListener {
	private final String logTag = "Umbrella";
	private final int maxMarkers = 127;
	private final int defaultMode = 1;
	private final int altMode = 2;
	
	private MapView mapView = null;
	BaiduMap baiduMap = null;

	private MyLocationListener locationListener = new MyLocationListener();
	private LocationClient locationClient = null;
	/**
	 * When true, location fixes and focusOnEntry move the camera. Cleared when a map move
	 * finishes, set again by recenterOnLocation.
	 */
	boolean autoFollow = true;		// auto follow
	/**
	 * True until the first usable fix has centered the map and triggered the first search.
	 */
	boolean firstLocate = true;
	private MyLocationConfiguration.LocationMode locationMode;
	
	/**
	 * Maps each marker on the map to the terminal it shows. Cleared and rebuilt on every
	 * updateMarkers call.
	 */
	Map<Marker, Terminal> markerEntries = new HashMap<Marker, Terminal>();
	/**
	 * Matched by terminalNo across refreshes, so the selection survives a marker rebuild.
	 */
	Terminal selectedEntry = null;
	/**
	 * Only created on the first fix when showRoute is true; every use checks it for null.
	 */
	Marker localMarker = null;
	
	// UI cached views
	protected LinearLayout terminalLayout;
	private TextView terminalNameView;
	private TextView terminalNoView;
	private TextView umbrellaAvailableView;
	private TextView terminalAvailableView;
	
	User user = null;
	
	RoutePlanSearch routePlanSearch = null;
	WalkingRouteResult walkingRouteResult = null;
	RouteLine routeLine = null;
	OverlayManager routeOverlay = null;
	/**
	 * Must be set before initMap, which only creates routePlanSearch when this is true.
	 */
	boolean showRoute = false;
	LatLng currentLatLng;
	LinearLayout routeInfoLayout = null;
	/**
	 * Gates onGetWalkingRouteResult and stops map moves from dragging localMarker; reset by
	 * clearSelection.
	 */
	boolean navigating = false;
	
	/**
	 * Zoom used for the first-fix camera; kept current by MapStatusListener.
	 */
	float zoomLevel = 14.0f;
	/**
	 * Sent with every terminal search; recomputed from the visible span on zoom changes.
	 */
	int searchRadius = 15;
	BitmapDescriptor umbrellaIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_um);
	BitmapDescriptor localIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_local);
	BitmapDescriptor locationIcon;
	private SensorManager sensorManager;
	private Sensor compassSensor;
	/**
	 * Latest compass azimuth from onSensorChanged, fed into each location fix.
	 */
	private float compassDirection = 0;
	InfoWindow infoWindow;

	/**
	 * Needs a content view containing R.id.bmapView and the terminal card views; calling it twice
	 * would start a second location client and sensor registration.
	 */
	public void initMap() {
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		mapView = findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("");
		// Requests a location fix every 1000 ms, so MyLocationListener runs repeatedly, not once.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		// remove unneccessary views
		mapView.removeViewAt(1);
		// Runs after the removal at index 1 has shifted the children down, so this removes the
		// view first found at index 3.
		mapView.removeViewAt(2);
		mapView.showZoomControls(false);
		
		// change current location icon
		
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_position);
		// true enables the direction field so the custom icon follows compassDirection; colors 0
		// are fully transparent ARGB for the accuracy circle.
		MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, locationIcon, 0, 0);
		baiduMap.setMyLocationConfigeration(config);
		
		// listeners		
		baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		
		// route plan
		if (showRoute) {
			// A failure leaves routePlanSearch null, which onDestroy checks before destroying it.
			try {
				routePlanSearch = RoutePlanSearch.newInstance();
				routePlanSearch.setOnGetRoutePlanResultListener(this);
			} catch (Exception ex) {
				ex.printStackTrace();
				routePlanSearch = null;
			}
		}
		
		/*
		 * direction
		 */
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// Either the manager or the orientation sensor can be absent; then no listener is
		// registered and compassDirection stays 0.
		if (null != sensorManager)
			compassSensor = sensorManager.getDefaultSensor
			    (Sensor.TYPE_ORIENTATION);
		if (null != compassSensor)
			sensorManager.registerListener(this, compassSensor,
				SensorManager.SENSOR_DELAY_UI);
		
		// card cache views
		terminalLayout = findViewById(R.id.ll_terminal);
		terminalNameView = findViewById(R.id.tv_terminal_name);
		terminalNoView = findViewById(R.id.tv_terminal_no);
		umbrellaAvailableView = findViewById(R.id.tv_umbrella_available);
		terminalAvailableView = findViewById(R.id.tv_terminal_available);
	}

	/*------------------------------------------ Baidu Map APIs ---------------------------------------------*/

	private void clearMarkers(View arg0) {
		// Removes each marker from the map before clearing the entries, so no marker stays drawn
		// without a terminal.
		Iterator<Marker> it = markerEntries.keySet().iterator();
		while (it.hasNext()) {
			Marker m = it.next();
			m.remove();
		}
		markerEntries.clear();
	}
	
	private BitmapDescriptor getMarkerIcon(int markerType) {
		// Only 1 selects localIcon; updateMarkers passes 0, so every terminal gets umbrellaIcon.
		if (markerType == defaultMode)
		{
			return localIcon;
		}
		return umbrellaIcon;
	}

	private void updateMarkers(List<Terminal> entries, int focusOnFirst) {
		// Always clears first, so a null or empty list just removes every marker.
		clearMarkers(null);

		Log.i("Umbrella", "updateOverlay count:" + (null == entries ? 0 : entries.size()));

		if (null == entries || entries.size() == 0) {
			if (null == entries)
				entries = new ArrayList<Terminal>();
		}

		int count = entries.size();
		
		for (int index = 0; index < count; index++) {
			Terminal en = entries.get(index);
			
			LatLng point = new LatLng(en.latitude, en.longitude);
			
			MarkerOptions mo = new MarkerOptions()
				.position(point)
				.icon(getMarkerIcon(0)).perspective(false).zIndex(index);
			
			// zIndex follows list order, so later terminals draw above earlier ones.
			Marker m = (Marker)baiduMap.addOverlay(mo);
			
			markerEntries.put(m, en);

			// restore selected
			if (null != selectedEntry && selectedEntry.terminalNo.compareTo(en.terminalNo) == 0) {
				// Swaps in the fresh object for the same terminalNo so the card shows updated
				// counts; showEntry may also move the camera.
				selectedEntry = en;

				showEntry(en);
			}
		}

		// focus on the first entry
		if (focusOnFirst == 1 && count > 0) {
			// Only focusOnFirst equal to 1 with a non-empty list focuses, and focusOnEntry still
			// does nothing unless autoFollow is true.
			Terminal en = entries.get(0);
			focusOnEntry(en);
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// arg1 carries the focusOnFirst flag passed to updateMarkers.
		case 102: // refresh terminal positions
			@SuppressWarnings("unchecked")
			List<Terminal> entries = (List<Terminal>) msg
					.obj;

			updateMarkers(entries, msg.arg1);
			break;

		case 103:
			clearMarkers(null);
			break;
		default:
			break;
		}
		// Every message also reaches BaseActivity's handler after the cases here.
		super.handleMessage(msg);
	}

	/*------------------------------------------ Utilities ---------------------*/

	protected void recenterOnLocation() {
		// Set first so later fixes keep the camera on the device even when no location data exists
		// yet.
		autoFollow = true;
		
		MyLocationData locData = baiduMap.getLocationData();
		if (locData != null) {
			// set carama position
			currentLatLng = new LatLng(locData.latitude, locData.longitude);

			moveMapTo(currentLatLng);
		}
		
		if (showRoute && localMarker != null && !navigating)
			localMarker.setPosition(currentLatLng);
	}

	/**
	 * Jumps without animation, unlike the first-fix move, which uses animateMapStatus.
	 */
	private void moveMapTo(LatLng target) {
		MapStatus ms = new MapStatus.Builder().target(target).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	private void focusOnEntry(Terminal terminal) {
		if (autoFollow) {
			LatLng point = new LatLng(terminal.latitude, terminal.longitude);

			moveMapTo(point);
		}
	}
	
	private String suffix(String no, int maxLen) {

		// Keeps the last maxLen characters: "AB12345678" with maxLen 6 gives "345678"; shorter
		// strings come back unchanged.
		if (no.length() > maxLen) {
			no = no.substring(no.length() - maxLen, no.length());
		}
		return no;
	}
	
	void showEntry(Terminal entry) {
		// Moves the camera only under autoFollow, then fills the cached card views and shows the
		// card.
		focusOnEntry(entry);

		// set data
		terminalNameView.setText(entry.address);

		String terminalNo = entry.terminalNo;
		
		terminalNoView.setText(suffix(terminalNo, 6));
		umbrellaAvailableView.setText(Integer.toString(entry.umAvailable));
		terminalAvailableView.setText(Integer.toString(entry.slot));

		terminalLayout.setVisibility(View.VISIBLE);
	}
	
	public void clearSelection() {
		// Resets selection and navigation, hides the card, route overlay and info window, and
		// snaps localMarker back to currentLatLng when routing is shown.
		selectedEntry = null;
		navigating = false;
		terminalLayout.setVisibility(View.GONE);
		
		if (routeOverlay != null)
			routeOverlay.removeFromMap();
		
		baiduMap.hideInfoWindow();
		
		if (showRoute && localMarker != null) {
			localMarker.setPosition(currentLatLng);
		}
	}
	
	// ---------- dynamic load terminals ---------
	protected void onMapMoveFinished() {
		// Reads the map's current center, not the status passed to MapStatusListener, then
		// searches there.
		MapStatus status = baiduMap.getMapStatus();
		LatLng point = status.target;

		 Log.i("", "Map status change finish " + point.latitude + "," +
		 point.longitude);

		searchAt((float)point.longitude, (float)point.latitude);
	}

	private void searchAt(float longitude, float latitude) {
		// An empty key searches by position only; note the argument order is longitude then
		// latitude.
		this.searchNearby("", longitude, latitude);
	}
	
	void searchNearby(String key, float lon, float lat) {
		// user starts null, so no search is made until it is assigned.
		if (user != null) {
			ApiClient.getInstance().searchTerminal(user.getIdText(), key, lon, lat, searchRadius, 1,
					new TerminalSearchCallback(this, key));
		}
	}

	/*-------------------------------------------- Android Activity Livecycle
	 * ----------------------------------------------*/

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checked because onDestroy sets mapView to null.
		if (null != mapView) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != mapView) {
			mapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Location, sensor and route search are stopped before the map is destroyed; mapView is
		// then nulled so MyLocationListener drops late fixes.
		if (locationClient != null)
			locationClient.stop();

		if (sensorManager != null)
			sensorManager.unregisterListener(this);

		if (routePlanSearch != null)
			this.routePlanSearch.destroy();
		
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
			mapView.onDestroy();
			mapView = null;
		}

		super.onDestroy();
	}

	/*------------------------------------ Baidu Map APIs - Route --------------------------------------------------*/

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Results are dropped unless navigating, so a route requested before clearSelection does
		// not get drawn.
		if (!navigating)
			return;
		
		// An error or an empty route list leaves the previous route and labels in place.
		if (result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines().size() <= 0) {
			return;
		}
		// update locations
		this.walkingRouteResult = result;
		
		routeLine = this.walkingRouteResult.getRouteLines().get(0);
		
		// update layout
		if (routeInfoLayout != null) {
			TextView tvTakeTimes = routeInfoLayout.findViewById(R.id.tv_taketimes);
			TextView tvDistance = routeInfoLayout.findViewById(R.id.tv_distance);
			
			// Integer division plus one: a duration of 150 gives 150 / 60 + 1 = 3.
			tvTakeTimes.setText(String.format("", routeLine.getDuration()/60 + 1));
			tvDistance.setText(String.format("", routeLine.getDistance()));
		}

		// The new overlay replaces the stored reference that clearSelection removes from the map.
		RouteOverlay overlay = new RouteOverlay(baiduMap);
		routeOverlay = overlay;
		
		overlay.setData(this.walkingRouteResult.getRouteLines().get(0));
		overlay.addToMap();
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
	}
	
	/**
	 * Walking route overlay that returns null for both the start and the terminal marker.
	 */
	private class RouteOverlay extends WalkingRouteOverlay {

        /**
         * 构造函数
         *
         * @param baiduMap 该图层用于显示的地图
         */
        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }
	
	/*------------------------------------------------- Baidu Map API - Location Listener Implementation
	 * ---------------------------------*/
	
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Runs for each fix at the scan interval; the first usable fix centers the map at
		 * zoomLevel, starts the search and may create localMarker.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is destroyed
			if (location == null || mapView == null)
			{
				// A null fix or a destroyed map ends the call with a toast before baiduMap is
				// touched.
				Toast.makeText(UmbrellaMapActivity.this, "没有搜索到租伞网点", Toast.LENGTH_LONG).show();
				return;
			}

			// location info
			Log.i(logTag, "Location: " + location.getLatitude() + ","
					+ location.getLongitude());

			// display the position on the map
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// direction
					.direction(compassDirection)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// The icon's direction is the latest compass reading, not the fix's own bearing.
			baiduMap.setMyLocationData(locData);

			// once
			if (firstLocate) {
				firstLocate = false;

				LatLng point = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus m = new MapStatus.Builder().target(point).zoom(zoomLevel).build();
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(m));

				searchAt((float)point.longitude, (float)point.latitude);
				
				// create a RoadNav Marker
				if (showRoute) {
    				
					MarkerOptions mo = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_local)).zIndex(9);
					localMarker = (Marker)baiduMap.addOverlay(mo);
				}
			}
			
			// Also runs on the first fix, because firstLocate has just been cleared above.
			if (!firstLocate && autoFollow) {
				LatLng point = new LatLng(location.getLatitude(),
						location.getLongitude());
				moveMapTo(point);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[0] of the orientation sensor is the azimuth in degrees; it is stored on every
            // event whatever the size of the change.
            float direction = event.values[0];
            
            if (Math.abs(direction - compassDirection) > 1.0) {
            }
            compassDirection = direction;
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
