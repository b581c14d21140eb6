/*
 * Builds a title bar in code: initTitle creates the views once and reset leaves them all hidden,
 * after which initView stores icon and title resources and refreshTitle applies them. The right
 * slot holds either an icon or a text, and the setters hide the one not in use; the second right
 * slot is a text view that shows either text or an icon, and right2Position records which, so taps
 * on it report 1 or 3. Every item's click goes through onClick, which turns the view into a
 * position number for the listener's chain of default methods. The by-position methods share
 * itemViews to find the views behind a number.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the app's pages: a left icon, a centre title, a right icon or text and a second
 * right text, with a bottom line. Taps report the item's position to the OnTitleClickListener:
 * 0 left, 1 second right text, 2 right (icon or text), 3 second right icon, 4 the title.
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    /**
     * Position numbers passed to the listener and taken by the by-position methods; 1 and 3 both
     * address the second right view.
     */
    public static final int ID_LEFT = 0;
    public static final int ID_RIGHT_2 = 1;
    public static final int ID_RIGHT = 2;
    public static final int ID_RIGHT_ICON_2 = 3;
    public static final int ID_TITLE = 4;

    /** Title taps. An implementor overrides the one method it uses; the others pass the tap on. */
    public interface OnTitleClickListener {
        /**
         * onClick calls only this method; e.g. a tap on the title (4) runs down the defaults below
         * until it meets an overridden one, and ends in the empty onViewClick if none is.
         */
        default void onCommonTitleClick(int position) {
            onTitleClick(position);
        }

        default void onTitleClick(int position) {
            onItemClick(position);
        }

        default void onItemClick(int position) {
            onTitleButtonClick(position);
        }

        default void onTitleButtonClick(int position) {
            onTitleClicked(position);
        }

        default void onTitleClicked(int position) {
            onTitleAction(position);
        }

        default void onTitleAction(int position) {
            onTitleLeftClick(position);
        }

        default void onTitleLeftClick(int position) {
            onBackResult(position);
        }

        default void onBackResult(int position) {
            onLeftClick(position);
        }

        default void onLeftClick(int position) {
            onNavigateBack(position);
        }

        default void onNavigateBack(int position) {
            onDialogButton(position);
        }

        default void onDialogButton(int position) {
            onDialogButtonClick(position);
        }

        default void onDialogButtonClick(int position) {
            onConfirmResult(position);
        }

        default void onConfirmResult(int position) {
            onDialogConfirm(position);
        }

        /**
         * A listener that also implements OnDialogResultListener gets the position there, and the
         * chain still goes on to onLockAction and onViewClick.
         */
        default void onDialogConfirm(int position) {
            if (this instanceof OnDialogResultListener) {
                ((OnDialogResultListener) this).onDialogResult(position);
            }
            onLockAction(position);
        }

        default void onLockAction(int position) {
            onViewClick(position);
        }

        default void onViewClick(int position) {
        }
    }

    /** A page that answers its title's taps in onDialogResult. */
    public interface OnDialogResultListener {
        void onDialogResult(int position);
    }

    private ImageView leftIcon;
    private TextView centerText;
    private ImageView rightIcon;
    private TextView rightText;
    private TextView right2Text;
    private View bottomLine;
    /**
     * While null, taps are ignored.
     */
    private OnTitleClickListener listener;
    /**
     * The last values given to initView, kept so refreshTitle can apply them again after reset or
     * other changes.
     */
    private int leftRes;
    private int rightRes;
    private int titleRes;
    /** What the second right item reports: its text (1) or, once setIconRight2 gave it an icon, 3. */
    private int right2Position = ID_RIGHT_2;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Run from every constructor, so all child views exist before any setter is called.
        initTitle();
    }

    private int dp(float v) {
        // dp to pixels, truncated; e.g. 48dp at density 3.0 gives 144 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Builds the bar's views (once). */
    public void initTitle() {
        // initTitle is public as well as run by the constructor; without this check a second call
        // would add a second set of child views and point the fields at them.
        if (centerText != null) {
            return;
        }
        setMinimumHeight(dp(48));
        leftIcon = new ImageView(getContext());
        // Ids let the START_OF and END_OF rules below and in setTitleGravity refer to this view.
        leftIcon.setId(View.generateViewId());
        leftIcon.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(leftIcon, lp);

        rightIcon = new ImageView(getContext());
        rightIcon.setId(View.generateViewId());
        rightIcon.setPadding(dp(12), dp(12), dp(12), dp(12));
        lp = new LayoutParams(dp(48), dp(48));
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(rightIcon, lp);

        rightText = new TextView(getContext());
        rightText.setId(View.generateViewId());
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setTextColor(Color.parseColor("#FF1E88E5"));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        // Right text and right icon share the right slot; the setters keep only one of them
        // visible.
        lp.addRule(START_OF, rightIcon.getId());
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(rightText, lp);

        right2Text = new TextView(getContext());
        right2Text.setGravity(Gravity.CENTER);
        right2Text.setPadding(dp(12), 0, dp(12), 0);
        right2Text.setTextColor(Color.parseColor("#FF1E88E5"));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        // Placed just before the right text; it needs no id because no rule refers to it.
        lp.addRule(START_OF, rightText.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(right2Text, lp);

        centerText = new TextView(getContext());
        centerText.setGravity(Gravity.CENTER);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setTextColor(Color.parseColor("#FF2C2C2C"));
        centerText.setSingleLine(true);
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        // 56dp on each side, the 48dp icon width plus 8dp, keeps a centred title clear of the
        // icons; a long title is cut with an ellipsis.
        lp.leftMargin = dp(56);
        lp.rightMargin = dp(56);
        addView(centerText, lp);

        bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        // Height 1 is one raw pixel, not 1dp.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lp);

        // Every item uses this class as its click listener, so onClick can map the tapped view to
        // a position.
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        right2Text.setOnClickListener(this);
        centerText.setOnClickListener(this);
        // The bar therefore starts empty until initView or a setter fills it.
        reset();
    }

    /** A bar of wrap_content height is 48dp high (its bottom line would otherwise stretch it to the parent). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is kept as given, e.g. a layout_height of 56dp stays 56dp; only AT_MOST
        // and UNSPECIFIED are replaced.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Empties the bar: no icons, texts or title. */
    public void reset() {
        // Stored resources, the listener, right2Position and the bottom line are untouched, so
        // refreshTitle can restore the icons and title.
        leftIcon.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);
        right2Text.setVisibility(GONE);
        centerText.setText("");
    }

    /** Left icon, right icon and title (0 leaves an item empty). */
    public void initView(int leftIconRes, int rightIconRes, int titleTextRes) {
        // An icon of 0 hides that icon, and a title of 0 leaves the current title text; e.g.
        // initView(backIcon, 0, 0) shows only the back icon and keeps the title.
        this.leftRes = leftIconRes;
        this.rightRes = rightIconRes;
        this.titleRes = titleTextRes;
        refreshTitle();
    }

    /**
     * This alias and those below only forward to initView.
     */
    public void setTitleIcons(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setup(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setTitleViews(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }

    public void setTitleResources(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void init(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setIcons(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setTitleButtons(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setTitleInfo(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setButtons(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setTitleBar(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setTitleContent(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void initTitle(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }
    public void setTitleAndIcons(int leftIconRes, int rightIconRes, int titleTextRes) { initView(leftIconRes, rightIconRes, titleTextRes); }

    public void setTextColorCenter(int color) {
        centerText.setTextColor(color);
    }

    /** An icon as the second right item (in place of its text). */
    public void setIconRight2(int res) {
        // Set to 3 even when res is 0 and the item is hidden.
        right2Position = ID_RIGHT_ICON_2;
        if (res == 0) {
            right2Text.setVisibility(GONE);
        } else {
            // The text is cleared so only the drawable shows.
            right2Text.setText("");
            right2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
            right2Text.setVisibility(VISIBLE);
        }
    }

    /** Shows again what initView set. */
    public void refreshTitle() {
        setIconLeft(leftRes);
        // A nonzero icon hides and clears the right text; 0 only hides the icon and leaves any
        // right text showing.
        setIconRight(rightRes);
        if (titleRes != 0) {
            centerText.setText(titleRes);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The right icon and right text both report 2; the second right view reports 1 or 3,
        // whichever its last setter chose.
        if (v == leftIcon) {
            listener.onCommonTitleClick(ID_LEFT);
        } else if (v == rightIcon || v == rightText) {
            listener.onCommonTitleClick(ID_RIGHT);
        } else if (v == right2Text) {
            listener.onCommonTitleClick(right2Position);
        } else if (v == centerText) {
            listener.onCommonTitleClick(ID_TITLE);
        }
    }

    // ---- content ----

    public void setIconLeft(int res) {
        if (res == 0) {
            leftIcon.setVisibility(GONE);
        } else {
            leftIcon.setImageResource(res);
            leftIcon.setVisibility(VISIBLE);
        }
    }

    public void setIconRight(int res) {
        if (res == 0) {
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setImageResource(res);
            rightIcon.setVisibility(VISIBLE);
            // Clearing the text matters because setVisibleRight shows the text, not the icon,
            // whenever the text is non-empty.
            rightText.setVisibility(GONE);
            rightText.setText("");
        }
    }

    public void setTitleCenter(int res) {
        centerText.setText(res);
    }

    public void setTitleCenter(String text) {
        centerText.setText(text);
    }

    public void setTitleTextCenter(String text) {
        centerText.setText(text);
    }

    public void setTitleTextCenter(int res) {
        centerText.setText(res);
    }

    public void setTitleRight(int res) {
        if (res == 0) {
            // Hiding the text does not bring back the right icon.
            rightText.setVisibility(GONE);
        } else {
            rightText.setText(res);
            rightText.setVisibility(VISIBLE);
            rightIcon.setVisibility(GONE);
        }
    }

    public void setTitleRight(String text) {
        rightText.setText(text);
        // Null or empty text hides the text and leaves the icon's visibility as it was; non-empty
        // text hides the icon.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            rightIcon.setVisibility(GONE);
        }
    }

    /** Right text with its colour and text size (colour and dimension resources). */
    public void setRightText(int res, int colorRes, int sizeRes) {
        setTitleRight(res);
        setTextColorRight(colorRes);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // again; colour and size are applied even when res is 0 and the text is hidden.
        rightText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
    }

    /** Colour (a colour resource) of the second right text. */
    public void setTextColorLeft(int colorRes) {
        right2Text.setTextColor(getResources().getColor(colorRes));
    }

    /** Colour (a colour resource) of the right text. */
    public void setTextColorRight(int colorRes) {
        rightText.setTextColor(getResources().getColor(colorRes));
    }

    /** The second right text. */
    public void setTitleLeft(int res) {
        // Back to text mode: position 1, and the drawable an earlier setIconRight2 put in is
        // removed.
        right2Position = ID_RIGHT_2;
        if (res == 0) {
            right2Text.setVisibility(GONE);
        } else {
            right2Text.setText(res);
            right2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            right2Text.setVisibility(VISIBLE);
        }
    }

    public void setTitleGravity(int gravity) {
        LayoutParams lp = (LayoutParams) centerText.getLayoutParams();
        // Clears all three rules this method may have added before, so switching between centred
        // and start-aligned never leaves both sets.
        lp.removeRule(CENTER_IN_PARENT);
        lp.removeRule(CENTER_VERTICAL);
        lp.removeRule(END_OF);
        // Gravity.CENTER and any value whose horizontal bits are CENTER_HORIZONTAL centre the
        // title in the bar; e.g. Gravity.START puts it vertically centred just after the left icon
        // instead.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL || gravity == Gravity.CENTER) {
            lp.addRule(CENTER_IN_PARENT);
        } else {
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(END_OF, leftIcon.getId());
        }
        centerText.setLayoutParams(lp);
        centerText.setGravity(gravity);
    }

    /** The view of the item at the position (0 left, 1 and 3 second right, 2 right), or null. */
    public View getTitleView(int position) {
        View[] views = itemViews(position);
        // For 2 the text is returned while visible, else the icon; 4 and unknown numbers have no
        // views and give null.
        if (position == ID_RIGHT && rightText.getVisibility() == VISIBLE) {
            return rightText;
        }
        return views.length > 0 ? views[0] : null;
    }

    public TextView getTextViewCenter() {
        return centerText;
    }

    public TextView getTextViewRight() {
        return rightText;
    }

    public TextView getTextViewRight2() {
        return right2Text;
    }

    public void setVisibleBottom(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    // ---- state of an item by position ----

    private View[] itemViews(int position) {
        // The title (4) and unknown numbers map to no views, so the methods using this do nothing
        // or return false for them.
        switch (position) {
            case ID_LEFT:
                return new View[]{leftIcon};
            case ID_RIGHT_2:
            case ID_RIGHT_ICON_2:
                return new View[]{right2Text};
            case ID_RIGHT:
                return new View[]{rightIcon, rightText};
            default:
                return new View[0];
        }
    }

    /** Enabled items are opaque, disabled ones half transparent and not clickable. */
    public void setTitleEnabled(boolean enabled, int position) {
        // For 2 both the icon and the text change, so whichever is shown looks the same.
        for (View v : itemViews(position)) {
            v.setEnabled(enabled);
            v.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public boolean isTitleEnabled(int position) {
        View[] views = itemViews(position);
        // For 2 only the icon's state is read; setTitleEnabled keeps icon and text in step.
        // Unknown positions give false.
        return views.length > 0 && views[0].isEnabled();
    }

    /**
     * These aliases only forward to setTitleEnabled or isTitleEnabled.
     */
    public void setIconEnabled(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public void setButtonEnabled(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public void setRightEnabled(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public void setSaveEnabled(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public void setViewEnabled(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public void setItemEnabled(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public void updateState(boolean enabled, int position) { setTitleEnabled(enabled, position); }
    public boolean isButtonEnabled(int position) { return isTitleEnabled(position); }

    public void setEnableRight(boolean enabled) {
        setTitleEnabled(enabled, ID_RIGHT);
    }

    /** Shows or hides an item; the right item shows whichever of icon or text it has. */
    public void setIconVisible(boolean visible, int position) {
        // The right slot goes through setVisibleRight so at most one of icon and text shows; other
        // positions set their views directly.
        if (position == ID_RIGHT) {
            setVisibleRight(visible ? VISIBLE : GONE);
            return;
        }
        for (View v : itemViews(position)) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setItemVisible(boolean visible, int position) { setIconVisible(visible, position); }
    public void setTitleItemVisible(boolean visible, int position) { setIconVisible(visible, position); }

    public void setVisibleRight(int visibility) {
        // Any hiding value hides both; showing picks the text when it has text, otherwise the
        // icon.
        if (visibility != VISIBLE) {
            rightIcon.setVisibility(visibility);
            rightText.setVisibility(visibility);
        } else if (!TextUtils.isEmpty(rightText.getText())) {
            rightText.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(VISIBLE);
        }
    }
}
