/*
 * Binds scheduled-clean entries to rows whose item layout holds a swipe layout. Each row shows the
 * time, the formatted repeat period, and whether the clean covers selected rooms or the whole map,
 * and disabled entries are greyed out. Taps on the toggle view are forwarded by row position to a
 * listener set separately through setListener; until then taps are ignored.
 */
package com.mm.android.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.robot.R;
import com.mm.android.robot.helper.AppointmentTimeUtils;
import com.mm.android.robot.model.AppointmentBean;

import java.util.List;

public class AppointmentAdapter extends BaseListAdapter<AppointmentBean> {

	private final String tag = AppointmentAdapter.class.getSimpleName();
	private OnItemClickListener listener;

	public AppointmentAdapter(List<AppointmentBean> data, Context context, BaseListAdapter.OnItemOperationListener onItemOperationListener) {
		super(R.layout.item_appointment, data, context, onItemOperationListener);
	}

	@Override
	public int getSwipeLayoutId(int position) {
		return R.id.sl_appointment;
	}

	@Override
	public void bindView(ItemViewHolder holder, AppointmentBean data, final int position, ViewGroup parent) {
		// Null entries are skipped without touching the row's views.
		if (data == null) return;

		TextView time = (TextView) holder.getView(R.id.tv_appointment_time);
		TextView repeat = (TextView) holder.getView(R.id.tv_appointment_repeat);
		TextView modeTextView = (TextView) holder.getView(R.id.tv_appointment_mode);
		final TextView open = (TextView) holder.getView(R.id.tv_appointment_open);

		time.setText(data.getTime() != null ? data.getTime() : "");
		repeat.setText(AppointmentTimeUtils.formatPeriod(context, data.getPeriod()));
		// A non-empty list of segment tag ids means room mode; a null or empty list means total
		// mode.
		if (data.getSegmentTagIds() != null && data.getSegmentTagIds().size() > 0) {
			modeTextView.setText(context.getString(R.string.sweeper_log_room_mode));
		} else {
			modeTextView.setText(context.getString(R.string.sweeper_log_total_mode));
		}

		// For disabled entries this replaces the repeat text set above with the not-used string,
		// so it must run after the period is formatted. Both branches set every view's state, so a
		// recycled row does not keep the previous entry's look.
		if (data.isDisable()) {
			time.setEnabled(false);
			repeat.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.c10));
			repeat.setText(R.string.sweeper_clean_appoint_is_not_used);
			modeTextView.setEnabled(false);
			open.setEnabled(false);
		} else {
			time.setEnabled(true);
			repeat.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.c41));
			modeTextView.setEnabled(true);
			open.setEnabled(true);
		}
		// Selected state follows the unlock flag, separately from the enabled state set above.
		open.setSelected(data.isUnlock());

		// The position is captured at bind time, and the listener receives that index.
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
	}

	/**
	 * Every row can be swiped.
	 */
	@Override
	public boolean isSwipeEnabled(int position) {
		return true;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
