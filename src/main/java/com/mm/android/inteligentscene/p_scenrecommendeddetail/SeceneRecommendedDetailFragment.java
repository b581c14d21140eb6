/*
 * Shows a recommended automation (arriving home, leaving home or door opened) and lets the user
 * complete it. The presenter reads the host activity's intent in initData and reports the scene
 * through showCreatedScene, which fills every label and icon from its smart type. Rows open the
 * geofence flow, device selection or the DND screen. A device result becomes a DEVICE action.
 * Complete builds an AddAutomationRequestInfo from the title and actionList and submits it through
 * the presenter. finishCreate, or onActionResult with 1, closes the host activity.
 */
package com.mm.android.inteligentscene.p_scenrecommendeddetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.base.BaseManagerFragment;
import com.mm.android.inteligentscene.presenter.SceneDetailPresenterImpl;
import com.mm.android.inteligentscene.p_geofence.GeofenceGuideActivity;
import com.mm.android.inteligentscene.p_geofence.GeofenceMapActivity;
import com.mm.android.inteligentscene.p_selecteddevice.InteligentSceneSelectDeviceActivity;
import com.mm.android.inteligentscene.view.AddAutomationView;
import com.mm.android.inteligentscene.view.SceneCreateView;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.AddAutomationRequestInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the SceneCreateView for SceneDetailPresenterImpl and handles clicks on the condition,
 * device, DND and complete rows.
 */
public class SeceneRecommendedDetailFragment <T extends AddAutomationView> extends BaseManagerFragment<T> implements SceneCreateView, CommonSettingTitle.OnSettingTitleClickListener, View.OnClickListener {


    private TextView completeText;
    private GifImageView sceneIcon;
    private LinearLayout conditionLayout;
    private ImageView leavingModeIcon;
    private TextView leavingOnName;
    private TextView selectedAreaTip;
    private ImageView selectDeviceIcon;
    private TextView selectDeviceName;
    private TextView mobileDetectionText;
    private LinearLayout followingLayout;
    private LinearLayout followingOneLayout;
    private LinearLayout notDisturbLayout;
    private ImageView notDisturbIcon;
    private TextView notDisturbText;
    private TextView titleTip;
    private TextView tipContext;
    /**
     * Scroll offset in pixels past which the header title fades in. It stays 0 until the first
     * layout pass.
     */
    private float scrollThreshold = 0;
    private TextView titleText;
    /**
     * Null until showCreatedScene runs. onClick on complete and onActivityResult both call equals
     * on it, so they depend on that call having happened first.
     */
    private String smartType;
    /**
     * Actions sent on complete. For LEAVING_ON, any USER entries are replaced by one built by
     * buildUserAction.
     */
    private List<ActionInfo> actionList = new ArrayList<>();
    /**
     * Device found in the device cache after selection; it stays null when the returned id is
     * empty.
     */
    private DHDevice selectedDevice;

    /**
     * Passes the host activity's intent, not the fragment arguments, to the presenter.
     */
    @Override
    protected void initData() {
        ((AddAutomationView) this.presenter).handleIntent(this.getActivity().getIntent());
    }

    @Override
    public void createPresenter() {
        this.presenter = (T) new SceneDetailPresenterImpl<>(this);
    }

    /**
     * Only result 1 closes the host; any other value leaves the screen open.
     */
    public void onActionResult(int result) {
        if (result == 1) {
            this.getActivity().finish();
        }

    }

    @Override
    protected void initViews(View view) {
        this.titleTip = (TextView)view.findViewById(R.id.title_tip);
        this.tipContext = (TextView)view.findViewById(R.id.tip_context);
        this.sceneIcon = (GifImageView) view.findViewById(R.id.secene_mode_iv);
        this.conditionLayout = (LinearLayout) view.findViewById(R.id.leaving_layout);
        this.conditionLayout = (LinearLayout) view.findViewById(R.id.condition_triggered_content_layout);
        // Tapping the condition row opens the geofence guide or map, as decided in onClick.
        this.conditionLayout.setOnClickListener(this);
        this.leavingModeIcon = (ImageView) view.findViewById(R.id.leaving_mode_iv);
        this.leavingOnName = (TextView) view.findViewById(R.id.leaving_on_name);
        this.selectedAreaTip = (TextView) view.findViewById(R.id.selected_area_tip);
        this.followingLayout = (LinearLayout) view.findViewById(R.id.do_the_following_layout);
        this.followingOneLayout = (LinearLayout) view.findViewById(R.id.do_the_following_one_layout);
        this.selectDeviceIcon = (ImageView) view.findViewById(R.id.select_device_iv);
        this.selectDeviceName = (TextView) view.findViewById(R.id.select_device_name);
        this.mobileDetectionText = (TextView) view.findViewById(R.id.turn_on_mobile_detection_tv);
        this.followingOneLayout.setOnClickListener(this);
        this.notDisturbLayout = (LinearLayout) view.findViewById(R.id.do_the_following_two_layout);
        this.notDisturbIcon = (ImageView) view.findViewById(R.id.turn_off_do_not_disturb_mode_iv);
        this.notDisturbText = (TextView) view.findViewById(R.id.turn_off_do_not_disturb_mode_tv);
        this.notDisturbLayout.setOnClickListener(this);
        this.completeText = (TextView) view.findViewById(R.id.tv_complete);
        this.completeText.setOnClickListener(this);
    }

    @Override
    protected View createHeaderView(View view) {
        this.titleText = (TextView)view.findViewById(R.id.title_context);
        this.titleText.setAlpha(0.0F);
        MyScrollView titleTip = (MyScrollView)view.findViewById(R.id.scroll_view);
        titleTip.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Same crossing rule as the title fade elsewhere. With a threshold of 305,
                // scrolling from 310 to 300 fades out and from 300 to 310 fades in.
                if((float)oldt > SeceneRecommendedDetailFragment.this.scrollThreshold && (float)t <= SeceneRecommendedDetailFragment.this.scrollThreshold) {
                    SeceneRecommendedDetailFragment.this.titleText.animate().alpha(0.0F).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator());
                } else if((float)oldt <= SeceneRecommendedDetailFragment.this.scrollThreshold && (float)t > SeceneRecommendedDetailFragment.this.scrollThreshold) {
                    SeceneRecommendedDetailFragment.this.titleText.animate().alpha(1.0F).setDuration(200L).setInterpolator(new AccelerateInterpolator()).setListener(null);
                }

            }
        });
        final TextView titleTip1 = (TextView)view.findViewById(R.id.title_tip);
        titleTip1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Bottom of the tip plus its top padding, minus 5dp converted by
                // ScreenUtils.dip2px. The listener stays registered, so the value is recomputed on
                // every layout pass.
                SeceneRecommendedDetailFragment.this.scrollThreshold = (float)titleTip1.getBottom() + (float)titleTip1.getPaddingTop() - ScreenUtils.dip2px(SeceneRecommendedDetailFragment.this.getActivity(), 5.0F);
            }
        });
        View titleBack = view.findViewById(R.id.title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment may already be detached, in which case getActivity returns null.
                if(SeceneRecommendedDetailFragment.this.getActivity() != null) {
                    SeceneRecommendedDetailFragment.this.getActivity().finish();
                }

            }
        });
        return view.findViewById(R.id.title);
    }

    /**
     * Builds a USER action with an empty entity id whose only property sets the DND key to the off
     * value. onClick appends it for LEAVING_ON scenes.
     */
    public ActionInfo buildUserAction() {
        ActionInfo action = new ActionInfo();
        action.setEntityId("");
        action.setEntityType("USER");
        HashMap<String, String> properties = new HashMap();
        properties.put(SmartSceneConstants.helper.getDndKey(), SmartSceneConstants.helper.getOffKey());
        action.setProperties(properties);
        return action;
    }

    /**
     * setCompoundDrawables draws using the drawable's bounds, so each branch sets bounds from the
     * minimum size first. Types other than the three listed leave the tip's left drawable
     * unchanged.
     */
    public void setRecommendedIcon(String smartType){
        if(smartType.equals("AT_HOME")){
            Drawable drawable = this.getResources().getDrawable(R.drawable.smart_recommendedicon_home);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTip.setCompoundDrawables(drawable,null,null,null);
        }
        if(smartType.equals("LEAVING_ON")){
            Drawable drawable = this.getResources().getDrawable(R.drawable.smart_recommendedicon_away);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTip.setCompoundDrawables(drawable,null,null,null);
        }
        if(smartType.equals("DOOR_OPENED")){
            Drawable drawable = this.getResources().getDrawable(R.drawable.smart_recommendedicon_door);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTip.setCompoundDrawables(drawable,null,null,null);
        }
    }

    @Override
    public void showCreatedScene(SceneInfo info) {
        // A null scene falls back to AT_HOME, so smartType is non-null afterwards as long as the
        // scene supplies a type.
        if (info == null) {
            this.smartType = "AT_HOME";
        } else {
            this.smartType = info.getSmartType();
        }

        // Each type fills the same widgets with its own texts and icons. Only LEAVING_ON shows the
        // DND row, labelled with the "dnd off" text. An unknown type keeps the layout's defaults
        // but still reaches setRecommendedIcon.
        if (this.smartType.equals("AT_HOME")) {
            this.titleText.setText(this.getResources().getString(R.string.me_arrivre_home));
            this.titleTip.setText(this.getResources().getString(R.string.me_arrivre_home));
            this.tipContext.setText(this.getResources().getString(R.string.go_home_turn_on_privacy_mode_automatically));
            this.sceneIcon.setBackgroundResource(R.drawable.smart_recommendedicon_bg_home);
            this.leavingModeIcon.setImageResource(R.drawable.smart_mode_home);
            this.leavingOnName.setText(this.getResources().getString(R.string.smart_scene_arrived));
            this.selectedAreaTip.setText(this.getResources().getString(R.string.please_selected_area));
            this.selectDeviceIcon.setImageResource(R.drawable.smart_mode_home);
            this.selectDeviceName.setText(this.getResources().getString(R.string.please_select_device));
            this.mobileDetectionText.setText(this.getResources().getString(R.string.smart_scene_action_motion_privacy_on));
            this.notDisturbLayout.setVisibility(View.GONE);
        }
        if (this.smartType.equals("LEAVING_ON")) {
            this.titleText.setText(this.getResources().getString(R.string.home_defense));
            this.titleTip.setText(this.getResources().getString(R.string.home_defense));
            this.tipContext.setText(this.getResources().getString(R.string.leaving_home_automatically_turn_off_do_not_disturb_mode));
            this.sceneIcon.setBackgroundResource(R.drawable.smart_recommendedicon_bg_away);
            this.leavingModeIcon.setImageResource(R.drawable.smart_mode_away);
            this.leavingOnName.setText(this.getResources().getString(R.string.smart_scene_left));
            this.selectedAreaTip.setText(this.getResources().getString(R.string.please_selected_area));
            this.selectDeviceIcon.setImageResource(R.drawable.smart_mode_away);
            this.selectDeviceName.setText(this.getResources().getString(R.string.please_select_device));
            this.mobileDetectionText.setText(this.getResources().getString(R.string.smart_scene_action_motion_detect_on));
            this.notDisturbLayout.setVisibility(View.VISIBLE);
            this.notDisturbIcon.setImageResource(R.drawable.smart_mode_mute);
            this.notDisturbText.setText(this.getResources().getString(R.string.smart_scene_action_dnd_off));
        } else if (this.smartType.equals("DOOR_OPENED")) {
            this.titleText.setText(this.getResources().getString(R.string.the_door_was_opened));
            this.titleTip.setText(this.getResources().getString(R.string.the_door_was_opened));
            this.tipContext.setText(this.getResources().getString(R.string.door_opened_camera_record_video_automatically));
            this.sceneIcon.setBackgroundResource(R.drawable.smart_recommendedicon_bg_door);
            this.leavingModeIcon.setImageResource(R.drawable.smart_mode_device);
            this.leavingOnName.setText(this.getResources().getString(R.string.smart_scene_door_opened));
            this.selectedAreaTip.setText(this.getResources().getString(R.string.please_selected_area));
            this.selectDeviceIcon.setImageResource(R.drawable.smart_mode_away);
            this.selectDeviceName.setText(this.getResources().getString(R.string.please_select_device));
            this.mobileDetectionText.setText(this.getResources().getString(R.string.smart_scene_action_recordvideo));
            this.notDisturbLayout.setVisibility(View.GONE);
            this.notDisturbIcon.setImageResource(R.drawable.smart_mode_mute);
            this.notDisturbText.setText(this.getResources().getString(R.string.smart_scene_action_dnd_off));
        }
       setRecommendedIcon(smartType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10007 matches the request code used when starting InteligentSceneSelectDeviceActivity.
        // The selection screen must answer with result code 1007 and a "device_id" extra.
        if ( 10007== requestCode && resultCode == 1007 && data != null) {
            String deviceId = data.getStringExtra("device_id");
            // An empty id skips the cache lookup, but the DEVICE action below is still built with
            // that id.
            if(!TextUtils.isEmpty(deviceId)) {
                selectedDevice = ProviderLocator.getDeviceCacheManager().getDeviceById(deviceId);
            }

            ActionInfo action = new ActionInfo();
            action.setEntityId(deviceId);
            action.setEntityType("DEVICE");
            HashMap properties = new HashMap();
            // Only AT_HOME sets the close-camera key to on. For other types the action carries an
            // empty properties map.
            if (this.smartType.equals("AT_HOME")) {
                properties.put(SmartSceneConstants.helper.getCloseCameraKey(), SmartSceneConstants.helper.getOnKey());
            }
            action.setProperties(properties);
            onActionAdded(action);
        }
    }

    public void onActionAdded(ActionInfo info) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secene_recommended_detail, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_complete) {
            AddAutomationRequestInfo info = new AddAutomationRequestInfo();
            info.setName(this.titleText.getText().toString());
            // Removing USER entries before appending keeps exactly one USER action, however often
            // complete is tapped. For example, [DEVICE, USER] becomes [DEVICE, new USER].
            if (this.smartType.equals("LEAVING_ON")) {
                Iterator iterator = this.actionList.iterator();

                while (iterator.hasNext()) {
                    ActionInfo actionInfo = (ActionInfo) iterator.next();
                    if (actionInfo.getEntityType().equals("USER")) {
                        iterator.remove();
                    }
                }
                this.actionList.add(this.buildUserAction());
            }
            info.setActionList(this.actionList);
            ((AddAutomationView) this.presenter).submitAutomation(info);
        }else if(id==R.id.condition_triggered_content_layout){
            // The guide flag is stored per user and defaults to true. The guide shows until that
            // user's flag has been saved as false, and after that the map opens directly.
            long userId = ProviderLocator.getUserProvider().getUserId();
            boolean isShowGeofenceGuide = PreferenceHelper.getInstance(getActivity()).getBoolean("isShowGeofenceGuide_"+userId,true);
            if(isShowGeofenceGuide){
                Intent intent = new Intent(getActivity(),GeofenceGuideActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(),GeofenceMapActivity.class);
                startActivity(intent);
            }
        }else if(id==R.id.do_the_following_two_layout){
            // Opens SceneNotDisturbActivity through ARouter by its route path.
            ARouter.getInstance().build("/inteligentscene/activity/SceneNotDisturbActivity").navigation(this.getActivity());
        }else if(id==R.id.do_the_following_one_layout){
            Intent intent = new Intent(getActivity(),InteligentSceneSelectDeviceActivity.class);
            // Starting through the activity means the result reaches
            // SceneRecommendedDetailActivity with request code 10007, and that activity forwards
            // it to onActivityResult here.
            this.getActivity().startActivityForResult(intent,10007);
        }
    }

    /**
     * Called once creation has finished; it closes the host activity.
     */
    @Override
    public void finishCreate() {
        this.getActivity().finish();
    }
}
