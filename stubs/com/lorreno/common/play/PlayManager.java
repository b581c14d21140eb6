// Stand-in for the media engine's per-window player (the native player SDK); see GUIDE.md.
// It decodes nothing: play() reads the parameters and, on the main thread, reports the play as
// begun (640x360), then the play time; a record or file also gets its file time and, after
// RECORD_LENGTH_MS, the end of play.
package com.lorreno.common.play;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayManager {
    public static final long RECORD_LENGTH_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayListener listener;
    private JSONObject param;
    private boolean playing;
    private int generation;

    public void setListener(IPlayListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public synchronized void play(String paramJson) {
        try {
            param = new JSONObject(paramJson);
        } catch (JSONException e) {
            param = new JSONObject();
        }
        playing = true;
        final int current = ++generation;
        final String context = param.optString("context", "0");
        final String mode = param.optString("mode", PlayerParam.MODE_LIVE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != generation || listener == null) {
                    return;
                }
                listener.onPlayBegan(context);
                listener.onResolutionChanged(context, 640, 360);
                long start = param.optLong("startTime", System.currentTimeMillis() / 1000);
                listener.onPlayerTime(context, start);
                if (!PlayerParam.MODE_LIVE.equals(mode) && !PlayerParam.MODE_HANDLE.equals(mode)) {
                    listener.onFileTime(context, start, param.optLong("endTime", start + RECORD_LENGTH_MS / 1000));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (current != generation || listener == null) {
                                return;
                            }
                            playing = false;
                            listener.onPlayFinished(context);
                        }
                    }, RECORD_LENGTH_MS);
                }
            }
        });
    }

    public synchronized int stop() {
        generation++;
        playing = false;
        return 0;
    }

    /** Stream mode of the current play (0 main, 1 sub), -1 before any play. */
    public int getStreamMode_2() {
        return param == null ? -1 : param.optInt("streamMode", 0);
    }

    public int getEncryptMode() {
        return param == null ? 0 : param.optInt("encryptMode", 0);
    }
}
