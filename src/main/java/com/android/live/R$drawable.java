package com.android.live;

/**
 * Drawable ids for setImageResource, setBackgroundResource and similar calls. Each value packs
 * package, type and entry in hex: 2131230839 is 0x7f080077, meaning package 0x7f, type 0x08, entry
 * 0x77 (119). Entries are not contiguous, so no id may be derived from another by adding an
 * offset.
 */
public final class R$drawable {
    public static int activation_code_btn_def = 2131230839;
    public static int activation_code_btn_press = 2131230840;
    public static int activation_code_btn_selector = 2131230841;
    public static int activation_net_btn_def = 2131230842;
    public static int activation_net_btn_press = 2131230843;
    public static int activation_net_btn_selector = 2131230844;
    public static int adult_exdit_bg = 2131230845;
    public static int adult_input_icon = 2131230846;
    public static int app_banner = 2131230847;
    public static int background = 2131230852;
    public static int background_gradient = 2131230853;
    public static int backplay_big = 2131230854;
    public static int backplay_small = 2131230855;
    public static int backspace_def = 2131230856;
    public static int backspace_fous = 2131230857;
    public static int bg_adult_exdit = 2131230858;
    public static int bg_pay = 2131230859;
    public static int bg_selector_paytime = 2131230860;
    public static int bg_sport_version = 2131230861;
    public static int brightness = 2131230866;
    public static int c_background_gradient = 2131230875;
    public static int c_background_gradient_tran = 2131230876;
    public static int c_login_gradient = 2131230877;
    public static int c_provider_gradient = 2131230878;
    public static int copa3 = 2131230883;
    public static int countrycode_visa_bg = 2131230884;
    public static int decode_radiobutton = 2131230885;
    public static int double_list_select_click = 2131230892;
    public static int double_listview_right_blankline = 2131230893;
    public static int double_right_item_selector = 2131230894;
    public static int ed_bg = 2131230895;
    public static int elelment_left_lost_focusbg = 2131230896;
    public static int element_country_type_tvbg = 2131230897;
    public static int element_doublerightitemiconbg = 2131230898;
    public static int element_payway_visa_input_must_bg_def = 2131230899;
    public static int element_payway_visa_input_must_bg_fous = 2131230900;
    public static int element_spinner_bg_def = 2131230901;
    public static int element_spinner_bg_fous = 2131230902;
    public static int form_gradient = 2131230988;
    public static int gray_information_ok_icon = 2131230989;
    public static int ic_back_up = 2131230992;
    public static int ic_channel_lock = 2131230999;
    public static int ic_confirm = 2131231002;
    public static int ic_go_down = 2131231003;
    public static int ic_go_left = 2131231004;
    public static int ic_go_right = 2131231005;
    public static int ic_go_top = 2131231006;
    public static int ic_item_choose = 2131231007;
    public static int ic_launcher_background = 2131231009;
    public static int ic_live_date = 2131231010;
    public static int ic_live_favorite = 2131231011;
    public static int ic_live_function = 2131231012;
    public static int ic_live_playback = 2131231013;
    public static int ic_local_pay = 2131231014;
    public static int ic_mtv_logo = 2131231022;
    public static int ic_oklist_item_lock = 2131231023;
    public static int ic_oklist_item_mobile = 2131231024;
    public static int ic_oklist_item_notice = 2131231025;
    public static int ic_oklist_item_persion = 2131231026;
    public static int ic_oklist_item_renew = 2131231027;
    public static int ic_oklist_item_reserve = 2131231028;
    public static int ic_oklist_item_search = 2131231029;
    public static int ic_oklist_person = 2131231030;
    public static int ic_oklist_top_channel = 2131231031;
    public static int ic_oklist_top_football = 2131231032;
    public static int ic_oklist_top_football_sel = 2131231033;
    public static int ic_oklist_top_menu = 2131231034;
    public static int ic_oklistlock_lock = 2131231035;
    public static int ic_pause = 2131231036;
    public static int ic_play = 2131231037;
    public static int ic_pwd_select = 2131231038;
    public static int ic_pwd_unselect = 2131231039;
    /**
     * ic_qrcode01 to ic_qrcode05 sit at consecutive values, 2131231040 to 2131231044. The numeric
     * suffix is only part of the name, so stepping from ic_qrcode01 by offset works only while
     * that run stays unbroken.
     */
    public static int ic_qrcode01 = 2131231040;
    public static int ic_qrcode02 = 2131231041;
    public static int ic_qrcode03 = 2131231042;
    public static int ic_qrcode04 = 2131231043;
    public static int ic_qrcode05 = 2131231044;
    public static int ic_refresh = 2131231045;
    public static int ic_right_arror = 2131231046;
    public static int ic_scan = 2131231047;
    public static int ic_scan_white = 2131231048;
    public static int icon_pay_paypal = 2131231050;
    public static int icon_pay_visa = 2131231051;
    public static int img_1 = 2131231052;
    public static int layer_bottom_line_orange = 2131231055;
    public static int layer_bottom_line_white = 2131231056;
    public static int listItemNoFocus = 2131231057;
    public static int list_selector = 2131231058;
    public static int loading_tzvel = 2131231059;
    public static int logo_miocinema = 2131231061;
    public static int media_pause2 = 2131231083;
    public static int media_play = 2131231084;
    public static int num_bg = 2131231136;
    public static int num_round = 2131231137;
    public static int onlive = 2131231138;
    /**
     * Shares its name with R$color.orange but not its value (2131231139 here, 2131100426 there).
     * Both are int, so passing the color id where a drawable is wanted compiles and resolves a
     * different resource.
     */
    public static int orange = 2131231139;
    public static int pay_selector_btn_bg = 2131231140;
    public static int pay_way_btn_def = 2131231141;
    public static int pay_way_btn_press = 2131231142;
    public static int pay_way_btn_select = 2131231143;
    public static int paypal_tips = 2131231144;
    public static int payway04_content = 2131231145;
    public static int payway_01 = 2131231146;
    public static int payway_02 = 2131231147;
    public static int payway_04 = 2131231148;
    public static int payway_arrow = 2131231149;
    public static int payway_input_bg = 2131231150;
    public static int payway_inputcode_bg = 2131231151;
    public static int payway_phone_bg = 2131231152;
    public static int payway_visa_input_bg = 2131231153;
    public static int payway_visa_input_must_bg = 2131231154;
    public static int paywaycontent_bg = 2131231155;
    public static int pic_rotate_or1 = 2131231157;
    public static int progress_vertival = 2131231159;
    public static int radio_def = 2131231160;
    public static int radio_select = 2131231161;
    public static int reserve_cancel = 2131231162;
    public static int seekbar_style = 2131231184;
    public static int select_country_line = 2131231185;
    public static int select_purple_corners10_blue = 2131231186;
    public static int select_white100_corners40 = 2131231187;
    public static int select_white_corners10_blue = 2131231189;
    public static int select_white_corners10_purple = 2131231190;
    public static int selected_border = 2131231191;
    public static int selector_activatenew_bg = 2131231192;
    public static int selector_back_up = 2131231193;
    public static int selector_backspace = 2131231194;
    public static int selector_bottom_line = 2131231195;
    public static int selector_btn = 2131231196;
    public static int selector_dialog_bg = 2131231197;
    public static int selector_exit = 2131231198;
    public static int selector_football_date = 2131231199;
    public static int selector_football_item = 2131231200;
    public static int selector_gitv_btn = 2131231201;
    public static int selector_guard_info_btn = 2131231202;
    public static int selector_ic_oklist_top_channel = 2131231203;
    public static int selector_ic_oklist_top_football = 2131231204;
    public static int selector_ic_oklist_top_menu = 2131231205;
    public static int selector_live_bar_item = 2131231206;
    public static int selector_login_see_psw = 2131231207;
    public static int selector_pay_btn = 2131231208;
    public static int selector_pay_way_bg = 2131231209;
    public static int selector_pay_way_btn = 2131231210;
    public static int selector_play_menu_item_1 = 2131231211;
    public static int selector_psw_eye = 2131231212;
    public static int selector_search_word_bg = 2131231213;
    public static int selector_tab_item = 2131231214;
    public static int selector_time_combo_bg = 2131231215;
    public static int selector_time_combo_btn_bg = 2131231216;
    public static int selector_transparent_corners0_orange = 2131231217;
    public static int selector_transparent_corners0_orange_tv = 2131231218;
    public static int selector_transparent_corners10_white70_nostroke = 2131231219;
    public static int selector_transparent_corners10_white70_nostroke2 = 2131231220;
    public static int selector_transparent_corners25_white70 = 2131231221;
    public static int selector_visa_btn = 2131231222;
    public static int selsector_choose_pay_time = 2131231223;
    public static int shape_player_seekbar_point = 2131231224;
    public static int shape_visa_bg = 2131231225;
    public static int speed_tv_bg = 2131231227;
    public static int spinner_bg = 2131231228;
    public static int spinner_bg_element = 2131231229;
    public static int sport_mac_bg = 2131231230;
    public static int star = 2131231231;
    public static int subscribe_btn = 2131231232;
    public static int subscribe_def_btn = 2131231233;
    public static int tab_indicator = 2131231234;
    public static int team_logo_def = 2131231235;
    public static int tiger_login_bg = 2131231239;
    public static int trans = 2131231242;
    public static int visa_bg = 2131231243;
    public static int visa_info_bg = 2131231244;
    public static int visa_ok_def = 2131231245;
    public static int visa_ok_select = 2131231246;
    public static int vod_dialog_p = 2131231247;
    public static int vod_no_progress = 2131231248;
    /**
     * volue_shut also exists in R$id with a different value, 2131362778; this one is the drawable,
     * that one the id entry.
     */
    public static int volue_open = 2131231249;
    public static int volue_shut = 2131231250;
    public static int web_progress = 2131231251;

    /**
     * The constructor is private so the class only holds static ids and is never instantiated.
     */
    private R$drawable() {
    }
}
