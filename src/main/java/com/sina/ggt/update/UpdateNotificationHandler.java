/*
 * Shows an APK update download as one system notification and opens the package installer when the
 * download ends. DownLoadProcessor calls onProgress, onSuccess and onFailure, and each only posts
 * a Message to updateHandler. The Handler then edits the one shared builder and re-posts it under
 * the same notifyId, so each state replaces the last. On success, both the notification's tap
 * action and an immediate startActivity use the install intent, which points at UpdateManager's
 * saved file.
 */
package com.sina.ggt.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.sina.ggt.R;

class UpdateNotificationHandler implements DownLoadProcessor.DownLoadListener {
    private Context context;
    /**
     * Every notify call reuses this id, so progress, failure and completion all update one
     * notification instead of stacking new ones.
     */
    private int notifyId = 102;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    private static final int DOWNLOAD_FAIL = 0;
    private static final int DOWNLOAD_COMPLETE = 1;
    private static final int DOWNLOAD_PROGRESS = 2;

    @SuppressLint({"HandlerLeak", "WrongConstant"})
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (DOWNLOAD_COMPLETE == msg.what) {
                builder.setContentText(context.getString(R.string.click_for_install))
                        .setContentTitle(context.getString(R.string.download_complete))
                        .setTicker(context.getString(R.string.download_complete))
                        .setContentIntent(getDefalutIntent(0))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true);
                notificationManager.notify(notifyId, builder.build());
                installAPK();
            }//更新失败
            else if (msg.what == DOWNLOAD_FAIL) {
                builder.setContentText(context.getString(R.string.download_failed))
                        .setContentTitle(context.getString(R.string.download_failed))
                        .setTicker(context.getString(R.string.download_failed))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(0, 0, false);
                Notification notification = builder.build();
                notificationManager.notify(notifyId, notification);
            } else if (DOWNLOAD_PROGRESS == msg.what) {
                builder.setContentTitle(context.getString(R.string.downloading));
                builder.setTicker(context.getString(R.string.downloading));
                // setProgress takes (max, progress, indeterminate), so arg2 carries the total and
                // arg1 the current count; for example, 5,000,000 of 20,000,000 bytes fills a
                // quarter of the bar.
                builder.setProgress(msg.arg2, msg.arg1, false);
                notificationManager.notify(notifyId, builder.build());
            }
        }
    };

    @SuppressLint("WrongConstant")
    public UpdateNotificationHandler(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    private void installAPK() {
        // 安装应用
        context.startActivity(getInstallIntent());
    }

    private PendingIntent getDefalutIntent(int flags) {
        // Request code 1 and the caller's flags (0 on completion) wrap the same install intent
        // that installAPK launches directly.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                getInstallIntent(), flags);
        return pendingIntent;
    }

    @SuppressLint("WrongConstant")
    private Intent getInstallIntent() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            installIntent.setDataAndType(Uri.fromFile(UpdateManager.getInstance().getSaveFile()), "application/vnd.android.package-archive");
        } else {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // getUriForFile needs a provider registered under the package name plus
            // ".fileprovider"; without one it throws IllegalArgumentException.
            installIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", UpdateManager.getInstance().getSaveFile()), "application/vnd.android.package-archive");
        }
        // NEW_TASK is required because the context may not be an Activity, and startActivity from
        // a non-Activity context fails without it.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return installIntent;
    }

    @Override
    public void onProgress(long current, long total) {
        Message msg = updateHandler.obtainMessage();
        msg.what = DOWNLOAD_PROGRESS;
        // The long values are narrowed to int to fit Message fields, so sizes above
        // Integer.MAX_VALUE bytes would wrap.
        msg.arg1 = (int) current;
        msg.arg2 = (int) total;
        updateHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess() {
        Message msg = updateHandler.obtainMessage();
        msg.what = DOWNLOAD_COMPLETE;
        updateHandler.sendMessage(msg);
    }

    @Override
    public void onFailure() {
        Message msg = updateHandler.obtainMessage();
        msg.what = DOWNLOAD_FAIL;
        updateHandler.sendMessage(msg);
    }
}
