/*
 * Named int constants for the music screen layouts, from whole activities to list rows and the tab
 * indicator.
 */
package com.cytatia.d531.music;

public final class Layout {
    /**
     * Layout.empty has a different value from Id.empty, though both share the name.
     */
    public static final int empty = 0x7f030004;
    public static final int list_item = 0x7f03000d;
    public static final int fragment_list = 0x7f03000a;
    public static final int artists_albums_activity = 0x7f030002;
    public static final int playlist_activity = 0x7f030015;
    public static final int playback_activity = 0x7f030013;
    public static final int music_main = 0x7f030010;
    public static final int music_control = 0x7f03000f;
    public static final int tab_indicator = 0x7f030019;
    public static final int playback_detail = 0x7f030014;
    public static final int playlist_item = 0x7f030016;
}
