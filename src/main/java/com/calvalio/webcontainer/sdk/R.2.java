package com.calvalio.webcontainer.sdk;

public final class R 
{
	public static final class layout
	{
		public static final int gsc_activity_web_container = com.obratix.android.proxy.R.layout.gsc_activity_web_container;
		public static final int gsc_common_web_view = com.obratix.android.proxy.R.layout.gsc_common_web_view;
		public static final int support_simple_spinner_dropdown_item = com.obratix.android.proxy.R.layout.support_simple_spinner_dropdown_item;
		public static final int select_dialog_singlechoice_material = com.obratix.android.proxy.R.layout.select_dialog_singlechoice_material;
		public static final int select_dialog_multichoice_material= com.obratix.android.proxy.R.layout.select_dialog_multichoice_material;
		public static final int select_dialog_item_material= com.obratix.android.proxy.R.layout.select_dialog_item_material;
		public static final int notification_action= com.obratix.android.proxy.R.layout.notification_action;
		public static final int notification_action_tombstone= com.obratix.android.proxy.R.layout.notification_action_tombstone;
		public static final int notification_template_custom_big= com.obratix.android.proxy.R.layout.notification_template_custom_big;
		public static final int notification_template_icon_group= com.obratix.android.proxy.R.layout.notification_template_icon_group;
		public static final int notification_template_part_chronometer= com.obratix.android.proxy.R.layout.notification_template_part_chronometer;
		public static final int notification_template_part_time= com.obratix.android.proxy.R.layout.notification_template_part_time;
		public static final int abc_action_menu_item_layout= com.obratix.android.proxy.R.layout.abc_action_menu_item_layout;
		public static final int abc_action_menu_layout= com.obratix.android.proxy.R.layout.abc_action_menu_layout;
		public static final int abc_action_bar_up_container= com.obratix.android.proxy.R.layout.abc_action_bar_up_container;
		public static final int abc_action_bar_title_item= com.obratix.android.proxy.R.layout.abc_action_bar_title_item;
		public static final int abc_search_view= com.obratix.android.proxy.R.layout.abc_search_view;
		public static final int abc_search_dropdown_item_icons_2line= com.obratix.android.proxy.R.layout.abc_search_dropdown_item_icons_2line;
		public static final int abc_select_dialog_material= com.obratix.android.proxy.R.layout.abc_select_dialog_material;
		public static final int abc_screen_toolbar= com.obratix.android.proxy.R.layout.abc_screen_toolbar;
		public static final int abc_screen_simple_overlay_action_mode= com.obratix.android.proxy.R.layout.abc_screen_simple_overlay_action_mode;
		public static final int abc_screen_simple= com.obratix.android.proxy.R.layout.abc_screen_simple;
		public static final int abc_screen_content_include= com.obratix.android.proxy.R.layout.abc_screen_content_include;
		public static final int abc_popup_menu_item_layout= com.obratix.android.proxy.R.layout.abc_popup_menu_item_layout;
		public static final int abc_popup_menu_header_item_layout= com.obratix.android.proxy.R.layout.abc_popup_menu_header_item_layout;
		public static final int abc_list_menu_item_radio= com.obratix.android.proxy.R.layout.abc_list_menu_item_radio;
		public static final int abc_list_menu_item_layout= com.obratix.android.proxy.R.layout.abc_list_menu_item_layout;
		public static final int abc_list_menu_item_icon= com.obratix.android.proxy.R.layout.abc_list_menu_item_icon;
		public static final int abc_list_menu_item_checkbox= com.obratix.android.proxy.R.layout.abc_list_menu_item_checkbox;
		public static final int abc_expanded_menu_layout= com.obratix.android.proxy.R.layout.abc_expanded_menu_layout;
		public static final int abc_dialog_title_material= com.obratix.android.proxy.R.layout.abc_dialog_title_material;
		public static final int abc_cascading_menu_item_layout= com.obratix.android.proxy.R.layout.abc_cascading_menu_item_layout;
		public static final int abc_action_mode_close_item_material= com.obratix.android.proxy.R.layout.abc_action_mode_close_item_material;
		public static final int abc_action_mode_bar= com.obratix.android.proxy.R.layout.abc_action_mode_bar;
		public static final int abc_alert_dialog_title_material= com.obratix.android.proxy.R.layout.abc_alert_dialog_title_material;
		public static final int abc_alert_dialog_material= com.obratix.android.proxy.R.layout.abc_alert_dialog_material;
		public static final int abc_alert_dialog_button_bar_material= com.obratix.android.proxy.R.layout.abc_alert_dialog_button_bar_material;
		public static final int abc_activity_chooser_view_list_item= com.obratix.android.proxy.R.layout.abc_activity_chooser_view_list_item;
		public static final int abc_activity_chooser_view= com.obratix.android.proxy.R.layout.abc_activity_chooser_view;
		public static final int abc_tooltip= com.obratix.android.proxy.R.layout.abc_tooltip;
		
	} 
	
	public static final class integer 
	{
		public static final int status_bar_notification_info_maxnum = com.obratix.android.proxy.R.integer.status_bar_notification_info_maxnum;
		public static final int config_tooltipAnimTime = com.obratix.android.proxy.R.integer.config_tooltipAnimTime;
		public static final int abc_config_activityShortDur = com.obratix.android.proxy.R.integer.abc_config_activityShortDur;
		public static final int abc_config_activityDefaultDur = com.obratix.android.proxy.R.integer.abc_config_activityDefaultDur;
		public static final int cancel_button_image_alpha = com.obratix.android.proxy.R.integer.cancel_button_image_alpha;
	}
	
	public static final class id 
	{
		public static final int tv_gsc_refresh = com.obratix.android.proxy.R.id.tv_gsc_refresh;
		public static final int iv_gsc_forward = com.obratix.android.proxy.R.id.iv_gsc_forward;
		
		public static final int web_gsc_web_view = com.obratix.android.proxy.R.id.web_gsc_web_view;
		
		
		public static final int title = com.obratix.android.proxy.R.id.title;
		public static final int normal = com.obratix.android.proxy.R.id.normal;
		public static final int spacer = com.obratix.android.proxy.R.id.spacer;
		public static final int top = com.obratix.android.proxy.R.id.top;
		public static final int topPanel = com.obratix.android.proxy.R.id.topPanel;
		public static final int scrollView = com.obratix.android.proxy.R.id.scrollView;
		
		public static final int src_in = com.obratix.android.proxy.R.id.src_in;
		
		public static final int end = com.obratix.android.proxy.R.id.end;
		public static final int blocking = com.obratix.android.proxy.R.id.blocking;
		public static final int none = com.obratix.android.proxy.R.id.none;
		public static final int radio = com.obratix.android.proxy.R.id.radio;
		public static final int tabMode = com.obratix.android.proxy.R.id.tabMode;
		
		public static final int buttonPanel = com.obratix.android.proxy.R.id.buttonPanel;
		
		public static final int icon_group = com.obratix.android.proxy.R.id.icon_group;
		public static final int right_icon = com.obratix.android.proxy.R.id.right_icon;
		
		public static final int actions = com.obratix.android.proxy.R.id.actions;
		
		public static final int notification_main_column_container = com.obratix.android.proxy.R.id.notification_main_column_container;
		public static final int chronometer = com.obratix.android.proxy.R.id.chronometer;
		public static final int time = com.obratix.android.proxy.R.id.time;
		public static final int right_side = com.obratix.android.proxy.R.id.right_side;
		public static final int shortcut = com.obratix.android.proxy.R.id.shortcut;
		public static final int notification_main_column = com.obratix.android.proxy.R.id.notification_main_column;
		public static final int notification_background = com.obratix.android.proxy.R.id.notification_background;
		public static final int custom = com.obratix.android.proxy.R.id.custom;
		public static final int right = com.obratix.android.proxy.R.id.right;
		public static final int left = com.obratix.android.proxy.R.id.left;
		public static final int async = com.obratix.android.proxy.R.id.async;
		public static final int forever = com.obratix.android.proxy.R.id.forever;
		public static final int italic = com.obratix.android.proxy.R.id.italic;
		public static final int checkbox = com.obratix.android.proxy.R.id.checkbox;
		public static final int line3 = com.obratix.android.proxy.R.id.line3;
		public static final int line1 = com.obratix.android.proxy.R.id.line1;
		public static final int icon = com.obratix.android.proxy.R.id.icon;
		public static final int text2 = com.obratix.android.proxy.R.id.text2;
		public static final int text = com.obratix.android.proxy.R.id.text;
		public static final int textSpacerNoButtons = com.obratix.android.proxy.R.id.textSpacerNoButtons;
		public static final int textSpacerNoTitle = com.obratix.android.proxy.R.id.textSpacerNoTitle;
		public static final int content = com.obratix.android.proxy.R.id.content;
		public static final int contentPanel = com.obratix.android.proxy.R.id.contentPanel;
		public static final int parentPanel = com.obratix.android.proxy.R.id.parentPanel;
		public static final int customPanel = com.obratix.android.proxy.R.id.customPanel;
		
		
		public static final int multiply = com.obratix.android.proxy.R.id.multiply;
		public static final int bottom = com.obratix.android.proxy.R.id.bottom;
		public static final int scrollIndicatorDown = com.obratix.android.proxy.R.id.scrollIndicatorDown;
		public static final int scrollIndicatorUp = com.obratix.android.proxy.R.id.scrollIndicatorUp;
		public static final int action_image = com.obratix.android.proxy.R.id.action_image;
		public static final int start = com.obratix.android.proxy.R.id.start;
		
		public static final int home = com.obratix.android.proxy.R.id.home;
		public static final int action_bar = com.obratix.android.proxy.R.id.action_bar;
		public static final int group_divider = com.obratix.android.proxy.R.id.group_divider;
		public static final int select_dialog_listview = com.obratix.android.proxy.R.id.select_dialog_listview;
		public static final int action_bar_spinner= com.obratix.android.proxy.R.id.action_bar_spinner;
		public static final int action_menu_divider= com.obratix.android.proxy.R.id.action_menu_divider;
		public static final int title_template= com.obratix.android.proxy.R.id.title_template;
		public static final int titleDividerNoCustom= com.obratix.android.proxy.R.id.titleDividerNoCustom;
		public static final int search_button= com.obratix.android.proxy.R.id.search_button;
		public static final int list_item= com.obratix.android.proxy.R.id.list_item;
		public static final int search_edit_frame= com.obratix.android.proxy.R.id.search_edit_frame;
		public static final int search_voice_btn= com.obratix.android.proxy.R.id.search_voice_btn;
		public static final int search_close_btn= com.obratix.android.proxy.R.id.search_close_btn;
		public static final int search_plate= com.obratix.android.proxy.R.id.search_plate;
		public static final int submit_area= com.obratix.android.proxy.R.id.submit_area;
		public static final int search_mag_icon= com.obratix.android.proxy.R.id.search_mag_icon;
		public static final int search_badge= com.obratix.android.proxy.R.id.search_badge;
		public static final int search_go_btn= com.obratix.android.proxy.R.id.search_go_btn;
		public static final int search_src_text= com.obratix.android.proxy.R.id.search_src_text;
		public static final int search_bar= com.obratix.android.proxy.R.id.search_bar;
		public static final int edit_query= com.obratix.android.proxy.R.id.edit_query;
		public static final int activity_chooser_view_content= com.obratix.android.proxy.R.id.activity_chooser_view_content;
		public static final int info= com.obratix.android.proxy.R.id.info;
		public static final int default_activity_button= com.obratix.android.proxy.R.id.default_activity_button;
		public static final int image= com.obratix.android.proxy.R.id.image;
		public static final int expand_activities_button= com.obratix.android.proxy.R.id.expand_activities_button;
		public static final int expanded_menu= com.obratix.android.proxy.R.id.expanded_menu;
		public static final int message= com.obratix.android.proxy.R.id.message;
		public static final int alertTitle= com.obratix.android.proxy.R.id.alertTitle;
		public static final int submenuarrow= com.obratix.android.proxy.R.id.submenuarrow;
		public static final int action_bar_subtitle= com.obratix.android.proxy.R.id.action_bar_subtitle;
		public static final int action_bar_title= com.obratix.android.proxy.R.id.action_bar_title;
		public static final int screen= com.obratix.android.proxy.R.id.screen;
		public static final int decor_content_parent= com.obratix.android.proxy.R.id.decor_content_parent;
		public static final int action_bar_activity_content= com.obratix.android.proxy.R.id.action_bar_activity_content;
		public static final int action_bar_container= com.obratix.android.proxy.R.id.action_bar_container;
		public static final int src_atop= com.obratix.android.proxy.R.id.src_atop;
		public static final int action_text= com.obratix.android.proxy.R.id.action_text;
		public static final int action_container= com.obratix.android.proxy.R.id.action_container;
		public static final int action_context_bar= com.obratix.android.proxy.R.id.action_context_bar;
		public static final int up= com.obratix.android.proxy.R.id.up;
		public static final int action_menu_presenter= com.obratix.android.proxy.R.id.action_menu_presenter;
		public static final int action_divider= com.obratix.android.proxy.R.id.action_divider;
		public static final int progress_circular= com.obratix.android.proxy.R.id.progress_circular;
		public static final int progress_horizontal= com.obratix.android.proxy.R.id.progress_horizontal;
		public static final int uniform= com.obratix.android.proxy.R.id.uniform;
		public static final int wrap_content= com.obratix.android.proxy.R.id.wrap_content;
		public static final int action_mode_bar_stub= com.obratix.android.proxy.R.id.action_mode_bar_stub;
		public static final int action_mode_bar= com.obratix.android.proxy.R.id.action_mode_bar;
		public static final int action_mode_close_button= com.obratix.android.proxy.R.id.action_mode_close_button;
		public static final int split_action_bar= com.obratix.android.proxy.R.id.split_action_bar;
		public static final int src_over= com.obratix.android.proxy.R.id.src_over;
		public static final int action_bar_root= com.obratix.android.proxy.R.id.action_bar_root;
		public static final int tag_transition_group= com.obratix.android.proxy.R.id.tag_transition_group;
		public static final int tag_unhandled_key_event_manager= com.obratix.android.proxy.R.id.tag_unhandled_key_event_manager;
		public static final int tag_unhandled_key_listeners= com.obratix.android.proxy.R.id.tag_unhandled_key_listeners;
		public static final int add= com.obratix.android.proxy.R.id.add;
		public static final int listMode= com.obratix.android.proxy.R.id.listMode;
		
		public static final int ll_gsc_web_load_error = com.obratix.android.proxy.R.id.ll_gsc_web_load_error;
		public static final int iv_gsc_close = com.obratix.android.proxy.R.id.iv_gsc_close;
		public static final int rl_gsc_web_container_top = com.obratix.android.proxy.R.id.rl_gsc_web_container_top;
		public static final int iv_gsc_back = com.obratix.android.proxy.R.id.iv_gsc_back;
		public static final int iv_gsc_refresh = com.obratix.android.proxy.R.id.iv_gsc_refresh;
		public static final int iv_web_container_loading = com.obratix.android.proxy.R.id.iv_web_container_loading;
		public static final int rl_gsc_web_container = com.obratix.android.proxy.R.id.rl_gsc_web_container;
		public static final int gsc_activity_web_container_parent = com.obratix.android.proxy.R.id.gsc_activity_web_container_parent;
		public static final int gsc_activity_web_container_layout = com.obratix.android.proxy.R.id.gsc_activity_web_container_layout;
		public static final int gsc_announcement_web = com.obratix.android.proxy.R.id.gsc_announcement_web;
		
	} 

}
