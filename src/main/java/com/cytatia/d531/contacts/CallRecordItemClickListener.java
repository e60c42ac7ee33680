/*
 * Handles taps on call-log rows. A tap on a row that is not already selected makes it the
 * adapter's selection and invalidates the list so the highlight is redrawn. It also copies the
 * number text shown in that row into ActivityContacts.recordNumber. Tapping the selected row again
 * does nothing.
 */
package com.cytatia.d531.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CallRecordItemClickListener implements AdapterView.OnItemClickListener {
    private final CallRecordFragment fragment;

    CallRecordItemClickListener(CallRecordFragment callRecordFragment) {
        this.fragment = callRecordFragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(position != fragment.adapter.getSelectedPosition()) {
            fragment.adapter.setSelectedPosition(position);
            fragment.adapter.notifyDataSetInvalidated();

            TextView numberView = (TextView)view.findViewById(IdResources.call_number);
            ActivityContacts.recordNumber = numberView.getText().toString();
        }
    }
}
