/*
 * Activity that the WeChat SDK opens with a pay result. onCreate hands the launching intent to the
 * SDK, which then calls onReq or onResp on this object. onResp rebroadcasts the result and
 * finishes the activity right away.
 */
package com.velnevia.umbrella.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's SDK hands pay results here; they are passed on as the "com.velnevia.umbrella.wxpay"
 * broadcast that WxPayResultReceiver reads (type, errCode, errStr).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("com.velnevia.umbrella.wxpay");
		intent.putExtra("type", resp.getType());
		intent.putExtra("errCode", resp.errCode);
		// errStr is sent as a one-element string array, so a receiver must read it with
		// getStringArrayExtra.
		intent.putExtra("errStr", new String[] { resp.errStr });
		sendBroadcast(intent);
		finish();
	}
}
