/*
 * Lets the signed-in user pick one of four fixed top-up amounts and start a recharge order, with
 * their current balance shown above the buttons. onCreate reads the account from UmApplication,
 * then initViews shows the balance, wires the amount buttons and sets up the pay methods. A touch
 * on an amount button sets rechargeAmount and selectedIndex together, and selectAmount keeps only
 * that button pressed, again on every resume. The recharge button sends rechargeAmount to
 * ApiClient.createOrder and hands a loading dialog to RechargeCallback.
 */
package com.velnevia.umbrella;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.widget.DialogHelper;

public class RechargeActivity extends PaymentActivity implements OnTouchListener {
	private boolean initialized;
	/**
	 * Amount in yuan; it must stay in step with selectedIndex, so initViews and onTouch always set
	 * the two together.
	 */
	private int rechargeAmount;
	private int buttonCount = 4;
	private TextView amountButtons[];
	private int selectedIndex;
	User account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);

		// The account is read before initViews because showBalance inside it reads account; a
		// null account leaves the balance views as laid out.
		account = ((UmApplication)this.getApplication()).getAppUser();
		initialized = true;

		initViews();
		titleView.setText(R.string.recharge_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge: {
			recharge();
			break;
		}
		case R.id.tv_serviceitem: {
			Intent intent = new Intent(this, TermRechargeActivity.class);
			startActivity(intent);
			break;
		}
		default: {
			super.onClick(v);
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		// Presses the chosen button again from selectedIndex each time the screen comes back to
		// the front.
		selectAmount(selectedIndex);

		super.onResume();
	}

	private void recharge() {
		// rechargeAmount is in yuan, so a choice of 30 goes into the order as 3000; the dialog is
		// handed to RechargeCallback along with this activity.
		Dialog loadingDialog = DialogHelper.createLoadingDialog(this, "");
		loadingDialog.show();

		// the amount is sent in fen
		ApiClient.getInstance().createOrder(account.id, 1, rechargeAmount*100, new RechargeCallback(this, loadingDialog));
	}

	@Override
	public void initViews() {
		super.initViews();
		showBalance();

		// The last button, index 3, starts selected, and its amount of 30 is set with it.
		selectedIndex = buttonCount - 1;
		rechargeAmount = 30;

		amountButtons = new Button[buttonCount];
		amountButtons[0] = findViewById(R.id.btn_recharge_2);
		amountButtons[1] = findViewById(R.id.btn_recharge_10);
		amountButtons[2] = findViewById(R.id.btn_recharge_20);
		amountButtons[3] = findViewById(R.id.btn_recharge_30);
		amountButtons[selectedIndex].setPressed(true);
		
		// All four buttons share this activity's onTouch, which tells them apart by view id.
		for (int i = 0; i < buttonCount; i++) {
			amountButtons[i].setOnTouchListener(this);
		}

		initPayMethods();
	}

	private void showBalance() {
		if (account == null) {
			return;
		} else {
			TextView yuanView = findViewById(R.id.tv_balance_yuan);
			TextView fenView = findViewById(R.id.tv_balance_fen);

			// balance is in fen: 1234 shows "12" and ".34", 1205 shows "12" and ".05" through
			// %02d, and 1200 shows "12" and leaves the fen view as laid out.
			yuanView.setText(account.balance / 100 + "");
			if (account.balance % 100 != 0) {
				fenView.setText(String.format(".%02d", account.balance % 100));
			}
		}
	}

	private void selectAmount(int index) {
		selectedIndex = index;
		for (int i = 0; i < buttonCount; i++) {
			amountButtons[i].setPressed(false);
		}
		// An index of buttonCount or more clears every button and presses none.
		if (index < buttonCount)
			amountButtons[index].setPressed(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean isHandled = false;

		// Claiming ACTION_DOWN makes this view the target of the gesture, so the ACTION_UP also
		// reaches this listener.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isHandled = true;
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A view id outside the four cases leaves index at the current selection, so
			// selectAmount simply presses it again.
			int index = selectedIndex;
			
			switch(v.getId()){
			case R.id.btn_recharge_2:
				rechargeAmount = 2;
				index = 0;
				break;
			case R.id.btn_recharge_10:
				rechargeAmount = 10;
				index = 1;
				break;
			case R.id.btn_recharge_20:
				rechargeAmount = 20;
				index = 2;
				break;
			case R.id.btn_recharge_30:
				rechargeAmount = 30;
				index = 3;
				break;
			}
			
			// index is one of 0 to 3 here, so the ACTION_UP is claimed and the button's own touch
			// handling does not run after the pressed state is set.
			selectAmount(index);
			isHandled = (index != buttonCount);
		}
		
		return isHandled;
	}
}
