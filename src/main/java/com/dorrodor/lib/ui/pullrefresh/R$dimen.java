/*
 * Holds a fixed table of named int identifiers for dimension resources, exposed as public static
 * final fields on a final class that cannot be instantiated. A caller reads a field by name and
 * passes the number to a resource lookup; the int is only a key and carries no size of its own. In
 * this listing every value begins with 0x7f07, and the values rise as the names run
 * alphabetically, with gaps between some neighbours. Most fields are set inline as compile-time
 * constants, but the two pull_to_refresh height fields are assigned in the static initializer. The
 * class has no methods, no mutable state and no required call order.
 */
package com.dorrodor.lib.ui.pullrefresh;

/**
 * The class is final and its only constructor is private, so it works purely as a namespace of
 * constants and is never instantiated or subclassed. Every field is public, static, final and of
 * type int, so any class that can see this package can read the identifiers without creating an
 * object. Nothing here converts an identifier into a size. Code that needs the actual dimension
 * must resolve the identifier through the resource system of the running application, for example
 * Android's Resources.getDimensionPixelSize(int). It must not treat the int as pixels or
 * density-independent units.
 */
public final class R$dimen {
    /**
     * Each identifier here is a positive int because its top byte is 0x7f, below the 0x80 sign
     * bit. For example, 0x7f070004 is 2130640900 in decimal, comfortably under Integer.MAX_VALUE.
     * Because the field is a static final int initialised with a constant expression, Java treats
     * it as a constant variable. Other classes compiled against it copy the number into their own
     * code rather than reading this field at run time. Changing a value here therefore has no
     * effect on callers until they are recompiled too.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070004;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070005;
    public static final int abc_action_bar_default_height_material = 0x7f070006;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070007;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070008;
    public static final int abc_action_bar_elevation_material = 0x7f070009;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000a;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000b;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000c;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000d;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000f;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070010;
    public static final int abc_action_button_min_height_material = 0x7f070011;
    public static final int abc_action_button_min_width_material = 0x7f070012;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070013;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070014;
    public static final int abc_alert_dialog_button_dimen = 0x7f070015;
    public static final int abc_button_inset_horizontal_material = 0x7f070016;
    public static final int abc_button_inset_vertical_material = 0x7f070017;
    public static final int abc_button_padding_horizontal_material = 0x7f070018;
    public static final int abc_button_padding_vertical_material = 0x7f070019;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f07001a;
    public static final int abc_config_prefDialogWidth = 0x7f07001b;
    public static final int abc_control_corner_material = 0x7f07001c;
    public static final int abc_control_inset_material = 0x7f07001d;
    public static final int abc_control_padding_material = 0x7f07001e;
    public static final int abc_dialog_corner_radius_material = 0x7f07001f;
    public static final int abc_dialog_fixed_height_major = 0x7f070020;
    public static final int abc_dialog_fixed_height_minor = 0x7f070021;
    public static final int abc_dialog_fixed_width_major = 0x7f070022;
    public static final int abc_dialog_fixed_width_minor = 0x7f070023;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070024;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070025;
    public static final int abc_dialog_min_width_major = 0x7f070026;
    public static final int abc_dialog_min_width_minor = 0x7f070027;
    public static final int abc_dialog_padding_material = 0x7f070028;
    public static final int abc_dialog_padding_top_material = 0x7f070029;
    public static final int abc_dialog_title_divider_material = 0x7f07002a;
    /**
     * Although these entries are listed with the dimension identifiers and share the 0x7f07
     * prefix, their names speak of alpha rather than a length. Nothing in this class fixes what
     * form the stored value takes. A caller should pick its resource accessor from what the
     * resource actually holds, not from the fact that the identifier sits in this class.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f07002b;
    public static final int abc_disabled_alpha_material_light = 0x7f07002c;
    public static final int abc_dropdownitem_icon_width = 0x7f07002d;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002e;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002f;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070030;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070031;
    public static final int abc_edit_text_inset_top_material = 0x7f070032;
    public static final int abc_floating_window_z = 0x7f070033;
    public static final int abc_list_item_height_large_material = 0x7f070034;
    public static final int abc_list_item_height_material = 0x7f070035;
    public static final int abc_list_item_height_small_material = 0x7f070036;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070037;
    public static final int abc_panel_menu_list_width = 0x7f070038;
    public static final int abc_progress_bar_height_material = 0x7f070039;
    public static final int abc_search_view_preferred_height = 0x7f07003a;
    public static final int abc_search_view_preferred_width = 0x7f07003b;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003c;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003d;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003e;
    public static final int abc_switch_padding = 0x7f07003f;
    public static final int abc_text_size_body_1_material = 0x7f070040;
    public static final int abc_text_size_body_2_material = 0x7f070041;
    public static final int abc_text_size_button_material = 0x7f070042;
    public static final int abc_text_size_caption_material = 0x7f070043;
    public static final int abc_text_size_display_1_material = 0x7f070044;
    public static final int abc_text_size_display_2_material = 0x7f070045;
    public static final int abc_text_size_display_3_material = 0x7f070046;
    public static final int abc_text_size_display_4_material = 0x7f070047;
    public static final int abc_text_size_headline_material = 0x7f070048;
    public static final int abc_text_size_large_material = 0x7f070049;
    public static final int abc_text_size_medium_material = 0x7f07004a;
    public static final int abc_text_size_menu_header_material = 0x7f07004b;
    public static final int abc_text_size_menu_material = 0x7f07004c;
    public static final int abc_text_size_small_material = 0x7f07004d;
    public static final int abc_text_size_subhead_material = 0x7f07004e;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;
    public static final int abc_text_size_title_material = 0x7f070050;
    public static final int abc_text_size_title_material_toolbar = 0x7f070051;
    /**
     * The numbering is not contiguous. This field is 0x7f070052 and the next one is 0x7f070065, a
     * step of 0x13, or 19, which leaves 18 values in between that no field here uses. Code must
     * never derive one identifier from another by adding an offset. Every identifier has to be
     * taken from its named field.
     */
    public static final int action_bar_size = 0x7f070052;
    public static final int appcompat_dialog_background_inset = 0x7f070065;
    public static final int cardview_compat_inset_shadow = 0x7f07006f;
    public static final int cardview_default_elevation = 0x7f070070;
    public static final int cardview_default_radius = 0x7f070071;
    public static final int compat_button_inset_horizontal_material = 0x7f07009d;
    public static final int compat_button_inset_vertical_material = 0x7f07009e;
    public static final int compat_button_padding_horizontal_material = 0x7f07009f;
    public static final int compat_button_padding_vertical_material = 0x7f0700a0;
    public static final int compat_control_corner_material = 0x7f0700a1;
    public static final int compat_notification_large_icon_max_height = 0x7f0700a2;
    public static final int compat_notification_large_icon_max_width = 0x7f0700a3;
    /**
     * The name default_dimension carries none of the prefixes its neighbours share, but it is held
     * and typed exactly like them. Its value, 0x7f0700a9, still fits the rising order: it comes
     * after compat_notification_large_icon_max_width at 0x7f0700a3 and before
     * design_appbar_elevation at 0x7f0700b5.
     */
    public static final int default_dimension = 0x7f0700a9;
    public static final int design_appbar_elevation = 0x7f0700b5;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0700b6;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f0700b7;
    public static final int design_bottom_navigation_active_text_size = 0x7f0700b8;
    public static final int design_bottom_navigation_elevation = 0x7f0700b9;
    public static final int design_bottom_navigation_height = 0x7f0700ba;
    public static final int design_bottom_navigation_icon_size = 0x7f0700bb;
    public static final int design_bottom_navigation_item_max_width = 0x7f0700bc;
    public static final int design_bottom_navigation_item_min_width = 0x7f0700bd;
    public static final int design_bottom_navigation_margin = 0x7f0700be;
    public static final int design_bottom_navigation_shadow_height = 0x7f0700bf;
    public static final int design_bottom_navigation_text_size = 0x7f0700c0;
    public static final int design_bottom_sheet_elevation = 0x7f0700c1;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0700c2;
    public static final int design_bottom_sheet_peek_height_min = 0x7f0700c3;
    public static final int design_fab_border_width = 0x7f0700c4;
    public static final int design_fab_elevation = 0x7f0700c5;
    public static final int design_fab_image_size = 0x7f0700c6;
    public static final int design_fab_size_mini = 0x7f0700c7;
    public static final int design_fab_size_normal = 0x7f0700c8;
    public static final int design_fab_translation_z_hovered_focused = 0x7f0700c9;
    public static final int design_fab_translation_z_pressed = 0x7f0700ca;
    public static final int design_navigation_elevation = 0x7f0700cb;
    public static final int design_navigation_icon_padding = 0x7f0700cc;
    public static final int design_navigation_icon_size = 0x7f0700cd;
    public static final int design_navigation_item_horizontal_padding = 0x7f0700ce;
    public static final int design_navigation_item_icon_padding = 0x7f0700cf;
    public static final int design_navigation_max_width = 0x7f0700d0;
    public static final int design_navigation_padding_bottom = 0x7f0700d1;
    public static final int design_navigation_separator_vertical_padding = 0x7f0700d2;
    public static final int design_snackbar_action_inline_max_width = 0x7f0700d3;
    public static final int design_snackbar_action_text_color_alpha = 0x7f0700d4;
    public static final int design_snackbar_background_corner_radius = 0x7f0700d5;
    public static final int design_snackbar_elevation = 0x7f0700d6;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700d7;
    public static final int design_snackbar_max_width = 0x7f0700d8;
    public static final int design_snackbar_min_width = 0x7f0700d9;
    public static final int design_snackbar_padding_horizontal = 0x7f0700da;
    public static final int design_snackbar_padding_vertical = 0x7f0700db;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700dc;
    public static final int design_snackbar_text_size = 0x7f0700dd;
    public static final int design_tab_max_width = 0x7f0700de;
    public static final int design_tab_scrollable_min_width = 0x7f0700df;
    public static final int design_tab_text_size = 0x7f0700e0;
    public static final int design_tab_text_size_2line = 0x7f0700e1;
    public static final int design_textinput_caption_translate_y = 0x7f0700e2;
    /**
     * The values here jump from 0x7f0700e2 to 0x7f0700ee, skipping eleven numbers. The names
     * disabled_alpha_material_dark and disabled_alpha_material_light look much like
     * abc_disabled_alpha_material_dark and abc_disabled_alpha_material_light near the top, yet
     * they have different identifiers. Each name is its own key, and two similar names must not be
     * used as if they were interchangeable.
     */
    public static final int disabled_alpha_material_dark = 0x7f0700ee;
    public static final int disabled_alpha_material_light = 0x7f0700ef;
    public static final int fastscroll_default_thickness = 0x7f070102;
    public static final int fastscroll_margin = 0x7f070103;
    public static final int fastscroll_minimum_range = 0x7f070104;
    public static final int highlight_alpha_material_colored = 0x7f070123;
    public static final int highlight_alpha_material_dark = 0x7f070124;
    public static final int highlight_alpha_material_light = 0x7f070125;
    public static final int hint_alpha_material_dark = 0x7f070126;
    public static final int hint_alpha_material_light = 0x7f070127;
    public static final int hint_pressed_alpha_material_dark = 0x7f070128;
    public static final int hint_pressed_alpha_material_light = 0x7f070129;
    /**
     * This is the widest gap in the listing. It runs from hint_pressed_alpha_material_light at
     * 0x7f070129 to 0x7f070528, a difference of 0x3ff, or 1023. Even with such a jump, the values
     * still climb with the alphabetical order of the names. A lookup that expects dense or
     * sequential numbering, such as indexing an array by identifier minus a base, would fail here.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070528;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070529;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07052a;
    /**
     * The material_emphasis entries and the two material_text_view_test entries form a contiguous
     * run from 0x7f07054d to 0x7f070551. Like every other field, each one is a compile-time
     * constant that callers inline when they are compiled.
     */
    public static final int material_emphasis_disabled = 0x7f07054d;
    public static final int material_emphasis_high_type = 0x7f07054e;
    public static final int material_emphasis_medium = 0x7f07054f;
    public static final int material_text_view_test_line_height = 0x7f070550;
    public static final int material_text_view_test_line_height_override = 0x7f070551;
    /**
     * The mtrl_ block is the longest contiguous run in the class. It starts at 0x7f0705d9 and ends
     * at mtrl_toolbar_default_height, 0x7f070669, where the notification entries continue without
     * a break. Within this run each next name in alphabetical order takes the next integer.
     * Inserting a name in the middle would therefore require renumbering everything after it in
     * order to keep values and names rising together.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0705d9;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f0705da;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f0705db;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f0705dc;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f0705dd;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f0705de;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f0705df;
    public static final int mtrl_badge_radius = 0x7f0705e0;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f0705e1;
    public static final int mtrl_badge_text_size = 0x7f0705e2;
    public static final int mtrl_badge_with_text_radius = 0x7f0705e3;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0705e4;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f0705e5;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0705e6;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0705e7;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0705e8;
    public static final int mtrl_bottomappbar_height = 0x7f0705e9;
    public static final int mtrl_btn_corner_radius = 0x7f0705ea;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f0705eb;
    public static final int mtrl_btn_disabled_elevation = 0x7f0705ec;
    public static final int mtrl_btn_disabled_z = 0x7f0705ed;
    public static final int mtrl_btn_elevation = 0x7f0705ee;
    public static final int mtrl_btn_focused_z = 0x7f0705ef;
    public static final int mtrl_btn_hovered_z = 0x7f0705f0;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f0705f1;
    public static final int mtrl_btn_icon_padding = 0x7f0705f2;
    public static final int mtrl_btn_inset = 0x7f0705f3;
    public static final int mtrl_btn_letter_spacing = 0x7f0705f4;
    public static final int mtrl_btn_padding_bottom = 0x7f0705f5;
    public static final int mtrl_btn_padding_left = 0x7f0705f6;
    public static final int mtrl_btn_padding_right = 0x7f0705f7;
    public static final int mtrl_btn_padding_top = 0x7f0705f8;
    public static final int mtrl_btn_pressed_z = 0x7f0705f9;
    public static final int mtrl_btn_stroke_size = 0x7f0705fa;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f0705fb;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f0705fc;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f0705fd;
    public static final int mtrl_btn_text_size = 0x7f0705fe;
    public static final int mtrl_btn_z = 0x7f0705ff;
    public static final int mtrl_calendar_action_height = 0x7f070600;
    public static final int mtrl_calendar_action_padding = 0x7f070601;
    public static final int mtrl_calendar_bottom_padding = 0x7f070602;
    public static final int mtrl_calendar_content_padding = 0x7f070603;
    public static final int mtrl_calendar_day_corner = 0x7f070604;
    public static final int mtrl_calendar_day_height = 0x7f070605;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f070606;
    public static final int mtrl_calendar_day_today_stroke = 0x7f070607;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f070608;
    public static final int mtrl_calendar_day_width = 0x7f070609;
    public static final int mtrl_calendar_days_of_week_height = 0x7f07060a;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f07060b;
    public static final int mtrl_calendar_header_content_padding = 0x7f07060c;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f07060d;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f07060e;
    public static final int mtrl_calendar_header_height = 0x7f07060f;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f070610;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f070611;
    public static final int mtrl_calendar_header_text_padding = 0x7f070612;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f070613;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f070614;
    public static final int mtrl_calendar_landscape_header_width = 0x7f070615;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070616;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f070617;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f070618;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f070619;
    public static final int mtrl_calendar_navigation_height = 0x7f07061a;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f07061b;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f07061c;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f07061d;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f07061e;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f07061f;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070620;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f070621;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f070622;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f070623;
    public static final int mtrl_calendar_year_corner = 0x7f070624;
    public static final int mtrl_calendar_year_height = 0x7f070625;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f070626;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f070627;
    public static final int mtrl_calendar_year_width = 0x7f070628;
    public static final int mtrl_card_checked_icon_margin = 0x7f070629;
    public static final int mtrl_card_checked_icon_size = 0x7f07062a;
    public static final int mtrl_card_corner_radius = 0x7f07062b;
    public static final int mtrl_card_dragged_z = 0x7f07062c;
    public static final int mtrl_card_elevation = 0x7f07062d;
    public static final int mtrl_card_spacing = 0x7f07062e;
    public static final int mtrl_chip_pressed_translation_z = 0x7f07062f;
    public static final int mtrl_chip_text_size = 0x7f070630;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070631;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070632;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f070633;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f070634;
    public static final int mtrl_extended_fab_corner_radius = 0x7f070635;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f070636;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f070637;
    public static final int mtrl_extended_fab_elevation = 0x7f070638;
    public static final int mtrl_extended_fab_end_padding = 0x7f070639;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f07063a;
    public static final int mtrl_extended_fab_icon_size = 0x7f07063b;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f07063c;
    public static final int mtrl_extended_fab_min_height = 0x7f07063d;
    public static final int mtrl_extended_fab_min_width = 0x7f07063e;
    public static final int mtrl_extended_fab_start_padding = 0x7f07063f;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f070640;
    public static final int mtrl_extended_fab_top_padding = 0x7f070641;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f070642;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070643;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f070644;
    public static final int mtrl_fab_elevation = 0x7f070645;
    public static final int mtrl_fab_min_touch_target = 0x7f070646;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f070647;
    public static final int mtrl_fab_translation_z_pressed = 0x7f070648;
    public static final int mtrl_high_ripple_default_alpha = 0x7f070649;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f07064a;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f07064b;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f07064c;
    public static final int mtrl_large_touch_target = 0x7f07064d;
    public static final int mtrl_low_ripple_default_alpha = 0x7f07064e;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f07064f;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f070650;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f070651;
    public static final int mtrl_min_touch_target_size = 0x7f070652;
    public static final int mtrl_navigation_elevation = 0x7f070653;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f070654;
    public static final int mtrl_navigation_item_icon_padding = 0x7f070655;
    public static final int mtrl_navigation_item_icon_size = 0x7f070656;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f070657;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f070658;
    public static final int mtrl_shape_corner_size_large_component = 0x7f070659;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f07065a;
    public static final int mtrl_shape_corner_size_small_component = 0x7f07065b;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f07065c;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f07065d;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f07065e;
    public static final int mtrl_snackbar_margin = 0x7f07065f;
    public static final int mtrl_switch_thumb_elevation = 0x7f070660;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070661;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070662;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070663;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070664;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f070665;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f070666;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070667;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f070668;
    public static final int mtrl_toolbar_default_height = 0x7f070669;
    public static final int notification_action_icon_size = 0x7f07066a;
    public static final int notification_action_text_size = 0x7f07066b;
    public static final int notification_big_circle_margin = 0x7f07066c;
    public static final int notification_content_margin_start = 0x7f07066d;
    public static final int notification_large_icon_height = 0x7f07066e;
    public static final int notification_large_icon_width = 0x7f07066f;
    public static final int notification_main_column_padding_top = 0x7f070670;
    public static final int notification_media_narrow_margin = 0x7f070671;
    public static final int notification_right_icon_size = 0x7f070672;
    public static final int notification_right_side_padding_top = 0x7f070673;
    public static final int notification_small_icon_background_padding = 0x7f070674;
    public static final int notification_small_icon_size_as_large = 0x7f070675;
    public static final int notification_subtext_size = 0x7f070676;
    public static final int notification_top_pad = 0x7f070677;
    public static final int notification_top_pad_large_text = 0x7f070678;
    /**
     * The pull_to_refresh entries sit in one contiguous run from 0x7f0706b1 to 0x7f0706b7, which
     * is 2131166897 to 2131166903 in decimal. This one is initialised inline, as are the size,
     * margin and text size entries listed after it.
     */
    public static final int pull_to_refresh_arrow_size = 0x7f0706b1;
    /**
     * This field has no initializer on its declaration. Java requires a blank static final field
     * to be definitely assigned exactly once, and the static block below does that with
     * 0x7f0706b2. Its initializer is not a constant expression, so the field is not a constant
     * variable. Other classes read it from this class at run time instead of copying the number,
     * and that read causes this class to be initialised first. For the same reason, the field
     * cannot appear as a case label in a switch statement, unlike the inline constants around it.
     */
    public static final int pull_to_refresh_footer_height;
    /**
     * Like the footer height above it, this blank final field receives its value, 0x7f0706b3, only
     * in the static initializer. That places it directly after the footer height at 0x7f0706b2 and
     * before the last-update-time text size at 0x7f0706b4. The numbering therefore stays
     * contiguous even though the assignment happens in a different place from its neighbours.
     * Callers see the value only after class initialisation, and any compiled reference to it is a
     * field read rather than a literal.
     */
    public static final int pull_to_refresh_header_height;
    /**
     * The remaining pull_to_refresh entries are ordinary inline constants. They continue the run
     * at 0x7f0706b4 through 0x7f0706b7 with no gaps, so the whole group of seven covers exactly
     * the seven values 0x7f0706b1 to 0x7f0706b7.
     */
    public static final int pull_to_refresh_last_update_time_text_size = 0x7f0706b4;
    public static final int pull_to_refresh_last_update_time_top_margin = 0x7f0706b5;
    public static final int pull_to_refresh_loading_text_size = 0x7f0706b6;
    public static final int pull_to_refresh_progress_size = 0x7f0706b7;
    /**
     * After the pull_to_refresh run, the numbering skips from 0x7f0706b7 to 0x7f0706bc, leaving
     * four unused values. The subtitle_ entries then take four consecutive values up to
     * 0x7f0706bf.
     */
    public static final int subtitle_corner_radius = 0x7f0706bc;
    public static final int subtitle_outline_width = 0x7f0706bd;
    public static final int subtitle_shadow_offset = 0x7f0706be;
    public static final int subtitle_shadow_radius = 0x7f0706bf;
    /**
     * This entry has a mixed-case name, cornerSize, while every other name here is all lower case
     * with underscores. It is still used exactly as it stands, and its value, 0x7f0706cb, sits in
     * order between subtitle_shadow_radius at 0x7f0706bf and tooltip_corner_radius at 0x7f0706d3.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f0706cb;
    public static final int tooltip_corner_radius = 0x7f0706d3;
    public static final int tooltip_horizontal_padding = 0x7f0706d4;
    public static final int tooltip_margin = 0x7f0706d5;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0706d6;
    public static final int tooltip_precise_anchor_threshold = 0x7f0706d7;
    public static final int tooltip_vertical_padding = 0x7f0706d8;
    public static final int tooltip_y_offset_non_touch = 0x7f0706d9;
    /**
     * This is the last and largest identifier in the class, 0x7f0706da. It means every value
     * declared here lies between 0x7f070004 and 0x7f0706da inclusive, a span of 0x6d6, or 1750
     * integers, which far exceeds the number of fields, so most of the range is unused by this
     * class.
     */
    public static final int tooltip_y_offset_touch = 0x7f0706da;

    static {
        // The static initializer runs once, when the class is first initialised. It gives each of
        // the two blank finals its single required assignment. If either line were removed,
        // compilation would fail because the field would not be definitely assigned. If either
        // were assigned twice, compilation would also fail. The two assignments do not depend on
        // each other, so their order here does not matter.
        pull_to_refresh_footer_height = 0x7f0706b2;
        // Once the initializer finishes, this field holds 0x7f0706b3, or 2131166899 in decimal,
        // and keeps that value for the life of the class. Being static and final, it cannot be
        // reassigned later from anywhere.
        pull_to_refresh_header_height = 0x7f0706b3;
    }

    /**
     * The private, empty constructor stops any other class from creating an instance with new.
     * Because the class is also final, it cannot be extended to get around this. All access goes
     * through the static fields.
     */
    private R$dimen() {
    }
}
