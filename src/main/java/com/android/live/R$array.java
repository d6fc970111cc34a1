package com.android.live;

/**
 * These are ids only; the entries come from resolving them through Resources.
 */
public final class R$array {
    public static int asked_question_info = 2130903040;
    public static int asked_question_title = 2130903041;
    public static int country_ = 2130903042;
    public static int country_Name = 2130903043;
    public static int country_code = 2130903044;
    public static int report_bug_title = 2130903046;

    private R$array() {
    }
}
