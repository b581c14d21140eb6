/*
 * Stand-in for an IoT device in hotspot (soft-AP) mode: the device's own HTTP service (/things/v1/...)
 * that the app reaches at the hotspot's gateway on the port the app's DeviceConfigApi names. It tells
 * its pid, sn, token and service version, and keeps the cloud access address and the Wi-Fi the app
 * sends it; reads of what it holds go through held(). Sent its Wi-Fi, it joins that network and so
 * comes online on the cloud it is given (reaching).
 *   deviceinfo/get                  {"pid","sn","token","serviceversion"}
 *   dcs/cloud/regserver/conf        {"addr","port"}: the cloud access server it is to register with
 *   wireless/wifi/set               {"SSID","password","encryption","BSSID"}: the Wi-Fi it is to join
 */
package com.telberen.devicestandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telberen.cloudstandin.CloudStandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HotspotDeviceStandIn {
    private final JsonObject info = new JsonObject();
    private final JsonObject held = new JsonObject();
    private HttpServer server;
    private CloudStandInServer cloud;

    public HotspotDeviceStandIn(String pid, String sn, String token, String serviceVersion) {
        info.addProperty("pid", pid);
        info.addProperty("sn", sn);
        info.addProperty("token", token);
        info.addProperty("serviceversion", serviceVersion);
    }

    /** What the app set: "regserver" (addr, port) and "wifi" (SSID, password ...). */
    public synchronized JsonObject held() {
        return held.deepCopy();
    }

    /** The cloud the device comes online on once it has its Wi-Fi. */
    public HotspotDeviceStandIn reaching(CloudStandInServer cloud) {
        this.cloud = cloud;
        return this;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/things/v1/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/things/v1/".length());
        JsonObject reply = new JsonObject();
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            synchronized (this) {
                switch (path) {
                    case "deviceinfo/get":
                        reply = info.deepCopy();
                        break;
                    case "dcs/cloud/regserver/conf":
                        held.add("regserver", body);
                        break;
                    case "wireless/wifi/set":
                        held.add("wifi", body);
                        if (cloud != null) {
                            cloud.deviceJoinsNetwork(info.get("sn").getAsString());
                        }
                        break;
                    default:
                        status = 404;
                        reply.addProperty("msg", "no such path " + path);
                }
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
