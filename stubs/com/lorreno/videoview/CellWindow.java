// Stand-in for a cell of the media engine's video view (one play window inside LCVideoView);
// see GUIDE.md. It runs the commands meant for its player on its play window and passes events
// it posts up the dispatch tree.
package com.lorreno.videoview;

import com.lorreno.lcsdk.LCSDK_PlayWindow;

public class CellWindow implements EventDispatcher {
    private final int winID;
    private final LCSDK_PlayWindow playWindow;
    private EventDispatcher parentDispatcher;

    public CellWindow(int winID, LCSDK_PlayWindow playWindow) {
        this.winID = winID;
        this.playWindow = playWindow;
    }

    public int getWinID() {
        return winID;
    }

    public LCSDK_PlayWindow getPlayWindow() {
        return playWindow;
    }

    /** Index of the play window, -1 without one. */
    public int getPlayWindowIndex() {
        return playWindow == null ? -1 : playWindow.getIndex();
    }

    public void postEvent(PlayerEvent event) {
        if (parentDispatcher != null) {
            parentDispatcher.sendEvent(event);
        }
    }

    public void stop(boolean clear) {
        if (playWindow != null) {
            playWindow.stopAsync();
            if (clear) {
                playWindow.setBackgroundColor(android.graphics.Color.BLACK);
            }
        }
    }

    public void stopRecordPlay() {
        if (playWindow != null) {
            playWindow.stopAsync();
        }
    }

    @Override
    public void sendEvent(PlayerEvent2 event) {
        if (parentDispatcher != null) {
            parentDispatcher.sendEvent(event);
        } else {
            dispatchEvent(event);
        }
    }

    @Override
    public void removeChildDispatcher(EventDispatcher childDispatcher) {
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        if (event instanceof BaseCommand && parentDispatcher instanceof Player) {
            return ((BaseCommand) event).execute((Player) parentDispatcher, this);
        }
        return false;
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return parentDispatcher;
    }

    @Override
    public void addChildDispatcher(EventDispatcher childDispatcher) {
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        parentDispatcher = dispatcher;
    }
}
