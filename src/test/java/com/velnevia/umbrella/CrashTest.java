/*
 * Checks that the application installs CrashHandler as the default uncaught-exception handler. It
 * puts a recording handler in place before rerunning onCreate, so the new CrashHandler wraps it.
 * It then crashes a named thread and checks that the same exception reaches the recorder and that
 * crash.log in the files directory names the thread and the message. The original default handler
 * is restored afterwards.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velnevia.util.CrashHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The app installs its crash handler, which logs an uncaught exception and hands it on. */
public class CrashTest extends AppTest {

	@Test
	public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
		// The application's start has already installed the handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// Kept so the finally block can put it back for later tests.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] handedOn = new Throwable[1];
		try {
			// This recorder must be the default before onCreate runs again, so the new
			// CrashHandler picks it up as the handler it hands exceptions on to.
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
			app.onCreate();
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
			RuntimeException crash = new IllegalStateException("crash-test-marker");
			// The thread name is checked in the log, so it must be distinctive.
			Thread thread = new Thread(() -> {
				throw crash;
			}, "crashing-thread");
			thread.start();
			// The handler runs on the dying thread before it ends, so after join both the hand-on
			// and the log write have happened.
			thread.join();
			assertSame(crash, handedOn[0]);
			String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()), "UTF-8");
			assertTrue(log.contains("crashing-thread"));
			assertTrue(log.contains("crash-test-marker"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
