package com.lorreno.videoview;

/**
 * 播放辅助：播放页交给外部的、驱动并绘制其窗口的对象（每个视频控制器都是）
 */
public interface PlayerPresenter {
}
