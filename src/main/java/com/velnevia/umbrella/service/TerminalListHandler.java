package com.velnevia.umbrella.service;

import java.util.ArrayList;
import java.util.List;

import com.velnevia.umbrella.model.Terminal;

import org.json.JSONArray;
import org.json.JSONException;

class TerminalListHandler extends ApiClient.ResultHandler {
	final ApiClient apiClient;
	final ApiClient.Callback callback;

	TerminalListHandler(ApiClient apiClient, ApiClient.Callback callback) {
		apiClient.super();
		this.apiClient = apiClient;
		this.callback = callback;
	}

	/**
	 * Each entry of the data array becomes a Terminal. Entries that fail to parse are skipped, so
	 * an empty or unparseable array gives an empty list, still reported as success.
	 */
	@Override
	public void onSuccess(Object data, Object reply) {
		JSONArray jsonArray = (JSONArray) data;
		List<Terminal> terminals = new ArrayList<Terminal>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Terminal terminal = Terminal.fromJson(jsonArray.getJSONObject(i));
				terminals.add(terminal);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (this.callback != null)
			this.callback.onSuccess(terminals);
	}

	@Override
	public void onFailure(int errCode, String msg) {
		if (this.callback != null)
			this.callback.onFailure(errCode, msg);
	}
}
