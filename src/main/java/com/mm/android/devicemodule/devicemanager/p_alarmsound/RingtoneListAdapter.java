/*
 * Binds ring rows: each row shows the ring's name, and the last row hides its divider. A check
 * mark appears only on the row whose ring index equals selectedIndex, and only when the init flag
 * was set. Swiping is enabled only for custom rings, and only when the adapter was built as
 * editable.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.List;

public class RingtoneListAdapter extends BaseListAdapter<RingstoneConfig.RingBean> {
	/**
	 * Matched against each ring's getIndex(), not the row position.
	 */
	private int selectedIndex;
	private boolean showSelected;
	private boolean swipeEnabled;

	public RingtoneListAdapter(int layoutId, List<RingstoneConfig.RingBean> ringBeanList, int selectedIndex, boolean init, boolean editable,Context context, BaseListAdapter.OnItemOperationListener listener) {
		super(layoutId, ringBeanList, context, listener);
		this.selectedIndex = selectedIndex;
		showSelected = init;
		swipeEnabled = editable;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public boolean isSwipeEnabled(int position) {
		RingstoneConfig.RingBean ringBean = dataList.get(position);
		// Both conditions must hold: the ring mode equals the custom type's name and editing was
		// enabled.
		return TextUtils.equals(ringBean.getRingMode(), RingstoneConfig.RingType.custom.name()) && swipeEnabled;
	}

	@Override
	public void convert(ItemViewHolder holder, RingstoneConfig.RingBean ringBean, int position, ViewGroup parent) {
		View bottomLine = holder.getView(R.id.bottom_line);
		// The last row has no divider below it.
		if (position == getCount() - 1) {
			bottomLine.setVisibility(View.GONE);
		} else {
			bottomLine.setVisibility(View.VISIBLE);
		}
		TextView ringtoneNameTv = (TextView) holder.getView(R.id.ringtone_name_tv);
		ringtoneNameTv.setText(ringBean.getName());

		ImageView ringtoneSelectIv = (ImageView) holder.getView(R.id.ringtone_select_iv);
		ringtoneSelectIv.setVisibility(ringBean.getIndex() == selectedIndex && showSelected ? View.VISIBLE : View.GONE);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Only stores the value; rows pick it up the next time they are bound.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
