/*
 * Configures an immersive status bar through StatusBarHelper. Each public setter funnels into
 * applyStatusBar, which returns null below API 21 or for mode -1. Otherwise it sets a white status
 * bar, font darkness and navigation icon darkness, applies the layout choice for the mode, and
 * returns the built result. A topViewID of -1 skips the view lookup except in mode 1.
 */
package com.lc.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lc.lib.ui.statusbar.StatusBarBuilder;
import com.lc.lib.ui.statusbar.StatusBarHelper;

/**
 * 沉浸式状态栏工具类
 */
public class StatusBarUtils {


    /**
     * 获得状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Activity context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    /**
     * 透明状态栏
     */
    public static StatusBarBuilder setStatusBar(AppCompatActivity activity, int statusBarMode, int topViewID) {
        // Shortcut with offset -1 and statusBarDarkFont false; navigation icons stay dark.
        return setStatusBarWithFlags(activity, statusBarMode, topViewID, -1, false);
    }

    /**
     * 透明状态栏
     */
    public static StatusBarBuilder setStatusBarWithOffset(AppCompatActivity activity, int statusBarMode, int topViewID, int statusHeightOffset) {
        return setStatusBarWithFlags(activity, statusBarMode, topViewID, statusHeightOffset, false);
    }

    /**
     * darkLevel reaches applyStatusBar as flags, which drives statusBarDarkFont;
     * navigationDarkLevel is fixed to true on this path.
     */
    public static StatusBarBuilder setStatusBarWithFlags(AppCompatActivity activity, int statusBarMode, int topViewID, int statusHeightOffset, boolean darkLevel) {
        return applyStatusBar(activity, statusBarMode, topViewID, statusHeightOffset, darkLevel, true);
    }

    /**
     * @param activity
     * @param statusBarMode
     * @param topViewID
     * @param statusHeightOffset topView高度基于偏移量
     * @param flags
     * @param navigationDarkLevel
     * @return
     */
    public static StatusBarBuilder applyStatusBar(AppCompatActivity activity, int statusBarMode, int topViewID, int statusHeightOffset, boolean flags, boolean navigationDarkLevel) {
        StatusBarBuilder statusBarBuilder = null;
        //sdk 21以下不支持沉浸式
        if (Build.VERSION.SDK_INT < 21) {

        } else {
            statusBarBuilder = StatusBarHelper.create(activity);
            statusBarBuilder.statusBarColor(Color.WHITE).statusBarDarkFont(flags).navigationBarDarkIcon(navigationDarkLevel);
            View topView = null;
            if (topViewID != -1) {
                topView = activity.findViewById(topViewID);
            }

            // Modes: 0 pads the top view, 1 and 2 set it as top view with the offset, 3 and 4
            // apply the offset to the status bar, 5 is immersive only, and other values keep just
            // the colour settings.
            switch (statusBarMode) {
                case -1:
                    // Returns before build(), so the prepared builder is discarded and the caller
                    // gets null.
                    return null;
                case 0:
                    statusBarBuilder.paddingTopView(topView);
                    break;
                case 1:
                    // Unlike mode 2, this looks the view up even when topViewID is -1.
                    statusBarBuilder.topView(activity.findViewById(topViewID)).topViewOffset(statusHeightOffset);
                    break;
                case 2:
                    statusBarBuilder.topView(topView).topViewOffset(statusHeightOffset);
                    break;
                case 3:
                case 4:
                    statusBarBuilder.statusBarOffset(statusHeightOffset);
                    break;
                case 5:
                    statusBarBuilder.immersiveOnly();
                    break;
                default:
                    break;
            }


        }

        return null == statusBarBuilder ? null : statusBarBuilder.build();

    }

}
