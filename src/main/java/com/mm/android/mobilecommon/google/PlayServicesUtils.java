package com.mm.android.mobilecommon.google;

import android.content.Context;

/** Whether Google push may start: Play services present and the account on Google push. */
public class PlayServicesUtils extends com.mm.android.mobilecommon.push.PlayServicesUtils {
    /** Push start-up is checked against Play services only when the account is on Google push. */
    public static boolean isInitCheckRequired(Context context) {
        return isGooglePushEnabled(context);
    }

    public static boolean isPushInitAllowed(Context context) {
        return isGooglePushEnabled(context) && isGooglePlayServicesAvailable(context);
    }
}
