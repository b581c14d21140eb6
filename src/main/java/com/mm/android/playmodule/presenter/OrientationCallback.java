package com.mm.android.playmodule.presenter;

/** What the orientation helpers ask of the play screen: start, stop or switch off sensor-driven rotation. */
public interface OrientationCallback {
    void startOrientationListen();

    void stopOrientationListen();

    void disableOrientationListen();
}
