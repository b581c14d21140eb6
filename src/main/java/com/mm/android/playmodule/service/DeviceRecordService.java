/*
 * Runs device, record and PTZ operations and reports each result to an Android Handler. Most
 * public methods capture their arguments and build a BaseCallbackTask whose execute() calls
 * DeviceSdkService or a provider with a timeout. On success they post what=1 (what=3 for the
 * record-file queries) with the result in obj; on failure they post what=2 with an error code in
 * arg1. Record lookups take one of two paths: PaaS devices go through sdkService, other devices
 * are queried directly through INetSDK on their P2P login handle via queryRecordFiles. An empty
 * direct result triggers one retry under another device mode, and the queryRound counter limits
 * that retry to the first round for queryIpRecords.
 */
package com.mm.android.playmodule.service;

import android.os.Handler;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.GetRecordResult;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ErrorUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.playmodule.entity.DeviceDetail;
import com.mm.android.playmodule.entity.TimeRange;
import com.mm.android.playmodule.helper.DeviceSdkService;
import com.mm.android.playmodule.utils.PlayUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceRecordService {

    /**
     * Marker for "not set": queryRecordFiles returns it when the SDK query fails, and uses it as
     * the "no file-type filter" value.
     */
    private final int noValue = -1;
    /**
     * Passed as the third argument of INetSDK.QueryRecordFile in queryRecordFiles.
     */
    private final int zeroValue = 0;
    /**
     * Platform code for devices whose access type is neither P2P nor Easy4IP, and for serials with
     * no known device.
     */
    private final int defaultType = 2;
    private final DeviceSdkService sdkService = new DeviceSdkService();
    /**
     * Number of completed non-IP queryIpRecords rounds on this instance; buildRecordResult resets
     * the device mode and allows the empty-result retry only while it is 0. Nothing in this class
     * resets it.
     */
    int queryRound = 0;

    /**
     * Sets two NetSDK device mode options on the login handle, option 8 to 0 and then option 6 to
     * the given value, before a record file query. The int passed in is autoboxed to Object for
     * SetDeviceMode.
     */
    private void applyDeviceMode(long handle, Object mode) {
        INetSDK.SetDeviceMode(handle, 8, 0);
        INetSDK.SetDeviceMode(handle, 6, mode);
    }

    /**
     * Sends one PTZ command over one of three routes: the SaaS provider for short pan/tilt moves,
     * sdkService for PaaS devices with no SDK login handle, or direct INetSDK calls when a handle
     * exists. A null device returns without doing anything. Left_up, for example, maps to name
     * "leftUp" with horizontal -0.625 and vertical 0.625. ZoomIn and ZoomOut set only zoom, to
     * -0.5 and 0.5.
     */
    private void sendPtzCommand(DHDevice device, PtzReqParams params) throws Exception {
        if (device == null) {
            return;
        }
        final boolean isPaasDevice = !device.isNonPaasDevice();
        // A handle of 0 means the P2P provider holds no SDK login for this device, and the checks
        // below branch on that.
        final long sdkHandle = ProviderLocator.getP2pProvider().getDeviceHandle(device);
        // Direct control is flagged for every non-PaaS device and for any device that already has
        // an SDK handle.
        params.setDirectControl(!isPaasDevice || sdkHandle != 0);
        long duration;
        String val;
        double horizontal = 0.0;
        double vertical = 0.0;
        double zoom = 0.0;
        String direction = null;
        // The move length is 30000 for Long and 200 for every other duration. That 200 also serves
        // as the sleep between the start and stop commands in sendSdkPtz.
        if (params.getDuration() == PtzReqParams.Duration.Long) {
            duration = 30000;
        } else {
            duration = 200;
        }
        if (params.getOperation() == PtzReqParams.Operation.Move) {
            if (params.getDirection() == PtzReqParams.Direction.Left) {
                direction = "left";
                horizontal = -0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Right) {
                direction = "right";
                horizontal = 0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Up) {
                direction = "up";
                vertical = 0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Down) {
                direction = "down";
                vertical = -0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Left_up) {
                direction = "leftUp";
                horizontal = -0.625;
                vertical = 0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Left_down) {
                direction = "leftDown";
                horizontal = -0.625;
                vertical = -0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Right_up) {
                direction = "rightUp";
                horizontal = 0.625;
                vertical = 0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.Right_down) {
                direction = "rightDown";
                horizontal = 0.625;
                vertical = -0.625;
            } else if (params.getDirection() == PtzReqParams.Direction.ZoomIn) {
                zoom = -0.5;
            } else if (params.getDirection() == PtzReqParams.Direction.ZoomOut) {
                zoom = 0.5;
            }
            // The direction name moves into val and direction is cleared, so the SaaS call below
            // receives null as its fourth argument.
            val = direction;
            direction = null;
        } else {
            // A Stop (or any other non-Move operation) carries no direction name and never takes
            // the SaaS shortcut.
            val = null;
        }
        // Short pan/tilt moves are sent as a single direction command; short zoom moves use the path below
        if (duration == 200 && params.getDuration() == PtzReqParams.Duration.Short && params.getOperation() == PtzReqParams.Operation.Move && val != null) {
            ProviderLocator.getSaasProvider().controlPtz(params.getDeviceSnCode(), params.getChannelIndex(), val, direction, 15000);
            return;
        }
        // PaaS device without an SDK login: the pan/tilt/zoom values and duration go to
        // sdkService. The stream entry address is used when the device has one, and the serial
        // alone is used otherwise.
        if (isPaasDevice && sdkHandle == 0) {
            String ip = device.getStreamEntryAddr();
            Object flag;
            if (TextUtils.isEmpty(ip)) {
                flag = sdkService.controlPtz(params.getDeviceSnCode(), params.getChannelIndex() + "", horizontal, vertical, zoom, duration, 15000);
            } else {
                flag = sdkService.controlPtzByAddress(params.getDeviceSnCode(), params.getChannelIndex() + "", ip, horizontal, vertical, zoom, duration, 15000);
            }
            // The returned flag is only logged. controlPtzAsync posts what=1 whenever no exception
            // is thrown, whatever the flag holds.
            LogUtils.debug("PTZ direction", "flag:" + flag + "," + "direction:" + params.getDirection());
        } else if (sdkHandle != 0) {
            params.setLoginHandle(sdkHandle);
            // The direct SDK path always uses speed 5, whatever speed the caller set.
            params.setSpeed(5);
            sendSdkPtz(params);
        }
    }

    /**
     * Translates the Direction into a NetSDK PTZ command code and byte parameters. The speed goes
     * into param2 for single-axis moves and zoom, and into both param1 and param2 for diagonals.
     * With speed 5 and Right_up, the call is command 33 with param1=5 and param2=5.
     */
    private void sendSdkPtz(PtzReqParams params) {
        byte param1 = 0;
        byte param2 = 0;
        int direction = 0;
        int speed = 0;
        boolean isStop = false;
        // Switching on an enum throws NullPointerException when getDirection() returns null.
        // Directions not listed leave command 0 with zero parameters.
        switch (params.getDirection()) {
            case Left:
                direction = 2;
                speed = params.getSpeed();
                param2 = (byte) speed;
                break;
            case Right:
                direction = 3;
                speed = params.getSpeed();
                param2 = (byte) speed;
                break;
            case Up:
                direction = 0;
                speed = params.getSpeed();
                param2 = (byte) speed;
                break;
            case Down:
                direction = 1;
                speed = params.getSpeed();
                param2 = (byte) speed;
                break;
            case Left_up:
                direction = 32;
                speed = params.getSpeed();
                param2 = (byte) speed;
                speed = params.getSpeed();
                param1 = (byte) speed;
                break;
            case Left_down:
                direction = 34;
                speed = params.getSpeed();
                param2 = (byte) speed;
                speed = params.getSpeed();
                param1 = (byte) speed;
                break;
            case Right_up:
                direction = 33;
                speed = params.getSpeed();
                param2 = (byte) speed;
                speed = params.getSpeed();
                param1 = (byte) speed;
                break;
            case Right_down:
                direction = 35;
                speed = params.getSpeed();
                param2 = (byte) speed;
                speed = params.getSpeed();
                param1 = (byte) speed;
                break;
            case ZoomIn:
                direction = 5;
                speed = params.getSpeed();
                param2 = (byte) speed;
                break;
            case ZoomOut:
                direction = 4;
                speed = params.getSpeed();
                param2 = (byte) speed;
                break;
        }
        // Stop reuses the same command code and parameters and only sets the stop flag.
        if (params.getOperation() == PtzReqParams.Operation.Stop) {
            isStop = true;
        }
        INetSDK.SDKPTZControl(params.getLoginHandle(), params.getChannelIndex(), direction, param1, param2, (byte) 0, isStop);
        // A short move is stopped again after a brief delay
        if (params.getDuration() == PtzReqParams.Duration.Short && !isStop) {
            try {
                // Blocks the executing thread for 200 ms between start and stop. An interruption
                // is only printed, and the stop command below is still sent.
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            INetSDK.SDKPTZControl(params.getLoginHandle(), params.getChannelIndex(), direction, param1, param2, (byte) 0, true);
        }
    }

    /**
     * Posts what=1 with the Boolean result. On any exception it posts what=2, with arg1 set to the
     * BusinessException errorCode (1 for other exception types) and arg2 set to 1. The other
     * try/catch tasks below report errors the same way.
     */
    public void modifyDeviceInfo(final long sdkHandle, final String nickName, final String ip, final String port, final String username, final String password, final String groupName, final String deviceName, final String deviceModel, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = sdkService.modifyDeviceInfo(sdkHandle, nickName, ip, port, username, password, groupName, deviceName, deviceModel, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    /**
     * Same reporting as modifyDeviceInfo. The token, address, phone type and IMEI go to sdkService
     * unchanged with a 15000 timeout.
     */
    public void initDeviceLogin(final String token, final String ip, final String port, final String phoneType, final String imei, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = sdkService.initDeviceLogin(token, ip, port, phoneType, imei, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }

            }
        };
    }

    /**
     * Nothing is caught here, so any exception from sdkService.removeDevice leaves execute()
     * without a what=2 message from this method. A null handler just drops the result.
     */
    public void removeDevice(final String ip, final int port, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = sdkService.removeDevice(ip, port, 30000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * The serial is derived from deviceId with PlayUtils before the task is built. Unlike some
     * other methods, both the success and the error post tolerate a null handler.
     */
    public void deleteDevice(String deviceId, final String dev_pwd, Handler handler) {
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = sdkService.deleteDevice(sn, dev_pwd, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Same pattern as deleteDevice: the serial is resolved first, and the result and errors are
     * posted only when a handler is present.
     */
    public void clearDeviceData(String deviceId, Handler handler) {
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = sdkService.clearDeviceData(sn, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Posts what=1 with true whenever the SD card status is anything other than "normal", null
     * included. Errors always post arg1=1 rather than the exception's error code.
     */
    public void checkDeviceStatus(String deviceId, Handler handler) {
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        final int channel = PlayUtils.getChannelIndex(deviceId);
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    String status = ProviderLocator.getSaasProvider().getSdcardStatus(sn, channel + "", 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, !"normal".equals(status)).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /** Deletes the given cloud records; what=1 carries the Boolean result. */
    public void deleteCloudRecords(final List<RecordInfo> records, final String deviceId, final String channelId, RecordInfo.RecordEventType eventType, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    // All records go to one deleteRecords call. A false return is posted as what=1
                    // with false, not as an error.
                    boolean result = ProviderLocator.getSaasProvider().deleteRecords(deviceId, channelId, records, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    /** Deletes every cloud record of the channel of that event type between start and end. */
    public void deleteCloudRecordsByDay(final String deviceId, final String channelId, final RecordInfo.RecordEventType eventType, final long startTime, final long endTime, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    // Builds a query over the channel, event type and time window, with count
                    // Integer.MAX_VALUE so that one sdkService call returns every match to delete.
                    RecordQuery query = new RecordQuery();
                    query.setDeviceSnCode(deviceId);
                    // A non-numeric channelId throws NumberFormatException here, which is reported
                    // as what=2 with arg1=1.
                    query.setChannelIndex(Integer.valueOf(channelId));
                    query.setEventType(eventType);
                    query.setStartTime(startTime);
                    query.setEndTime(endTime);
                    query.setCount(Integer.MAX_VALUE);
                    List<RecordInfo> records = sdkService.queryRecords(query, 15000);
                    // An empty match list short-circuits to true with no delete request. Otherwise
                    // the result is deleteRecords' own Boolean.
                    boolean result = records.isEmpty() || ProviderLocator.getSaasProvider().deleteRecords(deviceId, channelId, records, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    /**
     * Copies the arguments into final locals for the task. A null event type is sent as an empty
     * description.
     */
    public void saveRecordEvent(String recordFileName, String deviceId, RecordInfo.RecordEventType eventType, long beginTime, long endTime, Handler handler) {
        final String sn = deviceId;
        final long startTime = beginTime;
        final long stopTime = endTime;
        final String fileName = recordFileName;
        final RecordInfo.RecordEventType recordType = eventType;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = sdkService.saveRecordEvent(sn, startTime, stopTime, fileName, recordType == null ? "" : recordType.getDescription(), 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    /**
     * Same as saveRecordEvent but for a raw list of clips saved in one sdkService call. A null
     * event type again becomes an empty description.
     */
    public void saveRecordEvents(List clipInfos, String deviceId, String recordFileName, RecordInfo.RecordEventType eventType, Handler handler) {
        final String sn = deviceId;
        final List list = clipInfos;
        final String fileName = recordFileName;
        final RecordInfo.RecordEventType recordType = eventType;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result = sdkService.saveRecordEvents(list, sn, fileName, recordType == null ? "" : recordType.getDescription(), 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    /**
     * Finds records for the query, preferring the cloud and falling back to the device itself.
     * Cloud lookups run only when cloud storage is enabled and a user is logged in. A record id
     * triggers a single-record lookup, with a list query as the fallback. A blocking error at any
     * cloud step posts what=2 and stops. Any non-blocking failure leaves the list null, which
     * leads to the device fallback below.
     */
    public void queryRecordList(final RecordQuery recordQuery, final RecordInfo.RecordEventType eventType, Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    DHDevice device = ProviderLocator.getPlayProvider().getDevice(recordQuery.getDeviceSnCode());
                    // Platform code from the device's access type, compared case-insensitively
                    // with the enum names: P2P gives 0, Easy4IP gives 1, and anything else or an
                    // unknown device gives defaultType (2).
                    int platType = defaultType;
                    if (device != null) {
                        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType())) {
                            platType = 0;
                        } else if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(device.getAccessType())) {
                            platType = 1;
                        } else {
                            platType = defaultType;
                        }
                    }
                    recordQuery.setDevPlatform(platType);
                    // A null event type is widened to All on the query itself. The raw null is
                    // still used for the description passed to queryRecordInfo.
                    recordQuery.setEventType(eventType == null ? RecordInfo.RecordEventType.All : eventType);
                    List<RecordInfo> recordInfoList = null;
                    if (OemConfigManager.getInstance().isCloudStorageEnabled() && ProviderLocator.getUserProvider().isLoggedIn()) {
                        if (!TextUtils.isEmpty(recordQuery.getRecordId())) {
                            try {
                                RecordInfo recordInfo = sdkService.queryRecordInfo(recordQuery.getDeviceSnCode(), recordQuery.getChannelIndex(), recordQuery.getRecordId(), eventType == null ? "" : eventType.getDescription(), 15000);
                                // A null single-record result leaves the list null, so the device
                                // query below still runs.
                                if (recordInfo != null) {
                                    recordInfoList = new ArrayList<>();
                                    recordInfoList.add(recordInfo);
                                }
                            } catch (BusinessException e) {
                                if (ErrorUtils.isBlockingError(e.errorCode)) {
                                    if (handler != null) {
                                        handler.obtainMessage(2, e.errorCode, 1).sendToTarget();
                                    }
                                    return;
                                }
                                // Non-blocking error from the single-record lookup: try the full
                                // list query for the same RecordQuery instead.
                                try {
                                    recordInfoList = sdkService.queryRecords(recordQuery, 15000);
                                } catch (Exception exception) {
                                    if (exception instanceof BusinessException) {
                                        if (ErrorUtils.isBlockingError(((BusinessException) exception).errorCode)) {
                                            if (handler != null) {
                                                handler.obtainMessage(2, ((BusinessException) exception).errorCode, 1).sendToTarget();
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            try {
                                recordInfoList = sdkService.queryRecords(recordQuery, 15000);
                            } catch (Exception e) {
                                if (e instanceof BusinessException) {
                                    if (ErrorUtils.isBlockingError(((BusinessException) e).errorCode)) {
                                        if (handler != null) {
                                            handler.obtainMessage(2, ((BusinessException) e).errorCode, 1).sendToTarget();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Fall back to the device's own records when the cloud has none
                    if (recordInfoList == null || recordInfoList.size() == 0) {
                        // A dormant device is not queried. The handler gets what=1 with Boolean
                        // true instead of a list, so receivers must check the obj type.
                        if (device != null && DeviceUtils.isDormant(device.getPowerStatus())) {
                            if (handler != null) {
                                handler.obtainMessage(1, true).sendToTarget();
                            }
                            return;
                        }
                        List<RecordInfo> recordInfos = new ArrayList<>();
                        // fetchRecords returns null for a null device or a zero login handle, in
                        // which case what=1 carries null.
                        recordInfos = fetchRecords(device, recordQuery, recordInfos);
                        recordInfoList = recordInfos;
                    }
                    if (handler != null) {
                        handler.obtainMessage(1, recordInfoList).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    public void openRecordChannel(String deviceSnCode, String password, Handler handler) {
        final String sn = deviceSnCode;
        final String pwd = password;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // No catch here: an exception from openRecordChannel propagates out of execute().
                // The 30000 timeout is twice the 15000 used by most calls.
                boolean result = sdkService.openRecordChannel(sn, pwd, 30000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * The serial and channel are parsed from deviceId and written into params, and the device is
     * looked up, all before the task is built. sendPtzCommand then reads those values. Success
     * posts what=1 with no obj.
     */
    public void controlPtzAsync(String deviceId, final PtzReqParams params, Handler handler) {
        params.setDeviceSnCode(PlayUtils.getDeviceSnCode(deviceId));
        params.setChannelIndex(PlayUtils.getChannelIndex(deviceId));
        final DHDevice device = ProviderLocator.getPlayProvider().getDevice(params.getDeviceSnCode());
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    sendPtzCommand(device, params);
                    if (handler != null) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * The single DeviceDetail is wrapped in a one-element list before it is posted as what=1.
     */
    public void fetchDeviceDetail(String deviceId, String channelCount, double lightValue, Handler handler) {
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        final double value = lightValue;
        final int channel = PlayUtils.getChannelIndex(deviceId);
        final String count = channelCount;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    DeviceDetail deviceDetail = sdkService.fetchDeviceDetail(sn, String.valueOf(channel), count, value, 15000);
                    List<DeviceDetail> details = new ArrayList<>();
                    details.add(deviceDetail);
                    if (handler != null) {
                        handler.obtainMessage(1, details).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Posts the boolean array returned by sdkService for the given year and month as what=1. The
     * handler is used without a null check, in both success and error paths.
     */
    public void queryRecordDays(String deviceId, String token, int year, int month, RecordInfo.RecordEventType recordEventType, final Handler handler) {
        final String sn = deviceId;
        final String tk = token;
        final int t_year = year;
        final int t_month = month;
        final RecordInfo.RecordEventType t_recordEventType = recordEventType;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean[] temp = sdkService.queryRecordDays(sn, tk, t_year, t_month, t_recordEventType, 15000);
                    handler.obtainMessage(1, temp).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }


    /**
     * Stamps the current account on the query before the task runs, then sets the platform code
     * the same way as queryRecordList. Success posts what=3, not 1, with the record list.
     */
    public void queryDeviceRecords(final RecordQuery recordQuery, Handler handler) {
        recordQuery.setAccount(PlayUtils.getCurrentAccount());
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    DHDevice device = ProviderLocator.getPlayProvider().getDevice(recordQuery.getDeviceSnCode());
                    int platType = defaultType;
                    if (device != null) {
                        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType())) {
                            platType = 0;
                        } else if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(device.getAccessType())) {
                            platType = 1;
                        } else {
                            platType = defaultType;
                        }
                    }
                    recordQuery.setDevPlatform(platType);
                    List<RecordInfo> recordInfos = sdkService.queryRecords(recordQuery, 15000);
                    if (handler != null) {
                        handler.obtainMessage(3, recordInfos).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Builds one round of record results. A null device, or a non-PaaS device with no login
     * handle, gives null. PaaS devices take their result from sdkService, and the passed-in list
     * is not used. Other devices query files into the given list. Round 0 first resets the device
     * mode to 0, and retries once under getRecordMode(0)=2 when a complete page (ret 1) comes back
     * empty. Later rounds skip both steps.
     */
    public GetRecordResult buildRecordResult(DHDevice device, RecordQuery recordQuery, List<RecordInfo> result, int round) throws Exception {
        if (device == null) {
            return null;
        }
        final boolean isPaasDevice = !device.isNonPaasDevice();
        // The stored device username and password are decrypted with the configured key and the
        // device id, then copied onto every returned record.
        String deviceUul = OemConfig.getInstance().getDecryptKey();
        String username = StringUtils2.decrypt(deviceUul, device.getDeviceUsername(), device.getDeviceId());
        String password = StringUtils2.decrypt(deviceUul, device.getDevicePassword(), device.getDeviceId());
        GetRecordResult info = new GetRecordResult();
        if (isPaasDevice) {
            info = sdkService.queryRecordResult(recordQuery, 15000);
            List<RecordInfo> list = info.getRecordInfos();
            if (list != null) {
                for (RecordInfo recordInfo : list) {
                    recordInfo.setDeviceSnCode(recordQuery.getDeviceSnCode());
                    recordInfo.setChannelIndex(recordQuery.getChannelIndex() + "");
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
        } else {
            recordQuery.setLoginHandle(ProviderLocator.getP2pProvider().getDeviceHandle(device));
            if (recordQuery.getLoginHandle() == 0) {
                return null;
            }
            if (round == 0) {
                applyDeviceMode(recordQuery.getLoginHandle(), 0);
            }
            // ret is -1 when the SDK query fails, 0 when the page of 30 came back full, and 1 when
            // fewer files came back.
            int ret = queryRecordFiles(recordQuery, result);
            // On the first round, retry once with the other device mode when nothing was found
            if (ret == 1 && result.size() == 0 && round == 0) {
                // Example: round 0 with count 0 gives ret 1 and an empty list, so option 6 is set
                // to 2 and the files are queried again, appending into the same list.
                int netMod = getRecordMode(0);
                applyDeviceMode(recordQuery.getLoginHandle(), netMod);
                queryRecordFiles(recordQuery, result);
            }
            if (result != null && result.size() != 0) {
                for (RecordInfo recordInfo : result) {
                    recordInfo.setDevPlatform(recordQuery.getDevPlatform());
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
            // Only the non-PaaS branch fills info from the caller's list. The PaaS branch returns
            // whatever sdkService built.
            info.setRecordInfos(result);
        }
        return info;
    }

    /**
     * Fetches device-side records into the caller's list and returns that list. It returns null
     * for a null device or a zero login handle. Unlike buildRecordResult, it sets no device mode
     * before the first query, and it retries on an empty complete page on every call rather than
     * only in round 0.
     */
    public List<RecordInfo> fetchRecords(DHDevice device, RecordQuery recordQuery, List<RecordInfo> result) throws Exception {
        if (device == null) {
            return null;
        }
        final boolean isPaasDevice = !device.isNonPaasDevice();
        String deviceUul = OemConfig.getInstance().getDecryptKey();
        String username = StringUtils2.decrypt(deviceUul, device.getDeviceUsername(), device.getDeviceId());
        String password = StringUtils2.decrypt(deviceUul, device.getDevicePassword(), device.getDeviceId());
        if (isPaasDevice) {
            GetRecordResult info = sdkService.queryRecordResult(recordQuery, 15000);
            if (info.getRecordInfos() != null) {
                // PaaS results are appended to the caller's list. The loop below then stamps
                // serial, channel and credentials on every element, including any that were
                // already in it.
                result.addAll(info.getRecordInfos());
                for (RecordInfo recordInfo : result) {
                    recordInfo.setDeviceSnCode(recordQuery.getDeviceSnCode());
                    recordInfo.setChannelIndex(recordQuery.getChannelIndex() + "");
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
        } else {
            recordQuery.setLoginHandle(ProviderLocator.getP2pProvider().getDeviceHandle(device));
            if (recordQuery.getLoginHandle() == 0) {
                return null;
            }
            int ret = queryRecordFiles(recordQuery, result);
            // Retry once with the other device mode when nothing was found
            if (ret == 1 && result.size() == 0) {
                // The retry sets option 6 to 0 and then to getRecordMode(0)=2, so the second file
                // query runs under mode 2.
                applyDeviceMode(recordQuery.getLoginHandle(), 0);
                int netMod = getRecordMode(0);
                applyDeviceMode(recordQuery.getLoginHandle(), netMod);
                queryRecordFiles(recordQuery, result);
            }
            if (result != null && result.size() != 0) {
                for (RecordInfo recordInfo : result) {
                    recordInfo.setDevPlatform(recordQuery.getDevPlatform());
                    recordInfo.setUsername(username);
                    recordInfo.setPassword(password);
                }
            }
        }
        return result;
    }

    /**
     * Same as queryRecordDays but with the event type fixed to SaasDeviceAll and the month query
     * going to queryDeviceRecordDays.
     */
    public void queryDeviceRecordDays(String deviceId, String token, int year, int month, final Handler handler) {
        final String sn = deviceId;
        final String tk = token;
        final int t_year = year;
        final int t_month = month;
        final RecordInfo.RecordEventType t_recordEventType = RecordInfo.RecordEventType.SaasDeviceAll;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean[] temp = sdkService.queryDeviceRecordDays(sn, tk, t_year, t_month, t_recordEventType, 15000);
                    handler.obtainMessage(1, temp).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
    }

    /**
     * Sets event type SaasDeviceAll and the platform code on the calling thread, before the task
     * is built. For the IP-record action, the device is queried directly with the query's own
     * login handle, and a zero handle posts an empty result as what=3. Any other action goes
     * through buildRecordResult using the shared queryRound.
     */
    public void queryIpRecords(final RecordQuery recordQuery, Handler handler) {
        recordQuery.setEventType(RecordInfo.RecordEventType.SaasDeviceAll);
        DHDevice device = ProviderLocator.getPlayProvider().getDevice(recordQuery.getDeviceSnCode());
        int platType = defaultType;
        if (device != null) {
            if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType())) {
                platType = 0;
            } else if (DHDevice.AccessType.Easy4IP.name().equalsIgnoreCase(device.getAccessType())) {
                platType = 1;
            } else {
                platType = defaultType;
            }
        }
        recordQuery.setDevPlatform(platType);
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    GetRecordResult info = new GetRecordResult();
                    List<RecordInfo> recordInfos = new ArrayList<>();
                    info.setRecordInfos(recordInfos);
                    if ("action_description_ip_record_data".equals(recordQuery.getAction())) {
                        if (recordQuery.getLoginHandle() == 0) {
                            if (handler != null) {
                                handler.obtainMessage(3, info).sendToTarget();
                            }
                            return;
                        }
                        // The query's stream type is applied as the device mode value before
                        // listing files.
                        int temp = recordQuery.getStreamType();
                        applyDeviceMode(recordQuery.getLoginHandle(), temp);
                        queryRecordFiles(recordQuery, recordInfos);
                        // Every record from this direct path is flagged as an IP record. This path
                        // returns before queryRound is incremented.
                        for (RecordInfo recordInfo : recordInfos) {
                            recordInfo.setIpRecord(true);
                        }
                        if (handler != null) {
                            handler.obtainMessage(3, info).sendToTarget();
                        }
                        return;
                    } else {
                        // buildRecordResult can return null (no device or no handle), and that
                        // null is then posted as what=3.
                        info = buildRecordResult(device, recordQuery, recordInfos, queryRound);
                    }
                    // Counted after every non-IP round that does not throw, so only the first call
                    // on this instance gets the mode reset and the empty-result retry.
                    queryRound++;
                    if (handler != null) {
                        handler.obtainMessage(3, info).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    public void fetchDeviceToken(String deviceId, Handler handler) {
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                String token;
                try {
                    // The token is posted before it is saved. If saveDeviceToken then throws, the
                    // same handler also receives a what=2 message.
                    token = sdkService.fetchDeviceToken(sn, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, token).sendToTarget();
                    }
                    ProviderLocator.getPlayProvider().saveDeviceToken(sn, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Posts the channel count as an Integer in obj with what=1.
     */
    public void queryChannelCount(String deviceId, Handler handler) {
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    int count = sdkService.queryChannelCount(sn, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, count).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    public void clearQueue(String deviceId, int mode, Handler handler) {
    }

    public void resetState(String deviceSnCode, Handler localHandler) {
    }

    /**
     * No catch: exceptions from getRingtoneConfig leave execute(). The third argument is passed
     * through unchanged, and the timeout is 30000.
     */
    public void getRingtoneConfig(final String ringtoneType, final String deviceSnCode, String s,Handler handler) {
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                RingstoneConfig ringstoneConfig =sdkService.getRingtoneConfig(ringtoneType, deviceSnCode, s,30000);
                if (handler != null) {
                    handler.obtainMessage(1, ringstoneConfig).sendToTarget();
                }
            }
        };
    }

    /**
     * Sends the raw channel list for the device serial and posts the resulting DeviceDetail list
     * as what=1.
     */
    public void updateChannelList(String deviceId, List channelList, Handler handler){
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        final List list = channelList;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    List<DeviceDetail> count = sdkService.updateChannelList(sn, list, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, count).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Passes deviceId unchanged, not the serial that PlayUtils derives in the other methods.
     * Exceptions are not caught here.
     */
    public void checkDeviceValidity(String deviceId,Handler handler){
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean tag = sdkService.checkDeviceValidity(deviceId,30000);
                if (handler != null) {
                    handler.obtainMessage(1, tag).sendToTarget();
                }
            }
        };
    }

    /**
     * The range's start and end go to sdkService as given. A null timeRange throws inside the try
     * and is reported as what=2 with arg1=1.
     */
    public void saveDeviceSchedule(String deviceId,TimeRange timeRange, Handler handler){
        final String sn = PlayUtils.getDeviceSnCode(deviceId);
        final TimeRange range = timeRange;
        new BaseCallbackTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean tag = sdkService.saveDeviceSchedule(sn, range.getStartTime(), range.getEndTime(), 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, tag).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Queries up to 30 record files over the login handle for the query's channel and time window,
     * and appends the matches to list as DeviceLocal records. It returns -1 when the SDK call
     * fails, 0 when a full page of 30 came back, and 1 otherwise. Each file is clipped to the
     * window and filtered by the requested event type. It gets an event type from its file type
     * and an id built from serial, channel, stream type, event ordinal and start seconds.
     */
    public int queryRecordFiles(RecordQuery recordQuery, List<RecordInfo> list) {
        int MaxCount = 30;
        NET_RECORDFILE_INFO[] fileInfo = new NET_RECORDFILE_INFO[MaxCount];
        for (int i = 0; i < MaxCount; i++) {
            fileInfo[i] = new NET_RECORDFILE_INFO();
        }
        Integer count = new Integer(0);
        int bResult = noValue;
        Date startTime = new Date(recordQuery.getStartTime());
        Date endTime = new Date(recordQuery.getEndTime());
        NET_TIME beginTime = DateUtils.toNetTime(startTime);
        NET_TIME stopTime = DateUtils.toNetTime(endTime);
        boolean isSuc = INetSDK.QueryRecordFile(recordQuery.getLoginHandle(), recordQuery.getChannelIndex(),
                zeroValue, beginTime, stopTime, "", fileInfo,
                count, 10000, false);
        if (isSuc == false) {
            return bResult;
        } else {
            for (int i = 0; i < count; i++) {
                // Clip each file to the queried time range
                if (DateUtils.compare(beginTime, fileInfo[i].starttime) > 0) {
                    // For a query from 10:00 to 11:00, a file from 09:50 to 10:20 is stored as
                    // 10:00 to 10:20. Files wholly inside the window keep their times.
                    fileInfo[i].starttime = beginTime;
                }
                if (DateUtils.compare(stopTime, fileInfo[i].endtime) < 0) {
                    fileInfo[i].endtime = stopTime;
                }
                // DeviceEvent and DeviceDetect keep only files of type 2. DeviceManual and
                // DeviceNormal keep only type 0. Any other event type keeps every file.
                int requestType = noValue;
                if (recordQuery.getEventType() == RecordInfo.RecordEventType.DeviceEvent
                        || recordQuery.getEventType() == RecordInfo.RecordEventType.DeviceDetect) {
                    requestType = 2;
                } else if (recordQuery.getEventType() == RecordInfo.RecordEventType.DeviceManual
                        || recordQuery.getEventType() == RecordInfo.RecordEventType.DeviceNormal) {
                    requestType = 0;
                }
                if (requestType != noValue && fileInfo[i].nRecordFileType != requestType) {
                    continue;
                }
                RecordInfo recordInfo = new RecordInfo();
                long startTimeT = DateUtils.toDate(fileInfo[i].starttime).getTime();
                long endTimeT = DateUtils.toDate(fileInfo[i].endtime).getTime();
                recordInfo.setStartTime(startTimeT);
                recordInfo.setEndTime(endTimeT);
                recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
                recordInfo.setDeviceSnCode(recordQuery.getDeviceSnCode());
                recordInfo.setChannelIndex(recordQuery.getChannelIndex() + "");
                // Stream type 1 is labelled "main" and every other value "extra1".
                recordInfo.setStreamType(recordQuery.getStreamType() == 1 ? "main" : "extra1");
                RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.DeviceAll;
                // File type 0 becomes DeviceNormal. Any other type, including the kept type-2
                // files, becomes DeviceDetect.
                if (fileInfo[i].nRecordFileType == 0) {
                    eventType = RecordInfo.RecordEventType.DeviceNormal;
                } else {
                    eventType = RecordInfo.RecordEventType.DeviceDetect;
                }
                recordInfo.setLoginSuccessHandle(recordQuery.getLoginHandle());
                recordInfo.setEventType(eventType);
                // These credentials come from the query's fields. buildRecordResult and
                // fetchRecords overwrite them with decrypted values afterwards.
                recordInfo.setPassword(recordQuery.password);
                recordInfo.setUsername(recordQuery.username);
                // The start seconds use integer division. A start of 3,600,500 ms gives 3600, so
                // two files starting within the same second get the same id.
                String id = recordQuery.getDeviceSnCode() +
                        "_" +
                        recordQuery.getChannelIndex() +
                        "_" +
                        recordQuery.getStreamType() +
                        "_" +

                        eventType.ordinal() +
                        "_" +
                        startTimeT / 1000;
                LogUtils.debug("29217", "queryDeviceRecordFile(NetSdkService.java:144)------->>" + id);
                recordInfo.setId(id);
                list.add(recordInfo);
            }
            // A full page means more files may be left on the device
            if (count == MaxCount) {
                // Only a result of 1 lets buildRecordResult and fetchRecords run their
                // empty-result retry.
                bResult = 0;
            } else {
                bResult = 1;
            }
        }
        return bResult;
    }

    /**
     * Maps position 2 to mode 1 and every other position to mode 2. Both callers pass 0, so they
     * always get 2.
     */
    private int getRecordMode(int position) {
        int mod = 2;
        switch (position) {
            case 1:
                mod = 2;
                break;
            case 2:
                mod = 1;
                break;
            default:
                mod = 2;
                break;
        }
        return mod;
    }
}
