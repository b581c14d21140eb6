package com.lorreno.videoview;

/**
 * 播放管理器基础接口
 */
interface PlayerManagerBase {
}
