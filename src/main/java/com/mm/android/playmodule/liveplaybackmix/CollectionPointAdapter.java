/*
 * Binds each favorite collection point to a list row. It sizes the thumbnail from the screen
 * width, shows the name, and loads the picture through Universal Image Loader using the fragment's
 * shared display options. It also gives the row's edit icon a listener that starts the chain of
 * edit and rename handlers, which reach back to the fragment through this adapter.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.ThumbnailLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class CollectionPointAdapter extends ListAdapterBase<FavAdapterItemBean> {
    final CollectionPointSettingFragment fragment;

    CollectionPointAdapter(CollectionPointSettingFragment fragment, int layoutId, List<FavAdapterItemBean> list, Context context) {
        super(layoutId, list, context);
        this.fragment = fragment;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final FavAdapterItemBean item, int position, ViewGroup parent) {
        ImageView image = (ImageView) holder.getView(R.id.image);
        TextView tvName = (TextView) holder.getView(R.id.tv_collection_point_name);
        ImageView ivEdit = (ImageView) holder.getView(R.id.iv_edit);

        // thumbnail: two fifths of the screen width, 16:9 plus 10dp
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // For a 1080-pixel-wide screen, width = 1080 * 2 / 5 = 432 and height = 432 * 9 / 16 = 243
        // plus 10dp in pixels. Integer division truncates at each step.
        layoutParams.width = image.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        layoutParams.height = layoutParams.width * 9 / 16 + ScreenUtils.dip2px(image.getContext(), 10.0F);
        image.setLayoutParams(layoutParams);

        tvName.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getPicUrl(), image, fragment.getDisplayOptions(),
                new ThumbnailLoadingListener(item.getDeviceSnCode()));


        // A new listener on every bind keeps the captured item matched to the row, since recycled
        // row views are rebound to other items.
        ivEdit.setOnClickListener(new CollectionPointEditClickListener(this,item));
    }

}
