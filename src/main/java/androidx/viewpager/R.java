package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968626;
        public static final int font = 2130969157;
        public static final int fontProviderAuthority = 2130969159;
        public static final int fontProviderCerts = 2130969160;
        public static final int fontProviderFetchStrategy = 2130969162;
        public static final int fontProviderFetchTimeout = 2130969163;
        public static final int fontProviderPackage = 2130969164;
        public static final int fontProviderQuery = 2130969165;
        public static final int fontStyle = 2130969167;
        public static final int fontVariationSettings = 2130969168;
        public static final int fontWeight = 2130969169;
        public static final int ttcIndex = 2130969995;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100619;
        public static final int notification_icon_bg_color = 2131100620;
        public static final int ripple_material_light = 2131100641;
        public static final int secondary_text_default_material_light = 2131100643;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165932;
        public static final int compat_button_inset_vertical_material = 2131165933;
        public static final int compat_button_padding_horizontal_material = 2131165934;
        public static final int compat_button_padding_vertical_material = 2131165935;
        public static final int compat_control_corner_material = 2131165936;
        public static final int compat_notification_large_icon_max_height = 2131165937;
        public static final int compat_notification_large_icon_max_width = 2131165938;
        public static final int notification_action_icon_size = 2131166947;
        public static final int notification_action_text_size = 2131166948;
        public static final int notification_big_circle_margin = 2131166949;
        public static final int notification_content_margin_start = 2131166950;
        public static final int notification_large_icon_height = 2131166951;
        public static final int notification_large_icon_width = 2131166952;
        public static final int notification_main_column_padding_top = 2131166953;
        public static final int notification_media_narrow_margin = 2131166954;
        public static final int notification_right_icon_size = 2131166955;
        public static final int notification_right_side_padding_top = 2131166956;
        public static final int notification_small_icon_background_padding = 2131166957;
        public static final int notification_small_icon_size_as_large = 2131166958;
        public static final int notification_subtext_size = 2131166959;
        public static final int notification_top_pad = 2131166960;
        public static final int notification_top_pad_large_text = 2131166961;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231328;
        public static final int notification_bg = 2131231329;
        public static final int notification_bg_low = 2131231330;
        public static final int notification_bg_low_normal = 2131231331;
        public static final int notification_bg_low_pressed = 2131231332;
        public static final int notification_bg_normal = 2131231333;
        public static final int notification_bg_normal_pressed = 2131231334;
        public static final int notification_icon_background = 2131231335;
        public static final int notification_template_icon_bg = 2131231337;
        public static final int notification_template_icon_low_bg = 2131231338;
        public static final int notification_tile_bg = 2131231339;
        public static final int notify_panel_notification_icon_bg = 2131231340;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361853;
        public static final int action_divider = 2131361855;
        public static final int action_image = 2131361856;
        public static final int action_text = 2131361862;
        public static final int actions = 2131361863;
        public static final int async = 2131361882;
        public static final int blocking = 2131361900;
        public static final int chronometer = 2131361933;
        public static final int forever = 2131362057;
        public static final int icon = 2131362112;
        public static final int icon_group = 2131362113;
        public static final int info = 2131362123;
        public static final int italic = 2131362132;
        public static final int line1 = 2131362149;
        public static final int line3 = 2131362150;
        public static final int normal = 2131362251;
        public static final int notification_background = 2131362253;
        public static final int notification_main_column = 2131362254;
        public static final int notification_main_column_container = 2131362255;
        public static final int right_icon = 2131362355;
        public static final int right_side = 2131362356;
        public static final int tag_transition_group = 2131362468;
        public static final int tag_unhandled_key_event_manager = 2131362469;
        public static final int tag_unhandled_key_listeners = 2131362470;
        public static final int text = 2131362472;
        public static final int text2 = 2131362473;
        public static final int time = 2131362488;
        public static final int title = 2131362489;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427401;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558529;
        public static final int notification_action_tombstone = 2131558530;
        public static final int notification_template_custom_big = 2131558537;
        public static final int notification_template_icon_group = 2131558538;
        public static final int notification_template_part_chronometer = 2131558542;
        public static final int notification_template_part_time = 2131558543;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131887361;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952172;
        public static final int TextAppearance_Compat_Notification_Info = 2131952173;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952175;
        public static final int TextAppearance_Compat_Notification_Time = 2131952178;
        public static final int TextAppearance_Compat_Notification_Title = 2131952180;
        public static final int Widget_Compat_NotificationActionContainer = 2131952706;
        public static final int Widget_Compat_NotificationActionText = 2131952707;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, R.attr.alpha, 2130969290};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, 2130969161, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 2130969166};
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
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
