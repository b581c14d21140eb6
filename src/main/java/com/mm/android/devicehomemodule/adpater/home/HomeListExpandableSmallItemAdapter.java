/*
 * Binds the home device list in its small-card grid mode, where each entity type in a flat
 * multi-type list maps to its own layout. The constructor registers a layout for each
 * AdapterItemType ordinal, and convert dispatches on the holder's view type, casts the item to the
 * matching entity and hands it to the custom item view's bind method. Each bind also receives the
 * item's index without headers, the inherited click listener and a span type from getSpanType.
 * getSpanType tells the view where the item sits in a six-span GridLayoutManager row. BLE lock
 * cards are sized and bound directly here instead of in a custom view.
 */
package com.mm.android.devicehomemodule.adpater.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.p_home.b.ApEntity;
import com.mm.android.devicehomemodule.p_home.b.BleLockEntity2;
import com.mm.android.devicehomemodule.p_home.b.ChannelEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceActionItem;
import com.mm.android.devicehomemodule.p_home.b.DeviceChannelItem;
import com.mm.android.devicehomemodule.p_home.b.DeviceEntity;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.devicehomemodule.p_home.b.IotEntity;
import com.mm.android.devicehomemodule.views.ApSmallItem;
import com.mm.android.devicehomemodule.views.DeviceItemTitle;
import com.mm.android.devicehomemodule.views.DeviceSmallItem;
import com.mm.android.devicehomemodule.views.EmptySmallItem;
import com.mm.android.devicehomemodule.views.IotSmallItem;
import com.mm.android.devicehomemodule.views.NBSmallItem;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ScreenUtils;

import java.util.List;

public class HomeListExpandableSmallItemAdapter extends BaseHomeListExpandableItemAdapter {


    public HomeListExpandableSmallItemAdapter(List<MultiItemEntity> data) {

        // View types are registered by enum ordinal, so reordering AdapterItemType changes which
        // layout each type inflates. Footer and placeholder types have layouts here but no branch
        // in convert, so they are inflated without binding.
        super(data);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IPC.ordinal(), R.layout.home_device_list_device_ipc_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_NB_DS11.ordinal(), R.layout.home_device_list_nb_ds11_small_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_TITLE.ordinal(), R.layout.home_device_list_device_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL.ordinal(), R.layout.home_device_list_channel_small_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP.ordinal(), R.layout.home_device_list_ap_small_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_EMPTY.ordinal(), R.layout.home_device_list_empty_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_FOOTER.ordinal(), R.layout.home_device_footer_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL_PLACEHOLDER.ordinal(), R.layout.home_device_channel_placeholder_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP_PLACEHOLDER.ordinal(), R.layout.home_device_ap_placeholder_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_PLACEHOLDER.ordinal(), R.layout.home_device_placeholder_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_LIST_FOOTER_PLACEHOLDER.ordinal(), R.layout.home_list_footer_placeholder_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_BLUTTOOTH_LOCK_SMALL.ordinal(), R.layout.home_device_list_ble_lock_small_item);

        addItemType(DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal(), R.layout.home_device_list_iot_small_item);

    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {

        // Requires the adapter to be attached to a RecyclerView with a GridLayoutManager, because
        // getSpanType casts its layout manager.
        int spanType = getSpanType(holder.getAdapterPosition());

        // Subtracting the header count gives the index in the data list, which is what the item
        // views and the listener expect.
        int indexInList = holder.getAdapterPosition() - getHeaderLayoutCount();

        // Each branch casts the item to the entity class that pairs with its view type, so an
        // entity given the wrong item type fails with a ClassCastException here.
        if(holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IPC.ordinal()) {

            DeviceChannelItem itemChannel = (DeviceChannelItem)item;

            ((DeviceSmallItem)holder.getView(R.id.item)).bind(

                    itemChannel.getChannel(),

                    indexInList,

                    listener,

                    spanType
            );

        } else if(holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_NB_DS11.ordinal()) {

            DeviceEntity itemChannel = (DeviceEntity)item;

            ((NBSmallItem)holder.getView(R.id.item)).bind(

                    itemChannel.getDevice(),

                    indexInList,

                    listener,

                    spanType
            );
        } else if(holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_DEVICE_TITLE.ordinal()) {

            DeviceItemTitle deviceItemTitle = holder.getView(R.id.device_title);

            DeviceTitleEntity titleEntity = (DeviceTitleEntity)item;

            DHDevice device = titleEntity.getDevice();

            deviceItemTitle.bindData(DeviceMode.SMALL_DEVICE, device, indexInList, titleEntity.isFolded(), listener);

        } else if(holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_CHANNEL.ordinal()) {

            ChannelEntity channelEntity = (ChannelEntity)item;
            ((DeviceSmallItem)holder.getView(R.id.item)).bind(
                    channelEntity.getChannel(),
                    indexInList,
                    listener,
                    spanType
            );
        }  else if(holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_AP.ordinal()) {

            ApEntity ApEntity = (ApEntity)item;

            DHAp dhAp = ApEntity.getAp();
            ((ApSmallItem)holder.getView(R.id.item)).bindData(
                    dhAp,
                    indexInList,
                    listener,
                    spanType
            );
        } else if(holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_EMPTY.ordinal()) {

            DeviceActionItem deviceActionItem = (DeviceActionItem) item;

            DHDevice device =  deviceActionItem.getDevice();

            EmptySmallItem emptySmallItem = holder.getView(R.id.item);

            emptySmallItem.bind(device, indexInList);
        } else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_BLUTTOOTH_LOCK_SMALL.ordinal()) {
            adjustBleLockItem(holder.getView(R.id.cvItem), spanType);

            TextView bleLockNameView = holder.getView(R.id.devBleLockName);
            BleLockEntity2 bleLockEntity = (BleLockEntity2)item;
            if (bleLockEntity.getDevice() != null) {
                // The name falls back first to the device's model display name and then, with no
                // device at all, to a fixed string resource.
                if (!TextUtils.isEmpty(bleLockEntity.getDevice().getName())) {
                    bleLockNameView.setText(bleLockEntity.getDevice().getName());
                } else {
                    bleLockNameView.setText(bleLockEntity.getDevice().getModeShowName());
                }
            } else {
                bleLockNameView.setText(R.string.ble_lock_main_title);
            }

            holder.getView(R.id.cvItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the card is clicked rather than taken from
                    // indexInList, so it stays correct if items shifted after this bind.
                    listener.onItemClick(holder.getAdapterPosition() - getHeaderLayoutCount(), DeviceHomeHelper.ClickType.BLUETOOTH_LOCK);
                }
            });
        } else if (holder.getItemViewType() == DeviceHomeHelper.AdapterItemType.TYPE_LEVEL_SMALL_IOT.ordinal()) {
            IotEntity entity = (IotEntity) item;
            ((IotSmallItem) holder.getView(R.id.item)).bind(
                    indexInList,
                    spanType,
                    entity.getIot(),
                    listener);
        }
    }

    /**
     * Sizes the card's container to half the screen width minus 20dp, at a 16:9 ratio using
     * integer division. For example, on a 1080px-wide screen at density 3, the width is
     * (1080−60)/2 = 510 and the height is 510×9/16 = 286.
     */
    private void adjustBleLockItem(View itemView, int spanType) {
        int deviceListWidth = itemView.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dp2px(itemView.getContext(), 20.0F);
        int width = deviceListWidth / 2;
        int height = width * 9 / 16;
        View viewContainer = itemView.findViewById(R.id.ble_view_container);
        ViewGroup.LayoutParams lpViewContainer = viewContainer.getLayoutParams();
        // Layout params are reassigned only when the size differs, which avoids requesting a
        // layout on every rebind.
        if (lpViewContainer.width != width || lpViewContainer.height != height) {
            lpViewContainer.width = width;
            lpViewContainer.height = height;
            viewContainer.setLayoutParams(lpViewContainer);
        }

        // Both span types get the same margins: 5dp left, 10dp top, 5dp right and none at the
        // bottom.
        if (spanType == 0) {
            ScreenUtils.setMargins(itemView, ScreenUtils.dp2px(itemView.getContext(), 5.0F), ScreenUtils.dp2px(itemView.getContext(), 10.0F), ScreenUtils.dp2px(itemView.getContext(), 5.0F), 0);
        } else {
            ScreenUtils.setMargins(itemView, ScreenUtils.dp2px(itemView.getContext(), 5.0F), ScreenUtils.dp2px(itemView.getContext(), 10.0F), ScreenUtils.dp2px(itemView.getContext(), 5.0F), 0);
        }
    }

    // Returns 0 for a normal item, 1 for an item in the left column, 2 otherwise
    public int getSpanType(int position) {

        int spanType = 0;

        GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();

        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();// 获取SpanSizeLookUp

        int spanSize = spanSizeLookup.getSpanSize(position);// 获取该position占据的Span数

        // Assumes a six-span grid: the span index is taken modulo 6, with getItemCount()×6 passed
        // as the span count. Items starting at index 0 or spanning all 6 columns keep type 0.
        int spanCount = spanSizeLookup.getSpanIndex(position, getItemCount() * 6) % 6;

        if(spanCount != 0 && spanSize < 6) {

            int rightSize = spanCount + spanSize;

            // Items that would overflow the row stay type 0. Otherwise an item whose start index
            // is at most its own width gets 1, and one starting further right gets 2. For example,
            // with thirds (size 2) the indexes 0, 2 and 4 give 0, 1 and 2, and with halves (size
            // 3) the indexes 0 and 3 give 0 and 1.
            if (rightSize <= 6) {

                if (spanCount <= spanSize && (spanCount + spanSize) <= 6) {

                    spanType = 1;

                } else {

                    spanType = 2;
                }
            }
        }

        return spanType;
    }
}
