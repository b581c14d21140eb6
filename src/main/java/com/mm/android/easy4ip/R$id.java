/*
 * Binds view-id names to fixed int constants, so layouts and code can refer to the same id by
 * name. R$id has no methods and no instance state. Apart from the private constructor, every
 * member is a public static final int set from a literal, which javac treats as a compile-time
 * constant and copies into each class that reads it. The first part writes values in hex. From
 * tv_left_tab_title on, the values are decimal literals annotated with androidx's @IdRes, and the
 * sequence runs on without a gap: tv_left_btn is 0x7f090e15 and tv_left_tab_title is 2131299862,
 * which is 0x7f090e16. In the shown entries the values rise with the names compared character by
 * character, while the order of lines in the source does not matter.
 */
package com.mm.android.easy4ip;

/**
 * Being final, with only static fields and a private constructor at the bottom, the class works
 * purely as a namespace: nothing can subclass it, and code outside it cannot create an instance,
 * so readers always write R$id.name.
 */
public final class R$id {

	/* ============ Media play module ============ */
	public static final int media_play_start_play_btn_click_event = 0x7f0908d9;
	public static final int media_play_on_replay_btn_click_event = 0x7f0908c9;
	public static final int media_play_on_play_finished_event = 0x7f0908c3;
	public static final int media_play_on_open_ptz_event = 0x7f0908c1;
	public static final int media_play_on_stream_switch_event = 0x7f0908d1;
	/**
	 * The three record entries take neighbouring values: btn_click 0x8c6, failed 0x8c7, stop
	 * 0x8c8. In character order "record_b" < "record_f" < "record_s", so their values follow their
	 * names even though failed and stop appear much further down in the source.
	 */
	public static final int media_play_on_record_btn_click_event = 0x7f0908c6;
	public static final int media_play_on_capture_btn_click_event = 0x7f0908ba;
	public static final int media_play_on_lock_screen_event = 0x7f0908be;
	public static final int media_play_on_exit_full_screen_event = 0x7f0908bd;
	public static final int media_play_on_enter_full_screen_event = 0x7f0908bc;
	public static final int media_play_start_talk_on_background_thread_event = 0x7f0908da;
	public static final int media_play_on_talk_btn_click_event = 0x7f0908d2;
	public static final int media_play_stop_talk_on_background_thread_event = 0x7f0908db;
	public static final int media_play_on_sound_open_event = 0x7f0908cf;
	public static final int media_play_on_talk_stopped_event = 0x7f0908d6;
	public static final int media_play_on_slipping_end_event = 0x7f0908cd;
	public static final int media_play_on_talk_started_event = 0x7f0908d5;
	/**
	 * on_pause_event is 0x8c2, between on_open_ptz (0x8c1) and on_player_result (0x8c4). The value
	 * comes from the name's place in character order ("on_o" < "on_pa" < "on_pl"), not from the
	 * line's place in this group.
	 */
	public static final int media_play_on_pause_event = 0x7f0908c2;
	public static final int media_play_on_resume_event = 0x7f0908ca;
	public static final int media_play_on_ptz_zoom_end_event = 0x7f0908c5;
	public static final int media_play_on_close_ptz_event = 0x7f0908bb;
	public static final int media_play_on_sound_close_event = 0x7f0908ce;
	public static final int media_play_on_player_result_event = 0x7f0908c4;
	public static final int media_play_on_record_stop_event = 0x7f0908c8;
	public static final int media_play_on_record_failed_event = 0x7f0908c7;
	public static final int media_play_on_unlock_screen_event = 0x7f0908d7;
	public static final int media_play_on_network_disconnected_event = 0x7f0908c0;
	public static final int media_play_on_network_change_event = 0x7f0908bf;
	public static final int media_play_on_stream_played_event = 0x7f0908d0;
	public static final int media_play_on_talk_failed_event = 0x7f0908d3;
	public static final int media_play_on_talk_play_ready_event = 0x7f0908d4;
	/**
	 * This name holds the lowest value of the group, 0x7f0908b8, and media_play_func_live_share
	 * follows at 0x8b9. Sorted by characters, the two "func" names come before every "on_" name
	 * (0x8ba–0x8d7), which come before "remove" (0x8d8), the two "start" names (0x8d9–0x8da) and
	 * "stop" (0x8db).
	 */
	public static final int media_play_func_device_share = 0x7f0908b8;
	public static final int media_play_func_live_share = 0x7f0908b9;
	public static final int media_play_remove_public_record_cache = 0x7f0908d8;
	/**
	 * on_seek_event is 0x8cc while on_seek_done_event on the next line is 0x8cb: "seek_d" sorts
	 * before "seek_e", so the longer name gets the smaller value. Code that compares these ids
	 * numerically sees done before seek, the reverse of their source order.
	 */
	public static final int media_play_on_seek_event = 0x7f0908cc;
	public static final int media_play_on_seek_done_event = 0x7f0908cb;

	/**
	 * media_playback_controller, 0x8dc, comes right after the last media_play_ value (0x8db)
	 * because at the first difference '_' (0x5F) in "media_play_" sorts before 'b' (0x62) in
	 * "media_playb".
	 */
	public static final int media_playback_controller = 0x7f0908dc;

	/**
	 * Because each field here is a static final int initialised by a literal, every class that
	 * reads it stores the number itself. After this file's value for medium (0x7f0908dd) changes,
	 * a caller still holds the old number until it is recompiled.
	 */
	public static final int medium = 0x7f0908dd;

	public static final int menu_delete_btn = 0x7f0908de;

	public static final int menu_mark_btn = 0x7f0908df;

	/**
	 * message (0x8e0) sits directly below its extensions message_content (0x8e1) through
	 * message_tv (0x8ef). A name that is a prefix of others always sorts first, so the plain name
	 * gets the lowest value of its family.
	 */
	public static final int message = 0x7f0908e0;

	/**
	 * The message_ family runs from 0x8e1 to 0x8ef, 15 values in a row. In "message_time" (0x8e8)
	 * versus "message_time_tv" (0x8e9), the shorter name again comes first.
	 */
	public static final int message_content = 0x7f0908e1;
	public static final int message_layout = 0x7f0908e2;
	public static final int message_line = 0x7f0908e3;
	public static final int message_module_image_url = 0x7f0908e4;
	public static final int message_module_password = 0x7f0908e5;
	public static final int message_status_image = 0x7f0908e6;
	public static final int message_switch_layout = 0x7f0908e7;
	public static final int message_time = 0x7f0908e8;
	public static final int message_time_tv = 0x7f0908e9;
	public static final int message_tip_normal = 0x7f0908ea;
	public static final int message_tip_sos = 0x7f0908eb;
	public static final int message_tip_text = 0x7f0908ec;
	public static final int message_title = 0x7f0908ed;
	public static final int message_title_tv = 0x7f0908ee;
	public static final int message_tv = 0x7f0908ef;

	public static final int messenger_send_button = 0x7f0908f0;

	/**
	 * middle (0x8f1) comes before middle_btn_layout (0x8f2), which comes before the four
	 * middle_toolbar_ entries (0x8f3–0x8f6) and middle_view (0x8f7): "middle_b" < "middle_t" <
	 * "middle_v".
	 */
	public static final int middle = 0x7f0908f1;

	public static final int middle_btn_layout = 0x7f0908f2;

	/**
	 * The middle_toolbar_ ids follow their names alphabetically: error_tip 0x8f3, last 0x8f4, next
	 * 0x8f5, play 0x8f6. They do not follow any order of the controls on screen, so stepping from
	 * one id to the next by +1 does not mean "next button".
	 */
	public static final int middle_toolbar_error_tip = 0x7f0908f3;
	public static final int middle_toolbar_last = 0x7f0908f4;
	public static final int middle_toolbar_next = 0x7f0908f5;
	public static final int middle_toolbar_play = 0x7f0908f6;

	public static final int middle_view = 0x7f0908f7;

	public static final int min = 0x7f0908f8;

	public static final int mini = 0x7f0908f9;

	public static final int minute_wheel = 0x7f0908fa;

	/**
	 * mirror (0x8fb) and the three mobile_common_ entries (0x8fc–0x8fe) share a block without a
	 * blank line between them. Blank lines and grouping in this class are formatting only and say
	 * nothing about which ids belong together.
	 */
	public static final int mirror = 0x7f0908fb;
	public static final int mobile_common_file_delete_success = 0x7f0908fc;
	public static final int mobile_common_rename_file_success = 0x7f0908fd;
	public static final int mobile_common_snap_shot_success = 0x7f0908fe;

	/**
	 * The 23 mode_ entries span 0x7f0908ff to 0x7f090915 (0x915 − 0x8ff + 1 = 23). Going from
	 * mode_ap_switch (0x8ff) to mode_at_home_btn (0x900), the low byte rolls over into the next
	 * hex digit, and the values stay consecutive.
	 */
	public static final int mode_ap_switch = 0x7f0908ff;
	public static final int mode_at_home_btn = 0x7f090900;
	public static final int mode_at_ly = 0x7f090901;
	public static final int mode_avoid_btn = 0x7f090902;
	public static final int mode_btn = 0x7f090903;
	public static final int mode_channel_btn = 0x7f090904;
	public static final int mode_config_tip_tv = 0x7f090905;
	public static final int mode_cover_bg = 0x7f090906;
	public static final int mode_cover_iv = 0x7f090907;
	public static final int mode_description = 0x7f090908;
	public static final int mode_disarm_btn = 0x7f090909;
	public static final int mode_hint_tv = 0x7f09090a;
	public static final int mode_indicator_light_iv = 0x7f09090b;
	public static final int mode_leave_home_btn = 0x7f09090c;
	public static final int mode_list = 0x7f09090d;
	public static final int mode_normal_btn = 0x7f09090e;
	public static final int mode_option_tip_title_tv = 0x7f09090f;
	public static final int mode_set_title_tip_tv = 0x7f090910;
	public static final int mode_set_title_tv = 0x7f090911;
	public static final int mode_text = 0x7f090912;
	public static final int mode_tip_set_iv = 0x7f090913;
	public static final int mode_tip_tv = 0x7f090914;
	public static final int mode_title = 0x7f090915;

	/**
	 * The three modify_password_ ids are 0x916, 0x917 and 0x918, in the order "new_again" <
	 * "new_et" < "old_et". Compared character by character, 'a' before 'e' puts new_again first,
	 * although its name suggests it comes second.
	 */
	public static final int modify_password_new_again = 0x7f090916;
	public static final int modify_password_new_et = 0x7f090917;
	public static final int modify_password_old_et = 0x7f090918;

	/**
	 * month (0x919) is followed by month_grid (0x91a), then four month_navigation_ ids
	 * (0x91b–0x91e) and month_title (0x91f). "month_n" sorts between "month_g" and "month_t".
	 */
	public static final int month = 0x7f090919;
	public static final int month_grid = 0x7f09091a;
	public static final int month_navigation_bar = 0x7f09091b;
	public static final int month_navigation_fragment_toggle = 0x7f09091c;
	public static final int month_navigation_next = 0x7f09091d;
	public static final int month_navigation_previous = 0x7f09091e;
	public static final int month_title = 0x7f09091f;

	/**
	 * The more_ names fill 0x920 to 0x924. moreicon_tv (0x925) comes after all of them because '_'
	 * (0x5F) in "more_" sorts before 'i' (0x69) in "morei".
	 */
	public static final int more_action = 0x7f090920;
	public static final int more_ll_view = 0x7f090921;
	public static final int more_options_img = 0x7f090922;
	public static final int more_services_title = 0x7f090923;
	public static final int more_settings_ll = 0x7f090924;

	public static final int moreicon_tv = 0x7f090925;

	public static final int motion_area = 0x7f090926;
	/**
	 * motion_areaView (0x927) lies between motion_area (0x926) and motion_area_guide_rl (0x928).
	 * Uppercase 'V' (0x56) sorts before '_' (0x5F), so a camel-case extension of a name comes
	 * before every underscore extension of it.
	 */
	public static final int motion_areaView = 0x7f090927;
	public static final int motion_area_guide_rl = 0x7f090928;
	public static final int motion_area_guide_tip = 0x7f090929;
	public static final int motion_area_name = 0x7f09092a;
	/**
	 * The 13 motion_area_setting_ entries run from 0x92b to 0x937 (0x937 − 0x92b + 1 = 13) in
	 * plain alphabetical order of their last words, from add_config_btn to wipe_btn.
	 */
	public static final int motion_area_setting_add_config_btn = 0x7f09092b;
	public static final int motion_area_setting_back_btn = 0x7f09092c;
	public static final int motion_area_setting_clear_btn = 0x7f09092d;
	public static final int motion_area_setting_clear_config_btn = 0x7f09092e;
	public static final int motion_area_setting_delete_config_btn = 0x7f09092f;
	public static final int motion_area_setting_motion_area_view = 0x7f090930;
	public static final int motion_area_setting_play_view = 0x7f090931;
	public static final int motion_area_setting_reset_config_btn = 0x7f090932;
	public static final int motion_area_setting_reverse_btn = 0x7f090933;
	public static final int motion_area_setting_save_btn = 0x7f090934;
	public static final int motion_area_setting_setting_btn = 0x7f090935;
	public static final int motion_area_setting_setting_view = 0x7f090936;
	public static final int motion_area_setting_wipe_btn = 0x7f090937;

	public static final int motion_delete = 0x7f090938;

	public static final int motion_edit = 0x7f090939;

	/**
	 * motion_hScroll (0x93a) and motion_vScroll (0x93c) are separated by motion_menu (0x93b),
	 * because 'h' < 'm' < 'v'.
	 */
	public static final int motion_hScroll = 0x7f09093a;

	public static final int motion_menu = 0x7f09093b;

	public static final int motion_vScroll = 0x7f09093c;
	public static final int motion_window_layout = 0x7f09093d;
	public static final int motion_window_parent = 0x7f09093e;

	/**
	 * msg1_container (0x93f) and msg2_container (0x940) come before msg_container (0x941). Digits
	 * ('1' is 0x31, '2' is 0x32) sort ahead of '_' (0x5F).
	 */
	public static final int msg1_container = 0x7f09093f;
	public static final int msg2_container = 0x7f090940;
	public static final int msg_container = 0x7f090941;
	public static final int msg_setting_title = 0x7f090942;

	/**
	 * The msg_share_ entries are not one block: cancel_btn is 0x943, the device_info ids are
	 * 0x944–0x946 and ok_btn is 0x947. Between "cancel" and "ok", "device" fits in alphabetically.
	 */
	public static final int msg_share_cancel_btn = 0x7f090943;

	public static final int msg_share_device_info_model_type = 0x7f090944;
	public static final int msg_share_device_info_name = 0x7f090945;
	public static final int msg_share_device_info_type_img = 0x7f090946;
	public static final int msg_share_ok_btn = 0x7f090947;
	/**
	 * msg_time1 (0x948) and msg_time2 (0x949) come before msg_tv (0x94a) because "msg_ti" sorts
	 * before "msg_tv".
	 */
	public static final int msg_time1 = 0x7f090948;
	public static final int msg_time2 = 0x7f090949;
	public static final int msg_tv = 0x7f09094a;

	/**
	 * mtrl_calendar_day_selector_frame (0x94b) precedes mtrl_calendar_days_of_week (0x94c). At the
	 * first difference, '_' (0x5F) sorts before 's' (0x73).
	 */
	public static final int mtrl_calendar_day_selector_frame = 0x7f09094b;

	public static final int mtrl_calendar_days_of_week = 0x7f09094c;
	public static final int mtrl_calendar_frame = 0x7f09094d;
	public static final int mtrl_calendar_main_pane = 0x7f09094e;
	public static final int mtrl_calendar_months = 0x7f09094f;
	public static final int mtrl_calendar_selection_frame = 0x7f090950;
	public static final int mtrl_calendar_text_input_frame = 0x7f090951;
	public static final int mtrl_calendar_year_selector_frame = 0x7f090952;

	public static final int mtrl_card_checked_layer_id = 0x7f090953;

	public static final int mtrl_child_content_container = 0x7f090954;

	public static final int mtrl_internal_children_alpha_tag = 0x7f090955;
	/**
	 * The mtrl_picker_ group spans 0x956–0x95e. The three header names (0x957–0x95a) keep the
	 * shortest, mtrl_picker_header at 0x957, ahead of its _selection_text, _title_and_selection
	 * and _toggle extensions.
	 */
	public static final int mtrl_picker_fullscreen = 0x7f090956;
	public static final int mtrl_picker_header = 0x7f090957;
	public static final int mtrl_picker_header_selection_text = 0x7f090958;
	public static final int mtrl_picker_header_title_and_selection = 0x7f090959;
	public static final int mtrl_picker_header_toggle = 0x7f09095a;
	public static final int mtrl_picker_text_input_date = 0x7f09095b;
	public static final int mtrl_picker_text_input_range_end = 0x7f09095c;
	public static final int mtrl_picker_text_input_range_start = 0x7f09095d;
	public static final int mtrl_picker_title_text = 0x7f09095e;

	/**
	 * multi_page (0x95f), multi_page_overlap (0x960) and multi_page_scale (0x961) take consecutive
	 * values, with the bare name first. multiply (0x962) follows because "multi_" sorts before
	 * "multip".
	 */
	public static final int multi_page = 0x7f09095f;
	public static final int multi_page_overlap = 0x7f090960;
	public static final int multi_page_scale = 0x7f090961;

	public static final int multiply = 0x7f090962;

	/**
	 * myProgressBar (0x963) comes before myhomefragment_nvr_menu (0x964) because uppercase 'P'
	 * (0x50) sorts before lowercase 'h' (0x68).
	 */
	public static final int myProgressBar = 0x7f090963;

	public static final int myhomefragment_nvr_menu = 0x7f090964;

	public static final int name = 0x7f090965;

	/**
	 * name (0x965), nameTv (0x966), name_input_et (0x967), name_item (0x968) and name_tv (0x969)
	 * are five distinct ids. nameTv and name_tv differ only in spelling, so a lookup with one
	 * never finds a view tagged with the other.
	 */
	public static final int nameTv = 0x7f090966;

	public static final int name_input_et = 0x7f090967;

	public static final int name_item = 0x7f090968;

	public static final int name_tv = 0x7f090969;

	public static final int navigation_header_container = 0x7f09096a;

	public static final int netaccess_state_btn = 0x7f09096b;

	public static final int network_sdcard_tip = 0x7f09096c;

	public static final int network_type = 0x7f09096d;

	public static final int never = 0x7f09096e;

	public static final int never_display = 0x7f09096f;

	/**
	 * next (0x970), nextArrowIv (0x971) and next_arrow (0x972) follow the same rule: the bare name
	 * first, then the camel-case form, then the underscore forms next_btn through next_icon
	 * (0x973–0x975).
	 */
	public static final int next = 0x7f090970;

	public static final int nextArrowIv = 0x7f090971;

	public static final int next_arrow = 0x7f090972;

	public static final int next_btn = 0x7f090973;

	public static final int next_button = 0x7f090974;

	public static final int next_icon = 0x7f090975;

	public static final int nice_day_switch = 0x7f090976;

	public static final int nickname_layout = 0x7f090977;

	public static final int nickname_tv = 0x7f090978;
	public static final int night_light_content_ly = 0x7f090979;
	public static final int night_light_item = 0x7f09097a;

	public static final int night_mode_color_bg = 0x7f09097b;

	/**
	 * nine (0x97c) is followed by noDevTipTv (0x97d), noScroll (0x97e) and
	 * no_alarm_set_linkage_layout (0x97f). In "noD" < "noS" < "no_", uppercase letters precede
	 * '_'.
	 */
	public static final int nine = 0x7f09097c;

	public static final int noDevTipTv = 0x7f09097d;

	public static final int noScroll = 0x7f09097e;

	public static final int no_alarm_set_linkage_layout = 0x7f09097f;
	public static final int no_chime_cb = 0x7f090980;
	public static final int no_chime_rl = 0x7f090981;
	public static final int no_country_text = 0x7f090982;

	public static final int no_data_iv = 0x7f090983;

	public static final int no_data_rl = 0x7f090984;

	public static final int no_data_tv = 0x7f090985;
	public static final int no_local_storage_ll = 0x7f090986;
	public static final int no_more_tips_text = 0x7f090987;
	public static final int non_motion_area = 0x7f090988;

	/**
	 * none (0x989) and none_map_tip_text (0x98a) come after non_motion_area (0x988) because "non_"
	 * sorts before "none".
	 */
	public static final int none = 0x7f090989;

	public static final int none_map_tip_text = 0x7f09098a;
	public static final int normal = 0x7f09098b;
	public static final int normal_video_storage_switch = 0x7f09098c;
	public static final int normal_video_storage_switch_ll = 0x7f09098d;
	public static final int not_found_device_btn = 0x7f09098e;
	public static final int not_found_device_tip = 0x7f09098f;
	public static final int not_now_btn = 0x7f090990;
	public static final int not_show = 0x7f090991;
	public static final int not_support_5g_band1 = 0x7f090992;
	public static final int notification_background = 0x7f090993;
	public static final int notification_main_column = 0x7f090994;
	public static final int notification_main_column_container = 0x7f090995;

	/**
	 * nowrap (0x996) comes after notification_main_column_container (0x995): 'w' (0x77) sorts
	 * after 't' (0x74) at the third character.
	 */
	public static final int nowrap = 0x7f090996;

	public static final int nsv_map_list = 0x7f090997;

	public static final int null_message_lv = 0x7f090998;

	/**
	 * The num_ ids run num_four 0x999, num_one 0x99a, num_three 0x99b, num_two 0x99c, in
	 * alphabetical order of the words and not the numbers they name. Code that wants them in
	 * counting order needs an explicit table, since num_one + 1 is num_three.
	 */
	public static final int num_four = 0x7f090999;

	public static final int num_one = 0x7f09099a;

	public static final int num_three = 0x7f09099b;

	public static final int num_two = 0x7f09099c;

	/**
	 * off (0x99d) starts a run in which offlineTxt (0x99e) precedes offline_bg (0x99f) through
	 * offline_text (0x9a1), and ok_btn (0x9a2) follows because "of" sorts before "ok".
	 */
	public static final int off = 0x7f09099d;

	public static final int offlineTxt = 0x7f09099e;

	public static final int offline_bg = 0x7f09099f;

	public static final int offline_layout = 0x7f0909a0;

	public static final int offline_text = 0x7f0909a1;

	public static final int ok_btn = 0x7f0909a2;

	public static final int on = 0x7f0909a3;

	/**
	 * The camel-case on names onAttachStateChangeListener (0x9a4), onDateChanged, onDown,
	 * onLongPress and onMove (0x9a8) sort by their capital letters, with "onDa" before "onDo". one
	 * (0x9a9) comes after them all because uppercase letters sort before lowercase 'e'.
	 */
	public static final int onAttachStateChangeListener = 0x7f0909a4;

	public static final int onDateChanged = 0x7f0909a5;

	public static final int onDown = 0x7f0909a6;

	public static final int onLongPress = 0x7f0909a7;

	public static final int onMove = 0x7f0909a8;

	public static final int one = 0x7f0909a9;

	public static final int open_cloud_notify = 0x7f0909aa;

	public static final int open_door_push_switch = 0x7f0909ab;

	/**
	 * open_graph (0x9ac) and open_lock (0x9ad) precede open_not_disturb_iv (0x9ae), following 'g'
	 * < 'l' < 'n' at the sixth character.
	 */
	public static final int open_graph = 0x7f0909ac;
	public static final int open_lock = 0x7f0909ad;

	public static final int open_not_disturb_iv = 0x7f0909ae;
	public static final int open_not_disturb_layout = 0x7f0909af;
	public static final int open_not_disturb_name = 0x7f0909b0;
	public static final int open_quick_response_layout = 0x7f0909b1;
	public static final int open_talk = 0x7f0909b2;

	public static final int operate_btn = 0x7f0909b3;

	public static final int operation_container = 0x7f0909b4;

	public static final int option_list = 0x7f0909b5;
	public static final int option_name = 0x7f0909b6;
	/**
	 * options1 to options3 (0x9b7–0x9b9) come before optionspicker (0x9ba). Digits sort before
	 * lowercase letters, so a numbered series sits right after its stem.
	 */
	public static final int options1 = 0x7f0909b7;
	public static final int options2 = 0x7f0909b8;
	public static final int options3 = 0x7f0909b9;
	public static final int optionspicker = 0x7f0909ba;

	public static final int original_voice_iv = 0x7f0909bb;
	public static final int other_way_btn = 0x7f0909bc;
	public static final int other_ways = 0x7f0909bd;
	public static final int outline = 0x7f0909be;

	public static final int outmost_container = 0x7f0909bf;

	/**
	 * p2p_device_search_item (0x9c0) opens the p range ahead of packed (0x9c1) because the digit
	 * '2' (0x32) sorts before 'a' (0x61).
	 */
	public static final int p2p_device_search_item = 0x7f0909c0;

	public static final int packed = 0x7f0909c1;

	public static final int page = 0x7f0909c2;

	public static final int pager = 0x7f0909c3;

	public static final int pair_img1 = 0x7f0909c4;

	public static final int pair_img2 = 0x7f0909c5;
	/**
	 * The panorama_ entries run 0x9c6–0x9cc. panorama_display_and_building_layout (0x9c8) sits
	 * between panorama_cruise_btn and panorama_layout because 'd' falls between 'c' and 'l'.
	 */
	public static final int panorama_building_layout = 0x7f0909c6;
	public static final int panorama_cruise_btn = 0x7f0909c7;
	public static final int panorama_display_and_building_layout = 0x7f0909c8;
	public static final int panorama_layout = 0x7f0909c9;
	public static final int panorama_loading_progressbar = 0x7f0909ca;
	public static final int panorama_state_layout = 0x7f0909cb;
	public static final int panorama_view = 0x7f0909cc;
	public static final int parallax = 0x7f0909cd;

	/**
	 * parent (0x9ce), parentPanel (0x9cf) and parent_layout (0x9d0) show the order bare name,
	 * camel-case, underscore once more. parent_matrix (0x9d1) follows since 'l' < 'm'.
	 */
	public static final int parent = 0x7f0909ce;
	public static final int parentPanel = 0x7f0909cf;
	public static final int parent_layout = 0x7f0909d0;

	public static final int parent_matrix = 0x7f0909d1;
	public static final int password = 0x7f0909d2;
	public static final int password_function_layout = 0x7f0909d3;
	public static final int password_ll = 0x7f0909d4;
	public static final int password_toggle = 0x7f0909d5;
	/**
	 * pb is 0x7f0909d6, the lowest of the five pb ids, and the rest follow in value order
	 * pbLoading 0x9d7, pb_alarm_loading 0x9d8, pb_fav_loading 0x9d9 and pb_panorama_progress
	 * 0x9da.
	 */
	public static final int pb = 0x7f0909d6;
	/**
	 * pb_panorama_progress is listed here, before pbLoading, yet its value 0x7f0909da is the
	 * highest of the pb ids. Its position in the source has no effect on the constant or on code
	 * that uses it.
	 */
	public static final int pb_panorama_progress = 0x7f0909da;
	public static final int pbLoading = 0x7f0909d7;

	public static final int pb_alarm_loading = 0x7f0909d8;

	public static final int pb_fav_loading = 0x7f0909d9;

	/**
	 * pbr_downloadmanager (0x9db) follows the pb_ names because '_' (0x5F) in "pb_" sorts before
	 * 'r' (0x72) in "pbr".
	 */
	public static final int pbr_downloadmanager = 0x7f0909db;
	public static final int peekHeight = 0x7f0909dc;
	public static final int percent = 0x7f0909dd;
	/**
	 * The 13 period_ ids occupy 0x9de–0x9ea (0x9ea − 0x9de + 1 = 13). period_day (0x9de) precedes
	 * period_day_container (0x9df), and the other _container names follow the same pattern.
	 */
	public static final int period_day = 0x7f0909de;
	public static final int period_day_container = 0x7f0909df;
	public static final int period_list = 0x7f0909e0;
	public static final int period_list_title = 0x7f0909e1;
	public static final int period_setting_fragment = 0x7f0909e2;
	public static final int period_setting_save = 0x7f0909e3;
	public static final int period_setting_title = 0x7f0909e4;
	public static final int period_setting_type_rg = 0x7f0909e5;
	public static final int period_use_time = 0x7f0909e6;
	public static final int period_use_time_container = 0x7f0909e7;
	public static final int period_valid_time = 0x7f0909e8;
	public static final int period_valid_time_container = 0x7f0909e9;
	public static final int period_view_item = 0x7f0909ea;

	public static final int permissions_list_tip = 0x7f0909eb;

	public static final int permissions_list_title = 0x7f0909ec;

	public static final int personal_pull_tv = 0x7f0909ed;
	public static final int personal_push_ll = 0x7f0909ee;
	public static final int phone_num = 0x7f0909ef;
	public static final int phone_tv = 0x7f0909f0;
	public static final int photo_checked = 0x7f0909f1;
	public static final int photo_image = 0x7f0909f2;
	public static final int photo_view = 0x7f0909f3;
	public static final int pic_rl = 0x7f0909f4;
	public static final int picture = 0x7f0909f5;
	public static final int pin = 0x7f0909f6;
	/**
	 * The pir_ entries run 0x9f7–0x9fd. The area_setting back and save buttons (0x9f8, 0x9f9) lie
	 * between pir_area_range and pir_area_title because "area_s" sorts between "area_r" and
	 * "area_t".
	 */
	public static final int pir_area_range = 0x7f0909f7;
	public static final int pir_area_setting_back_btn = 0x7f0909f8;
	public static final int pir_area_setting_save_btn = 0x7f0909f9;
	public static final int pir_area_title = 0x7f0909fa;
	public static final int pir_area_view = 0x7f0909fb;
	public static final int pir_current_progress = 0x7f0909fc;
	public static final int pir_test = 0x7f0909fd;
	/**
	 * play (0x9fe) and playCoverLayout (0x9ff) sit at the end of one hex decade, and
	 * play_all_image takes 0x7f090a00. The carry from 0x9ff to 0xa00 does not break the run of
	 * consecutive values.
	 */
	public static final int play = 0x7f0909fe;

	public static final int playCoverLayout = 0x7f0909ff;

	public static final int play_all_image = 0x7f090a00;

	public static final int play_all_img = 0x7f090a01;

	/**
	 * The seven play_back_ ids are bottom_toolbar 0xa02, five landscape ids 0xa03–0xa07 and
	 * middle_toolbar 0xa08. "landscape" falls between "bottom" and "middle", so the landscape
	 * toolbars sit inside the run.
	 */
	public static final int play_back_bottom_toolbar_layout = 0x7f090a02;
	public static final int play_back_landscape_bottom_toolbar_layout = 0x7f090a03;
	public static final int play_back_landscape_left_toolbar_layout = 0x7f090a04;
	public static final int play_back_landscape_right_toolbar_layout = 0x7f090a05;
	public static final int play_back_landscape_top_toolbar_layout = 0x7f090a06;
	public static final int play_back_landscape_view_new = 0x7f090a07;
	public static final int play_back_middle_toolbar_layout = 0x7f090a08;

	public static final int play_btn = 0x7f090a09;

	public static final int play_icon = 0x7f090a0a;

	/**
	 * The play_module_ ids take 0xa0b–0xa0f. play_module_calendar_item_position and
	 * play_module_item_position are different ids (0xa0b and 0xa0e), kept apart by
	 * file_selected_item and image_url.
	 */
	public static final int play_module_calendar_item_position = 0x7f090a0b;
	public static final int play_module_file_selected_item = 0x7f090a0c;
	public static final int play_module_image_url = 0x7f090a0d;
	public static final int play_module_item_position = 0x7f090a0e;
	public static final int play_module_password = 0x7f090a0f;

	public static final int plus_img = 0x7f090a10;
	public static final int point_layout = 0x7f090a11;

	public static final int popup_layout = 0x7f090a12;

	public static final int popup_list_view = 0x7f090a13;

	public static final int port_ll = 0x7f090a14;

	public static final int power_img = 0x7f090a15;

	public static final int power_state_img = 0x7f090a16;

	public static final int praise = 0x7f090a17;
	public static final int preview_setting_fragment = 0x7f090a18;
	public static final int privacy_agreement_btn = 0x7f090a19;
	public static final int privacy_policy = 0x7f090a1a;
	public static final int pro_loading = 0x7f090a1b;
	public static final int progree_layout = 0x7f090a1c;
	/**
	 * progress (0xa1d), progressBar (0xa1e), progressBar1 (0xa1f), progress_bar (0xa20) and
	 * progressbar (0xa26) are all separate ids. The lowercase form lands last, after progress_tv
	 * (0xa25), because 'b' (0x62) sorts after '_' (0x5F).
	 */
	public static final int progress = 0x7f090a1d;
	public static final int progressBar = 0x7f090a1e;
	public static final int progressBar1 = 0x7f090a1f;

	public static final int progress_bar = 0x7f090a20;

	public static final int progress_circular = 0x7f090a21;

	public static final int progress_horizontal = 0x7f090a22;

	public static final int progress_panel = 0x7f090a23;

	public static final int progress_text = 0x7f090a24;

	public static final int progress_tv = 0x7f090a25;

	public static final int progressbar = 0x7f090a26;

	public static final int prompt_volume_switch = 0x7f090a27;

	public static final int protect_data_change_default_password_title = 0x7f090a28;

	public static final int protocol = 0x7f090a29;

	public static final int protocol_layout = 0x7f090a2a;

	public static final int protocol_url = 0x7f090a2b;
	public static final int province_wheel = 0x7f090a2c;

	public static final int ptz = 0x7f090a2d;

	/**
	 * The four pull direction names take 0xa2e–0xa31 by spelling: pullDownFromTop, pullFromEnd,
	 * pullFromStart, pullUpFromBottom. Uppercase 'D' and 'F' sort before 'U', and "FromE" sorts
	 * before "FromS".
	 */
	public static final int pullDownFromTop = 0x7f090a2e;
	public static final int pullFromEnd = 0x7f090a2f;
	public static final int pullFromStart = 0x7f090a30;
	public static final int pullUpFromBottom = 0x7f090a31;

	public static final int pull_out = 0x7f090a32;

	/**
	 * The pull_to_load_footer_ ids (0xa33–0xa35) come before the pull_to_refresh_ ids
	 * (0xa36–0xa41) because "load" sorts before "refresh", and pull_out (0xa32) precedes both
	 * since 'o' < 't'.
	 */
	public static final int pull_to_load_footer_content = 0x7f090a33;
	public static final int pull_to_load_footer_hint_textview = 0x7f090a34;
	public static final int pull_to_load_footer_progressbar = 0x7f090a35;

	public static final int pull_to_refresh_header_arrow = 0x7f090a36;
	public static final int pull_to_refresh_header_content = 0x7f090a37;
	public static final int pull_to_refresh_header_hint_textview = 0x7f090a38;
	public static final int pull_to_refresh_header_progressbar = 0x7f090a39;
	public static final int pull_to_refresh_header_time = 0x7f090a3a;
	public static final int pull_to_refresh_image = 0x7f090a3b;
	public static final int pull_to_refresh_last_update_time_text = 0x7f090a3c;
	public static final int pull_to_refresh_list = 0x7f090a3d;
	public static final int pull_to_refresh_progress = 0x7f090a3e;
	public static final int pull_to_refresh_record_grid_view = 0x7f090a3f;
	public static final int pull_to_refresh_sub_text = 0x7f090a40;
	public static final int pull_to_refresh_text = 0x7f090a41;
	public static final int pwd_reset_item = 0x7f090a42;

	public static final int qr_img = 0x7f090a43;

	public static final int qrcode_img = 0x7f090a44;

	public static final int quick_response_cancel_btn = 0x7f090a45;

	public static final int quick_response_content_item = 0x7f090a46;

	public static final int quick_response_letter_layout = 0x7f090a47;

	public static final int quick_response_lv = 0x7f090a48;

	public static final int quick_response_press_hint = 0x7f090a49;

	public static final int quick_response_respond_with_title = 0x7f090a4a;

	public static final int quit = 0x7f090a4b;

	public static final int radio = 0x7f090a4c;

	/**
	 * The rb_ ids follow the words after the prefix: all 0xa4d, error 0xa4e, never_remind 0xa4f,
	 * system_out 0xa50, warming 0xa51.
	 */
	public static final int rb_all = 0x7f090a4d;

	public static final int rb_error = 0x7f090a4e;

	public static final int rb_never_remind = 0x7f090a4f;

	public static final int rb_system_out = 0x7f090a50;

	public static final int rb_warming = 0x7f090a51;

	/**
	 * The four rci_appoint_ ids are mode 0xa52, repeat 0xa53, room 0xa54 and time 0xa55. "rep"
	 * sorts before "roo".
	 */
	public static final int rci_appoint_mode = 0x7f090a52;

	public static final int rci_appoint_repeat = 0x7f090a53;

	public static final int rci_appoint_room = 0x7f090a54;

	public static final int rci_appoint_time = 0x7f090a55;

	public static final int rcv_icon_list = 0x7f090a56;

	public static final int rcv_list = 0x7f090a57;

	public static final int rcv_name_list = 0x7f090a58;

	public static final int react_test_id = 0x7f090a59;
	public static final int read_me_tip = 0x7f090a5a;
	/**
	 * recommend_tv1 through recommend_tv4 take 0xa5b–0xa5e. The numbered names stay consecutive,
	 * so tv1 + k gives tvN only inside this run of four.
	 */
	public static final int recommend_tv1 = 0x7f090a5b;
	public static final int recommend_tv2 = 0x7f090a5c;
	public static final int recommend_tv3 = 0x7f090a5d;
	public static final int recommend_tv4 = 0x7f090a5e;

	/**
	 * recommended_ (with a 'd') names follow recommend_tv4 because "recommend_" sorts before
	 * "recommende". They fill 0xa5f–0xa66, from recommended_data_layout to recommended_tv.
	 */
	public static final int recommended_data_layout = 0x7f090a5f;

	public static final int recommended_data_recycler_view = 0x7f090a60;

	public static final int recommended_empty_layout = 0x7f090a61;

	public static final int recommended_layout = 0x7f090a62;

	public static final int recommended_no_data_iv = 0x7f090a63;

	public static final int recommended_no_data_tv1 = 0x7f090a64;

	public static final int recommended_no_data_tv2 = 0x7f090a65;

	public static final int recommended_tv = 0x7f090a66;

	public static final int reconnection_hint_ll = 0x7f090a67;

	/**
	 * record (0xa68) and record_btn (0xa69) precede record_list (0xa6a) through record_video
	 * (0xa6f), in the same bare-name-first order.
	 */
	public static final int record = 0x7f090a68;
	public static final int record_btn = 0x7f090a69;

	public static final int record_list = 0x7f090a6a;

	public static final int record_map_download_url = 0x7f090a6b;

	public static final int record_play = 0x7f090a6c;

	public static final int record_query_loading = 0x7f090a6d;

	public static final int record_tab_layout = 0x7f090a6e;

	public static final int record_video = 0x7f090a6f;

	public static final int rectangle = 0x7f090a70;

	/**
	 * recycler (0xa71), recyclerView (0xa72), recycler_indicator_view (0xa73), recycler_item
	 * (0xa74) and recycler_view (0xa75) are five distinct ids. recyclerView and recycler_view do
	 * not match each other in a lookup.
	 */
	public static final int recycler = 0x7f090a71;

	public static final int recyclerView = 0x7f090a72;

	public static final int recycler_indicator_view = 0x7f090a73;

	public static final int recycler_item = 0x7f090a74;

	public static final int recycler_view = 0x7f090a75;

	public static final int redEye = 0x7f090a76;

	public static final int ref = 0x7f090a77;

	/**
	 * refresh (0xa78) precedes refresh_axd (0xa79) and refresh_layout (0xa7a). The next group
	 * continues at 0xa7b.
	 */
	public static final int refresh = 0x7f090a78;

	public static final int refresh_axd = 0x7f090a79;

	public static final int refresh_layout = 0x7f090a7a;


		/**
		 * From here the fields are indented with two tabs and written without spaces around '='.
		 * The values continue unchanged: refuse is 0x7f090a7b, one above refresh_layout.
		 */
		public static final int refuse=0x7f090a7b;
		/**
		 * regiser_button (0xa7c) comes before register_code (0xa7d) because the names first differ
		 * at the sixth letter, 'e' versus 't'. The name is used exactly as spelled everywhere it
		 * is referenced.
		 */
		public static final int regiser_button=0x7f090a7c;
		public static final int register_code=0x7f090a7d;
		public static final int register_code_count_down=0x7f090a7e;
		public static final int register_code_next=0x7f090a7f;
		public static final int register_country_desc=0x7f090a80;
		public static final int registration_agreement=0x7f090a81;
		public static final int related_item=0x7f090a82;
		public static final int reload_btn=0x7f090a83;
		public static final int remove_function_iv=0x7f090a84;
		public static final int remove_function_name=0x7f090a85;
		public static final int rename=0x7f090a86;
		public static final int rename_done_btn=0x7f090a87;
		public static final int repeat=0x7f090a88;
		public static final int replay_layout=0x7f090a89;
		/**
		 * The four report_received_data_for_ ids run day 0xa8a, month 0xa8b, week 0xa8c, year
		 * 0xa8d, alphabetically. That happens to match length of period for day and month, but
		 * week sorts after month.
		 */
		public static final int report_received_data_for_day=0x7f090a8a;
		public static final int report_received_data_for_month=0x7f090a8b;
		public static final int report_received_data_for_week=0x7f090a8c;
		public static final int report_received_data_for_year=0x7f090a8d;
		public static final int report_refresh_data=0x7f090a8e;
		public static final int reset_device_capture_title=0x7f090a8f;
		public static final int reset_device_scannerstyle_view=0x7f090a90;
		public static final int reset_device_scanview=0x7f090a91;
		public static final int restart=0x7f090a92;
		public static final int restart_preview=0x7f090a93;
		public static final int result_view=0x7f090a94;
		public static final int retry_generate_snap_key=0x7f090a95;
		public static final int retry_get_snap_key=0x7f090a96;
		public static final int retry_rl=0x7f090a97;
		public static final int retry_text_view=0x7f090a98;
		public static final int return_scan_result=0x7f090a99;
		public static final int reverse=0x7f090a9a;
		public static final int rg_grade=0x7f090a9b;
		/**
		 * right (0x9c) starts a run in which rightToLeft (0xa9d) precedes right_btn (0xa9e) and
		 * right_to_left (0xaa3). rightToLeft and right_to_left are separate ids four apart.
		 */
		public static final int right=0x7f090a9c;
		public static final int rightToLeft=0x7f090a9d;
		public static final int right_btn=0x7f090a9e;
		public static final int right_divider=0x7f090a9f;
		public static final int right_icon=0x7f090aa0;
		public static final int right_ll=0x7f090aa1;
		public static final int right_side=0x7f090aa2;
		public static final int right_to_left=0x7f090aa3;
		public static final int right_type=0x7f090aa4;
		public static final int ring_img=0x7f090aa5;
		public static final int ring_name=0x7f090aa6;
		public static final int ring_name_edt=0x7f090aa7;
		public static final int ringtone_config_item=0x7f090aa8;
		public static final int ringtone_length_time=0x7f090aa9;
		public static final int ringtone_listview=0x7f090aaa;
		public static final int ringtone_name_tv=0x7f090aab;
		public static final int ringtone_select_iv=0x7f090aac;
		public static final int ringtone_volume_item=0x7f090aad;
		/**
		 * rl (0xaae) is followed by rlDetectSensitivity (0xaaf) and rl__summer_time_switch
		 * (0xab0). The doubled underscore sorts before rl_bind_email (0xab1) because '_' (0x5F)
		 * comes before 'b' (0x62).
		 */
		public static final int rl=0x7f090aae;
		public static final int rlDetectSensitivity=0x7f090aaf;
		public static final int rl__summer_time_switch=0x7f090ab0;
		public static final int rl_bind_email=0x7f090ab1;
		public static final int rl_bind_third=0x7f090ab2;
		public static final int rl_bindphone=0x7f090ab3;
		public static final int rl_center_state=0x7f090ab4;
		public static final int rl_close=0x7f090ab5;
		public static final int rl_count_view=0x7f090ab6;
		public static final int rl_cover=0x7f090ab7;
		public static final int rl_debug_mode_switch=0x7f090ab8;
		public static final int rl_definition_check=0x7f090ab9;
		public static final int rl_device_info=0x7f090aba;
		public static final int rl_device_info_save=0x7f090abb;
		public static final int rl_filter_parent=0x7f090abc;
		public static final int rl_go_to_cloud_record=0x7f090abd;
		public static final int rl_go_to_device_record=0x7f090abe;
		public static final int rl_google_push=0x7f090abf;
		public static final int rl_landscape_title=0x7f090ac0;
		public static final int rl_main=0x7f090ac1;
		public static final int rl_offline_layout=0x7f090ac2;
		public static final int rl_parent=0x7f090ac3;
		public static final int rl_right_layout=0x7f090ac4;
		public static final int rl_siren=0x7f090ac5;
		public static final int rl_sn_invalid_info=0x7f090ac6;
		public static final int rl_text_container=0x7f090ac7;
		public static final int rl_timed_cruise_setting=0x7f090ac8;
		public static final int rl_white_light=0x7f090ac9;
		public static final int rll_date_select_title=0x7f090aca;
		public static final int rn_frame_file=0x7f090acb;
		/**
		 * The rn_ entries take 0xacb–0xad3. rn_frame_file and rn_frame_method come first, then the
		 * seven rn_redbox_ ids, since "f" < "r".
		 */
		public static final int rn_frame_method=0x7f090acc;
		public static final int rn_redbox_dismiss_button=0x7f090acd;
		public static final int rn_redbox_line_separator=0x7f090ace;
		public static final int rn_redbox_loading_indicator=0x7f090acf;
		public static final int rn_redbox_reload_button=0x7f090ad0;
		public static final int rn_redbox_report_button=0x7f090ad1;
		public static final int rn_redbox_report_label=0x7f090ad2;
		public static final int rn_redbox_stack=0x7f090ad3;
		public static final int robot_alarm_message_error_page_urls=0x7f090ad4;
		public static final int robot_alarm_message_id=0x7f090ad5;
		public static final int robot_alarm_message_title=0x7f090ad6;
		public static final int robot_module_measure_fete_string=0x7f090ad7;
		public static final int robot_module_measure_type=0x7f090ad8;
		public static final int root_layout=0x7f090ad9;
		public static final int root_view=0x7f090ada;
		/**
		 * rotate (0xadb), rotatedown (0xadc) and rotateup (0xadd) keep the bare name first. round
		 * (0xade) follows, and "rotat" < "round" because 't' < 'u'.
		 */
		public static final int rotate=0x7f090adb;
		public static final int rotatedown=0x7f090adc;
		public static final int rotateup=0x7f090add;
		public static final int round=0x7f090ade;
		public static final int round_rect=0x7f090adf;
		public static final int rounded=0x7f090ae0;
		public static final int row=0x7f090ae1;
		public static final int row_reverse=0x7f090ae2;
		public static final int rtl=0x7f090ae3;
		public static final int rudder=0x7f090ae4;
		/**
		 * rvAreaZoneListView (0xae5) and rvWorkMode (0xae6) come before rv_alarm_pic (0xae7) and
		 * the other rv_ names, matching the uppercase-before-underscore order seen elsewhere.
		 */
		public static final int rvAreaZoneListView=0x7f090ae5;
		public static final int rvWorkMode=0x7f090ae6;
		public static final int rv_alarm_pic=0x7f090ae7;
		public static final int rv_fav_point_list=0x7f090ae8;
		public static final int rv_map_list=0x7f090ae9;
		public static final int rv_multi_choice=0x7f090aea;
		public static final int rv_record_item_list=0x7f090aeb;
		public static final int rv_templates=0x7f090aec;
		public static final int rv_topbar=0x7f090aed;
		public static final int safety_code_tv=0x7f090aee;
		public static final int satellite=0x7f090aef;
		/**
		 * save (0xaf0), save_line, save_non_transition_alpha, save_overlay_view and save_qr_card
		 * (0xaf4) follow the words after "save_": 'l' < 'n' < 'o' < 'q'.
		 */
		public static final int save=0x7f090af0;
		public static final int save_line=0x7f090af1;
		public static final int save_non_transition_alpha=0x7f090af2;
		public static final int save_overlay_view=0x7f090af3;
		public static final int save_qr_card=0x7f090af4;
		public static final int sc_code=0x7f090af5;
		public static final int sc_code_tip=0x7f090af6;
		public static final int scale=0x7f090af7;
		public static final int scan_light_iv=0x7f090af8;
		public static final int scan_line=0x7f090af9;
		public static final int scan_phont_iv=0x7f090afa;
		/**
		 * scene_action1 to scene_action4 take 0xafb–0xafe, and scene_edit_modify_name_input
		 * continues at 0xaff. The digit suffix keeps the four actions consecutive.
		 */
		public static final int scene_action1=0x7f090afb;
		public static final int scene_action2=0x7f090afc;
		public static final int scene_action3=0x7f090afd;
		public static final int scene_action4=0x7f090afe;
		public static final int scene_edit_modify_name_input=0x7f090aff;
		public static final int scene_group_data_layout=0x7f090b00;
		public static final int scene_group_data_recycler_view=0x7f090b01;
		public static final int scene_group_empty_layout=0x7f090b02;
		public static final int scene_group_layout=0x7f090b03;
		public static final int scene_group_no_data_iv=0x7f090b04;
		public static final int scene_group_no_data_tv1=0x7f090b05;
		public static final int scene_group_no_data_tv2=0x7f090b06;
		public static final int scene_icon=0x7f090b07;
		public static final int scene_item_view=0x7f090b08;
		public static final int scene_list=0x7f090b09;
		public static final int scene_list_item=0x7f090b0a;
		public static final int scene_recommended_content_layout=0x7f090b0b;
		public static final int scene_recommended_item_iv=0x7f090b0c;
		public static final int scene_recommended_mode_iv=0x7f090b0d;
		public static final int scene_recommended_name=0x7f090b0e;
		public static final int scene_recommended_operation_btn=0x7f090b0f;
		public static final int scene_recommended_state_layout=0x7f090b10;
		public static final int scene_recommended_time=0x7f090b11;
		public static final int scene_sub_title=0x7f090b12;
		public static final int scene_title=0x7f090b13;
		public static final int scene_trigger_btn=0x7f090b14;
		/**
		 * The scenemode_ ids (0xb15–0xb17) come after every scene_ id because "scene_" sorts
		 * before "scenem". screen (0xb18) follows since "scen" < "scre".
		 */
		public static final int scenemode_away_delay_setting=0x7f090b15;
		public static final int scenemode_away_setting=0x7f090b16;
		public static final int scenemode_home_setting=0x7f090b17;
		public static final int screen=0x7f090b18;
		/**
		 * scroll (0xb19) heads a run with scrollIndicatorDown, scrollIndicatorUp, scrollView
		 * (0xb1c), scroll_view (0xb1d), scrollable (0xb1e) and scrollview (0xb1f). scrollView,
		 * scroll_view and scrollview are three different ids.
		 */
		public static final int scroll=0x7f090b19;
		public static final int scrollIndicatorDown=0x7f090b1a;
		public static final int scrollIndicatorUp=0x7f090b1b;
		public static final int scrollView=0x7f090b1c;
		public static final int scroll_view=0x7f090b1d;
		public static final int scrollable=0x7f090b1e;
		public static final int scrollview=0x7f090b1f;
		public static final int search_badge=0x7f090b20;
		public static final int search_bar=0x7f090b21;
		public static final int search_button=0x7f090b22;
		public static final int search_cancel_text=0x7f090b23;
		public static final int search_close_btn=0x7f090b24;
		public static final int search_edit_frame=0x7f090b25;
		public static final int search_edittext=0x7f090b26;
		public static final int search_failed_btn1=0x7f090b27;
		public static final int search_failed_btn2=0x7f090b28;
		public static final int search_go_btn=0x7f090b29;
		public static final int search_layout=0x7f090b2a;
		public static final int search_mag_icon=0x7f090b2b;
		public static final int search_plate=0x7f090b2c;
		public static final int search_src_text=0x7f090b2d;
		public static final int search_textview=0x7f090b2e;
		public static final int search_time_count=0x7f090b2f;
		public static final int search_voice_btn=0x7f090b30;
		public static final int secene_mode_iv=0x7f090b31;
		public static final int second=0x7f090b32;
		public static final int secornd_wheel=0x7f090b33;
		public static final int security_check_loading=0x7f090b34;
		public static final int security_check_tip=0x7f090b35;
		public static final int seed_share_title_layout=0x7f090b36;
		public static final int seek_bar_ll=0x7f090b37;
		public static final int seekbar=0x7f090b38;
		/**
		 * The four seleceted_device_item_ ids (0xb39–0xb3c) come before select_box (0xb3d) because
		 * "selece" sorts before "select". The names are referenced exactly as spelled.
		 */
		public static final int seleceted_device_item_icon=0x7f090b39;
		public static final int seleceted_device_item_layout=0x7f090b3a;
		public static final int seleceted_device_item_name=0x7f090b3b;
		public static final int seleceted_device_item_state_iv=0x7f090b3c;
		public static final int select_box=0x7f090b3d;
		public static final int select_device_action_list=0x7f090b3e;
		public static final int select_device_condition_list=0x7f090b3f;
		public static final int select_device_iv=0x7f090b40;
		public static final int select_device_list=0x7f090b41;
		public static final int select_device_list_no_device_find=0x7f090b42;
		public static final int select_device_name=0x7f090b43;
		public static final int select_dialog_listview=0x7f090b44;
		public static final int select_location_layout=0x7f090b45;
		/**
		 * selected (0xb46) opens the selected_ run that ends at selected_device_item_view (0xb5c).
		 * Inside it, the _action_ names precede the _condition_ names because 'a' < 'c'.
		 */
		public static final int selected=0x7f090b46;
		public static final int selected_area_tip=0x7f090b47;
		public static final int selected_device_action_icon_iv=0x7f090b48;
		public static final int selected_device_action_item_close_icon=0x7f090b49;
		public static final int selected_device_action_item_close_iv=0x7f090b4a;
		public static final int selected_device_action_item_close_layout=0x7f090b4b;
		public static final int selected_device_action_item_close_name=0x7f090b4c;
		public static final int selected_device_action_item_open_icon=0x7f090b4d;
		public static final int selected_device_action_item_open_iv=0x7f090b4e;
		public static final int selected_device_action_item_open_layout=0x7f090b4f;
		public static final int selected_device_action_item_open_name=0x7f090b50;
		public static final int selected_device_action_layout=0x7f090b51;
		public static final int selected_device_action_name=0x7f090b52;
		public static final int selected_device_action_next_iv=0x7f090b53;
		public static final int selected_device_condition_icon_iv=0x7f090b54;
		public static final int selected_device_condition_item_icon=0x7f090b55;
		public static final int selected_device_condition_item_iv=0x7f090b56;
		public static final int selected_device_condition_item_layout=0x7f090b57;
		public static final int selected_device_condition_item_name=0x7f090b58;
		public static final int selected_device_condition_layout=0x7f090b59;
		public static final int selected_device_condition_name=0x7f090b5a;
		public static final int selected_device_condition_next_iv=0x7f090b5b;
		public static final int selected_device_item_view=0x7f090b5c;
		/**
		 * The sence_ ids (0xb5d–0xb63) follow the selected_ ids because "sel" sorts before "sen".
		 */
		public static final int sence_empty_layout=0x7f090b5d;
		public static final int sence_empty_no_data_iv=0x7f090b5e;
		public static final int sence_empty_no_data_tv1=0x7f090b5f;
		public static final int sence_empty_no_data_tv2=0x7f090b60;
		public static final int sence_group_btn=0x7f090b61;
		public static final int sence_group_mode_iv=0x7f090b62;
		public static final int sence_group_name=0x7f090b63;
		/**
		 * The eight sensors_analytics_tag_view_ ids occupy 0xb64–0xb6b. fragment_name (0xb65) and
		 * fragment_name2 (0xb66) are adjacent because a trailing digit sorts right after the bare
		 * name.
		 */
		public static final int sensors_analytics_tag_view_activity=0x7f090b64;
		public static final int sensors_analytics_tag_view_fragment_name=0x7f090b65;
		public static final int sensors_analytics_tag_view_fragment_name2=0x7f090b66;
		public static final int sensors_analytics_tag_view_id=0x7f090b67;
		public static final int sensors_analytics_tag_view_ignored=0x7f090b68;
		public static final int sensors_analytics_tag_view_onclick_timestamp=0x7f090b69;
		public static final int sensors_analytics_tag_view_properties=0x7f090b6a;
		public static final int sensors_analytics_tag_view_value=0x7f090b6b;
		public static final int server_state_query_tool=0x7f090b6c;
		public static final int service_time=0x7f090b6d;
		public static final int services_alexa=0x7f090b6e;
		public static final int services_google_home=0x7f090b6f;
		public static final int services_ifttt=0x7f090b70;
		/**
		 * set_common_switch_title_right_visible (0xb71) and set_common_title_right_visible (0xb72)
		 * are separate ids, ordered by "switch" < "title".
		 */
		public static final int set_common_switch_title_right_visible=0x7f090b71;
		public static final int set_common_title_right_visible=0x7f090b72;
		public static final int set_speech_interaction_state=0x7f090b73;
		public static final int set_switch_title_icon=0x7f090b74;
		public static final int set_switch_title_text=0x7f090b75;
		public static final int set_title_icon=0x7f090b76;
		public static final int set_title_text=0x7f090b77;
		public static final int setting_account_info_export_ll=0x7f090b78;
		public static final int setting_allow_finger_login=0x7f090b79;
		public static final int setting_allow_lc_decode=0x7f090b7a;
		public static final int setting_btn=0x7f090b7b;
		public static final int setting_history_login_record=0x7f090b7c;
		public static final int setting_img=0x7f090b7d;
		public static final int setting_modify_password=0x7f090b7e;
		public static final int setting_modify_password_tv=0x7f090b7f;
		public static final int settings_localfile_back=0x7f090b80;
		public static final int settings_localfile_fragmentcontent=0x7f090b81;
		public static final int settings_localfile_manage=0x7f090b82;
		public static final int settings_localfile_selectall=0x7f090b83;
		public static final int settings_localfile_tagphoto=0x7f090b84;
		public static final int settings_localfile_tagvideo=0x7f090b85;
		public static final int settings_localfile_title=0x7f090b86;
		public static final int setup=0x7f090b87;
		public static final int seven=0x7f090b88;
		/**
		 * The share_ ids run from share (0xb89) to share_upload_file_success_event (0xba1), in
		 * plain alphabetical order. The _event names are mixed in among the rest by their words
		 * (cancel, failed, start_platform, success, update_progress, upload).
		 */
		public static final int share=0x7f090b89;
		public static final int share_btn=0x7f090b8a;
		public static final int share_cancel_event=0x7f090b8b;
		public static final int share_close_time=0x7f090b8c;
		public static final int share_dev_title=0x7f090b8d;
		public static final int share_device_promot=0x7f090b8e;
		public static final int share_email=0x7f090b8f;
		public static final int share_failed_event=0x7f090b90;
		public static final int share_fri=0x7f090b91;
		public static final int share_icon_layout=0x7f090b92;
		public static final int share_link=0x7f090b93;
		public static final int share_ly=0x7f090b94;
		public static final int share_message=0x7f090b95;
		public static final int share_moment=0x7f090b96;
		public static final int share_qq=0x7f090b97;
		public static final int share_qq_zone=0x7f090b98;
		public static final int share_report=0x7f090b99;
		public static final int share_sina_weibo=0x7f090b9a;
		public static final int share_start_platform_event=0x7f090b9b;
		public static final int share_state=0x7f090b9c;
		public static final int share_success_event=0x7f090b9d;
		public static final int share_title=0x7f090b9e;
		public static final int share_update_progress_event=0x7f090b9f;
		public static final int share_upload_file_failed_event=0x7f090ba0;
		public static final int share_upload_file_success_event=0x7f090ba1;
		public static final int shortcut=0x7f090ba2;
		public static final int shortcut_button_grid=0x7f090ba3;
		public static final int shortcut_button_image=0x7f090ba4;
		public static final int shortcut_button_name=0x7f090ba5;
		/**
		 * showCustom (0xba6), showHome and showTitle (0xba8) precede show_common_switch_title
		 * (0xba9) because uppercase letters sort before '_'.
		 */
		public static final int showCustom=0x7f090ba6;
		public static final int showHome=0x7f090ba7;
		public static final int showTitle=0x7f090ba8;
		public static final int show_common_switch_title=0x7f090ba9;
		public static final int show_common_title=0x7f090baa;
		public static final int show_on_home_data_layout=0x7f090bab;
		public static final int show_on_home_dividing_line=0x7f090bac;
		public static final int show_on_home_dividing_tv=0x7f090bad;
		public static final int show_on_home_empty_layout=0x7f090bae;
		public static final int show_on_home_no_data_iv=0x7f090baf;
		public static final int show_on_home_no_data_tv1=0x7f090bb0;
		public static final int show_on_home_no_data_tv2=0x7f090bb1;
		public static final int show_on_home_recycler_view=0x7f090bb2;
		/**
		 * sides (0xbb3) then signal_loading_pb (0xbb4), signal_strength (0xbb5) and
		 * signal_strength_status (0xbb6): "sid" < "sig", and the bare signal_strength comes before
		 * its _status extension.
		 */
		public static final int sides=0x7f090bb3;
		public static final int signal_loading_pb=0x7f090bb4;
		public static final int signal_strength=0x7f090bb5;
		public static final int signal_strength_status=0x7f090bb6;
		public static final int sim_state_btn=0x7f090bb7;
		public static final int singleBtnViewStub=0x7f090bb8;
		public static final int single_config_hint=0x7f090bb9;
		public static final int single_config_item=0x7f090bba;
		public static final int single_config_title=0x7f090bbb;
		public static final int siren_btn=0x7f090bbc;
		public static final int siren_container=0x7f090bbd;
		public static final int siren_countdown_container=0x7f090bbe;
		public static final int siren_countdown_txt=0x7f090bbf;
		/**
		 * six (0xbc0) and sixteen (0xbc1) are neighbours because "six" is a prefix of "sixteen".
		 * Their values say nothing about the numbers the words name.
		 */
		public static final int six=0x7f090bc0;
		public static final int sixteen=0x7f090bc1;
		public static final int skip=0x7f090bc2;
		public static final int skipCollapsed=0x7f090bc3;
		public static final int sl_appointment=0x7f090bc4;
		public static final int slide=0x7f090bc5;
		public static final int sliding_layout=0x7f090bc6;
		public static final int slv_appointment=0x7f090bc7;
		public static final int small=0x7f090bc8;
		public static final int smallLabel=0x7f090bc9;
		public static final int small_view_layout=0x7f090bca;
		public static final int smart_cruise_switch=0x7f090bcb;
		public static final int smart_cruise_title=0x7f090bcc;
		public static final int smart_cruise_tv=0x7f090bcd;
		public static final int smart_guide=0x7f090bce;
		public static final int smart_locate=0x7f090bcf;
		public static final int smart_locate_title=0x7f090bd0;
		public static final int smart_track=0x7f090bd1;
		public static final int smart_track_title=0x7f090bd2;
		public static final int smooth=0x7f090bd3;
		public static final int sn_code=0x7f090bd4;
		public static final int sn_code_tip=0x7f090bd5;
		public static final int snackbar_action=0x7f090bd6;
		public static final int snackbar_text=0x7f090bd7;
		/**
		 * snap (0xbd8), snapMargins (0xbd9) and the snap_key_ ids (0xbda–0xbe0) again order as
		 * bare name, camel-case, then underscore extensions.
		 */
		public static final int snap=0x7f090bd8;
		public static final int snapMargins=0x7f090bd9;
		public static final int snap_key_detail_title=0x7f090bda;
		public static final int snap_key_list=0x7f090bdb;
		public static final int snap_key_name=0x7f090bdc;
		public static final int snap_key_null=0x7f090bdd;
		public static final int snap_key_number=0x7f090bde;
		public static final int snap_key_status=0x7f090bdf;
		public static final int snap_key_time=0x7f090be0;
		public static final int snooze_schedule_setting_item=0x7f090be1;
		public static final int snooze_time_schedule_item=0x7f090be2;
		public static final int software=0x7f090be3;
		public static final int sort_btn=0x7f090be4;
		public static final int sos_alarm_iv=0x7f090be5;
		public static final int sos_disarm_btn=0x7f090be6;
		public static final int sos_go_preview_btn=0x7f090be7;
		public static final int sos_ignore_btn=0x7f090be8;
		public static final int sos_info_tv=0x7f090be9;
		public static final int sos_iv=0x7f090bea;
		public static final int sos_time=0x7f090beb;
		public static final int sos_time_tv=0x7f090bec;
		public static final int sos_tip=0x7f090bed;
		public static final int sound=0x7f090bee;
		public static final int sound_volume=0x7f090bef;
		public static final int sound_volume_tip=0x7f090bf0;
		public static final int sound_volume_unit=0x7f090bf1;
		public static final int sound_volume_view=0x7f090bf2;
		/**
		 * space_around (0xbf3), space_between (0xbf4) and space_evenly (0xbf5) are in 'a' < 'b' <
		 * 'e' order. spacer (0xbf6) follows since '_' < 'r'.
		 */
		public static final int space_around=0x7f090bf3;
		public static final int space_between=0x7f090bf4;
		public static final int space_evenly=0x7f090bf5;
		public static final int spacer=0x7f090bf6;
		public static final int speech_interaction=0x7f090bf7;
		public static final int spinner=0x7f090bf8;
		public static final int splash_iv=0x7f090bf9;
		public static final int splash_probation_end_ly=0x7f090bfa;
		public static final int splash_probation_end_tv=0x7f090bfb;
		public static final int split_action_bar=0x7f090bfc;
		public static final int spotlight_night_light_mode_schedule_switch=0x7f090bfd;
		public static final int spread=0x7f090bfe;
		public static final int spread_inside=0x7f090bff;
		/**
		 * src_atop (0xc00), src_in (0xc01) and src_over (0xc02) sort by the word after "src_". The
		 * first of them crosses from 0xbff to 0xc00 without a gap.
		 */
		public static final int src_atop=0x7f090c00;
		public static final int src_in=0x7f090c01;
		public static final int src_over=0x7f090c02;
		public static final int srl_classics_arrow=0x7f090c03;
		public static final int srl_classics_center=0x7f090c04;
		public static final int srl_classics_progress=0x7f090c05;
		public static final int srl_classics_title=0x7f090c06;
		public static final int srl_classics_update=0x7f090c07;
		public static final int srl_tag=0x7f090c08;
		public static final int ssid=0x7f090c09;
		public static final int ssid_name=0x7f090c0a;
		public static final int ssid_password_tip=0x7f090c0b;
		public static final int ssid_title=0x7f090c0c;
		public static final int sstint_done_btn=0x7f090c0d;
		public static final int sstint_tip_iv=0x7f090c0e;
		public static final int stack=0x7f090c0f;
		public static final int standard=0x7f090c10;
		/**
		 * start (0xc11) precedes the start_ wheel and line ids 0xc12–0xc18, ordered colon_wheel,
		 * hour_wheel, line, minute_wheel, month_wheel, num_week_wheel, weekday_wheel.
		 */
		public static final int start=0x7f090c11;
		public static final int start_colon_wheel=0x7f090c12;
		public static final int start_hour_wheel=0x7f090c13;
		public static final int start_line=0x7f090c14;
		public static final int start_minute_wheel=0x7f090c15;
		public static final int start_month_wheel=0x7f090c16;
		public static final int start_num_week_wheel=0x7f090c17;
		public static final int start_weekday_wheel=0x7f090c18;
		/**
		 * The state_ ids pair each name with a "2" form: img 0xc19 and img2 0xc1a, info 0xc1b and
		 * info2 0xc1c. state_info2 precedes state_info_sub (0xc1d) because '2' (0x32) sorts before
		 * '_'.
		 */
		public static final int state_img=0x7f090c19;
		public static final int state_img2=0x7f090c1a;
		public static final int state_info=0x7f090c1b;
		public static final int state_info2=0x7f090c1c;
		public static final int state_info_sub=0x7f090c1d;
		public static final int state_info_sub2=0x7f090c1e;
		public static final int state_info_update_time=0x7f090c1f;
		public static final int state_info_update_time2=0x7f090c20;
		public static final int state_layout=0x7f090c21;
		public static final int state_ll=0x7f090c22;
		public static final int statusTv=0x7f090c23;
		public static final int status_bar_latest_event_content=0x7f090c24;
		public static final int status_content_container=0x7f090c25;
		public static final int status_content_container2=0x7f090c26;
		public static final int stay_time=0x7f090c27;
		public static final int stay_time_group=0x7f090c28;
		public static final int stay_time_layout=0x7f090c29;
		public static final int stay_time_tip=0x7f090c2a;
		public static final int steps_indicator=0x7f090c2b;
		public static final int sticky_header_ll=0x7f090c2c;
		public static final int sticky_header_text=0x7f090c2d;
		/**
		 * The storage_ run fills 0xc2e–0xc39 from storage_capacity to storage_value_tv.
		 * storage_status_layout (0xc33) through storage_status_view (0xc36) keep their last words
		 * in 'l' < 't' < 'v' order, with tv before value ("t" < "va" < "vi").
		 */
		public static final int storage_capacity=0x7f090c2e;
		public static final int storage_image=0x7f090c2f;
		public static final int storage_name=0x7f090c30;
		public static final int storage_permission_explain=0x7f090c31;
		public static final int storage_progressbar=0x7f090c32;
		public static final int storage_status_layout=0x7f090c33;
		public static final int storage_status_tv=0x7f090c34;
		public static final int storage_status_value=0x7f090c35;
		public static final int storage_status_view=0x7f090c36;
		public static final int storage_title=0x7f090c37;
		public static final int storage_type_tv=0x7f090c38;
		public static final int storage_value_tv=0x7f090c39;
		public static final int stream_type_config_item=0x7f090c3a;
		public static final int stretch=0x7f090c3b;
		public static final int sub_stream_record=0x7f090c3c;
		public static final int sub_title=0x7f090c3d;
		public static final int sub_tv=0x7f090c3e;
		public static final int submenuarrow=0x7f090c3f;
		public static final int submit_area=0x7f090c40;
		public static final int submit_button=0x7f090c41;
		public static final int subscribe_btn=0x7f090c42;
		public static final int subscribe_button=0x7f090c43;
		public static final int subscribe_checkbox=0x7f090c44;
		public static final int subscribe_info=0x7f090c45;
		public static final int subscribe_info_rl=0x7f090c46;
		public static final int subscribe_rl=0x7f090c47;
		/**
		 * summerTimeItem (0xc48) sorts before summer_time_date_iv (0xc49) because uppercase 'T'
		 * (0x54) comes before '_' (0x5F). The two names differ only in style and are separate ids.
		 */
		public static final int summerTimeItem=0x7f090c48;
		public static final int summer_time_date_iv=0x7f090c49;

	/**
	* Class containing names of UI id which is used in resources of project.
	*/
    public static final int summer_time_date_layout = 0x7f090c4a;
    /**
     * summer_time_date_rl is 0xc4b, one above summer_time_date_layout (0xc4a) just before it. From
     * here the indentation switches to four spaces, which changes nothing about the values.
     */
    public static final int summer_time_date_rl = 0x7f090c4b;
    /**
     * The summer_time_from_ ids (0xc4c–0xc50) and the summer_time_to_ ids (0xc56–0xc5a) mirror
     * each other: bare, _date, _layout, _rl, _time. Each to_ id is 10 above its from_ counterpart,
     * e.g. from_time 0xc50 and to_time 0xc5a.
     */
    public static final int summer_time_from = 0x7f090c4c;
    public static final int summer_time_from_date = 0x7f090c4d;
    public static final int summer_time_from_layout = 0x7f090c4e;
    public static final int summer_time_from_rl = 0x7f090c4f;
    public static final int summer_time_from_time = 0x7f090c50;
    public static final int summer_time_item = 0x7f090c51;
    public static final int summer_time_layout = 0x7f090c52;
    public static final int summer_time_select = 0x7f090c53;
    public static final int summer_time_setting_layout = 0x7f090c54;
    public static final int summer_time_switch = 0x7f090c55;
    public static final int summer_time_to = 0x7f090c56;
    public static final int summer_time_to_date = 0x7f090c57;
    public static final int summer_time_to_layout = 0x7f090c58;
    public static final int summer_time_to_rl = 0x7f090c59;
    public static final int summer_time_to_time = 0x7f090c5a;
    public static final int summer_time_week_layout = 0x7f090c5b;
    public static final int summer_time_week_rl = 0x7f090c5c;
    /**
     * summer_week_date_iv (0xc5d) follows summer_time_week_rl (0xc5c) because "summer_t" sorts
     * before "summer_w".
     */
    public static final int summer_week_date_iv = 0x7f090c5d;
    public static final int supper_power_saving_iv = 0x7f090c5e;
    public static final int supper_power_saving_iv_description = 0x7f090c5f;
    public static final int supper_power_saving_layout = 0x7f090c60;
    public static final int sv_media_control = 0x7f090c61;
    /**
     * swipe (0xc62) and swipe_layout (0xc63) come before switch_debug (0xc64) because "swip" sorts
     * before "swit" ('p' < 't').
     */
    public static final int swipe = 0x7f090c62;
    public static final int swipe_layout = 0x7f090c63;
    public static final int switch_debug = 0x7f090c64;
    public static final int switch_tv = 0x7f090c65;
    public static final int switch_value = 0x7f090c66;
    public static final int switch_wifi = 0x7f090c67;
    /**
     * The three sync_dev_ ids with _dialog and _state suffixes interleave with sync_dev_toast_msg
     * (0xc6c) strictly by spelling: dismiss_progress_dialog 0xc68, local_record_state 0xc69,
     * show_progress_dialog 0xc6a, speech_interaction_state 0xc6b.
     */
    public static final int sync_dev_dismiss_progress_dialog = 0x7f090c68;
    public static final int sync_dev_local_record_state = 0x7f090c69;
    public static final int sync_dev_show_progress_dialog = 0x7f090c6a;
    public static final int sync_dev_speech_interaction_state = 0x7f090c6b;
    public static final int sync_dev_toast_msg = 0x7f090c6c;
    public static final int system_ll = 0x7f090c6d;
    public static final int system_msg_time_tv = 0x7f090c6e;
    public static final int system_msg_title_tv = 0x7f090c6f;
    public static final int system_push_close = 0x7f090c70;
    public static final int system_push_content_ll = 0x7f090c71;
    public static final int system_push_title = 0x7f090c72;
    public static final int system_tv = 0x7f090c73;
    /**
     * tabMode (0xc74) precedes tab_img (0xc75), tab_layout and tab_txt (0xc77). tablet (0xc78)
     * follows them because '_' (0x5F) sorts before 'l' (0x6C).
     */
    public static final int tabMode = 0x7f090c74;
    public static final int tab_img = 0x7f090c75;
    public static final int tab_layout = 0x7f090c76;
    public static final int tab_txt = 0x7f090c77;
    public static final int tablet = 0x7f090c78;
    /**
     * The 12 tag_ ids occupy 0xc79–0xc84. They are plain int constants like the others, and
     * nothing in this class sets or reads a view tag.
     */
    public static final int tag_accessibility_actions = 0x7f090c79;
    public static final int tag_accessibility_clickable_spans = 0x7f090c7a;
    public static final int tag_accessibility_heading = 0x7f090c7b;
    public static final int tag_accessibility_pane_title = 0x7f090c7c;
    public static final int tag_is_load = 0x7f090c7d;
    public static final int tag_left = 0x7f090c7e;
    public static final int tag_right = 0x7f090c7f;
    public static final int tag_screen_reader_focusable = 0x7f090c80;
    public static final int tag_state_description = 0x7f090c81;
    public static final int tag_transition_group = 0x7f090c82;
    public static final int tag_unhandled_key_event_manager = 0x7f090c83;
    public static final int tag_unhandled_key_listeners = 0x7f090c84;
    public static final int take_picture = 0x7f090c85;
    public static final int talk = 0x7f090c86;
    public static final int talk_btn = 0x7f090c87;
    public static final int talk_volume_switch = 0x7f090c88;
    public static final int template_item_view = 0x7f090c89;
    public static final int template_item_view_divider = 0x7f090c8a;
    /**
     * The term_ ids order by word: term_four (0xc8b), term_four_1, term_four_2, term_four_backup,
     * term_four_cloud (0xc8f), then term_one, term_three, term_two (0xc90–0xc92). As with num_,
     * term_one + 1 is term_three.
     */
    public static final int term_four = 0x7f090c8b;
    public static final int term_four_1 = 0x7f090c8c;
    public static final int term_four_2 = 0x7f090c8d;
    public static final int term_four_backup = 0x7f090c8e;
    public static final int term_four_cloud = 0x7f090c8f;
    public static final int term_one = 0x7f090c90;
    public static final int term_three = 0x7f090c91;
    public static final int term_two = 0x7f090c92;
    public static final int terrain = 0x7f090c93;
    /**
     * test1 (0xc94) and test2 (0xc95) precede test_checkbox_android_button_tint (0xc96) because
     * digits sort before '_'.
     */
    public static final int test1 = 0x7f090c94;
    public static final int test2 = 0x7f090c95;
    public static final int test_checkbox_android_button_tint = 0x7f090c96;
    public static final int test_checkbox_app_button_tint = 0x7f090c97;
    public static final int test_func_list = 0x7f090c98;
    public static final int test_func_name_tv = 0x7f090c99;
    /**
     * text (0xc9a) and text2 (0xc9b) are followed by eight camel-case names up to textWatcher
     * (0xca4), then the text_ names from text_area (0xca5). textSpacerNoButtons precedes textStart
     * because 'p' < 't'.
     */
    public static final int text = 0x7f090c9a;
    public static final int text2 = 0x7f090c9b;
    public static final int textContent = 0x7f090c9c;
    public static final int textEnd = 0x7f090c9d;
    public static final int textProgress = 0x7f090c9e;
    public static final int textSpacerNoButtons = 0x7f090c9f;
    public static final int textSpacerNoTitle = 0x7f090ca0;
    public static final int textStart = 0x7f090ca1;
    public static final int textView = 0x7f090ca2;
    public static final int textView1 = 0x7f090ca3;
    public static final int textWatcher = 0x7f090ca4;
    public static final int text_area = 0x7f090ca5;
    public static final int text_content = 0x7f090ca6;
    public static final int text_desc = 0x7f090ca7;
    public static final int text_input_end_icon = 0x7f090ca8;
    public static final int text_input_start_icon = 0x7f090ca9;
    public static final int text_label = 0x7f090caa;
    public static final int text_label_main = 0x7f090cab;
    public static final int text_label_state = 0x7f090cac;
    public static final int text_label_sub = 0x7f090cad;
    public static final int text_map_name = 0x7f090cae;
    public static final int text_notice = 0x7f090caf;
    public static final int text_period_description = 0x7f090cb0;
    public static final int text_period_sample = 0x7f090cb1;
    public static final int text_time_length = 0x7f090cb2;
    /**
     * The textinput_ ids (0xcb3–0xcb5) follow text_time_length (0xcb2) because "text_" sorts
     * before "texti".
     */
    public static final int textinput_counter = 0x7f090cb3;
    public static final int textinput_error = 0x7f090cb4;
    public static final int textinput_helper_text = 0x7f090cb5;
    public static final int third_login_btn = 0x7f090cb6;
    public static final int third_login_layout = 0x7f090cb7;
    public static final int third_part_config = 0x7f090cb8;
    public static final int third_party_chime_ok = 0x7f090cb9;
    public static final int three = 0x7f090cba;
    /**
     * time (0xcbb), timeZoneItem (0xcbc), timeZoneItemTime (0xcbd) and timeZoneItemTitle (0xcbe)
     * come before time_block_bar (0xcbf). "ItemTi" followed by 'm' sorts before 'Ti' followed by
     * 't'.
     */
    public static final int time = 0x7f090cbb;
    public static final int timeZoneItem = 0x7f090cbc;
    public static final int timeZoneItemTime = 0x7f090cbd;
    public static final int timeZoneItemTitle = 0x7f090cbe;
    public static final int time_block_bar = 0x7f090cbf;
    public static final int time_format_item = 0x7f090cc0;
    public static final int time_format_tv = 0x7f090cc1;
    public static final int time_interval_list = 0x7f090cc2;
    public static final int time_interval_value = 0x7f090cc3;
    public static final int time_length_text = 0x7f090cc4;
    public static final int time_line_group = 0x7f090cc5;
    public static final int time_line_item_content_ly = 0x7f090cc6;
    public static final int time_number_text = 0x7f090cc7;
    public static final int time_progressbar = 0x7f090cc8;
    public static final int time_schedule_setup = 0x7f090cc9;
    public static final int time_tv = 0x7f090cca;
    public static final int time_zone_item = 0x7f090ccb;
    public static final int time_zone_list = 0x7f090ccc;
    public static final int time_zone_name = 0x7f090ccd;
    public static final int time_zone_select = 0x7f090cce;
    public static final int timed_cruise_line = 0x7f090ccf;
    public static final int timeline_ball = 0x7f090cd0;
    public static final int timepicker = 0x7f090cd1;
    public static final int timezone_tv = 0x7f090cd2;
    /**
     * tip (0xcd3) and tip1 (0xcd4) lead the tip_ run. tip2_txt (0xcd5) comes before tip_context
     * (0xcd6) because '2' sorts before '_', and the run continues to tip_wifi_pwd_error (0xced).
     */
    public static final int tip = 0x7f090cd3;
    public static final int tip1 = 0x7f090cd4;
    public static final int tip2_txt = 0x7f090cd5;
    public static final int tip_context = 0x7f090cd6;
    public static final int tip_device_img = 0x7f090cd7;
    public static final int tip_device_img_save = 0x7f090cd8;
    public static final int tip_help_img = 0x7f090cd9;
    public static final int tip_img = 0x7f090cda;
    public static final int tip_info2 = 0x7f090cdb;
    public static final int tip_info3 = 0x7f090cdc;
    public static final int tip_iv = 0x7f090cdd;
    public static final int tip_module = 0x7f090cde;
    public static final int tip_module_img = 0x7f090cdf;
    public static final int tip_module_save_tv = 0x7f090ce0;
    public static final int tip_module_title = 0x7f090ce1;
    public static final int tip_safety_code_tv = 0x7f090ce2;
    public static final int tip_sn = 0x7f090ce3;
    public static final int tip_sn_edit_img = 0x7f090ce4;
    public static final int tip_sn_save_tv = 0x7f090ce5;
    public static final int tip_sn_title = 0x7f090ce6;
    public static final int tip_txt = 0x7f090ce7;
    public static final int tip_txt2 = 0x7f090ce8;
    public static final int tip_txt3 = 0x7f090ce9;
    public static final int tip_txt_1 = 0x7f090cea;
    public static final int tip_txt_2 = 0x7f090ceb;
    public static final int tip_watch_video = 0x7f090cec;
    public static final int tip_wifi_pwd_error = 0x7f090ced;
    public static final int tips = 0x7f090cee;
    public static final int tips_1 = 0x7f090cef;
    public static final int tips_layout = 0x7f090cf0;
    /**
     * title (0xcf1), title1 (0xcf2), titleDividerNoCustom, titleLLayout (0xcf4) and titleLayout
     * (0xcf5) come before title_back (0xcf6). "titleLL" sorts before "titleLa" because 'L' (0x4C)
     * comes before 'a' (0x61).
     */
    public static final int title = 0x7f090cf1;
    public static final int title1 = 0x7f090cf2;
    public static final int titleDividerNoCustom = 0x7f090cf3;
    public static final int titleLLayout = 0x7f090cf4;
    public static final int titleLayout = 0x7f090cf5;
    public static final int title_back = 0x7f090cf6;
    public static final int title_background = 0x7f090cf7;
    public static final int title_center = 0x7f090cf8;
    public static final int title_content = 0x7f090cf9;
    public static final int title_context = 0x7f090cfa;
    public static final int title_edit = 0x7f090cfb;
    public static final int title_image = 0x7f090cfc;
    public static final int title_img_iv = 0x7f090cfd;
    public static final int title_layout = 0x7f090cfe;
    public static final int title_left = 0x7f090cff;
    public static final int title_left_web_close = 0x7f090d00;
    public static final int title_light_brightness = 0x7f090d01;
    public static final int title_message = 0x7f090d02;
    public static final int title_name = 0x7f090d03;
    public static final int title_right = 0x7f090d04;
    public static final int title_right2_txt = 0x7f090d05;
    public static final int title_right_txt = 0x7f090d06;
    public static final int title_rl = 0x7f090d07;
    public static final int title_template = 0x7f090d08;
    public static final int title_text = 0x7f090d09;
    public static final int title_tip = 0x7f090d0a;
    public static final int title_tips_text = 0x7f090d0b;
    public static final int title_tv = 0x7f090d0c;
    public static final int title_view = 0x7f090d0d;
    public static final int tls_switch = 0x7f090d0e;
    public static final int to_date_picker = 0x7f090d0f;
    public static final int to_date_time_Layout = 0x7f090d10;
    public static final int to_time_picker = 0x7f090d11;
    public static final int to_week_time_Layout = 0x7f090d12;
    public static final int toast_content = 0x7f090d13;
    public static final int toast_text = 0x7f090d14;
    public static final int today_frame = 0x7f090d15;
    /**
     * tool_bar (0xd16) and toolbar (0xd17) are distinct ids one apart. '_' (0x5F) sorts before 'b'
     * (0x62), so the underscore spelling has the lower value.
     */
    public static final int tool_bar = 0x7f090d16;
    public static final int toolbar = 0x7f090d17;
    public static final int toolbar_back = 0x7f090d18;
    public static final int toolbar_left = 0x7f090d19;
    public static final int toolbar_right = 0x7f090d1a;
    public static final int toolbar_title = 0x7f090d1b;
    /**
     * top (0xd1c), topPanel (0xd1d), topToBottom (0xd1e) and later top_to_bottom (0xd24) are
     * separate ids. The underscore form sits six places higher, after top_container through
     * top_tip_tv.
     */
    public static final int top = 0x7f090d1c;
    public static final int topPanel = 0x7f090d1d;
    public static final int topToBottom = 0x7f090d1e;
    public static final int top_container = 0x7f090d1f;
    public static final int top_divide = 0x7f090d20;
    public static final int top_img_container = 0x7f090d21;
    public static final int top_line = 0x7f090d22;
    public static final int top_tip_tv = 0x7f090d23;
    public static final int top_to_bottom = 0x7f090d24;
    public static final int top_view = 0x7f090d25;
    public static final int torch = 0x7f090d26;
    public static final int total_space_tv = 0x7f090d27;
    public static final int touch_opening_layout = 0x7f090d28;
    public static final int touch_opening_switch = 0x7f090d29;
    public static final int touch_outside = 0x7f090d2a;
    public static final int tp_appoint_time = 0x7f090d2b;
    /**
     * The transition_ ids fill 0xd2c–0xd30, and the transmit_ ids follow at 0xd31–0xd38 because
     * "transi" sorts before "transm".
     */
    public static final int transition_current_scene = 0x7f090d2c;
    public static final int transition_layout_save = 0x7f090d2d;
    public static final int transition_position = 0x7f090d2e;
    public static final int transition_scene_layoutid_cache = 0x7f090d2f;
    public static final int transition_transform = 0x7f090d30;
    public static final int transmit_progress_tv = 0x7f090d31;
    public static final int transmit_progressbar = 0x7f090d32;
    public static final int transmit_result_iv = 0x7f090d33;
    public static final int transmit_result_tip = 0x7f090d34;
    public static final int transmit_result_tv = 0x7f090d35;
    public static final int transmit_type_iv = 0x7f090d36;
    public static final int transmit_type_tip = 0x7f090d37;
    public static final int transmit_type_tv = 0x7f090d38;
    public static final int triangle = 0x7f090d39;
    public static final int trigger_loading = 0x7f090d3a;
    public static final int turn_off_do_not_disturb_mode_iv = 0x7f090d3b;
    public static final int turn_off_do_not_disturb_mode_tv = 0x7f090d3c;
    public static final int turn_on_mobile_detection_tv = 0x7f090d3d;
    /**
     * tvAreaZoneCode (0xd3e) is the first of the camel-case tv names, which run through tvUserName
     * (0xd5c). They all precede tv_5g_tip (0xd5d) because uppercase letters sort before '_'.
     */
    public static final int tvAreaZoneCode = 0x7f090d3e;
    public static final int tvAreaZoneCountry = 0x7f090d3f;
    public static final int tvCopy = 0x7f090d40;
    public static final int tvEndTime = 0x7f090d41;
    public static final int tvGestureBlowTip = 0x7f090d42;
    public static final int tvGestureLess4PotTip = 0x7f090d43;
    public static final int tvGestureTip = 0x7f090d44;
    public static final int tvItemName = 0x7f090d45;
    /**
     * tvItemParam1 to tvItemParam5 (0xd46–0xd4a) and tvItemTitle1 to tvItemTitle5 (0xd4b–0xd4f)
     * each form a run of five, so param k and title k are always five apart, e.g. 0xd46 and 0xd4b.
     */
    public static final int tvItemParam1 = 0x7f090d46;
    public static final int tvItemParam2 = 0x7f090d47;
    public static final int tvItemParam3 = 0x7f090d48;
    public static final int tvItemParam4 = 0x7f090d49;
    public static final int tvItemParam5 = 0x7f090d4a;
    public static final int tvItemTitle1 = 0x7f090d4b;
    public static final int tvItemTitle2 = 0x7f090d4c;
    public static final int tvItemTitle3 = 0x7f090d4d;
    public static final int tvItemTitle4 = 0x7f090d4e;
    public static final int tvItemTitle5 = 0x7f090d4f;
    public static final int tvKeyTip = 0x7f090d50;
    public static final int tvMainTitle = 0x7f090d51;
    public static final int tvSecretKey = 0x7f090d52;
    public static final int tvShortcutName1 = 0x7f090d53;
    public static final int tvShortcutName2 = 0x7f090d54;
    public static final int tvShortcutName3 = 0x7f090d55;
    public static final int tvShortcutName4 = 0x7f090d56;
    public static final int tvStartTime = 0x7f090d57;
    public static final int tvSubTitle = 0x7f090d58;
    public static final int tvSwitchLoginWay = 0x7f090d59;
    public static final int tvTapOpenLockTip = 0x7f090d5a;
    public static final int tvTitle = 0x7f090d5b;
    public static final int tvUserName = 0x7f090d5c;
    /**
     * tv_5g_tip (0xd5d) opens the tv_ names. The digit '5' (0x35) sorts before every lowercase
     * letter, so it precedes tv_about_wifi_pwd (0xd5e).
     */
    public static final int tv_5g_tip = 0x7f090d5d;
    public static final int tv_about_wifi_pwd = 0x7f090d5e;
    public static final int tv_account = 0x7f090d5f;
    public static final int tv_account_info_export = 0x7f090d60;
    /**
     * tv_action (0xd61) is followed by tv_action1 to tv_action5 (0xd62–0xd66), so tv_action + k
     * gives tv_actionK for k from 1 to 5.
     */
    public static final int tv_action = 0x7f090d61;
    public static final int tv_action1 = 0x7f090d62;
    public static final int tv_action2 = 0x7f090d63;
    public static final int tv_action3 = 0x7f090d64;
    public static final int tv_action4 = 0x7f090d65;
    public static final int tv_action5 = 0x7f090d66;
    public static final int tv_activated = 0x7f090d67;
    public static final int tv_add = 0x7f090d68;
    public static final int tv_add_success_tips = 0x7f090d69;
    public static final int tv_allow_lc_decode = 0x7f090d6a;
    public static final int tv_answer = 0x7f090d6b;
    public static final int tv_ap_sn = 0x7f090d6c;
    public static final int tv_appoint_all = 0x7f090d6d;
    public static final int tv_appoint_cancel = 0x7f090d6e;
    public static final int tv_appoint_repeat = 0x7f090d6f;
    public static final int tv_appoint_repeat_cancel = 0x7f090d70;
    public static final int tv_appoint_repeat_confirm = 0x7f090d71;
    public static final int tv_appoint_repeat_everyday = 0x7f090d72;
    public static final int tv_appoint_repeat_only = 0x7f090d73;
    public static final int tv_appoint_room = 0x7f090d74;
    public static final int tv_appoint_time_cancel = 0x7f090d75;
    public static final int tv_appoint_time_confirm = 0x7f090d76;
    public static final int tv_appointment_mode = 0x7f090d77;
    public static final int tv_appointment_open = 0x7f090d78;
    public static final int tv_appointment_repeat = 0x7f090d79;
    public static final int tv_appointment_time = 0x7f090d7a;
    public static final int tv_area_unit = 0x7f090d7b;
    public static final int tv_auto_connect_tip = 0x7f090d7c;
    public static final int tv_bind_email = 0x7f090d7d;
    public static final int tv_bind_weixin = 0x7f090d7e;
    public static final int tv_bindphone = 0x7f090d7f;
    public static final int tv_bing_desc = 0x7f090d80;
    public static final int tv_bottom_comment = 0x7f090d81;
    public static final int tv_btn_cancel = 0x7f090d82;
    public static final int tv_btn_confirm = 0x7f090d83;
    public static final int tv_bug_cloud = 0x7f090d84;
    public static final int tv_camera_close = 0x7f090d85;
    public static final int tv_camera_state = 0x7f090d86;
    public static final int tv_cancel = 0x7f090d87;
    public static final int tv_cancel_btn = 0x7f090d88;
    public static final int tv_cancel_desc = 0x7f090d89;
    public static final int tv_cancel_fp = 0x7f090d8a;
    public static final int tv_capture = 0x7f090d8b;
    public static final int tv_change_phone = 0x7f090d8c;
    public static final int tv_channel_name = 0x7f090d8d;
    public static final int tv_charge_service_error_tips = 0x7f090d8e;
    public static final int tv_charge_service_none_tips = 0x7f090d8f;
    public static final int tv_charge_service_title = 0x7f090d90;
    public static final int tv_child_hijack = 0x7f090d91;
    public static final int tv_child_title = 0x7f090d92;
    public static final int tv_child_unfold = 0x7f090d93;
    public static final int tv_choice_name = 0x7f090d94;
    public static final int tv_choose_date = 0x7f090d95;
    /**
     * The tv_clean_plan_ ids span 0xd96–0xda8. Their last words sort by spelling, so
     * tv_clean_plan_times_one, _three and _two land at 0xd9d, 0xd9f and 0xda1, with _text and
     * _title between them.
     */
    public static final int tv_clean_plan_none = 0x7f090d96;
    public static final int tv_clean_plan_suction_normal = 0x7f090d97;
    public static final int tv_clean_plan_suction_silent = 0x7f090d98;
    public static final int tv_clean_plan_suction_super = 0x7f090d99;
    public static final int tv_clean_plan_suction_text = 0x7f090d9a;
    public static final int tv_clean_plan_suction_title = 0x7f090d9b;
    public static final int tv_clean_plan_switcher = 0x7f090d9c;
    public static final int tv_clean_plan_times_one = 0x7f090d9d;
    public static final int tv_clean_plan_times_text = 0x7f090d9e;
    public static final int tv_clean_plan_times_three = 0x7f090d9f;
    public static final int tv_clean_plan_times_title = 0x7f090da0;
    public static final int tv_clean_plan_times_two = 0x7f090da1;
    public static final int tv_clean_plan_title = 0x7f090da2;
    public static final int tv_clean_plan_water_desc = 0x7f090da3;
    public static final int tv_clean_plan_water_high = 0x7f090da4;
    public static final int tv_clean_plan_water_low = 0x7f090da5;
    public static final int tv_clean_plan_water_middle = 0x7f090da6;
    public static final int tv_clean_plan_water_text = 0x7f090da7;
    public static final int tv_clean_plan_water_title = 0x7f090da8;
    public static final int tv_clear = 0x7f090da9;
    public static final int tv_cloud_record_tab = 0x7f090daa;
    public static final int tv_cloud_status_tag = 0x7f090dab;
    public static final int tv_cloud_status_time = 0x7f090dac;
    public static final int tv_cloud_status_title = 0x7f090dad;
    public static final int tv_collect_map_tips = 0x7f090dae;
    public static final int tv_collection_point_name = 0x7f090daf;
    public static final int tv_common_tips = 0x7f090db0;
    public static final int tv_complete = 0x7f090db1;
    public static final int tv_confirm = 0x7f090db2;
    public static final int tv_connect_status = 0x7f090db3;
    public static final int tv_consol = 0x7f090db4;
    public static final int tv_content = 0x7f090db5;
    public static final int tv_content1 = 0x7f090db6;
    public static final int tv_content2 = 0x7f090db7;
    public static final int tv_content3 = 0x7f090db8;
    public static final int tv_content4 = 0x7f090db9;
    public static final int tv_content_img = 0x7f090dba;
    public static final int tv_content_time = 0x7f090dbb;
    public static final int tv_content_title = 0x7f090dbc;
    public static final int tv_count_number = 0x7f090dbd;
    public static final int tv_create_map = 0x7f090dbe;
    public static final int tv_create_time = 0x7f090dbf;
    public static final int tv_credit_terminal_time = 0x7f090dc0;
    public static final int tv_current_map_name = 0x7f090dc1;
    public static final int tv_current_map_tips = 0x7f090dc2;
    public static final int tv_current_time = 0x7f090dc3;
    public static final int tv_custom_plan_text = 0x7f090dc4;
    public static final int tv_custom_plan_title = 0x7f090dc5;
    public static final int tv_date = 0x7f090dc6;
    public static final int tv_delete = 0x7f090dc7;
    public static final int tv_desc = 0x7f090dc8;
    public static final int tv_desc_tip = 0x7f090dc9;
    public static final int tv_detect_tip = 0x7f090dca;
    public static final int tv_device_charge = 0x7f090dcb;
    public static final int tv_device_dust = 0x7f090dcc;
    public static final int tv_device_group = 0x7f090dcd;
    public static final int tv_device_id = 0x7f090dce;
    public static final int tv_device_ip = 0x7f090dcf;
    public static final int tv_device_name = 0x7f090dd0;
    public static final int tv_device_offline = 0x7f090dd1;
    public static final int tv_device_pause = 0x7f090dd2;
    public static final int tv_device_record_tab = 0x7f090dd3;
    public static final int tv_device_start = 0x7f090dd4;
    public static final int tv_device_type = 0x7f090dd5;
    public static final int tv_disclaimer = 0x7f090dd6;
    public static final int tv_download = 0x7f090dd7;
    public static final int tv_download_manager_key_error = 0x7f090dd8;
    public static final int tv_download_manager_state = 0x7f090dd9;
    public static final int tv_download_panorama = 0x7f090dda;
    public static final int tv_downloadmanager_record_name = 0x7f090ddb;
    public static final int tv_downloadmanager_tm = 0x7f090ddc;
    public static final int tv_email = 0x7f090ddd;
    public static final int tv_empty = 0x7f090dde;
    public static final int tv_enable_false_tips = 0x7f090ddf;
    public static final int tv_end_time = 0x7f090de0;
    public static final int tv_error = 0x7f090de1;
    public static final int tv_error_tip = 0x7f090de2;
    public static final int tv_exception_message = 0x7f090de3;
    public static final int tv_exit = 0x7f090de4;
    public static final int tv_failed = 0x7f090de5;
    public static final int tv_fast_guide = 0x7f090de6;
    public static final int tv_fav_add = 0x7f090de7;
    public static final int tv_fav_more = 0x7f090de8;
    public static final int tv_fav_none = 0x7f090de9;
    public static final int tv_fav_setting = 0x7f090dea;
    public static final int tv_filter = 0x7f090deb;
    public static final int tv_flash = 0x7f090dec;
    public static final int tv_forbid_area = 0x7f090ded;
    public static final int tv_forbid_mop = 0x7f090dee;
    public static final int tv_forbid_reset = 0x7f090def;
    public static final int tv_forbid_wall = 0x7f090df0;
    public static final int tv_format = 0x7f090df1;
    public static final int tv_func_device_share = 0x7f090df2;
    public static final int tv_generating = 0x7f090df3;
    public static final int tv_get_more = 0x7f090df4;
    public static final int tv_go_to_continue_alarm_record = 0x7f090df5;
    public static final int tv_got_it = 0x7f090df6;
    public static final int tv_goto_connect = 0x7f090df7;
    public static final int tv_goto_offline_help = 0x7f090df8;
    public static final int tv_group_title = 0x7f090df9;
    public static final int tv_guide_desc = 0x7f090dfa;
    public static final int tv_guide_text = 0x7f090dfb;
    public static final int tv_guide_title = 0x7f090dfc;
    public static final int tv_hang_up = 0x7f090dfd;
    public static final int tv_help_phone = 0x7f090dfe;
    public static final int tv_how_to_reset = 0x7f090dff;
    public static final int tv_image_show_tip = 0x7f090e00;
    public static final int tv_init = 0x7f090e01;
    public static final int tv_input_ok = 0x7f090e02;
    public static final int tv_ip = 0x7f090e03;
    public static final int tv_is_offline = 0x7f090e04;
    public static final int tv_item_text = 0x7f090e05;
    public static final int tv_item_title = 0x7f090e06;
    public static final int tv_key_name = 0x7f090e07;
    public static final int tv_know = 0x7f090e08;
    public static final int tv_label_title = 0x7f090e09;
    public static final int tv_label_value = 0x7f090e0a;
    public static final int tv_landscape_hang_up = 0x7f090e0b;
    public static final int tv_landscape_page = 0x7f090e0c;
    public static final int tv_landscape_preview_device_share = 0x7f090e0d;
    public static final int tv_landscape_preview_shortcut = 0x7f090e0e;
    public static final int tv_landscape_quick_responses = 0x7f090e0f;
    public static final int tv_landscape_siren_count_down = 0x7f090e10;
    public static final int tv_landscape_title = 0x7f090e11;
    public static final int tv_landscape_white_light_count_down = 0x7f090e12;
    public static final int tv_last_day = 0x7f090e13;
    public static final int tv_later = 0x7f090e14;
    /**
     * tv_left_btn, 0x7f090e15, is the last hex literal in the class. The next field continues the
     * same sequence in decimal.
     */
    public static final int tv_left_btn = 0x7f090e15;

    public static final @androidx.annotation.IdRes
    int tv_left_tab_title = 2131299862;
    public static final @androidx.annotation.IdRes
    int tv_list_empty = 2131299863;
    public static final @androidx.annotation.IdRes
    int tv_live_p2p = 2131299864;
    public static final @androidx.annotation.IdRes
    int tv_live_share_time = 2131299865;
    public static final @androidx.annotation.IdRes
    int tv_loading_text = 2131299866;
    public static final @androidx.annotation.IdRes
    int tv_lock_state = 2131299867;
    public static final @androidx.annotation.IdRes
    int tv_login_button = 2131299868;
    public static final @androidx.annotation.IdRes
    int tv_main_title = 2131299869;
    /**
     * tv_map_area is 2131299870, i.e. 0x7f090e1e. Each decimal value here is its hex neighbour
     * plus one, so converting any entry means adding its distance from tv_left_tab_title to 0xe16.
     */
    public static final @androidx.annotation.IdRes
    int tv_map_area = 2131299870;
    public static final @androidx.annotation.IdRes
    int tv_map_edit_title = 2131299871;
    public static final @androidx.annotation.IdRes
    int tv_map_forbid = 2131299872;
    public static final @androidx.annotation.IdRes
    int tv_map_manager_content = 2131299873;
    public static final @androidx.annotation.IdRes
    int tv_map_manager_hint = 2131299874;
    public static final @androidx.annotation.IdRes
    int tv_map_manager_tips = 2131299875;
    public static final @androidx.annotation.IdRes
    int tv_map_name = 2131299876;
    public static final @androidx.annotation.IdRes
    int tv_map_sort = 2131299877;
    public static final @androidx.annotation.IdRes
    int tv_map_title_fixed = 2131299878;
    public static final @androidx.annotation.IdRes
    int tv_max_without_rule = 2131299879;
    /**
     * tv_message is 2131299880 (0x7f090e28) and tv_message2 is 2131299881 (0x7f090e29), with the
     * digit form directly after the bare name as in the hex part.
     */
    public static final @androidx.annotation.IdRes
    int tv_message = 2131299880;
    public static final @androidx.annotation.IdRes
    int tv_message2 = 2131299881;
    public static final @androidx.annotation.IdRes
    int tv_middle_show = 2131299882;
    public static final @androidx.annotation.IdRes
    int tv_min_without_rule = 2131299883;
    public static final @androidx.annotation.IdRes
    int tv_mode_auto = 2131299884;
    public static final @androidx.annotation.IdRes
    int tv_mode_room = 2131299885;
    public static final @androidx.annotation.IdRes
    int tv_mode_zone = 2131299886;
    public static final @androidx.annotation.IdRes
    int tv_modify_device_pwd = 2131299887;
    public static final @androidx.annotation.IdRes
    int tv_more = 2131299888;
    public static final @androidx.annotation.IdRes
    int tv_more_name = 2131299889;
    public static final @androidx.annotation.IdRes
    int tv_motion_detect_tip = 2131299890;
    public static final @androidx.annotation.IdRes
    int tv_msg_notify = 2131299891;
    public static final @androidx.annotation.IdRes
    int tv_msg_time = 2131299892;
    public static final @androidx.annotation.IdRes
    int tv_my_date = 2131299893;
    public static final @androidx.annotation.IdRes
    int tv_my_order = 2131299894;
    public static final @androidx.annotation.IdRes
    int tv_my_plan = 2131299895;
    /**
     * tv_name is 2131299896: 3640 above 0x7f090000, which is 0xE38. The decimal and hex forms
     * denote the same int, and javac inlines either one into callers the same way.
     */
    public static final @androidx.annotation.IdRes
    int tv_name = 2131299896;
    public static final @androidx.annotation.IdRes
    int tv_next = 2131299897;
    public static final @androidx.annotation.IdRes
    int tv_next_day = 2131299898;
    public static final @androidx.annotation.IdRes
    int tv_next_detail = 2131299899;
    public static final @androidx.annotation.IdRes
    int tv_no_data = 2131299900;
    public static final @androidx.annotation.IdRes
    int tv_none = 2131299901;
    public static final @androidx.annotation.IdRes
    int tv_none_tips = 2131299902;
    public static final @androidx.annotation.IdRes
    int tv_not_share = 2131299903;
    public static final @androidx.annotation.IdRes
    int tv_null_tips = 2131299904;
    public static final @androidx.annotation.IdRes
    int tv_offline_help = 2131299905;
    public static final @androidx.annotation.IdRes
    int tv_offline_time = 2131299906;
    public static final @androidx.annotation.IdRes
    int tv_offline_tips = 2131299907;
    public static final @androidx.annotation.IdRes
    int tv_offline_title = 2131299908;
    /**
     * tv_ok, 2131299909, is 0x7f090e45. It sorts after tv_offline_title (0xe44) because "tv_of" <
     * "tv_ok".
     */
    public static final @androidx.annotation.IdRes
    int tv_ok = 2131299909;
    public static final @androidx.annotation.IdRes
    int tv_open_fp = 2131299910;
    public static final @androidx.annotation.IdRes
    int tv_open_now = 2131299911;
    public static final @androidx.annotation.IdRes
    int tv_operate = 2131299912;
    public static final @androidx.annotation.IdRes
    int tv_other_terminal_tips = 2131299913;
    public static final @androidx.annotation.IdRes
    int tv_page = 2131299914;
    public static final @androidx.annotation.IdRes
    int tv_page_index = 2131299915;
    public static final @androidx.annotation.IdRes
    int tv_panorama_reset = 2131299916;
    public static final @androidx.annotation.IdRes
    int tv_panorama_tips = 2131299917;
    public static final @androidx.annotation.IdRes
    int tv_panorama_tips_bg = 2131299918;
    public static final @androidx.annotation.IdRes
    int tv_phone = 2131299919;
    public static final @androidx.annotation.IdRes
    int tv_play_picture_making = 2131299920;
    public static final @androidx.annotation.IdRes
    int tv_port = 2131299921;
    public static final @androidx.annotation.IdRes
    int tv_portrait_quick_responses = 2131299922;
    public static final @androidx.annotation.IdRes
    int tv_preview_device_share = 2131299923;
    public static final @androidx.annotation.IdRes
    int tv_preview_shortcut = 2131299924;
    public static final @androidx.annotation.IdRes
    int tv_product_name = 2131299925;
    public static final @androidx.annotation.IdRes
    int tv_prompt = 2131299926;
    public static final @androidx.annotation.IdRes
    int tv_pwd_tip_new = 2131299927;
    public static final @androidx.annotation.IdRes
    int tv_query_all_record = 2131299928;
    public static final @androidx.annotation.IdRes
    int tv_quick_response_add = 2131299929;
    public static final @androidx.annotation.IdRes
    int tv_quick_responses = 2131299930;
    public static final @androidx.annotation.IdRes
    int tv_reconnection_btn = 2131299931;
    /**
     * tv_record is 2131299932 (0x7f090e5c), followed by tv_record_player_time (0xe5d) and
     * tv_recording (0xe5e). "tv_record_" sorts before "tv_recordi".
     */
    public static final @androidx.annotation.IdRes
    int tv_record = 2131299932;
    public static final @androidx.annotation.IdRes
    int tv_record_player_time = 2131299933;
    public static final @androidx.annotation.IdRes
    int tv_recording = 2131299934;
    public static final @androidx.annotation.IdRes
    int tv_refresh_image = 2131299935;
    public static final @androidx.annotation.IdRes
    int tv_refuse = 2131299936;
    public static final @androidx.annotation.IdRes
    int tv_remove_btn = 2131299937;
    public static final @androidx.annotation.IdRes
    int tv_rename = 2131299938;
    public static final @androidx.annotation.IdRes
    int tv_replay_description = 2131299939;
    public static final @androidx.annotation.IdRes
    int tv_report_right = 2131299940;
    public static final @androidx.annotation.IdRes
    int tv_report_wrong = 2131299941;
    public static final @androidx.annotation.IdRes
    int tv_reserve_tip = 2131299942;
    public static final @androidx.annotation.IdRes
    int tv_reset = 2131299943;
    public static final @androidx.annotation.IdRes
    int tv_reset_confirm = 2131299944;
    public static final @androidx.annotation.IdRes
    int tv_right_btn = 2131299945;
    public static final @androidx.annotation.IdRes
    int tv_room_merge = 2131299946;
    public static final @androidx.annotation.IdRes
    int tv_room_rename = 2131299947;
    public static final @androidx.annotation.IdRes
    int tv_room_split = 2131299948;
    public static final @androidx.annotation.IdRes
    int tv_router_manager_pwd = 2131299949;
    /**
     * tv_save, 2131299950, equals 0x7f090e6e; tv_save_pic follows at 0xe6f.
     */
    public static final @androidx.annotation.IdRes
    int tv_save = 2131299950;
    public static final @androidx.annotation.IdRes
    int tv_save_pic = 2131299951;
    public static final @androidx.annotation.IdRes
    int tv_scan_sn_again = 2131299952;
    public static final @androidx.annotation.IdRes
    int tv_setting_text = 2131299953;
    public static final @androidx.annotation.IdRes
    int tv_setting_title = 2131299954;
    public static final @androidx.annotation.IdRes
    int tv_share = 2131299955;
    public static final @androidx.annotation.IdRes
    int tv_shop = 2131299956;
    public static final @androidx.annotation.IdRes
    int tv_single_btn = 2131299957;
    public static final @androidx.annotation.IdRes
    int tv_siren_count_down = 2131299958;
    public static final @androidx.annotation.IdRes
    int tv_size = 2131299959;
    public static final @androidx.annotation.IdRes
    int tv_sms_valid_tip = 2131299960;
    public static final @androidx.annotation.IdRes
    int tv_sn_code = 2131299961;
    public static final @androidx.annotation.IdRes
    int tv_snapkey = 2131299962;
    public static final @androidx.annotation.IdRes
    int tv_snapkey_null = 2131299963;
    public static final @androidx.annotation.IdRes
    int tv_speed_tips = 2131299964;
    /**
     * tv_start, 2131299965, is 0x7f090e7d. It sits after tv_speed_tips (0xe7c) because "sp" sorts
     * before "st".
     */
    public static final @androidx.annotation.IdRes
    int tv_start = 2131299965;
    public static final @androidx.annotation.IdRes
    int tv_status = 2131299966;
    public static final @androidx.annotation.IdRes
    int tv_status_name = 2131299967;
    public static final @androidx.annotation.IdRes
    int tv_step_operate = 2131299968;
    public static final @androidx.annotation.IdRes
    int tv_step_title = 2131299969;
    public static final @androidx.annotation.IdRes
    int tv_sub = 2131299970;
    public static final @androidx.annotation.IdRes
    int tv_sub_title = 2131299971;
    public static final @androidx.annotation.IdRes
    int tv_submit = 2131299972;
    public static final @androidx.annotation.IdRes
    int tv_success_count = 2131299973;
    public static final @androidx.annotation.IdRes
    int tv_summer_auto_tip = 2131299974;
    public static final @androidx.annotation.IdRes
    int tv_talk = 2131299975;
    public static final @androidx.annotation.IdRes
    int tv_terminal_name = 2131299976;
    public static final @androidx.annotation.IdRes
    int tv_terminal_tips = 2131299977;
    public static final @androidx.annotation.IdRes
    int tv_test_geetest = 2131299978;
    public static final @androidx.annotation.IdRes
    int tv_test_geetest_cof = 2131299979;
    public static final @androidx.annotation.IdRes
    int tv_test_geetest_cord = 2131299980;
    public static final @androidx.annotation.IdRes
    int tv_third_type = 2131299981;
    /**
     * tv_time is 2131299982 (0x7f090e8e). tv_time_content_type and tv_time_content_type_line
     * follow as 0xe8f and 0xe90.
     */
    public static final @androidx.annotation.IdRes
    int tv_time = 2131299982;
    public static final @androidx.annotation.IdRes
    int tv_time_content_type = 2131299983;
    public static final @androidx.annotation.IdRes
    int tv_time_content_type_line = 2131299984;
    public static final @androidx.annotation.IdRes
    int tv_time_count_text = 2131299985;
    public static final @androidx.annotation.IdRes
    int tv_time_seconds = 2131299986;
    public static final @androidx.annotation.IdRes
    int tv_time_show = 2131299987;
    public static final @androidx.annotation.IdRes
    int tv_tip = 2131299988;
    public static final @androidx.annotation.IdRes
    int tv_tip_up = 2131299989;
    /**
     * tv_title is 2131299990 (0x7f090e96). Its twelve extensions up to tv_title_sub2 run to
     * 2131300002 (0xea2), with tv_title_sub at exactly 2131300000 (0xea0).
     */
    public static final @androidx.annotation.IdRes
    int tv_title = 2131299990;
    public static final @androidx.annotation.IdRes
    int tv_title_center = 2131299991;
    public static final @androidx.annotation.IdRes
    int tv_title_center_sub = 2131299992;
    public static final @androidx.annotation.IdRes
    int tv_title_left = 2131299993;
    public static final @androidx.annotation.IdRes
    int tv_title_left2 = 2131299994;
    public static final @androidx.annotation.IdRes
    int tv_title_main = 2131299995;
    public static final @androidx.annotation.IdRes
    int tv_title_name = 2131299996;
    public static final @androidx.annotation.IdRes
    int tv_title_right = 2131299997;
    public static final @androidx.annotation.IdRes
    int tv_title_right2 = 2131299998;
    public static final @androidx.annotation.IdRes
    int tv_title_right3 = 2131299999;
    public static final @androidx.annotation.IdRes
    int tv_title_sub = 2131300000;
    public static final @androidx.annotation.IdRes
    int tv_title_sub1 = 2131300001;
    public static final @androidx.annotation.IdRes
    int tv_title_sub2 = 2131300002;
    public static final @androidx.annotation.IdRes
    int tv_titlebar_title = 2131300003;
    public static final @androidx.annotation.IdRes
    int tv_today_speed = 2131300004;
    public static final @androidx.annotation.IdRes
    int tv_try_again = 2131300005;
    /**
     * tv_type, 2131300006, is 0x7f090ea6, and tv_typechoose_title (2131300007) follows because
     * "tv_type" is its prefix.
     */
    public static final @androidx.annotation.IdRes
    int tv_type = 2131300006;
    public static final @androidx.annotation.IdRes
    int tv_typechoose_title = 2131300007;
    public static final @androidx.annotation.IdRes
    int tv_unlock_null = 2131300008;
    public static final @androidx.annotation.IdRes
    int tv_unused_time = 2131300009;
    /**
     * tv_used_expired_time (2131300010) and tv_userd_expired_time (2131300012) are separate ids.
     * They sort by "use" + 'd' before "use" + 'r', and the names are used exactly as spelled.
     */
    public static final @androidx.annotation.IdRes
    int tv_used_expired_time = 2131300010;
    public static final @androidx.annotation.IdRes
    int tv_used_expired_time_name = 2131300011;
    public static final @androidx.annotation.IdRes
    int tv_userd_expired_time = 2131300012;
    public static final @androidx.annotation.IdRes
    int tv_userd_expired_time_name = 2131300013;
    public static final @androidx.annotation.IdRes
    int tv_value = 2131300014;
    public static final @androidx.annotation.IdRes
    int tv_voice_reply = 2131300015;
    public static final @androidx.annotation.IdRes
    int tv_waiting = 2131300016;
    /**
     * The tv_week_ ids run fri 2131300017, mon …018, sat …019, sun …020, thur …021, tues …022 and
     * wed …023, alphabetically. Mapping weekdays to views therefore needs a table, since
     * tv_week_mon + 1 is tv_week_sat.
     */
    public static final @androidx.annotation.IdRes
    int tv_week_fri = 2131300017;
    public static final @androidx.annotation.IdRes
    int tv_week_mon = 2131300018;
    public static final @androidx.annotation.IdRes
    int tv_week_sat = 2131300019;
    public static final @androidx.annotation.IdRes
    int tv_week_sun = 2131300020;
    public static final @androidx.annotation.IdRes
    int tv_week_thur = 2131300021;
    public static final @androidx.annotation.IdRes
    int tv_week_tues = 2131300022;
    public static final @androidx.annotation.IdRes
    int tv_week_wed = 2131300023;
    public static final @androidx.annotation.IdRes
    int tv_weixin = 2131300024;
    public static final @androidx.annotation.IdRes
    int tv_white_light_count_down = 2131300025;
    public static final @androidx.annotation.IdRes
    int tv_wifi_24only = 2131300026;
    public static final @androidx.annotation.IdRes
    int tv_wifi_name = 2131300027;
    public static final @androidx.annotation.IdRes
    int tv_work_status = 2131300028;
    public static final @androidx.annotation.IdRes
    int tv_zone_title_name = 2131300029;
    /**
     * two is 2131300030 (0x7f090ebe). twoBtn and twoBtnViewStub follow at 0xebf and 0xec0, and
     * two_button_layout at 0xec1, again with the camel-case forms first.
     */
    public static final @androidx.annotation.IdRes
    int two = 2131300030;
    public static final @androidx.annotation.IdRes
    int twoBtn = 2131300031;
    public static final @androidx.annotation.IdRes
    int twoBtnViewStub = 2131300032;
    public static final @androidx.annotation.IdRes
    int two_button_layout = 2131300033;
    /**
     * txt1 is 2131300034, i.e. 0x7f090ec2. txt2 (0xec3) and txt_dateName (0xec4) follow because
     * '1' < '2' < '_'.
     */
    public static final @androidx.annotation.IdRes
    int txt1 = 2131300034;
    public static final @androidx.annotation.IdRes
    int txt2 = 2131300035;
    public static final @androidx.annotation.IdRes
    int txt_dateName = 2131300036;
    /**
     * txt_pwd_24g_level (2131300037) precedes txt_pwd_5g_level (2131300038) because '2' (0x32)
     * sorts before '5' (0x35), regardless of which number is larger.
     */
    public static final @androidx.annotation.IdRes
    int txt_pwd_24g_level = 2131300037;
    public static final @androidx.annotation.IdRes
    int txt_pwd_5g_level = 2131300038;
    public static final @androidx.annotation.IdRes
    int txt_router_pwd_level = 2131300039;
    public static final @androidx.annotation.IdRes
    int txt_router_switch_title = 2131300040;
    public static final @androidx.annotation.IdRes
    int txt_video_duration = 2131300041;
    public static final @androidx.annotation.IdRes
    int txt_video_start_time = 2131300042;
    public static final @androidx.annotation.IdRes
    int txt_weekName = 2131300043;
    public static final @androidx.annotation.IdRes
    int type_dev_list = 2131300044;
    public static final @androidx.annotation.IdRes
    int type_jump = 2131300045;
    /**
     * unchecked is 2131300046 (0x7f090ece). The un names that follow are ordered by spelling, e.g.
     * "uncle" after "unche" because 'h' < 'l'.
     */
    public static final @androidx.annotation.IdRes
    int unchecked = 2131300046;
    public static final @androidx.annotation.IdRes
    int uncle_sound_iv = 2131300047;
    public static final @androidx.annotation.IdRes
    int underline = 2131300048;
    public static final @androidx.annotation.IdRes
    int unfold_state_img = 2131300049;
    public static final @androidx.annotation.IdRes
    int uniform = 2131300050;
    public static final @androidx.annotation.IdRes
    int unknow_message_num = 2131300051;
    public static final @androidx.annotation.IdRes
    int unknow_new_layout = 2131300052;
    public static final @androidx.annotation.IdRes
    int unknown = 2131300053;
    public static final @androidx.annotation.IdRes
    int unlabeled = 2131300054;
    public static final @androidx.annotation.IdRes
    int unlink_hint = 2131300055;
    public static final @androidx.annotation.IdRes
    int unlock_record_empty = 2131300056;
    public static final @androidx.annotation.IdRes
    int unlock_record_list = 2131300057;
    public static final @androidx.annotation.IdRes
    int unlock_record_name = 2131300058;
    public static final @androidx.annotation.IdRes
    int unlock_record_time = 2131300059;
    public static final @androidx.annotation.IdRes
    int unlock_record_title = 2131300060;
    public static final @androidx.annotation.IdRes
    int unlock_record_type = 2131300061;
    /**
     * up is 2131300062 (0x7f090ede), and update_background follows at 0xedf because "up" is a
     * prefix of "update".
     */
    public static final @androidx.annotation.IdRes
    int up = 2131300062;
    public static final @androidx.annotation.IdRes
    int update_background = 2131300063;
    public static final @androidx.annotation.IdRes
    int update_btn = 2131300064;
    public static final @androidx.annotation.IdRes
    int update_forced = 2131300065;
    public static final @androidx.annotation.IdRes
    int upgrade = 2131300066;
    public static final @androidx.annotation.IdRes
    int upgrade_btn = 2131300067;
    public static final @androidx.annotation.IdRes
    int upgrade_layout = 2131300068;
    public static final @androidx.annotation.IdRes
    int upgrade_msg = 2131300069;
    public static final @androidx.annotation.IdRes
    int upgrade_progressBar = 2131300070;
    public static final @androidx.annotation.IdRes
    int upgrage_description = 2131300071;
    /**
     * upload is 2131300072 (0x7f090ee8), upload_btn 2131300073. The use_ and user_ names continue
     * from 2131300074.
     */
    public static final @androidx.annotation.IdRes
    int upload = 2131300072;
    public static final @androidx.annotation.IdRes
    int upload_btn = 2131300073;
    public static final @androidx.annotation.IdRes
    int useLogo = 2131300074;
    public static final @androidx.annotation.IdRes
    int use_record_name = 2131300075;
    public static final @androidx.annotation.IdRes
    int use_record_time = 2131300076;
    public static final @androidx.annotation.IdRes
    int use_record_type = 2131300077;
    public static final @androidx.annotation.IdRes
    int use_time_period = 2131300078;
    public static final @androidx.annotation.IdRes
    int use_time_period_rl = 2131300079;
    public static final @androidx.annotation.IdRes
    int used_space_tv = 2131300080;
    public static final @androidx.annotation.IdRes
    int userInfoLayout = 2131300081;
    /**
     * user_account is 2131300082 (0x7f090ef2). The user_module_ ids that follow fill 2131300086 to
     * 2131300094 in spelling order, so confrim_passwd_new_et precedes modify_passwd_done_btn.
     */
    public static final @androidx.annotation.IdRes
    int user_account = 2131300082;
    public static final @androidx.annotation.IdRes
    int user_account_apply_export = 2131300083;
    public static final @androidx.annotation.IdRes
    int user_bind_password = 2131300084;
    public static final @androidx.annotation.IdRes
    int user_layout = 2131300085;
    public static final @androidx.annotation.IdRes
    int user_module_cancel_devices_next = 2131300086;
    public static final @androidx.annotation.IdRes
    int user_module_cancel_devices_result_btn = 2131300087;
    public static final @androidx.annotation.IdRes
    int user_module_cancel_devices_result_iv = 2131300088;
    public static final @androidx.annotation.IdRes
    int user_module_cancel_devices_result_tv = 2131300089;
    public static final @androidx.annotation.IdRes
    int user_module_cancellation_apply = 2131300090;
    public static final @androidx.annotation.IdRes
    int user_module_confrim_passwd_new_et = 2131300091;
    public static final @androidx.annotation.IdRes
    int user_module_modify_passwd_done_btn = 2131300092;
    public static final @androidx.annotation.IdRes
    int user_module_modify_passwd_new_et = 2131300093;
    public static final @androidx.annotation.IdRes
    int user_module_modify_passwd_old_et = 2131300094;
    public static final @androidx.annotation.IdRes
    int user_registed_limited_time_activities_tip = 2131300095;
    public static final @androidx.annotation.IdRes
    int user_registed_not_now = 2131300096;
    public static final @androidx.annotation.IdRes
    int user_registed_subscribe_email = 2131300097;
    public static final @androidx.annotation.IdRes
    int user_registed_subscribe_email_tip = 2131300098;
    public static final @androidx.annotation.IdRes
    int username_ll = 2131300099;
    /**
     * vDividerLine is 2131300100, or 0x7f090f04 (3844 above 0x7f090000). It precedes v_bottom_line
     * (…101) because uppercase 'D' sorts before '_'.
     */
    public static final @androidx.annotation.IdRes
    int vDividerLine = 2131300100;
    public static final @androidx.annotation.IdRes
    int v_bottom_line = 2131300101;
    public static final @androidx.annotation.IdRes
    int v_definition_divider = 2131300102;
    public static final @androidx.annotation.IdRes
    int v_four_split_divider = 2131300103;
    public static final @androidx.annotation.IdRes
    int v_light_white_divider = 2131300104;
    public static final @androidx.annotation.IdRes
    int v_pic_divider = 2131300105;
    public static final @androidx.annotation.IdRes
    int v_play_speed_divider = 2131300106;
    public static final @androidx.annotation.IdRes
    int v_pt_divider = 2131300107;
    public static final @androidx.annotation.IdRes
    int v_record_divider = 2131300108;
    public static final @androidx.annotation.IdRes
    int v_sound_alarm_divider = 2131300109;
    public static final @androidx.annotation.IdRes
    int v_talk_divider = 2131300110;
    /**
     * valid_time (2131300111, 0x7f090f0f) precedes valid_time_rl (…112) and valid_tip (…113).
     * "valid_ti" followed by 'm' sorts before 'p'.
     */
    public static final @androidx.annotation.IdRes
    int valid_time = 2131300111;
    public static final @androidx.annotation.IdRes
    int valid_time_rl = 2131300112;
    public static final @androidx.annotation.IdRes
    int valid_tip = 2131300113;
    public static final @androidx.annotation.IdRes
    int valide_code_tip = 2131300114;
    public static final @androidx.annotation.IdRes
    int value_bottom_ly = 2131300115;
    public static final @androidx.annotation.IdRes
    int value_ip = 2131300116;
    public static final @androidx.annotation.IdRes
    int value_model = 2131300117;
    public static final @androidx.annotation.IdRes
    int value_sn = 2131300118;
    public static final @androidx.annotation.IdRes
    int vc_talk_tip = 2131300119;
    /**
     * vertical is 2131300120 (0x7f090f18), followed by vertical_line, vertical_rudder and
     * vertical_tool_bar at …121 to …123.
     */
    public static final @androidx.annotation.IdRes
    int vertical = 2131300120;
    public static final @androidx.annotation.IdRes
    int vertical_line = 2131300121;
    public static final @androidx.annotation.IdRes
    int vertical_rudder = 2131300122;
    public static final @androidx.annotation.IdRes
    int vertical_tool_bar = 2131300123;
    public static final @androidx.annotation.IdRes
    int videoContainLayout = 2131300124;
    public static final @androidx.annotation.IdRes
    int videoFlag = 2131300125;
    /**
     * The seven video_encryption_ ids run 2131300126 to 2131300132 (0x7f090f1e–0x7f090f24),
     * ordered forgot_pwd, img, modify_pwd, pwd_layout, switch, tip, tx.
     */
    public static final @androidx.annotation.IdRes
    int video_encryption_forgot_pwd = 2131300126;
    public static final @androidx.annotation.IdRes
    int video_encryption_img = 2131300127;
    public static final @androidx.annotation.IdRes
    int video_encryption_modify_pwd = 2131300128;
    public static final @androidx.annotation.IdRes
    int video_encryption_pwd_layout = 2131300129;
    public static final @androidx.annotation.IdRes
    int video_encryption_switch = 2131300130;
    public static final @androidx.annotation.IdRes
    int video_encryption_tip = 2131300131;
    public static final @androidx.annotation.IdRes
    int video_encryption_tx = 2131300132;
    public static final @androidx.annotation.IdRes
    int video_message_empty = 2131300133;
    public static final @androidx.annotation.IdRes
    int video_message_setting = 2131300134;
    public static final @androidx.annotation.IdRes
    int video_msg_time_tv = 2131300135;
    public static final @androidx.annotation.IdRes
    int video_msg_title_tv = 2131300136;
    public static final @androidx.annotation.IdRes
    int video_null = 2131300137;
    public static final @androidx.annotation.IdRes
    int video_storage_switch = 2131300138;
    public static final @androidx.annotation.IdRes
    int video_storage_switch_ll = 2131300139;
    /**
     * video_view is 2131300140 (0x7f090f2c). videomessage_ll and videomessage_tv follow at …141
     * and …142 because "video_" sorts before "videom".
     */
    public static final @androidx.annotation.IdRes
    int video_view = 2131300140;
    public static final @androidx.annotation.IdRes
    int videomessage_ll = 2131300141;
    public static final @androidx.annotation.IdRes
    int videomessage_tv = 2131300142;
    public static final @androidx.annotation.IdRes
    int view_bottom = 2131300143;
    public static final @androidx.annotation.IdRes
    int view_dot_notice = 2131300144;
    public static final @androidx.annotation.IdRes
    int view_dot_notice_fixed = 2131300145;
    public static final @androidx.annotation.IdRes
    int view_fl = 2131300146;
    public static final @androidx.annotation.IdRes
    int view_item_line = 2131300147;
    public static final @androidx.annotation.IdRes
    int view_middle = 2131300148;
    public static final @androidx.annotation.IdRes
    int view_offset = 2131300149;
    public static final @androidx.annotation.IdRes
    int view_offset_helper = 2131300150;
    public static final @androidx.annotation.IdRes
    int view_page_container = 2131300151;
    public static final @androidx.annotation.IdRes
    int view_status_bar = 2131300152;
    /**
     * view_tag_instance_handle (2131300153) and view_tag_native_id (2131300154) are ordinary int
     * constants like every other field. Their values, 0x7f090f39 and 0x7f090f3a, follow the same
     * spelling order.
     */
    public static final @androidx.annotation.IdRes
    int view_tag_instance_handle = 2131300153;
    public static final @androidx.annotation.IdRes
    int view_tag_native_id = 2131300154;
    public static final @androidx.annotation.IdRes
    int view_thumb = 2131300155;
    public static final @androidx.annotation.IdRes
    int view_top = 2131300156;
    /**
     * The three view_tree_ ids are lifecycle_owner 2131300157, saved_state_registry_owner …158 and
     * view_model_store_owner …159 (0x7f090f3d–0x7f090f3f).
     */
    public static final @androidx.annotation.IdRes
    int view_tree_lifecycle_owner = 2131300157;
    public static final @androidx.annotation.IdRes
    int view_tree_saved_state_registry_owner = 2131300158;
    public static final @androidx.annotation.IdRes
    int view_tree_view_model_store_owner = 2131300159;
    /**
     * viewpager is 2131300160 (0x7f090f40) and viewpager2 is 2131300161. They come before the
     * viewstub_ names because "viewp" sorts before "views".
     */
    public static final @androidx.annotation.IdRes
    int viewpager = 2131300160;
    public static final @androidx.annotation.IdRes
    int viewpager2 = 2131300161;
    /**
     * The 72 viewstub_ ids run from 2131300162 (0x7f090f42) to 2131300233 (0x7f090f89), since 3977
     * − 3906 + 1 = 72. They are in alphabetical order of their suffixes, from ab_alarm_sound to
     * work_mode.
     */
    public static final @androidx.annotation.IdRes
    int viewstub_ab_alarm_sound = 2131300162;
    public static final @androidx.annotation.IdRes
    int viewstub_add_shortcut = 2131300163;
    public static final @androidx.annotation.IdRes
    int viewstub_ai_detection = 2131300164;
    public static final @androidx.annotation.IdRes
    int viewstub_alarm_duration = 2131300165;
    public static final @androidx.annotation.IdRes
    int viewstub_alarm_sound = 2131300166;
    public static final @androidx.annotation.IdRes
    int viewstub_ap_protection_status = 2131300167;
    public static final @androidx.annotation.IdRes
    int viewstub_audio_encode_control = 2131300168;
    public static final @androidx.annotation.IdRes
    int viewstub_bounding_box = 2131300169;
    public static final @androidx.annotation.IdRes
    int viewstub_call_record = 2131300170;
    public static final @androidx.annotation.IdRes
    int viewstub_camera_cover = 2131300171;
    public static final @androidx.annotation.IdRes
    int viewstub_carrier = 2131300172;
    public static final @androidx.annotation.IdRes
    int viewstub_cloud_storage = 2131300173;
    public static final @androidx.annotation.IdRes
    int viewstub_cross_line_detection = 2131300174;
    public static final @androidx.annotation.IdRes
    int viewstub_defence_setting = 2131300175;
    public static final @androidx.annotation.IdRes
    int viewstub_device_human_car = 2131300176;
    public static final @androidx.annotation.IdRes
    int viewstub_device_infrared_light = 2131300177;
    public static final @androidx.annotation.IdRes
    int viewstub_device_led_on_detection = 2131300178;
    public static final @androidx.annotation.IdRes
    int viewstub_device_light = 2131300179;
    public static final @androidx.annotation.IdRes
    int viewstub_device_login_mode = 2131300180;
    public static final @androidx.annotation.IdRes
    int viewstub_device_more_setting = 2131300181;
    public static final @androidx.annotation.IdRes
    int viewstub_device_preview = 2131300182;
    public static final @androidx.annotation.IdRes
    int viewstub_device_reboot = 2131300183;
    public static final @androidx.annotation.IdRes
    int viewstub_device_share = 2131300184;
    public static final @androidx.annotation.IdRes
    int viewstub_door_detector = 2131300185;
    public static final @androidx.annotation.IdRes
    int viewstub_electric = 2131300186;
    public static final @androidx.annotation.IdRes
    int viewstub_gateway_mode_setting = 2131300187;
    public static final @androidx.annotation.IdRes
    int viewstub_hovering_alarm = 2131300188;
    public static final @androidx.annotation.IdRes
    int viewstub_instant_dis_alarm_setting = 2131300189;
    public static final @androidx.annotation.IdRes
    int viewstub_intrusion_detection = 2131300190;
    public static final @androidx.annotation.IdRes
    int viewstub_keys_manage = 2131300191;
    public static final @androidx.annotation.IdRes
    int viewstub_lid_detector = 2131300192;
    public static final @androidx.annotation.IdRes
    int viewstub_link_camera = 2131300193;
    public static final @androidx.annotation.IdRes
    int viewstub_linkage_scout_siren = 2131300194;
    public static final @androidx.annotation.IdRes
    int viewstub_local_alarm = 2131300195;
    public static final @androidx.annotation.IdRes
    int viewstub_local_storage = 2131300196;
    public static final @androidx.annotation.IdRes
    int viewstub_local_video_plan = 2131300197;
    public static final @androidx.annotation.IdRes
    int viewstub_lock_advanced_setting = 2131300198;
    public static final @androidx.annotation.IdRes
    int viewstub_network_config = 2131300199;
    public static final @androidx.annotation.IdRes
    int viewstub_network_type = 2131300200;
    public static final @androidx.annotation.IdRes
    int viewstub_night_vision_setting = 2131300201;
    public static final @androidx.annotation.IdRes
    int viewstub_notification = 2131300202;
    public static final @androidx.annotation.IdRes
    int viewstub_play_sound = 2131300203;
    public static final @androidx.annotation.IdRes
    int viewstub_power_source = 2131300204;
    /**
     * viewstub_protect_ai_detection (2131300205) and viewstub_protect_cloud_storage (…206) are
     * distinct from viewstub_ai_detection (…164) and viewstub_cloud_storage (…173). The protect_
     * prefix places them 41 and 33 ids further on.
     */
    public static final @androidx.annotation.IdRes
    int viewstub_protect_ai_detection = 2131300205;
    public static final @androidx.annotation.IdRes
    int viewstub_protect_cloud_storage = 2131300206;
    public static final @androidx.annotation.IdRes
    int viewstub_protect_divider_style = 2131300207;
    public static final @androidx.annotation.IdRes
    int viewstub_protection_setting = 2131300208;
    public static final @androidx.annotation.IdRes
    int viewstub_quick_response = 2131300209;
    public static final @androidx.annotation.IdRes
    int viewstub_relate_chime = 2131300210;
    public static final @androidx.annotation.IdRes
    int viewstub_relate_doorbell = 2131300211;
    public static final @androidx.annotation.IdRes
    int viewstub_remind_sound = 2131300212;
    public static final @androidx.annotation.IdRes
    int viewstub_ring_sound_setting = 2131300213;
    public static final @androidx.annotation.IdRes
    int viewstub_search_light_setting = 2131300214;
    public static final @androidx.annotation.IdRes
    int viewstub_signal_strength = 2131300215;
    public static final @androidx.annotation.IdRes
    int viewstub_siren_setting = 2131300216;
    public static final @androidx.annotation.IdRes
    int viewstub_smart_cruise = 2131300217;
    public static final @androidx.annotation.IdRes
    int viewstub_smart_locate = 2131300218;
    public static final @androidx.annotation.IdRes
    int viewstub_snap_key = 2131300219;
    public static final @androidx.annotation.IdRes
    int viewstub_sound_light_alarm = 2131300220;
    public static final @androidx.annotation.IdRes
    int viewstub_surface_flip = 2131300221;
    public static final @androidx.annotation.IdRes
    int viewstub_time_format = 2131300222;
    public static final @androidx.annotation.IdRes
    int viewstub_time_zone = 2131300223;
    public static final @androidx.annotation.IdRes
    int viewstub_tls_status = 2131300224;
    public static final @androidx.annotation.IdRes
    int viewstub_unlock_record = 2131300225;
    public static final @androidx.annotation.IdRes
    int viewstub_video_encryption = 2131300226;
    public static final @androidx.annotation.IdRes
    int viewstub_voice_interaction = 2131300227;
    public static final @androidx.annotation.IdRes
    int viewstub_voice_reply = 2131300228;
    public static final @androidx.annotation.IdRes
    int viewstub_volume_setting = 2131300229;
    public static final @androidx.annotation.IdRes
    int viewstub_white_light_setting = 2131300230;
    public static final @androidx.annotation.IdRes
    int viewstub_wide_dynamic = 2131300231;
    public static final @androidx.annotation.IdRes
    int viewstub_wifi_signal = 2131300232;
    public static final @androidx.annotation.IdRes
    int viewstub_work_mode = 2131300233;
    /**
     * virtual_back_view, 2131300234 (0x7f090f8a), follows the last viewstub_ id because "vie"
     * sorts before "vir".
     */
    public static final @androidx.annotation.IdRes
    int virtual_back_view = 2131300234;
    public static final @androidx.annotation.IdRes
    int visible = 2131300235;
    public static final @androidx.annotation.IdRes
    int visible_removing_fragment_view_tag = 2131300236;
    public static final @androidx.annotation.IdRes
    int volume_switch = 2131300237;
    public static final @androidx.annotation.IdRes
    int vp_guide = 2131300238;
    public static final @androidx.annotation.IdRes
    int vp_indicator = 2131300239;
    /**
     * vp_guide, vp_indicator and vp_main take 2131300238 to 2131300240, and vv_add_success_video
     * (…241) follows because 'p' < 'v'.
     */
    public static final @androidx.annotation.IdRes
    int vp_main = 2131300240;
    public static final @androidx.annotation.IdRes
    int vv_add_success_video = 2131300241;
    public static final @androidx.annotation.IdRes
    int waiting_logo = 2131300242;
    public static final @androidx.annotation.IdRes
    int waiting_progress_layout = 2131300243;
    public static final @androidx.annotation.IdRes
    int waiting_progressbar = 2131300244;
    public static final @androidx.annotation.IdRes
    int wakeup_back = 2131300245;
    public static final @androidx.annotation.IdRes
    int wakeup_countdown_time = 2131300246;
    public static final @androidx.annotation.IdRes
    int wakeup_logo = 2131300247;
    public static final @androidx.annotation.IdRes
    int wander_detection_voice_item = 2131300248;
    public static final @androidx.annotation.IdRes
    int warp_rl = 2131300249;
    public static final @androidx.annotation.IdRes
    int weather_setting = 2131300250;
    /**
     * webView (2131300251), web_view (…252), webview (…253) and webview_contianer (…254) are four
     * ids. The three spellings of web view differ by one each, in the order 'V' < '_' < 'v'.
     */
    public static final @androidx.annotation.IdRes
    int webView = 2131300251;
    public static final @androidx.annotation.IdRes
    int web_view = 2131300252;
    public static final @androidx.annotation.IdRes
    int webview = 2131300253;
    public static final @androidx.annotation.IdRes
    int webview_contianer = 2131300254;
    public static final @androidx.annotation.IdRes
    int week_day = 2131300255;
    public static final @androidx.annotation.IdRes
    int week_view = 2131300256;
    public static final @androidx.annotation.IdRes
    int week_view_item = 2131300257;
    public static final @androidx.annotation.IdRes
    int weekend_period_list = 2131300258;
    public static final @androidx.annotation.IdRes
    int weixin_bind_refresh = 2131300259;
    public static final @androidx.annotation.IdRes
    int weixin_login_error = 2131300260;
    public static final @androidx.annotation.IdRes
    int weixin_login_event = 2131300261;
    public static final @androidx.annotation.IdRes
    int what_is_inteligent_scene_content_tv = 2131300262;
    public static final @androidx.annotation.IdRes
    int what_is_inteligent_scene_group_content_tv = 2131300263;
    public static final @androidx.annotation.IdRes
    int what_is_inteligent_scene_title_tv = 2131300264;
    /**
     * The wheel_date_picker_ ids pair each field with a _tv form: day 2131300265 and day_tv …266,
     * month …267 and …268, year …269 and …270.
     */
    public static final @androidx.annotation.IdRes
    int wheel_date_picker_day = 2131300265;
    public static final @androidx.annotation.IdRes
    int wheel_date_picker_day_tv = 2131300266;
    public static final @androidx.annotation.IdRes
    int wheel_date_picker_month = 2131300267;
    public static final @androidx.annotation.IdRes
    int wheel_date_picker_month_tv = 2131300268;
    public static final @androidx.annotation.IdRes
    int wheel_date_picker_year = 2131300269;
    public static final @androidx.annotation.IdRes
    int wheel_date_picker_year_tv = 2131300270;
    public static final @androidx.annotation.IdRes
    int wheel_vertical_view = 2131300271;
    public static final @androidx.annotation.IdRes
    int wide = 2131300272;
    public static final @androidx.annotation.IdRes
    int wide_dynamic_layout = 2131300273;
    public static final @androidx.annotation.IdRes
    int wide_dynamic_switch = 2131300274;
    /**
     * wifi_animation_view is 2131300275 (0x7f090fb3). The wifi_ run continues to wifi_state_img at
     * 2131300289, with wifi_psw before wifi_pwd because 's' < 'w'.
     */
    public static final @androidx.annotation.IdRes
    int wifi_animation_view = 2131300275;
    public static final @androidx.annotation.IdRes
    int wifi_check = 2131300276;
    public static final @androidx.annotation.IdRes
    int wifi_check_item = 2131300277;
    public static final @androidx.annotation.IdRes
    int wifi_cryptographic_icon = 2131300278;
    public static final @androidx.annotation.IdRes
    int wifi_img = 2131300279;
    public static final @androidx.annotation.IdRes
    int wifi_list = 2131300280;
    public static final @androidx.annotation.IdRes
    int wifi_list_container = 2131300281;
    public static final @androidx.annotation.IdRes
    int wifi_name = 2131300282;
    public static final @androidx.annotation.IdRes
    int wifi_psw = 2131300283;
    public static final @androidx.annotation.IdRes
    int wifi_pwd = 2131300284;
    public static final @androidx.annotation.IdRes
    int wifi_pwd_check = 2131300285;
    public static final @androidx.annotation.IdRes
    int wifi_quality_icon = 2131300286;
    public static final @androidx.annotation.IdRes
    int wifi_signal = 2131300287;
    public static final @androidx.annotation.IdRes
    int wifi_ssid = 2131300288;
    public static final @androidx.annotation.IdRes
    int wifi_state_img = 2131300289;
    /**
     * withText, 2131300290, is 0x7f090fc2. It comes after the wifi_ names because "wi" followed by
     * 'f' sorts before 't'.
     */
    public static final @androidx.annotation.IdRes
    int withText = 2131300290;
    public static final @androidx.annotation.IdRes
    int wlan_len = 2131300291;
    public static final @androidx.annotation.IdRes
    int wlan_mode = 2131300292;
    public static final @androidx.annotation.IdRes
    int wlan_name = 2131300293;
    public static final @androidx.annotation.IdRes
    int work_btn = 2131300294;
    public static final @androidx.annotation.IdRes
    int work_model_name_tv = 2131300295;
    public static final @androidx.annotation.IdRes
    int workday_period_list = 2131300296;
    public static final @androidx.annotation.IdRes
    int worm = 2131300297;
    /**
     * wrap (2131300298), wrap_content (…299) and wrap_reverse (…300) follow the bare-name-first
     * rule, ending at 0x7f090fcc.
     */
    public static final @androidx.annotation.IdRes
    int wrap = 2131300298;
    public static final @androidx.annotation.IdRes
    int wrap_content = 2131300299;
    public static final @androidx.annotation.IdRes
    int wrap_reverse = 2131300300;
    public static final @androidx.annotation.IdRes
    int year = 2131300301;
    public static final @androidx.annotation.IdRes
    int yuntai_iv = 2131300302;
    /**
     * zoom_add (2131300303) through zoom_seek_bar_ll (…306) come before zoomin (…307) and zoomout
     * (…308) because '_' (0x5F) sorts before 'i' (0x69).
     */
    public static final @androidx.annotation.IdRes
    int zoom_add = 2131300303;
    public static final @androidx.annotation.IdRes
    int zoom_reduce = 2131300304;
    public static final @androidx.annotation.IdRes
    int zoom_seek_bar = 2131300305;
    public static final @androidx.annotation.IdRes
    int zoom_seek_bar_ll = 2131300306;
    public static final @androidx.annotation.IdRes
    int zoomin = 2131300307;
    /**
     * zoomout, 2131300308 (0x7f090fd4), is the highest value in the class. It lies 16183339 below
     * Integer.MAX_VALUE (2147483647), so every id here is a positive int.
     */
    public static final @androidx.annotation.IdRes
    int zoomout = 2131300308;
    /**
     * This is the only constructor, and it is private, so R$id cannot be instantiated from
     * outside. Since every field is static, an instance would carry no data anyway.
     */
    private R$id() {}
}
