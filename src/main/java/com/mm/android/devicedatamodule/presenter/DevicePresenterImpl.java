/*
 * Runs device and IoT operations as background tasks on a lazily created RequestDispatcher. Each
 * task calls the remote device API, writes the outcome to the DeviceDataManager passed in, and
 * reports to the caller's Handler as a message with what set to 1, sometimes after posting an
 * EventBus event. The list loaders page through the server with a cursor taken from the last item
 * of each full page. syncDeviceList guards itself with the store's loading flag, so a sync started
 * while another runs returns early. release disposes the dispatcher, and a later call creates a
 * new one.
 */
package com.mm.android.devicedatamodule.presenter;

import android.os.Bundle;
import android.os.Handler;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicedatamodule.manager.DeviceDataManager;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHIotPropertyInfo;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.device.ExitEditModeEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.RequestSubmitter;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备业务实现层、管理层，负责调用数据访问/存取层
 */
public class DevicePresenterImpl implements DevicePresenter {

    /**
     * Created on first use by getTaskRunner and cleared by release; volatile so the double-checked
     * creation is seen by other threads.
     */
    private volatile RequestDispatcher executor;
    /**
     * Local cache for devices, IoT records and light lists, and holder of the loading flag that
     * syncDeviceList reads and sets.
     */
    private DeviceDataManager store;

    public DevicePresenterImpl(DeviceDataManager dataAccess) {
        this.store = dataAccess;
    }

    /**
     * Double-checked lock on the class object, so concurrent first calls share one dispatcher;
     * after release, the next call builds a fresh one.
     */
    private RequestSubmitter getTaskRunner() {
        if (executor == null) {
            synchronized (DevicePresenterImpl.class) {
                if (executor == null) {
                    executor = new RequestDispatcher();
                }
            }
        }

        return executor;
    }

    /**
     * Wraps the serial in a Bundle under the key device_id, so a subscriber to the event name
     * receives the device it concerns.
     */
    private void sendDeviceEvent(String event, String sn) {
        BundleEvent eventEntity = new BundleEvent(event);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", sn);
        eventEntity.setBundle(bundle);

        EventBus.getDefault().post(eventEntity);
    }

    @Override
    public void controlIot(String deviceId, String property, String[] keys, HashMap<String, Integer> values, Handler handler) {
        BaseCallbackTask controlTask = new BaseCallbackTask(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The deviceId argument is looked up as an iot id; if no local record exists, the
                // task ends without calling the server and without any handler message.
                DHIot iot = store.getIotById(deviceId);
                if (iot == null)
                    return;

                // A group-control flag of 1, compared ignoring case, selects controlIotGroup with
                // mode 1; anything else, including null, selects controlIot with mode 0.
                boolean multi = "1".equalsIgnoreCase(iot.getGroupControlFlg());
                if (!multi) {
                    ProviderLocator.getDeviceApi().controlIot(deviceId, property, "0", keys, values, 20000);
                } else {
                    ProviderLocator.getDeviceApi().controlIotGroup(deviceId, property, "1", keys, values, 20000);
                }

                //更新属性值
                if (values != null) {
                    // Reached only after the server call returns, since an exception from it
                    // leaves doTask before the local copy changes. Each key updates the first
                    // homepage entry whose property matches it ignoring case; keys with no match
                    // are skipped. Values are stored as text, so a value of 3 becomes "3" and a
                    // null value becomes "null".
                    Set<String> iotPros = values.keySet();
                    for (String p : iotPros) {
                        if (null == p)
                            continue;
                        for (DHIotPropertyInfo template : iot.getHomepage()) {
                            if (p.equalsIgnoreCase(template.getProperty())) {
                                template.setPropertyValue(String.valueOf(values.get(p)));
                                break;
                            }
                        }
                    }
                }

                //更新本地Iot
                store.saveIot(iot);

                // The message object is the Boolean multi flag, telling the caller which control
                // path ran.
                handler.obtainMessage(1, multi).sendToTarget();
            }
        };

        getTaskRunner().submit(controlTask);
    }

    @Override
    public void refreshDevice(String deviceId, Handler handler) {
        ResponseObserver refreshTask = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // The status query runs on the fetched object before it is saved, so anything it
                // sets on the device is stored and sent along; the refresh event is posted before
                // the handler message.
                DHDevice device = ProviderLocator.getDhDeviceNetProvider().getDeviceDetail(deviceId);
                ProviderLocator.getDhDeviceNetProvider().queryDeviceStatus(device);
                store.saveDevice(device);
                sendDeviceEvent(BundleEvent.REFRESH_DEVICE_ACTION, deviceId);
                handler.obtainMessage(1, device).sendToTarget();
            }
        };

        getTaskRunner().submit(refreshTask);
    }

    @Override
    public void loadDevicesOfGroup(long groupId, long loadId, Handler handler) {
        ResponseObserver loadTask = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {

                //首次加载时多请求一条
                int limitNumber = DeviceDataModuleHelper.MAX_TAG_COUNT;
                // With a MAX_TAG_COUNT of 10, a first load (loadId -1) asks for 11 devices and
                // each later page asks for 10.
                if (loadId == -1) {
                    limitNumber = limitNumber + 1;
                }

                //获取设备列表
                List<DHDevice> listDevice = null;
                // INVALID_VALUE stands for no specific group and fetches with the bindAndShare
                // bind type; any other id fetches that group's devices through getGroupDeviceList.
                if (groupId == DeviceDataModuleHelper.INVALID_VALUE) {
                    listDevice = ProviderLocator.getDeviceApi().getDeviceList(
                            loadId, limitNumber, DeviceDataModuleHelper.DeviceBindType.bindAndShare.name(), "true", 20000);

                } else {
                    listDevice = ProviderLocator.getDeviceApi().getGroupDeviceList(groupId, loadId, limitNumber, 20000);
                }

                // A null server list becomes an empty list, so the cache update, status loop and
                // handler message all work on a non-null list; the cache update receives loadId ==
                // -1 as its flag, which is true only for the first page.
                List<DHDevice> tempListDevice = new ArrayList<>();
                if (listDevice != null) {
                    tempListDevice.addAll(listDevice);
                }

                //缓存分组里的设备列表
                ProviderLocator.getDeviceCacheManager().updateUserDevices(groupId, (loadId == -1), tempListDevice);

                //远程查询设备状态
                for (DHDevice device : tempListDevice) {
                    // Status is queried one device at a time, after the cache update, so each
                    // device costs a separate request.
                    ProviderLocator.getDhDeviceNetProvider().queryDeviceStatus(device);
                }

                handler.obtainMessage(1, tempListDevice).sendToTarget();
            }
        };
        getTaskRunner().submit(loadTask);
    }

    @Override
    public void addIot(String deviceId, String productId, String flg, Handler handler) {
        ResponseObserver addIotTask = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // The id, product id and control flag given by the caller overwrite whatever the
                // server returned, so the stored record and the add event carry the caller's
                // values.
                DHIot iot = ProviderLocator.getDeviceApi().addIot(deviceId, productId, flg, 20000);
                iot.setDeviceId(deviceId);
                iot.setProductId(productId);
                iot.setGroupControlFlg(flg);
                //保存设备到本地
                store.saveIot(iot);

                sendDeviceEvent(BundleEvent.ADD_IOT_ACTION, deviceId);
                handler.obtainMessage(1, iot).sendToTarget();
            }
        };

        getTaskRunner().submit(addIotTask);
    }

    @Override
    public void loadDeviceList(long groupId, Handler handler) {
        ResponseObserver loadDeviceListTask = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                //获取设备列表
                List<DHDeviceLite> listLite = new ArrayList<>();
                List<DHIot> ioTs = new ArrayList<>();
                List<DHIot> listAllIots = new ArrayList<>();

                LogUtils.debug("baseDeviceList--Tag", "开始获取IOT轻量列表-2: "
                        + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                // 获取全部设备
                try {
                    // Cursor paging works as follows: -1 asks for the first page, each full page
                    // of LITE_PAGE_SIZE items sets the cursor to the last item's page id, and a
                    // shorter page ends the loop. With a page size of 20, a total of 47 takes
                    // three calls (20, 20, 7), and exactly 40 also takes three, the last one
                    // empty.
                    long pageId = -1;
                    do {
                        LogUtils.debug("baseDeviceList--Tag", "获取IOT轻量列表单次开始 : "
                                + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                        List<DHIot> arr = ProviderLocator.getDeviceApi().getIotLiteList(pageId, DeviceDataModuleHelper.LITE_PAGE_SIZE, "", 20000);

                        LogUtils.debug("baseDeviceList--Tag", "获取IOT轻量列表单次结束 : "
                                + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                        listAllIots.addAll(arr);
                        if (arr.size() == DeviceDataModuleHelper.LITE_PAGE_SIZE) {
                            DHIot iot = arr.get(arr.size() - 1);
                            pageId = iot.getPageId();
                        } else {
                            break;
                        }
                    } while (true);

                    LogUtils.debug("baseDeviceList--Tag", "结束获取IOT轻量列表-2: "
                            + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));

                    // Keeps only records whose group id text equals this group id, so group 5
                    // matches "5"; a record with no group id never matches.
                    for (DHIot iot : listAllIots) {
                        //遍历分组下iots
                        if (String.valueOf(groupId).equals(iot.getGroupId())) {
                            ioTs.add(iot);
                        }
                    }
                    store.saveIots(groupId, ioTs);
                } catch (Exception e) {
                    // A failure anywhere in the IoT part is only printed and never reaches the
                    // handler; the device-lite paging below still runs.
                    e.printStackTrace();
                }

                // 获取全部设备
                long bindId = -1;
                // Group device-lite pages use the last item's bind id as the cursor and
                // GROUP_LITE_PAGE_SIZE as the full-page size. This loop is outside any try, so a
                // failing page leaves doRequest before anything is saved or sent.
                do {
                    LogUtils.debug("baseDeviceList--Tag", "获取自定义分组轻量列表单次开始 : "
                            + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                    List<DHGroupDeviceLite> arr = ProviderLocator.getDeviceApi().getGroupDeviceLiteList(groupId, bindId, DeviceDataModuleHelper.GROUP_LITE_PAGE_SIZE, 20000);
                    LogUtils.debug("baseDeviceList--Tag", "获取自定义分组轻量列表单次结束 : "
                            + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                    listLite.addAll(arr);
                    if (arr.size() == DeviceDataModuleHelper.GROUP_LITE_PAGE_SIZE) {
                        DHGroupDeviceLite deviceLite = arr.get(arr.size() - 1);
                        bindId = deviceLite.getBindId();
                    } else {
                        break;
                    }
                } while (true);
                LogUtils.debug("baseDeviceList--Tag", "获取我的分组轻量列表全部结束: "
                        + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                // Copied into a list of the base type the store expects; the handler then gets the
                // group lites, not the IoT records.
                store.saveDeviceLites(groupId, new ArrayList<BaseDeviceLite>(listLite));

                LogUtils.debug("baseDeviceList--Tag", "我的分组轻量列表保存结束: "
                        + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));

                handler.obtainMessage(1, listLite).sendToTarget();
            }
        };
        getTaskRunner().submit(loadDeviceListTask);
    }

    @Override
    public void syncDeviceList(Handler handler) {
        ResponseObserver loadDeviceListTask = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // While one sync holds the store's loading flag, another returns at once and sends
                // no handler message.
                boolean isLoading = store.isLoading();
                if (isLoading) {
                    return;
                }

                store.setLoading(true);

                //获取设备列表
                List<DHIot> listAllIots = new ArrayList<>();
                Exception iotFailure = null;

                LogUtils.debug("baseDeviceList--Tag", "开始获取IOT轻量列表-2: "
                        + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                // 获取全部设备
                try {
                    // Uses the same cursor paging as loadDeviceList, but every record is kept and
                    // saved under INVALID_VALUE.
                    long pageId = -1;
                    do {
                        LogUtils.debug("baseDeviceList--Tag", "获取IOT轻量列表单次开始 : "
                                + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                        List<DHIot> arr = ProviderLocator.getDeviceApi().getIotLiteList(pageId, DeviceDataModuleHelper.LITE_PAGE_SIZE, "", 20000);

                        LogUtils.debug("baseDeviceList--Tag", "获取IOT轻量列表单次结束 : "
                                + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                        listAllIots.addAll(arr);
                        if (arr.size() == DeviceDataModuleHelper.LITE_PAGE_SIZE) {
                            DHIot iot = arr.get(arr.size() - 1);
                            pageId = iot.getPageId();
                        } else {
                            break;
                        }
                    } while (true);

                    LogUtils.debug("baseDeviceList--Tag", "结束获取IOT轻量列表-2: "
                            + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));

                    store.saveIots(DeviceDataModuleHelper.INVALID_VALUE, listAllIots);
                } catch (Exception e) {
                    // On failure, listAllIots may still hold the pages fetched before it. Those
                    // are not saved, and the failure is reported instead of the list.
                    e.printStackTrace();
                    iotFailure = e;
                }

                //获取设备列表
                LogUtils.debug("baseDeviceList--Tag", "开始获取轻量列表-2: "
                        + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                List<DHDeviceLite> listLite = new ArrayList<>();

                // 获取全部设备
                long pageId = -1;
                try {
                    // Device lites page by bind id with LITE_PAGE_SIZE. Failures here are only
                    // printed, so neither the lite save nor the devicelite_updated_action event
                    // happens, and the sync still reports only on the IoT result.
                    do {
                        LogUtils.debug("baseDeviceList--Tag", "获取我的分组轻量列表单次开始 : "
                                + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                        List<DHDeviceLite> arr = ProviderLocator.getDeviceApi().getDeviceLiteList(pageId, DeviceDataModuleHelper.LITE_PAGE_SIZE,
                                DeviceDataModuleHelper.DeviceBindType.bindAndShare.name(), "true", 20000);
                        LogUtils.debug("baseDeviceList--Tag", "获取我的分组轻量列表单次结束 : "
                                + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                        listLite.addAll(arr);
                        if (arr.size() == DeviceDataModuleHelper.LITE_PAGE_SIZE) {
                            DHDeviceLite deviceLite = arr.get(arr.size() - 1);
                            pageId = deviceLite.getBindId();
                        } else {
                            break;
                        }
                    } while (true);
                    LogUtils.debug("baseDeviceList--Tag", "获取我的分组轻量列表全部结束: "
                            + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));
                    store.saveDeviceLites(DeviceDataModuleHelper.INVALID_VALUE, new ArrayList<BaseDeviceLite>(listLite));
                    LogUtils.debug("baseDeviceList--Tag", "我的分组轻量列表保存结束: "
                            + System.currentTimeMillis() + " " + DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss.SSS"));

                    EventBus.getDefault().post(new ExitEditModeEvent("devicelite_updated_action"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared before any rethrow, so a failed sync does not leave the flag set and
                // block later syncs.
                store.setLoading(false);
                // Only BusinessException and unchecked failures are rethrown; any other caught
                // exception falls through, and the handler then receives whatever IoT pages
                // arrived before it.
                if (iotFailure instanceof BusinessException) {
                    throw (BusinessException) iotFailure;
                }
                if (iotFailure instanceof RuntimeException) {
                    throw (RuntimeException) iotFailure;
                }
                // The message carries the IoT list; the device lites are only saved and announced
                // through the event.
                handler.obtainMessage(1, listAllIots).sendToTarget();
            }
        };
        getTaskRunner().submit(loadDeviceListTask);
    }

    @Override
    public void release() {
        // Disposes the dispatcher and clears the field, so a task started afterwards runs on a new
        // dispatcher from getTaskRunner.
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
    }


}
