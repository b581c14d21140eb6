/*
 * A list card for one channel. It holds a 16:9 cover with a play button, overlays for offline,
 * lens-cover switch and door-lock states, a ChannelChildTitle header for multi-channel devices,
 * and up to two recent alarm thumbnails. setData drives it: it resolves the device from the cache,
 * sizes the content and message areas, resets to the play state, then loads the cover and applies
 * the offline, camera, title, lock and alarm states in that order. Later steps can hide views that
 * earlier ones showed. Taps on the content, camera switch, lock text and offline help go to the
 * DeviceItemClickListener. A tapped alarm that DeviceHomeHelper handles is removed from the list,
 * and the adapter is told to rebind this item.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.adpater.home.BaseHomeListExpandableItemAdapter;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper.ClickType;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannel.CameraStatus;
import com.mm.android.mobilecommon.entity.device.DHChannel.CoverMode;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ChannelItem extends LinearLayout implements View.OnClickListener {
    /**
     * 通道
     */
    protected DHChannel channel;

    /**
     * 设备
     */
    protected DHDevice device;

    /**
     * 内容布局
     */
    protected View contentView;

    /**
     * 封面图
     */
    protected ImageView coverImage;

    /**
     * 遮盖背景
     */
    protected View coverBackground;

    /**
     * 通道标题
     */
    protected ChannelChildTitle channelTitle;

    /**
     * 摄像头状态布局
     */
    protected View cameraStateLayout;

    /**
     * 摄像头状态
     */
    protected TextView cameraStateText;

    /**
     * 摄像头状态进度
     */
    protected ProgressBar cameraStateProgress;

    /**
     * 离线布局
     */
    protected View offlineLayout;

    /**
     * 离线帮助
     */
    protected TextView offlineHelpText;

    /**
     * 离线时间
     */
    protected TextView offlineTimeText;

    /**
     * 锁状态
     */
    protected TextView lockStateText;

    /**
     * 播放按钮
     */
    protected ImageView playButton;

    /**
     * 通道item点击回调
     */
    protected DeviceItemClickListener listener;

    /**
     * This is the list object passed to setData, kept by reference. The message click handlers
     * remove entries from it, so the caller's list shrinks as well.
     */
    private List<UniAlarmMessageInfo> alarmMessages;

    /**
     * Notified with notifyItemChanged(adapterIndex) after a message removal so the card rebinds
     * with the shorter list.
     */
    private BaseHomeListExpandableItemAdapter adapter;

    /**
     * Kept separate from position: position goes to listener callbacks, while adapterIndex is only
     * used to refresh this item in the adapter.
     */
    private int adapterIndex;

    private View messageLayout;

    /**
     * These two tag keys record the last thumbnail URL and display id on each message ImageView. A
     * rebind with the same pair then skips reloading the image.
     */
    private final int imageUrlTagKey = R.id.device_home_module_image_url;

    private final int passwordTagKey = R.id.device_home_module_password;

    protected Context context;

    protected DeviceMode deviceMode = DeviceMode.LARGE_DEVICE;

    protected int position = 0;

    public ChannelItem(Context context) {
        super(context);
        init(context);
    }

    public ChannelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context is kept because the alarm click handlers pass it to
     * DeviceHomeHelper.handleChannelAlarm.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_channel_item, this);

        findViews();
    }

    /**
     * 加载消息封面
     */
    private void loadAlarmThumbnail(UniAlarmMessageInfo msg, ImageView imageView) {
        // With a thumbnail URL, the image is reloaded only when the URL or display id differs from
        // the stored tags. The tags are written before displayImage starts, so a quick rebind does
        // not start a second load. The downloader extra comes from the play provider's message
        // image handler, built from the display id and device id. Without a URL, the icon for the
        // alarm type is shown instead, and the tags still record this message's values.
        final String thumbPic = msg.getThumbUrl();
        String password = getDisplayDeviceId(msg.getDeviceId());
        String msgType = msg.getAlarmMessageType();
        if (!TextUtils.isEmpty(thumbPic)) {
            if (isThumbChanged(imageView, thumbPic) || isIconChanged(imageView, password)) {
                try {
                    imageView.setTag(imageUrlTagKey, thumbPic);
                    imageView.setTag(passwordTagKey, password);

                    ImageLoader.getInstance().displayImage(thumbPic, imageView, new DisplayImageOptions.Builder().cloneFrom(getOptions())
                            .extraForDownloader(ProviderLocator.getPlayProvider().getMessageImageHandler(password, msg.getDeviceId())).build(), new
                            SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    super.onLoadingComplete(s, view, bitmap);

                                    ScreenUtils.onImageLoaded(s, (ImageView) view);
                                }
                            });

                } catch (ExceptionInInitializerError e) {
                    e.printStackTrace();
                }
            }
        } else {
            int msgIconId = DeviceHomeHelper.getChannelAlarmIconRes(msgType);
            try {
                imageView.setImageResource(msgIconId);
                imageView.setTag(imageUrlTagKey, thumbPic);
                imageView.setTag(passwordTagKey, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the provider's stored password for the device when it is non-empty, otherwise the
     * device id itself. The result serves both as the tag value and as the image handler argument.
     */
    private String getDisplayDeviceId(String deviceId) {
        String displayId = ProviderLocator.getDeviceProvider().getDevicePassword(deviceId);
        return !TextUtils.isEmpty(displayId) ? displayId : deviceId;
    }

    /**
     * One placeholder covers loading, empty URI and failure. Results are cached in memory and on
     * disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable
                .home_cover_message_cover_undiagram)
                .showImageForEmptyUri(R.drawable.home_cover_message_cover_undiagram)
                .showImageOnFail(R.drawable.home_cover_message_cover_undiagram)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * A null channel is ignored, leaving the previous channel and device in place. The device may
     * be null if it is not cached, which the lock and offline updates check.
     */
    private void setChannel(DHChannel channel) {
        if (channel != null) {
            this.channel = channel;
            this.device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        }
    }

    /**
     * Both containers start hidden. Nothing is shown when the "HOME_DEVICE_LIST_MESSAGE_DISPLAY"
     * preference (default true) is false or the list is empty. Only the first two entries are
     * used, so with five messages, indexes 0 and 1 appear.
     */
    private void updateAlarmMessages(List<UniAlarmMessageInfo> alarmMessages, BaseHomeListExpandableItemAdapter adapter) {
        this.alarmMessages = alarmMessages;
        this.adapter = adapter;

        final View msg1Container = findViewById(R.id.msg1_container);
        final View msg2Container = findViewById(R.id.msg2_container);

        ImageView iconImage1 = (ImageView) findViewById(R.id.icon_view1);
        iconImage1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ImageView iconImage2 = (ImageView) findViewById(R.id.icon_view2);
        iconImage2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        TextView msgTime1 = (TextView) findViewById(R.id.msg_time1);
        TextView msgTime2 = (TextView) findViewById(R.id.msg_time2);

        msg1Container.setVisibility(View.GONE);
        msg2Container.setVisibility(View.GONE);

        boolean isSetAlarm = PreferenceHelper.getInstance(getContext()).getBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY",
                true);
        if (!isSetAlarm) {
            return;
        }

        if (alarmMessages == null || alarmMessages.isEmpty()) {
            return;
        }

        msg1Container.setVisibility(View.VISIBLE);

        int size = this.alarmMessages.size();
        if (size > 0) {
            msg1Container.setVisibility(View.VISIBLE);
            final UniAlarmMessageInfo msg1 = this.alarmMessages.get(0);

            loadAlarmThumbnail(msg1, iconImage1);
            msgTime1.setText(DateUtils.formatTime(msg1.getTime(), "HH:mm:ss"));

            // At click time the handler reads the adapter and adapterIndex fields, so it uses the
            // values from the latest bind. The removal happens only when handleChannelAlarm
            // returns true.
            msg1Container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceHomeHelper.handleChannelAlarm(context, msg1)) {
                        ChannelItem.this.alarmMessages.remove(msg1);
                        ChannelItem.this.adapter.notifyItemChanged(ChannelItem.this
                                .adapterIndex);
                    }
                }
            });
            if (size > 1) {
                msg2Container.setVisibility(View.VISIBLE);
                final UniAlarmMessageInfo msg2 = this.alarmMessages.get(1);

                loadAlarmThumbnail(msg2, iconImage2);
                msgTime2.setText(DateUtils.formatTime(msg2.getTime(), "HH:mm:ss"));

                msg2Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DeviceHomeHelper.handleChannelAlarm(context, msg2)) {
                            ChannelItem.this.alarmMessages.remove(msg2);
                            ChannelItem.this.adapter.notifyItemChanged(ChannelItem.this.adapterIndex);
                        }
                    }
                });
            } else {
                // With a single message, the second slot is INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                msg2Container.setVisibility(INVISIBLE);
            }
        } else {
            msg1Container.setVisibility(View.GONE);
        }
    }

    /**
     * Called only with a non-empty URL. A missing tag counts as changed, so the first bind always
     * loads.
     */
    private boolean isThumbChanged(ImageView imageView, String thumbUrl) {
        if (imageView.getTag(imageUrlTagKey) == null) {
            return true;
        }
        return !thumbUrl.equals(imageView.getTag(imageUrlTagKey));
    }

    /**
     * A missing tag counts as changed; otherwise the new display id is compared against the stored
     * tag with equals.
     */
    private boolean isIconChanged(ImageView imageView, String password) {
        if (imageView.getTag(passwordTagKey) == null) {
            return true;
        }
        return !password.equals(imageView.getTag(passwordTagKey));
    }

    /**
     * This is the baseline each bind starts from: cover and play button shown, every overlay and
     * the title hidden. The update methods that follow re-show whatever applies.
     */
    private void showPlayState() {
        coverImage.setVisibility(View.VISIBLE);
        coverBackground.setVisibility(View.GONE);
        channelTitle.setVisibility(View.GONE);
        cameraStateLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        lockStateText.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);

        playButton.setImageResource(R.drawable.home_btn_bigmode_play);
    }

    private void findViews() {
        contentView = findViewById(R.id.content);
        coverImage = (ImageView) findViewById(R.id.cover_img);
        coverBackground = findViewById(R.id.cover_bg);
        channelTitle = (ChannelChildTitle) findViewById(R.id.channel_title);
        cameraStateLayout = findViewById(R.id.layout_camera_state);
        cameraStateText = (TextView) findViewById(R.id.tv_camera_state);
        cameraStateProgress = (ProgressBar) findViewById(R.id.camera_state_progress);
        offlineLayout = findViewById(R.id.layout_offline);
        offlineHelpText = (TextView) findViewById(R.id.tv_offline_help);
        offlineTimeText = (TextView) findViewById(R.id.tv_offline_time);
        lockStateText = (TextView) findViewById(R.id.tv_lock_state);
        playButton = (ImageView) findViewById(R.id.play_btn);
        messageLayout = findViewById(R.id.message_layout);

        // Only these four views forward taps to onClick; content taps become PREVIEW.
        cameraStateLayout.setOnClickListener(this);
        lockStateText.setOnClickListener(this);
        offlineHelpText.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    /**
     * Width is the screen width minus 20dp, and height is width * 9 / 16 using integer division.
     * For example, a 1080px screen at density 3 gives 1080 - 60 = 1020 and 1020 * 9 / 16 = 573.
     * Layout params are reassigned only when they differ, and the message layout gets the same
     * size.
     */
    private void adjustLayoutSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels - ScreenUtils.dip2px(getContext(), 20.0F);

        int height = width * 9 / 16;

        ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
        if (contentViewParams.width != width || contentViewParams.height != height) {
            contentViewParams.width = width;
            contentViewParams.height = height;

            contentView.setLayoutParams(contentViewParams);
        }

        ViewGroup.LayoutParams msgLayoutParams = messageLayout.getLayoutParams();
        if (msgLayoutParams.width != width || msgLayoutParams.height != height) {
            msgLayoutParams.width = width;
            msgLayoutParams.height = height;
            messageLayout.setLayoutParams(msgLayoutParams);
        }
    }

    /**
     * Expects the channel to be set. The channel's pic URL is used unless its pic type matches
     * "auto" (ignoring case), in which case the app provider builds an auto cover URL from the
     * device and channel ids. The play provider's cover handler, keyed by device id, is passed as
     * the loading listener.
     */
    public void loadCover() {
        coverImage.setClickable(false);

        String coverUrl = channel.getPicUrl();
        if (CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
            coverUrl = ProviderLocator.getAppProvider().getAutoCoverUrl(channel.getDeviceId(), channel.getChannelId());
        }

        DisplayImageOptions options = DeviceHomeHelper.createImageOptions().build();

        ImageLoader.getInstance().displayImage(coverUrl, coverImage, options,
                ProviderLocator.getPlayProvider().getCoverImageHandler(channel.getDeviceId()));
    }

    /**
     * Position and listener are set before updateChannelTitle, which passes them on. The offline
     * update runs before the camera update, which returns early for offline channels. The lock
     * update runs after the camera update because it hides the camera layout for door locks.
     * adapterIndex is stored before the alarm handlers are created.
     */
    public void setData(DHChannel channel, int position, List<UniAlarmMessageInfo> alarmMessages, BaseHomeListExpandableItemAdapter
            adapter, DeviceItemClickListener itemClickListener, int adapterIndex) {
        setChannel(channel);
        adjustLayoutSize();
        showPlayState();
        setPosition(position);
        setItemClickListener(itemClickListener);

        loadCover();
        updateOfflineState();
        updateCameraState();
        updateChannelTitle();
        updateLockState();

        this.adapterIndex = adapterIndex;
        updateAlarmMessages(alarmMessages, adapter);
    }

    /**
     * The switch is shown only for online channels with the "CloseCamera" ability, and not for
     * shared channels that lack the configure function. When shown, it hides the lock text, shows
     * the text rather than the progress spinner, and reflects the camera state through the
     * selected flag and the cover background.
     */
    public void updateCameraState() {
        cameraStateLayout.setVisibility(View.GONE);
        if (channel == null) {
            return;
        }

        if (DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }


        if (!channel.hasAbilityInDevice("CloseCamera")) {
            return;
        }

        //不显示 隐私模式的共享通道
        boolean privacyModeResult = channel.isShared()
                && !DeviceUtils.hasFunction(channel, DHDevice.Function.configure.name());
        if (privacyModeResult) {
            return;
        }

        lockStateText.setVisibility(View.GONE);
        cameraStateLayout.setVisibility(View.VISIBLE);

        cameraStateProgress.setVisibility(View.GONE);
        cameraStateText.setVisibility(View.VISIBLE);

        boolean on = CameraStatus.on.name().equalsIgnoreCase(channel
                .getCameraStatus());
        if (on) {
            coverBackground.setVisibility(View.VISIBLE);
            cameraStateText.setSelected(true);
        } else {
            coverBackground.setVisibility(View.GONE);
            cameraStateText.setSelected(false);
        }

        // setCompoundDrawables draws nothing without bounds, so the bounds are set from the
        // drawable's minimum size.
        Drawable drawable = on ? getResources().getDrawable(
                R.drawable.home_btn_switch_lenscover_on) : getResources()
                .getDrawable(R.drawable.home_btn_switch_lenscover_off);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        cameraStateText.setCompoundDrawables(null, drawable, null,
                null);

        boolean isEnable = DeviceUtils.isCameraSwitchEnabled(channel);
        cameraStateText.setEnabled(isEnable);
    }

    /**
     * Ignores clicks when no listener is set or when the tap is a fast double click.
     */
    @Override
    public void onClick(View v) {
        if (null == listener) {
            return;
        }

        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }

        int i = v.getId();
        if (R.id.tv_lock_state == i) {
            listener.onItemClick(position, ClickType.LOCK_STATE);
        } else if (R.id.tv_offline_help == i) {
            listener.onItemClick(position, ClickType.HELP);
        } else if (R.id.layout_camera_state == i) {
            // The requested state is the opposite of the current selected flag. The spinner
            // replaces the text until a later updateCameraState runs again.
            boolean isOn = !cameraStateText.isSelected();
            cameraStateText.setVisibility(View.GONE);
            cameraStateProgress.setVisibility(View.VISIBLE);

            listener.onDeviceAction(channel.getDeviceId(), channel.getChannelId(), isOn, ClickType.CAMERA_ACTION);
        } else if (R.id.content == i) {
            listener.onItemClick(position, ClickType.PREVIEW);
        }
    }

    /**
     * The header appears only for multi-channel devices. It receives this item's mode, channel,
     * position and listener, so its icon clicks reach the same listener.
     */
    public void updateChannelTitle() {
        channelTitle.setVisibility(View.GONE);
        if (channel == null) {
            return;
        }

        if (!DeviceDataModuleHelper.hasMultiChannelDevice(channel)) return;

        channelTitle.setVisibility(View.VISIBLE);

        channelTitle.setData(deviceMode, channel, position, listener);
    }

    /**
     * Needs both the channel and its cached device, and the channel must be online. For door-lock
     * devices, the lock text is bound from the device's status and lock state, and the camera
     * switch is hidden.
     */
    public void updateLockState() {
        lockStateText.setVisibility(View.GONE);
        if (channel == null || device == null) {
            return;
        }
        if (DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }

        if (DeviceHomeHelper.isDoorLockDevice(device)) {
            DeviceHomeHelper.bindDoorLockState(lockStateText, device
                    .getStatus(), device.getLockState());

            cameraStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both overlays are reset first, so an online channel ends with them hidden. When offline, the
     * play button and camera switch are hidden. Multi-channel devices use the channel's last
     * offline time instead of the device's. The time is hidden when the global setting hides it or
     * the value is empty.
     */
    public void updateOfflineState() {
        coverBackground.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);

        if (channel == null || device == null) {
            return;
        }

        if (!DeviceDataModuleHelper.isChannelOffline(channel)) {
            return;
        }

        coverBackground.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        cameraStateLayout.setVisibility(View.GONE);

        String lastOfflineTime = device.getLastOfflineTime();
        if (DeviceDataModuleHelper.hasMultiChannelDevice(channel)) {
            lastOfflineTime = channel.getLastOfflineTime();
        }
        if (!DeviceDataModuleHelper.isOfflineTimeHidden() && !TextUtils.isEmpty(lastOfflineTime)) {
            offlineTimeText.setVisibility(View.VISIBLE);
            offlineTimeText.setText(DateUtils.formatOfflineTime(lastOfflineTime));
        } else {
            offlineTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * This listener is also handed to the channel title on the next updateChannelTitle.
     */
    public void setItemClickListener(DeviceItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reported in item callbacks and passed to the title; it is separate from adapterIndex.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
