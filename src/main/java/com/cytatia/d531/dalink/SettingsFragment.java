/*
 * Settings screen backed by the SETTINGS shared preferences. onCreate loads the XML, wires the two
 * checkbox rows through CheckBoxCallback, and shows the saved navigation label and the app
 * version. It also makes the checkbox rows themselves unselectable. Clicking the navigation row
 * opens ActivityPicker for a result, and saveNavigation stores a navigation package and label and
 * refreshes the summary. Clicking the version row runs an update check whose result goes to
 * UpdateCheckListener. The listener classes reach back into prefs and landscapeSettings, so
 * onCreate must run before any checkbox is bound.
 */
package com.cytatia.d531.dalink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.CheckBox;

import com.draroren.util.PrefsUtil;
import com.draroren.dalink.LandscapeSettings;
import com.umeng.update.UmengUpdateAgent;

public class SettingsFragment extends PreferenceFragment implements
		OnPreferenceClickListener, CheckBoxCallback {

	SharedPreferences prefs = null;

	private CustomPreference backgroundLaunchPreference = null;
	private Preference versionPreference = null;

	private Preference navigationPreference = null;

	private CustomPreference forceLandscapePreference = null;
	LandscapeSettings landscapeSettings = null;

	private void openNavigationPicker() {
		Intent chooseIntent = new Intent(getActivity(), ActivityPicker.class);

		// The array is sized to activityList, so toArray fills it in place before it is sent as
		// EXTRA_INTENT. The request is started on the hosting activity, so the result with code 1
		// goes to that activity rather than to this fragment.
		Parcelable[] extraIntents = new Parcelable[CarActivity.activityList.size()];
		chooseIntent.putExtra(Intent.EXTRA_INTENT,
				(Parcelable[]) CarActivity.activityList.toArray(extraIntents));
		getActivity().startActivityForResult(chooseIntent, 1);
	}

	@Override
	public void bindCheckBox(String key, CheckBox checkBox) {
		// The force-landscape key is tested first. Both preferences must already have been found
		// in onCreate, and a key matching neither leaves the checkbox untouched.
		if (forceLandscapePreference.getKey().equals(key)) {
			checkBox.setChecked(landscapeSettings.isEnabled());
			checkBox.setOnCheckedChangeListener(new ForceLandscapeListener(
					this));
		} else if (backgroundLaunchPreference.getKey().equals(key)) {
			// Defaults to true when the option was never saved.
			checkBox.setChecked(prefs.getBoolean("key_background_launch", true));
			checkBox.setOnCheckedChangeListener(new BackgroundLaunchListener(
					this));
		}
	}

	public void saveNavigation(String navPackage, String navLabel) {
		PrefsUtil.put(prefs, "key_navigation", navPackage);
		PrefsUtil.put(prefs, "key_navigation_label", navLabel);
		navigationPreference.setSummary(navLabel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(SettingsActivity.TAG, "++ ON CREATE ++");

		// Load the settings from an XML resource
		addPreferencesFromResource(R.xml.settings);
		prefs = getActivity()
				.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

		landscapeSettings = new LandscapeSettings(getActivity());

		backgroundLaunchPreference = (CustomPreference) findPreference("background_launch");
		backgroundLaunchPreference.setCheckBoxCallback(this);

		navigationPreference = findPreference("navigation_setting");
		navigationPreference.setOnPreferenceClickListener(this);
		String navLabel = prefs.getString("key_navigation_label",
				this.getString(R.string.navigation_settings_default_text));
		navigationPreference.setSummary(navLabel);

		versionPreference = findPreference("version_info");
		versionPreference.setOnPreferenceClickListener(this);
		try {
			PackageInfo pInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			if (pInfo.versionName != null) {
				versionPreference.setSummary(pInfo.versionName);
			}
		} catch (NameNotFoundException e) {
			// No worries, just the summary won't be set.
		}

		forceLandscapePreference = (CustomPreference) findPreference("force_landscape");
		forceLandscapePreference.setCheckBoxCallback(this);
		
		backgroundLaunchPreference.setSelectable(false);
		forceLandscapePreference.setSelectable(false);

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == navigationPreference) {
			openNavigationPicker();
		} else if (preference == versionPreference) {
			// Start a check for update
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setAppkey("YOUR_UMENG_APPKEY");
			UmengUpdateAgent.setChannel("Umeng");
			// The listener is set before forceUpdate starts the check, so the result reaches
			// UpdateCheckListener.
			UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
			UmengUpdateAgent.forceUpdate(getActivity());
		}

		// Returning false leaves the click unconsumed for both rows.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(SettingsActivity.TAG, "++ ON RESUME ++");
	}
}
