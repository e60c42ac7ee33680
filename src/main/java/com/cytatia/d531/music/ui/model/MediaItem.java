package com.cytatia.d531.music.ui.model;

/**
 * Describes a media.
 */
public class MediaItem {

    // id maps to audio id.
    public long id;

    /**
     * These are filled from MediaStore columns. The duration is in milliseconds, as passed to
     * formatSeconds.
     */
    public String title;

    public String artist;

    public long duration;
}
