/*
 * Parses three forms of scanned device code. Braced key:value pairs give SN, DT and SC; a URL
 * gives its sn and dt query parameters; plain text is trimmed and taken whole as the serial.
 */
package com.mm.android.mobilecommon.qrcode.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafetyCodeFactoryTest {
    @Test
    public void readsKeyedDeviceCodesAndTakesAPlainTextAsTheSerial() {
        DeviceSnInfo info = SafetyCodeFactory.parse("{SN:6G0AB12PAZ4F3C1,DT:IPC-C22,SC:L2A3B4C5}");
        assertEquals("6G0AB12PAZ4F3C1", info.getSn());
        assertEquals("IPC-C22", info.getDeviceModel());
        assertEquals("L2A3B4C5", info.getSc());

        // Here the query parameter names are lower case, unlike the braced keys.
        DeviceSnInfo url = SafetyCodeFactory.parse("http://127.0.0.1/add?sn=AB12CD34EF&dt=DB61");
        assertEquals("AB12CD34EF", url.getSn());
        assertEquals("DB61", url.getDeviceModel());

        // The surrounding spaces are removed before the text becomes the serial.
        assertEquals("AB12CD34EF", SafetyCodeFactory.parse(" AB12CD34EF ").getSn());
    }
}
