/*
 * Lets the user choose a channel's cover: an automatic snapshot, or a custom picture taken with
 * the camera or picked from the gallery and cropped to 16:9. The channel comes from newInstance
 * through a static field that the other methods read, so newInstance must run before the view is
 * used. A click or a photo result ends in saveCover. saveCover shows a saving window and sends the
 * change through DeviceSettingModel. On a reply carrying a URL it updates the channel and the
 * device cache, then leaves through finishWithResult. onViewCreated sets up the views before the
 * data, because initData ticks the items that initViews finds.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.views.popwindow.CoverPopWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.ModifyCoverPopupWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoFragment;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import core.global.context.env.AppContextProvider;

public class ModifyCoverFragment extends TakePhotoFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener, CoverPopWindow.CoverSelectListener {

    /**
     * Static, so it holds the channel from the most recent newInstance call for every instance,
     * and stays null if newInstance was never called.
     */
    static DHChannel channel;
    CommonTitle titleBar;
    CommonItem autoSnapshotItem;
    CommonItem customCoverItem;
    DeviceSettingModel presenter;
    PopWindowFactory popWindowFactory;
    CoverPopWindow coverPopWindow;
    PermissionHelper permissionRequester;
    /**
     * Built once in initData and shared by the camera and gallery paths, so both crop to the same
     * size.
     */
    CropOptions cropOptions;

    /**
     * Saving-progress window; showPopupWindow replaces it, and it is dismissed when the reply
     * arrives or the fragment is destroyed.
     */
    ModifyCoverPopupWindow popupWindow;

    /**
     * 根据设备电源状态判断修改是否需等设备上线后生效
     */
    private boolean isDevicePoweredOn() {
        // False when there is no channel or the device is not in the cache; otherwise the device's
        // power status decides.
        if (channel != null) {
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
            if (device != null) {
                return DeviceUtils.checkPowerStatus(device.getPowerStatus());
            }
        }

        return false;
    }

    /**
     * 修改封面图
     *
     * @param picType 封面类型
     * @param picPath 自定义封面的图片地址
     */
    @SuppressLint("HandlerLeak")
    private void saveCover(final String picPath, final String picType) {
        showPopupWindow();
        // The reply is handled only while the fragment is still attached to an activity, so a
        // reply after leaving the screen shows no toast and does not touch the cache.
        MessageHandler handler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissPopupWindow();
                    LogUtils.log("modifyCoverAsync-msg.what: " + message.what);
                    // Success needs what == 1 and a non-null URL in obj. Any other what, or a null
                    // URL, shows the save-failed toast and leaves the screen open.
                    if (message.what == 1) {
                        String picUrl = (String) message.obj;
                        if (picUrl != null) {
                            // Only the message differs here: a true power check shows the
                            // takes-effect-after-online text, and false shows the save-success
                            // text. The cache is updated either way.
                            if (isDevicePoweredOn()) {
                                toast(R.string.device_setting_takes_effect_after_online);
                            } else {
                                Toast.makeText(getActivity(), getText(R.string.device_manager_save_success), Toast.LENGTH_SHORT).show();
                            }
                            // Both the passed channel object and the cache get the new type, so
                            // later cache lookups in onClick and finishWithResult see it.
                            channel.setPicType(picType);
                            ProviderLocator.getDeviceCacheManager().updateChannelCover(channel.getDeviceId(), channel.getChannelId(), picType, picUrl);
                            finishWithResult();
                        } else {
                            Toast.makeText(getActivity(), getText(R.string.device_manager_save_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getText(R.string.device_manager_save_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // The automatic type sends an empty picPath; the custom type passes the path of the
        // cropped image.
        presenter.modifyCoverAsync(channel.getDeviceId(), channel.getChannelId(), picPath, picType, handler);
    }

    private void initData() {
        presenter = new DeviceSettingModel();
        popWindowFactory = new PopWindowFactory();
        permissionRequester = new PermissionHelper(this);

        // Crops to a 16:9 frame scaled to 480 by 270 pixels (480/16 = 270/9 = 30).
        cropOptions = new CropOptions.Builder()
                .setAspectX(16)
                .setAspectY(9)
                .setOutputX(480)
                .setOutputY(270)
                .create();

        // The auto item is checked only when the cached type equals auto, ignoring case. A missing
        // cache entry or any other type checks the custom item.
        if (channel != null) {
            DHChannel currentChannel = ProviderLocator.getDeviceCacheManager().getChannel(channel.getDeviceId(), channel.getChannelId());
            if (currentChannel == null || !DHChannel.CoverMode.auto.name().equalsIgnoreCase(currentChannel.getPicType())) {
                autoSnapshotItem.setRightDrawableCheck(false);
                customCoverItem.setRightDrawableCheck(true);
            } else {
                autoSnapshotItem.setRightDrawableCheck(true);
                customCoverItem.setRightDrawableCheck(false);
            }
        }
    }

    public static ModifyCoverFragment newInstance(DHChannel channel) {
        LogUtils.log("newInstance-type: " + channel.getPicType());
        // Stores the channel statically rather than in fragment arguments, so a new call replaces
        // the channel for any existing instance.
        ModifyCoverFragment.channel = channel;
        return new ModifyCoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_cover, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where initData never created the model, and nulling the
        // field keeps release from running twice.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        dismissPopupWindow();
        popupWindow = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View root) {
        titleBar = (CommonTitle) root.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_preview);
        titleBar.setOnTitleClickListener(this);
        autoSnapshotItem = (CommonItem) root.findViewById(R.id.auto_snapshot_item);
        autoSnapshotItem.setTitle(R.string.device_setting_auto_capture);
        autoSnapshotItem.setSubVisible(false);
        autoSnapshotItem.setOnClickListener(this);
        customCoverItem = (CommonItem) root.findViewById(R.id.custom_cover_item);
        customCoverItem.setTitle(R.string.device_manager_custom);
        customCoverItem.setOnClickListener(this);
    }

    @Override
    public void onTitleClick(int clickPosition) {
        // Only position 0, the back button, is handled; other positions do nothing.
        switch (clickPosition) {
            // 0：左侧返回按钮
            case 0:
                finishWithResult();
                break;
        }
    }

    @Override
    public void onCoverTypeSelected(DeviceConstant.CoverType type) {
        // The app provider supplies the destination path for the new image. An empty path cancels
        // the selection without any message.
        final String picPath = ProviderLocator.getAppProvider().getCoverImagePath();
        if (TextUtils.isEmpty(picPath)) {

            return;
        }

        switch (type) {
            case PHOTOGRAPH:
                // Both branches first make sure the permissions that PermissionManager lists are
                // granted; the camera branch then also asks for CAMERA in takePhotoWithPermission.
                if (!PermissionManager.hasPermissions(AppContextProvider.getAppContext())) {
                    permissionRequester.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            takePhotoWithPermission(picPath, cropOptions);
                        }
                    });
                } else {
                    takePhotoWithPermission(picPath, cropOptions);
                }
                break;
            case PHOTOALBUM:
                if (!PermissionManager.hasPermissions(AppContextProvider.getAppContext())) {
                    permissionRequester.requestPermissions(PermissionManager.getPermissions(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            getTakePhoto().pickFromGalleryWithCrop(picPath, cropOptions);
                        }
                    });
                } else {
                    getTakePhoto().pickFromGalleryWithCrop(picPath, cropOptions);
                }
                break;
        }
    }

    /**
     * 授权后的拍照
     */
    private void takePhotoWithPermission(final String picPath, final CropOptions cropOptions) {
        // CAMERA is requested on every call, even if already granted, and the capture with crop
        // starts only from onGranted.
        permissionRequester.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                getTakePhoto().captureWithCrop(picPath, cropOptions);
            }
        });
    }

    private void finishWithResult() {
        if (getFragmentManager() == null || getActivity() == null) {
            return;
        }

        // Inside a back stack the fragment only pops itself. Otherwise it ends the activity and
        // hands back the cached picType and picUrl, or an empty intent when the channel is not
        // cached.
        if (!getActivity().isFinishing()
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            DHChannel currentChannel = ProviderLocator.getDeviceCacheManager().getChannel(channel.getDeviceId(), channel.getChannelId());
            Intent intent = new Intent();
            if (currentChannel != null) {
                intent.putExtra("picType", currentChannel.getPicType());
                intent.putExtra("picUrl", currentChannel.getPicUrl());
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The cached channel is looked up on every click; a channel missing from the cache has no
        // type.
        DHChannel currentChannel = ProviderLocator.getDeviceCacheManager().getChannel(channel.getDeviceId(), channel.getChannelId());
        String currentPicType = currentChannel != null ? currentChannel.getPicType() : null;
        LogUtils.log("onClick-type: " + currentPicType);
        // Choosing auto when the cached type already equals auto (case-sensitive) saves nothing.
        if (v == autoSnapshotItem && !TextUtils.equals(currentPicType, DHChannel.CoverMode.auto.name())) {
            saveCover("", DHChannel.CoverMode.auto.name());
        }

        if (v == customCoverItem) {
            // The custom item opens a picker window, and the user's choice comes back through
            // onCoverTypeSelected.
            coverPopWindow = (CoverPopWindow) popWindowFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.COVER);
            if (null != coverPopWindow) {
                coverPopWindow.setCoverSelectListener(this);
            }
        }
    }

    /**
     * 拍照回调
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // TakePhotoFragment calls this after a capture or gallery pick. The compressed file is
        // preferred over the original when compression happened.
        TImage image = result.getImage();
        final String picPath;
        if (image.isCompressed()) {
            picPath = image.getCompressPath();
        } else {
            picPath = image.getOriginalPath();
        }
        saveCover(picPath, DHChannel.CoverMode.custom.name());
    }

    /**
     * 显示保存期间的弹窗
     */
    private void showPopupWindow() {
        // Any earlier saving window is dismissed first, so repeated saves do not stack windows;
        // the new one is anchored to the title bar.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        popupWindow = (ModifyCoverPopupWindow) popWindowFactory.createSavingPopWindow(getActivity(), titleBar);
    }

    private void dismissPopupWindow() {
        // The reference is kept after dismissing; only onDestroy clears it.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }
}
