/*
 * First delayed step of entering edit mode. It shrinks the video container to the width the edit
 * panel leaves free, with a 16:9 height, shows it, and 200 ms later posts LineViewRestorer to
 * place the temporary line copy.
 */
package com.mm.android.playmodule.previewsetting.crossLine;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.widget.CrossLine.CrossLineView;

class VideoContainerResizer implements Runnable {
    final CrossLineEditorFragment fragment;
    final CrossLineView lineView;

    VideoContainerResizer(CrossLineEditorFragment fragment, CrossLineView lineView) {
        this.fragment = fragment;
        this.lineView = lineView;
    }

    @Override
    public void run() {
        DisplayMetrics initScreenDisplay = fragment.getResources().getDisplayMetrics();
        int newWidth = initScreenDisplay.widthPixels - fragment.lineEditLayout.getWidth();
        ViewGroup.LayoutParams layoutParams = fragment.videoContainLayout.getLayoutParams();
        layoutParams.width = newWidth;
        // For example, a 1920-pixel display with a 600-pixel panel gives width 1320 and height
        // 742, since 11880 / 16 = 742.5 is truncated.
        layoutParams.height = newWidth * 9 / 16;
        fragment.videoContainLayout.setLayoutParams(layoutParams);
        lineView.setVisibility(View.GONE);
        fragment.videoContainLayout.setVisibility(View.VISIBLE);
        fragment.mainHandler.postDelayed(new LineViewRestorer(this, initScreenDisplay), 200);
    }

}
