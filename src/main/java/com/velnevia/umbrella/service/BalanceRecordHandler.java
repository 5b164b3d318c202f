/*
 * Turns a balance-record reply into a list of TradeRecord objects, parsed in order from the table
 * array. It passes the list to onSuccessWithData with a PageInfo read from the same object. A
 * missing table or any unparseable entry drops the whole list and reports -1; request failures
 * pass through unchanged.
 */
package com.velnevia.umbrella.service;

import java.util.ArrayList;
import java.util.List;

import com.velnevia.umbrella.model.PageInfo;
import com.velnevia.umbrella.model.TradeRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceRecordHandler extends ApiClient.ResultHandler {
	final ApiClient apiClient;
	final ApiClient.Callback callback;

	BalanceRecordHandler(ApiClient apiClient, ApiClient.Callback callback) {
		apiClient.super();
		this.apiClient = apiClient;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data, Object reply) {
		// Reads data, not reply, unlike MessageHandler and QrCodeHandler.
		JSONObject jsonObject = (JSONObject) data;
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("table");
			List<TradeRecord> tradeRecords = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				TradeRecord goodsRecord = TradeRecord.fromJson(jsonArray
						.getJSONObject(i));
				tradeRecords.add(goodsRecord);
			}

			if (this.callback != null) {
				PageInfo pageInfo = PageInfo.fromJson(jsonObject);
				this.callback.onSuccessWithData(tradeRecords, pageInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (this.callback != null)
				this.callback.onFailure(-1, "JSON解析错误");
		}
	}

	@Override
	public void onFailure(int errCode, String msg) {
		if (this.callback != null)
			this.callback.onFailure(errCode, msg);
	}
}
