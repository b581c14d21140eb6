/*
 * Binds the large-card home device list, in which every entity kind gets its own layout. The
 * constructor maps each item-type ordinal to a layout, and convert dispatches on the holder's view
 * type, casts the item to the matching entity and fills the views. Clicks are passed to the
 * inherited listener with a header-adjusted position and a click type. Small IoT cards also get
 * their column within a six-span grid from getItemSpan, which needs the attached RecyclerView to
 * use a GridLayoutManager.
 */
package com.mm.android.devicehomemodule.adpater.home;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.p_home.b.ApEntity;
import com.mm.android.devicehomemodule.p_home.b.BleLockEntity;
import com.mm.android.devicehomemodule.p_home.b.ChannelEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceActionItem;
import com.mm.android.devicehomemodule.p_home.b.DeviceEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.devicehomemodule.p_home.b.IotEntity;
import com.mm.android.devicehomemodule.views.ChannelItem;
import com.mm.android.devicehomemodule.views.DeviceItemTitle;
import com.mm.android.devicehomemodule.views.IotSmallItem;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;
import java.util.Map;

public class HomeListExpandableLargeItemAdapter extends BaseHomeListExpandableItemAdapter {
    /**
     * RGB_565 stores two bytes per pixel instead of four. The image is kept in both the memory and
     * the disk cache, which is why clearImageCache removes it from both.
     */
    private static DisplayImageOptions imageOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).cacheOnDisk(true).cacheInMemory(true).build();
    /**
     * Unlike imageOptions, this shows the bell icon while the image loads, when the URI is empty
     * and when loading fails.
     */
    private static DisplayImageOptions defaultImageOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.home_smallmode_icon_bell_n).showImageOnFail(R.drawable.home_smallmode_icon_bell_n).showImageOnLoading(R.drawable.home_smallmode_icon_bell_n).considerExifParams(true).cacheOnDisk(true).cacheInMemory(true).build();

    public HomeListExpandableLargeItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // convert compares holder.getItemViewType() with these same ordinals, so a type needs both
        // a layout here and a branch there to be drawn.
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_TITLE.ordinal(), R.layout.home_device_list_device_item);
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL.ordinal(), R.layout.home_device_list_channel_large_item);
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP.ordinal(), R.layout.home_device_list_ap_large_item);
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_NB_DS11.ordinal(), R.layout.home_device_list_nb_ds11_large_item);
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_EMPTY.ordinal(), R.layout.home_device_list_empty_item);
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_FOOTER.ordinal(), R.layout.home_device_footer_item);
        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_BLUTTOOTH_LOCK.ordinal(), R.layout.home_device_list_ble_lock_large_item);

        this.addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal(), R.layout.home_device_list_iot_small_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // Subtracting the header count gives the index into getData() and the position the
        // listener expects. For example, with one header, adapter position 3 becomes item 2.
        int adapterPos = holder.getAdapterPosition() - this.getHeaderLayoutCount();
        // Computed for every row, but only the small IoT branch uses it. getItemSpan casts the
        // layout manager, so every bind relies on a grid layout.
        int spanAdaper = this.getItemSpan(adapterPos);

        LogUtils.debug("110664", "itemViewType:" + holder.getItemViewType());
        if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_TITLE.ordinal()) {
            DeviceItemTitle deviceTitle = (DeviceItemTitle) holder.getView(R.id.device_title);
            DeviceTitleEntity deviceTitleEntity = (DeviceTitleEntity) item;
            DHDevice device = deviceTitleEntity.getDevice();
            deviceTitle.bindData(DeviceMode.LARGE_DEVICE, device, adapterPos, deviceTitleEntity.isFolded(), this.listener);
        } else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL.ordinal()) {
            ChannelItem channelItem = (ChannelItem) holder.getView(R.id.item);
            ChannelEntity channelEntity = (ChannelEntity) item;
            DHChannel channel = channelEntity.getChannel();
            // The channel view gets the header-adjusted index, the raw adapter position and the
            // adapter itself.
            channelItem.setData(channel, adapterPos, channelEntity.getAlarmMessages(), this, this.listener,holder.getAdapterPosition());
        } else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP.ordinal()) {
            holder.getView(R.id.ap_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays correct after rows above are inserted or removed.
                    HomeListExpandableLargeItemAdapter.this.listener.onItemClick(holder.getAdapterPosition() - HomeListExpandableLargeItemAdapter.this.getHeaderLayoutCount(), DeviceHomeHelper.ClickType.AP_SETTINGS);
                }
            });
            TextView tvApText = (TextView) holder.getView(R.id.ap_txt);
            TextView tvOffline = (TextView) holder.getView(R.id.ap_offline_txt);
            TextView tvDefenceState = (TextView) holder.getView(R.id.ap_defend_txt);
            ImageView ivShareState = (ImageView) holder.getView(R.id.ap_share_img);
            ImageView ivApImg = (ImageView) holder.getView(R.id.ap_img);
            View llMsgContainer = holder.getView(R.id.msg_container);
            ImageView ivMsg = (ImageView) holder.getView(R.id.img_msg);
            TextView tvMsgTime = (TextView) holder.getView(R.id.tv_msg_time);
            ApEntity apEntity = (ApEntity) item;
            final DHAp ap = apEntity.getAp();
            DeviceHomeHelper.bindApStatus(this.mContext, ap, tvApText, tvOffline, tvDefenceState, ivShareState);
            // The card counts as offline if its owning device's status is "offline" (any case) or
            // the AP status equals the offline enum name; an offline card's info panel is drawn at
            // half opacity.
            boolean isOffline = "offline".equalsIgnoreCase(ap.getDhDevice().getStatus()) || DHAp.ApStatus.offline.name().equals(ap.getApStatus());
            View rlInfo = holder.getView(R.id.ap_info_rl);
            rlInfo.setAlpha(isOffline ? 0.5F : 1.0F);
            if (!TextUtils.isEmpty(ap.getApImageURI())) {
                // A placeholder is set first so a recycled view doesn't keep the previous row's
                // picture while the new URI loads.
                ivApImg.setImageResource(R.drawable.devicedetail_icon_defaultdevice_accessories);
                ImageLoader.getInstance().displayImage(ap.getApImageURI(), new ImageViewAware(ivApImg), imageOptions);
            } else {
                ivApImg.setImageResource(R.drawable.homepage_icon_default);
            }

            // The message strip starts hidden and is shown only when the preference is on (default
            // true) and at least one alarm message exists.
            llMsgContainer.setVisibility(View.GONE);
            if (PreferenceHelper.getInstance(this.mContext).getBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY", true)) {
                final List<UniAlarmMessageInfo> alarmMessageInfoList = apEntity.getAlarmMessages();
                DeviceHomeHelper.bindLatestAlarm(llMsgContainer, ivMsg, tvMsgTime, alarmMessageInfoList);
                if (alarmMessageInfoList != null && alarmMessageInfoList.size() >= 1) {
                    llMsgContainer.setVisibility(View.VISIBLE);
                    // Only the first message is shown and acted on.
                    final UniAlarmMessageInfo info = (UniAlarmMessageInfo) alarmMessageInfoList.get(0);
                    llMsgContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DeviceHomeHelper.handleAlarmMessage(HomeListExpandableLargeItemAdapter.this.mContext, info)) {
                                // When the message is handled, it is removed from the entity's own
                                // list and only this row is rebound, so the next message, if any,
                                // takes its place.
                                alarmMessageInfoList.remove(info);
                                HomeListExpandableLargeItemAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                            }

                        }
                    });
                } else {
                    llMsgContainer.setVisibility(View.GONE);
                }
            }
        } else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_NB_DS11.ordinal()) {
            holder.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeListExpandableLargeItemAdapter.this.listener.onItemClick(holder.getAdapterPosition() - HomeListExpandableLargeItemAdapter.this.getHeaderLayoutCount(), DeviceHomeHelper.ClickType.DEV_SETTINGS);
                }
            });
            ImageView ivDeviceImg = (ImageView) holder.getView(R.id.device_img);
            ImageView ivCancelAlarm = (ImageView) holder.getView(R.id.iv_ingore_alarm_sound);
            ImageView ivOnline = (ImageView) holder.getView(R.id.img_online_state);
            ImageView ivWifi = (ImageView) holder.getView(R.id.wifi_state_img);
            TextView tvName = (TextView) holder.getView(R.id.device_name);
            holder.getView(R.id.more_options_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeListExpandableLargeItemAdapter.this.listener.onItemClick(holder.getAdapterPosition() - HomeListExpandableLargeItemAdapter.this.getHeaderLayoutCount(), DeviceHomeHelper.ClickType.MORE_OPTIONS);
                }
            });
            ImageView ivShare = (ImageView) holder.getView(R.id.share_state);
            final View llMsgContainer = holder.getView(R.id.msg_container);
            ImageView ivMsg = (ImageView) holder.getView(R.id.img_msg);
            TextView tvMsgTime = (TextView) holder.getView(R.id.tv_msg_time);
            // This branch treats the item as a DeviceEntity.
            DeviceEntity deviceEntity = (DeviceEntity) item;
            final DHDevice device = deviceEntity.getDevice();
            ivShare.setVisibility(View.VISIBLE);
            // A device shared to this user shows the shared icon even if it is also shared to
            // others; with neither, the icon is hidden.
            if (device.isShare()) {
                ivShare.setImageResource(R.drawable.home_icon_shared_tint);
            } else if (device.hasSharedToOthers()) {
                ivShare.setImageResource(R.drawable.home_icon_share_tint);
            } else {
                ivShare.setVisibility(View.GONE);
            }

            boolean isOffline = device.isOffline();
            tvName.setText(device.getName());
            tvName.setTextColor(tvName.getContext().getResources().getColor(isOffline ? R.color.c52 : R.color.c40));
            ivDeviceImg.setAlpha(isOffline ? 0.5F : 1.0F);
            // A non-bell device gets a static icon and a cancel-alarm button that is visible and
            // enabled only while online. A bell device loads its HD image, or falls back to the
            // bell icon, and never shows the button.
            if (!DeviceUtils.isBellDevice(device)) {
                ivDeviceImg.setImageResource(DeviceHomeHelper.getMethaneIconRes(device));
                ivCancelAlarm.setVisibility(isOffline ? View.GONE : View.VISIBLE);
                ivCancelAlarm.setAlpha(isOffline ? 0.5F : 1.0F);
                ivCancelAlarm.setEnabled(!isOffline);
            } else {
                if (TextUtils.isEmpty(device.getHDImage())) {
                    ivDeviceImg.setImageResource(R.drawable.home_smallmode_icon_bell_n);
                } else {
                    ImageLoader.getInstance().displayImage(device.getHDImage(), new ImageViewAware(ivDeviceImg), defaultImageOptions);
                }
                ivCancelAlarm.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is hidden, so it only fires for online
            // non-bell devices.
            ivCancelAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeListExpandableLargeItemAdapter.this.listener.onItemClick(holder.getAdapterPosition() - HomeListExpandableLargeItemAdapter.this.getHeaderLayoutCount(), DeviceHomeHelper.ClickType.CANCEL_ALARM);
                }
            });
            ivWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeListExpandableLargeItemAdapter.this.listener.onItemClick(holder.getAdapterPosition() - HomeListExpandableLargeItemAdapter.this.getHeaderLayoutCount(), DeviceHomeHelper.ClickType.WIFI_STATE);
                }
            });
            ivOnline.setImageResource(isOffline ? R.drawable.home_icon_offline : R.drawable.home_icon_online);
            // The strip is hidden before the early return, so turning the preference off leaves it
            // hidden.
            llMsgContainer.setVisibility(View.GONE);
            String intensity = device.getWifiIntensity();
            String status = device.getStatus();
            DeviceHomeHelper.bindWifiSignalIcon(ivWifi, device.getWifiLinkEnable(), intensity, status);
            boolean msgDisplay = PreferenceHelper.getInstance(this.mContext).getBoolean("HOME_DEVICE_LIST_MESSAGE_DISPLAY", true);
            if (!msgDisplay) {
                return;
            }

            final Map<String, List<UniAlarmMessageInfo>> map = deviceEntity.getAlarmMessageMap();
            // Device-level messages sit under the device id, an underscore and -1; for a device id
            // "abc" the key is "abc_-1". A missing entry gives a null list, which is passed on to
            // bindLatestAlarm.
            final List<UniAlarmMessageInfo> list = map.get(device.getDeviceId() + "_" + -1);
            DeviceHomeHelper.bindLatestAlarm(llMsgContainer, ivMsg, tvMsgTime, list);
            if (list != null && list.size() >= 1) {
                final UniAlarmMessageInfo info = (UniAlarmMessageInfo) list.get(0);
                llMsgContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This branch uses handleChannelAlarm where the AP branch uses
                        // handleAlarmMessage. On success the same remove-and-rebind step shows the
                        // next message.
                        if (DeviceHomeHelper.handleChannelAlarm(HomeListExpandableLargeItemAdapter.this.mContext, info)) {
                            list.remove(info);
                            HomeListExpandableLargeItemAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                        }
                    }
                });
            }
        } else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_EMPTY.ordinal()) {
            TextView tvEmptyTip = (TextView) holder.getView(R.id.empty_tip);
            DeviceActionItem deviceActionItem = (DeviceActionItem) item;
            DHDevice nDevice = deviceActionItem.getDevice();
            List<DHChannel> channels = nDevice.getChannels();
            List<DHAp> aps = nDevice.getAps();
            // Picks the empty-row tip. An Ax device with no channels and no APs gets the
            // no-channels-and-APs text. An Ax or gateway device that has no APs, and either has
            // channels or does not support them, gets the no-AP text. All other cases keep the
            // no-camera tip. For example, an Ax device with one channel and no APs gets the no-AP
            // text.
            int resId = R.string.device_list_no_camera_tip;
            if (DeviceDataModuleHelper.isAxDevice(nDevice) && channels.isEmpty() && aps.isEmpty()) {
                resId = R.string.home_list_no_channels_and_aps;
            } else if ((!DeviceUtils.supportsChannels(nDevice) || !channels.isEmpty()) && (DeviceDataModuleHelper.isAxDevice(nDevice) || DeviceDataModuleHelper.isGatewayDevice(nDevice)) && aps.isEmpty()) {
                resId = R.string.device_manager_no_ap;
            }

            tvEmptyTip.setText(resId);
            // The tip's colour follows the device's offline state.
            tvEmptyTip.setTextColor(this.mContext.getResources().getColor(nDevice.isOffline() ? R.color.c42 : R.color.c40));
            tvEmptyTip.setVisibility(View.VISIBLE);
        }else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_BLUTTOOTH_LOCK.ordinal()){
            TextView devBleLockName = (TextView) holder.getView(R.id.devBleLockName);
            BleLockEntity bleLockEntity = (BleLockEntity) item;
            // The name falls back from the device name to its mode display name, and to a generic
            // title when the entity has no device.
            if (bleLockEntity.getDevice() != null){
                if (!TextUtils.isEmpty(bleLockEntity.getDevice().getName())){
                    devBleLockName.setText(bleLockEntity.getDevice().getName());
                }else {
                    devBleLockName.setText(bleLockEntity.getDevice().getModeShowName());
                }
            }else{
                devBleLockName.setText(R.string.ble_lock_main_title);
            }
            holder.getView(R.id.cvItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeListExpandableLargeItemAdapter.this.listener.onItemClick(holder.getAdapterPosition() - HomeListExpandableLargeItemAdapter.this.getHeaderLayoutCount(), DeviceHomeHelper.ClickType.BLUETOOTH_LOCK);
                }
            });
        }
        else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal()){
            IotSmallItem iotSmallitem = (IotSmallItem) holder.getView(R.id.item);
             // The IoT card gets the header-adjusted index and its column from getItemSpan.
             iotSmallitem.bind(adapterPos, spanAdaper, ((IotEntity) item).getIot(), this.listener);
        }
    }

    // Where the item sits in its 6-span row: 0 at the row start or when it does not fit, otherwise 1 or 2
    public int getItemSpan(int position) {
        // The cast requires a GridLayoutManager on the attached RecyclerView.
        GridLayoutManager glm = (GridLayoutManager) this.getRecyclerView().getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
        int spanTotal = 6;
        int spanSize = lookup.getSpanSize(position);
        int itemCount = this.getItemCount();
        // Asking the lookup for the span index with a span count of six times the item count lets
        // the offset grow past one row; the % 6 turns it into a column within a six-span row. With
        // three items of span 2, the offsets 0, 2 and 4 become columns 0, 2 and 4.
        int spanIndex = lookup.getSpanIndex(position, spanTotal * itemCount) % spanTotal;
        // Items that start a row or fill the whole width return 0.
        if (spanIndex != 0 && spanSize < spanTotal) {
            int endIndex = spanIndex + spanSize;
            if (endIndex > spanTotal) {
                return 0;
            } else {
                // Continuing the example: the item at column 2 (2 > 2 is false) returns 1, and the
                // one at column 4 returns 2. With two 3-span items, the second (column 3, 3 > 3 is
                // false) returns 1.
                return spanIndex > spanSize || endIndex > spanTotal ? 2 : 1;
            }
        } else {
            return 0;
        }
    }
}
