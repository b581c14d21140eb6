/*
 * A stand-in for the P2P service that the P2P component's native code reaches (servers are not rebuilt; see
 * GUIDE.md). A device on the phone's network (stubs/device/lan-devices.json, through LanDeviceStandIn) shows a
 * reset QR code while its reset button is held; the service takes that code with a new password and sets it
 * as the device's admin password. The answer is the component's JSON: Success and Data (the new password),
 * or ErrorCode E101 for a code no device shows.
 */
package com.mm.easy4IpApi;

import com.company.NetSDK.LanDeviceStandIn;
import com.google.gson.JsonObject;

public final class P2pServiceStandIn {
    private P2pServiceStandIn() {
    }

    public static String resetSecurityCode(String securityCode, String newPassword) {
        JsonObject answer = new JsonObject();
        for (JsonObject device : LanDeviceStandIn.devices()) {
            if (securityCode != null && securityCode.equals(LanDeviceStandIn.text(device, "resetCode"))
                    && newPassword != null && !newPassword.isEmpty()) {
                synchronized (LanDeviceStandIn.class) {
                    device.addProperty("password", newPassword);
                }
                answer.addProperty("Success", true);
                answer.addProperty("Data", newPassword);
                return answer.toString();
            }
        }
        answer.addProperty("Success", false);
        answer.addProperty("ErrorCode", "E101");
        return answer.toString();
    }
}
