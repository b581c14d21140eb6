/*
 * Declares the advertising calls other modules make: fetching, saving and querying adverts,
 * binding them to ImageViews, timing their display, and reporting clicks and uploads. Methods that
 * take a Handler return void, so any result reaches the caller through that Handler rather than a
 * return value.
 */
package com.mm.android.unifiedapimodule.advertise;

import android.os.Handler;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.BaseModuleApi;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;

import java.util.List;

public interface AdvertiseApi extends BaseModuleApi {

    void fetchStartUpAdvertise(Handler handler);

    void setAdvertiseEnabled(boolean enabled, Handler handler);

    void saveStartUpAdvertises(List<StartUpAdvertiseInfo> info);

    void queryAdvertiseByType(String requestTag, String devType, Handler requestCallback);

    long getLastUpdateTime();

    String getAdvertiseUrl();

    void refreshAdvertise(Handler callback);

    /**
     * Takes two ImageViews, as showAdvert does further down; the interface does not say which view
     * gets which image.
     */
    void bindAdvertiseViews(ImageView firstView, ImageView secondView);

    void reportAdvertiseClick(long id, String url, Handler callback);

    String getAdvertiseTitle();

    boolean isAdvertiseShowing();

    List<AdvertiseInfo> getAdvertiseList();

    void clearAdvertiseCache();

    int getAdvertiseCount();

    /**
     * startAdvertiseTimer and stopAdvertiseTimer take no arguments and no Handler, so neither
     * reports back to the caller.
     */
    void startAdvertiseTimer();

    void uploadAdvertiseInfo(String platform, String content, String phone, String email, Handler callback);

    void stopAdvertiseTimer();

    void skipAdvertise();

    // Called by other modules.
    void closeAdvert();
    int getAdvertDuration();
    long getAdvertId();
    void getAdvertState(Handler handler);
    String getAdvertTitle();
    String getAdvertUrl();
    void getAlertInfo(String value, String userName, Handler alertInfoCallback);
    void getAlertInfos(Handler handler);
    String getCoverUrl(String deviceId, String channelId);
    void initAdvertSdk();
    boolean isAdvertEnabled();
    void loadAdvertise();
    void queryAlertInfo(String value, String email, Handler handler);
    void reportEvent(long dataSource, String eventType, Handler handler);
    void saveAlertInfos(List list);
    /**
     * setAdvertEnabled has the same parameter types as setAdvertiseEnabled; the two are declared
     * separately and nothing here ties them together.
     */
    void setAdvertEnabled(boolean visible, Handler handler);
    void setAlertState(String value, String userName, String alertId, String value4, Handler newsletterCallback);
    void showAdvert(ImageView imageView, ImageView imageView2);
}
