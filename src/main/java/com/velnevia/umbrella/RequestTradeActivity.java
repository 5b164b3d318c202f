/*
 * Shows a borrowing QR code at full screen brightness and counts down until a new one is fetched.
 * The code comes from the "qrcode_string" extra or, without it, from ApiClient.fetchRentQrcode,
 * whose RequestTradeCallback result arrives in handleMessage as what 402 with the content or 401
 * with an error code in arg1. Both paths go through createQrCode, which writes an image file and
 * shows it. Messages with what 100, after startRefreshTimer, advance the countdown.
 */
package com.velnevia.umbrella;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.util.QrCodeUtil;
import com.velnevia.util.StorageUtil;

import java.io.File;

public class RequestTradeActivity extends BaseActivity {
	ImageView qrCodeView;
	TextView timeView;
	
	/**
	 * Number of what-100 ticks a code stays shown before it is requested again.
	 */
	private final int countdownLimit = 180;
	private int elapsedSeconds;

	public RequestTradeActivity() {
		elapsedSeconds = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requesttrade);

		initViews();
		titleView.setText(R.string.borrow_title);

		qrCodeView = findViewById(R.id.iv_qrcode);
		timeView = findViewById(R.id.tv_request_time);

		Intent intent = getIntent();

		setScreenBrightness(1.0f);
		
		String qrCodeString = intent.getStringExtra("qrcode_string");
		if (qrCodeString != null) {
			createQrCode(qrCodeString);
		} else {
			loadQrCode();
		}
		
		startRefreshTimer();
	}
	
	private void setScreenBrightness(float brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = brightness;
		window.setAttributes(layoutParams);
	}

	@Override
	protected void onDestroy() {
		// -1 hands brightness back to the system setting, undoing the full brightness set in
		// onCreate.
		setScreenBrightness(-1.0f);
		
		super.onDestroy();
	}

	public void loadQrCode() {
		UmApplication application = (UmApplication) this.getApplication();
		User user = application.getAppUser();

		// The user id from UmApplication names the borrower; the answer comes back to
		// handleMessage through RequestTradeCallback.
		ApiClient.getInstance().fetchRentQrcode(user.id, new RequestTradeCallback(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 401: {
			handleErrorCode(msg.arg1, "获取租伞二维码失败");
			break;
		}
		case 402: {
			String content = (String) msg.obj;
			createQrCode(content);
			break;
		}
		case 100: {
			// Tick 180 shows 0; tick 181 resets the count, requests a new code and shows 180
			// again.
			elapsedSeconds++;

			// reload the QR code once the countdown has run out
			if (elapsedSeconds > countdownLimit) {
				elapsedSeconds = 0;
				loadQrCode();
			}

			timeView.setText(countdownLimit - elapsedSeconds + "");
			break;
		}
		default:
			break;
		}
	}

	private void createQrCode(String content) {
		// Every call writes to the same qr_code.jpg path, and the view shows the bitmap decoded
		// back from that file rather than one kept in memory.
		String path = StorageUtil.getStoragePath(this) + File.separator + "qr_code.jpg";
		Bitmap logoBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.um_qr_icon);
		QrCodeUtil.createQrCodeFile(content, 800, 800, logoBmp, path);

		Bitmap bmp = BitmapFactory.decodeFile(path);
		qrCodeView.setImageBitmap(bmp);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
