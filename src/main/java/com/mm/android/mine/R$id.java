/*
 * Maps each name to a fixed integer resource ID, one public static final int per name, on a class
 * that cannot be instantiated. The class has no methods and no run-time logic; callers only read
 * fields. Each initializer is a constant expression, so javac copies the number into every class
 * that references it at compile time. Every value lies between 2131296257 and 2131300308, which is
 * 0x7F090001 to 0x7F090FD4 in hex, so all values share the high bits 0x7F09 and differ only in the
 * low entry index. Listed order and numeric order differ in places: BOTTOM_END appears after
 * BaseQuickAdapter_databinding_support yet holds the smaller number, and in such cases the number
 * follows the byte order of the names.
 */
package com.mm.android.mine;

/**
 * The class is final, so it cannot be subclassed, and its only constructor is private, so it is
 * never instantiated from outside; members are read through the class name alone. An Android
 * resource ID packs package, type and entry into one int as 0xPPTTEEEE, so each value here splits
 * into package 0x7F, type 0x09 and a 16-bit entry. For example, 2131296257 minus 2131296256
 * (0x7F090000) gives entry 1 for BOTTOM_END.
 */
public final class R$id {
    /**
     * The four BaseQuickAdapter_* constants are consecutive, 2131296259 to 2131296262 (entries 3
     * to 6), yet they are listed ahead of BOTTOM_END and BOTTOM_START, which hold entries 1 and 2.
     * In byte order the capital 'O' (0x4F) comes before the lowercase 'a' (0x61), so "BOTTOM"
     * precedes "BaseQuickAdapter" numerically even though the listing puts it second. A value
     * cannot be inferred from a field's position in this list.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * BOTTOM_END holds the lowest value in the class, 2131296257 (0x7F090001). No field equals
     * 0x7F090000 itself, and none is 0, which is the value the platform treats as no resource
     * (Resources.ID_NULL). A zero read from a variable that should hold one of these IDs therefore
     * never matches any field here.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * Scale (2131296274, entry 18) and the lowercase scale further down (2131299063, entry 2807)
     * are separate fields with separate values, because Java names are case-sensitive. The same
     * holds for FILL (2131296264, entry 8) and fill (2131297512, entry 1256). Choosing the wrong
     * case still compiles and silently yields the other ID.
     */
    public static final int Scale = 2131296274;
    public static final int Translate = 2131296277;
    public static final int FILL = 2131296264;
    public static final int FixedBehind = 2131296266;
    public static final int FixedFront = 2131296267;
    public static final int MatchLayout = 2131296269;
    public static final int STROKE = 2131296272;
    /**
     * The capitalised names from BOTTOM_END to TOP_START all fall in entries 1 to 21, because
     * every capital letter sorts before every lowercase letter. TOP_END and TOP_START are
     * 2131296275 and 2131296276 (entries 19 and 20), and Translate, listed earlier, is 2131296277
     * (entry 21). Entries 22 and 23 are not used by any field here.
     */
    public static final int TOP_END = 2131296275;
    public static final int TOP_START = 2131296276;
    /**
     * The three about_* fields are consecutive, 2131296280 to 2131296282, which are entries 24 to
     * 26. about_data_protection_guideline is the lowest lowercase-initial value in the class.
     */
    public static final int about_data_protection_guideline = 2131296280;
    public static final int about_privacy_policy = 2131296281;
    public static final int about_registration_agreement = 2131296282;
    public static final int aboveview = 2131296283;
    /**
     * accessibility_custom_action_0 through _31 take 32 consecutive values, 2131296287 to
     * 2131296318, but their suffixes are ordered as strings, not as numbers: _0, _1, _10 to _19,
     * _2, _20 to _29, _3, _30, _31, _4 to _9. So _2 is 2131296299, one above _19 at 2131296298.
     * Adding n to the value of _0 lands on the field for index n only when n is 0 or 1; for
     * example, _0 plus 2 gives 2131296289, which is _10.
     */
    public static final int accessibility_action_clickable_span = 2131296285;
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
     * account_safety (2131296339) and action0 (2131296342) are three apart, and the action_bar_*
     * run that follows climbs one step per line from 2131296343 to 2131296349. Runs of one-step
     * values like this sit beside gaps elsewhere in the class.
     */
    public static final int account_safety = 2131296339;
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
    public static final int action_menu_divider = 2131296355;
    public static final int action_menu_presenter = 2131296356;
    public static final int action_mode_bar = 2131296357;
    public static final int action_mode_bar_stub = 2131296358;
    public static final int action_mode_close_button = 2131296359;
    public static final int action_text = 2131296364;
    public static final int actions = 2131296365;
    public static final int activity_chooser_view_content = 2131296366;
    /**
     * The values jump by 45 between add (2131296367) and adjust_height (2131296412), and similar
     * jumps recur throughout. The 780 fields spread over entries 1 to 4052, so the numbering is
     * sparse, and counting fields never gives the value of a later one.
     */
    public static final int add = 2131296367;
    public static final int adjust_height = 2131296412;
    public static final int adjust_width = 2131296413;
    public static final int alarm_large_diagram_notification_switch = 2131296420;
    public static final int alarm_notification_switch = 2131296428;
    public static final int alertTitle = 2131296435;
    public static final int alexa_binding_btn = 2131296436;
    public static final int alexa_desc_img = 2131296437;
    public static final int alexa_desc_subtext = 2131296438;
    public static final int alexa_desc_text = 2131296439;
    public static final int alexa_icon = 2131296440;
    public static final int alexa_title = 2131296441;
    public static final int all = 2131296443;
    public static final int anchored = 2131296445;
    public static final int app_version_rl = 2131296468;
    public static final int async = 2131296487;
    public static final int auto = 2131296488;
    public static final int auto_focus = 2131296491;
    public static final int automatic = 2131296496;
    public static final int baseline = 2131296519;
    /**
     * Paired names need not be adjacent in value. begin_hour_wheel and begin_minute_wheel differ
     * by 1 (2131296522 and 2131296523), but end_hour_wheel (2131297416) and end_minute_wheel
     * (2131297418) differ by 2. Likewise start_hour_wheel (2131299347) and start_minute_wheel
     * (2131299349) differ by 2.
     */
    public static final int begin_hour_wheel = 2131296522;
    public static final int begin_minute_wheel = 2131296523;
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
    /**
     * btnBack, btnCancel and btnSubmit are listed before btm_lyt and btn but carry higher numbers:
     * 2131296595, 2131296596 and 2131296605 against 2131296590 and 2131296591. "btm" sorts before
     * "btn", and "btn" before "btnBack". btn_submit (2131296653) sits well above btnSubmit because
     * '_' (0x5F) sorts after every capital letter.
     */
    public static final int btnBack = 2131296595;
    public static final int btnCancel = 2131296596;
    public static final int btnSubmit = 2131296605;
    public static final int btm_lyt = 2131296590;
    public static final int btn = 2131296591;
    public static final int btn_submit = 2131296653;
    public static final int buttonPanel = 2131296656;
    public static final int camera_preview = 2131296672;
    public static final int camera_state_progress = 2131296673;
    /**
     * cancal_btn, cancel, cancel_action, cancel_btn and cancel_button are five distinct
     * consecutive values, 2131296674 to 2131296678. Names that differ by one letter or one suffix
     * still compile against each other's uses, so a slip here changes which ID is read rather than
     * causing a build error.
     */
    public static final int cancal_btn = 2131296674;
    public static final int cancel = 2131296675;
    public static final int cancel_action = 2131296676;
    public static final int cancel_btn = 2131296677;
    public static final int cancel_button = 2131296678;
    public static final int cb_notice_again = 2131296698;
    public static final int center = 2131296699;
    public static final int center_title = 2131296703;
    public static final int check = 2131296725;
    public static final int checkbox = 2131296734;
    public static final int checked = 2131296736;
    public static final int chip = 2131296753;
    public static final int chip_group = 2131296754;
    public static final int chronometer = 2131296758;
    public static final int clamp = 2131296789;
    public static final int clear_text = 2131296791;
    public static final int close = 2131296798;
    public static final int close_iv = 2131296802;
    public static final int cloud_function_list_recyclerview = 2131296807;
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
    public static final int common_title = 2131296869;
    public static final int common_webview = 2131296870;
    public static final int common_webview_title = 2131296871;
    public static final int confirm = 2131296873;
    public static final int confirm_btn = 2131296874;
    public static final int confirm_button = 2131296875;
    public static final int container = 2131296888;
    public static final int content = 2131296889;
    public static final int contentPanel = 2131296890;
    public static final int content_container = 2131296891;
    public static final int coordinator = 2131296894;
    public static final int copyright = 2131296897;
    public static final int ctLayout = 2131296942;
    public static final int cubein = 2131296944;
    public static final int cubeout = 2131296945;
    public static final int custom = 2131296951;
    public static final int customPanel = 2131296952;
    public static final int cut = 2131296957;
    public static final int dark = 2131296962;
    public static final int date_picker_actions = 2131296968;
    public static final int day = 2131296978;
    public static final int daypicker = 2131296986;
    public static final int debug_title = 2131296987;
    public static final int decode = 2131296988;
    /**
     * decode_failed (2131296989) and decode_succeeded (2131296991) skip 2131296990, and
     * decode_type (2131296993) skips 2131296992. Adding 1 to decode_failed therefore does not give
     * decode_succeeded, even though the names read like a pair of outcomes.
     */
    public static final int decode_failed = 2131296989;
    public static final int decode_succeeded = 2131296991;
    public static final int decode_type = 2131296993;
    public static final int decode_type_unfold_img = 2131296994;
    public static final int decoding_method = 2131296995;
    public static final int decor_content_parent = 2131296996;
    public static final int default_activity_button = 2131296997;
    public static final int delete = 2131297014;
    public static final int delete_ly = 2131297016;
    public static final int description = 2131297020;
    public static final int description_text = 2131297024;
    public static final int description_tv = 2131297025;
    public static final int design_bottom_sheet = 2131297026;
    public static final int design_menu_item_action_area = 2131297027;
    public static final int design_menu_item_action_area_stub = 2131297028;
    public static final int design_menu_item_text = 2131297029;
    public static final int design_navigation_view = 2131297030;
    public static final int device_add_ll = 2131297043;
    public static final int device_add_scan_ll = 2131297044;
    public static final int device_adding_logs_item = 2131297045;
    public static final int device_display_mode = 2131297061;
    public static final int device_display_unfold_img = 2131297064;
    public static final int device_info_ly = 2131297080;
    public static final int device_lock_item = 2131297097;
    public static final int device_main_message_display_item = 2131297104;
    /**
     * device_name_tv (2131297129) and device_offline_logs_item (2131297131) are close, but the
     * next listed device_* field, device_type_iv, jumps to 2131297269, 138 higher. Nearby names in
     * this list do not imply nearby values.
     */
    public static final int device_name_tv = 2131297129;
    public static final int device_offline_logs_item = 2131297131;
    public static final int device_type_iv = 2131297269;
    public static final int dh_scannerstyle_view = 2131297287;
    public static final int dh_scanview = 2131297288;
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
    public static final int diliver = 2131297315;
    public static final int divider = 2131297335;
    public static final int dropdown_menu = 2131297358;
    public static final int dynamic_view_line = 2131297359;
    public static final int edit_label_value = 2131297363;
    public static final int edit_query = 2131297365;
    public static final int electric_state_btn = 2131297390;
    public static final int electronic_iv = 2131297393;
    public static final int emptyview = 2131297405;
    public static final int emptyview_message = 2131297406;
    /**
     * encode_failed (2131297410) and encode_succeeded (2131297411) are adjacent, unlike the
     * decode_* pair. Whether two related names land one apart depends only on whether any other
     * name sorts between them, so the spacing of one pair says nothing about another.
     */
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
    public static final int expand_activities_button = 2131297494;
    public static final int expanded = 2131297496;
    public static final int expanded_menu = 2131297497;
    public static final int export = 2131297499;
    public static final int export_ly = 2131297500;
    public static final int fade = 2131297509;
    public static final int fill = 2131297512;
    public static final int filled = 2131297516;
    public static final int filter_chip = 2131297517;
    public static final int fixed = 2131297528;
    public static final int fl_inner = 2131297531;
    public static final int flex_end = 2131297536;
    public static final int flex_start = 2131297537;
    public static final int fliphorizontal = 2131297540;
    public static final int flipvertical = 2131297541;
    public static final int forever = 2131297544;
    public static final int fragment_container_view_tag = 2131297576;
    public static final int frameLayout = 2131297577;
    public static final int from_week_time_Layout = 2131297585;
    public static final int function_list = 2131297589;
    public static final int function_list_recyclerview = 2131297590;
    public static final int geetest_view = 2131297593;
    public static final int ghost_view = 2131297609;
    public static final int ghost_view_holder = 2131297610;
    public static final int glide_custom_view_target_tag = 2131297611;
    public static final int gone = 2131297615;
    public static final int google_binding_btn = 2131297616;
    public static final int google_desc_img = 2131297617;
    public static final int google_desc_subtext = 2131297618;
    public static final int google_desc_text = 2131297619;
    public static final int google_icon = 2131297620;
    public static final int google_title = 2131297621;
    public static final int grid = 2131297622;
    public static final int gridview = 2131297624;
    public static final int group_divider = 2131297638;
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
    public static final int guide_close_img = 2131297674;
    public static final int guide_slide11 = 2131297677;
    public static final int guide_tv = 2131297679;
    public static final int hardware = 2131297682;
    /**
     * header_ ends in an underscore and is a distinct identifier. Its value is 2131297687, which
     * is entry 1431 (2131297687 minus 2131296256).
     */
    public static final int header_ = 2131297687;
    public static final int hidden = 2131297693;
    public static final int hint_img = 2131297703;
    public static final int hint_text = 2131297704;
    public static final int home = 2131297705;
    /**
     * hour, hour_24 and hour_48 are consecutive, 2131297711 to 2131297713. The digits are part of
     * the identifier only; nothing in the value encodes 24 or 48.
     */
    public static final int hour = 2131297711;
    public static final int hour_24 = 2131297712;
    public static final int hour_48 = 2131297713;
    public static final int href = 2131297720;
    public static final int hybrid = 2131297723;
    public static final int icon = 2131297725;
    public static final int icon_group = 2131297728;
    public static final int icon_only = 2131297732;
    public static final int icon_right = 2131297733;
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
    public static final int invisible = 2131297819;
    public static final int italic = 2131297939;
    public static final int item = 2131297940;
    public static final int item_content = 2131297944;
    public static final int item_touch_helper_previous_elevation = 2131297952;
    public static final int iv_back = 2131297981;
    public static final int iv_cancel = 2131297985;
    public static final int iv_close = 2131297994;
    public static final int iv_down = 2131298010;
    public static final int iv_empty_image = 2131298014;
    public static final int iv_geetest_logo = 2131298019;
    public static final int iv_icon = 2131298021;
    public static final int iv_label_arrow = 2131298033;
    public static final int iv_label_icon = 2131298034;
    public static final int iv_more_img = 2131298056;
    public static final int iv_ok = 2131298060;
    public static final int iv_search = 2131298079;
    public static final int iv_select = 2131298082;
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
    public static final int list_item = 2131298250;
    public static final int list_lyt = 2131298251;
    /**
     * ll_title_left2 (2131298316) comes before ll_title_left_2 (2131298317) because '2' (0x32)
     * sorts before '_' (0x5F). In the same way, ll_title_right2, ll_title_right3 and
     * ll_title_right_2 are 2131298319, 2131298320 and 2131298321. The two spellings of each suffix
     * are separate fields, so swapping one for the other reads a different value.
     */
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
    public static final int loading = 2131298336;
    public static final int loadingText = 2131298337;
    public static final int loading_pb = 2131298341;
    public static final int loading_progress = 2131298342;
    public static final int loading_text = 2131298343;
    public static final int loadingview = 2131298345;
    public static final int localfile_actionbar_realcancel = 2131298347;
    public static final int localfile_actionbar_realdelete = 2131298348;
    public static final int localfile_actionbar_realdelete_layout = 2131298349;
    public static final int localfile_pic_review_title = 2131298350;
    public static final int lottie_layer_name = 2131298394;
    public static final int lyt_content = 2131298401;
    public static final int main = 2131298403;
    public static final int margin_top = 2131298436;
    public static final int marquee = 2131298438;
    public static final int masked = 2131298439;
    /**
     * me_app_version and me_app_version_from_server are consecutive, 2131298440 and 2131298441. A
     * name and that name plus a suffix end up one apart here because no other name sorts between
     * them.
     */
    public static final int me_app_version = 2131298440;
    public static final int me_app_version_from_server = 2131298441;
    /**
     * me_fuction_img, me_fuction_name and me_fuction_new occupy 2131298443 to 2131298445, and
     * me_function_setting follows at 2131298446; "fuc" sorts before "fun". The two prefix
     * spellings name different fields, so a search on one spelling misses the other.
     */
    public static final int me_fuction_img = 2131298443;
    public static final int me_fuction_name = 2131298444;
    public static final int me_fuction_new = 2131298445;
    public static final int me_function_setting = 2131298446;
    public static final int me_nick_name = 2131298448;
    public static final int me_open_source_licenses = 2131298449;
    public static final int me_rate_imou = 2131298450;
    /**
     * The me_settings_* run spans 2131298451 to 2131298480 with one value skipped, 2131298474,
     * between me_settings_time_split and me_settings_total_cache_size. That gives 29 fields over
     * 30 values, and me_user_photo follows at 2131298481.
     */
    public static final int me_settings = 2131298451;
    public static final int me_settings_about = 2131298452;
    public static final int me_settings_about_title = 2131298453;
    public static final int me_settings_about_version = 2131298454;
    public static final int me_settings_advert = 2131298455;
    public static final int me_settings_advert_icon = 2131298456;
    public static final int me_settings_cellular_right_icon = 2131298457;
    public static final int me_settings_clear_cache = 2131298458;
    public static final int me_settings_clear_cache_pb = 2131298459;
    public static final int me_settings_decode_type = 2131298460;
    public static final int me_settings_device_display = 2131298461;
    public static final int me_settings_experience = 2131298462;
    public static final int me_settings_faq = 2131298463;
    public static final int me_settings_feedback = 2131298464;
    public static final int me_settings_logout = 2131298465;
    public static final int me_settings_msg_right_icon = 2131298466;
    public static final int me_settings_next_day = 2131298467;
    public static final int me_settings_period_layout = 2131298468;
    public static final int me_settings_reset_pwd = 2131298469;
    public static final int me_settings_state = 2131298470;
    /**
     * me_settings_time_begin, me_settings_time_end and me_settings_time_split are consecutive,
     * 2131298471 to 2131298473. The time-range widgets they name share no state through this
     * class; each is only an independent int.
     */
    public static final int me_settings_time_begin = 2131298471;
    public static final int me_settings_time_end = 2131298472;
    public static final int me_settings_time_split = 2131298473;
    public static final int me_settings_total_cache_size = 2131298475;
    public static final int me_settings_unfold_img = 2131298476;
    public static final int me_settings_user_experience_checkbox = 2131298477;
    public static final int me_settings_user_experience_title = 2131298478;
    public static final int me_settings_user_push_strategy = 2131298479;
    public static final int me_settings_user_push_strategy_title = 2131298480;
    public static final int me_user_photo = 2131298481;
    public static final int media_actions = 2131298485;
    public static final int medium = 2131298525;
    public static final int message = 2131298528;
    public static final int middle = 2131298545;
    public static final int min = 2131298552;
    public static final int mini = 2131298553;
    public static final int mirror = 2131298555;
    /**
     * Despite names that read like results, these three are plain ints like the rest, 2131298556
     * to 2131298558. Because each is a compile-time constant, any field here can serve as a case
     * label in a switch statement. Two case labels with the same value would not compile, so such
     * a switch fails at build time if two of its labels hold equal values.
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
    public static final int more_ll_view = 2131298593;
    public static final int more_services_title = 2131298595;
    public static final int msg_setting_title = 2131298626;
    /**
     * The mtrl_* fields fill 2131298635 to 2131298654 with no gap: twenty values for twenty names,
     * in the listed order.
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
    public static final int next = 2131298672;
    public static final int none = 2131298697;
    public static final int normal = 2131298699;
    public static final int notification_background = 2131298707;
    public static final int notification_main_column = 2131298708;
    public static final int notification_main_column_container = 2131298709;
    public static final int nowrap = 2131298710;
    public static final int off = 2131298717;
    public static final int on = 2131298723;
    /**
     * options1, options2 and options3 are 2131298743 to 2131298745, and optionspicker follows at
     * 2131298746. Here the digit suffixes sort the same way as the numbers because each is a
     * single digit.
     */
    public static final int options1 = 2131298743;
    public static final int options2 = 2131298744;
    public static final int options3 = 2131298745;
    public static final int optionspicker = 2131298746;
    public static final int original_voice_iv = 2131298747;
    public static final int other_way_btn = 2131298748;
    public static final int outline = 2131298750;
    public static final int outmost_container = 2131298751;
    public static final int p2p_device_search_item = 2131298752;
    public static final int packed = 2131298753;
    public static final int parallax = 2131298765;
    public static final int parent = 2131298766;
    public static final int parentPanel = 2131298767;
    public static final int parent_layout = 2131298768;
    public static final int parent_matrix = 2131298769;
    public static final int password_toggle = 2131298773;
    public static final int percent = 2131298781;
    public static final int photo_checked = 2131298801;
    public static final int photo_image = 2131298802;
    public static final int pin = 2131298806;
    public static final int popup_list_view = 2131298835;
    public static final int praise = 2131298839;
    public static final int progress = 2131298845;
    public static final int progressBar = 2131298846;
    public static final int progressBar1 = 2131298847;
    public static final int progress_circular = 2131298849;
    public static final int progress_horizontal = 2131298850;
    public static final int pull_out = 2131298866;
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
    public static final int pwd_reset_item = 2131298882;
    public static final int qr_img = 2131298883;
    public static final int quit = 2131298891;
    public static final int radio = 2131298892;
    /**
     * The rb_* fields are five consecutive values, 2131298893 to 2131298897, ordered by name:
     * rb_all, rb_error, rb_never_remind, rb_system_out, rb_warming.
     */
    public static final int rb_all = 2131298893;
    public static final int rb_error = 2131298894;
    public static final int rb_never_remind = 2131298895;
    public static final int rb_system_out = 2131298896;
    public static final int rb_warming = 2131298897;
    public static final int rectangle = 2131298928;
    public static final int recyclerView = 2131298930;
    public static final int recycler_view = 2131298933;
    public static final int refresh_axd = 2131298937;
    public static final int related_item = 2131298946;
    public static final int remove_function_iv = 2131298948;
    public static final int remove_function_name = 2131298949;
    public static final int repeat = 2131298952;
    public static final int reset_device_capture_title = 2131298959;
    public static final int reset_device_scannerstyle_view = 2131298960;
    public static final int reset_device_scanview = 2131298961;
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
    public static final int rl_debug_mode_switch = 2131299000;
    public static final int rl_google_push = 2131299007;
    public static final int root_view = 2131299034;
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
    public static final int screen = 2131299096;
    public static final int scrollIndicatorDown = 2131299098;
    public static final int scrollIndicatorUp = 2131299099;
    public static final int scrollView = 2131299100;
    public static final int scrollable = 2131299102;
    public static final int scrollview = 2131299103;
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
    public static final int second = 2131299122;
    public static final int seekbar = 2131299128;
    public static final int select_dialog_listview = 2131299140;
    public static final int selected = 2131299142;
    public static final int sensors_analytics_tag_view_activity = 2131299172;
    public static final int sensors_analytics_tag_view_fragment_name = 2131299173;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131299174;
    public static final int sensors_analytics_tag_view_id = 2131299175;
    public static final int sensors_analytics_tag_view_ignored = 2131299176;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131299177;
    public static final int sensors_analytics_tag_view_properties = 2131299178;
    public static final int sensors_analytics_tag_view_value = 2131299179;
    public static final int server_state_query_tool = 2131299180;
    public static final int services_alexa = 2131299182;
    public static final int services_google_home = 2131299183;
    public static final int services_ifttt = 2131299184;
    /**
     * The settings_localfile_* fields are seven consecutive values, 2131299200 to 2131299206.
     */
    public static final int settings_localfile_back = 2131299200;
    public static final int settings_localfile_fragmentcontent = 2131299201;
    public static final int settings_localfile_manage = 2131299202;
    public static final int settings_localfile_selectall = 2131299203;
    public static final int settings_localfile_tagphoto = 2131299204;
    public static final int settings_localfile_tagvideo = 2131299205;
    public static final int settings_localfile_title = 2131299206;
    public static final int share = 2131299209;
    public static final int share_close_time = 2131299212;
    public static final int share_ly = 2131299220;
    public static final int shortcut = 2131299234;
    public static final int sides = 2131299251;
    public static final int sim_state_btn = 2131299255;
    public static final int singleBtnViewStub = 2131299256;
    public static final int slide = 2131299269;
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
    public static final int srl_classics_arrow = 2131299331;
    public static final int srl_classics_center = 2131299332;
    public static final int srl_classics_progress = 2131299333;
    public static final int srl_classics_title = 2131299334;
    public static final int srl_classics_update = 2131299335;
    public static final int srl_tag = 2131299336;
    public static final int stack = 2131299343;
    public static final int standard = 2131299344;
    public static final int start = 2131299345;
    /**
     * The start_* wheel fields run from 2131299346 to 2131299352. Only 2131299348 is skipped,
     * between start_hour_wheel and start_minute_wheel.
     */
    public static final int start_colon_wheel = 2131299346;
    public static final int start_hour_wheel = 2131299347;
    public static final int start_minute_wheel = 2131299349;
    public static final int start_month_wheel = 2131299350;
    public static final int start_num_week_wheel = 2131299351;
    public static final int start_weekday_wheel = 2131299352;
    public static final int state_ll = 2131299362;
    public static final int status_bar_latest_event_content = 2131299364;
    public static final int stretch = 2131299387;
    public static final int sub_tv = 2131299390;
    public static final int submenuarrow = 2131299391;
    public static final int submit_area = 2131299392;
    public static final int subscribe_checkbox = 2131299396;
    public static final int subscribe_rl = 2131299399;
    public static final int switch_debug = 2131299428;
    public static final int switch_tv = 2131299429;
    public static final int switch_value = 2131299430;
    public static final int tabMode = 2131299444;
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
    public static final int text = 2131299482;
    public static final int text2 = 2131299483;
    public static final int textContent = 2131299484;
    public static final int textProgress = 2131299486;
    public static final int textSpacerNoButtons = 2131299487;
    public static final int textSpacerNoTitle = 2131299488;
    public static final int textView = 2131299490;
    /**
     * textinput_counter, textinput_error and textinput_helper_text (2131299507 to 2131299509) are
     * listed before text_input_end_icon and text_input_start_icon, yet those two hold the lower
     * values 2131299496 and 2131299497. '_' (0x5F) sorts before 'i' (0x69), so the two
     * near-identical prefixes map to separate, out-of-order ranges.
     */
    public static final int textinput_counter = 2131299507;
    public static final int textinput_error = 2131299508;
    public static final int textinput_helper_text = 2131299509;
    public static final int text_input_end_icon = 2131299496;
    public static final int text_input_start_icon = 2131299497;
    public static final int time = 2131299515;
    public static final int timepicker = 2131299537;
    public static final int tip = 2131299539;
    public static final int tip_iv = 2131299549;
    public static final int title = 2131299569;
    public static final int title1 = 2131299570;
    public static final int titleDividerNoCustom = 2131299571;
    public static final int title_img_iv = 2131299581;
    public static final int title_template = 2131299592;
    public static final int title_tv = 2131299596;
    public static final int title_view = 2131299597;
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
    public static final int tvItemName = 2131299653;
    public static final int tvTitle = 2131299675;
    public static final int tv_cancel = 2131299719;
    public static final int tv_cancel_btn = 2131299720;
    public static final int tv_choice_name = 2131299732;
    public static final int tv_clear = 2131299753;
    public static final int tv_complete = 2131299761;
    public static final int tv_confirm = 2131299762;
    public static final int tv_consol = 2131299764;
    public static final int tv_flash = 2131299820;
    public static final int tv_label_title = 2131299849;
    public static final int tv_label_value = 2131299850;
    public static final int tv_left_btn = 2131299861;
    public static final int tv_message = 2131299880;
    public static final int tv_message2 = 2131299881;
    public static final int tv_more_name = 2131299889;
    public static final int tv_msg_notify = 2131299891;
    public static final int tv_my_order = 2131299894;
    public static final int tv_my_plan = 2131299895;
    public static final int tv_prompt = 2131299926;
    public static final int tv_remove_btn = 2131299937;
    public static final int tv_right_btn = 2131299945;
    public static final int tv_single_btn = 2131299957;
    public static final int tv_sms_valid_tip = 2131299960;
    public static final int tv_submit = 2131299972;
    public static final int tv_test_geetest = 2131299978;
    public static final int tv_test_geetest_cof = 2131299979;
    public static final int tv_test_geetest_cord = 2131299980;
    /**
     * tv_title through tv_title_left2 are 2131299990 to 2131299994. Then 2131299995 and 2131299996
     * are skipped before tv_title_right at 2131299997.
     */
    public static final int tv_title = 2131299990;
    public static final int tv_title_center = 2131299991;
    public static final int tv_title_center_sub = 2131299992;
    public static final int tv_title_left = 2131299993;
    public static final int tv_title_left2 = 2131299994;
    public static final int tv_title_right = 2131299997;
    public static final int tv_title_right2 = 2131299998;
    /**
     * tv_title_right3 holds 2131299999, and the next listed field, tv_value, jumps to 2131300014,
     * so adjacent lines can be 15 apart.
     */
    public static final int tv_title_right3 = 2131299999;
    public static final int tv_value = 2131300014;
    public static final int twoBtn = 2131300031;
    public static final int twoBtnViewStub = 2131300032;
    public static final int two_button_layout = 2131300033;
    public static final int unchecked = 2131300046;
    public static final int uncle_sound_iv = 2131300047;
    public static final int underline = 2131300048;
    public static final int uniform = 2131300050;
    public static final int unlabeled = 2131300054;
    public static final int unlink_hint = 2131300055;
    public static final int up = 2131300062;
    public static final int v_bottom_line = 2131300101;
    public static final int vc_talk_tip = 2131300119;
    public static final int view_offset_helper = 2131300150;
    /**
     * The three view_tree_* fields are consecutive, 2131300157 to 2131300159, and viewpager
     * follows at 2131300160. visible then jumps 75 higher, to 2131300235.
     */
    public static final int view_tree_lifecycle_owner = 2131300157;
    public static final int view_tree_saved_state_registry_owner = 2131300158;
    public static final int view_tree_view_model_store_owner = 2131300159;
    public static final int viewpager = 2131300160;
    public static final int visible = 2131300235;
    public static final int visible_removing_fragment_view_tag = 2131300236;
    public static final int webView = 2131300251;
    public static final int webview = 2131300253;
    public static final int wheel_vertical_view = 2131300271;
    public static final int wide = 2131300272;
    public static final int wifi_check_item = 2131300277;
    /**
     * wrap, wrap_content and wrap_reverse are 2131300298 to 2131300300, and year is 2131300301. A
     * name that is a prefix of another sorts just before it.
     */
    public static final int wrap = 2131300298;
    public static final int wrap_content = 2131300299;
    public static final int wrap_reverse = 2131300300;
    public static final int year = 2131300301;
    public static final int zoomin = 2131300307;
    /**
     * zoomout holds the largest value, 2131300308, which is 0x7F090FD4, entry 4052. All values are
     * far below Integer.MAX_VALUE (2147483647), so adding a small offset to any of them cannot
     * overflow an int.
     */
    public static final int zoomout = 2131300308;

    /**
     * This empty private constructor is the only constructor, so the compiler adds no public
     * default one. No code outside this class can create an instance, and none is needed because
     * every member is static.
     */
    private R$id() {
    }
}
