/*
 * Backs a sticky-header list of alarm messages, grouping rows under one header per local calendar
 * day and binding each row's time, title, unread mark and icon. An edit mode shows per-row
 * checkboxes whose state lives in selectedMap, keyed by message id, which getSelectedItems and
 * deleteSelected read back against the row list. Thumbnails load through the shared image loader
 * with a per-row downloader extra built from deviceName, so updateDeviceName should run before
 * rows bind. A view already tagged with the same URL and device name is not reloaded, and rows
 * without a thumbnail get a local icon chosen from the alarm type.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.utils.AlarmMessageUtils;
import com.mm.android.messagemodule.utils.MessageIconUtils;
import com.mm.android.messagemodule.utils.PushMessage;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class AlarmMessageAdapter extends BaseListAdapter<UniAlarmMessageInfo> implements StickyListHeadersAdapter {

    /**
     * Public, and also set through setEditMode; when true, checkboxes show, arrows hide and swipe
     * is off.
     */
    public boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Holds only selected ids mapped to true; unchecking removes the key rather than storing
     * false.
     */
    private HashMap<Long, Boolean> selectedMap = new HashMap();
    private String deviceName;
    private String messageType;
    private boolean selectable = true;
    /**
     * Captured once, after the super constructor has run, so it is the base class's dataList
     * reference at that moment; if the base later reassigned dataList, this field would keep the
     * old list.
     */
    private List<UniAlarmMessageInfo> items = dataList;
    /**
     * View-tag keys on the icon ImageView that remember the thumbnail URL and the deviceName it
     * was last bound with.
     */
    private final int imageUrlTagId = R.id.message_module_image_url;
    private final int passwordTagId = R.id.message_module_password;
    private DisplayImageOptions displayOptions;

    public AlarmMessageAdapter(int itemLayoutId, List<UniAlarmMessageInfo> items, final String messageType, Context context, OnItemOperationListener listener) {
        super(itemLayoutId, items, context, listener);
        this.messageType = messageType;
        this.displayOptions = buildDisplayOptions();
    }

    /**
     * Returns the provider's getDevicePassword value for the id, and falls back to the id itself
     * when that value is null or empty.
     */
    private String resolveDeviceName(String deviceId) {
        String name = ProviderLocator.getDhDeviceNetProvider().getDevicePassword(deviceId);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return deviceId;
    }

    /**
     * True when the view has no remembered URL or a different one, so a recycled row showing the
     * same thumbnail skips a new load.
     */
    private boolean isThumbTagChanged(ImageView iconView, String sThumb) {
        return iconView.getTag(imageUrlTagId) == null || !sThumb.equals(iconView.getTag(imageUrlTagId));

    }

    /**
     * Shows the arrow for Ap or BoxChild lists when the item has linkage or mute, for Channel
     * lists when the alarm type counts as a channel alarm, and for any item that AlarmMessageUtils
     * marks as recommend or help.
     */
    private boolean needsArrow(UniAlarmMessageInfo item) {
        boolean hasLinkage = item.hasLinkage();
        boolean hasMute = item.hasMute();
        boolean triggerAp = false || MessageProvider.parseChildType(messageType) == UniChannelLatestMessageInfo.ChildType.Ap || MessageProvider.parseChildType(messageType) == UniChannelLatestMessageInfo.ChildType.BoxChild;
        boolean mute = false || (MessageProvider.parseChildType(messageType) == UniChannelLatestMessageInfo.ChildType.Channel && AlarmMessageUtils.isChannelAlarm(item.getAlarmMessageType()));
        boolean isRecommendAlarm = AlarmMessageUtils.isRecommend(item);
        boolean isAssistant = AlarmMessageUtils.isHelp(item);
        return (triggerAp && hasLinkage) || (triggerAp && hasMute) || mute || isRecommendAlarm || isAssistant;
    }

    private boolean isDeviceTagChanged(ImageView iconView, String sName) {
        return iconView.getTag(passwordTagId) == null || !sName.equals(iconView.getTag(passwordTagId));
    }

    private String getHeaderTitle(int position) {
        UniMessageInfo item = getItem(position);
        if (item == null) {
            return "";
        }
        // Item time is in seconds; widening to long before multiplying by 1000 keeps the
        // millisecond product from overflowing int.
        return DateUtils.formatDateTitle(context, ((long) (item.getTime())) * 1000);
    }

    /**
     * Every load state falls back to the same default cover, and loaded images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions buildDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(com.mm.android.messagemodule.R.drawable.default_cover_small).showImageForEmptyUri(com.mm.android.messagemodule.R.drawable.default_cover_small).showImageOnFail(com.mm.android.messagemodule.R.drawable.default_cover_small).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        return builder.build();
    }

    /**
     * For each selected id, scans items for the first message with that id. Ids no longer in items
     * are skipped, and the output follows HashMap key order rather than list order. Cost grows
     * with the selected count times the list size.
     */
    public ArrayList<UniAlarmMessageInfo> getSelectedItems() {
        ArrayList list = new ArrayList();
        Iterator<Long> keys = selectedMap.keySet().iterator();
        while (keys.hasNext()) {
            long id = keys.next();
            for (UniMessageInfo item : items) {
                if (item.getId() == id) {
                    list.add(item);
                    break;
                }
            }
        }
        return list;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Removes every message returned by getSelectedItems from the shared list, then refreshes the
     * rows.
     */
    public void deleteSelected() {
        items.removeAll(getSelectedItems());
        notifyDataSetChanged();
    }

    /**
     * true puts every current row's id in the map and false empties it; while allSelected stays
     * true, bindView also adds each row it binds.
     */
    public void setAllSelected(boolean allSelected) {
        if (allSelected) {
            for (UniAlarmMessageInfo item : items) {
                selectedMap.put(item.getId(), true);
            }
        } else {
            selectedMap.clear();
        }
        this.allSelected = allSelected;
        notifyDataSetChanged();
    }

    /**
     * Derived from the first item only; a null or empty list leaves deviceName null. bindView uses
     * this value for the thumbnail tag and the decrypt extra.
     */
    public void updateDeviceName() {
        if (items == null || items.size() == 0) {
            deviceName = null;
        } else {
            deviceName = resolveDeviceName(items.get(0).getDeviceId());
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_module_list_header_item, null);
            holder = new HeaderHolder();
            holder.titleView = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.titleView.setText(getHeaderTitle(position));
        return convertView;
    }

    /**
     * Returns local midnight in milliseconds for the item's day, so rows from the same day share a
     * header. For example, items at 08:15 and 21:40 on one day both map to that day's
     * 00:00:00.000. A missing item maps to 0.
     */
    @Override
    public long getHeaderId(int position) {
        UniMessageInfo item = getItem(position);
        if (item == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getTime() * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override
    public int getSwipeViewId(int _position) {
        return R.id.swipe;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Swipe is allowed only outside edit mode and only while selectable is true.
        return editMode ? false : (selectable);
    }

    public void setEditMode(boolean mode) {
        // A call that repeats the current mode does nothing and triggers no refresh.
        if (mode && editMode) {
            return;
        }
        if (!mode && !editMode) {
            return;
        }
        if (mode) {
            editMode = true;
        } else {
            // Leaving edit mode drops the whole selection, including the select-all flag.
            editMode = false;
            selectedMap.clear();
            allSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindView(final ItemViewHolder holder, final UniAlarmMessageInfo info, int position, ViewGroup convertView) {
        // The row is read by position from the adapter rather than taken from the info argument.
        final UniAlarmMessageInfo item = (UniAlarmMessageInfo) getItem(position);
        String tagType = item.getAlarmMessageType();
        TextView messageView = holder.findViewById(R.id.message_tv);
        TextView timeView = holder.findViewById(R.id.time_tv);
        CheckBox delCB = holder.findViewById(R.id.delete_checkbox);
        ImageView iconView = holder.findViewById(R.id.icon_view);
        ImageView alarmMark = holder.findViewById(R.id.mark_img);
        ImageView arrowView = holder.findViewById(R.id.arrow_img);
        iconView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The listener is attached before the setChecked calls below. Those calls therefore also
        // run it for this item whenever they change the checkbox state, which updates selectedMap
        // and the background.
        delCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedMap.put(item.getId(), true);
                    holder.getItemView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
                } else {
                    if (selectedMap.containsKey(item.getId())) {
                        selectedMap.remove(item.getId());
                    }
                    holder.getItemView().setBackgroundResource(R.drawable.message_module_message_list_item_bg);
                }
                // Any uncheck that leaves fewer ids than rows clears the select-all flag; this
                // listener never sets it back to true.
                if (selectedMap.size() < getCount()) {
                    allSelected = false;
                }
            }
        });

        // Select-all takes precedence over the map: each bound row is added and checked even if it
        // was not in selectedMap before.
        if (allSelected) {
            selectedMap.put(item.getId(), true);
            delCB.setChecked(true);
            holder.getItemView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
        } else if(selectedMap != null && selectedMap.containsKey(item.getId())) {
            delCB.setChecked(selectedMap.get(item.getId()));
            holder.getItemView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
        } else {
            delCB.setChecked(false);
            holder.getItemView().setBackgroundResource(R.drawable.message_module_message_list_item_bg);
        }
        // formatTime receives the raw item time with an HH:mm:ss pattern.
        timeView.setText(DateUtils.formatTime(item.getTime(), "HH:mm:ss"));
        messageView.setText(item.getTitle());
        final String thumb = item.getThumbUrl();
        if (!TextUtils.isEmpty(thumb)) {
            // Reloads only when the URL or the remembered deviceName differs from the view's tags.
            // Both tags are written before the load starts, so a rebind during loading sees them
            // as current.
            if (isThumbTagChanged(iconView, thumb) || isDeviceTagChanged(iconView, deviceName)) {
                iconView.setTag(imageUrlTagId, thumb);
                iconView.setTag(passwordTagId, deviceName);
                // Clones the shared options and adds a per-device downloader extra from
                // getDecryptExtra(deviceName, deviceId).
                DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(displayOptions)
                        .extraForDownloader(ProviderLocator.getPlayProvider().getDecryptExtra(deviceName, item.getDeviceId())).build();
                ImageLoader.getInstance().displayImage(thumb, iconView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // After a load finishes, fitImage adjusts the view for the loaded image.
                        ScreenUtils.fitImage(imageUri, (ImageView) view);
                    }
                });

            }
        } else {
            int resId = 0;
            // A remark containing "client" is parsed as a push message to pick a client-specific
            // icon; a JSON parse failure falls back to resource id 0.
            if (!TextUtils.isEmpty(item.getRemark()) && item.getRemark().contains("client")) {
                try {
                    resId = MessageIconUtils.getAlarmIconRes(tagType, new PushMessage.Builder(item.getRemark()).build().getClient());
                } catch (JSONException e) {
                    e.printStackTrace();
                    resId = 0;
                }
            } else {
                resId = MessageIconUtils.getAlarmIconRes(tagType, "");
            }
            iconView.setImageResource(resId);
            // The tags record the empty thumb, so a recycled view later bound to a row with a
            // thumbnail counts as changed and reloads.
            iconView.setTag(imageUrlTagId, thumb);
            iconView.setTag(passwordTagId, deviceName);
        }
        delCB.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            // INVISIBLE rather than GONE keeps the arrow's layout space, so row content does not
            // shift between modes.
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(needsArrow(item) ? View.VISIBLE : View.INVISIBLE);
        }
        // The unread mark shows for any read type other than Readed.
        if (item.getReadType() == UniMessageInfo.ReadType.Readed) {
            alarmMark.setVisibility(View.GONE);
        } else {
            alarmMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the header's title view on the header view's tag, so recycled headers skip
     * findViewById.
     */
    static class HeaderHolder {
        TextView titleView;
    }
}
