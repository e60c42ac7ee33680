/*
 * Sets the countdown label to the content text followed by the seconds in parentheses, so 3 gives
 * text, "(3", the seconds suffix, then ")"; it runs on the UI thread via TextView.post.
 */
package com.cytatia.d531.dalink;

import android.widget.TextView;

class CountdownTextUpdater implements Runnable {
    final CountdownRunnable owner;
    private final TextView textView;
    private final int secondsLeft;

    CountdownTextUpdater(CountdownRunnable owner, TextView textView, int secondsLeft) {
	this.owner = owner;
	this.textView = textView;
	this.secondsLeft = secondsLeft;
    }

    @Override
    public void run() {
	this.textView.setText(this.owner.service.getString(R.string.navigation_download_ok_dialog_content_text) + "(" + this.secondsLeft
	+ this.owner.service.getString(R.string.navigation_download_ok_dialog_content_second_text) + ")");
    }

}
