/*
 * Carries one recommendation message in public fields with no accessors. Here type and submit
 * start null, unlike the defaults in RecommendDetect, and mDetects holds the per-tag entries.
 */
package com.mm.android.unifiedapimodule.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class RecommendElement extends DataInfo {

    public String type;

    public String submit;

    /**
     * 每一个detect里面包含的type属性，表示recommend message，显示给用户文案使用
     */
    public List<RecommendDetect> mDetects;

    public String deviceId;
    public String channelId;

    /**
     * 用于报警提醒确认过后，服务器查找到内部报警消息，进行更新的推送消息ID用
     */
    public String alarmId;

}
