/*
 * Declares the device request provider contract. Most calls take a String device id, sometimes a
 * channel id or an int channel index, and an android Handler last, and they return void, so the
 * Handler is the only result channel their signatures offer. A few answer directly instead:
 * checkDeviceLimit, getAllDevices, getDevice and getDeviceDetail(String) declare
 * BusinessException, and the password and key getters return Strings. Several names are overloaded
 * by arity or argument type, and several signatures match ones in DeviceCacheApi.
 */
package com.mm.android.unifiedapimodule.api;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public interface DeviceRequestApi extends BaseProvider {
    /**
     * Addresses the channel by an int index, as do deleteDeviceChannel, queryDeviceStatus,
     * setAlarmEnabled, setDeviceProperty, setVideoConfig and the collection-point methods. Most
     * other calls take a String channelId instead.
     */
    void addCollectionPoint(String deviceId, int channelIndex, CollectionPointInfo pointInfo, Handler handler);

    void addDeviceByCode(String deviceId, String code, String name, Handler handler);

    /**
     * Takes four Strings in a row (deviceId, ip, userName, password), so the compiler cannot catch
     * a swapped pair.
     */
    void addDeviceByIp(String deviceId, String ip, String userName, String password, Handler handler);

    void addDevices(String deviceId, String channelId, List<String> ids, Handler handler);

    void addLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);

    void batchDeleteDevices(List<String> deviceIds, List<String> channelIds, Handler handler);

    /**
     * ids must be an ArrayList, not just any List, and deleteCollectionPoints has the same
     * requirement for names.
     */
    void batchUpdateDevices(String deviceId, int type, ArrayList<String> ids, Handler handler);

    void bindDevice(String deviceId, String code, Handler handler);

    /**
     * Returns void and declares BusinessException, so the check reports through that throw rather
     * than through a Handler.
     */
    void checkDeviceLimit(String deviceId) throws BusinessException;

    void configureDevice(String deviceId, String channelId, String key, String value, Handler handler);

    void configureNetwork(String deviceId, String ssid, String password, Handler handler);

    void deleteChannels(String deviceId, List<String> channelIds, Handler handler);

    void deleteDevice(String deviceId, Handler handler);

    void deleteDeviceChannel(String deviceId, int channelIndex, Handler handler);

    void deleteLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);

    /**
     * Same signature as DeviceCacheApi.getAllDevices, which has no throws clause. A class
     * implementing both supplies one method, and if BusinessException is checked, that method
     * cannot declare it. The same holds for getDevice(String).
     */
    List<DHDevice> getAllDevices() throws BusinessException;

    DHDevice getDevice(String deviceId) throws BusinessException;

    void getDeviceDetail(String deviceId, Handler handler);

    String getDeviceLabel(String deviceId);

    String getDeviceName(String deviceId);

    boolean isDeviceSupported(DHDevice device);

    void loadDeviceCover(String deviceId, Handler handler);

    void modifyDeviceInfo(String deviceId, String value, Handler handler);

    void modifyDeviceLevel(String deviceId, int level, Handler handler);

    void queryChannels(String deviceId, List<String> channelIds, Handler handler);

    void queryDeviceAbility(String deviceId, String channelId, Handler handler);

    void queryDeviceConfig(String deviceId, String channelId, Handler handler);

    void queryDeviceDetail(String deviceId, String channelId, Handler handler);

    void queryDeviceSettings(String deviceId, String channelId, Handler handler);

    void queryDeviceState(String deviceId, Handler handler);

    void queryDeviceStatus(String deviceId, int channelIndex, Handler handler);

    void queryDeviceVersion(String deviceId, String channelId, Handler handler);

    void querySubDevices(String deviceId, String channelId, Handler handler);

    void refreshDevice(String deviceId, Handler handler);

    void removeDevices(String deviceId, String channelId, List<String> ids, Handler handler);

    /**
     * Takes no Handler, so the signature gives the caller no completion signal. DeviceCacheApi's
     * renameDevice takes three Strings, so the two do not clash.
     */
    void renameDevice(String deviceId, String name);

    void resetDevice(String deviceId, String channelId, Handler handler);

    /**
     * The times are ints, and weekDays and mode are Strings. saveRecordPlan repeats this tail
     * after a list of channel ids instead of one channelId.
     */
    void saveAlarmPlan(String deviceId, String channelId, int beginTime, int endTime, boolean enable, String weekDays, String mode);

    void saveRecordPlan(String deviceId, List<String> channelIds, int beginTime, int endTime, boolean enable, String weekDays, String mode);

    void sendDeviceCommand(String deviceId, String command, Handler handler);

    void setAlarmEnabled(String deviceId, int channelIndex, boolean enable, boolean notify, Handler handler);

    /**
     * setChannelOrder, setChannelSchedule and setChannelStreams share one parameter shape, so only
     * the method name decides which is sent. A three-argument setChannelOrder overload also
     * exists.
     */
    void setChannelOrder(String deviceId, String channelId, List<Integer> values, String type, Handler handler);

    void setChannelSchedule(String deviceId, String channelId, List<Integer> values, String type, Handler handler);

    void setChannelStreams(String deviceId, String channelId, List<Integer> values, String type, Handler handler);

    void setDeviceAttribute(String deviceId, String key, String value, Handler handler);

    void setDeviceEnabled(String deviceId, boolean enable, Handler handler);

    void setDeviceFlags(String deviceId, boolean enable, boolean notify, Handler handler);

    /**
     * Longitude comes before latitude and both are Strings, so a swap compiles.
     */
    void setDeviceLocation(String deviceId, String longitude, String latitude, Handler handler);

    void setDeviceNotify(String deviceId, String channelId, boolean enable);

    void setDeviceOnlineNotify(String deviceId, String channelId, boolean enable, Handler handler);

    void setDeviceOwner(String deviceId, String owner);

    void setDeviceProperty(String deviceId, int channelIndex, String value, Handler handler);

    void setDeviceShare(String deviceId, String channelId, String account, boolean enable, Handler handler);

    void setDeviceSwitch(String deviceId, String channelId, boolean enable, Handler handler);

    void setDeviceTimeZone(String deviceId, int timeZone, Handler handler);

    void setDeviceVisibility(String deviceId, String channelId, String value, boolean visible, Handler handler);

    /**
     * Takes eight positional arguments, with two adjacent ints (streamType, frameRate) and two
     * booleans split by two Strings. No Handler is passed.
     */
    void setVideoConfig(String deviceId, int channelIndex, int streamType, int frameRate, boolean enable, String encodeType, String resolution, boolean mainStream);

    void shareDevice(String deviceId, int permission, String account, String remark, Handler handler);

    void unbindDevice(String deviceId, Handler handler);

    void updateChannelPermissions(String deviceId, String account, List<String> channelIds, List<String> permissions, Handler handler);

    /**
     * Same signature as DeviceCacheApi.updateDevice, as are clearDeviceCache, getDevicePassword,
     * getDeviceName, refreshDevice and the three-argument boolean saveDevicePassword. In a class
     * implementing both interfaces, one method serves both.
     */
    void updateDevice(DHDevice device);

    void updateLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);

    // Called by other modules.
    void cancelRequests();
    void checkDevicePassword(String deviceId, String user, String md5Pwd, Handler handler);
    void clearDeviceCache(String deviceId);
    void deleteCollectionPoints(String deviceId, int channelIndex, ArrayList<String> names, Handler handler);
    /**
     * fetchDevice and queryDeviceInfo share the (String, boolean fromCache, Handler) shape.
     */
    void fetchDevice(String deviceId, boolean fromCache, Handler handler);
    /**
     * These getters return the String directly, while the matching save methods below return
     * nothing.
     */
    String getCachedPassword(String deviceSn);
    String getCloudPassword(String deviceId);
    String getDeviceKey(String deviceSn);
    String getDevicePassword(String deviceId);
    void queryAbilityStatus(String deviceId, String type, Handler handler);
    void queryApElectric(String deviceId, String apId, Handler handler);
    void queryApWifiState(String deviceId, String apId, Handler handler);
    void queryDeviceElectric(String deviceId, String channelId, Handler handler);
    void queryDeviceInfo(String deviceId, boolean fromCache, Handler handler);
    void queryDeviceWifiState(String deviceId, String channelId, Handler handler);
    void queryNetworkSignal(String deviceId, String channelId, Handler handler);
    void renameCollectionPoint(String deviceId, int channelIndex, String oldName, String newName, Handler handler);
    void request(Handler handler);
    void saveCloudPassword(String deviceId, String password);
    void saveDeviceKey(String deviceSn, String key);
    void saveDevicePassword(String deviceSn, String password, boolean encoded);
    /**
     * Overload choice follows argument types. saveDevicePassword(sn, pw, true) picks the boolean
     * version, but a Boolean object or null picks this Object one, because widening to Object
     * needs no unboxing.
     */
    void saveDevicePassword(String deviceSn, String password, Object unused);
    void saveDevicePassword(String deviceSn, String password);
    /**
     * The two-argument form names its second parameter key, like saveDeviceKey, while the
     * three-argument form names it password and adds the boolean.
     */
    void savePassword(String deviceSn, String key);
    void savePassword(String deviceSn, String password, boolean encoded);
    void sendExitDormant(String deviceId, Handler handler);
    void setAbilityStatus(String deviceId, String type, boolean enable, Handler handler);
    void setAbilitySwitch(String deviceId, String channelId, String type, boolean enable, Handler handler);
    void getAbilitySwitch(String deviceId, String channelId, String type, Handler handler);
    void setAlarmAudioEnabled(String deviceId, String childId, boolean enabled, Handler handler);
    void setApLinkage(String deviceId, String apId, LinkageInfo linkageInfo, Handler handler);
    /**
     * powerOn and sendCommand are adjacent booleans here and in setDevicePower, so their order
     * matters at each call.
     */
    void setChannelPower(String deviceId, String channelId, boolean powerOn, boolean sendCommand, Handler handler);
    void setDeviceAbility(String deviceId, String type, boolean enabled, Handler handler);
    void setDeviceLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler);
    void setDevicePower(String deviceId, boolean powerOn, boolean sendCommand, Handler handler);
    /**
     * productId comes first and deviceId second, the reverse of the device-first order most
     * methods use. turnOffIotAlarmAudio and setTimeZoneAndSummerTime also put productId first.
     */
    void setProductLinkage(String productId, String deviceId, LinkageInfo linkageInfo, Handler handler);
    /**
     * Overloaded on type and cityId: two ints pick this form and two Strings pick the next, while
     * one of each fits neither and does not compile. Neither form takes a Handler.
     */
    void setTimeZoneAndSummerTime(String productId, String deviceSn, int type, int cityId, boolean summerTimeEnabled, String start, String end);
    void setTimeZoneAndSummerTime(String productId, String deviceSn, String type, String cityId, boolean summerTimeEnabled, String start, String end);
    boolean supportsAlarmMute(DHDevice device);
    void turnOffIotAlarmAudio(String productId, String deviceId, String muteRefId, Handler handler);
    void updateDevicePassword(String deviceId, String password, boolean encoded);
    /**
     * Counterpart of getDeviceDetail(String, Handler) that returns the DHDevice directly and
     * declares BusinessException. The argument list alone picks which one runs.
     */
    DHDevice getDeviceDetail(String deviceId) throws BusinessException;
    void setChannelOrder(String deviceId, String channelId, Handler handler);
    /**
     * Takes the whole DHDevice, unlike queryDeviceStatus(String, int, Handler), and returns void
     * with no Handler.
     */
    void queryDeviceStatus(DHDevice device);
}
