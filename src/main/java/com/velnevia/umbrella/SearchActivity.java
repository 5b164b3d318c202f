package com.velnevia.umbrella;

import android.os.Bundle;

public class SearchActivity extends UmbrellaMapActivity {
	private final String brandName = "Umbrella";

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
	}
}
