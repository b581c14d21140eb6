/*
 * Draws a 1 dp divider under every visible row of a RecyclerView. getItemOffsets reserves the
 * divider height below each item, and onDraw paints a grey line into that gap, inset 25 dp from
 * each side, with white fills over the side insets. The dp sizes are converted to pixels once in
 * the constructor.
 */
package com.mm.android.robot.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Context context;
	private int sideInset;         //分隔线两侧的间距
	private Paint dividerPaint;
	private int dividerHeight;

	public DividerItemDecoration(Context context) {
		this.context = context;
		dividerPaint = new Paint();

		// With density 2.0, 25 dp gives (int)(50 + 0.5) = 50 px and 1 dp gives (int)(2 + 0.5) = 2
		// px.
		sideInset = dp2px(context, 25F);
		dividerHeight = dp2px(context, 1.0F);
	}

	/*
	 * 绘制分隔线
	 */
	private void drawDividers(Canvas canvas, RecyclerView parent) {
		int left = sideInset;  //分隔线左边界
		int right = parent.getMeasuredWidth() - sideInset;  //分隔线右边界

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts just below the child's bottom margin, inside the space reserved
			// by getItemOffsets.
			int top = child.getBottom() + layoutParams.bottomMargin;  //分隔线的上下边界
			int bottom = top + dividerHeight;
			if (dividerPaint != null) {
				dividerPaint.setColor(0xfff6f6f6);
				canvas.drawRect(left, top, right, bottom, dividerPaint);
				// The white side fills span 0 to left and right to right + sideInset, which ends
				// at the measured width.
				dividerPaint.setColor(0xffffffff);
				canvas.drawRect(0, top, left, bottom, dividerPaint);
				canvas.drawRect(right, top, right + sideInset, bottom, dividerPaint);
			}
		}

	}

	/**
	 * 为每个条目底部留出分割线的高度
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.set(0, 0, 0, dividerHeight);
	}

	/**
	 * 绘制
	 */
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		drawDividers(c, parent);
	}

	/**
	 * 将 dp 值转换为 px
	 */
	public int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}
}
