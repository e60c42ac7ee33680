/*
 * Hosts the main music screen: artist, album, song and playlist fragments share one container, and
 * showTab shows one of them and hides the rest. Tab 3 opens the playback activity instead and
 * stores its intent in the static pendingIntent. onCreate starts that intent again, so a later
 * launch returns to playback until back or home clears it. The selected tab is saved under
 * "tab_index" in the "Music" preferences in onDestroy and restored in setupFragments. An incoming
 * intent can switch tabs through the same extra.
 */
package com.cytatia.d531.music.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.draroren.music.MusicPlayer;
import com.draroren.music.MusicServiceCallback;
import com.draroren.music.MusicServiceConnector;
import com.draroren.music.ServiceToken;
import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.ui.fragments.AlbumsFragment;
import com.cytatia.d531.music.ui.fragments.ArtistsFragment;
import com.cytatia.d531.music.ui.fragments.PlaylistFragment;
import com.cytatia.d531.music.ui.fragments.ServiceFragment;
import com.cytatia.d531.music.ui.fragments.SongsFragment;
import com.cytatia.d531.music.ui.views.IndicatorView;
import com.cytatia.d531.music.ui.views.OnTabChangeListener;
import com.cytatia.d531.music.util.CarLauncher;

public class HsaeMusicActivity extends Activity implements MusicServiceCallback {

	private IndicatorView indicator;
	private ServiceToken serviceToken;
	public static MusicPlayer currentPlayer;
	private ServiceFragment artistsFragment;
	private ServiceFragment albumsFragment;
	private ServiceFragment songsFragment;
	private ServiceFragment playlistFragment;
	/**
	 * Static, so other activities read and change it through the getter and setter; whatever is
	 * held here is started again on the next onCreate.
	 */
	private static Intent pendingIntent;
	private OnTabChangeListener tabChangeListener = new ItemActionAdapter(this);

	private void hideAllFragments(FragmentTransaction ft) {
		ft.hide(this.artistsFragment);
		ft.hide(this.albumsFragment);
		ft.hide(this.songsFragment);
		ft.hide(this.playlistFragment);
	}

	public static void setPendingIntent(Intent intent) {
		pendingIntent = intent;
	}

	/**
	 * Returns false only for tab 3, which commits nothing and leaves the indicator unchanged; a
	 * number outside 0 to 4 matches no case, so no fragment changes, but the indicator is still
	 * set to it.
	 */
	synchronized boolean showTab(int tab) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		switch (tab) {
		case 0:
			hideAllFragments(ft);
			ft.show(this.artistsFragment);
			break;
		case 1:
			hideAllFragments(ft);
			ft.show(this.albumsFragment);
			break;
		case 2:
			hideAllFragments(ft);
			ft.show(this.songsFragment);
			break;
		case 3:
			Intent intent = new Intent(this, HsaeMusicPlaybackActivity.class);
			setPendingIntent(intent);
			startActivity(intent);
			hideAllFragments(ft);
			return false;
		case 4:
			hideAllFragments(ft);
			ft.show(this.playlistFragment);
			break;
		}
		ft.commit();
		this.indicator.setTab(tab);
		return true;
	}

	public static Intent getPendingIntent() {
		return pendingIntent;
	}

	/**
	 * All four fragments are added in one transaction before any is hidden; setupIndicator must
	 * run before showTab, which writes to the indicator. A saved tab of 3 opens the playback
	 * screen at start-up.
	 */
	private void setupFragments() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		this.artistsFragment = new ArtistsFragment();
		ft.add(Id.music_content, this.artistsFragment);
		this.albumsFragment = new AlbumsFragment();
		ft.add(Id.music_content, this.albumsFragment);
		this.songsFragment = new SongsFragment();
		ft.add(Id.music_content, this.songsFragment);
		this.playlistFragment = new PlaylistFragment();
		ft.add(Id.music_content, this.playlistFragment);
		ft.commit();
		setupIndicator();
		int i = getSharedPreferences("Music", Context.MODE_PRIVATE).getInt("tab_index", 0);
		showTab(i);
	}

	private void setupIndicator() {
		this.indicator = ((IndicatorView) findViewById(Id.indicator));
		this.indicator.setOnTabChangeListener(this.tabChangeListener);
	}

	private void exitActivity() {
		pendingIntent = null;
		finish();
	}

	@Override
	public void detachService() {
		currentPlayer = null;
		finish();
	}

	@Override
	public void attachService(MusicPlayer player) {
		// Only the songs and playlist fragments receive the player.
		currentPlayer = player;
		this.songsFragment.attachService(player);
		this.playlistFragment.attachService(player);
	}

	public void onBackClick(View view) {
		exitActivity();
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.serviceToken = MusicServiceConnector.bindToService(this, this);
		if (pendingIntent != null) {
			startActivity(pendingIntent);
		}
		setContentView(Layout.music_main);
		setupFragments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = getSharedPreferences("Music", Context.MODE_PRIVATE).edit();
		// Saves the tab the indicator currently shows, read back by setupFragments on the next
		// create.
		editor.putInt("tab_index", this.indicator.getIndex());
		editor.apply();
		currentPlayer = null;
		MusicServiceConnector.unbindFromService(this.serviceToken);
	}

	public void onHomeClick(View view) {
		pendingIntent = null;
		CarLauncher.launchCarActivity(view.getContext());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// -1 means the extra is absent, and the current tab is then kept.
		int i = intent.getIntExtra("tab_index", -1);
		if (i != -1) {
			showTab(i);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
