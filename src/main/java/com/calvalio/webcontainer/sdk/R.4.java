package com.calvalio.webcontainer.sdk;

/**
 * Attribute and animation resource constants, each mirroring the value from the
 * obratix proxy resources.
 */
public final class R {
  public static final class anim {
    public static final int abc_fade_in = com.obratix.android.proxy.R.anim.abc_fade_in;

    public static final int abc_fade_out = com.obratix.android.proxy.R.anim.abc_fade_out;

    public static final int abc_grow_fade_in_from_bottom = com.obratix.android.proxy.R.anim.abc_grow_fade_in_from_bottom;

    public static final int abc_popup_enter = com.obratix.android.proxy.R.anim.abc_popup_enter;

    public static final int abc_popup_exit = com.obratix.android.proxy.R.anim.abc_popup_exit;

    public static final int abc_shrink_fade_out_from_bottom = com.obratix.android.proxy.R.anim.abc_shrink_fade_out_from_bottom;

    public static final int abc_slide_in_bottom = com.obratix.android.proxy.R.anim.abc_slide_in_bottom;

    public static final int abc_slide_in_top = com.obratix.android.proxy.R.anim.abc_slide_in_top;

    public static final int abc_slide_out_bottom = com.obratix.android.proxy.R.anim.abc_slide_out_bottom;

    public static final int abc_slide_out_top = com.obratix.android.proxy.R.anim.abc_slide_out_top;

    public static final int abc_tooltip_enter = com.obratix.android.proxy.R.anim.abc_tooltip_enter;

    public static final int abc_tooltip_exit = com.obratix.android.proxy.R.anim.abc_tooltip_exit;
  }

  public static final class attr {
    public static final int dividerHorizontal = com.obratix.android.proxy.R.attr.dividerHorizontal;

    public static final int dividerPadding = com.obratix.android.proxy.R.attr.dividerPadding;

    public static final int dividerVertical = com.obratix.android.proxy.R.attr.dividerVertical;

    public static final int drawableSize = com.obratix.android.proxy.R.attr.drawableSize;

    public static final int drawerArrowStyle = com.obratix.android.proxy.R.attr.drawerArrowStyle;

    public static final int dropDownListViewStyle = com.obratix.android.proxy.R.attr.dropDownListViewStyle;

    public static final int dropdownListPreferredItemHeight = com.obratix.android.proxy.R.attr.dropdownListPreferredItemHeight;

    public static final int editTextBackground = com.obratix.android.proxy.R.attr.editTextBackground;

    public static final int editTextColor = com.obratix.android.proxy.R.attr.editTextColor;

    public static final int editTextStyle = com.obratix.android.proxy.R.attr.editTextStyle;

    public static final int elevation = com.obratix.android.proxy.R.attr.elevation;

    public static final int expandActivityOverflowButtonDrawable = com.obratix.android.proxy.R.attr.expandActivityOverflowButtonDrawable;

    public static final int firstBaselineToTopHeight = com.obratix.android.proxy.R.attr.firstBaselineToTopHeight;

    public static final int font = com.obratix.android.proxy.R.attr.font;

    public static final int fontFamily = com.obratix.android.proxy.R.attr.fontFamily;

    public static final int fontProviderAuthority = com.obratix.android.proxy.R.attr.fontProviderAuthority;

    public static final int fontProviderCerts = com.obratix.android.proxy.R.attr.fontProviderCerts;

    public static final int fontProviderFetchStrategy = com.obratix.android.proxy.R.attr.fontProviderFetchStrategy;

    public static final int fontProviderFetchTimeout = com.obratix.android.proxy.R.attr.fontProviderFetchTimeout;

    public static final int fontProviderPackage = com.obratix.android.proxy.R.attr.fontProviderPackage;

    public static final int fontProviderQuery = com.obratix.android.proxy.R.attr.fontProviderQuery;

    public static final int fontStyle = com.obratix.android.proxy.R.attr.fontStyle;

    public static final int fontVariationSettings = com.obratix.android.proxy.R.attr.fontVariationSettings;

    public static final int fontWeight = com.obratix.android.proxy.R.attr.fontWeight;

    public static final int gapBetweenBars = com.obratix.android.proxy.R.attr.gapBetweenBars;

    public static final int goIcon = com.obratix.android.proxy.R.attr.goIcon;

    public static final int height = com.obratix.android.proxy.R.attr.height;

    public static final int hideOnContentScroll = com.obratix.android.proxy.R.attr.hideOnContentScroll;

    public static final int homeAsUpIndicator = com.obratix.android.proxy.R.attr.homeAsUpIndicator;

    public static final int homeLayout = com.obratix.android.proxy.R.attr.homeLayout;

    public static final int icon = com.obratix.android.proxy.R.attr.icon;

    public static final int iconTint = com.obratix.android.proxy.R.attr.iconTint;

    public static final int iconTintMode = com.obratix.android.proxy.R.attr.iconTintMode;

    public static final int iconifiedByDefault = com.obratix.android.proxy.R.attr.iconifiedByDefault;

    public static final int imageButtonStyle = com.obratix.android.proxy.R.attr.imageButtonStyle;

    public static final int indeterminateProgressStyle = com.obratix.android.proxy.R.attr.indeterminateProgressStyle;

    public static final int initialActivityCount = com.obratix.android.proxy.R.attr.initialActivityCount;

    public static final int isLightTheme = com.obratix.android.proxy.R.attr.isLightTheme;

    public static final int itemPadding = com.obratix.android.proxy.R.attr.itemPadding;

    public static final int keylines = com.obratix.android.proxy.R.attr.keylines;

    public static final int lastBaselineToBottomHeight = com.obratix.android.proxy.R.attr.lastBaselineToBottomHeight;

    public static final int layout = com.obratix.android.proxy.R.attr.layout;

    public static final int layout_anchor = com.obratix.android.proxy.R.attr.layout_anchor;

    public static final int layout_anchorGravity = com.obratix.android.proxy.R.attr.layout_anchorGravity;

    public static final int layout_behavior = com.obratix.android.proxy.R.attr.layout_behavior;

    public static final int layout_dodgeInsetEdges = com.obratix.android.proxy.R.attr.layout_dodgeInsetEdges;

    public static final int layout_insetEdge = com.obratix.android.proxy.R.attr.layout_insetEdge;

    public static final int layout_keyline = com.obratix.android.proxy.R.attr.layout_keyline;

    public static final int lineHeight = com.obratix.android.proxy.R.attr.lineHeight;

    public static final int listChoiceBackgroundIndicator = com.obratix.android.proxy.R.attr.listChoiceBackgroundIndicator;

    public static final int listDividerAlertDialog = com.obratix.android.proxy.R.attr.listDividerAlertDialog;

    public static final int listItemLayout = com.obratix.android.proxy.R.attr.listItemLayout;

    public static final int listLayout = com.obratix.android.proxy.R.attr.listLayout;

    public static final int listMenuViewStyle = com.obratix.android.proxy.R.attr.listMenuViewStyle;

    public static final int listPopupWindowStyle = com.obratix.android.proxy.R.attr.listPopupWindowStyle;

    public static final int listPreferredItemHeight = com.obratix.android.proxy.R.attr.listPreferredItemHeight;

    public static final int listPreferredItemHeightLarge = com.obratix.android.proxy.R.attr.listPreferredItemHeightLarge;

    public static final int listPreferredItemHeightSmall = com.obratix.android.proxy.R.attr.listPreferredItemHeightSmall;

    public static final int listPreferredItemPaddingLeft = com.obratix.android.proxy.R.attr.listPreferredItemPaddingLeft;

    public static final int listPreferredItemPaddingRight = com.obratix.android.proxy.R.attr.listPreferredItemPaddingRight;

    public static final int logo = com.obratix.android.proxy.R.attr.logo;

    public static final int logoDescription = com.obratix.android.proxy.R.attr.logoDescription;

    public static final int maxButtonHeight = com.obratix.android.proxy.R.attr.maxButtonHeight;

    public static final int measureWithLargestChild = com.obratix.android.proxy.R.attr.measureWithLargestChild;

    public static final int multiChoiceItemLayout = com.obratix.android.proxy.R.attr.multiChoiceItemLayout;

    public static final int navigationContentDescription = com.obratix.android.proxy.R.attr.navigationContentDescription;

    public static final int navigationIcon = com.obratix.android.proxy.R.attr.navigationIcon;

    public static final int navigationMode = com.obratix.android.proxy.R.attr.navigationMode;

    public static final int numericModifiers = com.obratix.android.proxy.R.attr.numericModifiers;

    public static final int overlapAnchor = com.obratix.android.proxy.R.attr.overlapAnchor;

    public static final int paddingBottomNoButtons = com.obratix.android.proxy.R.attr.paddingBottomNoButtons;

    public static final int paddingEnd = com.obratix.android.proxy.R.attr.paddingEnd;

    public static final int paddingStart = com.obratix.android.proxy.R.attr.paddingStart;

    public static final int paddingTopNoTitle = com.obratix.android.proxy.R.attr.paddingTopNoTitle;

    public static final int panelBackground = com.obratix.android.proxy.R.attr.panelBackground;

    public static final int panelMenuListTheme = com.obratix.android.proxy.R.attr.panelMenuListTheme;

    public static final int panelMenuListWidth = com.obratix.android.proxy.R.attr.panelMenuListWidth;

    public static final int popupMenuStyle = com.obratix.android.proxy.R.attr.popupMenuStyle;

    public static final int popupTheme = com.obratix.android.proxy.R.attr.popupTheme;

    public static final int popupWindowStyle = com.obratix.android.proxy.R.attr.popupWindowStyle;

    public static final int preserveIconSpacing = com.obratix.android.proxy.R.attr.preserveIconSpacing;

    public static final int progressBarPadding = com.obratix.android.proxy.R.attr.progressBarPadding;

    public static final int progressBarStyle = com.obratix.android.proxy.R.attr.progressBarStyle;

    public static final int queryBackground = com.obratix.android.proxy.R.attr.queryBackground;

    public static final int queryHint = com.obratix.android.proxy.R.attr.queryHint;

    public static final int radioButtonStyle = com.obratix.android.proxy.R.attr.radioButtonStyle;

    public static final int ratingBarStyle = com.obratix.android.proxy.R.attr.ratingBarStyle;

    public static final int ratingBarStyleIndicator = com.obratix.android.proxy.R.attr.ratingBarStyleIndicator;

    public static final int ratingBarStyleSmall = com.obratix.android.proxy.R.attr.ratingBarStyleSmall;

    public static final int searchHintIcon = com.obratix.android.proxy.R.attr.searchHintIcon;

    public static final int searchIcon = com.obratix.android.proxy.R.attr.searchIcon;

    public static final int searchViewStyle = com.obratix.android.proxy.R.attr.searchViewStyle;

    public static final int seekBarStyle = com.obratix.android.proxy.R.attr.seekBarStyle;

    public static final int selectableItemBackground = com.obratix.android.proxy.R.attr.selectableItemBackground;

    public static final int selectableItemBackgroundBorderless = com.obratix.android.proxy.R.attr.selectableItemBackgroundBorderless;

    public static final int showAsAction = com.obratix.android.proxy.R.attr.showAsAction;

    public static final int showDividers = com.obratix.android.proxy.R.attr.showDividers;

    public static final int showText = com.obratix.android.proxy.R.attr.showText;

    public static final int showTitle = com.obratix.android.proxy.R.attr.showTitle;

    public static final int singleChoiceItemLayout = com.obratix.android.proxy.R.attr.singleChoiceItemLayout;

    public static final int spinBars = com.obratix.android.proxy.R.attr.spinBars;

    public static final int spinnerDropDownItemStyle = com.obratix.android.proxy.R.attr.spinnerDropDownItemStyle;

    public static final int spinnerStyle = com.obratix.android.proxy.R.attr.spinnerStyle;

    public static final int splitTrack = com.obratix.android.proxy.R.attr.splitTrack;

    public static final int srcCompat = com.obratix.android.proxy.R.attr.srcCompat;

    public static final int state_above_anchor = com.obratix.android.proxy.R.attr.state_above_anchor;

    public static final int statusBarBackground = com.obratix.android.proxy.R.attr.statusBarBackground;

    public static final int subMenuArrow = com.obratix.android.proxy.R.attr.subMenuArrow;

    public static final int submitBackground = com.obratix.android.proxy.R.attr.submitBackground;

    public static final int subtitle = com.obratix.android.proxy.R.attr.subtitle;

    public static final int subtitleTextAppearance = com.obratix.android.proxy.R.attr.subtitleTextAppearance;

    public static final int subtitleTextColor = com.obratix.android.proxy.R.attr.subtitleTextColor;

    public static final int subtitleTextStyle = com.obratix.android.proxy.R.attr.subtitleTextStyle;

    public static final int suggestionRowLayout = com.obratix.android.proxy.R.attr.suggestionRowLayout;

    public static final int switchMinWidth = com.obratix.android.proxy.R.attr.switchMinWidth;

    public static final int switchPadding = com.obratix.android.proxy.R.attr.switchPadding;

    public static final int switchStyle = com.obratix.android.proxy.R.attr.switchStyle;

    public static final int switchTextAppearance = com.obratix.android.proxy.R.attr.switchTextAppearance;

    public static final int textAllCaps = com.obratix.android.proxy.R.attr.textAllCaps;

    public static final int textAppearanceLargePopupMenu = com.obratix.android.proxy.R.attr.textAppearanceLargePopupMenu;

    public static final int textAppearanceListItem = com.obratix.android.proxy.R.attr.textAppearanceListItem;

    public static final int textAppearanceListItemSecondary = com.obratix.android.proxy.R.attr.textAppearanceListItemSecondary;

    public static final int textAppearanceListItemSmall = com.obratix.android.proxy.R.attr.textAppearanceListItemSmall;

    public static final int textAppearancePopupMenuHeader = com.obratix.android.proxy.R.attr.textAppearancePopupMenuHeader;

    public static final int textAppearanceSearchResultSubtitle = com.obratix.android.proxy.R.attr.textAppearanceSearchResultSubtitle;

    public static final int textAppearanceSearchResultTitle = com.obratix.android.proxy.R.attr.textAppearanceSearchResultTitle;

    public static final int textAppearanceSmallPopupMenu = com.obratix.android.proxy.R.attr.textAppearanceSmallPopupMenu;

    public static final int textColorAlertDialogListItem = com.obratix.android.proxy.R.attr.textColorAlertDialogListItem;

    public static final int textColorSearchUrl = com.obratix.android.proxy.R.attr.textColorSearchUrl;

    public static final int theme = com.obratix.android.proxy.R.attr.theme;

    public static final int thickness = com.obratix.android.proxy.R.attr.thickness;

    public static final int thumbTextPadding = com.obratix.android.proxy.R.attr.thumbTextPadding;

    public static final int thumbTint = com.obratix.android.proxy.R.attr.thumbTint;

    public static final int thumbTintMode = com.obratix.android.proxy.R.attr.thumbTintMode;

    public static final int tickMark = com.obratix.android.proxy.R.attr.tickMark;

    public static final int tickMarkTint = com.obratix.android.proxy.R.attr.tickMarkTint;

    public static final int tickMarkTintMode = com.obratix.android.proxy.R.attr.tickMarkTintMode;

    public static final int tint = com.obratix.android.proxy.R.attr.tint;

    public static final int tintMode = com.obratix.android.proxy.R.attr.tintMode;

    public static final int title = com.obratix.android.proxy.R.attr.title;

    public static final int titleMargin = com.obratix.android.proxy.R.attr.titleMargin;

    public static final int titleMarginBottom = com.obratix.android.proxy.R.attr.titleMarginBottom;

    public static final int titleMarginEnd = com.obratix.android.proxy.R.attr.titleMarginEnd;

    public static final int titleMarginStart = com.obratix.android.proxy.R.attr.titleMarginStart;

    public static final int titleMarginTop = com.obratix.android.proxy.R.attr.titleMarginTop;

    public static final int titleMargins = com.obratix.android.proxy.R.attr.titleMargins;

    public static final int titleTextAppearance = com.obratix.android.proxy.R.attr.titleTextAppearance;

    public static final int titleTextColor = com.obratix.android.proxy.R.attr.titleTextColor;

    public static final int titleTextStyle = com.obratix.android.proxy.R.attr.titleTextStyle;

    public static final int toolbarNavigationButtonStyle = com.obratix.android.proxy.R.attr.toolbarNavigationButtonStyle;

    public static final int toolbarStyle = com.obratix.android.proxy.R.attr.toolbarStyle;

    public static final int tooltipForegroundColor = com.obratix.android.proxy.R.attr.tooltipForegroundColor;

    public static final int tooltipFrameBackground = com.obratix.android.proxy.R.attr.tooltipFrameBackground;

    public static final int tooltipText = com.obratix.android.proxy.R.attr.tooltipText;

    public static final int track = com.obratix.android.proxy.R.attr.track;

    public static final int trackTint = com.obratix.android.proxy.R.attr.trackTint;

    public static final int trackTintMode = com.obratix.android.proxy.R.attr.trackTintMode;

    public static final int ttcIndex = com.obratix.android.proxy.R.attr.ttcIndex;

    public static final int viewInflaterClass = com.obratix.android.proxy.R.attr.viewInflaterClass;

    public static final int voiceIcon = com.obratix.android.proxy.R.attr.voiceIcon;

    public static final int windowActionBar = com.obratix.android.proxy.R.attr.windowActionBar;

    public static final int windowActionBarOverlay = com.obratix.android.proxy.R.attr.windowActionBarOverlay;

    public static final int windowActionModeOverlay = com.obratix.android.proxy.R.attr.windowActionModeOverlay;

    public static final int windowFixedHeightMajor = com.obratix.android.proxy.R.attr.windowFixedHeightMajor;

    public static final int windowFixedHeightMinor = com.obratix.android.proxy.R.attr.windowFixedHeightMinor;

    public static final int windowFixedWidthMajor = com.obratix.android.proxy.R.attr.windowFixedWidthMajor;

    public static final int windowFixedWidthMinor = com.obratix.android.proxy.R.attr.windowFixedWidthMinor;

    public static final int windowMinWidthMajor = com.obratix.android.proxy.R.attr.windowMinWidthMajor;

    public static final int windowMinWidthMinor = com.obratix.android.proxy.R.attr.windowMinWidthMinor;

    public static final int windowNoTitle = com.obratix.android.proxy.R.attr.windowNoTitle;
  }
}
