/*
 * Helpers for the lock's time-zone and daylight-saving settings, plus clipboard and text
 * utilities. The city list comes from the shared CityHelper singleton. loadCityList switches its
 * cloud-source flag on, and only useLocalCityList or clear switch it back off, so the flag stays
 * on between those calls. findCityById searches that list, and isSummerTimeDiff compares a city's
 * zone and saving period with what the lock reported. formatUtcOffset and formatTime turn offsets
 * and timestamps into text.
 */
package com.mm.android.blelockmodule.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.mm.android.blelockmodule.entity.bleEntity.SummerTimeRspInfo;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneUtils {
    public static int cachedTimeZoneIndex;

    public static String cachedTimeZoneText;

    /**
     * Returns true as soon as the zone index, start time or end time differs from the response,
     * and false only when all three match. Both objects must be non-null, because they are logged
     * first.
     */
    public static boolean isSummerTimeDiff(CityHelper.City cityInfo, long beginTime, long endTime,
                                           SummerTimeRspInfo summerTimeRspInfo) {
        LogUtils.info("compareHasDiff - cityInfo: " + cityInfo.toString()
                + " summerTimeRspInfo: " + summerTimeRspInfo.toString()
                + " beginTime: " + beginTime + " endTime: " + endTime);
        if (cityInfo.timeZoneIndex != summerTimeRspInfo.timeZoneIndex) {
            return true;
        }
        if (beginTime != summerTimeRspInfo.beginTime) {
            return true;
        }
        if (endTime != summerTimeRspInfo.endTime) {
            return true;
        }
        return false;
    }

    public static boolean copyToClipboard(Context context, String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure, such as a missing clipboard service or a null context, is caught and
            // returned as false.
            cmb.setPrimaryClip(ClipData.newPlainText("Acme Home", content));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<CityHelper.City> loadCityList(Context context) {
        // The flag is set on the shared helper and not restored here, so later calls on the helper
        // also use the cloud source until useLocalCityList runs.
        CityHelper.getHelper().sourceFromCloud = true;
        return CityHelper.getHelper().getCityList(context);
    }

    public static CityHelper.City findCityById(Context context, int timeZoneIndex) {
        List<CityHelper.City> zoneList = loadCityList(context);
        LogUtils.debug("getCityTimeZone - SummerTime", "bleTest zoneList: " + (zoneList != null ? zoneList.size() : "null"));
        if (zoneList == null) {
            return null;
        } else {
            // Returns the first city whose id equals the index. It returns null when the list is
            // null or nothing matches.
            for (CityHelper.City cityInfo : zoneList) {
                if (cityInfo.id == timeZoneIndex) {
                    LogUtils.debug("getCityTimeZone - SummerTime", "bleTest item cityInfo: " + cityInfo.toString());
                    return cityInfo;
                }
            }
            LogUtils.debug("getCityTimeZone - SummerTime", "bleTest cityInfo: null");
            return null;
        }
    }

    public static String formatUtcOffset(float gtmOffset) {
        // The offset is in hours, and its fractional part becomes minutes. Zero short-cuts to the
        // fixed string.
        if (gtmOffset == 0) {
            return "UTC+00:00";
        }

        StringBuilder gtmInfoBuilder = new StringBuilder();

        gtmInfoBuilder.append("UTC");

        if (gtmOffset < 0) {
            gtmInfoBuilder.append("-");
        } else {
            gtmInfoBuilder.append("+");
        }

        float tempHour = Math.abs(gtmOffset);
        int currentHourTimes = (int) tempHour;
        float currentMinimeresTimes = tempHour - (int) tempHour;

        if (currentHourTimes < 10) {
            gtmInfoBuilder.append("0" + currentHourTimes);
        } else {
            gtmInfoBuilder.append(currentHourTimes);
        }

        gtmInfoBuilder.append(":");

        if (currentMinimeresTimes == 0) {
            gtmInfoBuilder.append("00");
        } else {
            // The fraction times 600 gives minutes times ten. For -3.5: sign "-", 3 is padded to
            // "03", and 0.5 gives 300, which is over 99 and is divided by 10, so the result is
            // "UTC-03:30". For 5.75, 450 becomes 45, giving "UTC+05:45".
            int temp = (int) (currentMinimeresTimes * 60 * 10);
            if (temp < 10) {
                gtmInfoBuilder.append("0" + temp);
            } else if (temp > 99) {
                gtmInfoBuilder.append(temp / 10);
            } else {
                gtmInfoBuilder.append(temp);
            }
        }
        return gtmInfoBuilder.toString();
    }

    public static void useLocalCityList() {
        CityHelper.getHelper().sourceFromCloud = false;
    }

    public static void clear() {
        useLocalCityList();
    }

    public static String keepAllowedChars(String replaceableString) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(replaceableString)) return replaceableString;
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < replaceableString.length(); i++) {
            // Each char is tested alone against letters, digits, hyphen, underscore, @, whitespace
            // and the CJK ideograph range, and any other char is dropped. A character outside the
            // BMP splits into two halves, neither half matches, so it is removed.
            String oneWord = replaceableString.substring(i, i + 1);
            if (oneWord.matches("^[a-zA-Z0-9\\-\u4e00-\u9fa5\\_\\@\\s]+")) {
                stringBuilder.append(oneWord);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 0 becomes "0". Formatting in the UTC zone prints the UTC wall-clock time of the value.
     */
    public static String formatTime(long time){
        if (time == 0){
            return "0";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return simpleDateFormat.format(cal.getTime());
    }
}
