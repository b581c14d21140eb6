/*
 * Converts smart scene data into what the screens show and what the server stores: icon and colour
 * resources for scene pictures, drawables and strings for action and condition keys, and
 * Quartz-style cron strings. Scene pictures use parallel arrays, where a name's index in
 * smartModeIconNames picks the matching drawable and colour. Timing conditions flow through
 * toTimeString and buildWeekList to read a cron string, and back through buildCronExpression to
 * write one. convertLocalToCron and convertCurrentToCron shift the hour between the device zone
 * and the zero zone, and move every weekday one day forward or back when the shift crosses
 * midnight.
 */
package com.mm.android.intelligence.model

import android.content.Context
import com.mm.android.inteligentscene.R
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.LogUtils
import java.util.TimeZone

/**
 * The class has no instance members. Everything lives in the companion, so callers use the class
 * name or the helper field.
 */
class SmartSceneConstants {

    /**
     * Every value here is a val set once when the companion is initialised. The lookup arrays are
     * shared by every caller.
     */
    companion object {
        /** The companion itself, under the name the callers use. */
        @JvmField
        val helper = this


        /**
         * Finds a picture name's index in smartModeIconNames and returns the colour at that index.
         * A null or empty name, or a name not in the list, gives the first colour. Example:
         * "smart_mode_home" is at index 4, so the result is R.color.smart_mode_home, while "nope"
         * gives indexOf -1 and falls back to R.color.smart_mode_away.
         */
        fun findColorRes(iconStr: String?): Int {
            if (iconStr.isNullOrEmpty()) {
                return getSmartModeColors()[0]!!
            }
            val index = getSmartModeIconNames().indexOf(iconStr)
            // The range check keeps a lookup safe even if the colour array were shorter than the
            // name array; both hold 21 entries now.
            return if (index in 0 until getSmartModeColors().size) {
                getSmartModeColors()[index]!!
            } else getSmartModeColors()[0]!!
        }

        /**
         * Works the same way as findColorRes but reads the drawable array. Example:
         * "smart_mode_time" is index 8 and returns R.drawable.smart_mode_time, and an unknown name
         * returns R.drawable.smart_mode_away.
         */
        fun findIconRes(iconStr: String?): Int {
            if (iconStr.isNullOrEmpty()) {
                return getSmartModeIcons()[0]
            }
            val index = getSmartModeIconNames().indexOf(iconStr)
            return if (index in 0 until getSmartModeIcons().size) {
                getSmartModeIcons()[index]
            } else getSmartModeIcons()[0]
        }

        /**
         * Reads the hour and minute out of a cron string whose fields are separated by single
         * spaces, in the order second, minute, hour, day of month, month, day of week. It returns
         * "HH:mm", or "" for null or empty input.
         */
        fun toTimeString(cronExp: String?): String {
            if (cronExp.isNullOrEmpty()) return ""
            val cronExps = cronExp.split(" ")

            // Field 2 is the hour and field 1 the minute. Example: "0 5 7 ? * MON" gives
            // formatHourMinute(7, 5), which is "07:05".
            return formatHourMinute(cronExps[2].toInt(), cronExps[1].toInt())

        }

        /**
         * Builds a readable weekday list from the last cron field, using localized names from the
         * given context. Null or empty input, or a null context, gives "".
         */
        fun describeWeekdays(value: String?, context: Context?): String {
            var weekdayStr = ""
            if (value.isNullOrEmpty()) return weekdayStr
            if (context == null) {
                return weekdayStr
            }

            val cronExps = value.split(" ")


            // A lone "?" in the day-of-week field is the daily form written by
            // buildCronExpression, so it maps to the "every day" string.
            if ((cronExps[cronExps.size - 1] == "?"))
                return (context.resources.getString(R.string.device_manager_everyday))

            // The checks test for substrings, not exact tokens, so field order does not matter.
            // The output always lists Monday first and Sunday last, whatever order the cron uses.
            if (cronExps[cronExps.size - 1].contains("MON")) {
                // Each name is followed by a full-width comma, which is a single character. That
                // is why the substring after the checks removes exactly one character.
                weekdayStr += (context.resources.getString(R.string.device_manager_mon) + "，")
            }
            if (cronExps[cronExps.size - 1].contains("TUE")) {
                weekdayStr += (context.resources.getString(R.string.device_manager_tue) + "，")
            }
            if (cronExps[cronExps.size - 1].contains("WED")) {
                weekdayStr += (context.resources.getString(R.string.device_manager_wed) + "，")
            }
            if (cronExps[cronExps.size - 1].contains("THU")) {
                weekdayStr += (context.resources.getString(R.string.device_manager_thu) + "，")
            }
            if (cronExps[cronExps.size - 1].contains("FRI")) {
                weekdayStr += (context.resources.getString(R.string.device_manager_fri) + "，")
            }
            if (cronExps[cronExps.size - 1].contains("SAT")) {
                weekdayStr += (context.resources.getString(R.string.device_manager_sat) + "，")
            }
            if (cronExps[cronExps.size - 1].contains("SUN")) {
                weekdayStr += (context.resources.getString(R.string.device_manager_sun) + "，")
            }
            weekdayStr = weekdayStr.substring(0, weekdayStr.length - 1)//去掉最后的逗号
            return weekdayStr
        }

        //weekTransferFlag大于0时顺延一天，小于0时提前一天，下标0为周日
        fun buildWeekList(cronExpression: String?, weekTransferFlag: Int): BooleanArray {
            // Index 0 is Sunday through index 6 for Saturday, which is the layout
            // buildCronExpression reads. A null or empty expression gives all false.
            var weekList = booleanArrayOf(false, false, false, false, false, false, false)
            if (cronExpression.isNullOrEmpty()) return weekList
            val cronExps = cronExpression.split(" ")


            // The daily "?" form gives all seven days set, and the shift flag cannot change that.
            if (cronExps[cronExps.size - 1] == "?")
                return booleanArrayOf(true, true, true, true, true, true, true)

            // Each day sets the index of its own day, the next day, or the previous day, depending
            // on the flag. Example: MON with flag 1 sets index 2 (Tuesday), and with flag -1 it
            // sets index 0 (Sunday).
            if (cronExps[cronExps.size - 1].contains("MON")) {
                when {
                    weekTransferFlag > 0 -> weekList[2] = true
                    weekTransferFlag < 0 -> weekList[0] = true
                    else -> weekList[1] = true
                }
            }
            if (cronExps[cronExps.size - 1].contains("TUE")) {
                when {
                    weekTransferFlag > 0 -> weekList[3] = true
                    weekTransferFlag < 0 -> weekList[1] = true
                    else -> weekList[2] = true
                }
            }
            if (cronExps[cronExps.size - 1].contains("WED")) {
                when {
                    weekTransferFlag > 0 -> weekList[4] = true
                    weekTransferFlag < 0 -> weekList[2] = true
                    else -> weekList[3] = true
                }
            }
            if (cronExps[cronExps.size - 1].contains("THU")) {
                when {
                    weekTransferFlag > 0 -> weekList[5] = true
                    weekTransferFlag < 0 -> weekList[3] = true
                    else -> weekList[4] = true
                }
            }
            if (cronExps[cronExps.size - 1].contains("FRI")) {
                when {
                    weekTransferFlag > 0 -> weekList[6] = true
                    weekTransferFlag < 0 -> weekList[4] = true
                    else -> weekList[5] = true
                }
            }
            // The week wraps at its ends: Saturday shifted later lands on index 0 (Sunday), and
            // Sunday shifted earlier lands on index 6 (Saturday).
            if (cronExps[cronExps.size - 1].contains("SAT")) {
                when {
                    weekTransferFlag > 0 -> weekList[0] = true
                    weekTransferFlag < 0 -> weekList[5] = true
                    else -> weekList[6] = true
                }
            }
            if (cronExps[cronExps.size - 1].contains("SUN")) {
                when {
                    weekTransferFlag > 0 -> weekList[1] = true
                    weekTransferFlag < 0 -> weekList[6] = true
                    else -> weekList[0] = true
                }
            }
            return weekList
        }

        /**
         * Turns a cron string written in the device's zone into one for the zero zone. The time
         * comes from DateUtils.toZeroZoneTime, and the weekday shift comes from the local hour
         * minus the raw offset. Null or empty input gives "".
         */
        fun convertLocalToCron(cronExp: String?): String {
            if (cronExp.isNullOrEmpty()) return ""
            var weekTransferFlag: Int = 0
            // hhmm keeps the local time. The day-shift test below reads its hour, not the
            // converted one.
            val hhmm = toTimeString(cronExp)
            val zeroTime = DateUtils.toZeroZoneTime(hhmm)//根据时区计算零时区时间
            LogUtils.log("225650", "zeroTime" + zeroTime)
            // The converted time is taken as "H:M" text. The first two parts become the hour and
            // minute of the new expression.
            val t = zeroTime.split(":")
            val hours = t[0].toInt()
            val minute = t[1].toInt()

            // The day shift depends on the local hour minus the zone's raw offset in whole hours.
            // rawOffset is in milliseconds, integer division drops any half-hour part, and
            // daylight saving is not counted. Example: local 02:00 at UTC+8 gives 2 - 8 = -6,
            // below 0, so every weekday moves one day earlier. Local 20:00 at UTC-5 gives 25,
            // above 24, so every weekday moves one day later, as does exactly 24. Any result from
            // 0 to 23 keeps the days.
            if (hhmm.split(":")[0].toInt() - TimeZone.getDefault().rawOffset / 1000 / 60 / 60 < 0) {
                weekTransferFlag = -1
            } else if (hhmm.split(":")[0].toInt() - TimeZone.getDefault().rawOffset / 1000 / 60 / 60 < 24) {
                weekTransferFlag = 0
            } else {
                weekTransferFlag = 1
            }

            // The new time comes from the zero-zone result and the days from the shifted week
            // list. Example: "0 0 2 ? * MON" at UTC+8 gives a flag of -1, so Monday becomes
            // Sunday. If DateUtils returns "18:00", the result is "0 0 18 ? * SUN".
            return buildCronExpression(hours, minute, buildWeekList(cronExp,
                    weekTransferFlag))

        }

        /**
         * Writes a six-field cron string that fires at second 0 of the given hour and minute on
         * the days set in weekList, indexed Sunday = 0 to Saturday = 6.
         */
        fun buildCronExpression(hours: Int, minute: Int, weekList: BooleanArray): String {
            // When all seven days are set, the daily form with "?" as the day-of-week field is
            // written. buildWeekList and describeWeekdays read that form back as every day.
            if (weekList.contentEquals(getAllWeekDays()))
                return "0 $minute $hours * * ?"

            // When only some days are set, "?" goes in the day-of-month field and the day names go
            // in the day-of-week field.
            var weekCron = "0 $minute $hours ? * "

            // Day names are appended starting with Saturday, then Sunday through Friday. Example:
            // indexes 1 and 5 set give "0 30 7 ? * MON,FRI" for 07:30.
            if (weekList[6]!!)
                weekCron += "SAT,"
            if (weekList[0]!!)
                weekCron += "SUN,"
            if (weekList[1]!!)
                weekCron += "MON,"
            if (weekList[2]!!)
                weekCron += "TUE,"
            if (weekList[3]!!)
                weekCron += "WED,"
            if (weekList[4]!!)
                weekCron += "THU,"
            if (weekList[5]!!)
                weekCron += "FRI,"

            // An empty list that is not all true is not guarded here: the substring would drop the
            // trailing space of the prefix instead of a comma.
            weekCron = weekCron.substring(0, weekCron.length - 1)//去掉最后的逗号
            return weekCron
        }


        /**
         * Pads single-digit values with a leading zero and joins them with ":". Example: (7, 5)
         * gives "07:05", and (12, 30) gives "12:30".
         */
        fun formatHourMinute(hour: Int, minute: Int): String {
            var hourStr = hour.toString()
            var minuteStr = minute.toString()
            if (hour < 10)
                hourStr = "0$hour:"
            else
                hourStr += ":"
            if (minute < 10)
                minuteStr = "0$minute"

            return hourStr + minuteStr
        }

        /**
         * Picks the drawable selector for a scene action. Toggle actions compare the status to
         * "on" ignoring case, so a null or any other status gives the off picture. Record video,
         * siren and ACCRING ignore the status. Any unknown type gets the open motion-detect
         * selector.
         */
        fun getActionSelectorRes(actionType: String, actionStatus: String?): Int {
            return when {
                // motionDetect and mobileDetect share the same pair of selectors.
                actionType == Companion.getMotionDetectKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_motion_detect//移动侦测打开
                    else
                        R.drawable.selector_smart_scene_action_close_motion_detect//移动侦测关闭
                actionType == Companion.getMobileDetectKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_motion_detect//移动侦测打开
                    else
                        R.drawable.selector_smart_scene_action_close_motion_detect//移动侦测关闭
                actionType == Companion.getAlarmPirKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_pir//pir打开
                    else
                        R.drawable.selector_smart_scene_action_close_pir//pir关闭
                actionType == Companion.getCloseCameraKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_close_camera//隐私模式打开
                    else
                        R.drawable.selector_smart_scene_action_close_close_camera//隐私模式关闭
                actionType == Companion.getRecordVideoKey() ->
                    R.drawable.selector_smart_scene_action_record_video
                // Siren and ACCRING share the siren selector.
                actionType == Companion.getSirenKey() ->
                    R.drawable.selector_smart_scene_action_siren
                actionType == Companion.getAcRingKey() ->
                    R.drawable.selector_smart_scene_action_siren
                actionType == Companion.getDndKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_dnd//夜间模式打开
                    else
                        R.drawable.selector_smart_scene_action_close_dnd//夜间模式关闭
                actionType == Companion.getPushRemindKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_push_remind//推送开
                    else
                        R.drawable.selector_smart_scene_action_close_push_remind//推送关
                actionType == Companion.getCode11900() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.smart_icon_on
                    else
                        R.drawable.smart_icon_off
                else -> R.drawable.selector_smart_scene_action_open_motion_detect
            }
        }

        /**
         * Picks the settings-list icon for an action type. The status changes the result only for
         * DND. Types that match no branch keep the motion icon set when res is declared.
         */
        fun getActionSettingIcon(actionType: String, actionStatus: String?): Int {
            var res = R.drawable.dsetting_icon_erji_motion
            when {
                actionType == Companion.getMotionDetectKey() ->
                    res = R.drawable.dsetting_icon_erji_motion
                actionType == Companion.getMobileDetectKey() ->
                    res = R.drawable.dsetting_icon_erji_motion
                actionType == Companion.getAlarmPirKey() ->
                    res = R.drawable.dsetting_icon_erji_pir
                actionType == Companion.getCloseCameraKey() ->
                    res = R.drawable.dsetting_icon_erji_yinsi
                actionType == Companion.getRecordVideoKey() ->
                    res = R.drawable.dsetting_icon_erji_video
                actionType == Companion.getSirenKey() ->
                    res = R.drawable.dsetting_icon_erji_mute
                actionType == Companion.getAcRingKey() ->
                    res = R.drawable.dsetting_icon_erji_mute
                // DND returns the same on and off selectors as getActionSelectorRes, not an icon
                // from the settings icon set.
                actionType == Companion.getDndKey() ->
                    res = if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.selector_smart_scene_action_open_dnd//夜间模式打开
                    else
                        R.drawable.selector_smart_scene_action_close_dnd//夜间模式关闭
                // Both statuses give the notifications icon.
                actionType == Companion.getPushRemindKey() ->
                    res = if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.drawable.dsetting_icon_erji_notifications//推送开
                    else
                        R.drawable.dsetting_icon_erji_notifications//推送关
                actionType == Companion.getCode11900() ->
                    res = R.drawable.dsetting_icon_erji_switch
                else -> R.drawable.dsetting_icon_erji_motion
            }
            return res
        }

        /**
         * Picks the description string for an action, following the same type and status rules as
         * getActionSelectorRes. An unknown type gets the motion-detect-on text.
         */
        fun getActionTextRes(actionType: String, actionStatus: String?): Int {
            return when {
                actionType == Companion.getMotionDetectKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_action_motion_detect_on//实时画面侦测移动打开
                    else
                        R.string.smart_scene_action_motion_detect_off//实时画面侦测移动关闭
                actionType == Companion.getMobileDetectKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_action_motion_detect_on//实时画面侦测移动打开
                    else
                        R.string.smart_scene_action_motion_detect_off//实时画面侦测移动关闭
                actionType == Companion.getAlarmPirKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_action_motion_pir_on//pir打开
                    else
                        R.string.smart_scene_action_motion_pir_off//pir关闭
                actionType == Companion.getCloseCameraKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_action_motion_privacy_on//隐私模式打开
                    else
                        R.string.smart_scene_action_motion_privacy_off//隐私模式关闭
                actionType == Companion.getRecordVideoKey() ->
                    R.string.smart_scene_action_recordvideo
                actionType == Companion.getSirenKey() ->
                    R.string.smart_scene_action_siren
                actionType == Companion.getAcRingKey() ->
                    R.string.smart_scene_action_siren
                actionType == Companion.getDndKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_turn_on_dnd//夜间模式打开
                    else
                        R.string.smart_scene_turn_off_dnd//夜间模式关闭
                actionType == Companion.getPushRemindKey() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_action_notification_on//推送开
                    else
                        R.string.smart_scene_action_notification_off//推送关

                // Type 11900 uses the bulb on and off strings.
                actionType == Companion.getCode11900() ->
                    if (Companion.getOnKey().equals(actionStatus, ignoreCase = true))
                        R.string.smart_scene_bulb_turn_on
                    else
                        R.string.smart_scene_bulb_turn_off
                else -> R.string.smart_scene_action_motion_detect_on
            }
        }

        /**
         * Maps a trigger type to a picture name found in smartModeIconNames, so findIconRes and
         * findColorRes accept the result. "TIMING" gives time, both geo-fence types give location,
         * and null or any other value gives device.
         */
        fun mapTypeToModeKey(typeFromChild: String?): String {
            return when (typeFromChild) {
                "TIMING" -> "smart_mode_time"
                "GEOOUTOF", "GEOINTO" -> "smart_mode_location"
                else ->
                    "smart_mode_device"
            }
        }

        /**
         * Picks the icon for a device message or condition type. The default is the video-motion
         * icon, which is also what any unmatched type gets.
         */
        fun getMessageIcon(msgType: String): Int {
            var msgTypeImgRid = R.drawable.dsetting_icon_erji_huamianbianhua
            // equals on a non-null String compares contents the same way as == in the later
            // branches.
            if (msgType.equals(Companion.getVideoMotionKey()))
                msgTypeImgRid = R.drawable.dsetting_icon_erji_huamianbianhua
            else if (msgType == Companion.getHumanKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_renxing//人形侦测
            else if (msgType == Companion.getAlarmPirTypeKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_pir
            else if (msgType == Companion.getAiCarKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_vehicle//车辆侦测
            else if (msgType == Companion.getAbAlarmSoundKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_yichangyin//声音异常检测
            else if (msgType == Companion.getCallEventKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_hujiao//门铃呼叫
            else if (msgType == Companion.getOpenDoorMagneticKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_opendoor//门磁开
            else if (msgType == Companion.getCloseDoorMagneticKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_closedoor//门磁关
            else if (msgType == Companion.getPirAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_pir
            else if (msgType == Companion.getUnlockAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_opendoor
            else if (msgType == Companion.getLockAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_closedoor
            else if (msgType == Companion.getTemperAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_shebeichaichu
            else if (msgType == Companion.getWaterSensorAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_shuijin
            else if (msgType == Companion.getSosAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_pressedbtn
            else if (msgType == Companion.getSmokeAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_yanwu
            else if (msgType == Companion.getGasAlarmKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_ranqibaoj//可燃气体泄露
            else if (msgType == Companion.getTempeCurrentKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_wendu
            else if (msgType == Companion.getHumidityCurrentKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_shidu
            else if (msgType == Companion.getSensorAbnormalKey())
                msgTypeImgRid = R.drawable.dsetting_icon_erji_opendoor
            return msgTypeImgRid
        }

        /**
         * Picks the condition text for a message type, checking keys in the same chain style as
         * getMessageIcon. Unmatched types keep the motion-detect string.
         */
        fun getMessageTextRes(msgType: String): Int {
            var textResId = R.string.smart_scene_motion_detect
            if (msgType == Companion.getVideoMotionKey())
                textResId = R.string.smart_scene_motion_detect
            else if (msgType == Companion.getHumanKey())
                textResId = R.string.smart_scene_person_detect
            else if (msgType == Companion.getAlarmPirTypeKey())
                textResId = R.string.smart_scene_intrusion_alarm
            else if (msgType == Companion.getAiCarKey())
                textResId = R.string.smart_scene_vehicle_detect
            else if (msgType == Companion.getAbAlarmSoundKey())
                textResId = R.string.smart_scene_sound_detect
            else if (msgType == Companion.getCallEventKey())
                textResId = R.string.smart_scene_doorbell_called
            else if (msgType == Companion.getOpenDoorMagneticKey())
                textResId = R.string.smart_scene_door_opened
            else if (msgType == Companion.getCloseDoorMagneticKey())
                textResId = R.string.smart_scene_door_closed
            else if (msgType == Companion.getSensorAbnormalKey())
                // sensorAbnormal shares the intrusion text with alarmPIR, although getMessageIcon
                // gives it the open-door icon.
                textResId = R.string.smart_scene_intrusion_alarm
            else if (msgType == Companion.getPirAlarmKey())
                textResId = R.string.smart_scene_condition_door_open
            else if (msgType == Companion.getUnlockAlarmKey())
                textResId = R.string.smart_scene_condition_door_open
            else if (msgType == Companion.getLockAlarmKey())
                textResId = R.string.smart_scene_condition_door_close
            else if (msgType == Companion.getTemperAlarmKey())
                textResId = R.string.smart_scene_condition_device_remove
            else if (msgType == Companion.getWaterSensorAlarmKey())
                textResId = R.string.smart_scene_condition_flood_alarm
            else if (msgType == Companion.getSosAlarmKey())
                textResId = R.string.smart_scene_condition_emergency_button
            else if (msgType == Companion.getSmokeAlarmKey())
                textResId = R.string.smart_scene_condition_smoke_alarm
            else if (msgType == Companion.getGasAlarmKey())
                textResId = R.string.smart_scene_condition_gas_alarm
            else if (msgType == Companion.getTempeCurrentKey())
                textResId = R.string.device_middle_page_temperature
            else if (msgType == Companion.getHumidityCurrentKey())
                textResId = R.string.device_middle_page_humidity


            return textResId
        }

        /**
         * The reverse of convertLocalToCron: it turns a zero-zone cron string into one for the
         * device zone. The time comes from DateUtils.toCurrentZoneTime, and the day shift comes
         * from the stored hour plus the raw offset in whole hours.
         */
        fun convertCurrentToCron(cronExp: String?): String {
            if (cronExp.isNullOrEmpty()) return ""
            var weekTransferFlag: Int = 0
            val hhmm = toTimeString(cronExp)
            val zeroTime = DateUtils.toCurrentZoneTime(hhmm)
            LogUtils.log("225650", "currentTime" + zeroTime)
            val t = zeroTime.split(":")
            val hours = t[0].toInt()
            val minute = t[1].toInt()

            // Example: stored 20:00 at UTC+8 gives 28, which is 24 or more, so the days move one
            // later. Stored 02:00 at UTC-5 gives -3, below 0, so the days move one earlier.
            // Results from 0 to 23 keep the days.
            if (hhmm.split(":")[0].toInt() + TimeZone.getDefault().rawOffset / 1000 / 60 / 60 < 0) {
                weekTransferFlag = -1
            } else if (hhmm.split(":")[0].toInt() + TimeZone.getDefault().rawOffset / 1000 / 60 / 60 < 24) {
                weekTransferFlag = 0
            } else {
                weekTransferFlag = 1
            }

            // Example: "0 0 18 ? * SUN" at UTC+8 gives 26, so flag 1 moves Sunday to Monday. If
            // DateUtils returns "02:00", the result is "0 0 2 ? * MON", which undoes the example
            // in convertLocalToCron.
            return buildCronExpression(hours, minute, buildWeekList(cronExp,
                    weekTransferFlag))
        }

        /**
         * Action type keys are compared with == against the type strings from scene data, so the
         * case must match exactly.
         */
        private val motionDetectKey = "motionDetect"

        private val mobileDetectKey = "mobileDetect"

        private val headerDetectKey = "headerDetect"

        private val aiHumanKey = "aiHuman"

        private val aiHumanCarKey = "aiHumanCar"

        private val smdHumanKey = "smdHuman"

        /**
         * This holds the same string as alarmPirTypeKey, so one value serves as both an action key
         * and a message key.
         */
        private val alarmPirKey = "alarmPIR"

        private val closeCameraKey = "closeCamera"

        private val sceneModeKey = "sceneMode"

        private val soundLightAlarmKey = "soundLightAlarm"

        private val code1001 = "1001"

        private val recordVideoKey = "recordVideo"

        /**
         * The case of these keys differs ("Siren", "ACCRING", "DND"), and == comparison keeps that
         * case significant.
         */
        private val sirenKey = "Siren"

        private val acRingKey = "ACCRING"

        private val dndKey = "DND"

        private val pushRemindKey = "pushRemind"

        /**
         * Reached through getCode11900; the action lookups use it for the bulb on and off
         * resources.
         */
        private val code11900 = "11900"

        private val homeKey = "home"

        private val awayKey = "away"

        private val disarmKey = "disarm"

        private val muteKey = "mute"

        /**
         * Action status strings are matched against "on" ignoring case, so "ON" and "On" also
         * count as on.
         */
        private val onKey = "on"

        private val offKey = "off"


        fun getMotionDetectKey(): String {
            return motionDetectKey
        }

        fun getMobileDetectKey(): String {
            return mobileDetectKey
        }

        fun getAlarmPirKey(): String {
            return alarmPirKey
        }

        fun getCloseCameraKey(): String {
            return closeCameraKey
        }

        fun getRecordVideoKey(): String {
            return recordVideoKey
        }

        fun getSirenKey(): String {
            return sirenKey
        }

        fun getAcRingKey(): String {
            return acRingKey
        }

        fun getDndKey(): String {
            return dndKey
        }

        fun getPushRemindKey(): String {
            return pushRemindKey
        }

        /**
         * Message type keys from here on are read by getMessageIcon and getMessageTextRes.
         */
        private val humanKey = "human"

        fun getHumanKey(): String {
            return humanKey
        }


        private val callEventKey = "callEvent"

        fun getCallEventKey(): String {
            return callEventKey
        }

        fun getOnKey(): String {
            return onKey
        }

        fun getOffKey(): String {
            return offKey
        }

        private val videoMotionKey = "videoMotion"

        fun getVideoMotionKey(): String {
            return videoMotionKey
        }

        private val alarmPirTypeKey = "alarmPIR"

        fun getAlarmPirTypeKey(): String {
            return alarmPirTypeKey
        }

        private val aiCarKey = "aiCar"

        fun getAiCarKey(): String {
            return aiCarKey
        }

        private val abAlarmSoundKey = "abAlarmSound"

        fun getAbAlarmSoundKey(): String {
            return abAlarmSoundKey
        }

        /**
         * Door contact keys are lower case, while several other keys use camel case; == treats the
         * two styles as different strings.
         */
        private val openDoorMagneticKey = "opendoormagnetic"

        fun getOpenDoorMagneticKey(): String {
            return openDoorMagneticKey
        }

        private val closeDoorMagneticKey = "closedoormagnetic"

        fun getCloseDoorMagneticKey(): String {
            return closeDoorMagneticKey
        }

        private val sensorAbnormalKey = "sensorAbnormal"

        fun getSensorAbnormalKey(): String {
            return sensorAbnormalKey
        }

        private val kliteLampKey = "klite-lamp-01"

        private val kliteLampHolderKey = "klite-lamp-holder-01"

        private val klitePlugKey = "klite-plug-01"

        /**
         * Alarm keys with underscores are compared exactly like the rest.
         */
        private val pirAlarmKey = "pir_alarm"

        fun getPirAlarmKey(): String {
            return pirAlarmKey
        }

        private val unlockAlarmKey = "unlock_alarm"

        fun getUnlockAlarmKey(): String {
            return unlockAlarmKey
        }

        private val lockAlarmKey = "lock_alarm"

        fun getLockAlarmKey(): String {
            return lockAlarmKey
        }

        private val temperAlarmKey = "temper_alarm"

        fun getTemperAlarmKey(): String {
            return temperAlarmKey
        }

        private val waterSensorAlarmKey = "watersensor_alarm"

        fun getWaterSensorAlarmKey(): String {
            return waterSensorAlarmKey
        }

        private val sosAlarmKey = "sos_alarm"

        fun getSosAlarmKey(): String {
            return sosAlarmKey
        }

        private val smokeAlarmKey = "smoke_alarm"

        fun getSmokeAlarmKey(): String {
            return smokeAlarmKey
        }

        private val gasAlarmKey = "gas_alarm"

        fun getGasAlarmKey(): String {
            return gasAlarmKey
        }

        //这两个属于实际数值
        private val tempeCurrentKey = "tempe_current"

        /**
         * Returned again by getTemperatureKey. Both feed the message lookups, which give this key
         * the temperature icon and text.
         */
        fun getTempeCurrentKey(): String {
            return tempeCurrentKey
        }

        private val humidityCurrentKey = "humidity_current"

        /**
         * Returned again by getHumidityKey, and mapped to the humidity icon and text.
         */
        fun getHumidityCurrentKey(): String {
            return humidityCurrentKey
        }

        private val tempeRange = "tempeRange"

        private val humidityRange = "humidityRange"


        /**
         * Drawables in the same index order as smartModeIconNames and smartModeColors, 21 entries
         * each. findIconRes depends on that alignment.
         */
        private val smartModeIcons = intArrayOf(R.drawable.smart_mode_away, R.drawable.smart_mode_click,
                R.drawable.smart_mode_device, R.drawable.smart_mode_disturb, R.drawable.smart_mode_home,
                R.drawable.smart_mode_location, R.drawable.smart_mode_mute_off, R.drawable.smart_mode_night,
                R.drawable.smart_mode_time, R.drawable.smart_mode_custom_armed, R.drawable.smart_mode_custom_disarmed,
                R.drawable.smart_mode_custom_lightoff, R.drawable.smart_mode_custom_lighton,
                R.drawable.smart_mode_custom_movie, R.drawable.smart_mode_custom_music,
                R.drawable.smart_mode_custom_relax, R.drawable.smart_mode_custom_ring,
                R.drawable.smart_mode_custom_run, R.drawable.smart_mode_custom_trip,
                R.drawable.smart_mode_custom_visitor, R.drawable.smart_mode_custom_sunshine)


        fun getSmartModeIcons() = smartModeIcons

        /**
         * Picture names whose index selects the drawable and colour. Reordering one array without
         * the others would give the wrong picture or colour.
         */
        private val smartModeIconNames = arrayOf("smart_mode_away", "smart_mode_click", "smart_mode_device",
                "smart_mode_disturb", "smart_mode_home", "smart_mode_location", "smart_mode_mute_off",
                "smart_mode_night", "smart_mode_time", "smart_mode_custom_armed", "smart_mode_custom_disarmed",
                "smart_mode_custom_lightoff", "smart_mode_custom_lighton", "smart_mode_custom_movie",
                "smart_mode_custom_music", "smart_mode_custom_relax", "smart_mode_custom_ring",
                "smart_mode_custom_run", "smart_mode_custom_trip", "smart_mode_custom_visitor",
                "smart_mode_custom_sunshine")

        fun getSmartModeIconNames() = smartModeIconNames


        /**
         * arrayOf with Int values makes an Array<Int>, which is why findColorRes applies !! to its
         * elements.
         */
        private val smartModeColors = arrayOf(R.color.smart_mode_away,
                R.color.smart_mode_click, R.color.smart_mode_device, R.color.smart_mode_disturb,
                R.color.smart_mode_home, R.color.smart_mode_location, R.color.smart_mode_mute_off,
                R.color.smart_mode_night, R.color.smart_mode_time, R.color.smart_mode_custom_armed,
                R.color.smart_mode_custom_disarmed, R.color.smart_mode_custom_lightoff,
                R.color.smart_mode_custom_lighton, R.color.smart_mode_custom_movie,
                R.color.smart_mode_custom_music, R.color.smart_mode_custom_relax,
                R.color.smart_mode_custom_ring, R.color.smart_mode_custom_run,
                R.color.smart_mode_custom_trip, R.color.smart_mode_custom_visitor,
                R.color.smart_mode_custom_sunshine)

        fun getSmartModeColors() = smartModeColors


        /**
         * A 15-entry list of scene drawables in display order, starting with home, away and night.
         * It is paired with smartModeKeys by index.
         */
        private val smartModeOrder = intArrayOf(R.drawable.smart_mode_home, R.drawable.smart_mode_away, R.drawable.smart_mode_night,
                R.drawable.smart_mode_custom_relax, R.drawable.smart_mode_custom_ring, R.drawable.smart_mode_custom_lighton,
                R.drawable.smart_mode_custom_lightoff, R.drawable.smart_mode_custom_music, R.drawable.smart_mode_custom_run,
                R.drawable.smart_mode_custom_movie, R.drawable.smart_mode_custom_armed, R.drawable.smart_mode_custom_disarmed,
                R.drawable.smart_mode_custom_trip, R.drawable.smart_mode_custom_sunshine,
                R.drawable.smart_mode_custom_visitor)


        fun getSmartModeOrder() = smartModeOrder


        /**
         * Names in the same order as smartModeOrder, so index i in each refers to the same
         * picture.
         */
        private val smartModeKeys = arrayOf("smart_mode_home", "smart_mode_away", "smart_mode_night",
                "smart_mode_custom_relax", "smart_mode_custom_ring", "smart_mode_custom_lighton",
                "smart_mode_custom_lightoff", "smart_mode_custom_music", "smart_mode_custom_run",
                "smart_mode_custom_movie", "smart_mode_custom_armed", "smart_mode_custom_disarmed",
                "smart_mode_custom_trip", "smart_mode_custom_sunshine", "smart_mode_custom_visitor")

        fun getSmartModeKeys() = smartModeKeys

        fun getCode11900() = code11900

        /**
         * buildCronExpression compares a week list to this array by content to decide whether to
         * write the daily form.
         */
        private val allWeekDays = booleanArrayOf(true, true, true, true, true, true, true)       //所有天数状态
        fun getAllWeekDays() = allWeekDays

        /** The picture names of a scene, parallel to smartModeIcons. */
        fun getPictureNames() = smartModeIconNames

        /** The picture of an automation follows its trigger type. */
        fun getPictureByEntityType(entityType: String?) = mapTypeToModeKey(entityType)

        /** The condition keys that the range screens write. */
        fun getTemperatureKey() = tempeCurrentKey

        /**
         * Returns humidityCurrentKey, the same value as getHumidityCurrentKey.
         */
        fun getHumidityKey() = humidityCurrentKey

        /**
         * Looks up condition text by key through getMessageTextRes, so unknown keys get the
         * motion-detect string.
         */
        fun getConditionStringRes(key: String) = getMessageTextRes(key)

        /** A timing condition's title is its time, its description its weekdays. */
        fun getTimingTitle(cronExp: String?) = toTimeString(cronExp)

        /**
         * Returns "" for a null context or null/empty cron, and the "every day" text for the daily
         * form.
         */
        fun getTimingDescription(cronExp: String?, context: Context?) = describeWeekdays(cronExp, context)

        /** Cron strings are kept in the zero zone on the server and in the current zone on screen. */
        fun toServerCron(cronExp: String?) = convertLocalToCron(cronExp)

        /**
         * Converts a stored zero-zone cron string to the device zone through convertCurrentToCron;
         * null or empty input gives "".
         */
        fun toLocalCron(cronExp: String?) = convertCurrentToCron(cronExp)

        /** A plain device's state action: its privacy mode, on or off. */
        fun getStateAction() = closeCameraKey

        /**
         * The first state value is "on", which the action lookups treat as on (ignoring case).
         */
        fun getStateFirstValue() = onKey

        /**
         * The second state value is "off"; the lookups treat it, like any status other than "on",
         * as off.
         */
        fun getStateSecondValue() = offKey
    }
}
