/*
 * Applies a property change reported by the caller to the device cache. The param names one
 * property, and a switch picks the matching cache setter, passing the device id, the channel id
 * where needed, and the value. Success is reported after the switch for every non-null param.
 */
package com.mm.android.react.dispatch.property;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.react.param.PropertyChangedInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 属性修改成功
 * 属性：name,password,reverse,privacyMode,TLSEncrypt
 */
public class PropertyChangedExecute extends BaseProtocolHandler<PropertyChangedInfo> {
    private final String tag = "PropertyChangedExecute";

    @Override
    public void handle(Activity activity, NoOpCallback callback, PropertyChangedInfo param) {
        super.handle(activity, callback, param);

        if (param == null) {
            failCode997(callback);
        } else {
            String property = param.getProperty();
            // Property names are matched case-sensitively. An unknown name changes nothing but
            // still reports success.
            switch (property) {
                case "name":
                    ProviderLocator.getDeviceCacheManager().setDeviceName(param.getDeviceId(), param.getValue());
                    break;
                case "password":
                    ProviderLocator.getDeviceCacheManager().setDevicePassword(param.getDeviceId(), param.getValue());
                    break;
                case "reverse":
                    // The value "true" in any letter case maps to the Reverse overturn status, and
                    // anything else, including null, maps to Normal. For example, "TRUE" gives
                    // Reverse and "1" gives Normal.
                    ProviderLocator.getDeviceCacheManager().setChannelOverturnStatus(param.getDeviceId(), param.getChannelId(), "true".equalsIgnoreCase(param.getValue()) ?
                            DHChannel.OverturnStatus.Reverse.name() : DHChannel.OverturnStatus.Normal.name());
                    break;
                case "privacyMode":
                    // Privacy mode is stored as the raw string, whereas reverse and TLSEncrypt are
                    // converted first.
                    ProviderLocator.getDeviceCacheManager().setChannelPrivacyMode(param.getDeviceId(), param.getChannelId(), param.getValue());
                    break;
                case "TLSEncrypt":
                    // The same rule as for reverse applies here: only a case-insensitive "true"
                    // enables TLS encryption, and any other value disables it.
                    ProviderLocator.getDeviceCacheManager().setDeviceTlsEncrypt(param.getDeviceId(), "true".equalsIgnoreCase(param.getValue()));
                    break;
                default:
                    break;
            }
            succeed(callback);
        }
    }
}
