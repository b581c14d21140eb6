/*
 * Builds the settings page for one device channel: it inflates the layout, fades a copy of the
 * device name into the title bar once the name scrolls out of view, fills a shortcut grid, and
 * sends each shortcut tap to another page according to the string resource id tagged on the cell.
 * Subclasses supply the delete layout, the transfer and delete buttons and the shortcut list, and
 * bindContentView calls those hooks in that order. Device and channel lookups go through the
 * device cache, keyed by the presenter's device id and name. When the view is torn down it posts a
 * DEVICE_CHANGE event, then releases the wakeup helper and both data bindings.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.BaseDeviceInfoBinding;
import com.mm.android.devicemodule.binding.DeviceStatusBinding;
import com.mm.android.devicemodule.devicemanager.adapter.ShortcutAdapter;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceView;
import com.mm.android.devicemodule.devicemanager.views.MyScrollView;
import com.mm.android.devicemodule.presenter.DeviceSettingPresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings page base for one device channel. It handles the title fade, the shortcut grid, the
 * delete area sizing and teardown. The presenter is used as a DeviceView throughout, so the
 * presenter created here must implement it.
 */
public abstract class BaseSettingFragment<T extends DeviceView> extends BaseItemFragment<T> implements ControlView, AdapterView.OnItemClickListener {

    /**
     * Stays null when the grid has no items; showText and onMessageEvent check it, so text updates
     * are dropped when there is no grid.
     */
    private ShortcutAdapter shortcutAdapter;
    private ViewGroup wakeupLayout;
    private DeviceWakeupHelper wakeupHelper;
    private TextView titleView;
    /**
     * Scroll offset in pixels at which the title switches between hidden and shown; it stays 0
     * until the first layout pass computes it.
     */
    private float scrollThreshold = 0.0f;

    /** The presenter under the name the pages use; the same object as presenter. */
    protected T mPresenter;

    /**
     * The cast is unchecked, so nothing here checks that the presenter actually matches T.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void createPresenter() {
        this.presenter = (T) new DeviceSettingPresenter<>(this);
    }

    @Override
    protected void initPresenter() {
        // Keeps the two presenter fields pointing at one object: an unset mPresenter takes
        // presenter, while one already set replaces presenter.
        if (mPresenter == null) {
            mPresenter = presenter;
        } else {
            presenter = mPresenter;
        }
    }

    @Override
    protected View createTitleBar(View root) {
        // With no root, no title listeners are installed and the caller gets no title bar.
        if (root == null) {
            return null;
        }

        titleView = (TextView) root.findViewById(R.id.title_name);
        // The title starts hidden because the page opens at scroll 0, which is never above the
        // threshold.
        titleView.setAlpha(0.0f);

        MyScrollView scrollView = (MyScrollView) root.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // The title only animates when a scroll crosses the threshold. For example, with a
                // threshold of 120, moving from 130 to 110 fades it out, while moving from 100 to
                // 110 does nothing.
                if (oldY > scrollThreshold && y <= scrollThreshold) {
                    titleView.animate()
                            .alpha(0.0f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (oldY <= scrollThreshold && y > scrollThreshold) {
                    // setListener(null) clears any listener left on the view's shared animator
                    // before fading in.
                    titleView.animate()
                            .alpha(1.0f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(null);
                }
            }
        });

        final TextView deviceName = (TextView) root.findViewById(R.id.device_name);
        // The listener is never removed, so the threshold and the title text are recomputed on
        // every layout pass, including after the device name changes.
        deviceName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup parentLayout = root.findViewById(R.id.device_settings_layout);
                if (parentLayout != null && BaseSettingFragment.this.getActivity() != null) {
                    // Example: a name bottom of 200px, top padding of 40px and 5dp at density 3
                    // (15px) give 225. The title appears once the name's bottom is within 5dp of
                    // scrolling away.
                    scrollThreshold = deviceName.getBottom() + parentLayout.getPaddingTop() - ScreenUtils.dp2px(BaseSettingFragment.this.getActivity(), 5.0f);
                    titleView.setText(deviceName.getText());
                }
            }
        });

        root.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseSettingFragment.this.getActivity() != null) {
                    BaseSettingFragment.this.getActivity().finish();
                }
            }
        });

        // Only the title container is returned; the back button and the scroll handling are
        // already wired at this point.
        return root.findViewById(R.id.title);
    }

    /** The page's device changed: its info row shows it again. */
    public void showDevice(DHDevice device) {
        // Before the view exists there is nothing to refresh; invalidateAll makes the info binding
        // read its values again.
        if (rootView == null) {
            return;
        }
        BaseDeviceInfoBinding binding = DataBindingUtil.getBinding(rootView.findViewById(R.id.include_device_info));
        if (binding != null) {
            binding.invalidateAll();
        }
    }

    protected boolean isOnline() {
        return presenter.isOnline();
    }

    protected android.content.Context getAppContext() {
        // Returns null once the fragment has no activity.
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    @Override
    public void showText(String text) {
        // Shortcut text updates are ignored when the grid was hidden for having no items.
        if (shortcutAdapter == null) {
            return;
        }
        shortcutAdapter.updateText(text);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_device_setting, container, false);
    }

    @Override
    protected void bindContentView(View root) {
        // The subclass delete-layout hook runs before any view lookup, followed by the transfer
        // and delete button hooks.
        initDeleteLayout();
        wakeupLayout = (ViewGroup) root.findViewById(R.id.include_device_wakeup_layout);
        TextView sharedName, deleteButton;
        LinearLayout deleteLayout = (LinearLayout) root.findViewById(R.id.device_delete_ll);
        sharedName = (TextView) root.findViewById(R.id.device_setting_transfer_btn);
        deleteButton = (TextView) root.findViewById(R.id.device_setting_delete_btn);
        initTransferButton(sharedName);
        initDeleteButton(deleteButton);

        // The items are string resource ids; the same ids come back as cell tags in onItemClick.
        List<Integer> shortcutItems = getShortcutItems();
        GridView shortCutsGV = (GridView) root.findViewById(R.id.shortcut_button_grid);
        // A null or empty list hides the grid and leaves shortcutAdapter null.
        if (shortcutItems == null || shortcutItems.isEmpty()) {
            shortCutsGV.setVisibility(View.GONE);
        } else {
            shortCutsGV.setVisibility(View.VISIBLE);
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
            DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(presenter.getDeviceId(), presenter.getName());
            // True only when the channel's protect grade equals "Plus", ignoring case; a missing
            // channel, rights or grade gives false.
            boolean isImouPlus = channel != null && channel.getVasRights() != null
                    && channel.getVasRights().getCurrentImouProtectGrade() != null
                    && channel.getVasRights().getCurrentImouProtectGrade().equalsIgnoreCase("Plus");
            shortcutAdapter = new ShortcutAdapter(getContext(), shortcutItems, device, isImouPlus);
            if (shortcutItems.contains(R.string.common_me_imou_protect)) {
                // The icon is an empty string when the channel or its rights are missing.
                shortcutAdapter.setImouProtectIcon(channel != null && channel.getVasRights() != null ? channel.getVasRights().getImouProtectIcon() : "");
            }
            shortcutAdapter.setDeviceOnline(!device.isOffline());
            shortCutsGV.setAdapter(shortcutAdapter);
            shortCutsGV.setOnItemClickListener(this);

            if (DeviceUtils.isSharedDevice(device)) {
                root.findViewById(R.id.device_shared_image).setVisibility(View.VISIBLE);
            }
            // A share shortcut starts the presenter's loading indicator.
            if (shortcutItems.contains(R.string.mobile_common_device_share)) {
                presenter.showLoading();
            }
        }

        // presenter.isLoaded() controls both the offline background and the status bar colour (c53
        // when true, c54 otherwise); both branches use light status bar icons.
        root.findViewById(R.id.device_offline_bg).setVisibility(presenter.isLoaded() ? View.VISIBLE : View.GONE);

        if (presenter.isLoaded() && getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.c53));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.c54));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        final MyScrollView scrollView = (MyScrollView) root.findViewById(R.id.scroll_view);
        // Posting waits until after layout, so the getBottom values read below are measured
        // values.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View deleteMarginView = root.findViewById(R.id.delete_margin_view);
                View titleBar = root.findViewById(R.id.title);
                if(deleteMarginView == null || titleBar == null){
                    return;
                }
                // Example: a scroll bottom of 2000, a title bottom of 150 and a delete layout
                // bottom of 1500 give 350, which is added to the spacer's height and pushes the
                // delete area toward the bottom of the screen. When the content already fills the
                // screen, the margin is 0 or less and nothing changes.
                int margin = scrollView.getBottom() - titleBar.getBottom() - deleteLayout.getBottom();
                if (margin > 0) {
                    ViewGroup.LayoutParams layoutParams = deleteMarginView.getLayoutParams();
                    layoutParams.height = deleteMarginView.getMeasuredHeight() + margin;
                    deleteMarginView.setLayoutParams(layoutParams);
                    deleteMarginView.requestLayout();
                }
            }
        });
    }

    @Override
    protected void showGuide() {
        // A new helper is created on each call and stored so onDestroyView can release it.
        wakeupHelper = new DeviceWakeupHelper(getActivity(), presenter.getDeviceId());
        wakeupLayout.setVisibility(View.VISIBLE);
        // When the argument is absent, the device is treated as needing a wakeup (true).
        // getArguments() must be non-null here.
        boolean isWakeupDevice = getArguments().containsKey("IS_WAKEUP_DEVICE") ? getArguments().getBoolean("IS_WAKEUP_DEVICE") : true;
        wakeupHelper.startWakeup(isWakeupDevice, new DeviceWakeupHelper.Callback() {
            @Override
            public void onComplete() {
                // The guide views only appear after the wakeup flow reports completion and the
                // wakeup layout is hidden.
                wakeupLayout.setVisibility(View.GONE);
                showGuideViews();
            }
        });
    }

    protected abstract void initTransferButton(View transferButton);

    protected abstract void initDeleteButton(View deleteButton);

    protected abstract void initDeleteLayout();

    protected abstract List<Integer> getShortcutItems();

    @Override
    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 212 with RESULT_OK makes the presenter set the device info with an empty
        // string; any other result goes to the base class.
        if (requestCode == 212 && resultCode == Activity.RESULT_OK) {
            presenter.setDeviceInfo(presenter.getDeviceId(), "");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The event carries this page's device_id under "device_id" and is posted after the base
        // class has torn down the view.
        BundleEvent updateEvent = new BundleEvent(BundleEvent.DEVICE_CHANGE);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", presenter.getDeviceId());
        updateEvent.setBundle(bundle);
        EventBus.getDefault().post(updateEvent);
        if (wakeupHelper != null) {
            wakeupHelper.release();
            wakeupHelper = null;
        }
        if (titleView != null) {
            titleView.clearAnimation();
        }

        // Each binding's model is released before the binding is unbound, and only when a binding
        // is attached to the included layout.
        BaseDeviceInfoBinding baseDeviceInfoBinding = DataBindingUtil.getBinding(rootView.findViewById(R.id.include_device_info));
        if (baseDeviceInfoBinding != null) {
            baseDeviceInfoBinding.getDeviceSetting().release();
            baseDeviceInfoBinding.unbind();
        }

        DeviceStatusBinding deviceStatusBinding = DataBindingUtil.getBinding(rootView.findViewById(R.id.include_device_status_info));
        if (deviceStatusBinding != null) {
            deviceStatusBinding.getDeviceStatus().release();
            deviceStatusBinding.unbind();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell tag is read as the shortcut's string resource id and compared with the ids that
        // getShortcutItems returns.
        int res = (Integer) view.getTag(R.id.device_settings_shortcut_button_tag);
        // This check is separate from the else-if chain below; it opens the cloud service page
        // with request code 214, as the cloud storage shortcut does.
        if (res == R.string.common_me_imou_protect) {
            ProviderLocator.getAppProvider().goToCloudServicePage(getActivity(), presenter.getDeviceId(), presenter.getName(), 214);
        }

        if (res == R.string.device_setting_cloud_storage) {
            ProviderLocator.getAppProvider().goToCloudServicePage(getActivity(), presenter.getDeviceId(), presenter.getName(), 214);
        } else if (res == R.string.device_setting_ai_detection) {
            // Here presenter.getName() must be a decimal channel index, otherwise Integer.valueOf
            // throws NumberFormatException.
            final int channelIndex = Integer.valueOf(presenter.getName());
            final String devId = presenter.getDeviceId();
            Bundle bundle = new Bundle();
            bundle.putInt("CHANNEL_INDEX", channelIndex);
            bundle.putString("DEVICE_SNCODE", devId);

            // Reading the values back from the bundle gives devId and channelIndex unchanged.
            final String sncode = bundle.getString("DEVICE_SNCODE");
            final int channel = bundle.getInt("CHANNEL_INDEX");

            // Opens the web view on the AI detection URL for this device and channel, with the
            // channel index sent as a string.
            ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                    .withString("WEBTITLE", "")
                    .withString("url", ProviderLocator.getWebViewUrlProvider().getAiDetectionUrl(presenter.getDeviceId(), presenter.getName()))
                    .withBoolean("isTitleFollowHTML", true)
                    .withString("DEVICE_SNCODE", sncode)
                    .withString("CHANNEL_INDEX", String.valueOf(channel))
                    .navigation(getActivity());
        } else if (res == R.string.all_recordings) {
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
            DHChannel dhChannel = ProviderLocator.getDeviceCacheManager().getChannel(presenter.getDeviceId(), presenter.getName());
            // If the device or the channel is not in the cache, the tap does nothing.
            if (device == null || dhChannel == null) {
                return;
            }
            ProviderLocator.getPlayProvider().beforeEnterRecordManager();
            // True when the device has the CloudStorage ability and the channel's storage status
            // equals the name notExist or expired.
            boolean isShowOpenCloudView = device.hasAbility("CloudStorage")
                    && (DHChannel.StorageStatus.notExist.name().equals(dhChannel.getStorageStrategyStatus())
                    || DHChannel.StorageStatus.expired.name().equals(dhChannel.getStorageStrategyStatus()));

            Bundle bundle = new Bundle();
            bundle.putString("DEVICE_SNCODE", dhChannel.getDeviceId());
            bundle.putString("CHANNEL_INDEX", dhChannel.getChannelId());
            // Local record authority is always passed as true.
            boolean hasLocalAuthority = true;
            bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalAuthority);
            // For P2P devices both record authorities are false; for other devices they come from
            // the channel's function list.
            if (device.isP2PDevice()) {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
            } else {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", DeviceUtils.hasFunction(dhChannel, DHDevice.Function.videoRecord.name()));
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", DeviceUtils.hasFunction(dhChannel, DHDevice.Function.cloudRecordManage.name()));
            }
            bundle.putString("CHANNEL_UUID", dhChannel.getUuid());
            bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", device.hasAbility("HeaderDetect"));
            bundle.putBoolean("issharefrom", dhChannel.isShared());
            bundle.putBoolean("cloud_storage_not_open", isShowOpenCloudView);
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", true);

            ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(bundle).navigation(getActivity());
        } else if (res == R.string.mobile_common_device_share || res == R.string.shared_device) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", presenter.getDeviceId());
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
            // If the device is offline or not cached, the tap does nothing. A shared device opens
            // the shared-device detail page; any other device opens the share page.
            if (device != null && !device.isOffline()) {
                if (DeviceUtils.isSharedDevice(device)) {
                    ProviderLocator.getDeviceModuleHelperProvider().goSharedDeviceDetail(getActivity(), bundle);
                } else {
                    ProviderLocator.getDeviceModuleHelperProvider().goDeviceShare(getActivity(), bundle);
                }
            }

        } else if (res == R.string.mobile_common_property) {
            // Opens the property web page with the device id and the channel name as extras.
            Bundle bundle = new Bundle();
            bundle.putString("url", ProviderLocator.getWebViewUrlProvider().getPropertyUrl());
            bundle.putString("DEVICE_SNCODE", presenter.getDeviceId());
            bundle.putString("CHANNEL_INDEX", presenter.getName());
            bundle.putBoolean("isTitleFollowHTML", true);
            ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").with(bundle).navigation(getActivity());
        } else if (res == R.string.device_settings_quick_setup) {
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(presenter.getDeviceId());
            // Quick setup refreshes the presenter only for a cached device that is online.
            if (device != null && !device.isOffline()) {
                presenter.refresh();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 event) {
        // Runs on the main thread. Only a DeviceEvent whose device id matches this page's
        // non-empty device id updates the grid text, and only when the grid exists.
        if (event instanceof DeviceEvent && shortcutAdapter != null) {
            if (!TextUtils.isEmpty(presenter.getDeviceId()) && TextUtils.equals(presenter.getDeviceId(), ((DeviceEvent) event).device.getDeviceId())) {
                String text = ((DeviceEvent) event).info;
                shortcutAdapter.updateText(text);
            }
        }
    }
}
