package com.mm.android.mobilecommon.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * The title bar of web pages: a CommonTitle with a thin load progress bar along its bottom. Back
 * (left) is position 0, the second right item 1, the right item (close) 2.
 */
public class WebTitleView extends CommonTitle {
    private final ProgressBar progressBar;

    public WebTitleView(Context context) {
        this(context, null);
    }

    public WebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBar, lp);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setTitleListener(OnTitleClickListener listener) {
        setOnTitleClickListener(listener);
    }

    public void setTitleLeftVisiable(boolean visible) {
        setIconVisible(visible, ID_LEFT);
    }

    public void setTitleRight1LlVisiable(boolean visible) {
        setIconVisible(visible, ID_RIGHT_2);
    }

    public void setTitleRight2LlVisiable(boolean visible) {
        setIconVisible(visible, ID_RIGHT);
    }
}
