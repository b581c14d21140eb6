/*
 * Static helpers that open device setting screens in one of three ways. Most open methods pack
 * their arguments into a Bundle under string keys such as "device_id" and "channel_id". They then
 * hand it either to a direct Intent for a known activity class, through startActivityWithBundle or
 * startActivityForResultWithBundle, or to an ARouter route string through startRouteWithBundle.
 * The fragment helpers add a page into the host's container and push it onto the back stack. The
 * request code decides whether the caller's onActivityResult later receives a result; the route
 * callers pass -1 when no result is wanted.
 */
package com.mm.android.devicemodule.devicemanager.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager.p_crossLineDetection.SensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionTimeIntervalActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceLabelActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDeviceNameActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDevicePasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_nightvision.FillLightActivity;
import com.mm.android.olddevicemodule.view.encryption.EncryptionSettingPwdFragment;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

public class DeviceNavigator {
	public DeviceNavigator() {
	}

	/**
	 * All three fragment helpers put the new fragment into the container R.id.comment of the
	 * host's manager, so the host layout is expected to hold a view with that id.
	 */
	public static void showEncryptionSettingPwdFragment(Fragment fragment, String deviceId, String channelId, String pwdType) {
		Fragment numberEntryFragment = EncryptionSettingPwdFragment.newInstance(deviceId, channelId, pwdType);

		// getFragmentManager() is the manager that holds the given fragment, not its child
		// manager, so the new page sits beside the caller in the same container.
		FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
		// add() rather than replace() leaves the current fragment in place underneath the new one.
		transaction.add(R.id.comment, numberEntryFragment);
		// With the back stack entry, a back press pops the transaction and removes the added page.
		transaction.addToBackStack(null);
		// commit() runs asynchronously, and it throws IllegalStateException if called after the
		// host has saved its state.
		transaction.commit();
	}

	/**
	 * Same as showSdCardFormatInFragment except that the manager comes from the activity's support
	 * fragment manager.
	 */
	public static void showSdCardFormatInActivity(final FragmentActivity activity, final String deviceId, final long[] diskInfo, boolean isVerify) {
		Fragment fragment = sdCardFormat(deviceId, diskInfo, isVerify);
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.comment, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void showSdCardFormatInFragment(Fragment tagFragment, final String deviceId, final long[] diskInfo, boolean isVerify) {
		Fragment fragment = sdCardFormat(deviceId, diskInfo, isVerify);
		FragmentTransaction transaction = tagFragment.getFragmentManager().beginTransaction();
		transaction.add(R.id.comment, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void openPIRArea(Activity activity, final String deviceId, final String channelId) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putString("channel_id", channelId);
		// A request code of -1 opens the page without waiting for a result.
		startRouteWithBundle(activity, "/DHDeviceModule/activity/PIRAreaActivity", bundle, -1);
	}

	/**
	 * The target reads the current interval under "DETECTION_TIME_INTERVAL", and its result comes
	 * back to the activity under requestCode.
	 */
	public static void openDetectionTimeInterval(Activity activity, final String deviceId, final String channelId, int timeInterval, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putString("channel_id", channelId);
		bundle.putInt("DETECTION_TIME_INTERVAL", timeInterval);
		startActivityForResultWithBundle(activity, DetectionTimeIntervalActivity.class, bundle, requestCode);
	}

	/**
	 * Bundle keys match openSensitivity, except that the mode key is absent here.
	 */
	public static void openDetectionSensitivity(Activity activity, final String deviceId, final String channelId, int sensitivityLevel, boolean hasMobileDetectAbility, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putString("channel_id", channelId);
		bundle.putInt("DETECTION_SENSITIVITY_LEVEL", sensitivityLevel);
		bundle.putBoolean("HAS_MOBILE_DETECT_ABILITY", hasMobileDetectAbility);
		startActivityForResultWithBundle(activity, DetectionSensitivityActivity.class, bundle, requestCode);
	}

	public static void openRingConfig(Activity activity, final String deviceId, final List<String> chimeInfos) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		bundle.putStringArrayList("CHIME_LIST", (ArrayList<String>) chimeInfos);
		startRouteWithBundle(activity, "/DHDeviceModule/activity/RingConfigActivity", bundle, -1);
	}

	public static void openDahuaChime(Activity activity, final String deviceId, final ArrayList<String> chimeType) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putStringArrayList("CHIME_LIST",  chimeType);
		// The request code is fixed at 205, so the caller's onActivityResult must check for 205,
		// not a code of its own.
		startRouteWithBundle(activity, "/DHDeviceModule/activity/DahuaChimeActivity", bundle, 205);
	}

	public static void openRelateNewChime(Activity activity, final String deviceId, final List<String> chimeType) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		// Like openRingConfig, this needs an ArrayList, and it reports back under the fixed
		// request code 205.
		bundle.putStringArrayList("CHIME_LIST", (ArrayList<String>) chimeType);
		startRouteWithBundle(activity, "/DHDeviceModule/activity/RelateNewChimeActivity", bundle, 205);
	}

	public static void openThirdPartChime(Activity activity, final String deviceId, final ArrayList<String> chimeType) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putStringArrayList("CHIME_LIST", chimeType);
		// Takes an ArrayList directly, so no cast is needed, and it opens without a result (-1).
		startRouteWithBundle(activity, "/DHDeviceModule/activity/ThirdPartChimeActivity", bundle, -1);
	}

	public static void openDeviceLabel(Activity activity, DHDevice dhDevice, DeviceLabelInfo deviceLabel) {
		Bundle bundle = new Bundle();
		// Both objects travel as Serializable extras under "PARAM" and "DEVICE_INFO", so the
		// target gets its own copies rather than the caller's instances.
		bundle.putSerializable("PARAM", deviceLabel);
		bundle.putSerializable("DEVICE_INFO", dhDevice);
		startActivityWithBundle(activity, DeviceLabelActivity.class, bundle);
	}

	/**
	 * The caller builds the bundle, so its keys must match what the target activity reads.
	 */
	public static void openModifyDeviceName(Activity activity, final Bundle bundle, int requestCode) {
		startActivityForResultWithBundle(activity, ModifyDeviceNameActivity.class, bundle, requestCode);
	}

	public static void openModifyDevicePassword(Activity activity, final String deviceId) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		startActivityWithBundle(activity, ModifyDevicePasswordActivity.class, bundle);
	}

	public static void openFillLight(Activity activity, final String deviceId, final String channelId, int currentLight, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putString("channel_id", channelId);
		// The light level is stored under the sensitivity-level key, so the fill light page reads
		// it as "DETECTION_SENSITIVITY_LEVEL".
		bundle.putInt("DETECTION_SENSITIVITY_LEVEL", currentLight);
		startActivityForResultWithBundle(activity, FillLightActivity.class, bundle, requestCode);
	}

	public static void openNightModeChange(Activity activity, final String deviceId, final String channelId, String currentNightVisionMode, ArrayList<String> nightVisionModes, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putString("channel_id", channelId);
		bundle.putString("NIGHT_VISION_MODE", currentNightVisionMode);
		bundle.putStringArrayList("NIGHT_VISION_MODES", nightVisionModes);
		// This page is reached by route but still reports back under the caller's request code.
		startRouteWithBundle(activity, "/DHDeviceModule/activity/NightModeChangeActivity", bundle, requestCode);
	}

	/**
	 * Puts the same keys as openDetectionSensitivity plus "DETECTION_SENSITIVITY_MODE", then
	 * starts a different activity.
	 */
	public static void openSensitivity(Activity activity, final String deviceId, final String channelId, int sensitivityLevel, String mode, boolean hasMobileDetectAbility, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", deviceId);
		bundle.putString("channel_id", channelId);
		bundle.putInt("DETECTION_SENSITIVITY_LEVEL", sensitivityLevel);
		bundle.putBoolean("HAS_MOBILE_DETECT_ABILITY", hasMobileDetectAbility);
		bundle.putString("DETECTION_SENSITIVITY_MODE", mode);
		startActivityForResultWithBundle(activity, SensitivityActivity.class, bundle, requestCode);
	}

	public static void openCloudUpgrade(Activity activity, final Bundle bundle, int requestCode) {
		startActivityForResultWithBundle(activity, CloudUpgradeActivity.class, bundle, requestCode);
	}

	public static void openPreviewSettingsWithRemind(Activity activity, String deviceId, String channelId) {
		// The play provider is prepared before the route is built, so that step is done before the
		// page starts.
		ProviderLocator.getPlayProvider().preparePreviewSetting();
		// navigation(activity) with no request code opens the page without a result, and
		// "IS_REMIND_REGION" is set to true.
		ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
				.withString("device_id", deviceId)
				.withString("channel_id", channelId)
				.withBoolean("IS_REMIND_REGION", true)
				.navigation(activity);
	}

	/**
	 * Unlike openPreviewSettingsWithRemind, this sets no "IS_REMIND_REGION" flag and passes
	 * previewId under "remindRegionPlayType".
	 */
	public static void openPreviewSettings(Activity activity, String deviceId, String channelId, String previewId) {
		ProviderLocator.getPlayProvider().preparePreviewSetting();
		ARouter.getInstance().build("/playModule/activity/PreviewSettingActivity")
				.withString("device_id", deviceId)
				.withString("channel_id", channelId)
				.withString("remindRegionPlayType", previewId)
				.navigation(activity);
	}

	public static void startActivityWithBundle(Activity activity, Class<?> clazz, final Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		// putExtras copies every entry of the bundle into the intent's extras.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void startActivityForResultWithBundle(Activity activity, Class<?> clazz, final Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		// On Android a negative requestCode makes this behave like startActivity, with no result
		// returned.
		activity.startActivityForResult(intent, requestCode);
	}

	/** The memory card format page of the local storage module, built by its route. */
	private static Fragment sdCardFormat(String deviceId, long[] diskInfo, boolean isVerify) {
		// The keys map deviceId to "device_id", isVerify to "AUTO_GO_PAGE" and the capacity array
		// to "SDCARD_CAPACITY".
		Bundle args = new Bundle();
		args.putString("device_id", deviceId);
		args.putBoolean("AUTO_GO_PAGE", isVerify);
		args.putLongArray("SDCARD_CAPACITY", diskInfo);
		// For a fragment route, navigation() with no context returns a new fragment instance with
		// args set as its arguments, so the cast gives the page to add.
		return (Fragment) ARouter.getInstance().build("/DHDeviceModule/fragment/SDCardFormatFragment").with(args).navigation();
	}

	/** Opens a page of another module by its route, for a result when a request code is given. */
	public static void startRouteWithBundle(Activity activity, String route, final Bundle bundle, int requestCode) {
		// The callers above pass either -1, to open without a result, or a real request code, to
		// have the result delivered back to the activity.
		ARouter.getInstance().build(route).with(bundle).navigation(activity, requestCode);
	}
}
