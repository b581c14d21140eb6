/*
 * Plays a sound resource and may vibrate on each play call. The MediaPlayer is created on the
 * first enabled play and reused after that; close frees it, and the next enabled play then creates
 * it again.
 */
package com.velvara.mobile.utility.audio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/** Plays a short sound (and vibrates when asked) after a code is scanned. */
public class BeepManager {
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private final boolean vibrate;
    private final int soundResId;
    private boolean enabled;
    private MediaPlayer player;

    public BeepManager(Activity activity, boolean vibrate, boolean enabled, int soundResId) {
        this.activity = activity;
        this.vibrate = vibrate;
        this.enabled = enabled;
        this.soundResId = soundResId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** withVibration adds a vibration to this one beep. */
    public synchronized void play(boolean withVibration) {
        // enabled only gates the sound, and the vibration below is decided on its own.
        if (enabled) {
            if (player == null) {
                // MediaPlayer.create returns null when the player cannot be made, so the check
                // below skips the sound and the next call tries again.
                player = MediaPlayer.create(activity, soundResId);
            }
            if (player != null) {
                // Rewinds so that a repeated beep starts from the beginning.
                player.seekTo(0);
                player.start();
            }
        }
        if (vibrate || withVibration) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
