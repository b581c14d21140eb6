/*
 * Turns a query string such as "a=1&b=x%3Dy" into an object of the requested type: each
 * '&'-separated pair is split at its first '=', keys pass through TransformMap.transform, values
 * are URL-decoded, and the string map is serialized to JSON for JsonUtil.parse. The single
 * instance is created lazily under a class lock, with the volatile field publishing it to other
 * threads.
 */
package com.lc.lib.dispatch.parser.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lc.lib.dispatch.DispatchLog;
import com.lc.lib.dispatch.TransformMap;
import com.lc.lib.dispatch.parser.IParamParser;
import com.lc.lib.dispatch.util.JsonUtil;
import com.lc.lib.dispatch.util.UrlDecoder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UrlJsonParamParse implements IParamParser {
    private static volatile UrlJsonParamParse instance;

    private UrlJsonParamParse() {
    }

    public static UrlJsonParamParse instance() {
        if (instance == null) {
            synchronized (UrlJsonParamParse.class) {
                if (instance == null) {
                    instance = new UrlJsonParamParse();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> T getParam(Type type, String paramString) {


        // Null or empty input returns null before the String check, so even a String type gets
        // null for an empty string.
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }

        if (type == String.class) {
            return (T) paramString;
        }
        Map<String, String> param = new HashMap<>();
        String[] params = paramString.split("&");
        for (String pair :
                params) {
            // 只按第一个 "=" 拆分 key 和 value，value 中的 "=" 保留
            String[] paramStr = pair.replaceFirst("=", "-_-").replaceAll("=", "_-_").replaceAll("-_-", "=").split("=");
            // Pairs with no '=' or an empty value such as "k=" split into a single piece and are
            // dropped.
            if (paramStr.length >= 2) {
                String key = paramStr[0];
                String value = paramStr[1].replaceAll("_-_", "=");
                // If decoding fails, the undecoded value is kept after logging.
                try {
                    value = UrlDecoder.decode(value);
                } catch (UnsupportedEncodingException e) {
                    DispatchLog.LOGGER.logThrowable(e);
                }
                // A repeated key keeps the last value.
                param.put(TransformMap.transform(key), value);
            }
        }
        String jsonStr = JsonUtil.toJson(param);
        DispatchLog.LOGGER.debug("params= " + jsonStr);
        if (type instanceof JSONObject) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return (T) jsonObject;
        }

        return JsonUtil.parse(jsonStr, type);
    }


}
