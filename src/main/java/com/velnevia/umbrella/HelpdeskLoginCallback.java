/*
 * Login callback for the helpdesk chat library: success shows the chat fragment, an error shows a
 * fixed toast, and progress reports are ignored.
 */
package com.velnevia.umbrella;

import android.widget.Toast;

import com.hyphenate.helpdesk.callback.Callback;

class HelpdeskLoginCallback implements Callback {
	
	final OnlineServiceActivity activity;
	
	HelpdeskLoginCallback(OnlineServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.showChatFragment();
	}

	@Override
	public void onError(int code, String message) {
		Toast.makeText(activity, "移动客服暂时不能提供服务", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProgress(int i, String s) {}
}
