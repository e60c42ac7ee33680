/*
 * Hosts the settings fragment above a bottom button bar and passes a picked navigation app back to
 * the fragment. onCreate places the fragment in the content frame and adds the bar docked to the
 * bottom; onStart then gives a LinearLayout found as the frame's second child a bottom margin
 * equal to the bar height so the bar does not cover it.
 */
package com.cytatia.d531.dalink;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SettingsActivity extends Activity {
	static final String TAG = SettingsActivity.class.getSimpleName();

	private SettingsFragment settingsFragment = new SettingsFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getFragmentManager().beginTransaction().replace(android.R.id.content, this.settingsFragment).commit();
		
		LayoutInflater layoutInflater = this.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.settings_bar, null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		this.addContentView(view, layoutParams);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		FrameLayout main = (FrameLayout) this.getWindow().getDecorView().findViewById(android.R.id.content);
		if ((main.getChildAt(1) != null) && (main.getChildAt(1) instanceof LinearLayout)) {
			int bottom = (int) this.getResources().getDimension(R.dimen.button_bar_height);
			LinearLayout parent = (LinearLayout) main.getChildAt(1);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, bottom);
			parent.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with a result intent carries the chosen component; its package name and
		// the label extra are saved through the fragment, and any other result is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			ComponentName componentName = data.getComponent();
			if (componentName != null) {
				String packageName = componentName.getPackageName();
				String activityName = data.getStringExtra("key_navigation_label");
				this.settingsFragment.saveNavigation(packageName, activityName);
			}
		}
	}

	/**
	 * The bar's back and home buttons both just close this screen.
	 */
	public void onBackClick(View v) {
		this.finish();
	}

	public void onHomeClick(View v) {
		this.finish();
	}
}
