package com.velnevia.umbrella;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velnevia.umbrella.model.User;
import com.velnevia.umbrella.service.ApiClient;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Base of the app's tests: the backend stand-in on 127.0.0.1, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static BackendServer server;
	UmApplication app;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
		} else {
			server.reset();
		}
		ApiClient.baseUrl = System.getProperty("umbrella.server");
		app = (UmApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (server replies come from worker threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	/** Logs the data file's user in as a saved login is restored at start: /refresh_login. */
	User signIn(int id) throws Exception {
		final User[] result = new User[1];
		ApiClient.getInstance().refreshLogin(id, "token-user" + id, new ApiClient.Callback() {
			@Override
			public void onSuccess(Object data) {
				result[0] = (User) data;
			}
		});
		await(() -> result[0] != null);
		app.saveUser(result[0], true);
		return result[0];
	}

	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity the app started, launched as the phone would; fails when none came. */
	static Activity next() throws Exception {
		Activity next = StartApp.next(8000);
		if (next == null) throw new AssertionError("no activity started");
		return next;
	}
}
