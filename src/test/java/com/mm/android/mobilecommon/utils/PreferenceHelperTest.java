/*
 * Stores a list of plain objects with putObject and reads it back with getObject, passing an empty
 * list as the default. Elements are expected to come back as Server with their fields set. A
 * missing key returns the given default.
 */
package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    /**
     * A plain holder whose package-private fields are set directly.
     */
    public static class Server {
        String host;
        int port;
    }

    @Test
    public void storedObjectListsComeBackWithTheirElementType() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        Server s = new Server();
        s.host = "127.0.0.1";
        s.port = 8080;
        prefs.putObject("ServerConfig", new ArrayList<>(Arrays.asList(s)));

        List<Server> back = prefs.getObject("ServerConfig", new ArrayList<Server>());
        // Reading .port casts the element to Server, so elements returned as any other type would
        // throw ClassCastException here.
        assertEquals(8080, back.get(0).port);
        assertEquals("127.0.0.1", back.get(0).host);
        // An absent key returns the default object unchanged.
        assertEquals("fallback", prefs.getObject("missing", "fallback"));
    }
}
