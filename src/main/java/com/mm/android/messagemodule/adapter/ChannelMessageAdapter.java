/*
 * Binds a list of per-channel latest alarm messages, showing for each row the channel name,
 * message title, a smart-formatted time, an unread badge and a cover icon. The icon is a fixed
 * drawable for special channel cases, a thumbnail loaded through the shared image loader with a
 * per-device downloader extra, or a type-based icon for non-channel rows. Swipe is gated by the
 * device or channel share flag read from the device cache.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ChannelMessageAdapter extends BaseListAdapter<UniChannelLatestMessageInfo> {
    /**
     * Set to true here and never changed in this class; when true, titles are shown as given and
     * channel covers take the thumbnail path.
     */
    private boolean useDefaultCover = true;

    private DisplayImageOptions imageOptions;

    public ChannelMessageAdapter(int itemLayoutId, List<UniChannelLatestMessageInfo> items, Context context, OnItemOperationListener listener) {
        super(itemLayoutId, items, context, listener);
        imageOptions = buildImageOptions();
    }

    /**
     * Passes the getDevicePassword value, or the device id when that value is empty, to
     * getDecryptExtra together with the device id. The result is attached to a clone of the shared
     * options, so the shared object itself is never modified.
     */
    private void loadThumbnail(UniChannelLatestMessageInfo item, ImageView iconView) {
        String deviceName = ProviderLocator.getDhDeviceNetProvider().getDevicePassword(item.getDeviceId());
        String deviceNameEmpty = TextUtils.isEmpty(deviceName)?item.getDeviceId():deviceName;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(imageOptions)
                .extraForDownloader(ProviderLocator.getPlayProvider().getDecryptExtra(deviceNameEmpty, item.getDeviceId())).build();
        ImageLoader.getInstance().displayImage(item.getThumbUrl(), iconView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // After a load finishes, fitImage adjusts the view for the loaded image.
                ScreenUtils.fitImage(imageUri, (ImageView) view);
            }
        });
    }

    /**
     * The small default cover is shown while loading, for an empty URL and on failure, and loaded
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions buildImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.message_module_common_defaultcover_small)
                .showImageForEmptyUri(R.drawable.message_module_common_defaultcover_small)
                .showImageOnFail(R.drawable.message_module_common_defaultcover_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        return builder.build();
    }

    @Override
    public int getSwipeViewId(int _position) {
        return R.id.swipe;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Starts enabled, so a null item, a cache miss or any exception below leaves swipe on.
        boolean enable = true;
        UniChannelLatestMessageInfo channelLatestInfo = getItem(position);
        if (channelLatestInfo != null) {
            try {
                // Ap rows check the device's share flag and every other child type checks the
                // channel's, so rows for a shared device or channel cannot be swiped.
                if (channelLatestInfo.getChildType() == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
                    DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channelLatestInfo.getDeviceId());
                    if (device != null) {
                        enable = !device.isShare();
                    }
                } else {
                    DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(channelLatestInfo.getDeviceId(), channelLatestInfo.getChildId());
                    if (channel != null) {
                        enable = !channel.isShared();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception npe) {
                LogUtils.error("Acme_AlarmMessageChannelAdapter", "deviceId:" + channelLatestInfo.getDeviceId() + "  getChannelId:" + channelLatestInfo.getChildId());
                npe.printStackTrace();
            }
        }
        return enable;
    }

    @Override
    public void bindView(final ItemViewHolder holder, UniChannelLatestMessageInfo info, int _position, ViewGroup parent) {
        // The row is read by position rather than taken from the info argument.
        final UniChannelLatestMessageInfo item = (UniChannelLatestMessageInfo) getItem(_position);
        String tagType = item.getAlarmMessageType();
        ImageView iconView = holder.findViewById(R.id.icon_badge_view);
        TextView channelNameView = holder.findViewById(R.id.channel_name_tv);
        TextView messageView = holder.findViewById(R.id.message_tv);
        TextView timeView = holder.findViewById(R.id.time_tv);
        TextView badgeView = holder.findViewById(R.id.badge_view);
        // Passes the time with both an HH:mm and a yy/MM/dd pattern; DateUtils decides which one
        // is shown.
        timeView.setText(DateUtils.formatSmart(this.context, item.getTime(), "HH:mm", null, "yy/MM/dd"));
        channelNameView.setText(item.getName());
        String title = item.getTitle();
        // The given title is used when useDefaultCover is set or the title is non-empty; otherwise
        // MessageIconUtils builds a title.
        messageView.setText((useDefaultCover || !TextUtils.isEmpty(title)) ? title : MessageIconUtils.getMessageTitle(context, item));
        int num = item.getUnReadCount();
        // Counts above 99 show an empty badge on a different background. For example, 7 shows "7"
        // on message_bg_redp, 150 shows no text on message_bg_redp2, and 0 or less hides the
        // badge.
        String content = num > 99 ? "" : String.valueOf(num);
        if (num > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(content);
            if (num > 99) {
                badgeView.setBackgroundResource(R.drawable.message_bg_redp2);
            } else {
                badgeView.setBackgroundResource(R.drawable.message_bg_redp);
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }
        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == item.getChildType()) {
            DHDevice device = null;
            try {
                // A failed cache lookup is printed and leaves device null, so the SAM1000 branch
                // below is skipped.
                device = ProviderLocator.getDeviceCacheManager().getDevice(item.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checks run in order: a childId of "-1" gets the advice cover, then SAM1000 devices,
            // then the Disarm, Away and Home alarm types, and only after those a loaded image.
            if ("-1".equalsIgnoreCase(item.getChildId())) {
                iconView.setImageResource(R.drawable.message_cover_advice);
            } else if (device != null && DHDevice.DeviceType.SAM1000.name().equals(device.getType())) {
                iconView.setImageResource(R.drawable.message_module_message_cover_alarmsystem);
            } else if (UniAlarmMessageType.Disarm.name().equalsIgnoreCase(tagType) || UniAlarmMessageType.Away.name().equalsIgnoreCase(tagType) || UniAlarmMessageType.Home.name().equalsIgnoreCase(tagType)) {
                iconView.setImageResource(R.drawable.message_cover_h1g);
            } else {
                if (!useDefaultCover) {
                    String coverUrl;
                    String thumbUrl = item.getThumbUrl();
                    DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(item.getDeviceId(), item.getChildId());
                    if (channel != null) {
                        // With a cached channel, the cover URL comes from the advertise provider
                        // when the channel's picture type is auto, and is the thumbnail URL
                        // otherwise. This load uses the shared options without a downloader extra.
                        coverUrl = DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType()) ? ProviderLocator.getAdvertiseProvider().getCoverUrl(channel.getDeviceId(), channel.getChannelId()) : thumbUrl;
                        ImageLoader.getInstance().displayImage(coverUrl, iconView, imageOptions);
                    } else {
                        loadThumbnail(item, iconView);
                    }
                } else {
                    loadThumbnail(item, iconView);
                }
            }
        } else {
            // Non-channel rows use a resource chosen from the alarm type and the AP type.
            iconView.setImageResource(MessageIconUtils.getIconRes(tagType, item.getApType()));
        }
    }
}
