/*
 * Declares push-notification setup as an extension of BaseProvider. Calls that produce results
 * take a Handler, while flags, tokens and identifiers are read or set through plain methods, and
 * initPush and registerPush both take the Application. clearSession and getPhoneId match methods
 * with the same signatures in AccountService and MessageService, so one class implementing those
 * interfaces satisfies each pair with a single method.
 */
package com.mm.android.unifiedapimodule.message;

import android.app.Application;
import android.os.Handler;

import com.telberen.client.api.user.switches.SetEnable;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.unifiedapimodule.entity.message.UniPushConfigInfo;

import java.util.List;

public interface PushConfigService extends BaseProvider {

    void queryPushConfig(Handler handler);

    void queryPushSwitches(Handler handler);

    void setPushLevel(int level, String deviceSn, Handler handler);

    void savePushConfig(UniPushConfigInfo uniPushConfigInfo);

    void updateDeviceSwitch(String sn, Handler handler);

    void initPush(Application application);

    void setPushEnabled(boolean enabled);

    String getPushToken();

    /**
     * Switch entries are typed as the telberen client's SetEnable request element, so callers build
     * them in that type directly.
     */
    void setSwitches(List<SetEnable.RequestData.SwitchesElement> switches, Handler handler);

    void registerPush(Application application);

    void clearPushConfig();

    boolean isPushEnabled();

    // Called by other modules.
    void bindPushToken(Object object);
    void clearSession();
    String getPhoneId();
    String getRegisterId();
    boolean isDisturbOff();
    void loadGroups(Handler handler);
    void loadPage(int limit, String sortId, Handler handler);
    void querySwitches(String value, Handler handler);
    void reuploadToken();
    void setDisturbOffState(boolean enabled);
    void uploadToken(Object object);
}
