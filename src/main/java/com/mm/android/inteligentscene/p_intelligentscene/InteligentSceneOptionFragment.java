/*
 * Lets the user arrange smart scenes. Scenes can be dragged within the home list, and moved
 * between the home list and the hidden manual and automatic lists, with at most six home entries
 * shown. Presenter callbacks refill the three working lists, either from SceneCache or from the
 * lists passed in, and push them to the adapters through the update*Scenes methods. Adapter
 * callbacks change the working lists and raise sortChanged. The complete button sends the home
 * order to saveHomeSort, and onHomeSortSaved writes the lists back. Manual scenes can also be run
 * in place through SceneExecutor, while scenes without an id or actions lead to the edit screen
 * instead.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.AutomaticSceneAdapter;
import com.mm.android.inteligentscene.adapter.ManualOperationAdapter;
import com.mm.android.inteligentscene.adapter.RecommendedSceneAdapter;
import com.mm.android.inteligentscene.adapter.SceneListAdapter;
import com.mm.android.inteligentscene.base.BaseManagerFragment;
import com.mm.android.inteligentscene.report.SceneEventReporter;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.presenter.SceneEditPresenterImpl;
import com.mm.android.inteligentscene.view.HomeSceneView;
import com.mm.android.inteligentscene.view.MixtureSceneView;
import com.mm.android.inteligentscene.p_senceedit.InteligentSceneEditActivity;
import com.mm.android.inteligentscene.p_senceedit.RemoveBottomDialog;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.p_execution.SceneExecutor;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.DataEvent;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edit screen for smart scenes, split into three lists: scenes shown on the home page, hidden
 * manual scenes and hidden automatic scenes. Moves between them only change the local lists; they
 * reach SceneCache in onHomeSortSaved, and the home order reaches the presenter through
 * buildHomeSortInfos.
 */
public class InteligentSceneOptionFragment<T extends HomeSceneView> extends BaseManagerFragment<T>
        implements MixtureSceneView, View.OnClickListener, ManualOperationAdapter.ManualOperationListener,
        AutomaticSceneAdapter.AutomaticSceneListener, RecommendedSceneAdapter.OnSceneClickListener,
        BaseRecyclerAdapter.ImageOptions, SceneListAdapter.OnSceneItemListener {

    private RecyclerView showOnHomeRecyclerView;
    private RecyclerView manualOperationRecyclerView;
    private RecyclerView automaticRecyclerView;
    private RecyclerView recommendedRecyclerView;
    private TextView editTv;
    private TextView showOnHomeDividingTv;
    private SceneListAdapter homeAdapter;
    private ManualOperationAdapter manualAdapter;
    private AutomaticSceneAdapter automaticAdapter;
    private RecommendedSceneAdapter recommendedAdapter;
    private TextView completeTv;
    /**
     * Holds the home section; updateHomeVisibility shows it and updateEmptyState hides it when all
     * three cached lists are empty.
     */
    public LinearLayout ruleSettingsLayout;
    /**
     * Scroll offset, in pixels, at which the title switches. It stays 0 until the first global
     * layout pass computes it in initScrollListeners.
     */
    private float deviceNameLocationY = 0.0F;
    public LinearLayout manualEmptyLayout;
    public LinearLayout automaticEmptyLayout;
    public TextView manualOperationTv;
    public TextView automaticTv;
    public LinearLayout automaticLayout;

    /**
     * Built anew on each toggleFunctionIntroduction(true), so the hide branch dismisses the
     * instance shown most recently.
     */
    private FunctionIntroductionDialog functionIntroductionDialog = null;
    /**
     * Created once on first show and then reused; the list it was built with is refilled by
     * fillConditionInfos before each show.
     */
    private AddConditionInfoDialog addConditionInfoDialog = null;
    /**
     * Created lazily and reused; each show replaces its listener, so the confirmation deletes the
     * scene from the latest long press.
     */
    private RemoveBottomDialog removeBottomDialog;
    /**
     * Holds the three fixed suggestions built by fillRecommendedScenes, in the order arrive home,
     * leave, door opened.
     */
    private List<SceneInfo> recommendedScenes = new ArrayList<>();
    private List<ConditionInfo> conditionInfos = new ArrayList<>();

    /**
     * Working copy of the home order, which may be longer than the six rows the home adapter
     * receives; buildHomeSortInfos and sortIndexes read positions from this list.
     */
    private List<SceneInfo> homeScenes = new ArrayList<>();
    private List<SceneInfo> manualScenes = new ArrayList<>();
    private List<SceneInfo> automaticScenes = new ArrayList<>();


    /**
     * Set by every move between lists and every drag in the home list; cleared only in
     * onHomeSortSaved or through setSortChanged.
     */
    private boolean sortChanged = false;

    /**
     * Reads the same flag as isSortChanged, so either pair of accessors sees the other's writes.
     */
    public boolean isModified() {
        return sortChanged;
    }

    public void setModified(boolean modified) {
        sortChanged = modified;
    }

    /**
     * Only asks the presenter to show its cached scenes; the data comes back through the
     * MixtureSceneView callbacks below.
     */
    @Override
    protected void loadData() {
        ((HomeSceneView) presenter).showCachedScenes();
    }

    @Override
    public void createPresenter() {
        // Unchecked cast, so the presenter field is typed as the fragment's view parameter even
        // though the object is always SceneEditPresenterImpl.
        presenter = (T) new SceneEditPresenterImpl<>(this);
    }

    /**
     * All recycler views and empty layouts must be looked up before the init*List calls, because
     * those calls configure the recycler fields and updateEmptyState later toggles the layouts.
     */
    @Override
    protected void initViews(View view) {
        editTv = view.findViewById(R.id.edit);
        // The edit label is hidden on this screen; only the complete button gets this fragment as
        // its click listener.
        editTv.setVisibility(View.GONE);
        showOnHomeRecyclerView = view.findViewById(R.id.show_on_home_recycler_view);
        manualOperationRecyclerView = view.findViewById(R.id.manual_operation_data_recycler_view);
        automaticRecyclerView = view.findViewById(R.id.automatic_data_recycler_view);
        recommendedRecyclerView = view.findViewById(R.id.recommended_data_recycler_view);
        showOnHomeDividingTv = view.findViewById(R.id.show_on_home_dividing_tv);
        ruleSettingsLayout = view.findViewById(R.id.intrusion_detection_rule_settings_layout);
        manualEmptyLayout = view.findViewById(R.id.manual_operation_empty_layout);
        automaticEmptyLayout = view.findViewById(R.id.automatic_empty_layout);
        manualOperationTv = view.findViewById(R.id.manual_operation_tv);
        automaticTv = view.findViewById(R.id.automatic_tv);
        automaticLayout = view.findViewById(R.id.automatic_layout);
        initHomeList();
        initManualList();
        initAutomaticList();
        initRecommendedList();
        completeTv = view.findViewById(R.id.tv_complete);
        completeTv.setOnClickListener(this);

        ((IntelligentSceneActivity) getActivity()).updateTitleIcons(true);
    }

    /**
     * Returns null; the work is attaching the scroll and layout listeners that drive the
     * activity's title text.
     */
    @Override
    protected View initScrollListeners(View view) {
        MyScrollView myScrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        myScrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Scrolling back up across the threshold calls updateTitleText(true), and
                // scrolling down past it calls updateTitleText(false). For example, with a
                // threshold of 300, going from 320 to 290 takes the first branch, and going from
                // 290 to 320 takes the second.
                if (oldt > deviceNameLocationY && t <= deviceNameLocationY) {
                    LogUtils.info("225650", "oldScrollY > mDeviceNameLocationY");
                    if (getActivity() != null) {
                        ((IntelligentSceneActivity) getActivity()).updateTitleText(true);
                    }
                } else if (oldt <= deviceNameLocationY && t > deviceNameLocationY) {
                    LogUtils.info("225650", "oldScrollY < mDeviceNameLocationY");
                    ((IntelligentSceneActivity) getActivity()).updateTitleText(false);
                }
            }
        });
        final TextView titleTv = view.findViewById(R.id.detection_rule_settings_tv);
        ViewTreeObserver vto = titleTv.getViewTreeObserver();
        // The listener stays attached, so the threshold is recomputed on every layout pass and
        // follows later size changes of the title.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() != null) {
                    // Bottom edge of the rule title plus its top padding, minus 5dp. For example,
                    // bottom 400, padding 10 and 5dp equal to 15px give a threshold of 395.
                    deviceNameLocationY = titleTv.getBottom() + titleTv.getPaddingTop()
                            - ScreenUtils.dp2px(getActivity(), 5.0F);
                }
                LogUtils.info("225650", "mTitleTv.setText");
            }
        });

        return null;
    }


    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Handles the row controls on home-list items: the two move icons send a scene from home to a
     * hidden list, and the run button executes a manual scene.
     */
    @Override
    public void onMoveClick(int module, int action, SceneInfo sceneInfo, int position) {
        if (action == R.id.manual_operation_move_iv) {
            sortChanged = true;
            // Both lists are changed before either update call, so updateAddIcon inside
            // updateHomeScenes already sees the new hidden-list size.
            homeScenes.remove(sceneInfo);
            manualScenes.add(sceneInfo);
            updateHomeScenes(homeScenes);
            updateManualScenes(manualScenes);
        } else if (action == R.id.automatic_item_move_iv) {
            sortChanged = true;
            // An automatic scene leaving the home list has its sort reset to 0 before it goes into
            // the hidden automatic list.
            sceneInfo.setSort(0);
            homeScenes.remove(sceneInfo);
            automaticScenes.add(sceneInfo);
            updateHomeScenes(homeScenes);
            updateAutomaticScenes(automaticScenes);
        } else if (action == R.id.manual_operation_btn) {
            // A scene with id 0 or no actions cannot run, so the user is asked to open the editor
            // instead. Passing true makes executeScene write the run status into the home
            // adapter's row at this position.
            if (sceneInfo.getId() == 0 || sceneInfo.getActionList().isEmpty()) {
                //需要跳转编辑界面
                goToSceneEdit(sceneInfo);
            } else {
                executeScene(sceneInfo, position, true);
            }
        }
    }

    @Override
    public void showMixtureScene(GetMixtureSenceInfo getMixtureSenceInfo) {
        // The argument is only null-checked; the content is taken from SceneCache. Each working
        // list is cleared and refilled, so it stays a separate list object from the cache's lists.
        if (getMixtureSenceInfo != null) {
            homeScenes.clear();
            homeScenes.addAll(SceneCache.getInstance().getHomeList());
            updateHomeScenes(homeScenes);

            manualScenes.clear();
            manualScenes.addAll(SceneCache.getInstance().getHiddenSceneList());
            updateManualScenes(manualScenes);

            automaticScenes.clear();
            automaticScenes.addAll(SceneCache.getInstance().getHiddenAutoList());
            updateAutomaticScenes(automaticScenes);

            updateEmptyState();
        } else {
            updateEmptyState();
        }
    }

    /**
     * Produces the request body for saveHomeSort from the full homeScenes list, not only the six
     * shown rows.
     */
    public List<HomeSortInfo> buildHomeSortInfos() {
        List<HomeSortInfo> rtn = new ArrayList<>();
        for (SceneInfo sceneInfo : homeScenes) {
            // Entries with a non-positive id or a negative sort are skipped, but the rest keep
            // their 1-based position. For example, [A id 5, B id 0, C id 9] yields A with sort 1
            // and C with sort 3.
            if (sceneInfo.getId() > 0 && sceneInfo.getSort() >= 0) {
                HomeSortInfo temp = new HomeSortInfo();
                temp.setId(sceneInfo.getId());
                // indexOf uses equals and returns the first match, so the position comes from the
                // list itself rather than from a loop counter.
                temp.setSort(homeScenes.indexOf(sceneInfo) + 1);
                temp.setSmartType(sceneInfo.getSmartType());
                rtn.add(temp);
            }
        }
        return rtn;
    }

    /**
     * Hides the adapter's extra controls and routes its move and switch callbacks and item clicks
     * to this fragment.
     */
    public void initAutomaticList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        automaticRecyclerView.setLayoutManager(layoutManager);
        automaticRecyclerView.setHasFixedSize(true);
        automaticAdapter = new AutomaticSceneAdapter(automaticRecyclerView);
        automaticRecyclerView.setAdapter(automaticAdapter);
        automaticAdapter.setListener(this);
        automaticAdapter.setControlsHidden(true);

        automaticAdapter.setOnItemClickListener(this);
    }

    /**
     * Rebuilds the trigger types offered by the add-condition dialog, in a fixed order: MANUAL,
     * DEVICE, the two geofence types only when the OEM config enables them, then TIMING. That
     * gives three or five entries.
     */
    public void fillConditionInfos() {

        // Clearing first keeps repeated calls from stacking duplicate entries in the same list
        // object.
        conditionInfos.clear();

        ConditionInfo manualInfo = new ConditionInfo();
        manualInfo.setEntityType("MANUAL");
        conditionInfos.add(manualInfo);

        ConditionInfo device = new ConditionInfo();
        device.setEntityType("DEVICE");
        conditionInfos.add(device);

        if (OemConfigManager.getInstance().isGeoFenceEnabled()) {
            ConditionInfo geoInto = new ConditionInfo();
            geoInto.setEntityType("GEOINTO");
            conditionInfos.add(geoInto);

            ConditionInfo geoOutOf = new ConditionInfo();
            geoOutOf.setEntityType("GEOOUTOF");
            conditionInfos.add(geoOutOf);
        }

        ConditionInfo timing = new ConditionInfo();
        timing.setEntityType("TIMING");
        conditionInfos.add(timing);

    }

    /**
     * Sets up the home list in edit mode with drag-to-reorder through an ItemTouchHelper; only the
     * adapter's data changes while dragging, and homeScenes is synced when the drag ends.
     */
    public void initHomeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        showOnHomeRecyclerView.setLayoutManager(layoutManager);
        showOnHomeRecyclerView.setHasFixedSize(true);
        homeAdapter = new SceneListAdapter<>(showOnHomeRecyclerView);
        showOnHomeRecyclerView.setAdapter(homeAdapter);
        homeAdapter.setOnSceneItemListener(this);
        homeAdapter.setEditMode(true);
        homeAdapter.setHolderOptions(this);
        SceneItemTouchCallback itemTouchCallback = new SceneItemTouchCallback(new SceneItemTouchCallback.ItemMoveListener() {
            @Override
            public boolean onMove(int fromPosition, int toPosition) {
                // Moves the dragged item one step at a time with adjacent swaps, so the items in
                // between shift by one. For example, moving 0 to 2 in [A,B,C] gives [B,A,C] and
                // then [B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(homeAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(homeAdapter.getData(), i, i - 1);
                    }
                }
                homeAdapter.notifyItemMoved(fromPosition, toPosition);
                // When the adapter reports position 0 or 1, every row is rebound instead of
                // relying only on the move notification.
                if(homeAdapter.getPosition() == 0 || homeAdapter.getPosition() == 1){
                    homeAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // Any completed drag counts as a change, even if the item is dropped back where it
                // started.
                sortChanged = true;
                // The shown order is copied into the leading entries of homeScenes; entries past
                // those shown keep their places.
                List<SceneInfo> shown = homeAdapter.getData();
                for (int i = 0; i < shown.size() && i < homeScenes.size(); i++) {
                    homeScenes.set(i, shown.get(i));
                }
                LogUtils.info("225650", "当前需要排序开始" + fromPosition + "结束" + toPosition);

            }

            @Override
            public boolean isMovable(int position) {
                // Every row can be dragged; the callback sets no fixed positions.
                return true;
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(showOnHomeRecyclerView);
    }

    /**
     * Same setup as the automatic list, with this fragment as move, run and item-click listener.
     */
    public void initManualList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        manualOperationRecyclerView.setLayoutManager(layoutManager);
        manualOperationRecyclerView.setHasFixedSize(true);
        manualAdapter = new ManualOperationAdapter(manualOperationRecyclerView, false);
        manualOperationRecyclerView.setAdapter(manualAdapter);
        manualAdapter.setListener(this);
        manualAdapter.setControlsHidden(true);

        manualAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onHomeSortSaved(boolean saved) {
        // The flag is cleared before anything else, whatever the saved argument holds. The cache
        // is then marked ready and receives the fragment's own working list objects. Home scenes
        // get their sort field rewritten to their 1-based index first, and finally the activity
        // leaves option mode.
        sortChanged = false;
        SceneCache.getInstance().setReady(true);
        SceneCache.getInstance().setHomeList(sortIndexes(homeScenes));
        SceneCache.getInstance().setHiddenSceneList(manualScenes);
        SceneCache.getInstance().setHiddenAutoList(automaticScenes);
        ((IntelligentSceneActivity) getActivity()).setOptionMode(false);

    }


    /**
     * The adapter's data is set to null and the fixed suggestions are passed separately through
     * setScenes after fillRecommendedScenes has built them.
     */
    public void initRecommendedList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendedRecyclerView.setLayoutManager(layoutManager);
        recommendedRecyclerView.setHasFixedSize(true);
        recommendedAdapter = new RecommendedSceneAdapter(recommendedRecyclerView);
        recommendedAdapter.setData(null);
        recommendedRecyclerView.setAdapter(recommendedAdapter);
        recommendedAdapter.setListener(this);
        fillRecommendedScenes();
        recommendedAdapter.setScenes(recommendedScenes);
        recommendedAdapter.setOnItemClickListener(this);

    }

    public void fillRecommendedScenes() {
        // Uses getResources, so this needs an attached fragment; it is called from initViews
        // through initRecommendedList.
        recommendedScenes.clear();
        SceneInfo back = new SceneInfo();
        // Home type, smart type and picture all carry the same key for each suggestion.
        back.setName(getResources().getString(R.string.me_arrivre_home));
        back.setHomeType("AT_HOME");
        back.setSmartType("AT_HOME");
        back.setPicture("AT_HOME");


        SceneInfo leave = new SceneInfo();
        leave.setName(getResources().getString(R.string.home_defense));
        leave.setHomeType("LEAVING_ON");
        leave.setSmartType("LEAVING_ON");
        leave.setPicture("LEAVING_ON");

        SceneInfo open = new SceneInfo();
        open.setName(getResources().getString(R.string.the_door_was_opened));
        open.setHomeType("DOOR_OPENED");
        open.setSmartType("DOOR_OPENED");
        open.setPicture("DOOR_OPENED");


        recommendedScenes.add(back);
        recommendedScenes.add(leave);
        recommendedScenes.add(open);
    }


    /**
     * Reverse of the home-list moves: the scene is appended at the end of homeScenes and removed
     * from its hidden list. The run button here passes false, so status updates go to the manual
     * adapter's row.
     */
    @Override
    public void onOperateClick(int module, SceneInfo sceneInfo, int position) {
        if (module == R.id.manual_operation_move_iv) {
            sortChanged = true;
            // Appending past six entries keeps the scene in homeScenes and in buildHomeSortInfos,
            // but not in the shown rows. updateHomeScenes disables the move controls once six rows
            // are shown.
            homeScenes.add(sceneInfo);
            manualScenes.remove(sceneInfo);
            updateHomeScenes(homeScenes);
            updateManualScenes(manualScenes);
        } else if (module == R.id.automatic_item_move_iv) {
            sortChanged = true;
            homeScenes.add(sceneInfo);
            automaticScenes.remove(sceneInfo);
            updateHomeScenes(homeScenes);
            updateAutomaticScenes(automaticScenes);
        } else if (module == R.id.manual_operation_btn) {
            if (sceneInfo.getId() == 0 || sceneInfo.getActionList().isEmpty()) {
                //需要跳转编辑界面
                goToSceneEdit(sceneInfo);
            } else {
                executeScene(sceneInfo, position, false);
            }
        }
    }

    @Override
    public void onMixtureSceneStateChanged(SceneInfo sceneInfo, boolean isEnable) {
        // Looks up the scene by id in the cached hidden automatic list first and updates its
        // enable flag. If more than one entry matches, position ends at the last match.
        int position = -1;
        for (SceneInfo sceneInfoItem : SceneCache.getInstance().getHiddenAutoList()) {
            if (sceneInfoItem.getId() == sceneInfo.getId()) {
                sceneInfoItem.setEnable(isEnable);
                position = SceneCache.getInstance().getHiddenAutoList().indexOf(sceneInfoItem);
            }
        }

        if (position >= 0) {
            // The index comes from the cached list and is used directly as the adapter position.
            automaticAdapter.notifyItemChanged(position);
        } else {
            // Only reached when no hidden automatic scene matched; the same id search then runs
            // over the cached home list and refreshes that row.
            for (SceneInfo sceneInfoItem : SceneCache.getInstance().getHomeList()) {
                if (sceneInfoItem.getId() == sceneInfo.getId()) {
                    sceneInfoItem.setEnable(isEnable);
                    position = SceneCache.getInstance().getHomeList().indexOf(sceneInfoItem);
                }
            }
            if (position >= 0) {
                homeAdapter.notifyItemChanged(position);
            }
        }
    }


    public boolean isSortChanged() {
        return sortChanged;
    }

    /**
     * Lets the host clear or set the unsaved-change flag, for example after discarding edits.
     */
    public void setSortChanged(boolean sortChanged) {
        this.sortChanged = sortChanged;
    }

    public void showAddConditionDialog(boolean show) {
        // Runs before the show check, so the condition list is rebuilt even when the dialog is
        // only being hidden.
        fillConditionInfos();
        if (show) {
            if (addConditionInfoDialog == null) {
                addConditionInfoDialog = new AddConditionInfoDialog(conditionInfos);
            }

            // The dismiss listener is set again on each show; it dismisses with state loss
            // allowed, so it also works after the state is saved.
            addConditionInfoDialog.setDismissListener(new AddConditionInfoDialog.DismissListener() {
                @Override
                public void onClick() {
                    addConditionInfoDialog.dismissAllowingStateLoss();
                }
            });

            showConditionDialogSafely(addConditionInfoDialog, getActivity());
        } else {
            // Closes the dialog created by an earlier show.
            addConditionInfoDialog.dismiss();
        }
    }

    /**
     * Two-argument variant of the hidden-to-home move; it has the same list updates as
     * onOperateClick but no run button branch.
     */
    @Override
    public void onMoveClick(int module, SceneInfo sceneInfo) {
        if (module == R.id.manual_operation_move_iv) {
            sortChanged = true;
            homeScenes.add(sceneInfo);
            manualScenes.remove(sceneInfo);
            updateHomeScenes(homeScenes);
            updateManualScenes(manualScenes);
        } else if (module == R.id.automatic_item_move_iv) {
            sortChanged = true;
            homeScenes.add(sceneInfo);
            automaticScenes.remove(sceneInfo);
            updateHomeScenes(homeScenes);
            updateAutomaticScenes(automaticScenes);
        }
    }

    /**
     * The argument means show the empty state: true hides the recycler and shows the placeholder.
     * The section itself is always made visible, even when it is empty.
     */
    public void updateAutomaticVisibility(boolean show) {
        automaticLayout.setVisibility(View.VISIBLE);
        automaticRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        automaticEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * If show throws, for example because the activity's state is already saved, the exception is
     * caught and the dialog just does not appear.
     */
    public void showConditionDialogSafely(AddConditionInfoDialog dialog, FragmentActivity activity) {
        try {
            dialog.setCancelOnTouchOutside(true);
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Long-pressing a home row opens a bottom sheet on the child fragment manager. Picking any
     * option opens a delete confirmation on the activity's fragment manager, and cancel does
     * nothing.
     */
    public void showRemoveDialog(boolean show, SceneInfo sceneInfo) {
        if (show) {
            if (removeBottomDialog == null) {
                removeBottomDialog = new RemoveBottomDialog();
            }
            removeBottomDialog.setCancelOnTouchOutside(true);
            removeBottomDialog.setOnRemoveOptionListener(new RemoveBottomDialog.OnRemoveOptionListener() {
                @Override
                public void onOptionSelected(int position) {
                    // The chosen option position is not read, so every option leads to the same
                    // confirmation.
                    LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getContext());
                    builder.setTitle3(getResources().getString(R.string.common_notice));

                    builder.setMessage(getString(R.string.confirm_del_this_scene_tip));

                    //取消点击不作处理
                    builder.setLeftButtonRes(R.string.common_cancel, null);
                    builder.setRightButton(getString(R.string.common_delete), new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int id, boolean isVerCode) {

                            // Smart type "auto", in any letter case, is deleted through
                            // deleteAutomation. Every other type goes to deleteScene.
                            if (sceneInfo.getSmartType().equalsIgnoreCase("auto")) {
                                ((HomeSceneView) presenter).deleteAutomation(sceneInfo);
                            } else {
                                ((HomeSceneView) presenter).deleteScene(sceneInfo);
                            }
                        }
                    });
                    LCAlertDialog dialog = builder.create();
                    dialog.show(getActivity().getSupportFragmentManager(), "");
                }
            });
            removeBottomDialog.show(getChildFragmentManager(), "RemoveBottomDialog");
        } else {
            removeBottomDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Only the automatic switch is handled here. Scenes without an id or actions go to the editor
     * prompt, and all others ask the presenter to change their enabled state.
     */
    @Override
    public void onSwitchClick(int module, SceneInfo sceneInfo, boolean isEnable) {
        if (module == R.id.automatic_switch_tv) {
            if (sceneInfo.getId() == 0 || sceneInfo.getActionList().isEmpty() || sceneInfo.getActionList().isEmpty()) {
                //需要跳转编辑界面
                goToSceneEdit(sceneInfo);
            } else {
                ((HomeSceneView) presenter).setSceneEnabled(sceneInfo, isEnable);
            }
        }
    }

    /**
     * Same guarded show as showConditionDialogSafely, applied to the introduction dialog.
     */
    public void showIntroductionDialogSafely(FunctionIntroductionDialog dialog, FragmentActivity activity) {
        try {
            dialog.setCancelOnTouchOutside(true);
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        if (parent == recommendedRecyclerView) {
        } else if (parent == automaticRecyclerView) {
        } else if (parent == showOnHomeRecyclerView) {
        } else if (parent == manualOperationRecyclerView) {
        }
    }

    /**
     * The add icon on the home divider looks enabled only while fewer than six rows are shown and
     * at least one hidden manual or automatic scene exists. For example, 5 shown with 0 manual and
     * 2 automatic gives the enabled icon, while 6 shown always gives the disabled one.
     */
    public void updateAddIcon(List<SceneInfo> Infos) {

        boolean isVisible = (manualScenes != null && manualScenes.size() >= 1) || (automaticScenes != null && automaticScenes.size() >= 1);
        if (Infos.size() < 6 && isVisible) {
            Drawable imgEnable = getResources().getDrawable(R.drawable.common_btn_listadd_l);
            // setCompoundDrawables needs bounds set on the drawable, so they are set to its
            // minimum size.
            imgEnable.setBounds(0, 0, imgEnable.getMinimumWidth(), imgEnable.getMinimumHeight());
            showOnHomeDividingTv.setCompoundDrawables(imgEnable, null, null, null);
        } else {
            Drawable imgEnable = getResources().getDrawable(R.drawable.common_btn_listadd_l_d);
            imgEnable.setBounds(0, 0, imgEnable.getMinimumWidth(), imgEnable.getMinimumHeight());
            showOnHomeDividingTv.setCompoundDrawables(imgEnable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Help opens the introduction, edit opens the add-condition dialog, and complete sends the
        // home order to the presenter; onHomeSortSaved is the callback that stores the lists
        // afterwards.
        if (v.getId() == R.id.icon_help) {
            //点击功能介绍
            toggleFunctionIntroduction(true);
        } else if (v.getId() == R.id.title_edit) {
            //点击编辑
            showAddConditionDialog(true);
        } else if (v.getId() == R.id.tv_complete) {
            //首页排序
            ((HomeSceneView) presenter).saveHomeSort(buildHomeSortInfos());
        }
    }

    /**
     * Each run uses a new executor. Status goes to 1 on start, 2 on success and 3 on failure,
     * written into the adapter row at the tapped position; isOnHome picks the home or manual
     * adapter.
     */
    public void executeScene(SceneInfo sceneInfo, int position, boolean isOnHome) {
        SceneExecutor mExecutor = new SceneExecutor();
        mExecutor.execute(getActivity(), sceneInfo, new SceneExecutor.ExecutionActionListener() {
            @Override
            public void start() {
                if (isOnHome) {
                    // The size checks skip rows that no longer exist if the list shrank during the
                    // run. The start status is set without a notify, so it appears at the next
                    // rebind.
                    if (homeAdapter.getData().size() > position) {
                        ((SceneInfo) homeAdapter.getData().get(position)).setStatus(1);
                    }
                } else {
                    if (manualAdapter.getData().size() > position) {
                        manualAdapter.getData().get(position).setStatus(1);
                    }
                }

            }

            @Override
            public void onExecutionSuccess() {
                SceneInfo conditionInfo = null;
                if (isOnHome) {
                    if (homeAdapter.getData() != null && homeAdapter.getData().size() > position) {
                        conditionInfo = (SceneInfo) homeAdapter.getData().get(position);
                        conditionInfo.setStatus(2);
                        homeAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (manualAdapter.getData() != null && manualAdapter.getData().size() > position) {
                        conditionInfo = manualAdapter.getData().get(position);
                        conditionInfo.setStatus(2);
                        manualAdapter.notifyItemChanged(position);
                    }
                }
                // A report is sent only when the row was found, tagged as a manual run with the
                // scene id and the result.
                if (conditionInfo != null) {
                    SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceList", "manual",
                            conditionInfo.getId(), "success");
                }
            }


            @Override
            public void onExecutionFailure() {
                SceneInfo conditionInfo = null;
                if (isOnHome) {
                    if (homeAdapter.getData() != null && homeAdapter.getData().size() > position) {
                        conditionInfo = (SceneInfo) homeAdapter.getData().get(position);
                        conditionInfo.setStatus(3);
                        homeAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (manualAdapter.getData() != null && manualAdapter.getData().size() > position) {
                        conditionInfo = manualAdapter.getData().get(position);
                        conditionInfo.setStatus(3);
                        manualAdapter.notifyItemChanged(position);
                    }
                }
                if (conditionInfo != null) {
                    SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceList", "manual",
                            conditionInfo.getId(), "fail");
                }
            }
        });
    }

    /**
     * Only "auto" in exact case counts as automatic here, and only the adapters are refilled from
     * the cache. The working lists keep their contents until another callback reloads them.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager adds the returned
        // view.
        return inflater.inflate(R.layout.fragment_inteligent_scene_edit, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof DataEvent) {
            ((DataEvent) event).getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 获取混合场景错误
     */
    @Override
    public void reloadScenesOfType(String smartType) {
        // Exactly "auto" reloads the hidden automatic list; any other type reloads the manual
        // list. The home list is left unchanged.
        if (smartType.equals("auto")) {
            automaticScenes.clear();
            automaticScenes.addAll(SceneCache.getInstance().getHiddenAutoList());
            updateAutomaticScenes(automaticScenes);
        } else {
            manualScenes.clear();
            manualScenes.addAll(SceneCache.getInstance().getHiddenSceneList());
            updateManualScenes(manualScenes);
        }
        updateEmptyState();
    }

    /**
     * 混合场景列表的数据处理
     */
    @Override
    public void showMixtureSceneLists(List<SceneInfo> homeList, List<SceneInfo> autoList, List<SceneInfo> sceneList) {
        // The hidden lists are refilled before the home list, so updateAddIcon inside
        // updateHomeScenes sees their new sizes.
        manualScenes.clear();
        manualScenes.addAll(sceneList);
        updateManualScenes(manualScenes);

        automaticScenes.clear();
        automaticScenes.addAll(autoList);
        updateAutomaticScenes(automaticScenes);

        homeScenes.clear();
        homeScenes.addAll(homeList);
        // The adapter receives a capped copy made from the argument, which has the same content as
        // homeScenes after the addAll above.
        updateHomeScenes(homeList);

        updateEmptyState();
    }

    public void toggleFunctionIntroduction(boolean show) {
        // A new dialog is built on each show, and the hide branch dismisses the last one built.
        if (show) {
            functionIntroductionDialog = new FunctionIntroductionDialog();
            functionIntroductionDialog.setCancelOnTouchOutside(true);
            functionIntroductionDialog.setOnConfirmListener(new FunctionIntroductionDialog.OnConfirmListener() {
                @Override
                public void onClick() {
                    functionIntroductionDialog.dismissAllowingStateLoss();
                }
            });

            showIntroductionDialogSafely(functionIntroductionDialog, getActivity());
        } else {
            functionIntroductionDialog.dismiss();
        }
    }

    public void updateEmptyState() {
        // Reads the cached lists, not the working lists. If any of them has an entry, the manual
        // title is shown and each section shows its list or its empty placeholder. If all are
        // empty, the home section, the manual title and the automatic section are hidden.
        if ((SceneCache.getInstance().getHomeList() != null && SceneCache.getInstance().getHomeList().size() >= 1)
                || (SceneCache.getInstance().getHiddenAutoList() != null && SceneCache.getInstance().getHiddenAutoList().size() >= 1)
                || (SceneCache.getInstance().getHiddenSceneList() != null && SceneCache.getInstance().getHiddenSceneList().size() >= 1)
        ) {
            manualOperationTv.setVisibility(View.VISIBLE);
            if (SceneCache.getInstance().getHomeList() != null && SceneCache.getInstance().getHomeList().size() >= 1) {
                updateHomeVisibility(false);
            } else {
                updateHomeVisibility(true);
            }

            if (SceneCache.getInstance().getHiddenAutoList() != null && SceneCache.getInstance().getHiddenAutoList().size() >= 1) {
                updateAutomaticVisibility(false);
            } else {
                updateAutomaticVisibility(true);
            }

            if (SceneCache.getInstance().getHiddenSceneList() != null && SceneCache.getInstance().getHiddenSceneList().size() >= 1) {
                updateManualVisibility(false);
            } else {
                updateManualVisibility(true);
            }
        } else {
            // The manual empty layout and recycler are not touched in this branch.
            ruleSettingsLayout.setVisibility(View.GONE);
            manualOperationTv.setVisibility(View.GONE);
            automaticLayout.setVisibility(View.GONE);
        }
    }


    /**
     * true shows the placeholder and hides the recycler, matching updateAutomaticVisibility.
     */
    public void updateManualVisibility(boolean show) {
        manualOperationRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        manualEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The section is always made visible; only the recycler hides when true is passed, because the
     * home list has no separate placeholder.
     */
    public void updateHomeVisibility(boolean show) {
        ruleSettingsLayout.setVisibility(View.VISIBLE);
        showOnHomeRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    public void goToSceneEdit(SceneInfo sceneInfo) {
        // Asks for confirmation, then opens the scene editor with the scene and its smart type as
        // the edit mode.
        DialogUtils.showAlertDialog(getActivity(), R.string.go_to_setting,
                new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isVerCode) {

                        Intent intent = new Intent(getActivity(), InteligentSceneEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SCENE_INFO", sceneInfo);
                        bundle.putString("SCENE_EDIT_MODE", sceneInfo.getSmartType());
                        intent.putExtras(bundle);
                        // The activity starts it with request code 10002, so the result arrives in
                        // the activity's onActivityResult, not the fragment's.
                        getActivity().startActivityForResult(intent, 10002);
                    }
                }, R.string.common_cancel, null,
                getActivity().getResources().getString(R.string.smart_scene_go_to_setting_tip),
                getActivity().getResources().getString(R.string.common_notice),
                "");
    }

    /**
     * 首页列表排序
     */
    public List<SceneInfo> sortIndexes(List<SceneInfo> homeSceneInfos) {
        // Each scene's sort becomes its 1-based index in homeScenes, not in the argument. A scene
        // missing from homeScenes gets 0, since indexOf returns -1. For example, homeScenes [A,B]
        // gives A sort 1 and B sort 2.
        if (homeSceneInfos != null && homeSceneInfos.size() > 0) {
            for (SceneInfo sceneInfo : homeSceneInfos) {
                sceneInfo.setSort(homeScenes.indexOf(sceneInfo) + 1);
            }
        }
        return homeSceneInfos;
    }

    public void updateAutomaticScenes(List<SceneInfo> sceneInfos) {
        // A null or empty list only switches to the placeholder; the adapter keeps its previous
        // data.
        if (sceneInfos == null || sceneInfos.size() < 1) {
            updateAutomaticVisibility(true);
        } else {
            updateAutomaticVisibility(false);
            automaticAdapter.setData(sceneInfos);
        }
    }

    public void updateManualScenes(List<SceneInfo> sceneInfos) {
        if (sceneInfos == null || sceneInfos.size() < 1) {
            updateManualVisibility(true);
        } else {
            updateManualVisibility(false);
            manualAdapter.setData(sceneInfos);
        }
    }

    /**
     * Home rows are capped at six. A list of 8 scenes shows its first six, disables the move
     * controls in both hidden adapters and disables the add icon. An empty list shows no rows, and
     * the add icon stays enabled if any hidden scene exists.
     */
    public void updateHomeScenes(List<SceneInfo> sceneInfos) {
        if (sceneInfos == null || sceneInfos.size() < 1) {
            updateHomeVisibility(true);
            updateAddIcon(new ArrayList<SceneInfo>());
        } else {
            updateHomeVisibility(false);
            // 最多只能6个
            List<SceneInfo> temp = new ArrayList<>();
            if (sceneInfos.size() <= 6) {
                temp.addAll(sceneInfos);
            } else {
                // Copies only indexes 0 to 5, so scenes past the sixth stay in the caller's list
                // but are not shown.
                for (int i = 0; i < sceneInfos.size(); i++) {
                    if (i < 6) {
                        temp.add(sceneInfos.get(i));
                    }
                }
            }

            homeAdapter.setData(temp);

            // Moving a scene into the home list is allowed only while fewer than six rows are
            // shown.
            manualAdapter.setMoveEnabled(temp.size() >= 6 ? false : true);
            automaticAdapter.setMoveEnabled(temp.size() >= 6 ? false : true);

            updateAddIcon(temp);
        }
    }

    @Override
    public void onItemLongClick(int viewId, SceneInfo sceneInfo) {
        // Only a long press on the row's parent layout opens the remove sheet for that scene.
        if (viewId == R.id.parent_layout) {
            showRemoveDialog(true, sceneInfo);
        }
    }
}
