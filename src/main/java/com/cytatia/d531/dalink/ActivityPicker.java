package com.cytatia.d531.dalink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the candidate navigation apps, the default one first. When the default app is not
 * installed its entry offers the download, or the install of the downloaded file.
 */
public class ActivityPicker extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * This package's entry is placed first in the list, whether it is installed or not.
	 */
	static final String DEFAULT_PACKAGE = "com.autonavi.xmgd.navigator";

	/**
	 * Set from a string resource on every onCreate, and read outside this class.
	 */
	static CharSequence DEFAULT_LABEL;

	SharedPreferences preferences;

	AppListAdapter adapter;

	private boolean dismissed = false;

	private DownloadOverReceiver downloadOverReceiver = new DownloadOverReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_LABEL = getString(R.string.navigation_default_label);
		preferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);

		PackageManager pm = getPackageManager();
		AppItem defaultItem = null;
		List items = new ArrayList();
		// Each element must be an Intent. A null array leaves only the default entry.
		Parcelable[] intents = getIntent().getParcelableArrayExtra(Intent.EXTRA_INTENT);
		if (intents != null) {
			for (Parcelable parcelable : intents) {
				ResolveInfo info = pm.resolveActivity((Intent) parcelable, 0);
				if (info == null) {
					continue;
				}
				// If several intents resolve to the default package, the last one wins.
				if (DEFAULT_PACKAGE.equals(info.activityInfo.packageName)) {
					defaultItem = new AppItem(this, pm, info, true);
				} else {
					items.add(new AppItem(this, pm, info, false));
				}
			}
		}
		if (defaultItem == null) {
			// When the default app is not installed, this placeholder with the label and the stock
			// icon stands in for it.
			defaultItem = new AppItem(this, DEFAULT_LABEL, getResources().getDrawable(R.drawable.ic_navigation));
		}
		// Index 0 is always the default entry.
		items.add(0, defaultItem);

		adapter = new AppListAdapter(this, items, preferences.getBoolean("key_navigation_downloading", false));
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);

		// Unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(downloadOverReceiver, new IntentFilter("d531.dalink.activitypicker.download.over.action"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadOverReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppItem item = (AppItem) adapter.getItem(position);
		Intent intent = item.createIntent();
		// Any intent other than ACTION_CREATE_SHORTCUT is a chosen app. It goes back to the caller
		// with its label, which CarActivity stores.
		if (!Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
			intent.putExtra("key_navigation_label", item.label.toString());
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		String path = preferences.getString("key_navigation_downloadfile_path", null);
		// A downloaded file that still exists is offered for install. While a download is running,
		// a tap does nothing.
		if (path != null && new File(path).exists()) {
			showInstallDialog(path);
		} else if (!preferences.getBoolean("key_navigation_downloading", false)) {
			new AlertDialog.Builder(this).setTitle(DEFAULT_LABEL).setMessage(R.string.navigation_download_dialog_text)
					.setPositiveButton(android.R.string.ok, new DownloadClickListener(this))
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	/**
	 * Offers the install for five seconds, counting down in the dialog.
	 */
	private void showInstallDialog(String path) {
		View contentView = getLayoutInflater().inflate(R.layout.install_dialog_layout, null);
		TextView countdownText = (TextView) contentView.findViewById(R.id.content_text);
		AlertDialog alert = new AlertDialog.Builder(this)
				.setTitle(R.string.navigation_download_ok_dialog_hint_text).setView(contentView)
				.setPositiveButton(R.string.navigation_download_ok_dialog_positive_text,
						new InstallClickListener(this, path))
				.setNegativeButton(R.string.navigation_download_ok_dialog_negative_text,
						new DismissClickListener(this))
				.create();
		alert.setCanceledOnTouchOutside(false);
		// Cleared before showing, so a flag left by an earlier dialog does not stop the new
		// countdown at once.
		setDismissed(this, false);
		alert.show();
		new Thread(new PickerCountdownRunnable(this, countdownText, alert)).start();
	}

	boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isAvailable();
	}

	synchronized boolean isDismissed() {
		return dismissed;
	}

	static void setDismissed(ActivityPicker picker, boolean dismissed) {
		// Locks the same monitor as the synchronized isDismissed, so the countdown thread sees the
		// change.
		synchronized (picker) {
			picker.dismissed = dismissed;
		}
	}
}
