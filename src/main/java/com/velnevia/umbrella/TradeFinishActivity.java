/*
 * Shows the summary of a finished rental and closes itself after a countdown. onCreate reads the
 * Rental from the "trade" extra, registers the WeChat API, fills the views in initViews and starts
 * the refresh timer. Each message with what 100 then takes one off secondsLeft and shows it until
 * it reaches zero. The balance shown is the app user's, read from UmApplication, not a field of
 * the rental.
 */
package com.velnevia.umbrella;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.model.User;
import com.velnevia.util.DateUtil;
import com.velnevia.util.FormatUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TradeFinishActivity extends BaseActivity {
	Rental trade;
	
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView lengthView;
	private TextView balanceView;
	private TextView feeView;
	private TextView timesView;

	private IWXAPI wxApi = null;
	
	private final int initialSeconds = 30;
	int secondsLeft = initialSeconds;
	private final int unitStep = 1;
	private final int minutesPerHour = 60;
	private final int minutesPerDay = 24*minutesPerHour;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradefinish);

		Intent intent = getIntent();
		trade = (Rental)intent.getSerializableExtra("trade");

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		initViews();
		titleView.setText(R.string.return_title);
		startRefreshTimer();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		User user;

		timesView = findViewById(R.id.tv_times);
		
		startTimeView = findViewById(R.id.tv_trade_starttime);
		endTimeView = findViewById(R.id.tv_trade_endtime);
		lengthView = findViewById(R.id.tv_trade_length);
		balanceView = findViewById(R.id.tv_trade_balance);
		feeView = findViewById(R.id.tv_trade_fee);

		// Without a trade extra the time, fee and length views keep their laid-out text.
		if (trade != null) {
			startTimeView.setText(DateUtil.formatDateTime(trade.rentTime));
			endTimeView.setText(DateUtil.formatDateTime(trade.returnTime));
			// fee is in fen; 0.01 turns 250 into 2.5 before formatDecimal.
			feeView.setText(FormatUtil.formatDecimal(trade.fee*0.01) + "元");

			// trade length is given in minutes
			int days = trade.tradeLength / minutesPerDay;
			// Example: 1565 minutes gives 1 day with 125 left, so 2 hours and 5 minutes,
			// "1天2小时5分钟"; days are dropped when zero but hours always show, so 45 minutes reads
			// "0小时45分钟".
			int hours = trade.tradeLength % minutesPerDay / minutesPerHour;
			int minutes = trade.tradeLength % minutesPerDay % minutesPerHour / unitStep;
			
			String length = (days != 0 ? String.format("%d天", days) : "" ) + 
							String.format("%d小时", hours) +
							String.format("%d分钟", minutes);
			lengthView.setText(length);
		}

		user = ((UmApplication)getApplication()).getAppUser();
		// Whole yuan such as 1500 fen show as the integer "15元"; any fen remainder, as in 1550,
		// goes through formatDecimal(15.5).
		if (user.balance % 100 != 0) {
			balanceView.setText(FormatUtil.formatDecimal(user.balance*0.01) + "元");
		} else {
			balanceView.setText(user.balance/100 + "元");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()) {
		default: {
			break;
		}
		}
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			secondsLeft--;
			timesView.setText(secondsLeft + "秒");
			// secondsLeft starts at initialSeconds (30), so the thirtieth tick shows "0秒" and then
			// closes the screen.
			if (secondsLeft == 0) {
				finish();
			}
			break;
		}
		default: {
			break;
		}
		}
	}
}
