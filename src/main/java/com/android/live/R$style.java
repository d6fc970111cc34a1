package com.android.live;

/**
 * Style ids for setTheme or dialog constructors; 2131951628 is 0x7f13000c.
 */
public final class R$style {
    public static int AppTheme = 2131951628;
    public static int CustomDialog = 2131951909;
    public static int CustomDialog3 = 2131951910;
    public static int MyProgressBar = 2131951963;
    public static int NoActionBar = 2131951964;
    public static int WhiteSeekBar = 2131952403;
    public static int main_menu_animStyle = 2131952788;
    public static int wallet_third_tab_layout = 2131952789;

    private R$style() {
    }
}
