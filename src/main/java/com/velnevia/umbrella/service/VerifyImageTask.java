/*
 * Fetches a verification image for a phone number on whichever thread runs it and delivers it as a
 * Bitmap. The body is built through the client's createBaseRequest and signRequest but without the
 * device fields post adds. The request reuses the client's cookie and token headers, and the reply
 * is read as image bytes with no signature or respcode check. Transport errors and non-200
 * statuses both end in onFailure(-1, "").
 */
package com.velnevia.umbrella.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyImageTask implements Runnable {
	final ApiClient apiClient;
	final String mobile;
	final ApiClient.Callback callback;

	VerifyImageTask(ApiClient apiClient, String mobile, ApiClient.Callback callback) {
		this.apiClient = apiClient;
		this.mobile = mobile;
		this.callback = callback;
	}

	@Override
	public void run() {
		StringEntity entity = null;

		// If building or encoding the body fails, entity stays null and the POST is sent with no
		// body.
		try {
			JSONObject body = apiClient.createBaseRequest();
			body.put("mobile_phone", mobile);
			apiClient.signRequest(body);

			entity = new StringEntity(body.toString(), HTTP.UTF_8);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}

		HttpClient httpClient = new DefaultHttpClient();
		String uri = ApiClient.baseUrl + "/get_verifyimg";
		HttpPost httpPost = new HttpPost(uri);
		apiClient.attachCookie(httpPost);
		httpPost.addHeader("Authorization", (apiClient.token != null) ? apiClient.token : "");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");

		// set json entity
		if (entity != null)
			httpPost.setEntity(entity);

		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				apiClient.saveCookie(httpResponse);

				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				// decodeStream returns null for data it cannot decode, and that null still goes to
				// onSuccess; reading happens inside the try, before finally shuts the connection
				// manager down.
				Bitmap bitmap = BitmapFactory.decodeStream(is);

				this.callback.onSuccess(bitmap);
				return;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			this.callback.onFailure(-1, "");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			this.callback.onFailure(-1, "");
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// Reached only for a non-200 status, after finally has already run.
		this.callback.onFailure(-1, "");
	}
}
