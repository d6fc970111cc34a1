package com.android.live;

/**
 * Layout ids for setContentView and LayoutInflater.inflate. 2131558428 is 0x7f0d001c: package
 * 0x7f, type 0x0d, entry 0x1c (28).
 */
public final class R$layout {
    public static int activity_create_account = 2131558428;
    public static int activity_login = 2131558430;
    public static int activity_playback_exo = 2131558431;
    public static int activity_webview = 2131558432;
    public static int dialog_choose = 2131558450;
    public static int dialog_loading = 2131558451;
    public static int dialog_net = 2131558452;
    public static int dialog_player_menu = 2131558453;
    public static int dialog_progress = 2131558454;
    public static int dialog_report_bug = 2131558455;
    public static int dialog_select = 2131558456;
    public static int dialog_webview = 2131558457;
    public static int element_adult_view = 2131558458;
    public static int element_backplaydateitem = 2131558459;
    public static int element_info = 2131558460;
    public static int element_mobile = 2131558461;
    public static int element_notice = 2131558462;
    public static int element_oklist = 2131558463;
    public static int element_oklist_football = 2131558464;
    public static int element_oklist_lock = 2131558465;
    public static int element_oklist_title = 2131558466;
    public static int element_oklistfrg = 2131558467;
    public static int element_person = 2131558468;
    public static int element_playback_epg = 2131558469;
    public static int element_renew = 2131558470;
    public static int element_reserve_dialog = 2131558471;
    public static int element_reserve_item = 2131558472;
    public static int element_spinner_tv = 2131558473;
    public static int element_tab_item = 2131558474;
    public static int element_tvlist_leftitem = 2131558475;
    public static int element_tvlist_rightitem = 2131558476;
    public static int element_vodsifting_item = 2131558477;
    public static int epg_event_item = 2131558478;
    /**
     * fragment_1, fragment_2 and fragment_3 sit at consecutive values 2131558489 to 2131558491;
     * the digit is only part of the name, so reaching the next one by adding 1 holds only while
     * the run stays unbroken.
     */
    public static int fragment_1 = 2131558489;
    public static int fragment_2 = 2131558490;
    public static int fragment_3 = 2131558491;
    public static int fragment_channel = 2131558492;
    public static int fragment_pay_type = 2131558493;
    public static int fragment_select_pay_time = 2131558494;
    public static int item_choose_pay_time = 2131558497;
    public static int item_league = 2131558498;
    public static int item_select = 2131558499;
    public static int list_asked_question = 2131558500;
    public static int list_backplay_image_text = 2131558501;
    public static int list_contact_us = 2131558502;
    public static int list_report_bug = 2131558503;
    /**
     * dialog_loading and loading_dialog are two different layouts, 2131558451 and 2131558504.
     */
    public static int loading_dialog = 2131558504;
    public static int ly_blackinformationbar = 2131558505;
    public static int ly_dialog_common = 2131558506;
    public static int ly_payway_image = 2131558507;
    public static int ly_playback_double = 2131558508;
    public static int ly_player = 2131558509;
    public static int ly_reserve = 2131558510;
    public static int ly_sport_activity_pay = 2131558511;
    public static int ly_sport_frg_activation = 2131558512;
    public static int ly_sport_frg_activation_input_code = 2131558513;
    public static int ly_sport_frg_payway = 2131558514;
    public static int ly_sport_frg_visa_input = 2131558515;
    public static int num_tv = 2131558582;
    public static int progressbar = 2131558584;
    public static int renew_activity = 2131558585;
    public static int search_oklist_ly = 2131558593;
    public static int title_listitem_hbo = 2131558600;
    public static int volues_brightness_layout = 2131558602;
    public static int volues_layout = 2131558603;

    private R$layout() {
    }
}
