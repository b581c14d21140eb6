package com.mm.android.robot.helper;

import java.util.Locale;

/**
 * Areas are reported in square metres; the screens show them in square feet when the user picked
 * that unit.
 */
public class UnitConverter {
    private static final double SQUARE_FEET_PER_SQUARE_METRE = 10.7639;

    /** The area text in square feet, one decimal; text that is no number comes back as it was. */
    public static String toSquareFeet(String squareMetres) {
        try {
            return String.format(Locale.US, "%.1f", Double.parseDouble(squareMetres.trim()) * SQUARE_FEET_PER_SQUARE_METRE);
        } catch (NumberFormatException | NullPointerException e) {
            return squareMetres;
        }
    }
}
