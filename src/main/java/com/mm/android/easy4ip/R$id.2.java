package com.mm.android.easy4ip;

/**
 * Holds one int id for each view name. Every field is a static final int constant, so the Java
 * compiler copies its value into any class that reads it. A class built against one set of values
 * but run against another keeps the old numbers. This class and the code that reads it must
 * therefore be built together. The values here run without gaps from 0x7f090a7b to 0x7f090c49, one
 * step per field in field order. No two fields share a value, and any lookup by id depends on
 * that.
 */
public final class R$id {
		/**
		 * Each value follows the Android resource id layout 0xPPTTEEEE: a package byte, a type
		 * byte, then a 16-bit entry index. Here 0x7f090a7b splits into package 0x7f, type 0x09 and
		 * entry 0x0a7b, which is 2683 in decimal. The next field is entry 0x0a7c, one higher.
		 * Because the top byte 0x7f is below 0x80, every value here is a positive int.
		 */
		public static final int refuse=0x7f090a7b;
		/**
		 * The field name, spelled exactly as it stands, is the identifier callers compile against.
		 * Renaming the field alone leaves every reference to the old name unresolved.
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
		public static final int right=0x7f090a9c;
		/**
		 * Fields are ordered by the byte value of each character, not by dictionary order.
		 * Uppercase 'T' (0x54) sorts before '_' (0x5F), so rightToLeft gets 0x7f090a9d, just ahead
		 * of right_btn at 0x7f090a9e. A field's position in this order fixes its value, so callers
		 * should refer to the field name, never a copied number.
		 */
		public static final int rightToLeft=0x7f090a9d;
		public static final int right_btn=0x7f090a9e;
		public static final int right_divider=0x7f090a9f;
		public static final int right_icon=0x7f090aa0;
		public static final int right_ll=0x7f090aa1;
		public static final int right_side=0x7f090aa2;
		/**
		 * right_to_left and rightToLeft are two separate fields with separate values, 0x7f090aa3
		 * and 0x7f090a9d. Java names are case-sensitive and underscores count, so mixing them up
		 * selects a different id; neither is an alias of the other.
		 */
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
		public static final int rl=0x7f090aae;
		public static final int rlDetectSensitivity=0x7f090aaf;
		/**
		 * The double underscore places this entry after rlDetectSensitivity, because '_' (0x5F) is
		 * above 'D' (0x44). It also places it before rl_bind_email, because '_' is below 'b'
		 * (0x62).
		 */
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
		 * scene_action1 to scene_action4 happen to be consecutive, from 0x7f090afb to 0x7f090afe.
		 * That adjacency comes only from their sort order. Deriving one from another by adding an
		 * offset would break as soon as a name sorting between them existed. For example,
		 * scene_action10 would fall between scene_action1 and scene_action2 and push scene_action2
		 * up by one.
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
		public static final int scenemode_away_delay_setting=0x7f090b15;
		public static final int scenemode_away_setting=0x7f090b16;
		public static final int scenemode_home_setting=0x7f090b17;
		public static final int screen=0x7f090b18;
		public static final int scroll=0x7f090b19;
		public static final int scrollIndicatorDown=0x7f090b1a;
		public static final int scrollIndicatorUp=0x7f090b1b;
		/**
		 * scrollView, scroll_view and scrollview are three distinct ids, 0x7f090b1c, 0x7f090b1d
		 * and 0x7f090b1f, even though they read alike. findViewById returns null when no view in
		 * the hierarchy carries the id passed. Passing the wrong one of these three gives null or
		 * a different view, not an error.
		 */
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
		 * The seleceted_device_item_* fields and the selected_device_* fields below are separate
		 * names with separate values. Code written against one spelling does not find views
		 * registered under the other.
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
		 * The sence_* fields sort after selected_device_item_view and before sensors_analytics_*,
		 * following the same byte order as every other field. They are not grouped with the
		 * scene_* fields above, which sort earlier because 'c' (0x63) is below 'n' (0x6E).
		 */
		public static final int sence_empty_layout=0x7f090b5d;
		public static final int sence_empty_no_data_iv=0x7f090b5e;
		public static final int sence_empty_no_data_tv1=0x7f090b5f;
		public static final int sence_empty_no_data_tv2=0x7f090b60;
		public static final int sence_group_btn=0x7f090b61;
		public static final int sence_group_mode_iv=0x7f090b62;
		public static final int sence_group_name=0x7f090b63;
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
		/**
		 * siren_countdown_txt is followed by six, sixteen and skip. This shows that the order is
		 * purely by characters, not by meaning: "six" is a prefix of "sixteen" and so comes first,
		 * and 'x' sorts before 'k' only when the earlier characters match, which they do not for
		 * "skip".
		 */
		public static final int siren_countdown_txt=0x7f090bbf;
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
		 * src_atop, src_in and src_over are ordinary ids like every other field here. They are int
		 * constants of this class and carry no behaviour of their own; what each value selects
		 * depends only on where it is passed.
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
		public static final int start=0x7f090c11;
		public static final int start_colon_wheel=0x7f090c12;
		public static final int start_hour_wheel=0x7f090c13;
		public static final int start_line=0x7f090c14;
		public static final int start_minute_wheel=0x7f090c15;
		public static final int start_month_wheel=0x7f090c16;
		public static final int start_num_week_wheel=0x7f090c17;
		public static final int start_weekday_wheel=0x7f090c18;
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
		public static final int summerTimeItem=0x7f090c48;
		/**
		 * This last field holds entry 0x0c49, which is 3145 in decimal. With the first entry at
		 * 2683, that gives 3145 - 2683 + 1 = 463 fields in this class, matching the field count
		 * exactly. That match confirms there are no gaps or repeated values in the run.
		 */
		public static final int summer_time_date_iv=0x7f090c49;
}
