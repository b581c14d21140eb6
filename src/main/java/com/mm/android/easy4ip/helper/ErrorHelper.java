/*
 * Translates a numeric error code into a string resource id for a user-facing message. One switch
 * groups the codes that share a message and logs any code it does not list. The method then falls
 * back to the connection-failed message, so the caller gets a resource id on both paths.
 */
package com.mm.android.easy4ip.helper;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.utils.LogUtils;

public class ErrorHelper {

    public static int getErrorResId(int errorcode) {
        // -1 marks "no match". Every listed case overwrites it, so only the default branch leaves
        // it in place and reaches the fallback below.
        int resId = -1;

        // Negative and positive codes often share one message. For example, -2147483546,
        // -2147483541 and 203 all resolve to login_timeout.
        switch (errorcode) {
            case -2147483624:
                resId = R.string.playback_no_record;
                break;
            case -2147483623:
            case -2147483136:
                resId = R.string.common_msg_no_permission;
                break;
            case -2147483548:
            case -2147483547:
            case -2147483531:
            case -2147483498:
            case 201:
            case 202:
            case 217:
            case 40001:
                resId = R.string.mobile_common_bec_common_account_error;
                break;
            case -2147483546:
            case -2147483541:
            case 203:
                resId = R.string.login_timeout;
                break;
            case -2147483545:
            case 204:
                resId = R.string.login_user_logined;
                break;
            case -2147483544:
            case 205:
                resId = R.string.device_add_lock_tag;
                break;
            case -2147483543:
            case 206:
                resId = R.string.login_user_in_block_list;
                break;
            case -2147483542:
            case 207:
                resId = R.string.login_system_busy;
                break;
            case -2147483540:
                resId = R.string.common_connect_failed;
                break;
            case -2147483538:
            case 210:
                resId = R.string.login_out_of_max_con;
                break;
            case 20400:
                resId = R.string.add_devices_bind_failed;
                break;
            case 40006:
                resId = R.string.login_user_elsewher;
                break;
            case 40108:
                resId = R.string.add_devices_bind_repeat;
                break;
            case 40112:
                resId = R.string.login_user_invalid_token;
                break;
            case 40222:
                resId = R.string.add_devices_sn_not_match_code;
                break;
            case 50010:
                resId = R.string.login_user_not_activated;
                break;
            case 60002:
            case 60004:
                resId = R.string.common_msg_get_cfg_failed;
                break;
            case 60003:
                resId = R.string.login_dev_not_supported;
                break;
            case 60005:
                resId = R.string.common_msg_save_cfg_failed;
                break;
            case 60006:
                resId = R.string.common_msg_no_alarm_out;
                break;
            // Only the low 16 bits of an unlisted code (errorcode & 0xffff) go to the log; the
            // full value is not recorded.
            default:
                LogUtils.log("29217", "getErrorResId(ErrorHelper.java:178)------->>errorcode=" + (errorcode & 0xffff));
        }

        // Example: code 12345 matches no case, so resId stays -1. The caller then receives
        // common_connect_failed, the same message that -2147483540 maps to explicitly.
        if (resId == -1) {
            return R.string.common_connect_failed;
        }
        return resId;
    }
}
