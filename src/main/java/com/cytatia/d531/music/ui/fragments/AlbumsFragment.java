/*
 * Lists albums from MediaStore's external audio store through loader 0. The loader starts once the
 * base fragment has installed the adapter. Loaded cursors are handed to an AlbumCursorAdapter.
 * Tapping a row opens ArtistsAlbumsActivity with the album title, a type of "album" and the album
 * id, after first passing the intent to HsaeMusicActivity.setPendingIntent. No playback listener
 * is registered.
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
import com.cytatia.d531.music.ui.adapter.AlbumCursorAdapter;
import com.cytatia.d531.music.ui.adapter.MusicCursorAdapter;

public class AlbumsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks {

    private AlbumCursorAdapter adapter;

    /**
     * These column indexes are static, so all instances share the ones from the last load. The
     * adapter and onItemClick read fixed positions 0 to 2 instead.
     */
    public static int idColumn;

    public static int albumColumn;

    public static int artistColumn;

    @Override
    protected MusicCursorAdapter createAdapter() {
        adapter = new AlbumCursorAdapter(getActivity(), null, 0);
        return adapter;
    }

    /**
     * A null cursor leaves the current one in place. The empty tip is set either way, and the list
     * shows it whenever there are no rows.
     */
    public void onAlbumsLoaded(Loader loader, Cursor c) {
        if (c != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks the
            // column.
            idColumn = c.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
            albumColumn = c.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
            artistColumn = c.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);

            // changeCursor closes the previously held cursor.
            adapter.changeCursor(c);
        }
        setEmptyText(Strings.empty_album_tip);
    }

    @Override
    protected IMediaPlaybackListener createListener() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after super.onActivityCreated has created the adapter, so load results find it
        // in place.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The order matters: the adapter and onItemClick read columns 0, 1 and 2 by position.
        String[] projection = new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART };
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // With no selection, every album on external storage is returned in the default album
        // order.
        return new CursorLoader(getActivity(), uri, projection, null, null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor c = adapter.getCursor();
        if (c != null) {
            // List position and cursor position match because the adapter maps rows one to one.
            c.moveToPosition(position);
            long albumid = c.getLong(0);
            String album = c.getString(1);
            Intent it = new Intent(getActivity(), ArtistsAlbumsActivity.class);
            it.putExtra("title", album);
            it.putExtra("type", "album");
            it.putExtra("album_id", albumid);
            // The intent is given to HsaeMusicActivity before it is started.
            HsaeMusicActivity.setPendingIntent(it);
            getActivity().startActivity(it);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onAlbumsLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            // Passing null closes and drops the old cursor, so the adapter no longer uses the
            // loader's data.
            adapter.changeCursor(null);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the fragment arguments, or nothing if there are none, into the saved state before
        // the base class adds its own.
        outState.putAll(getArguments() != null ? getArguments() : new Bundle());
        super.onSaveInstanceState(outState);
    }
}
