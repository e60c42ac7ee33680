package com.cytatia.d531.dalink;

/**
 * Closes the activity's dialog first, then finishes the activity.
 */
class DismissAndFinishTask implements Runnable {
    final CarActivity activity;

    DismissAndFinishTask(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
