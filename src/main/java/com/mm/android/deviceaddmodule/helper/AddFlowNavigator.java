/*
 * Moves the device-adding flow from page to page by swapping fragments in the host activity's
 * R.id.content container. Most activity-level openers put a first page into the container with
 * add, with no back-stack entry and no animation. The fragment-level openers work on the page
 * shown now. They go through that page's own FragmentManager, replace the page in the same
 * container, push the change on the back stack and use the shared slide animations. The many short
 * methods near the end are aliases that choose one of these pages, some by a flag and one by the
 * add info held in DeviceAddManager. Two openers leave the fragment stack: device detail goes
 * through ProviderLocator, and the Bluetooth lock screen goes through ARouter, with a runtime
 * permission request first on newer Android.
 */
package com.mm.android.deviceaddmodule.helper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.deviceaddmodule.iot.bindresult.p_bindsuccess.IotBatchBindSuccessFragment;
import com.mm.android.deviceaddmodule.iot.bindresult.p_bindsuccess.IotBindSuccessFragment;
import com.mm.android.deviceaddmodule.p_adddevicescene.AddDeviceSceneFragment;
import com.mm.android.deviceaddmodule.p_addsuccess.AddSuccessFragment;
import com.mm.android.deviceaddmodule.p_ap.ApBindSuccessFragment;
import com.mm.android.deviceaddmodule.p_ap.ApPairFragment;
import com.mm.android.deviceaddmodule.p_ap.GatewayListFragment;
import com.mm.android.deviceaddmodule.p_ap.TipApLightFragment;
import com.mm.android.deviceaddmodule.p_ap.TipApPowerFragment;
import com.mm.android.deviceaddmodule.p_ap.hubap.HubapGuide1Fragment;
import com.mm.android.deviceaddmodule.p_ap.hubap.HubapGuide2Fragment;
import com.mm.android.deviceaddmodule.p_ap.hubap.HubapGuide3Fragment;
import com.mm.android.deviceaddmodule.p_bindsuccess.BindSuccessFragment;
import com.mm.android.deviceaddmodule.p_bindsuccess.FreeCloudStorageFragment;
import com.mm.android.deviceaddmodule.p_bindsuccess.FreeImouSecureFragment;
import com.mm.android.deviceaddmodule.p_cloudconnect.CloudConnectFragment;
import com.mm.android.deviceaddmodule.p_devicelocal.TipDeviceLocalFragment;
import com.mm.android.deviceaddmodule.p_devlogin.DevLoginFragment;
import com.mm.android.deviceaddmodule.p_devlogin.DevSecCodeFragment;
import com.mm.android.deviceaddmodule.p_errortip.ApplySuccessFragment;
import com.mm.android.deviceaddmodule.p_errortip.ErrorTipFragment;
import com.mm.android.deviceaddmodule.p_init.InitFragment;
import com.mm.android.deviceaddmodule.p_init.SecurityCheckFragment;
import com.mm.android.deviceaddmodule.p_inputsn.IMEIInputFragment;
import com.mm.android.deviceaddmodule.p_inputsn.ManualInputFragment;
import com.mm.android.deviceaddmodule.p_inputsn.ScanFragment;
import com.mm.android.deviceaddmodule.p_nb.TipNBFragment;
import com.mm.android.deviceaddmodule.p_offlineconfig.OfflineConfigFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqAddConfirmFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqBindSuccessFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqCloudFailedFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqConnectCloudFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqFailedAddFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqPairFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqResetConfirmFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProbreqSCcodeConfirmFragment;
import com.mm.android.deviceaddmodule.p_probreq.ProreqTypeChooseFragment;
import com.mm.android.deviceaddmodule.p_qrcode.QRCodeFragment;
import com.mm.android.deviceaddmodule.p_showdevicemodel.TipShowModelFragment;
import com.mm.android.deviceaddmodule.p_softap.DevWifiListFragment;
import com.mm.android.deviceaddmodule.p_softap.HiddenWifiPwdFragment;
import com.mm.android.deviceaddmodule.p_softap.SoftApWifiPwdFragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApConnectWifiFragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApStep1Fragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApStep2Fragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApStep3Fragment;
import com.mm.android.deviceaddmodule.p_softap.TipSoftApStep4Fragment;
import com.mm.android.deviceaddmodule.p_softap.oversea.SoftApResultFragment;
import com.mm.android.deviceaddmodule.p_typechoose.AddTypeFragment;
import com.mm.android.deviceaddmodule.p_typechoose.DevIotTypeChooseFragment;
import com.mm.android.deviceaddmodule.p_typechoose.DevTypeChooseFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.SmartConfigFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.TipLightFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.TipNetCablePluginFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.TipPowerFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.TipSameNetworkFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.TipSoundFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.TipWifiConnectFragment;
import com.mm.android.deviceaddmodule.p_wiredwireless.WifiPwdFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;

public class AddFlowNavigator {
    /**
     * Static, so one value is shared by every caller in the process. setEnabled, or a direct write
     * to this public field, changes what isEnabled reports everywhere until the next write.
     */
    public static boolean enabled = true;

    /**
     * Returns the shared flag as it stands. It starts true and keeps that value until something
     * writes it.
     */
    public static boolean isEnabled(Context context) {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AddFlowNavigator.enabled = enabled;
    }

    /**
     * Uses add, not replace, with no back-stack entry and no animation, so the scan page becomes
     * the base page of the container and popBackStack can never remove it. Later replaces take it
     * out of view, and popping them brings it back. commit() only schedules the work: the page is
     * attached on a later pass of the main thread, and committing after the activity has saved its
     * state throws IllegalStateException.
     */
    public static void showScan(FragmentActivity activity) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            ScanFragment addDeviceFragment = ScanFragment.newInstance();

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, addDeviceFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Same base-page pattern as showScan, for the type list. needBackPressed goes to the page's
     * factory unchanged. The fragment-based showDevTypeChoose builds the same page but pushes it
     * on the back stack with the slide animations.
     */
    public static void showDevTypeChooseInActivity(FragmentActivity activity, boolean needBackPressed) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            DevTypeChooseFragment devTypeChooseFragment = DevTypeChooseFragment.newInstance(needBackPressed);

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, devTypeChooseFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Template for every fragment-based opener below. It checks the guard, builds the page, sets
     * the animations before replace so they apply to it, replaces whatever the container holds,
     * pushes a back-stack entry and commits. fragment.getFragmentManager() is the manager that
     * holds the calling page, so the new page lands in the same container. If the caller is not
     * attached, the manager is null and the call does nothing. Back pops the entry, restores the
     * previous page and plays the pop animations.
     */
    public static void showImeiInput(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            IMEIInputFragment imeiInputFragment = IMEIInputFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, imeiInputFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Manual serial entry, with no arguments. gotoTypeChosenNextPage also leads here once a type
     * has been picked.
     */
    public static void showManualInput(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ManualInputFragment manualInputFragment = ManualInputFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, manualInputFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * QR code page, opened with the same replace-and-push pattern and no arguments.
     */
    public static void showQrCode(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            QRCodeFragment qrCodeFragment = QRCodeFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, qrCodeFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The DEVICE_NET_INFO_EX record is handed to InitFragment.newInstance as given, so the init
     * page works on the device record the caller already holds.
     */
    public static void showInit(Fragment fragment, DEVICE_NET_INFO_EX cb) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            InitFragment initFragment = InitFragment.newInstance(cb);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, initFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The back-stack entry is named "security_check_fragment". With this name, popBackStack(name,
     * flags) can return to this entry, or remove it too when POP_BACK_STACK_INCLUSIVE is passed.
     * The string must therefore match exactly wherever it is popped by name. gotoSecurityTipPage
     * also opens this page.
     */
    public static void showSecurityCheck(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            SecurityCheckFragment securityCheckFragment = SecurityCheckFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, securityCheckFragment);
            transaction.addToBackStack("security_check_fragment");
            transaction.commit();
        }
    }

    /**
     * Opens device login with false for isShowChangePwd. showDevLoginOption(fragment) opens the
     * same page with true, and the two-argument form lets the caller choose. gotoOnlineAddPage
     * comes here when login is not skipped.
     */
    public static void showDevLogin(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            DevLoginFragment devLoginFragment = DevLoginFragment.newInstance(false);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, devLoginFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Same login page as showDevLoginOption(fragment) and showDevLogin; isShowChangePwd is passed
     * straight to the page's factory.
     */
    public static void showDevLoginOption(Fragment fragment, boolean isShowChangePwd) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            DevLoginFragment devLoginFragment = DevLoginFragment.newInstance(isShowChangePwd);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, devLoginFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Wi-Fi password page, pushed under the named entry "wifi_pwd_fragment" so a later pop by that
     * name can come back to it. showWifiBind reaches this method.
     */
    public static void showWifiPwd(Fragment fragment, Fragment hidePreFragmentTag) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            WifiPwdFragment wifiPwdFragment = WifiPwdFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, wifiPwdFragment);
            transaction.addToBackStack("wifi_pwd_fragment");
            transaction.commit();
        }
    }

    /**
     * deviceId and the id list go to AddDeviceSceneFragment.newInstance as given; the list is
     * passed as the caller's own ArrayList reference.
     */
    public static void showAddDeviceScene(Fragment fragment, String deviceId, ArrayList<String> devIdList) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            AddDeviceSceneFragment addDeviceSceneFragment = AddDeviceSceneFragment.newInstance(deviceId, devIdList);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, addDeviceSceneFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Default form of showDevWifiList, with false for hideClose.
     */
    public static void showDevWifiListDefault(Fragment fragment) {
        showDevWifiList(fragment, false);
    }

    /**
     * hideClose is handed to the Wi-Fi list page unchanged; the transaction is the standard
     * replace-and-push.
     */
    public static void showDevWifiList(Fragment fragment, boolean hideClose) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            DevWifiListFragment devWifiListFragment = DevWifiListFragment.newInstance(hideClose);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, devWifiListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Builds the cloud connect page with newInstanceWithOption(true). showCloudConnect builds the
     * same class with newInstance(). The aliases showNbiotBind, gotoSoftApNextPage and
     * gotoWaitingPage, and gotoOnlineAddPage when login is skipped, all use the plain form, not
     * this one.
     */
    public static void showCloudConnectAuto(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            CloudConnectFragment cloudConnectFragment = CloudConnectFragment.newInstanceWithOption(true);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, cloudConnectFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public static void showCloudConnect(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            CloudConnectFragment cloudConnectFragment = CloudConnectFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, cloudConnectFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The fully qualified name refers to the same imported p_bindsuccess.BindSuccessFragment. The
     * transaction follows the standard pattern.
     */
    public static void showBindSuccess(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            BindSuccessFragment bindSuccessFragment = com.mm.android.deviceaddmodule.p_bindsuccess.BindSuccessFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, bindSuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The IoT success page is created before the guard. The instance is therefore built even when
     * the caller is detached and nothing is committed, and it is then simply dropped.
     */
    public static void showIotBindSuccess(Fragment fragment) {
        IotBindSuccessFragment iotBindSuccessFragment = IotBindSuccessFragment.newInstance();

        if (fragment != null && fragment.getFragmentManager() != null) {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, iotBindSuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Fragment-level version of showDevTypeChooseInActivity. It replaces the current page and
     * pushes it, so back returns to the caller, which the activity-level base page cannot do.
     * showDeviceTypeSelect forwards here.
     */
    public static void showDevTypeChoose(Fragment fragment, boolean needBackPressed) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            DevTypeChooseFragment devTypeChooseFragment = DevTypeChooseFragment.newInstance(needBackPressed);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, devTypeChooseFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Add-type page with no arguments, replaced and pushed like the other steps.
     */
    public static void showAddType(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            AddTypeFragment addTypeFragment = AddTypeFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, addTypeFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Device-local tip page. showLocationConfig forwards here.
     */
    public static void showTipDeviceLocal(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipDeviceLocalFragment manualTipFragment = TipDeviceLocalFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, manualTipFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Network-cable tip. showWifiConfig opens it when isReconfig is false.
     */
    public static void showTipNetCablePlugin(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipNetCablePluginFragment netCableTipFragment = TipNetCablePluginFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, netCableTipFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * NB tip page. showNbiotConfig forwards here.
     */
    public static void showTipNb(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipNBFragment tipNBFragment = TipNBFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipNBFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Light tip page. gotoDeviceWaitTipPage forwards here.
     */
    public static void showTipLight(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipLightFragment tipLightFragment = TipLightFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipLightFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Sound tip page, with no arguments.
     */
    public static void showTipSound(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSoundFragment tipSoundFragment = TipSoundFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipSoundFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Smart-config page, replaced and pushed like the other steps.
     */
    public static void showSmartConfig(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            SmartConfigFragment smartConfigFragment = SmartConfigFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, smartConfigFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Same-network tip page. gotoNetworkTipPage forwards here.
     */
    public static void showTipSameNetwork(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSameNetworkFragment tipSameNetWorkFragment = TipSameNetworkFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipSameNetWorkFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Both model-tip openers push under the same name, "show_model_fragment". popBackStack by name
     * finds the most recent entry with that name, so a pop returns to whichever of the two ran
     * last.
     */
    public static void showTipShowModel(Fragment fragment, boolean isIot, String deviceId, String devBindCode, boolean isRefreshToken) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipShowModelFragment tipShowModelTipFragment = TipShowModelFragment.newInstance(isIot, deviceId, devBindCode, isRefreshToken);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipShowModelTipFragment);
            transaction.addToBackStack("show_model_fragment");
            transaction.commit();
        }
    }

    /**
     * Same page as showTipShowModel, built through newInstanceWithArgs with contactYunSu as an
     * extra first argument. showTypeErrorTip forwards to this method.
     */
    public static void showTipShowModelWithOptions(Fragment fragment, boolean contactYunSu, boolean isIot, String deviceId, String devBindCode, boolean isRefreshToken) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipShowModelFragment tipShowModelTipFragment = TipShowModelFragment.newInstanceWithArgs(contactYunSu, isIot, deviceId, devBindCode, isRefreshToken);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipShowModelTipFragment);
            transaction.addToBackStack("show_model_fragment");
            transaction.commit();
        }
    }

    /**
     * showContact is passed to the power tip page. Both showWifiConfig with isReconfig true and
     * gotoOnlineUnsupportedPage open it with false.
     */
    public static void showTipPower(Fragment fragment, boolean showContact) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipPowerFragment tipPowerFragment = TipPowerFragment.newInstance(showContact);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, tipPowerFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Add-success page with no arguments.
     */
    public static void showAddSuccess(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            AddSuccessFragment addSuccessFragment = AddSuccessFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, addSuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * This opener hides the calling page and adds the new one instead of replacing it. Popping the
     * entry undoes both steps: the IoT chooser is removed, and the hidden page is shown again with
     * its existing view rather than being rebuilt. The caller must be in the same manager it is
     * hidden from. gotoIotTypeChoosePage forwards here.
     */
    public static void showDevIotTypeChoose(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            DevIotTypeChooseFragment devIotTypeChooseFragment = DevIotTypeChooseFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            // The current page is kept underneath instead of being replaced
            transaction.hide(fragment);
            transaction.add(R.id.content, devIotTypeChooseFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Alias for the first step of the soft AP guide.
     */
    public static void showSoftApTip(Fragment fragment) {
        showTipSoftApStep1(fragment);
    }

    /**
     * Only step 1 has a name, "soft_ap_tip_fragment"; steps 2 to 4 push unnamed entries. After
     * going through steps 1, 2, 3 and 4, the stack holds four entries above the earlier page.
     * popBackStack("soft_ap_tip_fragment", POP_BACK_STACK_INCLUSIVE) clears all four at once and
     * shows the page from before step 1.
     */
    public static void showTipSoftApStep1(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSoftApStep1Fragment softApTipFragment = TipSoftApStep1Fragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, softApTipFragment);
            transaction.addToBackStack("soft_ap_tip_fragment");
            transaction.commit();
        }
    }

    /**
     * Soft AP step 2, an unnamed entry that sits above step 1's named entry.
     */
    public static void showTipSoftApStep2(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSoftApStep2Fragment softApTipFragment = TipSoftApStep2Fragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, softApTipFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Soft AP step 3, an unnamed entry.
     */
    public static void showTipSoftApStep3(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSoftApStep3Fragment softApTipFragment = TipSoftApStep3Fragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, softApTipFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Soft AP step 4, an unnamed entry. It is still covered by a pop of step 1's name.
     */
    public static void showTipSoftApStep4(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSoftApStep4Fragment softApTipFragment = TipSoftApStep4Fragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, softApTipFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * iSearchDevice goes to the page. The entry is named "soft_ap_connect", the same name that
     * showTipSoftApConnectWifiInActivity pushes, so a pop by that name reaches the most recent of
     * the two.
     */
    public static void showTipSoftApConnectWifi(Fragment fragment, boolean iSearchDevice) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipSoftApConnectWifiFragment softApTipFragment = TipSoftApConnectWifiFragment.newInstance(iSearchDevice);

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, softApTipFragment);
            transaction.addToBackStack("soft_ap_connect");
            transaction.commit();
        }
    }

    /**
     * Starts the hub AP guide as a base page with deviceId and SN. Guides 2 and 3 then replace and
     * push above it, so backing out of them ends at this page, which cannot itself be popped.
     */
    public static void showHubapGuide1(FragmentActivity activity, String deviceId, String SN) {
        if (activity != null && activity.getSupportFragmentManager() != null) {

            HubapGuide1Fragment hubapGuide1Fragment = HubapGuide1Fragment.newInstance(deviceId, SN);

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, hubapGuide1Fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Second hub AP guide step, with no arguments.
     */
    public static void showHubapGuide2(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {

            HubapGuide2Fragment hubapGuide2Fragment = HubapGuide2Fragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, hubapGuide2Fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Third hub AP guide step, with no arguments.
     */
    public static void showHubapGuide3(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {

            HubapGuide3Fragment hubapGuide3Fragment = HubapGuide3Fragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, hubapGuide3Fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Wi-Fi connect tip page, with no arguments.
     */
    public static void showTipWifiConnect(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {

            TipWifiConnectFragment wifiConnectFragment = TipWifiConnectFragment.newInstance();

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, wifiConnectFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Offline-config base page, built from three strings in the order productId, productType,
     * needIntelligentConfig. The third is a String, not a boolean, so it is passed on exactly as
     * received.
     */
    public static void showOfflineConfig(FragmentActivity activity, String productId, String productType, String needIntelligentConfig) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            OfflineConfigFragment offlineConfigFragment = OfflineConfigFragment.newInstance(
                    productId, productType, needIntelligentConfig);

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, offlineConfigFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * type is given to the error page unchanged. As with the IoT success page, the page is built
     * before the guard is checked.
     */
    public static void showErrorTip(Fragment fragment, int type) {

        ErrorTipFragment errorTipFragment = ErrorTipFragment.newInstance(type);
        if (fragment != null && fragment.getFragmentManager() != null) {

            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, errorTipFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Built before the guard like showErrorTip. showApplySuccessInActivity adds the same page as a
     * base page instead.
     */
    public static void showApplySuccess(Fragment fragment) {
        ApplySuccessFragment applySuccessFragment = ApplySuccessFragment.newInstance();

        if (fragment != null && fragment.getFragmentManager() != null) {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, applySuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * AP pairing page, with no arguments.
     */
    public static void showApPair(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ApPairFragment apPairFragment = ApPairFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, apPairFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The AddApResult is handed to the success page as given.
     */
    public static void showApBindSuccess(Fragment fragment, AddApResult apResult) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ApBindSuccessFragment apBindSuccessFragment = ApBindSuccessFragment.newInstance(apResult);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, apBindSuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * needBindPhone goes to the gateway list page unchanged.
     */
    public static void showGatewayList(Fragment fragment, boolean needBindPhone) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            GatewayListFragment gatewayListFragment = GatewayListFragment.newInstance(needBindPhone);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, gatewayListFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The first AP guide page is pushed under "ap_tip_fragment", so a pop by that name can return
     * to the start of the AP guide. showApConfig forwards here.
     */
    public static void showTipApPower(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipApPowerFragment apTipPowerFragment = TipApPowerFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, apTipPowerFragment);
            transaction.addToBackStack("ap_tip_fragment");
            transaction.commit();
        }
    }

    /**
     * AP light tip, pushed unnamed above the named AP power entry.
     */
    public static void showTipApLight(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            TipApLightFragment apTipLightFragment = TipApLightFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, apTipLightFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * mBaseId is passed to the probe-request type chooser. The probe-request pages below carry the
     * same kind of id from step to step.
     */
    public static void showProreqTypeChoose(Fragment fragment, String mBaseId) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProreqTypeChooseFragment proreqTypeChooseFragment = ProreqTypeChooseFragment.newInstance(mBaseId);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, proreqTypeChooseFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * productId and probreqFrom are passed in that order to the confirm page.
     */
    public static void showProbreqAddConfirm(Fragment fragment, String productId, String probreqFrom) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqAddConfirmFragment probreqAddConfirmFragment = ProbreqAddConfirmFragment.newInstance(productId, probreqFrom);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqAddConfirmFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public static void showProbreqAddConfirmInActivity(FragmentActivity activity, String UniqueId) {
        if (activity != null && activity.getSupportFragmentManager() != null) {

            // The activity-level form passes the caller's id as the first argument and an empty
            // string as the second. It adds the page as a base page with no back-stack entry.
            ProbreqAddConfirmFragment probreqAddConfirmFragment = ProbreqAddConfirmFragment.newInstance(UniqueId, "");

            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, probreqAddConfirmFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Reset-confirm step of the probe-request flow, carrying mBaseId.
     */
    public static void showProbreqResetConfirm(Fragment fragment, String mBaseId) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqResetConfirmFragment probreqResetConfirmFragment = ProbreqResetConfirmFragment.newInstance(mBaseId);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqResetConfirmFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Pairing step of the probe-request flow, carrying mBaseId.
     */
    public static void showProbreqPair(Fragment fragment, String mBaseId) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqPairFragment probreqPairFragment = ProbreqPairFragment.newInstance(mBaseId);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqPairFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Cloud-connect step; mBaseId and probreqFrom are passed in that order.
     */
    public static void showProbreqConnectCloud(Fragment fragment, String mBaseId, String probreqFrom) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqConnectCloudFragment probreqPairFragment = ProbreqConnectCloudFragment.newInstance(mBaseId, probreqFrom);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqPairFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Security-code confirm step, carrying mBaseId.
     */
    public static void showProbreqScCodeConfirm(Fragment fragment, String mBaseId) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqSCcodeConfirmFragment probreqPairFragment = ProbreqSCcodeConfirmFragment.newInstance(mBaseId);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqPairFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Failure page for adding, carrying mBaseId.
     */
    public static void showProbreqFailedAdd(Fragment fragment, String mBaseId) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqFailedAddFragment probreqFailedAddFragment = ProbreqFailedAddFragment.newInstance(mBaseId);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqFailedAddFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Cloud-failure page, taking productId and probreqFrom like the confirm page.
     */
    public static void showProbreqCloudFailed(Fragment fragment, String productId, String probreqFrom) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqCloudFailedFragment probreqCloudFailedFragment = ProbreqCloudFailedFragment.newInstance(productId, probreqFrom);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqCloudFailedFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Bind-success page of the probe-request flow, taking productId and the serial.
     */
    public static void showProbreqBindSuccess(Fragment fragment, String productId, String sn) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            ProbreqBindSuccessFragment probreqBindSuccessFragment = ProbreqBindSuccessFragment.newInstance(productId, sn);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, probreqBindSuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Security-code page. The two-argument showDevSecCode builds this same page.
     */
    public static void showDevSecCode(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            DevSecCodeFragment devSecCodeFragment = DevSecCodeFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, devSecCodeFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Free cloud storage offer page, with no arguments.
     */
    public static void showFreeCloudStorage(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            FreeCloudStorageFragment freeCloudStorageFragment = FreeCloudStorageFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, freeCloudStorageFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * showFreeVipService and showVipStrategyPage both open this page.
     */
    public static void showFreeImouSecure(Fragment fragment) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            FreeImouSecureFragment freeImouSecureFragment = FreeImouSecureFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, freeImouSecureFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The batch success page is built before the guard, like the single IoT success page.
     */
    public static void showIotBatchBindSuccess(Fragment fragment) {
        IotBatchBindSuccessFragment iotBatchBindSuccessFragment = IotBatchBindSuccessFragment.newInstance();

        if (fragment != null && fragment.getFragmentManager() != null) {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, iotBatchBindSuccessFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * wlanInfo and iSearchDevice go to the password page in that order.
     */
    public static void showSoftApWifiPwd(Fragment fragment, WlanInfo wlanInfo, boolean iSearchDevice) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            SoftApWifiPwdFragment wifiPwdFragment = SoftApWifiPwdFragment.newInstance(wlanInfo, iSearchDevice);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, wifiPwdFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Hidden-network password page; iSearchDevice is passed on.
     */
    public static void showHiddenWifiPwd(Fragment fragment, boolean iSearchDevice) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            HiddenWifiPwdFragment wifiPwdFragment = HiddenWifiPwdFragment.newInstance(iSearchDevice);
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, wifiPwdFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Unlike the other activity-level openers, this one animates, replaces and pushes an entry
     * named "soft_ap_connect" on the activity's own manager. Back therefore returns to whatever
     * the container held before.
     */
    public static void showTipSoftApConnectWifiInActivity(FragmentActivity fragment, boolean iSearchDevice) {
        if (fragment != null && fragment.getSupportFragmentManager() != null) {

            TipSoftApConnectWifiFragment softApTipFragment = TipSoftApConnectWifiFragment.newInstance(iSearchDevice);

            FragmentTransaction fragmentTransaction = fragment.getSupportFragmentManager().beginTransaction();
            setTransitionAnimations(fragmentTransaction);
            fragmentTransaction.replace(R.id.content, softApTipFragment);
            fragmentTransaction.addToBackStack("soft_ap_connect");
            fragmentTransaction.commit();
        }
    }

    /**
     * Base-page form of the apply-success page: added with no back-stack entry and no animation.
     */
    public static void showApplySuccessInActivity(FragmentActivity fragment) {
        if (fragment != null && fragment.getSupportFragmentManager() != null) {

            ApplySuccessFragment applySuccessFragment = ApplySuccessFragment.newInstance();

            FragmentTransaction fragmentTransaction = fragment.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.content, applySuccessFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Sets the slide animations in the order enter, exit, pop enter, pop exit; the last two play
     * when the user goes back. Custom animations apply only to operations added to a transaction
     * after this call, so every caller invokes it before putting the new page into the container.
     */
    // The steps as the pages name them, each the page above that does that step.

    public static void showDevLoginOption(Fragment fragment) {
        // Opens device login with the change-password option on.
        showDevLoginOption(fragment, true);
    }

    /** The device answered the LAN search initialised: the safety code binds it. */
    public static void showDevSecCode(Fragment fragment, boolean isLink) {
        // Whatever isLink is, the page built is the one from showDevSecCode(fragment).
        showDevSecCode(fragment);
    }

    /** Wired (LAN) devices start at the network cable, Wi-Fi devices at the power. */
    public static void showWifiConfig(Fragment fragment, boolean isReconfig) {
        // Picks the first step by isReconfig. With true, the power tip opens with showContact
        // false. With false, the network-cable tip opens.
        if (isReconfig) {
            showTipPower(fragment, false);
        } else {
            showTipNetCablePlugin(fragment);
        }
    }

    public static void showWifiBind(Fragment fragment) {
        // Passes the calling page as both arguments to showWifiPwd.
        showWifiPwd(fragment, fragment);
    }

    public static void showApConfig(Fragment fragment, boolean isReconfig) {
        // Opens the AP power tip, the named "ap_tip_fragment" entry, for either value of
        // isReconfig.
        showTipApPower(fragment);
    }

    public static void showNbiotConfig(Fragment fragment) {
        // NB setup starts at the NB tip page.
        showTipNb(fragment);
    }

    public static void showNbiotBind(Fragment fragment) {
        // NB binding goes to the plain cloud connect page.
        showCloudConnect(fragment);
    }

    public static void showLocationConfig(Fragment fragment) {
        // Location setup starts at the device-local tip.
        showTipDeviceLocal(fragment);
    }

    public static void showBluetoothConfig(FragmentActivity activity, Bundle bundle) {
        // Passes the activity as the Context, which meets the FragmentActivity cast that
        // openBleLockAdd makes on API 31 and above.
        openBleLockAdd(activity, bundle);
    }

    public static void showDeviceTypeSelect(Fragment fragment, boolean needBackPressed) {
        // Alias for the fragment-level type chooser that is pushed on the back stack.
        showDevTypeChoose(fragment, needBackPressed);
    }

    /** Back to the scan page to read the code again. */
    public static void showScanner(Fragment fragment, int requestCode) {
        // Pushes a fresh ScanFragment over the current page instead of popping back to an earlier
        // scan page. Each call adds one more entry, and back returns to the page that called it.
        if (fragment != null && fragment.getFragmentManager() != null) {
            ScanFragment scanFragment = ScanFragment.newInstance();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            transaction.replace(R.id.content, scanFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public static void showSoftApResult(Fragment fragment, DEVICE_NET_INFO_EX deviceNetInfo) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            setTransitionAnimations(transaction);
            // The result page is created with its no-argument constructor rather than a factory.
            // The transaction is otherwise the standard replace-and-push.
            transaction.replace(R.id.content, new SoftApResultFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /** The model page of a read code whose serial may not be valid (see showTipShowModelWithOptions). */
    public static void showTypeErrorTip(Fragment fragment, boolean onlineAction, boolean snValid, String deviceType,
                                        String sn, boolean addTypeEnabled) {
        // Forwards by position to showTipShowModelWithOptions: onlineAction becomes contactYunSu,
        // snValid becomes isIot, deviceType becomes deviceId, sn becomes devBindCode and
        // addTypeEnabled becomes isRefreshToken. The page reads its arguments under those target
        // names.
        showTipShowModelWithOptions(fragment, onlineAction, snValid, deviceType, sn, addTypeEnabled);
    }

    public static void showFreeVipService(Fragment fragment) {
        // Opens the same page as showFreeImouSecure.
        showFreeImouSecure(fragment);
    }

    public static void showVipStrategyPage(Fragment fragment) {
        // Opens the same page as showFreeVipService.
        showFreeImouSecure(fragment);
    }

    /** A type was chosen: its serial is typed next. */
    public static void gotoTypeChosenNextPage(Fragment fragment) {
        // The next step after picking a type is the manual serial entry.
        showManualInput(fragment);
    }

    public static void gotoIotTypeChoosePage(Fragment fragment) {
        // Goes to the IoT chooser, which hides this page rather than replacing it.
        showDevIotTypeChoose(fragment);
    }

    /** An online device is bound over the cloud: with its safety code, or after the device login. */
    public static void gotoOnlineAddPage(Fragment fragment) {
        // Reads the add info from the DeviceAddManager singleton at call time, so that info must
        // be filled in before this runs. If isSkipLogin returns true, the plain cloud connect page
        // opens. If it returns false, device login opens with the change-password option off.
        if (DeviceAddHelper.isSkipLogin(com.mm.android.deviceaddmodule.manager.DeviceAddManager.getInstance().getDeviceAddInfo())) {
            showCloudConnect(fragment);
        } else {
            showDevLogin(fragment);
        }
    }

    /** Not online: the device is set up on the network first. */
    public static void gotoOnlineUnsupportedPage(Fragment fragment) {
        // Opens the power tip with showContact false, the same page as the reconfig branch of
        // showWifiConfig.
        showTipPower(fragment, false);
    }

    public static void gotoSoftApNextPage(Fragment fragment) {
        // Next soft AP step is the plain cloud connect page.
        showCloudConnect(fragment);
    }

    public static void gotoNetworkTipPage(Fragment fragment) {
        // Goes to the same-network tip page.
        showTipSameNetwork(fragment);
    }

    public static void gotoWaitingPage(Fragment fragment) {
        // The waiting step is the plain cloud connect page.
        showCloudConnect(fragment);
    }

    public static void gotoSecurityTipPage(Fragment fragment) {
        // Opens the security check under its named entry.
        showSecurityCheck(fragment);
    }

    public static void gotoDeviceWaitTipPage(Fragment fragment) {
        // The wait step shows the light tip page.
        showTipLight(fragment);
    }

    /** Back to the step that opened the page, which reads the result. */
    public static void returnResult(Fragment fragment, int result) {
        if (fragment != null && fragment.getFragmentManager() != null) {
            // popBackStack is queued like commit, so the previous page comes back on a later
            // main-thread pass, with the pop animations if that transaction set them. With an
            // empty back stack nothing is popped, and a base page stays in place.
            fragment.getFragmentManager().popBackStack();
        }
    }

    /**
     * Only transactions routed through here slide. Most activity-level openers commit without it,
     * so a first page appears with no motion. showTipSoftApConnectWifiInActivity is the one
     * activity-level opener that does call it.
     */
    private static void setTransitionAnimations(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_left_back_in, R.anim.slide_right_back_out);
    }

    public static void openDeviceDetail(FragmentActivity fragmentActivity, String deviceId) {
        Bundle bundle = new Bundle();
        // The id travels under the key "device_id". That key is the contract with whatever reads
        // the bundle that the provider's openDeviceDetail receives.
        bundle.putString("device_id", deviceId);
        ProviderLocator.getDeviceModuleHelperProvider().openDeviceDetail(fragmentActivity, bundle);
    }

    public static void openBleLockAdd(Context context, Bundle bundle) {
        // API 31 added the runtime Bluetooth permissions BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and
        // BLUETOOTH_CONNECT. With SDK_INT 31 or higher, they are requested first. With 30 or
        // lower, they do not exist, and the else branch navigates at once.
        if (Build.VERSION.SDK_INT >= 31) {
            String[] permissions = {"android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT"};

            // Casts the Context to FragmentActivity, so a context that is not a FragmentActivity
            // throws ClassCastException here. The bundle and context are captured by the anonymous
            // callback.
            new PermissionHelper((FragmentActivity) context).requestPermissions(permissions, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // Navigation happens only inside the grant callback, so the lock add screen
                    // opens only after PermissionHelper reports the grant.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/BleLockModule/activity/BleLockAddActivity").with(bundle).navigation(context);
                }

                @Override
                public boolean onPermissionDenied() {
                    // On denial nothing opens; true is handed back to PermissionHelper.
                    return true;
                }
            });
        } else {
            // Must use the same route path as the granted branch so that both branches reach the
            // same screen with the same bundle.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/BleLockModule/activity/BleLockAddActivity").with(bundle).navigation(context);
        }
    }
}
