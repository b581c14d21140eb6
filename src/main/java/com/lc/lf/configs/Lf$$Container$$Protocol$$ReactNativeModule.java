/*
 * Maps thirty-four React Native handler classes to string pairs: the constructor registers each
 * one through ActionProtocol.create with a group ("common", "device", "message", "notice" or "rn")
 * and an action name. provideProtocols then exposes the resulting list. No group and action pair
 * repeats within this file. None of them collides with the pairs in the device module and librn
 * protocol providers.
 */
package com.lc.lf.configs;

import core.framework.protocol.provider.ProtocolProvider;
import core.framework.protocol.entity.ActionProtocol;

import com.mm.android.react.execute.app.AlarmIdsExecute;
import com.mm.android.react.execute.app.AlertErrorDialogExecute;
import com.mm.android.react.execute.app.AppUpgradeExecute;
import com.mm.android.react.execute.app.LogoutExecute;
import com.mm.android.react.execute.app.OauthCodeExecute;
import com.mm.android.react.execute.app.PostNoticeToRNExecute;
import com.mm.android.react.execute.app.ShowTipsExecute;
import com.mm.android.react.execute.app.SystemInfoExecute;
import com.mm.android.react.execute.app.UserInfoExecute;
import com.mm.android.react.execute.app.WebUrlExecute;
import com.mm.android.react.dispatch.control.DeviceLinkageExecute;
import com.mm.android.react.dispatch.control.AppointmentExecute;
import com.mm.android.react.dispatch.control.CleanRecordExecute;
import com.mm.android.react.dispatch.control.DeviceOfflineExecute;
import com.mm.android.react.dispatch.control.RobotExecute;
import com.mm.android.react.dispatch.control.DeviceShareDetailExecute;
import com.mm.android.react.dispatch.control.DeviceShareExecute;
import com.mm.android.react.dispatch.control.RecordManagerExecute;
import com.mm.android.react.dispatch.control.DeviceWifiListExecute;
import com.mm.android.react.dispatch.control.ModifyDeviceNameExecute;
import com.mm.android.react.dispatch.control.IntelligentSceneExecute;
import com.mm.android.react.dispatch.control.RobotMiddlePageExecute;
import com.mm.android.react.dispatch.control.RobotUnitExecute;
import com.mm.android.react.dispatch.control.MapManageExecute;
import com.mm.android.react.dispatch.control.CloudStorageExecute;
import com.mm.android.react.dispatch.control.DeviceDeleteExecute;
import com.mm.android.react.dispatch.control.VideoEncryptionExecute;
import com.mm.android.react.dispatch.control.DeviceCloudWebExecute;
import com.mm.android.react.dispatch.control.PreviewSettingExecute;
import com.mm.android.react.dispatch.alarm.AlarmLinkageExecute;
import com.mm.android.react.dispatch.alarm.RobotExceptionMessageExecute;
import com.mm.android.react.dispatch.property.PropertyChangedExecute;
import com.mm.android.react.execute.exit.ExitAppExecute;
import com.mm.android.react.execute.timezone.TimeZoneConfigExecute;

import java.util.ArrayList;
import java.util.Collection;

public final class Lf$$Container$$Protocol$$ReactNativeModule implements ProtocolProvider {

  private Collection<ActionProtocol> protocols = new ArrayList<>();

  public Lf$$Container$$Protocol$$ReactNativeModule() {
    // The ten "common" entries come first. Several action names differ from their class names,
    // such as AppUpgradeExecute under appForceUpdate, SystemInfoExecute under getApplicationInfo
    // and AlarmIdsExecute under getSweeperMessage, so trace a call by the string rather than by
    // the class.
    protocols.add(ActionProtocol.create(AlertErrorDialogExecute.class, "common", "alertErrorDialog"));
    protocols.add(ActionProtocol.create(AppUpgradeExecute.class, "common", "appForceUpdate"));
    protocols.add(ActionProtocol.create(SystemInfoExecute.class, "common", "getApplicationInfo"));
    protocols.add(ActionProtocol.create(OauthCodeExecute.class, "common", "getOauthInfo"));
    protocols.add(ActionProtocol.create(AlarmIdsExecute.class, "common", "getSweeperMessage"));
    protocols.add(ActionProtocol.create(UserInfoExecute.class, "common", "getUserInfo"));
    protocols.add(ActionProtocol.create(LogoutExecute.class, "common", "logout"));
    protocols.add(ActionProtocol.create(PostNoticeToRNExecute.class, "common", "postNoticeToRN"));
    protocols.add(ActionProtocol.create(ShowTipsExecute.class, "common", "showTips"));
    protocols.add(ActionProtocol.create(WebUrlExecute.class, "common", "webview"));
    // The "device" entries start here, and the mapping again goes by string. For example,
    // DeviceCloudWebExecute answers aiDetection and PreviewSettingExecute answers activityZone, so
    // renaming a class leaves its pair untouched.
    protocols.add(ActionProtocol.create(DeviceCloudWebExecute.class, "device", "aiDetection"));
    protocols.add(ActionProtocol.create(PreviewSettingExecute.class, "device", "activityZone"));
    protocols.add(ActionProtocol.create(CloudStorageExecute.class, "device", "cloudStorage"));
    protocols.add(ActionProtocol.create(VideoEncryptionExecute.class, "device", "customizedEncryption"));
    protocols.add(ActionProtocol.create(DeviceDeleteExecute.class, "device", "delete"));
    protocols.add(ActionProtocol.create(DeviceLinkageExecute.class, "device", "addLinkage"));
    protocols.add(ActionProtocol.create(DeviceOfflineExecute.class, "device", "offlineHelp"));
    // RobotExecute is registered only for backToHome. The other robot actions below use their own
    // classes: AppointmentExecute, CleanRecordExecute, MapManageExecute, RobotMiddlePageExecute
    // and RobotUnitExecute.
    protocols.add(ActionProtocol.create(RobotExecute.class, "device", "backToHome"));
    protocols.add(ActionProtocol.create(DeviceShareDetailExecute.class, "device", "shareDetail"));
    protocols.add(ActionProtocol.create(DeviceShareExecute.class, "device", "share"));
    protocols.add(ActionProtocol.create(RecordManagerExecute.class, "device", "deviceVideo"));
    protocols.add(ActionProtocol.create(DeviceWifiListExecute.class, "device", "toSetNetWork"));
    // modifyDeviceName is a separate pair from the modifyName entry in the device module provider,
    // so both sit under the "device" group without overlapping.
    protocols.add(ActionProtocol.create(ModifyDeviceNameExecute.class, "device", "modifyDeviceName"));
    protocols.add(ActionProtocol.create(IntelligentSceneExecute.class, "device", "openGroupControlList"));
    protocols.add(ActionProtocol.create(AppointmentExecute.class, "device", "toOrderClean"));
    protocols.add(ActionProtocol.create(CleanRecordExecute.class, "device", "toCleanRecord"));
    protocols.add(ActionProtocol.create(MapManageExecute.class, "device", "toMapManage"));
    protocols.add(ActionProtocol.create(RobotMiddlePageExecute.class, "device", "turnToCleanPage"));
    protocols.add(ActionProtocol.create(RobotUnitExecute.class, "device", "changeMeasureUnit"));
    // AlarmLinkageExecute is the only entry under the "message" group here.
    // RobotExceptionMessageExecute on the next line comes from the same alarm package but is
    // registered under "device".
    protocols.add(ActionProtocol.create(AlarmLinkageExecute.class, "message", "apLinked"));
    protocols.add(ActionProtocol.create(RobotExceptionMessageExecute.class, "device", "resetReadStatusList"));
    // Single entries for the "notice" and "rn" groups follow. exitApp under "rn" does not clash
    // with the librn provider's "rn" names notice, setResult, startModule and syncBundleJs.
    protocols.add(ActionProtocol.create(PropertyChangedExecute.class, "notice", "devicePropertyChanged"));
    protocols.add(ActionProtocol.create(ExitAppExecute.class, "rn", "exitApp"));
    // setTimeZone is appended last, after the groups have already switched several times, so the
    // list is neither sorted nor grouped by its first string.
    protocols.add(ActionProtocol.create(TimeZoneConfigExecute.class, "device", "setTimeZone"));
  }

  /**
   * Hands out the same mutable list on each call rather than a copy.
   */
  @Override
  public Collection<ActionProtocol> provideProtocols() {
    return protocols;
  }

}
