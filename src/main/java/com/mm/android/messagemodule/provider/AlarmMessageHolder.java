/*
 * Fixes the holder's message type to UniAlarmMessageInfo, the value of AlarmMessageFactory's map.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;

public class AlarmMessageHolder extends MessageHolder<UniAlarmMessageInfo> {
}
