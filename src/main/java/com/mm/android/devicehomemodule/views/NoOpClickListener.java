/*
 * Click listener whose onClick does nothing, serving as a base class for other listeners.
 */
package com.mm.android.devicehomemodule.views;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
