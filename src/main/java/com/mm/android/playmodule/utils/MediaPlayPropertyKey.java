package com.mm.android.playmodule.utils;

/** Values a play window keeps under its property keys. */
public class MediaPlayPropertyKey {
    private MediaPlayPropertyKey() {
    }

    /** "BUILD_PANORAMA_STATE": the window's panorama picture was built, or its key was wrong. */
    public enum BuildPanoramaState {
        Built, KeyError
    }
}
