package com.android.live;

/**
 * Ids for overridePendingTransition and similar calls; 2130771980 is 0x7f01000c.
 */
public final class R$anim {
    public static int activity_go_enter = 2130771980;
    public static int activity_go_exit = 2130771981;
    public static int enterfrombottom = 2130771998;
    public static int enterfromleft = 2130771999;
    public static int leavefrombottom = 2130772001;
    public static int leavefromleft = 2130772002;

    private R$anim() {
    }
}
