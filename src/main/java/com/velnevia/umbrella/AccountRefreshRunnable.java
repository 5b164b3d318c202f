/*
 * Runnable that reloads the application's user from the server, saves it back, then posts message
 * 1010 to the payment screen's handler. A JSON error is only printed, and 1010 is still sent.
 */
package com.velnevia.umbrella;

import org.json.JSONException;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;

class AccountRefreshRunnable implements Runnable {
	final PaymentActivity activity;
	
	AccountRefreshRunnable(PaymentActivity p) {
		activity = p;
	}
	
	@Override
	public void run() {
		try {
			User user = ((UmApplication)activity.getApplication()).getAppUser();
			// get latest user info from server
			ApiClient.getInstance().loadAccountInfo(user);
			((UmApplication)activity.getApplication()).saveUser(user, false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		activity.handler.sendEmptyMessage(1010);
	}
}
