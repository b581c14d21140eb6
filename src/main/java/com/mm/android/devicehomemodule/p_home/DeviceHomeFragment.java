/*
 * Drives the device home screen: a tab strip of device groups kept in step with a ViewPager of
 * group pages, a horizontal strip of smart scenes, an add-device popup, a do-not-disturb switch
 * and pull-to-refresh. The presenter built in createPresenter gets this fragment as its view. It
 * loads groups once the view exists and answers through showGroups, showScenes, setDisturbState
 * and the other view callbacks. EventBus events arrive in onMessageEvent and either reload data
 * through the presenter or rebuild the group list directly. The state shared across these methods
 * is the presenter's selected group id, which showGroups and onPageSelected map to a pager
 * position, and the scene adapter's data list, which scene execution callbacks look up by scene id
 * and change in place.
 */
package com.mm.android.devicehomemodule.p_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.devicedatamodule.devicecache.AreaCityLoader;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.R;
import com.mm.android.devicehomemodule.event.DeviceModeChangeEvent;
import com.mm.android.devicehomemodule.adpater.DeviceGroupPagerAdapter;
import com.mm.android.devicehomemodule.adpater.GroupIndicatorAdapter;
import com.mm.android.devicehomemodule.adpater.SceneItemBinder;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.constract.GroupManageView;
import com.mm.android.devicehomemodule.constract.SceneListView;
import com.mm.android.devicehomemodule.helper.DeviceAddHelper2;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.devicehomemodule.home.callback.HomeCallback;
import com.mm.android.devicehomemodule.home.helper.ToastHelper;
import com.mm.android.devicehomemodule.presenter.GroupManagePresenter;
import com.mm.android.devicehomemodule.views.HomeNestedScrollingLayout;
import com.mm.android.devicehomemodule.views.MsgSwitchLayout;
import com.mm.android.devicehomemodule.views.PopWindowFactory;
import com.mm.android.devicehomemodule.views.SmartSceneGuideDialog;
import com.mm.android.devicehomemodule.views.SpacingItemDecoration;
import com.mm.android.devicehomemodule.views.ToggleStateListener;
import com.mm.android.devicehomemodule.views.ViewPagerIndicator;
import com.mm.android.inteligentscene.report.SceneEventReporter;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.p_geofence.GeofenceSceneManager;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.intelligence.p_execution.SceneExecutor;
import com.mm.android.mobilecommon.adddevice.DeviceAddListener;
import com.mm.android.mobilecommon.adddevice.DeviceAddMenu;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupAddedEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupDeleteEvent;
import com.mm.android.mobilecommon.eventbus.event.GroupListChangedEvent;
import com.mm.android.mobilecommon.eventbus.event.account.AccountChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.account.LogOffEvent;
import com.mm.android.mobilecommon.eventbus.event.edit.ExitEditModeEvent;
import com.mm.android.mobilecommon.loadsir.HomeErrorCallback;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as listener for the tab strip, the add popup, the nested scroll
 * layout and the scene cache, so most entry points are callbacks from those objects rather than
 * direct calls.
 */
public class DeviceHomeFragment<T extends GroupManageView> extends BaseMvpFragment<T> implements SceneListView, View.OnClickListener, GroupIndicatorAdapter.OnGroupClickListener, DeviceAddListener, HomeCallback, ToggleStateListener, SceneCache.SceneListener {

    /**
     * Pager adapter with one page per group; refreshGroups replaces its list wholesale.
     */
    private DeviceGroupPagerAdapter groupAdapter;
    /**
     * Tab strip whose group list must match groupAdapter's list position for position, because one
     * index is used for both.
     */
    private ViewPagerIndicator groupIndicator;
    private ImageView addDeviceImage;
    /**
     * The popup currently shown; each add-button click builds a new one and detaches the old one's
     * dismiss listener first.
     */
    DeviceAddMenu addMenuPopup;
    PopWindowFactory popWindowFactory;
    /**
     * Starts the add-device flow, with a flag choosing the scan path or the plain add path.
     */
    private DeviceAddHelper2 homeHelper;
    private SceneItemBinder sceneAdapter;
    private ViewPager groupViewPager;
    /**
     * Both animations are created lazily on first use, cancelled before reuse and set to null in
     * onDestroyView so the next view creates new ones.
     */
    private Animation addAnimation;
    private Animation cancelAnimation;
    private MsgSwitchLayout messageSwitchLayout;
    private HomeNestedScrollingLayout nestedScrollingLayout;

    /**
     * Created disabled in initView; only onEnabledChanged from the nested scroll layout turns
     * pulling on.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Wraps the group pager: showGroupLoadError switches it to the error page, and showGroups
     * switches it back.
     */
    private LoadService loadService;


    /**
     * Routes bus events by type: device-list and scene events reload through the presenter, group
     * add/delete/change events rebuild the tabs and pager here, and account events reset the
     * selection or the device mode.
     */
    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        if (event instanceof BundleEvent) {
            String eventType = event.getEventCode();
            // AP pairing offers the linkage dialog only when linkage is enabled and the presenter
            // accepts the device/AP pair.
            if (BundleEvent.AP_PAIR_SUCCESS.equals(eventType)) {
                if(!DeviceDataModuleHelper.isLinkageEnabled()) {
                    return;
                }

                Bundle bundle = ((BundleEvent) event).getBundle();
                String devId = bundle.getString("device_id");
                String sn = bundle.getString("ap_id");
                if (presenter.isInputAp(devId, sn)) {
                    showLinkageDialog(devId, sn);
                }
            } else if (BundleEvent.DEVICE_LIST_CHANGED.equals(eventType)) {
                presenter.loadGroupList();
            } else if (BundleEvent.REFRESH_SCENE.equalsIgnoreCase(eventType)) {
                refreshData();
            }

        } else if (event instanceof GroupDeleteEvent) {
            // The group returned by removeGroups becomes the selected id before the list is
            // rebuilt, so showGroups can find its index; if that id is not in the rebuilt list,
            // showGroups falls back to index 0.
            List<Long> list = ((GroupDeleteEvent) event).getGroupIds();
            DHGroup removedGroup = groupIndicator.removeGroups(list);
            presenter.selectGroup(removedGroup.getGroupId());
            List<DHGroup> groupList = ProviderLocator.getDeviceProvider().getGroupList();

            // Pseudo-group "All" with id INVALID_VALUE is put at position 0, as in initView, so a
            // reset selection such as the one made on log-off maps to the first tab.
            DHGroup groupInfo = new DHGroup();
            groupInfo.setGroupId(DeviceDataModuleHelper.INVALID_VALUE);
            groupInfo.setGroupName(getResources().getString(R.string.play_module_event_type_all));
            groupList.add(0, groupInfo);

            showGroups(groupList);
        } else if (event instanceof GroupAddedEvent) {
            DHGroup group = ((GroupAddedEvent) event).getGroup();
            // The indicator is updated before the list is read back, so the new group is present
            // when its index is searched; if no id matches, index stays 0.
            groupIndicator.addOrUpdateGroup(group);
            presenter.selectGroup(group.getGroupId());
            List<DHGroup> groups = groupIndicator.getGroupList();
            if (groups == null)
                return;

            // Example: indicator list [All, A(id 5), B(id 9)] with presenter id 9 gives index 2,
            // and both the tab strip and the pager move there.
            int index = 0;
            for (int i = 0; i < groups.size(); i++) {
                DHGroup nextGroup = groups.get(i);
                if (nextGroup.getGroupId() == presenter.getGroupId()) {
                    index = i;
                    break;
                }
            }
            groupIndicator.scrollToPositionDelayed(index);
            refreshGroups(groups, index);
        } else if (event instanceof LogOffEvent) {
            // INVALID_VALUE is the id of the "All" entry, so the next showGroups selects the first
            // tab.
            presenter.selectGroup(DeviceDataModuleHelper.INVALID_VALUE);
        }
        else if(event instanceof AccountChangeEvent){
            presenter.loadDeviceMode();
        }
        else if(event instanceof GroupListChangedEvent)
        {
            List<DHGroup> groupList = ProviderLocator.getDeviceProvider().getGroupList();

            DHGroup groupInfo = new DHGroup();
            groupInfo.setGroupId(DeviceDataModuleHelper.INVALID_VALUE);
            groupInfo.setGroupName(getResources().getString(R.string.play_module_event_type_all));
            groupList.add(0, groupInfo);

            // Cleared and filled here, then showGroups clears and fills again, so the indicator
            // ends up holding groupList exactly once.
            groupIndicator.clearGroups();

            groupIndicator.addGroups(groupList);

            showGroups(groupList);
        }
        else if(event instanceof ExitEditModeEvent){
            // Only the string "refreshDND", compared without case, reloads the disturb state; any
            // other payload is ignored.
            Object data=((ExitEditModeEvent) event).getData();
            if(data instanceof String){
                if("refreshDND".equalsIgnoreCase((String) data)){
                    presenter.loadDisturbState();
                }
            }
        }
    }

    /**
     * The adapter is notified before setCurrentItem so that the index is checked against the new
     * page count rather than the old one.
     */
    private void refreshGroups(List<DHGroup> groups, final int index) {
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();
        groupViewPager.setCurrentItem(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeHelper = new DeviceAddHelper2(this);
        popWindowFactory = new PopWindowFactory();
    }


    @Override
    protected void initData() {
        refreshLayout.autoRefresh();
        AreaCityLoader.initCloudData(getContext());
        refreshData();
        SceneCache.getInstance().setListener(this);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // This is an unchecked cast: GroupManagePresenter must satisfy T.
        presenter = (T) new GroupManagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug("DeviceHomeFragment", "onCreateView:  savedInstanceState null " + isAdded());
        return inflater.inflate(R.layout.device_home_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        groupIndicator = (ViewPagerIndicator) view.findViewById(R.id.channel_group_indicator);
        groupIndicator.setGroupItemClickListener(this);
        messageSwitchLayout = (MsgSwitchLayout) view.findViewById(R.id.message_switch_layout);
        addDeviceImage = (ImageView) view.findViewById(R.id.add_device_image);
        addDeviceImage.setOnClickListener(this);
        View ai = view.findViewById(R.id.intelligent_scene_tv);
        ai.setOnClickListener(this);
        RecyclerView sceneRecycler = view.findViewById(R.id.scene_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        sceneAdapter = new SceneItemBinder(sceneRecycler, new SceneItemBinder.SceneActionListener() {
            @Override
            public void onSceneSelected(final int position) {
                // The executor needs an Activity, so a detached fragment ignores taps.
                if(getActivity()==null){
                    return;
                }
                // scene and newStatus are captured once here; the callbacks use scene only for its
                // id, because the list may be replaced by a cache update between start and
                // completion.
                final SceneInfo scene = sceneAdapter.getData().get(position);
                // 此处取反，因为在sceneExecutor执行前未执行
                final boolean newStatus= !scene.isEnable();

                // The executor reports start first, then either success or failure, and each
                // handler marks the current item and refreshes only that row.
                SceneExecutor sceneExecutor = new SceneExecutor();
                sceneExecutor.execute(getActivity(), scene, new SceneExecutor.ExecutionActionListener() {
                    @Override
                    public void onExecutionSuccess() {
                        // Status codes used here: auto scenes go back to 0 after a run, and manual
                        // scenes become 2 on success and 3 on failure. start() sets 4 for auto and
                        // 1 for manual while running. The item is looked up again by scene id when
                        // the callback arrives.
                        int pos = findScenePosition(scene);
                        if (pos < 0) {
                            return;
                        }
                        SceneInfo s = sceneAdapter.getData().get(pos);
                        // On success, auto scenes take newStatus as their enabled flag and show a
                        // toast with the scene's own icon; manual scenes change only their status.
                        if ("auto".equalsIgnoreCase(s.getSmartType())) {
                            s.setStatus(0);
                            s.setEnable(newStatus);
                            if (getActivity() != null) {
                                ToastHelper.showImageToast(getActivity(),SmartSceneConstants.helper.findIconRes(s.getPicture()),newStatus?getActivity().getString(R.string.smart_scene_enabled):getActivity().getString(R.string.smart_scene_disabled));
                            }

                            // 判断是否是地理围栏场景
                            List<ConditionInfo> conditionList = s.getConditionList();
                            // Only the first condition is checked; entity type GEOINTO or GEOOUTOF
                            // marks a geofence scene.
                            if (conditionList != null && !conditionList.isEmpty()) {
                                ConditionInfo conditionInfo = conditionList.get(0);
                                if (conditionInfo != null && conditionInfo.getEntityType() != null) {
                                    if (conditionInfo.getEntityType().equals("GEOINTO") || conditionInfo.getEntityType().equals("GEOOUTOF")) {
                                        // 更新本地地理围栏信息
                                        GeofenceSceneManager.Companion.getInstance().loadGeofenceScenes();
                                    }
                                }
                            }
                        } else {
                            s.setStatus(2);
                        }
                        // Success and failure report the same tags and differ only in the result
                        // string.
                        SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceHome", "MANUAL", s.getId(), "success");
                        DeviceHomeFragment.this.sceneAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    public void onExecutionFailure() {
                        int pos = findScenePosition(scene);
                        if (pos < 0) {
                            return;
                        }
                        SceneInfo s = sceneAdapter.getData().get(pos);
                        // A failed auto scene keeps its old enabled flag and only has its status
                        // reset; the toast names the direction that was attempted, chosen by
                        // newStatus.
                        if ("auto".equalsIgnoreCase(s.getSmartType())) {
                            s.setStatus(0);
                            if (getActivity() != null) {
                                ToastHelper.showImageToast(getActivity(), R.drawable.smart_btn_failed, newStatus?getActivity().getString(R.string.smart_scene_enable_open_failed):getActivity().getString(R.string.smart_scene_enable_close_failed));
                            }
                        } else {
                            s.setStatus(3);
                        }
                        SceneEventReporter.report("excuteSence", "excuteSence", "smartSence", "senceHome", "MANUAL", s.getId(), "fail");
                        DeviceHomeFragment.this.sceneAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    public void start() {
                        final int pos = findScenePosition(scene);
                        if (pos < 0) {
                            return;
                        }
                        // This local hides the captured scene and is the list's current item found
                        // by id, which may be a different object from the tapped one.
                        SceneInfo scene = sceneAdapter.getData().get(pos);
                        if ("auto".equalsIgnoreCase(scene.getSmartType())) {
                            scene.setStatus(4);
                        } else {
                            scene.setStatus(1);
                        }
                        DeviceHomeFragment.this.sceneAdapter.notifyItemChanged(pos);
                    }
                });
            }
        });
        // An empty list is set before the adapter is attached, so getData is non-null for
        // findScenePosition and onHomeListChanged before any scenes load.
        sceneAdapter.setData(new ArrayList<SceneInfo>());
        sceneRecycler.setLayoutManager(layoutManager);
        sceneRecycler.setAdapter(sceneAdapter);
        // 间距 5dp
        if (getActivity() != null) {
            // Converts 5dp to pixels for the gap between scene cards.
            sceneRecycler.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dip2px(getActivity(), 5.0f)));
        }
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pulling stays off until the nested scroll layout reports, through onEnabledChanged, that
        // refresh is allowed.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the scenes and only the group page currently shown, not every
                // page.
                refreshData();
                groupAdapter.reloadGroup(groupViewPager.getCurrentItem());
            }
        });
        // The add button ignores taps for 1500 ms after the view is built.
        ScreenUtils.setViewEnabled(addDeviceImage, false);
        addDeviceImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setViewEnabled(addDeviceImage, true);
            }
        }, 1500);
        // Gives the tab strip one "All" entry before the presenter's group list arrives.
        List<DHGroup> groups = new ArrayList<>();
        DHGroup dhGroup = new DHGroup();
        dhGroup.setGroupId(DeviceDataModuleHelper.INVALID_VALUE);
        dhGroup.setGroupName(getResources().getString(R.string.play_module_event_type_all));
        groups.add(0, dhGroup);
        groupIndicator.addGroups(groups);


        view.findViewById(R.id.search_layout).setOnClickListener(this);

        messageSwitchLayout.setOnClickListener(this);
        nestedScrollingLayout = (HomeNestedScrollingLayout) view.findViewById(R.id.home_nested_scrolling_layout);
        // Registering this fragment routes the layout's enabled and shown changes to
        // onEnabledChanged and onShownChanged.
        nestedScrollingLayout.addScrollListener(this);
        // The scene strip stays hidden until showScenes or onHomeListChanged delivers a non-empty
        // list.
        nestedScrollingLayout.setSceneVisibility(false);
        groupViewPager = (ViewPager) view.findViewById(R.id.group_channel_viewpager);
        // Starts with no pages; the first showGroups fills it.
        groupAdapter = new DeviceGroupPagerAdapter(new ArrayList<DHGroup>(), getChildFragmentManager(), this);
        groupViewPager.setAdapter(groupAdapter);
        groupViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any refresh in progress is ended on a page change, and selectGroup runs only
                // when the page's group differs from the presenter's, so a swipe selects once
                // while a page change that follows presenter.selectGroup with the same id does not
                // repeat it.
                refreshLayout.finishRefresh();
                DHGroup group = groupAdapter.getGroups().get(position);
                long currentGroupId = group.getGroupId();
                if (currentGroupId != presenter.getGroupId()) {
                    selectGroup(group, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initLoadSir();
    }

    /**
     * The error page covers the pager, and its reload retries the scenes and the group list
     * together.
     */
    private void initLoadSir() {
        loadService = new LoadSir.Builder()
                .addCallback(new HomeErrorCallback())
                .build()
                .register(groupViewPager, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        //重新加载逻辑
                        refreshLayout.autoRefresh();
                        refreshData();
                        presenter.loadGroupList();
                    }
                });
    }

    /**
     * Does nothing when the OEM configuration has no scene support; the presenter check covers
     * calls that arrive before it exists.
     */
    public void refreshData() {
        if(!OemConfigManager.getInstance().isSceneSupported())
            return;
        if (presenter != null) {
            presenter.loadScenes();
        }
    }

    @Override
    public void onGroupClick(View view, DHGroup group, int groupPosition) {
        selectGroup(group, groupPosition);
    }

    /**
     * The presenter is updated before setCurrentItem, so the onPageSelected that follows finds a
     * matching id and does not run selectGroup again.
     */
    private void selectGroup(DHGroup group, int groupPosition) {
        long groupId = group.getGroupId();
        presenter.selectGroup(groupId);
        groupIndicator.scrollToPositionDelayed(groupPosition);
        groupViewPager.setCurrentItem(groupPosition);
    }


    /**
     * "Yes" opens the device settings for the AP child at the linkage page; "No" has no listener
     * and only closes the dialog.
     */
    private void showLinkageDialog(final String devId, final String sn) {
        BaseDialogFragment baseDialogFragment = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.device_ap_pair_succeed_goto_linkage_tip)
                .setCancelButton(R.string.device_manager_no, null)
                .setPositiveButton(R.string.device_manager_yes, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int button, boolean validateContent) {
                        DeviceHomeHelper.startDeviceSettings(getActivity(), devId, sn, DeviceHomeHelper.ChildType.AP, Constants.DeviceSettingType.DEV_LINKAGE);
                    }
                }).create();
        baseDialogFragment.show(getChildFragmentManager(), baseDialogFragment.getClass().getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_switch_layout) {
            // Taps are ignored while the switch is in progress, so only one toggle runs at a time.
            if (messageSwitchLayout.isBusy())
                return;
            presenter.onDisturbSwitchClick();
        } else if (v.getId() == R.id.add_device_image) {
            if(getActivity()==null){
                return;
            }
            //创建设备
            if (addAnimation == null) {
                addAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.device_add_bg);
                addAnimation.setInterpolator(new DecelerateInterpolator());
                addAnimation.setFillAfter(true);
            } else {
                addAnimation.cancel();
            }
            addDeviceImage.startAnimation(addAnimation);
            // Detaching the old listener keeps a replaced popup from restoring the window and
            // playing the cancel animation after the new one opens.
            if(addMenuPopup!=null){
                addMenuPopup.setOnDismissListener(null);
                addMenuPopup = null;
            }
            // The factory dims the window behind the popup, and onDismiss undoes this by setting
            // alpha back to 1, clearing FLAG_DIM_BEHIND and playing the cancel animation.
            addMenuPopup = popWindowFactory.dimAndShowAddPopBelow(getActivity(), addDeviceImage);
            addMenuPopup.setListener(this);
            addMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getActivity() == null) {
                        return;
                    }
                    if (addDeviceImage != null&&addMenuPopup!=null) {
                        WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
                        wl.alpha = 1f;
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getActivity().getWindow().setAttributes(wl);
                        if (cancelAnimation == null) {
                            cancelAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.device_cancel_bg);
                            cancelAnimation.setInterpolator(new DecelerateInterpolator());
                            cancelAnimation.setFillAfter(true);
                        } else {
                            cancelAnimation.cancel();
                        }
                        addDeviceImage.startAnimation(cancelAnimation);
                    }
                }
            });
        } else if (v.getId() == R.id.play_all_image) {
            // Plays the channels of the group the tab strip currently marks as selected.
            presenter.playGroupChannels(groupIndicator.getCurrentGroupInfo());
        } else if (v.getId() == R.id.search_layout) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), DeviceSearchActivity.class);
                intent.putExtra("isHomePage", true);
                getActivity().startActivity(intent);
            }
        } else if (v.getId() == R.id.intelligent_scene_tv) {
            // Opens the scene list screen through its ARouter path.
            ARouter navigator = ARouter.getInstance();
            Postcard postcard = navigator.build("/inteligentscene/activity/IntelligentSceneActivity");
            postcard.navigation(getActivity());
        }
    }
    @Override
    public void onResult(boolean permission) {
        refreshLayout.finishRefresh(permission);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //页面销毁，页面置顶某些操作停止运行
        presenter.release();
        if (cancelAnimation != null) {
            cancelAnimation.cancel();
            cancelAnimation = null;
        }
        if (addAnimation != null) {
            addAnimation.cancel();
            addAnimation = null;
        }
        refreshLayout.finishRefresh();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);
            if(!hidden){
                //当HomeFragment从hidden变到show的时候，需要刷新
                presenter.loadDeviceMode();
            }
            if (getView() == null) {
                LogUtils.debug("DeviceHomeFragment", "onHiddenChanged ---home" + hidden + " getView() is null ");
            } else {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                LogUtils.debug("DeviceHomeFragment", "onHiddenChanged ---home" + hidden + " fragments : " + fragments);
                for (Fragment fragment : fragments) {
                    fragment.onHiddenChanged(hidden);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("DeviceHomeFragment", "onHiddenChanged ---home Exception:" + e.getMessage());
        }

    }

    @Override
    public void showGroups(List<DHGroup> groups) {
        loadService.showSuccess();
        groupIndicator.setListener(this);
        groupIndicator.clearGroups();
        groupIndicator.addGroups(groups);
        int index = 0;
        for (int i = 0; i < groups.size(); i++) {
            DHGroup nextGroup = groups.get(i);
            if (nextGroup.getGroupId() == presenter.getGroupId()) {
                index = i;
                break;
            }
        }
        groupIndicator.scrollToPositionDelayed(index);
        refreshGroups(groups, index);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadGroupList();
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {
        refreshLayout.setEnabled(isEnabled);
        refreshLayout.setEnableRefresh(isEnabled);
    }

    @Override
    public void onShownChanged(boolean isShown) {
        groupAdapter.setGroupEnabled(groupViewPager.getCurrentItem(), isShown);
    }

    @Override
    public void onAddClicked() {
        if (getActivity() == null) {
            return;
        }
        homeHelper.startDeviceAdd(getActivity(), false);
        if (addMenuPopup != null)
            addMenuPopup.dismiss();
    }

    @Override
    public void onScanClicked() {
        if (getActivity() == null) {
            return;
        }
        homeHelper.startDeviceAdd(getActivity(), true);
        if (addMenuPopup != null) {
            addMenuPopup.dismiss();
        }
    }

    @Override
    public void setDisturbState(boolean disturbOff, boolean updateTipText) {
        messageSwitchLayout.updateDisturbState(disturbOff,updateTipText);
    }
    @Override
    public void showDisturbProgress(boolean show) {
        messageSwitchLayout.showProgress(show);
    }

    @Override
    public void onHomeListChanged(List<SceneInfo> sceneInfos) {
        if (sceneAdapter == null || sceneInfos == null) {
            return;
        }
        List<SceneInfo> oldScenes = sceneAdapter.getData();
        for (SceneInfo cp : sceneInfos) {
            for (SceneInfo op : oldScenes) {
                if (cp.getId() == op.getId()) {
                    cp.setStatus(op.getStatus());
                    break;
                }
            }
        }
        sceneAdapter.setData(sceneInfos);
        sceneAdapter.notifyDataSetChanged();
        nestedScrollingLayout.setSceneVisibility(!sceneInfos.isEmpty());
    }
    @Override
    public void showScenes(List<SceneInfo> scenes) {
        List<SceneInfo> infos = new ArrayList<>();
        if (scenes != null && scenes.size() != 0) {
            infos.addAll(scenes);
            nestedScrollingLayout.setSceneVisibility(true);
        } else {
            nestedScrollingLayout.setSceneVisibility(false);
        }
        sceneAdapter.setData(infos);
        sceneAdapter.notifyDataSetChanged();
        if (getActivity() != null && !infos.isEmpty()) {
            SmartSceneGuideDialog dialog = new SmartSceneGuideDialog(getActivity());
            dialog.show();
        }
    }
    @Override
    public void showGroupLoadError() {
        loadService.showCallback(HomeErrorCallback.class);
        refreshLayout.finishRefresh(false);
    }
    /**
     * Asks the user to enable do-not-disturb. Not-remind is saved only when the check box is
     * ticked, and that happens before toggleDisturbState.
     */
    @Override
    public void showDisturbTipDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity()).setTitle(R.string.common_hint)
                .setMessageRes(R.string.device_disturb_tip).setCheckText(R.string.mobile_common_not_remind_tip)
                .setCancelButton(R.string.common_cancel, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int button, boolean validateContent) {

                    }
                }).setPositiveButton(R.string.geofence_enable_btn, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog lcAlertDialog, int button, boolean validateContent) {
                        if (validateContent) {
                            // validateContent carries the check box state, so not-remind is saved
                            // only when the box is ticked.
                            presenter.saveNotRemind(true);
                        }
                        presenter.toggleDisturbState();
                    }
                }).create();
        dialog.show(getChildFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void setDeviceMode(DeviceMode mode) {
        Bundle bundle = new Bundle();
        bundle.putInt(DeviceHomeHelper.devListModeKey, mode.getDeviceModeType());
        DeviceModeChangeEvent deviceModeChangeEvent = new DeviceModeChangeEvent(DeviceModeChangeEvent.ACTION_CHANGE_DEVICE_MODE);
        deviceModeChangeEvent.setBundle(bundle);
        EventBus.getDefault().post(deviceModeChangeEvent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10009){
            if(data != null){
                Bundle extras = data.getExtras();
                if(extras != null){
                    //通过Intent传递的方式
                    SceneInfo scene = (SceneInfo) extras.get("SCENE_INFO");
                    if(scene !=null){
                        updateSceneItem(scene);
                    }
                }
            }
        }
    }
    /**
     * Replaces the matching item in the adapter's own list and refreshes that one row; an unknown
     * id or a null scene leaves the list unchanged.
     */
    public void updateSceneItem(SceneInfo scene) {
        if (sceneAdapter != null && scene != null) {
            List<SceneInfo> oldScenes = sceneAdapter.getData();
            int index = -1;
            for (int i = 0; i < oldScenes.size(); i++) {
                if (scene.getId() == oldScenes.get(i).getId()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) return;
            oldScenes.remove(index);
            oldScenes.add(index, scene);
            sceneAdapter.notifyItemChanged(index);
            return;
        }
    }

    /**
     * Linear search by scene id; returns -1 when the scene has left the list, and callers then
     * skip the update.
     */
    private int findScenePosition(SceneInfo scene) {
        List<SceneInfo> scenes = sceneAdapter.getData();
        for (int i = 0; i < scenes.size(); i++) {
            if (scenes.get(i).getId() == scene.getId()) {
                return i;
            }
        }
        return -1;
    }
}
