/*
 * Stand-in for Android's media-store provider (see TableProvider): audio media, their albums and
 * artists, and album art (a PNG file per album, when one is given).
 */
package com.cytatia.d531.dalink;

import android.content.ContentValues;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends TableProvider {
	public static final String AUTHORITY = "media";

	/** Album art files by album id. */
	public static final Map<Long, File> albumArt = new HashMap<>();

	/**
	 * Registers the provider for the media store's authority.
	 */
	public static MediaProvider install() {
		return Robolectric.setupContentProvider(MediaProvider.class, AUTHORITY);
	}

	/**
	 * Adds a music track and makes it playable by Robolectric's MediaPlayer.
	 */
	public void addTrack(long id, String title, long artistId, String artist, long albumId, String album,
			int durationMs) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("title", title);
		values.put("title_key", title.toLowerCase());
		values.put("artist_id", artistId);
		values.put("artist", artist);
		values.put("artist_key", artist.toLowerCase());
		values.put("album_id", albumId);
		values.put("album", album);
		values.put("album_key", album.toLowerCase());
		values.put("duration", durationMs);
		db.insert("audio", null, values);
		Uri uri = Uri.parse("content://media/external/audio/media/" + id);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(), uri),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	@Override
	protected String[] schema() {
		// album_art is always NULL in this stub; art comes only through openFile.
		return new String[] {
				"CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT, artist_id"
						+ " INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT, duration INTEGER,"
						+ " is_music INTEGER DEFAULT 1)",
				"CREATE VIEW albums AS SELECT album_id AS _id, album, artist, album_key, NULL AS album_art"
						+ " FROM audio GROUP BY album_id",
				"CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, COUNT(*) AS number_of_tracks"
						+ " FROM audio GROUP BY artist_id" };
	}

	@Override
	protected String table(Uri uri) {
		String kind = uri.getPathSegments().get(2);
		return kind.equals("media") ? "audio" : kind;
	}

	/**
	 * Only album art by numeric id is served here, and mode is ignored.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = albumArt.get(Long.parseLong(uri.getLastPathSegment()));
		if (file == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
