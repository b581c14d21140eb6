/*
 * Keeps the start-up adverts in memory and mirrors each later change into preferences as a Gson
 * JSON list, so init restores the last list and the splash getters work before any fetch.
 * fetchStartUpAdvertise, loadAdvertise, initAdvertSdk and refreshAdvertise all end in one cloud
 * call whose result replaces the cache through saveStartUpAdvertises. The getters then read the
 * list's first entry through current(). Alert calls and advert reports go to the cloud through the
 * same lazily made dispatcher, while the showing flag and the alert list live only in memory. init
 * must run first, since prefs() needs the context it sets.
 */
package com.mm.android.mine.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.advertise.AlertInfo;
import com.mm.android.mobilecommon.entity.advertise.StartUpAdvertiseInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.advertise.AdvertiseApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The adverts of the app (route /MineModule/provider/AdvertiseProvider): the start-up adverts come
 * from the cloud (advertisement.message) and are kept in the app's preferences with the on/off switch,
 * for the next start; the one shown on the splash is the first of them; the alerts (newsletter) and the
 * user's choice on them are read from and written to the cloud.
 * Results go to the handler as what 1 (what 2 with the error on failure).
 */
public class AdvertiseProvider implements AdvertiseApi {
    /**
     * Preference key of the user's on/off choice; an unset key reads as on (see isAdvertEnabled).
     */
    private static final String KEY_ENABLED = "advertise_enabled";
    /**
     * Preference key of the cached adverts, held as a JSON array written by Gson.
     */
    private static final String KEY_ADVERTS = "startup_adverts";
    /**
     * Fallback seconds when the advert gives no usable count-down.
     */
    private static final int DEFAULT_DURATION = 3;

    /**
     * Application context, so the provider holds no activity; null until init runs.
     */
    private Context context;
    /**
     * Cached start-up adverts, with entry 0 being the one shown; methods after init lock on the
     * list itself.
     */
    private final List<StartUpAdvertiseInfo> startUpAdverts = new ArrayList<>();
    /**
     * Device-list adverts; reads return a copy taken under its lock.
     */
    private final List<AdvertiseInfo> advertiseList = new ArrayList<>();
    /**
     * The alert list as last given to saveAlertInfos; never null, since a null argument is
     * replaced by an empty list.
     */
    private List alertInfos = new ArrayList();
    /**
     * Wall-clock millis of the last save; 0 before any save and after clearAdvertiseCache.
     */
    private long lastUpdateTime;
    /**
     * Whether the splash advert is on screen: set by showAdvert and startAdvertiseTimer, cleared
     * by stopAdvertiseTimer, skipAdvertise and closeAdvert.
     */
    private boolean showing;
    /**
     * Created on first use by dispatcher() and reused by every cloud request here.
     */
    private RequestDispatcher dispatcher;

    @Override
    public void init(Context context) {
        // Keeps the application context, then loads the saved list; with nothing saved the default
        // "[]" gives an empty list, so current() returns null.
        this.context = context.getApplicationContext();
        startUpAdverts.addAll(new Gson().<List<StartUpAdvertiseInfo>>fromJson(prefs().getString(KEY_ADVERTS, "[]"),
                new TypeToken<List<StartUpAdvertiseInfo>>() {}.getType()));
    }

    private RequestDispatcher dispatcher() {
        if (dispatcher == null) {
            dispatcher = new RequestDispatcher();
        }
        return dispatcher;
    }

    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(context);
    }

    /**
     * The advert the splash uses, or null when none is cached; every advert getter below reads
     * through this.
     */
    private StartUpAdvertiseInfo current() {
        synchronized (startUpAdverts) {
            return startUpAdverts.isEmpty() ? null : startUpAdverts.get(0);
        }
    }

    @Override
    public void fetchStartUpAdvertise(final Handler handler) {
        dispatcher().submitAsync(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                List<StartUpAdvertiseInfo> adverts = ProviderLocator.getSaasProvider().getStartupAds(20000);
                // The cache is replaced before the handler hears of it, so a receiver reading
                // getAdvertTitle or getAdvertUrl sees the new advert; a BusinessException from the
                // call skips both steps.
                saveStartUpAdvertises(adverts);
                // loadAdvertise passes no handler, and the cache is still refreshed.
                if (handler != null) {
                    handler.obtainMessage(1, adverts).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setAdvertiseEnabled(boolean enabled, Handler handler) {
        // Stored before the reply, which carries the new value back as obj.
        prefs().putBoolean(KEY_ENABLED, enabled);
        if (handler != null) {
            handler.obtainMessage(1, enabled).sendToTarget();
        }
    }

    @Override
    public void saveStartUpAdvertises(List<StartUpAdvertiseInfo> info) {
        synchronized (startUpAdverts) {
            startUpAdverts.clear();
            // A null list empties the cache, just as an empty one does.
            if (info != null) {
                startUpAdverts.addAll(info);
            }
            // Written under the same lock so the stored JSON matches the memory list; the next
            // init restores exactly this.
            prefs().putString(KEY_ADVERTS, new Gson().toJson(startUpAdverts));
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void queryAdvertiseByType(String requestTag, String devType, Handler requestCallback) {
        if (requestCallback != null) {
            // requestTag and devType are not used; the reply is a copy of the device-list adverts.
            requestCallback.obtainMessage(1, getAdvertiseList()).sendToTarget();
        }
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String getAdvertiseUrl() {
        return getAdvertUrl();
    }

    @Override
    public void refreshAdvertise(Handler callback) {
        fetchStartUpAdvertise(callback);
    }

    @Override
    public void bindAdvertiseViews(ImageView firstView, ImageView secondView) {
        // The first view gets the advert picture and the second its logo.
        showAdvert(firstView, secondView);
    }

    @Override
    public void reportAdvertiseClick(long id, String url, Handler callback) {
        // The url is not sent; only the id and the operation "click" are reported.
        reportEvent(id, "click", callback);
    }

    @Override
    public String getAdvertiseTitle() {
        return getAdvertTitle();
    }

    @Override
    public boolean isAdvertiseShowing() {
        return showing;
    }

    /** The adverts placed inside the device list; none unless the cloud sent some. */
    @Override
    public List<AdvertiseInfo> getAdvertiseList() {
        synchronized (advertiseList) {
            // A copy, so callers can change it without touching the cache or needing the lock.
            return new ArrayList<>(advertiseList);
        }
    }

    @Override
    public void clearAdvertiseCache() {
        synchronized (startUpAdverts) {
            startUpAdverts.clear();
            // The empty list is saved too, so a later init starts with no advert and
            // isAdvertEnabled turns false.
            prefs().putString(KEY_ADVERTS, new Gson().toJson(startUpAdverts));
        }
        synchronized (advertiseList) {
            advertiseList.clear();
        }
        // Zero, as before any save.
        lastUpdateTime = 0;
    }

    @Override
    public int getAdvertiseCount() {
        synchronized (startUpAdverts) {
            return startUpAdverts.size();
        }
    }

    @Override
    public void startAdvertiseTimer() {
        showing = true;
    }

    @Override
    public void uploadAdvertiseInfo(String platform, String content, String phone, String email, Handler callback) {
        // No cloud method takes this: it fails like a refused request.
        if (callback != null) {
            callback.obtainMessage(2, 1, 1, new BusinessException("not supported")).sendToTarget();
        }
    }

    @Override
    public void stopAdvertiseTimer() {
        showing = false;
    }

    @Override
    public void skipAdvertise() {
        closeAdvert();
    }

    @Override
    public void closeAdvert() {
        showing = false;
    }

    /** Seconds of the splash count-down: the advert's own, else three. */
    @Override
    public int getAdvertDuration() {
        StartUpAdvertiseInfo info = current();
        // Example: count-down "5" gives 5; "abc" fails parsing and gives 3; null or "" gives 3
        // without parsing.
        if (info != null && !TextUtils.isEmpty(info.getCountDown())) {
            try {
                // Any parsed number is returned as is, 0 and negatives included.
                return Integer.parseInt(info.getCountDown());
            } catch (NumberFormatException e) {
                return DEFAULT_DURATION;
            }
        }
        return DEFAULT_DURATION;
    }

    @Override
    public long getAdvertId() {
        StartUpAdvertiseInfo info = current();
        // Example: advert id "42" gives 42; no advert, an empty id or "x1" gives -1.
        if (info == null || TextUtils.isEmpty(info.getAdvertId())) {
            return -1;
        }
        try {
            return Long.parseLong(info.getAdvertId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void getAdvertState(Handler handler) {
        if (handler != null) {
            // Sends "on" only when the choice is on and an advert is cached.
            handler.obtainMessage(1, isAdvertEnabled() ? "on" : "off").sendToTarget();
        }
    }

    @Override
    public String getAdvertTitle() {
        StartUpAdvertiseInfo info = current();
        // Gives an empty string, not null, when no advert is cached; a cached advert's own title
        // may still be null.
        return info == null ? "" : info.getTitle();
    }

    @Override
    public String getAdvertUrl() {
        StartUpAdvertiseInfo info = current();
        return info == null ? "" : info.getAdvertUrl();
    }

    @Override
    public void getAlertInfo(final String value, final String userName, final Handler alertInfoCallback) {
        dispatcher().submitAsync(new ResponseObserver(alertInfoCallback) {
            @Override
            public void doRequest() throws BusinessException {
                // The AlertInfo from the cloud is sent as obj with what 1.
                AlertInfo info = ProviderLocator.getSaasProvider().getAlertInfo(value, userName, 20000);
                if (alertInfoCallback != null) {
                    alertInfoCallback.obtainMessage(1, info).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getAlertInfos(Handler handler) {
        if (handler != null) {
            // Sends the stored list itself, not a copy.
            handler.obtainMessage(1, alertInfos).sendToTarget();
        }
    }

    /** The cover of a channel in auto mode: its picture from the cloud device cache. */
    @Override
    public String getCoverUrl(String deviceId, String channelId) {
        return ProviderLocator.getAppProvider().getCoverUrl(deviceId, channelId);
    }

    @Override
    public void initAdvertSdk() {
        loadAdvertise();
    }

    /** On unless the user turned the start-up adverts off, and only while there is one to show. */
    @Override
    public boolean isAdvertEnabled() {
        // Example: never set with one advert cached gives true; set off, or no advert cached,
        // gives false.
        return prefs().getBoolean(KEY_ENABLED, true) && current() != null;
    }

    @Override
    public void loadAdvertise() {
        fetchStartUpAdvertise(null);
    }

    @Override
    public void queryAlertInfo(String value, String email, Handler handler) {
        getAlertInfo(value, email, handler);
    }

    @Override
    public void reportEvent(final long dataSource, final String eventType, final Handler handler) {
        dispatcher().submitAsync(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // advertisement.message.StartUpAdvertOperate: the advert id and the operation.
                ProviderLocator.getSaasProvider().operateStartUpAdvert(dataSource, eventType, 20000);
                // The success reply carries no data.
                if (handler != null) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void saveAlertInfos(List list) {
        // Keeps the caller's list itself, not a copy.
        alertInfos = list == null ? new ArrayList() : list;
    }

    @Override
    public void setAdvertEnabled(boolean visible, Handler handler) {
        setAdvertiseEnabled(visible, handler);
    }

    @Override
    public void setAlertState(final String value, final String userName, final String alertId, final String value4, final Handler newsletterCallback) {
        dispatcher().submitAsync(new ResponseObserver(newsletterCallback) {
            @Override
            public void doRequest() throws BusinessException {
                ProviderLocator.getSaasProvider().setAlert(value, userName, alertId, value4, 20000);
                if (newsletterCallback != null) {
                    newsletterCallback.obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    /** Shows the current start-up advert's picture and logo. */
    @Override
    public void showAdvert(ImageView imageView, ImageView imageView2) {
        StartUpAdvertiseInfo info = current();
        // With no advert cached, showing stays unchanged and the views are left as they are.
        if (info == null) {
            return;
        }
        // Marked showing as soon as an advert exists, even if neither picture loads.
        showing = true;
        // Each view is handled on its own: a null view or an empty URL skips only that view.
        if (imageView != null && !TextUtils.isEmpty(info.getAdvertPicUrl())) {
            ImageLoader.getInstance().displayImage(info.getAdvertPicUrl(), imageView);
        }
        if (imageView2 != null && !TextUtils.isEmpty(info.getLogoPicUrl())) {
            ImageLoader.getInstance().displayImage(info.getLogoPicUrl(), imageView2);
        }
    }
}
