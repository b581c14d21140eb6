/*
 * A stand-in for the cloud server that com.telberen.client.TelberenClient talks to. It serves HTTP on
 * 127.0.0.1 (one POST per method at /<method name>) and answers from a data file that a user edits
 * (stubs/cloud/cloud-data.json): accounts with passwords, devices with channels, collections (alarm
 * messages, records, groups ...), device and user settings, and fixed answers per method. What the
 * set/modify/delete/bind calls change is kept in memory until the server stops. IoT devices are bound
 * through iot.manager.GetDeviceInfoForBind and BindDevice. The captcha methods hand out a challenge
 * and check the solved one against it.
 */
package com.telberen.cloudstandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudStandInServer {
    /** The envelope code of a successful reply. Refusals: HTTP 401 (signature, no login), 404 (unknown method), or 200 with an API code. */
    private static final int OK = 10000;

    /** Areas whose Get/Set (Query/Config) pairs read and write the settings store. */
    private static final Pattern SETTING_AREA = Pattern.compile(
            "^(transfer\\.\\w+|things\\.\\w+|iot\\.(?:control|robot)|device\\.(info|ability|time|password)|user\\.(switches|push)|advertisement\\.message|client\\.promotion|vas\\.protect)\\.(\\w+)$");
    private static final Pattern GET_NAME = Pattern.compile("^(Get|Query)(\\w+)$|^(\\w+?)(Get|Query)$");
    private static final Pattern SET_NAME = Pattern.compile("^(Set|Config|Update)(\\w+)$|^(\\w+?)(Set|Config|Operate)$");
    private static final Pattern RANGE_KEY = Pattern.compile("^(?:local)?(begin|end|Begin|End)(\\w+)$");

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, String> challenges = new HashMap<>();
    private HttpServer server;
    private long nextId = System.currentTimeMillis();

    public CloudStandInServer(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(1);
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            Reply reply;
            synchronized (this) {
                reply = answer(method, request, caller(exchange, method, text));
            }
            send(exchange, reply);
        } catch (RuntimeException e) {
            send(exchange, Reply.error(400, 400, "bad request: " + e));
        }
    }

    // ---------------------------------------------------------------- who is calling

    /** The caller: an account (password signature), a token user, the default client, or null when a signature fails. */
    private static final class Caller {
        final String kind;
        final JsonObject account;

        Caller(String kind, JsonObject account) {
            this.kind = kind;
            this.account = account;
        }
    }

    private Caller caller(HttpExchange exchange, String method, String body) {
        terminal = terminalOf(exchange.getRequestHeaders().getFirst("x-client-ua"));
        String user = exchange.getRequestHeaders().getFirst("x-auth-user");
        if (user == null) {
            return new Caller("anonymous", null);
        }
        try {
            user = URLDecoder.decode(user, "UTF-8");
        } catch (IOException e) {
            return null;
        }
        String text = user + "\n" + exchange.getRequestHeaders().getFirst("x-auth-time") + "\n"
                + exchange.getRequestHeaders().getFirst("x-auth-nonce") + "\n" + method + "\n" + body;
        String sign = exchange.getRequestHeaders().getFirst("x-auth-sign");
        if (user.startsWith("account\\")) {
            JsonObject account = findAccount(user.substring("account\\".length()));
            if (account == null) {
                return new Caller("unknown-account", null);
            }
            boolean good = hmac(passwordHash(string(account, "password")), text).equals(sign);
            return new Caller(good ? "account" : "wrong-password", account);
        }
        if (user.startsWith("token/")) {
            String name = user.substring("token/".length());
            String token = tokens.get(name);
            JsonObject account = findAccountByUsername(name);
            if (token == null || account == null || !hmac(token, text).equals(sign)) {
                return null;
            }
            return new Caller("token", account);
        }
        JsonObject defaultAuth = data.getAsJsonObject("defaultAuth");
        if (defaultAuth != null && user.equals(string(defaultAuth, "name"))
                && !hmac(string(defaultAuth, "key"), text).equals(sign)) {
            return null;
        }
        return new Caller("anonymous", null);
    }

    // ---------------------------------------------------------------- answers

    private Reply answer(String method, JsonObject request, Caller caller) {
        if (caller == null) {
            return Reply.error(401, 401, "signature refused");
        }
        switch (method) {
            case "user.account.GetToken":
                return getToken(caller);
            case "user.account.Login":
            case "user.info.GetUserInfo":
                return caller.account == null || caller.kind.equals("wrong-password")
                        ? Reply.error(401, 401, "not logged in") : Reply.ok(profile(caller.account));
            case "user.account.Logout":
                if (caller.account != null) {
                    tokens.remove(username(caller.account));
                }
                return Reply.ok(new JsonObject());
            case "common.validcode.GetGeeTestValidCode":
                return geeTestChallenge(request);
            case "common.validcode.CheckGeeTestValidCode":
                return checkGeeTest(request);
            // anonymous calls
            case "user.account.ThirdAccountAuth":
                return thirdAccountAuth(request);
            case "common.validcode.GetValidCode":
                return sendValidCode(caller, request);
            case "common.validcode.CheckValidCode":
                return checkValidCode(request);
            case "user.account.Register":
                return register(request);
            case "user.account.ForgetPassword":
                return forgetPassword(request);
            case "user.account.GrantingCredit": {
                // before login: the code sent to the account's address trusts this terminal
                JsonObject account = caller.account != null ? caller.account : findAccount(string(request, "account"));
                return account == null ? Reply.error(200, 1100, "account does not exist") : terminalCall(method, account, request);
            }
            case "device.list.DeviceDetailsInfoPageGet": {
                Reply withShared = listWithShared(caller, request);
                if (withShared != null) {
                    return withShared;
                }
                break;
            }
            default:
                break;
        }
        JsonObject fixed = data.has("answers") ? data.getAsJsonObject("answers") : new JsonObject();
        boolean needsUser = !fixed.has(method);
        if (needsUser && (caller.account == null || !caller.kind.equals("token") && !caller.kind.equals("account"))) {
            return isKnown(method) ? Reply.error(401, 401, "not logged in") : unknown(method);
        }
        if (method.startsWith("user.info.Modify")) {
            merge(caller.account, request);
            return Reply.ok(profile(caller.account));
        }
        if (method.startsWith("device.list.")) {
            return listDevices(caller.account, request);
        }
        switch (method) {
            // device settings
            case "device.manager.DeviceTagInfoGet":
                return deviceTag(caller.account, request);
            case "device.manager.ChannelPicModify":
                return channelCover(caller.account, request);
            case "transfer.ability.AlarmInAbilityGet":
            case "transfer.ability.AlarmInAbilitySet":
                return alarmInCall(method, caller.account, request);
            case "things.control.GetDevStayTime":
                return stayTime(caller.account, request);
            case "things.control.GetDeviceElectric":
                return deviceElectric(caller.account, request);
            // device screens
            case "transfer.alarm.AlarmPlanSet":
            case "transfer.alarm.ChnAlarmPlanGet":
            case "ag.operate.SetApPlan":
            case "ag.operate.GetApPlan":
                return planCall(method, caller.account, request);
            case "device.ability.AbilityEnableConfig":
            case "device.ability.AbilityEnableQuery":
                return abilityCall(method, caller.account, request);
            case "transfer.device.StorageFormat":
                return storageFormat(caller.account, request);
            case "transfer.device.BellSoundQuery":
            case "transfer.device.AddSound":
            case "transfer.device.DeleteSound":
                return ringCall(method, caller.account, request);
            case "transfer.doorbell.BellMusicConfig":
                // an accessory's and a reply ring are ringCall's; the device's own (and a chime's) stay with the settings store
                if (string(request.getAsJsonObject("content"), "relateType").matches("accessory|reply")) {
                    return ringCall(method, caller.account, request);
                }
                break;
            case "device.linkage.DeviceLinkagesDel":
            case "device.linkage.DeviceChnLinkNumGet":
                return linkageCall(method, caller.account, request);
            case "cloud.file.GetFileToken":
                return fileToken(request);
            case "share.device.WrapDeviceSharedJSON":
                return wrapSharedDevice(caller.account, request);
            case "device.doorbell.LinkageByBellIdGet":
            case "device.doorbell.LinkageSet":
                return doorbellLinkCall(method, caller.account, request);
            case "transfer.doorbell.ThirldRingTypeNotify":
                // the third-party chime's type and ring length, read back with ThirdRingTypeQuery
                return settingCall("transfer.doorbell.ThirdRingTypeConfig", caller.account, request);
            case "things.control.GetDevKeys":
            case "things.control.GetSecretKeyDetail":
            case "things.control.SetDevKeys":
            case "things.control.DeleteDevKeys": {
                Reply keys = doorLockKeyCall(method, caller.account, request);
                if (keys != null) {
                    return keys;
                }
                break;
            }
            case "device.time.TimeZoneQueryByDay":
            case "device.time.TimeZoneConfigByDay":
                // the time zone and summer time that TimeZoneConfigActivity saves and reads back
                return settingCall(method.replace("ByDay", ""), caller.account, request);
            // device add
            case "iot.manager.CategoryQuery":
                return Reply.ok(addData("deviceCategories"));
            case "iot.manager.GetCategoryInfo":
                return Reply.ok(addData("deviceTypes"));
            case "client.config.IntroductionInfosGetByLanguageModel":
                return deviceIntroduction(request);
            case "device.info.DeviceScene":
                return deviceScene(caller.account, request);
            case "ag.operate.AddAPDevice":
            case "ag.operate.GetAddApResult":
            case "ag.operate.ModifyAPDevice":
            case "ag.operate.DeleteAPDevice":
                return accessPointCall(method, caller.account, request);
            case "share.ag.ApBeSharedDel":
                return dropSharedAccessPoint(caller.account, request);
            case "device.ability.PairAbilityConfig":
            case "iot.manager.SetProbReqPairExecute":
            case "iot.manager.GetProbReqPairStatus":
                return probeRequestPair(method, caller.account, request);
            case "iot.manager.GetProbReqCloudStatus":
                return probeRequestCloudStatus(caller.account, request);
            // IoT add
            case "iot.manager.QueryNetworkIntroduction":
            case "iot.control.NoAuthTransfer": {
                Reply lan = iotLanCall(method, request);
                if (lan != null) {
                    return lan;
                }
                break;
            }
            // robot
            case "iot.control.GetProperties":
            case "iot.control.SetProperties":
            case "iot.control.SetService":
            case "iot.message.GetIotAlarmMessageByRefIdList":
            case "iot.manager.GetModelInfo":
            case "cloud.message.DeleteDeviceAlarmMessage": {
                Reply robotReply = robotCall(method, caller.account, request);
                if (robotReply != null) {
                    return robotReply;
                }
                break;
            }
            case "iot.robot.GetMapFile":
                return robotMapFiles(caller.account, request);
            case "iot.robot.ModifyCollectMapName":
            case "iot.robot.DeleteCollectMap":
            case "iot.robot.OperateCurrentMap":
                return collectMapCall(method, caller.account, request);
            // playback
            case "cloud.record.GetRecordData":
                return recordData(caller.account, request);
            case "cloud.record.GetCondensedRecordByToken":
                return alarmRecord(caller.account, request);
            // Bluetooth locks
            case "things.ble.SetLockUpdateInfo":
            case "things.ble.GetLockUpdateInfo":
            case "things.ble.GetLockFirmware":
                return lockFirmwareCall(method, caller.account, request);
            case "device.info.GetAvailableAreas":
                return availableAreas(request);
            // scenes
            case "iot.smart.GetMixtureSenceList":
            case "iot.smart.GetMixtureCacheHomeList":
            case "iot.smart.GetAutomationList":
                return sceneLists(method, caller.account);
            case "iot.smart.SortMixtureHome":
            case "iot.smart.SwitchAutomation":
            case "iot.smart.SwitchAutomationInfo":
            case "iot.smart.AddAutomation":
            case "iot.smart.UpdateAutomation":
            case "iot.smart.AddSmartScene":
            case "iot.smart.UpdateSmartScene":
            case "iot.smart.DelAutomation":
                return sceneChange(method, caller.account, request);
            case "iot.smart.TriggerSmartScene":
            case "iot.smart.TriggerAutomation":
                return runScene(caller.account, request);
            case "iot.smart.GetDeviceTrigger":
            case "iot.smart.GetDeviceAction":
            case "iot.smart.ModeAndAbility":
                return sceneAbilities(method, caller.account, request);
            case "iot.smart.addGroupControlCross":
            case "iot.smart.updateGroupControl":
            case "iot.smart.SetGroupProperties":
                return groupControlChange(method, caller.account, request);
            // accounts, shares, plans and other device calls
            case "iot.manager.GetIotPageList":
                return iotPage(caller.account, request);
            case "user.account.ModifyPassword":
            case "user.account.SetNewPassword":
                return changePassword(method, caller.account, request);
            case "user.account.BindEmailOrPhone":
            case "user.account.UnbindEmailOrPhone":
            case "user.account.ExchangeEmailOrPhone":
                return changeLoginName(method, caller.account, request);
            case "user.account.CreditTerminalList":
            case "user.account.CreditTerminalBatchDelete":
                return terminalCall(method, caller.account, request);
            case "user.account.CheckCancellation":
            case "user.account.Cancellation":
                return cancelAccount(method, caller.account, request);
            case "user.account.ExportAccountInfo":
                return exportAccount(caller.account, request);
            case "device.manager.EncryptPermissonGet":
            case "device.manager.EncryptPermissonSet":
                return encryptPermission(method, caller.account, request);
            case "device.manager.UserDeviceCancel":
                return cancelDevice(caller.account, request);
            case "strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet":
                return storageStrategies(caller.account, request);
            case "strategy.humanAlarm.HumanAlarmStrategyDetailGet":
                return humanAlarmStrategy(caller.account, request);
            case "share.device.GetQRCodeShareInfo":
            case "share.device.SharedByQRCode":
            case "share.device.ConfirmQRCodeShare":
            case "share.device.BeSharedDeviceGet":
            case "share.device.DeviceShareGetPlus":
            case "share.device.ShareDeviceDelete":
                return shareCall(method, caller.account, request);
            case "things.media.SecretKeyVerify":
            case "things.media.SecretKeyAdd":
            case "things.media.SecretKeyDelete":
                return secretKeyCall(method, caller.account, request);
            case "device.manager.DeviceVersionGet":
                return deviceVersion(caller.account, request);
            case "device.group.GetGroupDeviceList":
                return groupDevices(caller.account, request);
            // messages
            case "cloud.message.GetUserPushMessageDetail":
                return messageDetail("userPushMessages", caller.account, request);
            case "cloud.message.GetSystemMessageDetail":
                return messageDetail("systemMessages", caller.account, request);
            case "cloud.message.GetDeviceLinkageMessage":
            case "cloud.message.GetApLinkageMessage":
                return linkageMessages(caller.account, request);
            case "cloud.message.GetHomepageAlarmMessage":
                return homepageAlarms(caller.account, request);

            case "user.alexa.QueryBindStatus": {
                JsonObject status = new JsonObject();
                status.addProperty("googleLinkStatus", caller.account.has("googleLinked") && caller.account.get("googleLinked").getAsBoolean());
                status.addProperty("alexaLinkStatus", caller.account.has("alexaLinked") && caller.account.get("alexaLinked").getAsBoolean());
                return Reply.ok(status);
            }
            case "user.alexa.BindAlexaSkill":
            case "user.alexa.UnbindAlexaSkill": {
                boolean bind = method.endsWith(".BindAlexaSkill");
                if (bind && (string(request, "authCode") == null || string(request, "authCode").isEmpty())) {
                    return Reply.error(200, 3002, "no authorization code");
                }
                caller.account.addProperty("alexaLinked", bind);
                JsonObject answer = new JsonObject();
                answer.addProperty(bind ? "status" : "msg", bind ? "linked" : "unlinked");
                return Reply.ok(answer);
            }
            case "common.service.GetRnInfoByModule": {
                // the RN modules the cloud knows (data "rnModules"), those the app asks for
                JsonArray modules = new JsonArray();
                for (JsonElement module : array(data, "rnModules")) {
                    if (array(request, "moduleInfos").contains(module.getAsJsonObject().get("moduleInfo"))) {
                        modules.add(servedBundle(module.getAsJsonObject(), "rnPackageUrl", "sign"));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("rnInfoList", modules);
                return Reply.ok(answer);
            }
            case "common.service.GetBundleInfo": {
                // the latest bundle of a product's RN page (data "rnBundles" by product id)
                JsonObject bundles = data.has("rnBundles") ? data.getAsJsonObject("rnBundles") : new JsonObject();
                String product = string(request, "productId");
                return bundles.has(product) ? Reply.ok(servedBundle(bundles.getAsJsonObject(product), "bundleUrl", "hashValue"))
                        : Reply.error(200, 3001, "no bundle for " + product);
            }
            case "device.manager.DeviceNameModify":
                return renameDevice(caller.account, request);
            case "device.manager.UserDeviceBind":
                return bindDevice(caller.account, request);
            case "device.manager.UserDeviceUnbind":
            case "device.manager.RemoteDeviceUnbind":
                return unbindDevice(caller.account, request);
            case "device.manager.UserDeviceInfoToBindGet":
                return deviceBindInfo(caller.account, request);
            case "iot.manager.GetDeviceInfoForBind":
                return iotBindInfo(caller.account, request);
            case "iot.manager.BindDevice":
                return bindIotDevice(caller.account, request);
            case "things.ble.BindLock":
                return bindDevice(caller.account, lockRequest(request));
            case "things.ble.SetLockName":
                return renameDevice(caller.account, lockRequest(request));
            case "transfer.wifi.WifiInfos":
            case "transfer.wifi.WifiCurrentConnectionInfo":
            case "transfer.wifi.WifiOperate":
                return wifiCall(method, caller.account, request);
            case "device.password.PasswordModify":
                return modifyDevicePassword(caller.account, request);
            default:
                break;
        }
        Reply reply = collectionCall(method, caller.account, request);
        if (reply != null) {
            return reply;
        }
        reply = settingCall(method, caller.account, request);
        if (reply != null) {
            return reply;
        }
        if (fixed.has(method)) {
            return Reply.ok(fixed.get(method));
        }
        return unknown(method);
    }

    private boolean isKnown(String method) {
        return method.startsWith("device.list.") || method.startsWith("user.info.")
                || collectionOf(method, new JsonObject()) != null || SETTING_AREA.matcher(method).matches();
    }

    private static Reply unknown(String method) {
        return Reply.error(404, 404, "unknown method " + method);
    }

    /** A wrong password is answered the way the login flow reads it: success with the count of failed tries in failNum. */
    private Reply getToken(Caller caller) {
        if (caller.kind.equals("unknown-account")) {
            return Reply.error(200, 1100, "account does not exist");
        }
        if (caller.account == null) {
            return Reply.error(401, 401, "no account given");
        }
        String name = username(caller.account);
        JsonObject out = new JsonObject();
        if (caller.kind.equals("wrong-password")) {
            int count = failures.getOrDefault(name, 0) + 1;
            failures.put(name, count);
            out.addProperty("failNum", String.valueOf(count));
            return Reply.ok(out);
        }
        failures.remove(name);
        if (untrustedTerminal(caller.account)) {
            return Reply.error(200, 12112, "terminal not trusted");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(name, token);
        out.addProperty("username", name);
        out.addProperty("token", token);
        out.addProperty("sessionId", UUID.randomUUID().toString());
        out.add("userId", caller.account.get("userId"));
        out.addProperty("entryUrlV2", string(caller.account, "entryUrlV2"));
        return Reply.ok(out);
    }

    /** A captcha challenge for an account and usage; CheckGeeTestValidCode takes it once. */
    private Reply geeTestChallenge(JsonObject request) {
        String challenge = UUID.randomUUID().toString().replace("-", "");
        challenges.put(string(request, "account") + "\n" + string(request, "usage"), challenge);
        JsonObject out = new JsonObject();
        out.addProperty("success", 1);
        out.addProperty("gt", UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("challenge", challenge);
        out.addProperty("new_captcha", true);
        return Reply.ok(out);
    }

    /** The solved captcha: validate is the MD5 hex of the challenge handed out, seccode that with "|jordan". */
    private Reply checkGeeTest(JsonObject request) {
        String challenge = challenges.remove(string(request, "account") + "\n" + string(request, "usage"));
        String validate = challenge == null ? null : md5(challenge);
        if (validate == null || !challenge.equals(string(request, "challenge"))
                || !validate.equals(string(request, "validate")) || !(validate + "|jordan").equals(string(request, "seccode"))) {
            return Reply.error(200, 3002, "captcha refused");
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return Reply.ok(out);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject profile(JsonObject account) {
        JsonObject out = account.deepCopy();
        out.remove("password");
        out.remove("thirdAuth");
        return out;
    }

    // ---------------------------------------------------------------- devices

    /** Devices of the account but IoT ones (GetIotPageList lists those) and Bluetooth locks (the phone lists its paired ones), with the other names the list methods read (name, channelList, apList), paged and filtered by the request. */
    private Reply listDevices(JsonObject account, JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            if (!owns(account, device) || !idWanted(request, device) || "IoT".equals(string(device, "catalog"))
                    || "BluetoothLock".equals(string(device, "catalog"))) {
                continue;
            }
            if (request.has("bindId") && number(device, "bindId") <= request.get("bindId").getAsLong()) {
                continue;
            }
            JsonObject out = device.deepCopy();
            out.remove("owner");
            out.add("name", out.get("deviceName"));
            if (out.has("channels")) {
                out.add("channelList", out.get("channels"));
            }
            if (out.has("aplist")) {
                out.add("apList", out.get("aplist"));
            }
            list.add(out);
        }
        list = page(list, request);
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        out.add("devices", list);
        out.addProperty("count", list.size());
        return Reply.ok(out);
    }

    private static boolean idWanted(JsonObject request, JsonObject device) {
        for (String key : new String[]{"deviceIds", "deviceList", "ids"}) {
            if (request.has(key) && request.get(key).isJsonArray() && request.getAsJsonArray(key).size() > 0) {
                for (JsonElement id : request.getAsJsonArray(key)) {
                    String wanted = id.isJsonObject() ? string(id.getAsJsonObject(), "deviceId") : id.getAsString();
                    if (wanted.equals(string(device, "deviceId"))) {
                        return true;
                    }
                }
                return false;
            }
        }
        return !request.has("deviceId") || request.get("deviceId").getAsString().equals(string(device, "deviceId"));
    }

    private Reply renameDevice(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        String name = request.get("name").getAsString();
        String channelId = string(request, "channelId");
        if (channelId.isEmpty()) {
            device.addProperty("deviceName", name);
            return Reply.ok(new JsonObject());
        }
        for (JsonElement c : array(device, "channels")) {
            if (channelId.equals(string(c.getAsJsonObject(), "channelId"))) {
                c.getAsJsonObject().addProperty("channelName", name);
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.error(200, 3001, "no such channel");
    }

    /** Binds a device of the data file that has no owner yet to the caller. */
    private Reply bindDevice(JsonObject account, JsonObject request) {
        String deviceId = string(request, "deviceId");
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            if (!deviceId.equals(string(device, "deviceId"))) {
                continue;
            }
            if (!string(device, "owner").isEmpty()) {
                return Reply.error(200, owns(account, device) ? 3002 : 3001, "device already bound");
            }
            // a device with a safety code (on its label) binds only with that code
            if (!string(device, "safetyCode").isEmpty() && !string(device, "safetyCode").equals(string(request, "code"))) {
                return Reply.error(200, 13041, "wrong safety code");
            }
            device.addProperty("owner", string(account, "account"));
            joinDefaultGroup(account, device);
            return Reply.ok(new JsonObject());
        }
        return Reply.error(200, 3001, "no such device");
    }

    /** Where a device of the data file stands for binding: whether it exists, its model, status and owner. */
    private Reply deviceBindInfo(JsonObject account, JsonObject request) {
        JsonObject device = iotDevice(request);
        JsonObject out = new JsonObject();
        out.addProperty("deviceExist", device == null ? "notExist" : "exist");
        if (device == null) {
            return Reply.ok(out);
        }
        String owner = string(device, "owner");
        out.addProperty("bindStatus", owner.isEmpty() ? "unbind" : owns(account, device) ? "bindByMe" : "bindByOther");
        if (!owner.isEmpty()) {
            out.addProperty("userAccount", owner);
        }
        out.addProperty("status", string(device, "status"));
        out.addProperty("deviceModel", string(device, "deviceModel"));
        out.addProperty("modelName", string(device, "deviceModelName"));
        out.addProperty("catalog", string(device, "catalog"));
        out.addProperty("brand", string(device, "brand"));
        out.addProperty("accessType", string(device, "accessType"));
        out.addProperty("channelNum", String.valueOf(number(device, "channelNum")));
        out.addProperty("canBeBind", owner.isEmpty() ? "true" : "false");
        // how the model joins a network (the data's deviceModels), and what the device can do
        out.addProperty("wifiConfigMode", string(addData("deviceModels").getAsJsonObject(string(device, "deviceModel")), "wifiConfigMode"));
        out.addProperty("ability", string(device, "ability"));
        return Reply.ok(out);
    }

    /**
     * A device that has joined a network reaches the cloud: from then on the bind checks find it online.
     * The device stand-ins call it once they are sent their Wi-Fi.
     */
    public synchronized void deviceJoinsNetwork(String deviceId) {
        for (JsonElement e : devices()) {
            if (deviceId.equals(string(e.getAsJsonObject(), "deviceId"))) {
                e.getAsJsonObject().addProperty("status", "online");
            }
        }
    }

    /**
     * Where an IoT device stands for binding: an offline or unknown device still needs its network
     * config; an online one is to be bound, or is bound already (by the caller or by someone else).
     */
    private Reply iotBindInfo(JsonObject account, JsonObject request) {
        JsonObject device = iotDevice(request);
        JsonObject out = new JsonObject();
        out.addProperty("deviceExist", device == null ? "notExist" : "exist");
        if (device == null) {
            out.addProperty("bindStatus", "unbind");
            out.addProperty("model", "");
            out.addProperty("status", "offline");
            out.addProperty("communicate", "");
            out.addProperty("nextStep", "networkConfig");
            return Reply.ok(out);
        }
        String owner = string(device, "owner");
        String status = string(device, "status");
        String bindStatus = owner.isEmpty() ? "unbind" : owns(account, device) ? "bindByMe" : "bindByOther";
        out.addProperty("bindStatus", bindStatus);
        out.addProperty("model", string(device, "deviceModel"));
        out.addProperty("status", status);
        if (!owner.isEmpty()) {
            out.addProperty("userAccount", owner);
        }
        out.addProperty("communicate", string(device, "communicate"));
        out.addProperty("nextStep", status.equals("offline") ? "networkConfig" : owner.isEmpty() ? "bind" : bindStatus);
        return Reply.ok(out);
    }

    /**
     * Binds an online IoT device that has no owner yet. A device with a safetyCode takes it only as the
     * app sends it: AES/CBC of the code under SHA-256(salt + iotBindKeyText + deviceId), IV its first 16
     * bytes, Base64; anything else is refused with 13005 (wrong device password).
     */
    private Reply bindIotDevice(JsonObject account, JsonObject request) {
        JsonObject device = iotDevice(request);
        if (device == null || string(device, "status").equals("offline")) {
            return Reply.error(200, 3001, "device not online");
        }
        if (!string(device, "owner").isEmpty()) {
            return Reply.error(200, owns(account, device) ? 3002 : 3001, "device already bound");
        }
        String code = string(device, "safetyCode");
        if (!code.isEmpty() && !code.equals(decryptBindSecret(request))) {
            return Reply.error(200, 13005, "wrong device password");
        }
        device.addProperty("owner", string(account, "account"));
        joinDefaultGroup(account, device);
        JsonObject out = new JsonObject();
        out.addProperty("deviceName", string(device, "deviceName"));
        out.addProperty("userAccount", string(account, "account"));
        return Reply.ok(out);
    }

    private JsonObject iotDevice(JsonObject request) {
        String deviceId = string(request, "deviceId");
        String productId = string(request, "productId");
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            if (deviceId.equals(string(device, "deviceId"))
                    && (productId.isEmpty() || productId.equals(string(device, "productId")))) {
                return device;
            }
        }
        return null;
    }

    private String decryptBindSecret(JsonObject request) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest((string(request, "salt")
                    + string(data, "iotBindKeyText") + string(request, "deviceId")).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(string(request, "password"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private Reply unbindDevice(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        devices().remove(device);
        return Reply.ok(new JsonObject());
    }

    /** The lock calls name the lock by its serial (sn), which is its deviceId here. */
    private static JsonObject lockRequest(JsonObject request) {
        JsonObject out = request.deepCopy();
        out.add("deviceId", request.get("sn"));
        return out;
    }

    private JsonObject ownDevice(JsonObject account, JsonObject request) {
        String deviceId = string(request, "deviceId");
        for (JsonElement e : devices()) {
            if (deviceId.equals(string(e.getAsJsonObject(), "deviceId")) && owns(account, e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray devices() {
        if (!data.has("devices")) {
            data.add("devices", new JsonArray());
        }
        return data.getAsJsonArray("devices");
    }

    private static boolean owns(JsonObject account, JsonObject device) {
        return string(account, "account").equals(string(device, "owner"));
    }

    /** Items that name a device are seen only by the device's owner. */
    private boolean visible(JsonObject account, JsonObject item) {
        if (!item.has("deviceId")) {
            return !item.has("owner") || owns(account, item);
        }
        String deviceId = string(item, "deviceId");
        for (JsonElement e : devices()) {
            if (deviceId.equals(string(e.getAsJsonObject(), "deviceId"))) {
                return owns(account, e.getAsJsonObject());
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- collections

    /**
     * collections.NAME = {id, items, list: {method: key of the list in the reply, or {key, fields: other
     * reply fields, group: see group()}}, delete: [methods], add: [methods], modify: [methods]}. A
     * collection with "when": KEY serves only requests that have KEY (two kinds of item behind one method).
     */
    private JsonObject collectionOf(String method, JsonObject request) {
        if (!data.has("collections")) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("collections").entrySet()) {
            JsonObject collection = e.getValue().getAsJsonObject();
            if (collection.has("when") && !request.has(string(collection, "when"))) {
                continue;
            }
            if (collection.has("list") && collection.getAsJsonObject("list").has(method)) {
                return collection;
            }
            for (String op : new String[]{"delete", "add", "modify"}) {
                if (collection.has(op) && collection.getAsJsonArray(op).contains(new JsonPrimitive(method))) {
                    return collection;
                }
            }
        }
        return null;
    }

    private Reply collectionCall(String method, JsonObject account, JsonObject request) {
        JsonObject collection = collectionOf(method, request);
        if (collection == null) {
            return null;
        }
        String idKey = string(collection, "id");
        JsonArray items = array(collection, "items");
        JsonObject filter = request;
        if (collection.has("requestId") && request.has(string(collection, "requestId"))) {
            // the request names the item's id under another key (sceneId for id); the id alone picks the item
            request = request.deepCopy();
            request.add(idKey, request.remove(string(collection, "requestId")));
            filter = new JsonObject();
            filter.add(idKey, request.get(idKey));
        }
        if (collection.has("list") && collection.getAsJsonObject("list").has(method)) {
            JsonArray found = new JsonArray();
            for (JsonElement e : items) {
                if (visible(account, e.getAsJsonObject()) && matches(e.getAsJsonObject(), request, idKey)) {
                    found.add(e.deepCopy());
                }
            }
            JsonElement reply = collection.getAsJsonObject("list").get(method);
            JsonObject out = new JsonObject();
            if (reply.isJsonObject()) {
                merge(out, reply.getAsJsonObject().getAsJsonObject("fields"));
                if (reply.getAsJsonObject().has("group")) {
                    found = group(found, reply.getAsJsonObject().getAsJsonObject("group"));
                }
                reply = reply.getAsJsonObject().get("key");
            }
            out.add(reply.getAsString(), page(found, request));
            return Reply.ok(out);
        }
        if (collection.getAsJsonArray("add") != null && collection.getAsJsonArray("add").contains(new JsonPrimitive(method))) {
            if (request.has("deviceId") && !visible(account, request)) {
                return Reply.error(200, 3001, "no such device");
            }
            JsonObject item = request.deepCopy();
            if (!item.has("deviceId")) {
                item.addProperty("owner", string(account, "account"));
            }
            if (!item.has(idKey)) {
                item.addProperty(idKey, ++nextId);
            }
            items.add(item);
            JsonObject out = new JsonObject();
            out.add(idKey, item.get(idKey));
            return Reply.ok(out);
        }
        int changed = 0;
        boolean delete = collection.getAsJsonArray("delete") != null && collection.getAsJsonArray("delete").contains(new JsonPrimitive(method));
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (!visible(account, item) || !matches(item, filter, idKey)) {
                continue;
            }
            changed++;
            if (delete) {
                it.remove();
            } else {
                merge(item, request);
            }
        }
        JsonObject done = new JsonObject();
        if (collection.has("done")) {
            merge(done, collection.getAsJsonObject("done"));
        }
        return changed == 0 && !delete ? Reply.error(200, 3001, "nothing matches") : Reply.ok(done);
    }

    /**
     * An item matches when every plain request value names the same item value, each id list in the
     * request (alarmIds, recordIds ...) holds the item's id, and its time lies in begin../end.. ranges.
     * Unset values (0, -1 as a start cursor, "") and paging keys do not filter.
     */
    private static boolean matches(JsonObject item, JsonObject request, String idKey) {
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if (isUnset(value) || key.equals("count") || key.equals("limit") || key.equals("offset")) {
                continue;
            }
            if (value.isJsonArray()) {
                if ((key.toLowerCase().endsWith("ids") || key.equals(idKey)) && !value.getAsJsonArray().contains(item.get(idKey))
                        && !value.getAsJsonArray().contains(new JsonPrimitive(string(item, idKey)))) {
                    return false;
                }
                continue;
            }
            if (!value.isJsonPrimitive()) {
                continue;
            }
            Matcher range = RANGE_KEY.matcher(key);
            if (range.matches()) {
                String field = item.has(key) ? key : Character.toLowerCase(range.group(2).charAt(0)) + range.group(2).substring(1);
                if (!item.has(field) && field.equals("time")) {
                    field = "beginTime";
                }
                if (item.has(field)) {
                    int cmp = compare(item.get(field), value);
                    // an id cursor (beginAlarmId, endAlarmId) pages from the newest down: begin is its upper bound
                    if (range.group(1).equalsIgnoreCase("begin") != field.equals(idKey) ? cmp < 0 : cmp > 0) {
                        return false;
                    }
                }
                continue;
            }
            if (item.has(key) && item.get(key).isJsonPrimitive() && !item.get(key).getAsString().equals(value.getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static boolean isUnset(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return true;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive p = value.getAsJsonPrimitive();
            return p.isNumber() ? p.getAsDouble() == 0 || p.getAsDouble() == -1 : p.isString() && p.getAsString().isEmpty();
        }
        return value.isJsonArray() && value.getAsJsonArray().size() == 0;
    }

    private static int compare(JsonElement a, JsonElement b) {
        try {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        } catch (NumberFormatException e) {
            Long ta = time(a.getAsString());
            Long tb = time(b.getAsString());
            return ta != null && tb != null ? Long.compare(ta, tb) : a.getAsString().compareTo(b.getAsString());
        }
    }

    /** A time the data file ("yyyy-MM-dd HH:mm:ss") or the client ("yyyyMMdd'T'HHmmss'Z'", or without Z) writes, all UTC. */
    private static Long time(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyyMMdd'T'HHmmss'Z'", "yyyyMMdd'T'HHmmss"}) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            java.util.Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date.getTime();
            }
        }
        return null;
    }

    private static JsonArray page(JsonArray list, JsonObject request) {
        int offset = request.has("offset") ? request.get("offset").getAsInt() : 0;
        int limit = request.has("limit") ? request.get("limit").getAsInt() : request.has("count") ? request.get("count").getAsInt() : 0;
        JsonArray out = new JsonArray();
        for (int i = offset; i < list.size() && (limit <= 0 || out.size() < limit); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    // ---------------------------------------------------------------- settings

    /**
     * XxxGet/GetXxx/XxxQuery read and XxxSet/SetXxx/XxxConfig write one setting per device channel (or
     * per user when the request names no device): settings."area.Xxx"."deviceId/channelId" (plus "/type"
     * when the request has a type), falling back
     * to the "*" entry of the data file, then to answers.METHOD. Other calls of these areas (restart,
     * start siren, upgrade ...) are commands: the last one sent is kept under settings.METHOD.
     */
    private Reply settingCall(String method, JsonObject account, JsonObject request) {
        Matcher area = SETTING_AREA.matcher(method);
        if (!area.matches()) {
            return null;
        }
        String name = area.group(4);
        String prefix = method.substring(0, method.length() - name.length());
        Matcher get = GET_NAME.matcher(name);
        Matcher set = SET_NAME.matcher(name);
        boolean isGet = get.matches();
        boolean isSet = !isGet && set.matches();
        String core = isGet ? (get.group(2) != null ? get.group(2) : get.group(3))
                : isSet ? (set.group(2) != null ? set.group(2) : set.group(3)) : name;
        String scope;
        if (request.has("deviceId")) {
            if (!visible(account, request)) {
                return Reply.error(200, 3001, "no such device");
            }
            scope = string(request, "deviceId") + "/" + string(request, "channelId");
            // Switches of one device told apart by a type (remind switches, SwitchGet ...) keep one value each.
            if (request.has("type") && request.get("type").isJsonPrimitive() && !core.equals("Gear")) {
                scope += "/" + string(request, "type");
            }
            // A hub keeps what each scene mode arms (DefenceSceneModeInfo, the mode in content.type).
            if (core.equals("DefenceSceneModeInfo") && request.has("content") && request.get("content").isJsonObject()) {
                scope += "/" + string(request.getAsJsonObject("content"), "type");
            }
        } else {
            scope = "user/" + string(account, "account");
        }
        if (!data.has("settings")) {
            data.add("settings", new JsonObject());
        }
        JsonObject settings = data.getAsJsonObject("settings");
        if (!settings.has(prefix + core)) {
            settings.add(prefix + core, new JsonObject());
        }
        JsonObject setting = settings.getAsJsonObject(prefix + core);
        if (isGet) {
            JsonElement value = setting.has(scope) ? setting.get(scope) : setting.get("*");
            if (value == null && data.has("answers")) {
                value = data.getAsJsonObject("answers").get(method);
            }
            return Reply.ok(value == null ? new JsonObject() : value.deepCopy());
        }
        JsonObject value = setting.has(scope) ? setting.getAsJsonObject(scope)
                : setting.has("*") ? setting.getAsJsonObject("*").deepCopy() : new JsonObject();
        // A device's gears (light brightness ...) are one list: SetGear changes the value of its type.
        if (core.equals("Gear")) {
            if (!value.has("gear")) {
                value.add("gear", new JsonArray());
            }
            JsonObject gear = null;
            for (JsonElement e : value.getAsJsonArray("gear")) {
                if (string(e.getAsJsonObject(), "type").equals(string(request, "type"))) {
                    gear = e.getAsJsonObject();
                }
            }
            if (gear == null) {
                gear = new JsonObject();
                gear.addProperty("type", string(request, "type"));
                value.getAsJsonArray("gear").add(gear);
            }
            gear.addProperty("value", string(request, "value"));
            setting.add(scope, value);
            return Reply.ok(new JsonObject());
        }
        merge(value, request);
        // transfer.* sets wrap the values in "content"; their gets answer them unwrapped.
        if (value.has("content") && value.get("content").isJsonObject()) {
            merge(value, value.remove("content").getAsJsonObject());
        }
        // A ring picked by its index (BellMusicConfig) is answered as the list's ringIndex.
        if (value.has("ringIndex") && value.has("index")) {
            value.add("ringIndex", value.remove("index"));
        }
        value.remove("deviceId");
        value.remove("channelId");
        setting.add(scope, value);
        // An upgrade sent to a device runs to its end at once: its progress then reads upgrading, 100 %.
        if (method.equals("transfer.upgrade.UpgradeExcute")) {
            if (!settings.has(prefix + "UpgradePercent")) {
                settings.add(prefix + "UpgradePercent", new JsonObject());
            }
            JsonObject progress = new JsonObject();
            progress.addProperty("status", "upgrading");
            progress.addProperty("percent", "100");
            settings.getAsJsonObject(prefix + "UpgradePercent").add(scope, progress);
            upgradeDevice(string(request, "deviceId"));
        }
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- device password

    /** Sets a device's login password when the old one is right (a device without one takes any). */
    private Reply modifyDevicePassword(JsonObject account, JsonObject request) {
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            if (string(device, "deviceId").equals(string(request, "deviceId")) && owns(account, device)) {
                if (device.has("password") && !string(device, "password").equals(string(request, "oldPassword"))) {
                    return Reply.error(200, 1109, "wrong device password");
                }
                device.addProperty("password", string(request, "newPassword"));
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.error(200, 3001, "no such device");
    }

    // ---------------------------------------------------------------- device Wi-Fi

    /**
     * The networks a device sees (settings."transfer.wifi.WifiInfos"), the one it is on
     * (settings."things.wifi.DeviceWifiStateFromServer", as the device pages read it), and switching
     * to another: WifiOperate with link "connect" makes the named network the current one.
     */
    private Reply wifiCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject settings = data.getAsJsonObject("settings");
        String scope = string(request, "deviceId") + "/";
        JsonObject networks = settings.has("transfer.wifi.WifiInfos") ? settings.getAsJsonObject("transfer.wifi.WifiInfos") : new JsonObject();
        JsonElement seen = networks.has(scope) ? networks.get(scope) : networks.get("*");
        if (!settings.has("things.wifi.DeviceWifiStateFromServer")) {
            settings.add("things.wifi.DeviceWifiStateFromServer", new JsonObject());
        }
        JsonObject states = settings.getAsJsonObject("things.wifi.DeviceWifiStateFromServer");
        switch (method) {
            case "transfer.wifi.WifiInfos":
                return Reply.ok(seen == null ? new JsonObject() : seen.deepCopy());
            case "transfer.wifi.WifiCurrentConnectionInfo": {
                JsonElement state = states.has(scope) ? states.get(scope) : states.get("*");
                return Reply.ok(state == null ? new JsonObject() : state.deepCopy());
            }
            default: {
                JsonObject content = request.has("content") ? request.getAsJsonObject("content") : new JsonObject();
                if (!"connect".equals(string(content, "link"))) {
                    return Reply.ok(new JsonObject());
                }
                JsonObject state = new JsonObject();
                state.addProperty("linkEnable", true);
                state.addProperty("SSID", string(content, "SSID"));
                if (seen != null && seen.isJsonObject()) {
                    for (JsonElement e : array(seen.getAsJsonObject(), "infos")) {
                        if (string(content, "SSID").equals(string(e.getAsJsonObject(), "SSID"))) {
                            state.add("intensity", e.getAsJsonObject().get("intensity"));
                        }
                    }
                }
                states.add(scope, state);
                return Reply.ok(new JsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject findAccount(String name) {
        for (JsonElement e : array(data, "accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (name.equals(string(account, "account")) && !account.has("accountLeft") || name.equals(string(account, "email")) || name.equals(string(account, "phone"))) {
                return account;
            }
        }
        return null;
    }

    private JsonObject findAccountByUsername(String name) {
        for (JsonElement e : array(data, "accounts")) {
            if (name.equals(username(e.getAsJsonObject()))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name the cloud hands back with the token: the account's "username", else the account itself. */
    private static String username(JsonObject account) {
        String name = string(account, "username");
        return name.isEmpty() ? string(account, "account") : name;
    }

    /**
     * A list reply grouped as group = {by, into, latestOf, apart}: one {by: value, into: [items]} per value of
     * the item field "by"; with latestOf, only the newest item (by "time") per value of that field. apart =
     * {field: list}: an item that has the field (an accessory's apId) goes into that list, newest per its value.
     */
    private static JsonArray group(JsonArray items, JsonObject spec) {
        String by = string(spec, "by");
        String into = string(spec, "into");
        String latestOf = spec.has("latestOf") ? string(spec, "latestOf") : null;
        JsonObject apart = spec.has("apart") ? spec.getAsJsonObject("apart") : new JsonObject();
        Map<String, JsonObject> newest = new HashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (latestOf != null) {
                JsonObject kept = newest.get(latestKey(item, by, latestOf, apart));
                if (kept == null || compare(item.get("time"), kept.get("time")) > 0) {
                    newest.put(latestKey(item, by, latestOf, apart), item);
                }
            }
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (latestOf != null && newest.get(latestKey(item, by, latestOf, apart)) != item) {
                continue;
            }
            JsonObject g = groups.get(string(item, by));
            if (g == null) {
                g = new JsonObject();
                g.add(by, item.get(by));
                g.add(into, new JsonArray());
                for (Map.Entry<String, JsonElement> a : apart.entrySet()) {
                    g.add(a.getValue().getAsString(), new JsonArray());
                }
                groups.put(string(item, by), g);
            }
            String list = into;
            for (Map.Entry<String, JsonElement> a : apart.entrySet()) {
                list = item.has(a.getKey()) ? a.getValue().getAsString() : list;
            }
            g.getAsJsonArray(list).add(item);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) {
            out.add(g);
        }
        return out;
    }

    /** The group's key and the value of its latestOf field, or of the apart field the item has. */
    private static String latestKey(JsonObject item, String by, String latestOf, JsonObject apart) {
        String field = latestOf;
        for (String a : apart.keySet()) {
            field = item.has(a) ? a : field;
        }
        return string(item, by) + "\n" + field + "\n" + string(item, field);
    }

    private static void merge(JsonObject target, JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            target.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** The secret the app signs with at password login: lower-case SHA-256 hex of the password. */
    private static String passwordHash(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String key, String text) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = new Gson().toJson(reply.envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- device settings

    /** The label of a device the account sees: its type and the code its QR card holds (what the add flow scans). */
    private Reply deviceTag(JsonObject account, JsonObject request) {
        JsonObject device = iotDevice(request);
        if (device == null || !visible(account, device)) {
            return Reply.error(200, 3001, "no such device");
        }
        String code = "{SN:" + string(device, "deviceId") + ",DT:" + string(device, "deviceModel")
                + (string(device, "safetyCode").isEmpty() ? "" : ",SC:" + string(device, "safetyCode")) + "}";
        JsonObject out = new JsonObject();
        out.addProperty("deviceId", string(device, "deviceId"));
        out.addProperty("type", string(device, "deviceModel"));
        out.addProperty("code", code);
        return Reply.ok(out);
    }

    /** A channel's cover: the automatic snapshot, or a picture sent as Base64 that gets a URL of its own. */
    private Reply channelCover(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        JsonObject channel = null;
        for (JsonElement e : device == null ? new JsonArray() : array(device, "channels")) {
            if (string(e.getAsJsonObject(), "channelId").equals(string(request, "channelId"))) {
                channel = e.getAsJsonObject();
            }
        }
        if (channel == null) {
            return Reply.error(200, 3001, "no such channel");
        }
        String type = string(request, "picType");
        String url = "http://127.0.0.1/cover/" + string(device, "deviceId") + "/" + string(channel, "channelId")
                + (type.equals("custom") ? "/" + Integer.toHexString(string(request, "pictureData").hashCode()) + ".jpg" : "/snapshot.jpg");
        channel.addProperty("picType", type);
        channel.addProperty("picUrl", url);
        JsonObject out = new JsonObject();
        out.addProperty("picUrl", url);
        return Reply.ok(out);
    }

    /** Each alarm input of a device is on or off; a set changes the inputs it names, a get answers those asked for. */
    private Reply alarmInCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        if (!data.has("settings")) {
            data.add("settings", new JsonObject());
        }
        JsonObject settings = data.getAsJsonObject("settings");
        if (!settings.has("transfer.ability.AlarmInAbility")) {
            settings.add("transfer.ability.AlarmInAbility", new JsonObject());
        }
        JsonObject store = settings.getAsJsonObject("transfer.ability.AlarmInAbility");
        String deviceId = string(request, "deviceId");
        if (!store.has(deviceId)) {
            store.add(deviceId, new JsonObject());
        }
        JsonObject inputs = store.getAsJsonObject(deviceId);
        JsonObject content = request.has("content") ? request.getAsJsonObject("content") : new JsonObject();
        if (method.endsWith("Set")) {
            for (JsonElement e : array(content, "channels")) {
                inputs.addProperty(string(e.getAsJsonObject(), "channelId"), string(e.getAsJsonObject(), "enable"));
            }
            return Reply.ok(new JsonObject());
        }
        JsonArray channels = new JsonArray();
        for (JsonElement e : array(content, "channels")) {
            JsonObject channel = new JsonObject();
            channel.addProperty("channelId", e.getAsInt());
            channel.addProperty("enable", inputs.has(e.getAsString()) ? string(inputs, e.getAsString()) : "off");
            channels.add(channel);
        }
        JsonObject out = new JsonObject();
        out.add("channels", channels);
        return Reply.ok(out);
    }

    /** The loitering alarm: the stay time kept by SetDevStayTime and the hoveringAlarm switch of the camera's channel. */
    private Reply stayTime(JsonObject account, JsonObject request) {
        Reply kept = settingCall("things.control.GetDevStayTime", account, request);
        if (!kept.envelope.has("data") || !kept.envelope.get("data").isJsonObject()) {
            return kept;
        }
        JsonObject out = kept.envelope.getAsJsonObject("data");
        if (!out.has("stayTime")) {
            out.addProperty("stayTime", 0);
        }
        JsonObject abilities = data.getAsJsonObject("settings").has("device.ability.AbilityEnableByType")
                ? data.getAsJsonObject("settings").getAsJsonObject("device.ability.AbilityEnableByType") : new JsonObject();
        out.addProperty("hoveringAlarm", switchValue(abilities, string(request, "deviceId") + "/0", "hoveringAlarm", null).get("enable").getAsString());
        return kept;
    }

    /** A device's power as its data lists it (electricState: type, electric, alkElec, litElec). */
    private Reply deviceElectric(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        return Reply.ok(device.has("electricState") ? device.get("electricState").deepCopy() : new JsonObject());
    }

    // ---------------------------------------------------------------- device screens

    /**
     * Schedules: a channel's detection plan (AlarmPlanSet sends the rules of each channel in
     * content.channels, ChnAlarmPlanGet reads one channel's) and an accessory's protection plan
     * (SetApPlan/GetApPlan by apId), kept in settings."transfer.alarm.ChnAlarmPlan" and
     * settings."ag.operate.ApPlan" under "deviceId/channelId" or "deviceId/apId", the "*" entry
     * standing for a device that has none yet.
     */
    /**
     * A device's on/off ability switches (device-level in "device", per channel in "channels"), each
     * kept by its type in settings."device.ability.AbilityEnableByType" under "deviceId/" or
     * "deviceId/channelId". A query answers in the order of the types asked; a switch never set
     * reads as the "*" entry of settings."device.ability.AbilityEnable" has it, else "off".
     */
    private Reply abilityCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        if (!data.has("settings")) {
            data.add("settings", new JsonObject());
        }
        JsonObject settings = data.getAsJsonObject("settings");
        if (!settings.has("device.ability.AbilityEnableByType")) {
            settings.add("device.ability.AbilityEnableByType", new JsonObject());
        }
        JsonObject store = settings.getAsJsonObject("device.ability.AbilityEnableByType");
        String device = string(request, "deviceId") + "/";
        boolean query = method.endsWith("Query");
        JsonObject reply = new JsonObject();
        JsonArray devices = new JsonArray();
        for (JsonElement e : array(request, "device")) {
            JsonObject item = e.getAsJsonObject();
            devices.add(switchValue(store, device, string(item, "type"), query ? null : string(item, "enable")));
        }
        JsonArray channels = new JsonArray();
        for (JsonElement e : array(request, "channels")) {
            JsonObject channel = e.getAsJsonObject();
            String scope = device + string(channel, "channelId");
            JsonArray detail = new JsonArray();
            for (JsonElement t : array(channel, query ? "type" : "detail")) {
                detail.add(query ? switchValue(store, scope, t.getAsString(), null)
                        : switchValue(store, scope, string(t.getAsJsonObject(), "type"), string(t.getAsJsonObject(), "enable")));
            }
            JsonObject answer = new JsonObject();
            answer.add("channelId", channel.get("channelId"));
            answer.add("detail", detail);
            channels.add(answer);
        }
        reply.add("device", devices);
        reply.add("channels", channels);
        return Reply.ok(query ? reply : new JsonObject());
    }

    /** Sets the switch when a value is given; answers {enable} as it then stands. */
    private JsonObject switchValue(JsonObject store, String scope, String type, String set) {
        if (!store.has(scope)) {
            store.add(scope, new JsonObject());
        }
        JsonObject values = store.getAsJsonObject(scope);
        if (set != null) {
            values.addProperty(type, set);
        }
        String enable = values.has(type) ? string(values, type) : null;
        if (enable == null) {
            JsonObject all = data.getAsJsonObject("settings").getAsJsonObject("device.ability.AbilityEnable");
            JsonObject fallback = all == null || !all.has("*") ? new JsonObject() : all.getAsJsonObject("*");
            for (JsonElement e : array(fallback, "device")) {
                if (type.equals(string(e.getAsJsonObject(), "type"))) {
                    enable = string(e.getAsJsonObject(), "enable");
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("enable", enable == null ? "off" : enable);
        return answer;
    }

    private Reply planCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        boolean ap = method.startsWith("ag.");
        if (!data.has("settings")) {
            data.add("settings", new JsonObject());
        }
        JsonObject settings = data.getAsJsonObject("settings");
        String name = ap ? "ag.operate.ApPlan" : "transfer.alarm.ChnAlarmPlan";
        if (!settings.has(name)) {
            settings.add(name, new JsonObject());
        }
        JsonObject plans = settings.getAsJsonObject(name);
        String device = string(request, "deviceId") + "/";
        if (method.endsWith("Get") || method.contains(".Get")) {
            String scope = device + string(request, ap ? "apId" : "channelId");
            JsonElement plan = plans.has(scope) ? plans.get(scope) : plans.get("*");
            return Reply.ok(plan == null ? new JsonObject() : plan.deepCopy());
        }
        if (ap) {
            JsonObject plan = request.deepCopy();
            plan.remove("deviceId");
            plan.remove("apId");
            plans.add(device + string(request, "apId"), plan);
        } else {
            JsonObject content = request.has("content") ? request.getAsJsonObject("content") : new JsonObject();
            for (JsonElement e : array(content, "channels")) {
                JsonObject plan = new JsonObject();
                plan.add("rules", array(e.getAsJsonObject(), "rules"));
                plans.add(device + string(e.getAsJsonObject(), "channelId"), plan);
            }
        }
        return Reply.ok(new JsonObject());
    }

    /**
     * Formats a device's memory card: the card kept in settings."transfer.device.StorageCapacity"
     * (what StorageCapacityGet answers) has no used bytes afterwards and the reply's status is
     * "formated". A device with no card kept there (none, or of no size) refuses.
     */
    private Reply storageFormat(JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonElement card = stored("transfer.device.StorageCapacity", string(request, "deviceId") + "/");
        if (card == null || number(card.getAsJsonObject(), "totalBytes") <= 0) {
            return Reply.error(200, 3068, "no memory card to format");
        }
        card.getAsJsonObject().addProperty("usedBytes", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "formated");
        return Reply.ok(reply);
    }

    /**
     * The rings of one kind of a device (content.relateType: device, accessory or reply), {ringIndex,
     * list: [{index, name, ringMode}]}: the device's own rings are the doorbell's
     * (settings."transfer.doorbell.BellMusic"."deviceId/", BellMusicQuery/Config), the others
     * settings."transfer.device.BellSound"."deviceId/relateType", first copied from its "*" entry.
     * BellSoundQuery reads them, BellMusicConfig picks one by index, AddSound adds a custom ring
     * (its name, url and format) and DeleteSound deletes one.
     */
    private Reply ringCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject content = request.has("content") ? request.getAsJsonObject("content") : new JsonObject();
        String type = string(content, "relateType");
        boolean own = "device".equals(type);
        if (!data.has("settings")) {
            data.add("settings", new JsonObject());
        }
        JsonObject settings = data.getAsJsonObject("settings");
        String name = own ? "transfer.doorbell.BellMusic" : "transfer.device.BellSound";
        if (!settings.has(name)) {
            settings.add(name, new JsonObject());
        }
        JsonObject store = settings.getAsJsonObject(name);
        String scope = string(request, "deviceId") + "/" + (own ? "" : type);
        if (!store.has(scope)) {
            JsonElement initial = store.get(own ? "*" : "*/" + type);
            JsonObject rings = initial == null ? new JsonObject() : initial.getAsJsonObject().deepCopy();
            if (!rings.has("list")) {
                rings.add("list", new JsonArray());
            }
            store.add(scope, rings);
        }
        JsonObject rings = store.getAsJsonObject(scope);
        JsonArray list = rings.getAsJsonArray("list");
        if (method.endsWith("BellSoundQuery")) {
            JsonObject reply = new JsonObject();
            reply.add("ringIndex", rings.has("ringIndex") ? rings.get("ringIndex") : new JsonPrimitive(0));
            reply.add("list", list.deepCopy());
            return Reply.ok(reply);
        }
        if (method.endsWith("BellMusicConfig")) {
            rings.add("ringIndex", content.get("index"));
            return Reply.ok(new JsonObject());
        }
        if (method.endsWith("AddSound")) {
            long index = 0;
            for (JsonElement e : list) {
                index = Math.max(index, number(e.getAsJsonObject(), "index") + 1);
            }
            JsonObject ring = new JsonObject();
            ring.addProperty("index", index);
            ring.add("name", content.get("name"));
            ring.addProperty("ringMode", "custom");
            ring.add("url", content.get("url"));
            ring.add("type", content.get("type"));
            list.add(ring);
            return Reply.ok(new JsonObject());
        }
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (number(it.next().getAsJsonObject(), "index") == number(content, "index")) {
                it.remove();
                if (rings.has("ringIndex") && rings.get("ringIndex").getAsLong() == number(content, "index")) {
                    rings.add("ringIndex", list.size() == 0 ? new JsonPrimitive(0) : list.get(0).getAsJsonObject().get("index"));
                }
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.error(200, 3001, "no such ring");
    }

    /**
     * The cameras linked to a device's channel are the collection "deviceLinkages" (DeviceLinkagesGet
     * lists them, DeviceLinkageSet adds one). DeviceLinkagesDel unlinks the cameras it names;
     * DeviceChnLinkNumGet counts, for each camera channel asked, the devices it is linked to, with the
     * collection's maxLinks as the most it may have.
     */
    private Reply linkageCall(String method, JsonObject account, JsonObject request) {
        JsonObject links = data.getAsJsonObject("collections").getAsJsonObject("deviceLinkages");
        JsonArray items = array(links, "items");
        if (method.endsWith("DeviceChnLinkNumGet")) {
            JsonArray counts = new JsonArray();
            for (JsonElement e : array(request, "devices")) {
                JsonObject camera = e.getAsJsonObject();
                int num = 0;
                for (JsonElement i : items) {
                    JsonObject item = i.getAsJsonObject();
                    if (string(item, "linkDeviceId").equals(string(camera, "deviceId")) && string(item, "linkChannelId").equals(string(camera, "channelId"))) {
                        num++;
                    }
                }
                JsonObject count = camera.deepCopy();
                count.addProperty("num", String.valueOf(num));
                count.addProperty("maxNum", string(links, "maxLinks"));
                counts.add(count);
            }
            JsonObject reply = new JsonObject();
            reply.add("linkages", counts);
            return Reply.ok(reply);
        }
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            JsonObject item = it.next().getAsJsonObject();
            if (!string(item, "deviceId").equals(string(request, "deviceId")) || !string(item, "channelId").equals(string(request, "channelId"))) {
                continue;
            }
            for (JsonElement e : array(request, "linkages")) {
                JsonObject gone = e.getAsJsonObject();
                if (string(item, "linkDeviceId").equals(string(gone, "linkDeviceId")) && string(item, "linkChannelId").equals(string(gone, "linkChannelId"))) {
                    it.remove();
                    break;
                }
            }
        }
        return Reply.ok(new JsonObject());
    }

    /** A copy of the items a collection of the data holds now. */
    public synchronized JsonArray collection(String name) {
        return array(data.getAsJsonObject("collections").getAsJsonObject(name), "items").deepCopy();
    }

    /** What the settings store holds for a setting or command ("area.Name") of one scope ("deviceId/channelId"), or null. */
    public synchronized JsonElement stored(String name, String scope) {
        JsonObject settings = data.has("settings") ? data.getAsJsonObject("settings") : new JsonObject();
        return settings.has(name) ? settings.getAsJsonObject(name).get(scope) : null;
    }

    /** The RN bundles this server serves, by their path here: a zip with the entry's page as main.jsbundle. */
    private final Map<String, byte[]> bundleZips = new HashMap<>();

    /**
     * An RN bundle entry (rnBundles, rnModules) as the app reads it: its zip served at this server's
     * address (urlKey holds the path), hashKey the SHA-256 of that zip, built from the page file it names.
     */
    private JsonObject servedBundle(JsonObject entry, String urlKey, String hashKey) {
        String path = string(entry, urlKey);
        if (!bundleZips.containsKey(path)) {
            File page = new File(string(entry, "page"));
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                // each bundle its own zip (the same page, the comment its path), as each has its own hash
                out.setComment(path);
                java.util.zip.ZipEntry main = new java.util.zip.ZipEntry("main.jsbundle");
                main.setTime(page.lastModified());
                out.putNextEntry(main);
                out.write(Files.readAllBytes(page.toPath()));
                out.closeEntry();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            bundleZips.put(path, zip.toByteArray());
            server.createContext(path, exchange -> {
                byte[] body = bundleZips.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            });
        }
        JsonObject served = entry.deepCopy();
        served.remove("page");
        served.addProperty(urlKey, ownAddress() + path);
        try {
            served.addProperty(hashKey, hex(MessageDigest.getInstance("SHA-256").digest(bundleZips.get(path))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return served;
    }

    /** The upload tokens GetFileToken handed out, with how many files each may carry. */
    private final Map<String, Integer> fileTokens = new HashMap<>();
    /** The uploaded files by "token/n". */
    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * A token for uploading files (a recorded ring, a picture): {addr, tlsPort, token}. The app POSTs
     * file n (1 .. number) to addr:tlsPort/pcs/v1/cloud/pic/upload/stream/token/n; the reply's text is
     * the address the file is kept at, /pcs/v1/cloud/file/token/n, which a GET reads back.
     */
    private Reply fileToken(JsonObject request) {
        if (fileTokens.isEmpty()) {
            server.createContext("/pcs/", this::fileCall);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        fileTokens.put(token, (int) Math.max(1, number(request, "number")));
        JsonObject reply = new JsonObject();
        reply.addProperty("addr", "http://" + server.getAddress().getAddress().getHostAddress());
        reply.addProperty("tlsPort", String.valueOf(server.getAddress().getPort()));
        reply.addProperty("token", token);
        return Reply.ok(reply);
    }

    /** An upload with a token handed out (each file once), or the read of an uploaded file. */
    private void fileCall(HttpExchange exchange) throws IOException {
        Matcher upload = Pattern.compile("^/pcs/v1/cloud/pic/upload/stream/(\\w+)/(\\d+)$").matcher(exchange.getRequestURI().getPath());
        Matcher read = Pattern.compile("^/pcs/v1/cloud/file/(\\w+/\\d+)$").matcher(exchange.getRequestURI().getPath());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        byte[] answer = null;
        synchronized (this) {
            if (upload.matches() && "POST".equals(exchange.getRequestMethod())) {
                String key = upload.group(1) + "/" + upload.group(2);
                Integer allowed = fileTokens.get(upload.group(1));
                int n = Integer.parseInt(upload.group(2));
                if (allowed != null && n >= 1 && n <= allowed && !files.containsKey(key)) {
                    files.put(key, body);
                    answer = ("http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()
                            + "/pcs/v1/cloud/file/" + key).getBytes(StandardCharsets.UTF_8);
                }
            } else if (read.matches()) {
                answer = files.get(read.group(1));
            }
        }
        exchange.sendResponseHeaders(answer == null ? (upload.matches() ? 401 : 404) : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }


    /** The share data of an own device: its id, name, model name and images; the app shows it as a QR code. */
    private Reply wrapSharedDevice(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"deviceId", "deviceName", "deviceModelName"}) {
            out.addProperty(key, string(device, key));
        }
        out.add("images", device.has("images") ? device.get("images").deepCopy() : new JsonArray());
        out.addProperty("sharedId", newShareCode(device, string(request, "functions")));
        out.addProperty("functions", string(request, "functions"));
        return Reply.ok(out);
    }

    /**
     * A door's chimes (collection doorbellLinks, one item per door and chime with relatedDoorbell):
     * LinkageByBellIdGet gives the doors a chime rings for, LinkageSet rings exactly the chimes in
     * bellIds for the door.
     */
    private Reply doorbellLinkCall(String method, JsonObject account, JsonObject request) {
        JsonArray infos = new JsonArray();
        JsonArray bellIds = request.has("bellIds") ? request.getAsJsonArray("bellIds") : new JsonArray();
        for (JsonElement e : array(data.getAsJsonObject("collections").getAsJsonObject("doorbellLinks"), "items")) {
            JsonObject link = e.getAsJsonObject();
            if (!visible(account, link)) {
                continue;
            }
            if (method.equals("device.doorbell.LinkageSet")) {
                if (string(link, "doorId").equals(string(request, "doorId"))) {
                    link.addProperty("relatedDoorbell", bellIds.contains(link.get("bellSN")));
                }
            } else if (string(link, "bellId").equals(string(request, "bellId")) && link.get("relatedDoorbell").getAsBoolean()) {
                infos.add(link.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("infos", infos);
        return Reply.ok(out);
    }

    /**
     * The keys of a door-lock device (doorLockKeys: deviceId, type, keyId and the key's detail): the
     * list, one key's detail, set (changes the key of that type and id, or adds it) and delete. A
     * request without a deviceId (a Bluetooth lock's, by sn) is left to the collections.
     */
    private Reply doorLockKeyCall(String method, JsonObject account, JsonObject request) {
        if (!request.has("deviceId")) {
            return null;
        }
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonArray keys = array(data, "doorLockKeys");
        JsonObject key = null;
        for (JsonElement e : keys) {
            JsonObject k = e.getAsJsonObject();
            if (string(k, "deviceId").equals(string(request, "deviceId")) && string(k, "type").equals(string(request, "type"))
                    && string(k, "keyId").equals(string(request, "keyId"))) {
                key = k;
            }
        }
        switch (method) {
            case "things.control.GetDevKeys": {
                JsonArray list = new JsonArray();
                for (JsonElement e : keys) {
                    JsonObject k = e.getAsJsonObject();
                    if (string(k, "deviceId").equals(string(request, "deviceId"))) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"keyId", "name", "type", "bHijackAlarm", "bManager"}) {
                            item.add(field, k.get(field));
                        }
                        list.add(item);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("keys", list);
                return Reply.ok(out);
            }
            case "things.control.GetSecretKeyDetail":
                return key == null ? Reply.error(200, 3001, "no such key") : Reply.ok(key.deepCopy());
            case "things.control.SetDevKeys":
                if (key == null) {
                    keys.add(request.deepCopy());
                } else {
                    merge(key, request);
                }
                return Reply.ok(new JsonObject());
            default:
                if (key == null) {
                    return Reply.error(200, 3001, "no such key");
                }
                keys.remove(key);
                return Reply.ok(new JsonObject());
        }
    }

    // ---------------------------------------------------------------- device add

    /** A part of the add flow's data ("deviceCategories", "deviceTypes", "introductions"), empty when the file has none. */
    private JsonObject addData(String key) {
        return data.has(key) ? data.getAsJsonObject(key) : new JsonObject();
    }

    /**
     * The guide texts and pictures of a device model, as the data file lists them by model; asked by the
     * name the type list shows (deviceCategories), the model of that name.
     */
    private Reply deviceIntroduction(JsonObject request) {
        String model = string(request, "deviceModelName");
        JsonObject introductions = addData("introductions");
        for (JsonElement category : array(addData("deviceCategories"), "items")) {
            for (JsonElement item : array(category.getAsJsonObject(), "items")) {
                if (!introductions.has(model) && model.equals(string(item.getAsJsonObject(), "name"))) {
                    model = string(item.getAsJsonObject(), "identifier");
                }
            }
        }
        JsonObject intro = introductions.getAsJsonObject(model);
        if (intro == null) {
            return Reply.error(200, 3004, "no introduction for this model");
        }
        return Reply.ok(intro);
    }

    /** Where the owner uses a device (home, shop, factory or their own words), kept with the device. */
    private Reply deviceScene(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        device.addProperty("scene", string(request, "scene"));
        device.addProperty("sceneCustomize", string(request, "customize"));
        return Reply.ok(new JsonObject());
    }

    /**
     * A sub-device (access point) paired to a gateway of the account. The sub-devices in pairing mode
     * near a gateway are the data's "accessPoints"; AddAPDevice has the gateway take one in (it joins
     * the gateway's aplist, as the device lists show it), GetAddApResult tells whether the gateway has
     * it (isExist), ModifyAPDevice names it, DeleteAPDevice takes it off the gateway.
     */
    private Reply accessPointCall(String method, JsonObject account, JsonObject request) {
        JsonObject gateway = ownDevice(account, request);
        if (gateway == null) {
            return Reply.error(200, 3001, "no such device");
        }
        String apId = string(request, "apId");
        JsonObject ap = null;
        for (JsonElement e : array(gateway, "aplist")) {
            if (apId.equals(string(e.getAsJsonObject(), "apId"))) {
                ap = e.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        if (method.equals("ag.operate.AddAPDevice")) {
            for (JsonElement e : array(data, "accessPoints")) {
                if (ap == null && apId.equals(string(e.getAsJsonObject(), "apId"))) {
                    array(gateway, "aplist").add(e.deepCopy());
                    array(data, "accessPoints").remove(e);
                    break;
                }
            }
        } else if (method.equals("ag.operate.GetAddApResult")) {
            if (ap != null) {
                out = ap.deepCopy();
            }
            out.addProperty("isExist", ap == null ? "false" : "true");
        } else if (ap == null) {
            return Reply.error(200, 3001, "no such access point");
        } else if (method.equals("ag.operate.DeleteAPDevice")) {
            array(gateway, "aplist").remove(ap);
        } else {
            ap.addProperty("apName", string(request, "apName"));
        }
        return Reply.ok(out);
    }

    /**
     * A sub-device of a gateway shared to the caller, which the caller drops (ApBeSharedDel): the caller's
     * share of the gateway keeps it in droppedAps, and the shared device list leaves it out.
     */
    private Reply dropSharedAccessPoint(JsonObject account, JsonObject request) {
        String apId = string(request, "apId");
        for (JsonElement e : devices()) {
            JsonObject gateway = e.getAsJsonObject();
            if (!string(request, "deviceId").equals(string(gateway, "deviceId"))) {
                continue;
            }
            for (JsonElement share : array(gateway, "sharedWith")) {
                if (!sharedTo(account, share)) {
                    continue;
                }
                for (JsonElement ap : array(gateway, "aplist")) {
                    if (apId.equals(string(ap.getAsJsonObject(), "apId"))) {
                        array(share.getAsJsonObject(), "droppedAps").add(apId);
                        return Reply.ok(new JsonObject());
                    }
                }
                return Reply.error(200, 3001, "no such access point");
            }
        }
        return Reply.error(200, 3001, "no such device");
    }

    /**
     * A base station of the account pairing a device by probe request. The devices waiting near a
     * base in pairing mode are the data's "probeRequestDevices". PairAbilityConfig opens the base's
     * network (device[0].type/enable, e.g. setNet on); SetProbReqPairExecute pairs the first waiting
     * device while the network is open: it joins the account, bound through the base;
     * GetProbReqPairStatus tells the base's last pairing ({status 1, deviceId}, or status 0).
     */
    private Reply probeRequestPair(String method, JsonObject account, JsonObject request) {
        JsonObject base = ownDevice(account, request);
        if (base == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonArray settings = array(request, "device");
        JsonObject setting = settings.size() == 0 ? new JsonObject() : settings.get(0).getAsJsonObject();
        if (method.equals("device.ability.PairAbilityConfig")) {
            base.addProperty(string(setting, "type"), string(setting, "enable"));
            return Reply.ok(new JsonObject());
        }
        JsonObject pair = base.has("probReqPair") ? base.getAsJsonObject("probReqPair") : new JsonObject();
        if (method.equals("iot.manager.SetProbReqPairExecute")) {
            if (!"on".equals(string(base, "setNet"))) {
                return Reply.error(200, 3001, "the base's network is not open");
            }
            JsonArray waiting = array(data, "probeRequestDevices");
            if (waiting.size() > 0) {
                JsonObject device = waiting.remove(0).getAsJsonObject();
                device.addProperty("owner", string(account, "account"));
                device.addProperty("baseId", string(base, "deviceId"));
                devices().add(device);
                pair.addProperty("status", 1);
                pair.addProperty("deviceId", string(device, "deviceId"));
                base.add("probReqPair", pair);
            }
            return Reply.ok(new JsonObject());
        }
        if (!pair.has("status")) {
            pair.addProperty("status", 0);
        }
        return Reply.ok(pair);
    }

    /** Whether a paired device has reached the cloud: 10000 bound to the caller, 13007 bound to another account, 0 not yet. */
    private Reply probeRequestCloudStatus(JsonObject account, JsonObject request) {
        JsonObject device = iotDevice(request);
        JsonObject out = new JsonObject();
        if (device == null || string(device, "owner").isEmpty()) {
            out.addProperty("status", 0);
        } else if (owns(account, device)) {
            out.addProperty("status", 10000);
            out.addProperty("deviceName", string(device, "deviceName"));
        } else {
            out.addProperty("status", 13007);
            out.addProperty("userAccount", string(device, "owner"));
        }
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- IoT add

    /**
     * The LAN add flow's cloud calls. QueryNetworkIntroduction answers a product's own guide from
     * networkIntroductions.PRODUCTID when the data has one (else answers.METHOD). NoAuthTransfer hands
     * the app's request on to the device: control/checkpwd takes the device's adminPassword only as the
     * app sends it (AES/CBC under SHA-256(salt + iotControlAppId + deviceId), IV its first 16 bytes,
     * Base64), else 13005; control/guideconfigstate/get answers the device's guideConfigState.
     */
    private Reply iotLanCall(String method, JsonObject request) {
        if (method.equals("iot.manager.QueryNetworkIntroduction")) {
            JsonObject guides = data.has("networkIntroductions") ? data.getAsJsonObject("networkIntroductions") : new JsonObject();
            String productId = string(request, "productId");
            return guides.has(productId) ? Reply.ok(guides.get(productId).deepCopy()) : null;
        }
        JsonObject device = iotDevice(request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject content = request.has("content") && request.get("content").isJsonObject()
                ? request.getAsJsonObject("content") : new JsonObject();
        JsonObject out = new JsonObject();
        switch (string(request, "url")) {
            case "control/checkpwd": {
                String password;
                try {
                    byte[] key = MessageDigest.getInstance("SHA-256").digest((string(content, "salt")
                            + string(data, "iotControlAppId") + string(request, "deviceId")).getBytes(StandardCharsets.UTF_8));
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
                    password = new String(cipher.doFinal(Base64.getDecoder().decode(string(content, "password"))), StandardCharsets.UTF_8);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    password = null;
                }
                if (string(device, "adminPassword").isEmpty() || !string(device, "adminPassword").equals(password)) {
                    return Reply.error(200, 13005, "wrong device password");
                }
                out.addProperty("result", true);
                return Reply.ok(out);
            }
            case "control/guideconfigstate/get":
                out.addProperty("state", device.has("guideConfigState") ? device.get("guideConfigState").getAsInt() : 0);
                return Reply.ok(out);
            default:
                return Reply.error(200, 3005, "device has no " + string(request, "url"));
        }
    }

    // ---------------------------------------------------------------- robot

    /**
     * A robot of the account: data "robots" by device id, each {owner, productId, properties: {ref:
     * value}, files: {ref: content}}. Null when the request names no robot, or one of another account.
     */
    private JsonObject robot(JsonObject account, JsonObject request) {
        JsonObject robots = data.has("robots") ? data.getAsJsonObject("robots") : new JsonObject();
        JsonElement robot = robots.get(string(request, "deviceId"));
        return robot != null && owns(account, robot.getAsJsonObject()) ? robot.getAsJsonObject() : null;
    }

    /**
     * The calls on a robot by its device id: its properties, services and records, and (by product) its
     * thing model. Null for a device or product that is no robot, which the settings store and the other
     * stores then answer.
     */
    private Reply robotCall(String method, JsonObject account, JsonObject request) {
        if (method.equals("iot.manager.GetModelInfo")) {
            return robotModel(account, request);
        }
        JsonObject robots = data.has("robots") ? data.getAsJsonObject("robots") : new JsonObject();
        if (!robots.has(string(request, "deviceId"))) {
            return null;
        }
        JsonObject robot = robot(account, request);
        if (robot == null) {
            return Reply.error(200, 3001, "no such device");
        }
        switch (method) {
            case "iot.control.SetService":
                return robotService(robot, request);
            case "iot.message.GetIotAlarmMessageByRefIdList":
                return robotRecords(robot, request);
            case "cloud.message.DeleteDeviceAlarmMessage":
                return deleteRobotRecords(robot, request);
            default:
                return robotProperties(method, robot, request);
        }
    }

    /**
     * GetProperties answers {properties: {ref: value}} for the refs asked; SetProperties keeps each value
     * given, a value sent as JSON text as the JSON it holds (the schedule is one).
     */
    private Reply robotProperties(String method, JsonObject robot, JsonObject request) {
        if (!robot.has("properties")) {
            robot.add("properties", new JsonObject());
        }
        JsonObject properties = robot.getAsJsonObject("properties");
        if (method.endsWith("SetProperties")) {
            JsonObject values = request.has("properties") ? request.getAsJsonObject("properties") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                JsonElement value = e.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    String text = value.getAsString().trim();
                    if (text.startsWith("{") || text.startsWith("[")) {
                        value = JsonParser.parseString(text);
                    }
                }
                properties.add(e.getKey(), value.deepCopy());
                // The rooms and zones the app sets ({mapId, value, autoAreaValue}) become the map's area file.
                if (e.getKey().equals(string(robot, "areaProperty")) && value.isJsonArray() && value.getAsJsonArray().size() > 0) {
                    JsonObject info = value.getAsJsonArray().get(0).getAsJsonObject();
                    JsonArray areas = new JsonArray();
                    areas.addAll(array(info, "value"));
                    areas.addAll(array(info, "autoAreaValue"));
                    if (!robot.has("files")) {
                        robot.add("files", new JsonObject());
                    }
                    robot.getAsJsonObject("files").add(string(robot, "areaFile"), areas);
                }
            }
            if (method.equals("iot.control.SetProperties")) {
                for (String ref : values.keySet()) {
                    robotEffects(robot, ref, values);
                }
            }
            return Reply.ok(new JsonObject());
        }
        JsonObject asked = new JsonObject();
        for (JsonElement ref : array(request, "properties")) {
            if (properties.has(ref.getAsString())) {
                asked.add(ref.getAsString(), properties.get(ref.getAsString()).deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("properties", asked);
        return Reply.ok(out);
    }

    /**
     * A service of a robot (service: its ref) with its inputs by ref: the robot keeps each input as the
     * property of that ref (the schedule service sets the schedule), applies the service's effects
     * (robotEffects) and answers {outputData: the current values of the properties its
     * "serviceReplies" names for the service (the clean status service answers the mode last set)}.
     */
    private Reply robotService(JsonObject robot, JsonObject request) {
        JsonObject set = new JsonObject();
        set.add("properties", request.has("inputData") && request.get("inputData").isJsonObject()
                ? request.getAsJsonObject("inputData") : new JsonObject());
        robotProperties("iot.control.SetProperties", robot, set);
        String service = string(request, "service");
        robotEffects(robot, service, set.getAsJsonObject("properties"));
        JsonObject replies = robot.has("serviceReplies") ? robot.getAsJsonObject("serviceReplies") : new JsonObject();
        JsonObject properties = robot.getAsJsonObject("properties");
        JsonObject output = new JsonObject();
        for (JsonElement ref : array(replies, service)) {
            if (properties.has(ref.getAsString())) {
                output.add(ref.getAsString(), properties.get(ref.getAsString()).deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("outputData", output);
        return Reply.ok(out);
    }

    /**
     * What a service or a property set changes ("serviceEffects" by its ref): each effect sets a
     * property, to its "value", or by "values" keyed by the input's value (the values of several input
     * refs joined by "/" when "input" names them so: the clean control's status and mode set the work
     * state), or to the input's value itself when it has neither.
     */
    private static void robotEffects(JsonObject robot, String ref, JsonObject inputs) {
        JsonObject effects = robot.has("serviceEffects") ? robot.getAsJsonObject("serviceEffects") : new JsonObject();
        JsonObject properties = robot.getAsJsonObject("properties");
        for (JsonElement e : array(effects, ref)) {
            JsonObject effect = e.getAsJsonObject();
            if (effect.has("value")) {
                properties.add(string(effect, "property"), effect.get("value").deepCopy());
                continue;
            }
            StringBuilder key = new StringBuilder();
            for (String input : string(effect, "input").split("/")) {
                if (!inputs.has(input)) {
                    key = null;
                    break;
                }
                key.append(key.length() > 0 ? "/" : "").append(inputs.get(input).getAsString());
            }
            if (key == null) {
                continue;
            }
            JsonElement value = effect.has("values") ? effect.getAsJsonObject("values").get(key.toString()) : inputs.get(string(effect, "input"));
            if (value != null) {
                properties.add(string(effect, "property"), value.deepCopy());
            }
        }
    }

    /** The thing model of the account's robot of that product: {md5, modelJson}; null for a product that is no robot. */
    private Reply robotModel(JsonObject account, JsonObject request) {
        JsonObject robots = data.has("robots") ? data.getAsJsonObject("robots") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : robots.entrySet()) {
            JsonObject robot = e.getValue().getAsJsonObject();
            if (string(robot, "productId").equals(string(request, "productId")) && owns(account, robot) && robot.has("model")) {
                String model = robot.get("model").toString();
                JsonObject out = new JsonObject();
                out.addProperty("md5", Integer.toHexString(model.hashCode()));
                out.addProperty("modelJson", model);
                return Reply.ok(out);
            }
        }
        return null;
    }

    private java.nio.file.Path robotFileDir;

    /** Writes a robot file out and sets its downloadUrl and eTag in file; false when it cannot be written. */
    private boolean robotFile(JsonObject file, String deviceId, String ref, JsonElement content) {
        String text = content.toString();
        try {
            if (robotFileDir == null) {
                robotFileDir = Files.createTempDirectory("robot-files");
            }
            java.nio.file.Path out = robotFileDir.resolve(deviceId + "_" + ref + "_" + Integer.toHexString(text.hashCode()));
            Files.write(out, text.getBytes(StandardCharsets.UTF_8));
            file.addProperty("downloadUrl", out.toUri().toString());
            file.addProperty("eTag", Integer.toHexString(text.hashCode()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The robot's events of the refs asked (its "records", clean logs): each with its id, title and
     * inputs (content), and its files written out (the robot's files of the refs the record names).
     */
    private Reply robotRecords(JsonObject robot, JsonObject request) {
        JsonObject files = robot.has("files") ? robot.getAsJsonObject("files") : new JsonObject();
        JsonArray alarms = new JsonArray();
        for (JsonElement e : array(robot, "records")) {
            JsonObject record = e.getAsJsonObject();
            boolean asked = false;
            for (JsonElement ref : array(request, "refId")) {
                asked |= ref.getAsString().equals(string(record, "refId"));
            }
            if (!asked) {
                continue;
            }
            JsonObject alarm = record.deepCopy();
            alarm.remove("files");
            // each help page at this server's address, which serves it (robotHelpPage)
            JsonArray pages = new JsonArray();
            for (JsonElement page : array(record, "errorPageUrls")) {
                pages.add(ownAddress() + page.getAsString());
            }
            if (pages.size() > 0 && !helpPagesServed) {
                server.createContext("/robot/help/", this::robotHelpPage);
                helpPagesServed = true;
            }
            alarm.add("errorPageUrls", pages);
            JsonArray fileList = new JsonArray();
            for (JsonElement ref : array(record, "files")) {
                JsonObject file = new JsonObject();
                file.addProperty("refId", ref.getAsString());
                if (files.has(ref.getAsString()) && robotFile(file, string(request, "deviceId"), ref.getAsString(), files.get(ref.getAsString()))) {
                    fileList.add(file);
                }
            }
            alarm.add("fileList", fileList);
            alarms.add(alarm);
        }
        JsonObject out = new JsonObject();
        out.add("alarms", alarms);
        return Reply.ok(out);
    }

    private boolean helpPagesServed;

    /** http://host:port of this server. */
    private String ownAddress() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The help page of the robot exception message whose errorPageUrls name this path: its title. */
    private void robotHelpPage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] page = null;
        synchronized (this) {
            JsonObject robots = data.has("robots") ? data.getAsJsonObject("robots") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : robots.entrySet()) {
                for (JsonElement record : array(e.getValue().getAsJsonObject(), "records")) {
                    if (array(record.getAsJsonObject(), "errorPageUrls").contains(new JsonPrimitive(path))) {
                        page = ("<html><body><h1>" + string(record.getAsJsonObject(), "title") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (page != null) {
                out.write(page);
            }
        }
    }

    /**
     * The robot's map files asked for (content.refId): each is written out from the robot's "files" and
     * handed as {refId, downloadUrl, eTag}; a file the robot has none of has an empty URL.
     */
    private Reply robotMapFiles(JsonObject account, JsonObject request) {
        JsonObject robot = robot(account, request);
        if (robot == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject files = robot.has("files") ? robot.getAsJsonObject("files") : new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject content = request.has("content") ? request.getAsJsonObject("content") : new JsonObject();
        for (JsonElement ref : array(content, "refId")) {
            JsonObject file = new JsonObject();
            file.addProperty("refId", ref.getAsString());
            file.addProperty("downloadUrl", "");
            file.addProperty("eTag", "");
            if (files.has(ref.getAsString()) && !robotFile(file, string(request, "deviceId"), ref.getAsString(), files.get(ref.getAsString()))) {
                return Reply.error(500, 500, "cannot write " + ref.getAsString());
            }
            list.add(file);
        }
        JsonObject inner = new JsonObject();
        inner.add("fileList", list);
        JsonObject out = new JsonObject();
        out.add("data", inner);
        return Reply.ok(out);
    }

    /**
     * A robot's saved maps, the list GetCollectMapList reads (settings."iot.robot.CollectMapList" under
     * "deviceId/": {mapList: [{mapId, mapName, fileList}], mapNumLimit}): rename one, delete those of
     * mapIdList, or save the current map with its files (OperateCurrentMap; a collectMapId names the
     * saved map it replaces). A full list takes no new map.
     */
    private Reply collectMapCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, request)) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject settings = data.getAsJsonObject("settings");
        if (!settings.has("iot.robot.CollectMapList")) {
            settings.add("iot.robot.CollectMapList", new JsonObject());
        }
        JsonObject lists = settings.getAsJsonObject("iot.robot.CollectMapList");
        String scope = string(request, "deviceId") + "/";
        if (!lists.has(scope)) {
            JsonObject empty = new JsonObject();
            empty.add("mapList", new JsonArray());
            empty.addProperty("mapNumLimit", 5);
            lists.add(scope, empty);
        }
        JsonArray maps = array(lists.getAsJsonObject(scope), "mapList");
        if (method.endsWith("ModifyCollectMapName")) {
            for (JsonElement e : maps) {
                if (string(e.getAsJsonObject(), "mapId").equals(string(request, "mapId"))) {
                    e.getAsJsonObject().addProperty("mapName", string(request, "mapName"));
                    return Reply.ok(new JsonObject());
                }
            }
            return Reply.error(200, 3001, "no such map");
        }
        String replaced = method.endsWith("DeleteCollectMap") ? null : string(request, "collectMapId");
        for (Iterator<JsonElement> it = maps.iterator(); it.hasNext(); ) {
            JsonElement mapId = it.next().getAsJsonObject().get("mapId");
            if (replaced == null ? array(request, "mapIdList").contains(mapId) : replaced.equals(mapId.getAsString())
                    || mapId.getAsString().equals(string(request, "currentMapId"))) {
                it.remove();
            }
        }
        if (replaced != null) {
            if (maps.size() >= number(lists.getAsJsonObject(scope), "mapNumLimit")) {
                return Reply.error(200, 3003, "the saved maps are full");
            }
            JsonObject map = new JsonObject();
            map.add("mapId", request.get("currentMapId"));
            map.addProperty("mapName", string(request, "mapName"));
            map.add("fileList", array(request, "currentFileList"));
            maps.add(map);
        }
        return Reply.ok(new JsonObject());
    }

    /** A robot's messages (its records, exception messages among them) deleted by alarm id. */
    private Reply deleteRobotRecords(JsonObject robot, JsonObject request) {
        JsonArray ids = request.has("alarmIds") ? request.getAsJsonArray("alarmIds") : new JsonArray();
        for (Iterator<JsonElement> it = array(robot, "records").iterator(); it.hasNext(); ) {
            String alarmId = string(it.next().getAsJsonObject(), "alarmId");
            for (JsonElement id : ids) {
                if (id.getAsString().equals(alarmId)) {
                    it.remove();
                    break;
                }
            }
        }
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- playback

    /**
     * The cloud record of an alarm: the alarm of the channel whose token the request carries (in
     * alarmId), and the channel's cloud record whose time holds the alarm's.
     */
    private Reply alarmRecord(JsonObject account, JsonObject request) {
        JsonObject collections = data.getAsJsonObject("collections");
        for (JsonElement a : array(collections.getAsJsonObject("alarmMessages"), "items")) {
            JsonObject alarm = a.getAsJsonObject();
            if (!string(alarm, "token").equals(string(request, "alarmId")) || string(alarm, "token").isEmpty()
                    || !string(alarm, "deviceId").equals(string(request, "deviceId")) || !string(alarm, "channelId").equals(string(request, "channelId"))
                    || !visible(account, alarm)) {
                continue;
            }
            for (JsonElement r : array(collections.getAsJsonObject("cloudRecords"), "items")) {
                JsonObject record = r.getAsJsonObject();
                if (string(record, "deviceId").equals(string(alarm, "deviceId")) && string(record, "channelId").equals(string(alarm, "channelId"))
                        && compare(record.get("localBeginTime"), alarm.get("time")) <= 0 && compare(record.get("localEndTime"), alarm.get("time")) >= 0) {
                    JsonObject out = new JsonObject();
                    out.add("deviceId", record.get("deviceId"));
                    out.add("channelId", record.get("channelId"));
                    out.addProperty("recordId", string(record, "recordId"));
                    out.addProperty("recordPath", string(record, "recordPath"));
                    out.add("thumbUrl", record.get("thumbUrl"));
                    out.add("region", record.get("region"));
                    out.add("startTime", record.get("localBeginTime"));
                    out.add("size", record.get("size"));
                    out.add("timeLength", record.get("length"));
                    return Reply.ok(out);
                }
            }
        }
        return Reply.error(200, 3001, "no record for this alarm");
    }

    /**
     * The content of a record of the caller's device (deviceId, channelId), as the player's downloader
     * fetches it: a cloud record by its recordId, or an SD-card record (localRecords) by its fileName;
     * its size in bytes (at most 4 MB) that name the record, base64 in "content".
     */
    private Reply recordData(JsonObject account, JsonObject request) {
        boolean local = request.has("fileName");
        String idKey = local ? "fileName" : "recordId";
        JsonObject records = data.getAsJsonObject("collections").getAsJsonObject(local ? "localRecords" : "cloudRecords");
        for (JsonElement e : array(records, "items")) {
            JsonObject record = e.getAsJsonObject();
            if (string(record, idKey).equals(string(request, idKey)) && string(record, "deviceId").equals(string(request, "deviceId"))
                    && string(record, "channelId").equals(string(request, "channelId")) && visible(account, record)) {
                byte[] name = (string(record, "deviceId") + "/" + string(record, "channelId") + "/" + string(record, idKey) + "\n")
                        .getBytes(StandardCharsets.UTF_8);
                byte[] content = new byte[(int) Math.min(record.get(local ? "fileLength" : "size").getAsLong(), 4L << 20)];
                for (int i = 0; i < content.length; i++) {
                    content[i] = name[i % name.length];
                }
                JsonObject out = new JsonObject();
                out.addProperty(idKey, string(record, idKey));
                out.addProperty("size", content.length);
                out.addProperty("content", java.util.Base64.getEncoder().encodeToString(content));
                return Reply.ok(out);
            }
        }
        return Reply.error(200, 3002, "no such record");
    }

    // ---------------------------------------------------------------- Bluetooth locks

    /**
     * A BLE lock's firmware: the app tells the version the lock reported (SetLockUpdateInfo, kept per
     * lock), GetLockUpdateInfo answers it with the newest firmware of the data file
     * (settings things.ble.LockFirmware) and whether it is newer, GetLockFirmware hands out its package.
     */
    private Reply lockFirmwareCall(String method, JsonObject account, JsonObject request) {
        if (!visible(account, lockRequest(request))) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject settings = data.getAsJsonObject("settings");
        if (!settings.has("things.ble.LockUpdateInfo")) {
            settings.add("things.ble.LockUpdateInfo", new JsonObject());
        }
        JsonObject reported = settings.getAsJsonObject("things.ble.LockUpdateInfo");
        String sn = string(request, "sn");
        if (method.endsWith("SetLockUpdateInfo")) {
            reported.add(sn, request.deepCopy());
            return Reply.ok(new JsonObject());
        }
        JsonObject firmware = settings.getAsJsonObject("things.ble.LockFirmware").getAsJsonObject("*");
        if (method.endsWith("GetLockFirmware")) {
            JsonObject out = new JsonObject();
            out.add("version", firmware.get("version"));
            out.add("package", firmware.get("package"));
            return Reply.ok(out);
        }
        JsonObject out = reported.has(sn) ? reported.getAsJsonObject(sn).deepCopy() : new JsonObject();
        out.add("version", firmware.get("version"));
        out.add("attention", firmware.get("attention"));
        out.addProperty("hasNewVersion", !string(firmware, "version").equals(string(out, "sWVersion")));
        return Reply.ok(out);
    }

    /** The areas of the data file (availableAreas); none when the app already holds their version. */
    private Reply availableAreas(JsonObject request) {
        JsonObject areas = data.getAsJsonObject("availableAreas").deepCopy();
        if (string(areas, "version").equals(string(request, "version"))) {
            areas.add("areaList", new JsonArray());
        }
        return Reply.ok(areas);
    }

    // ---------------------------------------------------------------- scenes

    /** The account's scenes (the smartScenes collection): manual ones and automations ("auto"). */
    private java.util.List<JsonObject> scenes(JsonObject account) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : array(data.getAsJsonObject("collections").getAsJsonObject("smartScenes"), "items")) {
            if (visible(account, e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * The home page's scenes in their order (a scene's "sort"; 0 hides it, a scene never sorted shows in
     * its place), and for the scene page also the hidden ones (sceneList, autoList); GetAutomationList
     * gives the automations as {result: {list}}.
     */
    private Reply sceneLists(String method, JsonObject account) {
        java.util.List<JsonObject> home = new java.util.ArrayList<>();
        JsonArray hiddenScenes = new JsonArray();
        JsonArray hiddenAutos = new JsonArray();
        JsonArray autos = new JsonArray();
        for (JsonObject scene : scenes(account)) {
            boolean auto = "auto".equals(string(scene, "smartType"));
            if (auto) {
                autos.add(scene.deepCopy());
            }
            if (!scene.has("sort") || number(scene, "sort") > 0) {
                home.add(scene);
            } else {
                (auto ? hiddenAutos : hiddenScenes).add(scene.deepCopy());
            }
        }
        home.sort((a, b) -> Long.compare(a.has("sort") ? number(a, "sort") : 0, b.has("sort") ? number(b, "sort") : 0));
        JsonArray homeList = new JsonArray();
        home.forEach(scene -> homeList.add(scene.deepCopy()));
        JsonObject out = new JsonObject();
        if (method.endsWith("GetAutomationList")) {
            JsonObject result = new JsonObject();
            result.add("list", autos);
            out.add("result", result);
            return Reply.ok(out);
        }
        out.add("homeList", homeList);
        if (method.endsWith("GetMixtureSenceList")) {
            out.add("sceneList", hiddenScenes);
            out.add("autoList", hiddenAutos);
        }
        return Reply.ok(out);
    }

    /**
     * Changes a scene: the home page's order (SortMixtureHome: the scenes listed show in that order,
     * the others are hidden), an automation switched on or off, added, changed or deleted, a manual
     * scene added or changed. A change without an id is the account's scene of that homeType (the recommended
     * ones: at home, leaving, door opened), made when the account has none.
     */
    private Reply sceneChange(String method, JsonObject account, JsonObject request) {
        JsonObject done = new JsonObject();
        done.addProperty("result", true);
        if (method.endsWith("SortMixtureHome")) {
            for (JsonObject scene : scenes(account)) {
                scene.addProperty("sort", 0);
                for (JsonElement e : array(request, "homeSort")) {
                    if (string(e.getAsJsonObject(), "id").equals(string(scene, "id"))) {
                        scene.add("sort", e.getAsJsonObject().get("sort"));
                    }
                }
            }
            return Reply.ok(done);
        }
        String id = string(request, request.has("automationId") ? "automationId" : "id");
        JsonObject scene = null;
        for (JsonObject s : scenes(account)) {
            if (!id.isEmpty() && !id.equals("0") ? id.equals(string(s, "id"))
                    : request.has("homeType") && string(s, "homeType").equals(string(request, "homeType"))) {
                scene = s;
            }
        }
        if (method.contains(".Add") || scene == null && request.has("homeType") && !method.endsWith("DelAutomation")) {
            JsonObject added = request.deepCopy();
            added.addProperty("id", ++nextId);
            added.addProperty("owner", string(account, "account"));
            added.addProperty("smartType", method.endsWith("SmartScene") ? "scene" : "auto");
            added.addProperty("enable", true);
            array(data.getAsJsonObject("collections").getAsJsonObject("smartScenes"), "items").add(added);
            JsonObject out = new JsonObject();
            out.addProperty("id", nextId);
            out.addProperty("result", true);
            return Reply.ok(out);
        }
        if (scene == null) {
            return Reply.error(200, 3001, "no such scene");
        }
        if (method.endsWith("DelAutomation")) {
            array(data.getAsJsonObject("collections").getAsJsonObject("smartScenes"), "items").remove(scene);
        } else if (method.contains("SwitchAutomation")) {
            scene.add("enable", request.get("enable"));
        } else {
            JsonObject values = request.deepCopy();
            values.remove("id");
            merge(scene, values);
        }
        return Reply.ok(done);
    }

    /**
     * Runs a scene (sceneId): each action's properties are set on its device as the app sets them
     * (iot.control.SetProperties: a robot keeps them, another device in the settings store), and the
     * reply tells per device which were set.
     */
    private Reply runScene(JsonObject account, JsonObject request) {
        JsonObject scene = null;
        for (JsonObject s : scenes(account)) {
            if (string(s, "id").equals(string(request, "sceneId"))) {
                scene = s;
            }
        }
        if (scene == null) {
            return Reply.error(200, 3001, "no such scene");
        }
        JsonArray results = new JsonArray();
        for (JsonElement e : array(scene, "actionList")) {
            JsonObject action = e.getAsJsonObject();
            JsonObject set = new JsonObject();
            set.addProperty("deviceId", string(action, "entityId"));
            set.addProperty("productId", string(action, "productId"));
            JsonObject properties = action.has("properties") && action.get("properties").isJsonObject()
                    ? action.getAsJsonObject("properties") : new JsonObject();
            set.add("properties", properties);
            Reply reply = robotCall("iot.control.SetProperties", account, set);
            if (reply == null) {
                reply = settingCall("iot.control.SetProperties", account, set);
            }
            JsonObject cmd = new JsonObject();
            cmd.addProperty("success", reply.envelope.get("code").getAsInt() == OK);
            cmd.add("properties", properties.deepCopy());
            JsonArray cmds = new JsonArray();
            cmds.add(cmd);
            JsonObject result = new JsonObject();
            result.addProperty("deviceCode", string(action, "entityId"));
            result.add("cmdList", cmds);
            results.add(result);
        }
        JsonObject out = new JsonObject();
        out.add("resultList", results);
        return Reply.ok(out);
    }

    /**
     * What a device of the account can start a scene with (its triggers) or do in one (its actions),
     * as the data file's sceneAbilities lists them by the device's product (IoT) or model:
     * {triggers: [{msgType}], actions: [{action, enumeration}]}; answered as {item: [...]}. ModeAndAbility
     * names the products and models that have any.
     */
    private Reply sceneAbilities(String method, JsonObject account, JsonObject request) {
        JsonObject abilities = data.has("sceneAbilities") ? data.getAsJsonObject("sceneAbilities") : new JsonObject();
        if (method.endsWith("ModeAndAbility")) {
            // the products and models that have triggers (triggerModel) and actions (actionModel)
            JsonObject out = new JsonObject();
            for (String side : new String[]{"trigger", "action"}) {
                JsonArray models = new JsonArray();
                abilities.entrySet().stream().filter(e -> array(e.getValue().getAsJsonObject(), side + "s").size() > 0)
                        .forEach(e -> models.add(e.getKey()));
                out.add(side + "Model", models);
                out.add(side + "Ability", new JsonArray());
            }
            return Reply.ok(out);
        }
        JsonObject device = iotDevice(request);
        if (device == null || !owns(account, device)) {
            return Reply.error(200, 3001, "no such device");
        }
        String kind = string(device, "productId").isEmpty() ? string(device, "deviceModel") : string(device, "productId");
        JsonObject own = abilities.has(kind) ? abilities.getAsJsonObject(kind) : new JsonObject();
        JsonObject out = new JsonObject();
        out.add("item", array(own, method.endsWith("Trigger") ? "triggers" : "actions").deepCopy());
        return Reply.ok(out);
    }

    /**
     * Group controls (the groupControls collection). addGroupControlCross makes one of the devices sent
     * ({name, productId, deviceId}): its product and its switches (homepage) are those of its first device, its
     * icon the product's (getGroupControlSupPidList), answered as {id, productId}; updateGroupControl renames one (groupControlId); SetGroupProperties (the
     * group's id as deviceId) sets the properties on each of its devices as iot.control.SetProperties keeps
     * them, and the group's switches show them.
     */
    private Reply groupControlChange(String method, JsonObject account, JsonObject request) {
        JsonArray groups = array(data.getAsJsonObject("collections").getAsJsonObject("groupControls"), "items");
        if (method.endsWith("addGroupControlCross")) {
            JsonArray members = array(request, "deviceList");
            JsonObject first = members.size() > 0 ? device(string(members.get(0).getAsJsonObject(), "deviceId")) : null;
            JsonObject group = new JsonObject();
            group.addProperty("groupControlId", ++nextId);
            group.addProperty("owner", string(account, "account"));
            group.add("name", request.get("name"));
            group.addProperty("productId", first == null ? string(request, "productId") : string(first, "productId"));
            for (JsonElement e : array(data.getAsJsonObject("answers").getAsJsonObject("iot.smart.getGroupControlSupPidList"), "productList")) {
                if (string(e.getAsJsonObject(), "productId").equals(string(group, "productId"))) {
                    group.add("productIcon", e.getAsJsonObject().get("productIcon"));
                }
            }
            group.addProperty("status", "online");
            group.add("deviceList", members.deepCopy());
            group.add("homepage", first == null ? new JsonArray() : array(first, "homepage").deepCopy());
            groups.add(group);
            JsonObject out = new JsonObject();
            out.add("id", group.get("groupControlId"));
            out.add("productId", group.get("productId"));
            return Reply.ok(out);
        }
        String id = string(request, method.endsWith("updateGroupControl") ? "groupControlId" : "deviceId");
        JsonObject group = null;
        for (JsonElement e : groups) {
            if (id.equals(string(e.getAsJsonObject(), "groupControlId")) && visible(account, e.getAsJsonObject())) {
                group = e.getAsJsonObject();
            }
        }
        if (group == null) {
            return Reply.error(200, 3001, "no such group control");
        }
        if (method.endsWith("updateGroupControl")) {
            group.add("name", request.get("name"));
            return Reply.ok(new JsonObject());
        }
        JsonObject properties = request.getAsJsonObject("properties");
        if (!data.getAsJsonObject("settings").has("iot.control.Properties")) {
            data.getAsJsonObject("settings").add("iot.control.Properties", new JsonObject());
        }
        JsonObject store = data.getAsJsonObject("settings").getAsJsonObject("iot.control.Properties");
        for (JsonElement e : array(group, "deviceList")) {
            String scope = string(e.getAsJsonObject(), "deviceId") + "/";
            JsonObject value = store.has(scope) ? store.getAsJsonObject(scope) : new JsonObject();
            value.add("productId", e.getAsJsonObject().get("productId"));
            value.add("properties", properties.deepCopy());
            store.add(scope, value);
        }
        for (JsonElement e : array(group, "homepage")) {
            JsonObject switchOf = e.getAsJsonObject();
            if (properties.has(string(switchOf, "property"))) {
                switchOf.addProperty("propertyValue", string(properties, string(switchOf, "property")));
            }
        }
        return Reply.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- accounts, shares, plans and other device calls

    /** The account's IoT devices after pageId (their bindId), limit at a time, as the home page's tiles read them. */
    private Reply iotPage(JsonObject account, JsonObject request) {
        JsonArray items = new JsonArray();
        long limit = number(request, "limit");
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            if (!owns(account, device) || !"IoT".equals(string(device, "catalog"))
                    || number(request, "pageId") > 0 && number(device, "bindId") <= number(request, "pageId")
                    || limit > 0 && items.size() >= limit) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("deviceId", device.get("deviceId"));
            item.add("name", device.get("deviceName"));
            item.add("productId", device.get("productId"));
            item.add("status", device.get("status"));
            item.add("pageId", device.get("bindId"));
            // a device of this list is no group control (those follow it): its data says 0
            item.add("groupControlFlg", device.get("groupControlFlg"));
            item.add("groupId", device.has("groupId") ? device.get("groupId") : new JsonPrimitive(""));
            item.add("groupName", device.has("groupName") ? device.get("groupName") : new JsonPrimitive(""));
            item.add("homepage", device.has("homepage") ? device.get("homepage") : new JsonArray());
            items.add(item);
        }
        // then the account's group controls (groupControls), their id as deviceId and pageId, in its first group
        JsonObject defaultGroup = defaultGroup(account);
        for (JsonElement e : array(data.getAsJsonObject("collections").getAsJsonObject("groupControls"), "items")) {
            JsonObject group = e.getAsJsonObject();
            if (!owns(account, group) || number(request, "pageId") > 0 && number(group, "groupControlId") <= number(request, "pageId")
                    || limit > 0 && items.size() >= limit) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("deviceId", string(group, "groupControlId"));
            item.add("name", group.get("name"));
            item.addProperty("productId", "PRODUCTID_GROUPCONTROL_CROSS");
            item.add("productIcon", group.get("productIcon"));
            item.add("status", group.get("status"));
            item.add("pageId", group.get("groupControlId"));
            item.addProperty("groupControlFlg", "1");
            item.addProperty("groupId", defaultGroup == null ? "" : string(defaultGroup, "groupId"));
            item.addProperty("groupName", defaultGroup == null ? "" : string(defaultGroup, "groupName"));
            item.add("homepage", group.get("homepage"));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("item", items);
        return Reply.ok(out);
    }

    /**
     * The account's devices (IoT ones and Bluetooth locks aside) of a group, after bindId, limit at a time: all of them for
     * the group of all devices (-1), else those of that group, where a device without one is in the
     * account's default group. Each with its channel and accessory ids.
     */
    private Reply groupDevices(JsonObject account, JsonObject request) {
        long groupId = number(request, "groupId");
        long after = number(request, "bindId");
        long limit = number(request, "limit");
        JsonObject defaultGroup = defaultGroup(account);
        JsonArray list = new JsonArray();
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            JsonElement group = device.has("groupId") ? device.get("groupId") : defaultGroup == null ? null : defaultGroup.get("groupId");
            if (!owns(account, device) || "IoT".equals(string(device, "catalog")) || "BluetoothLock".equals(string(device, "catalog"))
                    || groupId > 0 && (group == null || group.getAsLong() != groupId)
                    || after > 0 && number(device, "bindId") <= after || limit > 0 && list.size() >= limit) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("bindId", device.get("bindId"));
            item.add("deviceId", device.get("deviceId"));
            JsonArray channels = new JsonArray();
            for (JsonElement c : array(device, "channels")) {
                channels.add(c.getAsJsonObject().get("channelId"));
            }
            item.add("channelList", channels);
            JsonArray accessories = new JsonArray();
            for (JsonElement a : array(device, "aplist")) {
                accessories.add(a.getAsJsonObject().get("apId"));
            }
            item.add("apList", accessories);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        return Reply.ok(out);
    }

    /** The account's default group: the first of its groups (by sort); null when it has none. */
    private JsonObject defaultGroup(JsonObject account) {
        JsonObject first = null;
        for (JsonElement e : array(data.getAsJsonObject("collections").getAsJsonObject("groups"), "items")) {
            JsonObject group = e.getAsJsonObject();
            if (owns(account, group) && (first == null || number(group, "sort") < number(first, "sort"))) {
                first = group;
            }
        }
        return first;
    }

    /** A device bound to an account joins the account's default group, its channels with it. */
    private void joinDefaultGroup(JsonObject account, JsonObject device) {
        JsonObject group = defaultGroup(account);
        if (group == null) {
            return;
        }
        device.add("groupId", group.get("groupId"));
        device.add("groupName", group.get("groupName"));
        for (JsonElement c : array(device, "channels")) {
            c.getAsJsonObject().add("groupId", group.get("groupId"));
            c.getAsJsonObject().add("groupName", group.get("groupName"));
        }
    }

    /** A device's firmware version and the upgrade the cloud holds for it (its data: version, upgradeInfo). */
    private Reply deviceVersion(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject out = new JsonObject();
        out.add("version", device.get("version"));
        out.addProperty("canBeUpgrade", device.has("upgradeInfo"));
        if (device.has("upgradeInfo")) {
            out.add("upgradeInfo", device.get("upgradeInfo").deepCopy());
        }
        return Reply.ok(out);
    }

    /** An upgrade run to its end: the device's version is then the one its upgrade held. */
    private void upgradeDevice(String deviceId) {
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            if (deviceId.equals(string(device, "deviceId")) && device.has("upgradeInfo")) {
                device.add("version", device.remove("upgradeInfo").getAsJsonObject().get("version"));
            }
        }
    }

    /** Sign-in with a third party's access token: the account that the data file links to that token gets a session. */
    private Reply thirdAccountAuth(JsonObject request) {
        for (JsonElement e : array(data, "accounts")) {
            JsonObject account = e.getAsJsonObject();
            JsonObject linked = account.getAsJsonObject("thirdAuth");
            if (linked == null || string(request, "authCode").isEmpty()
                    || !string(request, "authCode").equals(string(linked, string(request, "type")))) {
                continue;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(username(account), token);
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            out.addProperty("username", username(account));
            out.addProperty("sessionId", UUID.randomUUID().toString());
            out.add("role", account.get("role"));
            out.addProperty("creditTerminal", !untrustedTerminal(account));
            out.addProperty("phone", string(account, "phone"));
            out.addProperty("email", string(account, "email"));
            out.addProperty("hasPassword", String.valueOf(account.has("password")));
            out.addProperty("entryUrlV2", string(account, "entryUrlV2"));
            return Reply.ok(out);
        }
        return Reply.error(200, 1100, "account does not exist");
    }

    // verification codes and account changes

    /** The last code sent to each phone number or e-mail address; the access tokens CheckValidCode gave for one. */
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final java.util.Random codeRandom = new java.security.SecureRandom();

    /** The last verification code sent to an address (phone number or e-mail), as its owner reads it from the message; null when none is pending. */
    public synchronized String validCode(String address) {
        return validCodes.get(address);
    }

    /**
     * Sends a new six-digit code to the address the request names (else to the caller's own phone or e-mail).
     * An address that is to become an account's (Register, BindAccount, ChangeAccount) must be free; one that
     * signs in again (ResetPassword, SMSLogin) must belong to an account.
     */
    private Reply sendValidCode(Caller caller, JsonObject request) {
        String address = string(request, "account");
        if (address.isEmpty() && caller.account != null) {
            address = string(caller.account, "phone".equals(string(request, "type")) ? "phone" : "email");
        }
        if (address.isEmpty()) {
            return Reply.error(200, 1100, "no address given");
        }
        String usage = string(request, "usage");
        JsonObject holder = findAccount(address);
        boolean taken = holder != null;
        // a change starts with a code to the caller's own address; a new one must be free
        if (taken && (usage.equals("Register") || (usage.equals("BindAccount") || usage.equals("ChangeAccount")) && holder != caller.account)) {
            return accountInUse(string(request, "type"));
        }
        if (!taken && (usage.equals("ResetPassword") || usage.equals("SMSLogin"))) {
            return Reply.error(200, 1100, "account does not exist");
        }
        validCodes.put(address, String.format(java.util.Locale.US, "%06d", codeRandom.nextInt(1000000)));
        return Reply.ok(new JsonObject());
    }

    /** The code sent to the address is right: an access token that stands for the checked address once. */
    private Reply checkValidCode(JsonObject request) {
        String address = string(request, "account");
        if (!codeMatches(address, string(request, "validCode"))) {
            return wrongCode();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, address);
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", token);
        return Reply.ok(out);
    }

    private boolean codeMatches(String address, String code) {
        return !code.isEmpty() && code.equals(validCodes.get(address));
    }

    /** A right code is used up. */
    private boolean takeCode(String address, String code) {
        return codeMatches(address, code) && validCodes.remove(address) != null;
    }

    private static Reply wrongCode() {
        return Reply.error(200, 15000, "wrong verification code");
    }

    private static Reply accountInUse(String type) {
        return Reply.error(200, "phone".equals(type) ? 12003 : 12005, "account already in use");
    }

    /**
     * The password as typed, from the form the app sends it in on register, forgotten and new password
     * (AccountBindState.encrypt): AES/CBC under SHA-256 of "key:salt", IV the first 16 bytes of that key's
     * MD5, Base64. The data file's passwordKeys lists the app's key and salt pairs; null when none opens it.
     * Login then signs with the hash of the typed password, which the account's stored password gives.
     */
    private String passwordOf(String sent) {
        for (JsonElement e : array(data, "passwordKeys")) {
            JsonObject pair = e.getAsJsonObject();
            try {
                byte[] key = MessageDigest.getInstance("SHA-256")
                        .digest((string(pair, "key") + ":" + string(pair, "salt")).getBytes(StandardCharsets.UTF_8));
                byte[] iv = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key), 16);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException ex) {
                // another pair
            }
        }
        return null;
    }

    /** A new account for a free address with the code sent to it; it logs in with the address and its password. */
    private Reply register(JsonObject request) {
        String address = string(request, "account");
        String type = string(request, "type");
        String password = passwordOf(string(request, "password"));
        if (address.isEmpty() || password == null) {
            return Reply.error(400, 400, "account and password wanted");
        }
        if (findAccount(address) != null) {
            return accountInUse(type);
        }
        if (!takeCode(address, string(request, "validCode"))) {
            return wrongCode();
        }
        long userId = ++nextId;
        JsonObject account = new JsonObject();
        account.addProperty("account", address);
        account.addProperty("password", password);
        account.addProperty("username", "u" + userId);
        account.addProperty("userId", userId);
        account.addProperty("email", type.equals("phone") ? "" : address);
        account.addProperty("phone", type.equals("phone") ? address : "");
        account.addProperty("nickname", "");
        account.addProperty("country", string(request, "country"));
        account.addProperty("areaCode", string(request, "areaCode"));
        account.addProperty("role", 1);
        account.addProperty("hasPwd", true);
        array(data, "accounts").add(account);
        return Reply.ok(new JsonObject());
    }

    /** A new password for the account of the address, with the code sent there. */
    private Reply forgetPassword(JsonObject request) {
        String address = string(request, "account");
        JsonObject account = findAccount(address);
        String password = passwordOf(string(request, "password"));
        if (account == null) {
            return Reply.error(200, 1100, "account does not exist");
        }
        if (password == null) {
            return Reply.error(400, 400, "password wanted");
        }
        if (!takeCode(address, string(request, "validCode"))) {
            return wrongCode();
        }
        account.addProperty("password", password);
        failures.remove(username(account));
        return Reply.ok(new JsonObject());
    }

    /**
     * ModifyPassword: the old password as typed must be the account's, the new one replaces it (the app
     * sends both as typed). SetNewPassword (an account that has none): the code sent to the address, or
     * the access token of its check, allows the password in the app's form.
     */
    private Reply changePassword(String method, JsonObject account, JsonObject request) {
        if (method.equals("user.account.ModifyPassword")) {
            if (!string(account, "password").equals(string(request, "oldPassword"))) {
                return Reply.error(200, 1109, "wrong password");
            }
            if (string(request, "newPassword").isEmpty()) {
                return Reply.error(400, 400, "password wanted");
            }
            account.addProperty("password", string(request, "newPassword"));
            return Reply.ok(new JsonObject());
        }
        String address = string(request, "account");
        String allowed = string(request, "setPasswordValidCode");
        String password = passwordOf(string(request, "password"));
        if (password == null) {
            return Reply.error(400, 400, "password wanted");
        }
        if (!address.equals(accessTokens.get(allowed)) && !takeCode(address, allowed) || findAccount(address) != account) {
            return wrongCode();
        }
        accessTokens.remove(allowed);
        account.addProperty("password", password);
        account.addProperty("hasPwd", true);
        return Reply.ok(new JsonObject());
    }

    /**
     * The account's phone or e-mail: bind a free address with the code sent to it, unbind its own with the
     * code sent to that, exchange one for another with the old address's access token and the new one's code.
     */
    private Reply changeLoginName(String method, JsonObject account, JsonObject request) {
        if (method.equals("user.account.UnbindEmailOrPhone")) {
            String field = "phone".equals(string(request, "type")) ? "phone" : "email";
            String address = string(request, "account");
            if (address.isEmpty() || !address.equals(string(account, field))) {
                return Reply.error(200, 1100, "not this account's " + field);
            }
            if (!takeCode(address, string(request, "validCode"))) {
                return wrongCode();
            }
            account.addProperty(field, "");
            leaveLoginName(account, address);
            return Reply.ok(new JsonObject());
        }
        boolean exchange = method.equals("user.account.ExchangeEmailOrPhone");
        String type = string(request, exchange ? "newType" : "type");
        String address = string(request, exchange ? "newAccount" : "account");
        JsonObject holder = findAccount(address);
        if (address.isEmpty() || holder != null && holder != account) {
            return accountInUse(type);
        }
        String oldField = "phone".equals(string(request, "oldType")) ? "phone" : "email";
        if (exchange && (!string(request, "oldAccount").equals(accessTokens.get(string(request, "accessToken")))
                || !string(request, "oldAccount").equals(string(account, oldField)))) {
            return wrongCode();
        }
        if (!takeCode(address, string(request, exchange ? "newValidCode" : "validCode"))) {
            return wrongCode();
        }
        if (exchange) {
            accessTokens.remove(string(request, "accessToken"));
            account.addProperty(oldField, "");
            leaveLoginName(account, string(request, "oldAccount"));
        }
        account.addProperty("phone".equals(type) ? "phone" : "email", address);
        return Reply.ok(new JsonObject());
    }

    /** The terminal (phone) of the call being answered: terminalId of the client's x-client-ua header (Base64 JSON). */
    private String terminal = "";

    private static String terminalOf(String clientUa) {
        try {
            JsonElement ua = JsonParser.parseString(new String(Base64.getDecoder().decode(clientUa), StandardCharsets.UTF_8));
            return ua.isJsonObject() ? string(ua.getAsJsonObject(), "terminalId") : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** An account with the terminal check on (terminalManageState) logs in only from its trusted terminals. */
    private boolean untrustedTerminal(JsonObject account) {
        if (!account.has("terminalManageState") || !account.get("terminalManageState").getAsBoolean()) {
            return false;
        }
        for (JsonElement e : array(data, "terminals")) {
            if (owns(account, e.getAsJsonObject()) && terminal.equals(string(e.getAsJsonObject(), "terminalId"))) {
                return false;
            }
        }
        return true;
    }

    /** An address that goes from the account no longer names it at login, even where it was the account's first name. */
    private static void leaveLoginName(JsonObject account, String address) {
        if (address.equals(string(account, "account"))) {
            account.addProperty("accountLeft", true);
        }
    }

    /** Trusted terminals (data: terminals, each with its owner): granting with a code adds this phone and turns the check on, list, delete. */
    private Reply terminalCall(String method, JsonObject account, JsonObject request) {
        JsonArray terminals = array(data, "terminals");
        JsonObject out = new JsonObject();
        switch (method) {
            case "user.account.GrantingCredit": {
                if (!takeCode(string(request, "account"), string(request, "validCode"))) {
                    return wrongCode();
                }
                long now = System.currentTimeMillis();
                JsonObject terminal = new JsonObject();
                terminal.addProperty("owner", string(account, "account"));
                terminal.addProperty("recodeId", String.valueOf(++nextId));
                terminal.addProperty("terminalId", this.terminal);
                terminal.addProperty("terminalName", string(request, "account"));
                terminal.addProperty("createTime", now);
                terminal.addProperty("loginTime", now);
                terminal.addProperty("localTerminalFlag", true);
                terminals.add(terminal);
                account.addProperty("terminalManageState", true);
                return Reply.ok(out);
            }
            case "user.account.CreditTerminalList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : terminals) {
                    if (owns(account, e.getAsJsonObject())) {
                        JsonObject terminal = e.getAsJsonObject().deepCopy();
                        terminal.remove("owner");
                        list.add(terminal);
                    }
                }
                out.add("terminalList", list);
                return Reply.ok(out);
            }
            default: {
                JsonArray ids = request.has("recodeIdList") ? request.getAsJsonArray("recodeIdList") : new JsonArray();
                for (Iterator<JsonElement> it = terminals.iterator(); it.hasNext(); ) {
                    JsonObject terminal = it.next().getAsJsonObject();
                    if (owns(account, terminal) && ids.contains(terminal.get("recodeId"))) {
                        it.remove();
                    }
                }
                return Reply.ok(out);
            }
        }
    }

    /**
     * Whether the account can go (it holds no devices, shares none), and going: with the code sent to its
     * address an account without devices is deleted and its session ends; one with devices stays.
     */
    private Reply cancelAccount(String method, JsonObject account, JsonObject request) {
        boolean hasDevices = false;
        boolean shares = false;
        for (JsonElement e : devices()) {
            if (owns(account, e.getAsJsonObject())) {
                hasDevices = true;
                shares |= e.getAsJsonObject().has("sharedWith") && e.getAsJsonObject().getAsJsonArray("sharedWith").size() > 0;
            }
        }
        if (method.equals("user.account.Cancellation")) {
            if (!takeCode(string(request, "account"), string(request, "validCode"))) {
                return wrongCode();
            }
            if (!hasDevices) {
                array(data, "accounts").remove(account);
                tokens.remove(username(account));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("bHaveBindDev", hasDevices);
        out.addProperty("bHaveShareDev", shares);
        out.addProperty("bOpenUser", false);
        out.addProperty("bMallOrder", false);
        return Reply.ok(out);
    }

    /** An export of the account's data to an e-mail address, with the code sent to that address; kept under accountExports. */
    private Reply exportAccount(JsonObject account, JsonObject request) {
        if (!takeCode(string(request, "account"), string(request, "validCode"))) {
            return wrongCode();
        }
        JsonObject export = new JsonObject();
        export.addProperty("owner", string(account, "account"));
        export.addProperty("email", string(request, "account"));
        array(data, "accountExports").add(export);
        return Reply.ok(new JsonObject());
    }

    /** Whether the cloud may decode the account's encrypted video (on until the user turns it off). */
    private Reply encryptPermission(String method, JsonObject account, JsonObject request) {
        if (method.endsWith("Set")) {
            account.addProperty("encryptFlag", request.has("encryptFlag") && request.get("encryptFlag").getAsBoolean());
            return Reply.ok(new JsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("encryptFlag", !account.has("encryptFlag") || account.get("encryptFlag").getAsBoolean());
        return Reply.ok(out);
    }

    /**
     * Releases an own device with the code sent to the owner's address: it has no owner any more (it can be
     * added again), and its cloud records and alarms go when the request says "delete".
     */
    private Reply cancelDevice(JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        if (!takeCode(string(request, "account"), string(request, "validCode"))) {
            return wrongCode();
        }
        device.addProperty("owner", "");
        device.remove("sharedWith");
        for (String name : new String[]{"cloudRecords", "alarmMessages"}) {
            JsonObject collection = data.has("collections") ? data.getAsJsonObject("collections").getAsJsonObject(name) : null;
            if (collection == null || !"delete".equals(string(request, name.equals("cloudRecords") ? "deleteCloudRecords" : "deleteCloudAlarms"))) {
                continue;
            }
            for (Iterator<JsonElement> it = array(collection, "items").iterator(); it.hasNext(); ) {
                if (string(device, "deviceId").equals(string(it.next().getAsJsonObject(), "deviceId"))) {
                    it.remove();
                }
            }
        }
        return Reply.ok(new JsonObject());
    }

    /** The cloud storage plan of each asked channel of an own device: none (nothing is paid for here). */
    private Reply storageStrategies(JsonObject account, JsonObject request) {
        JsonArray storages = new JsonArray();
        for (JsonElement e : request.has("deviceList") ? request.getAsJsonArray("deviceList") : new JsonArray()) {
            JsonObject asked = e.getAsJsonObject();
            if (ownDevice(account, asked) == null) {
                continue;
            }
            JsonObject storage = new JsonObject();
            storage.addProperty("deviceId", string(asked, "deviceId"));
            storage.addProperty("channelId", string(asked, "channelId"));
            storage.addProperty("storageStrategyType", "");
            storage.addProperty("storageStrategyStatus", "notExist");
            storage.addProperty("storageStrategyExpireTime", "");
            storage.addProperty("recordSwitchStatus", "off");
            storage.addProperty("autoRenewalStatus", "off");
            storages.add(storage);
        }
        JsonObject out = new JsonObject();
        out.add("deviceStorages", storages);
        return Reply.ok(out);
    }

    /** The human-detection alarm plan of an own device's channel: none (nothing is paid for here), its switch off. */
    private Reply humanAlarmStrategy(JsonObject account, JsonObject request) {
        if (ownDevice(account, request) == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject out = new JsonObject();
        out.addProperty("switchStatus", "off");
        return Reply.ok(out);
    }

    // device shares: a device's sharedWith lists {account, functions, shareTime, droppedAps} of the accounts it is shared to

    /**
     * A device shared by its QR code (the code names the device; sharedId, where given, is its id too): the
     * card of the device (status 0 open, 1 taken by the caller, 3 not shareable to the caller), taking it
     * (SharedByQRCode, or ConfirmQRCodeShare with confirm), the owner's list of shares and dropping some (the
     * owner any, the receiver its own), and the owner of a device shared to the caller.
     */
    private Reply shareCall(String method, JsonObject account, JsonObject request) {
        JsonObject code = shareCodes.get(string(request, "sharedId"));
        String deviceId = !string(request, "deviceId").isEmpty() ? string(request, "deviceId")
                : code != null ? string(code, "deviceId") : string(request, "sharedId");
        JsonObject device = null;
        for (JsonElement e : devices()) {
            device = deviceId.equals(string(e.getAsJsonObject(), "deviceId")) ? e.getAsJsonObject() : device;
        }
        String owner = device == null ? "" : string(device, "owner");
        if (owner.isEmpty()) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonArray shares = array(device, "sharedWith");
        JsonObject mine = null;
        for (JsonElement e : shares) {
            mine = sharedTo(account, e) ? e.getAsJsonObject() : mine;
        }
        JsonObject out = new JsonObject();
        switch (method) {
            case "share.device.GetQRCodeShareInfo":
                for (String key : new String[]{"deviceId", "deviceName", "deviceModelName"}) {
                    out.addProperty(key, string(device, key));
                }
                out.add("images", device.has("images") ? device.get("images").deepCopy() : new JsonArray());
                out.addProperty("functions", string(request, "functions"));
                out.addProperty("status", owns(account, device) ? 3 : mine != null ? 1 : 0);
                return Reply.ok(out);
            case "share.device.SharedByQRCode":
            case "share.device.ConfirmQRCodeShare":
                if (owns(account, device)) {
                    return Reply.error(200, 3002, "own device");
                }
                if (method.endsWith("ConfirmQRCodeShare") && !request.has("confirm") || request.has("confirm") && !request.get("confirm").getAsBoolean()) {
                    return Reply.ok(out);
                }
                if (mine == null) {
                    mine = new JsonObject();
                    mine.addProperty("account", string(account, "account"));
                    shares.add(mine);
                }
                mine.addProperty("functions", string(request, "functions"));
                mine.addProperty("shareTime", shareTime(System.currentTimeMillis()));
                return Reply.ok(out);
            case "share.device.BeSharedDeviceGet": {
                if (mine == null) {
                    return Reply.error(200, 3001, "not shared to this account");
                }
                JsonObject ownerAccount = findAccount(owner);
                out.addProperty("ownerId", ownerAccount == null ? "" : string(ownerAccount, "userId"));
                out.addProperty("ownerAccount", owner);
                out.addProperty("ownerNickname", ownerAccount == null ? "" : string(ownerAccount, "nickname"));
                out.addProperty("ownerUserIcon", "");
                out.addProperty("functions", string(mine, "functions"));
                return Reply.ok(out);
            }
            case "share.device.DeviceShareGetPlus": {
                if (!owns(account, device)) {
                    return Reply.error(200, 3001, "no such device");
                }
                JsonArray infos = new JsonArray();
                for (JsonElement e : shares) {
                    JsonObject friend = findAccount(string(e.getAsJsonObject(), "account"));
                    JsonObject info = new JsonObject();
                    info.addProperty("userId", friend == null ? "" : string(friend, "userId"));
                    info.addProperty("account", string(e.getAsJsonObject(), "account"));
                    info.addProperty("accountStatus", friend == null ? "deleted" : "normal");
                    info.addProperty("nickname", friend == null ? "" : string(friend, "nickname"));
                    info.addProperty("shareTime", string(e.getAsJsonObject(), "shareTime"));
                    info.addProperty("functions", string(e.getAsJsonObject(), "functions"));
                    infos.add(info);
                }
                out.addProperty("allowShareCount", "10");
                out.addProperty("leftShareCount", String.valueOf(Math.max(0, 10 - infos.size())));
                out.addProperty("shareCount", String.valueOf(infos.size()));
                out.add("shareInfos", infos);
                return Reply.ok(out);
            }
            default: {
                JsonArray dropped = request.has("shareInfos") ? request.getAsJsonArray("shareInfos") : new JsonArray();
                for (Iterator<JsonElement> it = shares.iterator(); it.hasNext(); ) {
                    JsonObject share = it.next().getAsJsonObject();
                    for (JsonElement d : dropped) {
                        String name = string(d.getAsJsonObject(), "account");
                        if (name.equals(string(share, "account")) && (owns(account, device) || sharedTo(account, share))) {
                            it.remove();
                            break;
                        }
                    }
                }
                return Reply.ok(out);
            }
        }
    }

    /** The share codes the owner's QR codes carry (WrapDeviceSharedJSON): sharedId to {deviceId, functions}. */
    private final Map<String, JsonObject> shareCodes = new HashMap<>();

    /** A new share code for an own device and the functions it shares. */
    private String newShareCode(JsonObject device, String functions) {
        String sharedId = UUID.randomUUID().toString().replace("-", "");
        JsonObject code = new JsonObject();
        code.addProperty("deviceId", string(device, "deviceId"));
        code.addProperty("functions", functions);
        shareCodes.put(sharedId, code);
        return sharedId;
    }

    private static boolean sharedTo(JsonObject account, JsonElement share) {
        return string(account, "account").equals(string(share.getAsJsonObject(), "account"));
    }

    private static String shareTime(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    /**
     * The device list of bound and shared devices (type bindAndShare): the caller's own devices and those
     * shared to it (shareStatus "share", with the functions shared; their accessories shared too, less those it
     * dropped), by bindId after the request's, paged.
     */
    private Reply listWithShared(Caller caller, JsonObject request) {
        if (caller.account == null || !caller.kind.equals("token") && !caller.kind.equals("account")
                || !"bindAndShare".equals(string(request, "type"))) {
            return null;
        }
        JsonObject unpaged = request.deepCopy();
        unpaged.remove("limit");
        java.util.List<JsonElement> all = new java.util.ArrayList<>();
        listDevices(caller.account, unpaged).envelope.getAsJsonObject("data").getAsJsonArray("deviceList").forEach(all::add);
        for (JsonElement e : devices()) {
            JsonObject device = e.getAsJsonObject();
            for (JsonElement share : device.has("sharedWith") ? device.getAsJsonArray("sharedWith") : new JsonArray()) {
                if (!sharedTo(caller.account, share) || number(device, "bindId") <= number(request, "bindId")) {
                    continue;
                }
                JsonObject one = new JsonObject();
                JsonArray ids = new JsonArray();
                ids.add(string(device, "deviceId"));
                one.add("deviceIds", ids);
                for (JsonElement listed : listDevices(findAccount(string(device, "owner")), one).envelope
                        .getAsJsonObject("data").getAsJsonArray("deviceList")) {
                    listed.getAsJsonObject().addProperty("shareStatus", "share");
                    listed.getAsJsonObject().addProperty("shareFunctions", string(share.getAsJsonObject(), "functions"));
                    JsonArray dropped = share.getAsJsonObject().has("droppedAps") ? share.getAsJsonObject().getAsJsonArray("droppedAps") : new JsonArray();
                    for (Iterator<JsonElement> it = (listed.getAsJsonObject().has("aplist") ? listed.getAsJsonObject().getAsJsonArray("aplist") : new JsonArray()).iterator(); it.hasNext(); ) {
                        JsonObject ap = it.next().getAsJsonObject();
                        if (dropped.contains(ap.get("apId"))) {
                            it.remove();
                        } else {
                            ap.addProperty("shareStatus", "share");
                        }
                    }
                    all.add(listed);
                }
            }
        }
        all.sort((a, b) -> Long.compare(number(a.getAsJsonObject(), "bindId"), number(b.getAsJsonObject(), "bindId")));
        JsonArray sorted = new JsonArray();
        all.forEach(sorted::add);
        JsonArray list = page(sorted, request);
        JsonObject out = new JsonObject();
        out.add("deviceList", list);
        out.add("devices", list);
        out.addProperty("count", list.size());
        return Reply.ok(out);
    }

    // video encryption keys: an own device's custom key is kept under secretKey (encryptMode custom)

    /** A copy of a device as the cloud holds it now, or null. */
    public synchronized JsonObject device(String deviceId) {
        for (JsonElement e : devices()) {
            if (deviceId.equals(string(e.getAsJsonObject(), "deviceId"))) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** The access tokens SecretKeyVerify gave, each for one device. */
    private final Map<String, String> keyTokens = new HashMap<>();

    /**
     * SecretKeyVerify: the owner may change the device's key; the key sent must be the device's
     * stored key, an empty one standing for the owner's own request. Valid gives a one-time access
     * token. SecretKeyAdd and SecretKeyDelete set or drop the key with such a token, or with the
     * access token of a code checked at the owner's address (the forgotten-key path).
     */
    private Reply secretKeyCall(String method, JsonObject account, JsonObject request) {
        JsonObject device = ownDevice(account, request);
        if (device == null) {
            return Reply.error(200, 3001, "no such device");
        }
        JsonObject out = new JsonObject();
        String deviceId = string(device, "deviceId");
        if (method.endsWith("Verify")) {
            String key = string(request, "secretKey");
            boolean valid = key.isEmpty() || key.equals(string(device, "secretKey"));
            out.addProperty("valid", valid);
            if (valid) {
                String token = UUID.randomUUID().toString().replace("-", "");
                keyTokens.put(token, deviceId);
                out.addProperty("accessToken", token);
            }
            return Reply.ok(out);
        }
        String token = string(request, "accessToken");
        String checked = accessTokens.get(token);
        if (!deviceId.equals(keyTokens.get(token)) && (checked == null
                || !checked.equals(string(account, "email")) && !checked.equals(string(account, "phone")))) {
            return Reply.error(200, 1001, "access token refused");
        }
        keyTokens.remove(token);
        accessTokens.remove(token);
        boolean add = method.endsWith("Add") && !string(request, "secretKey").isEmpty();
        device.addProperty("secretKey", add ? string(request, "secretKey") : "");
        device.addProperty("encryptMode", add ? "custom" : "DEFAULT");
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- messages

    /**
     * One message of a message list (collections.userPushMessages, systemMessages) in full: a user-push
     * message's kind (messageType: qrcodeshare, rejectshare, notice ...) goes out as type, which the list leaves out.
     */
    private Reply messageDetail(String list, JsonObject account, JsonObject request) {
        for (JsonElement e : array(data.getAsJsonObject("collections").getAsJsonObject(list), "items")) {
            JsonObject item = e.getAsJsonObject();
            if (visible(account, item) && string(item, "msgId").equals(string(request, "msgId"))) {
                JsonObject out = item.deepCopy();
                if (out.has("messageType")) {
                    out.add("type", out.remove("messageType"));
                }
                return Reply.ok(out);
            }
        }
        return Reply.error(200, 3001, "no such message");
    }

    /** The messages the linked cameras recorded for an alarm of a channel or an accessory (linkageMessages: linkedTo names the alarm). */
    private Reply linkageMessages(JsonObject account, JsonObject request) {
        JsonArray alarms = new JsonArray();
        for (JsonElement e : array(data, "linkageMessages")) {
            JsonObject item = e.getAsJsonObject();
            if (visible(account, item) && string(item, "linkedTo").equals(string(request, "alarmId"))) {
                alarms.add(item.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("alarms", alarms);
        return Reply.ok(out);
    }

    /**
     * The home cards' latest alarms: per device of the account and channel asked, its two newest alarms
     * (alarmMessages), whole, whichever of them the app already keeps (the ids it names).
     */
    private Reply homepageAlarms(JsonObject account, JsonObject request) {
        JsonArray alarmList = new JsonArray();
        for (JsonElement d : array(request, "deviceList")) {
            JsonObject asked = d.getAsJsonObject();
            JsonObject device = null;
            for (JsonElement e : devices()) {
                device = string(e.getAsJsonObject(), "deviceId").equals(string(asked, "deviceId")) ? e.getAsJsonObject() : device;
            }
            if (device == null || !owns(account, device)) {
                continue;
            }
            JsonArray chnAlarms = new JsonArray();
            for (JsonElement c : array(asked, "channelIds")) {
                String channelId = string(c.getAsJsonObject(), "channalId");
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement a : array(data.getAsJsonObject("collections").getAsJsonObject("alarmMessages"), "items")) {
                    JsonObject alarm = a.getAsJsonObject();
                    if (string(alarm, "deviceId").equals(string(device, "deviceId")) && string(alarm, "channelId").equals(channelId)) {
                        found.add(alarm);
                    }
                }
                found.sort((a, b) -> string(b, "time").compareTo(string(a, "time")));
                JsonArray alarms = new JsonArray();
                for (JsonObject alarm : found.subList(0, Math.min(2, found.size()))) {
                    JsonObject out = alarm.deepCopy();
                    out.addProperty("alarmId", string(alarm, "alarmId"));
                    alarms.add(out);
                }
                String name = "";
                for (JsonElement ch : array(device, "channels")) {
                    name = string(ch.getAsJsonObject(), "channelId").equals(channelId) ? string(ch.getAsJsonObject(), "channelName") : name;
                }
                JsonObject chn = new JsonObject();
                chn.addProperty("channelId", channelId);
                chn.addProperty("channelName", name);
                chn.add("alarms", alarms);
                chnAlarms.add(chn);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("deviceId", string(device, "deviceId"));
            entry.add("chnAlarms", chnAlarms);
            entry.add("apAlarms", new JsonArray());
            alarmList.add(entry);
        }
        JsonObject out = new JsonObject();
        out.add("alarmList", alarmList);
        return Reply.ok(out);
    }

    private static final class Reply {
        final int status;
        final JsonObject envelope = new JsonObject();

        private Reply(int status, int code, String desc) {
            this.status = status;
            envelope.addProperty("code", code);
            envelope.addProperty("desc", desc);
        }

        static Reply ok(JsonElement data) {
            Reply r = new Reply(200, OK, "success");
            r.envelope.add("data", data);
            return r;
        }

        static Reply error(int status, int code, String desc) {
            Reply r = new Reply(status, code, desc);
            r.envelope.addProperty("errorDesc", desc);
            return r;
        }
    }
}
