/*
 * Runs the connection sequence for one Bluetooth lock, identified by lockId: connect, obtain a
 * secret key, sync daylight saving and the clock, then read work mode, power, model and version
 * and push update info. Each step makes one provider call with a lazily created MessageHandler,
 * and that handler's callback starts the next step, so the callbacks fix the order, not the
 * caller. Steps share data through the cache manager's LockBean, the static caches in
 * TimeZoneUtils and BleStorage. Progress and errors reach the caller through notifyListener as
 * (lockId, errCode, flag), and release cancels the handlers.
 */
package com.mm.android.blelockmodule.lockcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.blelockmodule.entity.bleEntity.LockModelInfo;
import com.mm.android.blelockmodule.entity.bleEntity.LockVersionInfo;
import com.mm.android.blelockmodule.entity.bleEntity.SummerTimeRspInfo;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener;
import com.mm.android.blelockmodule.recovery.BleRecoveryHelper;
import com.mm.android.blelockmodule.utils.BleCryptoUtils;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.BleEletricInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.ble.LockTokenInfo;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.TimeConvertUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 蓝牙锁连接类
 */
@SuppressLint("HandlerLeak")
public class BleLockController {

    /**
     * Application context taken in the constructor; BleStorage and the city lookup both use it.
     */
    Context appContext;
    BleNotifyListener listener;

    /**
     * One handler per step, built on first use and then reused for later calls; release cancels
     * each one and sets it to null, so the next call builds a new one.
     */
    MessageHandler connectHandler;
    MessageHandler workModeHandler;
    MessageHandler powerHandler;
    MessageHandler modelHandler;
    MessageHandler versionHandler;
    MessageHandler updateInfoHandler;
    MessageHandler setUpdateInfoHandler;
    MessageHandler secretKeyHandler;
    MessageHandler setTimingHandler;
    MessageHandler summerTimeRspHandler;
    MessageHandler summerTimeHandler;
    /**
     * Per-call values for setSummerTime, kept in fields because its reused handler reads them when
     * the result arrives rather than capturing them once.
     */
    private int summerTimeCityId;
    private float summerTimeOffset;

    /**
     * Key passed to start; used only as the lookup argument of getLockUpdateInfo, while every
     * other provider call uses lockId.
     */
    String deviceKey;
    String lockId;
    /**
     * Counts connect retries; reset to 0 by start, on connect success and after the last failed
     * attempt.
     */
    int retryCount;

    /**
     * Not changed by the connection sequence itself; only setConnected writes it.
     */
    boolean connected = false;

    static final String TAG = "c";

    /**
     * Stores the application context instead of the passed one, so the controller does not hold
     * the caller's context.
     */
    BleLockController(Context context, String id) {
        lockId = id;
        appContext = context.getApplicationContext();
    }

    static BleLockController create(Context context, String lockId) {
        return new BleLockController(context, lockId);
    }

    /**
     * Listener and key must be set before connectLock, because every later callback reads them;
     * resetting retryCount gives each start its own retry.
     */
    public void start(BleNotifyListener listener, String key) {
        this.listener = listener;
        this.deviceKey = key;
        retryCount = 0;
        connectLock();
    }

    /**
     * Entry of the chain; the success path saves the login random to the cache, because
     * fetchSecretKey reads it back from the LockBean.
     */
    void connectLock() {
        if (connectHandler == null) {
            connectHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.debug("connectLockByAddress", "bleTest connectLockByAddress 锁连接成功");
                        BleLoginInfo result = (BleLoginInfo) msg.obj;
                        ProviderLocator.getBleLockCacheManager().saveRandom(lockId, result.getRandom());
                        retryCount = 0;
                        fetchSecretKey();
                    } else {
                        LogUtils.debug("connectLockByAddress", "bleTest connectLockByAddress 锁连接失败");
                        // one retry after resetting the bluetooth state
                        if (retryCount < 1) {
                            // Example: first failure sees retryCount 0, sets it to 1, runs
                            // BleRecoveryHelper.recover and reconnects; a second failure sees 1,
                            // resets to 0 and reports msg.arg1 with flag 0.
                            retryCount++;
                            BleRecoveryHelper.recover(appContext);
                            connectLock();
                        } else {
                            retryCount = 0;
                            notifyListener(lockId, msg.arg1, 0);
                        }
                    }
                }
            };
        }
        // The same connectHandler serves the retry call, so the retry's result arrives in this
        // same callback.
        ProviderLocator.getBleProvider().connectLock(lockId, connectHandler);
    }

    public boolean getConnected() {
        return connected;
    }

    /**
     * Runs after the power step; on success it writes model fields into the cached LockBean's
     * LockUpdateInfo, reports flag 1 and moves on to the version step.
     */
    void fetchLockModel() {
        if (modelHandler == null) {
            modelHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LockModelInfo lockModelInfo = (LockModelInfo) msg.obj;
                        LockBean bean = ProviderLocator.getBleLockCacheManager().getLockBean(lockId);
                        LockUpdateInfo info = bean.getLockUpdateInfo();
                        info.setVendor(lockModelInfo.getVendor());
                        info.setSerial(lockModelInfo.getSerial());
                        // Catalog and tag1 are fixed strings, not taken from the lock; the other
                        // fields come from LockModelInfo.
                        info.setCatalog("BluetoothLock");
                        info.setDeviceModel(lockModelInfo.getDeviceModel());
                        info.setLanguage(lockModelInfo.getLanguage());
                        info.setStandard(lockModelInfo.getStandard());
                        info.setTag1("Reserved");

                        bean.setLockUpdateInfo(info);
                        bean.setInquireCap(lockModelInfo.getInquireCap());

                        notifyListener(lockId, 0, 1);
                        fetchLockVersion();
                    } else {
                        LogUtils.debug(TAG, "bleTest getLockModel 获取锁型号失败");
                        // On failure the chain ends here and reports flag 4, the same flag that
                        // ends the success path in fetchUpdateInfo.
                        notifyListener(lockId, 0, 4);
                    }
                }
            };
        }
        ProviderLocator.getBleProvider().getLockModel(lockId, modelHandler);
    }

    /**
     * Reports flag 2 only on success, but the model step runs either way, so a failed power read
     * does not stop the sequence.
     */
    void fetchPowerInfo() {
        if (powerHandler == null) {
            powerHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.debug("BleMainHelper", "bleTest getLockPowerInfo 获取锁电量信息成功");
                        BleEletricInfo info = (BleEletricInfo) msg.obj;
                        ProviderLocator.getBleLockCacheManager().saveElectricInfo(lockId, info);
                        notifyListener(lockId, 0, 2);

                    } else {
                        LogUtils.debug("BleMainHelper", "bleTest getLockPowerInfo 获取锁电量信失败");
                    }
                    fetchLockModel();
                }
            };
        }
        ProviderLocator.getBleProvider().getLockPowerInfo(lockId, powerHandler);
    }

    /**
     * Last step of the chain: it stores the result only if success brings a non-null
     * LockUpdateInfo, and it always reports flag 4 with error 0, even on failure.
     */
    void fetchUpdateInfo() {
        if (updateInfoHandler == null) {
            updateInfoHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.debug(TAG, "bleTest getLockUpdateInfo 获取锁升级信息成功: " + msg.what);
                        LockUpdateInfo info = (LockUpdateInfo) msg.obj;
                        if (info != null) {
                            ProviderLocator.getBleLockCacheManager().saveLockUpdateInfo(lockId, info);
                        }
                    } else {
                        LogUtils.debug(TAG, "bleTest getLockUpdateInfo 获取锁升级信息失败: " + msg.what);
                    }
                    notifyListener(lockId, 0, 4);
                }
            };
        }
        ProviderLocator.getBleLockProvider().getLockUpdateInfo(deviceKey, updateInfoHandler);
    }

    //    获取锁版本信息
    void fetchLockVersion() {
        // On success it adds software version and build to the same cached LockUpdateInfo that
        // fetchLockModel filled, then sends the bean through setLockUpdateInfo; on failure it
        // skips that send and goes straight to fetchUpdateInfo.
        if (versionHandler == null) {
            versionHandler = new MessageHandler() {
                @SuppressLint("HandlerLeak")
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LockVersionInfo lockVersionInfo = (LockVersionInfo) msg.obj;
                        LockBean bean = ProviderLocator.getBleLockCacheManager().getLockBean(lockId);
                        LockUpdateInfo info = bean.getLockUpdateInfo();
                        info.setSWVersion(lockVersionInfo.getSwVersion());
                        info.setBuild(lockVersionInfo.getBuild());
                        LogUtils.debug(TAG, "bleTest getLockVersion - 获取锁版本信息成功");
                        // setLockUpdateInfo's callback calls fetchUpdateInfo whatever its result,
                        // so both branches here end in fetchUpdateInfo.
                        setLockUpdateInfo(bean);
                    } else {
                        LogUtils.debug(TAG, "bleTest getLockVersion 获取锁版本信息失败");
                        fetchUpdateInfo();
                    }
                }
            };
        }
        ProviderLocator.getBleProvider().getLockVersion(lockId, versionHandler);
    }

    /**
     * Runs after the clock is set; on success it caches the work mode, reports flag 0 with error 0
     * and starts the power step, while on failure it reports msg.arg1 and the chain stops.
     */
    void fetchWorkMode() {
        if (workModeHandler == null) {
            workModeHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.debug("BleMainHelper", "bleTest getLockWorkModelInfo 获取锁工作模式成功");
                        // Unboxes msg.obj as an Integer; the success result must carry the mode in
                        // that form.
                        int workMode = (int) msg.obj;
                        ProviderLocator.getBleLockCacheManager().saveWorkMode(lockId, workMode);
                        notifyListener(lockId, 0, 0);
                        fetchPowerInfo();
                    } else {
                        LogUtils.debug("BleMainHelper", "bleTest getLockWorkModelInfo 获取锁工作模式失败");
                        notifyListener(lockId, msg.arg1, 0);
                    }
                }
            };
        }
        ProviderLocator.getBleProvider().getLockWorkModel(lockId, workModeHandler);
    }

    /**
     * Builds a signature from the device serial and the random that the connect step cached; if no
     * random is cached it reports error -1 with flag 0 and makes no request.
     */
    void fetchSecretKey() {
        LockBean bean = ProviderLocator.getBleLockCacheManager().getLockBean(lockId);
        if (bean.getRandom() == null) {
            notifyListener(lockId, -1, 0);
            return;
        }
        String md5Value = BleCryptoUtils.createSignature(bean.getDeviceSN(), bean.getRandom());

        if (secretKeyHandler == null) {
            secretKeyHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LockTokenInfo deviceToken = (LockTokenInfo) msg.obj;
                        // The stored key is derived from the returned token and the device serial,
                        // and is persisted with the random so that both can be loaded later for
                        // this lockId.
                        String tokenMd5 = BleCryptoUtils.createSecretKey(deviceToken.getToken(), bean.getDeviceSN());
                        LogUtils.debug("BleMainHelper - getSecretKey", "bleTest getSecretKey 获取秘钥成功");
                        BleStorage.getInstance(appContext).saveSecretKey(lockId, tokenMd5);
                        BleStorage.getInstance(appContext).saveRandom(lockId, bean.getRandom());
                        ProviderLocator.getBleLockCacheManager().onSecretKeyObtained(lockId);

                        // The device time text from the token response is cached statically;
                        // setLockTiming later parses it as the time to write to the lock.
                        TimeZoneUtils.cachedTimeZoneText = deviceToken.getTime();
                        querySummerTime(lockId);
                    } else {
                        LogUtils.debug("BleMainHelper - getSecretKey", "bleTest getSecretKey 获取秘钥失败");

                        notifyListener(lockId, msg.arg1, 0);
                    }
                }
            };
        }
        ProviderLocator.getBleLockProvider().getSecretKey(bean.getDeviceSN(), md5Value, secretKeyHandler);
    }

    /**
     * The lock reports its city id and DST settings; with auto update enabled and a city that has
     * DST start and end, it goes through setSummerTime, and otherwise it sets the clock directly.
     */
    void querySummerTime(final String lockId) {
        if (summerTimeRspHandler == null) {
            summerTimeRspHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        SummerTimeRspInfo result = (SummerTimeRspInfo) msg.obj;
                        LogUtils.debug(TAG, "bleTest - bleSummerTimeRspInfo — 获取蓝牙夏令时成功: " + result.toString());

                        // Cached statically even when no city matches, so later lookups through
                        // TimeZoneUtils see the lock's reported city.
                        TimeZoneUtils.cachedTimeZoneIndex = result.cityId;
                        final CityHelper.City city = TimeZoneUtils.findCityById(appContext, TimeZoneUtils.cachedTimeZoneIndex);
                        //设备是否支持且支持开启自动更新时区
                        boolean updateTimeZoneEnable = result.isSupported() && result.isAutoUpdateEnabled(false);
                        if (updateTimeZoneEnable && city != null) {
                            LogUtils.debug(TAG, "bleTest: " + (city.hasStartEndTime() ? "自动更新夏令时" : "不自动更新夏令时"));
                            if (city.hasStartEndTime()) {
                                setSummerTime(lockId, city.timeZoneIndex, result.dstDiff, city.id, TimeConvertUtils.parseDstTime(city.dstStart), TimeConvertUtils.parseDstTime(city.dstEnd), city.getTimeZoneFloat());
                                return;
                            }
                        }

                        //自动更新时区条件不满足
                        LogUtils.debug(TAG, "bleTest 自动更新条件不满足 - setLockTiming: " + (city != null ? "设置校时" : "cityInfo != null 不设置校时"));
                        // If no city matches the id, neither setLockTiming nor notifyListener
                        // runs, so the chain stops here and the listener gets no callback.
                        if (city != null) {
                            setLockTiming(lockId, TimeZoneUtils.cachedTimeZoneText, city.getTimeZoneFloat());
                        }
                    } else {
                        LogUtils.debug(TAG, "bleTest bleSummerTimeRspInfo 获取夏令时失败");
                        // Reports with the controller's lockId field, not the method parameter
                        // that shadows it.
                        notifyListener(BleLockController.this.lockId, msg.arg1, 0);
                    }
                }
            };
        }
        ProviderLocator.getBleProvider().getSummerTime(lockId, summerTimeRspHandler);
    }

    /**
     * Flag 0 is used both for errors (nonzero errCode) and for the work-mode success; the other
     * flags mark the power, model and update-info steps.
     */
    void notifyListener(String lockId, int errCode, int flag) {
        if (listener != null) {
            listener.onNotify(lockId, errCode, flag);
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Writes lock time in seconds; the local time text is parsed and the zone offset is removed,
     * with the current system time used when the text is empty or null.
     */
    void setLockTiming(final String lockId, String timeString, final float offset) {
        if (setTimingHandler == null) {
            setTimingHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.debug(TAG, "bleTest 设置校时成功");
                        fetchWorkMode();
                    } else {
                        LogUtils.debug(TAG, "bleTest 设置校时失败：" + com.blankj.utilcode.util.GsonUtils.toJson(BleErrorMapper.toErrorInfo(msg.arg1)));
                        notifyListener(BleLockController.this.lockId, msg.arg1, 0);
                    }
                }
            };
        }
        // Example: offset 8.0 takes off 28800 seconds, and offset 5.5 takes off 19800; the cast to
        // long drops any fraction of a second.
        long timeStamp = TextUtils.isEmpty(timeString) ? System.currentTimeMillis() / 1000 : DateUtils.parseToMillis(timeString) / 1000;

        //移除时区的时间
        timeStamp -= (long) (offset * 3600);
        ProviderLocator.getBleProvider().setLockTiming(lockId, timeStamp, setTimingHandler);
    }

    /**
     * Sends the bean filled by the model and version steps; its callback goes to fetchUpdateInfo
     * on success and on failure alike.
     */
    void setLockUpdateInfo(LockBean bean) {
        if (setUpdateInfoHandler == null) {
            setUpdateInfoHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    if (msg.what == 1) {
                        LogUtils.debug(TAG, "bleTest setLockUpdateInfo 设置锁升级信息成功");
                    } else {
                        LogUtils.debug(TAG, "bleTest setLockUpdateInfo 设置锁升级信息失败");
                    }
                    fetchUpdateInfo();
                }
            };
        }
        ProviderLocator.getBleLockProvider().setLockUpdateInfo(bean, setUpdateInfoHandler);
    }

    /**
     * Sends the city's zone index, DST difference and parsed start and end times; its result,
     * success or not, always leads to setLockTiming.
     */
    void setSummerTime(final String lockId, int timezoneValue, int dstDiff, final int cityId, long utcStart, long utcEnd, final float offset) {
        summerTimeCityId = cityId;
        summerTimeOffset = offset;
        if (summerTimeHandler == null) {
            summerTimeHandler = new MessageHandler() {
                @Override
                public void handleResult(Message msg) {
                    LogUtils.debug(TAG, "bleTest getLockUpdateInfo msg.what: " + msg.what);
                    if (msg.what == 1) {
                        // On success the cached city index is set to the city id sent; on failure
                        // it keeps the value from querySummerTime.
                        TimeZoneUtils.cachedTimeZoneIndex = summerTimeCityId;
                        LogUtils.debug(TAG, "bleTest 设置夏令时成功");
                    } else {
                        LogUtils.debug(TAG, "bleTest 设置夏令时失败");
                    }
                    // Uses summerTimeOffset rather than the offset parameter, so it takes the
                    // value stored by the latest setSummerTime call.
                    setLockTiming(lockId, TimeZoneUtils.cachedTimeZoneText, summerTimeOffset);
                }
            };
        }
        ProviderLocator.getBleProvider().setSummerTime(lockId, timezoneValue, dstDiff, cityId, utcStart, utcEnd, summerTimeHandler);
    }

    /**
     * Cancels and clears all eleven handlers so that results still pending are not delivered;
     * listener, deviceKey and connected are left as they are.
     */
    public void release() {
        if (connectHandler != null) {
            connectHandler.cancel();
            connectHandler = null;
        }
        if (secretKeyHandler != null) {
            secretKeyHandler.cancel();
            secretKeyHandler = null;
        }
        if (powerHandler != null) {
            powerHandler.cancel();
            powerHandler = null;
        }
        if (workModeHandler != null) {
            workModeHandler.cancel();
            workModeHandler = null;
        }
        if (updateInfoHandler != null) {
            updateInfoHandler.cancel();
            updateInfoHandler = null;
        }
        if (versionHandler != null) {
            versionHandler.cancel();
            versionHandler = null;
        }
        if (modelHandler != null) {
            modelHandler.cancel();
            modelHandler = null;
        }
        if (setUpdateInfoHandler != null) {
            setUpdateInfoHandler.cancel();
            setUpdateInfoHandler = null;
        }
        if (setTimingHandler != null) {
            setTimingHandler.cancel();
            setTimingHandler = null;
        }
        if (summerTimeRspHandler != null) {
            summerTimeRspHandler.cancel();
            summerTimeRspHandler = null;
        }
        if (summerTimeHandler != null) {
            summerTimeHandler.cancel();
            summerTimeHandler = null;
        }
    }

    /**
     * Ignores its argument and clears whatever listener is set, so later notifyListener calls do
     * nothing until start sets a new one.
     */
    public void clearListener(BleNotifyListener listener) {
        this.listener = null;
    }
}
