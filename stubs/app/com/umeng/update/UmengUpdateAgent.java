/*
 * Stand-in for the Umeng update SDK (outside code that no registry serves), with the members the
 * app calls. It does the check for real: it asks the update address named by the manifest's
 * UMENG_UPDATE_URL meta-data for the latest version, a JSON object with version_code,
 * version_name, update_log and path, and compares it with the installed versionCode.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	private static final int TIMEOUT_MS = 5000;

	private static String appkey;

	private static String channel;

	private static boolean updateOnlyWifi = true;

	private static UmengUpdateListener listener;

	public static void setDefault() {
		appkey = null;
		channel = null;
		updateOnlyWifi = true;
		listener = null;
	}

	public static void setAppkey(String key) {
		appkey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Checks now, on a thread of its own; the listener is called on the main thread.
	 */
	public static void forceUpdate(Context context) {
		final Context app = context.getApplicationContext();
		final UmengUpdateListener target = listener;
		new Thread(new Runnable() {
			public void run() {
				int status;
				UpdateResponse response = null;
				NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				if (updateOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
					status = 2;
				} else {
					try {
						response = fetch(app);
						int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
						status = response.versionCode > installed ? 0 : 1;
					} catch (Exception e) {
						status = 3;
					}
				}
				final int result = status;
				final UpdateResponse answer = status == 0 ? response : null;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (target != null) {
							target.onUpdateReturned(result, answer);
						}
					}
				});
			}
		}).start();
	}

	private static UpdateResponse fetch(Context context) throws Exception {
		String address = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
				.getString("UMENG_UPDATE_URL");
		HttpURLConnection conn = (HttpURLConnection) new URL(address + "?appkey=" + appkey + "&channel=" + channel)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			return new UpdateResponse(json.getInt("version_code"), json.optString("version_name"),
					json.optString("update_log"), json.optString("path"));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Offers the newer version; accepting opens its download address.
	 */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("New version " + response.version)
				.setMessage(response.updateLog)
				.setPositiveButton("Update", new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}).setNegativeButton("Later", null).show();
	}
}
