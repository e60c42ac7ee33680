/*
 * Background service that downloads one APK in three parallel byte ranges into external storage,
 * shows progress in a notification and then offers to install it. onStartCommand resumes at once
 * when the file size is already saved in preferences, or first fetches and saves the size;
 * DownloadPartThread workers then fill the preallocated file while ProgressUpdateThread reads the
 * shared byte counter. Connectivity and notification broadcasts arrive in DownloadServiceReceiver,
 * finished parts report to onPartFinished, and DownloadServiceHandler carries the install dialog
 * and error toast onto the handler's thread. stopDownload ends the work by setting the over flag
 * that the loops poll.
 */
package com.cytatia.d531.dalink;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.draroren.util.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
	/**
	 * Single-thread executor that runs the disconnection timeout watcher queued by the receiver.
	 */
	ExecutorService executor;
	String filePath;
	/**
	 * Bytes on disk across all parts, added to by each part thread and read by the progress thread
	 * under the same lock used by getDownloadedBytes.
	 */
	int downloadedBytes;
	/**
	 * Time in milliseconds when the network was last seen lost; the timeout watcher measures from
	 * it.
	 */
	long lastDisconnectTime;

	NotificationManager notificationManager;
	Notification notification;

	private ProgressUpdateThread progressThread;

	Runnable timeoutWatcher;
	SharedPreferences preferences;

	/**
	 * Parts not yet finished; reset to 3 by each startPartDownloads and counted down in
	 * onPartFinished.
	 */
	private static int remainingParts;// 需要下载文件的部分个数
	private BroadcastReceiver receiver;

	private boolean userResponded;
	private boolean downloadOver;
	private boolean networkAvailable;
	
	private Handler handler;

	public DownloadService() {
		super();
		this.executor = Executors.newSingleThreadExecutor();
		this.userResponded = false;
		this.downloadOver = false;
		this.networkAvailable = true;
		this.receiver = new DownloadServiceReceiver(this);
		this.timeoutWatcher = new DownloadTimeoutWatcher(this);
		// The no-argument Handler binds to the looper of the thread constructing the service, so
		// messages 1 and 2 are handled on that thread.
		this.handler = new DownloadServiceHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		this.preferences = this.getSharedPreferences("SETTINGS", MODE_PRIVATE);
		// Every part thread writes into this one file at its own offsets.
		this.filePath = this.getDownloadDir().getAbsolutePath() + File.separator + "navigation.apk";

		this.progressThread = new ProgressUpdateThread(this);

		// 创建一个Notification
		this.notification = new Notification();
		this.notification.icon = R.drawable.animation_download;
		this.notification.tickerText = this.getString(R.string.navigation_notification_ticker_text);
		this.notification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
		this.notification.contentView = contentView;

		Intent cancelIntent = new Intent("d531.dalink.downloadservice.cancel.download.action");
		// Tapping the notification's cancel view and swiping the notification away both send
		// broadcasts that the receiver turns into stopDownload.
		PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		this.notification.contentView.setOnClickPendingIntent(R.id.cancel_notification, cancelPendingIntent);
		
		Intent deleteIntent = new Intent("d531.dalink.downloadservice.cancel.toast.action");
		this.notification.deleteIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 用前面创建notification，弹出进度条
		this.notificationManager.notify(2, this.notification);

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("d531.dalink.downloadservice.cancel.download.action");
		filter.addAction("d531.dalink.downloadservice.cancel.toast.action");
		// Registered once per service instance; stopDownload unregisters it.
		this.registerReceiver(this.receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 检查是否已保存文件长度信息，如果有的话，直接启动线程下载
		int length = this.preferences.getInt("key_navigation_downloadfile_size", 0);
		// A saved size means the file already exists, so parts resume from their breakpoint files
		// without asking the server again; if the progress thread has already started, a repeated
		// start command does nothing.
		if (length > 0) {
			// 开启线程更新进度条（已在下载时不再重复开启）
			if (this.progressThread.getState() == Thread.State.NEW) {
				this.progressThread.start();
				this.startPartDownloads();
			}
		} else {// 没有，就先联网获取文件长度
			new Thread(new DownloadStarter(this)).start();// 联网下载
		}
		return START_STICKY;
	}

	// 联网创建文件，并分段下载文件的各部分
	final void startDownload() {
		try {
			URL url = new URL(this.getString(R.string.navigation_download_url));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");

			// Only a 200 answer yields the total length; the file is preallocated to it so each
			// part can seek to its offset, and the length is saved for later resumes.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int realLength = conn.getContentLength();
				RandomAccessFile raf = new RandomAccessFile(this.filePath, "rwd");
				raf.setLength(realLength);
				raf.close();
				PrefsUtil.put(this.preferences, "key_navigation_downloadfile_size", realLength);
			} else {// 未获取到文件长度
				conn.disconnect();
				throw new IOException("No file length from the server");
			}
			conn.disconnect();

			this.progressThread.start();// 启动更新进度条线程
			this.startPartDownloads();// 开启多条线程，分别下载文件的各部分
		} catch (Exception e) {
			e.printStackTrace();
			
			// Message 2 shows the server-error toast through the handler before the service stops.
			this.handler.sendEmptyMessage(2);
			
			this.stopDownload();
		}
	}

	private void setDownloadOver(boolean downloadOver) {
		synchronized ("") {
			this.downloadOver = downloadOver;
		}
	}

	/**
	 * Setting the over flag first ends the part loops and the progress loop; the broadcast lets
	 * the picker drop its downloading state, and the notification with id 2 is removed.
	 */
	final void stopDownload() {
		this.setDownloadOver(true);
		PrefsUtil.put(this.preferences, "key_navigation_downloading", false);
		this.sendBroadcast(new Intent("d531.dalink.activitypicker.download.over.action"));
		this.notificationManager.cancel(2);
		this.unregisterReceiver(this.receiver);
		this.executor.shutdown();
		this.executor.shutdownNow();
		this.stopSelf();
	}

	final void setUserResponded(boolean userResponded) {
		synchronized ("") {
			this.userResponded = userResponded;
		}
	}

	/**
	 * Synchronized on the service itself, like isNetworkAvailable and onPartFinished, not on the
	 * lock the other accessors use.
	 */
	final synchronized void setNetworkAvailable(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
	}

	final boolean isUserResponded() {
		synchronized ("") {
			return this.userResponded;
		}
	}

	final boolean isDownloadOver() {
		synchronized ("") {
			return this.downloadOver;
		}
	}

	/**
	 * Splits the size into three ranges with the remainder going to the last: for 1000 bytes
	 * blockSize is 333, giving 0-332, 333-665 and 666-999. The counter restarts at zero because
	 * each part adds back its saved count, so calling this again after a reconnection does not
	 * count bytes twice.
	 */
	final void startPartDownloads() {
		remainingParts = 3;
		this.downloadedBytes = 0;
		int realLength = this.preferences.getInt("key_navigation_downloadfile_size", -1);
		// With no saved size no part starts and remainingParts stays at 3.
		if (realLength > 0) {
			int num = 3;
			int blockSize = realLength / num;
			for (int threadId = 1; threadId <= num; threadId++) {// 开启线程进行下载
				int startIndex = (threadId - 1) * blockSize;
				int endIndex = threadId * blockSize - 1;
				if (num == threadId) {
					endIndex = realLength - 1;
				}
				new DownloadPartThread(this, threadId, startIndex, endIndex).start();
			}
		}
	}

	final synchronized boolean isNetworkAvailable() {
		return this.networkAvailable;
	}

	final int getDownloadedBytes() {
		synchronized ("") {
			return this.downloadedBytes;
		}
	}

	/**
	 * A failure stops the download only while the network is up and the download still runs. Parts
	 * that ended because the network went down are not counted, since a reconnection restarts all
	 * three and resets the count. At 0 the file path is saved and message 1 shows the install
	 * dialog.
	 */
	final synchronized void onPartFinished(boolean failed) {
		if (failed && this.networkAvailable && !this.isDownloadOver()) {// 该部分下载失败，提示并停止下载
			this.handler.sendEmptyMessage(2);
			this.stopDownload();
		}
		if (this.networkAvailable) {
			remainingParts--;
		}
		if (0 == remainingParts && !this.isDownloadOver()) {// 如果文件的各个部分下载完毕，弹出“是否安装”对话框
			PrefsUtil.put(this.preferences, "key_navigation_downloadfile_path", this.filePath);
			this.handler.sendEmptyMessage(1);
		}
	}

	final void showInstallDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.install_dialog_layout, null);
		TextView countdownText = (TextView) contentView.findViewById(R.id.content_text);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.navigation_download_ok_dialog_hint_text)).setView(contentView)
				.setPositiveButton(this.getString(R.string.navigation_download_ok_dialog_positive_text), new DownloadConfirmListener(this))
				.setNegativeButton(this.getString(R.string.navigation_download_ok_dialog_negative_text), new DownloadCancelListener(this));

		AlertDialog alert = builder.create();
		// A system alert window type lets the dialog appear from a service, which has no activity
		// window; outside touches do not close it, so only a button or the countdown does.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.setCanceledOnTouchOutside(false);
		alert.show();

		// The countdown runs on its own thread and closes the dialog after about five seconds
		// without an answer.
		new Thread(new CountdownRunnable(this, countdownText, alert)).start();
	}

	final void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag is needed to start an activity from a service context; the file URI
		// and package-archive type route the file to the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(this.filePath)), "application/vnd.android.package-archive");
		this.startActivity(intent);
	}
	
	final File getDownloadDir() {
		// Resolves to the external storage root plus /Android/data/, the package name and /cache/,
		// creating the directories on first use; the breakpoint files live here too.
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
		File downloadDir = new File(filePath + this.getPackageName() + "/cache/");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		return downloadDir;
	}

}
