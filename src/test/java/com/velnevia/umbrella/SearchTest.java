/*
 * Covers the search screen's terminal markers, its history field and the bare map screen. History
 * is seeded by writing his0 and his1 into the Umbrella.history preferences and re-running
 * HistoryPrefs.init, which loads them; the field's popup lists them, fills the field when an entry
 * is picked and clears both list and file on clear. A keyword search marks only matching terminals
 * and centres the map on the first, and the keywords are saved newest first. The screen registers
 * itself as an orientation sensor listener and unregisters on destroy.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnevia.umbrella.storage.HistoryPrefs;
import com.velnevia.widget.HistoryEdit;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/** The search screen's map and history field, and the bare map screen. */
public class SearchTest extends AppTest {

	/**
	 * A single down event is enough to open the history popup; the latest popup window is taken
	 * from the application shadow.
	 */
	static PopupWindow touch(HistoryEdit field) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Also the compass listener the map takes, released when the screen is destroyed. */
	@Test
	public void searchScreenShowsTerminalsAndSavedHistory() throws Exception {
		app.getSharedPreferences("Umbrella.history", 0).edit().putString("his0", "人民广场").putString("his1", "外滩").commit();
		HistoryPrefs.init(app);
		signIn(2);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor must exist for the screen to register as its listener, as checked
		// at the end.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// Built through a controller so the test can destroy the screen later.
		ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = screen.get();
		await(() -> MapHomeTest.markedTerminals(search).size() == 6);

		HistoryEdit field = search.findViewById(R.id.et_search);
		PopupWindow popup = touch(field);
		assertTrue(popup.isShowing());
		ViewGroup list = popup.getContentView().findViewById(R.id.ll_history);
		assertEquals(2, list.getChildCount());
		// Picking the second entry fills the field with it and closes the popup.
		list.getChildAt(1).performClick();
		assertEquals("外滩", field.getText().toString());
		assertFalse(popup.isShowing());

		assertTrue(touch(field).isShowing());
		// The field shows the same popup window again, so the earlier reference is used to press
		// clear.
		popup.getContentView().findViewById(R.id.tv_history_clear).performClick();
		assertFalse(popup.isShowing());
		// Clearing empties the popup view, the loaded list and the preference file.
		assertEquals(0, ((ViewGroup) popup.getContentView()).getChildCount());
		assertTrue(HistoryPrefs.getInstance().getHistory().isEmpty());
		assertTrue(app.getSharedPreferences("Umbrella.history", 0).getAll().isEmpty());

		assertTrue(shadowOf(sensors).hasListener(search));
		screen.destroy();
		assertFalse(shadowOf(sensors).hasListener(search));
	}

	/** The search key: matches only, the map on the first; searched keywords saved newest first for the next opening. */
	@Test
	public void keywordSearchShowsMatchesAndSavesHistory() throws Exception {
		signIn(2);
		SearchActivity search = launch(SearchActivity.class);
		await(() -> MapHomeTest.markedTerminals(search).size() == 6);
		HistoryEdit field = search.findViewById(R.id.et_search);
		field.setText("无此网点");
		// Calling onEditorAction with the search action stands for pressing the keyboard's search
		// key.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> MapHomeTest.markedTerminals(search).isEmpty());

		field.setText("南京");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// "南京" matches T002 and T005, and the map centres on the first of them at latitude
		// 31.2380.
		await(() -> search.baiduMap.getMapStatus().target.latitude == 31.2380);
		Thread.sleep(500);	// the search that centring starts answers too, still with the keyword
		// The sleep lets the answer to the search started by centring arrive, and idling runs its
		// work before the markers are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("T002", "T005"), MapHomeTest.markedTerminals(search));
		assertEquals(121.4840, search.baiduMap.getMapStatus().target.longitude, 1e-6);

		// Re-initialising reloads the saved keywords, so a new screen lists the latest search
		// first.
		HistoryPrefs.init(app);
		ViewGroup list = touch(launch(SearchActivity.class).findViewById(R.id.et_search)).getContentView().findViewById(R.id.ll_history);
		assertEquals(2, list.getChildCount());
		assertEquals("南京", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("无此网点", ((TextView) list.getChildAt(1)).getText().toString());
	}

	@Test
	public void mapScreenOpensWithMap() {
		assertNotNull(launch(MapActivity.class).findViewById(R.id.bmapView));
	}
}
