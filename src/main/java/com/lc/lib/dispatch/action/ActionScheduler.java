/*
 * Keeps a map from a key, the module name (when non-empty) followed directly by the method name,
 * to each loaded ActionProtocol, and dispatches a parsed UriBean through it. Protocols are indexed
 * at construction and can be added later with loadProtocols, where a repeated key replaces the
 * earlier protocol. On a match, execute converts the query string with the configured IParamParser
 * if one is set, wraps the caller's callback, and passes both to the handler HandlerRegistry
 * returns for that protocol.
 */
package com.lc.lib.dispatch.action;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lc.lib.dispatch.DispatchLog;
import com.lc.lib.dispatch.HandlerRegistry;
import com.lc.lib.dispatch.bean.UriBean;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.callback.adapter.CallbackAdapter;
import com.lc.lib.dispatch.parser.IParamParser;
import com.lc.lib.dispatch.util.TypeUtil;

import core.framework.protocol.entity.ActionProtocol;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a parsed URI to a registered ActionProtocol by the key module + method and hands it to
 * the handler HandlerRegistry supplies for it.
 */
public class ActionScheduler {
    /**
     * Filled only by loadProtocols, whose keys are built the same way execute builds its lookup
     * key, so the two must stay in step.
     */
    private Map<String, ActionProtocol> actions = new HashMap<>();
    private HandlerRegistry router = HandlerRegistry.getInstance();
    /**
     * Null until setParamParser is called; while null, handlers receive a null parameter.
     */
    private IParamParser paramParser;

    /**
     * 加载传入的 Protocols
     */
    public ActionScheduler(Collection<ActionProtocol> actions) {
        loadProtocols(actions);
    }

    /**
     * 按 module + method 查找 Protocol 并执行
     */
    public <T> boolean execute(Activity activity, final UriBean uriBean, final Callback<T> callback) {
        DispatchLog.LOGGER.error("doExecute：uriBean-->" + JSON.toJSONString(uriBean));
        final String module = uriBean.getModule();
        String method = uriBean.getMethod();
        String params = uriBean.getParams();


        // Example: module "user" and method "login" give key "userlogin"; a null or empty module
        // gives just "login", and a null method appends the text "null".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(module)) {
            sb.append(module);
        }
        sb.append(method);
        NoOpCallback callbackAdapter = null;
        boolean result = false;

        ActionProtocol actionExecute = actions.get(sb.toString());
        if (actionExecute != null) {
            result = true;
            Object param = null;
            if (paramParser != null) {
                Type type = TypeUtil.getType(actionExecute.getParamType());
                param = paramParser.getParam(type, params);
            }

            // A null callback becomes the shared NoOpCallback, so the handler is never given null.
            callbackAdapter = callback == null ? NoOpCallback.INSTANCE : new CallbackAdapter<>(callback);

            // The result is already true at this point, so an exception from parsing or handling
            // propagates instead of producing false.
            router.getHandler(actionExecute).handle(activity, callbackAdapter, param);

        }


        if (!result) {
            DispatchLog.LOGGER.errorFormatted("do ActionScheduler execute fail module: %s method: %s params: %s", module, method, params);
            DispatchLog.LOGGER.errorFormatted("do ActionScheduler execute fail %s", sb.toString());
        }


        return result;

    }


    public ActionScheduler loadProtocols(Collection<ActionProtocol> actions) {

        DispatchLog.LOGGER.error("do ActionScheduler  protocols" + actions + "xxx");

        // A null collection adds nothing, and existing entries are kept, so repeated calls merge
        // into the same map.
        if (actions != null)
            for (ActionProtocol actionExecute : actions
            ) {
                StringBuilder sb_ = new StringBuilder();
                if (!TextUtils.isEmpty(actionExecute.getModule())) {
                    sb_.append(actionExecute.getModule());
                    DispatchLog.LOGGER.errorFormatted("do ActionScheduler loadExecutes %s", actionExecute.getModule());
                }
                this.actions.put(sb_.append(actionExecute.getMethod()).toString(), actionExecute);
            }

        return this;
    }


    public void setParamParser(IParamParser paramParse) {
        this.paramParser = paramParse;
    }
}
