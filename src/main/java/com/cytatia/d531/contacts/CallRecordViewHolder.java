/*
 * Caches the six child views of a call-log row, so CallRecordAdapter looks them up once per
 * inflated row and reuses them through the view's tag.
 */
package com.cytatia.d531.contacts;

import android.widget.ImageView;
import android.widget.TextView;

class CallRecordViewHolder {
    ImageView headIcon;
    ImageView typeIcon;
    FocusedTextView nameView;
    FocusedTextView numberView;
    TextView dateView;
    TextView frequencyView;

    public CallRecordViewHolder() {
        headIcon = null;
        typeIcon = null;
        nameView = null;
        numberView = null;
        dateView = null;
        frequencyView = null;
    }
}
