/*
 * Receives one page of balance details and posts the list to the activity's handler as message
 * 500, or posts 501 with the error code and text on failure.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.service.ApiClient;

import java.util.List;

class BalanceDetailCallback extends ApiClient.Callback {
	
	final BalanceDetailActivity activity;
	
	BalanceDetailCallback(BalanceDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccessWithData(Object data, Object attach) {
		List details = (List)data;
		PageInfo pageInfo = (PageInfo)attach;
		// The first page always passes because page starts null; once page 2 is stored, another
		// answer for page 2 is dropped and page 3 passes.
		if (activity.page != null && pageInfo.pageNum == activity.page.pageNum) return;
		activity.page = pageInfo;
		Message msg = activity.handler.obtainMessage(500);
		msg.obj = data;
		msg.sendToTarget();
	}

	@Override
	public void onFailure(int errorCode, String message) {
		super.onFailure(errorCode, message);
		activity.sendHandlerMessage(501, errorCode, message);
	}
}
