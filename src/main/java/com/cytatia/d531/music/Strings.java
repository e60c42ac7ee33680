/*
 * Named int constants for app-name labels, empty-list tips and two duration formats, one short and
 * one long.
 */
package com.cytatia.d531.music;

public final class Strings {
    public static final int app_settings = 0x7f080000;
    public static final int app_music = 0x7f080001;
    public static final int app_contacts = 0x7f080002;
    public static final int app_navigation = 0x7f080003;
    public static final int empty_tip = 0x7f080008;
    /**
     * The short and long duration formats are separate entries, so a caller must choose one.
     */
    public static final int durationformatshort = 0x7f080009;
    public static final int durationformatlong = 0x7f08000a;
    public static final int empty_album_tip = 0x7f08000b;
    public static final int empty_artist_tip = 0x7f08000c;
}
