package com.velnevia.umbrella;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Applies network outcomes to the password popup on this handler's thread. Message 3 shows the
 * fetched bitmap; 5 confirms the sent SMS code, sets result to -1 and closes the popup; 2 and 4
 * toast msg.obj.
 */
class PopupHandler extends Handler {
	
	final PasswordPopupWindow popup;
	
	PopupHandler(PasswordPopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			popup.verifyImageView.setImageBitmap((Bitmap)msg.obj);
			break;
		case 5:
			Toast.makeText(popup.activity, "短信验证码已发送", Toast.LENGTH_SHORT).show();
			popup.result = -1;
			popup.dismiss();
			break;
		case 2:
		case 4:
			Toast.makeText(popup.activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
