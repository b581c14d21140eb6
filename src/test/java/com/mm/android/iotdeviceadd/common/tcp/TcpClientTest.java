package com.mm.android.iotdeviceadd.common.tcp;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.ServerSocket;

/** The TCP client of the module's debug screen. */
@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {

    /** A device that does not answer: the send fails with the connect error. */
    @Test
    public void aSendToAnUnreachableDeviceFailsWithTheConnectError() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }

        assertThrows(ConnectException.class, () -> new TcpClient("127.0.0.1", port).sendSync("hello"));
    }
}
