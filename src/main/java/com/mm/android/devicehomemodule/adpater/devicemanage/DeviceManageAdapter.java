/*
 * Binds the device-management expandable list, in which each group row is a device or an IoT item
 * and each child row is a channel, an access point or a fitting. getChildList decides which
 * children a device group has, and bindGroupView and bindChildView fill the row views from those
 * entities, choosing icons and online and share badges. canExpand decides from the device kind and
 * child count whether a group gets a fold arrow. The registered ItemSelectListener is called with
 * a group's position and open state, both when the arrow is clicked and during binding of groups
 * that cannot fold.
 */
package com.mm.android.devicehomemodule.adpater.devicemanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseExpandableAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHFitting;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageAdapter extends BaseExpandableAdapter<DataInfo, DataInfo> {

	/**
	 * Receives group open and close callbacks; it may be null, and every call site checks for that
	 * before calling it.
	 */
	private ItemSelectListener listener;

	public DeviceManageAdapter(Context context, int groupLayout, int childLayout) {
		super(context, groupLayout, childLayout);
	}

	@Override
	protected List getChildList(int i) {
		if (getGroup(i) instanceof DHDevice) {
			DHDevice device = (DHDevice) getGroup(i);
			if (device != null) {
				List list = new ArrayList();

				if (DeviceUtils.isNvr(device) || DeviceDataModuleHelper.isAxDevice(device)) {
					List<DHChannel> channelList = device.getChannels();
					if (null != channelList && !channelList.isEmpty()) {
						list.addAll(channelList);
					}
				}

				if (DeviceDataModuleHelper.isGatewayDevice(device) || DeviceDataModuleHelper.isAxDevice(device)) {
					List<DHAp> apList = device.getAps();
					if (null != apList && !apList.isEmpty()) {
						list.addAll(apList);
					}
				}
				return list;
			}
		}
		return null;
	}

	@Override
	protected void bindChildView(ItemViewHolder holder, DataInfo objectg,
                     int indexGroup, int indexChild, boolean isFinal, ViewGroup parent) {
		ImageView imgChild = (ImageView) holder.getView(R.id.child_img);
		TextView tvName = (TextView) holder.getView(R.id.device_manager_child_tv);
		ImageView imgChildstate = (ImageView) holder.getView(R.id.child_status);
		holder.getView(R.id.endline);
		ImageView imgChildOnlineStateImageView = (ImageView) holder.getView(R.id.img_child_online_state);
		// Takes the child from getChild by index rather than using the objectg parameter.
		DataInfo object = getChild(indexGroup, indexChild);

		DHChannel channelInfo;
		DHAp apInfo;
		if (object instanceof DHChannel) {
			channelInfo = (DHChannel) object;
			// Looks up the owning device so that a channel also shows the incoming-share badge
			// when its whole device is shared to this account.
			DHDevice dhDevice = ProviderLocator.getDeviceProvider()
					.getDeviceById(channelInfo.getDeviceId());
			tvName.setText(null != channelInfo.getChannelName() ? channelInfo
					.getChannelName() : "");
			imgChild.setImageResource(R.drawable.devicemanage_icon_channel);

			// Only a status exactly equal to the enum name "offline" shows the offline dot; any
			// other value, including null, shows online.
			if (DHChannel.ChannelState.offline.name().equals(
					channelInfo.getStatus())) {
				imgChildOnlineStateImageView
						.setImageResource(R.drawable.device_offline_state_background);
			} else {
				imgChildOnlineStateImageView
						.setImageResource(R.drawable.device_online_state_background);
			}


			// An incoming share takes priority over sharing to others, so a channel that is both
			// gets only the share-in badge.
			if (channelInfo.isShared() || DeviceUtils.isSharedDevice(dhDevice)) {
				imgChildstate.setVisibility(View.VISIBLE);
				imgChildstate
						.setImageResource(R.drawable.devicemanage_icon_share_in);
			} else if (channelInfo.hasSharedToOthers()) {
				imgChildstate.setVisibility(View.VISIBLE);
				imgChildstate
						.setImageResource(R.drawable.devicemanage_icon_share);
			} else {
				imgChildstate.setVisibility(View.GONE);
			}

		} else if (object instanceof DHAp) {
			apInfo = (DHAp) object;

			ProviderLocator.getDeviceProvider().getDeviceById(apInfo.getDeviceId());

			tvName.setText(null != apInfo.getApName() ? apInfo.getApName() : "");

			// Uses the same offline rule and share-badge priority as the channel branch, but
			// checks only the AP's own flags, not its device's.
			if (DHAp.ApStatus.offline.name().equals(apInfo.getApStatus())) {
				imgChildOnlineStateImageView
						.setImageResource(R.drawable.device_offline_state_background);
			} else {
				imgChildOnlineStateImageView
						.setImageResource(R.drawable.device_online_state_background);
			}

			if (apInfo.isShared()) {
				imgChildstate.setVisibility(View.VISIBLE);
				imgChildstate
						.setImageResource(R.drawable.devicemanage_icon_share_in);
			} else if (apInfo.hasSharedToOthers()) {
				imgChildstate.setVisibility(View.VISIBLE);
				imgChildstate
						.setImageResource(R.drawable.devicemanage_icon_share);
			} else {
				imgChildstate.setVisibility(View.GONE);
			}

			imgChild.setImageResource(R.drawable.common_icon_generalparts);
		} else if (object instanceof DHFitting) {
			DHFitting device = (DHFitting) object;
			// The name falls back to an empty string, and the icon is set only when the type
			// equals one of the three DeviceType names checked below.
			if (device != null) {
				tvName.setText(device.getName() != null ? device.getName() : "");
				if (DHDevice.DeviceType.INFRARED_SENSOR.name().equals(device.getType())) {
					imgChild.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				}
				if (DHDevice.DeviceType.MOVE_SENSOR.name().equals(device.getType())) {
					imgChild.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				}
				if (DHDevice.DeviceType.JACK.name().equals(device.getType())) {
					imgChild.setImageResource(R.drawable.devicemanage_icon_gateway_waterdetector);
				}
			}
		}
	}

	@Override
	protected void bindGroupView(ItemViewHolder holder, DataInfo item, final int position,
                     final boolean isExpanded, ViewGroup parent) {
		ImageView imgGroup = (ImageView) holder.getView(R.id.device_manager_group_image);
		ImageView imgOnline = (ImageView) holder.getView(R.id.img_online_state);
		TextView tvName = (TextView) holder.getView(R.id.device_manager_group_textview);
		holder.getView(R.id.group_vertical_line);
		ImageView groupStateImageview = (ImageView) holder.getView(R.id.group_status);

		final ImageView imgSub = (ImageView) holder.getView(R.id.img_sub);

		ImageView imgState = (ImageView) holder.getView(R.id.img_group_state);


		if (item == null) {
			return;
		}

		// The icon starts as the IPC default and the first matching rule wins: BLE lock, then IHG
		// catalog, then NVR, then an ARC device with zero channels (gateway icon), then any other
		// zero-channel device (NVR icon). For example, an ARC device with 2 channels that is not
		// an NVR keeps the IPC icon.
		int imageId;
		String deviceName;
		if (item instanceof DHDevice) {
			DHDevice deviceInfo = (DHDevice) item;
			imageId = R.drawable.devicemanage_icon_ipc;
			deviceName = deviceInfo.getName();
			if(deviceInfo.isBleLock()) {
				imageId = R.drawable.home_img_small_bluetooth;
			} else if (DHDevice.DeviceCatalog.IHG.name().equals(deviceInfo.getCatalog())){
				imageId = R.drawable.devicemange_icon_box;
			} else if (DeviceUtils.isNvr(deviceInfo)) {
				imageId = R.drawable.devicemanage_icon_nvr;
			} else if(DHDevice.DeviceCatalog.ARC.name().equalsIgnoreCase(deviceInfo.getCatalog()) && deviceInfo.getChannelNum() == 0) {
				imageId = R.drawable.devicemanage_icon_gateway;
			} else if (deviceInfo.getChannelNum() == 0) {
				imageId = R.drawable.devicemanage_icon_nvr;
			}
			imgGroup.setImageResource(imageId);
			tvName.setText(deviceName);

			// The share badge is only shown for online devices.
			if ("offline".equalsIgnoreCase(deviceInfo.getStatus())) {
				imgOnline
						.setImageResource(R.drawable.device_offline_state_background);
				groupStateImageview.setVisibility(View.GONE);
			} else {
				imgOnline
						.setImageResource(R.drawable.device_online_state_background);
				if (DeviceUtils.isSharedDevice(deviceInfo)) {
					groupStateImageview.setVisibility(View.VISIBLE);
					groupStateImageview
							.setImageResource(R.drawable.devicemanage_icon_share_in);
				} else if (isDeviceShared(deviceInfo)) {
					groupStateImageview.setVisibility(View.VISIBLE);
					groupStateImageview
							.setImageResource(R.drawable.devicemanage_icon_share);
				} else {
					groupStateImageview.setVisibility(View.GONE);
				}
			}

			// The arrow's selected state mirrors isExpanded. A click passes the expansion state as
			// it was at bind time, and the listener is expected to toggle from that.
			if (canExpand(position, item)) {

				imgState.setVisibility(View.VISIBLE);
				imgState.setImageResource(R.drawable.common_list_fold_selector);
				imgState.setSelected(isExpanded);
				imgState.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							imgSub.setSelected(isExpanded);
							listener.onItemSelected(position, isExpanded);
						}
					}
				});
			} else {
				imgState.setVisibility(View.GONE);
				imgSub.setOnClickListener(null);
				imgState.setOnClickListener(null);
				// Groups that cannot fold report themselves as open to the listener every time
				// they are bound, not only when the user taps.
				if (listener != null) {
					listener.onItemSelected(position, true);
				}
			}

			imgSub.setImageResource(R.drawable.device_manager_icon_nextarrow);


		} else if (item instanceof DHIot) {

			DHIot dhIot = (DHIot) item;

			imgGroup.setImageResource(R.drawable.devicemanage_icon_iot);

			tvName.setText(dhIot.getName());

			groupStateImageview.setVisibility(View.GONE);

			imgSub.setImageResource(R.drawable.device_manager_icon_nextarrow);
			imgSub.setOnClickListener(null);
			imgState.setVisibility(View.GONE);
			// The online dot is reset first because recycled views may still carry a previous
			// row's image. The share badges below are considered only when the IoT item is not
			// offline.
			imgOnline.setImageResource(R.drawable.device_online_state_background);

			if ("offline".equalsIgnoreCase(dhIot.getStatus())) {
				imgOnline
						.setImageResource(R.drawable.device_offline_state_background);
			} else if (dhIot.isShare()) {
				groupStateImageview.setVisibility(View.VISIBLE);
				groupStateImageview
						.setImageResource(R.drawable.devicemanage_icon_share_in);
			} else {
				if (!TextUtils.isEmpty(dhIot.getShareStatus())
						&& DHDevice.ShareToOthersState.shareToOthers
						.name().equalsIgnoreCase(dhIot.getShareStatus())) {
					groupStateImageview.setVisibility(View.VISIBLE);
					groupStateImageview
							.setImageResource(R.drawable.devicemanage_icon_share);
				} else {
					groupStateImageview.setVisibility(View.GONE);
				}
			}

			// As with non-foldable devices, IoT groups always report themselves as open on each
			// bind.
			if (listener != null) {
				listener.onItemSelected(position, true);
			}
		}
	}

	/**
	 * Rules are checked in order. A BLE lock never folds, and a shared device with no children
	 * never folds. More than one child always folds, and NVRs fold regardless of child count. A
	 * gateway folds only when it has at least one AP. For example, a plain camera with exactly one
	 * channel returns false. Items that are not DHDevice return false.
	 */
	public boolean canExpand(int position, DataInfo item) {

		if (item instanceof DHDevice) {
			DHDevice deviceInfo = (DHDevice) item;
			if (deviceInfo == null) {
				return false;
            } else if(deviceInfo.isBleLock()) {
			    return false;
            } else if (DeviceUtils.isSharedDevice(deviceInfo)
					&& getChildrenCount(position) == 0) {
				return false;
			} else if (getChildrenCount(position) > 1) {
				return true;
			} else if (DeviceUtils.isNvr(deviceInfo)) {
				return true;
			} else if (DeviceDataModuleHelper.isGatewayDevice(deviceInfo)) {
				if(deviceInfo.getAps() != null && deviceInfo.getAps().size() > 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A non-empty shareToOthers string decides the result alone, through a case-insensitive match
	 * with the enum name. Only when that string is empty does a single-channel device fall back to
	 * its first channel's hasSharedToOthers flag. Multi-channel devices then return false.
	 */
	public static boolean isDeviceShared(DHDevice dhDevice) {
		if (null != dhDevice) {
			if(!TextUtils.isEmpty(dhDevice.getShareToOthers())){
				return DHDevice.ShareToOthersState.shareToOthers
						.name().equalsIgnoreCase(dhDevice.getShareToOthers());
			} else {
				if(!DeviceDataModuleHelper.hasMultipleChannels(dhDevice)) {
					List<DHChannel> channels = dhDevice.getChannels();
					if(null != channels && !channels.isEmpty() && null != channels.get(0) && channels.get(0).hasSharedToOthers()) {
						return true;
					}
				}
			}

			return false;
		}
		return false;
	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public interface ItemSelectListener {
		void onItemSelected(int position, boolean isOpen);
	}
}
