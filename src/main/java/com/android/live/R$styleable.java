package com.android.live;

/**
 * Each int[] lists attribute ids in ascending order, and the int fields after it are positions in
 * that array. After obtainStyledAttributes(set, HorizontalProgress), index
 * HorizontalProgress_progress_text_size = 4 reads progress_text_size, the fifth element.
 * Reordering an array without renumbering its indices makes every read fetch the wrong attribute.
 */
public final class R$styleable {
    public static int[] ButtonBarContainerTheme = {R$attr.buttonBarButtonStyle, R$attr.buttonBarStyle};
    public static int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
    public static int ButtonBarContainerTheme_buttonBarStyle = 1;
    public static int[] DoubleLeftTitleItem = {R$attr.Icon, R$attr.arror, R$attr.name};
    public static int DoubleLeftTitleItem_Icon = 0;
    public static int DoubleLeftTitleItem_arror = 1;
    public static int DoubleLeftTitleItem_name = 2;
    public static int[] HorizontalProgress = {R$attr.progress_reached_bar_height, R$attr.progress_reached_color, R$attr.progress_text_color, R$attr.progress_text_offset, R$attr.progress_text_size, R$attr.progress_text_visibility, R$attr.progress_unreached_bar_height, R$attr.progress_unreached_color};
    public static int HorizontalProgress_progress_reached_bar_height = 0;
    public static int HorizontalProgress_progress_reached_color = 1;
    public static int HorizontalProgress_progress_text_color = 2;
    public static int HorizontalProgress_progress_text_offset = 3;
    public static int HorizontalProgress_progress_text_size = 4;
    public static int HorizontalProgress_progress_text_visibility = 5;
    public static int HorizontalProgress_progress_unreached_bar_height = 6;
    public static int HorizontalProgress_progress_unreached_color = 7;
    public static int[] MyAdaptive = {R$attr.AspectRatio, R$attr.HasFocus, R$attr.Marquee, R$attr.TextSizeRatioViewHeight};
    public static int MyAdaptive_AspectRatio = 0;
    public static int MyAdaptive_HasFocus = 1;
    public static int MyAdaptive_Marquee = 2;
    public static int MyAdaptive_TextSizeRatioViewHeight = 3;
    public static int[] RoundProgressBarWidthNumber = {R$attr.radius};
    public static int RoundProgressBarWidthNumber_radius = 0;
    public static int[] ShowOnHomeItem = {R$attr.ItemName, R$attr.ItembgResID};
    public static int ShowOnHomeItem_ItemName = 0;
    public static int ShowOnHomeItem_ItembgResID = 1;
    public static int[] SpectrumView = {R$attr.sv_pointer_color, R$attr.sv_pointer_num, R$attr.sv_pointer_speed, R$attr.sv_pointer_width};
    public static int SpectrumView_sv_pointer_color = 0;
    public static int SpectrumView_sv_pointer_num = 1;
    public static int SpectrumView_sv_pointer_speed = 2;
    public static int SpectrumView_sv_pointer_width = 3;
    public static int[] VerticalTextView = {R$attr.needFous, R$attr.offset};
    public static int VerticalTextView_needFous = 0;
    public static int VerticalTextView_offset = 1;

    private R$styleable() {
    }
}
