/*
 * Receives the WeChat pay result broadcast that PaymentActivity registers for and forwards it as a
 * handler message: 1007 on success, 1008 with the error code and errStr otherwise. Broadcasts of
 * any other type are ignored.
 */
package com.velnevia.umbrella;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

class WxPayResultReceiver extends BroadcastReceiver {
	final PaymentActivity activity;
	
	WxPayResultReceiver(PaymentActivity p) {
		activity = p;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		int msgType = intent.getIntExtra("type", 0);
		if (msgType == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A missing errCode defaults to 0, the value of ERR_OK, and is handled as success.
			int errCode = intent.getIntExtra("errCode", 0);
			switch (errCode) {
				case BaseResp.ErrCode.ERR_OK:
					activity.handler.sendEmptyMessage(1007);
					break;
					
				default:
					Message msg = activity.handler.obtainMessage(1008);
					msg.arg1 = errCode;
					msg.obj = intent
							.getStringArrayExtra("errStr");
					msg.sendToTarget();
					break;
			}
		}
	}
}
