/*
 * Dialog base that creates one MvpConnector on first request and reuses it, and marks page start
 * before show and page end before dismiss with PageTracker.
 */
package com.lc.base;

import android.content.Context;

import com.lc.base.util.PageTracker;
import com.lc.lib.ui.base.LfDialog;
import com.lc.stl.mvp.MvpConnector;

public abstract class MvpDialog extends LfDialog {
    private MvpConnector connector;

    public MvpDialog(Context contexted, int themeResId) {
        super(contexted, themeResId);
    }

    @Override
    public MvpConnector getMvpConnector() {
        if (this.connector == null) {
            this.connector = MvpConnector.create();
        }
        return this.connector;
    }

    @Override
    public void dismiss() {
        PageTracker.onPageEnd(this);
        super.dismiss();
    }

    @Override
    public void show() {
        PageTracker.onPageStart(this);
        super.show();
    }
}
