/*
 * Routes the user loaded at start-up. The user is saved first; a user whose isCertificated and
 * depositStatus are both nonzero goes to the main screen, and any other user goes to
 * certification. Failures post message 1 with the error code and text.
 */
package com.velnevia.umbrella;

import android.content.Intent;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;

class WelcomeCallback extends ApiClient.Callback {
	
	final WelcomeActivity activity;
	
	WelcomeCallback(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
		User user = (User)data;
		((UmApplication)activity.getApplication()).saveUser(user, true);
		// Both fields must be nonzero to reach the main screen; for example, isCertificated 1 with
		// depositStatus 0 takes the else branch.
		if (user.isCertificated != 0 && user.depositStatus != 0) {
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("showWelcome", false);
			intent.putExtra("showMain", true);
			activity.startActivity(intent);
			activity.finish();			
		} else {
			((UmApplication)activity.getApplication()).saveUser(user, false);
			Intent intent = new Intent(activity, CertificationActivity.class);
			intent.putExtra("BackToMain", true);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		activity.sendHandlerMessage(1, errorCode, message);
	}
}
