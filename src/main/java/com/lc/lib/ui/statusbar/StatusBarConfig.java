/*
 * Mutable holder of status bar, navigation bar, keyboard, title bar and full-screen settings, kept
 * in public fields that callers read and write directly. clone() makes a shallow field copy, so
 * views, the observer, the helpers and viewAlphaMap stay shared with the source config.
 */
package com.lc.lib.ui.statusbar;

import android.database.ContentObserver;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class StatusBarConfig implements Cloneable {
    public View statusBarView;
    public int navigationBarAlpha;
    public int statusBarFlags;
    public boolean autoStatusBarDarkFont;
    public boolean autoNavigationBarDarkIcon;
    public int navigationBarColor = 34;
    public boolean hideNavigationBar = true;

    @Deprecated
    public boolean legacyFlag = false;

    public ContentObserver contentObserver;


    // 软键盘相关参数
    public boolean keyboardListening = false;
    public KeyboardPatch keyboardPatch;

    // 底部navigation bar相关参数
    public NavigationBarHelper navigationBarHelper;

    // 顶部栏视图相关参数
    public View fitsView;
    public boolean fitsLayout = true;
    public View titleBarView;

    // 顶部栏基本属性
    /** 状态栏的高度 */
    public int statusBarHeight;
    /** 是否隐藏状态栏 */
    public boolean hideStatusBar = false;
    /** 状态栏透明度 */
    public int statusBarAlpha = 0;
    /** 状态栏颜色 */
    public int statusBarColor = Color.BLACK;
    public float statusBarAlphaFactor = 0.0f;
    /**
     * This field is package-private, unlike statusBarAlphaFactor, so only code in this package can
     * read or set it.
     */
    float navigationBarAlphaFactor = 0.0f;
    /** 状态栏字体是否为深色 */
    public boolean statusBarDarkFont = false;
    public boolean navigationBarDarkIcon = false;
    /** 隐藏状态栏或者导航栏 */
    public BarHide barHide = BarHide.FLAG_SHOW_BAR;
    /** 是否处理键盘 */
    public boolean keyboardEnabled = false;
    public boolean fitsSystemWindows = true;
    public int statusBarColorValue = Color.BLACK;
    public int navigationBarColorValue = Color.BLACK;
    /**
     * Maps a view to a table of integer pairs. A clone shares this same map, so changes made
     * through one config show up in the other.
     */
    public Map<View, Map<Integer, Integer>> viewAlphaMap = new HashMap<>();

    // 全屏相关属性
    /** 全屏alphaFactor */
    public float fullScreenAlpha = 0.0f;
    /** 是否全屏显示 */
    public boolean fullScreenEnabled = false;
    /** 状态栏layout id */
    public int statusBarLayoutId = 0;
    /** 全屏显示下的navigation bar颜色 */
    public int navigationBarColorFull = Color.BLACK;
    public float fullScreenFactor = 0.0f;

    /** 初始值与statusBarColor相同 */
    public int defaultStatusBarColor = statusBarColor;

    /**
     * 内容容器视图
     */
    public View contentView;

    @Override
    protected StatusBarConfig clone() {
        // The class implements Cloneable, so Object.clone does not throw here and the null
        // fallback is not returned.
        StatusBarConfig config = null;
        try {
            config = (StatusBarConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;
    }
}
