package com.mm.android.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row of the robot screens: its label (android:text in the layout) on the left and the
 * value set with setText on the right.
 */
public class RobotCommonItem extends LinearLayout {
    private final TextView value;

    public RobotCommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0));
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        value = new TextView(context);
        addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        value.setText(text);
    }

    public CharSequence getText() {
        return value.getText();
    }
}
