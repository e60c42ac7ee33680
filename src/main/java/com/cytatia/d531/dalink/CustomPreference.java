package com.cytatia.d531.dalink;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/**
 * A row with a title and a check box that the callback binds to its setting.
 */
public class CustomPreference extends Preference {
	private CheckBoxCallback callback;

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Supplies the layout whose check box, preference_checkbox, onBindView looks up.
		setWidgetLayoutResource(R.layout.preference_checkbox);
	}

	public void setCheckBoxCallback(CheckBoxCallback callback) {
		this.callback = callback;
	}

	/**
	 * The old listener goes first, so binding the saved value does not write it back.
	 */
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.preference_checkbox);
		checkBox.setOnCheckedChangeListener(null);
		if (callback != null) {
			// Without a callback, the box gets no listener.
			callback.bindCheckBox(getKey(), checkBox);
		}
	}
}
