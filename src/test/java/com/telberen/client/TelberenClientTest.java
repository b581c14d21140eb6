package com.telberen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.device.list.BasicList;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.Login;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.utils.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ConnectException;

@RunWith(RobolectricTestRunner.class)
public class TelberenClientTest {
    private CloudStandInServer server;
    private TelberenClient client;

    @Before
    public void setUp() throws Exception {
        server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        client = new TelberenClient();
        // start(0) picks a free port and returns it, so the client is pointed wherever the server
        // ended up.
        client.setHost("127.0.0.1", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GetToken.Response getToken(String account, String password) throws Exception {
        // Account auth uses the account\ prefix and the hashed password, not the plain text.
        client.setAuth("account\\" + account, HashUtils.hash(password));
        return client.request(new GetToken(), 5000);
    }

    private void logIn() throws Exception {
        GetToken.Response token = getToken("demo@example.com", "demo1234");
        // Later requests authenticate as token/ plus the username named in the token reply, with
        // the token as the secret.
        client.setAuth("token/" + token.data.username, token.data.token);
    }

    @Test
    public void logInWithTheRightPasswordGivesTokenAndUser() throws Exception {
        GetToken.Response token = getToken("demo@example.com", "demo1234");
        // A right password leaves failNum unset.
        assertNull(token.data.failNum);
        client.setAuth("token/" + token.data.username, token.data.token);
        Login login = new Login();
        Login.Response response = client.request(login, 5000);
        assertEquals(200, response.getCode());
        assertEquals(1001, response.data.userId);
        assertEquals("Demo", response.data.nickname);
    }

    @Test
    public void wrongPasswordCountsFailedTriesAndLoginIsRefused() throws Exception {
        // Each wrong password raises failNum, to 1 after the first and 2 after the second, while
        // the API code stays 10000 and no token is given.
        assertEquals("1", getToken("demo@example.com", "nope").data.failNum);
        GetToken.Response again = getToken("demo@example.com", "nope2");
        assertEquals(10000, again.getApiRetCode());
        assertEquals("2", again.data.failNum);
        assertNull(again.data.token);
        // A made-up token is refused with HTTP 401 and no data.
        client.setAuth("token/u1001", "guessed");
        Login.Response login = client.request(new Login(), 5000);
        assertEquals(401, login.getCode());
        assertNull(login.data);
    }

    @Test
    public void listsOwnDevicesAndRenameShowsInTheNextList() throws Exception {
        logIn();
        BasicList list = new BasicList();
        // The same request object is reused for the second list, so both lists ask with the same
        // limit.
        list.data.limit = 20;
        BasicList.Response first = client.request(list, 5000);
        assertEquals(2, first.data.deviceList.size());
        assertEquals("Front door", first.data.deviceList.get(0).deviceName);

        DeviceNameModify rename = new DeviceNameModify();
        rename.data.deviceId = "4K0000AAA0001";
        rename.data.name = "Porch";
        // The type argument is given explicitly because the rename reply is read only as a base
        // TelberenResponse, for its API code.
        assertEquals(10000, client.<TelberenResponse>request(rename, 5000).getApiRetCode());

        BasicList.Response second = client.request(list, 5000);
        assertEquals("Porch", second.data.deviceList.get(0).deviceName);
    }

    @Test
    public void listsAlarmMessagesAndDeletesOne() throws Exception {
        logIn();
        GetDeviceAlarmMessage get = new GetDeviceAlarmMessage();
        get.data.deviceId = "4K0000AAA0001";
        get.data.channelId = "0";
        get.data.count = 10;
        GetDeviceAlarmMessage.Response before = client.request(get, 5000);
        assertEquals(3, before.data.alarms.size());

        DeleteDeviceAlarmMessage delete = new DeleteDeviceAlarmMessage();
        delete.data.deviceId = "4K0000AAA0001";
        delete.data.channelId = "0";
        delete.data.alarmIds.add(5001L);
        client.request(delete, 5000);

        GetDeviceAlarmMessage.Response after = client.request(get, 5000);
        assertEquals(2, after.data.alarms.size());
        // the deleted alarm is gone, the channel's others (5002, 5005) stay
        assertTrue(after.data.alarms.get(0).alarmId != 5001 && after.data.alarms.get(1).alarmId != 5001);
    }

    @Test
    public void callsWithoutLoginAndUnknownMethodsAreRefused() throws Exception {
        // Before any token auth is set, the list is refused with 401 and no data.
        BasicList.Response list = client.request(new BasicList(), 5000);
        assertEquals(401, list.getCode());
        assertNull(list.data);

        logIn();
        SaasApiRequestEx.Response unknown = client.request_with_uri("no.such.Method", "{}", 5000, new long[1], new long[1], null, false);
        assertEquals(404, unknown.getCode());
        assertEquals(404, unknown.getApiRetCode());
        assertEquals("unknown method no.such.Method", unknown.getApiRetExtDesc());
    }

    @Test
    public void noServerGivesAConnectionFailure() {
        // Once the server is stopped nothing listens on the port, so the request throws
        // ConnectException.
        server.stop();
        assertThrows(ConnectException.class, () -> client.request(new BasicList(), 2000));
    }
}
