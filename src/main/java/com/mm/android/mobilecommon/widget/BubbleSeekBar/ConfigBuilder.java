/*
 * Collects the range and start value of one BubbleSeekBar and hands them to its apply method when
 * build is called. Each getConfigBuilder call makes a new builder that starts from min 0, max 100
 * and progress 0, not from the bar's current settings. So a build on a builder that set only max
 * also resets the minimum and the value. Most setters just return the builder to keep call chains
 * working; min, max and progress are stored, and touchable acts on the bar at once.
 */
package com.mm.android.mobilecommon.widget.BubbleSeekBar;

/**
 * The settings of a BubbleSeekBar, applied by build(). The range and the start value set the bar;
 * the look (colours, sizes, section marks, bubble) is taken as given and drawn the plain way.
 */
public class ConfigBuilder {
    private final BubbleSeekBar bar;
    /**
     * Defaults are min 0, max 100 and progress 0, so with none set, build gives a 0 to 100 bar at
     * 0.
     */
    private int min;
    private int max = 100;
    private int progress;

    ConfigBuilder(BubbleSeekBar bar) {
        this.bar = bar;
    }

    public ConfigBuilder min(int min) { this.min = min; return this; }
    public ConfigBuilder max(int max) { this.max = max; return this; }
    /**
     * The start value is in the same units as min and max, not an offset from min: min 10 and
     * progress 15 start the bar 5 steps in.
     */
    public ConfigBuilder progress(int progress) { this.progress = progress; return this; }
    public ConfigBuilder sectionCount(int count) { return this; }
    public ConfigBuilder trackColor(int color) { return this; }
    public ConfigBuilder secondTrackColor(int color) { return this; }
    public ConfigBuilder thumbColor(int color) { return this; }
    public ConfigBuilder trackSize(int size) { return this; }
    public ConfigBuilder secondTrackSize(int size) { return this; }
    public ConfigBuilder thumbRadius(int radius) { return this; }
    public ConfigBuilder thumbRadiusOnDragging(int radius) { return this; }
    public ConfigBuilder showSectionText() { return this; }
    public ConfigBuilder sectionTextColor(int color) { return this; }
    public ConfigBuilder sectionTextSize(int size) { return this; }
    public ConfigBuilder sectionTextPosition(int position) { return this; }
    public ConfigBuilder showSectionMark() { return this; }
    public ConfigBuilder enableSectionMark(boolean enable) { return this; }
    public ConfigBuilder sectionMarkColor(int color) { return this; }
    public ConfigBuilder autoAdjustSectionMark() { return this; }
    public ConfigBuilder autoSnapToSection(boolean snap) { return this; }
    public ConfigBuilder autoConvertToSection(boolean convert) { return this; }
    public ConfigBuilder seekStepSection() { return this; }
    public ConfigBuilder seekBySection() { return this; }
    public ConfigBuilder showThumbText() { return this; }
    public ConfigBuilder thumbTextColor(int color) { return this; }
    public ConfigBuilder thumbTextSize(int size) { return this; }
    public ConfigBuilder showProgressInFloat(boolean inFloat) { return this; }
    public ConfigBuilder touchToSeek() { return this; }
    public ConfigBuilder touchOutsideRange(boolean touch) { return this; }
    public ConfigBuilder expandOutsideRange(boolean expand) { return this; }
    public ConfigBuilder bubbleColor(int color) { return this; }
    public ConfigBuilder bubbleTextColor(int color) { return this; }
    public ConfigBuilder bubbleTextSize(int size) { return this; }
    public ConfigBuilder hideBubble(boolean hide) { return this; }
    public ConfigBuilder alwaysShowBubble() { return this; }
    public ConfigBuilder alwaysShowBubble(boolean show) { return this; }
    public ConfigBuilder rtl(boolean rtl) { return this; }
    /**
     * Enables or disables the bar at once, with or without a later build.
     */
    public ConfigBuilder touchable(boolean touchable) { bar.setEnabled(touchable); return this; }
    public ConfigBuilder draggable(boolean draggable) { return this; }

    public void build() {
        // Nothing reaches the bar's range until this call; it may run more than once, each time
        // applying the current fields.
        bar.apply(min, max, progress);
    }
}
