/*
 * Builds a settings row in code as a RelativeLayout with two groups: a start group holding the
 * name and a red dot, and an end group holding the sub text, a spinner, a switch image, a check
 * mark and an arrow, plus a one-pixel line along the bottom. Of the optional parts, the row starts
 * with only the arrow shown. The public setters then switch single parts on or off, and some of
 * them hide the arrow as a side effect. The switch is an image whose selected state is its on
 * state, and a tap on it only tells the listener.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row of the setting pages: a name (with an optional red dot), a sub text, and at the end either
 * a switch, a loading spinner, a check mark or an arrow, with a bottom line. A tap on the switch goes
 * to the OnSwitchClickListener; a tap on the failed-state text to the OnFailedClickListener.
 */
public class CommonItem extends RelativeLayout {
    public interface OnSwitchClickListener {
        void onCommonSwitchClick(View view);
    }

    public interface OnFailedClickListener {
        /**
         * Forwards to onViewClick by default, so a listener may override either method.
         */
        default void onItemFailedClick(View view) {
            onViewClick(view);
        }

        /** The row's "load failed" text was tapped (to load again). */
        default void onViewClick(View view) {
        }
    }

    public interface OnCommonItemClickListener {
        void onItemClick(View view);
    }

    protected TextView nameView;
    protected View redDot;
    protected TextView subView;
    protected ImageView switchView;
    protected ProgressBar loadingView;
    protected ImageView arrowView;
    protected ImageView checkView;
    protected View bottomLine;
    private OnSwitchClickListener switchListener;
    private OnFailedClickListener failedListener;

    public CommonItem(Context context) {
        this(context, null);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build();
    }

    /**
     * Converts dp to pixels and truncates: at density 1.5, dp(6) is 9 and dp(0.5) would be 0.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void build() {
        // The 16 dp side padding keeps both groups and the bottom line in from the edges.
        setMinimumHeight(dp(56));
        setPadding(dp(16), 0, dp(16), 0);

        LinearLayout end = new LinearLayout(getContext());
        // The end group is added first and given a generated id, so the start group can be laid
        // out START_OF it and stop before it instead of running under it.
        end.setId(View.generateViewId());
        end.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        // Children of the end group sit side by side in the order added: sub text, spinner,
        // switch, check mark, arrow.
        addView(end, lp);

        subView = new TextView(getContext());
        subView.setTextColor(Color.parseColor("#FF8F8F8F"));
        subView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        end.addView(subView);

        loadingView = new ProgressBar(getContext());
        end.addView(loadingView, new LinearLayout.LayoutParams(dp(20), dp(20)));

        switchView = new ImageView(getContext());
        switchView.setImageDrawable(switchDrawable());
        end.addView(switchView, new LinearLayout.LayoutParams(dp(44), dp(24)));

        checkView = new ImageView(getContext());
        GradientDrawable check = new GradientDrawable();
        check.setShape(GradientDrawable.OVAL);
        check.setColor(Color.parseColor("#FF1E88E5"));
        checkView.setImageDrawable(check);
        end.addView(checkView, new LinearLayout.LayoutParams(dp(16), dp(16)));

        arrowView = new ImageView(getContext());
        GradientDrawable arrow = new GradientDrawable();
        arrow.setColor(Color.parseColor("#FFBDBDBD"));
        arrow.setSize(dp(6), dp(12));
        arrowView.setImageDrawable(arrow);
        end.addView(arrowView, new LinearLayout.LayoutParams(dp(12), dp(12)));

        LinearLayout start = new LinearLayout(getContext());
        start.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(START_OF, end.getId());
        addView(start, lp);

        nameView = new TextView(getContext());
        nameView.setTextColor(Color.parseColor("#FF2C2C2C"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        start.addView(nameView);

        redDot = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redDot.setBackground(dot);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(6), dp(6));
        dotLp.setMarginStart(dp(4));
        start.addView(redDot, dotLp);

        bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        // This height of 1 is in pixels, not dp.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lp);

        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    // The row itself is passed, not the switch image. The selected state is not
                    // changed here, so the listener must call setSwitchSelected to flip it.
                    switchListener.onCommonSwitchClick(CommonItem.this);
                }
            }
        });
        subView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the sub text reaches this listener, whatever the text says.
                if (failedListener != null) {
                    failedListener.onItemFailedClick(CommonItem.this);
                }
            }
        });
        // Without this call every part would stay visible as created.
        initSwitch();
    }

    /** Grey when off, blue when on (selected). */
    private StateListDrawable switchDrawable() {
        GradientDrawable on = new GradientDrawable();
        on.setCornerRadius(dp(12));
        on.setColor(Color.parseColor("#FF1E88E5"));
        GradientDrawable off = new GradientDrawable();
        off.setCornerRadius(dp(12));
        off.setColor(Color.parseColor("#FFBDBDBD"));
        StateListDrawable d = new StateListDrawable();
        // The selected state must be added first: StateListDrawable uses the first matching entry,
        // and the empty set matches every state.
        d.addState(new int[]{android.R.attr.state_selected}, on);
        d.addState(new int[]{}, off);
        return d;
    }

    /** The row's start state: arrow only. */
    public void initSwitch() {
        subView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        switchView.setVisibility(GONE);
        checkView.setVisibility(GONE);
        redDot.setVisibility(GONE);
        arrowView.setVisibility(VISIBLE);
    }

    // ---- listeners ----

    public void setOnSwitchClickListener(OnSwitchClickListener listener) {
        this.switchListener = listener;
    }

    public void setOnFailedClickListener(OnFailedClickListener listener) {
        this.failedListener = listener;
    }

    // ---- name / sub ----

    public void setName(String name) { nameView.setText(name); }
    public void setName(int res) { nameView.setText(res); }
    public void setTitle(String name) { setName(name); }
    public void setTitle(int res) { setName(res); }
    public String getName() { return nameView.getText().toString(); }
    public TextView getTittle() { return nameView; }
    public TextView getNameTv() { return nameView; }

    /** A name row without the arrow. */
    public void setNoArrowName(int res) {
        setName(res);
        arrowView.setVisibility(GONE);
    }

    /**
     * Puts the drawable on the name's left and replaces any other compound drawables on that text.
     */
    public void setTitleImgLeft(int res) { nameView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0); }

    public void setNameRedDot(boolean visible) { redDot.setVisibility(visible ? VISIBLE : GONE); }
    public void setNameRedTipVisible(boolean visible) { setNameRedDot(visible); }

    public void setSubText(String text) { subView.setText(text); }
    public void setSubText(int res) { subView.setText(res); }
    public void setSubTitle(String text) { setSubText(text); }
    public void setDescriptionText(String text) { setSubText(text); }
    /**
     * The resource is resolved to a string first; the text shown is the same as with
     * setSubText(int).
     */
    public void setDescriptionText(int res) { setSubText(getContext().getString(res)); }
    public void setSubVisible(boolean visible) { subView.setVisibility(visible ? VISIBLE : GONE); }
    public TextView getSubTv() { return subView; }

    // ---- end of the row ----

    /** While loading the spinner replaces the switch; a row with a switch listener gets it back after. */
    public void setLoadingVisible(boolean visible) {
        // Showing the spinner always hides the switch. Hiding the spinner brings the switch back
        // only when a switch listener is set, so a row without one keeps the switch hidden even if
        // it showed before.
        loadingView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            switchView.setVisibility(GONE);
        } else if (switchListener != null) {
            switchView.setVisibility(VISIBLE);
        }
    }

    public void setSwitchVisible(boolean visible) {
        switchView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // Showing the switch hides the arrow; hiding it does not bring the arrow back.
            arrowView.setVisibility(GONE);
        }
    }

    public void hideSwitch() { setSwitchVisible(false); }

    /**
     * isSwitchSelected, isSwitchChecked and isSwitchOn all read this same selected flag.
     */
    public void setSwitchSelected(boolean on) { switchView.setSelected(on); }
    public boolean isSwitchSelected() { return switchView.isSelected(); }
    public boolean isSwitchChecked() { return isSwitchSelected(); }
    public boolean isSwitchOn() { return isSwitchSelected(); }

    public void setSwitchEnable(boolean enabled) {
        switchView.setEnabled(enabled);
        // Half alpha marks the disabled switch; the row's own alpha is left alone.
        switchView.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setRightDrawableCheck(boolean checked) {
        checkView.setVisibility(checked ? VISIBLE : GONE);
        // The arrow goes away whether checked is true or false.
        arrowView.setVisibility(GONE);
    }

    public void setArrowVisible(boolean visible) { arrowView.setVisibility(visible ? VISIBLE : GONE); }

    public void setBottomLineVisible(boolean visible) { bottomLine.setVisibility(visible ? VISIBLE : GONE); }
    public void hideDivider() { setBottomLineVisible(false); }

    public void setBottomLineLeftMargin(int margin) {
        LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
        // The margin is in pixels and shortens the full-width line from its start side.
        lp.setMarginStart(margin);
        bottomLine.setLayoutParams(lp);
    }

    // ---- enabled state ----

    /** Disabled rows are half transparent and take no taps. */
    public void setItemEnable(boolean enabled) {
        // Along with the row, the switch and the sub text are disabled, so their click listeners,
        // and with them the switch and failed-state listeners, are not called.
        setEnabled(enabled);
        setClickable(enabled);
        setAlpha(enabled ? 1f : 0.5f);
        switchView.setEnabled(enabled);
        subView.setEnabled(enabled);
    }

    /** Looks enabled or disabled but stays clickable. */
    public void setIteEnableWithoutClickEnable(boolean enabled) {
        // Only the look and the switch change; the row's clickable flag and the sub text are left
        // as they are.
        setAlpha(enabled ? 1f : 0.5f);
        switchView.setEnabled(enabled);
    }

    public void setTitleEnable(boolean enabled) {
        nameView.setEnabled(enabled);
        nameView.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setItemClickable(boolean clickable) { setClickable(clickable); }

    public void showDisabledState() { setItemEnable(false); }
}
