package com.cytatia.d531.dalink;

import android.util.Log;
import android.widget.Toast;

class BluetoothProfileListener implements com.draroren.dalink.AudioListener {
    final CarActivity activity;

    BluetoothProfileListener(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onSourceChanged(int profile, int state) {
        Log.d(CarActivity.TAG, "onBluetoothProfileStateChanged profile = " + profile + ", state =" + state);
        // Only profile 10 changes are passed on to updateState.
        if (profile == 10) {
            activity.updateState(state);
        }
    }

    @Override
    public void onVolumeChanged(int state) {
        // Stores the new HDMI state, then reapplies the link state so it is evaluated against it.
        activity.hdmiConnectionState = state;
        activity.updateState(activity.linkState);
    }

    @Override
    public void onModeChanged(int value) {
    }

    @Override
    public void onFocusChanged(int value) {
    }

    @Override
    public void onErrorChanged(int errCode) {
        Log.d(CarActivity.TAG, "onError errCode = " + errCode);
        // With HDMI state 1, errors update the dialogs; in any other state they only show a toast.
        if (activity.hdmiConnectionState == 1) {
            if (errCode == 0) {
                // Error code 0 resets the state to 0 and shows the connect dialog.
                activity.updateState(0);
                activity.connectDialog.show();
            } else if (errCode == 3) {
                // Codes 3 and 4 are handled after 2500 ms on the activity handler.
                activity.handler.postDelayed(new ConnectionFailedTask(this), 2500);
            } else if (errCode == 4) {
                activity.handler.postDelayed(new ConnectionLostTask(this), 2500);
            }
            // The wait dialog is closed for any error code while hdmiConnectionState is 1.
            if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                activity.waitDialog.dismiss();
            }
        } else if (errCode != 0) {
            if (errCode == 3) {
                Toast.makeText(activity.context, R.string.connection_failed, Toast.LENGTH_SHORT).show();
            } else if (errCode == 4) {
                Toast.makeText(activity.context, R.string.connection_lost, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
