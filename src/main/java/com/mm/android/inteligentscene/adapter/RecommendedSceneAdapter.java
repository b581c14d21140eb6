/*
 * Shows recommended scenes as cards whose mode icon, description text, background and up to three
 * state icons all come from the scene's smartType. Three types are recognised: AT_HOME, LEAVING_ON
 * and DOOR_OPENED. The two lookup methods map any other type, or a null scene or type, to the home
 * icon and the go-home text. setScenes replaces the data and redraws every card.
 */
package com.mm.android.inteligentscene.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

/**
 * 场景推荐Adapter
 */
public class RecommendedSceneAdapter extends BaseRecyclerAdapter<SceneInfo> {

    public interface OnSceneClickListener {
    }

    public OnSceneClickListener listener;

    @Override
    public void bindData(RecyclerViewHolder holder, SceneInfo data, int position) {

        RelativeLayout parentLayout = (RelativeLayout) holder.getView(R.id.parent_layout);
        ImageView sceneIv = (ImageView) holder.getView(R.id.scene_recommended_item_iv);
        ImageView sceneModeIv = (ImageView) holder.getView(R.id.scene_recommended_mode_iv);
        TextView sceneNameTv = (TextView) holder.getView(R.id.scene_recommended_name);
        TextView sceneTimeTv = (TextView) holder.getView(R.id.scene_recommended_time);
        ImageView sceneOperationIv = (ImageView) holder.getView(R.id.scene_recommended_operation_btn);
        LinearLayout deviceStateLayout = (LinearLayout) holder.getView(R.id.scene_recommended_state_layout);
        ImageView ivone = (ImageView) holder.getView(R.id.one);
        ImageView ivtwo = (ImageView) holder.getView(R.id.two);
        ImageView ivthree = (ImageView) holder.getView(R.id.three);
        // Read again from the adapter's own list at this position.
        SceneInfo sceneInfo = this.getData().get(position);

        //1.显示场景模式图标
        sceneIv.setVisibility(View.GONE);
        // getModeIconRes also handles a null scene, so this line needs no null check.
        sceneModeIv.setImageResource(this.getModeIconRes(sceneInfo));

        //2.场景模式名称
        if (sceneInfo == null) {
            sceneNameTv.setText("");
        } else {
            sceneNameTv.setText(sceneInfo.getName());
        }
        // Same fallbacks as the icon: an unknown or missing type gets the go-home description.
        sceneTimeTv.setText(this.getTimeTextRes(sceneInfo));

        // Only AT_HOME, LEAVING_ON and DOOR_OPENED set the state icons and background. Any other
        // type hides the icons and clears the background. AT_HOME and DOOR_OPENED show one icon, LEAVING_ON shows three.
        String smartType = sceneInfo == null ? null : sceneInfo.getSmartType();
        if ("AT_HOME".equals(smartType)) {
            deviceStateLayout.setVisibility(View.VISIBLE);
            ivone.setVisibility(View.VISIBLE);
            ivone.setImageResource(R.drawable.smart_icon_yinsi_off);
            ivtwo.setVisibility(View.GONE);
            ivthree.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.smart_recommendedicon_bg_home);
        } else if ("LEAVING_ON".equals(smartType)) {
            deviceStateLayout.setVisibility(View.VISIBLE);
            ivone.setVisibility(View.VISIBLE);
            ivone.setImageResource(R.drawable.smart_icon_yinsi);
            ivtwo.setVisibility(View.VISIBLE);
            ivtwo.setImageResource(R.drawable.smart_icon_motion_n);
            ivthree.setVisibility(View.VISIBLE);
            ivthree.setImageResource(R.drawable.smart_icon_motion_n);
            parentLayout.setBackgroundResource(R.drawable.smart_recommendedicon_bg_away);
        } else if ("DOOR_OPENED".equals(smartType)) {
            deviceStateLayout.setVisibility(View.VISIBLE);
            ivone.setVisibility(View.VISIBLE);
            ivone.setImageResource(R.drawable.smart_icon_video);
            ivtwo.setVisibility(View.GONE);
            ivthree.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.smart_recommendedicon_bg_door);
        } else {
            deviceStateLayout.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(0);
        }
    }

    public RecommendedSceneAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.inteligent_scene_recommended_item);
    }

    /**
     * Maps smartType to a description string with exact, case-sensitive matches: LEAVING_ON gives
     * the leaving-home text, DOOR_OPENED gives the door-opened text, and AT_HOME, any other value
     * or null gives the go-home text.
     */
    public int getTimeTextRes(SceneInfo info) {
        if (info != null && info.getSmartType() != null) {
            if (info.getSmartType().equals("AT_HOME")) {
                return R.string.go_home_turn_on_privacy_mode_automatically;
            } else if (info.getSmartType().equals("LEAVING_ON")) {
                return R.string.leaving_home_automatically_turn_off_do_not_disturb_mode;
            } else {
                return info.getSmartType().equals("DOOR_OPENED") ? R.string.door_opened_camera_record_video_automatically : R.string.go_home_turn_on_privacy_mode_automatically;
            }
        } else {
            return R.string.go_home_turn_on_privacy_mode_automatically;
        }
    }

    /**
     * Same mapping for drawables: AT_HOME gives home, LEAVING_ON gives location and DOOR_OPENED
     * gives away; anything else or null gives home.
     */
    public int getModeIconRes(SceneInfo info) {
        if (info != null && info.getSmartType() != null) {
            if (info.getSmartType().equals("AT_HOME")) {
                return R.drawable.smart_mode_home;
            } else if (info.getSmartType().equals("LEAVING_ON")) {
                return R.drawable.smart_mode_location;
            } else {
                return info.getSmartType().equals("DOOR_OPENED") ? R.drawable.smart_mode_away : R.drawable.smart_mode_home;
            }
        } else {
            return R.drawable.smart_mode_home;
        }
    }

    public void setListener(OnSceneClickListener sceneClickListener) {
        this.listener = sceneClickListener;
    }

    public void setScenes(List<SceneInfo> result) {
        // Replaces the list, then redraws every row, since rows of the old list may no longer
        // match.
        this.setData(result);
        this.notifyDataSetChanged();
    }

    /** Adds a divider between the rows; null keeps the rows without one. */
    public void setDecoration(RecyclerView.ItemDecoration decoration) {
        // Each call adds one more decoration, and the RecyclerView keeps the ones added before.
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

}
