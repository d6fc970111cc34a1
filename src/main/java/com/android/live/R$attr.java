package com.android.live;

/**
 * These are attribute ids; 2130968576 is 0x7f040000, meaning package 0x7f, type 0x04, entry 0.
 * R$styleable copies these values into its arrays when that class is initialised, so a later write
 * to a field here does not reach those arrays.
 */
public final class R$attr {
    public static int AspectRatio = 2130968576;
    public static int HasFocus = 2130968577;
    public static int Icon = 2130968578;
    public static int ItemName = 2130968579;
    public static int ItembgResID = 2130968580;
    public static int Marquee = 2130968581;
    public static int TextSizeRatioViewHeight = 2130968584;
    public static int arror = 2130968643;
    public static int buttonBarButtonStyle = 2130968750;
    public static int buttonBarStyle = 2130968754;
    public static int name = 2130969463;
    public static int needFous = 2130969470;
    public static int offset = 2130969477;
    public static int progress_reached_bar_height = 2130969535;
    public static int progress_reached_color = 2130969536;
    public static int progress_text_color = 2130969537;
    public static int progress_text_offset = 2130969538;
    public static int progress_text_size = 2130969539;
    public static int progress_text_visibility = 2130969540;
    public static int progress_unreached_bar_height = 2130969541;
    public static int progress_unreached_color = 2130969542;
    public static int radius = 2130969550;
    public static int sv_pointer_color = 2130969716;
    public static int sv_pointer_num = 2130969717;
    public static int sv_pointer_speed = 2130969718;
    public static int sv_pointer_width = 2130969719;

    private R$attr() {
    }
}
