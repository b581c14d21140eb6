/*
 * A Dialog whose view is built in the constructor: a spinner above a line of white text. The text
 * line stays hidden until setLoadingText gives it non-empty text. Touches outside the dialog do
 * not close it.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/** A spinner with an optional line of text, shown while a request runs. */
public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.mobile_common_custom_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundResource(R.drawable.mobile_common_shape_round_bg);
        // Padding is read from a dimension resource in pixels and applied equally on all four
        // sides.
        int pad = context.getResources().getDimensionPixelSize(R.dimen.mobile_common_dp_10);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // GONE rather than INVISIBLE, so a dialog without text leaves no blank gap under the
        // spinner.
        textView.setVisibility(TextView.GONE);
        root.addView(textView);
        setContentView(root);
        // Only touches outside are ignored; the dialog stays cancelable in other ways, since
        // setCancelable is not changed.
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
        // A null or empty text hides the line again; any other text shows it.
        textView.setVisibility(text == null || text.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }
}
