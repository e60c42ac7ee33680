package com.cytatia.d531.dalink;

/**
 * Closes the activity's closing dialog first, then finishes the activity.
 */
class DismissAndFinishTask implements Runnable {
    final CarActivity activity;

    DismissAndFinishTask(CarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closingDialog.dismiss();
        activity.finish();
    }
}
