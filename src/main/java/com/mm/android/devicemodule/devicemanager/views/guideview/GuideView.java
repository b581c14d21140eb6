package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Overlay that points at settings rows one after another; with nothing to point at it is done at once. */
public class GuideView extends FrameLayout {
    private final List<GuideViewItem> items = new ArrayList<>();
    private OnGuideFinishListener onFinishListener;

    public GuideView(Context context) {
        super(context);
    }

    public void addItem(GuideViewItem item) {
        items.add(item);
    }

    public void setOnFinishListener(OnGuideFinishListener listener) {
        this.onFinishListener = listener;
        if (items.isEmpty() && listener != null) {
            listener.onGuideFinish();
        }
    }

    public interface OnGuideFinishListener {
        void onGuideFinish();
    }
}
