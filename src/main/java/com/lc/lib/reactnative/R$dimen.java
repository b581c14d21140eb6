/*
 * Holds one public int constant per named dimension resource. Each value is the identifier that an
 * Android resource lookup takes, not a measured size, so nothing here computes anything, holds
 * changing state or needs calls in any order. All fields are compile-time constants, so javac
 * copies their values into every class that reads them, and a changed value reaches such a class
 * only after that class is compiled again. The values rise strictly from the first field to the
 * last, so no two fields share one, but they leave gaps, so no identifier can be worked out from
 * another by adding an offset.
 */
package com.lc.lib.reactnative;

/**
 * The class is final, has only static members and a private constructor, so it works purely as a
 * namespace: code names a field through the class and never holds an instance. Because every field
 * is a constant expression, any field may also serve as a case label in a switch. Since the values
 * rise strictly, no two such labels can clash.
 */
public final class R$dimen {
    /**
     * This first run has no gaps: each field is exactly one above the field before it, from
     * 2131165188 here up to 2131165265 for abc_text_size_title_material_toolbar, which gives 78
     * fields (2131165265 minus 2131165188 is 77, plus one).
     */
    public static final int abc_action_bar_content_inset_material = 2131165188;
    public static final int abc_action_bar_content_inset_with_nav = 2131165189;
    public static final int abc_action_bar_default_height_material = 2131165190;
    public static final int abc_action_bar_default_padding_end_material = 2131165191;
    public static final int abc_action_bar_default_padding_start_material = 2131165192;
    public static final int abc_action_bar_elevation_material = 2131165193;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165196;
    public static final int abc_action_bar_stacked_max_height = 2131165197;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165198;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;
    public static final int abc_action_button_min_height_material = 2131165201;
    public static final int abc_action_button_min_width_material = 2131165202;
    public static final int abc_action_button_min_width_overflow_material = 2131165203;
    public static final int abc_alert_dialog_button_bar_height = 2131165204;
    public static final int abc_alert_dialog_button_dimen = 2131165205;
    public static final int abc_button_inset_horizontal_material = 2131165206;
    public static final int abc_button_inset_vertical_material = 2131165207;
    public static final int abc_button_padding_horizontal_material = 2131165208;
    public static final int abc_button_padding_vertical_material = 2131165209;
    public static final int abc_cascading_menus_min_smallest_width = 2131165210;
    public static final int abc_config_prefDialogWidth = 2131165211;
    public static final int abc_control_corner_material = 2131165212;
    public static final int abc_control_inset_material = 2131165213;
    public static final int abc_control_padding_material = 2131165214;
    public static final int abc_dialog_corner_radius_material = 2131165215;
    public static final int abc_dialog_fixed_height_major = 2131165216;
    public static final int abc_dialog_fixed_height_minor = 2131165217;
    public static final int abc_dialog_fixed_width_major = 2131165218;
    public static final int abc_dialog_fixed_width_minor = 2131165219;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165220;
    public static final int abc_dialog_list_padding_top_no_title = 2131165221;
    public static final int abc_dialog_min_width_major = 2131165222;
    public static final int abc_dialog_min_width_minor = 2131165223;
    public static final int abc_dialog_padding_material = 2131165224;
    public static final int abc_dialog_padding_top_material = 2131165225;
    public static final int abc_dialog_title_divider_material = 2131165226;
    /**
     * Despite alpha in the name, this field holds an identifier like every other here
     * (2131165227), not an opacity. The number it names is only available after passing this
     * identifier to a resource lookup, which returns the stored value.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165227;
    public static final int abc_disabled_alpha_material_light = 2131165228;
    public static final int abc_dropdownitem_icon_width = 2131165229;
    public static final int abc_dropdownitem_text_padding_left = 2131165230;
    public static final int abc_dropdownitem_text_padding_right = 2131165231;
    public static final int abc_edit_text_inset_bottom_material = 2131165232;
    public static final int abc_edit_text_inset_horizontal_material = 2131165233;
    public static final int abc_edit_text_inset_top_material = 2131165234;
    /**
     * The z in the name describes the stored resource. The field itself is still just the
     * identifier 2131165235, so it can't be used directly as an elevation or offset.
     */
    public static final int abc_floating_window_z = 2131165235;
    public static final int abc_list_item_height_large_material = 2131165236;
    public static final int abc_list_item_height_material = 2131165237;
    public static final int abc_list_item_height_small_material = 2131165238;
    public static final int abc_list_item_padding_horizontal_material = 2131165239;
    public static final int abc_panel_menu_list_width = 2131165240;
    public static final int abc_progress_bar_height_material = 2131165241;
    public static final int abc_search_view_preferred_height = 2131165242;
    public static final int abc_search_view_preferred_width = 2131165243;
    public static final int abc_seekbar_track_background_height_material = 2131165244;
    public static final int abc_seekbar_track_progress_height_material = 2131165245;
    public static final int abc_select_dialog_padding_start_material = 2131165246;
    public static final int abc_switch_padding = 2131165247;
    /**
     * The text-size fields hold identifiers, not sizes. abc_text_size_body_1_material is
     * 2131165248 whatever size it resolves to, so adding, scaling or comparing these fields says
     * nothing about the sizes; resolve the dimension first and work on that result.
     */
    public static final int abc_text_size_body_1_material = 2131165248;
    public static final int abc_text_size_body_2_material = 2131165249;
    public static final int abc_text_size_button_material = 2131165250;
    public static final int abc_text_size_caption_material = 2131165251;
    public static final int abc_text_size_display_1_material = 2131165252;
    public static final int abc_text_size_display_2_material = 2131165253;
    public static final int abc_text_size_display_3_material = 2131165254;
    public static final int abc_text_size_display_4_material = 2131165255;
    public static final int abc_text_size_headline_material = 2131165256;
    public static final int abc_text_size_large_material = 2131165257;
    public static final int abc_text_size_medium_material = 2131165258;
    public static final int abc_text_size_menu_header_material = 2131165259;
    public static final int abc_text_size_menu_material = 2131165260;
    public static final int abc_text_size_small_material = 2131165261;
    public static final int abc_text_size_subhead_material = 2131165262;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165263;
    public static final int abc_text_size_title_material = 2131165264;
    public static final int abc_text_size_title_material_toolbar = 2131165265;
    /**
     * action_bar_size at 2131165266 ends the run of consecutive values that began with the first
     * field. The next field jumps to 2131165285, a step of 19 rather than 1.
     */
    public static final int action_bar_size = 2131165266;
    public static final int appcompat_dialog_background_inset = 2131165285;
    /**
     * The three cardview fields run 2131165295 to 2131165297 in steps of one, while the step up
     * from appcompat_dialog_background_inset (2131165285) is 10. Callers can rely on the order of
     * values but not on the spacing between neighbours.
     */
    public static final int cardview_compat_inset_shadow = 2131165295;
    public static final int cardview_default_elevation = 2131165296;
    public static final int cardview_default_radius = 2131165297;
    /**
     * The compat_button fields mirror the abc_button fields in name but carry their own
     * identifiers. For example, compat_button_inset_horizontal_material is 2131165341 while
     * abc_button_inset_horizontal_material is 2131165206, 135 apart. Swapping one for the other
     * still compiles but looks up a different resource.
     */
    public static final int compat_button_inset_horizontal_material = 2131165341;
    public static final int compat_button_inset_vertical_material = 2131165342;
    public static final int compat_button_padding_horizontal_material = 2131165343;
    public static final int compat_button_padding_vertical_material = 2131165344;
    public static final int compat_control_corner_material = 2131165345;
    public static final int compat_notification_large_icon_max_height = 2131165346;
    public static final int compat_notification_large_icon_max_width = 2131165347;
    /**
     * default_dimension sits alone at 2131165353, six above
     * compat_notification_large_icon_max_width (2131165347) and twelve below
     * design_appbar_elevation (2131165365).
     */
    public static final int default_dimension = 2131165353;
    /**
     * The design fields form one unbroken run of 46 identifiers, 2131165365 through 2131165410
     * (the difference is 45, plus one for the first field). Inside this run each neighbour is one
     * apart, but the run as a whole is still separate from the blocks before and after it.
     */
    public static final int design_appbar_elevation = 2131165365;
    public static final int design_bottom_navigation_active_item_max_width = 2131165366;
    public static final int design_bottom_navigation_active_item_min_width = 2131165367;
    public static final int design_bottom_navigation_active_text_size = 2131165368;
    public static final int design_bottom_navigation_elevation = 2131165369;
    public static final int design_bottom_navigation_height = 2131165370;
    public static final int design_bottom_navigation_icon_size = 2131165371;
    public static final int design_bottom_navigation_item_max_width = 2131165372;
    public static final int design_bottom_navigation_item_min_width = 2131165373;
    public static final int design_bottom_navigation_margin = 2131165374;
    public static final int design_bottom_navigation_shadow_height = 2131165375;
    public static final int design_bottom_navigation_text_size = 2131165376;
    public static final int design_bottom_sheet_elevation = 2131165377;
    public static final int design_bottom_sheet_modal_elevation = 2131165378;
    public static final int design_bottom_sheet_peek_height_min = 2131165379;
    public static final int design_fab_border_width = 2131165380;
    public static final int design_fab_elevation = 2131165381;
    public static final int design_fab_image_size = 2131165382;
    public static final int design_fab_size_mini = 2131165383;
    public static final int design_fab_size_normal = 2131165384;
    public static final int design_fab_translation_z_hovered_focused = 2131165385;
    public static final int design_fab_translation_z_pressed = 2131165386;
    public static final int design_navigation_elevation = 2131165387;
    public static final int design_navigation_icon_padding = 2131165388;
    public static final int design_navigation_icon_size = 2131165389;
    public static final int design_navigation_item_horizontal_padding = 2131165390;
    public static final int design_navigation_item_icon_padding = 2131165391;
    public static final int design_navigation_max_width = 2131165392;
    public static final int design_navigation_padding_bottom = 2131165393;
    public static final int design_navigation_separator_vertical_padding = 2131165394;
    public static final int design_snackbar_action_inline_max_width = 2131165395;
    /**
     * Like the other alpha names, design_snackbar_action_text_color_alpha is an identifier
     * (2131165396). It resolves to a value only through a resource lookup, so it can't be used as
     * an alpha channel directly.
     */
    public static final int design_snackbar_action_text_color_alpha = 2131165396;
    public static final int design_snackbar_background_corner_radius = 2131165397;
    public static final int design_snackbar_elevation = 2131165398;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165399;
    public static final int design_snackbar_max_width = 2131165400;
    public static final int design_snackbar_min_width = 2131165401;
    public static final int design_snackbar_padding_horizontal = 2131165402;
    public static final int design_snackbar_padding_vertical = 2131165403;
    public static final int design_snackbar_padding_vertical_2lines = 2131165404;
    public static final int design_snackbar_text_size = 2131165405;
    public static final int design_tab_max_width = 2131165406;
    public static final int design_tab_scrollable_min_width = 2131165407;
    public static final int design_tab_text_size = 2131165408;
    public static final int design_tab_text_size_2line = 2131165409;
    public static final int design_textinput_caption_translate_y = 2131165410;
    /**
     * This field and abc_disabled_alpha_material_dark differ only by the prefix, yet their
     * identifiers differ: 2131165422 here against 2131165227. Code that uses one must name the
     * exact field. Swapping them compiles without error but reads a different resource.
     */
    public static final int disabled_alpha_material_dark = 2131165422;
    public static final int disabled_alpha_material_light = 2131165423;
    public static final int fastscroll_default_thickness = 2131165442;
    public static final int fastscroll_margin = 2131165443;
    public static final int fastscroll_minimum_range = 2131165444;
    public static final int highlight_alpha_material_colored = 2131165475;
    public static final int highlight_alpha_material_dark = 2131165476;
    public static final int highlight_alpha_material_light = 2131165477;
    public static final int hint_alpha_material_dark = 2131165478;
    public static final int hint_alpha_material_light = 2131165479;
    public static final int hint_pressed_alpha_material_dark = 2131165480;
    public static final int hint_pressed_alpha_material_light = 2131165481;
    /**
     * item_touch_helper_max_drag_scroll_per_frame starts a new block at 2131166504. That is 1023
     * above hint_pressed_alpha_material_light (2131165481), the widest step between neighbouring
     * fields in this class.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166504;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166505;
    public static final int item_touch_helper_swipe_escape_velocity = 2131166506;
    /**
     * The material fields run 2131166541 to 2131166545 in steps of one. The next block, starting
     * at mtrl_alert_dialog_background_inset_bottom, opens 136 higher at 2131166681.
     */
    public static final int material_emphasis_disabled = 2131166541;
    public static final int material_emphasis_high_type = 2131166542;
    public static final int material_emphasis_medium = 2131166543;
    public static final int material_text_view_test_line_height = 2131166544;
    public static final int material_text_view_test_line_height_override = 2131166545;
    /**
     * From here through notification_top_pad_large_text the values are consecutive: 2131166681 up
     * to 2131166840, which gives 160 fields. Any edit that assumes this spacing holds only inside
     * this run.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166681;
    public static final int mtrl_alert_dialog_background_inset_end = 2131166682;
    public static final int mtrl_alert_dialog_background_inset_start = 2131166683;
    public static final int mtrl_alert_dialog_background_inset_top = 2131166684;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131166685;
    public static final int mtrl_badge_horizontal_edge_offset = 2131166686;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131166687;
    public static final int mtrl_badge_radius = 2131166688;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131166689;
    public static final int mtrl_badge_text_size = 2131166690;
    public static final int mtrl_badge_with_text_radius = 2131166691;
    /**
     * The mixed-case name is part of the identifier as written, so references must match it
     * exactly, capital letters included. Its value, 2131166692, sits in the consecutive mtrl run
     * like its neighbours.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166692;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131166693;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166694;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166695;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166696;
    public static final int mtrl_bottomappbar_height = 2131166697;
    public static final int mtrl_btn_corner_radius = 2131166698;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166699;
    public static final int mtrl_btn_disabled_elevation = 2131166700;
    public static final int mtrl_btn_disabled_z = 2131166701;
    public static final int mtrl_btn_elevation = 2131166702;
    public static final int mtrl_btn_focused_z = 2131166703;
    public static final int mtrl_btn_hovered_z = 2131166704;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166705;
    public static final int mtrl_btn_icon_padding = 2131166706;
    public static final int mtrl_btn_inset = 2131166707;
    /**
     * Letter spacing is named here, but the field is only the identifier 2131166708. The spacing
     * itself comes from resolving that identifier, and the form in which it is returned depends on
     * the lookup used.
     */
    public static final int mtrl_btn_letter_spacing = 2131166708;
    public static final int mtrl_btn_padding_bottom = 2131166709;
    public static final int mtrl_btn_padding_left = 2131166710;
    public static final int mtrl_btn_padding_right = 2131166711;
    public static final int mtrl_btn_padding_top = 2131166712;
    public static final int mtrl_btn_pressed_z = 2131166713;
    public static final int mtrl_btn_stroke_size = 2131166714;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166715;
    public static final int mtrl_btn_text_btn_padding_left = 2131166716;
    public static final int mtrl_btn_text_btn_padding_right = 2131166717;
    public static final int mtrl_btn_text_size = 2131166718;
    public static final int mtrl_btn_z = 2131166719;
    public static final int mtrl_calendar_action_height = 2131166720;
    public static final int mtrl_calendar_action_padding = 2131166721;
    public static final int mtrl_calendar_bottom_padding = 2131166722;
    public static final int mtrl_calendar_content_padding = 2131166723;
    public static final int mtrl_calendar_day_corner = 2131166724;
    public static final int mtrl_calendar_day_height = 2131166725;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166726;
    public static final int mtrl_calendar_day_today_stroke = 2131166727;
    public static final int mtrl_calendar_day_vertical_padding = 2131166728;
    public static final int mtrl_calendar_day_width = 2131166729;
    public static final int mtrl_calendar_days_of_week_height = 2131166730;
    public static final int mtrl_calendar_dialog_background_inset = 2131166731;
    public static final int mtrl_calendar_header_content_padding = 2131166732;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166733;
    public static final int mtrl_calendar_header_divider_thickness = 2131166734;
    public static final int mtrl_calendar_header_height = 2131166735;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166736;
    public static final int mtrl_calendar_header_selection_line_height = 2131166737;
    public static final int mtrl_calendar_header_text_padding = 2131166738;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166739;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166740;
    public static final int mtrl_calendar_landscape_header_width = 2131166741;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166742;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166743;
    public static final int mtrl_calendar_month_vertical_padding = 2131166744;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166745;
    public static final int mtrl_calendar_navigation_height = 2131166746;
    public static final int mtrl_calendar_navigation_top_padding = 2131166747;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166748;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166749;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166750;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166751;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166752;
    public static final int mtrl_calendar_text_input_padding_top = 2131166753;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166754;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166755;
    public static final int mtrl_calendar_year_corner = 2131166756;
    public static final int mtrl_calendar_year_height = 2131166757;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166758;
    public static final int mtrl_calendar_year_vertical_padding = 2131166759;
    public static final int mtrl_calendar_year_width = 2131166760;
    public static final int mtrl_card_checked_icon_margin = 2131166761;
    public static final int mtrl_card_checked_icon_size = 2131166762;
    public static final int mtrl_card_corner_radius = 2131166763;
    public static final int mtrl_card_dragged_z = 2131166764;
    public static final int mtrl_card_elevation = 2131166765;
    public static final int mtrl_card_spacing = 2131166766;
    public static final int mtrl_chip_pressed_translation_z = 2131166767;
    public static final int mtrl_chip_text_size = 2131166768;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166769;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166770;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166771;
    public static final int mtrl_extended_fab_bottom_padding = 2131166772;
    public static final int mtrl_extended_fab_corner_radius = 2131166773;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166774;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166775;
    public static final int mtrl_extended_fab_elevation = 2131166776;
    public static final int mtrl_extended_fab_end_padding = 2131166777;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166778;
    public static final int mtrl_extended_fab_icon_size = 2131166779;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166780;
    public static final int mtrl_extended_fab_min_height = 2131166781;
    public static final int mtrl_extended_fab_min_width = 2131166782;
    public static final int mtrl_extended_fab_start_padding = 2131166783;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166784;
    public static final int mtrl_extended_fab_top_padding = 2131166785;
    public static final int mtrl_extended_fab_translation_z_base = 2131166786;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166787;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166788;
    public static final int mtrl_fab_elevation = 2131166789;
    public static final int mtrl_fab_min_touch_target = 2131166790;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166791;
    public static final int mtrl_fab_translation_z_pressed = 2131166792;
    /**
     * The high and low ripple fields pair up by state (default, focused, hovered, pressed). The
     * high set takes 2131166793 to 2131166796 and the low set 2131166798 to 2131166801, with
     * mtrl_large_touch_target at 2131166797 between the two sets.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131166793;
    public static final int mtrl_high_ripple_focused_alpha = 2131166794;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166795;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166796;
    public static final int mtrl_large_touch_target = 2131166797;
    public static final int mtrl_low_ripple_default_alpha = 2131166798;
    public static final int mtrl_low_ripple_focused_alpha = 2131166799;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166800;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166801;
    public static final int mtrl_min_touch_target_size = 2131166802;
    public static final int mtrl_navigation_elevation = 2131166803;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166804;
    public static final int mtrl_navigation_item_icon_padding = 2131166805;
    public static final int mtrl_navigation_item_icon_size = 2131166806;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166807;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166808;
    public static final int mtrl_shape_corner_size_large_component = 2131166809;
    public static final int mtrl_shape_corner_size_medium_component = 2131166810;
    public static final int mtrl_shape_corner_size_small_component = 2131166811;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166812;
    public static final int mtrl_snackbar_background_corner_radius = 2131166813;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166814;
    public static final int mtrl_snackbar_margin = 2131166815;
    public static final int mtrl_switch_thumb_elevation = 2131166816;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166817;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166818;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166819;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166820;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166821;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166822;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166823;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166824;
    public static final int mtrl_toolbar_default_height = 2131166825;
    /**
     * The notification fields continue the mtrl run without a gap: 2131166826 follows
     * mtrl_toolbar_default_height at 2131166825.
     */
    public static final int notification_action_icon_size = 2131166826;
    public static final int notification_action_text_size = 2131166827;
    public static final int notification_big_circle_margin = 2131166828;
    public static final int notification_content_margin_start = 2131166829;
    /**
     * notification_large_icon_height and notification_large_icon_width (2131166830 and 2131166831)
     * are separate from compat_notification_large_icon_max_height and max_width (2131165346 and
     * 2131165347). The names overlap, but the identifiers are 1484 apart, so each must be named
     * exactly.
     */
    public static final int notification_large_icon_height = 2131166830;
    public static final int notification_large_icon_width = 2131166831;
    public static final int notification_main_column_padding_top = 2131166832;
    public static final int notification_media_narrow_margin = 2131166833;
    public static final int notification_right_icon_size = 2131166834;
    public static final int notification_right_side_padding_top = 2131166835;
    public static final int notification_small_icon_background_padding = 2131166836;
    public static final int notification_small_icon_size_as_large = 2131166837;
    public static final int notification_subtext_size = 2131166838;
    public static final int notification_top_pad = 2131166839;
    public static final int notification_top_pad_large_text = 2131166840;
    /**
     * The subtitle fields restart at 2131166908, 68 above notification_top_pad_large_text
     * (2131166840), and then run in steps of one up to 2131166911.
     */
    public static final int subtitle_corner_radius = 2131166908;
    public static final int subtitle_outline_width = 2131166909;
    public static final int subtitle_shadow_offset = 2131166910;
    public static final int subtitle_shadow_radius = 2131166911;
    /**
     * test_mtrl_calendar_day_cornerSize stands alone at 2131166923. It is public, static and final
     * like every other field here, so any code can read it.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166923;
    /**
     * The tooltip fields form the last run, 2131166931 to 2131166938 in steps of one. 2131166938,
     * held by tooltip_y_offset_touch, is the largest value in the class.
     */
    public static final int tooltip_corner_radius = 2131166931;
    public static final int tooltip_horizontal_padding = 2131166932;
    public static final int tooltip_margin = 2131166933;
    public static final int tooltip_precise_anchor_extra_offset = 2131166934;
    public static final int tooltip_precise_anchor_threshold = 2131166935;
    public static final int tooltip_vertical_padding = 2131166936;
    public static final int tooltip_y_offset_non_touch = 2131166937;
    public static final int tooltip_y_offset_touch = 2131166938;

    /**
     * The constructor is private and empty, so code outside the class can't create an instance.
     * Because the class is also final, no subclass can add a constructor of its own. Nothing
     * inside the class calls it, so the fields are only ever read through the class name.
     */
    private R$dimen() {
    }
}
