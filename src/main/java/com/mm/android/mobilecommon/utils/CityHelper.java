package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of areas (cities with their time zone and summer-time range) the device time zone pages
 * offer. The list comes from the cloud or the bundled area file (loaded by the device data module)
 * and is kept in cloudCityList; sourceFromCloud tells which.
 */
public class CityHelper {
    private static final CityHelper HELPER = new CityHelper();
    public List<City> cloudCityList = new ArrayList<>();
    public boolean sourceFromCloud;

    public static CityHelper getHelper() {
        return HELPER;
    }

    public List<City> getCityList(Context context) {
        return cloudCityList == null ? new ArrayList<City>() : cloudCityList;
    }

    /** The city with the given id, else the one at that position, else the first. */
    public City getCityByIndex(Context context, int index) {
        List<City> list = getCityList(context);
        for (City c : list) {
            if (c.getId() == index) return c;
        }
        if (index >= 0 && index < list.size()) return list.get(index);
        return list.isEmpty() ? new City(0, "", "GMT+00:00", 0) : list.get(0);
    }

    /** Position of the city at list index (kept in range). */
    public int getListIndex(Context context, int index) {
        int size = getCityList(context).size();
        return index >= 0 && index < size ? index : 0;
    }

    /** Position of the city with the id; 0 when absent. */
    public int getListIndexById(Context context, int id) {
        List<City> list = getCityList(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) return i;
        }
        return 0;
    }

    /** The distinct time zones of the cities, in list order. */
    public List<Zone> getZoneList(Context context) {
        Map<String, Zone> zones = new LinkedHashMap<>();
        for (City c : getCityList(context)) {
            String text = getTimeZoneText(c);
            if (!zones.containsKey(text)) {
                zones.put(text, new Zone(c.timeZoneIndex, text));
            }
        }
        return new ArrayList<>(zones.values());
    }

    /** "GMT+08:00" style text of the city's zone. */
    public String getTimeZoneText(City city) {
        if (city == null || TextUtils.isEmpty(city.timeZone)) return "GMT+00:00";
        String tz = city.timeZone.trim();
        if (tz.startsWith("GMT") || tz.startsWith("UTC")) return "GMT" + tz.substring(3);
        return "GMT" + (tz.startsWith("+") || tz.startsWith("-") ? tz : "+" + tz);
    }

    public static class City implements java.io.Serializable {
        public int id;
        public String name;
        public String timeZone;
        public int timeZoneIndex;
        public String dstStart;
        public String dstEnd;
        public String offset;
        public String timeFormat;

        public City(int id, String name, String timeZone, int timeZoneIndex) {
            this.id = id;
            this.name = name;
            this.timeZone = timeZone;
            this.timeZoneIndex = timeZoneIndex;
        }

        public City(String id, String name, String timeZone, String timeZoneIndex) {
            this(toInt(id), name, timeZone, toInt(timeZoneIndex));
        }

        private static int toInt(String s) {
            try {
                return Integer.parseInt(s == null ? "" : s.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public City(int id, String name, String timeZone, int timeZoneIndex, String dstStart, String dstEnd) {
            this(id, name, timeZone, timeZoneIndex);
            this.dstStart = dstStart;
            this.dstEnd = dstEnd;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** Offset from GMT in hours, e.g. 5.5 for "+05:30". */
        public float getTimeZoneFloat() {
            String text = getHelper().getTimeZoneText(this).substring(3);
            if (text.isEmpty()) return 0f;
            float sign = text.startsWith("-") ? -1f : 1f;
            String[] hm = text.substring(1).split(":");
            try {
                float h = Float.parseFloat(hm[0]);
                float m = hm.length > 1 ? Float.parseFloat(hm[1]) : 0f;
                return sign * (h + m / 60f);
            } catch (NumberFormatException e) {
                return 0f;
            }
        }

        /** Whether the area has its own summer-time range (the cloud's areas get theirs after construction). */
        public boolean hasStartEndTime() {
            return !TextUtils.isEmpty(dstStart) && !TextUtils.isEmpty(dstEnd);
        }

        public boolean isAutoSummerTime() {
            return hasStartEndTime();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class Zone {
        private final int id;
        private final String name;

        public Zone(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
