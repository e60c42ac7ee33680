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
import com.cytatia.d531.music.ui.fragments.PlaylistFragment2;
import com.cytatia.d531.music.ui.views.IndicatorView;
import com.cytatia.d531.music.ui.views.OnTabChangeListener;
import com.cytatia.d531.music.util.CarLauncher;

/**
 * Main music screen with tabbed fragments; a static pending intent remembers a sub-screen to
 * reopen on return.
 */
public class HsaeMusicActivity extends Activity implements MusicServiceCallback {

	private IndicatorView indicator;
	private ServiceToken serviceToken;
	public static MusicPlayer currentPlayer;
	private com.cytatia.d531.music.ui.fragments.ServiceFragment songListFragment;
	private com.cytatia.d531.music.ui.fragments.ServiceFragment artistListFragment;
	private com.cytatia.d531.music.ui.fragments.ServiceFragment folderFragment;
	private com.cytatia.d531.music.ui.fragments.ServiceFragment playlistFragment;
	/**
	 * Static so it survives this activity; onCreate starts it again when set.
	 */
	private static Intent pendingIntent;
	private OnTabChangeListener tabChangeListener = new ItemActionAdapter(this);

	private void hideAllFragments(FragmentTransaction paramFragmentTransaction) {
		paramFragmentTransaction.hide(this.songListFragment);
		paramFragmentTransaction.hide(this.artistListFragment);
		paramFragmentTransaction.hide(this.folderFragment);
		paramFragmentTransaction.hide(this.playlistFragment);
	}

	public static void setPendingIntent(Intent intent) {
		pendingIntent = intent;
	}

	/**
	 * Tab 3 is no fragment: it opens the playback screen and returns false without committing or
	 * moving the indicator. Other values outside 0-4 commit with all fragments left as they are.
	 */
	synchronized boolean showTab(int paramInt) {
		FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
		switch (paramInt) {
		case 0:
			hideAllFragments(localFragmentTransaction);
			localFragmentTransaction.show(this.songListFragment);
			break;
		case 1:
			hideAllFragments(localFragmentTransaction);
			localFragmentTransaction.show(this.artistListFragment);
			break;
		case 2:
			hideAllFragments(localFragmentTransaction);
			localFragmentTransaction.show(this.folderFragment);
			break;
		case 3:
			Intent localIntent = new Intent(this, HsaeMusicPlaybackActivity.class);
			setPendingIntent(localIntent);
			startActivity(localIntent);
			hideAllFragments(localFragmentTransaction);
			return false;
		case 4:
			hideAllFragments(localFragmentTransaction);
			localFragmentTransaction.show(this.playlistFragment);
			break;
		}
		localFragmentTransaction.commit();
		this.indicator.setTab(paramInt);
		return true;
	}

	public static Intent getPendingIntent() {
		return pendingIntent;
	}

	private void setupFragments() {
		FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
		// Tab 0 shows this fragment, tab 1 the second, tab 2 the third and tab 4 the fourth.
		this.songListFragment = new com.cytatia.d531.music.ui.fragments.ArtistsFragment();
		localFragmentTransaction.add(Id.music_content, this.songListFragment);
		this.artistListFragment = new com.cytatia.d531.music.ui.fragments.AlbumsFragment();
		localFragmentTransaction.add(Id.music_content, this.artistListFragment);
		this.folderFragment = new PlaylistFragment2();
		localFragmentTransaction.add(Id.music_content, this.folderFragment);
		this.playlistFragment = new com.cytatia.d531.music.ui.fragments.PlaylistFragment();
		localFragmentTransaction.add(Id.music_content, this.playlistFragment);
		localFragmentTransaction.commit();
		setupIndicator();
		// The last tab is restored from preferences; it is saved in onDestroy.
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
	public void attachService(MusicPlayer paramMusicPlayer) {
		currentPlayer = paramMusicPlayer;
		// Only these two fragments get the service; the other two are not notified here.
		this.folderFragment.attachService(paramMusicPlayer);
		this.playlistFragment.attachService(paramMusicPlayer);
	}

	public void onBackClick(View paramView) {
		exitActivity();
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.serviceToken = MusicServiceConnector.bindToService(this, this);
		// A pending sub-screen is relaunched on top at once, before this layout is built.
		if (pendingIntent != null) {
			startActivity(pendingIntent);
		}
		setContentView(Layout.music_main);
		setupFragments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor localEditor = getSharedPreferences("Music", Context.MODE_PRIVATE).edit();
		localEditor.putInt("tab_index", this.indicator.getIndex());
		localEditor.apply();
		currentPlayer = null;
		MusicServiceConnector.unbindFromService(this.serviceToken);
	}

	public void onHomeClick(View paramView) {
		pendingIntent = null;
		CarLauncher.launchCarActivity(paramView.getContext());
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		// A "tab_index" extra switches tabs when the activity is already running; -1 means none
		// was given.
		int i = paramIntent.getIntExtra("tab_index", -1);
		if (i != -1) {
			showTab(i);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
