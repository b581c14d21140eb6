/*
 * Relays changes of the system auto-rotate setting to one listener. register starts watching that
 * setting's URI through the context's content resolver, onChange forwards each change, and
 * unregister stops watching. The registered flag makes repeated register or unregister calls do
 * nothing.
 */
package com.mm.android.playmodule.presenter;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/** Watches the system auto-rotate setting and tells its listener when it changes. */
public class RotationSettingObserver extends ContentObserver {

    public interface Listener {
        void onRotationSettingChanged();
    }

    private final Context context;
    private Listener listener;
    private boolean registered;

    public RotationSettingObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register() {
        // With a null context nothing is registered and registered stays false, so a later
        // unregister also does nothing.
        if (!registered && context != null) {
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Changes that arrive before setListener is called are dropped.
        if (listener != null) {
            listener.onRotationSettingChanged();
        }
    }
}
