/*
 * Binds each manual SceneInfo into a row with its name, its picture, a run button, up to six
 * action icons and a move handle. A status of 2 or 3 swaps the run button for a success or failure
 * badge and starts a fade-scale animation. When the animation ends, the badge is hidden, the
 * button comes back and the scene's status is reset to 0, so a later bind shows the plain button
 * again. The controlsHidden flag chooses between the move-handle mode, where the handle shows and
 * the button is hidden, and the normal mode. Taps and long presses go to ManualOperationListener
 * with the id of the view that was used.
 */
package com.mm.android.inteligentscene.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicehomemodule.adpater.ViewAnimationHelper;
import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.HashMap;

public class ManualOperationAdapter extends BaseRecyclerAdapter<SceneInfo> {

    /**
     * Defaults to false. When true, the move handle shows, the run button is hidden and long
     * presses are ignored. setControlsHidden does not rebind.
     */
    public boolean controlsHidden;

    /**
     * Sets the enabled state of each row's move handle; setMoveEnabled rebinds all rows.
     */
    public boolean moveEnabled = true;
    public ManualOperationListener listener;

    public ManualOperationAdapter(RecyclerView recyclerView, boolean animationEnabled) {
        super(recyclerView, R.layout.inteligent_scene_manual_operation_item);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final SceneInfo data, final int position) {
        RelativeLayout parentLayout = (RelativeLayout) holder.getView(R.id.parent_layout);
        final ImageView moveIcon = (ImageView) holder.getView(R.id.manual_operation_move_iv);
        final ImageView modelIcon = (ImageView) holder.getView(R.id.manual_operation_mode_iv);
        final TextView name = (TextView) holder.getView(R.id.manual_operation_name);
        final ImageView operationButton = (ImageView) holder.getView(R.id.manual_operation_btn);
        LinearLayout stateLayout = (LinearLayout) holder.getView(R.id.manual_operation_state_layout);
        ImageView oneIv = (ImageView) holder.getView(R.id.one);
        ImageView twoIv = (ImageView) holder.getView(R.id.two);
        ImageView threeIv = (ImageView) holder.getView(R.id.three);
        ImageView fourIv = (ImageView) holder.getView(R.id.four);
        ImageView fiveIv = (ImageView) holder.getView(R.id.five);
        ImageView sixIv = (ImageView) holder.getView(R.id.six);
        ImageView sevenIv = (ImageView) holder.getView(R.id.seven);
        ImageView eightIv = (ImageView) holder.getView(R.id.eight);

        // The handle's drawable is set again on each bind, and its enabled state then follows
        // moveEnabled.
        moveIcon.setImageResource(R.drawable.scene_move_enable_selector);
        moveIcon.setEnabled(moveEnabled);

        // The row is read from getData() by position, not from the data parameter.
        final SceneInfo bean = getData().get(position);
        name.setText(bean == null ? "" : bean.getName());

        //设置照片
        modelIcon.setImageResource(SmartSceneConstants.helper.findIconRes(bean.getPicture()));

        final ImageView triggerView = (ImageView) holder.getView(R.id.scene_trigger_btn);
        // status 3: run failed, status 2: run succeeded
        if(3 == bean.getStatus() || 2 == bean.getStatus()) {
            triggerView.setVisibility(View.VISIBLE);
            operationButton.setVisibility(View.GONE);
            if(3 == bean.getStatus()) {
                triggerView.setImageResource(R.drawable.smart_btn_failed);
            } else if(2 == bean.getStatus()) {
                triggerView.setImageResource(R.drawable.smart_btn_success);
            }

            // The animation starts on every bind of a row whose status is 2 or 3. Its end handler
            // resets the status to 0, so the next bind of that row takes the else branch below.
            animateStatus(bean, triggerView, operationButton);
        } else {
            triggerView.setVisibility(View.GONE);
            operationButton.setVisibility(View.VISIBLE);
        }

        HashMap<ActionInfo, Integer> itemMap = new HashMap<ActionInfo, Integer>();
        // The icon strip is hidden when the scene has no actions.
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
                    // A move tap passes position 0. The listener tells a move tap from a run tap
                    // only by the view id.
                    listener.onOperateClick(R.id.manual_operation_move_iv, bean, 0);
                }
            }
        });
        moveIcon.setVisibility(controlsHidden ? View.VISIBLE : View.GONE);

        operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A run tap passes the position that was captured when the row was bound.
                    listener.onOperateClick(R.id.manual_operation_btn, bean, position);
                }
            }
        });
        // This runs after the status branch, so it keeps the button hidden while a run result is
        // shown there.
        operationButton.setVisibility(controlsHidden || 3 == bean.getStatus() || 2 == bean.getStatus() ? View.GONE : View.VISIBLE);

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

    public void setListener(ManualOperationListener listener) {
        this.listener = listener;
    }

    /**
     * All eight slots are hidden first, then filled one per property key. Filling stops at slot
     * six, so slots seven and eight stay hidden.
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
                        // This return leaves both loops at once, so no later key is read.
                        return;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Runs the fade-scale animation on the result badge. Its end handler hides the badge, shows
     * the run button again, resets the image for the current status, and then changes the scene
     * itself.
     */
    public void animateStatus(final SceneInfo bean, final ImageView imgView, final ImageView btnView) {
        ViewAnimationHelper.Companion.startFadeScaleAnimation(imgView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imgView.setVisibility(View.GONE);
                btnView.setVisibility(View.VISIBLE);

                if (3 == bean.getStatus()) {
                    imgView.setImageResource(R.drawable.smart_btn_failed);
                } else if (2 == bean.getStatus()) {
                    imgView.setImageResource(R.drawable.smart_btn_success);
                }

                // Setting the shared SceneInfo back to 0 means the result badge is shown once per
                // run. Later binds show the plain run button.
                bean.setStatus(0);
                // The badge is left disabled after the animation.
                imgView.setEnabled(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * onOperateClick carries both move taps and run taps, which are told apart by the id argument.
     */
    public interface ManualOperationListener {
        void onOperateClick(int id, SceneInfo sceneInfo, int position);
        void onItemLongClick(int id, SceneInfo sceneInfo);
    }
}
