package com.draroren.dalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draroren.util.PrefsUtil;

/**
 * Stores the HDMI plug state (0 or 1), which DisplayAudioService reads when a session starts.
 */
public class HDMIConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PrefsUtil.put(context.getSharedPreferences("DISPLAY_AUDIO_SETTINGS", Context.MODE_PRIVATE),
				"key_hdmi_connection", intent.getBooleanExtra("state", false) ? 1 : 0);
	}
}
