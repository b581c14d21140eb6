package com.mm.android.playmodule.presenter;

import android.app.Activity;

/** What a play screen's presenter lets the user do on the video: zoom, drag, PTZ, a double tap; one window or a grid. */
public class PlayerViewBuilder {
    private final boolean zoomEnabled;
    private final boolean dragEnabled;
    private final boolean ptzEnabled;
    private final boolean talkEnabled;
    private final boolean playbackMode;
    private final boolean doubleClickEnabled;
    private final boolean singleWindow;
    private final Activity activity;
    private final boolean showTitle;
    private final boolean showToolBar;
    private final boolean showBorder;
    private final boolean controlBarShown;

    private PlayerViewBuilder(Builder builder) {
        zoomEnabled = builder.zoomEnabled;
        dragEnabled = builder.dragEnabled;
        ptzEnabled = builder.ptzEnabled;
        talkEnabled = builder.talkEnabled;
        playbackMode = builder.playbackMode;
        doubleClickEnabled = builder.doubleClickEnabled;
        singleWindow = builder.singleWindow;
        activity = builder.activity;
        showTitle = builder.showTitle;
        showToolBar = builder.showToolBar;
        showBorder = builder.showBorder;
        controlBarShown = builder.controlBarShown;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isPtzEnabled() {
        return ptzEnabled;
    }

    public boolean isTalkEnabled() {
        return talkEnabled;
    }

    /** The windows play records, not live video. */
    public boolean isPlaybackMode() {
        return playbackMode;
    }

    /** A double tap on a window switches it between the grid and the whole view. */
    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    /** The view shows one window, never a grid. */
    public boolean isSingleWindow() {
        return singleWindow;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isControlBarShown() {
        return controlBarShown;
    }

    public static class Builder {
        private boolean zoomEnabled = true;
        private boolean dragEnabled = true;
        private boolean ptzEnabled = true;
        private boolean talkEnabled = true;
        private boolean playbackMode;
        private boolean doubleClickEnabled = true;
        private boolean singleWindow;
        private Activity activity;
        private boolean showTitle = true;
        private boolean showToolBar = true;
        private boolean showBorder = true;

        public Builder setZoomEnabled(boolean enabled) {
            zoomEnabled = enabled;
            return this;
        }

        public Builder setDragEnabled(boolean enabled) {
            dragEnabled = enabled;
            return this;
        }

        public Builder setPtzEnabled(boolean enabled) {
            ptzEnabled = enabled;
            return this;
        }

        public Builder setTalkEnabled(boolean enabled) {
            talkEnabled = enabled;
            return this;
        }

        public Builder setPlaybackMode(boolean playbackMode) {
            this.playbackMode = playbackMode;
            return this;
        }

        public Builder setDoubleClickEnabled(boolean enabled) {
            doubleClickEnabled = enabled;
            return this;
        }

        public Builder setSingleWindow(boolean singleWindow) {
            this.singleWindow = singleWindow;
            return this;
        }

        /** The title, tool bar and border drawn over the window (a record playback draws its own). */
        public Builder setShowTitle(boolean show) {
            showTitle = show;
            return this;
        }

        public Builder setShowToolBar(boolean show) {
            showToolBar = show;
            return this;
        }

        public Builder setShowBorder(boolean show) {
            showBorder = show;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The window's tool bar; a screen with its own buttons has none (gestures stay as set). */
        public Builder showControlBar(boolean shown) {
            controlBarShown = shown;
            return this;
        }

        /** Zoom and drag on the video. */
        public Builder enableGesture(boolean enabled) {
            zoomEnabled = enabled;
            dragEnabled = enabled;
            return this;
        }

        /** All the window's own controls: zoom, drag, PTZ and talk. */
        public Builder setEnabled(boolean enabled) {
            talkEnabled = enabled;
            ptzEnabled = enabled;
            return enableGesture(enabled);
        }

        private boolean controlBarShown = true;

        public PlayerViewBuilder build() {
            return new PlayerViewBuilder(this);
        }

        // The LAN windows' covers show no menu, and no speed control
        public Builder setShowMenu(boolean show) {
            return this;
        }

        public Builder setSpeedEnabled(boolean enabled) {
            return this;
        }

        public Builder setContext(Activity activity) {
            return setActivity(activity);
        }
    }
}
