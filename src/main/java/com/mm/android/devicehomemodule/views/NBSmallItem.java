/*
 * A compact device card that inflates its own layout and shows a 16:9 cover image and an offline
 * overlay for one DHDevice, then forwards taps to a DeviceItemClickListener. A host calls bind,
 * which stores the device and sizes the image for a two-column screen. It then records the
 * position and listener and fills the title, cover and overlay in that order. Later clicks on the
 * card or on the offline help link report the stored position with a ClickType. The title, image
 * and click paths all read the same device, position and listener fields.
 */
package com.mm.android.devicehomemodule.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class NBSmallItem extends LinearLayout implements View.OnClickListener {
    private ImageView coverImage;

    private View apContainer;

    private TextView offlineHelpView;

    /**
     * Adapter position reported in every click callback; bind sets it through setPosition.
     */
    protected int position = 0;

    protected DeviceItemClickListener itemClickListener;

    protected DeviceSmallChildTitle titleView;

    private DHDevice device;

    private View offlineLayout;

    /**
     * Written only by setChildIndex; bind passes its childIndex straight to setLayoutParam instead
     * of storing it here.
     */
    protected int childIndex = 0;

    /**
     * Shared by all instances. RGB_565 uses half the bitmap memory of ARGB_8888, and the doorbell
     * icon is shown while loading, on failure and for an empty URI. Images are cached in memory
     * and on disk.
     */
    private static DisplayImageOptions displayOptions;

    static {
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.home_smallmode_icon_bell_n)
                .showImageOnFail(R.drawable.home_smallmode_icon_bell_n)
                .showImageOnLoading(R.drawable.home_smallmode_icon_bell_n).considerExifParams(true)
                .cacheOnDisk(true).cacheInMemory(true).build();
    }

    public NBSmallItem(Context context) {
        super(context);
        initView(context);
    }

    public NBSmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NBSmallItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout, so
        // bindViews can find the child ids right after.
        LayoutInflater.from(context).inflate(R.layout.widget_nb_small_item, this, true);
        bindViews();
    }

    /**
     * A null device is ignored, so binding with null keeps the previously stored device.
     */
    private void setDevice(DHDevice dev) {
        if (dev != null) {
            device = dev;
        }
    }

    /**
     * Only the card container and the offline help link get this view as click listener; onClick
     * tells them apart by id.
     */
    private void bindViews() {
        apContainer = findViewById(R.id.ap_container);
        titleView = (DeviceSmallChildTitle)findViewById(R.id.device_title);
        coverImage = (ImageView)findViewById(R.id.cover_img);

        offlineLayout = findViewById(R.id.layout_offline);
        offlineHelpView = (TextView)findViewById(R.id.tv_offline_help);
        apContainer.setOnClickListener(this);

        offlineHelpView.setOnClickListener(this);
    }

    private void updateOfflineLayout() {
        // Hidden first so a reused view never keeps the overlay from an earlier device; shown only
        // when a device is set and DeviceUtils reports it offline.
        offlineLayout.setVisibility(GONE);
        if (device == null) {
            return;
        }
        if (!DeviceUtils.isOffline(device)) {
            return;
        }
        offlineLayout.setVisibility(VISIBLE);
    }

    private void setLayoutParam(int index) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Two cards per row: width is screen width minus 20dp, halved, and height keeps 16:9.
        // Example: a 1080px screen at density 3 gives (1080 - 60) / 2 = 510 wide and 510 * 9 / 16
        // = 286 high, after integer division.
        int itemWidth = (displayMetrics.widthPixels - ScreenUtils.dp2px(getContext(), 20.0F)) / 2;
        int itemHeight = itemWidth * 9 / 16;

        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Skips reapplying an unchanged size, so rebinding does not issue a new layout request.
        if (layoutParams.width == itemWidth && layoutParams.height == itemHeight) {
            // do nothing
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            coverImage.setLayoutParams(layoutParams);
            // The overlay gets the same params object, so it always has exactly the cover image's
            // size.
            offlineLayout.setLayoutParams(layoutParams);
        }

        // Both branches give the card container the same 5, 10, 5 and 0 dp margins, so childIndex
        // does not change the result.
        if (index == 0) {
            ScreenUtils.setMargins(apContainer, ScreenUtils.dp2px(getContext(), 5.0F), ScreenUtils.dp2px(getContext(),
                    10.0F), ScreenUtils.dp2px(getContext(), 5.0F), 0);
        } else {
            ScreenUtils.setMargins(apContainer, ScreenUtils.dp2px(getContext(), 5.0F), ScreenUtils.dp2px(getContext(),
                    10.0F), ScreenUtils.dp2px(getContext(), 5.0F), 0);
        }
    }

    public void loadCoverImage() {
        // Doorbells show their HD image URL through the shared loader options, or the bell icon
        // when the URL is empty; every other device gets an icon chosen by DeviceHomeHelper.
        if (DeviceUtils.isDoorbell(device)) {
            if (TextUtils.isEmpty(device.getHDImage())) {
                coverImage.setImageResource(R.drawable.home_smallmode_icon_bell_n);
            } else {
                ImageLoader.getInstance().displayImage(device.getHDImage(),
                        new ImageViewAware(coverImage), displayOptions);
            }
        } else {
            coverImage.setImageResource(DeviceHomeHelper.getMethaneIconRes(device));
        }
    }

    public void bind(DHDevice dev, int position, DeviceItemClickListener listener, int childIndex) {
        // Order matters: the device must be stored first because title, cover and overlay all read
        // it, and position and listener must be set before bindTitle passes them to the title
        // view.
        setDevice(dev);
        setLayoutParam(childIndex);
        setPosition(position);
        setItemClickListener(listener);
        bindTitle();
        loadCoverImage();
        updateOfflineLayout();
    }

    public void bindTitle() {
        titleView.setVisibility(VISIBLE);
        titleView.bindData(device, position, itemClickListener);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is bound or when ScreenUtils reports a fast double
        // click.
        if (itemClickListener == null)
            return;
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // Container taps map to DEV_SETTINGS and help-link taps map to HELP; any other id is
        // ignored.
        if (id == R.id.ap_container) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.DEV_SETTINGS);
        } else if (id == R.id.tv_offline_help) {
            itemClickListener.onItemClick(position, DeviceHomeHelper.ClickType.HELP);
        }
    }

    public void setChildIndex(int index) {
        this.childIndex = index;
    }

    public void setItemClickListener(DeviceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }
}
