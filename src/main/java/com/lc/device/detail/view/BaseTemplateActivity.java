/*
 * Shared base for the template screens. Before binding it finds the above view and the toolbar
 * back button, and initViews runs initParams then initData ahead of the superclass setup.
 * onDestroy calls apply on the status bar built in onCreate.
 */
package com.lc.device.detail.view;

import android.os.Bundle;
import android.view.View;

import com.lc.base.BaseActivity;
import com.lc.base.R;
import com.lc.base.ui.LCAboveView;
import com.lc.lib.ui.statusbar.StatusBarBuilder;

public abstract class BaseTemplateActivity extends BaseActivity {


    protected LCAboveView aboveView;

    private View backButton;


    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);

        aboveView = (LCAboveView)findViewById(R.id.aboveview);

        // The back button is looked up only when the base class provided a toolbar; otherwise it
        // stays null.
        if (toolBar != null) {

            backButton = toolBar.findViewById(R.id.toolbar_back);
        }

    }

    /**
     * Reads the screen's parameters and sets up its data before the views bind.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initParams(savedInstanceState);
        initData();
        super.initViews(savedInstanceState);
    }

    protected void initParams(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBar = createStatusBar();
    }
    @Override
    protected void onDestroy() {
        StatusBarBuilder bar = statusBar;
        if (bar != null) {
            bar.apply();
        }
        super.onDestroy();
    }

}
