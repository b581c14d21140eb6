/*
 * Binds each automatic SceneInfo into a row with its name, an enable switch, its picture, a
 * one-line summary of its first condition, and up to six action icons. The summary depends on that
 * condition's entity type: a weekday description of the cron schedule for TIMING, the address for
 * GEOINTO and GEOOUTOF, and a message text for DEVICE. The controlsHidden flag switches the row
 * between two modes. When it is true, the move handle shows and the switch is hidden. When it is
 * false, the switch shows and long presses reach the listener. Taps and long presses go to
 * AutomaticSceneListener with the id of the view that was used and the scene.
 */
package com.mm.android.inteligentscene.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import com.mm.android.mobilecommon.utils.StringUtils;

import java.util.HashMap;

public class AutomaticSceneAdapter extends BaseRecyclerAdapter<SceneInfo> {

    /**
     * When true, the move handle shows, the switch is hidden and long presses are ignored.
     * setControlsHidden does not rebind, so the caller must refresh the list for a change to show.
     */
    public boolean controlsHidden = true;
    /**
     * Sets the enabled state of each row's move handle; setMoveEnabled rebinds all rows.
     */
    public boolean moveEnabled = true;

    /**
     * May be null; every callback checks it before calling.
     */
    public AutomaticSceneListener listener;

    public AutomaticSceneAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.inteligent_scene_automatic_item);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final SceneInfo data, int position) {
        RelativeLayout parentLayout = (RelativeLayout) holder.getView(R.id.parent_layout);
        final ImageView moveIcon = (ImageView) holder.getView(R.id.automatic_item_move_iv);
        final ImageView modelIcon = (ImageView) holder.getView(R.id.automatic_mode_iv);
        final TextView name = (TextView) holder.getView(R.id.automatic_name);
        final TextView switchTv = (TextView) holder.getView(R.id.automatic_switch_tv);
        final TextView resultTv = (TextView) holder.getView(R.id.automatic_time);
        LinearLayout stateLayout = (LinearLayout) holder.getView(R.id.automatic_state_layout);
        ImageView oneIv = (ImageView) holder.getView(R.id.one);
        ImageView twoIv = (ImageView) holder.getView(R.id.two);
        ImageView threeIv = (ImageView) holder.getView(R.id.three);
        ImageView fourIv = (ImageView) holder.getView(R.id.four);
        ImageView fiveIv = (ImageView) holder.getView(R.id.five);
        ImageView sixIv = (ImageView) holder.getView(R.id.six);
        ImageView sevenIv = (ImageView) holder.getView(R.id.seven);
        ImageView eightIv = (ImageView) holder.getView(R.id.eight);

        // The row is read from getData() by position, not from the data parameter.
        final SceneInfo bean = getData().get(position);
        name.setText(bean == null ? "" : bean.getName());
        moveIcon.setEnabled(moveEnabled);

        // The switch mirrors isEnable, and a null scene shows as off.
        switchTv.setSelected(bean == null ? false : bean.isEnable());

        // Only the first condition in the list feeds the summary line; a scene with no conditions
        // gets an empty, hidden line.
        if (bean != null && bean.getConditionList() != null && bean.getConditionList().size() >= 1) {
            final ConditionInfo item = bean.getConditionList().get(0);
            // A null condition gives an empty map, so the key checks below find nothing.
            HashMap<String, String> itemData = (item!=null) ? item.getProperties() : new HashMap<String, String>();
            if(item != null && item.getEntityType() != null) {
                // Entity types are matched case-insensitively. A type other than TIMING, GEOINTO,
                // GEOOUTOF or DEVICE leaves the summary line cleared and hidden.
                resultTv.setText("");
                resultTv.setVisibility(View.GONE);
                if(item.getEntityType().equalsIgnoreCase("TIMING")) {
                    // Without a "cron" key the line stays cleared and hidden.
                    if (itemData != null && itemData.containsKey("cron")) {
                        String cron = itemData.get("cron");
                        // The stored cron value goes through convertCurrentToCron before it is
                        // described. An empty result hides the line.
                        cron =  SmartSceneConstants.helper.convertCurrentToCron(cron);
                        if (!StringUtils.isEmpty(cron)) {
                            resultTv.setVisibility(View.VISIBLE);
                            resultTv.setText(SmartSceneConstants.helper.describeWeekdays(cron, resultTv.getContext()));
                        } else {
                            resultTv.setText("");
                            resultTv.setVisibility(View.GONE);
                        }
                    }
                } else if(item.getEntityType().equalsIgnoreCase("GEOINTO")
                        || item.getEntityType().equalsIgnoreCase("GEOOUTOF")) {
                    // Without an "address" key the line stays cleared and hidden, and an empty
                    // address hides the line.
                    if (itemData != null && itemData.containsKey("address")) {
                        String address = itemData.get("address");
                        if (!StringUtils.isEmpty(address)) {
                            resultTv.setVisibility(View.VISIBLE);
                            resultTv.setText(address);
                        } else {
                            resultTv.setText("");
                            resultTv.setVisibility(View.GONE);
                        }
                    }
                } else if(item.getEntityType().equalsIgnoreCase("DEVICE")) {
                    if (itemData != null && !itemData.isEmpty()) {
                        // Only one key is used, the first that the properties map yields when
                        // iterated.
                        Object key=itemData.keySet().iterator().next();
                        // A resource id of 0 means no text was found for the key, so the line is
                        // hidden.
                        int resId = SmartSceneConstants.helper.getMessageTextRes((String) key);
                        if (resId != 0) {
                            resultTv.setVisibility(View.VISIBLE);
                            resultTv.setText(resId);
                        } else {
                            resultTv.setText("");
                            resultTv.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                resultTv.setText("");
                resultTv.setVisibility(View.GONE);
            }
        } else {
            resultTv.setText("");
            resultTv.setVisibility(View.GONE);
        }

        //设置照片
        modelIcon.setImageResource(SmartSceneConstants.helper.findIconRes(bean.getPicture()));

        HashMap<ActionInfo, Integer> itemMap = new HashMap<ActionInfo, Integer>();
        // The icon strip is hidden when the scene has no actions, so the slots are only touched
        // when there is at least one action.
        if(bean.getActionList() != null && bean.getActionList().size() >= 1) {
            showActions(bean, oneIv, twoIv, threeIv, fourIv, fiveIv, sixIv, sevenIv, eightIv);
            stateLayout.setVisibility(View.VISIBLE);
        } else {
            stateLayout.setVisibility(View.GONE);
        }

        moveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The move handle reports onMoveClick with its own view id.
                    listener.onMoveClick(R.id.automatic_item_move_iv, bean);
                }
            }
        });
        // The handle is visible when controlsHidden is true, which is the opposite of the switch
        // below.
        moveIcon.setVisibility(controlsHidden ? View.VISIBLE : View.GONE);

        name.setText(bean.getName());

        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The switch is not toggled here. The listener gets the requested new state,
                    // the inverse of the current selection, and the switch only changes when the
                    // data changes and the row is bound again.
                    listener.onSwitchClick(R.id.automatic_switch_tv, bean, !switchTv.isSelected());
                }
            }
        });
        switchTv.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);

        parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false in both branches, so the long press is never marked as consumed.
                // In the move-handle mode the listener is not called.
                if(controlsHidden) {
                    return false;
                }

                if(listener != null) {
                    listener.onItemLongClick(R.id.parent_layout, bean);
                }
                return false;
            }
        });
    }

    /**
     * No rebind happens here, unlike setMoveEnabled.
     */
    public void setControlsHidden(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
        notifyDataSetChanged();
    }

    public void setListener(AutomaticSceneListener listener) {
        this.listener = listener;
    }

    /**
     * All eight slots are hidden first so a recycled row keeps no old icons. Then one slot is
     * filled per property key, across actions in list order, and filling stops at slot six, so
     * slots seven and eight stay hidden. For example, actions with keys [a,b], [c,d], [e,f], [g]
     * fill slots one to six with a to f.
     */
    public void showActions(SceneInfo bean, ImageView one, ImageView two, ImageView three, ImageView four, ImageView five, ImageView six, ImageView seven, ImageView eight) {
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        four.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        six.setVisibility(View.GONE);
        seven.setVisibility(View.GONE);
        eight.setVisibility(View.GONE);

        if (null != bean && null != bean.getActionList()) {
            int index = 0;
            for (ActionInfo actionInfo : bean.getActionList()) {
                for (String key : actionInfo.getProperties().keySet()) {
                    if (index == 0) {
                        one.setVisibility(View.VISIBLE);
                        one.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key, actionInfo.getProperties().get(key)));
                    } else if (index == 1) {
                        two.setVisibility(View.VISIBLE);
                        two.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key, actionInfo.getProperties().get(key)));
                    } else if (index == 2) {
                        three.setVisibility(View.VISIBLE);
                        three.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key, actionInfo.getProperties().get(key)));
                    } else if (index == 3) {
                        four.setVisibility(View.VISIBLE);
                        four.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key, actionInfo.getProperties().get(key)));
                    } else if (index == 4) {
                        five.setVisibility(View.VISIBLE);
                        five.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key, actionInfo.getProperties().get(key)));
                    } else if(index == 5) {
                        six.setVisibility(View.VISIBLE);
                        six.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key, actionInfo.getProperties().get(key)));
                        // This return leaves both loops at once, so no later key of this or any
                        // following action is read.
                        return;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Each callback also receives the id of the view that raised it.
     */
    public interface AutomaticSceneListener {
        void onSwitchClick(int id, SceneInfo sceneInfo, boolean switchState);
        void onItemLongClick(int id, SceneInfo sceneInfo);
        void onMoveClick(int id, SceneInfo sceneInfo);
    }
}
