package com.obratix.android.proxy;

public final class R {
  private R() {
  }

  public static final class xml {

    public static final int uo_network_security_config = 2131886082;

    private xml() {
    }
  }

  public static final class styleable {

    public static final int UOTextView_uo_corner = 0;

    public static final int UOTextView_uo_pressBgc = 1;

    public static final int[] UOTextView = {
      2130903433, 2130903434
    };

    private styleable() {
    }
  }

  public static final class style {

    public static final int AppBaseTheme = 2131755014;

    public static final int AppTheme = 2131755465;

    public static final int base_common_style_DialogFullScreen = 2131755366;

    public static final int obratix_uo_btn_confirm = 2131755479;

    public static final int obratix_uo_custom_dialog = 2131755480;

    public static final int obratix_uo_tips_Dialog = 2131755481;

    public static final int cs_btn_round_corners_blue = 2131755482;

    public static final int cs_btn_round_corners_blue_0914 = 2131755483;

    public static final int cs_btn_round_corners_blue_9626 = 2131755484;

    public static final int cs_btn_round_corners_green_8877 = 2131755485;

    public static final int cs_btn_round_corners_white = 2131755486;

    public static final int gs_Dialog = 2131755488;

    public static final int gs_dialog_common = 2131755489;

    public static final int gs_style_screen_210 = 2131755490;

    public static final int gs_style_screen_320 = 2131755491;

    public static final int gs_style_screen_360 = 2131755492;

    public static final int gsc_style_DialogFullScreen = 2131755494;

    public static final int gsc_style_screen_320 = 2131755496;

    public static final int obratix_dc_customDialog = 2131755466;

    public static final int obratix_dc_themeone_btn_back = 2131755467;

    public static final int obratix_dc_themeone_btn_close = 2131755468;

    public static final int obratix_dc_themeone_btn_confirm = 2131755469;

    public static final int obratix_dc_themeone_imageView_title = 2131755470;

    public static final int obratix_dc_themeone_textView_basic = 2131755471;

    public static final int obratix_dc_themeone_textView_title = 2131755472;

    public static final int obratix_dc_themetwo_btn_back = 2131755473;

    public static final int obratix_dc_themetwo_btn_close = 2131755474;

    public static final int obratix_dc_themetwo_btn_confirm = 2131755475;

    public static final int obratix_dc_themetwo_imageView_title = 2131755476;

    public static final int obratix_dc_themetwo_textView_info = 2131755477;

    public static final int obratix_dc_themetwo_textView_title = 2131755478;

    public static final int gsc_notAnimation_copy = 2131755493;

    public static final int gsc_style_customDialog_copy = 2131755495;

    public static final int gsc_style_screen_320_copy = 2131755497;

    private style() {
    }
  }

  public static final class string {

    public static final int bsgame_close_account_title = 2131689512;

    public static final int bsgame_protocol_network_error = 2131689513;

    public static final int bsgame_protocol_network_loading = 2131689514;

    public static final int bsgame_protocol_title = 2131689515;

    public static final int bsgame_string_account_unregister = 2131689516;

    public static final int bsgame_string_account_unregister_confirm = 2131689517;

    public static final int bsgame_string_account_unregister_confirm_button = 2131689518;

    public static final int bsgame_string_account_unregister_confirm_text = 2131689519;

    public static final int bsgame_string_account_unregister_desc_text_default = 2131689520;

    public static final int bsgame_string_account_unregister_detail = 2131689521;

    public static final int bsgame_string_account_unregister_ending = 2131689522;

    public static final int bsgame_string_account_unregister_ending_content = 2131689523;

    public static final int bsgame_string_account_unregister_ending_continue = 2131689524;

    public static final int bsgame_string_account_unregister_game_abandon = 2131689525;

    public static final int bsgame_string_account_unregister_game_role = 2131689526;

    public static final int bsgame_string_account_unregister_honey = 2131689527;

    public static final int bsgame_string_account_unregister_how = 2131689528;

    public static final int bsgame_string_account_unregister_thanks = 2131689529;

    public static final int bsgame_string_account_unregister_waiting_content = 2131689530;

    public static final int bsgame_string_account_unregister_waiting_logout = 2131689531;

    public static final int bsgame_string_account_unregister_waiting_title = 2131689532;

    public static final int bsgame_string_account_unregister_waiting_welcome = 2131689533;

    public static final int bsgame_string_account_unregister_way_end = 2131689534;

    public static final int bsgame_string_account_unregister_way_front = 2131689535;

    public static final int obratix_push_string_auth_content = 2131689958;

    public static final int obratix_push_string_auth_submit = 2131689959;

    public static final int obratix_push_string_auth_title = 2131689960;

    public static final int cs_archive_delete_archive = 2131689961;

    public static final int cs_archive_delete_notify = 2131689962;

    public static final int cs_archive_download_confirm = 2131689963;

    public static final int cs_archive_download_failed = 2131689964;

    public static final int cs_archive_download_failed_no_enough_space = 2131689965;

    public static final int cs_archive_download_failed_retry = 2131689966;

    public static final int cs_archive_download_finished = 2131689967;

    public static final int cs_archive_download_finished_msg = 2131689968;

    public static final int cs_archive_download_notify = 2131689969;

    public static final int cs_archive_download_warning = 2131689970;

    public static final int cs_archive_downloading = 2131689971;

    public static final int cs_archive_empty_local_archive = 2131689972;

    public static final int cs_archive_empty_remote_archive = 2131689973;

    public static final int cs_archive_failed_to_delete = 2131689974;

    public static final int cs_archive_failed_to_download = 2131689975;

    public static final int cs_archive_failed_to_fetch_info = 2131689976;

    public static final int cs_archive_failed_to_initialize = 2131689977;

    public static final int cs_archive_failed_to_upload = 2131689978;

    public static final int cs_archive_fetch_failed = 2131689979;

    public static final int cs_archive_fetch_failed_retry = 2131689980;

    public static final int cs_archive_invalid_parameters = 2131689981;

    public static final int cs_archive_local_archive = 2131689982;

    public static final int cs_archive_local_saved_time = 2131689983;

    public static final int cs_archive_manage = 2131689984;

    public static final int cs_archive_remote_archive = 2131689985;

    public static final int cs_archive_remote_saved_time = 2131689986;

    public static final int cs_archive_retry_notify = 2131689987;

    public static final int cs_archive_saved_time = 2131689988;

    public static final int cs_archive_size = 2131689989;

    public static final int cs_archive_storage_permission_request = 2131689990;

    public static final int cs_archive_unknown_error = 2131689991;

    public static final int cs_archive_upload_confirm = 2131689992;

    public static final int cs_archive_upload_failed = 2131689993;

    public static final int cs_archive_upload_failed_no_enough_space = 2131689994;

    public static final int cs_archive_upload_failed_retry = 2131689995;

    public static final int cs_archive_upload_finished = 2131689996;

    public static final int cs_archive_upload_finished_msg = 2131689997;

    public static final int cs_archive_upload_notify = 2131689998;

    public static final int cs_archive_upload_warning = 2131689999;

    public static final int cs_archive_uploading = 2131690000;

    public static final int gs_cancel = 2131690001;

    public static final int gs_confirm = 2131690002;

    public static final int gs_confirm_2 = 2131690003;

    public static final int gs_download = 2131690004;

    public static final int gs_go_to_setting = 2131690005;

    public static final int gs_retry = 2131690006;

    public static final int gs_upload = 2131690007;

    public static final int push_gsc_appid = 2131690015;

    public static final int push_gsc_appkey = 2131690016;

    public static final int push_gsc_secretkey = 2131690017;

    public static final int push_honor_appid = 2131690018;

    public static final int push_huawei_appid = 2131690019;

    public static final int push_oppo_appkey = 2131690020;

    public static final int push_oppo_appsecret = 2131690021;

    public static final int push_oppo_channels = 2131690022;

    public static final int push_vivo_appid = 2131690023;

    public static final int push_vivo_appkey = 2131690024;

    public static final int push_xiaomi_appid = 2131690025;

    public static final int push_xiaomi_appkey = 2131690026;

    public static final int uo_mini_program_config_request_path = 2131690027;

    public static final int uo_mini_program_config_request_url = 2131690028;

    public static final int obratix_dc_anti_bottom = 2131689956;

    public static final int obratix_dc_anti_title = 2131689957;

    public static final int gsc_copy_probe_result = 2131690008;

    public static final int gsc_network_probe_network_unavailable = 2131690009;

    public static final int gsc_network_probe_tips = 2131690010;

    public static final int gsc_network_probe_title = 2131690011;

    public static final int gsc_on_network_probe = 2131690012;

    public static final int gsc_start_network_probe = 2131690013;

    public static final int gsc_start_network_probe_again = 2131690014;

    private string() {
    }
  }

  public static final class layout {

    public static final int base_common_error = 2131427357;

    public static final int base_fragment_common_error = 2131427358;

    public static final int bsgame_activity_account_unregister_game_role = 2131427359;

    public static final int bsgame_layout_loadprogress = 2131427361;

    public static final int bsgame_uo_account_unregister_confirm = 2131427362;

    public static final int bsgame_uo_account_unregister_desc = 2131427363;

    public static final int bsgame_uo_account_unregister_ending = 2131427364;

    public static final int bsgame_uo_account_unregister_game_record = 2131427365;

    public static final int bsgame_uo_account_unregister_title = 2131427366;

    public static final int bsgame_uo_account_unregister_waiting = 2131427367;

    public static final int bsgame_uo_anti_layout = 2131427368;

    public static final int bsgame_uo_protocol_h5_layout = 2131427369;

    public static final int bsgame_uo_protocol_layout = 2131427370;

    public static final int obratix_push_layout_authorization = 2131427578;

    public static final int cs_item_archive = 2131427579;

    public static final int cs_layout_archive_manager = 2131427580;

    public static final int cs_layout_archive_manager_activity = 2131427581;

    public static final int cs_layout_loading_dialog = 2131427582;

    public static final int cs_layout_notify_dialog = 2131427583;

    public static final int cs_layout_prompt_dialog = 2131427584;

    public static final int float_frame_view = 2131427585;

    public static final int obratix_activity_dc_antindulgence = 2131427573;

    public static final int obratix_dc_themeone_antindulgence = 2131427574;

    public static final int obratix_dc_themeone_title = 2131427575;

    public static final int obratix_dc_themetwo_antindulgence = 2131427576;

    public static final int obratix_dc_themetwo_title = 2131427577;

    public static final int gsc_activity_network_probe_result = 2131427586;

    public static final int gsc_activity_web_container = 2131427587;

    public static final int gsc_common_web_view = 2131427588;

    private layout() {
    }
  }

  public static final class id {

    public static final int bsgame_account_unregister_desc = 2131230808;

    public static final int bsgame_account_unregister_desc_content = 2131230809;

    public static final int bsgame_account_unregister_desc_loading = 2131231664;

    public static final int bsgame_account_unregister_desc_title = 2131230810;

    public static final int bsgame_account_unregister_ending_continue = 2131230811;

    public static final int bsgame_account_unregister_ending_warning = 2131230812;

    public static final int bsgame_account_unregister_game_role = 2131230813;

    public static final int bsgame_account_unregister_game_role_desc = 2131230814;

    public static final int bsgame_account_unregister_game_role_level = 2131230815;

    public static final int bsgame_account_unregister_game_role_level_point = 2131230816;

    public static final int bsgame_account_unregister_game_role_name = 2131230817;

    public static final int bsgame_account_unregister_game_role_name_point = 2131230818;

    public static final int bsgame_account_unregister_game_role_server = 2131230819;

    public static final int bsgame_account_unregister_game_role_server_point = 2131230820;

    public static final int bsgame_account_unregister_game_role_time = 2131230821;

    public static final int bsgame_account_unregister_user_name = 2131230822;

    public static final int bsgame_account_unregister_waiting_content = 2131230823;

    public static final int bsgame_btn_dialog_conform = 2131230826;

    public static final int bsgame_icon_close = 2131230829;

    public static final int bsgame_privacy_loading = 2131230830;

    public static final int bsgame_privacy_protocol = 2131230831;

    public static final int bsgame_privacy_protocol_error = 2131230832;

    public static final int bsgame_privacy_protocol_loading_container = 2131230833;

    public static final int bsgame_privacy_protocol_title = 2131230834;

    public static final int bsgame_privacy_web = 2131230835;

    public static final int bsgame_protocol_root = 2131230836;

    public static final int bsgame_string_account_unregister_confirm_text = 2131230837;

    public static final int bsgame_tv_dialog_content = 2131230838;

    public static final int chart = 2131231111;

    public static final int close = 2131231119;

    public static final int container = 2131231123;

    public static final int extra_info = 2131231169;

    public static final int fps_view = 2131231683;

    public static final int img_close = 2131231216;

    public static final int img_notifacation = 2131231695;

    public static final int iv_bsgame_account_unregister_user_icon = 2131231232;

    public static final int iv_bsgame_title_back = 2131231233;

    public static final int iv_bsgame_title_close = 2131231234;

    public static final int iv_icon = 2131231259;

    public static final int level_frozen = 2131231277;

    public static final int level_high = 2131231278;

    public static final int level_middle = 2131231279;

    public static final int level_normal = 2131231280;

    public static final int lay_bsgame_account_unregister_ending_title = 2131231261;

    public static final int lay_bsgame_account_unregister_record_title = 2131231262;

    public static final int layout_body = 2131231268;

    public static final int layout_menu = 2131231273;

    public static final int layout_one = 2131231274;

    public static final int layout_two = 2131231275;

    public static final int lv_bsgame_account_unregister_game_record = 2131231303;

    public static final int pb_bsgame_loading = 2131231320;

    public static final int qi_wang_tv = 2131231326;

    public static final int rl_content = 2131231331;

    public static final int rl_empty = 2131231332;

    public static final int rl_local = 2131231347;

    public static final int rl_processing = 2131231348;

    public static final int rl_remote = 2131231349;

    public static final int rl_title = 2131231351;

    public static final int scene_view = 2131231357;

    public static final int sum_level_frozen = 2131231393;

    public static final int sum_level_high = 2131231394;

    public static final int sum_level_middle = 2131231395;

    public static final int sum_level_normal = 2131231396;

    public static final int sum_qi_wang_tv = 2131231397;

    public static final int tc_bsgame_account_unregister_apply = 2131231413;

    public static final int tv_action = 2131231429;

    public static final int tv_bsgame_account_unregister_record_abandon = 2131231430;

    public static final int tv_btn = 2131231431;

    public static final int tv_delete = 2131231433;

    public static final int tv_empty = 2131231434;

    public static final int tv_msg = 2131231608;

    public static final int tv_msg1 = 2131231609;

    public static final int tv_msg2 = 2131231610;

    public static final int tv_negative = 2131231611;

    public static final int tv_positive = 2131231612;

    public static final int tv_processing = 2131231613;

    public static final int tv_size_content = 2131231614;

    public static final int tv_size_title = 2131231615;

    public static final int tv_submit = 2131231701;

    public static final int tv_time_content = 2131231616;

    public static final int tv_time_title = 2131231617;

    public static final int tv_title = 2131231618;

    public static final int bsgame_account_unregister_waiting_continue = 2131230824;

    public static final int bsgame_account_unregister_waiting_logout = 2131230825;

    public static final int obratix_dc_themeone = 2131231665;

    public static final int obratix_dc_themeone_anti_firsttext = 2131231666;

    public static final int obratix_dc_themeone_anti_secondtext = 2131231667;

    public static final int obratix_dc_themeone_title_back = 2131231668;

    public static final int obratix_dc_themeone_title_close = 2131231669;

    public static final int obratix_dc_themeone_title_content = 2131231670;

    public static final int obratix_dc_themeone_title_logo = 2131231671;

    public static final int obratix_dc_themetwo = 2131231672;

    public static final int obratix_dc_themetwo_anti_firsttext = 2131231673;

    public static final int obratix_dc_themetwo_anti_secondtext = 2131231674;

    public static final int obratix_dc_themetwo_title_back = 2131231675;

    public static final int obratix_dc_themetwo_title_close = 2131231676;

    public static final int obratix_dc_themetwo_title_content = 2131231677;

    public static final int obratix_dc_themetwo_title_logo = 2131231678;

    public static final int bagamesdk_dc_themeone_anti_submit = 2131230797;

    public static final int bagamesdk_dc_themetwo_anti_submit = 2131230798;

    public static final int error_view = 2131231134;

    public static final int info = 2131231224;

    public static final int gc_network_probe_tv_content = 2131231685;

    public static final int gsc_activity_web_container_layout = 2131231686;

    public static final int gsc_activity_web_container_parent = 2131231687;

    public static final int gsc_announcement_web = 2131231184;

    public static final int gsc_network_probe_btn_action = 2131231688;

    public static final int gsc_network_probe_btn_back = 2131231689;

    public static final int gsc_network_probe_btn_close = 2131231690;

    public static final int gsc_network_probe_btn_copy = 2131231691;

    public static final int gsc_network_probe_scroll_view = 2131231692;

    public static final int gsc_network_probe_tips = 2131231693;

    public static final int gsc_network_probe_tv_title = 2131231694;

    public static final int iv_gsc_back = 2131231246;

    public static final int iv_gsc_close = 2131231696;

    public static final int iv_gsc_forward = 2131231250;

    public static final int iv_gsc_refresh = 2131231255;

    public static final int iv_web_container_loading = 2131231260;

    public static final int ll_gsc_web_load_error = 2131231300;

    public static final int rl_gsc_web_container = 2131231344;

    public static final int rl_gsc_web_container_top = 2131231345;

    public static final int tv_common_refresh = 2131231432;

    public static final int tv_gsc_refresh = 2131231565;

    public static final int web_gsc_web_view = 2131231653;

    private id() {
    }
  }

  public static final class drawable {

    public static final int base_common_error = 2131165265;

    public static final int base_db_corner12_full = 2131165266;

    public static final int bsgame_account_unregister_desc_corner = 2131165268;

    public static final int bsgame_account_unregister_listview_scrollbar = 2131165269;

    public static final int bsgame_anim_loading = 2131165270;

    public static final int bsgame_db_corner12_full = 2131165273;

    public static final int bsgame_db_corner8_full_shadow = 2131165274;

    public static final int bsgame_uo_portocol_bg = 2131165275;

    public static final int bsgame_uo_scrollbar_bg = 2131165276;

    public static final int bsgame_uo_scrollbar_thumb_bg = 2131165277;

    public static final int bsgame_uo_text_bg = 2131165278;

    public static final int bsgame_uo_tip_shape = 2131165279;

    public static final int obratix_arrow_left = 2131165651;

    public static final int obratix_close = 2131165652;

    public static final int obratix_dialog_loading = 2131165671;

    public static final int obratix_push_bottom_corner16_ffffff = 2131165672;

    public static final int obratix_push_full_corner54_4595f1 = 2131165673;

    public static final int obratix_push_img_close = 2131165674;

    public static final int obratix_push_img_notifacation = 2131165675;

    public static final int obratix_push_img_tv = 2131165676;

    public static final int bsgamesdk_push_top_corner16_f1f2f3 = 2131165677;

    public static final int obratix_uo_btn_confirm = 2131165678;

    public static final int obratix_uo_btn_confirm_highlight = 2131165679;

    public static final int obratix_uo_btn_confirm_selector = 2131165680;

    public static final int obratix_uo_icon_close = 2131165681;

    public static final int obratix_uo_icon_load_error = 2131165682;

    public static final int obratix_uo_icon_loading = 2131165683;

    public static final int cs_anim_loading = 2131165684;

    public static final int cs_bg_btn = 2131165685;

    public static final int cs_bg_btn_circle_light_blue = 2131165686;

    public static final int cs_bg_btn_circle_light_blue_0914 = 2131165687;

    public static final int cs_bg_btn_circle_light_blue_9626 = 2131165688;

    public static final int cs_bg_btn_circle_light_green_8877 = 2131165689;

    public static final int cs_bg_btn_round_corners_blue = 2131165690;

    public static final int cs_bg_btn_round_corners_blue_0914 = 2131165691;

    public static final int cs_bg_btn_round_corners_blue_9626 = 2131165692;

    public static final int cs_bg_btn_round_corners_green_8877 = 2131165693;

    public static final int cs_bg_btn_round_corners_white = 2131165694;

    public static final int cs_bg_round_bottom_corners_stroke_light_gray = 2131165695;

    public static final int cs_bg_round_corners_stroke_light_gray = 2131165696;

    public static final int cs_bg_round_corners_white = 2131165697;

    public static final int cs_bg_round_top_corners_light_gray = 2131165698;

    public static final int cs_ic_download = 2131165699;

    public static final int cs_ic_download0 = 2131165700;

    public static final int cs_ic_download1 = 2131165701;

    public static final int cs_ic_download2 = 2131165702;

    public static final int cs_ic_download3 = 2131165703;

    public static final int cs_ic_download4 = 2131165704;

    public static final int cs_ic_download5 = 2131165705;

    public static final int cs_ic_download6 = 2131165706;

    public static final int cs_ic_download7 = 2131165707;

    public static final int cs_ic_download8 = 2131165708;

    public static final int cs_ic_download9 = 2131165709;

    public static final int cs_ic_downloading = 2131165710;

    public static final int cs_ic_file = 2131165711;

    public static final int cs_ic_loading = 2131165712;

    public static final int cs_ic_upload = 2131165713;

    public static final int cs_ic_upload0 = 2131165714;

    public static final int cs_ic_upload1 = 2131165715;

    public static final int cs_ic_upload2 = 2131165716;

    public static final int cs_ic_upload3 = 2131165717;

    public static final int cs_ic_upload4 = 2131165718;

    public static final int cs_ic_upload5 = 2131165719;

    public static final int cs_ic_upload6 = 2131165720;

    public static final int cs_ic_upload7 = 2131165721;

    public static final int cs_ic_upload8 = 2131165722;

    public static final int cs_ic_upload9 = 2131165723;

    public static final int cs_ic_uploading = 2131165724;

    public static final int gs_bg_close = 2131165728;

    public static final int gs_bg_round_corners_gray = 2131165729;

    public static final int gs_bg_round_corners_white = 2131165730;

    public static final int gs_ic_close = 2131165731;

    public static final int obratix_dc_logo = 2131165653;

    public static final int obratix_dc_themeone_btn_login = 2131165654;

    public static final int obratix_dc_themeone_btn_login_nor = 2131165655;

    public static final int obratix_dc_themeone_btn_login_press = 2131165656;

    public static final int obratix_dc_themeone_icon_back = 2131165657;

    public static final int obratix_dc_themeone_icon_back_nor = 2131165658;

    public static final int obratix_dc_themeone_icon_back_press = 2131165659;

    public static final int obratix_dc_themeone_icon_close = 2131165660;

    public static final int obratix_dc_themeone_icon_close_nor = 2131165661;

    public static final int obratix_dc_themeone_icon_close_press = 2131165662;

    public static final int obratix_dc_themetwo_bg = 2131165663;

    public static final int obratix_dc_themetwo_btn_back = 2131165664;

    public static final int obratix_dc_themetwo_btn_confirm = 2131165665;

    public static final int obratix_dc_themetwo_btn_confirm_highlight = 2131165666;

    public static final int obratix_dc_themetwo_btn_confirm_selector = 2131165667;

    public static final int obratix_dc_themetwo_icon_close = 2131165668;

    public static final int obratix_dc_themetwo_icon_close_nor = 2131165669;

    public static final int obratix_dc_themetwo_icon_close_press = 2131165670;

    public static final int dc_sharejoy_logo = 2131165725;

    public static final int gsc_anim_loading_web_container = 2131165732;

    public static final int gsc_arrow_left_copy = 2131165733;

    public static final int gsc_bg_corner24_full = 2131165734;

    public static final int gsc_close_copy = 2131165735;

    public static final int gsc_db_corner12_full_copy = 2131165736;

    public static final int gsc_web_container_corner12_full = 2131165737;

    public static final int gsc_web_container_error_web = 2131165738;

    public static final int gsc_web_container_loading = 2131165739;

    public static final int gsc_web_container_view_back = 2131165740;

    public static final int gsc_web_container_view_close = 2131165741;

    public static final int gsc_web_container_view_forward = 2131165742;

    public static final int gsc_web_container_view_refresh = 2131165743;

    private drawable() {
    }
  }

  public static final class dimen {

    public static final int uo_dimen_10dp = 2131099893;

    public static final int uo_dimen_12dp = 2131099894;

    public static final int uo_dimen_12sp = 2131099895;

    public static final int uo_dimen_14sp = 2131099896;

    public static final int uo_dimen_20dp = 2131099897;

    public static final int uo_dimen_24dp = 2131099898;

    public static final int uo_dimen_300dp = 2131099899;

    public static final int uo_dimen_320dp = 2131099900;

    public static final int uo_dimen_40dp = 2131099901;

    public static final int uo_dimen_480dp = 2131099902;

    public static final int uo_dimen_4dp = 2131099903;

    public static final int uo_dimen_6dp = 2131099904;

    public static final int uo_dimen_8dp = 2131099905;

    public static final int uo_dimen_dp_10 = 2131099906;

    public static final int uo_dimen_dp_12 = 2131099907;

    public static final int uo_dimen_dp_14 = 2131099908;

    public static final int uo_dimen_dp_18 = 2131099909;

    public static final int uo_dimen_dp_20 = 2131099910;

    public static final int uo_dimen_dp_24 = 2131099911;

    public static final int uo_dimen_dp_26 = 2131099912;

    public static final int uo_dimen_dp_28 = 2131099913;

    public static final int uo_dimen_dp_30 = 2131099914;

    public static final int uo_dimen_dp_320 = 2131099915;

    public static final int uo_dimen_dp_34 = 2131099916;

    public static final int uo_dimen_dp_4 = 2131099917;

    public static final int uo_dimen_dp_44 = 2131099918;

    public static final int uo_dimen_dp_45 = 2131099919;

    public static final int uo_dimen_dp_48 = 2131099920;

    public static final int uo_dimen_dp_5 = 2131099921;

    public static final int uo_dimen_dp_60 = 2131099922;

    public static final int uo_dimen_dp_64 = 2131099923;

    public static final int uo_dimen_dp_8 = 2131099924;

    public static final int uo_dimen_dp_80 = 2131099925;

    public static final int uo_dimen_dp_88 = 2131099926;

    public static final int uo_dimen_sp_11 = 2131099927;

    public static final int uo_dimen_sp_12 = 2131099928;

    public static final int uo_dimen_sp_14 = 2131099929;

    public static final int uo_dimen_sp_16 = 2131099930;

    public static final int uo_dimen_sp_18 = 2131099931;

    public static final int uo_dimen_sp_24 = 2131099932;

    public static final int uo_dimen_sp_30 = 2131099933;

    private dimen() {
    }
  }

  public static final class color {

    public static final int obratix_push_bg_18191c = 2131034330;

    public static final int obratix_push_bg_4595f1 = 2131034331;

    public static final int obratix_push_bg_61666d = 2131034332;

    public static final int obratix_push_bg_99000000 = 2131034333;

    public static final int obratix_push_bg_f1f2f3 = 2131034334;

    public static final int cs_blue = 2131034335;

    public static final int cs_blue_0914 = 2131034336;

    public static final int cs_blue_9626 = 2131034337;

    public static final int cs_gray = 2131034338;

    public static final int cs_green_8877 = 2131034339;

    public static final int cs_light_blue = 2131034340;

    public static final int cs_light_blue_0914 = 2131034341;

    public static final int cs_light_blue_9626 = 2131034342;

    public static final int cs_light_gray = 2131034343;

    public static final int cs_light_green_8877 = 2131034344;

    public static final int cs_text_primary = 2131034345;

    public static final int cs_text_secondary = 2131034346;

    public static final int cs_translucent_gray = 2131034347;

    public static final int dark_text = 2131034348;

    public static final int level_best_color = 2131034349;

    public static final int level_frozen_color = 2131034350;

    public static final int level_high_color = 2131034351;

    public static final int level_middle_color = 2131034352;

    public static final int level_normal_color = 2131034353;

    public static final int uo_brand_pink = 2131034355;

    public static final int uo_color_338D97AD = 2131034312;

    public static final int uo_color_808D97AD = 2131034313;

    public static final int uo_color_FF20AAE2 = 2131034314;

    public static final int uo_color_FF212121 = 2131034315;

    public static final int uo_color_FF505050 = 2131034316;

    public static final int uo_color_FF999999 = 2131034317;

    public static final int uo_color_FFC0C0C0 = 2131034318;

    public static final int uo_color_FFF2F4F6 = 2131034319;

    public static final int uo_color_FFFFFFFF = 2131034320;

    public static final int obratix_dc_btn_color = 2131034321;

    public static final int obratix_dc_main_bg = 2131034322;

    public static final int obratix_dc_text_anti_color = 2131034323;

    public static final int obratix_dc_text_color = 2131034324;

    public static final int obratix_dc_text_info_color = 2131034325;

    public static final int obratix_dc_text_title_color = 2131034326;

    public static final int obratix_dc_themeone_text_title_color = 2131034327;

    public static final int obratix_dc_thin_color = 2131034328;

    public static final int obratix_dc_transparent = 2131034329;

    private color() {
    }
  }

  public static final class attr {

    public static final int uo_corner = 2130903433;

    public static final int uo_pressBgc = 2130903434;

    public static final int obratix_dc_themeone_main_background = 2130903451;

    public static final int obratix_dc_themeone_title_logo_style = 2130903452;

    public static final int obratix_dc_themeone_title_text_style = 2130903453;

    public static final int obratix_dc_themeone_back_button_style = 2130903447;

    public static final int obratix_dc_themeone_basic_text_style = 2130903448;

    public static final int obratix_dc_themeone_close_button_style = 2130903449;

    public static final int obratix_dc_themeone_confirm_button_style = 2130903450;

    public static final int obratix_dc_themetwo_main_background = 2130903458;

    public static final int obratix_dc_themetwo_title_logo_style = 2130903459;

    public static final int obratix_dc_themetwo_title_text_style = 2130903460;

    public static final int obratix_dc_themetwo_back_button_style = 2130903454;

    public static final int obratix_dc_themetwo_close_button_style = 2130903455;

    public static final int obratix_dc_themetwo_confirm_button_style = 2130903456;

    public static final int obratix_dc_themetwo_info_text_style = 2130903457;

    private attr() {
    }
  }
}
