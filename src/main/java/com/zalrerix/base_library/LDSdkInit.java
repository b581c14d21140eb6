/*
 * Holds library-wide settings in public static fields that init and setter calls write and other
 * code reads. init records the context and, in its three-argument form, replaces the product key
 * and device name only with non-null, non-empty values. setDebug and setAESParams pass their
 * values on to AppConst, BaseLogUtils and AES.
 */
package com.zalrerix.base_library;

import android.content.Context;

import com.zalrerix.base_library.utils.AES;
import com.zalrerix.base_library.utils.AppConst;
import com.zalrerix.base_library.utils.BaseLogUtils;

public class LDSdkInit {

    public static Context mContext;
    public static String mProductKey = "YOUR_PRODUCT_KEY";
    public static String mDeviceName = "";

    public static String[] mapNormalColor;
    public static String[] mapSelectColor;
    public static String mapPathColor;

    public static void init(Context context) {
        mContext = context;
    }

    public static void init(Context context, String productKey, String deviceName) {
        mContext = context;
        // Null or empty arguments keep the current values, so a repeated init cannot blank them.
        if (productKey != null && !"".equals(productKey)) {
            mProductKey = productKey;
        }
        if (deviceName != null && !"".equals(deviceName)) {
            mDeviceName = deviceName;
        }
    }

    public static void setDebug(boolean isDebug) {
        AppConst.LOG_DEBUG = isDebug;
        BaseLogUtils.setIsDebugger(isDebug);
    }

    public static void setAESParams(String mIv1, String mKey) {
        AES.setAesIv(mIv1);
        AES.setAesKey(mKey);
    }

    public static void setMapColor(String[] normalColor, String[] selectColor) {
        mapNormalColor = normalColor;
        mapSelectColor = selectColor;
    }

    public static void setMapPathColor(String pathColor) {
        mapPathColor = pathColor;
    }

}
