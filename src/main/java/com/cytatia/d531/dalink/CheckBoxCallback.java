/*
 * Callback through which a caller receives a check box together with its label.
 */
package com.cytatia.d531.dalink;

import android.widget.CheckBox;

public interface CheckBoxCallback {
    public void bindCheckBox(String label, CheckBox checkBox);
}
