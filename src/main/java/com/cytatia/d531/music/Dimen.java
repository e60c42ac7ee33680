/*
 * Named int constants for dimensions of list rows, the button bar, tabs, playback views and the
 * icon title.
 */
package com.cytatia.d531.music;

public final class Dimen {
    public static final int button_bar_height = 0x7f070000;
    public static final int list_item_height = 0x7f070001;
    /**
     * Declaration order does not follow value order: this height holds the value one above the
     * width, so refer to these only by name.
     */
    public static final int list_item_icon_height = 0x7f070003;
    public static final int list_item_icon_width = 0x7f070002;
    public static final int list_item_left_padding = 0x7f070006;
    public static final int list_item_right_padding = 0x7f070007;
    public static final int list_item_text_left_margin = 0x7f07000f;
    public static final int list_item_text_primary = 0x7f070004;
    public static final int list_item_text_right_margin = 0x7f070010;
    public static final int list_item_text_secondary = 0x7f070005;
    /**
     * Each constant in this class holds a distinct value, so no two names alias one dimension.
     */
    public static final int playback_content_margin = 0x7f070015;
    public static final int playback_content_width = 0x7f070014;
    public static final int playback_image_height = 0x7f070013;
    public static final int playback_image_width = 0x7f070012;
    public static final int playback_title_height = 0x7f070016;
    public static final int tab_bigbtn_height = 0x7f070011;
    public static final int icon_title_width = 0x7f070017;
    public static final int icon_title_height = 0x7f070018;
}
