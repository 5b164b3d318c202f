/*
 * Receives one page of trade records with its PageInfo and posts the rentals to the activity's
 * handler as message 500, or posts 501 with the error code and text on failure.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.service.ApiClient;

import java.util.List;

class TradeRecordCallback extends ApiClient.Callback {
	
	final TradeRecordActivity activity;
	
	TradeRecordCallback(TradeRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccessWithData(Object data, Object attach) {
		List<Rental> rentals = (List<Rental>)data;
		PageInfo pageInfo = (PageInfo)attach;
		// A null pageState lets the first page through; once page 1 is stored, a second answer for
		// page 1 is dropped and page 2 passes.
		if (activity.pageState != null && pageInfo.pageNum == activity.pageState.pageNum) return;
		activity.pageState = pageInfo;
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
