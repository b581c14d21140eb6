// Stand-in for the native intercom of the player SDK; see GUIDE.md. No device handle is open
// on this host, so no handle key is usable for talk.
package com.lorreno.lcsdk;

public class LCSDK_Talk {
    public static boolean isOptHandleOK(String handleKey) {
        return false;
    }
}
