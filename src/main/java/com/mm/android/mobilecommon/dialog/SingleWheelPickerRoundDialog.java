/*
 * Offers the same wheel picker under its own type. newInstance first copies each item through
 * String.valueOf into a new list, and fill then stores that list in the arguments.
 */
package com.mm.android.mobilecommon.dialog;

import java.util.ArrayList;

/** The wheel picker (see SingleWheelPickerDialog) on a rounded sheet. */
public class SingleWheelPickerRoundDialog extends SingleWheelPickerDialog {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static SingleWheelPickerRoundDialog newInstance(String title, String unit, ArrayList<String> items, int currentIndex) {
        ArrayList<String> texts = new ArrayList<>();
        if (items != null) {
            // Each entry is read as an Object and passed through String.valueOf, so a null entry
            // becomes the text "null".
            for (Object o : items) {
                texts.add(String.valueOf(o));
            }
        }
        return fill(new SingleWheelPickerRoundDialog(), title, unit, texts, currentIndex);
    }
}
