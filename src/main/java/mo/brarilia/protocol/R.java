package mo.brarilia.protocol;

public final class R {

	private R() {
	}

	public static final class attr {
				
		public static final int font = 0x7f0300b9;

		public static final int fontProviderAuthority = 0x7f0300bb;

		public static final int fontProviderCerts = 0x7f0300bc;

		public static final int fontProviderFetchStrategy = 0x7f0300bd;

		public static final int fontProviderFetchTimeout = 0x7f0300be;

		public static final int fontProviderPackage = 0x7f0300bf;

		public static final int fontProviderQuery = 0x7f0300c0;

		public static final int fontStyle = 0x7f0300c1;

		public static final int fontWeight = 0x7f0300c3;

		private attr() {
		}
	}

	public static final class bool {

		public static final int abc_action_bar_embed_tabs = 0x7f040000;

		private bool() {
		}
	}

	public static final class color {

		public static final int notification_action_color_filter = 0x7f050072;

		public static final int notification_icon_bg_color = 0x7f050073;

		public static final int notification_material_background_media_default_color = 0x7f050074;

		public static final int primary_text_default_material_dark = 0x7f05007d;

		public static final int ripple_material_light = 0x7f050084;

		public static final int secondary_text_default_material_dark = 0x7f050085;

		public static final int secondary_text_default_material_light = 0x7f050086;

		private color() {
		}
	}

	public static final class dimen {

		public static final int compat_button_inset_horizontal_material = 0x7f06004b;

		public static final int compat_button_inset_vertical_material = 0x7f06004c;

		public static final int compat_button_padding_horizontal_material = 0x7f06004d;

		public static final int compat_button_padding_vertical_material = 0x7f06004e;

		public static final int compat_control_corner_material = 0x7f06004f;

		public static final int notification_action_icon_size = 0x7f060096;

		public static final int notification_action_text_size = 0x7f060097;

		public static final int notification_big_circle_margin = 0x7f060098;

		public static final int notification_content_margin_start = 0x7f060099;

		public static final int notification_large_icon_height = 0x7f06009a;

		public static final int notification_large_icon_width = 0x7f06009b;

		public static final int notification_main_column_padding_top = 0x7f06009c;

		public static final int notification_media_narrow_margin = 0x7f06009d;

		public static final int notification_right_icon_size = 0x7f06009e;

		public static final int notification_right_side_padding_top = 0x7f06009f;

		public static final int notification_small_icon_background_padding = 0x7f0600a0;

		public static final int notification_small_icon_size_as_large = 0x7f0600a1;

		public static final int notification_subtext_size = 0x7f0600a2;

		public static final int notification_top_pad = 0x7f0600a3;

		public static final int notification_top_pad_large_text = 0x7f0600a4;

		private dimen() {
		}
	}

	public static final class drawable {

		public static final int notification_action_background = 0x7f070120;

		public static final int notification_bg = 0x7f070121;

		public static final int notification_bg_low = 0x7f070122;

		public static final int notification_bg_low_normal = 0x7f070123;

		public static final int notification_bg_low_pressed = 0x7f070124;

		public static final int notification_bg_normal = 0x7f070125;

		public static final int notification_bg_normal_pressed = 0x7f070126;

		public static final int notification_icon_background = 0x7f070127;

		public static final int notification_template_icon_bg = 0x7f070128;

		public static final int notification_template_icon_low_bg = 0x7f070129;

		public static final int notification_tile_bg = 0x7f07012a;

		public static final int notify_panel_notification_icon_bg = 0x7f07012b;

		private drawable() {
		}
	}

	public static final class id {

		public static final int action0 = 0x7f080025;

		public static final int action_container = 0x7f08002d;

		public static final int action_divider = 0x7f08002f;

		public static final int action_image = 0x7f080030;

		public static final int action_text = 0x7f080036;

		public static final int actions = 0x7f080037;

		public static final int async = 0x7f080075;

		public static final int blocking = 0x7f08008f;

		public static final int cancel_action = 0x7f0800a6;

		public static final int chronometer = 0x7f08015f;

		public static final int end_padder = 0x7f0801b9;

		public static final int forever = 0x7f0801da;

		public static final int icon = 0x7f08025a;

		public static final int icon_group = 0x7f08025b;

		public static final int info = 0x7f08026d;

		public static final int italic = 0x7f080287;

		public static final int line1 = 0x7f0802ab;

		public static final int line3 = 0x7f0802ad;

		public static final int media_actions = 0x7f0802e5;

		public static final int normal = 0x7f080354;

		public static final int notification_background = 0x7f080366;

		public static final int notification_main_column = 0x7f080367;

		public static final int notification_main_column_container = 0x7f080368;

		public static final int right_icon = 0x7f0804a1;

		public static final int right_side = 0x7f0804a2;

		public static final int status_bar_latest_event_content = 0x7f08056f;

		public static final int text = 0x7f080587;

		public static final int text2 = 0x7f080588;

		public static final int time = 0x7f080593;

		public static final int title = 0x7f080595;

		private id() {
		}
	}

	public static final class integer {

		public static final int cancel_button_image_alpha = 0x7f090004;

		public static final int status_bar_notification_info_maxnum = 0x7f09000e;

		private integer() {
		}
	}

	public static final class layout {

		public static final int notification_action = 0x7f0a00f9;

		public static final int notification_action_tombstone = 0x7f0a00fa;

		public static final int notification_media_action = 0x7f0a00fb;

		public static final int notification_media_cancel_action = 0x7f0a00fc;

		public static final int notification_template_big_media = 0x7f0a00fd;

		public static final int notification_template_big_media_custom = 0x7f0a00fe;

		public static final int notification_template_big_media_narrow = 0x7f0a00ff;

		public static final int notification_template_big_media_narrow_custom = 0x7f0a0100;

		public static final int notification_template_custom_big = 0x7f0a0101;

		public static final int notification_template_icon_group = 0x7f0a0102;

		public static final int notification_template_lines_media = 0x7f0a0103;

		public static final int notification_template_media = 0x7f0a0104;

		public static final int notification_template_media_custom = 0x7f0a0105;

		public static final int notification_template_part_chronometer = 0x7f0a0106;

		public static final int notification_template_part_time = 0x7f0a0107;

		private layout() {
		}
	}

	public static final class string {

		public static final int status_bar_notification_info_overflow = 0x7f0c026f;

		private string() {
		}
	}

	public static final class style {

		public static final int AlertDialog = 0x7f0d0000;

		public static final int AppBaseTheme = 0x7f0d0007;

		public static final int AppTheme = 0x7f0d0008;

		public static final int TextAppearance_Compat_Notification = 0x7f0d00fa;

		public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00fb;

		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d00fc;

		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00fd;

		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d00fe;

		public static final int TextAppearance_Compat_Notification_Media = 0x7f0d00ff;

		public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0100;

		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0101;

		public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0102;

		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0103;

		public static final int Widget_Compat_NotificationActionContainer = 0x7f0d017b;

		public static final int Widget_Compat_NotificationActionText = 0x7f0d017c;

		private style() {
		}
	}

	public static final class styleable {

		public static final int[] FontFamily = {
			0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be
			, 0x7f0300bf, 0x7f0300c0 };

		public static final int FontFamily_fontProviderAuthority = 0;

		public static final int FontFamily_fontProviderCerts = 1;

		public static final int FontFamily_fontProviderFetchStrategy = 2;

		public static final int FontFamily_fontProviderFetchTimeout = 3;

		public static final int FontFamily_fontProviderPackage = 4;

		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] FontFamilyFont = {
			0x01010532, 0x01010533, 0x0101053f, 0x0101056f
			, 0x01010570, 0x7f0300b9, 0x7f0300c1, 0x7f0300c2
			, 0x7f0300c3, 0x7f030219 };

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

		private styleable() {
		}
	}
}
