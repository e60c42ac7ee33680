/*
 * Lists artists from MediaStore's external audio store through loader 0. Loaded cursors are handed
 * to an ArtistCursorAdapter. Tapping a row opens ArtistsAlbumsActivity with the artist name, a
 * type of "artist" and the artist id, after passing the intent to
 * HsaeMusicActivity.setPendingIntent. No playback listener is registered.
 */
package com.cytatia.d531.music.ui.fragments;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.draroren.music.IMediaPlaybackListener;
import com.cytatia.d531.music.Strings;
import com.cytatia.d531.music.activities.ArtistsAlbumsActivity;
import com.cytatia.d531.music.activities.HsaeMusicActivity;
import com.cytatia.d531.music.ui.adapter.ArtistCursorAdapter;
import com.cytatia.d531.music.ui.adapter.MusicCursorAdapter;

public class ArtistsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {

    private ArtistCursorAdapter adapter;

    @Override
    protected MusicCursorAdapter createAdapter() {
        adapter = new ArtistCursorAdapter(getActivity(), null, 0);
        return adapter;
    }

    /**
     * A null cursor keeps the current data. The empty tip is always set, so the list shows it when
     * no artists exist.
     */
    public void onArtistsLoaded(Loader loader, Cursor c) {

        if (c != null) {
            adapter.changeCursor(c);
        }
        setEmptyText(Strings.empty_artist_tip);
    }

    @Override
    protected IMediaPlaybackListener createListener() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts only after the base class has created and set the adapter that the
        // results are delivered to.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The columns are id, name and track count in that order. ArtistCursorAdapter and
        // onItemClick read them by positions 0 to 2.
        String[] projection = new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS  };
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        return new CursorLoader(getActivity(), uri, projection, null, null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor c = adapter.getCursor();
        if (c != null) {
            // Cursor rows match list positions one to one.
            c.moveToPosition(position);
            long artistId = c.getLong(0);
            String artist = c.getString(1);
            Intent it = new Intent(getActivity(), ArtistsAlbumsActivity.class);
            it.putExtra("title", artist);
            it.putExtra("type", "artist");
            // The id is sent under "artist_id", while the album list uses "album_id". The "type"
            // extra tells the two apart.
            it.putExtra("artist_id", artistId);
            HsaeMusicActivity.setPendingIntent(it);
            getActivity().startActivity(it);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onArtistsLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // A null cursor closes the old one once the loader's data is released.
            adapter.changeCursor(null);
        }
    }
}
