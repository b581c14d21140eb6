/*
 * Binds each sensitivity level string to a list item: the selected highlight, a divider, MIN/MAX
 * labels, an even item width for short lists, and a tap handler. Taps go to an
 * OnLevelSelectListener, and the highlight comes from selectedValue, which the owning screen sets.
 * Selection is matched by string equality against the data.
 */
package com.mm.android.devicemodule.devicemanager.p_crossLineDetection;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

public class SensitivityAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Receives the tapped level's string; when null, taps do nothing.
     */
    public OnLevelSelectListener listener;
    /**
     * Compared with each item's string, so "3" matches only "3" and not "03".
     */
    public String selectedValue;

    public SensitivityAdapter(RecyclerView rv) {
        super(rv, R.layout.item_buttom_layout);
    }

    public void bindItem(RecyclerViewHolder holder, final String item, final int position) {
        ImageView levelButton = (ImageButton) holder.getView(R.id.device_manager_sensitivity_bt);
        FrameLayout itemLayout = (FrameLayout) holder.getView(R.id.device_manager_sensitivity_item_layout);
        View divider = holder.getView(R.id.device_manager_sensitivity_line);
        TextView levelText = (TextView) holder.getView(R.id.device_manager_sensitivity_tv);
        if (this.getData() != null && !TextUtils.isEmpty(this.selectedValue) && this.selectedValue.equals(this.getData().get(position))) {
            levelButton.setSelected(true);
        } else {
            levelButton.setSelected(false);
        }
        // The last item has no divider after it.
        if (this.getData() != null && position == this.getData().size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // With up to six levels, share the screen width (minus margins) evenly between the items
        if (this.getData() != null && this.getData().size() <= 6 && position != this.getData().size() - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            // E.g. a 1080 px screen at density 3: 15 dp is 45 px, so (1080 - 90 - 5) / 5 = 197 px
            // per item for five levels; the last item keeps its layout width.
            layoutParams.width = (ScreenUtils.getScreenWidth(this.context) - ScreenUtils.dip2px(this.context, 15.0F) * 2 - 5) / this.getData().size();
            LogUtils.debug("225650", "params.width" + layoutParams.width);
            itemLayout.setLayoutParams(layoutParams);
        }
        // Position 0 is checked first, so a single-item list shows "(MIN)" only.
        if (position == 0) {
            levelText.setText(this.getData().get(position) + "(MIN)");
        } else if (this.getData() != null && position == this.getData().size() - 1) {
            levelText.setText(this.getData().get(position) + "(MAX)");
        } else {
            levelText.setText(this.getData().get(position));
        }
        levelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SensitivityAdapter adapter = SensitivityAdapter.this;
                OnLevelSelectListener levelListener = adapter.listener;
                if (levelListener != null) {
                    // Sends the value at the position captured when the item was bound.
                    levelListener.onLevelSelected(adapter.getData().get(position));
                }
            }
        });
    }

    public void setListener(OnLevelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinding reads selectedValue, so every visible item refreshes its highlight.
     */
    public void setSelectedValue(String selectedValue) {
        this.notifyDataSetChanged();
        this.selectedValue = selectedValue;
    }

    public interface OnLevelSelectListener {
        void onLevelSelected(String value);
    }
}
