package com.velnevia.umbrella;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.velnevia.umbrella.storage.HistoryPrefs;

public class SearchActivity extends UmbrellaMapActivity implements TextView.OnEditorActionListener {
	private final String brandName = "Umbrella";
	// The last searched keyword: the map's searches on this screen keep to it.
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The user is set before initViews so it is in place when initMap runs.
		user = ((UmApplication) getApplication()).getAppUser();
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();

		// This screen shows no title text.
		titleView.setText("");

		initMap();
		((TextView) findViewById(R.id.et_search)).setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// A hardware Enter comes as a down and an up: search once, on the down.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		keyword = view.getText().toString().trim();
		if (!keyword.isEmpty()) {
			HistoryPrefs.getInstance().addHistory(keyword);
			// Lets updateMarkers centre the map on the first match.
			autoFollow = true;
		}
		onMapMoveFinished();
		return true;
	}

	@Override
	protected void onMapMoveFinished() {
		LatLng point = baiduMap.getMapStatus().target;
		searchNearby(keyword, (float) point.longitude, (float) point.latitude);
	}
}
