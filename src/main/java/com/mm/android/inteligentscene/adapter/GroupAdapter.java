/*
 * Shows scene groups as cards with a name, a product icon, an offline mask and a switch-style
 * BreathingButton. Binding reads each group from SceneCache's group list at the row position, not
 * from the bound item, so that list must follow the adapter's order and be at least as long. The
 * group's state drives the button: state 0 shows it breathing and disabled, and other states make
 * it clickable and forward taps to the listener. Long presses go to the listener too, and
 * updateGroupState sets a matching item in the adapter's own data to state 1 and refreshes that
 * row.
 */
package com.mm.android.inteligentscene.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.GroupControlInfo;
import com.mm.android.mobilecommon.entity.device.DHIotPropertyInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.BreathingButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 场景群组Adapter
 */
public class GroupAdapter extends BaseRecyclerAdapter<GroupControlInfo> {

    /**
     * Set to true once the constructor finishes.
     */
    public boolean initialized;
    public OnGroupActionListener listener;
    private DisplayImageOptions options;

    /**
     * Glide URL whose cache key ignores the query string, so one icon fetched with different query
     * parameters is cached once.
     */
    public static class ProductIconUrl extends GlideUrl {
        public ProductIconUrl(String url) {
            super(url);
        }

        @Override
        public String getCacheKey() {
            // For example, "icon.png?sig=1" and "icon.png?sig=2" both split to "icon.png" and
            // share a key, while text without "?" is kept whole; the key returned is that text's
            // hashCode as a decimal string.
            String info = super.getCacheKey();
            String finalCacheKey = info;
            try {
                String[] splitKey = info.split("\\?");
                finalCacheKey = splitKey[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(finalCacheKey.hashCode());
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, GroupControlInfo data, int position) {

        RelativeLayout parentLayout = (RelativeLayout) holder.getView(R.id.parent_layout);
        LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.content_layout);
        ImageView iconIv = (ImageView) holder.getView(R.id.sence_group_mode_iv);
        TextView offlineTxt = (TextView) holder.getView(R.id.offlineTxt);
        View sceneItemView = (View) holder.getView(R.id.scene_item_view);
        TextView groupNameTv = (TextView) holder.getView(R.id.sence_group_name);
        BreathingButton oprationBtn = (BreathingButton) holder.getView(R.id.sence_group_btn);

        // List.get throws if the cache holds fewer groups than the adapter has rows.
        GroupControlInfo groupControlInfo = SceneCache.getInstance().getGroupControlList().get(position);

        //1.场景模式名称
        if (groupControlInfo == null) {
            groupNameTv.setText("");
        } else {
            groupNameTv.setText(groupControlInfo.getName());
        }

        //2.控制按钮区域灰色遮罩层处理
        if (groupControlInfo != null && !groupControlInfo.getStatus().equalsIgnoreCase("offline")) {
            offlineTxt.setVisibility(View.GONE);
            sceneItemView.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.common_scene_bg);
        } else {
            offlineTxt.setVisibility(View.VISIBLE);
            sceneItemView.setVisibility(View.VISIBLE);
            parentLayout.setBackgroundResource(R.drawable.sence_group_offline_bg);
        }

        //3.图标处理
        Glide.with(context).load(
                groupControlInfo == null ? null : new ProductIconUrl(groupControlInfo.getProductIcon())
        ).override(140, 120)
                .into(iconIv);
        LogUtils.debug("225650", "....." + (groupControlInfo == null ? null : groupControlInfo.getProductIcon()));

        //4.控制按钮区域处理
        List<DHIotPropertyInfo> pros = groupControlInfo == null ? null : groupControlInfo.getHomepage();
        // The button area is only used for online groups with at least one homepage property; a
        // null group gives null properties and takes the else branch.
        if (pros != null && !pros.isEmpty() && !groupControlInfo.getStatus().equalsIgnoreCase("offline")) {
            //存在可展示属性
            if (groupControlInfo.getState() == 0) { // 状态为0：呼吸中且不可点击
                oprationBtn.setVisibility(View.VISIBLE);
                // Only properties with area "1" set the switch: value "0" means off and anything
                // else means on. If several have area "1", the last one wins. In state 0 the
                // button is shown even when no property has area "1".
                for (DHIotPropertyInfo propertyInfo : pros) {
                    if ("1".equalsIgnoreCase(propertyInfo.getPropertyArea())) {
                        if ("0".equalsIgnoreCase(propertyInfo.getPropertyValue())) {//开关
                            oprationBtn.setSwitchState(false);
                        } else {
                            oprationBtn.setSwitchState(true);
                        }
                    }
                }

                oprationBtn.startBreathing();//设置为呼吸状态
                oprationBtn.setEnabled(false);
            } else {//其他状态：可点击
                // In other states the button is hidden unless a property with area "1" sets its
                // visibility, switch state, enabled flag and click binding.
                oprationBtn.setVisibility(View.GONE);
                for (DHIotPropertyInfo propertyInfo : pros) {
                    if ("1".equalsIgnoreCase(propertyInfo.getPropertyArea())) {
                        oprationBtn.setVisibility(View.VISIBLE);
                        if ("0".equalsIgnoreCase(propertyInfo.getPropertyValue())) {//开关
                            oprationBtn.setSwitchState(false);
                        } else {
                            oprationBtn.setSwitchState(true);
                        }

                        oprationBtn.stopBreathing();//设置为正常状态
                        LogUtils.debug("225650", ".55555...." + propertyInfo.getPropertyIcon());
                        oprationBtn.setEnabled(true);
                        //5.控制按钮点击绑定
                        oprationBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports R.id.manual_operation_btn instead of this button's id,
                                // along with the group and its row position.
                                if (listener != null) {
                                    listener.onGroupButtonClick(R.id.manual_operation_btn, groupControlInfo, position);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            //无可展示属性
            oprationBtn.setVisibility(View.GONE);
        }
        // Returns false so the long press is not consumed and other long-click handling can still
        // run.
        parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onGroupLongPress(R.id.parent_layout, groupControlInfo);
                }
                return false;
            }
        });
    }

    public GroupAdapter(RecyclerView recyclerView, boolean multiChoose) {
        super(recyclerView, R.layout.inteligent_scene_group_item);
        // Display options for the image loader: a default icon while loading, for an empty URI and
        // on failure, kept in memory and on disk, without scaling.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.iot_icon_default)
                .showImageForEmptyUri(R.drawable.iot_icon_default)
                .showImageOnFail(R.drawable.iot_icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        this.initialized = true;
    }

    /**
     * Both ids must be non-empty. The match compares the group id's string form and the product id
     * ignoring case, stops at the first hit, and changes nothing when no item matches.
     */
    public void updateGroupState(String groupId, String productId) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(productId)) {
            List<GroupControlInfo> list = this.getData();
            for (int i = 0; i < list.size(); ++i) {
                GroupControlInfo info = list.get(i);
                if (info != null && groupId.equalsIgnoreCase(info.getGroupControlId().toString()) && productId.equalsIgnoreCase(info.getProductId())) {
                    // Only the matched row is refreshed, through notifyItemChanged.
                    info.setState(1);
                    this.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Both callbacks get a view id that names the source, plus the group.
     */
    public interface OnGroupActionListener {
        void onGroupLongPress(int viewId, GroupControlInfo item);

        void onGroupButtonClick(int viewId, GroupControlInfo item, int position);
    }

    public void setListener(OnGroupActionListener groupActionListener) {
        this.listener = groupActionListener;
    }
}
