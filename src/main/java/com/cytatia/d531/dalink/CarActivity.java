package com.cytatia.d531.dalink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.cytatia.d531.contacts.ActivityContacts;
import com.cytatia.d531.music.activities.HsaeMusicActivity;
import com.draroren.dalink.DisplayAudioManager;
import com.draroren.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The car screen: tiles for navigation, phone, music and settings, and the state of the link to
 * the head unit. The HDMI state (1 while the car display is attached) decides whether link changes
 * and errors show dialogs or toasts.
 */
public class CarActivity extends Activity implements View.OnClickListener {
	static final String TAG = CarActivity.class.getSimpleName();

	/**
	 * The phone's launchable activities, as launch intents: the candidates of the navigation app
	 * picker.
	 */
	static List activityList = new ArrayList();

	/**
	 * Whether Bluetooth was on before this screen switched it on; if not, it goes off again on
	 * leaving.
	 */
	static boolean bluetoothWasEnabled = true;

	/**
	 * Read from DISPLAY_AUDIO_SETTINGS in onCreate. 0, the default, counts as detached.
	 */
	int hdmiConnectionState = 0;

	/**
	 * The last state given to updateState, as a BluetoothProfile value. 0 is disconnected.
	 */
	int linkState = 0;

	Dialog connectDialog;

	Dialog waitDialog;

	Dialog closingDialog;

	Dialog resetDialog;

	AlertDialog connectionDialog;

	Handler handler;

	Context context;

	BluetoothAdapter adapter;

	DisplayAudioManager displayAudioManager;

	private BluetoothProfileListener profileListener;

	private TextView stateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car);
		context = this;
		handler = new Handler();
		adapter = BluetoothAdapter.getDefaultAdapter();
		stateText = (TextView) findViewById(R.id.car_state);
		findViewById(R.id.tile_navigation).setOnClickListener(this);
		findViewById(R.id.tile_contacts).setOnClickListener(this);
		findViewById(R.id.tile_music).setOnClickListener(this);
		findViewById(R.id.tile_settings).setOnClickListener(this);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The list is static and refilled on every onCreate, so entries never appear twice.
		activityList.clear();
		for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
			// These are explicit component intents, so the picker's result carries the component
			// that onActivityResult stores.
			activityList.add(new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name));
		}

		// The dialogs must exist before updateState below, which shows or dismisses the wait
		// dialog.
		createDialogs();
		hdmiConnectionState = getSharedPreferences("DISPLAY_AUDIO_SETTINGS", MODE_PRIVATE)
				.getInt("key_hdmi_connection", 0);
		displayAudioManager = DisplayAudioManager.getInstance(getApplicationContext());
		profileListener = new BluetoothProfileListener(this);
		// Registered before the current state is read below, so later changes still reach this
		// screen.
		displayAudioManager.registerListener(profileListener);
		// A running session already knows the link state; otherwise it starts disconnected.
		BluetoothDevice device = displayAudioManager.getConnectedDevice();
		updateState(device != null ? displayAudioManager.getConnectionState(10, device) : 0);

		// With Bluetooth already on, the session service starts now. Otherwise the dialog asks
		// first.
		if (adapter.isEnabled()) {
			bluetoothWasEnabled = true;
			startService(new Intent(this, BluetoothChatService.class));
		} else {
			new AlertDialog.Builder(this).setMessage(R.string.bluetooth_off)
					.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
					.setNegativeButton(android.R.string.cancel, new DialogDismissListener(this)).show();
		}
	}

	private void createDialogs() {
		connectDialog = new AlertDialog.Builder(this).setMessage(R.string.no_head_unit)
				.setPositiveButton(R.string.bluetooth_settings, new CarBluetoothSettingsListener(this))
				.setNegativeButton(android.R.string.cancel, new CarDialogCancelListener(this)).create();
		connectionDialog = new AlertDialog.Builder(this).setMessage(R.string.connection_failed)
				.setPositiveButton(R.string.reconnect, new CarResetDialogListener(this))
				.setNegativeButton(android.R.string.cancel, new CarDialogDismissListener(this)).create();
		resetDialog = new AlertDialog.Builder(this).setMessage(R.string.reconnecting)
				.setPositiveButton(R.string.bluetooth_settings, new CarBluetoothSettingsOkListener(this))
				.setNegativeButton(android.R.string.ok, new CarCloseDialogListener(this)).create();
		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.title_connecting));
		waitDialog = progress;
		ProgressDialog closing = new ProgressDialog(this);
		closing.setMessage(getString(R.string.bluetooth_closing));
		closingDialog = closing;
	}

	/**
	 * Shows a link state (BluetoothProfile values). The wait dialog belongs to the car display,
	 * so it only shows while HDMI is attached.
	 */
	void updateState(int state) {
		linkState = state;
		// A connected state with no device shows the title alone.
		if (state == BluetoothProfile.STATE_CONNECTED) {
			BluetoothDevice device = displayAudioManager.getConnectedDevice();
			stateText.setText(getString(R.string.title_connected_to) + (device != null ? device.getName() : ""));
		} else if (state == BluetoothProfile.STATE_CONNECTING) {
			stateText.setText(R.string.title_connecting);
		} else {
			stateText.setText(R.string.title_not_connected);
		}
		// Any other state, or a detached display, closes a wait dialog that is showing.
		if (state == BluetoothProfile.STATE_CONNECTING && hdmiConnectionState == 1) {
			if (!waitDialog.isShowing()) {
				waitDialog.show();
			}
		} else if (waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	void enableBluetooth() {
		new Thread(new BluetoothEnableTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tile_navigation) {
			// The default package is the same as ActivityPicker.DEFAULT_PACKAGE.
			String navigation = getSharedPreferences("SETTINGS", MODE_PRIVATE).getString("key_navigation",
					"com.autonavi.xmgd.navigator");
			Intent launch = getPackageManager().getLaunchIntentForPackage(navigation);
			// A null launch intent means the stored app is not installed, so the picker opens
			// instead.
			if (launch != null) {
				startActivity(launch);
			} else {
				Intent chooseIntent = new Intent(this, ActivityPicker.class);
				chooseIntent.putExtra(Intent.EXTRA_INTENT,
						(Parcelable[]) activityList.toArray(new Parcelable[activityList.size()]));
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(chooseIntent, 1);
			}
		} else if (id == R.id.tile_contacts) {
			startActivity(new Intent(this, ActivityContacts.class));
		} else if (id == R.id.tile_music) {
			startActivity(new Intent(this, HsaeMusicActivity.class));
		} else if (id == R.id.tile_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
		}
	}

	/**
	 * The navigation app chosen in the picker is stored as SettingsFragment stores it, then opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing result or component leaves the stored choice unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getComponent() != null) {
			SharedPreferences prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
			PrefsUtil.put(prefs, "key_navigation", data.getComponent().getPackageName());
			PrefsUtil.put(prefs, "key_navigation_label", data.getStringExtra("key_navigation_label"));
			// A copy of the returned intent starts in a new task, with the label extra still
			// attached.
			startActivity(new Intent(data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * Leaving switches Bluetooth off again when this screen switched it on.
	 */
	@Override
	public void onBackPressed() {
		// adapter.disable does not wait for Bluetooth to turn off. The closing dialog stays up for
		// one second before the screen finishes.
		if (!bluetoothWasEnabled) {
			closingDialog.show();
			adapter.disable();
			handler.postDelayed(new DismissAndFinishTask(this), 1000);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		displayAudioManager.unregisterListener(profileListener);
		// Drops the pending finish task and any other posted work.
		handler.removeCallbacksAndMessages(null);
		// Dismissing the dialogs keeps their windows from outliving the destroyed activity.
		connectDialog.dismiss();
		waitDialog.dismiss();
		resetDialog.dismiss();
		connectionDialog.dismiss();
		super.onDestroy();
	}
}
