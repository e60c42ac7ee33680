/*
 * Holds int id constants, one per name, sorted by name. Each value is a compile-time constant and
 * is copied into every class that reads it, so changing one means recompiling those classes.
 * Unlike DrawableResources, the values do not rise in name order: button_home is 2131361794 but
 * button_h is 2131361831.
 */
package com.cytatia.d531.contacts;

public final class IdResources {
    
    public static final int a = 2131361891;
    public static final int b = 2131361906;
    public static final int button2 = 2131361795;
    public static final int button3 = 2131361796;
    public static final int button5 = 2131361797;
    public static final int button6 = 2131361798;
    /**
     * button_a through button_z run from 2131361824 to 2131361849 with no gaps, in alphabetical
     * order. So a letter's place in the alphabet is its distance from button_a: button_c −
     * button_a = 2131361826 − 2131361824 = 2. This holds only while all 26 values stay
     * consecutive.
     */
    public static final int button_a = 2131361824;
    public static final int button_b = 2131361825;
    public static final int button_back = 2131361799;
    public static final int button_c = 2131361826;
    public static final int button_d = 2131361827;
    public static final int button_e = 2131361828;
    public static final int button_f = 2131361829;
    public static final int button_g = 2131361830;
    public static final int button_h = 2131361831;
    public static final int button_home = 2131361794;
    public static final int button_i = 2131361832;
    public static final int button_j = 2131361833;
    public static final int button_k = 2131361834;
    public static final int button_l = 2131361835;
    public static final int button_m = 2131361836;
    public static final int button_n = 2131361837;
    public static final int button_next = 2131361855;
    public static final int button_o = 2131361838;
    /**
     * button_offset1 through button_offset4 are consecutive (2131361851 to 2131361854), with
     * button_others just below them at 2131361850 and button_next just above at 2131361855.
     */
    public static final int button_offset1 = 2131361851;
    public static final int button_offset2 = 2131361852;
    public static final int button_offset3 = 2131361853;
    public static final int button_offset4 = 2131361854;
    public static final int button_others = 2131361850;
    public static final int button_p = 2131361839;
    public static final int button_pound = 2131361823;
    public static final int button_previous = 2131361822;
    public static final int button_q = 2131361840;
    public static final int button_r = 2131361841;
    public static final int button_s = 2131361842;
    public static final int button_t = 2131361843;
    public static final int button_u = 2131361844;
    public static final int button_v = 2131361845;
    public static final int button_w = 2131361846;
    public static final int button_x = 2131361847;
    public static final int button_y = 2131361848;
    public static final int button_z = 2131361849;
    public static final int c = 2131361904;
    public static final int call_date = 2131361816;
    public static final int call_frequency = 2131361817;
    public static final int call_name = 2131361818;
    public static final int call_number = 2131361819;
    public static final int callrecords_list = 2131361812;
    public static final int comma = 2131361909;
    public static final int confirm = 2131361900;
    public static final int container = 2131361800;
    public static final int d = 2131361893;
    public static final int dialer_text = 2131361864;
    public static final int dot = 2131361915;
    public static final int e = 2131361882;
    public static final int erase = 2131361890;
    public static final int f = 2131361894;
    public static final int g = 2131361895;
    public static final int h = 2131361896;
    public static final int head_icon = 2131361814;
    public static final int i = 2131361887;
    public static final int index_layout = 2131361821;
    public static final int item_head_portrait = 2131361860;
    public static final int item_index = 2131361859;
    public static final int item_people_name = 2131361861;
    public static final int item_phone_number = 2131361862;
    public static final int j = 2131361897;
    public static final int k = 2131361898;
    /**
     * key1 through key9 are consecutive (2131361865 to 2131361873), so digit d maps to key1 + d −
     * 1: 5 gives 2131361869, which is key5. key0 is not key1 − 1 but 2131361875, after keys at
     * 2131361874, so 0 needs its own case in any such sum.
     */
    public static final int key0 = 2131361875;
    public static final int key1 = 2131361865;
    public static final int key2 = 2131361866;
    public static final int key3 = 2131361867;
    public static final int key4 = 2131361868;
    public static final int key5 = 2131361869;
    public static final int key6 = 2131361870;
    public static final int key7 = 2131361871;
    public static final int key8 = 2131361872;
    public static final int key9 = 2131361873;
    public static final int keye = 2131361863;
    public static final int keyp = 2131361876;
    public static final int keys = 2131361874;
    public static final int l = 2131361899;
    public static final int layout_main = 2131361792;
    public static final int list_empty_view = 2131361857;
    public static final int list_view = 2131361858;
    public static final int m = 2131361908;
    public static final int mail = 2131361916;
    public static final int main_layout = 2131361820;
    public static final int n = 2131361907;
    public static final int norecord_text = 2131361813;
    public static final int numleft = 2131361911;
    public static final int numright = 2131361917;
    public static final int o = 2131361888;
    public static final int p = 2131361889;
    public static final int q = 2131361880;
    public static final int r = 2131361883;
    public static final int s = 2131361892;
    public static final int space = 2131361914;
    public static final int sub = 2131361913;
    public static final int t = 2131361884;
    public static final int tab_layout = 2131361793;
    public static final int text = 2131361879;
    public static final int title = 2131361803;
    public static final int title_view = 2131361856;
    public static final int type_icon = 2131361815;
    public static final int u = 2131361886;
    public static final int underline = 2131361912;
    public static final int upleft = 2131361901;
    public static final int upright = 2131361910;
    public static final int v = 2131361905;
    public static final int view_dial = 2131361801;
    public static final int w = 2131361881;
    public static final int x = 2131361903;
    public static final int y = 2131361885;
    public static final int z = 2131361902;
}
