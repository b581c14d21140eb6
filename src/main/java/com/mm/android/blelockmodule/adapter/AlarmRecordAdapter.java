/*
 * Binds alarm records to list rows. Each row shows a text chosen from the record's two object
 * codes and the record's time formatted for display, and the divider under the final row is
 * hidden.
 */
package com.mm.android.blelockmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.entity.bleEntity.AlarmDetailInfo;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.blelockmodule.utils.BleCryptoUtils;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;

import java.util.List;

public class AlarmRecordAdapter extends ListAdapterBase<AlarmDetailInfo> {
    public AlarmRecordAdapter(List<AlarmDetailInfo> list, Context context) {
        super(R.layout.item_alarm_recond_list, list, context);
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, AlarmDetailInfo data1, int currentPosition, ViewGroup viewGroup) {
        TextView nameTextView = (TextView) itemViewHolder.getView(R.id.alarm_record_name);
        TextView timeTextView = (TextView) itemViewHolder.getView(R.id.alarm_record_time);
        AlarmDetailInfo data = data1;
        // A null entry returns before anything is set, so the row's texts and divider keep
        // whatever they held before.
        if (data == null) {
            return;
        }

        // Rows are recycled, so the divider is set both ways; only the row at index getCount() - 1
        // hides it.
        if (currentPosition == getCount() - 1) {
            itemViewHolder.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            itemViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        // For code pair 0x00/0x05 the resource is a format pattern filled with the record's name;
        // any other pair passes the resource id straight to setText.
        if (data.getObjectH() == 0x00 && data.getObjectL() == 0x05) {
            int resId = BleCryptoUtils.getAlarmTextRes(data.getObjectH(), data.getObjectL());
            nameTextView.setText(String.format(context.getString(resId), data.getName()));
        } else {
            nameTextView.setText(BleCryptoUtils.getAlarmTextRes(data.getObjectH(), data.getObjectL()));
        }
        // getTime() is in seconds, and the cast to long comes before the multiply, so
        // 1,700,000,000 becomes 1,700,000,000,000 ms instead of overflowing int.
        timeTextView.setText(TimeZoneUtils.formatTime((long)data.getTime() * 1000));
    }
}
