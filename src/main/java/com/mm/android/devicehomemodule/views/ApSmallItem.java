/*
 * Inflates widget_ap_small_item into itself and keeps its child views. bindData stores the row
 * position, child index and listener, sets the default image and lets
 * DeviceHomeHelper.bindApStatus fill the name, offline, defence and share views. A tap on the
 * container or on the tile reports the stored position with ClickType.AP_SETTINGS. Until bindData
 * has run, taps do nothing because the listener is still null.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * Small-mode tile for one accessory (AP) of a gateway: name, share mark and defence or offline
 * state. A tap opens the accessory's settings.
 */
public class ApSmallItem extends LinearLayout implements View.OnClickListener {
    private TextView apName;
    private TextView offlineText;
    private TextView defenceText;
    private ImageView shareImage;
    private ImageView apImage;

    /**
     * The adapter position that a tap reports; it is refreshed on each bind, so a recycled tile
     * reports its current row.
     */
    private int position;
    private int childIndex;
    private DeviceItemClickListener itemClickListener;

    public ApSmallItem(Context context) {
        super(context);
        initLayout(context);
    }

    public ApSmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Both constructors call this, so tiles built in code and from XML get the same children.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_ap_small_item, this);
        apName = (TextView) findViewById(R.id.ap_txt);
        offlineText = (TextView) findViewById(R.id.ap_offline_txt);
        defenceText = (TextView) findViewById(R.id.ap_defend_txt);
        shareImage = (ImageView) findViewById(R.id.ap_share_img);
        apImage = (ImageView) findViewById(R.id.ap_img);
        // The container and the tile share one handler, so a tap anywhere gives the same result.
        findViewById(R.id.ap_container).setOnClickListener(this);
        setOnClickListener(this);
    }

    public void bindData(DHAp dhAp, int position, DeviceItemClickListener listener, int childIndex) {
        this.position = position;
        this.childIndex = childIndex;
        this.itemClickListener = listener;
        // Resets the image on each bind, so a recycled tile keeps no earlier picture.
        apImage.setImageResource(R.drawable.homepage_icon_default);
        DeviceHomeHelper.bindApStatus(getContext(), dhAp, apName, offlineText, defenceText, shareImage);
    }

    @Override
    public void onClick(View v) {
        // No listener is set before bindData, so an early tap is ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.AP_SETTINGS);
        }
    }
}
