/*
 * Update flow in three calls. isLoaded fetches the version check over HTTP and, when a newer build
 * exists, keeps its name and download address. showUpdateDialog then offers that build, and its
 * confirm button queues the download. install opens the finished file. versionName and apkUrl are
 * set only by a successful isLoaded, and downloadId only by download, so the calls must come in
 * that order. getDownloadId exposes the queued id.
 */
package com.velnevia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.velnevia.umbrella.MainActivity;
import com.velnevia.umbrella.service.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the server for a newer version, downloads its apk with DownloadManager and opens the
 * installer on it.
 */
public class UpdateManager {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final String APK_NAME = "umbrella.apk";

    private final Activity activity;
    private String versionName;
    private String apkUrl;
    /**
     * Stays -1 until download queues a request, then holds the id that DownloadManager returned.
     */
    private long downloadId = -1;

    public UpdateManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Blocking: true only when the server offers a version code above the installed one.
     */
    public boolean isLoaded() {
        try {
            // Network I/O runs on the calling thread, so this must not run on the main thread. Any
            // exception, including JSON or package lookup errors, gives false.
            HttpURLConnection conn = (HttpURLConnection) new URL(ApiClient.baseUrl + "/check_version").openConnection();
            try {
                if (conn.getResponseCode() != 200) {
                    return false;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                // Any respcode other than 0000 means no update, even if the body carries a higher
                // version.
                if (!"0000".equals(json.getString("respcode"))) {
                    return false;
                }
                int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // Equal codes count as up to date: a server code of 12 against an installed 12
                // gives false, while 13 gives true.
                if (json.getInt("version_code") <= current) {
                    return false;
                }
                versionName = json.getString("version_name");
                apkUrl = json.getString("apk_url");
                return true;
            } finally {
                // Runs on every return path, including the early false results.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void showUpdateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // The file is saved as umbrella.apk in the Downloads folder of the app's own external
        // files directory.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        request.setMimeType(APK_TYPE);
        // enqueue returns at once, and the download runs in the system download service.
        downloadId = downloadManager().enqueue(request);
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void install() {
        // Null unless DownloadManager reports the download successful: then there is nothing to install.
        Uri uri = downloadManager().getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK lets the installer start in its own task, and the read grant lets it open the
        // content URI that DownloadManager returned.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private DownloadManager downloadManager() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
