/*
 * Holds the look of one menu button as resource ids, sizes and margins, and can be written to and
 * rebuilt from a Parcel. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them, so the two must always change together.
 */
package com.mm.android.mobilecommon.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** One button of a bottom menu: its text, background, text colour/size/appearance and margins. */
public class CommonMenu4Lc implements Parcelable {
    private int stringId;
    private int drawId;
    private int colorId;
    private int textSize;
    private int textAppearance;
    /**
     * Left, top, right and bottom, in that order; all zero until setMargins.
     */
    private int[] margins = new int[4];

    public CommonMenu4Lc() {
    }

    protected CommonMenu4Lc(Parcel in) {
        stringId = in.readInt();
        drawId = in.readInt();
        colorId = in.readInt();
        textSize = in.readInt();
        textAppearance = in.readInt();
        // createIntArray reads the length that writeIntArray wrote and then that many values, so
        // four margins come back as four.
        margins = in.createIntArray();
    }

    public static final Creator<CommonMenu4Lc> CREATOR = new Creator<CommonMenu4Lc>() {
        @Override
        public CommonMenu4Lc createFromParcel(Parcel in) {
            return new CommonMenu4Lc(in);
        }

        @Override
        public CommonMenu4Lc[] newArray(int size) {
            return new CommonMenu4Lc[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stringId);
        dest.writeInt(drawId);
        dest.writeInt(colorId);
        dest.writeInt(textSize);
        dest.writeInt(textAppearance);
        dest.writeIntArray(margins);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStringId() { return stringId; }
    public void setStringId(int stringId) { this.stringId = stringId; }
    public int getDrawId() { return drawId; }
    public void setDrawId(int drawId) { this.drawId = drawId; }
    public int getColorId() { return colorId; }
    public void setColorId(int colorId) { this.colorId = colorId; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getTextAppearance() { return textAppearance; }
    public void setTextAppearance(int textAppearance) { this.textAppearance = textAppearance; }
    /**
     * The live array, not a copy: writing into it changes this object's margins.
     */
    public int[] getMargins() { return margins; }

    public void setMargins(int left, int top, int right, int bottom) {
        // Replaces the array rather than writing into it, so an array taken earlier from
        // getMargins keeps the old values.
        margins = new int[]{left, top, right, bottom};
    }
}
