package com.facebook.ads;

public final class R {
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = new int[]{
                2130968610,
                2130968611,
                2130968612
        };
        public static final int[] FontFamily = new int[]{
                2130968811,
                2130968812,
                2130968813,
                2130968814,
                2130968815,
                2130968816
        };
        public static final int[] FontFamilyFont = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968809,
                2130968817,
                2130968818,
                2130968819,
                2130969117
        };
        public static final int[] LoadingImageView = new int[]{
                2130968702,
                2130968846,
                2130968847
        };
        public static final int[] RecyclerView = new int[]{
                16842948,
                16842993,
                2130968802,
                2130968803,
                2130968804,
                2130968805,
                2130968806,
                2130968869,
                2130968985,
                2130969007,
                2130969013
        };
        public static final int[] SignInButton = new int[]{
                2130968665,
                2130968725,
                2130968987
        };

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820845;
        public static final int TextAppearance_Compat_Notification_Info = 2131820846;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820847;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820848;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820849;
        public static final int TextAppearance_Compat_Notification_Media = 2131820850;
        public static final int TextAppearance_Compat_Notification_Time = 2131820851;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820852;
        public static final int TextAppearance_Compat_Notification_Title = 2131820853;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820854;
        public static final int Theme_IAPTheme = 2131820909;
        public static final int Widget_Compat_NotificationActionContainer = 2131821026;
        public static final int Widget_Compat_NotificationActionText = 2131821027;

        private style() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131755126;
        public static final int common_google_play_services_enable_text = 2131755127;
        public static final int common_google_play_services_enable_title = 2131755128;
        public static final int common_google_play_services_install_button = 2131755129;
        public static final int common_google_play_services_install_text = 2131755130;
        public static final int common_google_play_services_install_title = 2131755131;
        public static final int common_google_play_services_notification_ticker = 2131755133;
        public static final int common_google_play_services_unknown_issue = 2131755134;
        public static final int common_google_play_services_unsupported_text = 2131755135;
        public static final int common_google_play_services_update_button = 2131755136;
        public static final int common_google_play_services_update_text = 2131755137;
        public static final int common_google_play_services_update_title = 2131755138;
        public static final int common_google_play_services_updating_text = 2131755139;
        public static final int common_google_play_services_wear_update_text = 2131755140;
        public static final int common_open_on_phone = 2131755141;
        public static final int common_signin_button_text = 2131755142;
        public static final int common_signin_button_text_long = 2131755143;
        public static final int status_bar_notification_info_overflow = 2131755234;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492953;
        public static final int notification_action_tombstone = 2131492954;
        public static final int notification_media_action = 2131492955;
        public static final int notification_media_cancel_action = 2131492956;
        public static final int notification_template_big_media = 2131492957;
        public static final int notification_template_big_media_custom = 2131492958;
        public static final int notification_template_big_media_narrow = 2131492959;
        public static final int notification_template_big_media_narrow_custom = 2131492960;
        public static final int notification_template_custom_big = 2131492961;
        public static final int notification_template_icon_group = 2131492962;
        public static final int notification_template_lines_media = 2131492963;
        public static final int notification_template_media = 2131492964;
        public static final int notification_template_media_custom = 2131492965;
        public static final int notification_template_part_chronometer = 2131492966;
        public static final int notification_template_part_time = 2131492967;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;
        public static final int adjust_height = 2131296333;
        public static final int adjust_width = 2131296334;
        public static final int async = 2131296347;
        public static final int auto = 2131296348;
        public static final int blocking = 2131296352;
        public static final int button = 2131296371;
        public static final int cancel_action = 2131296373;
        public static final int center = 2131296375;
        public static final int chronometer = 2131296380;
        public static final int dark = 2131296408;
        public static final int end_padder = 2131296424;
        public static final int forever = 2131296435;
        public static final int icon = 2131296446;
        public static final int icon_group = 2131296447;
        public static final int icon_only = 2131296448;
        public static final int info = 2131296555;
        public static final int italic = 2131296558;
        public static final int item_touch_helper_previous_elevation = 2131296559;
        public static final int light = 2131296567;
        public static final int line1 = 2131296568;
        public static final int line3 = 2131296569;
        public static final int media_actions = 2131296593;
        public static final int none = 2131296619;
        public static final int normal = 2131296620;
        public static final int notification_background = 2131296621;
        public static final int notification_main_column = 2131296622;
        public static final int notification_main_column_container = 2131296623;
        public static final int radio = 2131296646;
        public static final int right_icon = 2131296648;
        public static final int right_side = 2131296649;
        public static final int standard = 2131296712;
        public static final int status_bar_latest_event_content = 2131296714;
        public static final int text = 2131296722;
        public static final int text2 = 2131296723;
        public static final int time = 2131296731;
        public static final int title = 2131296732;
        public static final int toolbar = 2131296735;
        public static final int wide = 2131296772;
        public static final int wrap_content = 2131296775;

        private id() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230963;
        public static final int common_google_signin_btn_icon_dark = 2131230964;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230965;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230966;
        public static final int common_google_signin_btn_icon_light = 2131230969;
        public static final int common_google_signin_btn_icon_light_focused = 2131230970;
        public static final int common_google_signin_btn_icon_light_normal = 2131230971;
        public static final int common_google_signin_btn_text_dark = 2131230973;
        public static final int common_google_signin_btn_text_dark_focused = 2131230974;
        public static final int common_google_signin_btn_text_dark_normal = 2131230975;
        public static final int common_google_signin_btn_text_light = 2131230978;
        public static final int common_google_signin_btn_text_light_focused = 2131230979;
        public static final int common_google_signin_btn_text_light_normal = 2131230980;
        public static final int notification_action_background = 2131231010;
        public static final int notification_bg = 2131231011;
        public static final int notification_bg_low = 2131231012;
        public static final int notification_bg_low_normal = 2131231013;
        public static final int notification_bg_low_pressed = 2131231014;
        public static final int notification_bg_normal = 2131231015;
        public static final int notification_bg_normal_pressed = 2131231016;
        public static final int notification_icon_background = 2131231017;
        public static final int notification_template_icon_bg = 2131231018;
        public static final int notification_template_icon_low_bg = 2131231019;
        public static final int notification_tile_bg = 2131231020;
        public static final int notify_panel_notification_icon_bg = 2131231021;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int fastscroll_default_thickness = 2131165333;
        public static final int fastscroll_margin = 2131165334;
        public static final int fastscroll_minimum_range = 2131165335;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165343;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165344;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165345;
        public static final int notification_action_icon_size = 2131165394;
        public static final int notification_action_text_size = 2131165395;
        public static final int notification_big_circle_margin = 2131165396;
        public static final int notification_content_margin_start = 2131165397;
        public static final int notification_large_icon_height = 2131165398;
        public static final int notification_large_icon_width = 2131165399;
        public static final int notification_main_column_padding_top = 2131165400;
        public static final int notification_media_narrow_margin = 2131165401;
        public static final int notification_right_icon_size = 2131165402;
        public static final int notification_right_side_padding_top = 2131165403;
        public static final int notification_small_icon_background_padding = 2131165404;
        public static final int notification_small_icon_size_as_large = 2131165405;
        public static final int notification_subtext_size = 2131165406;
        public static final int notification_top_pad = 2131165407;
        public static final int notification_top_pad_large_text = 2131165408;

        private dimen() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099728;
        public static final int common_google_signin_btn_text_dark_default = 2131099729;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099730;
        public static final int common_google_signin_btn_text_dark_focused = 2131099731;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099732;
        public static final int common_google_signin_btn_text_light = 2131099733;
        public static final int common_google_signin_btn_text_light_default = 2131099734;
        public static final int common_google_signin_btn_text_light_disabled = 2131099735;
        public static final int common_google_signin_btn_text_light_focused = 2131099736;
        public static final int common_google_signin_btn_text_light_pressed = 2131099737;
        public static final int notification_action_color_filter = 2131099803;
        public static final int notification_icon_bg_color = 2131099804;
        public static final int notification_material_background_media_default_color = 2131099805;
        public static final int primary_text_default_material_dark = 2131099812;
        public static final int ripple_material_light = 2131099819;
        public static final int secondary_text_default_material_dark = 2131099820;
        public static final int secondary_text_default_material_light = 2131099821;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int adSize = 2130968610;
        public static final int adSizes = 2130968611;
        public static final int adUnitId = 2130968612;
        public static final int buttonSize = 2130968665;
        public static final int circleCrop = 2130968702;
        public static final int colorScheme = 2130968725;
        public static final int fastScrollEnabled = 2130968802;
        public static final int fastScrollHorizontalThumbDrawable = 2130968803;
        public static final int fastScrollHorizontalTrackDrawable = 2130968804;
        public static final int fastScrollVerticalThumbDrawable = 2130968805;
        public static final int fastScrollVerticalTrackDrawable = 2130968806;
        public static final int font = 2130968809;
        public static final int fontProviderAuthority = 2130968811;
        public static final int fontProviderCerts = 2130968812;
        public static final int fontProviderFetchStrategy = 2130968813;
        public static final int fontProviderFetchTimeout = 2130968814;
        public static final int fontProviderPackage = 2130968815;
        public static final int fontProviderQuery = 2130968816;
        public static final int fontStyle = 2130968817;
        public static final int fontWeight = 2130968819;
        public static final int imageAspectRatio = 2130968846;
        public static final int imageAspectRatioAdjust = 2130968847;
        public static final int layoutManager = 2130968869;
        public static final int reverseLayout = 2130968985;
        public static final int scopeUris = 2130968987;
        public static final int spanCount = 2130969007;
        public static final int stackFromEnd = 2130969013;

        private attr() {
        }
    }
}
