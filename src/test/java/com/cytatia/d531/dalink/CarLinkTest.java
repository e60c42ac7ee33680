package com.cytatia.d531.dalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.draroren.dalink.AudioListener;
import com.draroren.dalink.DisplayAudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The car link as the link service runs it against the head-unit stand-in (jobs J3, J4, J5).
 */
@RunWith(RobolectricTestRunner.class)
public class CarLinkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The session's listener calls, as "name args". */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private HeadUnit car;

	@Before
	public void setUp() throws Exception {
		car = HeadUnit.pair();
	}

	@After
	public void tearDown() {
		Start.stopAll();
	}

	/** Starts the link service as the car screen does and waits for the link. */
	private void connect() throws Exception {
		Start.launch();
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity, 3000));
		// The handler returns the boolean from add, so this works only while AudioListener's
		// methods return void or boolean. A call with no arguments is recorded as "name null".
		AudioListener recorder = (AudioListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AudioListener.class },
				(proxy, method, args) -> events.add(method.getName() + " " + Arrays.toString(args)));
		DisplayAudioManager.getInstance(app).registerListener(recorder);
		// Events are matched as whole strings, so the text must follow Arrays.toString exactly.
		assertTrue(Start.waitFor(() -> events.contains("onSourceChanged [10, 2]"), 10000));
	}

	private boolean carGets(int id, int... payload) throws InterruptedException {
		// Polls for up to 5 s.
		return Start.waitFor(() -> car.last(id, payload) != null, 5000);
	}

	private static String notificationText(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(id);
		// Throws NullPointerException if no notification with this id has been posted.
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void theServiceBringsTheLinkUpAndShowsIt() throws Exception {
		connect();

		// The paired head unit's address is stored as the last device.
		assertEquals(car.device.getAddress(),
				app.getSharedPreferences("SETTINGS", 0).getString("key_last_device", null));
		assertEquals("Connected to " + HeadUnit.NAME, notificationText(1));
		assertTrue(carGets(47, 0));
	}

	@Test
	public void aStatusRequestIsAnsweredWithTheStoredStates() throws Exception {
		connect();
		car.forget();
		car.send(56, 0);

		// Each stored state goes out as its own message 57. With HDMI plugged, the fourth one
		// reads 4, 1 instead (see anHdmiPlugIsReportedToTheCar).
		assertTrue(carGets(57, 1));
		assertTrue(carGets(57, 5));
		assertTrue(carGets(57, 6));
		assertTrue(carGets(57, 4, 0));
	}

	@Test
	public void theParkStateReachesListenersAndTheBroadcast() throws Exception {
		connect();
		car.send(58, 1);

		assertTrue(Start.waitFor(() -> events.contains("onModeChanged [1]"), 3000));
		// The last matching broadcast wins, because earlier park states may also be listed. If
		// none was sent, park stays null and getIntExtra throws.
		Intent park = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.draroren.dalink.intent.action.PARK_STATE_CHANGED".equals(intent.getAction())) {
				park = intent;
			}
		}
		assertEquals(1, park.getIntExtra("com.draroren.dalink.intent.extra.PARK_STATE", -1));
	}

	@Test
	public void anHdmiPlugIsReportedToTheCar() throws Exception {
		connect();
		app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));

		assertTrue(carGets(57, 4, 1));
		assertTrue(Start.waitFor(() -> events.contains("onVolumeChanged [1]"), 3000));
	}

	/**
	 * The car switched off: the link drops while the car display goes away, and the phone says
	 * the connection was lost.
	 */
	@Test
	public void aLostLinkIsReportedAndShown() throws Exception {
		connect();
		app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		Start.run(200);
		car.hangUp();
		assertTrue(Start.waitFor(() -> events.contains("onErrorChanged [4]"), 5000));
		app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", false));
		// Runs the app for 3 s before the dialog and notification are checked.
		Start.run(3000);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.connection_lost), shadowOf(dialog).getMessage().toString());
		assertEquals("Not connected", notificationText(1));
	}

	@Test
	public void theSelectorPicksTheOnlyHeadUnitTheConnectedOneOrTheLastUsed() throws Exception {
		connect();
		BluetoothChatService service = Start.service(BluetoothChatService.class);
		ServiceDeviceSelector selector = new ServiceDeviceSelector(service);
		BluetoothDevice phone = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
		// Built on ADDRESS_PREFIX, so the selector counts it as a head unit, unlike phone.
		BluetoothDevice other = ShadowBluetoothDevice.newInstance(BluetoothChatService.ADDRESS_PREFIX + ":00:00:02");

		// Only car.device carries the prefix here, so it wins.
		assertEquals(car.device, selector.findDevice(Arrays.asList(phone, car.device)));
		// the stand-in's headset is connected to the car it pairs
		assertEquals(car.device, selector.findDevice(Arrays.asList(other, car.device)));
		// With no device connected, the stored last device decides.
		shadowOf(car.headset).removeDevice(car.device);
		service.preferences.edit().putString("key_last_device", other.getAddress()).commit();
		assertEquals(other, selector.findDevice(Arrays.asList(car.device, other)));
		// A stored address that matches no candidate gives null.
		service.preferences.edit().putString("key_last_device", "none").commit();
		assertNull(selector.findDevice(Arrays.asList(car.device, other)));
	}

	@Test
	public void theForegroundAppReachesTheCar() throws Exception {
		connect();
		Start.run(500);
		car.forget();

		app.startActivity(new Intent().setClassName("com.other.app", "com.other.app.Main")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(carGets(57, 1, 0));
		assertTrue(carGets(57, 5, 1));
		assertTrue(carGets(57, 6, 1));

		car.forget();
		app.startActivity(new Intent(app, CarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(carGets(57, 1, 1));
		assertTrue(carGets(57, 5, 0));
		assertTrue(carGets(57, 6, 0));

		car.forget();
		// A locked keyguard sends 1, 0 even while CarActivity is in front.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
		assertTrue(carGets(57, 1, 0));
		// Unlocked again so the last case starts without a keyguard.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);

		car.forget();
		// Once com.nav.app is the chosen navigation app, bringing it forward sends 5, 0, and never
		// the 5, 1 seen for other apps.
		app.getSharedPreferences("SETTINGS", 0).edit().putString("key_navigation", "com.nav.app").commit();
		app.startActivity(new Intent().setClassName("com.nav.app", "com.nav.app.Map")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(carGets(57, 1, 0));
		assertTrue(carGets(57, 5, 0));
		assertNull(car.last(57, 5, 1));
	}
}
