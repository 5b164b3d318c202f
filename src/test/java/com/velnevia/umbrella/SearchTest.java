package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velnevia.umbrella.storage.HistoryPrefs;
import com.velnevia.widget.HistoryEdit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 22 and 23: the search screen's map and history field, and the bare map screen. */
public class SearchTest extends AppTest {

	static PopupWindow touch(HistoryEdit field) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void searchScreenShowsTerminalsAndSavedHistory() throws Exception {
		app.getSharedPreferences("Umbrella.history", 0).edit().putString("his0", "人民广场").putString("his1", "外滩").commit();
		HistoryPrefs.init(app);
		signIn(2);
		SearchActivity search = launch(SearchActivity.class);
		await(() -> MapHomeTest.markedTerminals(search).size() == 6);

		HistoryEdit field = (HistoryEdit) ((ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		PopupWindow popup = touch(field);
		assertTrue(popup.isShowing());
		ViewGroup list = popup.getContentView().findViewById(R.id.ll_history);
		assertEquals(2, list.getChildCount());
		list.getChildAt(1).performClick();
		assertEquals("外滩", field.getText().toString());
		assertFalse(popup.isShowing());

		assertTrue(touch(field).isShowing());
		popup.getContentView().findViewById(R.id.tv_history_clear).performClick();
		assertFalse(popup.isShowing());
		assertEquals(0, ((ViewGroup) popup.getContentView()).getChildCount());
		assertTrue(HistoryPrefs.getInstance().getHistory().isEmpty());
		assertTrue(app.getSharedPreferences("Umbrella.history", 0).getAll().isEmpty());
	}

	@Test
	public void mapScreenOpensWithMap() {
		assertNotNull(launch(MapActivity.class).findViewById(R.id.bmapView));
	}
}
