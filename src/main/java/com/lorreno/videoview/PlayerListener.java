package com.lorreno.videoview;

/**
 * 播放监听器
 */
public interface PlayerListener {
    /**
     * 预播放，播放器Ready之后开始进行预播放，接着开始播放
     */
    void onPlayStart(int winId);

    /**
     * Every callback carries the play window ID first, so one listener can serve several windows
     * and tell them apart.
     */
    void onStreamReady(int winId);

    /**
     * 停止播放，暂停或者停止播放后会触发此事件
     */
    void onPlayStop(int winId);

    /**
     * 开始缓冲数据
     */
    void onBufferStart(int winId);

    /**
     * 开始接到数据
     */
    void onBufferEnd(int winId);

    /**
     * file有问题
     */
    void onBadFile(int winId);

    void onFileTime(int winId, long then, long total);

    /**
     * 事件回调见{@link EventID}
     * @param id 事件ID
     * @param winId 事件ID对应的播放窗口号
     * @param errorCode ErrorCode
     * @param info additional data
     */
    void onEvent(EventID id, int winId, int errorCode, Object info);

    /**
     * 解码错误
     */
    void onDecodeFailed(int winId);

    void onVideoSizeChanged(int winId, int width, int height);

    /**
     * 时钟回调，回调时间
     */
    void onPlayerTime(int winId, long playTime);

    /**
     * 窗口退出大屏显示模式
     */
    void onFullScreenChanged(int winId, boolean isFullScreen);

    /**
     * 当前播放完成
     */
    void onPlayFinished(int winId);

    /**
     * 当前播放页变更
     */
    void onPageChanged(int winId, int searchIndex, int pageIndex, PageChange change);

    /**
     * 当前播放页翻页
     */
    void onPageSwitched(int winId, int searchIndex, int pageIndex, PageChange changeType);

    void onPtzStop(int winId);

    void onPtzStart(int winId);

    void onRetry(int winId);

    void onSnapshot(int winId, boolean result, String url);
    /**
     * 镜头转跳
     */
    void onZoomChanged(int winId, float scale, float percent);

    /**
     * isOpen carries the new state, so this one callback covers both directions, alongside
     * onSoundStart and onSoundStop.
     */
    void onSoundChanged(int winId, boolean isOpen);

    void onStopPlay(int winId);

    void onSoundStart(int winId);

    void onSoundStop(int winId);

    void onTalkStart(int winId);

    void onTalkStop(int winId);

    void onRecordStart(int winId);

    void onRecordStop(int winId);

    /**
     * Seek start and finish arrive as separate callbacks; tracking an ongoing seek needs both.
     */
    void onSeekStart(int windId);
    void onSeekFinished(int windId);

    /**
     * onPause2 and onResume2 form a pair.
     */
    void onPause2(int winId);

    void onLoading(int winId);

    void onMessage(int winId, String message);

    void onResume2(int winId);

    /**
     * 错误回调
     *
     * @param winId          回调窗口，该操作执行的窗口
     * @param errorCode      错误码
     */
    void onError(int winId, String errorCode, int arg);

    /**
     * Reports received data size for the window; no event is attached.
     */
    void onReceiveData(int winId, int datasize);

    // part play2
    /** The window's play speed changed (a screen's own speed or replay control). */
    default void onSpeedChanged(int winId) {
    }

    /** A message about the window from its controller: an error, or the tag of a cover button tapped. */
    default void onErrorMessage(int winId, String message) {
    }
    // end part play2
}
