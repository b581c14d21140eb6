/*
 * Binds a list of scene actions to a RecyclerView in two row layouts, chosen by each action's
 * entity type: one for device actions and one for the do-not-disturb user action. Device rows
 * resolve their name and icon through the device provider, looking the entity up as an IoT
 * product, a plain device or an accessory. They show the action's properties as removable chips in
 * a FlowLayout. A chip removal travels from ActionPropertyAdapter back through the row's current
 * adapter position into onPropertyRemoved. That method edits the actions list, tells the
 * OnActionItemListener and redraws every row, and because the list is held by reference those
 * edits land in the caller's list.
 */
package com.mm.android.inteligentscene.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.common.ActionPropertyAdapter;
import com.mm.android.inteligentscene.common.BaseRecyclerAdapter;
import com.mm.android.inteligentscene.common.FlowLayout;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActionListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements ActionPropertyAdapter.OnPropertyClickListener {
    /**
     * The constructor and setActions replace this with the caller's own list and make no copy, so
     * removals in onPropertyRemoved show up in the caller's list too.
     */
    private List<ActionInfo> actions = new ArrayList<>();
    private Context context;
    /**
     * Records the layout last inflated by onCreateViewHolder; it is overwritten for each new
     * holder, so it does not describe any particular row.
     */
    protected int layoutId;
    /**
     * Three image option sets that differ only in their placeholder drawable, used for plain
     * devices, IoT products and accessories respectively.
     */
    private DisplayImageOptions deviceOptions;
    private DisplayImageOptions iotOptions;
    private DisplayImageOptions accessoryOptions;
    private ActionListAdapter.OnActionItemListener listener = null;

    public ActionListAdapter(Context context, List<ActionInfo> actions) {
        // Each set shows the same drawable while loading, for an empty URI and on failure, caches
        // in memory and on disk, honours EXIF orientation and does no scaling.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888);
        this.deviceOptions = builder.showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice).showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice).showImageOnFail(R.drawable.devicedetail_icon_defaultdevice).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
        DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888);
        this.iotOptions = builder2.showImageOnLoading(R.drawable.iot_icon_default).showImageForEmptyUri(R.drawable.iot_icon_default).showImageOnFail(R.drawable.iot_icon_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
        DisplayImageOptions.Builder builder3 = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888);
        this.accessoryOptions = builder3.showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice_accessories).showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice_accessories).showImageOnFail(R.drawable.devicedetail_icon_defaultdevice_accessories).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
        this.context = context;
        this.actions = actions;
    }

    /**
     * Chip order follows HashMap iteration order, not the order the properties were added. Null or
     * empty properties leave the flow layout's current adapter in place. Each row registers a chip
     * listener that passes the row's position to onPropertyRemoved.
     */
    private void showProperties(FlowLayout flowLayout, HashMap<String, String> properties, final RecyclerView.ViewHolder holder) {
        if (properties != null && !properties.isEmpty()) {
            // Keys are copied into a list so ActionPropertyAdapter can address chips by index,
            // while the map itself is passed along for the values.
            List<String> keyList = new ArrayList<>();
            for (String key : properties.keySet()) {
                keyList.add(key);
            }
            ActionPropertyAdapter actionPropertyAdapter = new ActionPropertyAdapter(this.context, properties, keyList, flowLayout);
            flowLayout.setAdapter(actionPropertyAdapter);
            actionPropertyAdapter.setOnPropertyClickListener(new ActionPropertyAdapter.OnPropertyClickListener() {
                @Override
                public void onPropertyRemoved(int index, String key) {
                    // The bind-time position is not captured because removing an action shifts
                    // later rows, so the holder's current position is read when the chip is tapped
                    // instead. NO_POSITION, seen while the row is being removed or laid out, makes
                    // the tap do nothing.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ActionListAdapter.this.onPropertyRemoved(position, key);
                    }
                }
            });
            flowLayout.invalidate();
        }
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * index is the position of the action whose chip was tapped. The key is removed only from
     * that action. The listener hears onDataChanged before the rows redraw.
     */
    @Override
    public void onPropertyRemoved(int index, String key) {
        // Throws if index is outside the list, so callers must pass a current position. Example:
        // with actions A {power: on} and B {light: off}, removing "power" at index 0 empties A, A
        // is dropped, and B moves to index 0.
        ActionInfo next = this.actions.get(index);
        HashMap<String, String> properties = next.getProperties();
        if (properties != null && properties.containsKey(key)) {
            next.getProperties().remove(key);
            // an action without any remaining property is dropped
            if (next.getProperties() == null || next.getProperties().isEmpty()) {
                this.actions.remove(index);
            }
        }
        ActionListAdapter.OnActionItemListener onActionItemListener = this.listener;
        if (onActionItemListener != null) {
            onActionItemListener.onDataChanged();
        }
        // A full refresh rather than an item notification, because a removed action shifts every
        // later position and each row's chip listener must see fresh positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.actions.size();
    }

    // 2 = device action, 1 = user (do-not-disturb) action
    @Override
    public int getItemViewType(int position) {
        ActionInfo actionInfo = this.actions.get(position);
        // The comparison is case-sensitive, and a null entity type also counts as the user action,
        // so only a non-null type other than exactly "USER" gets the device layout.
        return (actionInfo.getEntityType() == null || actionInfo.getEntityType().equals("USER")) ? 1 : 2;
    }

    public void setOnActionItemListener(ActionListAdapter.OnActionItemListener onActionItemListener) {
        this.listener = onActionItemListener;
    }

    public void setActions(List<ActionInfo> actions) {
        // Takes the list by reference, with no copy, and rebinds every row.
        this.actions = actions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final ActionInfo actionInfo = this.actions.get(position);
        // The holder class, not the view type, decides the branch; onCreateViewHolder builds only
        // these two classes, so any holder that is not a DeviceActionViewHolder is a
        // NotDisturbViewHolder.
        if (viewHolder instanceof DeviceActionViewHolder) {
            DeviceActionViewHolder deviceActionViewHolder = (DeviceActionViewHolder) viewHolder;
            showProperties(deviceActionViewHolder.actionFlow, actionInfo.getProperties(), viewHolder);
            // Lookup order matters: a non-empty product id wins even when an ap id is also set,
            // and only with no product id does an empty ap id mean a plain device. Example:
            // product id empty and ap id set, so the accessory is looked up by entity id plus ap
            // id.
            if (!TextUtils.isEmpty(actionInfo.getProductId())) {
                DHIot iot = ProviderLocator.getDeviceProvider().getIotById(actionInfo.getEntityId());
                TextView textView = deviceActionViewHolder.name;
                String iconUrl = "";
                // An entity the provider cannot find leaves the name blank and the icon URL empty,
                // so the loader falls back to the options' placeholder.
                textView.setText(iot == null ? "" : iot.getName());
                ImageLoader instance = ImageLoader.getInstance();
                if (iot != null) {
                    iconUrl = iot.getProductIcon();
                }
                instance.displayImage(iconUrl, deviceActionViewHolder.icon, this.iotOptions);
            } else if (TextUtils.isEmpty(actionInfo.getApId())) {
                DHDevice device = ProviderLocator.getDeviceProvider().getDeviceById(actionInfo.getEntityId());
                TextView textView2 = deviceActionViewHolder.name;
                String iconUrl = "";
                textView2.setText(device == null ? "" : device.getName());
                ImageLoader instance2 = ImageLoader.getInstance();
                if (device != null) {
                    iconUrl = device.getHDImage();
                }
                instance2.displayImage(iconUrl, deviceActionViewHolder.icon, this.deviceOptions);
            } else {
                DHAp ap = ProviderLocator.getDeviceProvider().getApById(actionInfo.getEntityId(), actionInfo.getApId());
                TextView textView3 = deviceActionViewHolder.name;
                String iconUrl = "";
                textView3.setText(ap == null ? "" : ap.getApName());
                ImageLoader instance3 = ImageLoader.getInstance();
                if (ap != null) {
                    iconUrl = ap.getApImageURI();
                }
                instance3.displayImage(iconUrl, deviceActionViewHolder.icon, this.accessoryOptions);
            }
            deviceActionViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ActionListAdapter.this.listener != null) {
                        ActionListAdapter.this.listener.onItemClick(R.id.swipe_layout, actionInfo);
                    }
                }
            });
            // Returning false leaves the long press unconsumed by this listener.
            deviceActionViewHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActionListAdapter.this.listener.onItemLongClick(R.id.swipe_layout, actionInfo);
                    return false;
                }
            });
            return;
        }
        NotDisturbViewHolder notDisturbViewHolder = (NotDisturbViewHolder) viewHolder;
        // Only the first key in the map's iteration order is shown, so an action with several
        // properties shows just one of them here.
        if (actionInfo != null && actionInfo.getProperties() != null && actionInfo.getProperties().keySet().iterator().hasNext()) {
            notDisturbViewHolder.name.setText(SmartSceneConstants.helper.getActionTextRes(actionInfo.getProperties().keySet().iterator().next(), actionInfo.getProperties().get(actionInfo.getProperties().keySet().iterator().next())));
            // The value is compared case-insensitively against the helper's on and off keys; a
            // value matching neither leaves the content text and icon as the layout or an earlier
            // bind set them.
            if (actionInfo.getProperties().get(actionInfo.getProperties().keySet().iterator().next()).equalsIgnoreCase(SmartSceneConstants.helper.getOnKey())) {
                notDisturbViewHolder.content.setText(this.context.getResources().getString(R.string.turning_off_no_longer_receive_alarm_notification));
                notDisturbViewHolder.icon.setImageResource(R.drawable.smart_mode_mute_off);
            } else if (actionInfo.getProperties().get(actionInfo.getProperties().keySet().iterator().next()).equalsIgnoreCase(SmartSceneConstants.helper.getOffKey())) {
                notDisturbViewHolder.content.setText(this.context.getResources().getString(R.string.smart_scene_tips_reveive_push_noti));
                notDisturbViewHolder.icon.setImageResource(R.drawable.smart_mode_mute);
            }
        }
        notDisturbViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActionListAdapter.this.listener != null) {
                    ActionListAdapter.this.listener.onItemClick(R.id.parent_layout, actionInfo);
                }
            }
        });
        notDisturbViewHolder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reports R.id.swipe_layout, the same id device rows use, whereas the click
                // listener above reports R.id.parent_layout.
                ActionListAdapter.this.listener.onItemLongClick(R.id.swipe_layout, actionInfo);
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 2 gets the device layout; any other value gets the do-not-disturb layout.
        if (viewType == 2) {
            this.layoutId = R.layout.device_action_item;
            return new DeviceActionViewHolder(LayoutInflater.from(this.context).inflate(this.layoutId, viewGroup, false));
        }
        this.layoutId = R.layout.action_not_disturb_item;
        return new NotDisturbViewHolder(LayoutInflater.from(this.context).inflate(this.layoutId, viewGroup, false));
    }

    public class DeviceActionViewHolder extends RecyclerView.ViewHolder {
        public FlowLayout actionFlow;
        public LinearLayout contentLayout;
        public TextView group;
        public ImageView icon;
        public TextView name;

        public DeviceActionViewHolder(View view) {
            super(view);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.swipe_layout);
            this.icon = (ImageView) view.findViewById(R.id.iv_device_icon);
            this.name = (TextView) view.findViewById(R.id.tv_device_name);
            this.group = (TextView) view.findViewById(R.id.tv_device_group);
            this.actionFlow = (FlowLayout) view.findViewById(R.id.fl_action_list);
        }
    }

    public class NotDisturbViewHolder extends RecyclerView.ViewHolder {
        public TextView content;
        public ImageView icon;
        public TextView name;
        public RelativeLayout parentLayout;

        public NotDisturbViewHolder(View view) {
            super(view);
            this.parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
            this.icon = (ImageView) view.findViewById(R.id.action_not_disturb_iv);
            this.name = (TextView) view.findViewById(R.id.action_not_disturb_name);
            this.content = (TextView) view.findViewById(R.id.action_not_disturb_content);
        }
    }

    /**
     * Callbacks to the screen holding the list: onDataChanged follows a chip removal, and the
     * click callbacks pass the view id of the tapped container together with the row's action.
     */
    public interface OnActionItemListener {
        void onDataChanged();

        void onItemClick(int viewId, ActionInfo actionInfo);

        void onItemLongClick(int viewId, ActionInfo actionInfo);
    }
}
