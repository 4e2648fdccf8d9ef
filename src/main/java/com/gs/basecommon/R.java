package com.gs.basecommon;

public final class R {
	public static final class drawable {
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
		public static final int cs_ic_loading = 0x7f070210;
		public static final int gs_bg_close = 0x7f070220;
		public static final int gs_bg_round_corners_gray = 0x7f070221;
		public static final int gs_bg_round_corners_white = 0x7f070222;
		public static final int gs_ic_close = 0x7f070223;

		private drawable() {
		}
	}

	public static final class layout {
		public static final int cs_layout_loading_dialog = 0x7f0b00fe;
		public static final int cs_layout_notify_dialog = 0x7f0b00ff;
		public static final int cs_layout_prompt_dialog = 0x7f0b0100;

		private layout() {
		}
	}

	public static final class color {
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

		private color() {
		}
	}

	public static final class string {
		public static final int gs_cancel = 0x7f0f0211;
		public static final int gs_confirm = 0x7f0f0212;
		public static final int gs_confirm_2 = 0x7f0f0213;
		public static final int gs_download = 0x7f0f0214;
		public static final int gs_go_to_setting = 0x7f0f0215;
		public static final int gs_retry = 0x7f0f0216;
		public static final int gs_upload = 0x7f0f0217;

		private string() {
		}
	}

	public static final class style {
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

		private style() {
		}
	}

	public static final class id {
		public static final int tv_btn = 0x7f0802c7;
		public static final int tv_msg = 0x7f080378;
		public static final int tv_msg1 = 0x7f080379;
		public static final int tv_msg2 = 0x7f08037a;
		public static final int tv_negative = 0x7f08037b;
		public static final int tv_positive = 0x7f08037c;
		public static final int tv_title = 0x7f080382;

		private id() {
		}
	}

	private R() {
	}
}
