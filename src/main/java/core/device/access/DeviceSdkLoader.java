package core.device.access;

import android.content.Context;

import com.lorreno.lcsdk.LCSDK_Utils;

/**
 * Hands the device SDK the application context it works in.
 */
public final class DeviceSdkLoader {
    private DeviceSdkLoader() {
    }

    public static void init(Context context) {
        LCSDK_Utils.setContext(context.getApplicationContext());
    }
}
