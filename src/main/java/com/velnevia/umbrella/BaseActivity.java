/*
 * Base class for the app's screens: it registers each screen with the application and owns a
 * Handler that routes posted messages to handleMessage. It can also run a one-second timer whose
 * ticks arrive as message 100. Subclasses override handleMessage and call initViews once their
 * layout is set.
 */
package com.velnevia.umbrella;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Created in onCreate, so showToast and sendHandlerMessage work only after onCreate has run.
	 */
	protected Handler handler;
	protected TextView titleView;
	protected ImageView menuButton;
	
	Timer timer = null;
	private TimerTask refreshTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and any subclass layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		UmApplication app = (UmApplication)getApplication();
		// Added here and removed in finish or destroy, so the application's list tracks open screens.
		app.addActivity(this);
		handler = new BaseHandler(this);
	}
	
	@Override
	public void finish() {
		// The timer is stopped both here and in onDestroy, which covers screens the system
		// destroys without finish being called.
		stopRefreshTimer();
		UmApplication app = (UmApplication)getApplication();
		app.removeActivity(this);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		stopRefreshTimer();
		((UmApplication)getApplication()).removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * The base version handles only message 101, which shows msg.obj as a toast; subclasses
	 * override this for their own codes.
	 */
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			Toast.makeText(this, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	protected void goBack() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			goBack();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void initViews() {
		// init title view.
		titleView = findViewById(R.id.tv_header_title);
		
		// init menu button.
		menuButton = findViewById(R.id.btn_menu);
	}
	
	protected void startRefreshTimer() {
		// Any running timer is cancelled first, so repeated calls keep a single schedule.
		stopRefreshTimer();
		refreshTask = new RefreshTask(this);
		timer = new Timer();
		timer.schedule(refreshTask, 0, 1000);
	}
	
	protected void stopRefreshTimer() {
		if (timer != null) timer.cancel();
	}
	
	protected void showToast(String message) {
		Message msg = handler.obtainMessage(101);
		msg.obj = message;
		msg.sendToTarget();
	}
	
	/**
	 * Error callbacks call this to pass the error code in arg1 and the message text in obj.
	 */
	protected void sendHandlerMessage(int what, int arg1, String obj) {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg1;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * Returns true only for code 5000, after closing this screen, opening login and finishing
	 * other screens; any other code just toasts the message and returns false.
	 */
	protected boolean handleErrorCode(int errorCode, String message) {
		boolean toIndex = false;
		if (errorCode == 5000) {
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			Toast.makeText(this, "当前帐号哦已在其他终端登录，请重新登录！", Toast.LENGTH_SHORT).show();
			UmApplication application = (UmApplication)getApplication();
			application.finishOtherActivities("Activity");
			toIndex = true;
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		return toIndex;
	}
}
