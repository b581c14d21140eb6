// Stand-in for the native audio capture of the media engine; see GUIDE.md. It delivers
// silence (zeroed PCM buffers of 20 ms) to the listener while started.
package com.lorreno.common;

public class AudioCapture {
    private static int sampleRate = 8000;
    private static int bitsPerSample = 16;
    private static AudioCaptureListener listener;
    private static volatile Thread worker;

    public static void create(int rate, int bits, int encodeType) {
        sampleRate = rate;
        bitsPerSample = bits;
    }

    public static void setListener(AudioCaptureListener l) {
        listener = l;
    }

    public static synchronized void start() {
        if (worker != null) {
            return;
        }
        final int size = sampleRate * bitsPerSample / 8 / 50;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (worker == Thread.currentThread()) {
                    AudioCaptureListener l = listener;
                    if (l != null) {
                        l.onAudioCapture(new byte[size], size);
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "AudioCapture");
        worker.start();
    }

    public static synchronized void stop() {
        Thread t = worker;
        worker = null;
        if (t != null) {
            t.interrupt();
            // like the engine's stop: no buffer reaches the listener once it returns
            if (t != Thread.currentThread()) {
                try {
                    t.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
