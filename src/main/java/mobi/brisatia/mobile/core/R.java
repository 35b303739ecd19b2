package mobi.brisatia.mobile.core;

public final class R {
    public static final class xml {
        public static final int file_paths = 2131820545;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689820;
        public static final int TextAppearance_Compat_Notification_Info = 2131689821;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689822;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689823;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689824;
        public static final int TextAppearance_Compat_Notification_Media = 2131689825;
        public static final int TextAppearance_Compat_Notification_Time = 2131689826;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689827;
        public static final int TextAppearance_Compat_Notification_Title = 2131689828;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689829;
        public static final int Widget_Compat_NotificationActionContainer = 2131689952;
        public static final int Widget_Compat_NotificationActionText = 2131689953;
    }

    public static final class string {
        public static final int notification_channel_upgrade_desc = 2131624478;
        public static final int notification_channel_upgrade_name = 2131624479;
        public static final int status_bar_notification_info_overflow = 2131624671;
        public static final int upgrade_failure = 2131625227;
        public static final int upgrade_success = 2131625228;
    }

    public static final class layout {
        public static final int notification_action = 2131427900;
        public static final int notification_action_tombstone = 2131427901;
        public static final int notification_media_action = 2131427902;
        public static final int notification_media_cancel_action = 2131427903;
        public static final int notification_template_big_media = 2131427904;
        public static final int notification_template_big_media_custom = 2131427905;
        public static final int notification_template_big_media_narrow = 2131427906;
        public static final int notification_template_big_media_narrow_custom = 2131427907;
        public static final int notification_template_custom_big = 2131427908;
        public static final int notification_template_icon_group = 2131427909;
        public static final int notification_template_lines_media = 2131427910;
        public static final int notification_template_media = 2131427911;
        public static final int notification_template_media_custom = 2131427912;
        public static final int notification_template_part_chronometer = 2131427913;
        public static final int notification_template_part_time = 2131427914;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361798;
        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class id {
        public static final int action0 = 2131296292;
        public static final int action_container = 2131296300;
        public static final int action_divider = 2131296302;
        public static final int action_image = 2131296303;
        public static final int action_text = 2131296309;
        public static final int actions = 2131296343;
        public static final int async = 2131296376;
        public static final int blocking = 2131296405;
        public static final int cancel_action = 2131296463;
        public static final int chronometer = 2131296511;
        public static final int end_padder = 2131296645;
        public static final int forever = 2131296752;
        public static final int icon = 2131296875;
        public static final int icon_group = 2131296880;
        public static final int info = 2131296921;
        public static final int italic = 2131296934;
        public static final int line1 = 2131297137;
        public static final int line3 = 2131297139;
        public static final int media_actions = 2131297334;
        public static final int normal = 2131297383;
        public static final int notification_background = 2131297388;
        public static final int notification_main_column = 2131297389;
        public static final int notification_main_column_container = 2131297390;
        public static final int right_icon = 2131297580;
        public static final int right_side = 2131297581;
        public static final int status_bar_latest_event_content = 2131297712;
        public static final int text = 2131297770;
        public static final int text2 = 2131297774;
        public static final int time = 2131298038;
        public static final int title = 2131298040;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231423;
        public static final int notification_bg = 2131231424;
        public static final int notification_bg_low = 2131231425;
        public static final int notification_bg_low_normal = 2131231426;
        public static final int notification_bg_low_pressed = 2131231427;
        public static final int notification_bg_normal = 2131231428;
        public static final int notification_bg_normal_pressed = 2131231429;
        public static final int notification_icon_background = 2131231430;
        public static final int notification_template_icon_bg = 2131231431;
        public static final int notification_template_icon_low_bg = 2131231432;
        public static final int notification_tile_bg = 2131231433;
        public static final int notify_panel_notification_icon_bg = 2131231434;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165275;
        public static final int compat_button_inset_vertical_material = 2131165276;
        public static final int compat_button_padding_horizontal_material = 2131165277;
        public static final int compat_button_padding_vertical_material = 2131165278;
        public static final int compat_control_corner_material = 2131165279;
        public static final int notification_action_icon_size = 2131165403;
        public static final int notification_action_text_size = 2131165404;
        public static final int notification_big_circle_margin = 2131165405;
        public static final int notification_content_margin_start = 2131165406;
        public static final int notification_large_icon_height = 2131165407;
        public static final int notification_large_icon_width = 2131165408;
        public static final int notification_main_column_padding_top = 2131165409;
        public static final int notification_media_narrow_margin = 2131165410;
        public static final int notification_right_icon_size = 2131165411;
        public static final int notification_right_side_padding_top = 2131165412;
        public static final int notification_small_icon_background_padding = 2131165413;
        public static final int notification_small_icon_size_as_large = 2131165414;
        public static final int notification_subtext_size = 2131165415;
        public static final int notification_top_pad = 2131165416;
        public static final int notification_top_pad_large_text = 2131165417;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100287;
        public static final int notification_icon_bg_color = 2131100288;
        public static final int notification_material_background_media_default_color = 2131100289;
        public static final int primary_text_default_material_dark = 2131100331;
        public static final int ripple_material_light = 2131100354;
        public static final int secondary_text_default_material_dark = 2131100356;
        public static final int secondary_text_default_material_light = 2131100357;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        public static final int font = 2130969062;
        public static final int fontProviderAuthority = 2130969064;
        public static final int fontProviderCerts = 2130969065;
        public static final int fontProviderFetchStrategy = 2130969066;
        public static final int fontProviderFetchTimeout = 2130969067;
        public static final int fontProviderPackage = 2130969068;
        public static final int fontProviderQuery = 2130969069;
        public static final int fontStyle = 2130969070;
        public static final int fontWeight = 2130969071;
    }
}
