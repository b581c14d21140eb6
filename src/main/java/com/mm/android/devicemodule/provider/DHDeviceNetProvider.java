/*
 * Implements the device request API by turning each call into a cloud method name plus a JSON
 * body, or into a call on the SaaS provider. The work runs through post on a RequestDispatcher
 * worker. The body, linkage, plan, remind and list helpers build request bodies, send posts a raw
 * request and unwraps its data field, and command turns a send into a Boolean TRUE answer. Ability
 * switches read and write AbilityStatusInfo maps at device or channel level. Some methods skip the
 * network and delegate to the device cache manager, which answers the handler itself; init must
 * run before the preference-backed key and password calls.
 */
package com.mm.android.devicemodule.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceCacheApi;
import com.mm.android.unifiedapimodule.api.DeviceRequestApi;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.client.SaasApiRequestEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Device requests for the other modules (/DHDeviceModule/provider/DHDeviceNetProvider): each call
 * sends its cloud request on a worker and hands the reply to the Handler, what 1 with the result in
 * obj, what 2 with the BusinessException (error code in arg1). Device passwords live in the device
 * cache; the stream keys of encrypted devices in preferences.
 */
public class DHDeviceNetProvider implements DeviceRequestApi {
    /**
     * The timeout handed to every cloud and SaaS provider call made here.
     */
    private static final int TIMEOUT = 20000;
    /**
     * Preference key prefixes with the device serial or id appended, so each device has its own
     * entry and stream keys never share a key with cloud passwords.
     */
    private static final String DEVICE_KEY = "device_stream_key_";
    private static final String CLOUD_PASSWORD = "device_cloud_password_";

    /**
     * Application context set by init; prefs() reads it, so the stream-key and cloud-password
     * methods need init to have run first.
     */
    private Context context;
    /**
     * Replaced by cancelRequests. Both post and cancelRequests are synchronized on this provider,
     * so a submit never lands between the dispose and the new dispatcher.
     */
    private RequestDispatcher dispatcher = new RequestDispatcher();

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    // ---------------------------------------------------------------- plumbing

    private interface Call {
        /**
         * The work run on the worker thread. Its return value becomes obj of what 1, and a thrown
         * BusinessException stands for a refused or failed request.
         */
        Object run() throws BusinessException;
    }

    /** Runs the call on a worker and posts what 1 with its result; failures go out as what 2. */
    private synchronized void post(Handler handler, final Call call) {
        // The observer is built with the handler, and the call is handed to whichever dispatcher
        // is current at this moment.
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                Object result = call.run();
                // the request keeps the handler until it answers: callers hand in handlers they keep no reference to
                Handler target = handler;
                // A null handler marks a fire-and-forget call: the work still runs, but no message
                // goes out.
                if (target != null) {
                    target.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    /** Sends a cloud method with a JSON body and returns the data of the reply (JsonNull when none). */
    private static JsonElement send(String method, JsonObject body) throws BusinessException {
        // Waits for the reply or for TIMEOUT, on the worker that runs the call.
        SaasApiRequestEx.Response response = SaasClient.getInstance().sendRawRequest(new SaasApiRequestEx(method, body.toString()), TIMEOUT);
        // No reply, or an empty body, becomes BusinessException(9), so callers see it as an
        // ordinary failure.
        if (response == null || TextUtils.isEmpty(response.getBody())) {
            throw new BusinessException(9);
        }
        // The body must parse to a JSON object envelope; only its data field is used.
        JsonObject envelope = JsonParser.parseString(response.getBody()).getAsJsonObject();
        // A reply without data yields JsonNull rather than null, so callers can use isJsonObject
        // or toString on it without a null check. For example, queryDeviceVersion then posts the
        // text "null".
        return envelope.has("data") ? envelope.get("data") : JsonParser.parseString("null");
    }

    /** A request no cloud method serves: it fails like a refused one. */
    private static Call unsupported() {
        // Every request built from this fails on the worker without contacting the cloud.
        return () -> {
            throw new BusinessException("not supported");
        };
    }

    /** Sends a set/command method and answers true. */
    private Call command(final String method, final JsonObject body) {
        // The reply's data is dropped, so success only means that send didn't throw.
        return () -> {
            send(method, body);
            return Boolean.TRUE;
        };
    }

    /**
     * Takes alternating keys and values and adds each pair as a string property, skipping pairs
     * whose value is null. For example, body("deviceId", "d1", "channelId", null) yields
     * {"deviceId":"d1"}. A trailing key with no value is ignored, because the loop needs i + 1 to
     * be in range.
     */
    private static JsonObject body(String... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return body;
    }

    /**
     * Builds a linkage body. A null channelId drops that key, and info must not be null because
     * its getters are called right away.
     */
    private static JsonObject linkage(String deviceId, String channelId, LinkageInfo info) {
        JsonObject body = body("deviceId", deviceId, "channelId", channelId,
                "linkDeviceId", info.getLinkDeviceId(), "linkChannelId", info.getLinkChannelId());
        // hasPreset goes out as the number 1 or 0, not as a boolean.
        body.addProperty("hasPreset", info.isHasPreset() ? 1 : 0);
        return body;
    }

    private static DeviceApi saas() {
        return ProviderLocator.getSaasProvider();
    }

    private static DeviceCacheApi cache() {
        return ProviderLocator.getDeviceCacheManager();
    }

    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(context);
    }

    // ---------------------------------------------------------------- abilities (on/off switches)

    /** The switch state of one ability, of the device when channelId is empty, else of that channel. */
    private static boolean abilityEnabled(String deviceId, String channelId, String type) throws BusinessException {
        // With no channel, the ability is asked for at device level and read from the device map.
        // Otherwise it is asked for under that channel and read from the channel array.
        AbilityStatusInfo status;
        if (TextUtils.isEmpty(channelId)) {
            status = saas().getAbilityStatus(deviceId, Collections.singletonList(type), null, TIMEOUT);
            return status.getDeviceMap() != null && isOn(status.getDeviceMap().get(type));
        }
        HashMap<String, List<String>> channels = new HashMap<>();
        channels.put(channelId, Collections.singletonList(type));
        status = saas().getAbilityStatus(deviceId, null, channels, TIMEOUT);
        SparseArray<HashMap<String, String>> array = status.getChannelArray();
        // The channel array is keyed by int, so channelId must be a decimal number here. Channel
        // "3" reads entry 3, and a missing entry counts as off.
        HashMap<String, String> values = array == null ? null : array.get(Integer.parseInt(channelId));
        return values != null && isOn(values.get(type));
    }

    private static boolean isOn(String value) {
        // "on" or "true" in any case, or exactly "1", counts as enabled; null, "off", "0" and any
        // other value count as off.
        return "on".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Writes one ability value: into the device map when channelId is empty, otherwise into a
     * channel array under the parsed channel number. The provider's answer becomes the result of
     * what 1.
     */
    private static Boolean setAbility(String deviceId, String channelId, String type, String value) throws BusinessException {
        AbilityStatusInfo status = new AbilityStatusInfo();
        HashMap<String, String> values = new HashMap<>();
        values.put(type, value);
        if (TextUtils.isEmpty(channelId)) {
            status.setDeviceMap(values);
        } else {
            SparseArray<HashMap<String, String>> array = new SparseArray<>();
            array.put(Integer.parseInt(channelId), values);
            status.setChannelArray(array);
        }
        return saas().setAbilityStatus(deviceId, channelId, status, TIMEOUT);
    }

    private void queryAbility(final String deviceId, final String channelId, final String type, Handler handler) {
        post(handler, () -> abilityEnabled(deviceId, channelId, type));
    }

    /**
     * Switches are sent as the strings "on" and "off", which isOn reads back as true and false.
     */
    private void switchAbility(final String deviceId, final String channelId, final String type, final boolean enable, Handler handler) {
        post(handler, () -> setAbility(deviceId, channelId, type, enable ? "on" : "off"));
    }

    @Override
    public void queryDeviceAbility(String deviceId, String channelId, Handler handler) {
        // Callers pass the ability name in the channelId slot; the switch is a device-level one.
        queryAbility(deviceId, "", channelId, handler);
    }

    @Override
    public void setDeviceAbility(String deviceId, String type, boolean enabled, Handler handler) {
        // A device-level write; setAbilityStatus below does the same with a differently named
        // flag.
        switchAbility(deviceId, "", type, enabled, handler);
    }

    @Override
    public void queryAbilityStatus(String deviceId, String type, Handler handler) {
        // The same device-level query as queryDeviceAbility, with the type in its own argument.
        queryAbility(deviceId, "", type, handler);
    }

    @Override
    public void setAbilityStatus(String deviceId, String type, boolean enable, Handler handler) {
        switchAbility(deviceId, "", type, enable, handler);
    }

    @Override
    public void getAbilitySwitch(String deviceId, String channelId, String type, Handler handler) {
        queryAbility(deviceId, channelId, type, handler);
    }

    @Override
    public void setAbilitySwitch(String deviceId, String channelId, String type, boolean enable, Handler handler) {
        // Channel-level when channelId is set, in which case it must be a decimal number;
        // device-level when it is empty.
        switchAbility(deviceId, channelId, type, enable, handler);
    }

    /**
     * The value argument names the ability, and visible becomes its on or off state.
     */
    @Override
    public void setDeviceVisibility(String deviceId, String channelId, String value, boolean visible, Handler handler) {
        switchAbility(deviceId, channelId, value, visible, handler);
    }

    @Override
    public void configureDevice(String deviceId, String channelId, String key, String value, Handler handler) {
        // Writes the raw value string instead of on or off, at the channel when channelId is set.
        post(handler, () -> setAbility(deviceId, channelId, key, value));
    }

    @Override
    public void setDeviceAttribute(String deviceId, String key, String value, Handler handler) {
        post(handler, () -> setAbility(deviceId, "", key, value));
    }

    /**
     * queryDeviceConfig and queryDeviceSettings both answer with the full AbilityStatusInfo for
     * every known switch.
     */
    @Override
    public void queryDeviceConfig(String deviceId, String channelId, Handler handler) {
        post(handler, () -> allAbilities(deviceId, channelId));
    }

    @Override
    public void queryDeviceSettings(String deviceId, String channelId, Handler handler) {
        post(handler, () -> allAbilities(deviceId, channelId));
    }

    /**
     * Asks for every AbilitysSwitch name at once: at device level when channelId is empty,
     * otherwise under that channel. The raw status object is the result.
     */
    private static AbilityStatusInfo allAbilities(String deviceId, String channelId) throws BusinessException {
        List<String> types = new ArrayList<>();
        for (DHDevice.AbilitysSwitch type : DHDevice.AbilitysSwitch.values()) {
            types.add(type.name());
        }
        if (TextUtils.isEmpty(channelId)) {
            return saas().getAbilityStatus(deviceId, types, null, TIMEOUT);
        }
        HashMap<String, List<String>> channels = new HashMap<>();
        channels.put(channelId, types);
        return saas().getAbilityStatus(deviceId, null, channels, TIMEOUT);
    }

    /**
     * What the delete dialog of a channel's settings page decided (its flags: erase the cloud data,
     * stop the renewal): the channel leaves the account (RemoteDeviceUnbind).
     */
    @Override
    public void setChannelPower(String deviceId, String channelId, boolean powerOn, boolean sendCommand, Handler handler) {
        // channelId must parse as an int, or NumberFormatException is thrown on the caller's
        // thread before any request starts. powerOn and sendCommand are not read.
        deleteDeviceChannel(deviceId, Integer.parseInt(channelId), handler);
    }

    /** The same for a device without channel pages: the device leaves the account. */
    @Override
    public void setDevicePower(String deviceId, boolean powerOn, boolean sendCommand, Handler handler) {
        // powerOn and sendCommand are not read; the reply and the cache removal are those of
        // deleteDevice.
        deleteDevice(deviceId, handler);
    }

    @Override
    public void setDeviceEnabled(String deviceId, boolean enable, Handler handler) {
        // The switch is inverted: enabling the device turns closeCamera off, and disabling it
        // turns closeCamera on.
        switchAbility(deviceId, "", DHDevice.AbilitysSwitch.closeCamera.name(), !enable, handler);
    }

    @Override
    public void setAlarmEnabled(String deviceId, int channelIndex, boolean enable, boolean notify, Handler handler) {
        // The channel index becomes the channel key, so the motion-detect switch of that channel
        // is set.
        switchAbility(deviceId, String.valueOf(channelIndex), DHDevice.AbilitysSwitch.motionDetect.name(), enable, handler);
    }

    @Override
    public void setAlarmAudioEnabled(String deviceId, String childId, boolean enabled, Handler handler) {
        // an accessory's alarm sounds on its gateway: the gateway's own switch
        switchAbility(deviceId, cache().getAp(deviceId, childId) != null ? "" : childId, DHDevice.AbilitysSwitch.AlarmSound.name(), enabled, handler);
    }

    @Override
    public boolean supportsAlarmMute(DHDevice device) {
        // A null device is reported as unsupported; otherwise the answer depends only on whether
        // the device lists the AlarmSound ability.
        return device != null && device.hasAbility(DHDevice.AbilitysSwitch.AlarmSound.name());
    }

    @Override
    /** The IoT device's alarm sound goes off through the thing-model service that the message names (muteRefId). */
    public void turnOffIotAlarmAudio(String productId, String deviceId, String muteRefId, Handler handler) {
        // The service gets an empty parameter map; the result is true whenever the provider
        // returns a non-null answer.
        post(handler, () -> saas().setService(deviceId, productId, muteRefId, new HashMap<String, Object>(), TIMEOUT) != null);
    }

    // ---------------------------------------------------------------- state of a device

    /**
     * Brings the Wi-Fi link and the battery of an online device up to date from the cloud. A device
     * whose state does not come keeps what the list said.
     */
    @Override
    public void queryDeviceStatus(DHDevice device) {
        // A null device or an offline one is left untouched, and no request is sent.
        if (device == null || !device.isOnlineOrSleep()) {
            return;
        }
        // Makes two cloud requests in turn on the calling thread. Both share one try, so a failed
        // Wi-Fi request also skips the battery update.
        try {
            WifiStateInfo wifi = wifiState(device.getDeviceId());
            // A reply without an SSID, including one whose data wasn't an object, leaves the Wi-Fi
            // fields as listed.
            if (wifi.getSSID() != null) {
                // The link flag is stored as the text "exist" or "noExist", and the intensity as
                // its decimal string.
                device.setWifiLinkEnable(wifi.isLinkEnable() ? "exist" : "noExist");
                device.setWifiSsId(wifi.getSSID());
                device.setWifiIntensity(String.valueOf(wifi.getIntensity()));
                device.setWifiSigStrength(wifi.getSigStrength());
            }
            DeviceEletricInfo electric = saas().getPowerInfo(device.getDeviceId(), TIMEOUT);
            // The battery fields change only when the reply names a power type.
            if (electric != null && electric.getType() != null) {
                device.setElectricType(electric.getType());
                device.setElectric(electric.getElectric());
                device.setAlkElec(electric.getAlkElec());
                device.setLitElec(electric.getLitElec());
            }
        } catch (BusinessException e) {
            // The state stays as listed.
        }
    }

    @Override
    public void queryDeviceState(String deviceId, Handler handler) {
        // The server copy gets live Wi-Fi and battery values before it is posted; an offline
        // device is posted exactly as the server sent it.
        post(handler, () -> {
            DHDevice device = saas().getDeviceFromServer(deviceId, TIMEOUT);
            queryDeviceStatus(device);
            return device;
        });
    }

    @Override
    public void queryDeviceStatus(String deviceId, int channelIndex, Handler handler) {
        // Channel ids are compared as text, so index 2 matches channel "2". When no channel
        // matches, the device's own status is the result.
        post(handler, () -> {
            DHDevice device = saas().getDeviceFromServer(deviceId, TIMEOUT);
            for (DHChannel channel : device.getChannels()) {
                if (String.valueOf(channelIndex).equals(channel.getChannelId())) {
                    return channel.getStatus();
                }
            }
            return device.getStatus();
        });
    }

    @Override
    public void queryDeviceElectric(String deviceId, String channelId, Handler handler) {
        post(handler, () -> saas().getPowerInfo(deviceId, TIMEOUT));
    }

    @Override
    public void queryApElectric(String deviceId, String apId, Handler handler) {
        // The accessory's charge is turned into the electric string of a fresh DeviceEletricInfo;
        // the other fields stay unset.
        post(handler, () -> {
            DeviceEletricInfo info = new DeviceEletricInfo();
            info.setElectric(String.valueOf(saas().getApElectric(deviceId, apId, TIMEOUT)));
            return info;
        });
    }

    @Override
    public void queryDeviceWifiState(String deviceId, String channelId, Handler handler) {
        post(handler, () -> wifiState(deviceId));
    }

    /** The Wi-Fi link the cloud last heard of from the device. */
    private static WifiStateInfo wifiState(String deviceId) throws BusinessException {
        // Fields are filled only when data is a JSON object. Otherwise the info stays empty, with
        // SSID null and intensity 0, which queryDeviceStatus reads as no state.
        JsonElement data = send("things.wifi.GetDeviceWifiStateFromServer", body("deviceId", deviceId));
        WifiStateInfo info = new WifiStateInfo();
        if (data.isJsonObject()) {
            JsonObject state = data.getAsJsonObject();
            info.setSSID(text(state, "SSID"));
            info.setSigStrength(text(state, "sigStrength"));
            // A missing linkEnable counts as false, and a missing intensity as 0.
            info.setLinkEnable(state.has("linkEnable") && state.get("linkEnable").getAsBoolean());
            info.setIntensity(state.has("intensity") ? state.get("intensity").getAsInt() : 0);
        }
        return info;
    }

    private static String text(JsonObject o, String key) {
        // Returns null both for an absent key and for an explicit JSON null.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    @Override
    public void queryApWifiState(String deviceId, String apId, Handler handler) {
        // Only the first signal in the list is used. An empty list leaves the intensity at its
        // default and the link not enabled.
        post(handler, () -> {
            WifiStateInfo info = new WifiStateInfo();
            List<com.mm.android.mobilecommon.entity.SignalStrengthInfo> signals =
                    saas().getSignalStrengths(deviceId, Collections.singletonList(apId), TIMEOUT);
            if (!signals.isEmpty()) {
                info.setIntensity(signals.get(0).getIntensity());
                info.setLinkEnable(true);
            }
            return info;
        });
    }

    @Override
    public void queryNetworkSignal(String deviceId, String channelId, Handler handler) {
        // Gson maps the reply's data straight onto DHNetworkSignal.
        post(handler, () -> new Gson().fromJson(send("transfer.device.SIMSignalInfoGet", body("deviceId", deviceId)), DHNetworkSignal.class));
    }

    @Override
    public void sendExitDormant(String deviceId, Handler handler) {
        // Answers true as soon as the cloud accepts the request; the device's state is not
        // checked.
        post(handler, command("transfer.device.Wakeup", body("deviceId", deviceId)));
    }

    // ---------------------------------------------------------------- devices and channels

    @Override
    public List<DHDevice> getAllDevices() throws BusinessException {
        // Runs on the calling thread and throws BusinessException to the caller instead of posting
        // a reply; getDevice and getDeviceDetail below behave the same way.
        return saas().getDeviceList(-1, 100, "bindAndShare", "true", TIMEOUT);
    }

    @Override
    public DHDevice getDevice(String deviceId) throws BusinessException {
        return saas().getDeviceFromServer(deviceId, TIMEOUT);
    }

    @Override
    public DHDevice getDeviceDetail(String deviceId) throws BusinessException {
        return saas().getDeviceFromServer(deviceId, TIMEOUT);
    }

    @Override
    public void getDeviceDetail(String deviceId, Handler handler) {
        // Posts the full server copy of the device; queryDeviceDetail below does the same and
        // ignores its channelId.
        post(handler, () -> saas().getDeviceFromServer(deviceId, TIMEOUT));
    }

    @Override
    public void queryDeviceDetail(String deviceId, String channelId, Handler handler) {
        post(handler, () -> saas().getDeviceFromServer(deviceId, TIMEOUT));
    }

    @Override
    public void queryChannels(String deviceId, List<String> channelIds, Handler handler) {
        // A null or empty channelIds keeps every channel. Otherwise only the channels whose id is
        // in the list are kept, in the server's order.
        post(handler, () -> {
            List<DHChannel> found = new ArrayList<>();
            for (DHChannel channel : saas().getDeviceFromServer(deviceId, TIMEOUT).getChannels()) {
                if (channelIds == null || channelIds.isEmpty() || channelIds.contains(channel.getChannelId())) {
                    found.add(channel);
                }
            }
            return found;
        });
    }

    @Override
    public void querySubDevices(String deviceId, String channelId, Handler handler) {
        // The result is the accessory list of the server copy; channelId is not read.
        post(handler, () -> saas().getDeviceFromServer(deviceId, TIMEOUT).getAps());
    }

    @Override
    public void queryDeviceVersion(String deviceId, String channelId, Handler handler) {
        // The reply data is posted as JSON text, or as "null" when the reply had none.
        post(handler, () -> send("device.manager.DeviceVersionGet", body("deviceId", deviceId, "channelId", channelId)).toString());
    }

    @Override
    public void loadDeviceCover(String deviceId, Handler handler) {
        post(handler, () -> saas().getLocalRecordParam(deviceId, "0", TIMEOUT));
    }

    @Override
    public void fetchDevice(String deviceId, boolean fromCache, Handler handler) {
        // No post here: the cache manager answers the handler itself, and so does queryDeviceInfo
        // below.
        cache().queryDevice(deviceId, fromCache, handler);
    }

    @Override
    public void queryDeviceInfo(String deviceId, boolean fromCache, Handler handler) {
        cache().queryDevice(deviceId, fromCache, handler);
    }

    @Override
    public void refreshDevice(String deviceId, Handler handler) {
        cache().refreshDevice(deviceId, handler);
    }

    @Override
    public void batchUpdateDevices(String deviceId, int type, ArrayList<String> ids, Handler handler) {
        // deviceId and type are not read; only the given ids are refreshed, with an empty second
        // list.
        cache().refreshDevices(ids, new ArrayList<String>(), handler);
    }

    /** Reloads the device list (after the time settings of new devices were sent). */
    @Override
    public void request(Handler handler) {
        // The cache manager reloads every device and answers the handler itself.
        cache().loadAllDevices(handler);
    }

    @Override
    public void clearDeviceCache(String deviceId) {
        cache().clearDeviceCache(deviceId);
    }

    @Override
    public void updateDevice(DHDevice device) {
        cache().updateDevice(device);
    }

    @Override
    public String getDeviceName(String deviceId) {
        return cache().getDeviceName(deviceId);
    }

    @Override
    public String getDeviceLabel(String deviceId) {
        DHDevice device = cache().getDevice(deviceId);
        // Returns the cached model name, or null when the device isn't in the cache.
        return device == null ? null : device.getDeviceModelName();
    }

    @Override
    public boolean isDeviceSupported(DHDevice device) {
        // A device counts as supported when its access type matches one AccessType name, ignoring
        // case; a device with no access type is not supported.
        if (device == null || TextUtils.isEmpty(device.getAccessType())) {
            return false;
        }
        for (DHDevice.AccessType type : DHDevice.AccessType.values()) {
            if (type.name().equalsIgnoreCase(device.getAccessType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void renameDevice(String deviceId, String name) {
        // Fire-and-forget, with no reply. The cache gets the new name only after the cloud accepts
        // it, so a refused rename leaves the cached name as it was.
        post(null, () -> {
            send("device.manager.DeviceNameModify", body("deviceId", deviceId, "name", name));
            cache().setDeviceName(deviceId, name);
            return Boolean.TRUE;
        });
    }

    @Override
    public void modifyDeviceInfo(String deviceId, String value, Handler handler) {
        // The same rename as renameDevice, but with a reply; ModifyName relies on the cache being
        // updated before what 1 goes out.
        post(handler, () -> {
            send("device.manager.DeviceNameModify", body("deviceId", deviceId, "name", value));
            cache().setDeviceName(deviceId, value);
            return Boolean.TRUE;
        });
    }

    @Override
    public void modifyDeviceLevel(String deviceId, int level, Handler handler) {
        // The level goes out as its decimal string under sensitivity.
        post(handler, command("transfer.device.CommonSensitivityConfig", body("deviceId", deviceId, "sensitivity", String.valueOf(level))));
    }

    @Override
    public void bindDevice(String deviceId, String code, Handler handler) {
        post(handler, command("device.manager.UserDeviceBind", body("deviceId", deviceId, "code", code)));
    }

    @Override
    public void addDeviceByCode(String deviceId, String code, String name, Handler handler) {
        // Binds first and renames only when a name is given. Both steps run in one worker task, so
        // a refused rename makes the reply what 2 even though the bind already went through.
        post(handler, () -> {
            send("device.manager.UserDeviceBind", body("deviceId", deviceId, "code", code));
            if (!TextUtils.isEmpty(name)) {
                send("device.manager.DeviceNameModify", body("deviceId", deviceId, "name", name));
            }
            return Boolean.TRUE;
        });
    }

    @Override
    public void addDeviceByIp(String deviceId, String ip, String userName, String password, Handler handler) {
        // The device credentials and IP go through the same bind method as code binding; null
        // values are left out of the body.
        post(handler, command("device.manager.UserDeviceBind",
                body("deviceId", deviceId, "deviceUsername", userName, "devicePassword", password, "ip", ip)));
    }

    @Override
    public void checkDeviceLimit(String deviceId) throws BusinessException {
        // Synchronous: the reply data is dropped, and a refusal shows only as the thrown
        // BusinessException.
        send("device.manager.UserDeviceInfoToBindGet", body("deviceId", deviceId));
    }

    @Override
    public void deleteDevice(String deviceId, Handler handler) {
        post(handler, () -> {
            // The device leaves the cache only after the cloud unbinds it, so a failed unbind
            // keeps it listed.
            send("device.manager.UserDeviceUnbind", body("deviceId", deviceId));
            cache().removeDevice(deviceId);
            return Boolean.TRUE;
        });
    }

    @Override
    public void unbindDevice(String deviceId, Handler handler) {
        deleteDevice(deviceId, handler);
    }

    @Override
    public void batchDeleteDevices(List<String> deviceIds, List<String> channelIds, Handler handler) {
        post(handler, () -> {
            // Device ids and channel ids pair up by index, and a missing or empty channel id
            // unbinds the whole device. For deviceIds [A, B] and channelIds ["1"], A loses channel
            // 1 and B is unbound entirely. The first refusal stops the loop, earlier unbinds stay
            // done, and the cache is not touched.
            for (int i = 0; i < deviceIds.size(); i++) {
                String channelId = channelIds != null && i < channelIds.size() ? channelIds.get(i) : null;
                send(TextUtils.isEmpty(channelId) ? "device.manager.UserDeviceUnbind" : "device.manager.RemoteDeviceUnbind",
                        body("deviceId", deviceIds.get(i), "channelId", channelId));
            }
            return Boolean.TRUE;
        });
    }

    @Override
    public void deleteChannels(String deviceId, List<String> channelIds, Handler handler) {
        post(handler, () -> {
            // Channels are unbound one request at a time. The first refusal ends the task, and the
            // channels handled before it stay unbound.
            for (String channelId : channelIds) {
                send("device.manager.RemoteDeviceUnbind", body("deviceId", deviceId, "channelId", channelId));
            }
            return Boolean.TRUE;
        });
    }

    @Override
    public void deleteDeviceChannel(String deviceId, int channelIndex, Handler handler) {
        // The index is sent as its decimal string under channelId.
        post(handler, command("device.manager.RemoteDeviceUnbind", body("deviceId", deviceId, "channelId", String.valueOf(channelIndex))));
    }

    @Override
    public void resetDevice(String deviceId, String channelId, Handler handler) {
        post(handler, command("transfer.device.RestartDevice", body("deviceId", deviceId, "channelId", channelId)));
    }

    @Override
    public void sendDeviceCommand(String deviceId, String command, Handler handler) {
        // The command string is used as the cloud method name itself, and the reply data is posted
        // as JSON text.
        post(handler, () -> send(command, body("deviceId", deviceId)).toString());
    }

    /** Starts the cloud upgrade of the device, then the caller reloads its info. */
    @Override
    public void setChannelOrder(String deviceId, String channelId, Handler handler) {
        post(handler, command("transfer.upgrade.UpgradeExcute", body("deviceId", deviceId, "channelId", channelId)));
    }

    // ---------------------------------------------------------------- settings

    @Override
    public void configureNetwork(String deviceId, String ssid, String password, Handler handler) {
        // The Wi-Fi credentials go in a nested content object, and link is sent as the string
        // "true".
        JsonObject content = body("SSID", ssid, "password", password, "link", "true");
        JsonObject request = body("deviceId", deviceId);
        request.add("content", content);
        post(handler, command("transfer.wifi.WifiOperate", request));
    }

    @Override
    public void setDeviceTimeZone(String deviceId, int timeZone, Handler handler) {
        post(handler, command("device.time.TimeZoneConfigByDay", body("deviceId", deviceId, "areaIndex", String.valueOf(timeZone))));
    }

    @Override
    public void setTimeZoneAndSummerTime(String productId, String deviceSn, int type, int cityId, boolean summerTimeEnabled, String start, String end) {
        // Converts the numbers to strings and delegates, so type 2 selects the by-week method here
        // too.
        setTimeZoneAndSummerTime(productId, deviceSn, String.valueOf(type), String.valueOf(cityId), summerTimeEnabled, start, end);
    }

    /** Type 2 gives the summer time by week, any other by day. Nothing reports back. */
    @Override
    public void setTimeZoneAndSummerTime(String productId, String deviceSn, String type, String cityId, boolean summerTimeEnabled, String start, String end) {
        // cityId is sent under both areaIndex and areaID. The begin and end times are added only
        // when summer time is enabled.
        JsonObject request = body("deviceId", deviceSn, "productId", productId, "areaIndex", cityId, "areaID", cityId);
        if (summerTimeEnabled) {
            request.addProperty("beginSunTime", start);
            request.addProperty("endSunTime", end);
        }
        post(null, command("2".equals(type) ? "device.time.TimeZoneConfigByWeek" : "device.time.TimeZoneConfigByDay", request));
    }

    @Override
    public void saveAlarmPlan(String deviceId, String channelId, int beginTime, int endTime, boolean enable, String weekDays, String mode) {
        post(null, command("transfer.alarm.AlarmPlanSet", plan(deviceId, channelId, beginTime, endTime, enable, weekDays, mode)));
    }

    @Override
    public void saveRecordPlan(String deviceId, List<String> channelIds, int beginTime, int endTime, boolean enable, String weekDays, String mode) {
        // Sends one separate request per channel, each in its own worker task with no reply; an
        // empty list sends nothing.
        for (String channelId : channelIds) {
            post(null, command("transfer.record.LocalRecordPlanSet", plan(deviceId, channelId, beginTime, endTime, enable, weekDays, mode)));
        }
    }

    private static JsonObject plan(String deviceId, String channelId, int beginTime, int endTime, boolean enable, String weekDays, String mode) {
        // The times and the enable flag go out as JSON numbers and a boolean; the rest go out as
        // strings, with null ones dropped.
        JsonObject request = body("deviceId", deviceId, "channelId", channelId, "period", weekDays, "mode", mode);
        request.addProperty("beginTime", beginTime);
        request.addProperty("endTime", endTime);
        request.addProperty("enable", enable);
        return request;
    }

    @Override
    public void setChannelOrder(String deviceId, String channelId, List<Integer> values, String type, Handler handler) {
        // The integer list is serialized as a JSON array under sort.
        post(handler, command("device.group.SaveGroupSort", list(body("deviceId", deviceId, "channelId", channelId, "type", type), "sort", values)));
    }

    @Override
    public void setChannelSchedule(String deviceId, String channelId, List<Integer> values, String type, Handler handler) {
        // The same shape as the sort request, with the list under plans.
        post(handler, command("transfer.device.ChannelPlanConfig", list(body("deviceId", deviceId, "channelId", channelId, "type", type), "plans", values)));
    }

    @Override
    public void setChannelStreams(String deviceId, String channelId, List<Integer> values, String type, Handler handler) {
        post(handler, command("transfer.device.VideoResolutionConfig", list(body("deviceId", deviceId, "channelId", channelId, "type", type), "streams", values)));
    }

    private static JsonObject list(JsonObject request, String key, List<?> values) {
        // Gson turns the list into a JSON array under key, and the same body object is returned so
        // calls can be chained.
        request.add(key, new Gson().toJsonTree(values));
        return request;
    }

    @Override
    public void setVideoConfig(String deviceId, int channelIndex, int streamType, int frameRate, boolean enable, String encodeType, String resolution, boolean mainStream) {
        // mainStream picks the stream name "main" or "extra"; the numbers and the enable flag are
        // added as JSON values.
        JsonObject request = body("deviceId", deviceId, "channelId", String.valueOf(channelIndex), "encodeType", encodeType,
                "resolution", resolution, "stream", mainStream ? "main" : "extra");
        request.addProperty("streamType", streamType);
        request.addProperty("frameRate", frameRate);
        request.addProperty("enable", enable);
        post(null, command("transfer.device.VideoResolutionConfig", request));
    }

    @Override
    public void setDeviceProperty(String deviceId, int channelIndex, String value, Handler handler) {
        post(handler, command("transfer.device.ModeConfig", body("deviceId", deviceId, "channelId", String.valueOf(channelIndex), "mode", value)));
    }

    @Override
    public void setDeviceFlags(String deviceId, boolean enable, boolean notify, Handler handler) {
        // notify is not read, and with no channel the switch applies to the device.
        post(handler, command("device.info.SetPushRemindSwitch", remind(deviceId, null, enable)));
    }

    @Override
    public void setDeviceNotify(String deviceId, String channelId, boolean enable) {
        post(null, command("device.info.SetPushRemindSwitch", remind(deviceId, channelId, enable)));
    }

    @Override
    public void setDeviceOnlineNotify(String deviceId, String channelId, boolean enable, Handler handler) {
        JsonObject request = remind(deviceId, channelId, enable);
        // The same body as a push-remind switch plus type online, sent to the event-remind method.
        request.addProperty("type", "online");
        post(handler, command("device.info.SetEventRemindSwitch", request));
    }

    /**
     * channelId may be null, in which case it is left out and the switch targets the device.
     */
    private static JsonObject remind(String deviceId, String channelId, boolean enable) {
        JsonObject request = body("deviceId", deviceId, "channelId", channelId);
        request.addProperty("enable", enable);
        return request;
    }

    @Override
    public void setDeviceSwitch(String deviceId, String channelId, boolean enable, Handler handler) {
        post(handler, command("device.info.SwitchSet", remind(deviceId, channelId, enable)));
    }

    @Override
    public void setDeviceLocation(String deviceId, String longitude, String latitude, Handler handler) {
        post(handler, command("device.info.DeviceScene", body("deviceId", deviceId, "longitude", longitude, "latitude", latitude)));
    }

    // ---------------------------------------------------------------- sharing

    @Override
    public void shareDevice(String deviceId, int permission, String account, String remark, Handler handler) {
        // Sharing is not served, so every call answers with a failure.
        post(handler, unsupported());
    }

    @Override
    public void setDeviceShare(String deviceId, String channelId, String account, boolean enable, Handler handler) {
        // Only removing a share reaches the cloud; enable true fails like an unsupported request.
        post(handler, enable ? unsupported() : command("share.device.ShareDeviceDelete",
                body("deviceId", deviceId, "channelId", channelId, "account", account)));
    }

    @Override
    public void updateChannelPermissions(String deviceId, String account, List<String> channelIds, List<String> permissions, Handler handler) {
        post(handler, unsupported());
    }

    @Override
    public void setDeviceOwner(String deviceId, String owner) {
        post(null, unsupported());
    }

    // ---------------------------------------------------------------- linkages

    @Override
    public void addLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler) {
        // Adding and updating send the same set method with the same body.
        post(handler, command("device.linkage.DeviceLinkageSet", linkage(deviceId, channelId, linkageInfo)));
    }

    @Override
    public void updateLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler) {
        post(handler, command("device.linkage.DeviceLinkageSet", linkage(deviceId, channelId, linkageInfo)));
    }

    @Override
    public void setDeviceLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler) {
        // No channel named: the device's own linkages are those of its channel 0.
        post(handler, command("device.linkage.DeviceLinkageSet", linkage(deviceId, TextUtils.isEmpty(channelId) ? "0" : channelId, linkageInfo)));
    }

    @Override
    public void deleteLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, Handler handler) {
        // The delete method receives the same body that the set method does.
        post(handler, command("device.linkage.DeviceLinkagesDel", linkage(deviceId, channelId, linkageInfo)));
    }

    @Override
    public void setApLinkage(String deviceId, String apId, LinkageInfo linkageInfo, Handler handler) {
        // The null channel drops channelId from the body; the accessory is named by apId instead.
        JsonObject request = linkage(deviceId, null, linkageInfo);
        request.addProperty("apId", apId);
        post(handler, command("ag.operate.SetApLinkage", request));
    }

    @Override
    public void setProductLinkage(String productId, String deviceId, LinkageInfo linkageInfo, Handler handler) {
        // Goes through the SaaS provider rather than a raw method, and its answer is the result.
        post(handler, () -> saas().addLinkageDevice(productId, deviceId, linkageInfo.getLinkDeviceId(), linkageInfo.getLinkChannelId(), true, TIMEOUT));
    }

    /** A chime list of a doorbell: adds the chimes to it. */
    @Override
    public void addDevices(String deviceId, String channelId, List<String> ids, Handler handler) {
        // channelId is not read; the doorbell goes under doorId and the chimes go under a bellIds
        // array.
        post(handler, command("device.doorbell.LinkageAdd", list(body("doorId", deviceId), "bellIds", ids)));
    }

    @Override
    public void removeDevices(String deviceId, String channelId, List<String> ids, Handler handler) {
        // The mirror of addDevices, using the delete method.
        post(handler, command("device.doorbell.LinkageDelete", list(body("doorId", deviceId), "bellIds", ids)));
    }

    // ---------------------------------------------------------------- PTZ collection points

    @Override
    public void addCollectionPoint(String deviceId, int channelIndex, CollectionPointInfo pointInfo, Handler handler) {
        // pointInfo must not be null; a null name or picture URL is left out of the body.
        post(handler, command("things.collection.SetCollection",
                body("deviceId", deviceId, "channelId", String.valueOf(channelIndex), "name", pointInfo.getName(), "pic", pointInfo.getPicUrl())));
    }

    @Override
    public void deleteCollectionPoints(String deviceId, int channelIndex, ArrayList<String> names, Handler handler) {
        post(handler, command("things.collection.DeleteCollection",
                list(body("deviceId", deviceId, "channelId", String.valueOf(channelIndex)), "names", names)));
    }

    @Override
    public void renameCollectionPoint(String deviceId, int channelIndex, String oldName, String newName, Handler handler) {
        // The point is identified by its old name.
        post(handler, command("things.collection.RenameCollection",
                body("deviceId", deviceId, "channelId", String.valueOf(channelIndex), "oldName", oldName, "newName", newName)));
    }

    // ---------------------------------------------------------------- passwords and stream keys

    @Override
    public void checkDevicePassword(String deviceId, String user, String md5Pwd, Handler handler) {
        // A true result only means that the cloud accepted the check.
        post(handler, command("device.password.VerifyPassword", body("deviceId", deviceId, "username", user, "password", md5Pwd)));
    }

    @Override
    public String getDevicePassword(String deviceId) {
        return cache().getDevicePassword(deviceId);
    }

    @Override
    public void saveDevicePassword(String deviceSn, String password, boolean encoded) {
        // The password variants differ only in which cache call they reach: those with an encoded
        // flag go to saveDevicePassword, the others to updateDevicePassword.
        cache().saveDevicePassword(deviceSn, password, encoded);
    }

    @Override
    public void saveDevicePassword(String deviceSn, String password, Object unused) {
        cache().updateDevicePassword(deviceSn, password);
    }

    @Override
    public void saveDevicePassword(String deviceSn, String password) {
        cache().updateDevicePassword(deviceSn, password);
    }

    @Override
    public void savePassword(String deviceSn, String password, boolean encoded) {
        cache().saveDevicePassword(deviceSn, password, encoded);
    }

    @Override
    public void updateDevicePassword(String deviceId, String password, boolean encoded) {
        cache().saveDevicePassword(deviceId, password, encoded);
    }

    @Override
    public String getDeviceKey(String deviceSn) {
        // Returns the empty string when no key has been saved for this serial.
        return prefs().getString(DEVICE_KEY + deviceSn, "");
    }

    @Override
    public void saveDeviceKey(String deviceSn, String key) {
        prefs().putString(DEVICE_KEY + deviceSn, key);
    }

    @Override
    public String getCachedPassword(String deviceSn) {
        // Reads the same preference entry as getDeviceKey, so both names give the one stream key.
        return getDeviceKey(deviceSn);
    }

    @Override
    public void savePassword(String deviceSn, String key) {
        saveDeviceKey(deviceSn, key);
    }

    @Override
    public String getCloudPassword(String deviceId) {
        // A separate prefix keeps the cloud password apart from the stream key of the same id; the
        // result is empty when none has been saved.
        return prefs().getString(CLOUD_PASSWORD + deviceId, "");
    }

    @Override
    public void saveCloudPassword(String deviceId, String password) {
        prefs().putString(CLOUD_PASSWORD + deviceId, password);
    }

    @Override
    public synchronized void cancelRequests() {
        // Disposes the old dispatcher and installs a fresh one, so posts made afterwards still run
        // on the new dispatcher.
        dispatcher.dispose();
        dispatcher = new RequestDispatcher();
    }
}
