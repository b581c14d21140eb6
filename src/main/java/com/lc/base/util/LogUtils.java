package com.lc.base.util;

public class LogUtils {

    /**
     * Toast提示方法<br>
     * toast内容为int类型
     *
     * @param flag toast内容
     */
    public static void logInt(int flag) {
        // Any exception is printed and swallowed, so callers never see a failure.
        try {
            c.d.a.g.i(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toast提示方法<br>
     * toast内容为string类型
     *
     * @param flag toast内容
     */
    public static void logString(String flag) {
        try {

            // Any exception is printed and swallowed here as well.
            c.d.a.g.j(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
