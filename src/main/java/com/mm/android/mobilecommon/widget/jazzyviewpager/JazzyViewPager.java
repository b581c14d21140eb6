package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager that animates page changes: Stack slides the next page in over the current one, fade dims the leaving page. */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Stack, ZoomIn
    }

    private boolean fadeEnabled;
    private TransitionEffect effect = TransitionEffect.Standard;
    private final SparseArray<Object> pages = new SparseArray<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                boolean stacked = effect == TransitionEffect.Stack && position < 0 && position > -1;
                page.setTranslationX(stacked ? -position * page.getWidth() : 0);
                page.setAlpha(fadeEnabled && position > -1 && position < 1 ? 1 - Math.abs(position) : 1);
                float scale = effect == TransitionEffect.ZoomIn && position > -1 && position < 1 ? 1 - Math.abs(position) / 2 : 1;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    /** The adapter keeps the page it made for a position here (null when it destroys it). */
    public void setObjectForPosition(Object page, int position) {
        if (page == null) {
            pages.remove(position);
        } else {
            pages.put(position, page);
        }
    }

    /** The page shown at the position, or null when it is not made. */
    public View getViewForPosition(int position) {
        Object page = pages.get(position);
        return page instanceof View ? (View) page : null;
    }
}
