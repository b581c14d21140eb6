/*
 * Wraps a SoundPool that plays short sound resources by caller-chosen ids. Callers load resources
 * under an id, play them by that id with a loop count, and call release when done. After release
 * the pool and map are null.
 */
package com.mm.android.playmodule.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
    /**
     * Only the most recently loaded pool id is kept here. release unloads just this one and leaves
     * the rest to pool.release.
     */
    private int currentSoundId = -1;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIdMap;
    private int streamId;
    private boolean playing = false;
    private final Context context;

    public SoundPlayer(Context context) {
        this.context = context;
        initPool(context);
    }

    private void initPool(Context context) {
        // Up to 10 sounds can play at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundIdMap = new HashMap<>();
    }

    /**
     * Loading another resource under an existing id replaces its mapping. The earlier pool sound
     * stays loaded until the pool is released.
     */
    public void loadSound(int id, int resid) {
        currentSoundId = soundPool.load(context, resid, 1);
        soundIdMap.put(id, currentSoundId);
    }

    public void release() {
        if (soundPool != null) {
            if (currentSoundId != -1) {
                soundPool.unload(currentSoundId);
            }
            soundPool.release();
            soundPool = null;
            soundIdMap.clear();
            soundIdMap = null;
        }
    }

    public void play(int sound, int number) {
        float streamVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = streamVolume / streamVolume;
        // The loop count follows SoundPool: 0 plays once and -1 repeats until stopped. An id that
        // was never loaded makes soundIdMap.get return null, and unboxing that throws.
        streamId = soundPool.play(soundIdMap.get(sound), current, current, 1, number, 1);
        playing = true;
    }

}
