package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager that animates page changes: Stack slides the next page in over the current one, fade dims the leaving page. */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Stack
    }

    private boolean fadeEnabled;
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                boolean stacked = effect == TransitionEffect.Stack && position < 0 && position > -1;
                page.setTranslationX(stacked ? -position * page.getWidth() : 0);
                page.setAlpha(fadeEnabled && position > -1 && position < 1 ? 1 - Math.abs(position) : 1);
            }
        });
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }
}
