/*
 * Shows each Wi-Fi network's SSID with a signal icon. The icon is picked from four strength
 * buckets, and each bucket has an open and a locked version.
 */
package com.mm.android.deviceaddmodule.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;

import java.util.List;

public class WlanAdapter extends ListAdapterBase<WlanInfo> {

    public WlanAdapter(int layoutId, List<WlanInfo> data, Context context) {
        super(layoutId, data, context);
    }

    @Override
    public void convert(ItemViewHolder helper, WlanInfo item, int position, ViewGroup parent) {

        TextView mTvWlanName = (TextView) helper.getView(R.id.wlan_name);

        ImageView mIvWlanLen = (ImageView) helper.getView(R.id.wlan_len);

        ImageView mIvWlanModel = (ImageView) helper.getView(R.id.wlan_mode);


        mTvWlanName.setText(item.getWlanSSID());
        //设置信号强度
        int wlanQuality = item.getWlanQuality();
        if (wlanQuality < 15) {
            // The open icon is used only when both auth mode and encryption algorithm are 0. Any
            // other pair picks the `_lock` version, so quality 50 with auth mode 2 shows
            // `devicedetail_wifi_2singal_lock`.
            mIvWlanLen.setImageResource(item.getWlanAuthMode() == 0 && item.getWlanEncrAlgr() == 0 ? R.drawable.devicedetail_wifi_nosingal : R.drawable.devicedetail_wifi_nosingal_lock);
        } else if (wlanQuality < 45) {
            mIvWlanLen.setImageResource(item.getWlanAuthMode() == 0 && item.getWlanEncrAlgr() == 0 ? R.drawable.devicedetail_wifi_1singal : R.drawable.devicedetail_wifi_1singal_lock);
        } else if (wlanQuality < 75) {
            mIvWlanLen.setImageResource(item.getWlanAuthMode() == 0 && item.getWlanEncrAlgr() == 0 ? R.drawable.devicedetail_wifi_2singal : R.drawable.devicedetail_wifi_2singal_lock);
        } else {
            mIvWlanLen.setImageResource(item.getWlanAuthMode() == 0 && item.getWlanEncrAlgr() == 0 ? R.drawable.devicedetail_wifi_3singal : R.drawable.devicedetail_wifi_3singal_lock);
        }

    }

}
