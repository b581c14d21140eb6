/*
 * StatusView that does nothing: it supplies no View and ignores both message methods, whatever
 * their title, type or actions.
 */
package com.lc.btl.ui.callback;

import android.view.View;

import core.common.base.widget.ActionButton;
import com.lc.btl.base.StatusView;

/**
 * @description 默认的界面回调
 */
public class DefaultViewCallback implements StatusView {

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void showMessage(String msg, int msgType, ActionButton... actions) {

    }

    @Override
    public void showMessageWithTitle(String title, String msg, int msgType, ActionButton... actions) {

    }

}
