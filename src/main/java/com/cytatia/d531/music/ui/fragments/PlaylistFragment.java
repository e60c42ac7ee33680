/*
 * Shows the player's current queue as a list. reloadPlaylist reads the queue ids and restarts
 * loader 0 with them, and onCreateLoader turns them into an "_id in (...)" query on MediaStore
 * audio. Loaded rows become MediaItem objects in title order, go to a PlaylistAdapter, and the
 * list scrolls to the playing song if it is off screen. A receiver registered in onCreate reloads
 * on queue changes and redraws on track or play-state changes. A click plays the queue from the
 * tapped song's place.
 */
package com.cytatia.d531.music.ui.fragments;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.CursorLoader;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draroren.music.IMediaPlaybackListener;
import com.draroren.music.MusicPlayer;
import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.activities.HsaeMusicActivity;
import com.cytatia.d531.music.ui.adapter.PlaylistAdapter;
import com.cytatia.d531.music.ui.model.MediaItem;
import com.cytatia.d531.music.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaylistFragment extends ServiceFragment implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener {

    /**
     * Package-private, as is adapter, so PlaylistReceiver can reach them. Both are null until
     * onCreateView and onActivityCreated have run.
     */
    ListView listView;

    PlaylistAdapter adapter;

    /**
     * The queue order as reported by the player; the loaded rows are in title order.
     */
    private long[] playIds;

    /**
     * The MediaItem list from the last load, in title order. It is null before the first load.
     */
    private List songs;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new PlaylistReceiver(this);

    /**
     * Given to ServiceFragment through createListener, which registers it with each attached
     * player.
     */
    private IMediaPlaybackListener playbackListener = new StateListener(this);

    final void scrollToCurrent() {
        // Visible positions are compared against the playing song's row; rows are in title order,
        // not queue order.
        int begin = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        MusicPlayer s = getService();
        if (s != null && songs != null) {
            long current = s.getAudioId();
            // Searches from the end down and stops at the matching row, or at -1 if the playing id
            // is absent. For example, with ids [5, 9, 3] and 9 playing, position is 1. No scroll
            // happens if rows 0 to 4 are visible.
            int position = songs.size() - 1;
            while (position >= 0 && ((MediaItem) songs.get(position)).id != current) {
                position--;
            }
            if (position >= 0 && (position < begin || position > end)) {
                listView.setSelection(position);
            }
        }
    }

    final void reloadPlaylist() {
        // With no player attached, it falls back to HsaeMusicActivity.currentPlayer and hands that
        // to the fragment and the adapter. setService does not register the playback listener,
        // unlike attachService.
        long[] arr = null;
        MusicPlayer s = getService();
        if (s != null) {
            arr = s.getQueue();
        } else {
            s = HsaeMusicActivity.currentPlayer;
            setService(s);
            adapter.setService(s);
            if (s != null) {
                arr = s.getQueue();
            }
        }
        playIds = arr;

        DebugLog.log("play list = " + Arrays.toString(arr));
        Bundle args = new Bundle();
        args.putLongArray("playidlist", arr);
        // Destroying first makes onCreateLoader run again with the new ids. initLoader alone would
        // reuse an existing loader and ignore the new args.
        getLoaderManager().destroyLoader(0);
        getLoaderManager().initLoader(0, args, this);
    }

    public void onSongsLoaded(Loader loader, Cursor c) {
        if (c != null) {
            // Each row maps columns 0, 1, 2 and 4. Column 3, the album id, is not used.
            songs = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                MediaItem mi = new MediaItem();
                mi.id = c.getLong(0);
                mi.title = c.getString(1);
                mi.artist = c.getString(2);
                mi.duration = c.getLong(4);
                songs.add(mi);
            }
            adapter.setSongs(songs);

            // Scrolling happens after setSongs, so positions refer to the new list.
            scrollToCurrent();
        }
    }

    @Override
    public void attachService(MusicPlayer service) {
        // The superclass registers playbackListener, and the playlist is then reloaded for the new
        // service.
        super.attachService(service);

        if (adapter != null) {
            adapter.setService(service);
        }
        // Reloads because the queue comes from the newly attached player.
        reloadPlaylist();

    }

    @Override
    protected IMediaPlaybackListener createListener() {
        return playbackListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getService may still be null here. attachService or the fallback in reloadPlaylist
        // supplies it later.
        adapter = new PlaylistAdapter(getActivity(), getService());
        listView.setAdapter(adapter);
        reloadPlaylist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter iFilter = new IntentFilter();
        // Track changes redraw and scroll, play-state changes redraw, and queue changes reload.
        // PlaylistReceiver picks the action.
        iFilter.addAction("com.draroren.music.metachanged");
        iFilter.addAction("com.draroren.music.playstatechanged");
        iFilter.addAction("com.draroren.music.queuechanged");
        getActivity().registerReceiver(receiver, iFilter);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION };
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        CursorLoader loader = null;

        StringBuilder builder = new StringBuilder("");
        if (args != null) {
            long[] idlist = args.getLongArray("playidlist");
            // An empty or missing queue returns null instead of a loader, so no query runs.
            // Otherwise ids {12, 40} build "_id in (12,40)".
            if (idlist != null && idlist.length != 0) {
                builder.append(MediaStore.Audio.Media._ID).append(" in (");
                for (long id2 : idlist) {
                    builder.append(id2).append(",");
                }
                // Removes the comma left after the last id.
                builder.delete(builder.length() - 1, builder.length());
                builder.append(")");
            } else {
                return loader;
            }
        }
        DebugLog.log("selection = " + builder);
        // Sorting by TITLE_KEY puts rows in title order, not queue order. onItemClick and
        // scrollToCurrent map between the two by id.
        loader = new CursorLoader(getActivity(), uri, projection, builder.toString(), null,
                MediaStore.Audio.Media.TITLE_KEY);

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout.fragment_list, container, false);
        listView = (ListView) view.findViewById(Id.listview);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This scrolls when the fragment is shown.
        if (!hidden) {
            // Shown again after being hidden, the list scrolls back to the playing song if it is
            // off screen.
            scrollToCurrent();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // playIds is null when no player was found at the last reload, and clicks then do nothing.
        if (playIds != null) {
            // Rows are in title order: the clicked song plays from its place in playIds.
            long songId = ((MediaItem) adapter.getItem(position)).id;
            int index = 0;
            // Stops at the last index, so a song absent from playIds plays from the final queue
            // entry. With playIds {7, 3, 9} and song 3, index is 1.
            while (index < playIds.length - 1 && playIds[index] != songId) {
                index++;
            }
            getService().play(getActivity(), playIds, index);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onSongsLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // Empties the list when the loader releases its cursor.
            adapter.setSongs(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
