package com.mm.android.iotdeviceadd.device_add_new.entity;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import org.junit.Test;

/**
 * The Wi-Fi the IoT flow sends to the device: read through the committed Moshi adapter, BSSID and
 * encryption fall back to their defaults (the SSID, "5") when the JSON leaves them out.
 */
public class WifiInfoEntityJsonAdapterTest {
    private final JsonAdapter<WifiInfoEntity> adapter = new Moshi.Builder().build().adapter(WifiInfoEntity.class);

    @Test
    public void missingBssidFallsBackToTheSsid() throws Exception {
        WifiInfoEntity wifi = adapter.fromJson("{\"SSID\":\"home\",\"password\":\"secret\"}");
        assertEquals("home", wifi.getBSSID());
        assertEquals("5", wifi.getEncryption());

        WifiInfoEntity full = adapter.fromJson("{\"SSID\":\"home\",\"password\":\"secret\",\"encryption\":\"3\",\"BSSID\":\"aa:bb\"}");
        assertEquals("aa:bb", full.getBSSID());
        assertEquals("secret", full.getPassword());
    }
}
