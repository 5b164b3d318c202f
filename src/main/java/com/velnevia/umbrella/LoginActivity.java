/*
 * Logs a user in with a mobile number and an SMS verification code. The get-code and next buttons
 * both start disabled, and text watchers that receive this activity are attached to both inputs.
 * Tapping get-code validates the number, hides the keyboard and shows a PasswordPopupWindow. It
 * also registers an SmsCodeObserver on the SMS provider once, and onDestroy unregisters it. The
 * countdown field drives the get-code button through handler messages, and onResume restarts the
 * timer while a countdown is running. Tapping next sends the number and code to ApiClient.login,
 * with a loading dialog handed to LoginCallback.
 */
package com.velnevia.umbrella;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.FormatUtil;
import com.velnevia.util.RegexUtil;
import com.velnevia.widget.DialogHelper;

public class LoginActivity extends BaseActivity {
	private EditText mobileInput;
	private EditText codeInput;
	TextView getCodeButton;
	Button nextButton;
	private String getCodeLabel;
	/**
	 * The number of timer ticks left before the get-code button is restored. A value of 0 means no
	 * countdown is active.
	 */
	int countdown;

	/**
	 * Created on the first valid get-code tap and registered only once, so repeated taps do not
	 * add observers.
	 */
	com.velnevia.umbrella.sms.SmsCodeObserver smsObserver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		initViews();
		countdown = 0;

		com.velnevia.umbrella.sms.SmsCodeObserver.scanInbox(this);
	}

	@Override
	public void initViews() {
		super.initViews();

		String mobile = getIntent().getStringExtra("mobile");
		mobileInput = findViewById(R.id.et_login_mobile);
		// Prefills the number when the launching intent supplies a non-empty "mobile" extra.
		if (!FormatUtil.isEmpty(mobile)) {
			mobileInput.setText(mobile);
		}

		codeInput = findViewById(R.id.et_login_code);

		getCodeButton = findViewById(R.id.btn_getverifycode);
		getCodeLabel = getResources().getString(R.string.login_getcode);
		getCodeButton.setEnabled(false);

		nextButton = findViewById(R.id.btn_next);
		nextButton.setEnabled(false);

		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view.getId() == R.id.btn_next) {
			String code = codeInput.getText().toString();
			String mobile = mobileInput.getText().toString();
			// Only emptiness is checked on submit; the mobile format is validated just in the
			// get-code branch.
			if (FormatUtil.isEmpty(mobile)) {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (FormatUtil.isEmpty(code)) {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is not dismissed here; its reference is passed only to LoginCallback.
				final Dialog progress = DialogHelper.createLoadingDialog(this, "");
				progress.show();

				ApiClient.getInstance().login(mobile, code,
						new LoginCallback(this, progress));
			}
		} else if (view.getId() == R.id.btn_getverifycode) {
			String mobile = mobileInput.getText().toString();
			if (FormatUtil.isEmpty(mobile)) {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
			} else if (!RegexUtil.isMobile(mobile)) {
				Toast.makeText(this, "手机号码输入有误!", Toast.LENGTH_SHORT).show();
			} else {
				// The keyboard is hidden before the popup is shown at the bottom of the content
				// layout.
				InputMethodManager inputManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				PasswordPopupWindow pop = new PasswordPopupWindow(this,
						mobile);
				pop.setOnDismissListener(new PopupDismissListener(this, pop));
				pop.showAtLocation((View) findViewById(R.id.layoutContent),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				// watch incoming SMS to fill in the verification code
				if (smsObserver == null) {
					// The observer gets the handler and the code input, and it watches the whole
					// SMS URI including descendant URIs.
					smsObserver = new com.velnevia.umbrella.sms.SmsCodeObserver(this,
							handler, codeInput);
					getContentResolver().registerContentObserver(
							Uri.parse("content://sms/"), true, smsObserver);
				}
			}
		} else if (view.getId() == R.id.tv_serviceitem) {
			Intent intent = new Intent(this, TermServiceActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.btn_flushverifyimage) {
		}
	}

	@Override
	protected void onDestroy() {
		// The observer is null when get-code never passed validation, so there is nothing to
		// unregister.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onStop does not touch the countdown, so a countdown still above zero resumes ticking
		// when the activity returns.
		if (countdown > 0) {
			this.startRefreshTimer();
		}
	}

	// 100: countdown tick, 201: request failed, 205: code sent
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Trace: after 205 sets countdown to 60, the first tick shows "60" and leaves 59. The tick
		// that shows "0" immediately replaces it with the label, re-enables the button and stops
		// the timer, which makes 61 ticks in all.
		case 100:
			getCodeButton.setText(countdown + "");
			if (countdown == 0) {
				getCodeButton.setText(getCodeLabel);
				getCodeButton.setEnabled(true);

				stopRefreshTimer();
			} else {
				countdown--;
			}
			break;
		case 205:
			countdown = 60;
			getCodeButton.setEnabled(false);

			startRefreshTimer();
			break;
		case 201:
			// msg.obj is cast to String and shown as the failure text.
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
