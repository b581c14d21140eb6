/*
 * Static helpers for views: dp-to-pixel conversion, colours, strings and drawables from the
 * application context, screen width, HTML text, and a touch test against an EditText.
 */
package com.lc.lib.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import core.base.common.context.AppContextProvider;
import core.base.common.util.ColorValidator;

import com.lc.lib.ui.html.HtmlHelper;
import com.lc.lib.ui.html.HtmlTagHandler;

/**
 * View 相关常用方法
 *
 */
public class ViewUtils {
    /**
     * Read once when the class loads from the system resources, so it does not follow a Context's
     * own display metrics.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Adds 0.5 before truncating to round to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) (dp * r. getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxCached(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int getColor(int colorRes) {
        return AppContextProvider.getColor(colorRes);
    }

    /**
     * Returns 0, fully transparent, for null, empty or rejected strings, so callers cannot tell
     * that apart from a parsed transparent colour.
     */
    public static int parseColorSafe(String colorString) {
        if (!TextUtils.isEmpty(colorString) && ColorValidator.isValidColor(colorString)) {
            return Color.parseColor(colorString);
        }
        return 0;
    }

    /**
     * Width in pixels of the default display; a null Context or missing window service yields 0.
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            if (wm != null) {
                Point point = new Point();
                wm.getDefaultDisplay().getSize(point);
                return point.x;
            }
            return 0;
        }
        else {
            return 0;
        }
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(AppContextProvider.getAppContext(), res);
    }

    public static String getString(int res) {
        return AppContextProvider.getString(res);
    }

    /**
     * Null or empty input gives an empty SpannedString without calling HtmlHelper; each call uses
     * a fresh HtmlTagHandler.
     */
    public static Spanned toHtml(String html) {
        Spanned result;
        if (TextUtils.isEmpty(html)) {
            result = new SpannedString("");
        } else {
            result = HtmlHelper.fromHtml(html, new HtmlTagHandler());
        }
        return result;
    }

    /**
     * 判断点击是否落在输入框之外
     *
     * @param view 需要判断的控件，目前只支持 EditText
     * @param event 用户点击的事件，包括 DOWN ，up 等
     * @return 点击在输入框外则返回 true，在输入框内或控件不是 EditText 则返回 false
     */
    public static boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = new int[] { 0, 0 };
            view. getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Window coordinates of the view are compared with the event's x and y, so the event
            // must be window-relative; strict bounds make the edges count as outside, e.g. left
            // 100 and width 200 treat x 100 and x 300 as outside.
            final boolean inPlace = (event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom);
            return !inPlace;
        } else {
            return false;
        }
    }

    public static void setLeftDrawable(TextView textView, int res) {
        Drawable d = getDrawable(res);
        try {
            // setCompoundDrawables uses the drawable's existing bounds, so they are set first; a
            // null drawable or TextView ends in the catch and only logs.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            textView.setCompoundDrawables(d, null, null, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void setHtmlText(TextView textView, String html) {
        try {
            textView.setText(ViewUtils.toHtml(html));
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback when HTML conversion fails: the raw markup is shown, while empty input
            // leaves the current text unchanged.
            if (!TextUtils.isEmpty(html)) {
                textView.setText(html);
            }
        }
    }

}
