/*
 * Confirm button of the buy dialog: it sends the buy request for the current user and the chosen
 * rental, and leaves the dialog open until TradeConfirmCallback closes it on either outcome.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.view.View;

import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.service.ApiClient;

class TradeConfirmListener implements View.OnClickListener {
	
	final TradeRecordActivity activity;
	final Rental rental;
	final AlertDialog dialog;
	
	TradeConfirmListener(TradeRecordActivity activity, Rental rental, AlertDialog dialog) {
		this.activity = activity;
		this.rental = rental;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ApiClient.getInstance().activateBuy(activity.user.id, rental, new TradeConfirmCallback(this));
	}
}
