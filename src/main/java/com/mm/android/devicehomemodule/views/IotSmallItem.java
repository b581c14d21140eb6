/*
 * Shows one IoT device as a card in a two-column grid. The card shows the name, product icon,
 * share badge and online state, plus up to three kinds of homepage property: one switch button, a
 * status text and up to four status icons. bind stores the device, sizes the card and then redraws
 * every part, resetting each view first because cards are reused. Taps on the card reach the
 * listener as an info click. Taps on the switch button reach it as a set-properties click; the
 * button keeps breathing and stays disabled until the next bind enables it again.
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

import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHIotPropertyInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.BreathingButton;

import java.util.List;

public class IotSmallItem extends LinearLayout implements View.OnClickListener {
    protected TextView deviceName;
    private View parentView;
    protected ImageView deviceImage;
    protected BreathingButton operationButton;
    protected TextView statusText;
    protected ImageView statusIcon1;
    protected ImageView statusIcon2;
    protected ImageView statusIcon3;
    protected ImageView statusIcon4;
    protected ImageView onlineStateIcon;
    protected ImageView shareStateIcon;
    protected View offlineBg;
    /**
     * Set only by bind, which rejects null, so bindData can read it directly.
     */
    private DHIot iot;
    protected int position = 0, childIndex = 0;
    protected DeviceItemClickListener itemClickListener;


    public IotSmallItem(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_iot_small_item, this);
        findViews();
    }


    private void bindData() {
        deviceName.setText(iot.getName());

        // With a null or empty product icon, the default icon is shown instead.
        if (iot.getProductIcon() != null && !"".equals(iot.getProductIcon())) {
            // The icon is loaded at a fixed 180 by 180 px, with the default icon used as both
            // placeholder and error image. CacheKeyGlideUrl makes URLs that differ only in their
            // query string share one cached image.
            com.bumptech.glide.Glide.with(getContext()).load(new CacheKeyGlideUrl(iot.getProductIcon())).error(R.drawable.iot_icon_default).override(180, 180).placeholder(R.drawable.iot_icon_default).into(deviceImage);
        } else {
            // Clearing cancels any load still pending for this reused view, so it cannot later
            // overwrite the default icon.
            com.bumptech.glide.Glide.with(getContext()).clear(deviceImage);
            deviceImage.setImageResource(R.drawable.iot_icon_default);
        }

        // The two share statuses get different badges; any other value, including null, hides the
        // badge.
        if (DHIot.ShareStatus.share.name().equalsIgnoreCase(this.iot.getShareStatus())) {
            shareStateIcon.setVisibility(View.VISIBLE);
            shareStateIcon.setImageResource(R.drawable.home_icon_shared);
        } else if (DHIot.ShareStatus.shared.name().equalsIgnoreCase(this.iot.getShareStatus())) {
            shareStateIcon.setVisibility(View.VISIBLE);
            shareStateIcon.setImageResource(R.drawable.home_icon_share_dark);
        } else {
            shareStateIcon.setVisibility(View.GONE);
        }

        // Every property view starts hidden and the button disabled, so a property that has
        // disappeared since the last bind leaves nothing behind.
        operationButton.setVisibility(View.INVISIBLE);
        operationButton.setEnabled(false);
        statusText.setVisibility(View.INVISIBLE);
        statusIcon1.setVisibility(View.INVISIBLE);
        statusIcon2.setVisibility(View.INVISIBLE);
        statusIcon3.setVisibility(View.INVISIBLE);
        statusIcon4.setVisibility(View.INVISIBLE);

        // Property areas: "1" is the switch button, "2" the status text and "3" a status icon. If
        // several properties have area "1" or "2", the last one wins. Area-"3" icons fill the
        // slots in list order and stop at four. For example, areas 3, 3, 2, 3, 3, 3 fill icons 1
        // to 4, show the text and drop the last icon.
        List<DHIotPropertyInfo> homepages = iot.getHomepage();
        int propertyNum = 0;
        if (homepages != null && !homepages.isEmpty()) {
            for (DHIotPropertyInfo dhIotPropertyInfo : homepages) {
                if ("1".equalsIgnoreCase(dhIotPropertyInfo.getPropertyArea())) {//若propertyArea字段不为空，则代表该属性可以控制或者显示状态,1代表可控制的属性类型
                    operationButton.setVisibility(View.VISIBLE);
                    // Only the value "0" means off; anything else, including null, turns the
                    // switch on.
                    if ("0".equalsIgnoreCase(dhIotPropertyInfo.getPropertyValue())) {
                        operationButton.setSwitchState(false);
                    } else {
                        operationButton.setSwitchState(true);
                    }
                    operationButton.stopBreathing();
                    operationButton.setOnClickListener(this);
                    operationButton.setEnabled(true);
                }
                if ("2".equalsIgnoreCase(dhIotPropertyInfo.getPropertyArea())) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(dhIotPropertyInfo.getPropertyContent());

                }
                if (iot != null && !"1".equalsIgnoreCase(iot.getGroupControlFlg()) && "3".equalsIgnoreCase(dhIotPropertyInfo.getPropertyArea())) {// 如果开启群组控制，则不展示属性状态
                    propertyNum++;
                    if (propertyNum == 1) {
                        statusIcon1.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext()).load(new CacheKeyGlideUrl(dhIotPropertyInfo.getPropertyIcon()))
                                .into(statusIcon1);
                    } else if (propertyNum == 2) {
                        statusIcon2.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext()).load(new CacheKeyGlideUrl(dhIotPropertyInfo.getPropertyIcon()))
                                .into(statusIcon2);
                    } else if (propertyNum == 3) {
                        statusIcon3.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext()).load(new CacheKeyGlideUrl(dhIotPropertyInfo.getPropertyIcon()))
                                .into(statusIcon3);
                    } else if (propertyNum == 4) {
                        statusIcon4.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(getContext()).load(new CacheKeyGlideUrl(dhIotPropertyInfo.getPropertyIcon()))
                                .into(statusIcon4);
                    }
                }
            }
        }

        // The colour is reset here because the group-control branch below may have set another
        // colour on a previous bind.
        statusText.setTextColor(this.getContext().getResources().getColor(R.color.c41));
        // Only the status "offline" (any case) takes this branch. It hides and disables the button
        // even if a property enabled it above, and dims the content to half opacity.
        if ("offline".equalsIgnoreCase(iot.getStatus())) {
            offlineBg.setVisibility(View.VISIBLE);
            operationButton.setVisibility(View.INVISIBLE);
            operationButton.setEnabled(false);
            onlineStateIcon.setImageResource(R.drawable.home_icon_offline);

            deviceImage.setAlpha(0.5f);
            statusText.setAlpha(0.5f);
            deviceName.setAlpha(0.5f);
            statusIcon1.setAlpha(0.5f);
            statusIcon2.setAlpha(0.5f);
            statusIcon3.setAlpha(0.5f);
            statusIcon4.setAlpha(0.5f);
        } else {
            offlineBg.setVisibility(View.GONE);
            onlineStateIcon.setImageResource(R.drawable.home_icon_online);

            deviceImage.setAlpha(1f);
            statusText.setAlpha(1f);
            deviceName.setAlpha(1f);
            statusIcon1.setAlpha(1f);
            statusIcon2.setAlpha(1f);
            statusIcon3.setAlpha(1f);
            statusIcon4.setAlpha(1f);
        }
        // Group control replaces the property icons with a single group icon. The group-control
        // text is shown only when the status is "online"; for any other status, the text keeps
        // what the loop gave it.
        if (iot != null && "1".equalsIgnoreCase(iot.getGroupControlFlg())) {           // 如果开启群组控制，则页面上显示群组控制图标
            statusIcon1.setVisibility(View.VISIBLE);
            statusIcon2.setVisibility(View.INVISIBLE);
            statusIcon3.setVisibility(View.INVISIBLE);
            statusIcon4.setVisibility(View.INVISIBLE);
            statusIcon1.setImageResource(R.drawable.middlepage_iconb_groupcontrol);
            if ("online".equalsIgnoreCase(iot.getStatus())) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setAlpha(1f);
                statusText.setTextColor(this.getContext().getResources().getColor(R.color.c10));
                statusText.setText(R.string.smart_rules_group_control);
            }
        }
    }

    private void findViews() {
        parentView = findViewById(R.id.parent);
        offlineBg = findViewById(R.id.offline_bg);
        deviceImage = (ImageView) findViewById(R.id.iot_device_image);
        operationButton = (BreathingButton) findViewById(R.id.iot_operation_iv);

        onlineStateIcon = (ImageView) findViewById(R.id.img_online_state);
        shareStateIcon = (ImageView) findViewById(R.id.share_state);
        deviceName = (TextView) findViewById(R.id.iot_device_name);
        statusIcon1 = (ImageView) findViewById(R.id.iot_status_image_1);
        statusIcon2 = (ImageView) findViewById(R.id.iot_status_image_2);
        statusIcon3 = (ImageView) findViewById(R.id.iot_status_image_3);
        statusIcon4 = (ImageView) findViewById(R.id.iot_status_image_4);
        statusText = (TextView) findViewById(R.id.iot_status_tv);

        parentView.setOnClickListener(this);
    }

    private void setLayoutParam(int index) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int width = (displayMetrics.widthPixels - ScreenUtils.dp2px(getContext(), 20)) / 2;
        // The card is 180:173 of the column width plus 18 dp. For example, with width 510 and 18
        // dp equal to 54 px, height = 180 * 510 / 173 = 530 after integer division, plus 54 = 584.
        int height = 180 * width / 173 + ScreenUtils.dp2px(getContext(), 18);
        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            parentView.setLayoutParams(layoutParams);
        }
        if (index == 0) {
            ScreenUtils.setMargins(parentView,ScreenUtils.dp2px(getContext(),5),ScreenUtils.dp2px(getContext(),10),ScreenUtils.dp2px(getContext(),5),0);
        } else {
            ScreenUtils.setMargins(parentView,ScreenUtils.dp2px(getContext(),5),ScreenUtils.dp2px(getContext(),10),ScreenUtils.dp2px(getContext(),5),0);
        }
    }

    public void bind(int position, int index, DHIot dhIot, DeviceItemClickListener listener) {
        // A null device returns before anything changes, so the card keeps its previous content
        // and listener.
        if (dhIot == null) {
            return;
        }
        iot = dhIot;

        setLayoutParam(index);
        setItemClickListener(listener);
        bindData();
        setPosition(position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        DeviceHomeHelper.ClickType clickType;
        if (v.getId() == R.id.iot_operation_iv) {
            clickType = DeviceHomeHelper.ClickType.IOT_SET_PROPERTIES;
            // Breathing and disabling the button until the next bind, where bindData stops the
            // breathing and re-enables it, keeps further toggles from being sent while the first
            // is pending.
            operationButton.startBreathing();
            operationButton.setEnabled(false);
        } else if (v.getId() == R.id.parent) {
            clickType = DeviceHomeHelper.ClickType.IOT_RN_INFO;
        } else {
            return;
        }
        itemClickListener.onItemClick(position, clickType);
    }

    /**
     * Glide URL whose cache key ignores the query string, so "icon.png?t=1" and "icon.png?t=2"
     * resolve to the same cache entry.
     */
    public static class CacheKeyGlideUrl extends com.bumptech.glide.load.model.GlideUrl {

        public CacheKeyGlideUrl(String url) {
            super(url);
        }

        // Ignores the query string so the same image shares one cache entry
        @Override
        public String getCacheKey() {
            String key = super.getCacheKey();
            try {
                // A URL without "?" yields the whole key; the part before the first "?" is then
                // turned into its string hash.
                key = key.split("\\?")[0];
            }catch (Exception e){
                e.printStackTrace();
            }
            return String.valueOf(key.hashCode());
        }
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

    public IotSmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public IotSmallItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
}
