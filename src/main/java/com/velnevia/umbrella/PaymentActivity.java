/*
 * Pays for the order passed in the "order" intent extra by one of three methods and routes every
 * outcome through handler messages into handleMessage. Alipay and WeChat info are fetched on
 * background threads that post 1001 or 1009. The WeChat app's result arrives as a broadcast mapped
 * to 1007 or 1008, and the Fftpay screen returns through onActivityResult. Both are confirmed by
 * queryPayResult, whose OrderCallback posts 1006 or 1005, and a confirmed payment or an Alipay
 * success refreshes the account.
 */
package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevia.umbrella.model.Order;
import com.velnevia.util.alipay.PayResult;
import com.velnevia.widget.DialogHelper;
import com.velnevia.umbrella.service.ApiClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
	/**
	 * Index into payButtons and the value pay() switches on: 0 is the rb_fufeitong button (FFT), 1
	 * WeChat, 2 Alipay.
	 */
	protected int payMethod;
	/**
	 * Created on the first WeChat payment and reused for later ones.
	 */
	private IWXAPI wxApi = null;

	private int payButtonCount = 3;
	private RadioButton[] payButtons;
	protected Order order;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// get the order from calling activity.
		this.order = (Order) this.getIntent().getSerializableExtra("order");

		// Starts on WeChat until initPayMethods applies it or a click changes it.
		payMethod = 1;

		/*
		 * WX pay callback
		 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velnevia.umbrella.wxpay");
		// Registered here and unregistered in onDestroy, so WeChat results are only received while
		// this activity exists. The receiver field is set by its initializer before onCreate runs.
		registerReceiver(payResultReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
	
	/**
	 * Must run after the content view holding the three radio buttons is set, or findViewById
	 * returns null and selectPayMethod throws.
	 */
	protected void initPayMethods() {
		payButtons = new RadioButton[payButtonCount];
		payButtons[0] = findViewById(R.id.rb_fufeitong);
		payButtons[1] = findViewById(R.id.rb_wechatpay);
		payButtons[2] = findViewById(R.id.rb_alipay);
		
		selectPayMethod(payMethod);
	}
	
	private void selectPayMethod(int method) {
		for(int i=0; i<payButtonCount; i++)
			payButtons[i].setChecked(false);
		
		// A method of 3 or more leaves every button unchecked but is still stored, and pay() then
		// does nothing for it.
		if (method < payButtonCount)
			payButtons[method].setChecked(true);
		
		payMethod = method;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_wechatpay:
				selectPayMethod(1);
				break;
	
			case R.id.rb_alipay:
				selectPayMethod(2);
				break;
	
			case R.id.rb_fufeitong:
				selectPayMethod(0);
				break;
	
			case R.id.btn_checkout_confirm:
				pay();
				break;
			
			default:
				super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001: // alipay
			@SuppressWarnings("unchecked")
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			payResult.parseResult();
			// Only a result status of "9000" counts as success and refreshes the account; any
			// other status finishes the screen.
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) //支付成功
			{
				this.refreshAccount();
			} else {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				finishWithFailure();
			}
			break;
			
		case 1003: // alipay info invalid
			Toast.makeText(this, "支付失败，请重新生成订单进行支付!", Toast.LENGTH_SHORT)
					.show();
			break;
			
		case 1004: // open fft pay website
			openFftpay();
			break;
			
		case 1005: // fft pay failed
			// Finishes only when handleErrorCode returns false for the code in arg1; a non-paid
			// order status arrives here with arg1 0.
			if (!handleErrorCode(msg.arg1, "")) {
				finishWithFailure();
			}
			break;
			
		case 1006: // fft pay success
			// refresh the account to update the balance/user info
			this.refreshAccount();
			
			break;
		case 1007: // wxpay success
			// confirm the order status with the server before updating
			this.queryPayResult();
			break;
			
		case 1008: // wxpay failed
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			this.finishWithFailure();
			break;
			
		case 1009: // 微信支付信息
			// A null fetch result is dropped, so no WeChat request is sent.
			if (msg.obj!=null) {
				this.sendWechatRequest((String)(msg.obj));
			}
			break;
		case 1010: { // 支付成功后更新用户信息
			AlertDialog dlg = DialogHelper.createDialog(this, R.layout.dialog_notify);
			TextView tvTitle = dlg.findViewById(R.id.tv_title);
			TextView tvDetail = dlg.findViewById(R.id.tv_detail);
			tvTitle.setText("");
			tvDetail.setText("");
			dlg.show();
			
			View btnClose = dlg.findViewById(R.id.btn_ok);
			// The OK button finishes the screen with RESULT_OK before dismissing.
			btnClose.setOnClickListener(new FinishDialogListener(this, dlg));
		}
			break;
		case 1011:
			this.showResultDialog((String)(msg.obj));
			break;
		}
	}

	/**
	 * Alipay and WeChat start background threads; the FFT path posts 1004 so openFftpay runs from
	 * handleMessage.
	 */
	protected void pay() {
		switch (payMethod) {
		case 2: // alipay
			payAlipay();
			break;
		case 1: // wechatpay
			payWechat();
			break;
		case 0: // FFT
			handler.sendEmptyMessage(1004);
			break;
		default:
			break;
		}
	}
	
	private void showResultDialog(String msg) {
		AlertDialog dlg = DialogHelper.createDialog(this, R.layout.dialog_notify);
		TextView tvTitle = dlg.findViewById(R.id.tv_title);
		TextView tvDetail = dlg.findViewById(R.id.tv_detail);
		tvTitle.setText(msg);
		tvDetail.setText("");
		dlg.show();
		
		View btnClose = dlg.findViewById(R.id.btn_ok);
		// Dismiss only, so the screen stays open after a 1011 message.
		btnClose.setOnClickListener(new DismissDialogListener(this, dlg));
	}

	private void openFftpay() {
		// The progress dialog covers only the synchronous URL build and is dismissed right after
		// the activity starts.
		Dialog dlgProc = DialogHelper.createProgressDialog(this, "");
		dlgProc.show();
		String url = ApiClient.getInstance().buildFftpayUrl(this.order.id, this.order.orderNo);
		Log.i("umbrella", "" + url);
		Intent intent = new Intent(this, FftpayActivity.class);
		intent.putExtra("url", url);
		// Request code 10 makes onActivityResult query the order when the Fftpay screen returns.
		startActivityForResult(intent, 10);
		dlgProc.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// after fftpay
		if (requestCode == 10) {
			// Queries the order whatever resultCode came back; the server's order status decides
			// the outcome.
			this.queryPayResult();
		}
		
		if (requestCode == 11) {
			// Request code 11 finishes with RESULT_OK.
			this.finishWithSuccess();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void queryPayResult() {
		ApiClient.getInstance().queryOrder(this.order.id, this.order.orderNo, new OrderCallback(this));
	}

	private void payAlipay() {
		Thread thread = new Thread(new AlipayRunnable(this));
		thread.start();
	}

	private void payWechat() {
		if (null == wxApi) {
			// Created before the info thread starts, so wxApi is set by the time message 1009
			// calls sendWechatRequest.
			wxApi = WXAPIFactory.createWXAPI(this, "");
			wxApi.registerApp("");
		}

		Thread thread = new Thread(new WechatPayInfoRunnable(this));
		thread.start();
	}

	private void sendWechatRequest(String info) {
		PayReq payReq = new PayReq();
		try {
			// Every field is read with getString, so bad JSON or any missing key throws and is
			// reported as 1003 without sending a request.
			JSONObject jsObj = new JSONObject(info);
			payReq.appId = jsObj.getString("appid");
			payReq.partnerId = jsObj.getString("partnerid");
			payReq.prepayId = jsObj.getString("prepayid");
			payReq.packageValue = jsObj.getString("package");
			payReq.nonceStr = jsObj.getString("noncestr");
			payReq.timeStamp = jsObj.getString("timestamp");
			payReq.sign = jsObj.getString("sign");
			wxApi.sendReq(payReq);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1003);
		}
	}

	private void refreshAccount() {
		Thread t = new Thread(new AccountRefreshRunnable(this));
		t.start();
	}

	/*
	 * WX pay callback
	 */
	private BroadcastReceiver payResultReceiver = new WxPayResultReceiver(this);

	protected void finishWithSuccess() {
		// Lets the caller see RESULT_OK; finishWithFailure sets no result, which Android reports
		// as RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}

	protected void finishWithFailure() {
		finish();
	}
}
