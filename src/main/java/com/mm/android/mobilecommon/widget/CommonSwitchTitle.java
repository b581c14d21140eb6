/*
 * Extends the title bar with a pair of 40dp image tabs centred in it, hidden until init or
 * setSwitchVisible shows them. It renumbers positions: the tabs take 1 and 2, which in CommonTitle
 * mean the second right and right items, so the right item moves to 3. onClick, getTitleView,
 * setTitleEnabled and isTitleEnabled are overridden to translate between the two numberings, and
 * taps are reported through the listener kept in switchListener.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The title bar of pages with a switch of two views in the middle (see CommonTitle). Positions:
 * 0 left item, 1 first tab, 2 second tab, 3 right item.
 */
public class CommonSwitchTitle extends CommonTitle {
    public static final int ID_TAB_1 = 1;
    public static final int ID_TAB_2 = 2;
    public static final int ID_SWITCH_RIGHT = 3;

    private LinearLayout tabs;
    private ImageView tab1;
    private ImageView tab2;
    private OnTitleClickListener switchListener;

    public CommonSwitchTitle(Context context) {
        this(context, null);
    }

    public CommonSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tab1 = new ImageView(context);
        tab2 = new ImageView(context);
        tabs.addView(tab1, new LinearLayout.LayoutParams(size, size));
        tabs.addView(tab2, new LinearLayout.LayoutParams(size, size));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(tabs, lp);
        // The tabs use the same click handler as the inherited items, so the onClick below sees
        // every tap.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tabs.setVisibility(GONE);
    }

    /** Left icon, right icon and the pictures of the two tabs (0 leaves an item empty). */
    public void init(int leftIconRes, int rightIconRes, int tab1Res, int tab2Res) {
        // A title resource of 0 makes CommonTitle leave the current title text as it is.
        initView(leftIconRes, rightIconRes, 0);
        tab1.setImageResource(tab1Res);
        tab2.setImageResource(tab2Res);
        tabs.setVisibility(VISIBLE);
    }

    /** Shows or hides the switch (the two tabs). */
    public void setSwitchVisible(boolean visible) {
        tabs.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVisibleBottomDivider(int visibility) {
        setVisibleBottom(visibility);
    }

    @Override
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        super.setOnTitleClickListener(listener);
        // A copy of the listener, because CommonTitle keeps its own in a private field and this
        // class replaces the onClick that reads it.
        this.switchListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (switchListener == null) {
            return;
        }
        // Views are matched by identity; any view that is neither a tab nor the left icon, such as
        // the right icon or text, the second right text or the title, reports 3.
        if (v == tab1) {
            switchListener.onCommonTitleClick(ID_TAB_1);
        } else if (v == tab2) {
            switchListener.onCommonTitleClick(ID_TAB_2);
        } else if (v == super.getTitleView(ID_LEFT)) {
            switchListener.onCommonTitleClick(ID_LEFT);
        } else {
            switchListener.onCommonTitleClick(ID_SWITCH_RIGHT);
        }
    }

    @Override
    public View getTitleView(int position) {
        if (position == ID_TAB_1) {
            return tab1;
        } else if (position == ID_TAB_2) {
            return tab2;
        } else if (position == ID_SWITCH_RIGHT) {
            // 3 reaches CommonTitle's right item: its text while that is visible, else its icon.
            return super.getTitleView(ID_RIGHT);
        }
        return super.getTitleView(position);
    }

    @Override
    public void setTitleEnabled(boolean enabled, int position) {
        if (position == ID_TAB_1 || position == ID_TAB_2) {
            View tab = getTitleView(position);
            tab.setEnabled(enabled);
            // Same half transparency that CommonTitle gives its disabled items.
            tab.setAlpha(enabled ? 1f : 0.5f);
        } else {
            // 3 becomes CommonTitle's right item; 0 and any other position pass through unchanged.
            super.setTitleEnabled(enabled, position == ID_SWITCH_RIGHT ? ID_RIGHT : position);
        }
    }

    @Override
    public boolean isTitleEnabled(int position) {
        if (position == ID_TAB_1 || position == ID_TAB_2) {
            return getTitleView(position).isEnabled();
        }
        return super.isTitleEnabled(position == ID_SWITCH_RIGHT ? ID_RIGHT : position);
    }
}
