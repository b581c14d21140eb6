// Stand-in for the media engine's video view (renders, decodes, streams and talks in the real
// SDK); see GUIDE.md. Each window holds a source (camera) and a plain play window; play reports
// loading, then start and stream-ready to the PlayerListeners, a recording source also its end.
// Nothing is decoded: the frame stays a plain colour.
package com.lorreno.videoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorreno.common.AudioCapture;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.EncryptCamera;
import com.lorreno.videoview.command.VideoCommand;
import com.lorreno.videoview.command.LocalFileCamera;
import com.lorreno.videoview.command.RecordCommand;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCVideoView extends FrameLayout implements PlayerStatus {
    public static final long RECORD_LENGTH_MS = 1000;
    private static final String AUDIO = "lc.player.property.PLAYER_AUDIO";
    private static final String RECORDING = "lc.player.property.IS_RECORDING";
    private static final String TALKING = "lc.player.property.IS_TALKING";
    private static final String SPEED = "lc.player.property.PLAY_SPEED";
    private static final String DIRTY = "lc.player.property.WINDOW_STATE_DIRTY";
    private static final List<LCVideoView> VIEWS = new ArrayList<>();

    private static class Window {
        ChannelBase camera;
        PlayState state = PlayState.STOPPED;
        CellWindow cell;
        int generation;
        RecordCommand record;
        final Map<String, Object> properties = new HashMap<>();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Window> windows = new HashMap<>();
    private final List<PlayerListener> listeners = new ArrayList<>();
    private int selectedWinID;

    public LCVideoView(Context context) {
        this(context, null);
    }

    public LCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VIEWS.add(this);
    }

    /** Stops every window of every video view. */
    public static void releaseAll() {
        for (LCVideoView view : new ArrayList<>(VIEWS)) {
            view.stopAll();
        }
    }

    private Window window(int winId) {
        Window w = windows.get(winId);
        if (w == null) {
            w = new Window();
            LCSDK_PlayWindow playWindow = new LCSDK_PlayWindow(getContext(), false);
            addView(playWindow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            w.cell = new CellWindow(winId, playWindow);
            windows.put(winId, w);
        }
        return w;
    }

    public void addPlayListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addPlayerListener(PlayerListener listener) {
        addPlayListener(listener);
    }

    public void setPlayerListener(PlayerListener listener) {
        listeners.clear();
        addPlayListener(listener);
    }

    public void setPlayListener(PlayerListener listener) {
        setPlayerListener(listener);
    }

    private List<PlayerListener> listeners() {
        return new ArrayList<>(listeners);
    }

    // ---- sources ----

    public void addCamera(int winId, ChannelBase camera) {
        window(winId).camera = camera;
        onCameraSet(winId);
    }

    public void replaceCamera(int winId, ChannelBase camera) {
        stop(winId);
        addCamera(winId, camera);
        window(winId).properties.put(DIRTY, true);
    }

    /** The window's source was replaced since its state was last read. */
    public boolean isWindowStateDirty(int winId) {
        Window w = windows.get(winId);
        return w != null && w.properties.containsKey(DIRTY);
    }

    public void resetWindowState(int winId) {
        removeExtra(winId, DIRTY);
    }

    /** Only a playing recording changes speed. */
    public boolean canChangeSpeed(int winId) {
        ChannelBase camera = getCamera(winId);
        return camera != null && camera.isSupportSpeedChange() && getPlayState(winId) == PlayState.PLAYING;
    }

    public boolean isStopped(int winId) {
        PlayState state = getPlayState(winId);
        return state == null || state == PlayState.STOPPED || state == PlayState.FINISHED;
    }

    /** More than one window holds a source. */
    public boolean isMultiPlay() {
        int count = 0;
        for (Window w : windows.values()) {
            if (w.camera != null) {
                count++;
            }
        }
        return count > 1;
    }

    public ChannelBase getCamera(int winId) {
        Window w = windows.get(winId);
        return w == null ? null : w.camera;
    }

    public ChannelBase getChannel(int winId) {
        return getCamera(winId);
    }

    public boolean hasCamera(int winId) {
        return getCamera(winId) != null;
    }

    // ---- play ----

    public void play(final int winId) {
        final Window w = windows.get(winId);
        if (w == null || w.camera == null) {
            return;
        }
        if (w.camera instanceof LocalFileCamera && !new File(((LocalFileCamera) w.camera).getFilePath()).isFile()) {
            for (PlayerListener l : listeners()) {
                l.onBadFile(winId);
            }
            return;
        }
        final int current = ++w.generation;
        w.state = PlayState.LOADING;
        for (PlayerListener l : listeners()) {
            l.onLoading(winId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != w.generation) {
                    return;
                }
                if (lanLoginRefused(w.camera)) {
                    w.state = PlayState.STOPPED;
                    for (PlayerListener l : listeners()) {
                        l.onError(winId, "lc.player.property.RTSP_AUTH_FAILED", 401);
                    }
                    return;
                }
                w.state = PlayState.PLAYING;
                w.cell.getPlayWindow().setBackgroundColor(android.graphics.Color.DKGRAY);
                long time = System.currentTimeMillis() / 1000;
                if (w.camera instanceof CloudRecordCamera) {
                    CloudRecordCamera record = (CloudRecordCamera) w.camera;
                    time = record.getRecordStartTime() / 1000 + record.getStartTime();
                } else if (w.camera instanceof DevRecordCamera) {
                    // a record played by time starts at its start time; one played from its file, at the
                    // offset into the file
                    DevRecordCamera record = (DevRecordCamera) w.camera;
                    boolean byTime = record.getFileName() == null || record.getFileName().isEmpty();
                    time = byTime && record.getStartTime() > 0 ? record.getStartTime() / 1000
                            : record.getRecordStartTime() / 1000 + record.getOffsetTime();
                }
                for (PlayerListener l : listeners()) {
                    l.onPlayStart(winId);
                    l.onStreamReady(winId);
                    if (w.camera instanceof CloudRecordCamera || w.camera instanceof DevRecordCamera) {
                        l.onRecordStart(winId);
                    }
                    l.onPlayerTime(winId, time);
                }
                if (w.camera.isRecord()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (current != w.generation) {
                                return;
                            }
                            w.state = PlayState.FINISHED;
                            for (PlayerListener l : listeners()) {
                                l.onPlayFinished(winId);
                            }
                        }
                    }, RECORD_LENGTH_MS);
                }
            }
        });
    }

    /** Sets the key an encrypted source is decrypted with. */
    public void setPassword(int winId, String password) {
        ChannelBase camera = getCamera(winId);
        if (camera instanceof VideoCommand) {
            ((VideoCommand) camera).setPassword(password);
        }
    }

    /** A stream is open: playing or paused. */
    public boolean isStreamPlaying(int winId) {
        PlayState state = getPlayState(winId);
        return state == PlayState.PLAYING || state == PlayState.PAUSE;
    }

    public void pauseByUser(int winId) {
        pause(winId);
    }

    /** Creates the first window. */
    public void initWindows() {
        window(0);
    }

    /** Creates the first window (the one-window screens' name for initWindows). */
    public void init() {
        initWindows();
    }

    /** The window's player while it has a source, else null. */
    public CellWindow getPlayer(int winId) {
        Window w = windows.get(winId);
        return w == null || w.camera == null ? null : w.cell;
    }

    /** The selected window plays a file on the phone. */
    public boolean isFileMode() {
        return getCamera(selectedWinID) instanceof LocalFileCamera;
    }

    /** The stream the window plays (0 main, 1 sub), as its source set it. */
    public int getStreamType(int winId) {
        return getIntProperty(winId, "lc.player.property.STREAM_TYPE");
    }

    private boolean singleWindow;
    private boolean doubleClickEnabled = true;

    /** One window fills the view. */
    public boolean isFullWindow() {
        return singleWindow || windows.size() <= 1;
    }

    /** The view shows one window, never a grid. */
    public void setSingleWindow(boolean singleWindow) {
        this.singleWindow = singleWindow;
    }

    /** A double tap switches a window between the grid and the whole view (no taps reach the plain frame here). */
    public void setDoubleClickEnabled(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    public boolean isDoubleClickEnabled() {
        return doubleClickEnabled;
    }

    /** Position of the window in the view's grid. */
    public int getWindowLocation(int winId) {
        return winId;
    }

    /** A frozen view keeps the last frame when a window stops; the plain frame is kept anyway. */
    public void setFreezeMode(boolean freeze) {
    }

    private CoverViewAdapter coverViewAdapter;

    /** Draws the covers (picture, loading, encrypt tip) over the windows. */
    public void setCoverViewAdapter(CoverViewAdapter adapter) {
        coverViewAdapter = adapter;
    }

    public void startPlay(int winId) {
        play(winId);
    }

    public void stop(int winId) {
        Window w = windows.get(winId);
        if (w == null) {
            return;
        }
        w.generation++;
        boolean wasActive = w.state != PlayState.STOPPED;
        stopRecord(winId);
        stopTalk(winId);
        w.state = PlayState.STOPPED;
        w.cell.stop(true);
        if (wasActive) {
            for (PlayerListener l : listeners()) {
                l.onPlayStop(winId);
            }
        }
    }

    public void stopAll() {
        for (Integer winId : new ArrayList<>(windows.keySet())) {
            stop(winId);
        }
    }

    public void pause(int winId) {
        Window w = windows.get(winId);
        if (w != null && w.state == PlayState.PLAYING) {
            w.state = PlayState.PAUSE;
            for (PlayerListener l : listeners()) {
                l.onPause2(winId);
            }
        }
    }

    public void resume(int winId) {
        resume(winId, false);
    }

    public void resume(int winId, boolean force) {
        Window w = windows.get(winId);
        if (w != null && (w.state == PlayState.PAUSE || force && w.state != PlayState.PLAYING)) {
            w.state = PlayState.PLAYING;
            for (PlayerListener l : listeners()) {
                l.onResume2(winId);
            }
        }
    }

    public void seekTo(int winId, long time) {
        for (PlayerListener l : listeners()) {
            l.onSeekStart(winId);
            l.onPlayerTime(winId, time);
            l.onSeekFinished(winId);
        }
    }

    public void setPlaySpeed(int winId, int speed) {
        window(winId).properties.put(SPEED, speed);
    }

    public int getPlaySpeed(int winId) {
        return getIntProperty(winId, SPEED, 1);
    }

    public boolean isRecording(int winId) {
        return getBooleanProperty(winId, RECORDING);
    }

    /** Starts a local clip: the thumbnail is the current frame, the clip file is written at stop. */
    public void startRecord(int winId, RecordCommand command) {
        Window w = window(winId);
        if (w.state != PlayState.PLAYING || isRecording(winId)) {
            return;
        }
        w.record = command;
        w.properties.put(RECORDING, true);
        writeFrame(w, command.getThumbPath());
        for (PlayerListener l : listeners()) {
            l.onRecordStart(winId);
        }
    }

    /** Saves the window's current frame as a picture at the param's path and reports it. */
    public void snapshot(int winId, SnapshotParam param) {
        Window w = windows.get(winId);
        boolean ok = w != null && w.state == PlayState.PLAYING && writeFrame(w, param.getPath());
        for (PlayerListener l : listeners()) {
            l.onSnapshot(winId, ok, param.getPath());
        }
    }

    /** The frame is the play window's plain colour. */
    private boolean writeFrame(Window w, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Talk to the device of a playing window: the phone's microphone is captured while it lasts. */
    public void startTalk(int winId) {
        Window w = windows.get(winId);
        if (w == null || w.state != PlayState.PLAYING || isTalking(winId)) {
            return;
        }
        w.properties.put(TALKING, true);
        AudioCapture.start();
        for (PlayerListener l : listeners()) {
            l.onTalkStart(winId);
        }
    }

    public void stopTalk(int winId) {
        if (isTalking(winId)) {
            window(winId).properties.put(TALKING, false);
            AudioCapture.stop();
            for (PlayerListener l : listeners()) {
                l.onTalkStop(winId);
            }
        }
    }

    /** Stops every window and lets go of them. */
    public void uninit() {
        stopAll();
        listeners.clear();
        VIEWS.remove(this);
    }

    public void stopRecord(int winId) {
        if (isRecording(winId)) {
            Window w = window(winId);
            if (w.record != null) {
                try {
                    File clip = new File(w.record.getRecordPath());
                    if (clip.getParentFile() != null) {
                        clip.getParentFile().mkdirs();
                    }
                    clip.createNewFile();
                } catch (IOException ignored) {
                }
                w.record = null;
            }
            window(winId).properties.put(RECORDING, false);
            for (PlayerListener l : listeners()) {
                l.onRecordStop(winId);
            }
        }
    }

    // ---- sound ----

    private void setSound(int winId, boolean open) {
        window(winId).properties.put(AUDIO, open);
        for (PlayerListener l : listeners()) {
            l.onSoundChanged(winId, open);
            if (open) {
                l.onSoundStart(winId);
            } else {
                l.onSoundStop(winId);
            }
        }
    }

    public void openSound(int winId) {
        setSound(winId, true);
    }

    public void closeSound(int winId) {
        setSound(winId, false);
    }

    public void openAudio(int winId) {
        setSound(winId, true);
    }

    public void closeAudio(int winId) {
        setSound(winId, false);
    }

    /** Sound was asked for the window (PLAYER_AUDIO) and its stream plays, so the sound is to be opened. */
    public boolean needOpenAudio(int winId) {
        return getBooleanProperty(winId, AUDIO) && getPlayState(winId) == PlayState.PLAYING;
    }

    public boolean isSoundOpen(int winId) {
        return getBooleanProperty(winId, AUDIO);
    }

    public boolean isSoundOn(int winId) {
        return isSoundOpen(winId);
    }

    public boolean isAudioOpened(int winId) {
        return isSoundOpen(winId);
    }

    public boolean isTalking(int winId) {
        return getBooleanProperty(winId, TALKING);
    }

    // ---- properties ----

    public void setProperty(int winId, String key, Serializable value) {
        window(winId).properties.put(key, value);
    }

    public Serializable getProperty(int winId, String key) {
        Object value = getObjectProperty(winId, key);
        return value instanceof Serializable ? (Serializable) value : null;
    }

    public void setObjectProperty(int winId, String key, Object value) {
        window(winId).properties.put(key, value);
    }

    public Object getObjectProperty(int winId, String key) {
        Window w = windows.get(winId);
        return w == null ? null : w.properties.get(key);
    }

    public void setBooleanProperty(int winId, String key, boolean value) {
        window(winId).properties.put(key, value);
    }

    public boolean getBooleanProperty(int winId, String key) {
        Object value = getObjectProperty(winId, key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void setIntProperty(int winId, String key, int value) {
        window(winId).properties.put(key, value);
    }

    public int getIntProperty(int winId, String key) {
        return getIntProperty(winId, key, 0);
    }

    private int getIntProperty(int winId, String key, int fallback) {
        Object value = getObjectProperty(winId, key);
        return value instanceof Integer ? (Integer) value : fallback;
    }

    public String getStringProperty(int winId, String key) {
        Object value = getObjectProperty(winId, key);
        return value == null ? null : String.valueOf(value);
    }

    // ---- PlayerStatus ----

    @Override
    public PlayState getPlayState(int playWindowId) {
        Window w = windows.get(playWindowId);
        return w == null ? PlayState.STOPPED : w.state;
    }

    @Override
    public void setBooleanExtra(int playerID, String key, boolean value) {
        setBooleanProperty(playerID, key, value);
    }

    @Override
    public int getSelectedWinID() {
        return selectedWinID;
    }

    public void setSelectedWinID(int winId) {
        selectedWinID = winId;
    }

    @Override
    public void putExtra(int playWindowId, String key, Serializable data) {
        setProperty(playWindowId, key, data);
    }

    @Override
    public Serializable getExtra(int playWindowId, String key) {
        return getProperty(playWindowId, key);
    }

    @Override
    public boolean hasExtra(int playWindowId, String key) {
        return getObjectProperty(playWindowId, key) != null;
    }

    @Override
    public boolean isWindowOpened(int windowId) {
        return windows.containsKey(windowId);
    }

    @Override
    public void setParam(int windowID, String key) {
        setBooleanProperty(windowID, key, true);
    }

    @Override
    public void removeExtra(int playWindowId, String key) {
        Window w = windows.get(playWindowId);
        if (w != null) {
            w.properties.remove(key);
        }
    }

    @Override
    public boolean isStreaming() {
        return getPlayState(selectedWinID) == PlayState.PLAYING;
    }

    @Override
    public boolean isSoundOn() {
        return isSoundOpen(selectedWinID);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return getPlayState(selectedWinID) == PlayState.PAUSE;
    }

    @Override
    public boolean isRecording() {
        return isRecording(selectedWinID);
    }

    @Override
    public ChannelBase getPlayerSource(int playWindowId) {
        return getCamera(playWindowId);
    }

    @Override
    public int getWindowWidth() {
        return getWidth();
    }

    @Override
    public int getWindowHeight() {
        return getHeight();
    }

    @Override
    public boolean isPlayingBack() {
        ChannelBase camera = getCamera(selectedWinID);
        return camera != null && camera.isRecord();
    }

    @Override
    public boolean isTalking() {
        return isTalking(selectedWinID);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isSoundOpened(int windowId) {
        return isSoundOpen(windowId);
    }
    // the LAN live view's grid of channels and the record windows' calls
    private static final int CELL_WINDOW_SIZE = 4;
    private boolean supportSlide;

    /** Windows per page of the grid. */
    public int getCellWindowSize() {
        return CELL_WINDOW_SIZE;
    }

    /** Windows start playing as they fill, on Wi-Fi. */
    public boolean isAutoPlay() {
        return true;
    }

    /** Puts the channels into windows 0, 1 ...; each window reports its new channel with onPause2. */
    public void setChannels(List<LCChannel> channels) {
        for (Integer winId : new ArrayList<>(windows.keySet())) {
            stop(winId);
            windows.get(winId).camera = null;
        }
        for (LCChannel channel : channels) {
            addChannel(channel);
        }
    }

    /** Puts the channel into the first window without one, which reports it with onPause2. */
    public void addChannel(LCChannel channel) {
        int winId = 0;
        while (hasCamera(winId)) {
            winId++;
        }
        addCamera(winId, channel);
        for (PlayerListener l : listeners()) {
            l.onPause2(winId);
        }
    }

    /** The cover adapter's view goes over the window. */
    private void attachCover(int winId) {
        Window w = window(winId);
        if (coverViewAdapter instanceof PlayCoverAdapter && !w.properties.containsKey(COVER)) {
            android.view.View cover = ((PlayCoverAdapter) coverViewAdapter).getView(winId, null, this);
            w.properties.put(COVER, cover);
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private static final String COVER = "lc.player.property.COVER_VIEW";

    /** A window that got a source gets its cover, and reports itself ready to play (onPlayReady). */
    private void onCameraSet(final int winId) {
        attachCover(winId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasCamera(winId)) {
                    for (PlayerListener l : listeners()) {
                        l.onPlayReady(winId);
                    }
                }
            }
        });
    }

    /** The window has a source to play. */
    public boolean isWindowValid(int winId) {
        return hasCamera(winId);
    }

    public void stopPlay(int winId) {
        stop(winId);
    }

    public void pausePlay(int winId) {
        pause(winId);
    }

    public void suspend(int winId) {
        pause(winId);
    }

    /** Plays every window of the page that has a source and does not play. */
    public void playCurrentPage() {
        for (Integer winId : new ArrayList<>(windows.keySet())) {
            if (hasCamera(winId) && getPlayState(winId) != PlayState.PLAYING) {
                play(winId);
            }
        }
    }

    public void resumeWindow(int winId) {
        if (getPlayState(winId) != PlayState.PLAYING) {
            play(winId);
        }
    }

    public boolean isAudioDisabled() {
        return false;
    }

    /** One window fills the view. */
    public boolean isSingleWindowMode() {
        return isFullWindow();
    }

    public boolean isMultiWindowMode() {
        return !isSingleWindowMode();
    }

    public boolean isMaximized() {
        return isSingleWindowMode();
    }

    /** Position of the window in its page of the grid. */
    public int getCellPosition(int winId) {
        return winId % CELL_WINDOW_SIZE;
    }

    public int getWindowType(int winId) {
        return getCellPosition(winId);
    }

    /** Pages can be swiped. */
    public void setSupportSlide(boolean supportSlide) {
        this.supportSlide = supportSlide;
    }

    public void setWindowListener(PlayerListener listener) {
        addPlayListener(listener);
    }

    /** The key an encrypted record is decrypted with. */
    public void setEncryptKey(int winId, String key) {
        window(winId).properties.put("lc.player.property.ENCRYPT_KEY", key);
    }

    /**
     * A LAN device's stream (a live channel with its RTSP login, an SD-card record with the device login) is
     * refused when the device of the LAN stand-in is not there or the password is not its own.
     */
    private static boolean lanLoginRefused(ChannelBase camera) {
        String sn;
        String password;
        if (camera instanceof LCChannel && ((LCChannel) camera).getRTSPAuthPassword() != null) {
            sn = ((LCChannel) camera).getDeviceId();
            password = ((LCChannel) camera).getRTSPAuthPassword();
        } else if (camera instanceof DevRecordCamera && ((DevRecordCamera) camera).getPwd() != null) {
            sn = ((DevRecordCamera) camera).getDeviceSn();
            password = ((DevRecordCamera) camera).getPwd();
        } else {
            return false;
        }
        com.google.gson.JsonObject device = com.company.NetSDK.LanDeviceStandIn.find(null, 0, sn);
        return device == null || !password.equals(com.company.NetSDK.LanDeviceStandIn.text(device, "password"))
                && !password.equals(com.company.NetSDK.LanDeviceStandIn.text(device, "safetyCode"));
    }

    public boolean isPlaying(int winId) {
        return getPlayState(winId) == PlayState.PLAYING;
    }

    /** A stream was open in the window (loading, playing or paused), so a reset must play it again. */
    public boolean needsReplay(int winId) {
        PlayState state = getPlayState(winId);
        return state == PlayState.PLAYING || state == PlayState.LOADING || state == PlayState.PAUSE;
    }

    /** One window fills the view here: there is no grid of windows to lay out again. */
    public void setNeedRefreshAllCellWindowLayout(boolean refresh) {
    }
    /** The source the window plays (its command). */
    public ChannelBase getWindowCommand(int winId) {
        return getCamera(winId);
    }
}
