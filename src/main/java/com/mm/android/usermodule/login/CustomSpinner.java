package com.mm.android.usermodule.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The saved-account picker of the login screen: a spinner that also reports a selection of the
 * item already selected, so picking the same account again fills the inputs again.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
