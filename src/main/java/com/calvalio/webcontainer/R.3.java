package com.calvalio.webcontainer;

/**
 * Resource ids forwarded from {@code com.obratix.android.proxy.R}.
 */
public final class R {

    public static final class string {
        public static final int abc_action_bar_home_description = com.obratix.android.proxy.R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = com.obratix.android.proxy.R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = com.obratix.android.proxy.R
                .string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = com.obratix.android.proxy.R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = com.obratix.android.proxy.R
                .string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = com.obratix.android.proxy.R
                .string.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = com.obratix.android.proxy.R.string.abc_capital_off;
        public static final int abc_capital_on = com.obratix.android.proxy.R.string.abc_capital_on;
        public static final int abc_font_family_body_1_material = com.obratix.android.proxy.R.string.abc_font_family_body_1_material;
        public static final int abc_font_family_body_2_material = com.obratix.android.proxy.R
                .string.abc_font_family_body_2_material;
        public static final int abc_font_family_button_material = com.obratix.android.proxy.R
                .string.abc_font_family_button_material;
        public static final int abc_font_family_caption_material = com.obratix.android.proxy.R.string.abc_font_family_caption_material;
        public static final int abc_font_family_display_1_material = com.obratix.android.proxy.R.string.abc_font_family_display_1_material;
        public static final int abc_font_family_display_2_material = com.obratix.android.proxy.R.string.abc_font_family_display_2_material;
        public static final int abc_font_family_display_3_material = com.obratix.android.proxy.R.string.abc_font_family_display_3_material;
        public static final int abc_font_family_display_4_material = com.obratix.android.proxy.R.string.abc_font_family_display_4_material;
        public static final int abc_font_family_headline_material = com.obratix.android.proxy.R
                .string.abc_font_family_headline_material;
        public static final int abc_font_family_menu_material = com.obratix.android.proxy.R.string.abc_font_family_menu_material;
        public static final int abc_font_family_subhead_material = com.obratix.android.proxy.R
                .string.abc_font_family_subhead_material;
        public static final int abc_font_family_title_material = com.obratix.android.proxy.R.string.abc_font_family_title_material;
        public static final int abc_menu_alt_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_alt_shortcut_label;
        public static final int abc_menu_ctrl_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_ctrl_shortcut_label;
        public static final int abc_menu_delete_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_delete_shortcut_label;
        public static final int abc_menu_enter_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_enter_shortcut_label;
        public static final int abc_menu_function_shortcut_label = com.obratix.android.proxy.R
                .string.abc_menu_function_shortcut_label;
        public static final int abc_menu_meta_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_meta_shortcut_label;
        public static final int abc_menu_shift_shortcut_label = com.obratix.android.proxy.R
                .string.abc_menu_shift_shortcut_label;
        public static final int abc_menu_space_shortcut_label = com.obratix.android.proxy.R
                .string.abc_menu_space_shortcut_label;
        public static final int abc_menu_sym_shortcut_label = com.obratix.android.proxy.R.string.abc_menu_sym_shortcut_label;
        public static final int abc_prepend_shortcut_label = com.obratix.android.proxy.R.string.abc_prepend_shortcut_label;
        public static final int abc_search_hint = com.obratix.android.proxy.R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = com.obratix.android.proxy.R
                .string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = com.obratix.android.proxy.R
                .string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = com.obratix.android.proxy.R
                .string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = com.obratix.android.proxy.R
                .string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = com.obratix.android.proxy.R
                .string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = com.obratix.android.proxy.R
                .string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = com.obratix.android.proxy.R
                .string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = com.obratix.android.proxy.R
                .string.abc_toolbar_collapse_description;
        public static final int search_menu_title = com.obratix.android.proxy.R.string.search_menu_title;
        public static final int status_bar_notification_info_overflow = com.obratix.android.proxy.R
                .string.status_bar_notification_info_overflow;
    }

    public static final class style {
        public static final int ThemeOverlay_AppCompat = com.obratix.android.proxy.R.style.ThemeOverlay_AppCompat;
        public static final int ThemeOverlay_AppCompat_ActionBar = com.obratix.android.proxy.R
                .style.ThemeOverlay_AppCompat_ActionBar;
        public static final int ThemeOverlay_AppCompat_Dark = com.obratix.android.proxy.R.style.ThemeOverlay_AppCompat_Dark;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = com.obratix.android.proxy.R
                .style.ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int ThemeOverlay_AppCompat_Dialog = com.obratix.android.proxy.R.style.ThemeOverlay_AppCompat_Dialog;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = com.obratix.android.proxy.R
                .style.ThemeOverlay_AppCompat_Dialog_Alert;
        public static final int ThemeOverlay_AppCompat_Light = com.obratix.android.proxy.R.style.ThemeOverlay_AppCompat_Light;
        public static final int Theme_AppCompat = com.obratix.android.proxy.R.style.Theme_AppCompat;
        public static final int Theme_AppCompat_CompactMenu = com.obratix.android.proxy.R.style.Theme_AppCompat_CompactMenu;
        public static final int Theme_AppCompat_DayNight = com.obratix.android.proxy.R.style.Theme_AppCompat_DayNight;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = com.obratix.android.proxy.R
                .style.Theme_AppCompat_DayNight_DarkActionBar;
        public static final int Theme_AppCompat_DayNight_Dialog = com.obratix.android.proxy.R.style.Theme_AppCompat_DayNight_Dialog;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = com.obratix.android.proxy.R
                .style.Theme_AppCompat_DayNight_DialogWhenLarge;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = com.obratix.android.proxy.R
                .style.Theme_AppCompat_DayNight_Dialog_Alert;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = com.obratix.android.proxy.R
                .style.Theme_AppCompat_DayNight_Dialog_MinWidth;
        public static final int Theme_AppCompat_DayNight_NoActionBar = com.obratix.android.proxy.R
                .style.Theme_AppCompat_DayNight_NoActionBar;
        public static final int Theme_AppCompat_Dialog = com.obratix.android.proxy.R.style.Theme_AppCompat_Dialog;
        public static final int Theme_AppCompat_DialogWhenLarge = com.obratix.android.proxy.R
                .style.Theme_AppCompat_DialogWhenLarge;
        public static final int Theme_AppCompat_Dialog_Alert = com.obratix.android.proxy.R.style.Theme_AppCompat_Dialog_Alert;
        public static final int Theme_AppCompat_Dialog_MinWidth = com.obratix.android.proxy.R
                .style.Theme_AppCompat_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light = com.obratix.android.proxy.R.style.Theme_AppCompat_Light;
        public static final int Theme_AppCompat_Light_DarkActionBar = com.obratix.android.proxy.R
                .style.Theme_AppCompat_Light_DarkActionBar;
        public static final int Theme_AppCompat_Light_Dialog = com.obratix.android.proxy.R.style.Theme_AppCompat_Light_Dialog;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = com.obratix.android.proxy.R
                .style.Theme_AppCompat_Light_DialogWhenLarge;
        public static final int Theme_AppCompat_Light_Dialog_Alert = com.obratix.android.proxy.R
                .style.Theme_AppCompat_Light_Dialog_Alert;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = com.obratix.android.proxy.R
                .style.Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int Theme_AppCompat_Light_NoActionBar = com.obratix.android.proxy.R
                .style.Theme_AppCompat_Light_NoActionBar;
        public static final int Theme_AppCompat_NoActionBar = com.obratix.android.proxy.R.style.Theme_AppCompat_NoActionBar;
        public static final int Widget_AppCompat_ActionBar = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionBar;
        public static final int Widget_AppCompat_ActionBar_Solid = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionBar_Solid;
        public static final int Widget_AppCompat_ActionBar_TabBar = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionBar_TabBar;
        public static final int Widget_AppCompat_ActionBar_TabText = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionBar_TabText;
        public static final int Widget_AppCompat_ActionBar_TabView = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionBar_TabView;
        public static final int Widget_AppCompat_ActionButton = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionButton;
        public static final int Widget_AppCompat_ActionButton_CloseMode = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ActionButton_CloseMode;
        public static final int Widget_AppCompat_ActionButton_Overflow = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ActionButton_Overflow;
        public static final int Widget_AppCompat_ActionMode = com.obratix.android.proxy.R.style.Widget_AppCompat_ActionMode;
        public static final int Widget_AppCompat_ActivityChooserView = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ActivityChooserView;
        public static final int Widget_AppCompat_AutoCompleteTextView = com.obratix.android.proxy.R
                .style.Widget_AppCompat_AutoCompleteTextView;
        public static final int Widget_AppCompat_Button = com.obratix.android.proxy.R.style.Widget_AppCompat_Button;
        public static final int Widget_AppCompat_ButtonBar = com.obratix.android.proxy.R.style.Widget_AppCompat_ButtonBar;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_Borderless = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Button_Borderless;
        public static final int Widget_AppCompat_Button_Borderless_Colored = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Button_Borderless_Colored;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int Widget_AppCompat_Button_Colored = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Button_Colored;
        public static final int Widget_AppCompat_Button_Small = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Button_Small;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = com.obratix.android.proxy.R
                .style.Widget_AppCompat_CompoundButton_CheckBox;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = com.obratix.android.proxy.R
                .style.Widget_AppCompat_CompoundButton_RadioButton;
        public static final int Widget_AppCompat_CompoundButton_Switch = com.obratix.android.proxy.R
                .style.Widget_AppCompat_CompoundButton_Switch;
        public static final int Widget_AppCompat_DrawerArrowToggle = com.obratix.android.proxy.R
                .style.Widget_AppCompat_DrawerArrowToggle;
        public static final int Widget_AppCompat_DropDownItem_Spinner = com.obratix.android.proxy.R
                .style.Widget_AppCompat_DropDownItem_Spinner;
        public static final int Widget_AppCompat_EditText = com.obratix.android.proxy.R.style.Widget_AppCompat_EditText;
        public static final int Widget_AppCompat_ImageButton = com.obratix.android.proxy.R.style.Widget_AppCompat_ImageButton;
        public static final int Widget_AppCompat_Light_ActionBar = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_Solid;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_TabText;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_TabView;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
        public static final int Widget_AppCompat_Light_ActionButton = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionButton;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionButton_CloseMode;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionButton_Overflow;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActionMode_Inverse;
        public static final int Widget_AppCompat_Light_ActivityChooserView = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ActivityChooserView;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_AutoCompleteTextView;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_DropDownItem_Spinner;
        public static final int Widget_AppCompat_Light_ListPopupWindow = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ListPopupWindow;
        public static final int Widget_AppCompat_Light_ListView_DropDown = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_ListView_DropDown;
        public static final int Widget_AppCompat_Light_PopupMenu = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_PopupMenu;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int Widget_AppCompat_Light_SearchView = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_SearchView;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_ListMenuView = com.obratix.android.proxy.R.style.Widget_AppCompat_ListMenuView;
        public static final int Widget_AppCompat_ListPopupWindow = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ListPopupWindow;
        public static final int Widget_AppCompat_ListView = com.obratix.android.proxy.R.style.Widget_AppCompat_ListView;
        public static final int Widget_AppCompat_ListView_DropDown = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ListView_DropDown;
        public static final int Widget_AppCompat_ListView_Menu = com.obratix.android.proxy.R.style.Widget_AppCompat_ListView_Menu;
        public static final int Widget_AppCompat_PopupMenu = com.obratix.android.proxy.R.style.Widget_AppCompat_PopupMenu;
        public static final int Widget_AppCompat_PopupMenu_Overflow = com.obratix.android.proxy.R
                .style.Widget_AppCompat_PopupMenu_Overflow;
        public static final int Widget_AppCompat_PopupWindow = com.obratix.android.proxy.R.style.Widget_AppCompat_PopupWindow;
        public static final int Widget_AppCompat_ProgressBar = com.obratix.android.proxy.R.style.Widget_AppCompat_ProgressBar;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = com.obratix.android.proxy.R
                .style.Widget_AppCompat_ProgressBar_Horizontal;
        public static final int Widget_AppCompat_RatingBar = com.obratix.android.proxy.R.style.Widget_AppCompat_RatingBar;
        public static final int Widget_AppCompat_RatingBar_Indicator = com.obratix.android.proxy.R
                .style.Widget_AppCompat_RatingBar_Indicator;
        public static final int Widget_AppCompat_RatingBar_Small = com.obratix.android.proxy.R
                .style.Widget_AppCompat_RatingBar_Small;
        public static final int Widget_AppCompat_SearchView = com.obratix.android.proxy.R.style.Widget_AppCompat_SearchView;
        public static final int Widget_AppCompat_SearchView_ActionBar = com.obratix.android.proxy.R
                .style.Widget_AppCompat_SearchView_ActionBar;
        public static final int Widget_AppCompat_SeekBar = com.obratix.android.proxy.R.style.Widget_AppCompat_SeekBar;
        public static final int Widget_AppCompat_SeekBar_Discrete = com.obratix.android.proxy.R
                .style.Widget_AppCompat_SeekBar_Discrete;
        public static final int Widget_AppCompat_Spinner = com.obratix.android.proxy.R.style.Widget_AppCompat_Spinner;
        public static final int Widget_AppCompat_Spinner_DropDown = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Spinner_DropDown;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static final int Widget_AppCompat_Spinner_Underlined = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Spinner_Underlined;
        public static final int Widget_AppCompat_TextView_SpinnerItem = com.obratix.android.proxy.R
                .style.Widget_AppCompat_TextView_SpinnerItem;
        public static final int Widget_AppCompat_Toolbar = com.obratix.android.proxy.R.style.Widget_AppCompat_Toolbar;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = com.obratix.android.proxy.R
                .style.Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int Widget_Compat_NotificationActionContainer = com.obratix.android.proxy.R
                .style.Widget_Compat_NotificationActionContainer;
        public static final int Widget_Compat_NotificationActionText = com.obratix.android.proxy.R
                .style.Widget_Compat_NotificationActionText;
        public static final int Widget_Support_CoordinatorLayout = com.obratix.android.proxy.R
                .style.Widget_Support_CoordinatorLayout;
    }
}
