/*
 * Holds a fixed set of public int constants, one per identifier name, that other code reads by
 * name to refer to the same number everywhere. The class has no state, methods or call order, and
 * it cannot be instantiated. Its fields fall into two runs. The first runs alphabetically from
 * BOTTOM_END to zoomout. The second starts at ap_container and mostly restarts the alphabet. Its
 * values land in the numeric gaps of the first run, so a number's place in the list says nothing
 * about its size.
 */
package com.mm.android.devicehomemodule;

/**
 * Every field is public static final int with a literal initializer, which makes each one a
 * compile-time constant. Java copies such values into the classes that use them, so a changed
 * number here reaches a caller only after that caller is recompiled. The values sit near the top
 * of the int range: BOTTOM_END is 2131296257, and adding 16187391 to it would pass 2147483647 and
 * wrap to a negative number.
 */
public final class R$id {
    /**
     * Capitalized names come before lowercase ones because the run follows character-code order.
     * Within this stretch the values climb from 2131296257 for BOTTOM_END to 2131296277 for
     * Translate.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * The four BaseQuickAdapter_ constants take 2131296259 through 2131296262 in a row.
     * 2131296263, the number after BaseQuickAdapter_viewholder_support, is held by no field in
     * this class.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * Case is part of the name, so FILL (2131296264) and fill (2131297512) are different
     * constants, as are Scale (2131296274) and scale (2131299063). Swapping one for the other in a
     * lookup targets a different number.
     */
    public static final int FILL = 2131296264;
    public static final int FixedBehind = 2131296266;
    public static final int FixedFront = 2131296267;
    public static final int MatchLayout = 2131296269;
    public static final int STROKE = 2131296272;
    public static final int Scale = 2131296274;
    public static final int TOP_END = 2131296275;
    public static final int TOP_START = 2131296276;
    public static final int Translate = 2131296277;
    public static final int aboveview = 2131296283;
    public static final int accessibility_action_clickable_span = 2131296285;
    /**
     * The numbered suffixes follow string order rather than numeric order: _1 is 2131296288, _10
     * is 2131296289 and _2 is 2131296299. Computing an id as _1 plus one therefore yields _10, not
     * _2, so refer to each action by its own field.
     */
    public static final int accessibility_custom_action_0 = 2131296287;
    public static final int accessibility_custom_action_1 = 2131296288;
    public static final int accessibility_custom_action_10 = 2131296289;
    public static final int accessibility_custom_action_11 = 2131296290;
    public static final int accessibility_custom_action_12 = 2131296291;
    public static final int accessibility_custom_action_13 = 2131296292;
    public static final int accessibility_custom_action_14 = 2131296293;
    public static final int accessibility_custom_action_15 = 2131296294;
    public static final int accessibility_custom_action_16 = 2131296295;
    public static final int accessibility_custom_action_17 = 2131296296;
    public static final int accessibility_custom_action_18 = 2131296297;
    public static final int accessibility_custom_action_19 = 2131296298;
    public static final int accessibility_custom_action_2 = 2131296299;
    public static final int accessibility_custom_action_20 = 2131296300;
    public static final int accessibility_custom_action_21 = 2131296301;
    public static final int accessibility_custom_action_22 = 2131296302;
    public static final int accessibility_custom_action_23 = 2131296303;
    public static final int accessibility_custom_action_24 = 2131296304;
    public static final int accessibility_custom_action_25 = 2131296305;
    public static final int accessibility_custom_action_26 = 2131296306;
    public static final int accessibility_custom_action_27 = 2131296307;
    public static final int accessibility_custom_action_28 = 2131296308;
    public static final int accessibility_custom_action_29 = 2131296309;
    public static final int accessibility_custom_action_3 = 2131296310;
    public static final int accessibility_custom_action_30 = 2131296311;
    public static final int accessibility_custom_action_31 = 2131296312;
    public static final int accessibility_custom_action_4 = 2131296313;
    public static final int accessibility_custom_action_5 = 2131296314;
    public static final int accessibility_custom_action_6 = 2131296315;
    public static final int accessibility_custom_action_7 = 2131296316;
    public static final int accessibility_custom_action_8 = 2131296317;
    public static final int accessibility_custom_action_9 = 2131296318;
    public static final int accordion = 2131296324;
    /**
     * The action_ names share a prefix only. The four action_not_disturb_ constants happen to be
     * consecutive, 2131296360 to 2131296363, but other members of the prefix are not spaced
     * evenly.
     */
    public static final int action0 = 2131296342;
    public static final int action_bar = 2131296343;
    public static final int action_bar_activity_content = 2131296344;
    public static final int action_bar_container = 2131296345;
    public static final int action_bar_root = 2131296346;
    public static final int action_bar_spinner = 2131296347;
    public static final int action_bar_subtitle = 2131296348;
    public static final int action_bar_title = 2131296349;
    public static final int action_container = 2131296350;
    public static final int action_context_bar = 2131296351;
    public static final int action_divider = 2131296352;
    public static final int action_image = 2131296353;
    public static final int action_list = 2131296354;
    public static final int action_menu_divider = 2131296355;
    public static final int action_menu_presenter = 2131296356;
    public static final int action_mode_bar = 2131296357;
    public static final int action_mode_bar_stub = 2131296358;
    public static final int action_mode_close_button = 2131296359;
    public static final int action_not_disturb_content = 2131296360;
    public static final int action_not_disturb_iv = 2131296361;
    public static final int action_not_disturb_name = 2131296362;
    public static final int action_not_disturb_tv = 2131296363;
    public static final int action_text = 2131296364;
    public static final int actions = 2131296365;
    public static final int activity_chooser_view_content = 2131296366;
    /**
     * add and the add_action_ group are unrelated numbers that sort next to each other. add is
     * 2131296367 and add_action_content is 2131296370, so the values in between belong to no field
     * listed here.
     */
    public static final int add = 2131296367;
    public static final int add_action_content = 2131296370;
    public static final int add_action_iv = 2131296371;
    public static final int add_action_name = 2131296372;
    public static final int add_action_next_tv = 2131296373;
    /**
     * add_device_image in the later run is 2131296385. That number lies between add_action_next_tv
     * (2131296373) and this field (2131296401), which shows how the two runs share one number
     * range.
     */
    public static final int add_device_tv = 2131296401;
    public static final int adjust_height = 2131296412;
    public static final int adjust_width = 2131296413;
    public static final int adv_img = 2131296414;
    public static final int alarm_large_diagram_notification_switch = 2131296420;
    public static final int alarm_notification_switch = 2131296428;
    public static final int alertTitle = 2131296435;
    public static final int all = 2131296443;
    public static final int always = 2131296444;
    /**
     * The gap after anchored (2131296445) and before arm_area_center_marker_iv (2131296479) holds
     * the ap_ constants of the later run, ap_container at 2131296449 through ap_txt at 2131296461.
     */
    public static final int anchored = 2131296445;
    public static final int arm_area_center_marker_iv = 2131296479;
    public static final int arm_area_circle_rlLayout = 2131296480;
    public static final int arm_area_radius_line = 2131296481;
    public static final int arm_area_radius_tv = 2131296482;
    public static final int arrow = 2131296483;
    public static final int async = 2131296487;
    public static final int auto = 2131296488;
    public static final int auto_focus = 2131296491;
    public static final int automatic = 2131296496;
    /**
     * The automatic_ group uses a suffix set of data_layout, data_recycler_view, empty_layout,
     * no_data_iv, no_data_tv1 and no_data_tv2. The manual_operation_, recommended_, scene_group_
     * and show_on_home_ groups use the same suffixes with their own numbers. Code that switches
     * between these groups must take every id from one prefix.
     */
    public static final int automatic_data_layout = 2131296497;
    public static final int automatic_data_recycler_view = 2131296498;
    public static final int automatic_empty_layout = 2131296499;
    public static final int automatic_item_move_iv = 2131296500;
    public static final int automatic_layout = 2131296501;
    public static final int automatic_mode_iv = 2131296502;
    public static final int automatic_name = 2131296503;
    public static final int automatic_no_data_iv = 2131296504;
    public static final int automatic_no_data_tv1 = 2131296505;
    public static final int automatic_no_data_tv2 = 2131296506;
    public static final int automatic_operation_btn = 2131296507;
    public static final int automatic_state_layout = 2131296508;
    public static final int automatic_switch_tv = 2131296509;
    public static final int automatic_time = 2131296510;
    public static final int automatic_tv = 2131296511;
    public static final int baseline = 2131296519;
    /**
     * begin_hour_wheel and begin_minute_wheel are separate from the start_ and end_ wheel
     * constants further down. Each prefix names its own pair of numbers, so the three sets cannot
     * stand in for one another.
     */
    public static final int begin_hour_wheel = 2131296522;
    public static final int begin_minute_wheel = 2131296523;
    public static final int beginning = 2131296524;
    public static final int below_section_mark = 2131296525;
    public static final int bigimage = 2131296527;
    public static final int blocking = 2131296563;
    public static final int bottom = 2131296567;
    public static final int bottomToTop = 2131296568;
    public static final int bottom_divider = 2131296572;
    public static final int bottom_layout = 2131296573;
    public static final int bottom_line = 2131296575;
    public static final int bottom_sides = 2131296576;
    public static final int bottom_to_top = 2131296578;
    public static final int btm_lyt = 2131296590;
    public static final int btn = 2131296591;
    /**
     * btnCancel, btnSubmit and btn_submit are three distinct values. btnSubmit is 2131296605 and
     * btn_submit is 2131296653, so underscore versus camel case selects a different id.
     */
    public static final int btnCancel = 2131296596;
    public static final int btnSubmit = 2131296605;
    public static final int btn_submit = 2131296653;
    public static final int buttonPanel = 2131296656;
    public static final int camera_preview = 2131296672;
    /**
     * cancal_btn, cancel, cancel_action, cancel_btn and cancel_button take the consecutive values
     * 2131296674 to 2131296678. A one-letter slip between these names still compiles but refers to
     * a neighbouring id.
     */
    public static final int cancal_btn = 2131296674;
    public static final int cancel = 2131296675;
    public static final int cancel_action = 2131296676;
    public static final int cancel_btn = 2131296677;
    public static final int cancel_button = 2131296678;
    public static final int category_image = 2131296693;
    public static final int category_list = 2131296694;
    public static final int category_name = 2131296695;
    public static final int category_next_iv = 2131296696;
    public static final int cb_notice_again = 2131296698;
    public static final int center = 2131296699;
    public static final int center_title = 2131296703;
    public static final int checkbox = 2131296734;
    public static final int checked = 2131296736;
    public static final int chip = 2131296753;
    public static final int chip_group = 2131296754;
    public static final int chronometer = 2131296758;
    public static final int clamp = 2131296789;
    public static final int clear_text = 2131296791;
    public static final int clickRemove = 2131296793;
    public static final int click_execute_will_execute_tip = 2131296795;
    public static final int close = 2131296798;
    public static final int close_btn = 2131296799;
    public static final int close_iv = 2131296802;
    /**
     * The close_not_disturb_ triple (2131296803 to 2131296805) matches the open_not_disturb_
     * triple further down (2131298734 to 2131298736) suffix for suffix. The numbers of the two
     * triples are unrelated.
     */
    public static final int close_not_disturb_iv = 2131296803;
    public static final int close_not_disturb_layout = 2131296804;
    public static final int close_not_disturb_name = 2131296805;
    public static final int cloud_storage_content_tv = 2131296815;
    public static final int collapseActionView = 2131296823;
    public static final int collapsed = 2131296824;
    public static final int column = 2131296830;
    public static final int column_reverse = 2131296831;
    public static final int comm = 2131296843;
    public static final int comm_item_layout = 2131296844;
    public static final int comment = 2131296845;
    public static final int common_failure_desc_tv = 2131296857;
    public static final int common_failure_ll = 2131296858;
    public static final int common_search_cancel = 2131296865;
    public static final int common_search_input = 2131296866;
    public static final int common_webview = 2131296870;
    public static final int common_webview_title = 2131296871;
    public static final int condition_triggered_content_layout = 2131296872;
    /**
     * confirm, confirm_btn and confirm_button are 2131296873, 2131296874 and 2131296875, three
     * separate ids that differ only in suffix.
     */
    public static final int confirm = 2131296873;
    public static final int confirm_btn = 2131296874;
    public static final int confirm_button = 2131296875;
    public static final int container = 2131296888;
    public static final int contentPanel = 2131296890;
    public static final int content_container = 2131296891;
    public static final int content_layout = 2131296893;
    public static final int coordinator = 2131296894;
    public static final int create_inteligent_scene_step_tv = 2131296938;
    public static final int cubein = 2131296944;
    public static final int cubeout = 2131296945;
    public static final int custom = 2131296951;
    public static final int customPanel = 2131296952;
    public static final int cut = 2131296957;
    public static final int dark = 2131296962;
    public static final int date_content = 2131296967;
    public static final int date_picker_actions = 2131296968;
    public static final int date_tip = 2131296972;
    public static final int day = 2131296978;
    public static final int daypicker = 2131296986;
    /**
     * decode_failed is 2131296989 and decode_succeeded is 2131296991. No field holds 2131296990,
     * so the pair is not adjacent, unlike encode_failed and encode_succeeded at 2131297410 and
     * 2131297411.
     */
    public static final int decode = 2131296988;
    public static final int decode_failed = 2131296989;
    public static final int decode_succeeded = 2131296991;
    public static final int decor_content_parent = 2131296996;
    public static final int default_activity_button = 2131296997;
    public static final int del = 2131297013;
    public static final int description = 2131297020;
    public static final int description_text = 2131297024;
    public static final int description_tv = 2131297025;
    public static final int design_bottom_sheet = 2131297026;
    public static final int design_menu_item_action_area = 2131297027;
    public static final int design_menu_item_action_area_stub = 2131297028;
    public static final int design_menu_item_text = 2131297029;
    public static final int design_navigation_view = 2131297030;
    public static final int detection_open_tv = 2131297032;
    public static final int detection_rule_settings_tv = 2131297033;
    /**
     * The device_ names are spread across both runs. device_layout (2131297088) here is followed
     * numerically by device_list, 2131297089 through device_list_tv, 2131297096, from the later
     * run. device_manager_group_image_layout (2131297108) sits between 2131297107 and 2131297109
     * from that run.
     */
    public static final int device_add_ll = 2131297043;
    public static final int device_add_scan_ll = 2131297044;
    public static final int device_all_selector = 2131297047;
    public static final int device_info_ly = 2131297080;
    public static final int device_layout = 2131297088;
    public static final int device_manager_group_image_layout = 2131297108;
    public static final int device_name_tv = 2131297129;
    public static final int device_offline_txt = 2131297134;
    public static final int device_selector = 2131297152;
    public static final int device_serial_layout = 2131297153;
    public static final int device_settings_layout = 2131297218;
    public static final int device_type_iv = 2131297269;
    public static final int dh_scannerstyle_view = 2131297287;
    public static final int dh_scanview = 2131297288;
    /**
     * The dialog_ constants cover a mostly unbroken range from 2131297289 to 2131297305.
     * dialog_massage is 2131297302 and nothing here holds 2131297301 or 2131297303.
     */
    public static final int dialog_bottom_message = 2131297289;
    public static final int dialog_bottom_title = 2131297290;
    public static final int dialog_bottom_title_view2 = 2131297291;
    public static final int dialog_btn = 2131297292;
    public static final int dialog_btn_left = 2131297293;
    public static final int dialog_btn_right = 2131297294;
    public static final int dialog_btns = 2131297295;
    public static final int dialog_button = 2131297296;
    public static final int dialog_date_cancel = 2131297297;
    public static final int dialog_date_center_tv = 2131297298;
    public static final int dialog_date_confirm = 2131297299;
    public static final int dialog_date_picker = 2131297300;
    public static final int dialog_massage = 2131297302;
    public static final int dialog_time_picker = 2131297304;
    public static final int dialog_title = 2131297305;
    public static final int disableHome = 2131297318;
    public static final int display_home_item_iv = 2131297327;
    public static final int display_home_mode_iv = 2131297328;
    public static final int display_home_name = 2131297329;
    public static final int display_home_operation_btn = 2131297330;
    public static final int display_home_time = 2131297331;
    public static final int divider = 2131297335;
    public static final int do_the_following_layout = 2131297338;
    public static final int do_the_following_one_layout = 2131297339;
    public static final int do_the_following_tv = 2131297340;
    public static final int do_the_following_two_layout = 2131297341;
    public static final int double_slide = 2131297350;
    public static final int dragView = 2131297356;
    public static final int dropdown_menu = 2131297358;
    public static final int dynamic_view_line = 2131297359;
    /**
     * The edit_scene_ constants fill 2131297366 through 2131297381 without a gap, sixteen values
     * in name order from action_list to tip.
     */
    public static final int edit = 2131297360;
    public static final int edit_label_value = 2131297363;
    public static final int edit_query = 2131297365;
    public static final int edit_scene_action_list = 2131297366;
    public static final int edit_scene_add_action_layout = 2131297367;
    public static final int edit_scene_add_action_tv = 2131297368;
    public static final int edit_scene_condition = 2131297369;
    public static final int edit_scene_condition_content = 2131297370;
    public static final int edit_scene_icon_iv = 2131297371;
    public static final int edit_scene_icon_layout = 2131297372;
    public static final int edit_scene_icon_name = 2131297373;
    public static final int edit_scene_icon_next_iv = 2131297374;
    public static final int edit_scene_icon_view = 2131297375;
    public static final int edit_scene_info_layout = 2131297376;
    public static final int edit_scene_layout = 2131297377;
    public static final int edit_scene_name_content = 2131297378;
    public static final int edit_scene_name_iv = 2131297379;
    public static final int edit_scene_name_title = 2131297380;
    public static final int edit_scene_tip = 2131297381;
    /**
     * edit_status_current_location_tv and enable_status_current_location_tv differ only in their
     * first word and map to 2131297382 and 2131297407.
     */
    public static final int edit_status_current_location_tv = 2131297382;
    public static final int edit_status_current_location_type_tv = 2131297383;
    public static final int editcomment = 2131297385;
    public static final int eight = 2131297388;
    public static final int electric_state_btn = 2131297390;
    public static final int electronic_iv = 2131297393;
    public static final int empty_content = 2131297399;
    public static final int emptyview = 2131297405;
    public static final int emptyview_message = 2131297406;
    public static final int enable_status_current_location_tv = 2131297407;
    public static final int encode_failed = 2131297410;
    public static final int encode_succeeded = 2131297411;
    public static final int end = 2131297414;
    public static final int end_hour_wheel = 2131297416;
    public static final int end_minute_wheel = 2131297418;
    public static final int end_padder = 2131297421;
    public static final int error_button = 2131297428;
    public static final int et_content = 2131297438;
    public static final int et_sms_valid = 2131297448;
    public static final int et_user_input = 2131297449;
    public static final int execute_inteligent_scene_step_tv = 2131297488;
    public static final int execution_item = 2131297489;
    public static final int expand_activities_button = 2131297494;
    public static final int expanded = 2131297496;
    public static final int expanded_menu = 2131297497;
    public static final int fade = 2131297509;
    public static final int fill = 2131297512;
    public static final int filled = 2131297516;
    public static final int filter_chip = 2131297517;
    public static final int five = 2131297527;
    public static final int fixed = 2131297528;
    public static final int fl_action_list = 2131297529;
    public static final int fl_inner = 2131297531;
    /**
     * flex_end and flex_start belong to the same name-sorted sequence as column, row, wrap and
     * space_around. Their numbers are scattered and only their names link them.
     */
    public static final int flex_end = 2131297536;
    public static final int flex_start = 2131297537;
    public static final int flingRemove = 2131297538;
    public static final int fliphorizontal = 2131297540;
    public static final int flipvertical = 2131297541;
    public static final int forever = 2131297544;
    public static final int four = 2131297549;
    public static final int fragment_container_view_tag = 2131297576;
    public static final int from_week_time_Layout = 2131297585;
    public static final int function_introduction_title_tv = 2131297588;
    public static final int function_list = 2131297589;
    public static final int geetest_view = 2131297593;
    /**
     * The eight geofence_ constants run consecutively from 2131297596 to 2131297603 in name order.
     */
    public static final int geofence_disable_about = 2131297596;
    public static final int geofence_disable_status_ll = 2131297597;
    public static final int geofence_edit_status_llLayout = 2131297598;
    public static final int geofence_enable_about = 2131297599;
    public static final int geofence_enable_config_list = 2131297600;
    public static final int geofence_enable_hint = 2131297601;
    public static final int geofence_enable_status_ll = 2131297602;
    public static final int geofence_operator_btn = 2131297603;
    public static final int ghost_view = 2131297609;
    public static final int ghost_view_holder = 2131297610;
    public static final int glide_custom_view_target_tag = 2131297611;
    public static final int gone = 2131297615;
    public static final int gridview = 2131297624;
    /**
     * group_control_name_content (2131297632) and group_control_name_layout (2131297633) are
     * bracketed by group_control_flag (2131297631) and group_delete_tv (2131297634) from the later
     * run. The group_ numbers alternate between the runs, for example group_edited_ll at
     * 2131297641 and group_manager_name_arrow at 2131297645.
     */
    public static final int group_control_name_content = 2131297632;
    public static final int group_control_name_layout = 2131297633;
    public static final int group_divider = 2131297638;
    public static final int group_edited_ll = 2131297641;
    public static final int group_manager_name_arrow = 2131297645;
    /**
     * The fifteen gt3_ constants take the fifteen values 2131297657 to 2131297671, grouped as ot_,
     * success_ and wait_ with five each.
     */
    public static final int gt3_ot_iv = 2131297657;
    public static final int gt3_ot_llll = 2131297658;
    public static final int gt3_ot_tv1 = 2131297659;
    public static final int gt3_ot_tvvv = 2131297660;
    public static final int gt3_ot_view3 = 2131297661;
    public static final int gt3_success_iv = 2131297662;
    public static final int gt3_success_lll = 2131297663;
    public static final int gt3_success_tv1 = 2131297664;
    public static final int gt3_success_tvvv = 2131297665;
    public static final int gt3_success_view2 = 2131297666;
    public static final int gt3_wait_iv = 2131297667;
    public static final int gt3_wait_ll = 2131297668;
    public static final int gt3_wait_tv2 = 2131297669;
    public static final int gt3_wait_tvvv = 2131297670;
    public static final int gt3_wait_view1 = 2131297671;
    public static final int hardware = 2131297682;
    public static final int header_ = 2131297687;
    public static final int hidden = 2131297693;
    public static final int hint_img = 2131297703;
    public static final int hint_text = 2131297704;
    public static final int home = 2131297705;
    public static final int homeAsUp = 2131297706;
    public static final int hor_line = 2131297709;
    /**
     * hour, hour_24 and hour_48 are 2131297711, 2131297712 and 2131297713. The digits in the names
     * are not the values, nor offsets from hour.
     */
    public static final int hour = 2131297711;
    public static final int hour_24 = 2131297712;
    public static final int hour_48 = 2131297713;
    public static final int how_execute_inteligent_scene_title_tv = 2131297718;
    public static final int how_to_create_inteligent_scene_title_tv = 2131297719;
    public static final int href = 2131297720;
    public static final int hybrid = 2131297723;
    public static final int icon = 2131297725;
    public static final int icon_group = 2131297728;
    public static final int icon_help = 2131297729;
    public static final int icon_log = 2131297731;
    public static final int icon_only = 2131297732;
    public static final int icon_right = 2131297733;
    public static final int id_info = 2131297737;
    public static final int ifRoom = 2131297738;
    public static final int image = 2131297742;
    public static final int imageView = 2131297743;
    public static final int img = 2131297765;
    public static final int img_check_fail_tip = 2131297766;
    public static final int img_iv = 2131297772;
    public static final int img_iv_layout = 2131297773;
    public static final int img_upload_fail_tip = 2131297784;
    public static final int info = 2131297794;
    public static final int infoview_icon = 2131297795;
    public static final int infoview_mainbtn = 2131297796;
    public static final int infoview_title = 2131297797;
    /**
     * inteligent_scene_group_iv (2131297806) and intelligent_scene_tv (2131297807) in the later
     * run are spelled differently. Each spelling is its own field, so the exact name must be used.
     */
    public static final int inteligent_scene_group_iv = 2131297806;
    public static final int intrusion_detection_rule_settings_layout = 2131297816;
    public static final int intrusion_detection_rule_settings_title_layout = 2131297817;
    public static final int invisible = 2131297819;
    public static final int italic = 2131297939;
    public static final int item_content = 2131297944;
    public static final int item_icon = 2131297946;
    public static final int item_line = 2131297947;
    public static final int item_name = 2131297948;
    public static final int item_touch_helper_previous_elevation = 2131297952;
    /**
     * iv_child_unfold (2131297993) from the later run sits numerically between iv_cancel
     * (2131297985) and iv_close (2131297994). The iv_ numbers therefore cannot be assumed
     * consecutive within this run.
     */
    public static final int iv_back = 2131297981;
    public static final int iv_cancel = 2131297985;
    public static final int iv_close = 2131297994;
    public static final int iv_device_icon = 2131298006;
    public static final int iv_device_name = 2131298007;
    public static final int iv_device_status = 2131298008;
    public static final int iv_device_status_loading = 2131298009;
    public static final int iv_down = 2131298010;
    public static final int iv_geetest_logo = 2131298019;
    public static final int iv_icon = 2131298021;
    public static final int iv_icon_right = 2131298022;
    public static final int iv_image = 2131298023;
    public static final int iv_label_arrow = 2131298033;
    public static final int iv_label_icon = 2131298034;
    public static final int iv_ok = 2131298060;
    public static final int iv_search = 2131298079;
    public static final int iv_select = 2131298082;
    public static final int iv_status = 2131298088;
    public static final int iv_value = 2131298099;
    public static final int labeled = 2131298132;
    public static final int large = 2131298136;
    public static final int largeLabel = 2131298137;
    public static final int launch_product_query = 2131298143;
    public static final int lay_down = 2131298148;
    public static final int lay_re = 2131298150;
    public static final int layout_label_view = 2131298177;
    public static final int layout_title = 2131298192;
    public static final int lc_status_view = 2131298195;
    public static final int lc_toolbar = 2131298196;
    public static final int leaving_layout = 2131298198;
    public static final int leaving_mode_iv = 2131298199;
    public static final int leaving_on_name = 2131298200;
    public static final int leaving_title_tv = 2131298201;
    /**
     * left, leftToRight and left_to_right are 2131298203, 2131298204 and 2131298208. The same
     * split into camel case and underscore forms appears for rightToLeft and right_to_left,
     * topToBottom and top_to_bottom, and bottomToTop and bottom_to_top.
     */
    public static final int left = 2131298203;
    public static final int leftToRight = 2131298204;
    public static final int left_to_right = 2131298208;
    public static final int light = 2131298209;
    public static final int line = 2131298221;
    public static final int line1 = 2131298222;
    public static final int line3 = 2131298223;
    public static final int line_bottom = 2131298227;
    public static final int line_top = 2131298229;
    public static final int listMode = 2131298245;
    public static final int listView = 2131298246;
    public static final int listViewContent = 2131298247;
    public static final int list_empty_layout = 2131298249;
    public static final int list_lyt = 2131298251;
    /**
     * ll_title_left2 (2131298316) and ll_title_left_2 (2131298317) are different fields. The digit
     * sorts before the underscore, which fixes their order, and the same holds for ll_title_right2
     * and ll_title_right_2.
     */
    public static final int ll_btn = 2131298269;
    public static final int ll_content = 2131298278;
    public static final int ll_switch_btn = 2131298310;
    public static final int ll_title = 2131298313;
    public static final int ll_title_center = 2131298314;
    public static final int ll_title_left = 2131298315;
    public static final int ll_title_left2 = 2131298316;
    public static final int ll_title_left_2 = 2131298317;
    public static final int ll_title_right = 2131298318;
    public static final int ll_title_right2 = 2131298319;
    public static final int ll_title_right3 = 2131298320;
    public static final int ll_title_right_2 = 2131298321;
    public static final int load_more_load_end_view = 2131298333;
    public static final int load_more_load_fail_view = 2131298334;
    public static final int load_more_loading_view = 2131298335;
    /**
     * loadingText (2131298337) and loading_text (2131298343) are separate ids, as are loading_pb
     * and loading_progress. Matching only the words in a name is not enough to pick the right one.
     */
    public static final int loading = 2131298336;
    public static final int loadingText = 2131298337;
    public static final int loading_pb = 2131298341;
    public static final int loading_progress = 2131298342;
    public static final int loading_text = 2131298343;
    public static final int loadingview = 2131298345;
    public static final int lottie_layer_name = 2131298394;
    public static final int lyt_content = 2131298401;
    /**
     * manual_operation__mode_iv, with two underscores, is 2131298412. manual_operation_mode_iv is
     * 2131298418. Both exist, so removing the double underscore changes which id is referenced.
     */
    public static final int manual_operation__mode_iv = 2131298412;
    public static final int manual_operation_btn = 2131298413;
    public static final int manual_operation_data_layout = 2131298414;
    public static final int manual_operation_data_recycler_view = 2131298415;
    public static final int manual_operation_empty_layout = 2131298416;
    public static final int manual_operation_layout = 2131298417;
    public static final int manual_operation_mode_iv = 2131298418;
    public static final int manual_operation_move_iv = 2131298419;
    public static final int manual_operation_name = 2131298420;
    public static final int manual_operation_no_data_iv = 2131298421;
    public static final int manual_operation_no_data_tv1 = 2131298422;
    public static final int manual_operation_no_data_tv2 = 2131298423;
    public static final int manual_operation_state_layout = 2131298424;
    public static final int manual_operation_tv = 2131298425;
    public static final int map = 2131298426;
    public static final int map_content = 2131298429;
    public static final int map_cover_layout_icon = 2131298430;
    public static final int map_cover_layout_tv = 2131298431;
    public static final int map_cover_rlLayout = 2131298432;
    public static final int map_fl = 2131298434;
    public static final int marquee = 2131298438;
    public static final int masked = 2131298439;
    public static final int me_settings_title = 2131298474;
    public static final int media_actions = 2131298485;
    public static final int medium = 2131298525;
    public static final int message = 2131298528;
    public static final int message_line = 2131298531;
    public static final int middle = 2131298545;
    public static final int min = 2131298552;
    public static final int mini = 2131298553;
    public static final int mirror = 2131298555;
    /**
     * The three mobile_common_ constants are 2131298556 to 2131298558, consecutive in name order.
     */
    public static final int mobile_common_file_delete_success = 2131298556;
    public static final int mobile_common_rename_file_success = 2131298557;
    public static final int mobile_common_snap_shot_success = 2131298558;
    public static final int month = 2131298585;
    public static final int month_grid = 2131298586;
    public static final int month_navigation_bar = 2131298587;
    public static final int month_navigation_fragment_toggle = 2131298588;
    public static final int month_navigation_next = 2131298589;
    public static final int month_navigation_previous = 2131298590;
    public static final int month_title = 2131298591;
    public static final int msg_tv = 2131298634;
    /**
     * The mtrl_ constants run from 2131298635 to 2131298654 with no gap, twenty values in name
     * order.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131298635;
    public static final int mtrl_calendar_days_of_week = 2131298636;
    public static final int mtrl_calendar_frame = 2131298637;
    public static final int mtrl_calendar_main_pane = 2131298638;
    public static final int mtrl_calendar_months = 2131298639;
    public static final int mtrl_calendar_selection_frame = 2131298640;
    public static final int mtrl_calendar_text_input_frame = 2131298641;
    public static final int mtrl_calendar_year_selector_frame = 2131298642;
    public static final int mtrl_card_checked_layer_id = 2131298643;
    public static final int mtrl_child_content_container = 2131298644;
    public static final int mtrl_internal_children_alpha_tag = 2131298645;
    public static final int mtrl_picker_fullscreen = 2131298646;
    public static final int mtrl_picker_header = 2131298647;
    public static final int mtrl_picker_header_selection_text = 2131298648;
    public static final int mtrl_picker_header_title_and_selection = 2131298649;
    public static final int mtrl_picker_header_toggle = 2131298650;
    public static final int mtrl_picker_text_input_date = 2131298651;
    public static final int mtrl_picker_text_input_range_end = 2131298652;
    public static final int mtrl_picker_text_input_range_start = 2131298653;
    public static final int mtrl_picker_title_text = 2131298654;
    public static final int multiply = 2131298658;
    public static final int myProgressBar = 2131298659;
    public static final int name_tv = 2131298665;
    public static final int navigation_header_container = 2131298666;
    public static final int netaccess_state_btn = 2131298667;
    public static final int never = 2131298670;
    public static final int none = 2131298697;
    public static final int normal = 2131298699;
    public static final int notification_background = 2131298707;
    public static final int notification_main_column = 2131298708;
    public static final int notification_main_column_container = 2131298709;
    public static final int nowrap = 2131298710;
    public static final int off = 2131298717;
    public static final int offlineTxt = 2131298718;
    public static final int on = 2131298723;
    /**
     * onDown, onLongPress and onMove take 2131298726 to 2131298728, consecutive and ordered by
     * name.
     */
    public static final int onDown = 2131298726;
    public static final int onLongPress = 2131298727;
    public static final int onMove = 2131298728;
    /**
     * Number words sort as text, so one is 2131298729, two is 2131300030, three is 2131299514 and
     * four is 2131297549. Adding one to one gives 2131298730, which is open_not_disturb_iv's
     * neighbour, not two.
     */
    public static final int one = 2131298729;
    public static final int open_not_disturb_iv = 2131298734;
    public static final int open_not_disturb_layout = 2131298735;
    public static final int open_not_disturb_name = 2131298736;
    /**
     * options1, options2 and options3 happen to be consecutive, 2131298743 to 2131298745, because
     * their single-digit suffixes sort in numeric order.
     */
    public static final int options1 = 2131298743;
    public static final int options2 = 2131298744;
    public static final int options3 = 2131298745;
    public static final int optionspicker = 2131298746;
    public static final int original_voice_iv = 2131298747;
    public static final int outline = 2131298750;
    public static final int outmost_container = 2131298751;
    public static final int packed = 2131298753;
    public static final int parallax = 2131298765;
    public static final int parentPanel = 2131298767;
    public static final int parent_layout = 2131298768;
    public static final int parent_matrix = 2131298769;
    public static final int password_toggle = 2131298773;
    public static final int percent = 2131298781;
    public static final int pin = 2131298806;
    public static final int popup_list_view = 2131298835;
    public static final int praise = 2131298839;
    /**
     * progressBar1 (2131298847) is surrounded by progress (2131298845), progressBar (2131298846)
     * and progress_bar (2131298848) from the later run. Four near-identical names cover four
     * adjacent numbers.
     */
    public static final int progressBar1 = 2131298847;
    public static final int progress_circular = 2131298849;
    public static final int progress_horizontal = 2131298850;
    public static final int pull_out = 2131298866;
    /**
     * The pull_to_ constants cover 2131298867 to 2131298881, except that no field holds
     * 2131298879. pull_to_refresh_progress is 2131298878 and pull_to_refresh_sub_text is
     * 2131298880.
     */
    public static final int pull_to_load_footer_content = 2131298867;
    public static final int pull_to_load_footer_hint_textview = 2131298868;
    public static final int pull_to_load_footer_progressbar = 2131298869;
    public static final int pull_to_refresh_header_arrow = 2131298870;
    public static final int pull_to_refresh_header_content = 2131298871;
    public static final int pull_to_refresh_header_hint_textview = 2131298872;
    public static final int pull_to_refresh_header_progressbar = 2131298873;
    public static final int pull_to_refresh_header_time = 2131298874;
    public static final int pull_to_refresh_image = 2131298875;
    public static final int pull_to_refresh_last_update_time_text = 2131298876;
    public static final int pull_to_refresh_list = 2131298877;
    public static final int pull_to_refresh_progress = 2131298878;
    public static final int pull_to_refresh_sub_text = 2131298880;
    public static final int pull_to_refresh_text = 2131298881;
    public static final int qr_img = 2131298883;
    public static final int quit = 2131298891;
    public static final int radio = 2131298892;
    /**
     * The five rb_ constants take 2131298893 to 2131298897 in name order.
     */
    public static final int rb_all = 2131298893;
    public static final int rb_error = 2131298894;
    public static final int rb_never_remind = 2131298895;
    public static final int rb_system_out = 2131298896;
    public static final int rb_warming = 2131298897;
    public static final int rcv_icon_list = 2131298902;
    public static final int rcv_list = 2131298903;
    public static final int rcv_name_list = 2131298904;
    public static final int recommended_data_layout = 2131298911;
    public static final int recommended_data_recycler_view = 2131298912;
    public static final int recommended_empty_layout = 2131298913;
    public static final int recommended_layout = 2131298914;
    public static final int recommended_no_data_iv = 2131298915;
    public static final int recommended_no_data_tv1 = 2131298916;
    public static final int recommended_no_data_tv2 = 2131298917;
    public static final int recommended_tv = 2131298918;
    public static final int rectangle = 2131298928;
    /**
     * recyclerView (2131298930) and recycler_view (2131298933, later run) are different ids.
     * recycler_indicator_view (2131298931) from the later run falls between them.
     */
    public static final int recyclerView = 2131298930;
    public static final int ref = 2131298935;
    public static final int refresh = 2131298936;
    public static final int refresh_axd = 2131298937;
    public static final int related_item = 2131298946;
    public static final int remove_function_iv = 2131298948;
    public static final int remove_function_name = 2131298949;
    public static final int repeat = 2131298952;
    public static final int restart = 2131298962;
    public static final int restart_preview = 2131298963;
    public static final int return_scan_result = 2131298969;
    public static final int reverse = 2131298970;
    public static final int rg_grade = 2131298971;
    public static final int right = 2131298972;
    public static final int rightToLeft = 2131298973;
    public static final int right_icon = 2131298976;
    public static final int right_ll = 2131298977;
    public static final int right_side = 2131298978;
    public static final int right_to_left = 2131298979;
    public static final int rl_close = 2131298997;
    public static final int rotatedown = 2131299036;
    public static final int rotateup = 2131299037;
    public static final int round = 2131299038;
    public static final int rounded = 2131299040;
    public static final int row = 2131299041;
    public static final int row_reverse = 2131299042;
    public static final int rv_multi_choice = 2131299050;
    public static final int rv_templates = 2131299052;
    public static final int rv_topbar = 2131299053;
    public static final int satellite = 2131299055;
    public static final int save_non_transition_alpha = 2131299058;
    public static final int save_overlay_view = 2131299059;
    public static final int scale = 2131299063;
    /**
     * scene_edit_modify_name_input (2131299071) comes directly after scene_action1 to
     * scene_action4 (2131299067 to 2131299070) from the later run.
     */
    public static final int scene_edit_modify_name_input = 2131299071;
    public static final int scene_group_data_layout = 2131299072;
    public static final int scene_group_data_recycler_view = 2131299073;
    public static final int scene_group_empty_layout = 2131299074;
    public static final int scene_group_layout = 2131299075;
    public static final int scene_group_no_data_iv = 2131299076;
    public static final int scene_group_no_data_tv1 = 2131299077;
    public static final int scene_group_no_data_tv2 = 2131299078;
    public static final int scene_item_view = 2131299080;
    public static final int scene_recommended_content_layout = 2131299083;
    public static final int scene_recommended_item_iv = 2131299084;
    public static final int scene_recommended_mode_iv = 2131299085;
    public static final int scene_recommended_name = 2131299086;
    public static final int scene_recommended_operation_btn = 2131299087;
    public static final int scene_recommended_state_layout = 2131299088;
    public static final int scene_recommended_time = 2131299089;
    /**
     * scrollView, scroll_view, scrollable and scrollview are 2131299100 to 2131299103. scrollable
     * separates the two underscore-free forms because the names sort as text.
     */
    public static final int screen = 2131299096;
    public static final int scrollIndicatorDown = 2131299098;
    public static final int scrollIndicatorUp = 2131299099;
    public static final int scrollView = 2131299100;
    public static final int scroll_view = 2131299101;
    public static final int scrollable = 2131299102;
    public static final int scrollview = 2131299103;
    /**
     * search_cancel_text (2131299107, later run) fills the slot between search_button (2131299106)
     * and search_close_btn (2131299108). search_layout and search_textview from that run also fall
     * inside this range.
     */
    public static final int search_badge = 2131299104;
    public static final int search_bar = 2131299105;
    public static final int search_button = 2131299106;
    public static final int search_close_btn = 2131299108;
    public static final int search_edit_frame = 2131299109;
    public static final int search_go_btn = 2131299113;
    public static final int search_mag_icon = 2131299115;
    public static final int search_plate = 2131299116;
    public static final int search_src_text = 2131299117;
    public static final int search_voice_btn = 2131299120;
    public static final int secene_mode_iv = 2131299121;
    public static final int second = 2131299122;
    /**
     * The seleceted_device_item_ constants (2131299129 to 2131299132) and
     * selected_device_item_view (2131299164) share nothing but a similar name. Each spelling maps
     * to its own numbers.
     */
    public static final int seleceted_device_item_icon = 2131299129;
    public static final int seleceted_device_item_layout = 2131299130;
    public static final int seleceted_device_item_name = 2131299131;
    public static final int seleceted_device_item_state_iv = 2131299132;
    public static final int select_box = 2131299133;
    public static final int select_device_action_list = 2131299134;
    public static final int select_device_condition_list = 2131299135;
    public static final int select_device_iv = 2131299136;
    public static final int select_device_list = 2131299137;
    public static final int select_device_list_no_device_find = 2131299138;
    public static final int select_device_name = 2131299139;
    public static final int select_dialog_listview = 2131299140;
    public static final int selected = 2131299142;
    public static final int selected_area_tip = 2131299143;
    /**
     * The selected_device_action_ constants (2131299144 to 2131299155) and the
     * selected_device_condition_ constants (2131299156 to 2131299163) form two back-to-back ranges
     * with matching suffix roles such as icon_iv, name and next_iv.
     */
    public static final int selected_device_action_icon_iv = 2131299144;
    public static final int selected_device_action_item_close_icon = 2131299145;
    public static final int selected_device_action_item_close_iv = 2131299146;
    public static final int selected_device_action_item_close_layout = 2131299147;
    public static final int selected_device_action_item_close_name = 2131299148;
    public static final int selected_device_action_item_open_icon = 2131299149;
    public static final int selected_device_action_item_open_iv = 2131299150;
    public static final int selected_device_action_item_open_layout = 2131299151;
    public static final int selected_device_action_item_open_name = 2131299152;
    public static final int selected_device_action_layout = 2131299153;
    public static final int selected_device_action_name = 2131299154;
    public static final int selected_device_action_next_iv = 2131299155;
    public static final int selected_device_condition_icon_iv = 2131299156;
    public static final int selected_device_condition_item_icon = 2131299157;
    public static final int selected_device_condition_item_iv = 2131299158;
    public static final int selected_device_condition_item_layout = 2131299159;
    public static final int selected_device_condition_item_name = 2131299160;
    public static final int selected_device_condition_layout = 2131299161;
    public static final int selected_device_condition_name = 2131299162;
    public static final int selected_device_condition_next_iv = 2131299163;
    public static final int selected_device_item_view = 2131299164;
    public static final int sence_empty_layout = 2131299165;
    public static final int sence_empty_no_data_iv = 2131299166;
    public static final int sence_empty_no_data_tv1 = 2131299167;
    public static final int sence_empty_no_data_tv2 = 2131299168;
    public static final int sence_group_btn = 2131299169;
    public static final int sence_group_mode_iv = 2131299170;
    public static final int sence_group_name = 2131299171;
    /**
     * The eight sensors_analytics_tag_view_ constants take 2131299172 to 2131299179 without a gap.
     */
    public static final int sensors_analytics_tag_view_activity = 2131299172;
    public static final int sensors_analytics_tag_view_fragment_name = 2131299173;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131299174;
    public static final int sensors_analytics_tag_view_id = 2131299175;
    public static final int sensors_analytics_tag_view_ignored = 2131299176;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131299177;
    public static final int sensors_analytics_tag_view_properties = 2131299178;
    public static final int sensors_analytics_tag_view_value = 2131299179;
    public static final int seven = 2131299208;
    public static final int share_close_time = 2131299212;
    public static final int shortcut = 2131299234;
    public static final int showCustom = 2131299238;
    public static final int showHome = 2131299239;
    public static final int showTitle = 2131299240;
    public static final int show_on_home_data_layout = 2131299243;
    public static final int show_on_home_dividing_line = 2131299244;
    public static final int show_on_home_dividing_tv = 2131299245;
    public static final int show_on_home_empty_layout = 2131299246;
    public static final int show_on_home_no_data_iv = 2131299247;
    public static final int show_on_home_no_data_tv1 = 2131299248;
    public static final int show_on_home_no_data_tv2 = 2131299249;
    public static final int show_on_home_recycler_view = 2131299250;
    public static final int sides = 2131299251;
    public static final int sim_state_btn = 2131299255;
    /**
     * singleBtnViewStub (2131299256) and twoBtnViewStub (2131300032) are far apart because one
     * sorts under s and the other under t.
     */
    public static final int singleBtnViewStub = 2131299256;
    public static final int six = 2131299264;
    public static final int slide = 2131299269;
    public static final int sliding_layout = 2131299270;
    public static final int small = 2131299272;
    public static final int smallLabel = 2131299273;
    public static final int snackbar_action = 2131299286;
    public static final int snackbar_text = 2131299287;
    public static final int software = 2131299299;
    public static final int space_around = 2131299315;
    public static final int space_between = 2131299316;
    public static final int space_evenly = 2131299317;
    public static final int spacer = 2131299318;
    public static final int split_action_bar = 2131299324;
    public static final int spread = 2131299326;
    public static final int spread_inside = 2131299327;
    public static final int src_atop = 2131299328;
    public static final int src_in = 2131299329;
    public static final int src_over = 2131299330;
    /**
     * srl_classics_arrow through srl_classics_update are 2131299331 to 2131299335. srl_tag follows
     * at 2131299336.
     */
    public static final int srl_classics_arrow = 2131299331;
    public static final int srl_classics_center = 2131299332;
    public static final int srl_classics_progress = 2131299333;
    public static final int srl_classics_title = 2131299334;
    public static final int srl_classics_update = 2131299335;
    public static final int srl_tag = 2131299336;
    public static final int stack = 2131299343;
    public static final int standard = 2131299344;
    public static final int start = 2131299345;
    public static final int start_colon_wheel = 2131299346;
    public static final int start_hour_wheel = 2131299347;
    public static final int start_minute_wheel = 2131299349;
    public static final int start_month_wheel = 2131299350;
    public static final int start_num_week_wheel = 2131299351;
    public static final int start_weekday_wheel = 2131299352;
    /**
     * state_layout (2131299361) comes right after state_info_update_time2 (2131299360), the last
     * of the state_ constants from the later run.
     */
    public static final int state_layout = 2131299361;
    public static final int state_ll = 2131299362;
    public static final int status_bar_latest_event_content = 2131299364;
    public static final int stretch = 2131299387;
    public static final int sub_tv = 2131299390;
    public static final int submenuarrow = 2131299391;
    public static final int submit_area = 2131299392;
    public static final int swipe_layout = 2131299427;
    public static final int switch_tv = 2131299429;
    public static final int switch_value = 2131299430;
    public static final int tabMode = 2131299444;
    public static final int tab_layout = 2131299446;
    public static final int tablet = 2131299448;
    public static final int tag_accessibility_actions = 2131299449;
    public static final int tag_accessibility_clickable_spans = 2131299450;
    public static final int tag_accessibility_heading = 2131299451;
    public static final int tag_accessibility_pane_title = 2131299452;
    public static final int tag_left = 2131299454;
    public static final int tag_right = 2131299455;
    public static final int tag_screen_reader_focusable = 2131299456;
    public static final int tag_state_description = 2131299457;
    public static final int tag_transition_group = 2131299458;
    public static final int tag_unhandled_key_event_manager = 2131299459;
    public static final int tag_unhandled_key_listeners = 2131299460;
    public static final int template_item_view = 2131299465;
    public static final int template_item_view_divider = 2131299466;
    public static final int terrain = 2131299475;
    public static final int test_checkbox_android_button_tint = 2131299478;
    public static final int test_checkbox_app_button_tint = 2131299479;
    /**
     * text, text2, textContent and textView sort as text, so text2 (2131299483) comes before
     * textContent (2131299484) and textView (2131299490).
     */
    public static final int text = 2131299482;
    public static final int text2 = 2131299483;
    public static final int textContent = 2131299484;
    public static final int textSpacerNoButtons = 2131299487;
    public static final int textSpacerNoTitle = 2131299488;
    public static final int textView = 2131299490;
    public static final int text_input_end_icon = 2131299496;
    public static final int text_input_start_icon = 2131299497;
    public static final int textinput_counter = 2131299507;
    public static final int textinput_error = 2131299508;
    public static final int textinput_helper_text = 2131299509;
    public static final int three = 2131299514;
    public static final int time = 2131299515;
    public static final int timepicker = 2131299537;
    public static final int tip_context = 2131299542;
    public static final int tip_iv = 2131299549;
    /**
     * title and the title_ constants are separate from tv_title (2131299990, later run), which
     * sits just below tv_title_center (2131299991).
     */
    public static final int title = 2131299569;
    public static final int title1 = 2131299570;
    public static final int titleDividerNoCustom = 2131299571;
    public static final int title_back = 2131299574;
    public static final int title_content = 2131299577;
    public static final int title_context = 2131299578;
    public static final int title_edit = 2131299579;
    public static final int title_img_iv = 2131299581;
    public static final int title_layout = 2131299582;
    public static final int title_message = 2131299586;
    public static final int title_template = 2131299592;
    public static final int title_tip = 2131299594;
    public static final int title_tv = 2131299596;
    public static final int title_view = 2131299597;
    /**
     * toast_text is 2131299604 and toast_content in the later run is 2131299603, the number
     * directly before it.
     */
    public static final int toast_text = 2131299604;
    public static final int toolbar_back = 2131299608;
    public static final int toolbar_left = 2131299609;
    public static final int toolbar_right = 2131299610;
    public static final int toolbar_title = 2131299611;
    public static final int top = 2131299612;
    public static final int topPanel = 2131299613;
    public static final int topToBottom = 2131299614;
    public static final int top_line = 2131299618;
    public static final int top_to_bottom = 2131299620;
    public static final int touch_outside = 2131299626;
    public static final int transition_current_scene = 2131299628;
    public static final int transition_layout_save = 2131299629;
    public static final int transition_position = 2131299630;
    public static final int transition_scene_layoutid_cache = 2131299631;
    public static final int transition_transform = 2131299632;
    public static final int triangle = 2131299641;
    public static final int turn_off_do_not_disturb_mode_iv = 2131299643;
    public static final int turn_off_do_not_disturb_mode_tv = 2131299644;
    public static final int turn_on_mobile_detection_tv = 2131299645;
    /**
     * tvItemName and tvTitle sort ahead of every tv_ name because capitals come before the
     * underscore. tvTitle (2131299675) and tv_title (2131299990) are therefore different ids.
     */
    public static final int tvItemName = 2131299653;
    public static final int tvTitle = 2131299675;
    public static final int tv_action = 2131299681;
    /**
     * tv_camera_state (2131299718, later run) is one below tv_cancel (2131299719). tv_cancel and
     * tv_cancel_btn are separate, consecutive ids.
     */
    public static final int tv_cancel = 2131299719;
    public static final int tv_cancel_btn = 2131299720;
    public static final int tv_choice_name = 2131299732;
    public static final int tv_clear = 2131299753;
    public static final int tv_complete = 2131299761;
    public static final int tv_confirm = 2131299762;
    public static final int tv_consol = 2131299764;
    public static final int tv_device_group = 2131299789;
    public static final int tv_device_name = 2131299792;
    public static final int tv_device_offline = 2131299793;
    public static final int tv_error_tip = 2131299810;
    public static final int tv_flash = 2131299820;
    public static final int tv_know = 2131299848;
    public static final int tv_label_title = 2131299849;
    public static final int tv_label_value = 2131299850;
    public static final int tv_left_btn = 2131299861;
    public static final int tv_max_without_rule = 2131299879;
    /**
     * tv_message2 (2131299881) here and tv_message (2131299880) in the later run are adjacent but
     * distinct. tv_max_without_rule (2131299879) precedes both.
     */
    public static final int tv_message2 = 2131299881;
    public static final int tv_min_without_rule = 2131299883;
    public static final int tv_ok = 2131299909;
    public static final int tv_prompt = 2131299926;
    public static final int tv_remove_btn = 2131299937;
    public static final int tv_right_btn = 2131299945;
    public static final int tv_single_btn = 2131299957;
    public static final int tv_sms_valid_tip = 2131299960;
    public static final int tv_submit = 2131299972;
    public static final int tv_test_geetest = 2131299978;
    public static final int tv_test_geetest_cof = 2131299979;
    public static final int tv_test_geetest_cord = 2131299980;
    public static final int tv_title_center = 2131299991;
    public static final int tv_title_center_sub = 2131299992;
    public static final int tv_title_left = 2131299993;
    public static final int tv_title_left2 = 2131299994;
    public static final int tv_title_right = 2131299997;
    public static final int tv_title_right2 = 2131299998;
    public static final int tv_title_right3 = 2131299999;
    public static final int tv_value = 2131300014;
    /**
     * two, twoBtn, twoBtnViewStub and two_button_layout take 2131300030 to 2131300033, four ids
     * that differ only after the word two.
     */
    public static final int two = 2131300030;
    public static final int twoBtn = 2131300031;
    public static final int twoBtnViewStub = 2131300032;
    public static final int two_button_layout = 2131300033;
    public static final int unchecked = 2131300046;
    public static final int uncle_sound_iv = 2131300047;
    public static final int underline = 2131300048;
    public static final int uniform = 2131300050;
    public static final int unlabeled = 2131300054;
    public static final int up = 2131300062;
    public static final int useLogo = 2131300074;
    public static final int v_bottom_line = 2131300101;
    public static final int value_bottom_ly = 2131300115;
    public static final int vc_talk_tip = 2131300119;
    public static final int vertical_line = 2131300121;
    public static final int view_offset_helper = 2131300150;
    /**
     * The three view_tree_ constants are 2131300157 to 2131300159.
     */
    public static final int view_tree_lifecycle_owner = 2131300157;
    public static final int view_tree_saved_state_registry_owner = 2131300158;
    public static final int view_tree_view_model_store_owner = 2131300159;
    public static final int visible = 2131300235;
    public static final int visible_removing_fragment_view_tag = 2131300236;
    /**
     * webView is 2131300251 and webview is 2131300253. The names differ only in case, and their
     * values are not adjacent.
     */
    public static final int webView = 2131300251;
    public static final int webview = 2131300253;
    public static final int week_view = 2131300256;
    public static final int week_view_item = 2131300257;
    public static final int what_is_inteligent_scene_content_tv = 2131300262;
    public static final int what_is_inteligent_scene_group_content_tv = 2131300263;
    public static final int what_is_inteligent_scene_title_tv = 2131300264;
    public static final int wheel_vertical_view = 2131300271;
    public static final int wide = 2131300272;
    public static final int withText = 2131300290;
    public static final int wrap = 2131300298;
    public static final int wrap_content = 2131300299;
    public static final int wrap_reverse = 2131300300;
    public static final int year = 2131300301;
    /**
     * zoomout, at 2131300308, is the largest value in the class, even though later-run fields
     * follow it in the source.
     */
    public static final int zoomin = 2131300307;
    public static final int zoomout = 2131300308;
    /**
     * The later run starts again at a and keeps no tie to the first run's order. Its values fill
     * gaps in the first run, for example the ap_ constants at 2131296449 to 2131296461 between
     * anchored and arm_area_center_marker_iv.
     */
    public static final int ap_container = 2131296449;
    public static final int ap_defend_txt = 2131296450;
    public static final int ap_img = 2131296452;
    public static final int ap_info_rl = 2131296453;
    public static final int ap_offline_txt = 2131296459;
    public static final int ap_share_img = 2131296460;
    public static final int ap_txt = 2131296461;
    /**
     * add_device_image breaks the later run's order both by name and by value. At 2131296385 it is
     * lower than the ap_ constants before it, and from background_color on the run is alphabetical
     * again.
     */
    public static final int add_device_image = 2131296385;
    public static final int background_color = 2131296515;
    public static final int big_view_layout = 2131296526;
    public static final int ble_view_container = 2131296562;
    public static final int camera_state_progress = 2131296673;
    /**
     * The channel_ constants span 2131296708 to 2131296723 but are not consecutive.
     * channel_group_indicator and channel_icon_image are 2131296708 and 2131296709, while
     * channel_name_text is 2131296715.
     */
    public static final int channel_group_indicator = 2131296708;
    public static final int channel_icon_image = 2131296709;
    public static final int channel_name_text = 2131296715;
    public static final int channel_serial_text = 2131296719;
    public static final int channel_title = 2131296723;
    public static final int child_img = 2131296741;
    public static final int child_status = 2131296747;
    public static final int close_img = 2131296801;
    public static final int cloud_state_img = 2131296814;
    public static final int common_title = 2131296869;
    public static final int content = 2131296889;
    public static final int cover_bg = 2131296916;
    public static final int cover_img = 2131296920;
    public static final int cvItem = 2131296958;
    /**
     * devBleLockName sorts before device_ names because capital B comes before lowercase i, and
     * its value is 2131297035.
     */
    public static final int devBleLockName = 2131297035;
    public static final int device_display_done = 2131297059;
    public static final int device_display_image = 2131297060;
    public static final int device_display_switch_tip = 2131297062;
    public static final int device_display_title = 2131297063;
    /**
     * device_home_module_image_url and device_home_module_password are consecutive ids, 2131297068
     * and 2131297069. Like every field here, each holds only an int.
     */
    public static final int device_home_module_image_url = 2131297068;
    public static final int device_home_module_password = 2131297069;
    public static final int device_icon_image = 2131297072;
    public static final int device_image = 2131297074;
    public static final int device_img = 2131297075;
    /**
     * device_list through device_list_tv (2131297089 to 2131297096) sit right after device_layout
     * (2131297088) from the first run. device_list_refresh_list and device_list_pager are among
     * them.
     */
    public static final int device_list = 2131297089;
    public static final int device_list_add_iv = 2131297090;
    public static final int device_list_no_device_find = 2131297091;
    public static final int device_list_pager = 2131297092;
    public static final int device_list_refresh_list = 2131297093;
    public static final int device_list_title = 2131297095;
    public static final int device_list_tv = 2131297096;
    public static final int device_manager_child_tv = 2131297105;
    public static final int device_manager_group_image = 2131297107;
    public static final int device_manager_group_textview = 2131297109;
    public static final int device_name = 2131297125;
    public static final int device_name_text = 2131297128;
    public static final int device_search_recyclerview = 2131297151;
    public static final int device_serial_text = 2131297154;
    public static final int device_tip_container = 2131297263;
    public static final int device_tip_txt = 2131297264;
    public static final int device_title = 2131297266;
    public static final int drag_img = 2131297357;
    public static final int empty_tip = 2131297402;
    public static final int end_tip = 2131297423;
    public static final int endline = 2131297425;
    public static final int expand_image = 2131297495;
    /**
     * The group_ names here interleave numerically with the first run's group_ names.
     * group_delete_tv (2131297634) is followed by group_device_icon (2131297635) from that run.
     */
    public static final int group_add_ll = 2131297625;
    public static final int group_add_tv = 2131297626;
    public static final int group_channel_icon = 2131297627;
    public static final int group_channel_name = 2131297628;
    public static final int group_channel_op = 2131297629;
    public static final int group_channel_viewpager = 2131297630;
    public static final int group_control_flag = 2131297631;
    public static final int group_delete_tv = 2131297634;
    public static final int group_device_icon = 2131297635;
    public static final int group_device_name = 2131297636;
    public static final int group_device_op = 2131297637;
    public static final int group_edited_check_box = 2131297639;
    public static final int group_edited_item_tv = 2131297640;
    public static final int group_list_add_iv = 2131297642;
    public static final int group_list_rv = 2131297643;
    public static final int group_manager_name = 2131297644;
    public static final int group_manager_name_rl = 2131297646;
    public static final int group_manager_rv = 2131297647;
    public static final int group_manager_select_rv = 2131297648;
    public static final int group_modify_name_tv = 2131297649;
    public static final int group_name = 2131297650;
    public static final int group_settings_guild_tip = 2131297651;
    public static final int group_status = 2131297652;
    public static final int group_tip_container = 2131297654;
    public static final int group_vertical_line = 2131297655;
    /**
     * guide_content, guide_title, home_guide, location_guide and smart_guide share only the word
     * guide. Their numbers range from 2131297676 to 2131299278.
     */
    public static final int guide_content = 2131297676;
    public static final int guide_title = 2131297678;
    public static final int home_guide = 2131297707;
    public static final int home_nested_scrolling_layout = 2131297708;
    public static final int i_know = 2131297724;
    public static final int icon_card = 2131297727;
    public static final int icon_view1 = 2131297735;
    public static final int icon_view2 = 2131297736;
    public static final int img_child_online_state = 2131297767;
    public static final int img_group_state = 2131297770;
    public static final int img_msg = 2131297774;
    public static final int img_next = 2131297775;
    public static final int img_online_state = 2131297776;
    public static final int img_sd_state = 2131297779;
    public static final int img_sub = 2131297780;
    public static final int img_upgrade_state = 2131297783;
    public static final int indicator = 2131297793;
    public static final int intelligent_scene_tv = 2131297807;
    /**
     * iot_status_image_1 to iot_status_image_4 are 2131297827 to 2131297830, so here, unlike in
     * the accessibility_custom_action_ set, a suffix of n gives iot_status_image_1 plus n minus
     * one.
     */
    public static final int iot_device_image = 2131297823;
    public static final int iot_device_name = 2131297824;
    public static final int iot_operation_iv = 2131297826;
    public static final int iot_status_image_1 = 2131297827;
    public static final int iot_status_image_2 = 2131297828;
    public static final int iot_status_image_3 = 2131297829;
    public static final int iot_status_image_4 = 2131297830;
    public static final int iot_status_tv = 2131297831;
    public static final int item = 2131297940;
    public static final int iv_child_unfold = 2131297993;
    public static final int iv_ingore_alarm_sound = 2131298025;
    public static final int iv_more_img = 2131298056;
    public static final int layout_camera_state = 2131298160;
    public static final int layout_child_unfold = 2131298162;
    public static final int layout_offline = 2131298189;
    public static final int list_item = 2131298250;
    public static final int location_guide = 2131298351;
    public static final int login_btn = 2131298385;
    public static final int message_layout = 2131298530;
    public static final int message_status_image = 2131298534;
    public static final int message_switch_layout = 2131298535;
    public static final int message_tip_text = 2131298540;
    public static final int more_ll_view = 2131298593;
    public static final int more_options_img = 2131298594;
    /**
     * msg1_container, msg2_container and msg_container are 2131298623, 2131298624 and 2131298625,
     * ordered because digits sort before the underscore.
     */
    public static final int msg1_container = 2131298623;
    public static final int msg2_container = 2131298624;
    public static final int msg_container = 2131298625;
    /**
     * msg_time1 and msg_time2 (2131298632, 2131298633) are followed directly by msg_tv
     * (2131298634) from the first run.
     */
    public static final int msg_time1 = 2131298632;
    public static final int msg_time2 = 2131298633;
    public static final int name_item = 2131298664;
    public static final int next = 2131298672;
    public static final int not_now_btn = 2131298704;
    public static final int offline_bg = 2131298719;
    public static final int pager = 2131298755;
    public static final int parent = 2131298766;
    /**
     * play_all_image (2131298816) and play_all_img (2131298817) are separate consecutive ids, so
     * shortening the name picks the other one.
     */
    public static final int play_all_image = 2131298816;
    public static final int play_all_img = 2131298817;
    public static final int play_btn = 2131298825;
    public static final int power_state_img = 2131298838;
    public static final int progress = 2131298845;
    public static final int progressBar = 2131298846;
    public static final int progress_bar = 2131298848;
    public static final int recycler_indicator_view = 2131298931;
    public static final int recycler_view = 2131298933;
    public static final int refresh_layout = 2131298938;
    public static final int root_view = 2131299034;
    /**
     * The four scene_action constants take 2131299067 to 2131299070, numbered in step with their
     * suffixes.
     */
    public static final int scene_action1 = 2131299067;
    public static final int scene_action2 = 2131299068;
    public static final int scene_action3 = 2131299069;
    public static final int scene_action4 = 2131299070;
    public static final int scene_icon = 2131299079;
    public static final int scene_list = 2131299081;
    public static final int scene_list_item = 2131299082;
    public static final int scene_sub_title = 2131299090;
    public static final int scene_title = 2131299091;
    public static final int scene_trigger_btn = 2131299092;
    public static final int search_cancel_text = 2131299107;
    public static final int search_layout = 2131299114;
    public static final int search_textview = 2131299118;
    public static final int share_state = 2131299228;
    public static final int skip = 2131299266;
    public static final int small_view_layout = 2131299274;
    public static final int smart_guide = 2131299278;
    public static final int sort_btn = 2131299300;
    /**
     * Each base name in the state_ group is followed by a 2 variant exactly one higher: state_img
     * 2131299353 and state_img2 2131299354, and the same for state_info, state_info_sub and
     * state_info_update_time. status_content_container and status_content_container2 (2131299365,
     * 2131299366) follow the same pattern.
     */
    public static final int state_img = 2131299353;
    public static final int state_img2 = 2131299354;
    public static final int state_info = 2131299355;
    public static final int state_info2 = 2131299356;
    public static final int state_info_sub = 2131299357;
    public static final int state_info_sub2 = 2131299358;
    public static final int state_info_update_time = 2131299359;
    public static final int state_info_update_time2 = 2131299360;
    public static final int status_content_container = 2131299365;
    public static final int status_content_container2 = 2131299366;
    public static final int tab_txt = 2131299447;
    public static final int toast_content = 2131299603;
    public static final int trigger_loading = 2131299642;
    public static final int tv_camera_state = 2131299718;
    public static final int tv_channel_name = 2131299725;
    public static final int tv_child_unfold = 2131299731;
    public static final int tv_lock_state = 2131299867;
    public static final int tv_message = 2131299880;
    public static final int tv_more_name = 2131299889;
    public static final int tv_msg_time = 2131299892;
    public static final int tv_offline_help = 2131299905;
    public static final int tv_offline_time = 2131299906;
    public static final int tv_shop = 2131299956;
    /**
     * tv_title (2131299990) is distinct from tvTitle and from title_tv in the first run.
     */
    public static final int tv_title = 2131299990;
    public static final int unfold_state_img = 2131300049;
    public static final int update_btn = 2131300064;
    /**
     * wifi_signal (2131300287) and wifi_state_img (2131300289) close the later run. Both are below
     * zoomout, the first run's last and largest value.
     */
    public static final int wifi_signal = 2131300287;
    public static final int wifi_state_img = 2131300289;

    /**
     * The private constructor, together with the final class, keeps any code outside the class
     * from creating an instance or a subclass. Callers use only the static fields.
     */
    private R$id() {
    }
}
