/*
 * Parses a message-record reply, read from reply rather than data, into MessageInfo objects and
 * hands them to onSuccessWithData together with last_message_id; request failures are forwarded
 * unchanged.
 */
package com.velnevia.umbrella.service;

import java.util.ArrayList;
import java.util.List;

import com.velnevia.umbrella.model.MessageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends ApiClient.ResultHandler {
	final ApiClient apiClient;
	final ApiClient.Callback callback;

	MessageHandler(ApiClient apiClient, ApiClient.Callback callback) {
		apiClient.super();
		this.apiClient = apiClient;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object data, Object reply) {
		JSONObject jsonObject = (JSONObject) reply;
		List<MessageInfo> table = null;
		int lastMessageId = 0;

		try {
			lastMessageId = jsonObject.getInt("last_message_id");
			JSONArray jsonArray = jsonObject.getJSONArray("table");
			table = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				MessageInfo messageInfo = MessageInfo.fromJson(jsonArray
						.getJSONObject(i));
				table.add(messageInfo);
			}
		} catch (JSONException e) {
			// Parse errors still end in success. A missing last_message_id gives a null list and
			// 0, and a missing table gives a null list with the real id. A bad entry gives the
			// entries before it.
			e.printStackTrace();
		}

		if (this.callback != null)
			this.callback.onSuccessWithData(table, lastMessageId);
	}

	@Override
	public void onFailure(int errCode, String msg) {
		if (this.callback != null)
			this.callback.onFailure(errCode, msg);
	}
}
