/*
 * Holds 773 named int identifiers as public static final constants on a class that can never be
 * instantiated, so callers only ever read them as static fields and no code in it runs.
 */
package com.mm.android.messagemodule;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated; every member is read as R$id.name. Each field has a constant initializer, which
 * makes it a constant variable under Java rules. That lets it serve as a case label in a switch on
 * an int. It also means its value is copied into each referring class when that class is compiled,
 * so changing a number here leaves already-compiled callers with the old value until they are
 * recompiled.
 */
public final class R$id {
    /**
     * The values rise strictly from the top of the list to the bottom, so no two constants in this
     * class share a value. Keep that when adding a name: a switch that used two equal constants as
     * case labels would fail to compile. The uppercase names come first because their values are
     * the lowest here, starting at 2131296257 for BOTTOM_END and 2131296258 for BOTTOM_START.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * These four BaseQuickAdapter_ constants occupy the unbroken run 2131296259 through
     * 2131296262, one apart in the order listed.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296259;
    public static final int BaseQuickAdapter_dragging_support = 2131296260;
    public static final int BaseQuickAdapter_swiping_support = 2131296261;
    public static final int BaseQuickAdapter_viewholder_support = 2131296262;
    /**
     * FILL (2131296264) and the lowercase fill further down (2131297512) are separate constants
     * with different values. Java names are case-sensitive, so choosing the wrong casing compiles
     * cleanly and yields the other id.
     */
    public static final int FILL = 2131296264;
    /**
     * FixedBehind is 2131296266, two above FILL, and no constant here holds 2131296265. Because
     * such gaps appear throughout the list, an id can never be computed from a neighbour's value
     * and must be read from its own field.
     */
    public static final int FixedBehind = 2131296266;
    public static final int FixedFront = 2131296267;
    public static final int MatchLayout = 2131296269;
    public static final int STROKE = 2131296272;
    /**
     * Scale (2131296274) has a lowercase twin, scale, at 2131299063; the two are unrelated values.
     */
    public static final int Scale = 2131296274;
    public static final int TOP_END = 2131296275;
    public static final int TOP_START = 2131296276;
    public static final int Translate = 2131296277;
    /**
     * The values jump from 2131296277 for Translate to 2131296283 here, another gap with nothing
     * in this class between them.
     */
    public static final int aboveview = 2131296283;
    public static final int accessibility_action_clickable_span = 2131296285;
    public static final int accessibility_actions = 2131296286;
    /**
     * The 32 accessibility_custom_action_ constants fill 2131296287 through 2131296318 with no
     * gaps, but they are numbered in the text order of their names, not by their suffix. For
     * example, _1 is 2131296288 and _10 is 2131296289. Adding an index n to _0 therefore gives the
     * wrong field: 2131296287 + 2 = 2131296289, which is _10, not _2.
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
    /**
     * _2 is 2131296299, twelve above _0, because _10 through _19 sit between _1 and _2 in the
     * ordering. A table indexed by the suffix has to list each field by name.
     */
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
    /**
     * _30 (2131296311) and _31 (2131296312) come right after _3 and before _4, again following the
     * text order of the names.
     */
    public static final int accessibility_custom_action_30 = 2131296311;
    public static final int accessibility_custom_action_31 = 2131296312;
    public static final int accessibility_custom_action_4 = 2131296313;
    public static final int accessibility_custom_action_5 = 2131296314;
    public static final int accessibility_custom_action_6 = 2131296315;
    public static final int accessibility_custom_action_7 = 2131296316;
    public static final int accessibility_custom_action_8 = 2131296317;
    public static final int accessibility_custom_action_9 = 2131296318;
    /**
     * The five accessibility_ hint, label, role, state and value constants are consecutive,
     * 2131296319 through 2131296323.
     */
    public static final int accessibility_hint = 2131296319;
    public static final int accessibility_label = 2131296320;
    public static final int accessibility_role = 2131296321;
    public static final int accessibility_state = 2131296322;
    public static final int accessibility_value = 2131296323;
    public static final int accordion = 2131296324;
    /**
     * action0 is 2131296342, eighteen above accordion, so the action_ block starts after a wide
     * gap.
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
    /**
     * action_image is 2131296353 and action_menu_divider is 2131296355; 2131296354 is not declared
     * in this class.
     */
    public static final int action_image = 2131296353;
    public static final int action_menu_divider = 2131296355;
    public static final int action_menu_presenter = 2131296356;
    public static final int action_mode_bar = 2131296357;
    public static final int action_mode_bar_stub = 2131296358;
    public static final int action_mode_close_button = 2131296359;
    public static final int action_text = 2131296364;
    public static final int actions = 2131296365;
    public static final int activity_chooser_view_content = 2131296366;
    public static final int add = 2131296367;
    public static final int adjust_height = 2131296412;
    public static final int adjust_width = 2131296413;
    /**
     * The alarm_ constants are not contiguous: 2131296420, then 2131296426 through 2131296429, so
     * a loop over a numeric range would pick up undeclared values.
     */
    public static final int alarm_large_diagram_notification_switch = 2131296420;
    public static final int alarm_message_date_view = 2131296426;
    public static final int alarm_message_viewpager = 2131296427;
    public static final int alarm_notification_switch = 2131296428;
    public static final int alarm_record_image = 2131296429;
    public static final int alertTitle = 2131296435;
    public static final int all = 2131296443;
    public static final int anchored = 2131296445;
    public static final int arrow_img = 2131296486;
    public static final int async = 2131296487;
    public static final int auto = 2131296488;
    public static final int auto_focus = 2131296491;
    public static final int automatic = 2131296496;
    public static final int badge_view = 2131296516;
    public static final int baseline = 2131296519;
    /**
     * Three separate hour and minute wheel pairs exist, begin_ (2131296522 and 2131296523), end_
     * (2131297416 and 2131297418) and start_ (2131299347 and 2131299349). They are unrelated
     * values, so code that refers to one pair does not reach the others.
     */
    public static final int begin_hour_wheel = 2131296522;
    public static final int begin_minute_wheel = 2131296523;
    public static final int below_section_mark = 2131296525;
    public static final int bigimage = 2131296527;
    public static final int blocking = 2131296563;
    public static final int bottom = 2131296567;
    /**
     * bottomToTop (2131296568) and bottom_to_top (2131296578) are distinct constants despite the
     * similar names; the same holds for leftToRight and left_to_right, rightToLeft and
     * right_to_left, and topToBottom and top_to_bottom further down.
     */
    public static final int bottomToTop = 2131296568;
    public static final int bottom_divider = 2131296572;
    public static final int bottom_layout = 2131296573;
    public static final int bottom_line = 2131296575;
    public static final int bottom_sides = 2131296576;
    public static final int bottom_to_top = 2131296578;
    public static final int btm_lyt = 2131296590;
    public static final int btn = 2131296591;
    /**
     * btnCancel (2131296596) is not the same value as cancel, cancel_btn, cancel_button, tv_cancel
     * or iv_cancel, which are all declared separately.
     */
    public static final int btnCancel = 2131296596;
    /**
     * btnSubmit (2131296605) and btn_submit (2131296653) differ only by casing and underscore but
     * hold different values, and tv_submit (2131299972) is a third.
     */
    public static final int btnSubmit = 2131296605;
    public static final int btn_submit = 2131296653;
    public static final int buttonPanel = 2131296656;
    public static final int camera_preview = 2131296672;
    public static final int camera_state_progress = 2131296673;
    /**
     * cancal_btn (2131296674) and cancel_btn (2131296677) are two different ids. Refer to each by
     * its exact spelling as declared, since neither name resolves to the other.
     */
    public static final int cancal_btn = 2131296674;
    public static final int cancel = 2131296675;
    /**
     * cancel_action, cancel_btn and cancel_button are consecutive (2131296676 to 2131296678), but
     * being adjacent does not make them interchangeable.
     */
    public static final int cancel_action = 2131296676;
    public static final int cancel_btn = 2131296677;
    public static final int cancel_button = 2131296678;
    public static final int catalyst_redbox_title = 2131296692;
    public static final int cb_notice_again = 2131296698;
    public static final int center = 2131296699;
    public static final int centerCrop = 2131296700;
    public static final int centerInside = 2131296701;
    public static final int center_title = 2131296703;
    public static final int channel_name_tv = 2131296716;
    public static final int checkbox = 2131296734;
    public static final int checked = 2131296736;
    public static final int chip = 2131296753;
    public static final int chip_group = 2131296754;
    public static final int chronometer = 2131296758;
    public static final int clamp = 2131296789;
    public static final int clear_text = 2131296791;
    public static final int close = 2131296798;
    public static final int close_iv = 2131296802;
    public static final int cloudalbum_ll = 2131296821;
    public static final int cloudalbum_tv = 2131296822;
    public static final int collapsed = 2131296824;
    /**
     * column and column_reverse are adjacent (2131296830 and 2131296831), as are row and
     * row_reverse later (2131299041 and 2131299042).
     */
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
    /**
     * confirm, confirm_btn and confirm_button are 2131296873 to 2131296875, and tv_confirm
     * (2131299762) is separate again.
     */
    public static final int confirm = 2131296873;
    public static final int confirm_btn = 2131296874;
    public static final int confirm_button = 2131296875;
    public static final int container = 2131296888;
    public static final int content = 2131296889;
    public static final int contentPanel = 2131296890;
    public static final int content_container = 2131296891;
    public static final int content_layout = 2131296893;
    public static final int coordinator = 2131296894;
    public static final int cubein = 2131296944;
    public static final int cubeout = 2131296945;
    public static final int custom = 2131296951;
    public static final int customPanel = 2131296952;
    public static final int cut = 2131296957;
    public static final int dark = 2131296962;
    public static final int date_picker_actions = 2131296968;
    /**
     * The five date_view_ constants run unbroken from 2131296973 to 2131296977, but
     * date_view_day_list sorts first, so its value is not the month one.
     */
    public static final int date_view_day_list = 2131296973;
    public static final int date_view_item_day = 2131296974;
    public static final int date_view_item_layout = 2131296975;
    public static final int date_view_item_week = 2131296976;
    public static final int date_view_month = 2131296977;
    public static final int day = 2131296978;
    public static final int daypicker = 2131296986;
    /**
     * decode is 2131296988, decode_failed is 2131296989 and decode_succeeded is 2131296991, with
     * 2131296990 undeclared. The encode_ pair later is adjacent (2131297410 and 2131297411), so
     * the two pairs are not spaced alike.
     */
    public static final int decode = 2131296988;
    public static final int decode_failed = 2131296989;
    public static final int decode_succeeded = 2131296991;
    public static final int decor_content_parent = 2131296996;
    public static final int default_activity_button = 2131296997;
    public static final int delete = 2131297014;
    public static final int delete_checkbox = 2131297015;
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
    public static final int device_info_ly = 2131297080;
    public static final int device_name_tv = 2131297129;
    public static final int device_type_iv = 2131297269;
    public static final int dh_scannerstyle_view = 2131297287;
    public static final int dh_scanview = 2131297288;
    /**
     * The dialog_ constants span 2131297289 to 2131297305 with 2131297301 and 2131297303
     * undeclared, so the run cannot be walked numerically.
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
    /**
     * dialog_massage (2131297302) is its own id; the unrelated message constant is 2131298528. Use
     * the name exactly as declared.
     */
    public static final int dialog_massage = 2131297302;
    public static final int dialog_time_picker = 2131297304;
    public static final int dialog_title = 2131297305;
    /**
     * dissmiss (2131297332) is referred to only by this exact spelling; no other name in this
     * class carries this value.
     */
    public static final int dissmiss = 2131297332;
    public static final int divider = 2131297335;
    public static final int dropdown_menu = 2131297358;
    public static final int dynamic_view_line = 2131297359;
    public static final int edit_label_value = 2131297363;
    public static final int edit_query = 2131297365;
    public static final int electric_state_btn = 2131297390;
    public static final int electronic_iv = 2131297393;
    public static final int empty_message_lv = 2131297401;
    public static final int emptyview = 2131297405;
    public static final int emptyview_message = 2131297406;
    public static final int encode_failed = 2131297410;
    public static final int encode_succeeded = 2131297411;
    /**
     * end (2131297414) and the end_ wheel and line constants share a prefix only; their values are
     * separate entries.
     */
    public static final int end = 2131297414;
    public static final int end_hour_wheel = 2131297416;
    public static final int end_line = 2131297417;
    public static final int end_minute_wheel = 2131297418;
    public static final int end_padder = 2131297421;
    public static final int error_button = 2131297428;
    public static final int error_text = 2131297432;
    public static final int error_tip_iv = 2131297434;
    public static final int error_tip_tv = 2131297436;
    public static final int et_content = 2131297438;
    public static final int et_sms_valid = 2131297448;
    public static final int et_user_input = 2131297449;
    public static final int expand_activities_button = 2131297494;
    public static final int expanded = 2131297496;
    public static final int expanded_menu = 2131297497;
    public static final int fade = 2131297509;
    public static final int fill = 2131297512;
    public static final int filled = 2131297516;
    public static final int filter_chip = 2131297517;
    public static final int filter_icon_parent = 2131297518;
    public static final int fitBottomStart = 2131297521;
    public static final int fitCenter = 2131297522;
    public static final int fitEnd = 2131297523;
    public static final int fitStart = 2131297524;
    public static final int fitXY = 2131297526;
    public static final int fixed = 2131297528;
    public static final int fl_inner = 2131297531;
    public static final int flex_end = 2131297536;
    public static final int flex_start = 2131297537;
    /**
     * fliphorizontal and flipvertical are consecutive (2131297540 and 2131297541), like the later
     * cubein and cubeout, rotatedown and rotateup, and zoomin and zoomout pairs.
     */
    public static final int fliphorizontal = 2131297540;
    public static final int flipvertical = 2131297541;
    public static final int focusCrop = 2131297542;
    public static final int forever = 2131297544;
    public static final int fps_text = 2131297574;
    public static final int fragment_container_view_tag = 2131297576;
    public static final int from_week_time_Layout = 2131297585;
    public static final int function_list = 2131297589;
    public static final int geetest_view = 2131297593;
    public static final int ghost_view = 2131297609;
    public static final int ghost_view_holder = 2131297610;
    public static final int glide_custom_view_target_tag = 2131297611;
    public static final int gone = 2131297615;
    public static final int gridview = 2131297624;
    public static final int group_divider = 2131297638;
    /**
     * The fifteen gt3_ constants fill 2131297657 through 2131297671 without gaps, ordered by the
     * text of their names rather than any visual grouping.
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
    /**
     * hour, hour_24 and hour_48 are 2131297711 to 2131297713. The digits are part of the names
     * only, and the values do not scale with them.
     */
    public static final int hour = 2131297711;
    public static final int hour_24 = 2131297712;
    public static final int hour_48 = 2131297713;
    public static final int href = 2131297720;
    public static final int hybrid = 2131297723;
    public static final int icon = 2131297725;
    public static final int icon_badge_view = 2131297726;
    public static final int icon_group = 2131297728;
    public static final int icon_layout = 2131297730;
    public static final int icon_only = 2131297732;
    public static final int icon_right = 2131297733;
    public static final int icon_view = 2131297734;
    public static final int ignore_tv = 2131297740;
    public static final int image = 2131297742;
    public static final int imageView = 2131297743;
    /**
     * img (2131297765), img_iv (2131297772) and imageView (2131297743) are distinct ids, so the
     * similar names are not aliases.
     */
    public static final int img = 2131297765;
    public static final int img_check_fail_tip = 2131297766;
    public static final int img_iv = 2131297772;
    public static final int img_iv_layout = 2131297773;
    public static final int img_upload_fail_tip = 2131297784;
    public static final int include_menu = 2131297791;
    public static final int info = 2131297794;
    public static final int infoview_icon = 2131297795;
    public static final int infoview_mainbtn = 2131297796;
    public static final int infoview_title = 2131297797;
    public static final int invisible = 2131297819;
    /**
     * italic jumps to 2131297939 from 2131297819 for invisible, one of the widest gaps in the
     * list.
     */
    public static final int italic = 2131297939;
    public static final int item = 2131297940;
    public static final int item_content = 2131297944;
    public static final int item_touch_helper_previous_elevation = 2131297952;
    public static final int iv_back = 2131297981;
    public static final int iv_cancel = 2131297985;
    public static final int iv_close = 2131297994;
    public static final int iv_content = 2131297998;
    public static final int iv_down = 2131298010;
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
    public static final int layout_center = 2131298161;
    public static final int layout_content = 2131298164;
    public static final int layout_label_view = 2131298177;
    public static final int layout_title = 2131298192;
    public static final int lc_status_view = 2131298195;
    public static final int lc_toolbar = 2131298196;
    public static final int lorreno_shop = 2131298202;
    public static final int left = 2131298203;
    public static final int leftToRight = 2131298204;
    public static final int left_to_right = 2131298208;
    public static final int light = 2131298209;
    /**
     * line (2131298221), line1 (2131298222) and line3 (2131298223) are consecutive. No line2 is
     * declared, so line3 is only one above line1 and the suffix says nothing about the value.
     */
    public static final int line = 2131298221;
    public static final int line1 = 2131298222;
    public static final int line3 = 2131298223;
    public static final int line_bottom = 2131298227;
    public static final int line_top = 2131298229;
    public static final int linkage_camera_list = 2131298235;
    public static final int linkage_scrollview = 2131298238;
    /**
     * listMode (2131298245) and listView (2131298246) are adjacent, while list_item and list_lyt
     * follow at 2131298250 and 2131298251.
     */
    public static final int listMode = 2131298245;
    public static final int listView = 2131298246;
    public static final int listViewContent = 2131298247;
    public static final int list_item = 2131298250;
    public static final int list_lyt = 2131298251;
    public static final int livepreview_tv = 2131298266;
    public static final int ll_lorreno_tip = 2131298294;
    public static final int ll_menu = 2131298296;
    public static final int ll_switch_btn = 2131298310;
    public static final int ll_title = 2131298313;
    public static final int ll_title_center = 2131298314;
    public static final int ll_title_left = 2131298315;
    /**
     * ll_title_left2 (2131298316) and ll_title_left_2 (2131298317) are different ids, and likewise
     * ll_title_right2 (2131298319) and ll_title_right_2 (2131298321). An underscore typed or
     * dropped gives the other constant without any compile error.
     */
    public static final int ll_title_left2 = 2131298316;
    public static final int ll_title_left_2 = 2131298317;
    public static final int ll_title_right = 2131298318;
    public static final int ll_title_right2 = 2131298319;
    public static final int ll_title_right3 = 2131298320;
    public static final int ll_title_right_2 = 2131298321;
    /**
     * The three load_more_ constants are consecutive, 2131298333 through 2131298335.
     */
    public static final int load_more_load_end_view = 2131298333;
    public static final int load_more_load_fail_view = 2131298334;
    public static final int load_more_loading_view = 2131298335;
    /**
     * loading, loadingText, loading_text and loadingview are four separate ids (2131298336,
     * 2131298337, 2131298343, 2131298345), so loadingText and loading_text do not match.
     */
    public static final int loading = 2131298336;
    public static final int loadingText = 2131298337;
    public static final int loading_pb = 2131298341;
    public static final int loading_progress = 2131298342;
    public static final int loading_text = 2131298343;
    public static final int loadingview = 2131298345;
    public static final int lottie_layer_name = 2131298394;
    public static final int lyt_content = 2131298401;
    public static final int mark_img = 2131298437;
    public static final int marquee = 2131298438;
    public static final int masked = 2131298439;
    public static final int media_actions = 2131298485;
    public static final int medium = 2131298525;
    public static final int menu_delete_btn = 2131298526;
    public static final int menu_mark_btn = 2131298527;
    public static final int message = 2131298528;
    public static final int message_content = 2131298529;
    public static final int message_module_image_url = 2131298532;
    public static final int message_module_password = 2131298533;
    public static final int message_time = 2131298536;
    public static final int message_time_tv = 2131298537;
    public static final int message_tip_normal = 2131298538;
    public static final int message_tip_sos = 2131298539;
    public static final int message_title = 2131298541;
    public static final int message_title_tv = 2131298542;
    public static final int message_tv = 2131298543;
    public static final int middle = 2131298545;
    public static final int min = 2131298552;
    public static final int mini = 2131298553;
    public static final int mirror = 2131298555;
    /**
     * The three mobile_common_ constants are consecutive, 2131298556 through 2131298558.
     */
    public static final int mobile_common_file_delete_success = 2131298556;
    public static final int mobile_common_rename_file_success = 2131298557;
    public static final int mobile_common_snap_shot_success = 2131298558;
    /**
     * month is 2131298585 and the six month_ constants follow directly up to 2131298591.
     */
    public static final int month = 2131298585;
    public static final int month_grid = 2131298586;
    public static final int month_navigation_bar = 2131298587;
    public static final int month_navigation_fragment_toggle = 2131298588;
    public static final int month_navigation_next = 2131298589;
    public static final int month_navigation_previous = 2131298590;
    public static final int month_title = 2131298591;
    public static final int more_ll_view = 2131298593;
    /**
     * The five msg_share_ constants are consecutive, 2131298627 through 2131298631.
     */
    public static final int msg_share_cancel_btn = 2131298627;
    public static final int msg_share_device_info_model_type = 2131298628;
    public static final int msg_share_device_info_name = 2131298629;
    public static final int msg_share_device_info_type_img = 2131298630;
    public static final int msg_share_ok_btn = 2131298631;
    /**
     * The twenty mtrl_ constants occupy 2131298635 through 2131298654 without gaps.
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
    /**
     * myProgressBar (2131298659), progressBar (2131298846) and progressBar1 (2131298847) are three
     * distinct ids despite the shared stem.
     */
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
    public static final int null_message_lv = 2131298712;
    public static final int off = 2131298717;
    public static final int on = 2131298723;
    /**
     * options1, options2 and options3 are consecutive (2131298743 to 2131298745), followed by
     * optionspicker at 2131298746, so here the suffix order does match the value order.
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
    public static final int parent = 2131298766;
    public static final int parentPanel = 2131298767;
    public static final int parent_layout = 2131298768;
    public static final int parent_matrix = 2131298769;
    public static final int password_toggle = 2131298773;
    public static final int percent = 2131298781;
    public static final int personal_pull_tv = 2131298797;
    public static final int personal_push_ll = 2131298798;
    public static final int pin = 2131298806;
    public static final int play_icon = 2131298826;
    public static final int popup_list_view = 2131298835;
    public static final int praise = 2131298839;
    public static final int progress = 2131298845;
    public static final int progressBar = 2131298846;
    public static final int progressBar1 = 2131298847;
    public static final int progress_circular = 2131298849;
    public static final int progress_horizontal = 2131298850;
    public static final int pull_out = 2131298866;
    /**
     * The pull_to_ constants run from 2131298866 to 2131298881 but skip 2131298879, so
     * pull_to_refresh_sub_text is two above pull_to_refresh_progress.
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
    public static final int rb_all = 2131298893;
    public static final int rb_error = 2131298894;
    public static final int rb_never_remind = 2131298895;
    public static final int rb_system_out = 2131298896;
    public static final int rb_warming = 2131298897;
    public static final int react_test_id = 2131298905;
    public static final int rectangle = 2131298928;
    /**
     * recyclerView (2131298930) and recycler_view (2131298933) are separate constants, so code
     * written against one does not match the other.
     */
    public static final int recyclerView = 2131298930;
    public static final int recycler_view = 2131298933;
    public static final int refresh_axd = 2131298937;
    public static final int refresh_layout = 2131298938;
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
    public static final int rl_filter_parent = 2131299004;
    /**
     * rn_frame_file and rn_frame_method are 2131299019 and 2131299020, and the seven rn_redbox_
     * constants continue unbroken to 2131299027.
     */
    public static final int rn_frame_file = 2131299019;
    public static final int rn_frame_method = 2131299020;
    public static final int rn_redbox_dismiss_button = 2131299021;
    public static final int rn_redbox_line_separator = 2131299022;
    public static final int rn_redbox_loading_indicator = 2131299023;
    public static final int rn_redbox_reload_button = 2131299024;
    public static final int rn_redbox_report_button = 2131299025;
    public static final int rn_redbox_report_label = 2131299026;
    public static final int rn_redbox_stack = 2131299027;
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
    /**
     * scale (2131299063) is unrelated to the uppercase Scale near the top of the list.
     */
    public static final int scale = 2131299063;
    public static final int screen = 2131299096;
    public static final int scrollIndicatorDown = 2131299098;
    public static final int scrollIndicatorUp = 2131299099;
    /**
     * scrollView (2131299100) and scrollview (2131299103) differ only in casing but hold different
     * values, with scrollable between them.
     */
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
    public static final int select_dialog_listview = 2131299140;
    public static final int selected = 2131299142;
    /**
     * The eight sensors_analytics_tag_view_ constants are consecutive, 2131299172 through
     * 2131299179.
     */
    public static final int sensors_analytics_tag_view_activity = 2131299172;
    public static final int sensors_analytics_tag_view_fragment_name = 2131299173;
    public static final int sensors_analytics_tag_view_fragment_name2 = 2131299174;
    public static final int sensors_analytics_tag_view_id = 2131299175;
    public static final int sensors_analytics_tag_view_ignored = 2131299176;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131299177;
    public static final int sensors_analytics_tag_view_properties = 2131299178;
    public static final int sensors_analytics_tag_view_value = 2131299179;
    public static final int share_close_time = 2131299212;
    public static final int shortcut = 2131299234;
    public static final int sides = 2131299251;
    public static final int sim_state_btn = 2131299255;
    /**
     * singleBtnViewStub (2131299256) pairs by name with twoBtnViewStub (2131300032) near the end,
     * but the values are far apart.
     */
    public static final int singleBtnViewStub = 2131299256;
    public static final int slide = 2131299269;
    public static final int small = 2131299272;
    public static final int smallLabel = 2131299273;
    public static final int snackbar_action = 2131299286;
    public static final int snackbar_text = 2131299287;
    public static final int software = 2131299299;
    public static final int sos_iv = 2131299306;
    public static final int sos_time = 2131299307;
    public static final int sos_tip = 2131299309;
    /**
     * space_around, space_between and space_evenly are consecutive (2131299315 to 2131299317),
     * with spacer next at 2131299318.
     */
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
     * The five srl_classics_ constants and srl_tag form the unbroken run 2131299331 through
     * 2131299336.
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
    /**
     * The start_ wheel constants run 2131299346 to 2131299352, with start_line at 2131299348
     * between start_hour_wheel and start_minute_wheel.
     */
    public static final int start_colon_wheel = 2131299346;
    public static final int start_hour_wheel = 2131299347;
    public static final int start_line = 2131299348;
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
    public static final int swipe = 2131299426;
    public static final int switch_tv = 2131299429;
    public static final int switch_value = 2131299430;
    public static final int system_ll = 2131299437;
    public static final int system_msg_time_tv = 2131299438;
    public static final int system_msg_title_tv = 2131299439;
    public static final int system_push_close = 2131299440;
    public static final int system_push_content_ll = 2131299441;
    public static final int system_push_title = 2131299442;
    public static final int system_tv = 2131299443;
    public static final int tabMode = 2131299444;
    public static final int tablet = 2131299448;
    /**
     * The tag_ constants span 2131299449 to 2131299460 but skip 2131299453, so tag_left is two
     * above tag_accessibility_pane_title.
     */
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
     * text (2131299482) and text2 (2131299483) are adjacent, and no text1 is declared; textView is
     * 2131299490.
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
    public static final int time = 2131299515;
    public static final int time_tv = 2131299530;
    public static final int timepicker = 2131299537;
    public static final int tip_iv = 2131299549;
    /**
     * title (2131299569) and title1 (2131299570) are adjacent, and title_tv (2131299596) and
     * tv_title (2131299990) are two more distinct ids.
     */
    public static final int title = 2131299569;
    public static final int title1 = 2131299570;
    public static final int titleDividerNoCustom = 2131299571;
    public static final int title_back = 2131299574;
    public static final int title_center = 2131299576;
    public static final int title_img_iv = 2131299581;
    public static final int title_right2_txt = 2131299589;
    public static final int title_right_txt = 2131299590;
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
    public static final int tv_content = 2131299765;
    public static final int tv_content_img = 2131299770;
    public static final int tv_content_time = 2131299771;
    public static final int tv_content_title = 2131299772;
    public static final int tv_filter = 2131299819;
    public static final int tv_flash = 2131299820;
    public static final int tv_label_title = 2131299849;
    public static final int tv_label_value = 2131299850;
    public static final int tv_left_btn = 2131299861;
    public static final int tv_login_button = 2131299868;
    /**
     * tv_message (2131299880) and tv_message2 (2131299881) are separate from message (2131298528)
     * and message_tv (2131298543).
     */
    public static final int tv_message = 2131299880;
    public static final int tv_message2 = 2131299881;
    public static final int tv_more_name = 2131299889;
    public static final int tv_prompt = 2131299926;
    public static final int tv_remove_btn = 2131299937;
    public static final int tv_right_btn = 2131299945;
    public static final int tv_single_btn = 2131299957;
    public static final int tv_sms_valid_tip = 2131299960;
    public static final int tv_submit = 2131299972;
    public static final int tv_test_geetest = 2131299978;
    public static final int tv_test_geetest_cof = 2131299979;
    public static final int tv_test_geetest_cord = 2131299980;
    public static final int tv_title = 2131299990;
    public static final int tv_title_center = 2131299991;
    public static final int tv_title_center_sub = 2131299992;
    public static final int tv_title_left = 2131299993;
    /**
     * tv_title_left2 (2131299994) is declared here, but no tv_title_left_2 with an underscore
     * exists, unlike the ll_title_ names above.
     */
    public static final int tv_title_left2 = 2131299994;
    public static final int tv_title_right = 2131299997;
    public static final int tv_title_right2 = 2131299998;
    public static final int tv_title_right3 = 2131299999;
    /**
     * tv_value (2131300014) is the first value above 2131300000 after tv_title_right3 at
     * 2131299999. All values stay positive ints: the largest, 2131300308, leaves 16183339 below
     * Integer.MAX_VALUE, 2147483647. The sum of any two of these constants overflows int, since
     * even the smallest doubled, 4262592514, is over that limit.
     */
    public static final int tv_value = 2131300014;
    /**
     * twoBtn, twoBtnViewStub and two_button_layout are consecutive (2131300031 to 2131300033) but
     * are three separate ids.
     */
    public static final int twoBtn = 2131300031;
    public static final int twoBtnViewStub = 2131300032;
    public static final int two_button_layout = 2131300033;
    public static final int unchecked = 2131300046;
    public static final int uncle_sound_iv = 2131300047;
    public static final int underline = 2131300048;
    public static final int uniform = 2131300050;
    /**
     * unknow_message_num (2131300051) and unknow_new_layout (2131300052) are used by these exact
     * names; no other spelling reaches them.
     */
    public static final int unknow_message_num = 2131300051;
    public static final int unknow_new_layout = 2131300052;
    public static final int unlabeled = 2131300054;
    public static final int up = 2131300062;
    public static final int v_bottom_line = 2131300101;
    public static final int vc_talk_tip = 2131300119;
    /**
     * The video_ and videomessage_ constants are not contiguous (2131300133, 2131300135,
     * 2131300136, then 2131300141 and 2131300142).
     */
    public static final int video_message_empty = 2131300133;
    public static final int video_msg_time_tv = 2131300135;
    public static final int video_msg_title_tv = 2131300136;
    public static final int videomessage_ll = 2131300141;
    public static final int videomessage_tv = 2131300142;
    /**
     * The view_ constants are grouped but gapped: view_offset_helper is 2131300150, the two
     * view_tag_ ones are 2131300153 and 2131300154, and the three view_tree_ ones are 2131300157
     * through 2131300159.
     */
    public static final int view_offset_helper = 2131300150;
    public static final int view_tag_instance_handle = 2131300153;
    public static final int view_tag_native_id = 2131300154;
    public static final int view_tree_lifecycle_owner = 2131300157;
    public static final int view_tree_saved_state_registry_owner = 2131300158;
    public static final int view_tree_view_model_store_owner = 2131300159;
    public static final int visible = 2131300235;
    public static final int visible_removing_fragment_view_tag = 2131300236;
    /**
     * webView (2131300251) and webview (2131300253) are separate values, so casing selects which
     * id a lookup uses.
     */
    public static final int webView = 2131300251;
    public static final int webview = 2131300253;
    public static final int wheel_vertical_view = 2131300271;
    public static final int wide = 2131300272;
    /**
     * wrap, wrap_content and wrap_reverse are consecutive (2131300298 to 2131300300), and year
     * follows at 2131300301. Adjacency alone does not tie names together.
     */
    public static final int wrap = 2131300298;
    public static final int wrap_content = 2131300299;
    public static final int wrap_reverse = 2131300300;
    public static final int year = 2131300301;
    public static final int zoomin = 2131300307;
    /**
     * zoomout holds the largest value in the class, 2131300308, which closes the strictly rising
     * sequence.
     */
    public static final int zoomout = 2131300308;

    /**
     * The private, empty constructor is the only one declared. It stops any instance being made,
     * so the fields are reachable only statically.
     */
    private R$id() {
    }
}
