package com.mm.android.mobilecommon.widget;

/** One button of a bottom menu: its text, background, text size/appearance and margins. */
public class CommonMenu4Lc {
    private int stringId;
    private int drawId;
    private int textSize;
    private int textAppearance;
    private int[] margins = new int[4];

    public int getStringId() { return stringId; }
    public void setStringId(int stringId) { this.stringId = stringId; }
    public int getDrawId() { return drawId; }
    public void setDrawId(int drawId) { this.drawId = drawId; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getTextAppearance() { return textAppearance; }
    public void setTextAppearance(int textAppearance) { this.textAppearance = textAppearance; }
    public int[] getMargins() { return margins; }

    public void setMargins(int left, int top, int right, int bottom) {
        margins = new int[]{left, top, right, bottom};
    }
}
