/*
 * Forwards every message to the owning activity's handleMessage, so screens handle messages by
 * overriding that method.
 */
package com.velnevia.umbrella;

import android.os.Handler;
import android.os.Message;

class BaseHandler extends Handler {
	
	final BaseActivity activity;
	
	BaseHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.handleMessage(msg);
	}
}
