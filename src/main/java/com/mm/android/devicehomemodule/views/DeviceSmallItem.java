/*
 * Shows one camera channel as a card in the home device list, sized so two cards fit side by side
 * in a 16:9 frame. bind is the only entry that sets everything. It resolves the channel's device
 * from the device cache, sizes the card and resets the overlays. It then loads the cover and
 * applies the offline, camera, title and lock-state overlays in a fixed order, because later steps
 * read views that earlier steps set. Taps on the lock-state text, the offline help text and the
 * content area reach the item listener together with the bound list position.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DeviceSmallItem extends LinearLayout implements View.OnClickListener {
    protected View coverBg;
    protected ImageView coverImage;
    protected DeviceSmallChildTitle channelTitle;
    protected View offlineLayout;
    protected TextView offlineHelp;
    protected TextView lockStateText;
    protected ImageView playButton;

    /**
     * position is what onClick and the channel title report to the listener; childIndex is taken
     * from the channel's integer channel id.
     */
    protected int position = 0, childIndex = 0;
    protected View contentView;
    protected DeviceItemClickListener itemClickListener;
    protected DHChannel channel;
    /**
     * Looked up from the device cache by the channel's device id and may be null, in which case
     * updateOfflineState and updateLockState do nothing beyond hiding their views.
     */
    protected DHDevice device;
    private View iconCard;

    public DeviceSmallItem(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // The layout is inflated into this view itself, and it has to exist before bindViews can
        // look up its children.
        LayoutInflater.from(context).inflate(R.layout.widget_device_small_item, this);
        bindViews();
    }

    private void setChannel(DHChannel dhChannel) {
        // A null channel leaves the previously bound channel and device in place, so the rest of
        // bind redraws the old data.
        if (dhChannel == null) return;
        channel = dhChannel;
        device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        setChildIndex(channel.getChannelIdInterValue());
    }

    /**
     * The card is reused for different channels, so every overlay is put back to its base state
     * before the update methods switch parts on again.
     */
    private void applyDefaultVisibility() {
        coverImage.setVisibility(View.VISIBLE);
        coverBg.setVisibility(View.GONE);
        channelTitle.setVisibility(View.GONE);

        offlineLayout.setVisibility(View.GONE);

        lockStateText.setVisibility(View.GONE);

        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.home_btn_smallmode_play);
    }

    private void bindViews() {
        iconCard = findViewById(R.id.icon_card);
        contentView = findViewById(R.id.content);
        coverImage = (ImageView) findViewById(R.id.cover_img);
        coverBg = findViewById(R.id.cover_bg);
        channelTitle = (DeviceSmallChildTitle) findViewById(R.id.channel_title);

        offlineLayout = findViewById(R.id.layout_offline);
        offlineHelp = (TextView) findViewById(R.id.tv_offline_help);

        lockStateText = (TextView) findViewById(R.id.tv_lock_state);
        playButton = (ImageView) findViewById(R.id.play_btn);

        // These three are the only views whose taps onClick maps to a click type.
        lockStateText.setOnClickListener(this);
        offlineHelp.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    private void setLayoutParam(int index) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Two columns share the screen width minus 20 dp. For example, with a 1080 px screen and
        // 20 dp equal to 60 px, width = (1080 - 60) / 2 = 510 and height = 510 * 9 / 16 = 286
        // after integer division.
        int width = (displayMetrics.widthPixels - ScreenUtils.dp2px(getContext(), 20)) / 2;
        int height = width * 9 / 16;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // New layout params are applied only when the size changed, so rebinding at the same size
        // does not request a new layout.
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            contentView.setLayoutParams(layoutParams);
        }
        if (index == 0) {
            ScreenUtils.setMargins(iconCard,ScreenUtils.dp2px(getContext(),5),ScreenUtils.dp2px(getContext(),10),ScreenUtils.dp2px(getContext(),5),0);
        } else {
            ScreenUtils.setMargins(iconCard,ScreenUtils.dp2px(getContext(),5),ScreenUtils.dp2px(getContext(),10),ScreenUtils.dp2px(getContext(),5),0);
        }
    }

    public void loadCover() {
        // Making the cover non-clickable keeps the image from taking the tap itself.
        coverImage.setClickable(false);
        if (channel == null) {
            return;
        }
        String picUrl = channel.getPicUrl();
        // When the channel's cover mode is auto, the URL comes from the app provider for this
        // device and channel instead of the channel's stored picture URL.
        if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
            picUrl = ProviderLocator.getAppProvider().getCoverUrl(channel.getDeviceId(), channel.getChannelId());
        }
        ImageLoader.getInstance().displayImage(picUrl, coverImage, DeviceHomeHelper.createImageOptions()
                .build(), ProviderLocator.getPlayProvider().getCoverLoadingListener(channel.getDeviceId()));
    }

    /**
     * The order matters: resetting the overlays must come before the update calls, and the
     * listener and position must be set before updateChannelTitle hands them to the title. The
     * offline state runs before the camera status, which returns early for offline channels and so
     * keeps the offline cover background.
     */
    public void bind(DHChannel dhChannel, int position, DeviceItemClickListener listener, int index) {
        setChannel(dhChannel);
        setLayoutParam(index);
        applyDefaultVisibility();
        setItemClickListener(listener);
        setPosition(position);
        loadCover();
        updateOfflineState();
        updateCameraStatus();
        updateChannelTitle();
        updateLockState();
    }

    public void updateCameraStatus() {
        if (channel == null) {
            return;
        }
        if (DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }

        // Only channels whose device reports the CloseCamera ability get the camera-status
        // overlay; for any other channel, coverBg keeps whatever updateOfflineState left.
        if (!channel.hasAbilityInDevice("CloseCamera")) {
            return;
        }

        if (DHChannel.CameraStatus.on.name().equalsIgnoreCase(channel.getCameraStatus())) {
            coverBg.setVisibility(View.VISIBLE);
        } else {
            coverBg.setVisibility(View.GONE);
        }
    }

    public void updateChannelTitle() {
        channelTitle.setVisibility(View.VISIBLE);
        // The title gets the bound device, position and listener, so it must run after
        // setPosition.
        channelTitle.bindData(device, position, itemClickListener);
    }

    public void updateLockState() {
        // The text starts hidden on every call; any other state is left to bindDoorLockState, and
        // only for online door-lock devices.
        lockStateText.setVisibility(View.GONE);
        if (channel == null || device == null) {
            return;
        }

        if (DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }

        if (DeviceHomeHelper.isDoorLockDevice(device)) {
            DeviceHomeHelper.bindDoorLockState(lockStateText, device.getStatus(), device.getLockState());
        }
    }

    public void updateOfflineState() {
        // Both overlays are cleared first so that a channel which has come back online loses its
        // offline look; the play button is hidden only on the offline path and is restored by
        // applyDefaultVisibility.
        coverBg.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);

        if (channel == null || device == null) {
            return;
        }

        if (!DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }

        coverBg.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        device.getLastOfflineTime();
        if (DeviceDataModuleHelper.hasMultiChannelDevice(channel)) {
            channel.getLastOfflineTime();
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        // A second tap that arrives too soon after the previous one is dropped before any click
        // type is chosen.
        if(ScreenUtils.isFastDoubleClick()){
            return;
        }
        DeviceHomeHelper.ClickType clickType;
        if (v.getId() == R.id.tv_lock_state) {
            clickType = DeviceHomeHelper.ClickType.LOCK_STATE;
        } else if (v.getId() == R.id.tv_offline_help) {
            clickType = DeviceHomeHelper.ClickType.HELP;
        } else if (v.getId() == R.id.content) {
            clickType = DeviceHomeHelper.ClickType.PREVIEW;
        } else {
            return;
        }
        itemClickListener.onItemClick(position, clickType);
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setItemClickListener(DeviceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DeviceSmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public DeviceSmallItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

}
