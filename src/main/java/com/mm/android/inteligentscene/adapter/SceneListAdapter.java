/*
 * Binds SceneInfo entries to a RecyclerView, choosing the automatic or manual layout per scene
 * from its smart type in getItemViewType. onBindViewHolder repeats that test so each branch
 * matches the inflated layout. Automatic rows summarise the first condition and expose an enable
 * switch, while manual rows show a trigger button; a scene whose status is 2 or 3 first plays a
 * result animation that resets the status to 0. Both layouts draw up to six action icons through
 * bindActionIcons. All taps go to one OnSceneItemListener, and editMode is read only while
 * binding, so changing it needs a rebind to show.
 */
package com.mm.android.inteligentscene.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicehomemodule.adpater.ViewAnimationHelper;
import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.recycler.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import com.mm.android.mobilecommon.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists scenes in two layouts. Manual scenes (smart type null or "scene") get a trigger button.
 * Automatic scenes get an enable switch and a condition summary. Edit mode swaps those controls
 * for a move/delete icon.
 */
public class SceneListAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected int layoutId;
    /**
     * Source of the context, and passed into every RecyclerViewHolder the adapter creates.
     */
    protected RecyclerView recyclerView;
    public OnSceneItemListener listener;
    protected Context context;
    /**
     * Holds the index of the most recent onBindViewHolder call, not a selection; RecyclerView
     * binds rows in whatever order it needs, so this is simply the last row bound.
     */
    public int position = 0;
    /**
     * Starts empty, so getItemCount is 0 until setData supplies scenes; getData returns this live
     * list, not a copy.
     */
    protected List<SceneInfo> sceneList;
    /**
     * Handed to each RecyclerViewHolder in onCreateViewHolder, so it must be set before holders
     * are created to reach them.
     */
    protected BaseRecyclerAdapter.ImageOptions holderOptions;
    /**
     * Read at bind time and inside the long-click listeners; toggling it through setEditMode
     * changes nothing visible until rows are rebound.
     */
    public boolean editMode;

    public SceneListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.sceneList = new ArrayList();
    }

    public List<SceneInfo> getData() {
        return this.sceneList;
    }

    @Override
    public int getItemCount() {
        return this.sceneList.size();
    }

    // 2 = automatic scene, 1 = manual scene
    @Override
    public int getItemViewType(int positionIn) {
        SceneInfo sceneInfo = this.sceneList.get(positionIn);
        // Case-sensitive: only a null smart type or exactly "scene" counts as manual, so "Scene"
        // would get the automatic layout.
        return (sceneInfo.getSmartType() == null || sceneInfo.getSmartType().equals("scene")) ? 1 : 2;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, final int positionIn) {
        final SceneInfo sceneInfo = this.sceneList.get(positionIn);
        // Assigned before the null check, so even a null entry updates the last-bound position.
        this.position = positionIn;
        if (sceneInfo == null) {
            // A null scene leaves the holder showing whatever it was bound to before.
            return;
        }
        if (sceneInfo.getSmartType() != null && !sceneInfo.getSmartType().equals("scene")) {
            RelativeLayout parentLayout = (RelativeLayout) recyclerViewHolder.getView(R.id.parent_layout);
            final ImageView moveIcon = (ImageView) recyclerViewHolder.getView(R.id.automatic_item_move_iv);
            ImageView modeIcon = (ImageView) recyclerViewHolder.getView(R.id.automatic_mode_iv);
            TextView nameText = (TextView) recyclerViewHolder.getView(R.id.automatic_name);
            final TextView switchText = (TextView) recyclerViewHolder.getView(R.id.automatic_switch_tv);
            final TextView summaryText = (TextView) recyclerViewHolder.getView(R.id.automatic_time);
            // Cleared and hidden first because a recycled holder may still show the previous
            // scene's summary.
            summaryText.setText("");
            summaryText.setVisibility(View.GONE);
            LinearLayout stateLayout = (LinearLayout) recyclerViewHolder.getView(R.id.automatic_state_layout);
            ImageView actionIcon1 = (ImageView) recyclerViewHolder.getView(R.id.one);
            ImageView actionIcon2 = (ImageView) recyclerViewHolder.getView(R.id.two);
            ImageView actionIcon3 = (ImageView) recyclerViewHolder.getView(R.id.three);
            ImageView actionIcon4 = (ImageView) recyclerViewHolder.getView(R.id.four);
            ImageView actionIcon5 = (ImageView) recyclerViewHolder.getView(R.id.five);
            ImageView actionIcon6 = (ImageView) recyclerViewHolder.getView(R.id.six);
            ImageView actionIcon7 = (ImageView) recyclerViewHolder.getView(R.id.seven);
            ImageView actionIcon8 = (ImageView) recyclerViewHolder.getView(R.id.eight);
            // The move icon always shows the list-delete drawable; edit mode changes its
            // visibility, not its image.
            moveIcon.setImageResource(R.drawable.common_btn_listdelete_l);
            nameText.setText(sceneInfo.getName());
            // The switch's selected state mirrors the scene's enable flag, and the switch never
            // toggles itself (see its click listener below).
            switchText.setSelected(sceneInfo.isEnable());
            if (sceneInfo.getConditionList() != null && sceneInfo.getConditionList().size() >= 1) {
                // Only the first condition feeds the summary, however long the list is.
                HashMap<String, String> properties = sceneInfo.getConditionList().get(0).getProperties();
                ConditionInfo conditionInfo = sceneInfo.getConditionList().get(0);
                if (conditionInfo != null && conditionInfo.getEntityType() != null && conditionInfo.getEntityType().equalsIgnoreCase("TIMING")) {
                    // A TIMING condition without a cron property leaves the summary hidden by the
                    // reset above.
                    if (properties != null && properties.containsKey("cron")) {
                        String cron = properties.get("cron");
                        // The converted cron string decides visibility and is also what
                        // describeWeekdays renders; an empty conversion hides the summary.
                        String convertCurrentToCron = SmartSceneConstants.helper.convertCurrentToCron(cron);
                        if (!StringUtils.isEmpty(convertCurrentToCron)) {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText(SmartSceneConstants.helper.describeWeekdays(convertCurrentToCron, this.context));
                        } else {
                            summaryText.setText("");
                            summaryText.setVisibility(View.GONE);
                        }
                    }
                } else if (conditionInfo != null && conditionInfo.getEntityType() != null && (conditionInfo.getEntityType().equalsIgnoreCase("GEOINTO") || conditionInfo.getEntityType().equalsIgnoreCase("GEOOUTOF"))) {
                    // GEOINTO and GEOOUTOF share one case: the stored address text is shown as-is
                    // when non-empty.
                    if (properties != null && properties.containsKey("address")) {
                        String address = properties.get("address");
                        if (!StringUtils.isEmpty(address)) {
                            summaryText.setVisibility(View.VISIBLE);
                            summaryText.setText(address);
                        } else {
                            summaryText.setText("");
                            summaryText.setVisibility(View.GONE);
                        }
                    }
                } else if (conditionInfo != null && conditionInfo.getEntityType() != null && conditionInfo.getEntityType().equalsIgnoreCase("DEVICE")) {
                    // For a DEVICE condition only the first property key, in HashMap order, is
                    // looked up, and a resource id of 0 means the helper has no message, so the
                    // summary stays hidden. Condition types other than these three also leave the
                    // summary hidden.
                    int messageTextRes = properties != null && !properties.isEmpty() ? SmartSceneConstants.helper.getMessageTextRes(properties.keySet().iterator().next()) : 0;
                    if (messageTextRes != 0) {
                        summaryText.setVisibility(View.VISIBLE);
                        summaryText.setText(messageTextRes);
                    } else {
                        summaryText.setText("");
                        summaryText.setVisibility(View.GONE);
                    }
                }
            } else {
                summaryText.setText("");
                summaryText.setVisibility(View.GONE);
            }
            modeIcon.setImageResource(SmartSceneConstants.helper.findIconRes(sceneInfo.getPicture()));
            HashMap<String, String> hashMap = new HashMap<>();
            List<ActionInfo> actionList = sceneInfo.getActionList();
            // Scenes without actions skip bindActionIcons and hide the whole icon strip.
            if (actionList != null && actionList.size() >= 1) {
                bindActionIcons(sceneInfo, actionIcon1, actionIcon2, actionIcon3, actionIcon4, actionIcon5, actionIcon6, actionIcon7, actionIcon8);
                stateLayout.setVisibility(View.VISIBLE);
            } else {
                stateLayout.setVisibility(View.GONE);
            }
            moveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                    if (onSceneItemListener != null) {
                        // The index passed is the one captured when this row was last bound, not a
                        // fresh lookup.
                        onSceneItemListener.onMoveClick(0, R.id.automatic_item_move_iv, sceneInfo, positionIn);
                    }
                }
            });
            // Move icon only in edit mode and switch only outside it, so at most one of the two is
            // visible per row.
            moveIcon.setVisibility(!this.editMode ? View.GONE : View.VISIBLE);
            nameText.setText(sceneInfo.getName());
            switchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                    if (onSceneItemListener != null) {
                        // Passes the requested state, the opposite of the current selection,
                        // without changing the switch; the listener must update the scene and
                        // rebind for the switch to flip. Example: enable true makes the switch
                        // selected, so a tap sends false.
                        onSceneItemListener.onSwitchClick(R.id.automatic_switch_tv, sceneInfo, !switchText.isSelected());
                    }
                }
            });
            switchText.setVisibility(!this.editMode ? View.VISIBLE : View.GONE);
            parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long presses are ignored in edit mode and when no listener is set, and the
                    // return is false in every case, so the press is never consumed here.
                    if (SceneListAdapter.this.editMode) {
                        return false;
                    }
                    OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                    if (onSceneItemListener == null) {
                        return false;
                    }
                    onSceneItemListener.onItemLongClick(R.id.parent_layout, sceneInfo);
                    return false;
                }
            });
            return;
        }
        RelativeLayout parentLayout = (RelativeLayout) recyclerViewHolder.getView(R.id.parent_layout);
        final ImageView moveIcon = (ImageView) recyclerViewHolder.getView(R.id.manual_operation_move_iv);
        ImageView modeIcon = (ImageView) recyclerViewHolder.getView(R.id.manual_operation_mode_iv);
        TextView nameText = (TextView) recyclerViewHolder.getView(R.id.manual_operation_name);
        final ImageView triggerButton = (ImageView) recyclerViewHolder.getView(R.id.manual_operation_btn);
        LinearLayout stateLayout = (LinearLayout) recyclerViewHolder.getView(R.id.manual_operation_state_layout);
        ImageView actionIcon1 = (ImageView) recyclerViewHolder.getView(R.id.one);
        ImageView actionIcon2 = (ImageView) recyclerViewHolder.getView(R.id.two);
        ImageView actionIcon3 = (ImageView) recyclerViewHolder.getView(R.id.three);
        ImageView actionIcon4 = (ImageView) recyclerViewHolder.getView(R.id.four);
        ImageView actionIcon5 = (ImageView) recyclerViewHolder.getView(R.id.five);
        ImageView actionIcon6 = (ImageView) recyclerViewHolder.getView(R.id.six);
        ImageView actionIcon7 = (ImageView) recyclerViewHolder.getView(R.id.seven);
        ImageView actionIcon8 = (ImageView) recyclerViewHolder.getView(R.id.eight);
        moveIcon.setImageResource(R.drawable.common_btn_listdelete_l);
        // Despite its id, this view is the result icon shown in place of the trigger button after
        // a trigger.
        final ImageView resultIcon = (ImageView) recyclerViewHolder.getView(R.id.scene_trigger_btn);
        // status 3 = trigger failed, 2 = trigger succeeded
        if (3 == sceneInfo.getStatus() || 2 == sceneInfo.getStatus()) {
            resultIcon.setVisibility(View.VISIBLE);
            triggerButton.setVisibility(View.GONE);
            // The image is picked from the same status that chose this branch: 3 shows the failed
            // drawable and 2 the success drawable.
            if (3 == sceneInfo.getStatus()) {
                resultIcon.setImageResource(R.drawable.smart_btn_failed);
            } else if (2 == sceneInfo.getStatus()) {
                resultIcon.setImageResource(R.drawable.smart_btn_success);
            }
            // When the animation ends the trigger button comes back; see playTriggerAnimation.
            playTriggerAnimation(sceneInfo, resultIcon, triggerButton);
        } else {
            resultIcon.setVisibility(View.GONE);
            triggerButton.setVisibility(View.VISIBLE);
        }
        nameText.setText(sceneInfo.getName());
        modeIcon.setImageResource(SmartSceneConstants.helper.findIconRes(sceneInfo.getPicture()));
        List<ActionInfo> actionList = sceneInfo.getActionList();
        if (actionList != null && actionList.size() >= 1) {
            bindActionIcons(sceneInfo, actionIcon1, actionIcon2, actionIcon3, actionIcon4, actionIcon5, actionIcon6, actionIcon7, actionIcon8);
            stateLayout.setVisibility(View.VISIBLE);
        } else {
            stateLayout.setVisibility(View.GONE);
        }
        moveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                if (onSceneItemListener != null) {
                    onSceneItemListener.onMoveClick(0, R.id.manual_operation_move_iv, sceneInfo, positionIn);
                }
            }
        });
        moveIcon.setVisibility(!this.editMode ? View.GONE : View.VISIBLE);
        // Trigger taps also go through onMoveClick with type 0, so the listener tells a trigger
        // from a move only by the view id argument.
        triggerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                if (onSceneItemListener != null) {
                    onSceneItemListener.onMoveClick(0, R.id.manual_operation_btn, sceneInfo, positionIn);
                }
            }
        });
        // Example: status 2 with editMode false makes the result icon visible above, so the
        // trigger stays GONE until the animation ends; with status 0 and editMode true it is GONE
        // as well.
        triggerButton.setVisibility(!this.editMode && resultIcon.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (SceneListAdapter.this.editMode) {
                    return false;
                }
                OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                if (onSceneItemListener == null) {
                    return false;
                }
                onSceneItemListener.onItemLongClick(R.id.parent_layout, sceneInfo);
                return false;
            }
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            this.layoutId = R.layout.inteligent_scene_automatic_item;
        } else {
            this.layoutId = R.layout.inteligent_scene_manual_operation_item;
        }
        // Both layouts use the same holder class; only the inflated layout differs.
        return new RecyclerViewHolder(this.recyclerView, LayoutInflater.from(this.context).inflate(this.layoutId, viewGroup, false), this.holderOptions);
    }

    public void setData(List<SceneInfo> list) {
        // A non-empty list is adopted by reference, while null or empty clears the list currently
        // held instead of replacing it; after an earlier call that is the caller's previous list.
        if (list != null && !list.isEmpty()) {
            this.sceneList = list;
        } else {
            this.sceneList.clear();
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Stores the flag only; no notify is issued here.
        this.editMode = editMode;
    }

    public void setOnSceneItemListener(OnSceneItemListener onSceneItemListener) {
        this.listener = onSceneItemListener;
    }

    public void setHolderOptions(BaseRecyclerAdapter.ImageOptions imageOptions) {
        this.holderOptions = imageOptions;
    }

    public interface OnSceneItemListener {
        void onItemLongClick(int viewId, SceneInfo sceneInfo);

        /**
         * type is 0 from every call in this adapter; viewId separates move from trigger taps.
         */
        void onMoveClick(int type, int viewId, SceneInfo sceneInfo, int position);

        /**
         * enable is the state the user asked for, not the switch's current state.
         */
        void onSwitchClick(int viewId, SceneInfo sceneInfo, boolean enable);
    }

    // Shows at most six action icons; the remaining views stay hidden
    public void bindActionIcons(SceneInfo sceneInfo, ImageView actionIcon1, ImageView actionIcon2, ImageView actionIcon3, ImageView actionIcon4, ImageView actionIcon5, ImageView actionIcon6, ImageView actionIcon7, ImageView actionIcon8) {
        // All eight views are hidden first so a recycled row does not keep icons from its previous
        // scene.
        actionIcon1.setVisibility(View.GONE);
        actionIcon2.setVisibility(View.GONE);
        actionIcon3.setVisibility(View.GONE);
        actionIcon4.setVisibility(View.GONE);
        actionIcon5.setVisibility(View.GONE);
        actionIcon6.setVisibility(View.GONE);
        actionIcon7.setVisibility(View.GONE);
        actionIcon8.setVisibility(View.GONE);
        if (sceneInfo != null && sceneInfo.getActionList() != null) {
            int index = 0;
            for (ActionInfo actionInfo : sceneInfo.getActionList()) {
                // One icon per property, not per action: keys are walked action by action in list
                // order, and each action's keys in HashMap order. Example: action A with two
                // properties and B with one fill icons one and two from A and icon three from B.
                for (String next : actionInfo.getProperties().keySet()) {
                    if (index == 0) {
                        actionIcon1.setVisibility(View.VISIBLE);
                        actionIcon1.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 1) {
                        actionIcon2.setVisibility(View.VISIBLE);
                        actionIcon2.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 2) {
                        actionIcon3.setVisibility(View.VISIBLE);
                        actionIcon3.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 3) {
                        actionIcon4.setVisibility(View.VISIBLE);
                        actionIcon4.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 4) {
                        actionIcon5.setVisibility(View.VISIBLE);
                        actionIcon5.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 5) {
                        actionIcon6.setVisibility(View.VISIBLE);
                        actionIcon6.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                        // Returning here stops both loops after the sixth icon, so icons seven and
                        // eight are never shown.
                        return;
                    }
                    index++;
                }
            }
        }
    }

    public void playTriggerAnimation(final SceneInfo sceneInfo, final ImageView resultIcon, final ImageView triggerButton) {
        // Only onAnimationEnd does work; the other three callbacks are empty.
        ViewAnimationHelper.Companion.startFadeScaleAnimation(resultIcon, new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Puts the trigger button back in place of the result icon.
                resultIcon.setVisibility(View.GONE);
                triggerButton.setVisibility(View.VISIBLE);
                // The image is reapplied from the status before the status is cleared on the next
                // line.
                if (3 == sceneInfo.getStatus()) {
                    resultIcon.setImageResource(R.drawable.smart_btn_failed);
                } else if (2 == sceneInfo.getStatus()) {
                    resultIcon.setImageResource(R.drawable.smart_btn_success);
                }
                // Clearing the status keeps the next bind of this scene from taking the result
                // branch and replaying the animation.
                sceneInfo.setStatus(0);
                resultIcon.setEnabled(false);
            }
        });
    }
}
