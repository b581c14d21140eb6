/*
 * Represents one player bound to a channel source. It owns a numeric player id drawn from a
 * class-wide counter, a lazily created Bundle of typed properties, and a CompositeEventDispatcher
 * that child dispatchers are attached to. sendEvent hands an event to the topmost dispatcher,
 * which for a player without a parent is the player itself. dispatchEvent then handles result
 * events and PlayerEvents here and passes every other event to the children. Result events for
 * this player's id are mapped by type and code to follow-up events, usually after sending a
 * StopRecordCommand and storing a STOPPED play state and a "fail" result string.
 */
package com.lorreno.videoview;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.videoview.command.DeviceChannelCommand;
import com.lorreno.videoview.command.PlayerStateCommand;
import com.lorreno.videoview.command.StopRecordCommand;
import com.lorreno.videoview.commands.SetPlayerCommand;
import com.mm.android.mobilecommon.jjevent.bean.AndroidPlayerResult;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;

import java.io.Serializable;

/**
 * 新播放器
 */
@SuppressWarnings("WeakerAccess")
public class LCPlayer implements Player {

    /**
     * Shared by every LCPlayer and holds the next id to hand out, so players created in turn get
     * 0, 1, 2 until resetPlayerIndex sets it back to 0.
     */
    private static int playerIndex = 0;
    /**
     * Result and player events carry an id, and those whose id differs from this one are ignored
     * by this player.
     */
    private int playerId;
    private Bundle extras;
    private ChannelBase playerSource;
    private CompositeEventDispatcher dispatcher;

    public LCPlayer(ChannelBase playerSource) {
        playerId = allocatePlayerId();
        VideoLogger.debug("apptest.LCPlayer", "resetPlayerID: mPlayerIDIndex == " + playerIndex + " , mPlayerID == " + playerId);
        this.playerSource = playerSource;
        // Passes this player as the root, so events sent through the composite climb to the
        // player, or above it once a parent is set, before going down to the children.
        dispatcher = new CompositeEventDispatcher(this);
        // Every new player starts with this flag true; storing it creates the extras Bundle.
        putBoolean2("lc.player.property.EPTZ_IS_OPENED", true);
    }

    private int allocatePlayerId() {
        // Post-increment returns the current counter and then advances it, e.g. a counter of 3
        // gives id 3 and leaves 4.
        return playerIndex++;
    }

    /**
     * 处理播放器内部事件，只处理PLAYER_BEGIN、PLAYER_FINISHED这两个事件.
     */
    private boolean handlePlayerEvent(PlayerEvent pe) {
        // 非此播放器需要处理的事件，不做任何操作
        if (pe.getPlayerId() != getPlayerId()) {
            // A different id means the event belongs to another player, or to this one before
            // increasePlayerId, so it is left unhandled.
            return false;
        }

        if (pe.getEventId() == EventID.PLAYER_BEGIN) {
            // PLAYER_BEGIN is consumed with no action.
            return true;
        } else if (pe.getEventId() == EventID.PLAYER_FINISHED) {
            // A finished play ends any recording by sending a StopRecordCommand that carries the
            // same player id.
            processCommand(new StopRecordCommand(pe.getPlayerId()));
            return true;
        }
        return false;
    }

    private void processCommand(StopRecordCommand stopRecordCommand) {
        VideoLogger.debug("apptest.LCPlayer", "processCommand  ");
        // The command is sent as an event, so it goes through the same root lookup as any other
        // event.
        sendEvent(stopRecordCommand);
    }

    static void resetPlayerIndex() {
        // After a reset the next player gets id 0 again, even if a player holding 0 still exists.
        playerIndex = 0;
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        getExtras().putBoolean(key, value);
    }

    public Bundle getExtras() {
        // Created on first use, so the typed getters work before any put; a missing key reads as
        // false, 0, 0.0f or null, as Bundle defines.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public boolean getBoolean2(String key) {
        return getExtras().getBoolean(key);
    }

    @Override
    public String getString3(String key) {
        return getExtras().getString(key);
    }

    @Override
    public void putFloat2(String key, float value) {
        getExtras().putFloat(key, value);
    }

    @Override
    public void putInt2(String key, int value) {
        getExtras().putInt(key, value);
    }

    @Override
    public void putString3(String key, String value) {
        getExtras().putString(key, value);
    }

    @Override
    public void sendEvent(PlayerEvent2 event) {
        dispatcher.sendEvent(event);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        VideoLogger.debug("apptest.LCPlayer", "dispatchEvent: " + event.getEventId());
        // Result events go to processPlayerResultEvent and PlayerEvents to handlePlayerEvent. Both
        // branches return directly, so neither kind reaches the child dispatchers.
        if (event instanceof PlayerResultEvent) {
            return processPlayerResultEvent((PlayerResultEvent) event);
        } else if (event instanceof PlayerEvent) { //播放器内部事件，内部消化处理
            return handlePlayerEvent((PlayerEvent) event);
        }

        // Only events of other types are offered to the children, in the order they were added.
        return dispatcher.dispatchEvent(event);
    }

    /**
     * 播放器结果回调事件
     */
    @SuppressWarnings("SpellCheckingInspection")
    boolean processPlayerResultEvent(PlayerResultEvent processEvent) {

        VideoLogger.debug("apptest.LCPlayer", "processPlayerResultCallBackEvent: " + processEvent.getEventId());

        if (processEvent.getPlayerId() != getPlayerId()) {
            // Results for other player ids are ignored with no side effects.
            return false;
        }

        String cmdCode = processEvent.getCode();
        int type = processEvent.getType();

        VideoLogger.debug("apptest.LCPlayer", "processPlayerResultCallBackEventcode: " + cmdCode + "....." + type);

        // Each type has its own table of codes, and a type or code with no branch here is only
        // logged. Codes are compared with TextUtils.equals, so a null code matches none of the
        // literals.
        if (type == 0) {
            // Common failure path: store "fail" under AndroidPlayerResult's simple name, send a
            // StopRecordCommand, store PLAY_STATE as STOPPED, then send the event. Because the
            // state is stored before the event is sent, a handler reading it while handling the
            // event finds STOPPED.
            if (TextUtils.equals(cmdCode, "0")
                    || TextUtils.equals(cmdCode, "1")
                    || TextUtils.equals(cmdCode, "101")
                    || TextUtils.equals(cmdCode, "12")
                    ) {
                String errorString = "fail";
                if (TextUtils.equals(cmdCode, "12")) {
                    // Code 12 sends PLAYER_SLEEP_ERROR first and then takes the same stop steps
                    // and PLAYER_ERROR as the rest of this group, so listeners get two events.
                    sendEvent(new PlayerEvent(EventID.PLAYER_SLEEP_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
                }

                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "7")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "3")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));

                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                // This event is built without code and type, unlike the other error events.
                sendEvent(new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, processEvent.getPlayerId(), processEvent.getWindowId()));
            }
        } else if (type == 99) {
            if (TextUtils.equals(cmdCode, "9050")
                    || TextUtils.equals(cmdCode, "13005")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "14211")) {
                // Code 14211 only reports PLAYER_ERROR; recording is not stopped and the play
                // state is left as it was.
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else {
                // Every other type-99 code, a null code included, stops the player and then sends
                // both PLAYER_ERROR and PLAYER_ERROR_CALL_BACK.
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);
                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR_CALL_BACK, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            }
        } else if (type == 1) {
            if (TextUtils.equals(cmdCode, "0")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));

                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "11")
                    || TextUtils.equals(cmdCode, "14")
                    || TextUtils.equals(cmdCode, "15")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));

                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_CLOUD_KEY_MISMATCH, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "4")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));

                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_SEEK_FAILED, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "3")) {
                // A seek success only sends an event and changes no property.
                sendEvent(new PlayerEvent(EventID.PLAYER_SEEK_SUCCESS, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "13")) {
                // The state command goes through handleCommand, which casts it to SetPlayerCommand
                // before sending it.
                handleCommand(new PlayerStateCommand(getPlayerId(), 1, false));
            }
        } else if (type == 2) {
            if (TextUtils.equals(cmdCode, "-1")) {
                VideoLogger.debug("apptest.LCPlayer", "processPlayerResultCallBackEvent: " + type);
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            }
        } else if (type == 3) {
            if (TextUtils.equals(cmdCode, "-1")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);

                // For a device channel the event carries LoginProxy's error number for the device
                // serial instead of "-1", e.g. a number 5 becomes the code "5". A null source, or
                // any other kind of source, keeps "-1".
                ChannelBase source = getPlayerSource();
                if (source != null) {
                    if (source instanceof DeviceChannelCommand) {
                        String sn = ((DeviceChannelCommand) source).getDeviceSn();
                        int errorCode = LoginProxy.getInstance().getErrNo2(sn);
                        cmdCode = errorCode + "";
                    }
                }
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            }
        } else if (type == 5) {
            if (TextUtils.equals(cmdCode, "400000")
                    || TextUtils.equals(cmdCode, "-1")
                    || TextUtils.equals(cmdCode, "403000")
                    || TextUtils.equals(cmdCode, "404000")
                    || TextUtils.equals(cmdCode, "408000")
                    || TextUtils.equals(cmdCode, "500000")
                    || TextUtils.equals(cmdCode, "503000")
                    || TextUtils.equals(cmdCode, "503001")
                    || TextUtils.equals(cmdCode, "504000")
                    || TextUtils.equals(cmdCode, "16390")
                    || TextUtils.equals(cmdCode, "503006")
                    || TextUtils.equals(cmdCode, "1000000")
                    ) {
                if (TextUtils.equals(cmdCode, "16390")) {
                    // Code 16390 adds a PLAYER_SLEEP_ERROR before the common PLAYER_ERROR, as code
                    // 12 does under type 0.
                    sendEvent(new PlayerEvent(EventID.PLAYER_SLEEP_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
                }

                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);
                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            } else if (TextUtils.equals(cmdCode, "401000")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));
                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                // As with code 3 under type 0, the event is sent without code and type.
                sendEvent(new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, processEvent.getPlayerId(), processEvent.getWindowId()));
            } else if (TextUtils.equals(cmdCode, "1000005")) {
                String errorString = "fail";
                putString3(AndroidPlayerResult.class.getSimpleName(), errorString);

                processCommand(new StopRecordCommand(processEvent.getPlayerId()));

                putSerializable2("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                sendEvent(new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, processEvent.getPlayerId(), processEvent.getWindowId(), cmdCode, type));
            }
        }
        // Every path returns false, handled or not, so dispatchEvent reports result events as
        // unhandled.
        return false;
    }

    @Override
    public void addChildDispatcher(EventDispatcher childDispatcher) {
        // Added children get this player, the composite's root, as their parent.
        dispatcher.addChildDispatcher(childDispatcher);
    }

    @Override
    public void removeChildDispatcher(EventDispatcher childDispatcher) {
        dispatcher.removeChildDispatcher(childDispatcher);
    }

    @Override
    public float getFloat2(String key) {
        return getExtras().getFloat(key);
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        // The player's parent is stored in the composite, so setParentDispatcher changes where the
        // root search in sendEvent stops.
        return dispatcher.getParentDispatcher();
    }


    @Override
    public ChannelBase getPlayerSource() {
        return playerSource;
    }

    /**
     * Replaces the property store. Passing null makes the next access create a fresh, empty
     * Bundle, which drops earlier properties, the EPTZ flag included.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }


    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public void increasePlayerId() {
        // Takes a fresh id from the shared counter; results and player events still carrying the
        // old id are then ignored.
        playerId = allocatePlayerId();
        VideoLogger.debug("apptest.LCPlayer", "increasePlayerID: mPlayerIDIndex == " + playerIndex + " , mPlayerID == " + playerId);
    }

    @Override
    public int getInt2(String key) {
        return getExtras().getInt(key);
    }

    @Override
    public void setParentDispatcher(EventDispatcher dispatcher) {
        this.dispatcher.setParentDispatcher(dispatcher);
    }

    @Override
    public String toString() {
        // playerIndex is the shared counter, i.e. the next id to be issued, not this player's id.
        return ";<playerID> : " + playerId + ";<playerIndex> : " + playerIndex + ";<playSource> : " + playerSource;
    }

    @Override
    public void putSerializable2(String key, Serializable extra) {
        getExtras().putSerializable(key, extra);
    }

    @Override
    public Serializable getSerializable2(String key) {
        return getExtras().getSerializable(key);
    }

    @Override
    public void handleCommand(PlayerCommand command) {
        // A PlayerCommand that is not a SetPlayerCommand throws ClassCastException here; one that
        // passes the cast is sent as an event.
        sendEvent((SetPlayerCommand) command);
    }
}
