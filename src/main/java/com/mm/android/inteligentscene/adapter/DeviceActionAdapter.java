/*
 * Renders each device action as a row with an "open" option built from the first enumeration value
 * and, when there are two or more values, a "close" option built from the second. Choices are kept
 * in selectedActions, a map from action to the chosen enumeration value, so each action holds at
 * most one choice. Tapping an option toggles its indicator, updates the map, tells the listener
 * and redraws every row, and each redraw rebuilds the indicators from the map. Callers can seed
 * the map with setSelectedActions before binding and read it back with getSelectedActions.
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
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;

import java.util.HashMap;

public class DeviceActionAdapter extends BaseRecyclerAdapter<GetDeviceActionInfo.DeviceActionInfo> {

    /**
     * Notified after every tap on either option; it may stay null, and taps still update the
     * selection.
     */
    public OnActionSelectListener listener;
    /**
     * Key is the action name and value is the enumeration entry chosen for it; setSelectedActions
     * replaces the whole instance, so the adapter then works on the caller's map.
     */
    private HashMap<String, String> selectedActions = new HashMap();

    @Override
    public void bindData(RecyclerViewHolder holder, GetDeviceActionInfo.DeviceActionInfo actionInfo, int position) {
        LinearLayout openLayout = (LinearLayout) holder.getView(R.id.selected_device_action_item_open_layout);
        LinearLayout parent = (LinearLayout) holder.getView(R.id.parent);
        TextView openText = (TextView) holder.getView(R.id.selected_device_action_item_open_name);
        ImageView openIconIv = (ImageView) holder.getView(R.id.selected_device_action_item_open_icon);

        // Zero means no resource was found; both stay zero when the enumeration is empty, which
        // picks the defaults below.
        int openIconResId = 0;
        int actionTextRes = 0;
        if (actionInfo.getEnumeration().size() > 0) {
            SmartSceneConstants.Companion helper = SmartSceneConstants.helper;
            // The helper maps an (action, value) pair to a string and an icon resource; the first
            // value is the open option.
            actionTextRes = helper.getActionTextRes(actionInfo.getAction(), actionInfo.getEnumeration().get(0));
            openIconResId = helper.getActionSettingIcon(actionInfo.getAction(), actionInfo.getEnumeration().get(0));
        }
        // A zero text resource falls back to the do-not-disturb-on string; otherwise the lookup
        // for the first value is made again.
        openText.setText(actionTextRes == 0 ? R.string.smart_scene_action_dnd_on : SmartSceneConstants.helper.getActionTextRes(actionInfo.getAction(), actionInfo.getEnumeration().get(0)));
        // For example, an action whose first value has no setting icon shows the motion icon.
        openIconIv.setImageResource(openIconResId == 0 ? R.drawable.dsetting_icon_erji_motion : openIconResId);
        final ImageView openIv = (ImageView) holder.getView(R.id.selected_device_action_item_open_iv);
        LinearLayout closeLayout = (LinearLayout) holder.getView(R.id.selected_device_action_item_close_layout);
        TextView closeText = (TextView) holder.getView(R.id.selected_device_action_item_close_name);
        // The close option exists only when there is a second enumeration value; an action with
        // one value shows only the open row.
        closeLayout.setVisibility(actionInfo.getEnumeration().size() > 1 ? View.VISIBLE : View.GONE);
        // Text is set only when the lookup returns a positive id; otherwise the close label keeps
        // whatever it showed before, either the layout default or a recycled row's text.
        if (actionInfo.getEnumeration().size() > 1 && SmartSceneConstants.helper.getActionTextRes(actionInfo.getAction(), actionInfo.getEnumeration().get(1)) > 0) {
            closeText.setText(SmartSceneConstants.helper.getActionTextRes(actionInfo.getAction(), actionInfo.getEnumeration().get(1)));
        }

        final ImageView closeIv = (ImageView) holder.getView(R.id.selected_device_action_item_close_iv);

        // With one value, only the open indicator follows the map; the close indicator is hidden
        // and left as it is.
        if (actionInfo.getEnumeration().size() == 1) {
            if (selectedActions.containsKey(actionInfo.getAction()) && selectedActions.get(actionInfo.getAction()).equals(actionInfo.getEnumeration().get(0))) {
                openIv.setSelected(true);
            } else {
                openIv.setSelected(false);
            }
        }

        // With two or more values, the map entry decides which indicator is lit. For example, {X:
        // values[1]} lights close and clears open, and no entry or an unmatched value clears both.
        // Both are reset on every bind because rows are recycled.
        if (actionInfo.getEnumeration().size() >= 2) {
            if (selectedActions != null && selectedActions.containsKey(actionInfo.getAction()) && selectedActions.get(actionInfo.getAction()).equals(actionInfo.getEnumeration().get(0))) {
                openIv.setSelected(true);
                closeIv.setSelected(false);
            } else if (selectedActions != null && selectedActions.containsKey(actionInfo.getAction()) && selectedActions.get(actionInfo.getAction()).equals(actionInfo.getEnumeration().get(1))) {
                closeIv.setSelected(true);
                openIv.setSelected(false);
            } else {
                openIv.setSelected(false);
                closeIv.setSelected(false);
            }
        }

        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, then copies the new state into the map. Selecting replaces any
                // entry for this action, including a close choice, so open and close exclude each
                // other; deselecting removes the entry.
                openIv.setSelected(!openIv.isSelected());
                if (openIv.isSelected()) {
                    if (selectedActions != null && selectedActions.containsKey(actionInfo.getAction())) {
                        selectedActions.remove(actionInfo.getAction());
                    }
                    selectedActions.put(actionInfo.getAction(), actionInfo.getEnumeration().get(0));
                } else {
                    if (selectedActions != null && selectedActions.containsKey(actionInfo.getAction())) {
                        selectedActions.remove(actionInfo.getAction());
                    }
                }
                // The listener gets the tapped layout's id, which tells an open tap from a close
                // tap.
                if (listener != null) {
                    listener.onActionSelected(v.getId(), actionInfo);
                }
                // Full refresh so the other option of this row is redrawn from the map and no
                // stale indicator stays lit.
                notifyDataSetChanged();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the open option but storing the second enumeration value; it can
                // only be reached while the close layout is visible, which needs at least two
                // values.
                closeIv.setSelected(!closeIv.isSelected());
                if (closeIv.isSelected()) {
                    if (selectedActions.containsKey(actionInfo.getAction())) {
                        selectedActions.remove(actionInfo.getAction());
                    }
                    selectedActions.put(actionInfo.getAction(), actionInfo.getEnumeration().get(1));
                } else {
                    if (selectedActions.containsKey(actionInfo.getAction())) {
                        selectedActions.remove(actionInfo.getAction());
                    }
                }
                if (listener != null) {
                    listener.onActionSelected(v.getId(), actionInfo);
                }
                notifyDataSetChanged();
            }
        });

    }

    public DeviceActionAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.selected_device_action_item_layout);
    }

    public HashMap<String, String> getSelectedActions() {
        return selectedActions;
    }

    /**
     * Keeps the caller's map itself, so later taps change that map; set it before binding so the
     * first draw reflects it.
     */
    public void setSelectedActions(HashMap<String, String> selectedActions) {
        this.selectedActions = selectedActions;
    }

    public interface OnActionSelectListener {
        void onActionSelected(int viewId, GetDeviceActionInfo.DeviceActionInfo item);
    }

    public void setListener(OnActionSelectListener listener) {
        this.listener = listener;
    }
}
