/*
 * Runs CallRecordFragment.loadCallLog on an AsyncTask worker thread. Then, on the main thread, it
 * appends one of the fragment's lists to its adapter, chosen by ActivityContacts.currentPage: 5
 * for all calls, 6 incoming, 7 outgoing, 8 missed. Any other page adds nothing, but the list is
 * still refreshed and scrolled to its first row.
 */
package com.cytatia.d531.contacts;

import android.os.AsyncTask;

class CallRecordLoadTask extends AsyncTask<Void,Void,Void> {
    private final CallRecordFragment fragment;

    CallRecordLoadTask(CallRecordFragment callRecordFragment) {
        this.fragment = callRecordFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fragment.loadCallLog();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        switch (ActivityContacts.currentPage) {
            case 5:
                fragment.adapter.addItems(fragment.allRecords);
                break;

            case 6:
                fragment.adapter.addItems(fragment.incomingRecords);
                break;

            case 7:
                fragment.adapter.addItems(fragment.outgoingRecords);
                break;

            case 8:
                fragment.adapter.addItems(fragment.missedRecords);
                break;

            default:
                break;
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.callRecordList.setSelection(0);
    }

}
