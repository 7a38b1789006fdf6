package com.garritia.appkits.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.garritia.appkits.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 下载服务：把 "downloadUrl" 指向的文件下载到应用的外部文件目录，并在通知栏显示进度。
 */
public class DownloadService extends Service {

	/** 记录处理 */
	private static Logger logger = LoggerFactory.getLogger(DownloadService.class);

	private static final String CHANNEL_ID = "download";
	private static final int NOTIFY_ID = 1001;

	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String downloadUrl = intent != null ? intent.getStringExtra("downloadUrl") : null;
		logger.debug("onStartCommand() - downloadUrl:{}", downloadUrl);
		if (downloadUrl == null || downloadUrl.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.download_progress), NotificationManager.IMPORTANCE_LOW));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(downloadUrl);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String downloadUrl) {
		HttpURLConnection conn = null;
		try {
			String name = Uri.parse(downloadUrl).getLastPathSegment();
			File file = new File(getExternalFilesDir(null), name != null ? name : "download");
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				long done = 0;
				int lastPercent = -1;
				notifyProgress(total > 0 ? 0 : -1);
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					int percent = total > 0 ? (int) (done * 100 / total) : -1;
					if (percent != lastPercent) {
						lastPercent = percent;
						notifyProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			logger.debug("download() - saved:{}", file);
			notifySuccess();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			notificationManager.cancel(NOTIFY_ID);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** percent: 0..100, or -1 when the length is unknown. */
	private void notifyProgress(int percent) {
		Notification.Builder builder = newBuilder().setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(R.string.download_progress)).setOngoing(true);
		if (percent >= 0) {
			builder.setContentText(percent + "%").setProgress(100, percent, false);
		} else {
			builder.setProgress(0, 0, true);
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	private void notifySuccess() {
		Notification.Builder builder = newBuilder().setSmallIcon(android.R.drawable.stat_sys_download_done)
				.setContentTitle(getString(R.string.download_success)).setAutoCancel(true);
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	@SuppressWarnings("deprecation")
	private Notification.Builder newBuilder() {
		return Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
	}
}
