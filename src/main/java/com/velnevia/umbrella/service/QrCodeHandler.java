/*
 * Result handler for fetchRentQrcode; it ignores data and forwards request failures with their
 * original code and message.
 */
package com.velnevia.umbrella.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers the qr_code string from reply. A missing key is reported as failure -1.
 */
class QrCodeHandler extends ApiClient.ResultHandler {
	final ApiClient apiClient;
	final ApiClient.Callback callback;

	QrCodeHandler(ApiClient apiClient, ApiClient.Callback callback) {
		apiClient.super();
		this.apiClient = apiClient;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data, Object reply) {
		JSONObject json = (JSONObject) reply;

		try {
			// With a null callback getString is never evaluated, so a reply lacking qr_code then
			// goes unnoticed.
			if (this.callback != null)
				this.callback.onSuccess(json.getString("qr_code"));
		} catch (JSONException e) {
			e.printStackTrace();
			if (this.callback != null) {
				this.callback.onFailure(-1, "JSON解析错误");
			}
		}
	}

	@Override
	public void onFailure(int errCode, String msg) {
		if (this.callback != null)
			this.callback.onFailure(errCode, msg);
	}
}
