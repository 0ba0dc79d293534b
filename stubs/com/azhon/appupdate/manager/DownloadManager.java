// Replacement of AppUpdate's DownloadManager (com.azhon.appupdate, not served here), with the Builder members
// MainActivity calls: download() offers the update in a plain dialog (version name, description; Cancel unless
// forcedUpgrade); its Update button fetches the apk from apkUrl into the app's cache and, with jumpInstallPage,
// starts the package installer's intent for it (through the app's file provider). No notification.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadManager {
    private static final String TAG = "AppUpdate";
    private final Builder builder;

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    /** Offers the apk when its version code is above the installed one; else the "newest" toast if asked. */
    public void download() {
        Activity activity = builder.activity;
        if (builder.apkVersionCode <= installedVersionCode(activity)) {
            if (builder.showNewerToast) {
                Toast.makeText(activity, "You have the newest version", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("New version " + builder.apkVersionName)
                .setMessage(builder.apkDescription)
                .setCancelable(!builder.forcedUpgrade)
                .setPositiveButton("Update", (d, which) -> fetchAndInstall(activity));
        if (!builder.forcedUpgrade) dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    private void fetchAndInstall(Activity activity) {
        File apk = new File(activity.getCacheDir(), builder.apkName);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                fetch(builder.apkUrl, apk);
                if (builder.enableLog) Log.d(TAG, "downloaded " + builder.apkUrl + " to " + apk);
                if (builder.jumpInstallPage) main.post(() -> install(activity, apk));
            } catch (IOException e) {
                apk.delete();
                if (builder.enableLog) Log.e(TAG, "download of " + builder.apkUrl + " failed", e);
            }
        }).start();
    }

    private static void fetch(String url, File to) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void install(Activity activity, File apk) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    private static long installedVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static final class Builder {
        private final Activity activity;
        private String apkUrl = "";
        private String apkName = "update.apk";
        private int apkVersionCode = Integer.MIN_VALUE;
        private boolean showNewerToast;
        private boolean enableLog;
        private boolean jumpInstallPage = true;
        private String apkVersionName = "";
        private String apkDescription = "";
        private boolean forcedUpgrade;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder jumpInstallPage(boolean jumpInstallPage) {
            this.jumpInstallPage = jumpInstallPage;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        // What the original shows in its notification: taken and not used here.
        public Builder smallIcon(int smallIcon) {
            return this;
        }

        /**
         * Ignored in this stub, which shows a plain AlertDialog; in AppUpdate it sets the text
         * color of its update dialog's button.
         */
        public Builder dialogButtonTextColor(int color) {
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            return this;
        }

        /**
         * Ignored here; in AppUpdate it chooses whether a toast says the download goes on in the
         * background.
         */
        public Builder showBgdToast(boolean showBgdToast) {
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
