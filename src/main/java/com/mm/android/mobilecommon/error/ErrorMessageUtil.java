/*
 * Turns numeric error codes into message text taken from this module's string resources.
 * getErrorResId maps a code to a string resource id through one switch. It starts from a generic
 * tip and replaces it only for codes it recognises. getErrorMessage(int, Context) looks that id up
 * with the given context, and the one-argument overload supplies the context from
 * AppContextProvider. No fields are kept, so the result depends only on the code and on the
 * resources of the context that resolves it.
 */
package com.mm.android.mobilecommon.error;

import android.content.Context;

import com.mm.android.mobilecommon.R;

/**
 * Every member is static and no instance state exists, so callers use the class directly and the
 * order of calls does not matter.
 */
public class ErrorMessageUtil {

    @Deprecated
    public static String getErrorMessage(int errorCode, Context context) {
        // A null context gives an empty string instead of an exception, so anything that shows
        // this text must accept "" as a possible result.
        if (context == null) {
            return "";
        }
        // getErrorResId always returns some R.string id, because unknown codes fall back to the
        // generic tip, so getString always has a real resource. The text comes from the resources
        // of the context passed in, so its language follows that context's configuration.
        return context.getString(getErrorResId(errorCode));
    }

    /** The message text for an error code, in the app's resources. */
    public static String getErrorMessage(int errorCode) {
        // If AppContextProvider yields null here, the two-argument overload returns "" rather than
        // failing. For example, getErrorMessage(3009) resolves mobile_common_bec_device_offline
        // through the application context.
        return getErrorMessage(errorCode, core.global.context.env.AppContextProvider.getContext());
    }

    /**
     * Maps a server error code to a string resource; unknown codes fall back to the generic tip.
     */
    @Deprecated
    public static int getErrorResId(int errorCode) {
        // This starting value is the result for every code that no case below overwrites. For
        // example, 99999 matches no case, reaches default, and comes back as
        // mobile_common_bec_common_tip.
        int res = R.string.mobile_common_bec_common_tip;

        // Java requires case labels to be distinct, so each code maps to exactly one resource. The
        // reverse is not true: many codes share a resource, so a given message does not identify
        // which code produced it.
        switch (errorCode) {
            // Success also has its own text. Code 0 gives the ok message instead of the generic
            // tip.
            case 0:
                res = R.string.mobile_common_bec_common_ok;
                break;
            // These seven codes are listed but break at once, so they keep the generic tip,
            // exactly like an unlisted code. Giving this group an assignment would change the
            // message for all seven at the same time.
            case 1:
            case 2:
            case 5:
            case 7:
            case 8:
            case 9:
            case 2028:
                break;
            // Codes 3 and 4 give different texts. 3 uses the common auth error, while 4 uses
            // common_no_authority, a resource outside the mobile_common_bec naming.
            case 3:
                res = R.string.mobile_common_bec_common_auth_error;
                break;
            case 4:
                res = R.string.common_no_authority;
                break;
            case 6:
                res = R.string.mobile_common_bec_common_precondition_failed;
                break;
            // Codes 13 and 2031 fall through to one assignment, so both show the auth-expire
            // message.
            case 13:
            case 2031:
                res = R.string.mobile_common_bec_common_auth_expire;
                break;
            case 11:
                res = R.string.mobile_common_bec_common_timeout;
                break;
            case 12:
                res = R.string.mobile_common_bec_common_network_unusual;
                break;
            // Codes without a case in this run (2012 to 2014, 2016, 2017 and 2026) reach default
            // and keep the generic tip.
            case 2001:
                res = R.string.mobile_common_bec_user_name_exist;
                break;
            case 2002:
                res = R.string.mobile_common_bec_user_phone_exist;
                break;
            case 2003:
                res = R.string.mobile_common_bec_user_valid_error;
                break;
            case 2004:
                // The same verification-send-failed text is used again for 23024. Changing this
                // resource changes the message for both codes.
                res = R.string.mobile_common_bec_common_valid_send_failed;
                break;
            case 2005:
                res = R.string.mobile_common_bec_user_save_icon_failed;
                break;
            case 2006:
                res = R.string.mobile_common_bec_user_third_account_valid_failed;
                break;
            case 2007:
                res = R.string.mobile_common_bec_user_third_account_bind_others;
                break;
            case 2008:
                // The account-freeze resource is also returned for 22004 and 100001 further down,
                // so three codes share this text.
                res = R.string.mobile_common_bec_common_account_freeze;
                break;
            case 2009:
                res = R.string.mobile_common_bec_user_third_account_not_bind;
                break;
            case 2010:
                res = R.string.mobile_common_bec_common_password_error;
                break;
            case 2011:
                // Code 23023 maps to this same too-many-verifications resource, so 2011 and 23023
                // show the same message.
                res = R.string.mobile_common_bec_common_valid_too_many;
                break;
            case 2015:
                // Code 3036 also maps to mobile_common_bec_common_account_error, so 2015 and 3036
                // cannot be told apart by their text.
                res = R.string.mobile_common_bec_common_account_error;
                break;
            case 2018:
                res = R.string.mobile_common_bec_user_invalid_phone;
                break;
            case 2019:
                // This resource is shared with 23025, and 2024 below shares
                // too_many_invalid_code_attempts_tip with 23022. These pairs of codes show
                // identical text.
                res = R.string.too_many_codes_sent_tip;
                break;
            case 2020:
                res = R.string.mobile_common_bec_dev_manager_cam_wifi_null;
                break;
            case 2021:
                res = R.string.mobile_common_bec_user_invalid_account;
                break;
            case 2022:
                res = R.string.mobile_common_bec_common_valid_expire;
                break;
            case 2023:
                // Code 23019 returns this same third_error resource, so 2023 and 23019 produce the
                // same message.
                res = R.string.mobile_common_bec_third_error;
                break;
            case 2024:
                res = R.string.too_many_invalid_code_attempts_tip;
                break;
            case 2025:
                // Code 23021 returns the same valid_is_expired resource as 2025.
                res = R.string.mobile_common_bec_user_valid_is_expired;
                break;
            case 2027:
                res = R.string.mobile_common_bec_user_single_sign_error;
                break;
            case 2029:
                res = R.string.mobile_common_bec_request_frequency_limit_of_ip;
                break;
            case 2030:
                res = R.string.mobile_common_bec_request_frequency_limit_of_user;
                break;

            // Codes skipped in the 3000 range, such as 3010, 3011, 3030, 3032, 3050 to 3053, 3059,
            // 3065, 3066, 3068 and 3070, have no case. They end at default with the generic tip;
            // 3010, for example, returns mobile_common_bec_common_tip.
            case 3001:
                res = R.string.mobile_common_bec_device_not_exist;
                break;
            case 3002:
                res = R.string.mobile_common_bec_device_regcode_error;
                break;
            case 3003:
                res = R.string.mobile_common_bec_device_add_by_yourself;
                break;
            case 3004:
                res = R.string.mobile_common_bec_device_project_not_match;
                break;
            case 3005:
                res = R.string.mobile_common_bec_device_not_added;
                break;
            case 3006:
                res = R.string.mobile_common_bec_device_add_by_other;
                break;
            case 3007:
                res = R.string.mobile_common_bec_device_share_info_error;
                break;
            case 3008:
                res = R.string.mobile_common_bec_device_update_channel_fail;
                break;
            case 3009:
                res = R.string.mobile_common_bec_device_offline;
                break;
            case 3012:
                res = R.string.mobile_common_bec_user_get_user_not_lorreno_user;
                break;
            //云录像生成中,请稍后重试
            case 3013:
                res = R.string.mobile_common_bec_media_play_cloud_build_not_complete;
                break;
            //设备版本不支持
            case 3014:
                res = R.string.mobile_common_bec_media_play_camera_version_not_support;
                break;
            case 3015:
                res = R.string.mobile_common_bec_live_share_update_end_time_failed;
                break;
            case 3016:
            // 5002 comes from a different numeric range but falls through into the 3016
            // assignment, so both show the device-deleted message.
            case 5002:
                res = R.string.mobile_common_bec_device_has_deleted;
                break;
            case 3017:
                res = R.string.mobile_common_bec_device_share_more_than_limit;
                break;
            case 3018:
                res = R.string.mobile_common_bec_add_device_valid_error;
                break;
            case 3019:
                res = R.string.mobile_common_bec_add_bind_device_error_tip;
                break;
            case 3020:
                res = R.string.mobile_common_bec_device_cloud_storage_card_not_exist;
                break;
            case 3021:
                res = R.string.mobile_common_bec_device_cloud_storage_card_charge_already;
                break;
            case 3022:
                res = R.string.mobile_common_bec_device_cloud_storage_card_expired;
                break;
            case 3023:
                res = R.string.mobile_common_bec_device_upgrade_address_error;
                break;
            case 3024:
                res = R.string.mobile_common_bec_device_upgrade_not;
                break;
            case 3025:
                // 3025 and 3026 use ap_linkage_max_limit and device_linkage_max_limit, which are
                // resources without the mobile_common_bec prefix, and the two texts are separate.
                res = R.string.ap_linkage_max_limit;
                break;
            case 3026:
                res = R.string.device_linkage_max_limit;
                break;
            case 3027:
                res = R.string.mobile_common_bec_live_share_expire_time_invalid;
                break;
            case 3028:
                res = R.string.mobile_common_bec_device_no_link;
                break;
            case 3029:
                res = R.string.mobile_common_bec_cloud_storage_no_default;
                break;
            case 3031:
                // 3031 takes its text from an add-device resource instead of the bec error set, so
                // editing the bec strings does not affect this code.
                res = R.string.add_device_commom_dev_more_than_ten_tip;
                break;
            case 3033:
                res = R.string.mobile_common_bec_device_unlock_no_more;
                break;
            case 3034:
                res = R.string.mobile_common_bec_dev_manager_snapkey_no_more;
                break;
            case 3035:
                res = R.string.mobile_common_bec_dev_manager_snapkey_times_over_limit;
                break;
            case 3036:
                // The account-error resource first used by 2015 is reused here.
                res = R.string.mobile_common_bec_common_account_error;
                break;
            case 3037:
                res = R.string.mobile_common_bec_report_for_bind_device_not_delete;
                break;
            case 3038:
                res = R.string.mobile_common_bec_report_rename_not_duplicate;
                break;
            case 3039:
                res = R.string.mobile_common_bec_report_third_pay_type_not_support;
                break;
            case 3040:
                res = R.string.mobile_common_bec_report_strategy_not_duplicate_get;
                break;
            case 3041:
                res = R.string.mobile_common_bec_report_strategy_not_exist;
                break;
            case 3042:
                res = R.string.mobile_common_bec_report_not_match;
                break;
            case 3043:
                res = R.string.mobile_common_bec_report_for_open_strategy_not_delete;
                break;
            case 3044:
                res = R.string.mobile_common_bec_report_name_not_match;
                break;
            case 3045:
                res = R.string.mobile_common_bec_report_not_exist;
                break;
            case 3046:
                res = R.string.mobile_common_bec_report_device_unbind_table;
                break;
            case 3047:
                res = R.string.mobile_common_bec_device_bind_other_account;
                break;
            case 3048:
                res = R.string.mobile_common_bec_device_locked;
                break;
            case 3049:
            // Three codes from two ranges (3049, 3054 and 23037) all end at the plan-upper-limit
            // assignment. Moving one of these labels would separate its message from the other
            // two.
            case 3054:
            case 23037:
                res = R.string.mobile_common_bec_device_plan_upper_limit;
                break;
            case 3055:
                // 3055 uses share_locked, which is separate from the device-locked resource
                // returned for 3048.
                res = R.string.share_locked;
                break;
            case 3056:
                res = R.string.mobile_common_bec_device_upgrading_not_operate;
                break;
            case 3057:
                res = R.string.mobile_common_bec_device_uninitialized;
                break;
            case 3058:
                res = R.string.mobile_common_bec_device_initial_failed;
                break;
            case 3060:
                res = R.string.mobile_common_bec_device_ring_is_usering;
                break;
            case 3061:
                res = R.string.mobile_common_bec_device_ring_repeat;
                break;
            case 3062:
                res = R.string.mobile_common_bec_device_vendor_invalid;
                break;
            case 3063:
                res = R.string.mobile_common_add_device_balck_list_error;
                break;
            case 3064:
                res = R.string.mobile_common_add_device_model_balck_list_error;
                break;
            case 3067:
                res = R.string.mobile_common_device_not_support_record_streamset;
                break;
            case 3069:
                // 3069 and 3071 map to resources outside the mobile_common_bec set,
                // has_apply_share_ing and device_low_batter_mode.
                res = R.string.has_apply_share_ing;
                break;
            case 3071:
                res = R.string.device_low_batter_mode;
                break;
            //不支持，设备状态不在线，打开设备后生效
            case 3072:
                res = R.string.device_setting_takes_effect_after_online;
                break;

            case 4001:
                // Only 4001 and 4003 are handled in the 4000 range, so 4002 and any other
                // 4000-series code keeps the generic tip.
                res= R.string.mobile_common_bec_message_page_size_too_big;
                break;
            case 4003:
                res= R.string.mobile_common_bec_message_no_more;
                break;
            case 5001:
                // 5001 and 5003 have their own record texts, while 5002 was already handled
                // together with 3016 above.
                res= R.string.mobile_common_bec_record_cloud_storage_not_found;
                break;
            case 5003:
                res= R.string.mobile_common_bec_record_share_limit;
                break;
            case 8003:
                // 8003 is the only code handled in the 8000 range.
                res = R.string.mobile_common_bec_ap_device_offline;
                break;

            case 9001:
                res = R.string.mobile_common_bec_friend_no_found;
                break;
            case 9004:
                res = R.string.mobile_common_bec_friend_save_friend_failed;
                break;
            case 9005:
                // 9005 and 9009 both give friend_already_added. 9002, 9003, 9006 and 9007 have no
                // case and fall to the generic tip.
                res = R.string.mobile_common_bec_friend_already_added;
                break;
            case 9008:
                res = R.string.mobile_common_bec_friend_add_not_exists;
                break;
            case 9009:
                res = R.string.mobile_common_bec_friend_already_added;
                break;
            case 9010:
                res = R.string.mobile_common_bec_friend_add_invalidate_refuse;
                break;

            case 10001:
                // 10001 takes its text from add_device_init_failed_tip, unlike the neighbouring
                // 10002 to 10006, which use discovery resources.
                res= R.string.add_device_init_failed_tip;
                break;
            case 10002:
                res = R.string.mobile_common_bec_discovery_live_activity_not_exist;
                break;
            case 10003:
                res = R.string.mobile_common_bec_discovery_live_activity_no_more;
                break;
            case 10004:
                res = R.string.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
                break;
            case 10005:
                res = R.string.mobile_common_bec_discovery_live_detail_comment_no_more;
                break;
            case 10006:
                res = R.string.mobile_common_bec_discovery_live_activity_source_not_exist;
                break;
            case 10007:
                // 10007 gives the device-encryption permission text. 11016 below is the only code
                // handled in the 11000 range.
                res = R.string.mobile_common_device_encrypt_permisson;
                break;
            case 11016:
                res = R.string.device_creat_debug_over_max;
                break;

            case 12001:
                // In the 12000 range, 12001 to 12003, 12005 and 12006 have cases. 12004 is not
                // listed, so it falls to default.
                res = R.string.mobile_common_bec_request_params_format_error;
                break;
            case 12002:
                res = R.string.mobile_common_bec_request_method_not_support_error;
                break;
            case 12003:
                res = R.string.mobile_common_bec_request_illegal_content_type;
                break;
            case 12005:
                res = R.string.mobile_common_bec_request_content_length_not_exist;
                break;
            case 12006:
                res = R.string.mobile_common_bec_device_not_bind_or_channel_not_exist;
                break;
            case 12317:
                // 12317 stands apart from the other 12000-series codes and maps to
                // splash_probation_end.
                res = R.string.splash_probation_end;
                break;

            case 13000:
                // The group codes use group_add_bec resources. 13004 has no case and keeps the
                // generic tip.
                res = R.string.group_add_bec_not_synchro;
                break;
            case 13001:
                res = R.string.group_add_bec_name_exist;
                break;
            case 13002:
                res = R.string.group_add_bec_group_not_exist;
                break;
            case 13003:
                res = R.string.group_add_bec_channel_not_in_group;
                break;
            case 13005:
                res = R.string.group_add_bec_group_max;
                break;

            case 14009:
                // 14009 uses common_wakeup_failed, a resource outside the mobile_common_bec set.
                // The rest of the 14000 codes here use bec resources.
                res = R.string.common_wakeup_failed;
                break;
            case 14010:
                res = R.string.mobile_common_bec_upgrade_failed;
                break;
            case 14200:
                res = R.string.mobile_common_bec_live_share_exist;
                break;
            case 14300:
                res = R.string.mobile_common_bec_device_custom_encryption;
                break;
            case 14600:
                res = R.string.mobile_common_bec_add_family_face_limit;
                break;
            case 14700:
                res = R.string.mobile_common_bec_no_such_medium_error;
                break;

            case 22004:
            // 100001 is the largest code handled. It shares the account-freeze text with 2008 and
            // 22004.
            case 100001:
                res = R.string.mobile_common_bec_common_account_freeze;
                break;
            case 22005:
                // 22005 is the only other 22000-series code handled. It maps to the
                // terminal-locked text.
                res = R.string.mobile_common_bec_terminal_locked;
                break;
            case 23002:
                res = R.string.mobile_common_bec_account_phone_exist;
                break;
            case 23003:
                res = R.string.mobile_common_bec_account_email_exist;
                break;
            case 23004:
                res = R.string.mobile_common_bec_account_phone_error;
                break;
            case 23005:
                res = R.string.mobile_common_bec_account_email_error;
                break;
            case 23006:
                res = R.string.mobile_common_bec_account_password_error;
                break;
            case 23007:
                res = R.string.mobile_common_bec_account_phone_bind;
                break;
            case 23008:
                res = R.string.mobile_common_bec_account_email_bind;
                break;
            case 23009:
                // The icon-save-failed resource is reused from 2005.
                res = R.string.mobile_common_bec_user_save_icon_failed;
                break;
            case 23010:
            case 23011:
                // 23010, 23011 and 23017 all give device_common_operate_fail_try_again, so this
                // retry message covers three separate codes.
                res = R.string.device_common_operate_fail_try_again;
                break;
            case 23012:
                res = R.string.mobile_common_bec_third_not_bind_account;
                break;
            case 23013:
                res = R.string.mobile_common_bec_third_phone_bind;
                break;
            case 23014:
                res = R.string.mobile_common_bec_third_email_bind;
                break;
            case 23015:
                res = R.string.mobile_common_bec_third_phone_exist;
                break;
            case 23016:
                res = R.string.mobile_common_bec_third_email_exist;
                break;
            case 23017:
                res = R.string.device_common_operate_fail_try_again;
                break;
            case 23018:
                res = R.string.mobile_common_bec_third_exist;
                break;
            case 23019:
                // This reuses the third_error resource of 2023.
                res = R.string.mobile_common_bec_third_error;
                break;
            // 请输入正确的验证码
            case 23020:
                res = R.string.invalid_code_tip;
                break;
            case 23021:
                // 23021 to 23025 reuse the verification-code resources of the 2000 range:
                // valid_is_expired, too_many_invalid_code_attempts_tip, valid_too_many,
                // valid_send_failed and too_many_codes_sent_tip.
                res = R.string.mobile_common_bec_user_valid_is_expired;
                break;
            case 23022:
                res = R.string.too_many_invalid_code_attempts_tip;
                break;
            case 23023:
                res = R.string.mobile_common_bec_common_valid_too_many;
                break;
            case 23024:
                res = R.string.mobile_common_bec_common_valid_send_failed;
                break;
            case 23025:
                res = R.string.too_many_codes_sent_tip;
                break;
            case 23026:
                // 23026 and 23027 are separate cases that assign the same account_is_none
                // resource, so both show the same text.
                res = R.string.mobile_common_bec_account_is_none;
                break;
            case 23027:
                res = R.string.mobile_common_bec_account_is_none;
                break;
            //不能解绑唯一的登录方式
            case 23028:
                res = R.string.mobile_common_bec_account_single_account;
                break;
            case 23030:
                // 23029, and 23031 to 23035, have no case and fall to the generic tip. 23037 is
                // handled above with 3049.
                res = R.string.mobile_common_bec_media_play_is_talking;
                break;
            case 23036:
                res = R.string.mobile_common_bec_face_check_exceed_allow;
                break;
            case 23038:
                // 23038 to 23043 all use request_time_album resources. 23044 to 23050 use
                // request-file resources.
                res = R.string.mobile_common_bec_request_time_album_no_power;
                break;
            case 23039:
                res = R.string.mobile_common_bec_request_time_album_no_free_set_meal;
                break;
            case 23040:
                res = R.string.mobile_common_bec_request_time_album_already_open_free_set_meal;
                break;
            case 23041:
                res = R.string.mobile_common_bec_request_time_album_no_open_set_meal;
                break;
            case 23042:
                res = R.string.mobile_common_bec_request_time_album_set_meal_expire;
                break;
            case 23043:
                res = R.string.mobile_common_bec_request_time_album_no_face_libary;
                break;
            case 23044:
                res = R.string.mobile_common_bec_request_invalid_file_token;
                break;
            case 23045:
                res = R.string.mobile_common_bec_request_file_upload;
                break;
            case 23046:
                res = R.string.mobile_common_bec_request_file_all_upload;
                break;
            case 23047:
                res = R.string.mobile_common_bec_request_file_delete_failed;
                break;
            case 23048:
                res = R.string.mobile_common_bec_request_file_grant_failed;
                break;
            case 23049:
                res = R.string.mobile_common_bec_request_file_token_time_limit;
                break;
            case 23050:
                res = R.string.mobile_common_bec_request_not_found_file;
                break;
            case 23051:
                // 23051 and 23052 are the last codes matched before default.
                res = R.string.mobile_common_bec_request_device_add_limit;
                break;
            case 23052:
                res = R.string.mobile_common_bec_face_already_exist;
                break;

            // Every unlisted code ends here, including negative values and codes between the
            // listed ones. res keeps the generic tip set at the start.
            default:
                break;
        }

        // The method has one return point, and the value is always an R.string id, either the
        // initial tip or one assigned by a case.
        return res;
    }
}
