/*
 * Finishes a tab slide by moving selectedCenter.x to the target block's resting centre and zeroing
 * offsetX, so the drawn position selectedCenter.x + offsetX stays where the animation ended.
 */
package com.mm.android.robot.widget;

class SnapBackRunnable implements Runnable {
    final OffsetUpdateListener listener;

    SnapBackRunnable(OffsetUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Resting centres are cornerRadius + itemWidth / 2, half the width, and the mirror of the
        // first; any other block value leaves selectedCenter unchanged.
        if (listener. block == 0) {
            listener.layout.selectedCenter.x = listener.layout.cornerRadius + listener.layout.itemWidth / 2f;
        }
        if (listener.block == 1) {
            listener.layout.selectedCenter.x = listener.layout.getMeasuredWidth() / 2f;
        }
        if (listener.block == 2) {
            listener.layout.selectedCenter.x = listener.layout.getMeasuredWidth() - listener.layout.cornerRadius - listener.layout.itemWidth / 2f;
        }
        listener. layout.offsetX = 0;
    }
}
