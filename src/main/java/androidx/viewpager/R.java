package androidx.viewpager;

public final class R {
  private R() {}

  public static final class attr {
    public static int alpha = 0x7f040040;

    public static int font = 0x7f040297;

    public static int fontProviderAuthority = 0x7f040299;

    public static int fontProviderCerts = 0x7f04029a;

    public static int fontProviderFetchStrategy = 0x7f04029c;

    public static int fontProviderFetchTimeout = 0x7f04029d;

    public static int fontProviderPackage = 0x7f04029e;

    public static int fontProviderQuery = 0x7f04029f;

    public static int fontStyle = 0x7f0402a1;

    public static int fontVariationSettings = 0x7f0402a2;

    public static int fontWeight = 0x7f0402a3;

    public static int ttcIndex = 0x7f040684;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 0x7f060459;

    public static int notification_icon_bg_color = 0x7f06045a;

    public static int ripple_material_light = 0x7f0604b4;

    public static int secondary_text_default_material_light = 0x7f0604c1;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f0700e8;

    public static int compat_button_inset_vertical_material = 0x7f0700e9;

    public static int compat_button_padding_horizontal_material = 0x7f0700ea;

    public static int compat_button_padding_vertical_material = 0x7f0700eb;

    public static int compat_control_corner_material = 0x7f0700ec;

    public static int compat_notification_large_icon_max_height = 0x7f0700ed;

    public static int compat_notification_large_icon_max_width = 0x7f0700ee;

    public static int notification_action_icon_size = 0x7f07042b;

    public static int notification_action_text_size = 0x7f07042c;

    public static int notification_big_circle_margin = 0x7f07042d;

    public static int notification_content_margin_start = 0x7f07042e;

    public static int notification_large_icon_height = 0x7f07042f;

    public static int notification_large_icon_width = 0x7f070430;

    public static int notification_main_column_padding_top = 0x7f070431;

    public static int notification_media_narrow_margin = 0x7f070432;

    public static int notification_right_icon_size = 0x7f070433;

    public static int notification_right_side_padding_top = 0x7f070434;

    public static int notification_small_icon_background_padding = 0x7f070435;

    public static int notification_small_icon_size_as_large = 0x7f070436;

    public static int notification_subtext_size = 0x7f070437;

    public static int notification_top_pad = 0x7f070438;

    public static int notification_top_pad_large_text = 0x7f070439;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 0x7f0803e6;

    public static int notification_bg = 0x7f0803e7;

    public static int notification_bg_low = 0x7f0803e8;

    public static int notification_bg_low_normal = 0x7f0803e9;

    public static int notification_bg_low_pressed = 0x7f0803ea;

    public static int notification_bg_normal = 0x7f0803eb;

    public static int notification_bg_normal_pressed = 0x7f0803ec;

    public static int notification_icon_background = 0x7f0803ed;

    public static int notification_template_icon_bg = 0x7f0803ef;

    public static int notification_template_icon_low_bg = 0x7f0803f0;

    public static int notification_tile_bg = 0x7f0803f1;

    public static int notify_panel_notification_icon_bg = 0x7f0803f2;

    private drawable() {}
  }

  public static final class id {
    public static int action_container = 0x7f0a0046;

    public static int action_divider = 0x7f0a0048;

    public static int action_image = 0x7f0a0049;

    public static int action_text = 0x7f0a004f;

    public static int actions = 0x7f0a0050;

    public static int async = 0x7f0a009e;

    public static int blocking = 0x7f0a00f3;

    public static int chronometer = 0x7f0a01bd;

    public static int forever = 0x7f0a03a4;

    public static int icon = 0x7f0a0402;

    public static int icon_group = 0x7f0a0407;

    public static int info = 0x7f0a0429;

    public static int italic = 0x7f0a043e;

    public static int line1 = 0x7f0a048a;

    public static int line3 = 0x7f0a048b;

    public static int normal = 0x7f0a058d;

    public static int notification_background = 0x7f0a058f;

    public static int notification_main_column = 0x7f0a0594;

    public static int notification_main_column_container = 0x7f0a0595;

    public static int right_icon = 0x7f0a079a;

    public static int right_side = 0x7f0a079b;

    public static int tag_transition_group = 0x7f0a0988;

    public static int tag_unhandled_key_event_manager = 0x7f0a0989;

    public static int tag_unhandled_key_listeners = 0x7f0a098a;

    public static int text = 0x7f0a098e;

    public static int text2 = 0x7f0a098f;

    public static int time = 0x7f0a09cc;

    public static int title = 0x7f0a09db;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f0b0055;

    private integer() {}
  }

  public static final class layout {
    public static int notification_action = 0x7f0d020b;

    public static int notification_action_tombstone = 0x7f0d020c;

    public static int notification_template_custom_big = 0x7f0d0213;

    public static int notification_template_icon_group = 0x7f0d0214;

    public static int notification_template_part_chronometer = 0x7f0d0218;

    public static int notification_template_part_time = 0x7f0d0219;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f13070a;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f140349;

    public static int TextAppearance_Compat_Notification_Info = 0x7f14034a;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f14034c;

    public static int TextAppearance_Compat_Notification_Time = 0x7f14034f;

    public static int TextAppearance_Compat_Notification_Title = 0x7f140351;

    public static int Widget_Compat_NotificationActionContainer = 0x7f140545;

    public static int Widget_Compat_NotificationActionText = 0x7f140546;

    private style() {}
  }


  public static final class styleable {
    public static int[] ColorStateListItem = { 0x10101a5, 0x101031f, 0x1010647, 0x7f040040, 0x7f04033e };
    public static int ColorStateListItem_android_color;

    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_lStar = 2;
    public static int ColorStateListItem_lStar = 4;
    public static int ColorStateListItem_alpha = 3;

    public static int[] FontFamily = { 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f04029e, 0x7f04029f, 0x7f0402a0 };
    public static int FontFamily_fontProviderAuthority = 0;
    public static int FontFamily_fontProviderCerts = 1;
    public static int FontFamily_fontProviderFallbackQuery = 2;
    public static int FontFamily_fontProviderFetchStrategy = 3;
    public static int FontFamily_fontProviderFetchTimeout = 4;
    public static int FontFamily_fontProviderPackage = 5;
    public static int FontFamily_fontProviderQuery = 6;
    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f040297, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f040684 };
    public static int FontFamilyFont_android_font = 0;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int FontFamilyFont_font = 5;
    public static int FontFamilyFont_fontStyle = 6;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] GradientColor = { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513 };
    public static int GradientColor_android_startColor = 0;
    public static int GradientColor_android_endColor = 1;
    public static int GradientColor_android_type = 2;
    public static int GradientColor_android_centerX = 3;
    public static int GradientColor_android_centerY = 4;
    public static int GradientColor_android_gradientRadius = 5;
    public static int GradientColor_android_tileMode = 6;
    public static int GradientColor_android_centerColor = 7;
    public static int GradientColor_android_startX = 8;
    public static int GradientColor_android_startY = 9;
    public static int GradientColor_android_endX = 10;
    public static int GradientColor_android_endY = 11;

    public static int[] GradientColorItem = { 0x10101a5, 0x1010514 };
    public static int GradientColorItem_android_color = 0;
    public static int GradientColorItem_android_offset = 1;

    private styleable() {}
  }
}
