/*
 * Lists music tracks from external storage and highlights the one playing. A CursorLoader queries
 * MediaStore, and onLoadFinished hands the cursor to bindCursor. bindCursor installs the cursor in
 * the adapter and, when a service is attached, marks the current audio id and scrolls to it. The
 * same refresh runs in onResume and in MetaChangedReceiver on each metachanged broadcast; that
 * receiver is registered in onCreate and unregistered in onDestroy. Tapping a row makes the
 * service play the whole cursor from that position and opens the playback activity.
 */
package com.cytatia.d531.music.ui.fragments;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draroren.music.IMediaPlaybackListener;
import com.draroren.music.MusicPlayer;
import com.cytatia.d531.music.Strings;
import com.cytatia.d531.music.activities.HsaeMusicActivity;
import com.cytatia.d531.music.activities.HsaeMusicPlaybackActivity;
import com.cytatia.d531.music.ui.adapter.MusicCursorAdapter;
import com.cytatia.d531.music.ui.adapter.PlaylistCursorAdapter;

public class SongsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {

	/**
	 * Package-private so MetaChangedReceiver can reach it; assigned in createAdapter.
	 */
	MusicCursorAdapter adapter;
	private IMediaPlaybackListener playbackListener = new PlaylistPlaybackListener(this);

	private ListView listView;
	/**
	 * Last cursor given to bindCursor; scrollToTrack searches it for the playing id.
	 */
	private Cursor cursor;
	private BroadcastReceiver metaReceiver = new MetaChangedReceiver(this);
	private PlaylistHandler handler;

	// scrolls the list to the given track unless it is already visible
	void scrollToTrack(long id) {
		// The visible range is read first, and if the id sits inside it the list is not moved.
		// Example: with rows 4 to 12 visible, a track at row 20 gives setSelection(20). A track at
		// row 8, or one not found (pos -1), returns early.
		int from = listView.getFirstVisiblePosition();
		int to = listView.getLastVisiblePosition();
		if (cursor != null) {
			int pos = -1;
			// The search moves this shared cursor, leaving it on the match or past the end.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long cid = cursor.getLong(0);
				if (id == cid) {
					pos = cursor.getPosition();
					break;
				}
				cursor.moveToNext();
			}
			if (pos >= from && pos <= to || pos < 0) {
				return;
			}
			listView.setSelection(pos);
		}
	}

	@Override
	protected MusicCursorAdapter createAdapter() {
		adapter = new PlaylistCursorAdapter(getActivity(), null, 0);
		return adapter;
	}

	public void bindCursor(Loader loader, Cursor cursor) {
		if (cursor != null) {
			adapter.changeCursor(cursor);
			this.cursor = cursor;
			MusicPlayer service = getService();
			if (service != null) {
				long id = service.getAudioId();
				adapter.setPlayingId(id);
				adapter.notifyDataSetChanged();
				scrollToTrack(id);
			}
		}
		setEmptyText(Strings.empty_tip);
	}

	@Override
	public void attachService(MusicPlayer service) {
		super.attachService(service);
		if (service != null) {
			service.setAutoPlay(false);
		}
	}

	@Override
	protected IMediaPlaybackListener createListener() {
		return playbackListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// No bundle is passed here, so onCreateLoader builds the query without an album filter.
		getLoaderManager().initLoader(0, null, this);
		// scrollToTrack relies on listView, which is only set from this point on.
		listView = getListView();
		handler = new PlaylistHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.draroren.music.metachanged");
		getActivity().registerReceiver(metaReceiver, filter);
	}

	@Override
	public Loader onCreateLoader(int i, Bundle bundle) {
		// only music files longer than 20 seconds
		String sel = "" + "is_music=1 and duration>20000";
		// With album_id 7 the selection becomes "is_music=1 and duration>20000 and album_id=7".
		if (bundle != null) {
			final int id = bundle.getInt("album_id");
			sel += " and";
			sel += " album_id=" + id;
		}
		// _ID must stay first, because scrollToTrack reads the id with getLong(0).
		String cols[] = { Media._ID, Media.TITLE, Media.ARTIST, Media.DURATION };

		Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		CursorLoader loader = new CursorLoader(getActivity(), musicUri, cols, sel, null, Media.TITLE_KEY);
		return loader;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(metaReceiver);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		MusicPlayer service = getService();
		if (service != null) {
			// The playback screen below opens even when no service is attached.
			service.playAll(getActivity(), adapter.getCursor(), position);
		}
		Intent intent = new Intent(getActivity(), HsaeMusicPlaybackActivity.class);
		HsaeMusicActivity.setPendingIntent(intent);
		startActivity(intent);
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
		bindCursor(loader, (Cursor) obj);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (adapter != null) {
			adapter.changeCursor(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MusicPlayer service = getService();
		if (service != null) {
			long id = service.getAudioId();
			adapter.setPlayingId(id);
			adapter.notifyDataSetChanged();
			scrollToTrack(id);
		}
	}
}
