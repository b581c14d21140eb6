/*
 * Stand-in for the cloud's picture storage of device snapshots (alarm and cover pictures): HTTPS on
 * 127.0.0.1 at the port the caller picks, GET /snapshots/<deviceId>.jpg. Its data file
 * (stubs/device/snapshots.json, which a user edits) names the picture each device took and the
 * password each device encrypts its pictures with (its custom video password; a device not listed
 * uses its serial). A picture is sent the way the device encrypts it (com.lorreno.lcsdk.LCSDK_Crypter
 * opens it): "DHAV", a 12-byte nonce and AES-128-GCM under the MD5 of that password, the serial as
 * associated data. Its certificate is a self-signed one for 127.0.0.1 that the JDK's keytool makes
 * at start (SelfSignedHttps).
 */
package com.telberen.devicestandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SnapshotStandIn {
    private final JsonObject passwords;
    private final byte[] picture;
    private HttpsServer server;
    private X509Certificate certificate;

    public SnapshotStandIn(File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        passwords = data.getAsJsonObject("devicePasswords");
        picture = Files.readAllBytes(new File(data.get("picture").getAsString()).toPath());
    }

    /** The certificate the server shows, for a phone that is to trust it. */
    public X509Certificate certificate() {
        return certificate;
    }

    public int start(int port) throws Exception {
        SelfSignedHttps https = new SelfSignedHttps(port, "pictures");
        server = https.server;
        certificate = https.certificate;
        server.createContext("/snapshots/", this::handle);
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
        String name = exchange.getRequestURI().getPath().substring("/snapshots/".length());
        String deviceId = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
        String password = passwords.has(deviceId) ? passwords.get(deviceId).getAsString() : deviceId;
        byte[] body;
        int status = 200;
        try {
            body = encrypt(deviceId, password);
        } catch (Exception e) {
            body = new byte[0];
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] encrypt(String deviceId, String password) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        cipher.updateAAD(deviceId.getBytes(StandardCharsets.UTF_8));
        byte[] sealed = cipher.doFinal(picture);
        byte[] out = new byte[4 + nonce.length + sealed.length];
        System.arraycopy("DHAV".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 4);
        System.arraycopy(nonce, 0, out, 4, nonce.length);
        System.arraycopy(sealed, 0, out, 4 + nonce.length, sealed.length);
        return out;
    }
}
