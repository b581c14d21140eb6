package com.velvara.timeline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvara.timeline.R;
import com.velvara.timeline.TimelineUtils;
import com.velvara.timeline.entity.PlaybackState;
import com.velvara.timeline.model.RecordIdCache;
import com.mm.android.mobilecommon.base.callback.SelectionCallback;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimelineAdapter extends  BaseAdapter {
    public Context context;
    private ArrayList<PlaybackState> records;
    private final LayoutInflater inflater;
    private final SelectionCallback callback;
    private OnRecordClickListener listener;
    private boolean firstLoad = true;
    private boolean selectMode = false;
    private boolean allSelected = false;
    /**
     * Maps adapter position to local midnight of that row's start time. It is keyed by index, so
     * addRecords and removeRecords rewrite every entry after the list changes.
     */
    private Map<Integer, Long> groupTimes;
    private int placeholderRes = R.drawable.time_line_record_bg_ai_personpic;
    private final HashMap<Long, Boolean> selectedIds = new HashMap<>();

    private final int urlTagKey = R.id.image_url;
    private final int snTagKey = R.id.password;
    private final DisplayImageOptions displayOptions;

    public TimelineAdapter(Context context, SelectionCallback callback) {
        // The inflater uses the application context, while the field keeps the given context for
        // resources.
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.context = context;
        displayOptions = createDisplayOptions();
        this.callback = callback;
    }
    /**
     * True for a view that has never loaded anything, because its tag is still null.
     */
    private boolean isThumbChanged(ViewHolder holder, String newUrl) {
        Object tagUrl = holder.ivBg.getTag(urlTagKey);
        return tagUrl == null || !newUrl.equals(tagUrl);
    }

    private boolean isSnChanged(ViewHolder holder, String newSn) {
        Object tagSn = holder.ivBg.getTag(snTagKey);
        return tagSn == null || !newSn.equals(tagSn);
    }

    /**
     * Caches the row's child views. It is stored as the root view's tag.
     */
    static class ViewHolder {
        TextView tvTitle;
        ImageView ivTimeSelected, ivChecked, ivDownloaded, ivBg, ivBgDefault, ivCenter, ivBottomRight;
        TextView tvContentType;
        ConstraintLayout contentLayout;
        LinearLayout groupLayout;
        View contentTypeLine;
        ImageView markImg;


    }

    public interface OnRecordClickListener {
        void onRecordClick(RecordInfo record);
    }
    /**
     * Returns local midnight in the default time zone. For example, 15:30:20.500 becomes
     * 00:00:00.000 of the same day.
     */
    private long startOfDay(long ts) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    private String formatDate(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Only the date fields are formatted, so zeroing the time above does not change the
        // result.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return day.format(calendar.getTime());

    }

    /**
     * Returns null only when no list exists. A position outside the list throws.
     */
    private PlaybackState getRecord(int position) {
        if (records == null) {
            return null;
        }
        return records.get(position);
    }


    public void removeRecords(List<RecordInfo> records) {
        if (this.records == null || this.records.size() == 0) {
            return;
        }

        ArrayList<PlaybackState> temp = new ArrayList();
        for (PlaybackState record : this.records) {
            // This relies on RecordInfo equality; a record that is not equal to any listed one
            // stays.
            if (records.contains(record.getRecord())) {
                continue;
            }
            temp.add(record);
        }
        this.records.clear();
        this.records.addAll(temp);
        ArrayList<String> files = TimelineUtils.getFilesWithSuffix(ProviderLocator.getAppProvider().getDownloadPath(), ".mp4");
        if(groupTimes == null){
            this.groupTimes = new HashMap<>();
        }else {
            if(groupTimes != null){
                groupTimes.clear();
            }
        }
        for (int i = 0; i < this.records.size(); i++) {
            PlaybackState p = this.records.get(i);
            // The local file name comes from the device serial, "T" for CloudHeaderRecord or "C"
            // for any other event type, and the start time. A matching .mp4 in the download folder
            // flags the row.
            String[] info = TimelineUtils.buildRecordFilePaths(p.getRecord().getDeviceSnCode(), RecordInfo.RecordEventType.CloudHeaderRecord == p.getRecord().getEventType() ? "T" : "C", p.getRecord().getStartTime());
            String fileName = TimelineUtils.getFileName(info[0]);
            if (files != null && files.contains(fileName)) {
                p.markFlagged();
            }
            groupTimes.put(i, startOfDay(this.records.get(i).getRecord().getStartTime()));
        }
        notifyDataSetChanged();
        // Positions have shifted, so the whole selection is dropped and the callback reports a
        // count of 0.
        if(selectedIds != null){
            selectedIds.clear();
        }
        allSelected = false;
        for (PlaybackState state : this.records) {
            if (state != null) state.setSelected(false);
        }

        if (callback != null) {
            callback.onEmptyStateChanged(getCount() == 0);
            if(selectedIds != null) {
                callback.onSelectedCountChanged(selectedIds.size());
            }

        }
    }

    public void selectGroup(PlaybackState p) {
        if (p == null) return;
        if (records == null || records.size() == 0) return;
        if (selectedIds == null) return;
        for (PlaybackState playbackState : records) {
            // A group is every record whose start time formats to the same yyyy-MM-dd string in
            // the default time zone, wherever it sits in the list.
            if (formatDate(p.getRecord().getStartTime()).equals(formatDate(playbackState.getRecord().getStartTime()))) {
                if (!playbackState.isSelected()) {

                    RecordInfo record = playbackState.getRecord();
                    if (record != null && !selectedIds.containsKey(record.getId())) {
                        selectedIds.put(record.getId(), true);
                        playbackState.setSelected(true);
                    }
                    // Checked with >= against the row count, so selecting the last unselected
                    // group turns allSelected true.
                    allSelected = (selectedIds.size() >= getCount());
                    if (callback != null) {
                        callback.onSelectedCountChanged(selectedIds.size());
                        callback.onAllSelectedChanged(allSelected);
                    }
                }
            }
        }
        LogUtils.debug("225650", "选中当前组全部选中" + p.getRecord().getEndTime());
    }

    public void setClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public void addRecords(List<RecordInfo> records) {
        if (records == null || records.isEmpty()) return;

        if (this.records == null) {
            this.records = new ArrayList<>();
        }

        List<PlaybackState> states = new ArrayList<>();
        for (RecordInfo record : records) {
            PlaybackState playbackState = new PlaybackState();
            playbackState.setRecord(record);
            states.add(playbackState);
        }
        this.records.addAll(states);
        ArrayList<String> files = TimelineUtils.getFilesWithSuffix(ProviderLocator.getAppProvider().getDownloadPath(), ".mp4");
        if(groupTimes == null){
            this.groupTimes = new HashMap<>();
        }
        // Walks the whole list, not only the new rows, so every index from 0 to size-1 is written
        // again. The map needs no clearing here.
        for (int i = 0; i < this.records.size(); i++) {
            PlaybackState p = this.records.get(i);
            String[] info = TimelineUtils.buildRecordFilePaths(p.getRecord().getDeviceSnCode(), RecordInfo.RecordEventType.CloudHeaderRecord == p.getRecord().getEventType() ? "T" : "C", p.getRecord().getStartTime());
            String fileName = TimelineUtils.getFileName(info[0]);
            if (files != null && files.contains(fileName)) {
                p.markFlagged();
            }
            groupTimes.put(i, startOfDay(this.records.get(i).getRecord().getStartTime()));
        }

        notifyDataSetChanged();

        if (callback != null) {
            callback.onEmptyStateChanged(getCount() == 0);
        }
    }
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
    }
    private int getPlaceholderRes(String subType) {
        if (subType.equals("1")) {
            return R.drawable.time_line_record_bg_ai_personpic;
        } else if (subType.equals("2")) {
            return R.drawable.time_line_record_bg_ai_pet;
        }

        return R.drawable.time_line_record_bg_ai_car;
    }
    @Override
    public int getCount() {
        if (records == null) return 0;
        return records.size();
    }

    @Override
    public RecordInfo getItem(int position) {
        if (records == null) return null;
        return records.get(position).getRecord();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or removed.
        return position;
    }
    public ArrayList<RecordInfo> getSelectedRecords() {
        if (records == null || selectedIds == null) {
            return new ArrayList<>();
        }

        ArrayList<RecordInfo> result = new ArrayList<>();

        // The result follows HashMap key order, not list order. Ids that match no current record
        // are skipped.
        for (Long id : selectedIds.keySet()) {
            for (PlaybackState p : records) {
                if (id.equals(p.getRecord().getId())) {
                    result.add(p.getRecord());
                    break;
                }
            }
        }
        return result;
    }
    public boolean hasSelection() {
        // selectedIds is final and created with the adapter, so it is never null here.
        return selectedIds.size() > 0;
    }
    // A record opens a new date group when its day differs from the previous record's.
    private boolean isGroupFirst2(int position) {
        if (position <= 0) return true;
        if(groupTimes == null) return true;

        // Both positions must have entries, or unboxing a missing value throws. Rows of one day
        // count as one group only if they sit next to each other in the list.
        return groupTimes.get(position).longValue() != groupTimes.get(position - 1).longValue();
    }

    public Drawable getSubTypeIcon(String subType) {
        // Subtype "1" selects the person icon, "3" the car icon, and anything else the pet icon.
        if (subType.equals("1")) {
            return context.getResources().getDrawable(R.drawable.message_icon_ai_person);
        }

        if (subType.equals("3")) {
            return context.getResources().getDrawable(R.drawable.message_icon_ai_car);
        }
        return context.getResources().getDrawable(R.drawable.message_icon_ai_pet);
    }
    public String getSubTypeName(String subType) {
        // This uses the same subtype mapping as getSubTypeIcon.
        if (subType.equals("1")) {
            return context.getResources().getString(R.string.human);
        }

        if (subType.equals("3")) {
            return context.getResources().getString(R.string.play_module_event_type_vehicle);
        }
        return context.getResources().getString(R.string.play_moudle_message_pet);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_time_line_info_layout, null);
            holder.tvTitle = view.findViewById(R.id.tv_title_name);
            holder.ivTimeSelected = view.findViewById(R.id.iv_time_selected);
            holder.ivChecked = view.findViewById(R.id.iv_item_checked);
            holder.ivDownloaded = view.findViewById(R.id.iv_item_downloaded);
            holder.ivBg = view.findViewById(R.id.iv_item_bg);
            holder.ivBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            holder.ivCenter = view.findViewById(R.id.iv_item_center);
            holder.ivBottomRight = view.findViewById(R.id.iv_item_bottom_right);
            holder.contentTypeLine = view.findViewById(R.id.tv_time_content_type_line);

            holder.groupLayout  = view.findViewById(R.id.time_line_group);
            holder.contentLayout = view.findViewById(R.id.time_line_item_content_ly);
            holder.tvContentType = view.findViewById(R.id.tv_time_content_type);
            holder.markImg = view.findViewById(R.id.mark_img);
            holder.ivBgDefault =  view.findViewById(R.id.iv_item_bg_defualt);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RecordInfo record = getItem(position);
        PlaybackState p = getRecord(position);
        if (p == null || record == null) {
            return view;
        }
        // The check marks only show their state in select mode, even if a record is still marked
        // selected.
        holder.ivChecked.setSelected(selectMode && p.isSelected());
        holder.ivTimeSelected.setSelected(selectMode && isGroupAllSelected(p));
        holder.ivBottomRight.setImageDrawable(getSubTypeIcon(record.getSubType()));
        record.getChannelName();



        String date = formatDate(record.getStartTime());
        holder.tvTitle.setText(date);
        holder.tvContentType.setText(getSubTypeName(record.getSubType()));
        // The marker is hidden for records that RecordIdCache already holds.
        if (RecordIdCache.getInstance().containsRecordId(record)) {
            holder.markImg.setVisibility(View.INVISIBLE);
        }else {
            holder.markImg.setVisibility(View.VISIBLE);
        }
        LogUtils.debug("225650", "isGroupFirst(position)" + isGroupFirst2(position) + position);
        holder.groupLayout.setVisibility(isGroupFirst2(position) ? View.VISIBLE : View.GONE);

        String thumbStr = record.getBackgroudThumbUrl();
        // Subtype "1" selects the person image, "2" the pet image, and anything else the car
        // image.
        placeholderRes = getPlaceholderRes(record.getSubType());
        if (!TextUtils.isEmpty(thumbStr)) {
            // Reload only when the recycled view showed another device or thumbnail
            if (isSnChanged(holder, record.getDeviceSnCode()) || isThumbChanged(holder, thumbStr)) {
                holder.ivBg.setTag(urlTagKey, thumbStr);
                holder.ivBg.setTag(snTagKey, record.getDeviceSnCode());
                ViewHolder finalHolder = holder;
                ImageLoader.getInstance().displayImage(thumbStr, new ImageViewAware(holder.ivBg), createDisplayOptions(), new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Hides the fallback background once a bitmap arrives; a failed load shows
                        // it again.
                        finalHolder.ivBgDefault.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        finalHolder.ivBgDefault.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivBg);
            holder.ivBg.setTag(urlTagKey, null);
            holder.ivBg.setTag(snTagKey, null);
            holder.ivBg.setImageResource(placeholderRes);
        }


        // Listeners are set again on every bind, so the captured position always belongs to the
        // row now shown by this view.
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectMode) return;

                // Any record of the group works here, because the group is found by date, not by
                // position.
                PlaybackState clickedState = getRecord(position);

                // Tapping the header flips the whole day: if all of it is selected it is
                // deselected, otherwise the rest is selected.
                if (isGroupAllSelected(clickedState)) {
                    deselectGroup(clickedState);
                } else {
                    selectGroup(clickedState);
                }
                notifyDataSetChanged();
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleSelect(position);
                } else if (listener != null) {
                    listener.onRecordClick(getItem(position));
                }
            }
        });

        // In select mode selected thumbnails are dimmed to 0.66 alpha; outside it alpha goes back
        // to 1.
        if (selectMode) {
            holder.ivChecked.setAlpha(1);
            if (allSelected) {
                // While allSelected is true, binding a row also writes its id into selectedIds and
                // marks it selected. So rows that are added later and then shown join the
                // selection.
                selectedIds.put(record.getId(), true);
                p.setSelected(true);

                holder.ivChecked.setVisibility(View.VISIBLE);
                holder.ivTimeSelected.setVisibility(View.VISIBLE);
                holder.ivBg.setAlpha(0.66f);
            } else {
                holder.ivChecked.setVisibility(View.VISIBLE);
                holder.ivTimeSelected.setVisibility(View.VISIBLE);
                holder.ivBg.setAlpha(p.isSelected() ? 0.66f : 1);
            }

            holder.contentTypeLine.setVisibility(View.INVISIBLE);

        } else {
            holder.ivChecked.setVisibility(View.GONE);
            holder.ivTimeSelected.setVisibility(View.GONE);
            holder.contentTypeLine.setVisibility(View.VISIBLE);
            holder.ivBg.setAlpha(1f);
        }

        return view;
    }

    public void deselectGroup(PlaybackState p){
        if (p == null) return;
        if (records == null || records.size() == 0) return;
        if (selectedIds == null) return;
        for (PlaybackState playbackState : records) {
            if (formatDate(p.getRecord().getStartTime()).equals(formatDate(playbackState.getRecord().getStartTime()))) {
                if (playbackState.isSelected()) {

                    RecordInfo record = playbackState.getRecord();
                    if (record != null && selectedIds.containsKey(record.getId())) {
                        selectedIds.remove(record.getId());
                        playbackState.setSelected(false);
                    }
                    // This is the same group test as selectGroup. Removing any id makes
                    // allSelected false unless the list is empty.
                    allSelected = (selectedIds.size() >= getCount());
                    if (callback != null) {
                        callback.onSelectedCountChanged(selectedIds.size());
                        callback.onAllSelectedChanged(allSelected);
                    }
                }
            }
        }
    }


    public boolean isGroupAllSelected(PlaybackState p) {
        if(p == null) return false;
        if(records == null || records.size() == 0) return false;
        boolean result = true;
        for (PlaybackState playbackState : records) {
            if (formatDate(p.getRecord().getStartTime()).equals(formatDate(playbackState.getRecord().getStartTime()))) {
                if(!playbackState.isSelected()){
                    result = false;
                }
            }
        }
        LogUtils.debug("225650", "当前组全部选中" + p.getRecord().getEndTime() + result);
        return result;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void toggleSelectAll() {
        // Selects all unless the list is empty or everything is already selected, in which case it
        // clears instead.
        boolean newSelectAll = !(isEmpty() || isAllSelected());
        if (records == null || selectedIds == null) {
            return;
        }
        for (PlaybackState p : records) {
            if(p == null) continue;
            if (newSelectAll) {
                p.setSelected(true);
                selectedIds.put(p.getRecord().getId(), true);
            } else {
                p.setSelected(false);
                selectedIds.clear();
            }
        }
        allSelected = newSelectAll;
        if (callback != null) {
            // Reports the full row count rather than selectedIds.size().
            callback.onSelectedCountChanged(newSelectAll ? records.size() : 0);
            callback.onAllSelectedChanged(allSelected);
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean enable) {
        // Does nothing when the mode does not change. Entering select mode keeps existing
        // selections; leaving it clears them and allSelected.
        if ((enable && selectMode) || (!enable && !selectMode)) {
            return;
        }
        if (!enable) {
            selectedIds.clear();
            allSelected = false;
            if (records != null) {
                for (PlaybackState p : records) {
                    if (p != null) p.setSelected(false);
                }
            }
        }

        selectMode = enable;

        if (callback != null) {
            callback.onSelectModeChanged(enable);
        }

        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void toggleSelect(int position) {
        if (records == null || records.size() == 0 ) return;
        if(position < 0 || position >= records.size()) return;
        PlaybackState p = getRecord(position);
        if (p == null) return;

        RecordInfo record = getItem(position);
        if (records == null || selectedIds == null) {
            return;
        }

        if (record != null) {
            if (selectedIds.containsKey(record.getId())) {
                selectedIds.remove(record.getId());
                p.setSelected(false);
            } else {
                selectedIds.put(record.getId(), true);
                p.setSelected(true);
            }
        }

        // Runs even when getItem returned null, so the callbacks still fire with the current
        // count.
        allSelected = selectedIds.size() >= getCount();
        if (callback != null) {
            callback.onSelectedCountChanged(selectedIds.size());
            callback.onAllSelectedChanged(allSelected);
        }

        notifyDataSetChanged();
    }

    public void clearAll() {
        if (records == null) {
            return;
        }

        // Setting records to null makes getCount return 0 and getItem return null until addRecords
        // creates a new list.
        records.clear();
        records = null;
        if(selectedIds != null) {
            selectedIds.clear();
        }
        allSelected = false;

        if (callback != null) {
            callback.onEmptyStateChanged(getCount() == 0);
            if(selectedIds != null) {
                callback.onSelectedCountChanged(selectedIds.size());
            }

        }
        if(groupTimes != null) {
            groupTimes.clear();
        }
        notifyDataSetChanged();
    }
}
