/*
 * Makes the server offer version code 2, opens the home screen, accepts the update dialog and
 * checks the download request. It then sends download-complete broadcasts: one for another id and
 * one with a failed status start nothing, and only a successful one for the queued id opens the
 * package installer on the downloaded file.
 */
package com.velnevia.umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A newer server version offers an update, downloads the apk and opens its installer once the download succeeded. */
public class UpdateTest extends AppTest {

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		server.setVersion(2, "1.1");
		signIn(2);
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("showMain", true));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download id stays -1 until the download has been queued after the positive button.
		await(() -> home.updateManager.getDownloadId() != -1);

		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = home.updateManager.getDownloadId();
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		String apkUrl = System.getProperty("umbrella.server") + "/umbrella.apk";
		assertEquals(apkUrl, shadowOf(request).getUri().toString());
		assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());

		// Clearing started activities first means the null checks below see only what the
		// broadcasts start.
		shadowOf(app).clearNextStartedActivities();
		// id + 1 is a download this update never queued, so its completion is ignored.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets the download manager's content URI, with read permission granted so
		// the installer can open the file.
		assertEquals("content", install.getData().getScheme());
		assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// The server itself answers the apk URL with 200 and the package MIME type.
		HttpURLConnection apk = (HttpURLConnection) new URL(apkUrl).openConnection();
		assertEquals(200, apk.getResponseCode());
		assertEquals("application/vnd.android.package-archive", apk.getContentType());
	}
}
