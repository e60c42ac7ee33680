/*
 * Lists the songs of one album or one artist, chosen by the intent's "type" extra with "album_id"
 * or "artist_id", and starts playback from a tapped row. The query is started through
 * SongQueryHandler, and updateCursor hands a new cursor to the adapter. Once the music service is
 * bound, and again on every resume, the playing song is marked in the adapter and scrolled into
 * view. Home and item taps update HsaeMusicActivity's static pending intent and back clears it,
 * which decides the page that activity reopens.
 */
package com.cytatia.d531.music.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draroren.music.MusicPlayer;
import com.draroren.music.MusicServiceCallback;
import com.draroren.music.MusicServiceConnector;
import com.draroren.music.ServiceToken;
import com.cytatia.d531.music.Drawables;
import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.image.ArtworkLoader;
import com.cytatia.d531.music.ui.adapter.MusicCursorAdapter;
import com.cytatia.d531.music.ui.adapter.SongCursorAdapter;
import com.cytatia.d531.music.util.CarLauncher;
import com.cytatia.d531.music.util.DebugLog;

public class ArtistsAlbumsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, MusicServiceCallback {

    ListView listView;
    MusicCursorAdapter adapter;
    private SongQueryHandler cursorQuery;
    private ImageView iconView;
    private TextView titleView;
    private ImageButton backButton;
    private ImageButton homeButton;
    private ServiceToken serviceToken;
    /**
     * Listens for metadata and play-state broadcasts; registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver playbackReceiver = new ArtistsAlbumsReceiver(this);
    /**
     * Static, so it is shared by every instance; null until attachService runs, so item taps and
     * the resume refresh do nothing before the service is bound.
     */
    public static MusicPlayer currentPlayer;

    /**
     * Walks the query handler's cursor from the first row, comparing column 0 with songId, and
     * leaves the cursor on the match or after the last row; pos stays -1 when no row matches or
     * the cursor is empty.
     */
    void selectItemById(long songId) {
        int firstPosition = this.listView.getFirstVisiblePosition();
        int lastPosition = this.listView.getLastVisiblePosition();
        if (this.cursorQuery.cursor != null) {
            this.cursorQuery.cursor.moveToFirst();
            int pos = -1;
            while (!this.cursorQuery.cursor.isAfterLast()) {
                long id = this.cursorQuery.cursor.getLong(0);
                if (songId == id) {
                    pos = this.cursorQuery.cursor.getPosition();
                    break;
                } else {
                    this.cursorQuery.cursor.moveToNext();
                }
            }

            // Scrolls only when the match is off screen: with rows 3 to 9 visible, pos 12 selects
            // row 12, while pos 5 or -1 leaves the list where it is.
            if ((pos >= firstPosition && pos <= lastPosition) ||
                    pos < 0) {
                return;
            } else {
                this.listView.setSelection(pos);
            }
        }

    }

    void updateCursor(Cursor c) {
        adapter.changeCursor(c);
    }

    private void initViews() {
        this.iconView = (ImageView) findViewById(Id.icon_title);
        this.titleView = (TextView)findViewById(Id.tv_title);

        this.homeButton = (ImageButton) findViewById(Id.home);
        this.homeButton.setOnClickListener(this);

        this.backButton = (ImageButton) findViewById(Id.back);
        this.backButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            this.titleView.setText(title);
            String type = intent.getStringExtra("type");
            // A missing or other "type" still sets the title but starts no query and leaves the
            // icon unchanged.
            if ("album".equals(type)) {
                // A missing extra gives -1, for which AlbumArtDecoder returns null, so the
                // placeholder stays in the icon.
                long albumId = intent.getLongExtra("album_id", -1);
                DebugLog.log("title="+title+"  type="+type+"  albumId="+albumId);
                Drawable placeholder = getResources().getDrawable(Drawables.album_unknown_small);
                ArtworkLoader.getInstance().load(this, this.iconView, albumId, placeholder);
                this.cursorQuery.queryByAlbum(albumId);
            } else if ("artist".equals(type)) {
                long artistId = intent.getLongExtra("artist_id", -1);
                DebugLog.log("title="+title+"  type=type  artistId="+artistId);
                this.iconView.setImageResource(Drawables.selector_ic_artist);
                this.cursorQuery.queryByArtist(artistId);
            }
        }

        this.listView = (ListView) findViewById(Id.list);
        this.listView.setOnItemClickListener(this);
        // The adapter starts without a cursor; rows appear only once updateCursor supplies one.
        this.adapter = new SongCursorAdapter(this, null, 0);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void detachService() {
        currentPlayer = null;
        finish();
    }

    @Override
    public void attachService(MusicPlayer musicplayer) {
        // Marks the playing id and jumps to its row, the same work onResume does when the service
        // is already bound.
        currentPlayer = musicplayer;
        if (currentPlayer != null) {
            long songId = currentPlayer.getAudioId();
            adapter.setPlayingId(currentPlayer.getAudioId());
            adapter.notifyDataSetChanged();
            selectItemById(songId);
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the pending intent keeps HsaeMusicActivity from replaying a page on its next
        // create.
        HsaeMusicActivity.setPendingIntent(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Id.home) {
            Intent intent = HsaeMusicActivity.getPendingIntent();
            if (intent != null) {
                // Records this page on the pending intent so that returning to the main screen
                // brings this list back.
                intent.putExtra("page", "ArtistsAlbums");
                HsaeMusicActivity.setPendingIntent(intent);
            }
            CarLauncher.launchCarActivity(this);
        } else if (v.getId() == Id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layout.artists_albums_activity);
        Intent intent = getIntent();
        // A "playback" page, compared ignoring case, opens the playback screen at once on top of
        // this list, which is still built below it.
        if (intent.getStringExtra("page") != null
                && intent.getStringExtra("page").equalsIgnoreCase("playback")) {
            startActivity(new Intent(this, HsaeMusicPlaybackActivity.class));
        }
        // Must come before initViews, which starts the album or artist query through this handler.
        this.cursorQuery = new SongQueryHandler(this, getContentResolver());
        this.initViews();
        this.serviceToken = MusicServiceConnector.bindToService(this, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.draroren.music.metachanged");
        filter.addAction("com.draroren.music.playstatechanged");
        registerReceiver(playbackReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentPlayer = null;
        MusicServiceConnector.unbindFromService(this.serviceToken);
        unregisterReceiver(playbackReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = adapter.getCursor();
        // Both a cursor and a bound player are needed; otherwise the tap is ignored.
        if (c != null && currentPlayer != null) {
            Intent intent = new Intent(this, HsaeMusicPlaybackActivity.class);
            intent.putExtra("page", "ArtistsAlbums");
            Intent fragmentIntent = HsaeMusicActivity.getPendingIntent();
            if (fragmentIntent != null) {
                // Marks playback as the page to restore, so the main screen reopens on the player.
                fragmentIntent.putExtra("page", "playback");
                HsaeMusicActivity.setPendingIntent(fragmentIntent);
            }
            startActivity(intent);
            // Plays the whole list starting at the tapped row.
            currentPlayer.playAll(this, c, position);
        }
    }

    @Override
    protected void onResume() {
        if (currentPlayer != null) {
            long songId = currentPlayer.getAudioId();
            adapter.setPlayingId(currentPlayer.getAudioId());
            adapter.notifyDataSetChanged();
            selectItemById(songId);
        }
        super.onResume();
    }
}
