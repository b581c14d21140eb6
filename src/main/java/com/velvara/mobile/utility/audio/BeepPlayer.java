/*
 * Plays a sound resource and may vibrate on each play call. The MediaPlayer is created lazily on
 * an enabled play, reused after that, and freed by release.
 */
package com.velvara.mobile.utility.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/** Plays a short sound (and vibrates when asked) after a code is read, for pages that hold a Context. */
public class BeepPlayer {
    private static final long VIBRATE_MS = 200L;

    private final Context context;
    private final boolean vibrate;
    private final int soundResId;
    private boolean enabled;
    private MediaPlayer player;

    public BeepPlayer(Context context, boolean vibrate, boolean enabled, int soundResId) {
        this.context = context;
        this.vibrate = vibrate;
        this.enabled = enabled;
        this.soundResId = soundResId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Has the same effect as setEnabled.
     */
    public void setBeepEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public synchronized void play(boolean withVibration) {
        // With no context, neither sound nor vibration happens.
        if (context == null) {
            return;
        }
        if (enabled) {
            if (player == null) {
                // This is null when creation fails; the player stays null and the next enabled
                // play tries again.
                player = MediaPlayer.create(context, soundResId);
            }
            if (player != null) {
                player.seekTo(0);
                player.start();
            }
        }
        // Vibrates when vibration was set at construction or is asked for in this call, even when
        // the sound is off.
        if (vibrate || withVibration) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    /**
     * After release, the next enabled play creates a new player.
     */
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
