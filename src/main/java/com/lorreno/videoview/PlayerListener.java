package com.lorreno.videoview;

/**
 * 播放监听器
 * Every callback does nothing unless the listener overrides it.
 */
public interface PlayerListener {
    /**
     * 预播放，播放器Ready之后开始进行预播放，接着开始播放
     */
    default void onPlayStart(int winId) {}

    /**
     * Every callback carries the play window ID first, so one listener can serve several windows
     * and tell them apart.
     */
    default void onStreamReady(int winId) {}

    /**
     * 停止播放，暂停或者停止播放后会触发此事件
     */
    default void onPlayStop(int winId) {}

    /**
     * 开始缓冲数据
     */
    default void onBufferStart(int winId) {}

    /**
     * 开始接到数据
     */
    default void onBufferEnd(int winId) {}

    /**
     * file有问题
     */
    default void onBadFile(int winId) {}

    default void onFileTime(int winId, long then, long total) {}

    /**
     * 事件回调见{@link EventID}
     * @param id 事件ID
     * @param winId 事件ID对应的播放窗口号
     * @param errorCode ErrorCode
     * @param info additional data
     */
    default void onEvent(EventID id, int winId, int errorCode, Object info) {}

    /**
     * 解码错误
     */
    default void onDecodeFailed(int winId) {}

    default void onVideoSizeChanged(int winId, int width, int height) {}

    /**
     * 时钟回调，回调时间
     */
    default void onPlayerTime(int winId, long playTime) {}

    /**
     * 窗口退出大屏显示模式
     */
    default void onFullScreenChanged(int winId, boolean isFullScreen) {}

    /**
     * 当前播放完成
     */
    default void onPlayFinished(int winId) {}

    /**
     * 当前播放页变更
     */
    default void onPageChanged(int winId, int searchIndex, int pageIndex, PageChange change) {}

    /**
     * 当前播放页翻页
     */
    default void onPageSwitched(int winId, int searchIndex, int pageIndex, PageChange changeType) {}

    default void onPtzStop(int winId) {}

    default void onPtzStart(int winId) {}

    default void onRetry(int winId) {}

    default void onSnapshot(int winId, boolean result, String url) {}
    /**
     * 镜头转跳
     */
    default void onZoomChanged(int winId, float scale, float percent) {}

    /**
     * isOpen carries the new state, so this one callback covers both directions, alongside
     * onSoundStart and onSoundStop.
     */
    default void onSoundChanged(int winId, boolean isOpen) {}

    default void onStopPlay(int winId) {}

    default void onSoundStart(int winId) {}

    default void onSoundStop(int winId) {}

    default void onTalkStart(int winId) {}

    default void onTalkStop(int winId) {}

    default void onRecordStart(int winId) {}

    default void onRecordStop(int winId) {}

    /**
     * Seek start and finish arrive as separate callbacks; tracking an ongoing seek needs both.
     */
    default void onSeekStart(int windId) {}
    default void onSeekFinished(int windId) {}

    /**
     * onPause2 and onResume2 form a pair.
     */
    default void onPause2(int winId) {}

    default void onLoading(int winId) {}

    default void onMessage(int winId, String message) {}

    default void onResume2(int winId) {}

    /**
     * 错误回调
     *
     * @param winId          回调窗口，该操作执行的窗口
     * @param errorCode      错误码
     */
    default void onError(int winId, String errorCode, int arg) {}

    /**
     * Reports received data size for the window; no event is attached.
     */
    default void onReceiveData(int winId, int datasize) {}

    /** A source was put into the window: it can be played now. */
    default void onPlayReady(int winId) {
    }

    /** The window was tapped at x, y. */
    default void onWindowClick(int winId, float x, float y) {
    }
    /** The window's play speed changed (a screen's own speed or replay control). */
    default void onSpeedChanged(int winId) {
    }

    /** A message about the window from its controller: an error, or the tag of a cover button tapped. */
    default void onErrorMessage(int winId, String message) {
    }
}
