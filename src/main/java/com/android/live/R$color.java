package com.android.live;

/**
 * These are color resource ids, not ARGB values, and must be resolved with getColor before
 * drawing. 2131099648 is 0x7f060000: package 0x7f, type 0x06, entry 0.
 */
public final class R$color {
    public static int Darkred = 2131099648;
    public static int a0 = 2131099649;
    public static int app_grid_view_title = 2131099679;
    public static int black = 2131099684;
    public static int black_overlay = 2131099685;
    public static int color4 = 2131099700;
    public static int color5 = 2131099701;
    public static int color_06092A = 2131099702;
    public static int decode_button_text = 2131099703;
    public static int edittext_bg = 2131099746;
    public static int edittext_visa = 2131099747;
    public static int fragment_color = 2131099759;
    public static int gray48 = 2131099760;
    public static int gray666 = 2131099761;
    public static int gray999 = 2131099762;
    public static int info_color2 = 2131099765;
    public static int loading_cover = 2131099766;
    public static int mainColor = 2131100202;
    public static int main_blue = 2131100203;
    /**
     * Shares its name with R$drawable.orange but not its value (2131100426 here, 2131231139
     * there); both are int, so mixing them up still compiles.
     */
    public static int orange = 2131100426;
    public static int paly_list_bg = 2131100427;
    public static int pay_orange = 2131100428;
    public static int play_menu_bg_color = 2131100429;
    public static int purple = 2131100438;
    public static int red = 2131100439;
    public static int search_key_color = 2131100450;
    public static int search_text_bg = 2131100451;
    public static int select_color = 2131100456;
    public static int selector_color_black_to_white = 2131100457;
    public static int selector_color_blue_to_white = 2131100458;
    public static int selector_color_grey_to_white = 2131100459;
    public static int selector_color_white_to_black = 2131100460;
    public static int selector_color_white_to_black_blue = 2131100461;
    public static int selector_color_white_to_black_history = 2131100462;
    public static int selector_color_yellow_to_white = 2131100463;
    public static int sport_version_color = 2131100464;
    /**
     * transparence and transparent are separate ids, 2131100473 and 2131100474.
     */
    public static int transparence = 2131100473;
    public static int transparent = 2131100474;
    public static int visa_gray = 2131100475;
    public static int white = 2131100476;
    public static int yellow = 2131100477;

    private R$color() {
    }
}
