package com.lc.lib.dispatch.util;

import android.text.TextUtils;

import com.lc.lib.dispatch.DispatchLog;
import com.lc.lib.dispatch.bean.UriBean;

public class UriParser {
    public static UriBean parseUri(String path, String urlPre) {
        if (!path.startsWith(urlPre)) {
            return null;
        }

        String pathStr;
        String paramStr;
        int pos = path.indexOf("?");
        if(pos != -1){
            pathStr = path.substring(urlPre.length() , pos);
            paramStr = path.substring(pos + 1);
        }else {
            pathStr = path.substring(urlPre.length());
            paramStr = null;
        }
        String[] strings = pathStr.split("/");
        String module = null;
        String action;
        // Only the first two path segments are used, and any further segments are ignored.
        if (strings.length >= 2) {
            module = strings[0];
            action = strings[1];
        } else {
            action = strings[0];
        }
        if (TextUtils.isEmpty(action)) {
            DispatchLog.LOGGER.errorFormatted("this action is not support (url= %s )", path);
            return null;
        }
        return UriBean.newUriBean(module,action,paramStr);
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
