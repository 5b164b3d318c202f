/*
 * Holds app-wide state for the process. onCreate sets up the crash handler, history and message
 * storage, the chat client, location service, vibrator and map SDK. It then rebuilds the logged-in
 * user from the Umbrella.Config preferences. saveUser and clearToken keep those preferences in
 * step with login and logout. Activities register in a shared list that the exit and finish
 * methods walk to close screens or end the process.
 */
package com.velnevia.umbrella;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.Vibrator;

import com.baidu.location.service.LocationService;
import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.velnevia.umbrella.storage.HistoryPrefs;
import com.velnevia.umbrella.storage.MessagePrefs;
import com.velnevia.umbrella.storage.MessageStore;
import com.velnevia.umbrella.model.User;
import com.velnevia.util.CrashHandler;
import com.velnevia.util.FormatUtil;

import java.util.LinkedList;
import java.util.List;

public class UmApplication extends Application {
	private CrashHandler crashHandler;
	/**
	 * In-memory user; null when no session was restored at start and none has been saved since.
	 */
	private User user = null;
	private SharedPreferences prefs = null;
	private int userId;
	private String token;
	private String mobile;
	private boolean firstRun;

	/**
	 * Activities registered through addActivity, in order of registration.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	//客服IM
	String chatAppKey = "YOUR_APP_KEY";
	String authId = "YOUR_CLIENT_ID";
	String authSecret = "YOUR_CLIENT_SECRET";
	String tenantId = "YOUR_TENANT_ID";

	/**
	 * Target of postToHandler; null until setHandler is called.
	 */
	private Handler handler = null;
	public LocationService locationService;
	public Vibrator vibrator;

	/**
	 * Set by forceExit so removeActivity stops changing activities while that loop walks it.
	 */
	private boolean exiting = false;

	@Override
	public void onCreate() {
		super.onCreate();
		crashHandler = new CrashHandler(this, false);	//全局异常处理
		HistoryPrefs.init(getApplicationContext());
        MessagePrefs.init(this);
		MessageStore.init(this);

		initChat();

		//百度地图定位
		locationService = new LocationService(getApplicationContext());
		vibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
		SDKInitializer.initialize(getApplicationContext());

		prefs = getSharedPreferences("Umbrella.Config", Activity.MODE_PRIVATE);
		userId = prefs.getInt("UserID", -1);
		token = prefs.getString("Token", "");
		mobile = prefs.getString("Mobile", "");
		firstRun = prefs.getBoolean("FirstRun", true);
		// A user is rebuilt only after a saved login (FirstRun false) with an id and a non-empty
		// token and mobile; after clearToken the token is empty, so the next start has no user.
		if (!firstRun && userId!=-1 && !FormatUtil.isEmpty(token) && !FormatUtil.isEmpty(mobile)) {
			user = new User();
			user.id = userId;
			user.token = token;
			user.mobile = mobile;
		}
	}

	private void initChat() {
		ChatClient.Options options = new ChatClient.Options();
		options.setAppkey(chatAppKey);
		options.setTenantId(tenantId);
		//初始化
		boolean success = ChatClient.getInstance().init(this,options);
		// Debug mode and UI setup run only when init reports success.
		if (success) {
			ChatClient.getInstance().setDebugMode(true);
			UIProvider.getInstance().init(this);
		}
	}

	public boolean needsGuide() {
		// Returns false, so WelcomeActivity never opens GuideActivity.
		return false;
	}

	/**
	 * A null user is ignored. save false only replaces the in-memory user. save true also writes
	 * the id, token and mobile and sets FirstRun false, which onCreate needs to restore the
	 * session.
	 */
	public void saveUser(User user, boolean save) {
		if (user != null) {
			this.user = user;
			if (save) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("UserID", user.id);
				editor.putString("Token", user.token);
				editor.putString("Mobile", user.mobile);
				editor.putBoolean("FirstRun", false);
				// commit writes synchronously, so the values are stored before saveUser returns.
				editor.commit();
			}
		}
	}



	public void clearToken() {
		SharedPreferences.Editor editor = prefs.edit();
		// Only the token is blanked; the id and mobile stay stored.
		editor.putString("Token", "");
		editor.commit();
	}

	// Not getUser(): Context.getUser() returns a UserHandle on current SDKs.
	public User getAppUser() {
		return user;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void postToHandler(String cid) {
		// With no handler registered, the cid is dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage(305);
			msg.obj = cid;
			msg.sendToTarget();
		}
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		if (!exiting) {
			activities.remove(activity);
		}
	}


	public void exitApp() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Runs even when finishing throws, so the process exits either way.
			System.exit(0);
		}
	}

	public void finishActivity(String name) {
		try {
			for (Activity activity : activities) {
				if (activity == null)
					continue;
				if (activity.getClass().getName().equalsIgnoreCase(name)) {
					activity.finish();
					// Returns right after remove, so the loop never advances the iterator again;
					// only the first match is finished.
					activities.remove(activity);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishOtherActivities(String name) {
		try {
			// A copy: each BaseActivity removes itself from the list as it finishes.
			for (Activity activity : new LinkedList<Activity>(activities)) {
				if (activity == null)
					continue;
				// Finishes every activity whose name differs.
				if (!activity.getClass().getName().equalsIgnoreCase(name)) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void forceExit() {
		exiting = true;
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		// The process is killed right after the finish calls, without waiting for the activities
		// to close.
		Process.killProcess(Process.myPid());
	}
}
