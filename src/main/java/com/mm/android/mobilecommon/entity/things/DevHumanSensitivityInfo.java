package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The human-detection sensitivity of a channel as the device reports it: the current level and the
 * range of levels (a text holding the lowest and the highest, such as "1-5" or "[1,5]").
 */
public class DevHumanSensitivityInfo implements Serializable {
    public String sensitivity;
    public String senRange;
    private int sensitivityInt = -1;
    private int minGear = -1;
    private int maxGear = -1;

    public DevHumanSensitivityInfo(String sensitivity, String senRange) {
        this.sensitivity = sensitivity;
        this.senRange = senRange;
        List<Integer> level = numbers(sensitivity);
        if (!level.isEmpty()) {
            sensitivityInt = level.get(0);
        }
        List<Integer> range = numbers(senRange);
        if (!range.isEmpty()) {
            minGear = range.get(0);
            maxGear = range.get(range.size() - 1);
        }
    }

    private static List<Integer> numbers(String text) {
        List<Integer> result = new ArrayList<>();
        if (text != null) {
            Matcher m = Pattern.compile("-?\\d+").matcher(text);
            while (m.find()) {
                // a "-" between two numbers separates them; it is no sign
                String n = m.group();
                if (n.startsWith("-") && m.start() > 0 && Character.isDigit(text.charAt(m.start() - 1))) {
                    n = n.substring(1);
                }
                result.add(Integer.parseInt(n));
            }
        }
        return result;
    }

    /** The level as the sensitivity text now stands (a page changes the text as the user moves). */
    public int getSensitivityInt() {
        List<Integer> level = numbers(sensitivity);
        return level.isEmpty() ? sensitivityInt : level.get(0);
    }

    public int getMinGear() {
        return minGear;
    }

    public int getMaxGear() {
        return maxGear;
    }

    /** Both the level and a range came, and the level lies in the range. */
    public boolean isValidData() {
        int level = getSensitivityInt();
        return level >= 0 && minGear >= 0 && maxGear >= minGear && level >= minGear && level <= maxGear;
    }
}
