// Stand-in for the native audio capture callback of the media engine; see GUIDE.md.
package com.lorreno.common;

public interface AudioCaptureListener {
    void onAudioCapture(byte[] data, int length);
}
