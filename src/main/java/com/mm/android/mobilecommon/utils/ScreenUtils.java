package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/** Screen metrics, unit conversion, window/keyboard/bar handling, view state helpers and click throttling. */
public class ScreenUtils {
    private static final long FAST_CLICK_MS = 500L;
    private static long lastClickTime;

    // ---- units ----

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dip2px(Context context, int dp) { return dip2px(context, (float) dp); }
    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
    public static int dp2px(Context context, int dp) { return dip2px(context, (float) dp); }
    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }
    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }
    public static float dipToPxF(Context context, float dp) { return dp * getDensity(context); }

    public static int px2dp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    // ---- metrics ----

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getRealWidth(Activity activity) { return realMetrics(activity).widthPixels; }
    public static int getRealHeight(Activity activity) { return realMetrics(activity).heightPixels; }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Left offset that centres a 16:9 area on a wide screen (0 on phones in portrait). */
    public static int getHorizontalOffset(Context context) {
        int w = getScreenWidth(context), h = getScreenHeight(context);
        int fit = h * 16 / 9;
        return w > fit ? (w - fit) / 2 : 0;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** Custom toast views are not shown from Android 11 on, so plain system toasts are used there. */
    public static boolean useSystemToast(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    // ---- task / activities ----

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isActivityOnTop(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /** The last visible fragment of the activity, or null. */
    public static Fragment getTopFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isVisible()) return f;
        }
        return null;
    }

    // ---- window, bars, keyboard ----

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) { hideSoftKeyboard(activity); }

    /** Closes the keyboard and drops the focused view so the closing activity is not held by the input method. */
    public static void releaseActivity(Activity activity) {
        hideSoftKeyboard(activity);
        View focus = activity.getCurrentFocus();
        if (focus != null) focus.clearFocus();
    }

    public static void setFullScreen(Activity activity) {
        if (activity == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitFullScreen(Activity activity) {
        if (activity == null) return;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Activity activity) { setFullScreen(activity); }
    public static void showStatusBar(Activity activity) { quitFullScreen(activity); }

    @SuppressWarnings("deprecation")
    public static void hideSystemBars(Activity activity) {
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @SuppressWarnings("deprecation")
    public static void showSystemBars(Activity activity) {
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Keeps the screen on while video plays. */
    public static void applyWindowSettings(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // ---- click throttling ----

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < interval;
        if (!fast) lastClickTime = now;
        return fast;
    }

    public static boolean isFastClick() { return isFastClick(FAST_CLICK_MS); }
    public static boolean isFastClickWithin(long interval) { return isFastClick(interval); }
    public static boolean isFastDoubleClick() { return isFastClick(FAST_CLICK_MS); }
    public static boolean isFastDoubleClick(long interval) { return isFastClick(interval); }
    public static boolean isFastOperation() { return isFastClick(FAST_CLICK_MS); }

    // ---- views ----

    /** Enabled views are drawn opaque, disabled ones half transparent. */
    public static void setViewsEnabled(boolean enabled, View... views) {
        for (View v : views) {
            if (v == null) continue;
            v.setEnabled(enabled);
            v.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public static void setEnabled(boolean enabled, View... views) { setViewsEnabled(enabled, views); }
    public static void setViewEnabled(boolean enabled, View... views) { setViewsEnabled(enabled, views); }
    public static void setItemsEnabled(boolean enabled, View... views) { setViewsEnabled(enabled, views); }
    public static void setViewEnabled(View view, boolean enabled) { setViewsEnabled(enabled, view); }

    public static void setVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(visibility);
        }
    }

    public static void setVisibility(View view, int visibility) { setVisibility(visibility, view); }
    /** Makes the views usable or greys them out (the record list's bottom bar and day arrows; they stay shown). */
    public static void setVisible(boolean visible, View... views) { setViewsEnabled(visible, views); }
    public static void setViewsVisible(boolean visible, View... views) { setVisibility(visible ? View.VISIBLE : View.GONE, views); }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    // ---- loaded thumbnails ----

    /** A loaded thumbnail fills its view. */
    public static void fitImage(String uri, ImageView view) {
        if (view != null) view.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public static void onImageLoaded(String uri, ImageView view) { fitImage(uri, view); }

    /** A loaded frame keeps its aspect inside the view. */
    public static void adjustImage(String uri, ImageView view) {
        if (view != null) view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
