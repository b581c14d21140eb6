/*
 * Builds the rows of an expandable list for one device's page: groups of channels or accessories
 * (APs), each with a header and child rows. Group headers show a count, an expand arrow, and add
 * and edit controls. Child rows show a name, an online state, and alarm, door, power and Wi-Fi
 * icons chosen from the child's data, the adapter's device and the device cache. Every tap is sent
 * to one OnChildClickListener with the group position, the child, the child type and a
 * ChildClickType. Edit mode is a flag on each child: the header's edit and done buttons and
 * clearAllSelections flip it and call notifyDataSetChanged, and each rebind then shows delete
 * icons or state icons. setDevice must be called before rows bind, because both bind methods read
 * device fields directly.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceChildItem;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.DeviceGroupItem;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.mobilecommon.base.adapter.BaseExpandableAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DeviceMidExpandChildAdapter extends BaseExpandableAdapter<DeviceGroupItem, DeviceChildItem> {
    /**
     * Device that owns every group. Its status, access type and restrictions gate the add, edit,
     * power, Wi-Fi and offline display. Set only through setDevice.
     */
    private DHDevice device;
    /**
     * Single receiver of all click events. Every handler returns early while it is null, so taps
     * before setListener do nothing.
     */
    private OnChildClickListener listener;
    private DisplayImageOptions imageOptions;

    public DeviceMidExpandChildAdapter(Context context) {
        super(context, R.layout.child_title_item, R.layout.dev_mid_child_item);
        // Decodes at ARGB_8888, caches in memory and on disk, honours EXIF orientation and applies
        // no scaling. Used only for AP images loaded from a URI in bindChildView.
        imageOptions = new  DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    /**
     * Tells the listener which control was tapped. The same callback carries row taps, deletes,
     * adds and icon taps.
     */
    public enum ChildClickType {
        DELETE, CLEAR, ITEM_CLICK, ADD, POWER_STATE, WIFI_STATE, ALARM_STATE
    }

    @Override
    protected List<DeviceChildItem> getChildList(int position) {
        // An out-of-range position, including position 0 when groupList is empty, yields null
        // instead of throwing. getChildrenCount and getChild rely on this for the placeholder
        // group.
        if(position >= 0 && position < groupList.size())
            return groupList.get(position).getChildren();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DeviceChildItem> child = getChildList(groupPosition);
        // A missing list still counts one row. getChild then returns null for it, and
        // bindChildView draws a null child as the empty container.
        if(child == null)
            return 1;
        return child.size();
    }

    @Override
    public int getGroupCount() {
        // With no groups, one placeholder group is reported. Example: an empty groupList gives 1
        // group, getChildList(0) gives null, and so the count is 1 child.
        return groupList == null || groupList.size() == 0 ? 1 : groupList.size();
    }

    @Override
    protected void bindChildView(ItemViewHolder holder, final DeviceChildItem child, final int childPosition, final int groupPosition,
                              boolean isExpanded, ViewGroup parent) {
        View child_view = holder.getConvertView();
        LinearLayout stateContainer = (LinearLayout) holder.getView(R.id.child_state_container);
        LinearLayout emptyContainer = (LinearLayout) holder.getView(R.id.empty_container);
        LinearLayout itemContent = (LinearLayout) holder.getView(R.id.item_content);
        TextView channelName = (TextView) holder.getView(R.id.child_name);
        ImageView channelImg = (ImageView) holder.getView(R.id.child_img);
        TextView channelOfflineTxt = (TextView) holder.getView(R.id.child_offline_txt);
        TextView channelState = (TextView) holder.getView(R.id.child_state);
        ImageView childAlarmImg = (ImageView) holder.getView(R.id.alarm_img);
        ImageView wifiImg = (ImageView) holder.getView(R.id.wifi_img);
        ImageView doorImg = (ImageView) holder.getView(R.id.door_img);
        ImageView powerImg = (ImageView) holder.getView(R.id.power_img);
        ImageView detailImg = (ImageView) holder.getView(R.id.child_detail_img);
        ImageView deleteImg = (ImageView) holder.getView(R.id.child_delete_img);

        // Defaults to online. The channel branch switches it to offline, and the AP branch
        // replaces it with the helper's AP state text.
        int stateText = R.string.mobile_common_online;
        // A null child shows only the empty placeholder and returns before any listener or icon is
        // set. The row is forced visible because a recycled view may have been hidden through
        // isVisible.
        if (child == null) {
            child_view.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.VISIBLE);
            itemContent.setVisibility(View.GONE);
            return;
        } else {
            emptyContainer.setVisibility(View.GONE);
            itemContent.setVisibility(View.VISIBLE);
        }

        // Edit mode swaps the state icons and detail arrow for the delete icon. All three
        // visibilities are set on every bind so that recycled views never keep the previous row's
        // mode.
        stateContainer.setVisibility(child.isEditMode() ? View.GONE : View.VISIBLE);
        deleteImg.setVisibility(child.isEditMode() ? View.VISIBLE : View.GONE);
        detailImg.setVisibility(child.isEditMode() ? View.GONE : View.VISIBLE);
        // isVisible hides the whole row with GONE, so it takes no space.
        child_view.setVisibility(child.isVisible() ? View.VISIBLE : View.GONE);
        channelName.setText(child.getName());
        // Listeners are reattached on every bind so that the captured child and groupPosition
        // match this row after view recycling.
        child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null)
                    return;

                listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.ITEM_CLICK);
            }
        });

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null)
                    return;

                listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.DELETE);
            }
        });

        // CHANNEL children use a fixed camera icon and the device cache. Any other type is drawn
        // from its ApInfo.
        if (child.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL) {
            // Cancels any pending URI load on this recycled ImageView. Otherwise an AP image
            // started in an earlier bind could finish later and overwrite the camera icon.
            ImageLoader.getInstance().cancelDisplayTask(channelImg);
            channelImg.setImageResource(R.drawable.nvr_icon_camera);
            doorImg.setVisibility(View.GONE);
            if ("offline".equalsIgnoreCase(child.getOnlineStatus()))
                stateText = R.string.common_offline;
            // Alarm icon is only for missing or PaaS devices, and only when the permission check allows it
            boolean needShowAlarm = false;
            // The cache lookup can return null. A null device counts as eligible here and is then
            // passed to DeviceUtils.hasFunction in new-ability mode.
            DHDevice channelDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(child.getDeviceId());
            if(channelDevice == null || DHDevice.AccessType.PaaS.name().equalsIgnoreCase(channelDevice.getAccessType())) {
                needShowAlarm = true;
            }
            // New-ability mode decides by the seniorConfigure function; the old mode only hides
            // shared channels. Example: a PaaS device lacking seniorConfigure hides the icon, and
            // a cached non-PaaS device never shows it in either mode.
            if(DeviceHelper.isNewAbilityMode()) {
                if(!DeviceUtils.hasFunction(channelDevice,
                        DHDevice.Function.seniorConfigure.name()))
                    needShowAlarm = false;
            } else {
                if(child.isShared())
                    needShowAlarm = false;
            }
            childAlarmImg.setVisibility(needShowAlarm ? View.VISIBLE : View.GONE);
            // Offline channels get a disabled, offline-styled icon. Online ones show the receive
            // icon only when remindStatus equals "on", ignoring case; any other value, including
            // null, shows mute.
            childAlarmImg.setEnabled(!"offline".equalsIgnoreCase(child.getOnlineStatus()));
            if("offline".equalsIgnoreCase(child.getOnlineStatus())) {
                childAlarmImg.setImageResource(R.drawable.middlepage_iconb_receive_offline);
            } else {
                childAlarmImg.setImageResource(DHChannel.RemindStatus.on.name().equalsIgnoreCase(child.getRemindStatus())
                        ? R.drawable.middlepage_iconb_receive : R.drawable.middlepage_iconb_mute);
            }
            childAlarmImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null)
                        return;

                    listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.ALARM_STATE);
                }
            });

            // Visibility comes from the helper using both the adapter's device and the child. The
            // trailing 1 is passed through to the helper unchanged. When the helper says no, the
            // icon is hidden and no click handler is attached.
            if(DeviceMainPageHelper.isShowPower(device, child)) {
                DeviceMainPageHelper.setPowerIcon(powerImg, child.getPowerState(), child.getPowerLevel(), child.getOnlineStatus(), 1);
                powerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener == null)
                            return;

                        listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.POWER_STATE);
                    }
                });
            } else
                powerImg.setVisibility(View.GONE);

            if(DeviceMainPageHelper.isShowWifi(device, child)) {
                DeviceMainPageHelper.setWifiIcon(wifiImg, child.getLinkEnable(), child.getSignalIntensity(), child.getOnlineStatus(), 1);
                wifiImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener == null)
                            return;

                        listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.WIFI_STATE);
                    }
                });
            } else
                wifiImg.setVisibility(View.GONE);
        } else {
            // An empty or null URI falls back to the bundled default icon. Otherwise the image
            // loads through ImageLoader with imageOptions.
            if(TextUtils.isEmpty(child.getApInfo().getApImageURI())) {
                LogUtils.debug("225650", "当前的图片地址为空，从本地加载" + child.getApInfo().getApName());
                channelImg.setImageResource(R.drawable.middlepage_icon_default);
            } else {
                LogUtils.debug("225650", "当前的图片地址为从网络加载" + child.getApInfo().getApName() + child.getApInfo().getApImageURI());
                ImageLoader.getInstance().displayImage(child.getApInfo().getApImageURI(), channelImg, imageOptions);
            }
            stateText = DeviceMainPageHelper.getApStateText(child.getApInfo());
            // APs never show the alarm icon; only channels use it.
            childAlarmImg.setVisibility(View.GONE);
            // The door icon is offered only with the "MGOCS" ability. Its image is chosen in
            // order: offline child, then an empty doorlock value, then open or closed from
            // isDoorOpen. With no ApState, the icon is made visible but its image is not set here.
            if(child.getApInfo().hasAbility("MGOCS")) {
                doorImg.setVisibility(View.VISIBLE);
                if (child.getApInfo().getApState() != null) {
                    if ("offline".equalsIgnoreCase(child.getOnlineStatus())){
                        doorImg.setImageResource(R.drawable.middlepage_iconb_door3);
                    } else if (TextUtils.isEmpty(child.getApInfo().getApState().getDoorlock())){
                        doorImg.setImageResource(R.drawable.middlepage_iconb_door4);
                    } else {
                        doorImg.setImageResource(child.getApInfo().isDoorOpen() ? R.drawable.middlepage_iconb_door2 : R.drawable.middlepage_iconb_door1);
                    }
                }
            } else
                doorImg.setVisibility(View.GONE);
            if(child.getApInfo().hasAbility("ElecInfo")) {
                powerImg.setVisibility(View.VISIBLE);
                if(child.getApInfo().getApState() != null) {
                    String elec = child.getApInfo().getApState().getElectric();
                    // An empty electric string becomes -1. Example: "80" is passed as 80. A
                    // non-numeric string makes Integer.parseInt throw NumberFormatException out of
                    // the bind.
                    DeviceMainPageHelper.setPowerIcon(powerImg, child.getPowerState(),
                            TextUtils.isEmpty(elec) ? -1 : Integer.parseInt(elec),
                            child.getOnlineStatus(), 1);
                    // The power click handler is attached only when ApState exists, so an ElecInfo
                    // AP without state keeps whatever listener the recycled view had.
                    powerImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener == null)
                                return;

                            listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.POWER_STATE);
                        }
                    });
                }
            } else
                powerImg.setVisibility(View.GONE);

            if(child.getApInfo().hasAbility("SigInfo")) {
                if(child.getApInfo().getApState() != null) {
                    String sigIntensity = child.getApInfo().getApState().getSigIntensity();
                    // APs pass the link state as the fixed "exist" name, with the raw signal
                    // string. Wi-Fi visibility in this path is left to setWifiIcon.
                    DeviceMainPageHelper.setWifiIcon(wifiImg, DHDevice.LinkEnable.exist.name(), sigIntensity, child.getOnlineStatus(), 1);
                    wifiImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener == null)
                                return;

                            listener.onChildClick(groupPosition, child, child.getChildType(), ChildClickType.WIFI_STATE);
                        }
                    });
                }
            } else
                wifiImg.setVisibility(View.GONE);
        }
        // Only the disalarm text uses colour c41. All other states, including online, offline and
        // the AP texts, use c10.
        if(stateText == R.string.mobile_common_disalarm) {
            channelState.setTextColor(context.getResources().getColor(R.color.c41));
        } else {
            channelState.setTextColor(context.getResources().getColor(R.color.c10));
        }
        channelState.setText(stateText);
        // Checks run in order. A restricted P2P device hides both the state and the offline label
        // and leaves the name colour untouched. Next, an offline child or offline device greys the
        // name and shows the offline label. Otherwise the state text is shown.
        if(DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType())
                && DeviceUtils.isRestrictedDevice(device)) {
            channelOfflineTxt.setVisibility(View.GONE);
            channelState.setVisibility(View.GONE);
        } else if("offline".equalsIgnoreCase(child.getOnlineStatus())
                || "offline".equalsIgnoreCase(device.getStatus())) {
            channelName.setTextColor(context.getResources().getColor(R.color.c42));
            channelOfflineTxt.setVisibility(View.VISIBLE);
            channelState.setVisibility(View.GONE);
        } else {
            channelName.setTextColor(context.getResources().getColor(R.color.c40));
            channelOfflineTxt.setVisibility(View.GONE);
            channelState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindGroupView(ItemViewHolder holder, final DeviceGroupItem group, final int groupPosition,
                               boolean isExpanded, ViewGroup parent) {
        // A null group leaves the recycled header exactly as it was.
        if(group == null)
            return;
        TextView channelTxt = (TextView) holder.getView(R.id.title);
        final ImageView addApImg = (ImageView) holder.getView(R.id.add_ap_img);
        ImageView editImg = (ImageView) holder.getView(R.id.edit_img);
        final LinearLayout actionContainer = (LinearLayout) holder.getView(R.id.action_container);
        final LinearLayout editContainer = (LinearLayout) holder.getView(R.id.edit_container);
        TextView clearTxt = (TextView) holder.getView(R.id.clear_txt);
        TextView doneTxt = (TextView) holder.getView(R.id.done_txt);
        final List<DeviceChildItem> children = getChildList(groupPosition);
        // The first child serves as the group's representative. It decides edit availability and
        // the shared flag, and it is the payload for ADD. It exists only when the count is
        // positive and the list is non-empty.
        DeviceChildItem child = group.getCount() > 0 && children != null && !children.isEmpty() ?
                children.get(0) : null;
        final DeviceChildItem addTarget = child;

        // Edit is enabled only when the group has a child and the device is not offline. When
        // disabled, the button is drawn at half alpha.
        boolean groupEnable = child != null
                && !"offline".equalsIgnoreCase(device.getStatus());
        editImg.setEnabled(groupEnable);
        editImg.setAlpha(groupEnable ? 1f : 0.5f);
        // An empty group always resets to the action buttons. The restricted or shared check below
        // can still hide them.
        if(child == null) {
            actionContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
        // In new-ability mode sharing is read from the device; otherwise it is read from the first
        // child, so an empty group counts as not shared.
        boolean isShared;
        if(DeviceHelper.isNewAbilityMode())
            isShared = device.isShare();
        else
            isShared = child != null && child.isShared();
        // Restricted or shared devices hide the action buttons. Otherwise they are restored only
        // when the first child is not in edit mode, so an edit session's layout survives rebinds.
        if(DeviceUtils.isRestrictedDevice(device)
                || isShared) {
            actionContainer.setVisibility(View.GONE);
        } else {
            if(child != null && !child.isEditMode()) {
                actionContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
            }
        }
        // The hide arrow is used while the group is expanded and the open arrow while it is
        // collapsed.
        Drawable drawable = context.getResources().getDrawable(R.drawable.home_btn_hide);
        if (!isExpanded) {
            drawable = context.getResources().getDrawable(R.drawable.home_btn_open);
        }

        // setCompoundDrawables does not size the drawable itself, so bounds must be set first or
        // the arrow will not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        channelTxt.setCompoundDrawables(null, null, drawable, null);//画在右边
        // The AP-count title is the default, and CHANNEL groups use the channel-count title.
        // group.getCount() fills the format's placeholder.
        String channelCntStr = context.getResources().getString(R.string.device_mid_page_aps_count);
        if(group.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL)
            channelCntStr = context.getResources().getString(R.string.device_mid_page_channels_count);
        channelTxt.setText(String.format(channelCntStr, group.getCount()));

        addApImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null)
                    return;

                // With no children, a blank DeviceChildItem carrying only the device id and model
                // name is sent, so the listener still knows which device to add to.
                if(addTarget == null) {
                    DeviceChildItem defaultChild = new DeviceChildItem();
                    defaultChild.setDeviceId(device.getDeviceId());
                    defaultChild.setDeviceModelName(device.getDeviceModelName());
                    listener.onChildClick(groupPosition, defaultChild, group.getChildType(), ChildClickType.ADD);
                } else {
                    listener.onChildClick(groupPosition, addTarget, group.getChildType(), ChildClickType.ADD);
                }
            }
        });

        // Add is enabled only when the helper allows adding an AP to this device and the device is
        // not offline.
        boolean addApEnable = DeviceMainPageHelper.canAddAp(device);
        addApEnable = addApEnable &&
                !"offline".equalsIgnoreCase(device.getStatus());
        addApImg.setEnabled(addApEnable);
        addApImg.setAlpha(addApEnable ? 1f : 0.5f);

        // Turns on edit mode for the first group.getCount() children and rebinds, so every row
        // swaps to its delete icon. group.getCount() must not exceed the children list's size.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                for(int i = 0; i < group.getCount(); i++) {
                    children.get(i).setEditMode(true);
                }
                notifyDataSetChanged();
            }
        });

        // Mirrors the edit handler: restores the action buttons, clears edit mode on the same
        // children and rebinds.
        doneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                for(int i = 0; i < group.getCount(); i++) {
                    children.get(i).setEditMode(false);
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Clears edit mode on every child of every group and rebinds once at the end. Groups without a
     * list, such as the placeholder group, are skipped.
     */
    public void clearAllSelections() {
        for (int i = 0; i < getGroupCount(); i++) {
            if(getChildList(i) != null && getChildList(i).size() > 0){
                for (int j = 0; j < getChildList(i).size(); j++) {
                    getChildList(i).get(j).setEditMode(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DeviceChildItem getChild(int groupPosition, int childPosition) {
        // The placeholder group yields null. childPosition is not range-checked, so callers must
        // stay within getChildrenCount.
        List<DeviceChildItem> child = getChildList(groupPosition);
        if(child == null)
            return null;
        return child.get(childPosition);
    }

    /**
     * Must be set before any bind, because both bind methods read the device's status and access
     * type without a null check.
     */
    public void setDevice(DHDevice device) {
        this.device = device;
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        public void onChildClick(int groupPosition, DeviceChildItem childItem,
                                 DeviceMainPageHelper.ChildType type, ChildClickType clickType);
    }
}
