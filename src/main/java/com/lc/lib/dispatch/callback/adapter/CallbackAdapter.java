/*
 * Adapts a typed Callback to the untyped NoOpCallback that handlers call. invoke expects an
 * ActionResult and ignores anything else. A success goes to onSuccess with the unwrapped result,
 * code 101 goes to progress when the callback is a ProgressCallback, and every other case goes to
 * onFail.
 */
package com.lc.lib.dispatch.callback.adapter;

import com.lc.lib.dispatch.DispatchLog;
import com.lc.lib.dispatch.bean.ActionResult;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.callback.ProgressCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CallbackAdapter<T> implements NoOpCallback {

    private Callback<T> callback;

    public CallbackAdapter(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Returns the first type argument of the first parameterized interface the callback's own
     * class declares, else null. For example, new Callback<String>(){...} gives String, while a
     * class that only inherits Callback from a superclass gives null.
     */
    public Type getResultType() {
        Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
        for (Type genericInterface : genericInterfaces) {
            if (genericInterface != null) {
                System.out.println(genericInterface.toString());
                if (genericInterface instanceof ParameterizedType) {
                    return ((ParameterizedType) genericInterface).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }

    @Override
    public void invoke(Object o) {
        if (o instanceof ActionResult) {
            ActionResult actionResult = (ActionResult) o;
            if (actionResult.isSuccess()) {
                if (callback != null) {
                    try {
                        //noinspection unchecked
                        callback.onSuccess((T) ((ActionResult) o).getResult());
                    } catch (Exception e) {
                        e.printStackTrace();
                        DispatchLog.LOGGER.error("callBack 类型转换异常！");
                    }
                }
            } else {
                // 101 reports progress instead of a failure
                if (actionResult.getCode() == 101&&callback instanceof ProgressCallback) {
                    ((ProgressCallback) callback).progress(actionResult.getProgress(), actionResult.getResult());
                }else {
                    if (callback != null) {
                        // The int code is passed as a string; -997 becomes "-997".
                        callback.onFail(actionResult.getCode() + "", actionResult.getMsg());
                    }
                }
            }
        }
    }
}
