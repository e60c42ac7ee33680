package com.cytatia.d531.dalink;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Counts down from five seconds in the dialog text and closes the dialog when
 * the time runs out.
 */
class PickerCountdownRunnable implements Runnable {
	/**
	 * The flag is read through picker.isDismissed, which is synchronized with setDismissed.
	 */
	final ActivityPicker picker;
	private final TextView view;
	private final AlertDialog dialog;

	PickerCountdownRunnable(ActivityPicker activityPicker, TextView view,
			AlertDialog dialog) {
		picker = activityPicker;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// The countdown shows 5, 4, 3, 2, 1, posting one text update per second to the UI thread.
		// It then closes the dialog after about five seconds.
		int second = 5;
		// The flag is checked once per loop, so a button press ends the countdown within about a
		// second.
		while (!picker.isDismissed()) {
			CountdownTextRunnable t = new CountdownTextRunnable(this, view,
					second);
			// This runs on its own thread, so each text change is posted to the view's UI thread.
			view.post(t);
			SystemClock.sleep(1000);
			second--;
			if (second <= 0) {
				break;
			}
		}
		// A button press sets dismissed, which skips this. The dialog has then already been
		// handled.
		if (!picker.isDismissed() && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
