package com.mm.android.blelockmodule.utils;

import android.view.View;

/** Slides a view to a vertical offset. */
public class AnimationUtils {
    public static void animateView(View view, float translationY, long duration) {
        if (view != null) {
            view.animate().translationY(translationY).setDuration(duration).start();
        }
    }
}
