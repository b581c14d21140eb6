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
    protected RecyclerView recyclerView;
    public OnSceneItemListener listener;
    protected Context context;
    /**
     * Updated on every bind, so it holds the position bound most recently, not necessarily the
     * item the user touched.
     */
    public int position = 0;
    protected List<SceneInfo> sceneList;
    protected BaseRecyclerAdapter.ImageOptions holderOptions;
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
        return (sceneInfo.getSmartType() == null || sceneInfo.getSmartType().equals("scene")) ? 1 : 2;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, final int positionIn) {
        final SceneInfo sceneInfo = this.sceneList.get(positionIn);
        this.position = positionIn;
        if (sceneInfo == null) {
            return;
        }
        // This is the same test as getItemViewType, so this branch gets the automatic layout's
        // views.
        if (sceneInfo.getSmartType() != null && !sceneInfo.getSmartType().equals("scene")) {
            RelativeLayout relativeLayout = (RelativeLayout) recyclerViewHolder.getView(R.id.parent_layout);
            final ImageView imageView = (ImageView) recyclerViewHolder.getView(R.id.automatic_item_move_iv);
            ImageView imageView2 = (ImageView) recyclerViewHolder.getView(R.id.automatic_mode_iv);
            TextView textView = (TextView) recyclerViewHolder.getView(R.id.automatic_name);
            final TextView textView2 = (TextView) recyclerViewHolder.getView(R.id.automatic_switch_tv);
            final TextView textView3 = (TextView) recyclerViewHolder.getView(R.id.automatic_time);
            // Cleared and hidden first because a recycled holder may still show the previous
            // scene's summary.
            textView3.setText("");
            textView3.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) recyclerViewHolder.getView(R.id.automatic_state_layout);
            ImageView imageView3 = (ImageView) recyclerViewHolder.getView(R.id.one);
            ImageView imageView4 = (ImageView) recyclerViewHolder.getView(R.id.two);
            ImageView imageView5 = (ImageView) recyclerViewHolder.getView(R.id.three);
            ImageView imageView6 = (ImageView) recyclerViewHolder.getView(R.id.four);
            ImageView imageView7 = (ImageView) recyclerViewHolder.getView(R.id.five);
            ImageView imageView8 = (ImageView) recyclerViewHolder.getView(R.id.six);
            ImageView imageView9 = (ImageView) recyclerViewHolder.getView(R.id.seven);
            ImageView imageView10 = (ImageView) recyclerViewHolder.getView(R.id.eight);
            imageView.setImageResource(R.drawable.common_btn_listdelete_l);
            textView.setText(sceneInfo.getName());
            textView2.setSelected(sceneInfo.isEnable());
            // Only the first condition feeds the summary line. TIMING shows weekdays described
            // from the converted cron string. GEOINTO and GEOOUTOF show the stored address. DEVICE
            // shows the message text for the first property key. An empty string or a 0 result
            // hides the line.
            if (sceneInfo.getConditionList() != null && sceneInfo.getConditionList().size() >= 1) {
                HashMap<String, String> properties = sceneInfo.getConditionList().get(0).getProperties();
                ConditionInfo conditionInfo = sceneInfo.getConditionList().get(0);
                if (conditionInfo != null && conditionInfo.getEntityType() != null && conditionInfo.getEntityType().equalsIgnoreCase("TIMING")) {
                    if (properties != null && properties.containsKey("cron")) {
                        String cron = properties.get("cron");
                        String convertCurrentToCron = SmartSceneConstants.helper.convertCurrentToCron(cron);
                        if (!StringUtils.isEmpty(convertCurrentToCron)) {
                            textView3.setVisibility(View.VISIBLE);
                            textView3.setText(SmartSceneConstants.helper.describeWeekdays(convertCurrentToCron, this.context));
                        } else {
                            textView3.setText("");
                            textView3.setVisibility(View.GONE);
                        }
                    }
                } else if (conditionInfo != null && conditionInfo.getEntityType() != null && (conditionInfo.getEntityType().equalsIgnoreCase("GEOINTO") || conditionInfo.getEntityType().equalsIgnoreCase("GEOOUTOF"))) {
                    if (properties != null && properties.containsKey("address")) {
                        String address = properties.get("address");
                        if (!StringUtils.isEmpty(address)) {
                            textView3.setVisibility(View.VISIBLE);
                            textView3.setText(address);
                        } else {
                            textView3.setText("");
                            textView3.setVisibility(View.GONE);
                        }
                    }
                } else if (conditionInfo != null && conditionInfo.getEntityType() != null && conditionInfo.getEntityType().equalsIgnoreCase("DEVICE")) {
                    // A resource ID of 0 means the helper has no text for the key, so the line is
                    // hidden.
                    int messageTextRes = properties != null && !properties.isEmpty() ? SmartSceneConstants.helper.getMessageTextRes(properties.keySet().iterator().next()) : 0;
                    if (messageTextRes != 0) {
                        textView3.setVisibility(View.VISIBLE);
                        textView3.setText(messageTextRes);
                    } else {
                        textView3.setText("");
                        textView3.setVisibility(View.GONE);
                    }
                }
            } else {
                textView3.setText("");
                textView3.setVisibility(View.GONE);
            }
            imageView2.setImageResource(SmartSceneConstants.helper.findIconRes(sceneInfo.getPicture()));
            HashMap<String, String> hashMap = new HashMap<>();
            List<ActionInfo> actionList = sceneInfo.getActionList();
            if (actionList != null && actionList.size() >= 1) {
                bindActionIcons(sceneInfo, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                    if (onSceneItemListener != null) {
                        onSceneItemListener.onMoveClick(0, R.id.automatic_item_move_iv, sceneInfo, positionIn);
                    }
                }
            });
            // The move/delete icon shows only in edit mode, and the enable switch only outside it.
            imageView.setVisibility(!this.editMode ? View.GONE : View.VISIBLE);
            textView.setText(sceneInfo.getName());
            // The switch does not change its own state here. It asks for the opposite of what it
            // shows, and the shown state follows isEnable() on the next bind.
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                    if (onSceneItemListener != null) {
                        onSceneItemListener.onSwitchClick(R.id.automatic_switch_tv, sceneInfo, !textView2.isSelected());
                    }
                }
            });
            textView2.setVisibility(!this.editMode ? View.VISIBLE : View.GONE);
            // Long press does nothing in edit mode. Returning false leaves the event unconsumed.
            relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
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
            return;
        }
        RelativeLayout relativeLayout2 = (RelativeLayout) recyclerViewHolder.getView(R.id.parent_layout);
        final ImageView imageView11 = (ImageView) recyclerViewHolder.getView(R.id.manual_operation_move_iv);
        ImageView imageView12 = (ImageView) recyclerViewHolder.getView(R.id.manual_operation_mode_iv);
        TextView textView4 = (TextView) recyclerViewHolder.getView(R.id.manual_operation_name);
        final ImageView imageView13 = (ImageView) recyclerViewHolder.getView(R.id.manual_operation_btn);
        LinearLayout linearLayout2 = (LinearLayout) recyclerViewHolder.getView(R.id.manual_operation_state_layout);
        ImageView imageView14 = (ImageView) recyclerViewHolder.getView(R.id.one);
        ImageView imageView15 = (ImageView) recyclerViewHolder.getView(R.id.two);
        ImageView imageView16 = (ImageView) recyclerViewHolder.getView(R.id.three);
        ImageView imageView17 = (ImageView) recyclerViewHolder.getView(R.id.four);
        ImageView imageView18 = (ImageView) recyclerViewHolder.getView(R.id.five);
        ImageView imageView19 = (ImageView) recyclerViewHolder.getView(R.id.six);
        ImageView imageView20 = (ImageView) recyclerViewHolder.getView(R.id.seven);
        ImageView imageView21 = (ImageView) recyclerViewHolder.getView(R.id.eight);
        imageView11.setImageResource(R.drawable.common_btn_listdelete_l);
        final ImageView imageView22 = (ImageView) recyclerViewHolder.getView(R.id.scene_trigger_btn);
        // status 3 = trigger failed, 2 = trigger succeeded
        if (3 == sceneInfo.getStatus() || 2 == sceneInfo.getStatus()) {
            imageView22.setVisibility(View.VISIBLE);
            imageView13.setVisibility(View.GONE);
            if (3 == sceneInfo.getStatus()) {
                imageView22.setImageResource(R.drawable.smart_btn_failed);
            } else if (2 == sceneInfo.getStatus()) {
                imageView22.setImageResource(R.drawable.smart_btn_success);
            }
            // While a result is shown, the trigger button stays hidden. playTriggerAnimation
            // brings it back when the animation ends.
            playTriggerAnimation(sceneInfo, imageView22, imageView13);
        } else {
            imageView22.setVisibility(View.GONE);
            imageView13.setVisibility(View.VISIBLE);
        }
        textView4.setText(sceneInfo.getName());
        imageView12.setImageResource(SmartSceneConstants.helper.findIconRes(sceneInfo.getPicture()));
        List<ActionInfo> actionList2 = sceneInfo.getActionList();
        if (actionList2 != null && actionList2.size() >= 1) {
            bindActionIcons(sceneInfo, imageView14, imageView15, imageView16, imageView17, imageView18, imageView19, imageView20, imageView21);
            linearLayout2.setVisibility(View.VISIBLE);
        } else {
            linearLayout2.setVisibility(View.GONE);
        }
        imageView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                if (onSceneItemListener != null) {
                    onSceneItemListener.onMoveClick(0, R.id.manual_operation_move_iv, sceneInfo, positionIn);
                }
            }
        });
        imageView11.setVisibility(!this.editMode ? View.GONE : View.VISIBLE);
        // The trigger button also reports through onMoveClick. type is always 0, so the listener
        // must tell it from the move icon by the view ID.
        imageView13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnSceneItemListener onSceneItemListener = SceneListAdapter.this.listener;
                if (onSceneItemListener != null) {
                    onSceneItemListener.onMoveClick(0, R.id.manual_operation_btn, sceneInfo, positionIn);
                }
            }
        });
        imageView13.setVisibility(!this.editMode && imageView22.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        relativeLayout2.setOnLongClickListener(new View.OnLongClickListener() {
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

    /**
     * Both view types share one holder class; only the inflated layout differs.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            this.layoutId = R.layout.inteligent_scene_automatic_item;
        } else {
            this.layoutId = R.layout.inteligent_scene_manual_operation_item;
        }
        return new RecyclerViewHolder(this.recyclerView, LayoutInflater.from(this.context).inflate(this.layoutId, viewGroup, false), this.holderOptions);
    }

    /**
     * Null or empty input clears the current list in place, so a list passed in an earlier call is
     * emptied as well.
     */
    public void setData(List<SceneInfo> list) {
        if (list != null && !list.isEmpty()) {
            this.sceneList = list;
        } else {
            this.sceneList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows. Callers need notifyDataSetChanged for the swapped controls to appear.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnSceneItemListener(OnSceneItemListener onSceneItemListener) {
        this.listener = onSceneItemListener;
    }

    /**
     * Read only when a holder is created, so existing holders keep the options they were given.
     */
    public void setHolderOptions(BaseRecyclerAdapter.ImageOptions imageOptions) {
        this.holderOptions = imageOptions;
    }

    public interface OnSceneItemListener {
        void onItemLongClick(int viewId, SceneInfo sceneInfo);

        void onMoveClick(int type, int viewId, SceneInfo sceneInfo, int position);

        void onSwitchClick(int viewId, SceneInfo sceneInfo, boolean enable);
    }

    // Shows at most six action icons; the remaining views stay hidden
    public void bindActionIcons(SceneInfo sceneInfo, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8) {
        // All eight slots are hidden first because the holder may be recycled. The seventh and
        // eighth are never made visible by this method.
        imageView.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        imageView5.setVisibility(View.GONE);
        imageView6.setVisibility(View.GONE);
        imageView7.setVisibility(View.GONE);
        imageView8.setVisibility(View.GONE);
        if (sceneInfo != null && sceneInfo.getActionList() != null) {
            int index = 0;
            // Slots fill one per property key. Actions are walked in list order, and each action's
            // keys in HashMap iteration order.
            for (ActionInfo actionInfo : sceneInfo.getActionList()) {
                for (String next : actionInfo.getProperties().keySet()) {
                    if (index == 0) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 1) {
                        imageView2.setVisibility(View.VISIBLE);
                        imageView2.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 2) {
                        imageView3.setVisibility(View.VISIBLE);
                        imageView3.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 3) {
                        imageView4.setVisibility(View.VISIBLE);
                        imageView4.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 4) {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView5.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                    } else if (index == 5) {
                        imageView6.setVisibility(View.VISIBLE);
                        imageView6.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(next, actionInfo.getProperties().get(next)));
                        return;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * When the animation ends, the trigger button returns and the status drops to 0. A later bind
     * of this scene then takes the normal branch instead of replaying the result.
     */
    public void playTriggerAnimation(final SceneInfo sceneInfo, final ImageView imageView, final ImageView imageView2) {
        ViewAnimationHelper.Companion.startFadeScaleAnimation(imageView, new Animator.AnimatorListener() {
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
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                if (3 == sceneInfo.getStatus()) {
                    imageView.setImageResource(R.drawable.smart_btn_failed);
                } else if (2 == sceneInfo.getStatus()) {
                    imageView.setImageResource(R.drawable.smart_btn_success);
                }
                sceneInfo.setStatus(0);
                imageView.setEnabled(false);
            }
        });
    }
}
