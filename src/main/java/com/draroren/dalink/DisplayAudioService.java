/*
 * Links a phone to an external display by picking a bonded target Bluetooth device and scheduling
 * connects and disconnects of its headset, A2DP and HID profiles. It also relays screen, HDMI,
 * resolution, power-saving and park state to a ProtocolHandler and passes events to
 * AudioListeners. The constructor starts a background work thread, and onCreate must run next,
 * since it loads preferences, registers receivers, requests profile proxies and binds the media,
 * navigation, auto-control and mock services. onResume and onPause hold or release the wake lock
 * and keyguard and start or stop a periodic task, and onDestroy undoes onCreate.
 */
package com.draroren.dalink;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.draroren.autoctrl.IAutoControlListener;
import com.draroren.autoctrl.IAutoControlManager;
import com.draroren.music.IMediaPlaybackListener;
import com.draroren.music.IMediaPlaybackService;
import com.draroren.navi.INaviNotifyListener;
import com.draroren.navi.INaviNotifyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DisplayAudioService {
	/**
	 * Used as the log tag and also as the name of the wake lock and keyguard lock made in
	 * onCreate.
	 */
	static final String TAG = DisplayAudioService.class.getSimpleName();

	Context context = null;

	int defaultState = BluetoothAdapter.STATE_CONNECTED;

	int defaultProfile = -1;

	/**
	 * Null until onCreate takes the default adapter. BluetoothEnableTask reads it from the work
	 * thread, and connectTargetDevice, refreshBondedDevice and connectAllProfiles read its bonded
	 * devices.
	 */
	BluetoothAdapter bluetoothAdapter = null;

	private WindowManager windowManager = null;

	LocationManager locationManager = null;

	/**
	 * The default display, which updateScreenMetrics reads for the resolution it sends to the
	 * display controller.
	 */
	Display display = null;

	/**
	 * Opened in onCreate as "DISPLAY_AUDIO_SETTINGS". key_power_saving, key_advanced_feature and
	 * key_hdmi_connection are read from it, so the power-saving and advanced-feature methods need
	 * onCreate to have run first.
	 */
	SharedPreferences preferences = null;

	PowerManager powerManager = null;

	private PowerManager.WakeLock wakeLock = null;

	KeyguardManager keyguardManager = null;

	/**
	 * Made in onCreate. onResume disables the keyguard only while hdmiConnectionState is 1, and
	 * onPause always re-enables it.
	 */
	KeyguardManager.KeyguardLock keyguardLock = null;

	/**
	 * Built in onCreate around connectionHandler. Its getState decides dimming in
	 * onDisplayStateChanged and answers profile type 10 in getProfileConnectionState; onDestroy
	 * stops and clears it.
	 */
	ProfileStateMonitor profileMonitor = null;
	
	/**
	 * The last value sent through notifyControlChannel: 0 only when applyAdvancedFeature chooses
	 * it, otherwise 1.
	 */
	byte controlChannelState = 0x01;

	/**
	 * Inverted flag: setPowerSaving(true) stores 0 and setPowerSaving(false) stores 1.
	 */
	byte powerSavingState = 0x00;

	/**
	 * Stays 0x7F until setDisplayPowerOn is first called while a controller exists; after that it
	 * holds 0 for true and 1 for false.
	 */
	byte displayPowerState = 0x7F;

	/**
	 * Loaded from key_hdmi_connection (default 0) in onCreate. A value of 1 makes onResume disable
	 * the keyguard and take the wake lock, and lets applyPowerSaving dim the screen.
	 */
	int hdmiConnectionState;

	EventHandler eventHandler = null;

	/**
	 * Holds AudioListener objects. addListener drops null but keeps duplicates, so a listener
	 * added twice is called twice for each event; onDestroy empties the list as its last step.
	 */
	private List listeners = new ArrayList();

	/**
	 * Static, so both brightness fields are shared by every instance. savedBrightness is rewritten
	 * only when the saved mode is 0; otherwise it keeps the last value saved.
	 */
	private static int savedBrightness = 0;

	/**
	 * True when screen_brightness_mode read 0 at onCreate, which Settings.System defines as manual
	 * mode. It steers both dimScreen and restoreBrightnessSettings.
	 */
	private static boolean brightnessAuto = true;

	/**
	 * Must be set with setProfileStore before any target lookup. findDevice picks the target from
	 * the bonded set, and the four list getters supply the profiles to connect or disconnect.
	 */
	BluetoothDeviceSelector profileStore = null;

	/**
	 * Runs on "ConnectionHandlerThread" at priority 10, the android.os.Process background
	 * priority. The enable task, every connect runnable and the periodic task run here one at a
	 * time, in queue order.
	 */
	Handler workHandler = null;

	private Looper workLooper = null;

	/**
	 * Taken from profileStore.findDevice and overwritten by any connect method whose connect call
	 * succeeds. While it is null, no profile work is scheduled.
	 */
	BluetoothDevice targetDevice = null;

	/**
	 * Receives the HID, A2DP and headset proxies requested in onCreate.
	 */
	private ProfileProxyListener profileProxyListener = new ProfileProxyListener(this);

	/**
	 * The three proxies stay null until they arrive. Every public connect and disconnect method
	 * treats a null proxy as nothing to do and reports success.
	 */
	BluetoothHidHost hidProfile = null;

	BluetoothA2dp a2dpProfile = null;

	BluetoothHeadset headsetProfile = null;

	IMediaPlaybackService mediaPlaybackService;

	MockManagerService mockManagerService = null;

	INaviNotifyManager naviNotifyManager = null;

	IAutoControlManager autoControlManager = null;

	/**
	 * Milliseconds, used both as the postDelayed delay for profile runnables and as the sleep
	 * after each connect attempt. At the default of 0, posts run in queue order and the sleeps
	 * return at once.
	 */
	int profileDelay = 0;

	/**
	 * Every call into it is null-checked because it is built only in onCreate and is cleared in
	 * onDestroy.
	 */
	ProtocolHandler displayController = null;

	private ConfigChangeReceiver configChangeReceiver = null;

	private BluetoothAclReceiver bluetoothAclReceiver = null;

	private HdmiReceiver hdmiReceiver = null;

	private ScreenStateReceiver screenStateReceiver = null;

	private BluetoothProfileStateReceiver bluetoothProfileStateReceiver = null;

	/**
	 * Each task below is a single shared instance, so Handler.removeCallbacks on one removes every
	 * pending post of it.
	 */
	private Runnable bluetoothEnableTask = new BluetoothEnableTask(this);

	private final Handler connectionHandler = new ConnectionHandler(this);

	private Runnable inputDeviceConnectRunnable = new InputDeviceConnectRunnable(this);

	private Runnable a2dpDeviceConnectRunnable = new A2dpDeviceConnectRunnable(this);

	private Runnable headSetDeviceConnectRunnable = new HeadSetDeviceConnectRunnable(this);

	private Runnable hidDeviceConnectRunnable = new HidDeviceConnectRunnable(this);

	private Runnable panDeviceConnectRunnable = new PanDeviceConnectRunnable(this);

	private Runnable mapDeviceConnectRunnable = new MapDeviceConnectRunnable(this);

	Runnable sppDeviceConnectRunnable = new SPPDeviceConnectRunnable(this);

	private Runnable stateUpdateTask = new StateUpdateTask(this);

	private ServiceConnection mockServiceConnection = new MockServiceConnection(this);

	private Runnable periodicUpdateTask = new PeriodicUpdateTask(this);

	LocationListener gpsLocationListener = new GpsLocationListener(this);

	private ServiceConnection mediaServiceConnection = new MediaServiceConnection(this);

	IMediaPlaybackListener mediaPlaybackListener = new InputDeviceConnectRunnableListener(this);

	private ServiceConnection naviServiceConnection = new NaviServiceConnection(this);

	INaviNotifyListener naviNotifyListener = new NaviNotifyListener(this);

	private ServiceConnection autoControlServiceConnection = new AutoControlServiceConnection(this);

	IAutoControlListener autoControlListener = new AutoControlListener(this);

	private SharedPreferences.OnSharedPreferenceChangeListener powerSavingPreferenceListener = new PowerSavingPreferenceListener(
			this);

	/**
	 * Built with a Handler on the thread that constructs this object, so that thread must have a
	 * Looper, and rotation changes are delivered there.
	 */
	private ContentObserver rotationSettingObserver = new RotationSettingObserver(this, new Handler());

	/**
	 * Starts the work thread at background priority; it lives until onDestroy quits its looper.
	 */
	DisplayAudioService(Context context) {
		synchronized (this) {
			Log.d(TAG, "DisplayAudioService instance created");
			this.context = context;
			HandlerThread handlerthread = new HandlerThread("ConnectionHandlerThread", 10);
			handlerthread.start();
			workLooper = handlerthread.getLooper();
			workHandler = new Handler(workLooper);
		}
	}

	/**
	 * Passes every profile state change to each listener's onSourceChanged, in the order the
	 * listeners were added.
	 */
	void notifyBluetoothProfileStateChanged(int profile, int state) {
		Log.d(TAG, "notifyBluetoothProfileStateChanged, profile=" + profile + ",state=" + state);
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onSourceChanged(profile, state);
			}

		}
	}

	/**
	 * For profile 1, 2 or 4, schedules the matching connect runnables on the work thread; any
	 * other value posts nothing. Runnables come from the profiles to connect first, then the
	 * profiles to disconnect, so both may fire for the same profile.
	 */
	void managerProfileConnectionWhenCreated(int profileType) {
		List profiles;
		if (targetDevice != null) {
			// profileStore must already be set. contains autoboxes profileType, so the list is
			// expected to hold Integer values such as 1, 2 or 4.
			profiles = profileStore.getProfilesToConnect();
			if (profiles != null && profiles.size() > 0 && profiles.contains(profileType)) {
				Log.d(TAG, "managerProfileConnectionWhenCreated connect profile = " + profileType + ", Thread = "
						+ Thread.currentThread().getId());
				// Example: with profileDelay 500 and 2 in the connect list, profileType 2 posts
				// panDeviceConnectRunnable to run on the work thread 500 ms later.
				switch (profileType) {
				case BluetoothProfile.HEADSET:
					workHandler.postDelayed(headSetDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.A2DP:
					workHandler.postDelayed(panDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.HID_HOST:
					workHandler.postDelayed(inputDeviceConnectRunnable, profileDelay);
					break;
				}
			}
			// The connect list that was read is emptied after this check, whether or not
			// profileType matched.
			if (profiles != null && profiles.size() > 0) {
				profiles.clear();
			}
			profiles = profileStore.getProfilesToDisconnect();
			if (profiles != null && profiles.size() > 0 && profiles.contains(profileType)) {
				Log.d(TAG, "managerProfileConnectionWhenCreated disconnect profile = " + profileType + ", Thread = "
						+ Thread.currentThread().getId());
				// The disconnect list maps headset to hidDeviceConnectRunnable, A2DP to
				// mapDeviceConnectRunnable and HID to a2dpDeviceConnectRunnable.
				switch (profileType) {
				case BluetoothProfile.HEADSET:
					workHandler.postDelayed(hidDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.A2DP:
					workHandler.postDelayed(mapDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.HID_HOST:
					workHandler.postDelayed(a2dpDeviceConnectRunnable, profileDelay);
					break;
				}
			}
		}
	}

	/**
	 * Same selection as managerProfileConnectionWhenCreated but reads the lists for the session end
	 * and posts on connectionHandler, so it still runs after the work looper has been quit in
	 * onDestroy.
	 */
	private void managerProfileConnectionWhenDestroyed(int profileType) {
		List profiles;
		if (targetDevice != null) {
			profiles = profileStore.getProfilesToConnectAtEnd();
			if (profiles != null && profiles.size() > 0 && profiles.contains(profileType)) {
				switch (profileType) {
				case BluetoothProfile.HEADSET:
					connectionHandler.postDelayed(headSetDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.A2DP:
					connectionHandler.postDelayed(panDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.HID_HOST:
					connectionHandler.postDelayed(inputDeviceConnectRunnable, profileDelay);
					break;
				}
			}
			// As at creation, the end-of-session connect list is emptied once it has been checked.
			if (profiles != null && profiles.size() > 0) {
				profiles.clear();
			}
			profiles = profileStore.getProfilesToDisconnectAtEnd();
			if (profiles != null && profiles.size() > 0 && profiles.contains(profileType)) {
				switch (profileType) {
				case BluetoothProfile.HEADSET:
					connectionHandler.postDelayed(hidDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.A2DP:
					connectionHandler.postDelayed(mapDeviceConnectRunnable, profileDelay);
					break;

				case BluetoothProfile.HID_HOST:
					connectionHandler.postDelayed(a2dpDeviceConnectRunnable, profileDelay);
					break;
				}
			}
		}
	}

	/**
	 * Example: with key_advanced_feature false, flag true gives state 0; flag false, or the
	 * preference true, gives 1. The chosen value is sent whenever a controller exists, even if it
	 * has not changed.
	 */
	private void applyAdvancedFeature(boolean flag) {
		if(!preferences.getBoolean("key_advanced_feature", false) && flag) {
			controlChannelState = 0x0;
			if(displayController != null) {
				displayController.notifyControlChannel(controlChannelState);
			}
		} else {
			controlChannelState = 0x1;
			if(displayController != null) {
				displayController.notifyControlChannel(controlChannelState);
			}
		}
	}

	/**
	 * Reports a connected profile through each listener's onStateChanged.
	 */
	void notifyProfileConnected(int profileType) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onStateChanged(profileType);
			}
		}
	}

	/**
	 * Reports a lost or missing profile through onErrorChanged. Profile 0 is sent when no target
	 * device can be found.
	 */
	void notifyProfileDisconnected(int profileType) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onErrorChanged(profileType);
			}
		}
	}

	/**
	 * Listeners hear the state first, then an app broadcast carries the same value; onPause sends
	 * -1.
	 */
	void notifyParkStateChanged(int state) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onModeChanged(state);
			}

		}
		Intent intent = new Intent("com.draroren.dalink.intent.action.PARK_STATE_CHANGED");
		intent.putExtra("com.draroren.dalink.intent.extra.PARK_STATE", state);
		context.sendBroadcast(intent);
	}

	/**
	 * Only a DISCONNECTED device gets a connect call; any other state counts as success without
	 * trying. There is no null check on the proxy here, so callers must ensure headsetProfile is
	 * set, as connectHeadsetWithRetry does.
	 */
	private boolean connectHandsFreeProfile(BluetoothDevice bluetoothDevice) {
		boolean connectionSuccess = false;

		if (headsetProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED) {
			connectionSuccess = headsetProfile.connect(bluetoothDevice);
			if (connectionSuccess) {
				targetDevice = bluetoothDevice;
			}
			// Sleeps profileDelay ms on the calling thread. When called from a synchronized method
			// it still holds this object's monitor, and an interrupt only ends the sleep.
			try {
				Thread.sleep(profileDelay);
			} catch (InterruptedException interruptedexception) {
			}
		} else {
			connectionSuccess = true;
		}
		Log.d(TAG, "HandsFree & Headset profile connect " + connectionSuccess
				+ ", Thread = " + Thread.currentThread().getId());
		return connectionSuccess;
	}

	/**
	 * Missing settings read as 0. savedBrightness is taken only when the mode is 0; in any other
	 * mode it keeps its previous value.
	 */
	private void saveBrightnessSettings() {
		brightnessAuto = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 0) == 0;
		if (brightnessAuto) {
			savedBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", 0);
		}
	}

	/**
	 * The controller hears the HDMI state first, then listeners get onVolumeChanged, and only then
	 * is brightness settled.
	 */
	final void onDisplayStateChanged(int state) {
		if (displayController != null) {
			displayController.notifyHDMIConnection(state);
		}
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onVolumeChanged(state);
			}

		}
		if (preferences.getBoolean("key_power_saving", false)) {
			// Dims only when power saving is on, state is 1 and the profile monitor is at
			// STATE_CONNECTED (2); every other case restores brightness.
			if (state == 1 && profileMonitor.getState() == BluetoothProfile.STATE_CONNECTED) {
				dimScreen();
			} else {
				restoreBrightnessSettings();
			}
		} else {
			restoreBrightnessSettings();
		}
	}

	/**
	 * Example: a saved mode of 1 gives brightnessAuto false. dimScreen then sets mode 0 and
	 * brightness 0, so this sees mode 0 and writes mode 1 back. When the saved mode was 0, only
	 * the saved brightness level is rewritten.
	 */
	final void restoreBrightnessSettings() {
		if (brightnessAuto) {
			Settings.System.putInt(context.getContentResolver(), "screen_brightness", savedBrightness);
		} else if (Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", 0) == 0) {
			Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 1);
		}

	}

	/**
	 * Same decision as onDisplayStateChanged with the sources swapped: state here is a profile
	 * connection state, and the HDMI state comes from hdmiConnectionState.
	 */
	final void applyPowerSaving(int state) {
		if (preferences.getBoolean("key_power_saving", false)) {
			if (hdmiConnectionState == 1 && state == BluetoothProfile.STATE_CONNECTED) {
				dimScreen();
			} else {
				restoreBrightnessSettings();
			}
		} else {
			restoreBrightnessSettings();
		}
	}

	final void dimScreen() {
		// Forces mode 0 first when the saved mode was not 0, so the zero level is written in that
		// mode; restoreBrightnessSettings reverses both steps.
		if (!brightnessAuto) {
			Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
		}
		Settings.System.putInt(context.getContentResolver(), "screen_brightness", 0);
	}

	final void notifyDisplayChanged(int mode) {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onFocusChanged(mode);
			}

		}
	}

	/**
	 * Unlike connectTargetDevice, this re-picks the target even when one is set. If findDevice
	 * returns null, the target is cleared and listeners hear profile 0 as disconnected.
	 */
	final void refreshBondedDevice() {
		Set bondedDevice = bluetoothAdapter.getBondedDevices();
		if (bondedDevice != null) {
			targetDevice = profileStore.findDevice(bondedDevice);
		}
		if (targetDevice == null) {
			notifyProfileDisconnected(0);
		}
		if (profileMonitor != null) {
			profileMonitor.refresh();
		}
	}

	/**
	 * Sent at the end of onCreate, so only listeners added before onCreate get onConnected.
	 */
	private void notifyReady() {
		if (listeners != null && listeners.size() > 0) {
			for (int i = 0; i < listeners.size(); i++) {
				((AudioListener) listeners.get(i)).onConnected();
			}

		}
	}

	final void updateScreenMetrics() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// getRealMetrics gives the full display size without subtracting system bars, and its
		// width and height follow the current rotation.
		display.getRealMetrics(displaymetrics);
		if (displayController != null) {
			displayController.notifySmartPhoneResolution(displaymetrics.widthPixels, displaymetrics.heightPixels);
		}
	}

	final void onScreenOn() {
		if (displayController != null) {
			displayController.notifySmartPhoneType();
		}
	}

	final void onScreenOff() {
		if (displayController != null) {
			displayController.notifyParkStateRequest();
		}
	}

	final void acquireWakeLock() {
		// Creates and acquires a lock only when none is kept, so repeated calls hold a single
		// lock, with no timeout, until releaseWakeLock.
		if (wakeLock == null) {
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			wakeLock.acquire();
		}
	}

	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			// Clearing the field lets the next acquireWakeLock make a fresh lock.
			wakeLock = null;
		}
	}

	/**
	 * A failed remote call is ignored, as in the other playback methods.
	 */
	final void stopPlaybackService() {
		if (mediaPlaybackService != null) {
			try {
				mediaPlaybackService.stop();
			} catch (RemoteException remoteexception) {
			}
		}

	}

	final void cycleRepeatMode() {
		if (mediaPlaybackService != null) {
			try {
				int repeatMode = mediaPlaybackService.getRepeatMode();
				int shuffleMode = mediaPlaybackService.getShuffleMode();
				// With shuffle 1 or 2, repeat becomes 1 and shuffle turns off. Otherwise repeat
				// cycles 0, then 2, then 1, then back to 0, and any other value also becomes 0.
				if (shuffleMode == 1 || shuffleMode == 2) {
					mediaPlaybackService.setRepeatMode(1);
					mediaPlaybackService.setShuffleMode(0);
				} else {
					if (repeatMode == 0) {
						mediaPlaybackService.setRepeatMode(2);
					} else if (repeatMode == 2) {
						mediaPlaybackService.setRepeatMode(1);
					} else {
						mediaPlaybackService.setRepeatMode(0);
					}
				}
			} catch (RemoteException remoteexception) {
			}
		}
	}

	final void cycleShuffleMode() {
		if (mediaPlaybackService != null) {
			try {
				int shuffleMode = mediaPlaybackService.getShuffleMode();
				// Shuffle 0 turns on shuffle 1 and moves repeat 1 to 2. Shuffle 1 or 2 clears both
				// modes, and any other value is only logged.
				if (shuffleMode == 0) {
					mediaPlaybackService.setShuffleMode(1);
					if (mediaPlaybackService.getRepeatMode() == 1) {
						mediaPlaybackService.setRepeatMode(2);
					}
				} else if (shuffleMode == 1 || shuffleMode == 2) {
					mediaPlaybackService.setRepeatMode(0);
					mediaPlaybackService.setShuffleMode(0);
				} else {
					Log.e(TAG, "Invalid shuffle mode: " + shuffleMode);
				}
			} catch (RemoteException remoteexception) {
			}
		}
	}

	public int getProfileConnectionState(int profileType, BluetoothDevice bluetoothDevice) {
		// -1 means the proxy for profile 1, 2 or 4 has not arrived; for example, asking for A2DP
		// before its proxy connects returns -1. Profile 10 reads the monitor's state, and any
		// other type returns 0, the same value as STATE_DISCONNECTED.
		int profileConnectionState = -1;
		switch (profileType) {
		case BluetoothProfile.HEADSET:
			if (headsetProfile != null) {
				profileConnectionState = headsetProfile.getConnectionState(bluetoothDevice);
			}
			break;

		case BluetoothProfile.A2DP:
			if (a2dpProfile != null) {
				profileConnectionState = a2dpProfile.getConnectionState(bluetoothDevice);
			}
			break;

		case BluetoothProfile.HID_HOST:
			if (hidProfile != null) {
				profileConnectionState = hidProfile.getConnectionState(bluetoothDevice);
			}
			break;

		case 10:
			profileConnectionState = profileMonitor.getState();
			break;

		default:
			profileConnectionState = 0;
			break;
		}

		return profileConnectionState;
	}

	/**
	 * Needs onCreate to have run, because the receivers it registered are unregistered here and
	 * Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
	 * registered.
	 */
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (displayController != null) {
			displayController.shutdown();
			displayController = null;
		}
		if (profileMonitor != null) {
			profileMonitor.stop();
			profileMonitor = null;
		}
		if (eventHandler != null) {
			eventHandler.release();
		}

		if (context != null) {
			context.unregisterReceiver(configChangeReceiver);
			context.unregisterReceiver(bluetoothAclReceiver);
			context.unregisterReceiver(hdmiReceiver);
			context.unregisterReceiver(screenStateReceiver);
			context.unregisterReceiver(bluetoothProfileStateReceiver);
			context.getContentResolver().unregisterContentObserver(rotationSettingObserver);
		}
		// Looper.quit drops the queued work-thread messages, so pending connect runnables and the
		// periodic task never run, and later posts to workHandler are refused.
		workHandler.getLooper().quit();
		// Queues the end-of-session profile lists on connectionHandler, which was built on a
		// different looper before the work thread existed.
		connectAllProfiles();
		if (bluetoothAdapter != null) {
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_HOST, hidProfile);
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
		}
		restoreBrightnessSettings();
		preferences.unregisterOnSharedPreferenceChangeListener(powerSavingPreferenceListener);
		context.unbindService(mockServiceConnection);
		if (mediaPlaybackService != null) {
			try {
				mediaPlaybackService.unregisterCallback(mediaPlaybackListener);
			} catch (RemoteException remoteexception) {
			}
		}
		context.unbindService(mediaServiceConnection);

		if (naviNotifyManager != null) {
			try {
				naviNotifyManager.unregisterListener(naviNotifyListener);
			} catch (RemoteException remoteexception) {
			}
		}
		context.unbindService(naviServiceConnection);

		if (autoControlManager != null) {
			try {
				autoControlManager.unregisterListener(autoControlListener);
			} catch (RemoteException remoteexception) {
			}
		}
		context.unbindService(autoControlServiceConnection);
		new StoppedBroadcastThread(this).start();

		Intent intent = new Intent("com.draroren.dalink.intent.action.SERVICE_STATE_CHANGED");
		intent.putExtra("com.draroren.dalink.intent.extra.SERVICE_STATE", false);
		context.sendBroadcast(intent);
		// Runs while listeners are still registered, so they receive park state -1 before the list
		// is cleared.
		onPause();
		listeners.clear();
	}

	/**
	 * In milliseconds; it sets both the post delays and the sleeps after connect attempts.
	 */
	public void setProfileDelay(int delay) {
		profileDelay = delay;
	}

	public void setProfileStore(BluetoothDeviceSelector selector) {
		profileStore = selector;
	}

	void addListener(AudioListener al) {
		if (al != null)
			listeners.add(al);
	}

	public void setAdvancedFeature(boolean flag) {
		// The argument is inverted: with key_advanced_feature false, setAdvancedFeature(false)
		// sends 0 and setAdvancedFeature(true) sends 1.
		applyAdvancedFeature(!flag);
	}

	/**
	 * Synchronized, so the profileDelay sleep blocks other synchronized calls. Returns true
	 * without trying when the proxy is null or the device is not DISCONNECTED.
	 */
	public synchronized boolean connectHidProfile(BluetoothDevice bluetoothDevice) {
		boolean connectionSuccess = false;

		if (hidProfile != null
				&& hidProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED) {
			connectionSuccess = hidProfile.connect(bluetoothDevice);
			if (connectionSuccess) {
				targetDevice = bluetoothDevice;
			}
			try {
				Thread.sleep(profileDelay);
			} catch (InterruptedException localInterruptedException) {
			}
		} else {
			connectionSuccess = true;
		}
		Log.d(TAG, "HID profile connect " + connectionSuccess + ", Thread = " + Thread.currentThread().getId());
		return connectionSuccess;
	}

	public BluetoothDevice getTargetDevice() {
		return targetDevice;
	}

	public void onCreate(int i) {
		Log.d(TAG, "onCreate");
		preferences = context.getSharedPreferences("DISPLAY_AUDIO_SETTINGS", Context.MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(powerSavingPreferenceListener);
		profileMonitor = new ProfileStateMonitor(context, connectionHandler);
		displayController = new ProtocolHandler(profileMonitor, new DisplayStateListener(this));
		// Only an argument of 1 creates an EventHandler; otherwise eventHandler stays null and
		// onDestroy skips its release.
		if (i == 0x1) {
			eventHandler = new EventHandler(context);
		}
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(TAG);
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		configChangeReceiver = new ConfigChangeReceiver(this);
		IntentFilter intentfilter = new IntentFilter("android.intent.action.CONFIGURATION_CHANGED");
		context.registerReceiver(configChangeReceiver, intentfilter);
		// notifyForDescendants is true, so changes under that settings URI also reach
		// rotationSettingObserver.
		context.getContentResolver().registerContentObserver(
				android.provider.Settings.System.getUriFor("accelerometer_rotation"), true, rotationSettingObserver);

		bluetoothAclReceiver = new BluetoothAclReceiver(this);
		intentfilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
		intentfilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		context.registerReceiver(bluetoothAclReceiver, intentfilter);
		hdmiReceiver = new HdmiReceiver(this);
		intentfilter = new IntentFilter("android.intent.action.HDMI_PLUGGED");
		context.registerReceiver(hdmiReceiver, intentfilter);

		// Read after hdmiReceiver is registered; onResume and applyPowerSaving use it.
		hdmiConnectionState = preferences.getInt("key_hdmi_connection", 0);
		screenStateReceiver = new ScreenStateReceiver(this);
		intentfilter = new IntentFilter("android.intent.action.SCREEN_ON");
		intentfilter.addAction("android.intent.action.SCREEN_OFF");
		context.registerReceiver(screenStateReceiver, intentfilter);
		// Captures the brightness state before this session changes it, so
		// restoreBrightnessSettings can return to it.
		saveBrightnessSettings();

		bluetoothProfileStateReceiver = new BluetoothProfileStateReceiver(this);
		intentfilter = new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		intentfilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
		intentfilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
		context.registerReceiver(bluetoothProfileStateReceiver, intentfilter);
		// Proxies for HID (4), A2DP (2) and headset (1) arrive asynchronously through
		// profileProxyListener; until then those fields stay null.
		bluetoothAdapter.getProfileProxy(context, profileProxyListener, BluetoothProfile.HID_HOST);
		bluetoothAdapter.getProfileProxy(context, profileProxyListener, BluetoothProfile.A2DP);
		bluetoothAdapter.getProfileProxy(context, profileProxyListener, BluetoothProfile.HEADSET);

		// Each bind happens only while its field is still null; on a fresh instance all four are
		// null, so all four bind.
		if (mockManagerService == null) {
			context.bindService(new Intent(context, MockManagerService.class),
					mockServiceConnection, Context.BIND_AUTO_CREATE);
		}

		if (mediaPlaybackService == null) {
			// The action is the package name, a dot and the interface's simple name, and
			// setPackage limits resolution to this app's package.
			String action = context.getPackageName() + "." + IMediaPlaybackService.class.getSimpleName();
			context.bindService(new Intent(action).setPackage(context.getPackageName()),
					mediaServiceConnection, Context.BIND_AUTO_CREATE);
		}

		if (naviNotifyManager == null) {
			context.bindService(new Intent(INaviNotifyManager.class.getName()).setPackage(context.getPackageName()),
					naviServiceConnection, Context.BIND_AUTO_CREATE);
		}

		if (autoControlManager == null) {
			String action = context.getPackageName() + "." + IAutoControlManager.class.getSimpleName();
			context.bindService(new Intent(action).setPackage(context.getPackageName()),
					autoControlServiceConnection, Context.BIND_AUTO_CREATE);
		}
		Intent intent = new Intent("com.draroren.dalink.intent.action.SERVICE_STATE_CHANGED");
		intent.putExtra("com.draroren.dalink.intent.extra.SERVICE_STATE", true);
		context.sendBroadcast(intent);
		notifyReady();
	}

	void removeListener(AudioListener al) {
		if (al != null) {
			listeners.remove(al);
		}
	}

	public void setPowerSaving(boolean flag) {
		// Nothing is stored or sent while the controller is null.
		if (displayController != null) {
			if (flag) {
				powerSavingState = 0x00;
			} else {
				powerSavingState = 0x01;
			}
			displayController.notifyAppDependable(powerSavingState);
		}
	}

	public synchronized boolean disconnectHidProfile(BluetoothDevice bluetoothDevice) {
		boolean disconnectionSuccess = true;
		// Disconnects only a CONNECTED device; any other state, or a null proxy, returns true.
		if (hidProfile != null && hidProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
			disconnectionSuccess = hidProfile.disconnect(bluetoothDevice);
		}
		Log.d(TAG, "HID profile disconnect " + disconnectionSuccess + ", Thread = " + Thread.currentThread().getId());
		return disconnectionSuccess;
	}

	public synchronized void connectTargetDevice() {
		// Posted first because the work looper runs one message at a time. Connect runnables
		// queued below wait until this task returns, up to about 13 s (10 polls of 1 s plus 3 s)
		// when Bluetooth was off.
		workHandler.post(bluetoothEnableTask);
		// The target is looked up only when none is set yet.
		if (targetDevice == null) {
			Set set = bluetoothAdapter.getBondedDevices();
			if (set != null) {
				targetDevice = profileStore.findDevice(set);
			}
		}
		if (targetDevice != null) {
			managerProfileConnectionWhenCreated(1);
			managerProfileConnectionWhenCreated(2);
			managerProfileConnectionWhenCreated(4);
			// The SPP runnable is posted on every call that has a target, independent of the
			// profile lists.
			workHandler.postDelayed(sppDeviceConnectRunnable, profileDelay);
		} else {
			Log.e(TAG, "Target Device is null!");
			notifyProfileDisconnected(0);
		}
	}

	public void setDisplayPowerOn(boolean flag) {
		// true stores 0 and false stores 1; nothing is stored or sent while the controller is
		// null.
		if (displayController != null) {
			if (flag) {
				displayPowerState = 0x00;
			} else {
				displayPowerState = 0x01;
			}
			displayController.notifyCarModeForeground(displayPowerState);
		}
	}

	// retries the hands-free connection once after six seconds
	public synchronized boolean connectHeadsetWithRetry(BluetoothDevice bluetoothDevice) {
		// With a null proxy it returns true without trying. Otherwise it holds this object's
		// monitor through the 6 s wait plus up to two profileDelay sleeps, and an interrupt during
		// the wait retries at once.
		boolean connectionSuccess = true;

		if (headsetProfile != null) {
			connectionSuccess = connectHandsFreeProfile(bluetoothDevice);
			if (!connectionSuccess) {
				try {
					Thread.sleep(6000);
				} catch (InterruptedException interruptedexception) {
					return connectHandsFreeProfile(bluetoothDevice);
				} catch (Throwable throwable) {
					connectHandsFreeProfile(bluetoothDevice);
					throw throwable;
				}
				return connectHandsFreeProfile(bluetoothDevice);
			}
		}

		return connectionSuccess;
	}

	/**
	 * Called from onDestroy. It fills the target from the bonded devices only when none is set,
	 * and it needs profileStore.
	 */
	public void connectAllProfiles() {
		Set set;
		if (targetDevice == null) {
			set = bluetoothAdapter.getBondedDevices();
			if (set != null) {
				targetDevice = profileStore.findDevice(set);
			}
		}

		if (targetDevice != null) {
			managerProfileConnectionWhenDestroyed(1);
			managerProfileConnectionWhenDestroyed(2);
			managerProfileConnectionWhenDestroyed(4);
		} else {
			Log.e(TAG, "Target Device is null!");
		}
	}

	public synchronized boolean disconnectHandsFreeProfile(BluetoothDevice bluetoothDevice) {
		boolean disconnectionSuccess = true;
		// Disconnects only a CONNECTED device; otherwise it returns true.
		if (headsetProfile != null
				&& headsetProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
			disconnectionSuccess = headsetProfile.disconnect(bluetoothDevice);
		}
		Log.d(TAG, "HandsFree & Headset profile disconnect " + disconnectionSuccess
				+ ", Thread = " + Thread.currentThread().getId());
		return disconnectionSuccess;
	}

	public void onResume() {
		if (hdmiConnectionState == 1) {
			keyguardLock.disableKeyguard();
			acquireWakeLock();
		}
		// Sets the system pointer_speed setting to 0 on every resume.
		Settings.System.putInt(context.getContentResolver(), "pointer_speed", 0);
		// Posted without delay; it then reposts itself every 120 s until onPause removes it.
		if (periodicUpdateTask != null)
			workHandler.post(periodicUpdateTask);
	}

	public synchronized boolean connectA2dpProfile(BluetoothDevice bluetoothDevice) {
		boolean connectionSuccess = true;

		// Same pattern as connectHidProfile: returns true without trying when the proxy is null or
		// the device is not DISCONNECTED, and a successful connect makes this device the target.
		if (a2dpProfile != null
				&& a2dpProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_DISCONNECTED) {
			connectionSuccess = a2dpProfile.connect(bluetoothDevice);
			if (connectionSuccess) {
				targetDevice = bluetoothDevice;
			}
			try {
				Thread.sleep(profileDelay);
			} catch (InterruptedException interruptedexception) {
			}
		} else {
			connectionSuccess = true;
		}
		Log.d(TAG, "A2DP profile connect " + connectionSuccess);
		return connectionSuccess;
	}

	/**
	 * onDestroy also calls this, so listeners receive park state -1 on both pause and destroy.
	 */
	public void onPause() {
		keyguardLock.reenableKeyguard();
		releaseWakeLock();
		notifyParkStateChanged(-1);
		if (periodicUpdateTask != null) {
			workHandler.removeCallbacks(periodicUpdateTask);
		}
		stopPlaybackService();
	}

	public synchronized boolean disconnectA2dpProfile(BluetoothDevice bluetoothDevice) {
		boolean disconnectionSuccess = true;

		if (a2dpProfile != null
				&& a2dpProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED) {
			disconnectionSuccess = a2dpProfile.disconnect(bluetoothDevice);
		} else {
			disconnectionSuccess = true;
		}
		Log.d(TAG, "A2DP profile disconnect " + disconnectionSuccess + ", Thread = " + Thread.currentThread().getId());
		return disconnectionSuccess;
	}
}
