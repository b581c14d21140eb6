/*
 * Binds each SceneInfo into an item_scene_list row. The icon comes from the scene picture, the
 * subtitle from the first condition, and up to four action icons from action properties, and the
 * row's state view is chosen by scene status through SceneItemStateHelper. The SceneActionListener
 * given at construction is passed on to the result and trigger state bindings.
 */
package com.mm.android.devicehomemodule.adpater;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

public class SceneItemBinder extends BaseRecyclerAdapter<SceneInfo> {

    SceneActionListener listener;

    public SceneItemBinder(RecyclerView recyclerView, SceneActionListener listener) {
        super(recyclerView, R.layout.item_scene_list);
        this.listener = listener;
    }


    @Override
    public void convert(RecyclerViewHolder holder, SceneInfo item, int position) {
        TextView sceneTitle = (TextView)holder.getView(R.id.scene_title);
        TextView sceneSubTitle = (TextView)holder.getView(R.id.scene_sub_title);
        ImageView sceneAction1 = (ImageView)holder.getView(R.id.scene_action1);
        ImageView sceneAction2 = (ImageView)holder.getView(R.id.scene_action2);
        ImageView sceneAction3 = (ImageView)holder.getView(R.id.scene_action3);
        ImageView sceneAction4 = (ImageView)holder.getView(R.id.scene_action4);
        ImageView sceneIcon = (ImageView)holder.getView(R.id.scene_icon);

        sceneIcon.setImageResource(SmartSceneConstants.helper.findIconRes(item.getPicture()));
        // Only the first condition is read. DEVICE uses the message text for a property key with a
        // non-empty value; TIMING describes the weekdays from the "cron" property; GEOINTO and
        // GEOOUTOF show the "address" property. Any other type leaves the subtitle empty.
        String subTitle = "";
        if (item.getConditionList() != null && !item.getConditionList().isEmpty()) {
            ConditionInfo info = item.getConditionList().get(0);
            if("DEVICE".equalsIgnoreCase(info.getEntityType())){
                if(info.getProperties() != null){
                    for(String key:info.getProperties().keySet()){
                        // Every matching key overwrites subTitle, so when several keys have values
                        // the one iterated last wins.
                        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(info.getProperties().get(key))){
                            subTitle = context.getString(SmartSceneConstants.helper.getMessageTextRes(key));
                        }
                    }
                }
            } else if ("TIMING".equalsIgnoreCase(info.getEntityType())) {
                if (info.getProperties()!=null) {
                    subTitle = SmartSceneConstants.helper.describeWeekdays(info.getProperties().get("cron"), context);
                }
            } else if ("GEOINTO".equalsIgnoreCase(info.getEntityType())
                    || "GEOOUTOF".equalsIgnoreCase(info.getEntityType())) {
                if (info.getProperties() != null) {
                    subTitle = info.getProperties().get("address");
                }
            }
        }

        // Hiding on empty also clears a subtitle left by an earlier bind of this recycled holder.
        if(TextUtils.isEmpty(subTitle)){
            sceneSubTitle.setVisibility(View.GONE);
        } else {
            sceneSubTitle.setVisibility(View.VISIBLE);
            sceneSubTitle.setText(subTitle);
        }
        sceneTitle.setText(item.getName());
        // All four icons are hidden first so a recycled holder drops icons from a scene with more
        // actions.
        sceneAction1.setVisibility(View.GONE);
        sceneAction2.setVisibility(View.GONE);
        sceneAction3.setVisibility(View.GONE);
        sceneAction4.setVisibility(View.GONE);
        // i counts property entries across all actions, not actions. Example: actions with 3 and 2
        // properties fill icons 1 to 3 from the first action and icon 4 from the second action's
        // first key, then break leaves both loops. getActionList and each getProperties must be
        // non-null.
        int i = 0;
        // at most four action icons are shown
        actions:
        for(ActionInfo info:item.getActionList()){
            for(String key:info.getProperties().keySet()){
                if(i == 0){
                    sceneAction1.setVisibility(View.VISIBLE);
                    sceneAction1.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key,info.getProperties().get(key)));
                } else if(i == 1){
                    sceneAction2.setVisibility(View.VISIBLE);
                    sceneAction2.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key,info.getProperties().get(key)));
                } else if(i == 2){
                    sceneAction3.setVisibility(View.VISIBLE);
                    sceneAction3.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key,info.getProperties().get(key)));
                }  else if(i == 3){
                    sceneAction4.setVisibility(View.VISIBLE);
                    sceneAction4.setImageResource(SmartSceneConstants.helper.getActionSelectorRes(key,info.getProperties().get(key)));
                    break actions;
                }
                i++;
            }
        }


        // Status 2 or 3 binds the result state with this adapter and the listener, 1 binds
        // processing, and 4 binds loading. Any other value, such as 0, binds the trigger button.
        if (3 == item.getStatus() || 2 == item.getStatus()) {
            SceneItemStateHelper.Companion.bindResultState(context, this, holder, item, position, listener);
        } else if(1 ==  item.getStatus()) {
            SceneItemStateHelper.Companion.bindProcessingState(context,  holder, item);
        } else if (4 == item.getStatus()) {
            SceneItemStateHelper.Companion.bindLoadingState(context,  holder);
        } else {
            SceneItemStateHelper.Companion.bindTriggerButton( holder, item, position, listener);
        }
    }


    /**
     * Receives the row position of the scene acted on.
     */
    public  interface SceneActionListener {
        public void onSceneSelected(int position);
    }

}
