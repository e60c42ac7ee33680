/*
 * Posted to the view once per second by PickerCountdownRunnable. It sets the dialog text to the
 * download message followed by the remaining seconds and the seconds label in parentheses, for
 * example 5 on the first tick.
 */
package com.cytatia.d531.dalink;

import android.widget.TextView;

class CountdownTextRunnable implements Runnable {
	final PickerCountdownRunnable countdown;
	private final TextView view;
	private final int second;

	CountdownTextRunnable(PickerCountdownRunnable pickerCountdownRunnable, TextView view,
			int second) {
		countdown = pickerCountdownRunnable;
		this.view = view;
		this.second = second;
	}

	@Override
	public void run() {
		view.setText(countdown.picker
				.getString(R.string.navigation_download_ok_dialog_content_text)
				+ "("
				+ second
				+ countdown.picker
						.getString(R.string.navigation_download_ok_dialog_content_second_text)
				+ ")");
	}
}
