/*
 * Success and failure act the same: the token is cleared, the profile screen finishes and the app
 * exits, so logout completes locally whatever the server answers.
 */
package com.velnevia.umbrella;

import com.velnevia.umbrella.service.ApiClient;

class ProfileLogoutCallback extends ApiClient.Callback {
	
	final ProfileActivity activity;
	final UmApplication application;
	
	ProfileLogoutCallback(ProfileActivity activity) {
		this.activity = activity;
		application = (UmApplication)activity.getApplication();
	}

	@Override
	public void onSuccess(Object data) {
		application.clearToken();
		activity.finish();
		application.exitApp();
	}
	
	@Override
	public void onFailure(int errorCode, String message) {
		application.clearToken();
		activity.finish();
		application.exitApp();
	}
}
