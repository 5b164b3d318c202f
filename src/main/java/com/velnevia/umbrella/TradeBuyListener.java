/*
 * Buy button in a trade record row; each instance holds the rental of its row and opens the buy
 * dialog for it through the adapter's activity.
 */
package com.velnevia.umbrella;

import android.view.View;

import com.velnevia.umbrella.model.Rental;

class TradeBuyListener implements View.OnClickListener {
	
	final Rental rental;
	final TradeRecordActivity.TradeRecordAdapter adapter;
	
	TradeBuyListener(TradeRecordActivity.TradeRecordAdapter adapter, Rental rental) {
		this.adapter = adapter;
		this.rental = rental;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showBuyDialog(rental);
	}
}
