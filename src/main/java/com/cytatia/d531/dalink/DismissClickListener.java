/*
 * Dialog button handler that only marks the picker as dismissed. This stops
 * PickerCountdownRunnable from updating the text or closing the dialog itself.
 */
package com.cytatia.d531.dalink;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissClickListener implements OnClickListener {
	final ActivityPicker picker;

	DismissClickListener(ActivityPicker activityPicker) {
		picker = activityPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityPicker.setDismissed(picker, true);
	}
}
