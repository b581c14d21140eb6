/*
 * Serves the device settings screens. Most methods wrap one call to
 * ProviderLocator.getSaasProvider() in a Request and hand it to request(), which runs it on a
 * fresh thread and sends the result or the exception to the caller's Handler. setTlsEnable does
 * the same by hand, and first posts onRequestSubmitted to the main looper. The battery queries
 * instead pass the Handler on to the device net provider, which answers by itself. DeviceModel
 * operations with no cloud call here go to fail(), which sends what 0 at once from the calling
 * thread, and the plain lookups return null or false without any request.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Device settings requests of the settings sub pages. Each runs off the main thread and answers
 * through its handler: what 1 for success, what 0 with the exception as obj otherwise. Of DeviceModel,
 * the operations some screen calls run through the cloud client; the others answer a failure.
 */
public class DeviceSettingModel implements DeviceModel {
    /**
     * The wait given to every getSaasProvider call in this class.
     */
    private static final int TIMEOUT = 10000;

    /** Switches the device's TLS link (ability "TLSEncrypt") on or off. */
    public void setTlsEnable(final String deviceId, boolean enable, final LifecycleHandler<?> handler) {
        // Built on the caller's thread. The map holds only the "TLSEncrypt" key; for example,
        // enable false sends {"TLSEncrypt": "off"}.
        final AbilityStatusInfo statusInfo = new AbilityStatusInfo();
        HashMap<String, String> deviceMap = new HashMap<>();
        deviceMap.put("TLSEncrypt", enable ? "on" : "off");
        statusInfo.setDeviceMap(deviceMap);
        // Posted to the main looper before the worker starts, so when the handler also runs on the
        // main looper, onRequestSubmitted comes before the result message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onRequestSubmitted();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    // A false return gives what 0 with obj left null, while a thrown exception
                    // fills obj, so handlers must allow for both shapes of failure.
                    message.what = ProviderLocator.getSaasProvider()
                            .setAbilityStatus(deviceId, "", statusInfo, TIMEOUT) ? 1 : 0;
                } catch (Exception e) {
                    // Catches any Exception, so runtime errors from the client also end as a what
                    // 0 message.
                    message.what = 0;
                    message.obj = e;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /** The SIM contact numbers of a cellular device (transfer.device.SIMContactGet); obj is an ArrayList. */
    public void getContactPhones(final String deviceId, Handler handler) {
        // The result is copied into a new ArrayList, so obj is an ArrayList whatever List type the
        // client returns. A null list makes the copy throw, which request() reports as what 0.
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // DeviceApi names the SIMContactGet call getSimContacts.
                return new ArrayList<>(ProviderLocator.getSaasProvider().getSimContacts(deviceId, TIMEOUT));
            }
        });
    }

    /** Writes the SIM contact numbers, each to the slot of its position (transfer.device.SIMContactSet). */
    public void setContactPhones(final String deviceId, final List<String> phones, Handler handler) {
        // The list is sent as given, so its order fixes which slot each number lands in. obj is
        // what setSimContacts returns, and false still arrives as what 1.
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setSimContacts(deviceId, phones, TIMEOUT);
            }
        });
    }

    /** The device's gears of the given types (things.control.GetGear); obj is a List of GearInfo. */
    public void deleteChannels(final String deviceId, final List<String> types, Handler handler) {
        // Only reads: the types list goes to getGears unchanged and nothing is removed.
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getGears(deviceId, types, TIMEOUT);
            }
        });
    }

    /** Sets one gear of the device (things.control.SetGear); obj is true once set. */
    public void setDeviceLevel(final String deviceId, final String type, final int value, Handler handler) {
        // value goes through as an int. obj is the result of setGear, and a false one still comes
        // as what 1, because request() only switches to what 0 on an exception.
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setGear(deviceId, type, value, TIMEOUT);
            }
        });
    }

    /** The upgrade state of the device (device.manager); obj is an UpgradeInfo. */
    @Override
    public void loadDeviceAbilities(final String deviceId, Handler handler) {
        // Reads the version state from the cloud on every call; nothing is cached here.
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getRemoteDeviceVersion(deviceId, TIMEOUT);
            }
        });
    }

    /** The signal strength of one accessory; obj is a List of SignalStrengthInfo. */
    @Override
    public void queryApInfo(final String deviceId, final String apId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // The single accessory is wrapped in a one-element list, so obj is a list even
                // though one accessory was asked for.
                return ProviderLocator.getSaasProvider().getSignalStrengths(deviceId, Collections.singletonList(apId), TIMEOUT);
            }
        });
    }

    /** The door contact of an accessory, as the cloud lists it; obj is "open" or "close". */
    @Override
    public void queryDeviceLink(final String deviceId, final String apId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Fetches the whole device from the server on each call instead of using the
                // device cache, so the door state is the cloud's latest.
                DHDevice device = ProviderLocator.getSaasProvider().getDeviceFromServer(deviceId, TIMEOUT);
                // Accessories are matched by id with TextUtils.equals. A device with no accessory
                // list, or with no match, ends in the BusinessException below, and the caller sees
                // what 0.
                if (device.getAps() != null) {
                    for (DHAp ap : device.getAps()) {
                        if (TextUtils.equals(apId, ap.getApId())) {
                            // obj is the enum name, "open" or "close", not a Boolean.
                            return ap.isDoorOpen() ? DHAp.DoorStatus.open.name() : DHAp.DoorStatus.close.name();
                        }
                    }
                }
                throw new BusinessException("no such accessory: " + apId);
            }
        });
    }

    /** The battery of an accessory; obj is a DeviceEletricInfo. */
    @Override
    public void queryDeviceTime(String deviceId, String apId, Handler handler) {
        // Does not go through request(): the device net provider gets the Handler and sends the
        // answer itself.
        ProviderLocator.getDhDeviceNetProvider().queryApElectric(deviceId, apId, handler);
    }

    /** The battery of a channel; obj is a DeviceEletricInfo. */
    @Override
    public void queryDeviceLog(String deviceId, String channelId, Handler handler) {
        ProviderLocator.getDhDeviceNetProvider().queryDeviceElectric(deviceId, channelId, handler);
    }

    /** The battery of a device; obj is a DeviceEletricInfo. */
    @Override
    public void queryDeviceStatusLight(String deviceId, Handler handler) {
        // The empty channel id asks for the device's own battery; queryDeviceSchedule makes the
        // identical call.
        ProviderLocator.getDhDeviceNetProvider().queryDeviceElectric(deviceId, "", handler);
    }

    /** The battery of a device, as the cloud last heard it; obj is a DeviceEletricInfo. */
    @Override
    public void queryDeviceSchedule(String deviceId, Handler handler) {
        // Same provider call and arguments as queryDeviceStatusLight.
        ProviderLocator.getDhDeviceNetProvider().queryDeviceElectric(deviceId, "", handler);
    }

    /** The current cloud storage strategies of the channels asked for; obj is a List of CloudStorageInfo. */
    @Override
    public void requestChannel(final ChannelRequest channelRequest, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // The ChannelRequest goes through unchanged, and obj is the strategies list the
                // client builds.
                return ProviderLocator.getSaasProvider().getCloudCurrentStorageStrategies(channelRequest, TIMEOUT);
            }
        });
    }

    /** The device label (its stored code); obj is a DeviceLabelInfo. */
    @Override
    public void queryDeviceCapability(final String deviceId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Read from the cloud on every call; obj is the DeviceLabelInfo the client
                // returns.
                return ProviderLocator.getSaasProvider().getDeviceLabelInfo(deviceId, TIMEOUT);
            }
        });
    }

    /** The Wi-Fi the device is on (CurrentWifiInfoGet); obj is a CurWifiInfo. */
    @Override
    public void queryDeviceShare(final String deviceId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getCurrentWifi(deviceId, TIMEOUT);
            }
        });
    }

    /** The work mode of a channel (WorkModeGet); obj is a DevWorkModeInfo. */
    @Override
    public void queryDeviceVersion(final String deviceId, final String channelId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Also reached through getWorkMode, which only forwards to this method.
                return ProviderLocator.getSaasProvider().getWorkMode(deviceId, channelId, TIMEOUT);
            }
        });
    }

    /** Sets the loitering detect distance; obj is true once set. */
    @Override
    public void setDetectDistance(final String deviceId, final DHDevice.Distance distance, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // The Distance enum goes to the client as given; obj is the result of
                // setDeviceDistance.
                return ProviderLocator.getSaasProvider().setDeviceDistance(deviceId, distance, TIMEOUT);
            }
        });
    }

    /** The friends the device is shared with; obj is a ShareFriendInfo. */
    public void queryShareInfo(final String deviceId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getShareFriend(deviceId, TIMEOUT);
            }
        });
    }

    /**
     * Nothing to set up: this model has no fields and reads devices through ProviderLocator.
     */
    @Override
    public void initDevices(Context context) {
    }

    @Override
    public void saveAccountUniversalInfo(boolean isDevice, UniAccountUniversalInfo accountUniversalInfo, Handler target) {
        // This method and every other DeviceModel override that only calls fail() answer what 0
        // with a BusinessException, without starting a thread or a request.
        fail(target);
    }

    @Override
    public void updateAccountUniversalInfo(boolean isDevice, UniAccountUniversalInfo accountUniversalInfo, Handler target) {
        fail(target);
    }

    @Override
    public void setDevicePermissions(String caller, String userId, String deviceId, List<String> permissions, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceShare(String caller, String userId, String deviceId, boolean isValidForever, Handler target) {
        fail(target);
    }

    @Override
    public void removeDevice(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceAuth(String caller, String userId, String deviceId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceDetail(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryChannelDetail(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceName(String caller, String userId, String deviceId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceRemark(String caller, String userId, String remarkName, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceCode(String caller, String userId, String deviceCode, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceGroup(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void addDeviceGroup(String caller, String userId, String groupName, Handler target) {
        fail(target);
    }

    @Override
    public void setChannelOption(String caller, String userId, int option, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceSetting(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceMode(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceSecurity(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceOnline(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceState(String userId, Handler target) {
        fail(target);
    }

    @Override
    /** The PIR detection interval of a channel in seconds (transfer.alarm.ChannelPirIntervalGet); obj is an Integer. */
    public void queryDeviceAddress(final String deviceId, final String channelId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // DeviceApi names the ChannelPirIntervalGet call getChannelPirInterval.
                return ProviderLocator.getSaasProvider().getChannelPirInterval(deviceId, channelId, TIMEOUT);
            }
        });
    }

    @Override
    public void queryDeviceFirmware(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    /** Whether the channel's picture is flipped (transfer.media.VideoDirectionGet); obj is a Boolean. */
    public void queryDeviceSn(final String deviceId, final String channelId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // equals is called on the constant, so a null direction from the cloud gives false
                // instead of throwing. Any value other than "Reverse" counts as not flipped.
                return DHChannel.OverturnStatus.Reverse.name().equals(ProviderLocator.getSaasProvider().getVideoDirection(deviceId, channelId, TIMEOUT));
            }
        });
    }

    /**
     * This three-argument overload only fails; the overload below, with a channel and a boolean,
     * does the flip.
     */
    @Override
    public void setDeviceEnabled(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    /** Flips the channel's picture or turns it back (transfer.media.VideoDirectionSet); obj is true once set. */
    public void setDeviceEnabled(final String deviceId, final String channelId, final boolean isEnabled, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // DeviceApi names the VideoDirectionSet call setVideoDirection.
                String direction = (isEnabled ? DHChannel.OverturnStatus.Reverse : DHChannel.OverturnStatus.Normal).name();
                // isEnabled true sends "Reverse" and false sends "Normal"; obj is the result of
                // setVideoDirection.
                return ProviderLocator.getSaasProvider().setVideoDirection(deviceId, channelId, direction, TIMEOUT);
            }
        });
    }

    @Override
    public void queryDeviceMotion(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceAudio(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDevicePower(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceBattery(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceAlarm(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceRecord(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceStorage(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceVideo(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void loadDeviceSettings(String userId, Handler handler) {
        fail(handler);
    }

    @Override
    public void queryTimeZone(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryChannels(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceAlias(String caller, String userId, String channelId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceRelation(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setRelateType(DHDevice.RelateType type, String userId, int channelIndex, Handler target) {
        fail(target);
    }

    /** The image mode ("Brightness" or "Color") of a VCM camera, kept as its "imageMode" ability; obj is the mode. */
    @Override
    public void removeChannel(final String deviceId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Asks only for "imageMode". When the answer has no device map, obj is null while
                // what is still 1, so callers must allow for a null mode.
                AbilityStatusInfo status = ProviderLocator.getSaasProvider().getAbilityStatus(deviceId, Collections.singletonList("imageMode"), null, TIMEOUT);
                return status.getDeviceMap() == null ? null : status.getDeviceMap().get("imageMode");
            }
        });
    }

    @Override
    public void setChannelEnabled(String userId, String channelId, Handler target) {
        fail(target);
    }

    /** Switches one alarm-in channel (transfer.ability.AlarmInAbilitySet); obj is true once set. */
    @Override
    public void setChannelEnabled(final String deviceId, final int channel, final boolean enabled, Handler target) {
        // This overload takes the alarm-in index as an int; the two-string override above only
        // fails.
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setAlarmInAbility(deviceId, channel, enabled, TIMEOUT);
            }
        });
    }

    /**
     * A no-op: this model keeps no device list to update.
     */
    @Override
    public void notifyDeviceChange(int type, List<String> deviceList) {
    }

    @Override
    public void queryDeviceSwitch(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceUsers(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceUser(String caller, String userId, String nickName, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceRole(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceNotify(String userId, boolean isEnabled, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceTalk(String caller, String userId, Handler target) {
        fail(target);
    }

    /**
     * Reading a volume goes through getSoundVolume below; this override only fails.
     */
    @Override
    public void querySoundVolume(String userId, DHDevice.SoundVolumeType type, Handler target) {
        fail(target);
    }

    /** The voice interaction switch of device caller (its "VoiceInteraction" ability switch); obj is 1 when on, else 0. */
    @Override
    public void queryDeviceLock(final String caller, String userId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // caller is used as the device id. "on" in any letter case counts as on, and a
                // missing map or key, or any other value, gives 0. obj is an Integer, not a
                // Boolean.
                AbilityStatusInfo status = ProviderLocator.getSaasProvider().getAbilityStatus(caller, Collections.singletonList("VoiceInteraction"), null, TIMEOUT);
                return status.getDeviceMap() != null && "on".equalsIgnoreCase(status.getDeviceMap().get("VoiceInteraction")) ? 1 : 0;
            }
        });
    }

    @Override
    public void queryDeviceNetwork(String caller, String userId, Handler target) {
        fail(target);
    }

    /** Formats the memory card of device caller (transfer.device.StorageFormat); obj is the format status. */
    @Override
    public void queryDeviceFace(final String caller, String userId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Runs the format as soon as the worker thread starts, so any confirmation has to
                // happen before this method is called.
                return ProviderLocator.getSaasProvider().formatStorage(caller, TIMEOUT);
            }
        });
    }

    /** The memory card capacity of device caller (transfer.device.StorageCapacityGet); obj is [total, used] bytes. */
    @Override
    public void queryDeviceSensor(final String caller, String userId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getStorageCapacity(caller, TIMEOUT);
            }
        });
    }

    /** Sets the image mode of a VCM camera (see removeChannel); obj is true once set. */
    @Override
    public void queryDeviceWarning(final String deviceId, final String mode, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Sends a one-key map: mode "Color" sends {"imageMode": "Color"}, with "" as the
                // second argument as in setTlsEnable.
                AbilityStatusInfo status = new AbilityStatusInfo();
                HashMap<String, String> values = new HashMap<>();
                values.put("imageMode", mode);
                status.setDeviceMap(values);
                return ProviderLocator.getSaasProvider().setAbilityStatus(deviceId, "", status, TIMEOUT);
            }
        });
    }

    @Override
    public void setDeviceCredentials(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceStream(String caller, String userId, Handler target) {
        fail(target);
    }

    /** The human-detection sensitivity of a channel and its range (transfer.device.SmdDetectionGet). */
    @Override
    public void queryDeviceCamera(final String caller, final String userId, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // caller is the device id, and userId is passed in the position that
                // setDeviceConfig uses for channelId.
                return ProviderLocator.getSaasProvider().getHumanDetectSensitive(caller, userId, TIMEOUT);
            }
        });
    }

    /** Sets the human-detection sensitivity of a channel (transfer.device.SmdDetectionSet). */
    public void setDeviceConfig(final String deviceId, final String channelId, final int sensitivity, Handler target) {
        // An int third argument selects this overload; the override taking a String config,
        // further down, only fails.
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setHumanDetectSensitive(deviceId, channelId, sensitivity, TIMEOUT);
            }
        });
    }

    @Override
    public void setDeviceWarning(String caller, int channelIndex, boolean isEnabled, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceConfigs(String caller, Handler target) {
        fail(target);
    }

    @Override
    public void queryDevicePreset(String caller, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceSnapshot(String caller, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceMotion(String caller, boolean isEnabled, Handler target) {
        fail(target);
    }

    @Override
    public void setManualMode(String userId, boolean isAuto, Handler target) {
        fail(target);
    }

    @Override
    public void setDevicePreset(String caller, String userId, boolean isEnabled, Handler target) {
        fail(target);
    }

    @Override
    public void queryDeviceSd(String caller, Handler target) {
        fail(target);
    }

    @Override
    public void setChannelSelection(String caller, int channelIndex, SparseBooleanArray channelsSelected, Handler target) {
        fail(target);
    }

    @Override
    public void setScheduleTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target) {
        fail(target);
    }

    @Override
    public void setAlarmTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target) {
        fail(target);
    }

    @Override
    public void setRecordTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target) {
        fail(target);
    }

    @Override
    public void setTalkTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceTimeSlices(String caller, String userId, String channelId, List<TimeSlice> timeSlices, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceAlarm(String caller, String userId, boolean isEnabled, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceRecord(String caller, String userId, String groupId, String channelId, String operation, Handler target) {
        fail(target);
    }

    @Override
    /** Sets the PIR detection interval of a channel (transfer.alarm.ChannelPirIntervalSet); obj is true once set. */
    public void setDeviceOption(final String deviceId, final String channelId, final int seconds, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // seconds goes to the client as an int, with no range check here.
                return ProviderLocator.getSaasProvider().setChannelPirInterval(deviceId, channelId, seconds, TIMEOUT);
            }
        });
    }

    @Override
    public void setDeviceTalk(String caller, String userId, String channelId, Handler target) {
        fail(target);
    }

    @Override
    public void setGuardPlan(String caller, String userId, ApGuardPlanInfo guardPlanInfo, Handler target) {
        fail(target);
    }

    @Override
    public void setRelatedChannel(String caller, String userId, String deviceId, String channelId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceStatus(String caller, String userId, String deviceId, String status, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceSummerTime(String caller, String userId, SummerTimeInfo summerTimeInfo, Handler target) {
        fail(target);
    }

    @Override
    public void setSummerTime(String caller, String userId, SummerTimeInfo summerTimeInfo, Handler target) {
        fail(target);
    }

    @Override
    public void setApCredentials(String caller, String userId, String apId, boolean isEnabled, Handler target) {
        fail(target);
    }

    /**
     * This overload only fails; the overload below, taking a boolean, reads the loitering alarm.
     */
    @Override
    public void setDeviceLight(String caller, String userId, String channelId, Handler target) {
        fail(target);
    }

    /** The loitering alarm (things.control.GetDevStayTime, with transfer.alarm.DistanceGet); obj is a HoverAlarmInfo. */
    @Override
    public void setDeviceLight(final String deviceId, final boolean withDistance, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // Makes two cloud calls in order: the stay time first, then the distance only when
                // withDistance is true. If the distance call throws, the whole request answers
                // what 0 and the stay time already read is dropped.
                com.mm.android.mobilecommon.entity.things.HoverAlarmInfo info = ProviderLocator.getSaasProvider().getHoverAlarm(deviceId, TIMEOUT);
                if (withDistance) {
                    info.setDistance(ProviderLocator.getSaasProvider().getDeviceDistance(deviceId, TIMEOUT));
                }
                return info;
            }
        });
    }

    @Override
    /** Whether each alarm-in channel is on (transfer.ability.AlarmInAbilityGet); obj is a SparseBooleanArray. */
    public void setChannelIndexes(final String deviceId, final List<Integer> channels, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getAlarmInAbility(deviceId, channels, TIMEOUT);
            }
        });
    }

    @Override
    public void setDeviceBitrate(String caller, String userId, int bitrate, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceBrightness(String caller, String userId, int brightness, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceLimit(String caller, String userId, int filter, Handler target) {
        fail(target);
    }

    @Override
    /** Sets a sound volume of the device (SoundVolumeSizeConfig); obj is true once set. */
    public void setSoundVolume(final String deviceId, final DHDevice.SoundVolumeType type, final int volume, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // The int volume is sent as its decimal string; for example, 60 goes as "60".
                return ProviderLocator.getSaasProvider().setSoundVolume(deviceId, type, String.valueOf(volume), TIMEOUT);
            }
        });
    }

    /** A sound volume of the device (SoundVolumeSizeQuery); obj is the Integer volume. */
    public void getSoundVolume(final String deviceId, final DHDevice.SoundVolumeType type, Handler target) {
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                return ProviderLocator.getSaasProvider().getSoundVolume(deviceId, type, TIMEOUT);
            }
        });
    }

    /**
     * Sets the channel's cover (device.manager.ChannelPicModify): the automatic snapshot, or the
     * picture at picPath sent as Base64; obj is the cover's URL.
     */
    public void modifyCoverAsync(final String deviceId, final String channelId, final String picPath, final String picType, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws Exception {
                // An empty or null picPath sends "" as the picture. Otherwise the whole file is
                // read into memory and Base64 encoded with NO_WRAP, so the string has no line
                // breaks. A missing or unreadable file throws, which request() reports as what 0.
                String pictureData = TextUtils.isEmpty(picPath) ? ""
                        : android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(new java.io.File(picPath).toPath()), android.util.Base64.NO_WRAP);
                // picType passes through unchanged along with the picture data.
                return ProviderLocator.getSaasProvider().modifyChannelPicture(deviceId, channelId, pictureData, picType, TIMEOUT);
            }
        });
    }

    /** The SIM card of a cellular device (transfer.device.SIMInfoGet); obj is a SIMInfo. */
    public void getSimInfo(final String deviceId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws Exception {
                return ProviderLocator.getSaasProvider().getSimInfo(deviceId, TIMEOUT);
            }
        });
    }

    /** The device in the device cache, or null. */
    public DHDevice getDevice(String deviceId) {
        // Synchronous and cache-only: no thread and no request, and the result is null when the
        // device is not cached.
        return ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
    }

    /**
     * The String config overload only fails; the overload above with an int sensitivity sends the
     * request.
     */
    @Override
    public void setDeviceConfig(String caller, String userId, String config, Handler target) {
        fail(target);
    }

    @Override
    public void setCruiseConfigs(String caller, String userId, List<CruiseConfig> configList, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceNetwork(String caller, boolean isEnabled, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceLink(String caller, String userId, boolean isEnabled, String channelId, Handler target) {
        fail(target);
    }

    @Override
    public void queryCruise(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryChannelStatus(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryChannelConfig(String caller, int channelType, Handler target) {
        fail(target);
    }

    @Override
    /** Sets the loitering stay time in seconds (things.control.SetDevStayTime); obj is true once set. */
    public void queryChannelInfo(final String deviceId, final int stayTime, Handler target) {
        // stayTime goes through as an int, with no clamping here.
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // DeviceApi names the SetDevStayTime call setDevStayTime.
                return ProviderLocator.getSaasProvider().setDevStayTime(deviceId, stayTime, TIMEOUT);
            }
        });
    }

    @Override
    public void setChannelName(String caller, int channelId, String defaultName, Handler target) {
        fail(target);
    }

    @Override
    public void setChannelAlias(String caller, int channelId, String alias, Handler target) {
        fail(target);
    }

    @Override
    public void setChannelRelateType(String caller, int channelIndex, DHDevice.RelateType type, Handler target) {
        fail(target);
    }

    @Override
    public void queryRelateType(String caller, DHDevice.RelateType type, Handler target) {
        fail(target);
    }

    @Override
    public void bindChannels(String userId, List<String> channels, Handler target) {
        fail(target);
    }

    @Override
    public void deleteDevices(String userId, List<String> deviceList, Handler target) {
        fail(target);
    }

    @Override
    public void updateChannels(String userId, List<String> channelList, Handler target) {
        fail(target);
    }

    /** Adds a recorded ring (its name, file address, format and kind) to device userId (transfer.device.AddSound). */
    @Override
    public void uploadRingConfig(final String userId, final UploadRingRequest request, Handler target) {
        // userId is the device id here, and "" goes as the second argument; the UploadRingRequest
        // is passed exactly as the caller built it.
        request(target, new Request() {
            @Override
            public Object run() throws BusinessException {
                // DeviceApi names the AddSound call uploadRingtone.
                return ProviderLocator.getSaasProvider().uploadRingtone(userId, "", request, TIMEOUT);
            }
        });
    }

    @Override
    public boolean isDeviceSupported(Context context) {
        // Reports no support for any context.
        return false;
    }

    @Override
    public void queryDeviceInfo(String userId, Handler target) {
        fail(target);
    }

    @Override
    public void queryChannelCount(String caller, int expectedCount, Handler target) {
        fail(target);
    }

    @Override
    public void addDeviceRecord(String caller, String userId, String groupId, String channelId, String operation, Handler target) {
        fail(target);
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void queryDeviceModel(String caller, String userId, Handler target) {
        fail(target);
    }

    @Override
    public void setDeviceTime(String caller, String userId, List<String> values, boolean isEnabled, Handler target) {
        fail(target);
    }

    @Override
    public List<DHChannel> getChannels(String userId) {
        return null;
    }

    /**
     * This method and the other lookups around it return null without reading anything; getDevice
     * is the method that reads the device cache.
     */
    @Override
    public DHDevice findDevice(String userId) {
        return null;
    }

    @Override
    public DHChannel findChannel(String userId, String channelId) {
        return null;
    }

    @Override
    public DHAp findApByDevice(String userId, String deviceId) {
        return null;
    }

    @Override
    public UniUserInfo getCurrentUser() {
        return null;
    }

    /** Answers what 0 with a BusinessException: this model has no cloud call for the operation. */
    private static void fail(Handler handler) {
        // obtainMessage(0, ...) sets what to 0 and obj to the exception, while arg1 stays 0,
        // unlike DeviceLinkageModel.run, which puts the error code there. The message is sent
        // straight from the calling thread.
        Message message = handler.obtainMessage(0, new BusinessException("not supported"));
        handler.sendMessage(message);
    }

    private interface Request {
        /**
         * Declared to throw any Exception, so work such as the file read in modifyCoverAsync needs
         * no wrapping.
         */
        Object run() throws Exception;
    }

    /** Runs the request off the main thread and answers what 1 with its result, or what 0 with the exception. */
    private static void request(final Handler handler, final Request request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained before the request runs, so one message carries either outcome.
                Message message = handler.obtainMessage();
                try {
                    // what 1 means only that nothing was thrown: a false or null result still
                    // comes back as what 1 with that value in obj.
                    message.obj = request.run();
                    message.what = 1;
                } catch (Exception e) {
                    message.what = 0;
                    message.obj = e;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /** The work mode of a channel (WorkModeGet); obj is a DevWorkModeInfo. */
    public void getWorkMode(String deviceId, String channelId, Handler handler) {
        // Only forwards; the request itself is built in queryDeviceVersion.
        queryDeviceVersion(deviceId, channelId, handler);
    }

    /** Sets the work mode of a channel with its detail values (WorkModeSet); obj is true once set. */
    public void setWorkMode(final String deviceId, final String channelId, final String mode, final DevWorkModeInfo.Detail detail, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // mode and detail go to the client as given; obj is the result of
                // setWorkModeDetail, and a false one still arrives as what 1.
                return ProviderLocator.getSaasProvider().setWorkModeDetail(deviceId, channelId, mode, detail, TIMEOUT);
            }
        });
    }
}
