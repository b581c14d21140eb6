/*
 * Stand-in for a device on the LAN: the router that the iotdeviceadd LAN flow sets up, answering the
 * device's own HTTPS service (/things/v2/...) on 127.0.0.1 at the port the caller picks. It starts from
 * a data file (stubs/device/lan-router.json), keeps what the app sets (admin account, WAN type, PPPoE
 * account, static IP, Wi-Fi) and answers reads with it. Its certificate is a self-signed one that the
 * JDK's keytool makes at start (SelfSignedHttps).
 *
 * The protocol, as the app's HttpDirectDeviceService and the screens use it (all POST, JSON):
 *   dcs/login {appversion}            code 40008 while the admin account is not initialised, else 40009
 *   dcs/account/init {username,password}  sets the admin account; 40009
 *   dcs/keepalive                      40009 once logged in, else 40008
 *   dcs/makesecret {pubkey}            ECDH P-256: the device's public key (x|y, Base64), code 0
 *   control/guideconfigstate/get       {"state": 0 not set up yet | 1 set up}
 *   model/properties/get {properties}  40000 Wi-Fi (40002 2.4G name, 40008 5G name, 40013 dual band in one),
 *                                      40500 backup Wi-Fi (40501 on, 40502/40503 names)
 *   model/service {service,inputData}  {"outputData": {...}}; code 40000 before login:
 *     2600 set Wi-Fi (2601 2.4G name, 2602 password, 2605 dual band in one, 2606 backup, 2607/2608 5G)
 *     2700 set WAN (2701: 0 DHCP, 1 static (2702 ip, 2703 mask, 2704 gateway, 2706/2707 DNS), 2 PPPoE
 *          (2708 account, 2709 password))
 *     3100 {3101: the WAN address, "" while offline}   5600 {5602: what the line offers, 1 DHCP, 2 PPPoE}
 *     4700 read the old router's dial-up account        4800 {4802: 0 read, 4803 account, 4804 password}
 *     6800 {6801: 0 no cable, 1 linked but offline, 2 online}
 */
package com.telberen.devicestandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.KeyAgreement;

public class LanRouterStandIn {
    private final JsonObject data;
    private HttpsServer server;
    private boolean loggedIn;
    private boolean obtaining;

    public LanRouterStandIn(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** What the router holds now (account, wan, wifi ...). */
    public JsonObject state() {
        return data;
    }

    public int start(int port) throws Exception {
        server = new SelfSignedHttps(port, "device").server;
        server.createContext("/things/v2/", this::handle);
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
        String path = exchange.getRequestURI().getPath().substring("/things/v2/".length());
        JsonObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            synchronized (this) {
                reply = answer(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            }
        } catch (RuntimeException e) {
            reply = code(40001, "bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject request) throws RuntimeException {
        boolean initialised = !data.get("account").isJsonNull();
        switch (path) {
            case "dcs/login":
                loggedIn = initialised;
                return initialised ? code(40009, "logged in") : code(40008, "account not initialised");
            case "dcs/account/init": {
                JsonObject account = new JsonObject();
                account.addProperty("username", request.get("username").getAsString());
                account.addProperty("password", request.get("password").getAsString());
                data.add("account", account);
                loggedIn = true;
                return code(40009, "account set");
            }
            case "dcs/keepalive":
                return loggedIn ? code(40009, "alive") : code(40008, "not logged in");
            case "dcs/makesecret":
                return makeSecret(request);
            case "control/guideconfigstate/get": {
                JsonObject out = new JsonObject();
                out.add("state", data.get("guideConfigState"));
                return out;
            }
            default:
                break;
        }
        if (!loggedIn) {
            return code(40000, "not logged in");
        }
        if (path.equals("model/properties/get")) {
            return properties(request.getAsJsonArray("properties"));
        }
        if (path.equals("model/service")) {
            JsonObject input = request.has("inputData") ? request.getAsJsonObject("inputData") : new JsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("service", request.get("service").getAsString());
            out.add("outputData", service(request.get("service").getAsString(), input));
            return out;
        }
        return code(40004, "no such path " + path);
    }

    private JsonObject service(String service, JsonObject input) {
        JsonObject out = new JsonObject();
        JsonObject isp = data.getAsJsonObject("isp");
        switch (service) {
            case "2600": {
                JsonObject wifi = data.getAsJsonObject("wifi");
                wifi.addProperty("name24", text(input, "2601"));
                wifi.addProperty("password24", text(input, "2602"));
                wifi.addProperty("unity", number(input, "2605"));
                wifi.addProperty("backup", number(input, "2606"));
                wifi.addProperty("name5", text(input, "2607"));
                wifi.addProperty("password5", text(input, "2608"));
                wifi.addProperty("backupName24", text(input, "2601"));
                wifi.addProperty("backupName5", text(input, "2607"));
                data.addProperty("guideConfigState", 1);
                return out;
            }
            case "2700": {
                JsonObject wan = new JsonObject();
                wan.addProperty("type", number(input, "2701"));
                String[][] names = {{"2702", "ip"}, {"2703", "mask"}, {"2704", "gateway"}, {"2706", "dns"},
                        {"2707", "dns2"}, {"2708", "account"}, {"2709", "password"}};
                for (String[] name : names) {
                    if (input.has(name[0])) {
                        wan.addProperty(name[1], text(input, name[0]));
                    }
                }
                data.add("wan", wan);
                return out;
            }
            case "3100":
                out.addProperty("3101", online() ? wanAddress() : "");
                return out;
            case "5600":
                String line = isp.get("type").getAsString();
                out.addProperty("5602", line.equals("dhcp") ? 1 : line.equals("pppoe") ? 2 : 0);
                return out;
            case "4700":
                obtaining = true;
                return out;
            case "4800": {
                JsonElement old = data.get("oldRouter");
                boolean read = obtaining && old != null && old.isJsonObject();
                out.addProperty("4802", read ? 0 : 1);
                out.addProperty("4803", read ? old.getAsJsonObject().get("account").getAsString() : "");
                out.addProperty("4804", read ? old.getAsJsonObject().get("password").getAsString() : "");
                return out;
            }
            case "6800":
                out.addProperty("6801", !data.get("cable").getAsBoolean() ? 0 : online() ? 2 : 1);
                return out;
            default:
                throw new IllegalArgumentException("unknown service " + service);
        }
    }

    /** Whether the WAN set by the app gets the router online on the line it is plugged into. */
    private boolean online() {
        JsonObject isp = data.getAsJsonObject("isp");
        JsonObject wan = data.getAsJsonObject("wan");
        String line = isp.get("type").getAsString();
        switch (wan.get("type").getAsInt()) {
            case 0:
                return line.equals("dhcp");
            case 1:
                return line.equals("static") && !text(wan, "ip").isEmpty() && !text(wan, "gateway").isEmpty();
            case 2:
                return line.equals("pppoe") && text(isp, "account").equals(text(wan, "account"))
                        && text(isp, "password").equals(text(wan, "password"));
            default:
                return false;
        }
    }

    private String wanAddress() {
        JsonObject wan = data.getAsJsonObject("wan");
        return wan.get("type").getAsInt() == 1 ? text(wan, "ip") : text(data.getAsJsonObject("isp"), "address");
    }

    private JsonObject properties(JsonArray refs) {
        JsonObject wifi = data.getAsJsonObject("wifi");
        JsonObject properties = new JsonObject();
        for (JsonElement ref : refs) {
            JsonObject value = new JsonObject();
            if (ref.getAsString().equals("40000")) {
                value.add("40002", wifi.get("name24"));
                value.add("40008", wifi.get("name5"));
                value.add("40013", wifi.get("unity"));
            } else if (ref.getAsString().equals("40500")) {
                value.add("40501", wifi.get("backup"));
                value.add("40502", wifi.get("backupName24"));
                value.add("40503", wifi.get("backupName5"));
            }
            properties.add(ref.getAsString(), value);
        }
        JsonObject out = new JsonObject();
        out.add("properties", properties);
        return out;
    }

    private static JsonObject makeSecret(JsonObject request) {
        try {
            byte[] client = Base64.getDecoder().decode(request.get("pubkey").getAsString());
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair own = generator.generateKeyPair();
            ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(client, 0, 32)),
                    new BigInteger(1, Arrays.copyOfRange(client, 32, 64)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(own.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(
                    new ECPublicKeySpec(point, ((ECPublicKey) own.getPublic()).getParams())), true);
            agreement.generateSecret();
            ECPoint w = ((ECPublicKey) own.getPublic()).getW();
            byte[] xy = new byte[64];
            System.arraycopy(unsigned32(w.getAffineX()), 0, xy, 0, 32);
            System.arraycopy(unsigned32(w.getAffineY()), 0, xy, 32, 32);
            JsonObject out = code(0, "ok");
            out.addProperty("pubkey", Base64.getEncoder().encodeToString(xy));
            return out;
        } catch (Exception e) {
            return code(40001, "bad public key");
        }
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(32, bytes.length);
        System.arraycopy(bytes, bytes.length - n, out, 32 - n, n);
        return out;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value instanceof JsonNull ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value instanceof JsonNull ? 0 : value.getAsInt();
    }
}
