package com.velnevia.umbrella;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The README's start command. Robolectric plays the phone: this brings up the backend stand-in on
 * 127.0.0.1, launches the launcher activity (Robolectric creates UmApplication from the manifest),
 * opens each screen it starts and saves a screenshot of the one that shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.start(0);
		Activity shown = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		for (Activity next = next(5000); next != null; next = next(5000)) {
			shown = next;
		}
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(shown.getClass().getSimpleName() + " shown, screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Waits up to timeoutMs for the app to start an activity, running the main looper meanwhile
	 * (server replies arrive from worker threads), then launches it as the phone would. Null when
	 * none was started.
	 */
	public static Activity next(long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				return Robolectric.buildActivity(type, intent).setup().get();
			}
			if (System.currentTimeMillis() > end) return null;
			Thread.sleep(20);
		}
	}
}
