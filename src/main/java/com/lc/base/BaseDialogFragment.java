/*
 * Base for dialog fragments that applies BaseDialogStyle and reports page start and page end to
 * PageTracker as the fragment resumes and pauses.
 */
package com.lc.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lc.base.util.PageTracker;
import com.lc.btl.lf.base.LfDialogFragment;

/**
 * 基础的DialogFragment
 */
public abstract class BaseDialogFragment extends LfDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run before the dialog is created, so it is applied ahead of the parent
        // onCreate.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this);
    }
}
