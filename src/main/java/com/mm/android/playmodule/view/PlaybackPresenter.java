package com.mm.android.playmodule.view;

import com.lorreno.videoview.VideoController;
import com.mm.android.playmodule.presenter.LifecycleListener;

/** The play screen's presenter: it drives the video view's windows and lives as long as the screen. */
public interface PlaybackPresenter extends VideoController, LifecycleListener {
}
