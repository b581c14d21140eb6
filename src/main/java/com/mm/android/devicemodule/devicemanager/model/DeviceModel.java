/*
 * Declares the device settings model: a long list of void calls, most of which take a Handler
 * target, so their results come back through that handler rather than as return values. Many take
 * a caller string and a userId first, and then the value to query or set. At the end,
 * isDeviceSupported and five lookups return their answers directly. initDevices,
 * notifyDeviceChange and clearCache take no handler at all, and destroy has an empty default body.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.UploadRingRequest;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;

import java.util.List;

/**
 * Besides isDeviceSupported and the five lookups at the bottom, every method here returns void.
 */
public interface DeviceModel extends MvpPresenter {

    /**
     * initDevices takes only a Context and no handler, so this interface gives the caller no
     * signal of when it has finished.
     */
    void initDevices(Context context);

    /**
     * saveAccountUniversalInfo and updateAccountUniversalInfo share one signature; the isDevice
     * flag travels with the info object, and only the method name tells the two apart.
     */
    void saveAccountUniversalInfo(boolean isDevice, UniAccountUniversalInfo accountUniversalInfo, Handler target);

    void updateAccountUniversalInfo(boolean isDevice, UniAccountUniversalInfo accountUniversalInfo, Handler target);

    /**
     * The permissions arrive as a List of Strings, with caller, userId and deviceId all Strings
     * ahead of it, so those three are easy to pass in the wrong order.
     */
    void setDevicePermissions(String caller, String userId, String deviceId, List<String> permissions, Handler target);

    void setDeviceShare(String caller, String userId, String deviceId, boolean isValidForever, Handler target);

    void removeDevice(String userId, Handler target);

    void queryDeviceShare(String userId, Handler target);

    void queryDeviceAuth(String caller, String userId, String deviceId, Handler target);

    void queryDeviceDetail(String userId, Handler target);

    void queryChannelDetail(String userId, Handler target);

    void setDeviceName(String caller, String userId, String deviceId, Handler target);

    void setDeviceRemark(String caller, String userId, String remarkName, Handler target);

    void setDeviceCode(String caller, String userId, String deviceCode, Handler target);

    void queryDeviceGroup(String caller, String userId, Handler target);

    void addDeviceGroup(String caller, String userId, String groupName, Handler target);

    void requestChannel(ChannelRequest request, Handler target);

    void setChannelOption(String caller, String userId, int option, Handler target);

    void queryDeviceSetting(String caller, String userId, Handler target);

    void queryDeviceMode(String caller, String userId, Handler target);

    void queryDeviceSecurity(String userId, Handler target);

    void queryDeviceOnline(String userId, Handler target);

    void queryDeviceState(String userId, Handler target);

    void queryDeviceAddress(String caller, String userId, Handler target);

    /** Lets go of what the model holds; answers still running go to handlers the caller cancels. */
    default void destroy() {
    }

    void queryDeviceFirmware(String caller, String userId, Handler target);

    void queryDeviceSn(String caller, String userId, Handler target);

    void queryDeviceVersion(String caller, String userId, Handler target);

    /**
     * Overloaded with the four-argument setDeviceEnabled further down: this one takes only caller
     * and userId, while that one adds a channelId and an explicit isEnabled value.
     */
    void setDeviceEnabled(String caller, String userId, Handler target);

    void queryDeviceMotion(String caller, String userId, Handler target);

    void queryDeviceAudio(String caller, String userId, Handler target);

    void queryDevicePower(String caller, String userId, Handler target);

    void queryDeviceBattery(String userId, Handler target);

    void queryDeviceAlarm(String caller, String userId, Handler target);

    void queryDeviceRecord(String caller, String userId, Handler target);

    void queryDeviceStorage(String caller, String userId, Handler target);

    void queryDeviceLink(String caller, String userId, Handler target);

    void queryDeviceVideo(String caller, String userId, Handler target);

    void queryDeviceTime(String caller, String userId, Handler target);

    void queryDeviceLog(String caller, String userId, Handler target);

    void loadDeviceSettings(String userId, Handler handler);

    void loadDeviceAbilities(String userId, Handler handler);

    void queryTimeZone(String userId, Handler target);

    void queryChannels(String userId, Handler target);

    void setDeviceAlias(String caller, String userId, String channelId, Handler target);

    void queryDeviceRelation(String userId, Handler target);

    /**
     * setRelateType puts the type first, followed by userId and the channel index, whereas
     * setChannelRelateType takes caller, index and then type; check the order when moving a call
     * from one to the other.
     */
    void setRelateType(DHDevice.RelateType type, String userId, int channelIndex, Handler target);

    void removeChannel(String userId, Handler target);

    /**
     * Shares its name with the alarm-in overload below; a call with a String channelId binds here,
     * and one with an int channel and a boolean binds there.
     */
    void setChannelEnabled(String userId, String channelId, Handler target);

    /** Switches one alarm-in channel of the device on or off. */
    void setChannelEnabled(String deviceId, int channel, boolean enabled, Handler target);

    /**
     * notifyDeviceChange takes an int type and a list of ids but no handler, so it posts nothing
     * back.
     */
    void notifyDeviceChange(int type, List<String> deviceList);

    void queryDeviceSwitch(String caller, String userId, Handler target);

    void queryDeviceUsers(String caller, String userId, Handler target);

    void setDeviceUser(String caller, String userId, String nickName, Handler target);

    void queryDeviceRole(String caller, String userId, Handler target);

    void setDeviceNotify(String userId, boolean isEnabled, Handler target);

    void queryDeviceTalk(String caller, String userId, Handler target);

    void querySoundVolume(String userId, DHDevice.SoundVolumeType type, Handler target);

    void queryDeviceLock(String caller, String userId, Handler target);

    void queryDeviceNetwork(String caller, String userId, Handler target);

    void queryDeviceFace(String caller, String userId, Handler target);

    void queryDeviceSensor(String caller, String userId, Handler target);

    void queryDeviceWarning(String caller, String userId, Handler target);

    /**
     * From queryDeviceCapability to queryDeviceSd, several queries take only a caller or a
     * deviceId plus the handler, with no userId.
     */
    void queryDeviceCapability(String caller, Handler target);

    void setDeviceCredentials(String caller, String userId, Handler target);

    void queryDeviceStream(String caller, String userId, Handler target);

    void queryDeviceCamera(String caller, String userId, Handler target);

    void setDeviceWarning(String caller, int channelIndex, boolean isEnabled, Handler target);

    void setDetectDistance(String caller, DHDevice.Distance distance, Handler target);

    void queryDeviceConfigs(String caller, Handler target);

    void queryDevicePreset(String caller, Handler target);

    void queryDeviceSnapshot(String caller, Handler target);

    void queryDeviceStatusLight(String caller, Handler target);

    void queryDeviceSchedule(String deviceId, Handler target);

    void setDeviceEnabled(String deviceId, String channelId, boolean isEnabled, Handler target);

    void setDeviceMotion(String caller, boolean isEnabled, Handler target);

    void setManualMode(String userId, boolean isAuto, Handler target);

    void setDevicePreset(String caller, String userId, boolean isEnabled, Handler target);

    void queryDeviceSd(String caller, Handler target);

    /**
     * The SparseBooleanArray is keyed by int, the same type as channelIndex.
     */
    void setChannelSelection(String caller, int channelIndex, SparseBooleanArray channelsSelected, Handler target);

    /**
     * The four time-slice setters from here share one signature (caller, userId, list of
     * TimeSlice); setDeviceTimeSlices adds a channelId before the list.
     */
    void setScheduleTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target);

    void setAlarmTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target);

    void setRecordTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target);

    void setTalkTimeSlices(String caller, String userId, List<TimeSlice> timeSlices, Handler target);

    void setDeviceTimeSlices(String caller, String userId, String channelId, List<TimeSlice> timeSlices, Handler target);

    void setDeviceAlarm(String caller, String userId, boolean isEnabled, Handler target);

    /**
     * All five parameters ahead of the handler are Strings, so the compiler cannot catch caller,
     * userId, groupId, channelId and operation passed in the wrong order; addDeviceRecord below
     * has the same shape.
     */
    void setDeviceRecord(String caller, String userId, String groupId, String channelId, String operation, Handler target);

    void setDeviceOption(String caller, String userId, int option, Handler target);

    void setDeviceTalk(String caller, String userId, String channelId, Handler target);

    void setGuardPlan(String caller, String userId, ApGuardPlanInfo guardPlanInfo, Handler target);

    void setRelatedChannel(String caller, String userId, String deviceId, String channelId, Handler target);

    void setDeviceLevel(String caller, String userId, int level, Handler target);

    /**
     * Four String parameters in a row, so a swapped deviceId and status compiles without
     * complaint.
     */
    void setDeviceStatus(String caller, String userId, String deviceId, String status, Handler target);

    /**
     * setDeviceSummerTime and setSummerTime take identical arguments; only the name tells them
     * apart.
     */
    void setDeviceSummerTime(String caller, String userId, SummerTimeInfo summerTimeInfo, Handler target);

    void setSummerTime(String caller, String userId, SummerTimeInfo summerTimeInfo, Handler target);

    void setApCredentials(String caller, String userId, String apId, boolean isEnabled, Handler target);

    /**
     * Overloaded with the loitering-alarm setDeviceLight below: three Strings and a handler bind
     * here, while a String, a boolean and a handler bind there.
     */
    void setDeviceLight(String caller, String userId, String channelId, Handler target);

    /** The loitering alarm of the device: switch and stay time, and the detect distance when asked. */
    void setDeviceLight(String deviceId, boolean withDistance, Handler target);

    void setChannelIndexes(String userId, List<Integer> channels, Handler target);

    void setDeviceBitrate(String caller, String userId, int bitrate, Handler target);

    void setDeviceBrightness(String caller, String userId, int brightness, Handler target);

    void setDeviceLimit(String caller, String userId, int filter, Handler target);

    void setSoundVolume(String caller, DHDevice.SoundVolumeType type, int volume, Handler target);

    void setDeviceConfig(String caller, String userId, String config, Handler target);

    void setCruiseConfigs(String caller, String userId, List<CruiseConfig> configList, Handler target);

    /**
     * Here isEnabled comes before userId, while setDeviceLink puts userId first; swapping a
     * boolean with a String fails to compile, but setDeviceLink's two Strings, userId and
     * channelId, can still be swapped silently.
     */
    void setDeviceNetwork(String caller, boolean isEnabled, String userId, Handler target);

    void setDeviceLink(String caller, String userId, boolean isEnabled, String channelId, Handler target);

    void queryCruise(String userId, Handler target);

    void queryChannelStatus(String caller, String userId, Handler target);

    /**
     * queryChannelConfig and queryChannelInfo take the same caller and int channelType arguments.
     */
    void queryChannelConfig(String caller, int channelType, Handler target);

    void queryChannelInfo(String caller, int channelType, Handler target);

    void setChannelName(String caller, int channelId, String defaultName, Handler target);

    void setChannelAlias(String caller, int channelId, String alias, Handler target);

    void setChannelRelateType(String caller, int channelIndex, DHDevice.RelateType type, Handler target);

    void queryRelateType(String caller, DHDevice.RelateType type, Handler target);

    void bindChannels(String userId, List<String> channels, Handler target);

    void deleteDevices(String userId, List<String> deviceList, Handler target);

    void deleteChannels(String userId, List<String> channelList, Handler target);

    void updateChannels(String userId, List<String> channelList, Handler target);

    void uploadRingConfig(String userId, UploadRingRequest request, Handler target);

    /**
     * Answers synchronously from a Context alone, with no handler and no userId.
     */
    boolean isDeviceSupported(Context context);

    void queryApInfo(String userId, String deviceId, Handler target);

    void queryDeviceInfo(String userId, Handler target);

    /**
     * expectedCount is an int passed along with caller; the answer still comes back through
     * target.
     */
    void queryChannelCount(String caller, int expectedCount, Handler target);

    void addDeviceRecord(String caller, String userId, String groupId, String channelId, String operation, Handler target);

    /**
     * clearCache takes no arguments and no handler, so nothing reports when it is done.
     */
    void clearCache();

    void queryDeviceModel(String caller, String userId, Handler target);

    void setDeviceTime(String caller, String userId, List<String> values, boolean isEnabled, Handler target);

    /**
     * These lookups return their value directly rather than posting it, so the caller gets the
     * answer on its own thread as the method returns.
     */
    List<DHChannel> getChannels(String userId);

    DHDevice findDevice(String userId);

    DHChannel findChannel(String userId, String channelId);

    DHAp findApByDevice(String userId, String deviceId);

    /**
     * getCurrentUser takes no argument, unlike the other lookups, which all need a userId.
     */
    UniUserInfo getCurrentUser();

}
