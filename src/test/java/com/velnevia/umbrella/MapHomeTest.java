/*
 * Tests the map home. A signed-in user's located position brings six nearby terminal markers.
 * Tapping T002's marker shows its card, and a map tap or Back hides it. Moving the map away loads
 * the terminals there. The location button returns to the located position, and refresh replaces
 * every marker. The search radius follows the map's zoom. Terminal lists are read from the Marker
 * overlays through markerEntries, and every check waits for server replies on the main looper.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The map home finds nearby terminals, shows a terminal's card and moves the map. */
public class MapHomeTest extends AppTest {

	/**
	 * Opens the map home directly, with showMain true and showWelcome false.
	 */
	static MainActivity openHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("showMain", true).putExtra("showWelcome", false);
		return launch(MainActivity.class, intent);
	}

	/**
	 * Maps each Marker overlay back to its terminal number through markerEntries; other overlay
	 * types are ignored.
	 */
	static List<String> markedTerminals(UmbrellaMapActivity map) {
		List<String> numbers = new ArrayList<>();
		for (Object overlay : map.baiduMap.getOverlays())
			if (overlay instanceof Marker) numbers.add(map.markerEntries.get(overlay).terminalNo);
		return numbers;
	}

	/**
	 * A NaN zoom leaves the zoom unchanged and moves only the centre.
	 */
	static void moveTo(UmbrellaMapActivity map, double lat, double lon, float zoom) {
		MapStatus.Builder status = new MapStatus.Builder().target(new LatLng(lat, lon));
		if (!Float.isNaN(zoom)) status.zoom(zoom);
		map.baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()));
	}

	/**
	 * Clicks the marker whose terminal is T002 and checks every field of the card it shows.
	 */
	static void tapNanjingRoad(MainActivity home) {
		for (Marker m : home.markerEntries.keySet())
			if (home.markerEntries.get(m).terminalNo.equals("T002")) home.baiduMap.performMarkerClick(m);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_terminal).getVisibility());
		assertEquals("黄浦区南京东路步行街口", ((TextView) home.findViewById(R.id.tv_terminal_name)).getText().toString());
		assertEquals("T002", ((TextView) home.findViewById(R.id.tv_terminal_no)).getText().toString());
		assertEquals("4", ((TextView) home.findViewById(R.id.tv_umbrella_available)).getText().toString());
		assertEquals("5", ((TextView) home.findViewById(R.id.tv_terminal_available)).getText().toString());
	}

	@Test
	public void locationBringsNearbyTerminalsAndCardFollowsTaps() throws Exception {
		signIn(2);
		MainActivity home = openHome();
		// At the located centre, six terminals are marked and the distant T101 is not.
		await(() -> markedTerminals(home).size() == 6);
		assertFalse(markedTerminals(home).contains("T101"));
		LatLng centre = home.baiduMap.getMapStatus().target;
		assertEquals(31.2304, centre.latitude, 1e-6);
		assertEquals(121.4737, centre.longitude, 1e-6);

		View card = home.findViewById(R.id.ll_terminal);
		tapNanjingRoad(home);
		home.baiduMap.performMapClick(new LatLng(31.23, 121.47));
		assertEquals(View.GONE, card.getVisibility());
		tapNanjingRoad(home);
		home.onBackPressed();
		assertEquals(View.GONE, card.getVisibility());

		// Moving the centre far away reloads the terminals around the new centre, which gives only
		// T101.
		moveTo(home, 39.9069, 116.3741, Float.NaN);
		await(() -> markedTerminals(home).equals(Collections.singletonList("T101")));

		// The location button recentres on the located position, which brings the six terminals
		// back.
		home.findViewById(R.id.btn_location).performClick();
		assertEquals(31.2304, home.baiduMap.getMapStatus().target.latitude, 1e-6);
		await(() -> markedTerminals(home).size() == 6);

		// Refresh reloads the markers; the old Marker object leaving the map shows it was replaced
		// rather than kept.
		Object before = home.markerEntries.keySet().iterator().next();
		home.findViewById(R.id.btn_refresh).performClick();
		await(() -> !home.markerEntries.containsKey(before) && markedTerminals(home).size() == 6);
	}

	@Test
	public void zoomChangeSetsSearchRadiusFromMapSpan() throws Exception {
		signIn(2);
		MainActivity home = openHome();
		await(() -> markedTerminals(home).size() == 6);
		// The radius starts at 15 before any zoom change.
		assertEquals(15, home.searchRadius);
		moveTo(home, 31.2304, 121.4737, 10f);
		// Zoom 10 gives 360 / 2^10 * 50 = 17.578..., cut to 17.
		assertEquals((int) (360 / Math.pow(2, 10) * 50), home.searchRadius);
		home.searchRadius = 15;
		// A zoom one float step away from 10 leaves the radius at the 15 set by hand, so a change
		// that small does not recompute it.
		moveTo(home, 31.2304, 121.4737, Math.nextUp(10f));
		assertEquals(15, home.searchRadius);
	}
}
