package com.mm.android.easy4ip;

/**
 * Every field is a compile-time constant, so classes that read one hold their own copy of the
 * number. Changing a value here has no effect on such classes until they are recompiled against
 * this file.
 */
public final class R$id {

	/* ============ Media play module ============ */
	public static final int media_play_start_play_btn_click_event = 0x7f0908d9;
	/**
	 * This block is written in a different order from its values. Sorted by name,
	 * media_play_func_device_share (0x7f0908b8) comes first and
	 * media_play_stop_talk_on_background_thread_event (0x7f0908db) comes last.
	 */
	public static final int media_play_on_replay_btn_click_event = 0x7f0908c9;
	public static final int media_play_on_play_finished_event = 0x7f0908c3;
	public static final int media_play_on_open_ptz_event = 0x7f0908c1;
	public static final int media_play_on_stream_switch_event = 0x7f0908d1;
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
	 * The two func entries sort before every on_ entry, so they hold the lowest values in the
	 * block: 0x7f0908b8 and 0x7f0908b9.
	 */
	public static final int media_play_func_device_share = 0x7f0908b8;
	public static final int media_play_func_live_share = 0x7f0908b9;
	/**
	 * remove_public_record_cache sorts after on_unlock_screen_event, so it takes 0x7f0908d8, one
	 * above 0x7f0908d7.
	 */
	public static final int media_play_remove_public_record_cache = 0x7f0908d8;
	/**
	 * on_seek_event is 0x7f0908cc but on_seek_done_event is 0x7f0908cb. Under ASCII order, "_d" in
	 * "seek_done" sorts before "_e" in "seek_event".
	 */
	public static final int media_play_on_seek_event = 0x7f0908cc;
	public static final int media_play_on_seek_done_event = 0x7f0908cb;

	/**
	 * This is the next value after the last media_play entry (0x7f0908db), because "media_play_"
	 * sorts before "media_playb".
	 */
	public static final int media_playback_controller = 0x7f0908dc;

	public static final int medium = 0x7f0908dd;

	public static final int menu_delete_btn = 0x7f0908de;

	public static final int menu_mark_btn = 0x7f0908df;

	public static final int message = 0x7f0908e0;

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

	public static final int middle = 0x7f0908f1;

	public static final int middle_btn_layout = 0x7f0908f2;

	public static final int middle_toolbar_error_tip = 0x7f0908f3;
	public static final int middle_toolbar_last = 0x7f0908f4;
	public static final int middle_toolbar_next = 0x7f0908f5;
	public static final int middle_toolbar_play = 0x7f0908f6;

	public static final int middle_view = 0x7f0908f7;

	public static final int min = 0x7f0908f8;

	public static final int mini = 0x7f0908f9;

	public static final int minute_wheel = 0x7f0908fa;

	public static final int mirror = 0x7f0908fb;
	public static final int mobile_common_file_delete_success = 0x7f0908fc;
	public static final int mobile_common_rename_file_success = 0x7f0908fd;
	public static final int mobile_common_snap_shot_success = 0x7f0908fe;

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

	public static final int modify_password_new_again = 0x7f090916;
	public static final int modify_password_new_et = 0x7f090917;
	public static final int modify_password_old_et = 0x7f090918;

	public static final int month = 0x7f090919;
	public static final int month_grid = 0x7f09091a;
	public static final int month_navigation_bar = 0x7f09091b;
	public static final int month_navigation_fragment_toggle = 0x7f09091c;
	public static final int month_navigation_next = 0x7f09091d;
	public static final int month_navigation_previous = 0x7f09091e;
	public static final int month_title = 0x7f09091f;

	public static final int more_action = 0x7f090920;
	public static final int more_ll_view = 0x7f090921;
	public static final int more_options_img = 0x7f090922;
	public static final int more_services_title = 0x7f090923;
	public static final int more_settings_ll = 0x7f090924;

	public static final int moreicon_tv = 0x7f090925;

	public static final int motion_area = 0x7f090926;
	/**
	 * The uppercase V (0x56) sorts before the underscore (0x5F). So motion_areaView (0x7f090927)
	 * falls between motion_area (0x7f090926) and motion_area_guide_rl (0x7f090928).
	 */
	public static final int motion_areaView = 0x7f090927;
	public static final int motion_area_guide_rl = 0x7f090928;
	public static final int motion_area_guide_tip = 0x7f090929;
	public static final int motion_area_name = 0x7f09092a;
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

	public static final int motion_hScroll = 0x7f09093a;

	public static final int motion_menu = 0x7f09093b;

	public static final int motion_vScroll = 0x7f09093c;
	public static final int motion_window_layout = 0x7f09093d;
	public static final int motion_window_parent = 0x7f09093e;

	public static final int msg1_container = 0x7f09093f;
	public static final int msg2_container = 0x7f090940;
	public static final int msg_container = 0x7f090941;
	public static final int msg_setting_title = 0x7f090942;

	public static final int msg_share_cancel_btn = 0x7f090943;

	public static final int msg_share_device_info_model_type = 0x7f090944;
	public static final int msg_share_device_info_name = 0x7f090945;
	public static final int msg_share_device_info_type_img = 0x7f090946;
	public static final int msg_share_ok_btn = 0x7f090947;
	public static final int msg_time1 = 0x7f090948;
	public static final int msg_time2 = 0x7f090949;
	public static final int msg_tv = 0x7f09094a;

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
	public static final int mtrl_picker_fullscreen = 0x7f090956;
	public static final int mtrl_picker_header = 0x7f090957;
	public static final int mtrl_picker_header_selection_text = 0x7f090958;
	public static final int mtrl_picker_header_title_and_selection = 0x7f090959;
	public static final int mtrl_picker_header_toggle = 0x7f09095a;
	public static final int mtrl_picker_text_input_date = 0x7f09095b;
	public static final int mtrl_picker_text_input_range_end = 0x7f09095c;
	public static final int mtrl_picker_text_input_range_start = 0x7f09095d;
	public static final int mtrl_picker_title_text = 0x7f09095e;

	public static final int multi_page = 0x7f09095f;
	public static final int multi_page_overlap = 0x7f090960;
	public static final int multi_page_scale = 0x7f090961;

	public static final int multiply = 0x7f090962;

	public static final int myProgressBar = 0x7f090963;

	public static final int myhomefragment_nvr_menu = 0x7f090964;

	public static final int name = 0x7f090965;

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

	public static final int next = 0x7f090970;

	/**
	 * Same ordering rule as above: the uppercase A sorts before the underscore. So nextArrowIv is
	 * 0x7f090971 and next_arrow follows at 0x7f090972.
	 */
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

	public static final int nowrap = 0x7f090996;

	public static final int nsv_map_list = 0x7f090997;

	public static final int null_message_lv = 0x7f090998;

	public static final int num_four = 0x7f090999;

	public static final int num_one = 0x7f09099a;

	public static final int num_three = 0x7f09099b;

	public static final int num_two = 0x7f09099c;

	public static final int off = 0x7f09099d;

	public static final int offlineTxt = 0x7f09099e;

	public static final int offline_bg = 0x7f09099f;

	public static final int offline_layout = 0x7f0909a0;

	public static final int offline_text = 0x7f0909a1;

	public static final int ok_btn = 0x7f0909a2;

	public static final int on = 0x7f0909a3;

	public static final int onAttachStateChangeListener = 0x7f0909a4;

	public static final int onDateChanged = 0x7f0909a5;

	public static final int onDown = 0x7f0909a6;

	public static final int onLongPress = 0x7f0909a7;

	public static final int onMove = 0x7f0909a8;

	public static final int one = 0x7f0909a9;

	public static final int open_cloud_notify = 0x7f0909aa;

	public static final int open_door_push_switch = 0x7f0909ab;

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
	public static final int options1 = 0x7f0909b7;
	public static final int options2 = 0x7f0909b8;
	public static final int options3 = 0x7f0909b9;
	public static final int optionspicker = 0x7f0909ba;

	public static final int original_voice_iv = 0x7f0909bb;
	public static final int other_way_btn = 0x7f0909bc;
	public static final int other_ways = 0x7f0909bd;
	public static final int outline = 0x7f0909be;

	public static final int outmost_container = 0x7f0909bf;

	public static final int p2p_device_search_item = 0x7f0909c0;

	public static final int packed = 0x7f0909c1;

	public static final int page = 0x7f0909c2;

	public static final int pager = 0x7f0909c3;

	public static final int pair_img1 = 0x7f0909c4;

	public static final int pair_img2 = 0x7f0909c5;
	public static final int panorama_building_layout = 0x7f0909c6;
	public static final int panorama_cruise_btn = 0x7f0909c7;
	public static final int panorama_display_and_building_layout = 0x7f0909c8;
	public static final int panorama_layout = 0x7f0909c9;
	public static final int panorama_loading_progressbar = 0x7f0909ca;
	public static final int panorama_state_layout = 0x7f0909cb;
	public static final int panorama_view = 0x7f0909cc;
	public static final int parallax = 0x7f0909cd;

	public static final int parent = 0x7f0909ce;
	public static final int parentPanel = 0x7f0909cf;
	public static final int parent_layout = 0x7f0909d0;

	public static final int parent_matrix = 0x7f0909d1;
	public static final int password = 0x7f0909d2;
	public static final int password_function_layout = 0x7f0909d3;
	public static final int password_ll = 0x7f0909d4;
	public static final int password_toggle = 0x7f0909d5;
	public static final int pb = 0x7f0909d6;
	/**
	 * This entry is written out of value order. Its value 0x7f0909da sorts after pb_fav_loading
	 * (0x7f0909d9) and before pbr_downloadmanager (0x7f0909db), not next to pb (0x7f0909d6).
	 */
	public static final int pb_panorama_progress = 0x7f0909da;
	/**
	 * The uppercase L sorts before the underscore. So pbLoading (0x7f0909d7) precedes
	 * pb_alarm_loading (0x7f0909d8), even though its name is longer.
	 */
	public static final int pbLoading = 0x7f0909d7;

	public static final int pb_alarm_loading = 0x7f0909d8;

	public static final int pb_fav_loading = 0x7f0909d9;

	public static final int pbr_downloadmanager = 0x7f0909db;
	public static final int peekHeight = 0x7f0909dc;
	public static final int percent = 0x7f0909dd;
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
	public static final int pir_area_range = 0x7f0909f7;
	public static final int pir_area_setting_back_btn = 0x7f0909f8;
	public static final int pir_area_setting_save_btn = 0x7f0909f9;
	public static final int pir_area_title = 0x7f0909fa;
	public static final int pir_area_view = 0x7f0909fb;
	public static final int pir_current_progress = 0x7f0909fc;
	public static final int pir_test = 0x7f0909fd;
	public static final int play = 0x7f0909fe;

	public static final int playCoverLayout = 0x7f0909ff;

	public static final int play_all_image = 0x7f090a00;

	public static final int play_all_img = 0x7f090a01;

	public static final int play_back_bottom_toolbar_layout = 0x7f090a02;
	public static final int play_back_landscape_bottom_toolbar_layout = 0x7f090a03;
	public static final int play_back_landscape_left_toolbar_layout = 0x7f090a04;
	public static final int play_back_landscape_right_toolbar_layout = 0x7f090a05;
	public static final int play_back_landscape_top_toolbar_layout = 0x7f090a06;
	public static final int play_back_landscape_view_new = 0x7f090a07;
	public static final int play_back_middle_toolbar_layout = 0x7f090a08;

	public static final int play_btn = 0x7f090a09;

	public static final int play_icon = 0x7f090a0a;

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

	public static final int pullDownFromTop = 0x7f090a2e;
	public static final int pullFromEnd = 0x7f090a2f;
	public static final int pullFromStart = 0x7f090a30;
	public static final int pullUpFromBottom = 0x7f090a31;

	public static final int pull_out = 0x7f090a32;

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
	 * The rb_ names are consecutive values from 0x7f090a4d to 0x7f090a51. Code that sets or reads
	 * one of them by number depends on each keeping its own value.
	 */
	public static final int rb_all = 0x7f090a4d;

	public static final int rb_error = 0x7f090a4e;

	public static final int rb_never_remind = 0x7f090a4f;

	public static final int rb_system_out = 0x7f090a50;

	public static final int rb_warming = 0x7f090a51;

	public static final int rci_appoint_mode = 0x7f090a52;

	public static final int rci_appoint_repeat = 0x7f090a53;

	public static final int rci_appoint_room = 0x7f090a54;

	public static final int rci_appoint_time = 0x7f090a55;

	public static final int rcv_icon_list = 0x7f090a56;

	public static final int rcv_list = 0x7f090a57;

	public static final int rcv_name_list = 0x7f090a58;

	public static final int react_test_id = 0x7f090a59;
	public static final int read_me_tip = 0x7f090a5a;
	public static final int recommend_tv1 = 0x7f090a5b;
	public static final int recommend_tv2 = 0x7f090a5c;
	public static final int recommend_tv3 = 0x7f090a5d;
	public static final int recommend_tv4 = 0x7f090a5e;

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
	 * record and record_btn are adjacent values (0x7f090a68, 0x7f090a69). "record" is a prefix of
	 * "record_btn", and a prefix always sorts before its longer form.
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
	 * recycler (0x7f090a71), recyclerView (0x7f090a72) and recycler_indicator_view (0x7f090a73)
	 * follow the same rule. The bare name comes first, then the uppercase letter, then the
	 * underscore.
	 */
	public static final int recycler = 0x7f090a71;

	public static final int recyclerView = 0x7f090a72;

	public static final int recycler_indicator_view = 0x7f090a73;

	public static final int recycler_item = 0x7f090a74;

	public static final int recycler_view = 0x7f090a75;

	public static final int redEye = 0x7f090a76;

	public static final int ref = 0x7f090a77;

	public static final int refresh = 0x7f090a78;

	public static final int refresh_axd = 0x7f090a79;

	public static final int refresh_layout = 0x7f090a7a;

}
