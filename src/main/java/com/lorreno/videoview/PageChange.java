/*
 * The ways the play page may change: previous page, next page, or ResumeWindow.
 */
package com.lorreno.videoview;

/**
 * 播放页变更方式
 */
public enum PageChange {
    PrePage,
    NextPage,
    ResumeWindow
}
