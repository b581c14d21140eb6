package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.WifiListItem;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.List;

/**
 * The networks a device sees (type 512) and the extenders it may use (type 256), each row with its
 * name, signal and lock. A tap on the row body or on its help icon goes to the item child listener;
 * every row carries its type under R.id.device_wifi_list_header_tag for the sticky header.
 */
public class DeviceWifiRecyclerAdapter extends BaseMultiItemQuickAdapter<WifiListItem, BaseViewHolder> {
    public static final int TYPE_EXTENDER = 256;
    public static final int TYPE_WIFI = 512;

    public DeviceWifiRecyclerAdapter(List<WifiListItem> data) {
        super(data);
        addItemType(TYPE_EXTENDER, R.layout.item_device_wifi);
        addItemType(TYPE_WIFI, R.layout.item_device_wifi);
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiListItem item) {
        WifiInfo info = item.getInfo();
        helper.itemView.setTag(R.id.device_wifi_list_header_tag, item.getType());
        helper.setText(R.id.wifi_ssid, info == null || info.getSSID() == null ? "" : info.getSSID());
        ImageView signal = helper.getView(R.id.wifi_quality_icon);
        signal.setImageResource(signalIcon(info == null ? 0 : info.getIntensity()));
        // networks without a password ("OPEN" or none) show no lock
        helper.setVisible(R.id.wifi_cryptographic_icon, info != null && info.getAuth() != null
                && !"OPEN".equalsIgnoreCase(info.getAuth()) && !"NONE".equalsIgnoreCase(info.getAuth()));
        helper.addOnClickListener(R.id.recycler_item);
        helper.addOnClickListener(R.id.wifi_help_icon);
    }

    /** Signal 0..3 (or more), weakest first. */
    private static int signalIcon(int intensity) {
        if (intensity <= 0) {
            return R.drawable.home_stateicon__wifi4;
        } else if (intensity == 1) {
            return R.drawable.home_stateicon__wifi3;
        } else if (intensity == 2) {
            return R.drawable.home_stateicon__wifi2;
        }
        return R.drawable.home_stateicon__wifi1;
    }

    /** A gap between the rows. */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int gap;

        public SpacingDecoration(Context context) {
            gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, gap);
        }
    }

    /** Keeps the sticky header naming the section of the first row shown. */
    public static class HeaderScrollListener extends RecyclerView.OnScrollListener {
        private final View headerView;
        private final TextView headerText;

        public HeaderScrollListener(View headerView, TextView headerText) {
            this.headerView = headerView;
            this.headerText = headerText;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            View first = recyclerView.getChildAt(0);
            Object tag = first == null ? null : first.getTag(R.id.device_wifi_list_header_tag);
            if (tag == null) {
                return;
            }
            headerView.setVisibility(View.VISIBLE);
            headerText.setText((Integer) tag == TYPE_EXTENDER ? R.string.add_device_extender_tip_image_text : R.string.device_manager_wifi_available);
        }
    }
}
