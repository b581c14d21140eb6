/*
 * Declares int identifiers, in the form Android code passes to Resources lookups, one public
 * static final field per name, so callers refer to a dimension by field rather than by a bare
 * number. Most fields get their value in their declaration and are therefore constant variables;
 * the rest are declared blank and receive their values in the static initializer near the end, so
 * those are only fixed when the class is initialized. Taken in declaration order, the values
 * strictly increase, and the blank fields' values fill the holes between their neighbours, so no
 * two fields share a value. The private constructor leaves the class as a holder of static values
 * only.
 */
package com.google.android.material;

/**
 * Being final with only a private constructor, the class can neither be subclassed nor
 * instantiated, so every use goes through its static fields; all fields are public, so any code in
 * the program can read them.
 */
public final class R$dimen {
    /**
     * Starts a run of consecutive values: from 0x7f070004 here to 0x7f070052 on the
     * action_bar_size field, the 79 fields each exceed the one before by exactly one (0x52 minus
     * 0x04 is 78, plus one for the first). Because this field and the others with initializers are
     * constant variables, Java copies their values into the code that names them when that code is
     * compiled, so changing a value here only reaches callers that are recompiled.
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
     * Like every field here this is an int identifier, not the value it names; whatever kind of
     * value the resource behind it holds, code must still resolve it through a lookup to get that
     * value.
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
    public static final int action_bar_size = 0x7f070052;
    /**
     * The run breaks here: 0x7f070065 follows 0x7f070052, a step of 0x13, so the 18 values
     * strictly between them have no field in this class.
     */
    public static final int appcompat_dialog_background_inset = 0x7f070065;
    /**
     * A shorter run of three consecutive values, 0x7f07006f to 0x7f070071, follows a step of 10
     * from 0x7f070065.
     */
    public static final int cardview_compat_inset_shadow = 0x7f07006f;
    public static final int cardview_default_elevation = 0x7f070070;
    public static final int cardview_default_radius = 0x7f070071;
    /**
     * Seven consecutive values, 0x7f07009d through 0x7f0700a3, followed by a step of six to
     * default_dimension.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f07009d;
    public static final int compat_button_inset_vertical_material = 0x7f07009e;
    public static final int compat_button_padding_horizontal_material = 0x7f07009f;
    public static final int compat_button_padding_vertical_material = 0x7f0700a0;
    public static final int compat_control_corner_material = 0x7f0700a1;
    public static final int compat_notification_large_icon_max_height = 0x7f0700a2;
    public static final int compat_notification_large_icon_max_width = 0x7f0700a3;
    public static final int default_dimension = 0x7f0700a9;
    /**
     * The first blank final: it has no initializer, so the static block below must assign it, and
     * it does so with 0x7f0700b5, which sits between 0x7f0700a9 just above and 0x7f0700b8 just
     * below. Since it is not a constant variable, it cannot appear as a switch case label or an
     * annotation value, and reading it makes the class initialize first.
     */
    public static final int design_appbar_elevation;
    public static final int design_bottom_navigation_active_item_max_width;
    public static final int design_bottom_navigation_active_item_min_width;
    /**
     * Initialized values resume at 0x7f0700b8, directly after the 0x7f0700b5 to 0x7f0700b7 values
     * that the static block gives the three fields above.
     */
    public static final int design_bottom_navigation_active_text_size = 0x7f0700b8;
    public static final int design_bottom_navigation_elevation = 0x7f0700b9;
    /**
     * Six blank finals in a row, assigned 0x7f0700ba through 0x7f0700bf by the static block, the
     * longest such run in the design fields, closing the gap between 0x7f0700b9 above and
     * 0x7f0700c0 below.
     */
    public static final int design_bottom_navigation_height;
    public static final int design_bottom_navigation_icon_size;
    public static final int design_bottom_navigation_item_max_width;
    public static final int design_bottom_navigation_item_min_width;
    public static final int design_bottom_navigation_margin;
    public static final int design_bottom_navigation_shadow_height;
    public static final int design_bottom_navigation_text_size = 0x7f0700c0;
    public static final int design_bottom_sheet_elevation = 0x7f0700c1;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0700c2;
    /**
     * Blank final given 0x7f0700c3 in the static block, the single value between 0x7f0700c2 above
     * and 0x7f0700c4 below.
     */
    public static final int design_bottom_sheet_peek_height_min;
    public static final int design_fab_border_width = 0x7f0700c4;
    public static final int design_fab_elevation = 0x7f0700c5;
    public static final int design_fab_image_size = 0x7f0700c6;
    /**
     * Together with the next field, receives 0x7f0700c7 and 0x7f0700c8 from the static block,
     * between 0x7f0700c6 and 0x7f0700c9.
     */
    public static final int design_fab_size_mini;
    public static final int design_fab_size_normal;
    public static final int design_fab_translation_z_hovered_focused = 0x7f0700c9;
    public static final int design_fab_translation_z_pressed = 0x7f0700ca;
    public static final int design_navigation_elevation = 0x7f0700cb;
    public static final int design_navigation_icon_padding = 0x7f0700cc;
    public static final int design_navigation_icon_size;
    public static final int design_navigation_item_horizontal_padding = 0x7f0700ce;
    public static final int design_navigation_item_icon_padding = 0x7f0700cf;
    public static final int design_navigation_max_width = 0x7f0700d0;
    public static final int design_navigation_padding_bottom = 0x7f0700d1;
    public static final int design_navigation_separator_vertical_padding;
    public static final int design_snackbar_action_inline_max_width = 0x7f0700d3;
    public static final int design_snackbar_action_text_color_alpha = 0x7f0700d4;
    public static final int design_snackbar_background_corner_radius = 0x7f0700d5;
    public static final int design_snackbar_elevation = 0x7f0700d6;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700d7;
    public static final int design_snackbar_max_width = 0x7f0700d8;
    public static final int design_snackbar_min_width = 0x7f0700d9;
    public static final int design_snackbar_padding_horizontal = 0x7f0700da;
    /**
     * This field and the next take 0x7f0700db and 0x7f0700dc in the static block, sitting between
     * 0x7f0700da above and 0x7f0700dd below.
     */
    public static final int design_snackbar_padding_vertical;
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 0x7f0700dd;
    public static final int design_tab_max_width = 0x7f0700de;
    public static final int design_tab_scrollable_min_width;
    public static final int design_tab_text_size = 0x7f0700e0;
    public static final int design_tab_text_size_2line;
    /**
     * Last of the design blank finals, assigned 0x7f0700e2; the next field starts at 0x7f0700ee, a
     * step of 12, so the eleven values between have no field here.
     */
    public static final int design_textinput_caption_translate_y;
    public static final int disabled_alpha_material_dark = 0x7f0700ee;
    public static final int disabled_alpha_material_light = 0x7f0700ef;
    /**
     * Another break in the run: 0x7f070102 follows 0x7f0700ef, a step of 0x13, with three
     * consecutive values from here to 0x7f070104.
     */
    public static final int fastscroll_default_thickness = 0x7f070102;
    public static final int fastscroll_margin = 0x7f070103;
    public static final int fastscroll_minimum_range = 0x7f070104;
    /**
     * Seven consecutive values, 0x7f070123 to 0x7f070129, after a step of 0x1f (31) from
     * 0x7f070104.
     */
    public static final int highlight_alpha_material_colored = 0x7f070123;
    public static final int highlight_alpha_material_dark = 0x7f070124;
    public static final int highlight_alpha_material_light = 0x7f070125;
    public static final int hint_alpha_material_dark = 0x7f070126;
    public static final int hint_alpha_material_light = 0x7f070127;
    public static final int hint_pressed_alpha_material_dark = 0x7f070128;
    public static final int hint_pressed_alpha_material_light = 0x7f070129;
    /**
     * The largest step in the class: 0x7f070528 follows 0x7f070129, a difference of 0x3ff, which
     * is 1023, so 1022 values lie between with no field here.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070528;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070529;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07052a;
    /**
     * Resumes at 0x7f07054d after a step of 0x23 (35) from 0x7f07052a, then runs consecutively to
     * 0x7f070551.
     */
    public static final int material_emphasis_disabled = 0x7f07054d;
    public static final int material_emphasis_high_type = 0x7f07054e;
    public static final int material_emphasis_medium = 0x7f07054f;
    public static final int material_text_view_test_line_height = 0x7f070550;
    public static final int material_text_view_test_line_height_override = 0x7f070551;
    /**
     * After a step of 0x88 (136) from 0x7f070551, values run from 0x7f0705d9; from here to
     * 0x7f070678 near the end, every value is either set here or by the static block, with none
     * skipped.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f0705d9;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f0705da;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f0705db;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f0705dc;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f0705dd;
    /**
     * Four blank finals whose values 0x7f0705de to 0x7f0705e1 come from the static block, filling
     * the span between 0x7f0705dd above and 0x7f0705e2 below.
     */
    public static final int mtrl_badge_horizontal_edge_offset;
    public static final int mtrl_badge_long_text_horizontal_padding;
    public static final int mtrl_badge_radius;
    public static final int mtrl_badge_text_horizontal_edge_offset;
    public static final int mtrl_badge_text_size = 0x7f0705e2;
    public static final int mtrl_badge_with_text_radius;
    /**
     * This field and the next get 0x7f0705e4 and 0x7f0705e5 in the static block; together with the
     * 0x7f0705e3 given to the field above, they link 0x7f0705e2 to 0x7f0705e6.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode;
    public static final int mtrl_bottomappbar_fab_bottom_margin;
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
    /**
     * The step from 0x7f0705ff to 0x7f070600 is still a difference of one; only the hexadecimal
     * digits roll over, so the run continues unbroken.
     */
    public static final int mtrl_calendar_action_height = 0x7f070600;
    public static final int mtrl_calendar_action_padding = 0x7f070601;
    /**
     * This field and the next receive 0x7f070602 and 0x7f070603 from the static block, between
     * 0x7f070601 and 0x7f070604.
     */
    public static final int mtrl_calendar_bottom_padding;
    public static final int mtrl_calendar_content_padding;
    public static final int mtrl_calendar_day_corner = 0x7f070604;
    public static final int mtrl_calendar_day_height;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f070606;
    public static final int mtrl_calendar_day_today_stroke = 0x7f070607;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f070608;
    /**
     * Along with the next two fields, assigned 0x7f070609 to 0x7f07060b in the static block,
     * between 0x7f070608 above and 0x7f07060c below.
     */
    public static final int mtrl_calendar_day_width;
    public static final int mtrl_calendar_days_of_week_height;
    public static final int mtrl_calendar_dialog_background_inset;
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
    /**
     * Six blank finals in a row, 0x7f070616 through 0x7f07061b from the static block, matching the
     * run of six in the design fields and closing the hole between 0x7f070615 and 0x7f07061c.
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis;
    public static final int mtrl_calendar_month_horizontal_padding;
    public static final int mtrl_calendar_month_vertical_padding;
    public static final int mtrl_calendar_navigation_bottom_padding;
    public static final int mtrl_calendar_navigation_height;
    public static final int mtrl_calendar_navigation_top_padding;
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
    public static final int mtrl_card_checked_icon_margin;
    public static final int mtrl_card_checked_icon_size;
    public static final int mtrl_card_corner_radius = 0x7f07062b;
    public static final int mtrl_card_dragged_z = 0x7f07062c;
    public static final int mtrl_card_elevation = 0x7f07062d;
    public static final int mtrl_card_spacing = 0x7f07062e;
    public static final int mtrl_chip_pressed_translation_z = 0x7f07062f;
    public static final int mtrl_chip_text_size = 0x7f070630;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070632;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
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
    /**
     * Blank final set to 0x7f070646 by the static block, the one value between 0x7f070645 above
     * and 0x7f070647 below.
     */
    public static final int mtrl_fab_min_touch_target;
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
    /**
     * Blank final set to 0x7f07065b in the static block, between 0x7f07065a and 0x7f07065c.
     */
    public static final int mtrl_shape_corner_size_small_component;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f07065c;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f07065d;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f07065e;
    public static final int mtrl_snackbar_margin = 0x7f07065f;
    public static final int mtrl_switch_thumb_elevation;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070661;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070662;
    /**
     * Three blank finals given 0x7f070663 to 0x7f070665 by the static block; 0x7f070665 is the
     * largest value assigned there.
     */
    public static final int mtrl_textinput_box_label_cutout_padding;
    public static final int mtrl_textinput_box_stroke_width_default;
    public static final int mtrl_textinput_box_stroke_width_focused;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f070666;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f070667;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f070668;
    /**
     * From 0x7f070669 the values run consecutively to 0x7f070678 on
     * notification_top_pad_large_text, 16 fields in all.
     */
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
     * Breaks the run: 0x7f0706cb follows 0x7f070678, a step of 0x53 (83).
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f0706cb;
    /**
     * The last run, 0x7f0706d3 through 0x7f0706da, eight consecutive values after a step of eight
     * from 0x7f0706cb; 0x7f0706da on the final field is the largest value in the class.
     */
    public static final int tooltip_corner_radius = 0x7f0706d3;
    public static final int tooltip_horizontal_padding = 0x7f0706d4;
    public static final int tooltip_margin = 0x7f0706d5;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0706d6;
    public static final int tooltip_precise_anchor_threshold = 0x7f0706d7;
    public static final int tooltip_vertical_padding = 0x7f0706d8;
    public static final int tooltip_y_offset_non_touch = 0x7f0706d9;
    public static final int tooltip_y_offset_touch = 0x7f0706da;

    static {
        // The static initializer runs once, when the class is initialized, which happens before
        // any blank final is first read; reading only constant variables does not initialize the
        // class, because their values are already copied into the calling code. Java requires each
        // blank final declared above to be assigned here exactly once, so dropping or repeating
        // one of these lines stops the class from compiling. The assignments are written in
        // declaration order with rising values, though the language does not require that order.
        design_appbar_elevation = 0x7f0700b5;
        design_bottom_navigation_active_item_max_width = 0x7f0700b6;
        design_bottom_navigation_active_item_min_width = 0x7f0700b7;
        design_bottom_navigation_height = 0x7f0700ba;
        design_bottom_navigation_icon_size = 0x7f0700bb;
        design_bottom_navigation_item_max_width = 0x7f0700bc;
        design_bottom_navigation_item_min_width = 0x7f0700bd;
        design_bottom_navigation_margin = 0x7f0700be;
        design_bottom_navigation_shadow_height = 0x7f0700bf;
        design_bottom_sheet_peek_height_min = 0x7f0700c3;
        design_fab_size_mini = 0x7f0700c7;
        design_fab_size_normal = 0x7f0700c8;
        design_navigation_icon_size = 0x7f0700cd;
        design_navigation_separator_vertical_padding = 0x7f0700d2;
        design_snackbar_padding_vertical = 0x7f0700db;
        design_snackbar_padding_vertical_2lines = 0x7f0700dc;
        design_tab_scrollable_min_width = 0x7f0700df;
        design_tab_text_size_2line = 0x7f0700e1;
        design_textinput_caption_translate_y = 0x7f0700e2;
        // The second group of assignments, for the mtrl fields, again rising, from 0x7f0705de here
        // to 0x7f070665 at the end.
        mtrl_badge_horizontal_edge_offset = 0x7f0705de;
        mtrl_badge_long_text_horizontal_padding = 0x7f0705df;
        mtrl_badge_radius = 0x7f0705e0;
        mtrl_badge_text_horizontal_edge_offset = 0x7f0705e1;
        mtrl_badge_with_text_radius = 0x7f0705e3;
        mtrl_bottomappbar_fabOffsetEndMode = 0x7f0705e4;
        mtrl_bottomappbar_fab_bottom_margin = 0x7f0705e5;
        mtrl_calendar_bottom_padding = 0x7f070602;
        mtrl_calendar_content_padding = 0x7f070603;
        mtrl_calendar_day_height = 0x7f070605;
        mtrl_calendar_day_width = 0x7f070609;
        mtrl_calendar_days_of_week_height = 0x7f07060a;
        mtrl_calendar_dialog_background_inset = 0x7f07060b;
        mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f070616;
        mtrl_calendar_month_horizontal_padding = 0x7f070617;
        mtrl_calendar_month_vertical_padding = 0x7f070618;
        mtrl_calendar_navigation_bottom_padding = 0x7f070619;
        mtrl_calendar_navigation_height = 0x7f07061a;
        mtrl_calendar_navigation_top_padding = 0x7f07061b;
        mtrl_card_checked_icon_margin = 0x7f070629;
        mtrl_card_checked_icon_size = 0x7f07062a;
        mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070631;
        mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f070633;
        mtrl_fab_min_touch_target = 0x7f070646;
        mtrl_shape_corner_size_small_component = 0x7f07065b;
        mtrl_switch_thumb_elevation = 0x7f070660;
        mtrl_textinput_box_label_cutout_padding = 0x7f070663;
        mtrl_textinput_box_stroke_width_default = 0x7f070664;
        // Last assignment; once it completes, every field in the class has its final value.
        mtrl_textinput_box_stroke_width_focused = 0x7f070665;
    }

    /**
     * Private so that no code outside the class can create an instance; together with the final
     * modifier this leaves the static fields as the only way to use the class.
     */
    private R$dimen() {
    }
}
