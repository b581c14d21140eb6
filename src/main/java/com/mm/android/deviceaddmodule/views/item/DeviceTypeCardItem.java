/*
 * The holder inflates the card layout in create, finds its name and icon views once, and fills
 * them from its DeviceTypeCardInfo on every bind.
 */
package com.mm.android.deviceaddmodule.views.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.entity.DeviceTypeCardInfo;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.mobilecommon.widget.roll.LcViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A model card of the type grid: the model's picture and name; a click chooses the model. */
public class DeviceTypeCardItem extends LcViewHolder<DeviceTypeCardInfo, Object> {
    private TextView nameTv;
    private ImageView iconIv;

    public DeviceTypeCardItem(View itemView, int viewType, Context context) {
        super(itemView, viewType, context);
    }

    /**
     * Inflated without attaching to parent, since the RecyclerView adds the row itself.
     */
    public static DeviceTypeCardItem create(ViewGroup parent, LayoutInflater inflater, int viewType, Context context) {
        return new DeviceTypeCardItem(inflater.inflate(R.layout.item_dev_choose_lit_type, parent, false), viewType, context);
    }

    @Override
    protected void findViews(View root) {
        nameTv = root.findViewById(R.id.devNameTv);
        iconIv = root.findViewById(R.id.devIconIv);
    }

    @Override
    protected void applyData(DeviceTypeCardInfo data) {
        // Binding and later refreshes share one path.
        refresh();
    }

    @Override
    protected boolean isSameData2(DeviceTypeCardInfo oldData, DeviceTypeCardInfo newData) {
        // Identity only: an equal but new info object counts as changed and is bound again.
        return oldData == newData;
    }

    @Override
    protected void refresh() {
        DeviceTypeCardInfo data = getData();
        // With no data the views keep what they showed before.
        if (data != null) {
            nameTv.setText(data.getDeviceModelName());
            // The picture is fetched asynchronously with the module's shared device-image options.
            ImageLoader.getInstance().displayImage(data.getDeviceImageURI(), iconIv, ImageOptionsHelper.getDeviceImageOptions());
        }
    }
}
