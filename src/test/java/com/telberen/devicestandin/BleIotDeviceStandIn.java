/*
 * Test stand-in for an IoT device in Bluetooth provisioning mode, on Robolectric's Bluetooth shadows (so
 * it lives in the test tree). It advertises its product id as manufacturer data (FF 01 + pid, as
 * ScanRecordDecodeUtil reads it), accepts the GATT connection with service fdd0 (write fd01, notify fd02)
 * and answers the app's commands in the app's own wire form (BleWriteDataManager, BleDataResolveHelper,
 * BleNotifyDataManager): [cmdH cmdL ver] + params [idH idL len value].
 *   0x0001  the app's P-256 key X||Y in 0_3 -> its own key in 0_3; both sides then hold SHA-256 of the ECDH
 *           secret, the AES key (CBC, IV the pid's bytes, Base64) of everything that follows
 *   0x0010  device info -> pid 0_1, sn 0_2, token 0_3
 *   0x0011  Wi-Fi: SSID 0_1, password 0_2 -> kept; the device joins that network on the cloud it is given
 *           (reaching) and answers 0_255 = 00
 * Replies go out as notifications framed D0, package type (1 first, 2 middle, 4 last, 5 single), length, data.
 */
package com.telberen.devicestandin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.google.gson.JsonObject;
import com.telberen.cloudstandin.CloudStandInServer;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BleIotDeviceStandIn {
    /**
     * The service and characteristic UUIDs sit on the Bluetooth base UUID, so fdd0, fd01 and fd02
     * are their 16-bit short forms.
     */
    private static final UUID SERVICE = UUID.fromString("0000fdd0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fd02-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard client characteristic configuration descriptor, which the phone
     * writes to switch notifications on.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Each notification frame carries at most 20 bytes, 3 of them header, which leaves 17 bytes of
     * reply per frame.
     */
    private static final int NOTIFY_SIZE = 20;

    private final String pid;
    private final String sn;
    private final String token;
    private final BluetoothDevice device;
    /**
     * Values the app wrote, changed only under this object's lock; held() returns a deep copy so
     * callers cannot alter it.
     */
    private final JsonObject held = new JsonObject();
    /**
     * Bytes of the current command written so far; cleared on each new connection and after each
     * whole command.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private CloudStandInServer cloud;
    /**
     * The AES key from the key exchange. It stays null until command 0x0001 is answered, and while
     * it is null, commands are read and answered as plain bytes.
     */
    private byte[] secret;
    /**
     * Set from the phone's descriptor write; replies go out only while it is true.
     */
    private boolean notifying;

    public BleIotDeviceStandIn(String pid, String sn, String token, String mac) {
        this.pid = pid;
        this.sn = sn;
        this.token = token;
        device = ShadowBluetoothDevice.newInstance(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        // The name is BLE- plus the last four characters of the serial, so serial ABC12345 gives
        // BLE-2345; sn needs at least four characters.
        shadow.setName("BLE-" + sn.substring(sn.length() - 4));
        // Each connection the phone opens to this device is handed to accept.
        shadow.setGattConnectionInterceptor(this::accept);
    }

    /** The cloud the device comes online on once it has its Wi-Fi. */
    public BleIotDeviceStandIn reaching(CloudStandInServer cloud) {
        this.cloud = cloud;
        return this;
    }

    /** What the app set: "wifi" (SSID, password). */
    public synchronized JsonObject held() {
        return held.deepCopy();
    }

    /** Puts the device's advertisement (flags, FF 01 + pid, its name) where the phone's scans find it. */
    public void advertise() {
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        byte[] id = pid.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        // Flags structure with length 2, type 01 and one value byte.
        ad.write(2);
        ad.write(0x01);
        ad.write(0x06);
        // The manufacturer data length of id.length + 2 counts the type byte FF, the byte 01 and
        // the pid.
        ad.write(id.length + 2);
        ad.write(0xFF);
        ad.write(0x01);
        ad.write(id, 0, id.length);
        // The complete local name (type 09); its length counts the type byte and the name.
        ad.write(name.length + 1);
        ad.write(0x09);
        ad.write(name, 0, name.length);
        // parseFromBytes is a hidden platform method, so reflection is used to turn the raw bytes
        // into a ScanRecord.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, ad.toByteArray()));
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // RSSI -50 and timestamp 0; the scanner shadow hands this result to the app's scans.
        scanner.addScanResult(new ScanResult(device, record, -50, 0L));
    }

    /** A phone connects: the device offers its service, sees the phone's writes, and connects. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        out.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(in);
        service.addCharacteristic(out);
        shadow.addDiscoverableService(service);
        // Lets the phone's setCharacteristicNotification on the notify characteristic succeed
        // under the shadow.
        shadow.allowCharacteristicNotification(out);
        // The phone's own callback is kept, and the wrapper below forwards each of the four events
        // to it while adding the device's part: tracking the notify switch and answering writes.
        BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                phone.onCharacteristicWrite(g, c, status);
                // The write is forwarded first, then the written bytes are gathered; a reply goes
                // out only once they form a whole command and notifications are on.
                byte[] reply = received(c.getValue());
                if (reply != null && notifying) {
                    send(g, out, phone, reply);
                }
            }
        });
        // A new connection starts from scratch, with no partial command, no key and notifications
        // off, so a phone that reconnects has to redo the key exchange.
        synchronized (this) {
            received.reset();
            secret = null;
            notifying = false;
        }
        // Called last so the state is reset and the wrapper installed before any connection
        // callback arrives.
        gatt.connect();
    }

    /** Gathers written packets until they make one whole command; returns the answer to it, as sent. */
    private synchronized byte[] received(byte[] packet) {
        received.write(packet, 0, packet.length);
        // Whether a key exists decides both how the buffer is read and how the answer is sent. So
        // the 0x0001 reply, worked out while secret was still null, goes back as plain bytes even
        // though it sets the key.
        boolean encrypted = secret != null;
        byte[] command = encrypted ? decrypt(received.toByteArray()) : received.toByteArray();
        // A buffer that does not yet decrypt or parse is kept, waiting for more packets.
        if (command == null || params(command) == null) {
            return null;
        }
        received.reset();
        byte[] reply = answer(command, params(command));
        return encrypted ? encrypt(reply) : reply;
    }

    private byte[] answer(byte[] command, Map<Integer, byte[]> params) {
        // The command id is the first two bytes read big-endian, so 00 11 gives 0x0011.
        int cmd = (command[0] & 0xff) << 8 | command[1] & 0xff;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(command[0]);
        reply.write(command[1]);
        // Every reply starts with the command's two bytes and a version byte of 1.
        reply.write(1);
        try {
            switch (cmd) {
                case 0x0001: {
                    // The phone's key is 64 bytes, with X in the first 32 and Y in the next 32,
                    // each read as an unsigned big-endian number.
                    byte[] key = params.get(0x0003);
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                    generator.initialize(new ECGenParameterSpec("secp256r1"));
                    KeyPair own = generator.generateKeyPair();
                    ECPublicKey ownPublic = (ECPublicKey) own.getPublic();
                    ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(key, 0, 32)),
                            new BigInteger(1, Arrays.copyOfRange(key, 32, 64)));
                    KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
                    agreement.init(own.getPrivate());
                    // The phone's point becomes a public key on the same curve as the device's
                    // own, by reusing that key's parameters.
                    agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, ownPublic.getParams())), true);
                    // Only the SHA-256 of the shared secret is kept, which gives a 32-byte AES
                    // key.
                    secret = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
                    ByteArrayOutputStream xy = new ByteArrayOutputStream();
                    // Each coordinate is written as exactly 32 bytes through fixed.
                    xy.write(fixed(ownPublic.getW().getAffineX()), 0, 32);
                    xy.write(fixed(ownPublic.getW().getAffineY()), 0, 32);
                    param(reply, 0x0003, xy.toByteArray());
                    break;
                }
                case 0x0010:
                    param(reply, 0x0001, pid.getBytes(StandardCharsets.UTF_8));
                    param(reply, 0x0002, sn.getBytes(StandardCharsets.UTF_8));
                    param(reply, 0x0003, token.getBytes(StandardCharsets.UTF_8));
                    break;
                case 0x0011: {
                    JsonObject wifi = new JsonObject();
                    // A missing SSID or password param is stored as an empty string.
                    wifi.addProperty("SSID", new String(params.getOrDefault(0x0001, new byte[0]), StandardCharsets.UTF_8));
                    wifi.addProperty("password", new String(params.getOrDefault(0x0002, new byte[0]), StandardCharsets.UTF_8));
                    held.add("wifi", wifi);
                    if (cloud != null) {
                        // Storing the Wi-Fi also brings the device online, but only when a cloud
                        // was given through reaching.
                        cloud.deviceJoinsNetwork(sn);
                    }
                    param(reply, 0x00FF, new byte[]{0});
                    break;
                }
                default:
                    // An unknown command gets status 0_255 = 01 instead of 00.
                    param(reply, 0x00FF, new byte[]{1});
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            reply.reset();
            reply.write(command[0]);
            reply.write(command[1]);
            reply.write(1);
            param(reply, 0x00FF, new byte[]{1});
        }
        return reply.toByteArray();
    }

    /** The params of a whole command, or null while it is not whole yet. */
    private static Map<Integer, byte[]> params(byte[] command) {
        // Fewer than the three header bytes means the command is not whole yet.
        if (command.length < 3) {
            return null;
        }
        Map<Integer, byte[]> params = new HashMap<>();
        int i = 3;
        while (i < command.length) {
            // A param whose three-byte header or value runs past the end means more bytes are
            // still to come. For example, at i = 3 with a length byte of 5, the array needs at
            // least 11 bytes.
            if (i + 3 > command.length || i + 3 + (command[i + 2] & 0xff) > command.length) {
                return null;
            }
            // A repeated id keeps its last value.
            params.put((command[i] & 0xff) << 8 | command[i + 1] & 0xff, Arrays.copyOfRange(command, i + 3, i + 3 + (command[i + 2] & 0xff)));
            i += 3 + (command[i + 2] & 0xff);
        }
        return params;
    }

    private static void param(ByteArrayOutputStream out, int id, byte[] value) {
        out.write(id >> 8);
        out.write(id & 0xff);
        // The value length is written as a single byte.
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static byte[] fixed(BigInteger value) {
        // toByteArray is signed and minimal, so it can be 33 bytes with a leading 00 or shorter
        // than 32. Its low 32 bytes are kept and left-padded with zeros: a 31-byte value lands in
        // out[1..31], and a 33-byte one loses its first byte.
        byte[] bytes = value.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - n, out, 32 - n, n);
        return out;
    }

    /** The Base64 text of AES/CBC ciphertext, decrypted; null while the text is not whole yet. */
    private byte[] decrypt(byte[] text) {
        try {
            // Partial text may be invalid Base64 or decode to a length that is not a multiple of
            // the 16-byte AES block; both count as not whole yet, as does a padding failure caught
            // below.
            byte[] data = Base64.getDecoder().decode(new String(text, StandardCharsets.US_ASCII));
            if (data.length == 0 || data.length % 16 != 0) {
                return null;
            }
            return cipher(Cipher.DECRYPT_MODE).doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private byte[] encrypt(byte[] plain) {
        try {
            // Returns the Base64 text as bytes, the same form decrypt reads.
            return Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the pid's UTF-8 bytes, so for AES/CBC the pid has to be exactly 16 bytes or
        // init throws.
        cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(pid.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** Notifies the reply in frames of NOTIFY_SIZE bytes. */
    private static void send(BluetoothGatt gatt, BluetoothGattCharacteristic out, BluetoothGattCallback phone, byte[] reply) {
        // 17 bytes of payload per frame after the D0, type and length header.
        int room = NOTIFY_SIZE - 3;
        for (int at = 0; at < reply.length; at += room) {
            int n = Math.min(room, reply.length - at);
            // Type 5 when the whole reply fits in one frame; otherwise 1 for the first frame, 4
            // for the last and 2 between. For example, 40 bytes go out as 17 (type 1), 17 (type 2)
            // and 6 (type 4).
            int type = reply.length <= room ? 5 : at == 0 ? 1 : at + n == reply.length ? 4 : 2;
            byte[] frame = new byte[n + 3];
            frame[0] = (byte) 0xD0;
            frame[1] = (byte) type;
            frame[2] = (byte) n;
            System.arraycopy(reply, at, frame, 3, n);
            out.setValue(frame);
            // Each frame is set on the characteristic and delivered straight to the phone's
            // callback, one after another on the calling thread.
            phone.onCharacteristicChanged(gatt, out);
        }
    }
}
