package com.obratix.android.uo.uc;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int uo_network_security_config = 0x7f120002;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int UOTextView_uo_corner = 0;
        public static final int UOTextView_uo_pressBgc = 1;
        public static final int[] UOTextView = {
                0x7f030189, 0x7f03018a
        };

        private styleable() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f100006;
        public static final int AppTheme = 0x7f1001c9;
        public static final int base_common_style_DialogFullScreen = 0x7f100166;
        public static final int obratix_dc_customDialog = 0x7f1001ca;
        public static final int obratix_dc_themeone_btn_back = 0x7f1001cb;
        public static final int obratix_dc_themeone_btn_close = 0x7f1001cc;
        public static final int obratix_dc_themeone_btn_confirm = 0x7f1001cd;
        public static final int obratix_dc_themeone_imageView_title = 0x7f1001ce;
        public static final int obratix_dc_themeone_textView_basic = 0x7f1001cf;
        public static final int obratix_dc_themeone_textView_title = 0x7f1001d0;
        public static final int obratix_dc_themetwo_btn_back = 0x7f1001d1;
        public static final int obratix_dc_themetwo_btn_close = 0x7f1001d2;
        public static final int obratix_dc_themetwo_btn_confirm = 0x7f1001d3;
        public static final int obratix_dc_themetwo_imageView_title = 0x7f1001d4;
        public static final int obratix_dc_themetwo_textView_info = 0x7f1001d5;
        public static final int obratix_dc_themetwo_textView_title = 0x7f1001d6;
        public static final int obratix_uo_btn_confirm = 0x7f1001d7;
        public static final int obratix_uo_custom_dialog = 0x7f1001d8;
        public static final int obratix_uo_tips_Dialog = 0x7f1001d9;
        public static final int cs_btn_round_corners_blue = 0x7f1001da;
        public static final int cs_btn_round_corners_blue_0914 = 0x7f1001db;
        public static final int cs_btn_round_corners_blue_9626 = 0x7f1001dc;
        public static final int cs_btn_round_corners_green_8877 = 0x7f1001dd;
        public static final int cs_btn_round_corners_white = 0x7f1001de;
        public static final int gs_Dialog = 0x7f1001e0;
        public static final int gs_dialog_common = 0x7f1001e1;
        public static final int gs_style_screen_210 = 0x7f1001e2;
        public static final int gs_style_screen_320 = 0x7f1001e3;
        public static final int gs_style_screen_360 = 0x7f1001e4;
        public static final int gsc_notAnimation_copy = 0x7f1001e5;
        public static final int gsc_style_DialogFullScreen = 0x7f1001e6;
        public static final int gsc_style_customDialog_copy = 0x7f1001e7;
        public static final int gsc_style_screen_320 = 0x7f1001e8;
        public static final int gsc_style_screen_320_copy = 0x7f1001e9;

        private style() {
        }
    }

    public static final class string {
        public static final int bsgame_close_account_title = 0x7f0f0028;
        public static final int bsgame_protocol_network_error = 0x7f0f0029;
        public static final int bsgame_protocol_network_loading = 0x7f0f002a;
        public static final int bsgame_protocol_title = 0x7f0f002b;
        public static final int bsgame_string_account_unregister = 0x7f0f002c;
        public static final int bsgame_string_account_unregister_confirm = 0x7f0f002d;
        public static final int bsgame_string_account_unregister_confirm_button = 0x7f0f002e;
        public static final int bsgame_string_account_unregister_confirm_text = 0x7f0f002f;
        public static final int bsgame_string_account_unregister_desc_text_default = 0x7f0f0030;
        public static final int bsgame_string_account_unregister_detail = 0x7f0f0031;
        public static final int bsgame_string_account_unregister_ending = 0x7f0f0032;
        public static final int bsgame_string_account_unregister_ending_content = 0x7f0f0033;
        public static final int bsgame_string_account_unregister_ending_continue = 0x7f0f0034;
        public static final int bsgame_string_account_unregister_game_abandon = 0x7f0f0035;
        public static final int bsgame_string_account_unregister_game_role = 0x7f0f0036;
        public static final int bsgame_string_account_unregister_honey = 0x7f0f0037;
        public static final int bsgame_string_account_unregister_how = 0x7f0f0038;
        public static final int bsgame_string_account_unregister_thanks = 0x7f0f0039;
        public static final int bsgame_string_account_unregister_waiting_content = 0x7f0f003a;
        public static final int bsgame_string_account_unregister_waiting_logout = 0x7f0f003b;
        public static final int bsgame_string_account_unregister_waiting_title = 0x7f0f003c;
        public static final int bsgame_string_account_unregister_waiting_welcome = 0x7f0f003d;
        public static final int bsgame_string_account_unregister_way_end = 0x7f0f003e;
        public static final int bsgame_string_account_unregister_way_front = 0x7f0f003f;
        public static final int obratix_dc_anti_bottom = 0x7f0f01e4;
        public static final int obratix_dc_anti_title = 0x7f0f01e5;
        public static final int obratix_push_string_auth_content = 0x7f0f01e6;
        public static final int obratix_push_string_auth_submit = 0x7f0f01e7;
        public static final int obratix_push_string_auth_title = 0x7f0f01e8;
        public static final int cs_archive_delete_archive = 0x7f0f01e9;
        public static final int cs_archive_delete_notify = 0x7f0f01ea;
        public static final int cs_archive_download_confirm = 0x7f0f01eb;
        public static final int cs_archive_download_failed = 0x7f0f01ec;
        public static final int cs_archive_download_failed_no_enough_space = 0x7f0f01ed;
        public static final int cs_archive_download_failed_retry = 0x7f0f01ee;
        public static final int cs_archive_download_finished = 0x7f0f01ef;
        public static final int cs_archive_download_finished_msg = 0x7f0f01f0;
        public static final int cs_archive_download_notify = 0x7f0f01f1;
        public static final int cs_archive_download_warning = 0x7f0f01f2;
        public static final int cs_archive_downloading = 0x7f0f01f3;
        public static final int cs_archive_empty_local_archive = 0x7f0f01f4;
        public static final int cs_archive_empty_remote_archive = 0x7f0f01f5;
        public static final int cs_archive_failed_to_delete = 0x7f0f01f6;
        public static final int cs_archive_failed_to_download = 0x7f0f01f7;
        public static final int cs_archive_failed_to_fetch_info = 0x7f0f01f8;
        public static final int cs_archive_failed_to_initialize = 0x7f0f01f9;
        public static final int cs_archive_failed_to_upload = 0x7f0f01fa;
        public static final int cs_archive_fetch_failed = 0x7f0f01fb;
        public static final int cs_archive_fetch_failed_retry = 0x7f0f01fc;
        public static final int cs_archive_invalid_parameters = 0x7f0f01fd;
        public static final int cs_archive_local_archive = 0x7f0f01fe;
        public static final int cs_archive_local_saved_time = 0x7f0f01ff;
        public static final int cs_archive_manage = 0x7f0f0200;
        public static final int cs_archive_remote_archive = 0x7f0f0201;
        public static final int cs_archive_remote_saved_time = 0x7f0f0202;
        public static final int cs_archive_retry_notify = 0x7f0f0203;
        public static final int cs_archive_saved_time = 0x7f0f0204;
        public static final int cs_archive_size = 0x7f0f0205;
        public static final int cs_archive_storage_permission_request = 0x7f0f0206;
        public static final int cs_archive_unknown_error = 0x7f0f0207;
        public static final int cs_archive_upload_confirm = 0x7f0f0208;
        public static final int cs_archive_upload_failed = 0x7f0f0209;
        public static final int cs_archive_upload_failed_no_enough_space = 0x7f0f020a;
        public static final int cs_archive_upload_failed_retry = 0x7f0f020b;
        public static final int cs_archive_upload_finished = 0x7f0f020c;
        public static final int cs_archive_upload_finished_msg = 0x7f0f020d;
        public static final int cs_archive_upload_notify = 0x7f0f020e;
        public static final int cs_archive_upload_warning = 0x7f0f020f;
        public static final int cs_archive_uploading = 0x7f0f0210;
        public static final int gs_cancel = 0x7f0f0211;
        public static final int gs_confirm = 0x7f0f0212;
        public static final int gs_confirm_2 = 0x7f0f0213;
        public static final int gs_download = 0x7f0f0214;
        public static final int gs_go_to_setting = 0x7f0f0215;
        public static final int gs_retry = 0x7f0f0216;
        public static final int gs_upload = 0x7f0f0217;
        public static final int gsc_copy_probe_result = 0x7f0f0218;
        public static final int gsc_network_probe_network_unavailable = 0x7f0f0219;
        public static final int gsc_network_probe_tips = 0x7f0f021a;
        public static final int gsc_network_probe_title = 0x7f0f021b;
        public static final int gsc_on_network_probe = 0x7f0f021c;
        public static final int gsc_start_network_probe = 0x7f0f021d;
        public static final int gsc_start_network_probe_again = 0x7f0f021e;
        public static final int push_gsc_appid = 0x7f0f021f;
        public static final int push_gsc_appkey = 0x7f0f0220;
        public static final int push_gsc_secretkey = 0x7f0f0221;
        public static final int push_honor_appid = 0x7f0f0222;
        public static final int push_huawei_appid = 0x7f0f0223;
        public static final int push_oppo_appkey = 0x7f0f0224;
        public static final int push_oppo_appsecret = 0x7f0f0225;
        public static final int push_oppo_channels = 0x7f0f0226;
        public static final int push_vivo_appid = 0x7f0f0227;
        public static final int push_vivo_appkey = 0x7f0f0228;
        public static final int push_xiaomi_appid = 0x7f0f0229;
        public static final int push_xiaomi_appkey = 0x7f0f022a;
        public static final int uo_mini_program_config_request_path = 0x7f0f022b;
        public static final int uo_mini_program_config_request_url = 0x7f0f022c;

        private string() {
        }
    }

    public static final class layout {
        public static final int base_common_error = 0x7f0b001d;
        public static final int base_fragment_common_error = 0x7f0b001e;
        public static final int bsgame_activity_account_unregister_game_role = 0x7f0b001f;
        public static final int bsgame_layout_loadprogress = 0x7f0b0021;
        public static final int bsgame_uo_account_unregister_confirm = 0x7f0b0022;
        public static final int bsgame_uo_account_unregister_desc = 0x7f0b0023;
        public static final int bsgame_uo_account_unregister_ending = 0x7f0b0024;
        public static final int bsgame_uo_account_unregister_game_record = 0x7f0b0025;
        public static final int bsgame_uo_account_unregister_title = 0x7f0b0026;
        public static final int bsgame_uo_account_unregister_waiting = 0x7f0b0027;
        public static final int bsgame_uo_anti_layout = 0x7f0b0028;
        public static final int bsgame_uo_protocol_h5_layout = 0x7f0b0029;
        public static final int bsgame_uo_protocol_layout = 0x7f0b002a;
        public static final int obratix_activity_dc_antindulgence = 0x7f0b00f5;
        public static final int obratix_dc_themeone_antindulgence = 0x7f0b00f6;
        public static final int obratix_dc_themeone_title = 0x7f0b00f7;
        public static final int obratix_dc_themetwo_antindulgence = 0x7f0b00f8;
        public static final int obratix_dc_themetwo_title = 0x7f0b00f9;
        public static final int obratix_push_layout_authorization = 0x7f0b00fa;
        public static final int cs_item_archive = 0x7f0b00fb;
        public static final int cs_layout_archive_manager = 0x7f0b00fc;
        public static final int cs_layout_archive_manager_activity = 0x7f0b00fd;
        public static final int cs_layout_loading_dialog = 0x7f0b00fe;
        public static final int cs_layout_notify_dialog = 0x7f0b00ff;
        public static final int cs_layout_prompt_dialog = 0x7f0b0100;
        public static final int float_frame_view = 0x7f0b0101;
        public static final int gsc_activity_network_probe_result = 0x7f0b0102;
        public static final int gsc_activity_web_container = 0x7f0b0103;
        public static final int gsc_common_web_view = 0x7f0b0104;

        private layout() {
        }
    }

    public static final class id {
        public static final int bagamesdk_dc_themeone_anti_submit = 0x7f08004d;
        public static final int bagamesdk_dc_themetwo_anti_submit = 0x7f08004e;
        public static final int bsgame_account_unregister_desc = 0x7f080058;
        public static final int bsgame_account_unregister_desc_content = 0x7f080059;
        public static final int bsgame_account_unregister_desc_loading = 0x7f0803b0;
        public static final int bsgame_account_unregister_desc_title = 0x7f08005a;
        public static final int bsgame_account_unregister_ending_continue = 0x7f08005b;
        public static final int bsgame_account_unregister_ending_warning = 0x7f08005c;
        public static final int bsgame_account_unregister_game_role = 0x7f08005d;
        public static final int bsgame_account_unregister_game_role_desc = 0x7f08005e;
        public static final int bsgame_account_unregister_game_role_level = 0x7f08005f;
        public static final int bsgame_account_unregister_game_role_level_point = 0x7f080060;
        public static final int bsgame_account_unregister_game_role_name = 0x7f080061;
        public static final int bsgame_account_unregister_game_role_name_point = 0x7f080062;
        public static final int bsgame_account_unregister_game_role_server = 0x7f080063;
        public static final int bsgame_account_unregister_game_role_server_point = 0x7f080064;
        public static final int bsgame_account_unregister_game_role_time = 0x7f080065;
        public static final int bsgame_account_unregister_user_name = 0x7f080066;
        public static final int bsgame_account_unregister_waiting_content = 0x7f080067;
        public static final int bsgame_account_unregister_waiting_continue = 0x7f080068;
        public static final int bsgame_account_unregister_waiting_logout = 0x7f080069;
        public static final int bsgame_btn_dialog_conform = 0x7f08006a;
        public static final int bsgame_icon_close = 0x7f08006d;
        public static final int bsgame_privacy_loading = 0x7f08006e;
        public static final int bsgame_privacy_protocol = 0x7f08006f;
        public static final int bsgame_privacy_protocol_error = 0x7f080070;
        public static final int bsgame_privacy_protocol_loading_container = 0x7f080071;
        public static final int bsgame_privacy_protocol_title = 0x7f080072;
        public static final int bsgame_privacy_web = 0x7f080073;
        public static final int bsgame_protocol_root = 0x7f080074;
        public static final int bsgame_string_account_unregister_confirm_text = 0x7f080075;
        public static final int bsgame_tv_dialog_content = 0x7f080076;
        public static final int obratix_dc_themeone = 0x7f0803b1;
        public static final int obratix_dc_themeone_anti_firsttext = 0x7f0803b2;
        public static final int obratix_dc_themeone_anti_secondtext = 0x7f0803b3;
        public static final int obratix_dc_themeone_title_back = 0x7f0803b4;
        public static final int obratix_dc_themeone_title_close = 0x7f0803b5;
        public static final int obratix_dc_themeone_title_content = 0x7f0803b6;
        public static final int obratix_dc_themeone_title_logo = 0x7f0803b7;
        public static final int obratix_dc_themetwo = 0x7f0803b8;
        public static final int obratix_dc_themetwo_anti_firsttext = 0x7f0803b9;
        public static final int obratix_dc_themetwo_anti_secondtext = 0x7f0803ba;
        public static final int obratix_dc_themetwo_title_back = 0x7f0803bb;
        public static final int obratix_dc_themetwo_title_close = 0x7f0803bc;
        public static final int obratix_dc_themetwo_title_content = 0x7f0803bd;
        public static final int obratix_dc_themetwo_title_logo = 0x7f0803be;
        public static final int chart = 0x7f080187;
        public static final int close = 0x7f08018f;
        public static final int container = 0x7f080193;
        public static final int error_view = 0x7f08019e;
        public static final int extra_info = 0x7f0801c1;
        public static final int fps_view = 0x7f0803c3;
        public static final int gc_network_probe_tv_content = 0x7f0803c5;
        public static final int gsc_activity_web_container_layout = 0x7f0803c6;
        public static final int gsc_activity_web_container_parent = 0x7f0803c7;
        public static final int gsc_announcement_web = 0x7f0801d0;
        public static final int gsc_network_probe_btn_action = 0x7f0803c8;
        public static final int gsc_network_probe_btn_back = 0x7f0803c9;
        public static final int gsc_network_probe_btn_close = 0x7f0803ca;
        public static final int gsc_network_probe_btn_copy = 0x7f0803cb;
        public static final int gsc_network_probe_scroll_view = 0x7f0803cc;
        public static final int gsc_network_probe_tips = 0x7f0803cd;
        public static final int gsc_network_probe_tv_title = 0x7f0803ce;
        public static final int img_close = 0x7f0801f0;
        public static final int img_notifacation = 0x7f0803cf;
        public static final int info = 0x7f0801f8;
        public static final int iv_bsgame_account_unregister_user_icon = 0x7f080200;
        public static final int iv_bsgame_title_back = 0x7f080201;
        public static final int iv_bsgame_title_close = 0x7f080202;
        public static final int iv_gsc_back = 0x7f08020e;
        public static final int iv_gsc_close = 0x7f0803d0;
        public static final int iv_gsc_forward = 0x7f080212;
        public static final int iv_gsc_refresh = 0x7f080217;
        public static final int iv_icon = 0x7f08021b;
        public static final int iv_web_container_loading = 0x7f08021c;
        public static final int lay_bsgame_account_unregister_ending_title = 0x7f08021d;
        public static final int lay_bsgame_account_unregister_record_title = 0x7f08021e;
        public static final int layout_body = 0x7f080224;
        public static final int layout_menu = 0x7f080229;
        public static final int layout_one = 0x7f08022a;
        public static final int layout_two = 0x7f08022b;
        public static final int level_frozen = 0x7f08022d;
        public static final int level_high = 0x7f08022e;
        public static final int level_middle = 0x7f08022f;
        public static final int level_normal = 0x7f080230;
        public static final int ll_gsc_web_load_error = 0x7f080244;
        public static final int lv_bsgame_account_unregister_game_record = 0x7f080247;
        public static final int pb_bsgame_loading = 0x7f080258;
        public static final int qi_wang_tv = 0x7f08025e;
        public static final int rl_content = 0x7f080263;
        public static final int rl_empty = 0x7f080264;
        public static final int rl_gsc_web_container = 0x7f080270;
        public static final int rl_gsc_web_container_top = 0x7f080271;
        public static final int rl_local = 0x7f080273;
        public static final int rl_processing = 0x7f080274;
        public static final int rl_remote = 0x7f080275;
        public static final int rl_title = 0x7f080277;
        public static final int scene_view = 0x7f08027d;
        public static final int sum_level_frozen = 0x7f0802a1;
        public static final int sum_level_high = 0x7f0802a2;
        public static final int sum_level_middle = 0x7f0802a3;
        public static final int sum_level_normal = 0x7f0802a4;
        public static final int sum_qi_wang_tv = 0x7f0802a5;
        public static final int tc_bsgame_account_unregister_apply = 0x7f0802b5;
        public static final int tv_action = 0x7f0802c5;
        public static final int tv_bsgame_account_unregister_record_abandon = 0x7f0802c6;
        public static final int tv_btn = 0x7f0802c7;
        public static final int tv_common_refresh = 0x7f0802c8;
        public static final int tv_delete = 0x7f0802c9;
        public static final int tv_empty = 0x7f0802ca;
        public static final int tv_gsc_refresh = 0x7f08034d;
        public static final int tv_msg = 0x7f080378;
        public static final int tv_msg1 = 0x7f080379;
        public static final int tv_msg2 = 0x7f08037a;
        public static final int tv_negative = 0x7f08037b;
        public static final int tv_positive = 0x7f08037c;
        public static final int tv_processing = 0x7f08037d;
        public static final int tv_size_content = 0x7f08037e;
        public static final int tv_size_title = 0x7f08037f;
        public static final int tv_submit = 0x7f0803d5;
        public static final int tv_time_content = 0x7f080380;
        public static final int tv_time_title = 0x7f080381;
        public static final int tv_title = 0x7f080382;
        public static final int web_gsc_web_view = 0x7f0803a5;

        private id() {
        }
    }

    public static final class drawable {
        public static final int base_common_error = 0x7f070051;
        public static final int base_db_corner12_full = 0x7f070052;
        public static final int bsgame_account_unregister_desc_corner = 0x7f070054;
        public static final int bsgame_account_unregister_listview_scrollbar = 0x7f070055;
        public static final int bsgame_anim_loading = 0x7f070056;
        public static final int bsgame_db_corner12_full = 0x7f070059;
        public static final int bsgame_db_corner8_full_shadow = 0x7f07005a;
        public static final int bsgame_uo_portocol_bg = 0x7f07005b;
        public static final int bsgame_uo_scrollbar_bg = 0x7f07005c;
        public static final int bsgame_uo_scrollbar_thumb_bg = 0x7f07005d;
        public static final int bsgame_uo_text_bg = 0x7f07005e;
        public static final int bsgame_uo_tip_shape = 0x7f07005f;
        public static final int obratix_arrow_left = 0x7f0701d3;
        public static final int obratix_close = 0x7f0701d4;
        public static final int obratix_dc_logo = 0x7f0701d5;
        public static final int obratix_dc_themeone_btn_login = 0x7f0701d6;
        public static final int obratix_dc_themeone_btn_login_nor = 0x7f0701d7;
        public static final int obratix_dc_themeone_btn_login_press = 0x7f0701d8;
        public static final int obratix_dc_themeone_icon_back = 0x7f0701d9;
        public static final int obratix_dc_themeone_icon_back_nor = 0x7f0701da;
        public static final int obratix_dc_themeone_icon_back_press = 0x7f0701db;
        public static final int obratix_dc_themeone_icon_close = 0x7f0701dc;
        public static final int obratix_dc_themeone_icon_close_nor = 0x7f0701dd;
        public static final int obratix_dc_themeone_icon_close_press = 0x7f0701de;
        public static final int obratix_dc_themetwo_bg = 0x7f0701df;
        public static final int obratix_dc_themetwo_btn_back = 0x7f0701e0;
        public static final int obratix_dc_themetwo_btn_confirm = 0x7f0701e1;
        public static final int obratix_dc_themetwo_btn_confirm_highlight = 0x7f0701e2;
        public static final int obratix_dc_themetwo_btn_confirm_selector = 0x7f0701e3;
        public static final int obratix_dc_themetwo_icon_close = 0x7f0701e4;
        public static final int obratix_dc_themetwo_icon_close_nor = 0x7f0701e5;
        public static final int obratix_dc_themetwo_icon_close_press = 0x7f0701e6;
        public static final int obratix_dialog_loading = 0x7f0701e7;
        public static final int obratix_push_bottom_corner16_ffffff = 0x7f0701e8;
        public static final int obratix_push_full_corner54_4595f1 = 0x7f0701e9;
        public static final int obratix_push_img_close = 0x7f0701ea;
        public static final int obratix_push_img_notifacation = 0x7f0701eb;
        public static final int obratix_push_img_tv = 0x7f0701ec;
        public static final int bsgamesdk_push_top_corner16_f1f2f3 = 0x7f0701ed;
        public static final int obratix_uo_btn_confirm = 0x7f0701ee;
        public static final int obratix_uo_btn_confirm_highlight = 0x7f0701ef;
        public static final int obratix_uo_btn_confirm_selector = 0x7f0701f0;
        public static final int obratix_uo_icon_close = 0x7f0701f1;
        public static final int obratix_uo_icon_load_error = 0x7f0701f2;
        public static final int obratix_uo_icon_loading = 0x7f0701f3;
        public static final int cs_anim_loading = 0x7f0701f4;
        public static final int cs_bg_btn = 0x7f0701f5;
        public static final int cs_bg_btn_circle_light_blue = 0x7f0701f6;
        public static final int cs_bg_btn_circle_light_blue_0914 = 0x7f0701f7;
        public static final int cs_bg_btn_circle_light_blue_9626 = 0x7f0701f8;
        public static final int cs_bg_btn_circle_light_green_8877 = 0x7f0701f9;
        public static final int cs_bg_btn_round_corners_blue = 0x7f0701fa;
        public static final int cs_bg_btn_round_corners_blue_0914 = 0x7f0701fb;
        public static final int cs_bg_btn_round_corners_blue_9626 = 0x7f0701fc;
        public static final int cs_bg_btn_round_corners_green_8877 = 0x7f0701fd;
        public static final int cs_bg_btn_round_corners_white = 0x7f0701fe;
        public static final int cs_bg_round_bottom_corners_stroke_light_gray = 0x7f0701ff;
        public static final int cs_bg_round_corners_stroke_light_gray = 0x7f070200;
        public static final int cs_bg_round_corners_white = 0x7f070201;
        public static final int cs_bg_round_top_corners_light_gray = 0x7f070202;
        public static final int cs_ic_download = 0x7f070203;
        public static final int cs_ic_download0 = 0x7f070204;
        public static final int cs_ic_download1 = 0x7f070205;
        public static final int cs_ic_download2 = 0x7f070206;
        public static final int cs_ic_download3 = 0x7f070207;
        public static final int cs_ic_download4 = 0x7f070208;
        public static final int cs_ic_download5 = 0x7f070209;
        public static final int cs_ic_download6 = 0x7f07020a;
        public static final int cs_ic_download7 = 0x7f07020b;
        public static final int cs_ic_download8 = 0x7f07020c;
        public static final int cs_ic_download9 = 0x7f07020d;
        public static final int cs_ic_downloading = 0x7f07020e;
        public static final int cs_ic_file = 0x7f07020f;
        public static final int cs_ic_loading = 0x7f070210;
        public static final int cs_ic_upload = 0x7f070211;
        public static final int cs_ic_upload0 = 0x7f070212;
        public static final int cs_ic_upload1 = 0x7f070213;
        public static final int cs_ic_upload2 = 0x7f070214;
        public static final int cs_ic_upload3 = 0x7f070215;
        public static final int cs_ic_upload4 = 0x7f070216;
        public static final int cs_ic_upload5 = 0x7f070217;
        public static final int cs_ic_upload6 = 0x7f070218;
        public static final int cs_ic_upload7 = 0x7f070219;
        public static final int cs_ic_upload8 = 0x7f07021a;
        public static final int cs_ic_upload9 = 0x7f07021b;
        public static final int cs_ic_uploading = 0x7f07021c;
        public static final int dc_sharejoy_logo = 0x7f07021d;
        public static final int gs_bg_close = 0x7f070220;
        public static final int gs_bg_round_corners_gray = 0x7f070221;
        public static final int gs_bg_round_corners_white = 0x7f070222;
        public static final int gs_ic_close = 0x7f070223;
        public static final int gsc_anim_loading_web_container = 0x7f070224;
        public static final int gsc_arrow_left_copy = 0x7f070225;
        public static final int gsc_bg_corner24_full = 0x7f070226;
        public static final int gsc_close_copy = 0x7f070227;
        public static final int gsc_db_corner12_full_copy = 0x7f070228;
        public static final int gsc_web_container_corner12_full = 0x7f070229;
        public static final int gsc_web_container_error_web = 0x7f07022a;
        public static final int gsc_web_container_loading = 0x7f07022b;
        public static final int gsc_web_container_view_back = 0x7f07022c;
        public static final int gsc_web_container_view_close = 0x7f07022d;
        public static final int gsc_web_container_view_forward = 0x7f07022e;
        public static final int gsc_web_container_view_refresh = 0x7f07022f;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int uo_dimen_10dp = 0x7f0600f5;
        public static final int uo_dimen_12dp = 0x7f0600f6;
        public static final int uo_dimen_12sp = 0x7f0600f7;
        public static final int uo_dimen_14sp = 0x7f0600f8;
        public static final int uo_dimen_20dp = 0x7f0600f9;
        public static final int uo_dimen_24dp = 0x7f0600fa;
        public static final int uo_dimen_300dp = 0x7f0600fb;
        public static final int uo_dimen_320dp = 0x7f0600fc;
        public static final int uo_dimen_40dp = 0x7f0600fd;
        public static final int uo_dimen_480dp = 0x7f0600fe;
        public static final int uo_dimen_4dp = 0x7f0600ff;
        public static final int uo_dimen_6dp = 0x7f060100;
        public static final int uo_dimen_8dp = 0x7f060101;
        public static final int uo_dimen_dp_10 = 0x7f060102;
        public static final int uo_dimen_dp_12 = 0x7f060103;
        public static final int uo_dimen_dp_14 = 0x7f060104;
        public static final int uo_dimen_dp_18 = 0x7f060105;
        public static final int uo_dimen_dp_20 = 0x7f060106;
        public static final int uo_dimen_dp_24 = 0x7f060107;
        public static final int uo_dimen_dp_26 = 0x7f060108;
        public static final int uo_dimen_dp_28 = 0x7f060109;
        public static final int uo_dimen_dp_30 = 0x7f06010a;
        public static final int uo_dimen_dp_320 = 0x7f06010b;
        public static final int uo_dimen_dp_34 = 0x7f06010c;
        public static final int uo_dimen_dp_4 = 0x7f06010d;
        public static final int uo_dimen_dp_44 = 0x7f06010e;
        public static final int uo_dimen_dp_45 = 0x7f06010f;
        public static final int uo_dimen_dp_48 = 0x7f060110;
        public static final int uo_dimen_dp_5 = 0x7f060111;
        public static final int uo_dimen_dp_60 = 0x7f060112;
        public static final int uo_dimen_dp_64 = 0x7f060113;
        public static final int uo_dimen_dp_8 = 0x7f060114;
        public static final int uo_dimen_dp_80 = 0x7f060115;
        public static final int uo_dimen_dp_88 = 0x7f060116;
        public static final int uo_dimen_sp_11 = 0x7f060117;
        public static final int uo_dimen_sp_12 = 0x7f060118;
        public static final int uo_dimen_sp_14 = 0x7f060119;
        public static final int uo_dimen_sp_16 = 0x7f06011a;
        public static final int uo_dimen_sp_18 = 0x7f06011b;
        public static final int uo_dimen_sp_24 = 0x7f06011c;
        public static final int uo_dimen_sp_30 = 0x7f06011d;

        private dimen() {
        }
    }

    public static final class color {
        public static final int obratix_dc_btn_color = 0x7f0500d1;
        public static final int obratix_dc_main_bg = 0x7f0500d2;
        public static final int obratix_dc_text_anti_color = 0x7f0500d3;
        public static final int obratix_dc_text_color = 0x7f0500d4;
        public static final int obratix_dc_text_info_color = 0x7f0500d5;
        public static final int obratix_dc_text_title_color = 0x7f0500d6;
        public static final int obratix_dc_themeone_text_title_color = 0x7f0500d7;
        public static final int obratix_dc_thin_color = 0x7f0500d8;
        public static final int obratix_dc_transparent = 0x7f0500d9;
        public static final int obratix_push_bg_18191c = 0x7f0500da;
        public static final int obratix_push_bg_4595f1 = 0x7f0500db;
        public static final int obratix_push_bg_61666d = 0x7f0500dc;
        public static final int obratix_push_bg_99000000 = 0x7f0500dd;
        public static final int obratix_push_bg_f1f2f3 = 0x7f0500de;
        public static final int cs_blue = 0x7f0500df;
        public static final int cs_blue_0914 = 0x7f0500e0;
        public static final int cs_blue_9626 = 0x7f0500e1;
        public static final int cs_gray = 0x7f0500e2;
        public static final int cs_green_8877 = 0x7f0500e3;
        public static final int cs_light_blue = 0x7f0500e4;
        public static final int cs_light_blue_0914 = 0x7f0500e5;
        public static final int cs_light_blue_9626 = 0x7f0500e6;
        public static final int cs_light_gray = 0x7f0500e7;
        public static final int cs_light_green_8877 = 0x7f0500e8;
        public static final int cs_text_primary = 0x7f0500e9;
        public static final int cs_text_secondary = 0x7f0500ea;
        public static final int cs_translucent_gray = 0x7f0500eb;
        public static final int dark_text = 0x7f0500ec;
        public static final int level_best_color = 0x7f0500ed;
        public static final int level_frozen_color = 0x7f0500ee;
        public static final int level_high_color = 0x7f0500ef;
        public static final int level_middle_color = 0x7f0500f0;
        public static final int level_normal_color = 0x7f0500f1;
        public static final int uo_brand_pink = 0x7f0500f3;
        public static final int uo_color_338D97AD = 0x7f0500c8;
        public static final int uo_color_808D97AD = 0x7f0500c9;
        public static final int uo_color_FF20AAE2 = 0x7f0500ca;
        public static final int uo_color_FF212121 = 0x7f0500cb;
        public static final int uo_color_FF505050 = 0x7f0500cc;
        public static final int uo_color_FF999999 = 0x7f0500cd;
        public static final int uo_color_FFC0C0C0 = 0x7f0500ce;
        public static final int uo_color_FFF2F4F6 = 0x7f0500cf;
        public static final int uo_color_FFFFFFFF = 0x7f0500d0;

        private color() {
        }
    }

    public static final class attr {
        public static final int obratix_dc_themeone_back_button_style = 0x7f030197;
        public static final int obratix_dc_themeone_basic_text_style = 0x7f030198;
        public static final int obratix_dc_themeone_close_button_style = 0x7f030199;
        public static final int obratix_dc_themeone_confirm_button_style = 0x7f03019a;
        public static final int obratix_dc_themeone_main_background = 0x7f03019b;
        public static final int obratix_dc_themeone_title_logo_style = 0x7f03019c;
        public static final int obratix_dc_themeone_title_text_style = 0x7f03019d;
        public static final int obratix_dc_themetwo_back_button_style = 0x7f03019e;
        public static final int obratix_dc_themetwo_close_button_style = 0x7f03019f;
        public static final int obratix_dc_themetwo_confirm_button_style = 0x7f0301a0;
        public static final int obratix_dc_themetwo_info_text_style = 0x7f0301a1;
        public static final int obratix_dc_themetwo_main_background = 0x7f0301a2;
        public static final int obratix_dc_themetwo_title_logo_style = 0x7f0301a3;
        public static final int obratix_dc_themetwo_title_text_style = 0x7f0301a4;
        public static final int uo_corner = 0x7f030189;
        public static final int uo_pressBgc = 0x7f03018a;

        private attr() {
        }
    }
}
