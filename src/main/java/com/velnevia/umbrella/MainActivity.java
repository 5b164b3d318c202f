/*
 * Home map screen that switches between an idle view with a borrow button and a renting view
 * showing elapsed time and fee. onCreate either forwards to the welcome screen, or, when started
 * with showMain, builds the map, picks the first state from the user's umbrella status, starts the
 * push client and registers one receiver for download-complete and logout broadcasts. Messages
 * posted to the handler given to the application arrive in handleMessage: 301 carries the current
 * Rental and drives the state switch, 100 advances the rent clock, 305 carries push JSON.
 * rentOrder, elapsedSeconds and borrowState are shared by these paths.
 */
package com.velnevia.umbrella;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.velnevia.umbrella.service.UmIntentService;
import com.velnevia.umbrella.service.UmPushService;
import com.velnevia.umbrella.service.ApiClient;
import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.model.User;
import com.velnevia.util.DeviceInfo;
import com.velnevia.util.UpdateManager;
import com.velnevia.widget.DialogHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面Activity类，也就是首页的地图界面
 */
public class MainActivity extends UmbrellaMapActivity {
	private final String TAG = "MainActivity";

	/**
	 * Request codes for startActivityForResult; onActivityResult only tests REQUEST_CERTIFICATION
	 * and re-queries rent status for every result.
	 */
	private final int REQUEST_LOGIN = 100;
	private final int REQUEST_MENU = 101;
	final int REQUEST_CERTIFICATION = 102;

	/**
	 * Values of borrowState; it starts at STATE_NONE, so the first call to showIdleState or
	 * showRentingState always applies its layout change.
	 */
	private final int STATE_NONE = 0;
	private final int STATE_IDLE = 1;
	private final int STATE_RENTING = 2;

	/**
	 * Values of the "type" field in push JSON, matched by handlePush.
	 */
	private final String TYPE_RENT = "rent";
	private final String TYPE_RETURN = "return";
	private final String TYPE_RETURN24 = "return24";
	private final String TYPE_BEBUY = "bebuy";
	private final String TYPE_RAIN = "rain";
	private final String TYPE_RENT_REVERSE = "rent_reverse";
	private final String TYPE_MESSAGE = "message";
	int borrowState = STATE_NONE;
	// 全局变量
	BroadcastReceiver logoutReceiver = new DownloadReceiver(this);
	UpdateManager updateManager;

	/**
	 * Open rental taken from message 301; null means no umbrella is out and makes updateRentTime
	 * return at once.
	 */
	Rental rentOrder;
	// 控件
	private TextView rentTimeView;
	private TextView rentFeeView;
	private LinearLayout borrowButtonLayout;// 借阵按钮
	private LinearLayout borrowLayout;// 借阵信息



	private long refreshIntervalMs = 2000;
	private long lastRefreshTime = 0;

	private final int MAX_RETRY = 2;
	private final int MIN_RETRY = 1;

	/**
	 * 60, 3600 and 86400 seconds, used by tickRentTime to split elapsed seconds into day, hour,
	 * minute and second.
	 */
	private final int SECONDS_PER_MINUTE = 60;
	private final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
	private final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

	/**
	 * Seconds since rentOrder.rentTime, seeded by updateRentTime and increased by one on each
	 * message 100.
	 */
	private int elapsedSeconds;
	int rentDays = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = ((UmApplication)getApplication()).getAppUser();
		// With no extras, showMain is false and showWelcome is true, so the welcome screen opens
		// and this activity finishes.
		boolean showMain = getIntent().getBooleanExtra("showMain", false);
		boolean showWelcome = getIntent().getBooleanExtra("showWelcome", true);
		if(!showMain && showWelcome) {
			// 第一次显示引导页
			ApiClient.getInstance().setDeviceImei(DeviceInfo.getDeviceId(this));
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			return;
		}
		// When both extras are false, only activity_main is shown and none of the map, rent or
		// push setup runs, so borrowLayout stays null.
		if(showMain) {
			setContentView(R.layout.activity_map);
			initRentViews();
			// Status 0 shows the idle view without a network call; any other value asks the server
			// and waits for message 301.
			if(user.umbrellaStatus == 0) {
				showIdleState();
			}
			else {
				queryRentStatus();
			}
			PushManager.getInstance().initialize(this.getApplicationContext(), UmPushService.class);
			PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), UmIntentService.class);
			// The token is sent only when the push client id is known and differs, ignoring case,
			// from the stored getuiToken, so an unchanged id makes no request.
			String clientId = PushManager.getInstance().getClientid(this);
			if(clientId != null) {
				if(user.getuiToken == null || user.getuiToken.compareToIgnoreCase(clientId) != 0) {
					ApiClient.getInstance().updateGetuiToken(user.id, clientId, null);
				}
			}
			Log.i("", "clientID=" + clientId);

			// One receiver gets both the download manager's completion broadcast and the app's
			// logout action.
			IntentFilter logoutFilter = new IntentFilter();
			logoutFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			logoutFilter.addAction("com.velnevia.Umbrella.logout");
			registerReceiver(logoutReceiver, logoutFilter);
		}
		else {
			setContentView(R.layout.activity_main);
		}
		// The update check runs on both layouts.
		updateManager = new UpdateManager(this);
		checkUpdate(true);

		// 接收推送消息
		((UmApplication) getApplication()).setHandler(handler);
	}



	/**
	 * Must run after setContentView(activity_map); before it, the lookups return null.
	 */
	void initRentViews() {
		borrowButtonLayout = findViewById(R.id.btn_main_borrow);
		borrowLayout = findViewById(R.id.borrow_layout);

		rentTimeView = findViewById(R.id.rent_time_tv);
		rentFeeView = findViewById(R.id.rent_tv);

		initMap();
	}

	/**
	 * 退出登录
	 */
	final void logout() {
		ApiClient.getInstance().logout(user.id, new LogoutCallback(this));
	}

	/**
	 * A plain thread keeps the update check off the main thread; handleMessage case 302 is where
	 * the update dialog is shown.
	 */
	private void checkUpdate(boolean isAuto) {
		Thread thread = new Thread(new CheckTask(this, isAuto));
		thread.start();
	}

	@Override
	protected void onResume() {
		// 更新租借时间
		updateRentTime();
		PushManager.getInstance().initialize(this.getApplicationContext(), UmPushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), UmIntentService.class);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(logoutReceiver != null) {
			try {
				unregisterReceiver(logoutReceiver);
			}
			catch(IllegalArgumentException e) {

			}
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// finish() removes this screen, so the login screen replaces it rather than returning
			// a result to it.
			case R.id.btn_main_login:
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
				finish();
				break;
			case R.id.btn_main_menu:
				// Profile and message screens reuse REQUEST_LOGIN; their return only re-queries
				// rent status.
				startActivityForResult(new Intent(this, ProfileActivity.class), REQUEST_LOGIN);
				break;
			case R.id.btn_main_message:
				startActivityForResult(new Intent(this, MessageActivity.class), REQUEST_LOGIN);
				break;
			case R.id.return_btn:
				showReturnDialog();
				break;
			case R.id.btn_refresh:
				onMapMoveFinished();
				break;
			case R.id.btn_location:
				recenterOnLocation();
				break;
			case R.id.btn_main_borrow:
				startBorrow();
				break;
			case R.id.btn_busy_buy:
				showBusyBuyDialog();
				break;
		}
	}


	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
			case 100:
				tickRentTime();
				break;
			case 302:
				if(updateManager != null) {
					updateManager.showUpdateDialog();
				}
				break;
			// A null Rental switches to idle; otherwise the renting view is shown and the elapsed
			// time is recomputed from the new order.
			case 301:
				rentOrder = (Rental) msg.obj;
				if (rentOrder == null) {
					showIdleState();
				} else {
					showRentingState();
					updateRentTime();
				}
				break;
			case 303:
				// Error code 1006 opens certification, 1004 goes on to payDeposit, and any other
				// code goes to handleErrorCode with obj as its text.
				if(msg.arg1 == 1006) {
					// 提示用户先完成免押认证
					startActivity(new Intent(this, CertificationActivity.class));
				}
				else if(msg.arg1 == 1004) {
					payDeposit();// 执行预授权
				}
				else {
					handleErrorCode(msg.arg1, (String) msg.obj);
				}
				break;
			case 304:
				handleErrorCode(msg.arg1, (String) msg.obj);
				break;
			case 305:
				handlePush((String) msg.obj);
				break;
		}
		// The base class still receives every message after these cases.
		super.handleMessage(msg);
	}
	/**
	 * 免押认证成功后，执行预授权
	 */
	private void payDeposit() {
		// 选择围栏后开始租借操作，创建订单接口
		User user = ((UmApplication) this.getApplication()).getAppUser();

		ApiClient.getInstance().createOrder(user.id,
				0,
				3900,
				new CheckoutCallback(this));
	}

	/**
	 * 租借操作，请求创建二维码
	 */
	private void startBorrow() {
		// The progress dialog is shown before the request and handed to QrScanCallback.
		final Dialog alertDialog = DialogHelper.create(this, "");
		alertDialog.show();


		ApiClient.getInstance().fetchRentQrcode(user.id, new QrScanCallback(this, alertDialog));
	}

	private void showBusyBuyDialog() {
		final AlertDialog buyDialog = DialogHelper.create(this, R.layout.dialog_confirm);
		// 添加标题
		TextView titleView = buyDialog.findViewById(R.id.tv_title);
		// 添加提示语句
		TextView tipView = buyDialog.findViewById(R.id.tv_detail);
		titleView.setText("是否以押金买断雨伞?");
		tipView.setText("买断后可免除本次借伞费用");
		buyDialog.show();
		buyDialog.findViewById(R.id.btn_ok).setOnClickListener(new BuyClickListener(this, buyDialog));

		buyDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buyDialog.dismiss();
			}
		});
	}
	/**
	 * 显示提示
	 *
	 * @title 通知的标题
	 * @contentText 标题下提示文字
	 */

	private void showNotification(String title, String contentText, Intent destinationIntent) {
		// Every call posts with notification id 1, so a new notification replaces the previous
		// one, and the uptime-based request code gives each call its own PendingIntent.
		NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder notify = new Notification.Builder(this);

		notify.setTicker(contentText);
		notify.setSmallIcon(R.drawable.umbrella);
		notify.setContentTitle(title);
		// Line breaks are stripped from the body text, while the ticker keeps them.
		notify.setContentText(contentText.replace("\n", ""));
		notify.setDefaults(Notification.DEFAULT_SOUND); // 设置默认声音
		notify.setAutoCancel(true);
		notify.setNumber(6);
		// A null destination opens this main screen when the notification is tapped.
		if (destinationIntent == null) {
			destinationIntent = new Intent(this, MainActivity.class);

		}
		notify.setContentIntent(PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), destinationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT));
		nm.notify(1, notify.build());
	}

	/**
	 * Example: {"type":"message","title":"T","content":"C"} builds an intent to MessageActivity
	 * with update=true, and the notification opens it. An unknown type skips the switch and the
	 * notification opens the main screen. A missing title or content throws JSONException after
	 * the type's side effects have already run, so only the notification is lost.
	 */
	private void handlePush(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			Intent intent = null;
			switch (obj.getString("type")) {
				case TYPE_RENT:
					onRentSuccess();
					Toast.makeText(this, "借伞成功，欢迎使用云篷", Toast.LENGTH_LONG).show();
					break;
				case TYPE_RENT_REVERSE:
					queryRentStatus();
					Toast.makeText(this, "租伞未取伞，系统不会计费", Toast.LENGTH_LONG).show();
					break;
				case TYPE_RETURN:
					onReturn(obj.getInt("return_id"));
					Toast.makeText(this, "", Toast.LENGTH_LONG).show();
					break;
				case TYPE_RAIN:		// 启动界面
					openSearch();
					break;
				case TYPE_RETURN24:
					onReturn24();
					Toast.makeText(this, "亲爱的伞客，云篷已经陪伴您1天了，不要忘了还哦！", Toast.LENGTH_LONG).show();
					break;
				case TYPE_BEBUY:
					onBebuy();
					Toast.makeText(this, "亲爱的伞客，云篷租用超时啦，没收您的押金哦。", Toast.LENGTH_LONG).show();
					break;
				case TYPE_MESSAGE:
					intent = new Intent(this, MessageActivity.class);
					intent.putExtra("update", true);
					break;
			}
			showNotification(obj.getString("title"), obj.getString("content"), intent);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 租伞成功，并更新租借信息
	 */
	private void onRentSuccess() {
		((UmApplication) getApplication()).finishActivity(RequestTradeActivity.class.getName());
		queryRentStatus();
	}

	/**
	 * 24小时未还的推送，暂不处理
	 */
	private void onReturn24() {
	}

	/**
	 * 打开搜索页面
	 */
	private void openSearch() {
		// Opens search only when it is not already the top activity, so a repeated push does not
		// stack a second copy.
		if(getTopActivityName().compareTo(SearchActivity.class.getName()) != 0) {
			startActivity(new Intent(this, SearchActivity.class));
		}
	}

	/**
	 * 租伞超时，系统收取宿主对应的押金
	 */
	private void onBebuy() {
		// 重查租借状态
		queryRentStatus();
		// 更新押金状态
		new Thread(new OpenBalanceTask(this)).start();
	}

	/**
	 * 归还成功后显示本次租借的结算
	 */
	private void onReturn(int umbrellaId) {
		// Fetches the latest trade for the returned umbrella; TradeFinishCallback handles the
		// result.
		ApiClient.getInstance().fetchLatestTrade(this.user.id, umbrellaId, new TradeFinishCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning screen, whatever its result, triggers a fresh status query.
		queryRentStatus();
		if(requestCode == REQUEST_CERTIFICATION && resultCode ==RESULT_OK) {
			// The deposit status is set locally without a server call.
			user.depositStatus = 2;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// 如果正在显示雨伞详情对话框，则只关闭对话框，否则直接退出
		if(borrowState == STATE_IDLE && terminalLayout.getVisibility() == View.VISIBLE) {
			this.clearSelection();
		}
		else {
			// 直接最小化
			moveTaskToBack(true);
		}
	}

	/**
	 * 切换界面状态
	 */
	private void showIdleState() {
		// The early return makes repeated 301 messages harmless; borrowState still changes when
		// the rent views were never looked up.
		if(borrowState == STATE_IDLE) return;
		borrowState = STATE_IDLE;
		firstLocate = true;
		if(borrowLayout != null) {
			borrowLayout.setVisibility(View.GONE);
			borrowButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showRentingState() {
		if(borrowState == STATE_RENTING) return;
		borrowState = STATE_RENTING;
		if(borrowLayout != null) {
			borrowLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			borrowButtonLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新租借时间
	 */
	private void updateRentTime() {
		if (rentOrder == null)
			return;
		Date rentTime = rentOrder.rentTime;
		Date now = new Date();
		// Integer division by 100 drops the remainder, so a fee of 250 shows as 2.
		rentFeeView.setText(""
				+ Integer.toString(rentOrder.fee/100)
				+ "");

		// Example: a rental that started 90 minutes ago gives 5400 seconds, and the ticker counts
		// on from there.
		int seconds = (int) ((now.getTime() - rentTime.getTime()) / 1000);
		elapsedSeconds = seconds;
		startRefreshTimer();
	}
	/**
	 * 每隔一秒，刷新租借时间
	 */
	private void tickRentTime() {
		// Example: 93784 seconds gives day 1, hour 2, minute 3, second 4. Below 300 seconds hours,
		// minutes and seconds are shown; from 300 up to 34559 hours and minutes; beyond that,
		// under 7 days, days, hours and minutes; at 7 days or more the text is left alone and
		// status is re-queried.
		if (rentTimeView != null ) {
			int seconds = ++elapsedSeconds;
			// Only the displayed value is clamped; elapsedSeconds can stay negative when rentTime
			// lies ahead of the device clock, and then the first band is used.
			if(seconds < 0) seconds = 0;
			int day = seconds / SECONDS_PER_DAY;
			rentDays = day;
			int hour = (seconds % SECONDS_PER_DAY) / SECONDS_PER_HOUR;
			int minute = (seconds % SECONDS_PER_DAY % SECONDS_PER_HOUR)
					/ SECONDS_PER_MINUTE;
			int second = (seconds % SECONDS_PER_DAY % SECONDS_PER_HOUR) % SECONDS_PER_MINUTE;

			if (elapsedSeconds < 300) {
				rentTimeView.setText((String.format("", hour)) + ""
						+ (String.format("", minute)) + ""
						+ (String.format("", second)) + "");
			} else if (elapsedSeconds >= 300
					&& elapsedSeconds < 34560) {
				rentTimeView.setText((String.format("", hour)) + ""
						+ (String.format("", minute)) + "");
			} else if (day < 7) {
				rentTimeView.setText((String.format("", day)) + ""
						+ (String.format("", hour)) + ""
						+ (String.format("", minute)) + "");
			} else {
				queryRentStatus();
			}
			// Day 0 or 1 shows 0; day 3 shows (3-1)*2 = 4. Each tick overwrites the fee set by
			// updateRentTime.
			int rentDay = day -1;
			if(rentDay <= 0)
				rentDay = 0;
			rentFeeView.setText("" + Integer.toString(rentDay * 2) + "");
		}
	}

	/**
	 * 检查租借状态
	 */
	final void queryRentStatus() {
		// Every rent status refresh in this class goes through this call; FirstItemCallback gets
		// the result.
		ApiClient.getInstance().fetchTradeRecord(user.getIdText(), 0, 1, 1, 1, new FirstItemCallback(this));
	}

	/**
	 * 获取当前最上层的Activity名称以用于判断当前Activity是否已启动
	 */
	final String getTopActivityName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the first running task.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		return cn.getClassName();
	}

	private void showReturnDialog() {
		final AlertDialog returnDialog = DialogHelper.create(this, R.layout.dialog_umbrella_tip);
		returnDialog.show();
		// Confirming only closes the dialog.
		returnDialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 确认还伞操作，取消弹窗
				returnDialog.dismiss();
			}
		});
	}
}
