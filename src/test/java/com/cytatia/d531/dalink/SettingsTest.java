package com.cytatia.d531.dalink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.dalink.LandscapeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Settings, the navigation-app picker, the APK download and the HDMI plug (jobs J5, J6, J7, J8).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * This is the preferences file the app writes; every key_* assertion reads from it.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("SETTINGS", 0);

	private final List<FileServer> servers = new ArrayList<>();

	@Before
	public void setUp() {
		// Every test starts on Wi-Fi, because the update check refuses a mobile network.
		network(ConnectivityManager.TYPE_WIFI);
		// The download writes under external storage, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		Start.stopAll();
		// Closing the servers frees ports 18086 and 18087 for the next test.
		for (FileServer server : servers) {
			server.close();
		}
	}

	private FileServer server(int port) throws Exception {
		FileServer server = new FileServer(port);
		servers.add(server);
		return server;
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// A negative type means no active network at all (null info); network(-1) uses it.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	private Activity open(Intent intent) {
		app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Start.step();
		return Start.top();
	}

	/**
	 * Walks depth first, parent before children, and returns the same list it was given.
	 */
	static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	static boolean shows(View view, String text) {
		for (TextView t : find(view, TextView.class, new ArrayList<TextView>())) {
			// Only views on screen count, and the text must match exactly.
			if (t.isShown() && t.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the list row that shows the text. */
	static void click(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				// Child i is a recycled row view; its adapter position is offset by the first
				// visible position.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	private static ListView list(Activity activity) {
		// Takes the first ListView in depth-first order.
		return find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
	}

	private Activity picker() {
		Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.nav.app", "com.nav.app.Main");
		return open(new Intent(app, ActivityPicker.class).putExtra(Intent.EXTRA_INTENT, new Parcelable[] { launch }));
	}

	/** Waits for the download's install dialog. */
	private AlertDialog installDialog() throws InterruptedException {
		// The title is matched as well, because the download's confirmation dialog is also an
		// AlertDialog.
		String finished = app.getString(R.string.navigation_download_ok_dialog_hint_text);
		assertTrue(Start.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && finished.equals(shadowOf(dialog).getTitle().toString());
		}, 3000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theTwoCheckBoxesStoreTheirChoice() throws Exception {
		// Auto-rotation is on beforehand, so the 0 read at the end shows that the second box
		// turned it off.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		Activity settings = open(new Intent(app, SettingsActivity.class));
		List<CheckBox> boxes = find(settings.getWindow().getDecorView(), CheckBox.class, new ArrayList<CheckBox>());
		assertTrue(boxes.get(0).isChecked());
		assertFalse(boxes.get(1).isChecked());

		boxes.get(0).performClick();
		boxes.get(1).performClick();

		// A default of true makes false prove the click was stored.
		assertFalse(prefs.getBoolean("key_background_launch", true));
		assertTrue(new LandscapeSettings(app).isEnabled());
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
	}

	@Test
	public void theNavigationAppChosenInThePickerIsStoredAndShown() throws Exception {
		CarScreenTest.install("com.nav.app", "My Nav");
		Start.launch();
		assertTrue(Start.waitFor(() -> Start.top() instanceof CarActivity, 3000));
		Activity settings = open(new Intent(app, SettingsActivity.class));
		click(list(settings), app.getString(R.string.settings_navigation));
		Start.step();
		assertTrue(Start.top() instanceof ActivityPicker);

		click(list(Start.top()), "My Nav");
		// The picker finishes and the same settings instance is back on top.
		assertTrue(Start.waitFor(() -> Start.top() == settings, 2000));

		assertEquals("com.nav.app", prefs.getString("key_navigation", null));
		assertEquals("My Nav", prefs.getString("key_navigation_label", null));
		assertTrue(shows(settings.getWindow().getDecorView(), "My Nav"));
	}

	@Test
	public void theVersionRowChecksForAnUpdate() throws Exception {
		// The served path names port 18087 too, so the APK comes from this server.
		FileServer server = server(18087);
		// Version code 1 must end with the no-update toast.
		server.serve("/update", "{\"version_code\":1,\"version_name\":\"1.0\"}".getBytes());
		Activity settings = open(new Intent(app, SettingsActivity.class));
		click(list(settings), app.getString(R.string.settings_version));
		assertTrue(Start.waitFor(() -> app.getString(R.string.umeng_no_available_updated)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));

		server.serve("/update", ("{\"version_code\":2,\"version_name\":\"1.1\",\"update_log\":\"Faster\","
				+ "\"path\":\"http://localhost:18087/dalink.apk\"}").getBytes());
		click(list(settings), app.getString(R.string.settings_version));
		assertTrue(Start.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		assertEquals("Faster", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A newer version is still served; only the mobile network makes the check stop with the
		// Wi-Fi-only toast.
		network(ConnectivityManager.TYPE_MOBILE);
		click(list(settings), app.getString(R.string.settings_version));
		assertTrue(Start.waitFor(() -> app.getString(R.string.umeng_no_and_only_wifi)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void thePickerListsTheDefaultAppFirstAndNeedsANetworkToDownloadIt() throws Exception {
		CarScreenTest.install("com.nav.app", "My Nav");
		network(-1);
		Activity picker = picker();
		ListView list = list(picker);
		// Two rows: the default app first, then the installed "My Nav".
		assertEquals(2, list.getCount());
		assertEquals("AutoNavi", ((AppItem) list.getItemAtPosition(0)).label.toString());

		click(list, "AutoNavi");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.step();
		assertEquals(app.getString(R.string.navigation_toast_no_network_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDownloadFetchesThreePartsIntoOneFileThenOffersTheInstall() throws Exception {
		// A seeded Random gives the same bytes on every run.
		byte[] apk = new byte[100000];
		new Random(1).nextBytes(apk);
		FileServer server = server(18086);
		server.serve("/navigation.apk", apk);
		Activity picker = picker();
		click(list(picker), "AutoNavi");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.step();

		assertTrue(Start.waitFor(() -> prefs.getString("key_navigation_downloadfile_path", null) != null, 10000));
		File file = new File(prefs.getString("key_navigation_downloadfile_path", null));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// With no stored size, one request more than the three parts reaches the server; the
		// resume test, with the size stored, sees exactly three.
		assertEquals(4, server.ranges.size());
		AlertDialog install = installDialog();
		DownloadService service = Start.service(DownloadService.class);
		// The progress text is read by inflating the notification's RemoteViews.
		assertTrue(Start.waitFor(() -> "100%".equals(((TextView) service.notification.contentView.apply(app, null)
				.findViewById(R.id.progress_text)).getText().toString()), 3000));

		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.step();
		// No component of the app answers the install's VIEW intent, so it lands last in foreign.
		Intent view = Start.foreign.get(Start.foreign.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file.getPath(), view.getData().getPath());
	}

	@Test
	public void aCancelledDownloadStopsAndTellsThePicker() throws Exception {
		FileServer server = server(18086);
		// 3 MB keeps the download running when the cancel broadcast arrives.
		server.serve("/navigation.apk", new byte[3000000]);
		Activity picker = picker();
		click(list(picker), "AutoNavi");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Start.step();
		View downloading = list(picker).getChildAt(0).findViewById(R.id.navigation_download);
		assertEquals(View.VISIBLE, downloading.getVisibility());

		app.sendBroadcast(new Intent("d531.dalink.downloadservice.cancel.download.action"));
		Start.run(200);

		assertFalse(prefs.getBoolean("key_navigation_downloading", true));
		assertTrue(Start.services.isEmpty());
		// A fresh layout rebinds the rows, so the indicator shows the state after the cancel.
		list(picker).layout(0, 0, 320, 480);
		assertEquals(View.INVISIBLE, list(picker).getChildAt(0).findViewById(R.id.navigation_download).getVisibility());
	}

	@Test
	public void aPartResumesFromItsBreakpoint() throws Exception {
		byte[] apk = new byte[90000];
		new Random(2).nextBytes(apk);
		FileServer server = server(18086);
		server.serve("/navigation.apk", apk);
		// The breakpoint state: the full-length file with its first 1000 bytes written, 1.txt
		// holding 1000, and the size stored.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/cache");
		dir.mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(new File(dir, "navigation.apk"), "rw")) {
			file.setLength(apk.length);
			file.write(apk, 0, 1000);
		}
		Files.write(new File(dir, "1.txt").toPath(), "1000".getBytes());
		prefs.edit().putInt("key_navigation_downloadfile_size", apk.length).commit();

		app.startService(new Intent(app, DownloadService.class));
		// The second start must not begin a second download; the range count below checks that.
		app.startService(new Intent(app, DownloadService.class));
		assertTrue(Start.waitFor(() -> prefs.getString("key_navigation_downloadfile_path", null) != null, 10000));

		// 90000 bytes in three parts are 0-29999, 30000-59999 and 60000-89999; the breakpoint at
		// 1000 turns the first into bytes=1000-29999.
		assertTrue(server.ranges.contains("bytes=1000-29999"));
		assertEquals(3, server.ranges.size());
		assertArrayEquals(apk, Files.readAllBytes(new File(dir, "navigation.apk").toPath()));
		// Declining the install must still clear the downloading flag.
		installDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Start.step();
		assertFalse(prefs.getBoolean("key_navigation_downloading", true));
	}

	@Test
	public void aServerWithoutTheFileEndsTheDownloadWithAnError() throws Exception {
		// Nothing is served, so each request fails; the second round repeats this with the size
		// already stored.
		server(18086);
		String error = app.getString(R.string.navigation_toast_connect_server_error_text);
		app.startService(new Intent(app, DownloadService.class));
		assertTrue(Start.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(Start.waitFor(() -> Start.services.isEmpty(), 2000));

		ShadowToast.reset();
		prefs.edit().putInt("key_navigation_downloadfile_size", 90000).commit();
		app.startService(new Intent(app, DownloadService.class));
		assertTrue(Start.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(Start.waitFor(() -> Start.services.isEmpty(), 2000));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, prefs.getString("key_navigation_downloadfile_path", null));
	}

	@Test
	public void theHdmiPlugStartsTheAppWhenBackgroundLaunchIsOn() throws Exception {
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		Start.step();

		assertTrue(Start.top() instanceof SplashActivity);
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(1, app.getSharedPreferences("DISPLAY_AUDIO_SETTINGS", 0).getInt("key_hdmi_connection", 0));

		Start.stopAll();
		// With background launch off, the same plug must start nothing.
		prefs.edit().putBoolean("key_background_launch", false).commit();
		app.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true));
		Start.step();
		assertEquals(null, Start.top());
	}
}
