/*
 * Shows the smart-scene page: scenes on the home list, hidden manual scenes, hidden automatic
 * scenes, and a fixed list of three recommended scenes. Row taps, moves, switches, runs and
 * deletions are routed to the presenter. initViews binds the views and gives each RecyclerView its
 * own adapter. The presenter created in createPresenter reports back through the MixtureSceneView
 * callbacks, and those callbacks re-read the three scene lists from SceneCache instead of using
 * their arguments. The update methods fill the adapters, and refreshSceneState then switches each
 * section between its list and its empty layout. Scene runs go through SceneExecutor, whose
 * callbacks write a status into the tapped adapter row.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.AutomaticSceneAdapter;
import com.mm.android.inteligentscene.adapter.ManualOperationAdapter;
import com.mm.android.inteligentscene.adapter.RecommendedSceneAdapter;
import com.mm.android.inteligentscene.adapter.SceneListAdapter;
import com.mm.android.inteligentscene.base.BaseManagerFragment;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.presenter.SceneEditPresenterImpl;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;
import com.mm.android.inteligentscene.p_senceedit.RemoveBottomDialog;
import com.mm.android.inteligentscene.report.SceneEventReporter;
import com.mm.android.inteligentscene.view.HomeSceneView;
import com.mm.android.inteligentscene.view.MixtureSceneView;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.p_execution.SceneExecutor;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.CommonEvent;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

import java.util.ArrayList;
import java.util.List;

public class IntelligentSceneFragment<T extends HomeSceneView> extends BaseManagerFragment<T> implements MixtureSceneView, View.OnClickListener, ManualOperationAdapter.ManualOperationListener, AutomaticSceneAdapter.AutomaticSceneListener, RecommendedSceneAdapter.OnSceneClickListener, BaseRecyclerAdapter.ImageOptions, SceneListAdapter.OnSceneItemListener {
    /**
     * Shown whenever the page is not in its empty state; showSceneEmpty sets it to the opposite of
     * sceneEmptyLayout.
     */
    public LinearLayout intrusionRuleSettingsLayout;
    public LinearLayout manualEmptyLayout;
    public LinearLayout manualLayout;
    public LinearLayout automaticEmptyLayout;
    public LinearLayout automaticLayout;
    /**
     * Looked up in initViews with the same id as automaticLayout, so both fields refer to one
     * view, and whichever call sets it last decides its visibility.
     */
    public LinearLayout automaticContainer;
    public TextView manualOperationTv;
    public TextView automaticTv;
    private ManualOperationAdapter manualAdapter;
    private SceneListAdapter homeAdapter;
    private AutomaticSceneAdapter automaticAdapter;
    private RecommendedSceneAdapter recommendedAdapter;
    private RemoveBottomDialog removeDialog;
    private TextView ruleSettingsTv;
    private TextView openTv;
    private TextView editTv;
    private RecyclerView homeRecyclerView;
    private RecyclerView manualRecyclerView;
    private RecyclerView automaticRecyclerView;
    private RecyclerView recommendedRecyclerView;
    private TextView homeDividingTv;
    private LinearLayout homeDividingLine;
    public LinearLayout sceneEmptyLayout;
    public MyScrollView scrollView;
    public LinearLayout homeEmptyLayout;
    /**
     * Lets onResume skip a reload on the first resume after SceneCache is ready. The first load
     * comes from loadData instead.
     */
    private boolean firstResume = true;
    /**
     * Cleared the first time setUserVisibleHint reports the fragment as visible.
     */
    protected boolean firstVisible = true;
    /**
     * A new instance is made on every show; hiding dismisses the most recent one.
     */
    private FunctionIntroductionDialog functionIntroductionDialog = null;
    /**
     * Built once from conditionList on the first show and reused for later shows.
     */
    private AddConditionInfoDialog addConditionDialog = null;
    /**
     * onItemClick reads this list by the tapped position, so its order must match what was passed
     * to recommendedAdapter.setScenes.
     */
    private List<SceneInfo> recommendedList = new ArrayList();
    /**
     * Refilled in place by initConditionList each time showConditionDialog runs.
     */
    private List<ConditionInfo> conditionList = new ArrayList();

    /**
     * The initial load passes true. onResume and the "scene_refresh_data" event pass false
     * instead.
     */
    @Override
    protected void loadData() {
        ((HomeSceneView) this.presenter).loadScenes(true);
    }

    /**
     * The cast to the type parameter is unchecked; the presenter is always a
     * SceneEditPresenterImpl bound to this fragment as its view.
     */
    @Override
    public void createPresenter() {
        this.presenter = (T) new SceneEditPresenterImpl<>(this);
    }

    /**
     * All views must be looked up before the init*List calls, because those methods use the
     * RecyclerView fields and would hit null fields otherwise.
     */
    @Override
    protected void initViews(View view) {
        // The open label is found but starts hidden; nothing else in this class makes it visible
        // again.
        TextView openTv = (TextView) view.findViewById(R.id.detection_open_tv);
        this.openTv = openTv;
        openTv.setVisibility(View.GONE);
        this.ruleSettingsTv = (TextView) view.findViewById(R.id.detection_rule_settings_tv);
        TextView editTv = (TextView) view.findViewById(R.id.edit);
        this.editTv = editTv;
        editTv.setOnClickListener(this);
        this.homeRecyclerView = (RecyclerView) view.findViewById(R.id.show_on_home_recycler_view);
        this.manualRecyclerView = (RecyclerView) view.findViewById(R.id.manual_operation_data_recycler_view);
        this.automaticRecyclerView = (RecyclerView) view.findViewById(R.id.automatic_data_recycler_view);
        this.recommendedRecyclerView = (RecyclerView) view.findViewById(R.id.recommended_data_recycler_view);
        this.homeDividingLine = (LinearLayout) view.findViewById(R.id.show_on_home_dividing_line);
        this.homeDividingTv = (TextView) view.findViewById(R.id.show_on_home_dividing_tv);
        // The dividing line stays hidden; updateHomeScenes only changes the icon of the dividing
        // label.
        this.homeDividingLine.setVisibility(View.GONE);
        this.sceneEmptyLayout = (LinearLayout) view.findViewById(R.id.sence_empty_layout);
        this.scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        this.intrusionRuleSettingsLayout = (LinearLayout) view.findViewById(R.id.intrusion_detection_rule_settings_layout);
        this.homeEmptyLayout = (LinearLayout) view.findViewById(R.id.show_on_home_empty_layout);
        this.manualEmptyLayout = (LinearLayout) view.findViewById(R.id.manual_operation_empty_layout);
        this.manualLayout = (LinearLayout) view.findViewById(R.id.manual_operation_layout);
        this.automaticEmptyLayout = (LinearLayout) view.findViewById(R.id.automatic_empty_layout);
        this.automaticLayout = (LinearLayout) view.findViewById(R.id.automatic_layout);
        this.manualOperationTv = (TextView) view.findViewById(R.id.manual_operation_tv);
        this.automaticTv = (TextView) view.findViewById(R.id.automatic_tv);
        // Same id as automaticLayout above, so both fields point at the same layout.
        this.automaticContainer = (LinearLayout) view.findViewById(R.id.automatic_layout);
        // Each list gets a vertical layout and its adapter here; the recommended list is also
        // filled at once, since its data is built locally.
        initHomeList();
        initManualList();
        initAutomaticList();
        initRecommendedList();
        ((IntelligentSceneActivity) getActivity()).updateTitleIcons(false);
    }

    @Override
    public void onRefreshFinished() {
        super.onRefreshFinished();
    }

    @Override
    public void onMoveClick(int type, int viewId, SceneInfo sceneInfo, int position) {
        // Rows on the home list. The move icon hands the scene to moveHomeToHidden. The run button
        // only executes scenes that have a nonzero id and at least one action, and sends any other
        // scene to the settings prompt.
        if (viewId == R.id.manual_operation_move_iv || viewId == R.id.automatic_item_move_iv) {
            ((HomeSceneView) this.presenter).moveHomeToHidden(sceneInfo);
        } else if (viewId == R.id.manual_operation_btn) {
            if (sceneInfo.getId() == 0L || sceneInfo.getActionList().isEmpty()) {
                showGoToSettingDialog(sceneInfo);
            } else {
                // Passing fromHome = true makes the executor callbacks update the row at this
                // position in homeAdapter.
                executeScene(sceneInfo, position, true);
            }
        }
    }

    /**
     * Automatic rows report switch and move taps through AutomaticSceneListener and row taps
     * through onItemClick.
     */
    public void initAutomaticList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.automaticRecyclerView.setLayoutManager(linearLayoutManager);
        this.automaticRecyclerView.setHasFixedSize(true);
        this.automaticAdapter = new AutomaticSceneAdapter(this.automaticRecyclerView);
        this.automaticRecyclerView.setAdapter(this.automaticAdapter);
        this.automaticAdapter.setListener(this);
        // Keeps the row controls (move icon, switch) visible.
        this.automaticAdapter.setControlsHidden(false);
        // onItemClick tells which list was tapped by comparing the parent to
        // automaticRecyclerView.
        this.automaticAdapter.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the trigger types offered by the add-condition dialog, in order: MANUAL, DEVICE,
     * then GEOINTO and GEOOUTOF only when geofencing is supported, then TIMING. The list holds
     * five entries with geofencing and three without.
     */
    public void initConditionList() {
        this.conditionList.clear();
        ConditionInfo manualCondition = new ConditionInfo();
        manualCondition.setEntityType("MANUAL");
        this.conditionList.add(manualCondition);
        ConditionInfo deviceCondition = new ConditionInfo();
        deviceCondition.setEntityType("DEVICE");
        this.conditionList.add(deviceCondition);
        // The geo entries go in before TIMING, so TIMING is always last.
        if (OemConfigManager.getInstance().isGeoSupported()) {
            ConditionInfo geoIntoCondition = new ConditionInfo();
            geoIntoCondition.setEntityType("GEOINTO");
            ConditionInfo geoOutOfCondition = new ConditionInfo();
            geoOutOfCondition.setEntityType("GEOOUTOF");
            this.conditionList.add(geoIntoCondition);
            this.conditionList.add(geoOutOfCondition);
        }
        ConditionInfo timingCondition = new ConditionInfo();
        timingCondition.setEntityType("TIMING");
        this.conditionList.add(timingCondition);
    }

    /**
     * Home rows report moves and run taps through onMoveClick(type, viewId, scene, position), and
     * long presses through onItemLongClick.
     */
    public void initHomeList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.homeRecyclerView.setLayoutManager(linearLayoutManager);
        this.homeRecyclerView.setHasFixedSize(true);
        this.homeAdapter = new SceneListAdapter(this.homeRecyclerView);
        this.homeRecyclerView.setAdapter(this.homeAdapter);
        this.homeAdapter.setOnSceneItemListener(this);
        // Starts outside edit mode; editing is entered through the activity's option mode from
        // onClick.
        this.homeAdapter.setEditMode(false);
        // This fragment supplies the adapter's image options through
        // BaseRecyclerAdapter.ImageOptions.
        this.homeAdapter.setHolderOptions(this);
    }

    /**
     * Manual rows report move and run taps through onOperateClick and onMoveClick(viewId, scene).
     */
    public void initManualList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.manualRecyclerView.setLayoutManager(linearLayoutManager);
        this.manualRecyclerView.setHasFixedSize(true);
        this.manualAdapter = new ManualOperationAdapter(this.manualRecyclerView, false);
        this.manualRecyclerView.setAdapter(this.manualAdapter);
        this.manualAdapter.setListener(this);
        this.manualAdapter.setControlsHidden(false);
        this.manualAdapter.setOnItemClickListener(this);
    }

    /**
     * Saving the home order needs no work on this page.
     */
    @Override
    public void onHomeSortSaved(boolean saved) {
    }

    /**
     * Any non-null result is shown from SceneCache; the argument's own fields are not read.
     */
    @Override
    public void showMixtureScene(GetMixtureSenceInfo mixtureSceneInfo) {
        if (mixtureSceneInfo != null) {
            updateHomeScenes(SceneCache.getInstance().getHomeList());
            updateManualScenes(SceneCache.getInstance().getHiddenSceneList());
            updateAutomaticScenes(SceneCache.getInstance().getHiddenAutoList());
            refreshSceneState();
        } else {
            // A null result puts the whole page into its empty state, the same as
            // refreshSceneState does when every list is empty.
            showSceneEmpty(true);
            this.homeEmptyLayout.setVisibility(View.GONE);
            this.manualOperationTv.setVisibility(View.GONE);
            this.automaticContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns no empty view; the page handles empty states itself through showSceneEmpty,
     * showHomeEmpty, showManualList and showAutomaticList.
     */
    @Override
    protected View createEmptyView(View view) {
        return null;
    }

    /**
     * The data is built before setScenes so the adapter gets the three entries at once.
     */
    public void initRecommendedList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recommendedRecyclerView.setLayoutManager(linearLayoutManager);
        this.recommendedRecyclerView.setHasFixedSize(true);
        this.recommendedAdapter = new RecommendedSceneAdapter(this.recommendedRecyclerView);
        // The recommended rows are drawn without the adapter's item decoration.
        this.recommendedAdapter.setDecoration(null);
        this.recommendedRecyclerView.setAdapter(this.recommendedAdapter);
        this.recommendedAdapter.setListener(this);
        initRecommendedData();
        this.recommendedAdapter.setScenes(this.recommendedList);
        this.recommendedAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds three fixed scenes. Each one uses one key for its home type, smart type and picture,
     * and takes its name from string resources, so the fragment must be attached when this runs.
     */
    public void initRecommendedData() {
        this.recommendedList.clear();
        SceneInfo atHomeScene = new SceneInfo();
        atHomeScene.setName(getResources().getString(R.string.me_arrivre_home));
        atHomeScene.setHomeType("AT_HOME");
        atHomeScene.setSmartType("AT_HOME");
        atHomeScene.setPicture("AT_HOME");
        SceneInfo leavingOnScene = new SceneInfo();
        leavingOnScene.setName(getResources().getString(R.string.home_defense));
        leavingOnScene.setHomeType("LEAVING_ON");
        leavingOnScene.setSmartType("LEAVING_ON");
        leavingOnScene.setPicture("LEAVING_ON");
        SceneInfo doorOpenedScene = new SceneInfo();
        doorOpenedScene.setName(getResources().getString(R.string.the_door_was_opened));
        doorOpenedScene.setHomeType("DOOR_OPENED");
        doorOpenedScene.setSmartType("DOOR_OPENED");
        doorOpenedScene.setPicture("DOOR_OPENED");
        this.recommendedList.add(atHomeScene);
        this.recommendedList.add(leavingOnScene);
        this.recommendedList.add(doorOpenedScene);
    }

    /**
     * conditionList is rebuilt on every call, even when hiding.
     */
    public void showConditionDialog(boolean show) {
        initConditionList();
        if (show) {
            // The dialog is created only once; later shows reuse the same instance.
            if (this.addConditionDialog == null)
                this.addConditionDialog = new AddConditionInfoDialog(this.conditionList);
            // The dismiss listener is set again on each show and closes the dialog without
            // checking saved state.
            this.addConditionDialog.setDismissListener(new AddConditionInfoDialog.DismissListener() {
                @Override
                public void onClick() {
                    IntelligentSceneFragment.this.addConditionDialog.dismissAllowingStateLoss();
                }
            });
            showAddConditionDialog(this.addConditionDialog, getActivity());
        } else {
            // Hiding expects an earlier call with show = true to have created the dialog.
            this.addConditionDialog.dismiss();
        }
    }

    /**
     * Example with empty = true: the list goes GONE, the empty layout VISIBLE, and automaticLayout
     * GONE. Because automaticContainer is the same view, the earlier VISIBLE is overridden. With
     * empty = false the list and layout are VISIBLE and the empty layout GONE.
     */
    public void showAutomaticList(boolean empty) {
        this.automaticContainer.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = this.automaticRecyclerView;
        // The visibility constants are stored in byte locals here and widened back to int when
        // passed to setVisibility.
        byte hidden = View.GONE;
        byte visibility;
        if (empty) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        recyclerView.setVisibility(visibility);
        LinearLayout linearLayout2 = this.automaticEmptyLayout;
        if (empty) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        linearLayout2.setVisibility(visibility);
        LinearLayout linearLayout1 = this.automaticLayout;
        // automaticLayout follows the list: GONE when empty, VISIBLE otherwise.
        visibility = hidden;
        if (!empty)
            visibility = View.VISIBLE;
        linearLayout1.setVisibility(visibility);
    }

    /**
     * Shows the dialog on the activity's fragment manager, tagged with its class's simple name.
     * Any exception thrown while showing is caught, so a failed show leaves the dialog hidden
     * without crashing.
     */
    public void showAddConditionDialog(AddConditionInfoDialog dialog, FragmentActivity activity) {
        try {
            dialog.setCancelOnTouchOutside(true);
            Class clazz = dialog.getClass();
            dialog.show(activity.getSupportFragmentManager(), clazz.getSimpleName());
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    /**
     * Deletion takes two steps: a tap in the bottom sheet opens a confirmation alert, and only its
     * delete button calls the presenter.
     */
    public void showRemoveDialog(boolean show, final SceneInfo sceneInfo) {
        if (show) {
            // One bottom sheet is kept and reused; the remove listener is replaced on every show
            // so it captures the scene that was long-pressed this time.
            if (this.removeDialog == null)
                this.removeDialog = new RemoveBottomDialog();
            this.removeDialog.setOutsideCancelable(true);
            this.removeDialog.setOnRemoveOptionListener(new RemoveBottomDialog.OnRemoveOptionListener() {
                @Override
                public void onRemoveOption(int position) {
                    LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext());
                    builder.setTitle3(getResources().getString(R.string.common_notice));
                    builder.setMessage(getString(R.string.confirm_del_this_scene_tip));
                    builder.setLeftButtonRes(R.string.common_cancel, null);
                    builder.setRightButton(getString(R.string.common_delete), new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int id, boolean isNeverRemind) {
                            // After confirmation, scenes whose smartType is "auto" (case ignored)
                            // go to deleteAutomation and all others go to deleteScene.
                            if (sceneInfo.getSmartType().equalsIgnoreCase("auto")) {
                                ((HomeSceneView) IntelligentSceneFragment.this.presenter).deleteAutomation(sceneInfo);
                            } else {
                                ((HomeSceneView) IntelligentSceneFragment.this.presenter).deleteScene(sceneInfo);
                            }
                        }
                    });
                    // The confirmation alert goes on the activity's fragment manager with an empty
                    // tag.
                    builder.create().show(getActivity().getSupportFragmentManager(), "");
                }
            });
            // The bottom sheet goes on this fragment's child fragment manager, unlike the alert
            // above.
            this.removeDialog.show(getChildFragmentManager(), "RemoveBottomDialog");
        } else {
            // Hiding expects the sheet to have been created by an earlier show.
            this.removeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Same pattern as showAddConditionDialog: activity fragment manager, class simple name as the
     * tag, exceptions caught.
     */
    public void showFunctionDialog(FunctionIntroductionDialog dialog, FragmentActivity activity) {
        try {
            dialog.setCancelOnTouchOutside(true);
            Class clazz = dialog.getClass();
            dialog.show(activity.getSupportFragmentManager(), clazz.getSimpleName());
        } catch (Exception exception) {
            exception.fillInStackTrace();
        }
    }

    @Override
    public void onOperateClick(int viewId, SceneInfo sceneInfo, int position) {
        // Rows on the hidden manual and automatic lists. The move icon hands the scene to
        // moveHiddenToHome. The run button follows the same id/action rule as onMoveClick, with
        // fromHome = false.
        if (viewId == R.id.manual_operation_move_iv || viewId == R.id.automatic_item_move_iv) {
            ((HomeSceneView) this.presenter).moveHiddenToHome(sceneInfo);
        } else if (viewId == R.id.manual_operation_btn) {
            if (sceneInfo.getId() == 0L || sceneInfo.getActionList().isEmpty()) {
                showGoToSettingDialog(sceneInfo);
            } else {
                // fromHome = false makes the executor callbacks update the row at this position in
                // manualAdapter.
                executeScene(sceneInfo, position, false);
            }
        }
    }

    /**
     * Looks up the changed scene by id, first in the hidden automatic cache list and then in the
     * home list. Every match gets the new enable flag, and i ends at the index of the last match.
     * Example: id 42 found at index 3 of the hidden automatic list leads to
     * automaticAdapter.notifyItemChanged(3), and the home list is not searched. The index comes
     * from the cache list, so it matches the adapter row only while the adapter holds that list in
     * the same order.
     */
    @Override
    public void onMixtureSceneStateChanged(SceneInfo changedScene, boolean enable) {
        int i = -1;
        for (SceneInfo sceneInfo : SceneCache.getInstance().getHiddenAutoList()) {
            if (sceneInfo.getId() == changedScene.getId()) {
                sceneInfo.setEnable(enable);
                i = SceneCache.getInstance().getHiddenAutoList().indexOf(sceneInfo);
            }
        }
        // A match in the automatic list stops the home search.
        if (i >= 0) {
            this.automaticAdapter.notifyItemChanged(i);
        } else {
            for (SceneInfo sceneInfo : SceneCache.getInstance().getHomeList()) {
                if (sceneInfo.getId() == changedScene.getId()) {
                    sceneInfo.setEnable(enable);
                    i = SceneCache.getInstance().getHomeList().indexOf(sceneInfo);
                }
            }
            if (i >= 0)
                this.homeAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Runs the scene through SceneExecutor. The callbacks do not use the scene argument; they look
     * up the row at position in homeAdapter when fromHome is set and in manualAdapter otherwise.
     * start sets status 1 without a redraw. Success sets status 2 and failure status 3, redraw
     * that row, and report the outcome with the scene id.
     */
    public void executeScene(SceneInfo scene, final int position, final boolean fromHome) {
        (new SceneExecutor()).execute(getActivity(), scene, new SceneExecutor.ExecutionActionListener() {
            @Override
            public void onExecutionFailure() {
                SceneInfo sceneInfo = null;
                if (fromHome) {
                    // The size check skips the update when the list has shrunk since the tap. For
                    // example, position 5 with only 4 rows left changes nothing and reports
                    // nothing.
                    if (IntelligentSceneFragment.this.homeAdapter.getData() != null && IntelligentSceneFragment.this.homeAdapter.getData().size() > position) {
                        sceneInfo = (SceneInfo)IntelligentSceneFragment.this.homeAdapter.getData().get(position);
                        sceneInfo.setStatus(3);
                        IntelligentSceneFragment.this.homeAdapter.notifyItemChanged(position);
                    }
                } else if (IntelligentSceneFragment.this.manualAdapter.getData() != null && IntelligentSceneFragment.this.manualAdapter.getData().size() > position) {
                    sceneInfo = IntelligentSceneFragment.this.manualAdapter.getData().get(position);
                    sceneInfo.setStatus(3);
                    IntelligentSceneFragment.this.manualAdapter.notifyItemChanged(position);
                }
                // Nothing is reported when no row was found at position.
                if (sceneInfo != null)
                    SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceList", "manual", sceneInfo.getId(), "fail");
            }

            @Override
            public void onExecutionSuccess() {
                SceneInfo sceneInfo = null;
                if (fromHome) {
                    if (IntelligentSceneFragment.this.homeAdapter.getData() != null && IntelligentSceneFragment.this.homeAdapter.getData().size() > position) {
                        sceneInfo = (SceneInfo)IntelligentSceneFragment.this.homeAdapter.getData().get(position);
                        sceneInfo.setStatus(2);
                        IntelligentSceneFragment.this.homeAdapter.notifyItemChanged(position);
                    }
                } else if (IntelligentSceneFragment.this.manualAdapter.getData() != null && IntelligentSceneFragment.this.manualAdapter.getData().size() > position) {
                    sceneInfo = IntelligentSceneFragment.this.manualAdapter.getData().get(position);
                    sceneInfo.setStatus(2);
                    IntelligentSceneFragment.this.manualAdapter.notifyItemChanged(position);
                }
                if (sceneInfo != null)
                    SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceList", "manual", sceneInfo.getId(), "success");
            }

            @Override
            public void start() {
                if (fromHome) {
                    // No redraw here; the row is redrawn when success or failure sets the next
                    // status.
                    if (IntelligentSceneFragment.this.homeAdapter.getData().size() > position)
                        ((SceneInfo)IntelligentSceneFragment.this.homeAdapter.getData().get(position)).setStatus(1);
                } else if (IntelligentSceneFragment.this.manualAdapter.getData().size() > position) {
                    IntelligentSceneFragment.this.manualAdapter.getData().get(position).setStatus(1);
                }
            }
        });
    }

    /**
     * Same pattern as showAutomaticList for the manual section. Example with empty = true: the
     * list goes GONE, the empty layout VISIBLE, and manualLayout GONE. With false the list and
     * layout are VISIBLE and the empty layout GONE.
     */
    public void showManualList(boolean empty) {
        RecyclerView recyclerView = this.manualRecyclerView;
        byte hidden = View.GONE;
        int visibility = View.VISIBLE;
        if (empty) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        recyclerView.setVisibility(visibility);
        LinearLayout linearLayout2 = this.manualEmptyLayout;
        if (empty) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        linearLayout2.setVisibility(visibility);
        LinearLayout linearLayout1 = this.manualLayout;
        // manualLayout follows the list: GONE when empty, VISIBLE otherwise.
        visibility = hidden;
        if (!empty)
            visibility = View.VISIBLE;
        linearLayout1.setVisibility(visibility);
    }

    /**
     * Each show makes a new dialog whose confirm button closes it without checking saved state.
     * Hiding dismisses the last one created, so show = true must have come first.
     */
    public void showFunctionIntroduction(boolean show) {
        if (show) {
            this.functionIntroductionDialog = new FunctionIntroductionDialog();
            this.functionIntroductionDialog.setCancelOnTouchOutside(true);
            this.functionIntroductionDialog.setOnConfirmListener(new FunctionIntroductionDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    IntelligentSceneFragment.this.functionIntroductionDialog.dismissAllowingStateLoss();
                }
            });
            showFunctionDialog(this.functionIntroductionDialog, getActivity());
        } else {
            this.functionIntroductionDialog.dismiss();
        }
    }

    @Override
    public void onMoveClick(int viewId, SceneInfo sceneInfo) {
        // Only the move icons respond. The scene is handed to moveHiddenToHome.
        if (viewId == R.id.manual_operation_move_iv || viewId == R.id.automatic_item_move_iv)
            ((HomeSceneView) this.presenter).moveHiddenToHome(sceneInfo);
    }

    /**
     * Null and empty lists count the same. When all three cache lists are empty the page shows its
     * empty layout. Otherwise each section picks its list or its empty layout. Example: home 2,
     * hidden automatic 0, hidden manual 1 gives the home list, the automatic empty state and the
     * manual list.
     */
    public void refreshSceneState() {
        if ((SceneCache.getInstance().getHomeList() == null || SceneCache.getInstance().getHomeList().size() < 1) && (SceneCache.getInstance().getHiddenAutoList() == null || SceneCache.getInstance().getHiddenAutoList().size() < 1) && (SceneCache.getInstance().getHiddenSceneList() == null || SceneCache.getInstance().getHiddenSceneList().size() < 1)) {
            showSceneEmpty(true);
            this.homeEmptyLayout.setVisibility(View.GONE);
            this.manualOperationTv.setVisibility(View.GONE);
            this.automaticContainer.setVisibility(View.GONE);
        } else {
            showSceneEmpty(false);
            // The manual heading is visible whenever at least one of the three lists has a scene.
            this.manualOperationTv.setVisibility(View.VISIBLE);
            if (SceneCache.getInstance().getHomeList() != null && SceneCache.getInstance().getHomeList().size() >= 1) {
                showHomeEmpty(false);
            } else {
                showHomeEmpty(true);
            }
            if (SceneCache.getInstance().getHiddenAutoList() != null && SceneCache.getInstance().getHiddenAutoList().size() >= 1) {
                showAutomaticList(false);
            } else {
                showAutomaticList(true);
            }
            if (SceneCache.getInstance().getHiddenSceneList() != null && SceneCache.getInstance().getHiddenSceneList().size() >= 1) {
                showManualList(false);
            } else {
                showManualList(true);
            }
        }
    }

    /**
     * The empty layout and the home RecyclerView always get opposite visibilities.
     */
    public void showHomeEmpty(boolean empty) {
        byte visibility;
        LinearLayout linearLayout = this.homeEmptyLayout;
        byte hidden = View.GONE;
        if (empty) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        linearLayout.setVisibility(visibility);
        RecyclerView recyclerView = this.homeRecyclerView;
        visibility = hidden;
        if (!empty)
            visibility = View.VISIBLE;
        recyclerView.setVisibility(visibility);
    }

    /**
     * When empty is true, only sceneEmptyLayout is visible. Otherwise the scroll view and the rule
     * settings layout are visible and sceneEmptyLayout is GONE.
     */
    public void showSceneEmpty(boolean empty) {
        LinearLayout linearLayout2 = this.intrusionRuleSettingsLayout;
        byte hidden = View.GONE;
        byte visibility = View.GONE;
        if (!empty)
            visibility = View.VISIBLE;
        linearLayout2.setVisibility(visibility);
        MyScrollView myScrollView = this.scrollView;
        if (empty) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        myScrollView.setVisibility(visibility);
        LinearLayout linearLayout1 = this.sceneEmptyLayout;
        visibility = hidden;
        if (empty)
            visibility = View.VISIBLE;
        linearLayout1.setVisibility(visibility);
        // The rule settings layout is set again here with the same result as the first assignment
        // above.
        linearLayout1 = this.intrusionRuleSettingsLayout;
        visibility = View.GONE;
        if (!empty)
            visibility = View.VISIBLE;
        linearLayout1.setVisibility(visibility);
    }

    /**
     * Only the switch view on an automatic row responds. As with running, a scene needs a nonzero
     * id and a non-empty action list, otherwise the settings prompt is shown.
     */
    @Override
    public void onSwitchClick(int viewId, SceneInfo sceneInfo, boolean enable) {
        if (viewId == R.id.automatic_switch_tv)
            if (sceneInfo.getId() != 0L && !sceneInfo.getActionList().isEmpty() && !sceneInfo.getActionList().isEmpty()) {
                ((HomeSceneView) this.presenter).setSceneEnabled(sceneInfo, enable);
            } else {
                showGoToSettingDialog(sceneInfo);
            }
    }

    /**
     * Asks the user to finish setting up the scene. On confirm it opens the editor with the scene
     * and its smart type as the edit mode. The editor is started through the activity with request
     * code 10002, so the result goes to the activity first.
     */
    public void showGoToSettingDialog(final SceneInfo sceneInfo) {
        DialogUtils.showAlertDialog(getActivity(), R.string.go_to_setting, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int id, boolean isNeverRemind) {
                Intent intent = new Intent(IntelligentSceneFragment.this.getActivity(), InteligentSceneEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SCENE_INFO", sceneInfo);
                bundle.putString("SCENE_EDIT_MODE", sceneInfo.getSmartType());
                intent.putExtras(bundle);
                IntelligentSceneFragment.this.getActivity().startActivityForResult(intent, 10002);
            }
        }, R.string.common_cancel, null, getActivity().getResources().getString(R.string.smart_scene_go_to_setting_tip), getActivity().getResources().getString(R.string.common_notice), "");
    }

    /**
     * The tapped list is found by comparing the parent to each RecyclerView. Recommended rows open
     * the recommended-scene detail through an ARouter path. Rows on the other three lists open the
     * scene editor the same way showGoToSettingDialog does.
     */
    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        if (parent == this.recommendedRecyclerView) {
            SceneInfo sceneInfo = this.recommendedList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("RECOMMEND_SENCE_INFO", sceneInfo);
            ARouter.getInstance().build("/inteligentscene/activity/SceneRecommendedDetailActivity").with(bundle).navigation(getActivity());
        } else if (parent == this.automaticRecyclerView) {
            // A negative position (a row no longer in the adapter) is ignored, and the size check
            // drops taps past the end of the data.
            if (position < 0)
                return;
            if (this.automaticAdapter.getData() != null && this.automaticAdapter.getData().size() > position) {
                SceneInfo sceneInfo = this.automaticAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), InteligentSceneEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SCENE_INFO", sceneInfo);
                bundle.putString("SCENE_EDIT_MODE", sceneInfo.getSmartType());
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 10002);
            }
        } else if (parent == this.homeRecyclerView) {
            if (position < 0)
                return;
            if (this.homeAdapter.getData() != null && this.homeAdapter.getData().size() > position) {
                SceneInfo sceneInfo = (SceneInfo) this.homeAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), InteligentSceneEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SCENE_INFO", sceneInfo);
                bundle.putString("SCENE_EDIT_MODE", sceneInfo.getSmartType());
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 10002);
            }
        } else if (parent == this.manualRecyclerView) {
            if (position < 0)
                return;
            if (this.manualAdapter.getData() != null && this.manualAdapter.getData().size() > position) {
                SceneInfo sceneInfo = this.manualAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), InteligentSceneEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SCENE_INFO", sceneInfo);
                bundle.putString("SCENE_EDIT_MODE", sceneInfo.getSmartType());
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 10002);
            }
        }
    }

    /**
     * A null or empty list only switches the section to its empty state; the adapter's data is
     * left as it was.
     */
    public void updateAutomaticScenes(List<SceneInfo> scenes) {
        if (scenes != null && scenes.size() >= 1) {
            showAutomaticList(false);
            this.automaticAdapter.setData(scenes);
        } else {
            showAutomaticList(true);
        }
    }

    /**
     * Same rule as updateAutomaticScenes: only a non-empty list replaces the manual adapter's
     * data.
     */
    public void updateManualScenes(List<SceneInfo> scenes) {
        if (scenes != null && scenes.size() >= 1) {
            showManualList(false);
            this.manualAdapter.setData(scenes);
        } else {
            showManualList(true);
        }
    }

    /**
     * The home list is refreshed in both branches because the deleted scene may have been pinned
     * there. A smart type of exactly "auto" refreshes the automatic list; any other type refreshes
     * the manual list.
     */
    @Override
    public void onMixtureSceneDeleted(SceneInfo sceneInfo) {
        if (sceneInfo.getSmartType().equals("auto")) {
            updateHomeScenes(SceneCache.getInstance().getHomeList());
            updateAutomaticScenes(SceneCache.getInstance().getHiddenAutoList());
        } else {
            updateHomeScenes(SceneCache.getInstance().getHomeList());
            updateManualScenes(SceneCache.getInstance().getHiddenSceneList());
        }
    }

    /**
     * Fills the home section and sets whether hidden scenes can be moved onto it. The outer check
     * reads all three cache lists, while the inner check reads the scenes argument.
     */
    public void updateHomeScenes(List<SceneInfo> scenes) {
        List<SceneInfo> list = SceneCache.getInstance().getHomeList();
        boolean bool1 = false;
        boolean bool2 = false;
        // The page-level check uses the cache lists, not scenes. When all three are empty, the
        // whole page switches to its empty state through refreshSceneState.
        if ((list != null && SceneCache.getInstance().getHomeList().size() >= 1) || (SceneCache.getInstance().getHiddenAutoList() != null && SceneCache.getInstance().getHiddenAutoList().size() >= 1) || (SceneCache.getInstance().getHiddenSceneList() != null && SceneCache.getInstance().getHiddenSceneList().size() >= 1)) {
            // A non-empty scenes list also enables the edit button; an empty one only shows the
            // home empty layout.
            if (scenes != null && scenes.size() >= 1) {
                this.editTv.setEnabled(true);
                showHomeEmpty(false);
                // The home list shows at most six scenes
                ArrayList<SceneInfo> arrayList = new ArrayList();
                // Example: 8 scenes give a 6-row list holding entries 0 to 5, and 4 scenes are
                // copied whole.
                if (scenes.size() <= 6) {
                    arrayList.addAll(scenes);
                } else {
                    int i;
                    for (i = 0; i < scenes.size(); i++) {
                        if (i < 6)
                            arrayList.add(scenes.get(i));
                    }
                }
                this.homeAdapter.setData(arrayList);
                // Moving hidden scenes onto home is allowed only while fewer than six are shown. A
                // full home list turns the move off on both hidden lists.
                this.manualAdapter.setMoveEnabled((arrayList.size() < 6));
                this.automaticAdapter.setMoveEnabled((arrayList.size() < 6));
                // bool1 is reset to false here and then set when either hidden cache list has a
                // scene.
                bool1 = bool2;
                if ((SceneCache.getInstance().getHiddenAutoList() != null && SceneCache.getInstance().getHiddenAutoList().size() >= 1) || (SceneCache.getInstance().getHiddenSceneList() != null && SceneCache.getInstance().getHiddenSceneList().size() >= 1))
                    bool1 = true;
                // The normal add icon shows only when there is room on home and something to move
                // there. Otherwise the _d variant is used. Example: 4 home scenes with 1 hidden
                // manual scene use the normal icon, and 6 home scenes always use _d.
                if (arrayList.size() < 6 && bool1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.common_btn_listadd_l);
                    // Bounds are set from the drawable's minimum size because
                    // setCompoundDrawables, unlike the intrinsic-bounds variant, draws with the
                    // bounds already on the drawable.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    this.homeDividingTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.common_btn_listadd_l_d);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    this.homeDividingTv.setCompoundDrawables(drawable, null, null, null);
                }
            } else {
                showHomeEmpty(true);
            }
        } else {
            refreshSceneState();
        }
    }

    /**
     * Only result code 1005 causes a reload, which passes true like the initial load.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1005)
            ((HomeSceneView) this.presenter).loadScenes(true);
    }

    /**
     * The edit label switches the host activity into option mode; other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit)
            ((IntelligentSceneActivity) getActivity()).setOptionMode(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_inteligent_scene, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only a long press whose view id is parent_layout opens the remove sheet for that scene.
     */
    @Override
    public void onItemLongClick(int viewId, SceneInfo sceneInfo) {
        if (viewId == R.id.parent_layout)
            showRemoveDialog(true, sceneInfo);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Event types: "scene_help" opens the introduction, "scene_edit" opens the condition
        // picker, "scene_update_data" shows the cached scenes, and "scene_refresh_data" reloads
        // without the loading state. Other types are ignored.
        super.onMessageEvent(event);
        if (event instanceof CommonEvent) {
            String code = event.getCode();
            if ("scene_help".equals(code)) {
                showFunctionIntroduction(true);
            } else if ("scene_edit".equals(code)) {
                showConditionDialog(true);
            } else if ("scene_update_data".equals(code)) {
                // The presenter checks guard against events that arrive before createPresenter has
                // run.
                if (this.presenter != null)
                    ((HomeSceneView) this.presenter).showCachedScenes();
            } else if ("scene_refresh_data".equals(code) && this.presenter != null) {
                ((HomeSceneView) this.presenter).loadScenes(false);
            }
        }
    }

    /**
     * Reloads only once SceneCache is ready, and never on the first resume after that. firstResume
     * is cleared only when the cache is ready, so resumes before readiness do not count. Example:
     * cache not ready on resume 1 and ready on resume 2 means resume 2 sets the flag and resume 3
     * reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SceneCache.getInstance().isReady()) {
            if (!this.firstResume && this.presenter != null)
                ((HomeSceneView) this.presenter).loadScenes(false);
            this.firstResume = false;
        }
    }

    /**
     * Refreshes the hidden list for the given smart type ("auto" or anything else), then the home
     * list, and calls refreshSceneState last so section visibility reflects all three cache lists.
     */
    @Override
    public void reloadScenesOfType(String smartType) {
        if (smartType.equals("auto")) {
            updateAutomaticScenes(SceneCache.getInstance().getHiddenAutoList());
        } else {
            updateManualScenes(SceneCache.getInstance().getHiddenSceneList());
        }
        updateHomeScenes(SceneCache.getInstance().getHomeList());
        refreshSceneState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible clears firstVisible, and only once.
        if (!isVisibleToUser)
            return;
        if (this.firstVisible)
            this.firstVisible = false;
    }

    /**
     * The three list arguments are not used; all three sections are filled from SceneCache and
     * then refreshSceneState settles which sections are shown.
     */
    @Override
    public void showMixtureSceneLists(List<SceneInfo> homeScenes, List<SceneInfo> hiddenAutoScenes, List<SceneInfo> hiddenScenes) {
        updateHomeScenes(SceneCache.getInstance().getHomeList());
        updateManualScenes(SceneCache.getInstance().getHiddenSceneList());
        updateAutomaticScenes(SceneCache.getInstance().getHiddenAutoList());
        refreshSceneState();
    }
}
