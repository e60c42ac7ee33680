/*
 * Named int constants identifying views of the music screens: media control buttons, playback
 * details, progress and position, tab indicators and list rows.
 */
package com.cytatia.d531.music;

public final class Id {
    /**
     * Every value in this class is distinct, so each name picks out one view. As static final int
     * constants they are inlined into callers, so changing one needs callers rebuilt.
     */
    public static final int media_control = 0x7f0a0084;
    public static final int btn_home = 0x7f0a0085;
    public static final int music_content = 0x7f0a008c;
    public static final int bottombar = 0x7f0a008d;
    public static final int btn_playmode = 0x7f0a0086;
    public static final int btn_next = 0x7f0a0088;
    public static final int btn_prev = 0x7f0a0087;
    /**
     * btn_palylist and btn_palying further down are spelled this way; callers must use these exact
     * names.
     */
    public static final int btn_palylist = 0x7f0a0089;
    public static final int btn_back = 0x7f0a008a;
    public static final int btn_play_pause = 0x7f0a008b;
    /**
     * Playback detail ids do not follow value order; music_name is one below play_mode.
     */
    public static final int playback_image = 0x7f0a0097;
    public static final int play_mode = 0x7f0a0099;
    public static final int music_name = 0x7f0a0098;
    public static final int music_list = 0x7f0a00a0;
    public static final int music_artist = 0x7f0a009e;
    public static final int music_album = 0x7f0a009f;
    public static final int linear_bottom = 0x7f0a000e;
    public static final int home = 0x7f0a000f;
    public static final int back = 0x7f0a0010;
    public static final int icon_title = 0x7f0a000c;
    public static final int title = 0x7f0a000b;
    public static final int list = 0x7f0a0011;
    public static final int empty = 0x7f0a0012;
    public static final int seek = 0x7f0a009a;
    public static final int music_progress = 0x7f0a009b;
    public static final int music_position = 0x7f0a009c;
    public static final int music_duration = 0x7f0a009d;
    public static final int indicator_control = 0x7f0a00a2;
    public static final int indicator = 0x7f0a00a3;
    public static final int artisttab = 0x7f0a00a4;
    public static final int albumtab = 0x7f0a00a5;
    public static final int songtab = 0x7f0a00a6;
    public static final int btn_palying = 0x7f0a00a7;
    public static final int playlisttab = 0x7f0a00a8;
    /**
     * listview and tv_empty are separate from list and empty above, each with its own value.
     */
    public static final int listview = 0x7f0a0055;
    public static final int tv_empty = 0x7f0a0056;
    public static final int tv_title = 0x7f0a000d;
    /**
     * List row ids run consecutively from list_item_icon through list_item_playing, ending just
     * below media_control.
     */
    public static final int list_item_icon = 0x7f0a007f;
    public static final int list_item_title = 0x7f0a0080;
    public static final int list_item_sumarry = 0x7f0a0081;
    public static final int list_item_duration = 0x7f0a0082;
    public static final int list_item_playing = 0x7f0a0083;
}
