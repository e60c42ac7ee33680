package com.cytatia.d531.dalink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.d531.music.activities.HsaeMusicActivity;
import com.draroren.dalink.DisplayAudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app's start. Robolectric is the app's host here, and this class does the host's part and no
 * more: it launches the launcher activity as a launcher would, runs the main looper, creates each
 * activity and service the app starts (Robolectric answers each bind with the service the manifest
 * declares, -Drobolectric.bindRealServices), keeps ActivityManager's top task on the top activity,
 * and writes what the screen shows (texts and a PNG) under target/start/. Intents for other apps
 * are kept in {@link #foreign}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** Live activities, bottom to top. */
	static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

	/**
	 * Services the host started, one per component; instances that only Robolectric made for a
	 * bind are not here.
	 */
	static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

	/** Callers waiting for a result: started activity to (caller, its request). */
	private static final Map<Activity, Object[]> forResult = new HashMap<>();

	/** Intents the app started that no component of the app answers (calls, other apps). */
	public static final List<Intent> foreign = Collections.synchronizedList(new ArrayList<Intent>());

	/** Another app's activity that the app brought to the front. */
	static ComponentName foreignTop;

	@Test
	public void start() throws Exception {
		HeadUnit car = HeadUnit.pair();
		Activity splash = launch();
		record(new File("target/start/splash"));
		assertTrue(splash instanceof SplashActivity);
		assertTrue(waitFor(() -> top() instanceof CarActivity && car.last(47) != null, 10000));
		record(new File("target/start/car"));
	}

	/**
	 * Closes what is still running, as the system does when the app's process ends; the session
	 * singleton and the music screen's remembered sub-screen go with the process.
	 */
	@After
	public void shutdown() {
		stopAll();
	}

	public static void stopAll() {
		// The top goes first, so each finish resumes the one below and the stack unwinds in order.
		for (int i = activities.size() - 1; i >= 0; i--) {
			finish(activities.get(i));
		}
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		// The process-level state is reset so the next test gets a new session singleton.
		TableProvider.closeAll();
		HsaeMusicActivity.setPendingIntent(null);
		ReflectionHelpers.setStaticField(DisplayAudioManager.class, "instance", null);
		ReflectionHelpers.setStaticField(DisplayAudioManager.class, "audioService", null);
		// Cleared last: clear() only drops the entries, it does not destroy anything.
		clear();
	}

	/** Starts the app as the launcher does, with the permissions it asks for granted. */
	public static Activity launch() throws Exception {
		// Drops entries left from an earlier test before the new start.
		clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// NEW_TASK is needed because the start comes from outside any activity.
		startActivity(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		step();
		return top();
	}

	static void clear() {
		activities.clear();
		services.clear();
		forResult.clear();
		foreign.clear();
		foreignTop = null;
	}

	public static Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/**
	 * Runs the app, 50 ms of its clock at a time alongside real time for its threads, until the
	 * condition holds or the time is up.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// The condition is checked before each 50 ms advance, so one already true returns at once.
		// 5000 ms gives 101 checks and about 2 s of real sleep in all.
		for (long t = 0; t <= millis; t += 50) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The real pause lets the app's own threads make progress between clock steps.
			Thread.sleep(20);
		}
		return false;
	}

	/** Runs the app for the given time. */
	public static void run(long millis) throws InterruptedException {
		// The condition never holds, so this always runs the full time.
		waitFor(() -> false, millis);
	}

	/** Creates what the app started and closes what it finished. */
	public static void step() {
		// Idling first runs what was posted, which may queue further starts.
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		// Starts made while an activity is being set up are queued too; the loop picks them up.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			startActivity(intent);
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			startService(intent);
		}
		// Copies, because finish() removes from the list being walked.
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing()) {
				finish(c);
			}
		}
		for (ComponentName name : new ArrayList<>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// Another app brought to the front takes precedence over the app's own top activity.
		ComponentName front = foreignTop != null ? foreignTop : top() != null ? top().getComponentName() : null;
		if (front != null && (tasks.isEmpty() || !tasks.get(0).topActivity.equals(front))) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = front;
			// replaced in place: the app polls this list from its own threads
			if (tasks.isEmpty()) {
				shadowOf(manager).setTasks(Collections.singletonList(task));
			} else {
				tasks.set(0, task);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static void startActivity(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		// Unresolved intents and those of other packages go to foreign; only explicit components
		// change the front.
		if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
			foreign.add(intent);
			if (intent.getComponent() != null) {
				foreignTop = intent.getComponent();
			}
			return;
		}
		// An activity of the app is coming to the front again.
		foreignTop = null;
		Activity caller = top();
		for (ActivityController<? extends Activity> c : activities) {
			// For singleTask or CLEAR_TOP, an existing instance of the same class is reused, and
			// everything above it is finished.
			boolean reuse = info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
					|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
			if (reuse && c.get().getClass().getName().equals(info.activityInfo.name)) {
				while (top() != c.get()) {
					finish(activities.get(activities.size() - 1));
				}
				c.newIntent(intent).resume();
				return;
			}
		}
		// Must be read before the caller's shadow is touched again; startActivity without a result
		// gives request code -1, which is skipped below.
		ShadowActivity.IntentForResult result = caller == null ? null
				: shadowOf(caller).getNextStartedActivityForResult();
		if (caller != null) {
			// The previous top is paused and stopped before the new one is created, as on a
			// device.
			activities.get(activities.size() - 1).pause().stop();
		}
		try {
			intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			ActivityController<? extends Activity> c = Robolectric
					.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent);
			activities.add(c);
			c.setup();
			if (result != null && result.requestCode >= 0) {
				forResult.put(c.get(), new Object[] { caller, result });
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void finish(ActivityController<? extends Activity> c) {
		// Taken before removal; afterwards top() would already name the next activity.
		boolean wasTop = top() == c.get();
		activities.remove(c);
		c.pause().stop().destroy();
		Object[] caller = forResult.remove(c.get());
		if (caller != null) {
			ShadowActivity child = shadowOf(c.get());
			ShadowActivity.IntentForResult request = (ShadowActivity.IntentForResult) caller[1];
			// The result reaches the caller before the caller resumes below, as on a device.
			shadowOf((Activity) caller[0]).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
		}
		if (wasTop && !activities.isEmpty()) {
			activities.get(activities.size() - 1).start().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			foreign.add(intent);
			return;
		}
		ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		// A service already bound gets the start itself, so no second instance is created.
		Service bound = boundService(name);
		if (bound != null) {
			bound.onStartCommand(intent, 0, 1);
			return;
		}
		ServiceController<? extends Service> c = services.get(name);
		if (c == null) {
			try {
				c = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Created once; later starts reuse the same controller.
			services.put(name, c.create());
		}
		c.withIntent(intent).startCommand(0, 1);
	}

	/** The instance Robolectric created for binds of this service, if any. */
	public static Service boundService(ComponentName name) {
		// This relies on Robolectric's internal fields realBoundServices, records and service; it
		// gives null for a service that was never bound.
		Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
		Map<?, ?> records = ReflectionHelpers.getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"),
				"records");
		Object record = records.get(name);
		return record == null ? null : (Service) ReflectionHelpers.getField(record, "service");
	}

	/** A started service, as the host created it or as Robolectric created it for a bind. */
	public static <T extends Service> T service(Class<T> cls) {
		ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), cls);
		Service s = services.containsKey(name) ? services.get(name).get() : boundService(name);
		return cls.cast(s);
	}

	/**
	 * Writes the top window's visible texts and a PNG of it, then the texts of a dialog on top and
	 * of the notifications.
	 */
	public static void record(File base) throws Exception {
		base.getParentFile().mkdirs();
		// top() must not be null here.
		View root = top().getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts.append("-- dialog --\n"));
		}
		NotificationManager nm = (NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// A notification without EXTRA_TEXT writes "null".
			texts.append("-- notification --\n").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		try (PrintWriter out = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
			out.print(texts);
		}
		// The root must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(base.getPath() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
