/*
 * Turns event-code strings into constants of this enum and gives each constant a message category
 * from UniMessageInfo.MsgType, or null when it has none. Callers resolve a code with
 * getMessageTypeByString and then read its category with getMessageType. Each constant's name is
 * the string it accepts: lookup compares whole names, ignoring case, in declaration order. So
 * renaming a constant changes which codes are recognized, and reordering can change which of two
 * names that differ only in case wins. Codes with no matching name resolve to UnKnown, whose
 * category is null.
 */
package com.mm.android.unifiedapimodule.entity.message;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

/**
 * MSGTYPE
 */
public enum UniAlarmMessageType {
    /**
     * This name differs from upgradeSuccess below only in case. getMessageTypeByString ignores
     * case and returns the first match, so the string "upgradeSuccess" resolves to this constant.
     * Reordering the two would change that result.
     */
    UpgradeSuccess(null),//升级成功
    /**
     * These upgrade constants have no category. For example, "upgradeDownloadFail" resolves to
     * UpgradeDownloadFail, and getMessageType then returns null.
     */
    UpgradeDownloadFail(null),//下载失败
    UpgradePackageError(null),//文件校验失败
    UpgradeInternalError(null),//升级内部错误
    /**
     * alarmLocal maps to GeneralAlarmMessage, unlike the null-category upgrade constants before
     * it.
     */
    alarmLocal(UniMessageInfo.MsgType.GeneralAlarmMessage),

    /**
     * Every constant from here through renewalPayFail maps to UserPushMessage. Callers that route
     * by category treat them all alike, whatever the individual event.
     */
    cloudStorageStrategyExpire(UniMessageInfo.MsgType.UserPushMessage),//云存储过期处理
    cloudStorageStrategyFriendGive(UniMessageInfo.MsgType.UserPushMessage),
    cloudStorageStrategyOMSDevGive(UniMessageInfo.MsgType.UserPushMessage),
    cloudStorageStrategyOMSUserGive(UniMessageInfo.MsgType.UserPushMessage),
    humanAlarmStrategyDueExpire(UniMessageInfo.MsgType.UserPushMessage),
    shareStrategyDueExpire(UniMessageInfo.MsgType.UserPushMessage),
    shareStrategyNumLessDueClear(UniMessageInfo.MsgType.UserPushMessage),
    shareStrategyExpireAlreadyClear(UniMessageInfo.MsgType.UserPushMessage),
    shareStrategyAlreadyExpire(UniMessageInfo.MsgType.UserPushMessage),
    userPushLimit(UniMessageInfo.MsgType.UserPushMessage),
    phoneAlarmTimeStrategyExpire(UniMessageInfo.MsgType.UserPushMessage),
    phoneAlarmNumStrategyExpire(UniMessageInfo.MsgType.UserPushMessage),
    strangerAlarmStrategyExpire(UniMessageInfo.MsgType.UserPushMessage),
    apShareAdd(UniMessageInfo.MsgType.UserPushMessage),//关联设备通知
    deviceShare(UniMessageInfo.MsgType.UserPushMessage),//设备分享通知
    deviceAuthorize(UniMessageInfo.MsgType.UserPushMessage),//设备授权，用于通知设备已经授权
    transferDeviceNotifyFriend(UniMessageInfo.MsgType.UserPushMessage), //设备转交通知
    bleLockShared(UniMessageInfo.MsgType.UserPushMessage),//蓝牙门锁分享或者提示频繁革户
    ecomUserNotify(UniMessageInfo.MsgType.UserPushMessage),
    couponMessage(UniMessageInfo.MsgType.UserPushMessage),//通知优惠券给用户
    renewalStrategyPayRemind(UniMessageInfo.MsgType.UserPushMessage),//续费到期提醒
    renewalPayFail(UniMessageInfo.MsgType.UserPushMessage),//续费失败提示
    /**
     * gasAlarm through electricArcAlarm all map to GeneralAlarmMessage.
     */
    gasAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    fireControlHandleAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    fireControlMainPowerFault(UniMessageInfo.MsgType.GeneralAlarmMessage),
    fireControlBackupPowerFault(UniMessageInfo.MsgType.GeneralAlarmMessage),
    disconnection(UniMessageInfo.MsgType.GeneralAlarmMessage),
    highTemAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    leakElectric(UniMessageInfo.MsgType.GeneralAlarmMessage),
    electricArcAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * systemMessage is the only constant that maps to SystemMessage.
     */
    systemMessage(UniMessageInfo.MsgType.SystemMessage),

    /**
     * Unlike leaveMessage, which is a general alarm, this constant maps to VideoMessage.
     */
    message(UniMessageInfo.MsgType.VideoMessage),//留言告警

    /**
     * condensedAlarm is the only constant that maps to CloudAlbum.
     */
    condensedAlarm(UniMessageInfo.MsgType.CloudAlbum),//打包告警
    //告警类型 广义
    alarmPIR(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * Matching uses whole-name equality, not prefixes, so "videoMotion" and "smartVideoMotion"
     * resolve to different constants.
     */
    videoMotion(UniMessageInfo.MsgType.GeneralAlarmMessage),
    sensorAbnormal(UniMessageInfo.MsgType.GeneralAlarmMessage),
    openDoorAbnormal(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartMobileDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartVideoMotion(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartPIR(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * This constant is separate from the UnKnown fallback. "unknownAlarm" resolves here, while
     * unmatched strings resolve to UnKnown.
     */
    unknownAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    lowPower(UniMessageInfo.MsgType.GeneralAlarmMessage),
    wireLessDevLowPower(UniMessageInfo.MsgType.GeneralAlarmMessage),
    moveAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    noMoveAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    noZigbeeAir(UniMessageInfo.MsgType.GeneralAlarmMessage),
    human(UniMessageInfo.MsgType.GeneralAlarmMessage),
    callBellEvent(UniMessageInfo.MsgType.GeneralAlarmMessage),
    callEvent(UniMessageInfo.MsgType.GeneralAlarmMessage),
    callNoAnswered(UniMessageInfo.MsgType.GeneralAlarmMessage),
    interruptCallEvent(UniMessageInfo.MsgType.GeneralAlarmMessage),
    callBellEventOnlyNotify(UniMessageInfo.MsgType.GeneralAlarmMessage),
    notOpenedDoor(UniMessageInfo.MsgType.GeneralAlarmMessage),
    engineOpenedDoor(UniMessageInfo.MsgType.GeneralAlarmMessage),
    hoveringAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    hijackAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    alkElec(UniMessageInfo.MsgType.GeneralAlarmMessage),
    litElec(UniMessageInfo.MsgType.GeneralAlarmMessage),
    mobileDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),
    electricAbnormal(UniMessageInfo.MsgType.GeneralAlarmMessage),
    batteryAbnormal(UniMessageInfo.MsgType.GeneralAlarmMessage),
    abAlarmSound(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * smdHuman, smdHumanAndVehicle and smdVehicle are matched separately. "smdHuman" resolves only
     * here, never to the longer names.
     */
    smdHuman(UniMessageInfo.MsgType.GeneralAlarmMessage),//human或者vehicle保留
    smdHumanAndVehicle(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smdVehicle(UniMessageInfo.MsgType.GeneralAlarmMessage),
    leaveMessage(UniMessageInfo.MsgType.GeneralAlarmMessage),
    storageAbnormal(UniMessageInfo.MsgType.GeneralAlarmMessage),
    parkingDetection(UniMessageInfo.MsgType.GeneralAlarmMessage),
    leftDetection(UniMessageInfo.MsgType.GeneralAlarmMessage),
    fastMoving(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartStrangerAppear(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartFriendAppear(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartHumanAppear(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartPetAppear(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartVehicleAppear(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smartMixDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),
    heatImagingTemper(UniMessageInfo.MsgType.GeneralAlarmMessage),//点监测

    hotSpotWarning(UniMessageInfo.MsgType.GeneralAlarmMessage),
    coldSpotWarning(UniMessageInfo.MsgType.GeneralAlarmMessage),
    betweenRulesTemperDiffAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smokingDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),//抽烟
    phoneCallDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),//打电话
    smokeDetection(UniMessageInfo.MsgType.GeneralAlarmMessage),//烟雾检测
    // NVR 系列
    remoteControl(null),
    crossLineDetection(null),
    videoBlind(null),
    netArp(null),
    netAbort(null),
    //门禁
    netMonitorAbort(null),
    //可视对讲告警
    videoCall(null),
	/**
	 * fullOfElec, ePFailure and ePEstored have null categories. aShutDown and the lines after it
	 * map to GeneralAlarmMessage.
	 */
	fullOfElec(null),
	ePFailure(null),
	ePEstored(null),
    /**
     * Case is ignored, so "ashutdown" and "ASHUTDOWN" both resolve to aShutDown.
     */
    aShutDown(UniMessageInfo.MsgType.GeneralAlarmMessage),  // 主动拆除告警
    magnetomerAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    objectMoved(UniMessageInfo.MsgType.GeneralAlarmMessage),//物品材料
    nbDeviceAbnormal(UniMessageInfo.MsgType.GeneralAlarmMessage),

    /**
     * soundLightAlarm has a null category, even though similar alarm constants nearby map to
     * GeneralAlarmMessage.
     */
    soundLightAlarm(null),//门铃声光告警
    //设备升级
    upgradeStart(null),
    /**
     * The device-upgrade constants all have null categories. Of them, only upgradeSuccess shares
     * its name, apart from case, with an earlier constant.
     */
    upgradeRestart(null),
    upgradeFail(null),
    /**
     * getMessageTypeByString never returns this constant, because UpgradeSuccess is declared
     * earlier and matches the same string. Code that needs it must refer to it directly.
     */
    upgradeSuccess(null),

    //设备访问模块升级
    accessUpgradeStart(null),
    /**
     * The access-module upgrade constants carry a prefix, so none of them can match the plain
     * upgrade codes.
     */
    accessUpgradeRestart(null),
    accessUpgradeFail(null),
    accessUpgradeSuccess(null),

    //AP升级
    apUpgradeSuccess(null),
    /**
     * Both AP upgrade constants have null categories.
     */
    apUpgradeFail(null),

    //设备上线，监控信道
    online(null),
    /**
     * online and offline have no category, so lookups of these codes yield null from
     * getMessageType.
     */
    offline(null),

    sleep(null),
    /**
     * onlineNotify and offlineNotify are distinct from online and offline, because lookup compares
     * the whole name.
     */
    onlineNotify(null),
    offlineNotify(null),
    powerSavedOut(null),
    powerSavedIn(null),

   //zigbee
    findNewBoxZb(null),
    /**
     * The zigbee box constants all have null categories.
     */
    boxZbOnline(null),
    boxZbOffline(null),
    boxZbGwChange(null),
    boxZbAdd(null),
    boxZbEgAlarm(null),

    //朋友设备之间的消息
    pressTheDoor(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * pressTheDoor and beOpenedDoor map to GeneralAlarmMessage. The friend, account and
     * device-share constants that follow have null categories.
     */
    beOpenedDoor(UniMessageInfo.MsgType.GeneralAlarmMessage),
    friendAddRequest(null),
    friendAddResult(null),
    userPasswordModified(null),//账户密码修改
    bindDevice(null),
    unbindDevice(null),
    deviceShareCancel(null),
    deviceDeletedSharedCancel(null),
    deleteShareDevice(null),
    /**
     * Only a code spelled exactly like this constant's name, apart from case, resolves here.
     */
    transferDeviceSucccess(null),
    applyUnbindDevice(null),//对方请求解绑

    closeCamera(null),
    /**
     * openCamera and closeCamera have null categories.
     */
    openCamera(null),

    // 防区的消息类型
    urgencyAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * The zone constants from urgencyAlarm through Disarm map to GeneralAlarmMessage.
     */
    waterAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    faultAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    checkAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    checkAlarmFail(UniMessageInfo.MsgType.GeneralAlarmMessage),
    smokeAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    wirelessSignal(UniMessageInfo.MsgType.GeneralAlarmMessage),
    fireAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    electricity(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * Home, Away and Disarm are capitalized, but lookups still match their lowercase forms.
     */
    Home(UniMessageInfo.MsgType.GeneralAlarmMessage),
    Away(UniMessageInfo.MsgType.GeneralAlarmMessage),
    Disarm(UniMessageInfo.MsgType.GeneralAlarmMessage),

    //设备存储模块状态
    storageCheck(null),
    /**
     * Within the storage-state group, only storageEmpty and storageFailure map to
     * GeneralAlarmMessage. The other storage states have null categories.
     */
    storageEmpty(UniMessageInfo.MsgType.GeneralAlarmMessage),
    storageFailure(UniMessageInfo.MsgType.GeneralAlarmMessage),
    storageNormal(null),
    storageReboot(null),
    storageRecovering(null),
    recoverStart(null),
    storageRecoverFail(null),
    storageRecoverOk(null),

    //IVS 行为分析
    manNumDetection(UniMessageInfo.MsgType.GeneralAlarmMessage),
    goodsMove(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * The space before the parenthesis does not change the constant's name, so
     * "crowdGatheringDetection" still resolves here.
     */
    crowdGatheringDetection (UniMessageInfo.MsgType.GeneralAlarmMessage),

    // 人脸
    aiFaceDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),
    /**
     * The face constants, and the human, vehicle, line and area constants after them, all map to
     * GeneralAlarmMessage.
     */
    aiAFaceCompa(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiSFaceCompa(UniMessageInfo.MsgType.GeneralAlarmMessage),

    //人车分析
    aiHuman(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiVehDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiNonVehDetect(UniMessageInfo.MsgType.GeneralAlarmMessage),

    aiPerLine(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiVehLine(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiNonVehLine(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiUnknownLine(UniMessageInfo.MsgType.GeneralAlarmMessage),

    aiPerArea(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiVehArea(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiNonVehArea(UniMessageInfo.MsgType.GeneralAlarmMessage),
    aiUnknownArea(UniMessageInfo.MsgType.GeneralAlarmMessage),

    //设备功能属性属性更改
    modifyShareDeviceFunctions(null),

    //设备的电量广播
    battery(null),
    /**
     * The power-source constants have null categories, as do the light and siren toggles after
     * them.
     */
    adapter(null),
    batteryAdapter(null),

    whiteLightOn(null),
    whiteLightOff(null),
    sirenOn(null),
    sirenOff(null),
    searchLightOff(null),
    searchLightOn(null),

    //IOT相关消息
    upgrade(UniMessageInfo.MsgType.IotMessage),
    /**
     * upgrade through groupControl map to IotMessage. "upgrade" resolves only to upgrade, never to
     * upgradeStart or any other prefixed upgrade constant.
     */
    property(UniMessageInfo.MsgType.IotMessage),
    resetsystem(UniMessageInfo.MsgType.IotMessage),
    countdown(UniMessageInfo.MsgType.IotMessage),
    groupControl(UniMessageInfo.MsgType.IotMessage),

    doorLockStateChange(null),
    /**
     * sosStopAlarm has a null category, while sosAlarm maps to GeneralAlarmMessage, so the two are
     * routed differently.
     */
    sosStopAlarm(null),
    sosAlarm(UniMessageInfo.MsgType.GeneralAlarmMessage),
    //门磁
    opendoormagnetic(null),
    /**
     * Both door-magnet constants have null categories.
     */
    closedoormagnetic(null),//门窗通知

    /**
     * The only constant that maps to BleAlarmMessage.
     */
    bleLockOpenByShared(UniMessageInfo.MsgType.BleAlarmMessage),//蓝牙门锁被分享者打开通知
    //默认
    UnKnown(null);

    /**
     * Null for constants that have no message category. getMessageType then returns null, so
     * callers must handle it.
     */
    private UniMessageInfo.MsgType type;
    /**
     * Stores the category given in the constant's declaration, null included. It is never changed
     * afterwards.
     */
    UniAlarmMessageType(UniMessageInfo.MsgType type) {
        this.type = type;
    }

    /**
     * Linear scan in declaration order, ignoring case; the first match wins.
     * equalsIgnoreCase(null) is false, so a null code falls through to UnKnown.
     */
    public static UniAlarmMessageType getMessageTypeByString(String eventCode) {
        // Inside the loop the variable name hides the enum type. After the loop the same name
        // refers to the type again.
        for (UniAlarmMessageType UniAlarmMessageType: values()) {
            // name() returns the identifier exactly as declared. For example, "HOME" is checked
            // against "UpgradeSuccess", "UpgradeDownloadFail" and so on until it equals "Home"
            // ignoring case.
            if (UniAlarmMessageType.name().equalsIgnoreCase(eventCode)) {
                // Returning at the first match means a later constant whose name differs only in
                // case is never reached.
                return UniAlarmMessageType;
            }
        }
        // Reached for null, empty or unmatched codes. For example, "doorbell" matches no name, so
        // it yields UnKnown.
        return UniAlarmMessageType.UnKnown;
    }

    public UniMessageInfo.MsgType getMessageType() {
        // This may be null, for example for UnKnown or online. Check it before switching on the
        // result or calling methods on it.
        return type;
    }
}
