/*
 * Contract for the status panel: it shows a title, an optional message, a drawable icon and any
 * number of action buttons, and exposes its View for adding to a container.
 */
package com.lc.btl.base;

import android.view.View;

import core.common.base.widget.ActionButton;

public interface StatusView {


    public void showMessage(String title, int icon, ActionButton... listeners);

    public void showMessageWithTitle(String title, String message, int icon, ActionButton... listeners);

    public View getView();
}
