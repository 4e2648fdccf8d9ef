package com.gs.gscloudstorage;

public final class R {
    private R() {}

    public static final class drawable {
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
        private drawable() {}
    }

    public static final class id {
        public static final int close = 2131231119;
        public static final int container = 2131231123;
        public static final int iv_icon = 2131231259;
        public static final int rl_content = 2131231331;
        public static final int rl_empty = 2131231332;
        public static final int rl_local = 2131231347;
        public static final int rl_processing = 2131231348;
        public static final int rl_remote = 2131231349;
        public static final int rl_title = 2131231351;
        public static final int tv_action = 2131231429;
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
        public static final int tv_time_content = 2131231616;
        public static final int tv_time_title = 2131231617;
        public static final int tv_title = 2131231618;
        private id() {}
    }

    public static final class color {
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
        private color() {}
    }

    public static final class layout {
        public static final int cs_item_archive = 2131427579;
        public static final int cs_layout_archive_manager = 2131427580;
        public static final int cs_layout_archive_manager_activity = 2131427581;
        public static final int cs_layout_loading_dialog = 2131427582;
        public static final int cs_layout_notify_dialog = 2131427583;
        public static final int cs_layout_prompt_dialog = 2131427584;
        private layout() {}
    }

    public static final class string {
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
        private string() {}
    }

    public static final class style {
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
        private style() {}
    }
}
