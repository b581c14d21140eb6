package com.mm.android.mobilecommon.entity.rn;

import com.google.gson.Gson;
import com.lc.lib.dispatch.DispatchConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The dispatch route that opens an RN module's page: common/startModule under the scheme the
 * dispatcher is set up with, the extend parameters as JSON (as the device add opens the IoT
 * template page). The home, setting and version update modules hand it to ActionHelper.doAction.
 */
final class StartRNModuleRoute {

    private StartRNModuleRoute() {
    }

    static String of(boolean debug, boolean unpack, String moduleKey, String productId, StartRNExtendParam extendParam) {
        try {
            return DispatchConfig.getInstance().getScheme().getScheme() + "common/startModule?debug=" + debug
                    + "&unpack=" + unpack + "&moduleKey=" + moduleKey + "&moduleName=" + productId
                    + "&extendParam=" + URLEncoder.encode(new Gson().toJson(extendParam), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
