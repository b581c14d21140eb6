/*
 * Second delayed step of entering edit mode, posted by VideoContainerResizer. It builds a focused
 * copy of the line being edited from that line's length, angle and centre, with the saved display
 * width and height and the editor's current direction. The copy becomes editingLineView and is
 * added to the line layout, where later panel changes apply to it.
 */
package com.mm.android.playmodule.previewsetting.crossLine;

import android.util.DisplayMetrics;

import com.mm.android.mobilecommon.widget.CrossLine.CrossLineView;

class LineViewRestorer implements Runnable {
    final VideoContainerResizer resizer;
    final DisplayMetrics metrics;

    LineViewRestorer(VideoContainerResizer resizer_, DisplayMetrics metrics_) {
        resizer = resizer_;
        metrics = metrics_;
    }

    @Override
    public void run() {
        CrossLineView tempLineView = (new CrossLineView(resizer.fragment.getContext()))
                .setCrossType(resizer.fragment.crossType)
                .setLineIndex(resizer.lineView.getLineIndex())
                .setLineName(resizer.lineView.getLineName())
                .setFocus(true);
        resizer.fragment.editingLineView = tempLineView
                .buildLineFromGeometry(resizer.fragment.lineContainLayout, metrics.widthPixels,
                        metrics.heightPixels, resizer.lineView.getLineLength(),
                        resizer.lineView.getLineAngle(), resizer.lineView.getLineCenterP());
        resizer.fragment.editingLineView.refresh();
        resizer.fragment.lineContainLayout.addView(resizer.fragment.editingLineView);
    }
}
