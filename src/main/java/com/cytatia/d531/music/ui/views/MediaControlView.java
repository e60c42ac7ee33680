/*
 * Media control bar that, once its layout is inflated, finds its five buttons by id and gives each
 * the same ButtonClickListener. That listener turns a tap into an action code and forwards it to
 * the OnMediaListener set through setOnMediaListener.
 */
package com.cytatia.d531.music.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytatia.d531.music.Id;

public class MediaControlView extends RelativeLayout {

	private ImageButton playModeButton, prevButton, nextButton, playlistButton;
	private ImageView playPauseButton;

	/**
	 * Package-private so ButtonClickListener can read it at click time; it may be set before or
	 * after inflation.
	 */
	OnMediaListener mediaListener;
	private View.OnClickListener clickListener = new ButtonClickListener(this);

	public MediaControlView(Context context) {
		this(context, null);
	}

	public MediaControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindButtons() {
		playModeButton = (ImageButton) findViewById(Id.btn_playmode);
		playModeButton.setOnClickListener(clickListener);

		prevButton = (ImageButton) findViewById(Id.btn_prev);
		prevButton.setOnClickListener(clickListener);

		// The play/pause control is cast to ImageView rather than ImageButton, so the layout may
		// use either type.
		playPauseButton = (ImageView) findViewById(Id.btn_play_pause);
		playPauseButton.setOnClickListener(clickListener);

		nextButton = (ImageButton) findViewById(Id.btn_next);
		nextButton.setOnClickListener(clickListener);

		playlistButton = (ImageButton) findViewById(Id.btn_palylist);
		playlistButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindButtons();
	}

	public void setOnMediaListener(OnMediaListener listener) {
		this.mediaListener = listener;
	}
}
