/*
 * Loads one artist's or album's songs from external MediaStore audio in the background for
 * ArtistsAlbumsActivity. queryByArtist or queryByAlbum starts the query, asking for id, title,
 * artist and duration sorted by title key. When it finishes, onQueryComplete hands the cursor to
 * the activity, keeps it in the cursor field, marks and selects the track now playing, and sets
 * the list's empty view.
 */
package com.cytatia.d531.music.activities;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cytatia.d531.music.Id;

class SongQueryHandler extends AsyncQueryHandler
{
    final ArtistsAlbumsActivity activity;

    public SongQueryHandler(ArtistsAlbumsActivity activity, ContentResolver cr)
    {
        super(cr);
        this.activity = activity;
    }

    /**
     * Base WHERE clause shared by both queries; each query appends its own artist or album
     * condition with "and".
     */
    private String buildSelection()
    {
        StringBuilder selection = new StringBuilder();

        selection.append(MediaStore.Audio.Media.IS_MUSIC + "=1");

        selection.append("=1");
        selection.append(" and " + MediaStore.Audio.Media.DURATION + ">" + 20000);//过滤声音小于20秒

        return selection.toString();
    }

    public void queryByArtist(long artistId)
    {
        // -1 starts no query, so onQueryComplete does not run and the list keeps whatever cursor
        // it had.
        if (artistId == -1) { return ; }
        String where = buildSelection();
        String[] columns = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION
        };
        // Token 0 and a null cookie are passed because onQueryComplete ignores both; the id is
        // concatenated into the clause as a number rather than passed as a selection argument.
        startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                where + " and " + MediaStore.Audio.Media.ARTIST_ID + "=" + artistId,
                null, MediaStore.Audio.Media.TITLE_KEY);
    }

    public void queryByAlbum(long albumId)
    {
        if (albumId == -1) { return ; }
        String where = buildSelection();
        String[] columns = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION
        };
        startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                where + " and " + MediaStore.Audio.Media.ALBUM_ID + "=" + albumId,
                null, MediaStore.Audio.Media.TITLE_KEY);
    }

    /**
     * The most recent cursor delivered, or null until the first query completes.
     */
    public Cursor cursor;

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        activity.updateCursor(cursor);
        this.cursor = cursor;
        // Without a connected player, the list is shown with no track marked or selected.
        if (ArtistsAlbumsActivity.currentPlayer != null)
        {
            long id = ArtistsAlbumsActivity.currentPlayer.getAudioId();

            activity.adapter.setPlayingId(ArtistsAlbumsActivity.currentPlayer.getAudioId());
            activity.adapter.notifyDataSetChanged();

            activity.selectItemById(id);
        }
        // Set only after results arrive, so the empty message cannot appear before the first query
        // has finished.
        activity.listView.setEmptyView(activity.findViewById(Id.empty));
    }
}
