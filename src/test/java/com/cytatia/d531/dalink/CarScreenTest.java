package com.cytatia.d531.dalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.os.Looper;

import com.cytatia.d531.contacts.ActivityContacts;
import com.cytatia.d531.music.activities.HsaeMusicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The car screen (job J2).
 */
@RunWith(RobolectricTestRunner.class)
public class CarScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		Start.stopAll();
	}

	/** Installs another app with a launcher activity. */
	static void install(String packageName, String label) {
		// Registers both the activity and a MAIN/LAUNCHER filter, so a launcher query finds the
		// app under its label.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	private ComponentName clickTile(CarActivity car, int id) {
		car.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each click reads only its own
		// start.
		return shadowOf(app).getNextStartedActivity().getComponent();
	}

	@Test
	public void eachTileOpensItsTarget() throws Exception {
		Start.launch();
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity, 3000));
		CarActivity car = (CarActivity) Start.top();

		assertEquals(ActivityPicker.class.getName(), clickTile(car, R.id.tile_navigation).getClassName());
		assertEquals(ActivityContacts.class.getName(), clickTile(car, R.id.tile_contacts).getClassName());
		assertEquals(HsaeMusicActivity.class.getName(), clickTile(car, R.id.tile_music).getClassName());
		assertEquals(SettingsActivity.class.getName(), clickTile(car, R.id.tile_settings).getClassName());

		// After this package is installed, the navigation tile opens it directly instead of the
		// picker.
		install("com.autonavi.xmgd.navigator", "AutoNavi");
		assertEquals("com.autonavi.xmgd.navigator.Main", clickTile(car, R.id.tile_navigation).getClassName());
	}

	@Test
	public void bluetoothOffAsksAndConfirmingStartsTheLinkService() throws Exception {
		// Bluetooth is off before launch, so the car screen asks first.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Start.launch();
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity, 3000));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.bluetooth_off), shadowOf(ask).getMessage().toString());

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent started = null;
		// Polls up to 100 times at 100 ms, idling the main looper each round, until a service
		// start is recorded.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedService();
		}
		assertEquals(BluetoothChatService.class.getName(), started.getComponent().getClassName());
		// Confirming also switches Bluetooth on.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void noHeadUnitShowsTheConnectDialogOnTheCarDisplay() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Stores 1 under key_hdmi_connection before launch; with this set, the connect dialog is
		// expected on the car display.
		app.getSharedPreferences("DISPLAY_AUDIO_SETTINGS", 0).edit().putInt("key_hdmi_connection", 1).commit();
		Start.launch();
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity, 3000));
		Start.run(500);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.no_head_unit), shadowOf(dialog).getMessage().toString());
	}
}
