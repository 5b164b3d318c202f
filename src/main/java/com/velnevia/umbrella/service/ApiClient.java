/*
 * Client for the app's JSON-over-HTTP API, used through one lazily created instance that holds the
 * session token, the first captured cookie and the device details. Each request method builds a
 * body with createBaseRequest and adds its own keys. It then either passes the body with a
 * ResultHandler to postAsync, which starts a thread running a RequestRunnable, or calls post
 * directly and blocks. post adds the device fields, signs the body and posts it to baseUrl plus
 * the path. It returns the parsed reply only for status 200 with a sign that SignUtil.checkSign
 * accepts; otherwise it returns null and sets errorMessage.
 */
package com.velnevia.umbrella.service;

import android.text.TextUtils;
import android.util.Log;

import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.model.User;
import com.velnevia.util.DeviceInfo;
import com.velnevia.util.FormatUtil;
import com.velnevia.util.OrderedJsonObject;
import com.velnevia.util.SignUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	/**
	 * createBaseRequest puts this as the token key of every body, and post and VerifyImageTask
	 * send it as the Authorization header; nothing in this class assigns it after initialisation.
	 */
	String token = "";				// 应用token value
	/**
	 * post clears this at its start and sets it only on a path that returns null; it is one field
	 * shared by every caller and thread.
	 */
	String errorMessage;				// 错误描述
	/**
	 * Read once when the class is initialised: the umbrella.server system property overrides the
	 * built-in URL, and paths such as /login are appended to it directly.
	 */
	public static String baseUrl = System.getProperty("umbrella.server", "https://www.service-host.example/Umbrella/App");

	private static ApiClient instance;
	private String resultDefault;
	/**
	 * Fixed at construction, e.g. OS version 9 gives "Android 9"; for deviceInfo, brand and model
	 * are joined with no separator.
	 */
	private final String deviceOs;
	private final String deviceInfo;
	private String deviceImei;
	/**
	 * Holds the first Set-Cookie value that saveCookie sees; attachCookie replays it on later
	 * requests, including VerifyImageTask's.
	 */
	private String cookie;

    private ApiClient() {
    	resultDefault = "1000";
    	deviceOs = "Android " + DeviceInfo.getOsVersion();
    	deviceInfo = DeviceInfo.getBrand() + DeviceInfo.getModel();
    	deviceImei = null;
    	cookie = null;
	}

	/**
	 * The first call creates the instance and later calls return that same object, so token,
	 * cookie and IMEI are shared by all callers.
	 */
	public static ApiClient getInstance() { 
		if (instance == null) 
			instance = new ApiClient(); 
		return instance; 
	}
	
	/**
	 * The callback runs on the new thread with a Bitmap or a -1 failure; VerifyImageTask calls it
	 * without a null check, so it must not be null here.
	 */
	public void fetchVerifyImage(final Callback callback, final String mobile) {
		new Thread(new VerifyImageTask(this, mobile, callback)).start();
	}

	public void sendVerifyCode(String mobile, String verifyCode,
			final Callback callback) {

		// -2 marks a JSONException while building the body, reported on the caller's thread before
		// any thread starts; the shown handlers use -1 for replies they cannot parse.
		try {
			JSONObject body = createBaseRequest();
			body.put("mobile_phone", mobile);
			body.put("verify_code", verifyCode);
			body.put("area_code", "86");

			postAsync("/send_code", body, new VoidCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 用户登录
	public void login(String mobile, String verifyCode, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("mobile_phone", mobile);
			body.put("verify_code", verifyCode);

			postAsync("/login",	body, new LoginCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 用户自动登录
	public void refreshLogin(int userId, String token, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			// The token parameter shadows the field, so this line puts the argument, not
			// ApiClient.token.
			body.put("token", token);
			body.put("getui_token", "");

			postAsync("/refresh_login", body, new SessionCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 获取用户信息
	public void loadAccountInfo(User user) throws JSONException {
		// Runs synchronously: post blocks the calling thread for the whole HTTP exchange.
		JSONObject body = createBaseRequest();
		body.put("user_id", user.id);
		body.put("token", user.token);

		JSONObject result = post("/account_info", body);
		// Only respcode 0000 updates the user; a null reply or any other code leaves it unchanged,
		// and a reply without respcode throws JSONException to the caller.
		if (result != null && result.getString("respcode").equalsIgnoreCase("0000"))
			user.updateFrom(result.getJSONObject("data"));
	}

	// 用户注销
	public void logout(int userId, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);

			postAsync("/logout", body, new NullSuccessCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 更新个推客户端令牌
	public void updateGetuiToken(int userId, String getuiToken, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("getui_token", getuiToken);

			postAsync("/update_getui_token", body, new EmptyCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 生成环信用户令牌
	public void genEasemobToken(int userId, String mobile, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("mobile_phone", mobile);

			postAsync("/gen_easemob_token", body, new PassThroughCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 上传用户认证
	public void submitCertificate(int userId, String certNo, String certName, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("cerd_name", certName);
			body.put("cerd_no", certNo);

			postAsync("/certificate", body,	new StrictNullCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 获取租借二维码
	public void fetchRentQrcode(int userId, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);

			postAsync("/rent_qrcode", body, new QrCodeHandler(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 搜索终端
	public void searchTerminal(String userId, String keyword, Float longitude, Float latitude, int positionRange, int sort,
			final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			// When FormatUtil.isEmpty reports the keyword empty, the key is left out entirely.
			if (!FormatUtil.isEmpty(keyword)) {
				body.put("keyword", keyword);
			}
			body.put("longitude", longitude);
			body.put("latitude", latitude);
			body.put("position_range", positionRange);
			body.put("sort", sort);

			postAsync("/search_terminal", body, new TerminalListHandler(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 获取用户消息记录
	public void fetchMessageRecord(int userId, int lastMessageId, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("last_message_id", lastMessageId);

			postAsync("/message_record", body, new MessageHandler(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 获取用户余额变动记录
	public void fetchBalanceRecord(String userId, int pageNum, int pageSize,
			final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("page_num", pageNum);
			body.put("page_size", pageSize);

			postAsync("/balance_record", body, new BalanceRecordHandler(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 获取用户交易记录
	public void fetchTradeRecord(String userId, int duration, int tradeType, int pageNum, int pageSize,
			final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("duration", duration);
			body.put("trade_type", tradeType);
			body.put("page_num", pageNum);
			body.put("page_size", pageSize);

			postAsync("/trade_record", body, new TableQueryCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}
	
	// 激活购买
	public void activateBuy(int userId, Rental rental, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("um_no", rental.umNo);
			body.put("rent_id", rental.rentId);

			postAsync("/active_buy", body, new NullResultCallback(this, callback));
		} catch (JSONException e) {
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 获取最新交易
	public void fetchLatestTrade(int userId, int umId, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("token", token);
			body.put("return_id", umId);
			body.put("user_id", userId);
			
			postAsync("/lastest_trade", body, new RentalParseCallback(this, callback));
		} catch (JSONException e) {
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}
	
	// 点数充值
	public void createOrder(int userId, int type, int amount, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("type", type);
			body.put("amount", amount);

			postAsync("/create_order", body, new UserOrderParseCallback(this, userId, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 查询点数充值订单
	public void queryOrder(int userId, String orderNo, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("order_no", orderNo);

			postAsync("/query_order", body, new OrderParseCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	// 退还押金
	public void returnDeposit(int userId, final Callback callback) {
		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);

			postAsync("/return_deposit", body, new DatalessCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure(-2, "JSON解析错误");
			}
		}
	}

	/**
	 * Builds a URL instead of sending a request, with no token, signature or device fields; values
	 * go in as given, e.g. userId 7 and orderNo A1 give baseUrl +
	 * "/fftpay_request2?user_id=7&order_no=A1".
	 */
	public String buildFftpayUrl(int userId, String orderNo) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(baseUrl);
		stringBuilder.append("/fftpay_request2?user_id=").append(userId);
		stringBuilder.append("&order_no=").append(orderNo);
		
		return stringBuilder.toString();
	}
	
	// 获取微信点数充值订单签名信息
	public String getWxpayOrderInfo(int userId, String orderNo) {
		// Blocks for the HTTP exchange and returns orderinfo. It returns "" when post gives null,
		// when respcode is not 0000, or when a key read here is missing. The caught JSONException
		// covers the missing keys.
		String result = "";

		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("order_no", orderNo);

			JSONObject response = post("/wxpay_request", body);
			if (response != null) {
				if (isResponseOk(response))
					result = response.getString("orderinfo");
				else
					Log.i("Umbrella", "getWxpayOrderInfo failed " + response.getString("respdesc"));
			} else {
				Log.i("Umbrella", "getWxpayOrderInfo failed 服务器错误");				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 获取支付宝点数充值订单签名信息
	public String getAlipayOrderInfo(int userId, String orderNo) {
		String result = "";

		try {
			JSONObject body = createBaseRequest();
			body.put("user_id", userId);
			body.put("order_no", orderNo);

			JSONObject response = post("/alipay_request", body);
			if (response != null) {
				if (isResponseOk(response))
					result = response.getString("orderinfo");
				else
					Log.i("Umbrella", "getAlipayOrderInfo failed " + response.getString("respdesc"));
			} else {
				Log.i("Umbrella", "getAlipayOrderInfo failed 服务器错误");				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Every body, including VerifyImageTask's, starts here with the current token field; callers
	 * put their own keys afterwards.
	 */
	final JSONObject createBaseRequest() throws JSONException {
		JSONObject result = new OrderedJsonObject();
		result.put("token", token);

		return result;
	}

	/**
	 * Both callers, post and VerifyImageTask, reach this only after every other key is in the
	 * body.
	 */
	void signRequest(JSONObject request) {
		SignUtil.addSign(request);
	}

	/**
	 * A missing respcode makes getString throw; that is caught and read as false, so only an exact
	 * 0000 gives true.
	 */
	private boolean isResponseOk(JSONObject response) {
		boolean result = false;

		try {
			result = TextUtils.equals(response.getString("respcode"), "0000");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null handler means nothing is sent. Otherwise each call starts its own thread, with no
	 * pooling or limit on concurrent requests.
	 */
	private void postAsync(final String method, final JSONObject body, final ResultHandler handler) {
		if (handler != null) {
			new Thread(new RequestRunnable(this, method, body, handler)).start();
		}
	}
	
	public void setDeviceImei(String value) {
		deviceImei = value; 
	}
	
	JSONObject post(String method, JSONObject body)
    {
		JSONObject result = null;
		
        errorMessage = null;
        // Each call gets a new client, and the finally block shuts its connection manager down
        // whether the request succeeded or not.
        HttpClient httpClient = new  DefaultHttpClient();
        try {
        	// The device fields go in before signRequest, so they are in the body SignUtil.addSign
        	// receives; device_imei is null until setDeviceImei is called.
        	body.put("device_os", deviceOs);
        	body.put("device_info", deviceInfo);
        	body.put("device_imei", deviceImei);
        	signRequest(body);

			String uri = baseUrl + method;
			HttpPost httpPost = new HttpPost(uri);
			attachCookie(httpPost);
            httpPost.addHeader("Authorization", token != null ? token : "");
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("User-Agent", "imgfornote");

			Log.i("", "uri:" + uri);

			// set json entity
			StringEntity entity = new StringEntity(body.toString(), HTTP.UTF_8);
			httpPost.setEntity(entity);
			
			// post
			HttpResponse httpResponse = httpClient.execute(httpPost);
        	// Any other status, including other 2xx codes, gives 服务器错误 without the body being
        	// read.
        	if (httpResponse.getStatusLine().getStatusCode() == 200) {
        		// The cookie is saved before the body is checked, so even a reply that fails
        		// parsing or the signature check can set it.
        		saveCookie(httpResponse);

        		String content = EntityUtils.toString(httpResponse.getEntity());

                // A non-JSON body or one without a sign key throws here, and the generic catch
                // turns that into e.toString(); checkSign gets the raw text, not the parsed
                // object.
                JSONObject json = new JSONObject(content);
                // 校验通过后才返回已解析的响应
                boolean checkResult = SignUtil.checkSign(content, json.getString("sign"));
                if (!checkResult) {
                	Log.i("", "数据包校验错误");
                	errorMessage = "数据包校验错误";
                } else {
                	result = json;
                }
        	} else {
        		errorMessage = "服务器错误";
			}
        } catch (ClientProtocolException e) {
            // This catch must come before the IOException catch because ClientProtocolException is
            // a subclass of IOException.
            errorMessage = "网络错误";
        } catch (IOException e) {
            errorMessage = "服务器错误";
        } catch (Exception e) {
			errorMessage = e.toString();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

        return result;
    }

    /**
     * Sets, rather than adds, the Cookie header, and only once a cookie has been saved.
     */
    void attachCookie(HttpPost httpPost){
        if (!TextUtils.isEmpty(cookie)) {
            httpPost.setHeader("Cookie", cookie);
        }
    }

    /**
     * Keeps only the first Set-Cookie header of the first response that carries one; later values
     * are ignored while one is held.
     */
    void saveCookie(HttpResponse response){
        if (cookie == null) {
            Header cookieHeader = response.getFirstHeader("Set-Cookie");
            if (cookieHeader != null) {
                String tCookie = cookieHeader.getValue();
                if (TextUtils.isEmpty(cookie))
                    cookie = tCookie;
            }
        }
   }
    
    /**
     * A concrete class with empty defaults, so callers override only the outcomes they need;
     * depending on the handler, success comes through onSuccess or onSuccessWithData.
     */
    public static class Callback {
		public void onSuccess(Object result){}
		public void onSuccessWithData(Object result, Object extra){}
		public void onFailure(int errCode, String msg){}
	}

	/**
	 * This is an inner, non-static class, so each subclass constructor must supply the enclosing
	 * client, as the handlers do with apiClient.super().
	 */
	public abstract class ResultHandler {
		public abstract void onFailure(int errCode, String msg);
		public abstract void onSuccess(Object data, Object reply);
	}
}
