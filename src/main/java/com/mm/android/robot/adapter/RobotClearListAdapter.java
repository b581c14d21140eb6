/*
 * Lists cleaning records with their time, mode, area, duration and image, showing the area in
 * square meters or square feet. The unit preference is read once when the adapter is built, so
 * rows stay in that unit until a new adapter is created.
 */
package com.mm.android.robot.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mm.android.robot.R;
import com.mm.android.robot.adapter.item.CleanAreaItem;
import com.mm.android.robot.helper.UnitConverter;

public class RobotClearListAdapter extends BaseQuickAdapter<CleanAreaItem, BaseViewHolder> {

	private final String areaUnit;

	public RobotClearListAdapter() {
		super(R.layout.item_robot_clear_record_recycler);
		areaUnit = com.blankj.utilcode.util.SPUtils.getInstance().getString("robot_module_measure_unit", "squareMeter");
	}

	@Override
	protected void convert(BaseViewHolder holder, CleanAreaItem item) {
		ImageView mImageView = (ImageView) holder.getView(R.id.image);
		TextView clearTitle = (TextView) holder.getView(R.id.title_text);
		TextView clearMode = (TextView) holder.getView(R.id.mode_text);
		TextView clearArea = (TextView) holder.getView(R.id.area_text);
		TextView clearTime = (TextView) holder.getView(R.id.time_length_text);
		TextView mAreaUnitTv = (TextView) holder.getView(R.id.area_unit_text);
		clearTitle.setText(item.getFormatTime());
		clearMode.setText(item.getMode());
		clearArea.setText(item.getAreaText());
		// The duration text is the item's time length with a literal min suffix.
		clearTime.setText(item.getTimeLength() + "min");
		mImageView.setImageResource(item.getBottomImageResource());

		// Runs after the area text is set above, so for square feet it replaces that text with the
		// converted value.
		bindArea(item, areaUnit, clearArea, mAreaUnitTv);
	}

	/**
	 * Only squareMeter and squareFeet are handled. Any other stored unit leaves the area text from
	 * convert and the unit label as the layout or recycled row had it.
	 */
	private void bindArea(CleanAreaItem item, String areaUnit, TextView mAreaTv, TextView mAreaUnitTv) {
		if (TextUtils.equals(areaUnit, "squareMeter")) {
			mAreaTv.setText(item.getAreaText());
			mAreaUnitTv.setText("㎡");
		} else if (TextUtils.equals(areaUnit, "squareFeet")) {
			mAreaTv.setText(UnitConverter.toSquareFeet(item.getAreaText()));
			mAreaUnitTv.setText("ft²");
		}
	}

}
