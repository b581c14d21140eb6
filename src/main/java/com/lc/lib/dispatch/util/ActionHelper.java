/*
 * Static entry point that routes a URL string: null gives false, an http or https URL goes to the
 * opener from DispatchConfig, and anything else is parsed against the configured scheme prefix and
 * run by a shared ActionScheduler. The scheduler is built on first use from ProtocolRegistry's
 * protocols, with UrlJsonParamParse as its parser.
 */
package com.lc.lib.dispatch.util;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lc.lib.dispatch.DispatchConfig;
import com.lc.lib.dispatch.DispatchLog;
import com.lc.lib.dispatch.ProtocolRegistry;
import com.lc.lib.dispatch.bean.UriBean;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.action.ActionScheduler;
import com.lc.lib.dispatch.parser.impl.UrlJsonParamParse;

import core.framework.protocol.entity.ActionProtocol;

import java.util.Collection;

@Keep
public abstract class ActionHelper {
    /**
     * Built once and reused, so it holds only the protocols registered before the first dispatch.
     */
    private static ActionScheduler actionScheduler;

    public static <T> boolean doAction(Activity context, String url, Callback<T> callback) {
        return onEvent(context, url, callback);
    }

    public static boolean doAction(Activity context, String url) {
        return onEvent(context, url, null);
    }

    private static Collection<ActionProtocol> findProtocolInfo() {
        return ProtocolRegistry.getInstance().getProtocols();
    }

    private static ActionScheduler getActionScheduler() {
        if (actionScheduler == null) {
            Collection<ActionProtocol> protocolInfo = findProtocolInfo();

            actionScheduler = new ActionScheduler(protocolInfo);
            actionScheduler.setParamParser(UrlJsonParamParse.instance());
        }

        return actionScheduler;
    }

    private static String getUrlPre() {
        return DispatchConfig.getInstance().getScheme().getScheme();
    }

    private static <T> boolean onEvent(Activity context, String url, Callback<T> callback) {
        if (url == null) {
            return false;
        }
        DispatchLog.LOGGER.info("doAction url =" + url);


        if (UriParser.isHttpUrl(url)) {
            DispatchConfig.getInstance().getOpener().openUrl(context, url);

            return true;
        }


        UriBean uriBean = UriParser.parseUri(url, getUrlPre());
        if (uriBean != null) {
            // The scheduler's own result is not returned, so a URL that parses but matches no
            // protocol still yields true.
            getActionScheduler().execute(context, uriBean, callback);
            return true;
        }
        // Reached when the URL does not start with the scheme prefix or names no action.
        return false;

    }
}
