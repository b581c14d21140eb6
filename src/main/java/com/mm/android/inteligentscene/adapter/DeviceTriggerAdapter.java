/*
 * Lists device triggers as single-choice rows keyed by message type. selectedMsgType holds the
 * chosen type; binding lights the indicator of each row whose type matches it. Tapping a row's
 * indicator makes that type the choice, tells the listener and redraws all rows so the highlight
 * moves. Row names and icons are looked up from the message type through the shared helper.
 */
package com.mm.android.inteligentscene.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;

public class DeviceTriggerAdapter extends BaseRecyclerAdapter<GetDeviceTriggerInfo.DeviceTriggerInfo> {

    public OnTriggerSelectListener listener;
    /**
     * Null means nothing is chosen; matching uses equals, so rows sharing a type all appear
     * selected.
     */
    public String selectedMsgType;

    @Override
    public void bindData(RecyclerViewHolder holder, GetDeviceTriggerInfo.DeviceTriggerInfo triggerInfo, int position) {

        ImageView icon = (ImageView) holder.getView(R.id.selected_device_condition_item_icon);
        TextView nameTv = (TextView) holder.getView(R.id.selected_device_condition_item_name);
        ImageView iconIv = (ImageView) holder.getView(R.id.selected_device_condition_item_iv);
        LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.selected_device_condition_item_layout);

        // The selector drawable shows the selected look through setSelected below, so the state
        // must be set on every bind for recycled rows.
        iconIv.setImageResource(R.drawable.not_disturb_mode_selector);
        if (selectedMsgType != null && selectedMsgType.equals(triggerInfo.getMsgType())) {
            iconIv.setSelected(true);
        } else {
            iconIv.setSelected(false);
        }
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row that is already chosen keeps it chosen; the list offers no way to
                // clear the choice.
                selectedMsgType = triggerInfo.getMsgType();
                if (listener != null) {
                    // Passes the indicator's id constant rather than v's id, so every call carries
                    // the same id.
                    listener.onTriggerSelected(R.id.selected_device_condition_item_iv, triggerInfo);
                }
                notifyDataSetChanged();
            }
        });

        SmartSceneConstants.Companion smartSceneHelper = SmartSceneConstants.helper;
        // A zero lookup leaves the name or icon unset, so a recycled row can keep the text or icon
        // of the type it showed before.
        if (smartSceneHelper.getMessageTextRes(triggerInfo.getMsgType()) != 0) {
            nameTv.setText(smartSceneHelper.getMessageTextRes(triggerInfo.getMsgType()));
        }
        if (smartSceneHelper.getMessageIcon(triggerInfo.getMsgType()) != 0) {
            icon.setImageResource(smartSceneHelper.getMessageIcon(triggerInfo.getMsgType()));
        }

    }

    public DeviceTriggerAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.device_condition_item);
    }

    /**
     * Does not refresh the list; set it before the data is shown or follow it with a notify call.
     */
    public void setSelectedMsgType(String selectedMsgType) {
        this.selectedMsgType = selectedMsgType;
    }

    public interface OnTriggerSelectListener {
        void onTriggerSelected(int viewId, GetDeviceTriggerInfo.DeviceTriggerInfo item);
    }

    public void setListener(OnTriggerSelectListener listener) {
        this.listener = listener;
    }
}
