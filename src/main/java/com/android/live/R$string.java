package com.android.live;

/**
 * String ids for getString and setText(int). 2131886080 is 0x7f120000: package 0x7f, type 0x12,
 * entry 0. Every field is an int, so an id from R$id or R$color passed where one of these is
 * expected compiles, and the mix-up shows only at run time, if at all.
 */
public final class R$string {
    public static int ActivateNew = 2131886080;
    public static int AddRepeatTime = 2131886081;
    public static int Add_Failed = 2131886082;
    public static int Add_Max = 2131886083;
    public static int AdultInputPassword = 2131886084;
    public static int AdultTips = 2131886085;
    public static int Adult_Channel = 2131886086;
    public static int Appointment_reminder = 2131886087;
    public static int CVC = 2131886088;
    public static int CanNotPlayWillExit = 2131886089;
    public static int Can_subscribe = 2131886090;
    public static int CardError = 2131886091;
    public static int Card_number = 2131886092;
    public static int CardholderName = 2131886093;
    public static int ChannelList = 2131886094;
    public static int Clean = 2131886095;
    public static int Decode = 2131886096;
    public static int EPG = 2131886097;
    public static int Email_address = 2131886098;
    public static int Enter_search_content = 2131886099;
    public static int FailedInformation = 2131886100;
    public static int FirstName = 2131886101;
    public static int GettingInformation = 2131886102;
    public static int LastName = 2131886103;
    public static int Loading = 2131886104;
    public static int Loc_Address = 2131886105;
    public static int MM = 2131886106;
    public static int Next_No_information = 2131886107;
    public static int No = 2131886108;
    public static int Now_No_information = 2131886109;
    public static int PayError = 2131886110;
    public static int PlayCompleteWillExit = 2131886111;
    public static int PlayCompleteWillNext = 2131886112;
    public static int PleaseChooseRenewal = 2131886113;
    public static int PostCode = 2131886114;
    public static int Province = 2131886115;
    public static int RenewalsError = 2131886116;
    public static int RenewalsSuccess = 2131886117;
    public static int SUBMIT = 2131886118;
    /**
     * Same names as R$id.Screen_169 and R$id.Screen_43 but different values; these resolve to
     * text, those to views.
     */
    public static int Screen_169 = 2131886119;
    public static int Screen_43 = 2131886120;
    public static int Screen_Full = 2131886121;
    public static int Screen_Original = 2131886122;
    public static int Screen_Resolution = 2131886123;
    public static int SelectorPayType = 2131886124;
    public static int ServerBusy = 2131886125;
    public static int Set_Password = 2131886126;
    public static int Sign_out_tips = 2131886127;
    public static int Submit_payment_event_error = 2131886128;
    public static int ToShowSubscribedTips = 2131886129;
    public static int ToShowSubscribedTips_at = 2131886130;
    public static int Tomorrow = 2131886131;
    public static int Town_City = 2131886132;
    public static int Truly_personal_detail = 2131886133;
    public static int Use_Internet_Address = 2131886134;
    public static int Version = 2131886135;
    public static int YY = 2131886136;
    public static int account = 2131886164;
    public static int account_create_failure = 2131886165;
    public static int account_create_success = 2131886166;
    public static int account_info1 = 2131886167;
    public static int account_info_hint = 2131886168;
    public static int account_reg = 2131886169;
    public static int active_code = 2131886170;
    public static int active_code_hint = 2131886171;
    public static int add_favorite_success = 2131886172;
    public static int asked_question = 2131886176;
    public static int audio_track = 2131886177;
    /**
     * cancel, confirm and ok also exist in R$id with other values; only these ones resolve through
     * getString.
     */
    public static int cancel = 2131886193;
    public static int change_psw = 2131886194;
    public static int channel_busy = 2131886195;
    public static int check_update = 2131886199;
    public static int confirm = 2131886201;
    public static int confirm_email_address = 2131886202;
    public static int conn_provider = 2131886203;
    public static int conn_provider_info = 2131886204;
    public static int connect_your_provider = 2131886205;
    public static int contact_customer_service = 2131886206;
    public static int contact_us = 2131886207;
    public static int contact_us_info = 2131886208;
    public static int contact_us_tips = 2131886209;
    public static int create_account = 2131886210;
    public static int create_account_title = 2131886211;
    public static int default_decode = 2131886212;
    public static int display_16_9 = 2131886215;
    public static int display_4_3 = 2131886216;
    public static int display_full = 2131886217;
    public static int display_source = 2131886218;
    public static int email_address = 2131886219;
    public static int email_is_inconsistent = 2131886220;
    public static int enjoy = 2131886221;
    public static int enjoy_plus = 2131886222;
    public static int enjoy_vo_fixture = 2131886223;
    public static int enjoy_vo_vivo = 2131886224;
    public static int enter_your_account_email_address = 2131886225;
    public static int enter_your_code = 2131886226;
    public static int error_report = 2131886229;
    public static int exit = 2131886230;
    public static int expire_time = 2131886283;
    public static int favorites1 = 2131886287;
    public static int feedback_has_been = 2131886288;
    public static int function_selection = 2131886289;
    public static int get_ready_to_dive = 2131886290;
    /**
     * gurad_tip1 to gurad_tip3 sit at consecutive values 2131886291 to 2131886293.
     */
    public static int gurad_tip1 = 2131886291;
    public static int gurad_tip2 = 2131886292;
    public static int gurad_tip3 = 2131886293;
    public static int hardware = 2131886294;
    public static int help = 2131886295;
    public static int info1 = 2131886298;
    public static int inputPhoneNum = 2131886299;
    public static int lifetime_service = 2131886301;
    public static int lock1 = 2131886302;
    public static int lock_send = 2131886303;
    public static int lock_tips = 2131886304;
    public static int lock_title = 2131886305;
    public static int log_in = 2131886306;
    public static int login_in = 2131886307;
    public static int login_in_info = 2131886308;
    public static int mobile_app1 = 2131886347;
    public static int mobile_connect_tips = 2131886348;
    public static int mobile_download_tips = 2131886349;
    public static int more = 2131886350;
    public static int mounts_combo = 2131886351;
    public static int mounts_show = 2131886352;
    public static int movie_resolution = 2131886353;
    public static int my_account = 2131886416;
    public static int name1 = 2131886417;
    public static int network_error = 2131886418;
    public static int network_renewal = 2131886419;
    public static int news1 = 2131886420;
    public static int next = 2131886421;
    public static int not_yet = 2131886422;
    public static int notice = 2131886423;
    public static int now = 2131886424;
    public static int ok = 2131886425;
    public static int password1 = 2131886426;
    public static int password_cannot_be_empty = 2131886427;
    public static int password_is_compliant = 2131886428;
    public static int password_notice = 2131886429;
    public static int pay_tips1 = 2131886435;
    public static int pay_tips2 = 2131886436;
    public static int payment_code = 2131886437;
    public static int payment_code_hint = 2131886438;
    public static int paywayOpenQR = 2131886439;
    public static int paywayOpenUrl = 2131886440;
    public static int payway_inputcode_msg = 2131886441;
    public static int playListViewFavorite = 2131886444;
    public static int playListViewHistory = 2131886445;
    public static int please_entry_valid_confirm_email = 2131886446;
    public static int please_entry_valid_email = 2131886447;
    public static int please_entry_your_name = 2131886448;
    public static int please_entry_your_surname = 2131886449;
    public static int please_input_password = 2131886450;
    public static int please_input_red_word = 2131886451;
    public static int please_renew = 2131886452;
    public static int press_again_quit_live = 2131886453;
    public static int qrcode_incorrect_tips = 2131886454;
    public static int quit_no = 2131886455;
    public static int quit_tips = 2131886456;
    public static int quit_yes = 2131886457;
    public static int reg_instructions = 2131886458;
    public static int reg_instructions_info = 2131886459;
    public static int register_account = 2131886460;
    public static int register_tips = 2131886461;
    public static int reminder1 = 2131886462;
    public static int remove_favorite_success = 2131886463;
    public static int renew = 2131886464;
    public static int renew_now = 2131886465;
    public static int renew_now_successful = 2131886466;
    public static int report_bug = 2131886467;
    public static int report_bug_info = 2131886468;
    public static int report_bug_tips = 2131886469;
    public static int resellers = 2131886470;
    public static int scan_qrcode_get_support = 2131886471;
    public static int search1 = 2131886484;
    public static int select_your_combo = 2131886489;
    public static int send_error = 2131886490;
    public static int setting = 2131886491;
    public static int sign_in = 2131886494;
    public static int sign_in_options = 2131886495;
    public static int sign_up = 2131886496;
    public static int software = 2131886497;
    public static int start_streaming_now = 2131886498;
    public static int submit_error = 2131886500;
    public static int subscribe_now = 2131886501;
    public static int subtitle = 2131886502;
    public static int surname = 2131886503;
    public static int tips_netpay = 2131886504;
    public static int too_many_email = 2131886505;
    public static int unknown_error = 2131886506;
    public static int update = 2131886507;
    public static int update_failed = 2131886508;
    public static int use_a_code = 2131886509;
    public static int use_email_address = 2131886510;
    public static int video_codec = 2131886511;
    public static int visit_our_official_website = 2131886512;
    public static int vlc_decode = 2131886513;
    public static int voice_subtitles = 2131886514;
    public static int website = 2131886515;
    public static int whatsapp_phone_tips = 2131886516;
    public static int will_expire = 2131886517;
    public static int year_combo = 2131886518;
    public static int year_show = 2131886519;

    private R$string() {
    }
}
