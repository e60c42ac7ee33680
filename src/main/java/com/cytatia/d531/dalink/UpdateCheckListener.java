/*
 * Turns the result of a manual update check into UI: the library's update dialog when an update
 * exists, or a short toast for the other three listed outcomes. Any other status code does
 * nothing.
 */
package com.cytatia.d531.dalink;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateCheckListener implements UmengUpdateListener {
	final SettingsFragment fragment;

	UpdateCheckListener(SettingsFragment settingsFragment) {
		fragment = settingsFragment;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(fragment.getActivity(),
					updateInfo);
			break;
		case 1: // has no update
			Toast.makeText(fragment.getActivity(),
					R.string.umeng_no_available_updated, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2: // none wifi
			Toast.makeText(fragment.getActivity(),
					R.string.umeng_no_and_only_wifi, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // time out
			Toast.makeText(fragment.getActivity(),
					R.string.umeng_request_timeout, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
