/*
 * Lets the user create or edit a smart scene, either a manual one ("scene", with a name and an
 * icon) or a triggered one ("auto", with one condition), plus a list of actions, and sends the
 * result to a ScenePresenter. Data enters through showConditionDetail, which fills the shared
 * fields smartType, condition, sceneInfo, apId and actions. Those fields are then drawn by
 * refreshConditionView, the action list and updateCompleteButtonState. Editor screens report back
 * through onActivityResult, which replaces actions or the condition and redraws. The complete
 * button calls add or update on the presenter, and its callbacks return sceneInfo with result code
 * 1005 after marking SceneCache ready.
 */
package com.mm.android.inteligentscene.p_senceedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.ActionListAdapter;
import com.mm.android.inteligentscene.api.RangeInfo;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.presenter.ScenePresenter;
import com.mm.android.inteligentscene.view.SceneConditionView;
import com.mm.android.inteligentscene.view.SceneSaveView;
import com.mm.android.inteligentscene.p_geofence.GeofenceGuideActivity;
import com.mm.android.inteligentscene.p_geofence.GeofenceMapActivity;
import com.mm.android.inteligentscene.p_notdisturb.SceneNotDisturbActivity;
import com.mm.android.inteligentscene.p_selecteddeviceaction.InteligentSceneSelectDeviceActionActivity;
import com.mm.android.inteligentscene.p_selecteddevicecondition.InteligentSceneSelectDeviceConditionActivity;
import com.mm.android.inteligentscene.p_timing.InteligentTimingActivity;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;
import com.mm.android.mobilecommon.utils.JsonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * T is the base MVP activity's view type. The activity acts as its own title, click, long-click,
 * action-item and global-layout listener, so one onClick and one onGlobalLayout serve several
 * views.
 */
public class InteligentSceneEditActivity<T extends SceneSaveView> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleClickListener, View.OnClickListener, SceneConditionView, View.OnLongClickListener, ActionListAdapter.OnActionItemListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * In auto mode the action icon, name and content views show the condition row, not an action.
     * In that mode actionNameView's text also becomes the saved scene name.
     */
    private ImageView actionIconView;
    private TextView actionNameView;
    private TextView conditionDescView;
    private TextView clickTipView;
    private TextView addActionTextView;
    private TextView sceneNameView;
    private ImageView sceneIconView;
    private LinearLayout addActionLayout;
    private TextView completeButton;
    private TextView titleView;
    private LinearLayout parentLayout;
    private LinearLayout sceneInfoLayout;
    private LinearLayout conditionLayout;
    private LinearLayout conditionContentLayout;
    private RecyclerView actionRecyclerView;

    /**
     * Set by every editor, dialog or presenter change notice, and no code here sets it back to
     * false. While it is true, both back paths ask for confirmation instead of finishing.
     */
    public boolean hasChanges = false;
    /**
     * Either "auto" or "scene". It picks the layout in refreshConditionView and the add/update
     * branch on completion. Condition results force it to "auto". updateCompleteButtonState
     * dereferences it once the action list is non-empty.
     */
    private String smartType;
    /**
     * The single trigger of an auto scene. When sceneInfo has conditions, the first one replaces
     * whatever was stored here.
     */
    public ConditionInfo condition;
    /**
     * Cached description of the condition's device. refreshConditionView only builds it when it is
     * null, so a value passed in or returned by the device-condition editor wins over a fresh
     * lookup.
     */
    private SceneDeviceInfo sceneDeviceInfo;
    private DHAp apInfo;
    /**
     * Accessory id for the condition device. It is kept across refreshes and only overwritten when
     * the condition itself carries a non-empty ap id or the device-condition editor returns one.
     */
    private String apId;
    /**
     * Null while creating a new scene and non-null when editing. The complete handler chooses
     * between add and update on exactly this.
     */
    public SceneInfo sceneInfo;
    /**
     * Scroll offset in pixels at which the title fades in or out. It is recomputed on every layout
     * pass of the tip view.
     */
    private float scrollThreshold = 0;
    private LCAlertDialog alertDialog;
    private View decorView;
    /**
     * Two placeholder entries, DEVICE and USER, offered by the add-action dialog. The list is
     * rebuilt in place by resetDefaultActions.
     */
    private List<ActionInfo> defaultActions = new ArrayList<>();
    /**
     * The working action list. The adapter gets this same object in initActionList, and every
     * editing path mutates it in place (clear, addAll, iterator removal, add) rather than
     * replacing it.
     */
    private List<ActionInfo> actions = new ArrayList<>();
    private RemoveBottomDialog removeDialog;
    private AddActionDialog addActionDialog = null;
    private ActionListAdapter actionAdapter = null;
    private AddIconDialog addIconDialog = null;
    private ModfySenceNameDialog modifyNameDialog = null;

    /**
     * Key of the chosen scene icon. It starts at the first picture name, is replaced by an edited
     * scene's picture, and is replaced again by the icon dialog. It is what addScene and
     * updateScene receive.
     */
    public String pictureName = SmartSceneConstants.helper.getPictureNames()[0];

    /**
     * Loading, empty-URI and failed loads all show the default device drawable. Images are cached
     * in memory and on disk and shown unscaled.
     */
    private DisplayImageOptions deviceIconOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice)
            .showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice)
            .showImageOnFail(R.drawable.devicedetail_icon_defaultdevice)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    /**
     * Same settings as deviceIconOptions, but with the accessory placeholder. Used when the
     * condition device resolves to an AP.
     */
    private DisplayImageOptions apIconOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice_accessories)
            .showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice_accessories)
            .showImageOnFail(R.drawable.devicedetail_icon_defaultdevice_accessories)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    /**
     * Same settings again, with the IoT placeholder. Used for conditions that carry a product id.
     */
    private DisplayImageOptions iotIconOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.iot_icon_default)
            .showImageForEmptyUri(R.drawable.iot_icon_default)
            .showImageOnFail(R.drawable.iot_icon_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    /**
     * Only a visible dialog is dismissed and cleared. Dismissing while allowing state loss avoids
     * an exception after the activity state has been saved.
     */
    private void dismissAlertDialog() {
        if (null != alertDialog && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * Nothing is added here; the base class refresh runs unchanged.
     */
    @Override
    public void refreshView() {
        super.refreshView();
    }

    /**
     * Any earlier alert is closed first so only one is tracked. Exit finishes the activity without
     * saving; Cancel just closes the dialog.
     */
    private void showExitConfirmDialog() {
        dismissAlertDialog();
        alertDialog = new LCAlertDialog.Builder(InteligentSceneEditActivity.this)
                .setMessageRes(R.string.device_manager_not_saved_tip)
                .setPositiveButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        finish();
                    }
                })
                .setNegativeButtonRes(R.string.common_cancel, null)
                .create();
        alertDialog.show(this.getSupportFragmentManager(), "");
    }

    /**
     * True when at least one action has entity type "USER". The loop does not stop early, which
     * gives the same answer. The add-action dialog uses this value as its muted flag.
     */
    public boolean hasUserAction() {
        boolean hasUserAction = false;
        if (actions != null && !actions.isEmpty()) {
            for (ActionInfo info : actions) {
                if (info.getEntityType().equals("USER")) {
                    hasUserAction = true;
                }
            }
        }
        return hasUserAction;
    }

    /**
     * The scene id is not used. The extra holds sceneInfo as it stands, which stays null after a
     * new scene, because the complete handler only edits an existing sceneInfo.
     */
    @Override
    public void onAutomationAdded(long sceneId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCENE_INFO", sceneInfo);
        intent.putExtras(bundle);
        // The caller reads result code 1005. The cache is marked ready before the activity closes.
        this.setResult(1005, intent);
        SceneCache.getInstance().setReady(true);
        finish();
    }

    /**
     * The entries are rebuilt in the same list object, so an AddActionDialog created earlier with
     * defaultActions sees the fresh entries.
     */
    public void resetDefaultActions() {
        defaultActions.clear();
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setEntityType("DEVICE");
        ActionInfo userInfo = new ActionInfo();
        userInfo.setEntityType("USER");
        defaultActions.add(actionInfo);
        defaultActions.add(userInfo);
    }

    @Override
    public void onSceneAdded(long sceneId) {
        // A negative id leaves the activity open and sets no result.
        if (sceneId >= 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SCENE_INFO", sceneInfo);
            intent.putExtras(bundle);
            this.setResult(1005, intent);
            SceneCache.getInstance().setReady(true);
            finish();
        }
    }

    /**
     * Returns the scene the same way as onAutomationAdded, whatever the flag.
     */
    @Override
    public void onSceneUpdated(boolean tookEffect) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCENE_INFO", sceneInfo);
        intent.putExtras(bundle);
        this.setResult(1005, intent);
        SceneCache.getInstance().setReady(true);
        finish();
    }

    /**
     * The title text starts fully transparent and only fades in once the page has scrolled past
     * the tip view. The method returns the title container.
     */
    protected View initTitleBar() {
        titleView = findViewById(R.id.title_context);
        titleView.setAlpha(0);
        MyScrollView scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // With a threshold of 100, scrolling from 120 to 90 fades the title out and
                // scrolling from 90 to 120 fades it in. Moves that stay on one side of 100 start
                // no animation.
                if (oldt > scrollThreshold && t <= scrollThreshold) {
                    titleView.animate().alpha(0).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (oldt <= scrollThreshold && t > scrollThreshold) {
                    titleView.animate().alpha(1).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(null);
                }
            }
        });

        TextView tip = findViewById(R.id.title_tip);
        // The listener stays registered, so the threshold follows every layout pass. It is the
        // tip's bottom plus its top padding minus 5 dp. For example, bottom 300, padding 20 and 5
        // dp at density 3 (15 px) give 305.
        tip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollThreshold = tip.getBottom() + tip.getPaddingTop() - ScreenUtils.dip2px(InteligentSceneEditActivity.this, 5);
                titleView.setText(getResources().getString(R.string.smart_scene_edit));
            }
        });

        // Behaves the same as onBackPressed: unsaved changes bring up the exit confirmation.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasChanges) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });

        return findViewById(R.id.title);
    }

    @Override
    protected void initData() {
        // The presenter parses the launching intent; scene data reaches this view through
        // showConditionDetail.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_edit_scene);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is stored in presenter. initData and the complete handler call
        // through this field, so it must be set before them.
        presenter = (T) new ScenePresenter(this);
    }

    /**
     * Widgets must be found before the list, the condition row and the button state, because those
     * read the views. Default actions are rebuilt before the list is set up. The parent layout
     * listener is what drives keyboard detection in onGlobalLayout.
     */
    @Override
    protected void initView() {
        initTitleBar();
        initWidget();
        resetDefaultActions();
        initActionList();
        refreshConditionView();
        updateCompleteButtonState();

        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The decor view is kept for onGlobalLayout's keyboard measurement. The add-action label gets
     * a "+" prefix. The views registered here all route taps to onClick.
     */
    private void initWidget() {
        decorView = this.getWindow().getDecorView();
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        sceneNameView = (TextView) findViewById(R.id.edit_scene_name_content);
        sceneInfoLayout = (LinearLayout) findViewById(R.id.edit_scene_info_layout);
        conditionLayout = (LinearLayout) findViewById(R.id.edit_scene_condition);
        conditionContentLayout = (LinearLayout) findViewById(R.id.edit_scene_condition_content);
        actionIconView = (ImageView) findViewById(R.id.add_action_iv);
        actionNameView = (TextView) findViewById(R.id.add_action_name);
        conditionDescView = (TextView) findViewById(R.id.add_action_content);
        clickTipView = (TextView) findViewById(R.id.click_execute_will_execute_tip);
        addActionTextView = (TextView) findViewById(R.id.edit_scene_add_action_tv);

        String title = getString(R.string.smart_scene_add_action);
        addActionTextView.setText("+" + title);

        conditionContentLayout.setOnClickListener(this);
        sceneNameView.setOnClickListener(this);
        sceneIconView = (ImageView) findViewById(R.id.edit_scene_icon_iv);
        sceneIconView.setOnClickListener(this);

        addActionLayout = (LinearLayout) findViewById(R.id.edit_scene_add_action_layout);
        addActionLayout.setOnClickListener(this);
        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        actionRecyclerView = (RecyclerView) findViewById(R.id.edit_scene_action_list);
    }

    /**
     * Both show helpers let a tap outside close the dialog, and use the dialog's class simple name
     * as the fragment tag.
     */
    public void showAddActionDialogFragment(AddActionDialog dialogFragment, FragmentActivity activity) {
        dialogFragment.setCancelableOnTouchOutside(true);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
    }

    public void showIconDialogFragment(AddIconDialog dialogFragment, FragmentActivity activity) {
        dialogFragment.setCancelableOnTouchOutside(true);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onItemClick(int viewType, ActionInfo info) {
        if (viewType == R.id.swipe_layout) {
            // The checks run by kind. An action with a product id needs its IoT device, one with
            // an ap id needs its accessory, and one with neither needs a plain device. If the
            // entity can no longer be found, the tap is ignored.
            if (info != null && !TextUtils.isEmpty(info.getProductId()) && ProviderLocator.getDeviceProvider().getIotDeviceById(info.getEntityId()) == null) {
                return;
            }

            if (info != null && !TextUtils.isEmpty(info.getApId()) && ProviderLocator.getDeviceProvider().getAp(info.getEntityId(), info.getApId()) == null) {
                return;
            }

            if (info != null && TextUtils.isEmpty(info.getProductId()) && TextUtils.isEmpty(info.getApId()) && ProviderLocator.getDeviceProvider().getDevice(info.getEntityId()) == null) {
                return;
            }
            Intent intent = new Intent(this, InteligentSceneSelectDeviceActionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("device_id", info.getEntityId());
            bundle.putString("product_id", info.getProductId());
            bundle.putString("ap_id", info.getApId());
            bundle.putSerializable("ACTION_INFO", info);
            intent.putExtras(bundle);
            // Request 10004 returns with result 1004. onActivityResult then swaps in the edited
            // action by entity id.
            startActivityForResult(intent, 10004);
            hasChanges = true;
        } else if (viewType == R.id.parent_layout) {
            Intent intent = new Intent(this, SceneNotDisturbActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ACTION_INFO", info);
            intent.putExtras(bundle);
            // Request 10001 returns with result 1001. onActivityResult then replaces any USER
            // action with the returned one.
            startActivityForResult(intent, 10001);
            hasChanges = true;
        }
    }

    public void onListCountChanged(int count) {
    }

    @Override
    public void onItemLongClick(int position, ActionInfo info) {
        toggleRemoveActionDialog(true, info);
        hasChanges = true;
    }

    /**
     * This sheet shares one RemoveBottomDialog instance with action removal, and its option
     * listener is replaced on each show. The hide path assumes the dialog was created by an
     * earlier show.
     */
    public void toggleRemoveConditionDialog(boolean isShow) {
        if (isShow) {
            if (removeDialog == null) {
                removeDialog = new RemoveBottomDialog();
            }
            removeDialog.setOnRemoveOptionListener(new RemoveBottomDialog.OnRemoveOptionListener() {
                @Override
                public void onOptionSelected(int option) {

                }
            });
            removeDialog.show(getSupportFragmentManager(), "RemoveBottomDialog");
            hasChanges = true;
        } else {
            removeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Choosing an option in the sheet opens a confirmation dialog. On confirm, every action with
     * the same entity id is removed. USER actions built in onActivityResult all carry the id "",
     * so removing one removes them all. The button, the add-dialog mute, the adapter and the list
     * visibility are then refreshed.
     */
    public void toggleRemoveActionDialog(boolean isShow, ActionInfo action) {
        if (isShow) {
            if (removeDialog == null) {
                removeDialog = new RemoveBottomDialog();
            }
            removeDialog.setOnRemoveOptionListener(new RemoveBottomDialog.OnRemoveOptionListener() {
                @Override
                public void onOptionSelected(int option) {
                    LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getViewContext());
                    builder.setTitleText(getResources().getString(R.string.common_notice));
                    builder.setMessageText(getString(R.string.smart_scene_delete_actions_message));
                    builder.setNegativeButtonRes(R.string.common_cancel, null);
                    builder.setPositiveButtonText(getString(R.string.common_confirm), new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                            // The explicit iterator lets entries be removed during traversal
                            // without a ConcurrentModificationException.
                            Iterator iterator = actions.iterator();
                            while (iterator.hasNext()) {
                                if (((ActionInfo) iterator.next()).getEntityId().equals(action.getEntityId())) {
                                    iterator.remove();
                                }
                            }
                            updateCompleteButtonState();

                            if (addActionDialog != null) {
                                // The add dialog is unmuted again only if no USER action is left.
                                addActionDialog.setMuted(hasUserAction());
                            }

                            actionAdapter.setActions(actions);
                            updateActionListVisibility();
                        }
                    });
                    builder.create().show(InteligentSceneEditActivity.this.getSupportFragmentManager(), "");
                }
            });
            removeDialog.show(getSupportFragmentManager(), "RemoveBottomDialog");
        } else {
            removeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A new dialog is built on each show and prefilled with the current name. A confirmed name
     * goes into sceneNameView, which is both what scene-mode saving sends and what the complete
     * button checks.
     */
    public void toggleModifyNameDialog(boolean isShow) {
        if (isShow) {
            modifyNameDialog = new ModfySenceNameDialog(new ModfySenceNameDialog.NameConfirmListener() {
                @Override
                public void cancel() {
                    modifyNameDialog.dismissAllowingStateLoss();
                }

                @Override
                public void onNameConfirmed(int submitTag, String nameStr) {
                    sceneNameView.setText(nameStr);
                    updateCompleteButtonState();
                    modifyNameDialog.dismissAllowingStateLoss();
                }

            }, R.string.device_add_info, R.string.device_modify_sn_content, sceneNameView.getText().toString(), false);
            modifyNameDialog.show(getSupportFragmentManager(), "UploadDeviceLogDialog");
            hasChanges = true;
        } else {
            modifyNameDialog.dismissAllowingStateLoss();
            updateCompleteButtonState();
        }
    }

    /**
     * The defaults are rebuilt even on hide. The dialog is created once and then reused, so its
     * muted flag only comes from hasUserAction at creation. Later changes arrive through setMuted.
     * The current list is handed over after the show call.
     */
    public void toggleAddActionDialog(boolean isShow) {
        resetDefaultActions();
        if (isShow) {
            if (addActionDialog == null) {
                addActionDialog = new AddActionDialog(defaultActions, hasUserAction());
            }
            addActionDialog.setCancelListener(new AddActionDialog.DismissListener() {
                @Override
                public void onClick() {
                    addActionDialog.dismissAllowingStateLoss();
                }
            });
            showAddActionDialogFragment(addActionDialog, this);
            addActionDialog.setExistingActions(actions);
            hasChanges = true;
        } else {
            addActionDialog.dismiss();
        }
    }

    /**
     * The dialog is reused, and the current pictureName is preselected before each show, so
     * reopening highlights the icon chosen last.
     */
    public void toggleIconDialog(boolean isShow) {
        if (isShow) {
            if (addIconDialog == null) {
                addIconDialog = new AddIconDialog();
            }
            addIconDialog.setIconSelectListener(new AddIconDialog.IconSelectListener() {
                @Override
                public void onIconSelected(int selectedId) {
                    addIconDialog.dismissAllowingStateLoss();
                    if (selectedId >= 0) {
                        // selectedId is the place in the dialog's grid, so it indexes the grid's
                        // icon order and the parallel mode keys. A negative id leaves the icon
                        // and name unchanged.
                        sceneIconView.setImageResource(SmartSceneConstants.helper.getSmartModeOrder()[selectedId]);
                        pictureName = SmartSceneConstants.helper.getSmartModeKeys()[selectedId];
                    }
                }
            });
            addIconDialog.setSelectedByName(pictureName);
            showIconDialogFragment(addIconDialog, this);
            hasChanges = true;
        } else {
            addIconDialog.dismiss();
        }
    }

    /**
     * The adapter receives the shared actions list itself. Changes made elsewhere are pushed with
     * setActions, and the visibility is set once here for the initial contents.
     */
    public void initActionList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        actionRecyclerView.setLayoutManager(layoutManager);
        actionRecyclerView.setHasFixedSize(true);
        actionAdapter = new ActionListAdapter(this, actions);
        actionRecyclerView.setAdapter(actionAdapter);
        actionAdapter.setOnActionItemListener(this);
        updateActionListVisibility();
    }

    public void updateActionListVisibility() {
        // An empty list is hidden. The add entry disappears at six or more actions, so 5 actions
        // still show it and 6 hide it.
        actionRecyclerView.setVisibility(actions == null || actions.size() < 1 ? View.GONE : View.VISIBLE);
        addActionLayout.setVisibility(actions != null && actions.size() >= 6 ? View.GONE : View.VISIBLE);
    }

    /**
     * In auto mode the method fills the condition row from the current condition, which may be a
     * device, a geofence or a timing. In scene mode it shows the name and icon. tip stays empty
     * unless a description is found.
     */
    public void refreshConditionView() {

        String tip = "";

        if (smartType != null && smartType.equals("auto")) {
            sceneInfoLayout.setVisibility(View.GONE);
            conditionLayout.setVisibility(View.VISIBLE);

            // A scene with conditions takes its first one as the condition. A scene without
            // conditions shows its own icon and name in the condition row instead.
            if (sceneInfo != null) {
                if (sceneInfo.getConditionList().isEmpty() == false) {
                    condition = sceneInfo.getConditionList().get(0);
                } else {
                    actionIconView.setImageResource(SmartSceneConstants.helper.findIconRes(sceneInfo.getPicture()));
                    actionNameView.setText(sceneInfo.getName());
                }
            }

            if (condition != null && (condition.getEntityType() != null && condition.getEntityType().equals("DEVICE"))) {
                if (condition != null) {
                    // A product id means an IoT device. If no device info is cached and the lookup
                    // fails, the name is set empty and the loader gets "", so the IoT empty-URI
                    // placeholder appears.
                    if (!TextUtils.isEmpty(condition.getProductId())) {
                        if (sceneDeviceInfo == null) {
                            DHIot mCurrentDevice = ProviderLocator.getDeviceProvider().getIotDevice(condition.getEntityId(), condition.getProductId());
                            if (mCurrentDevice != null) {
                                sceneDeviceInfo = new SceneDeviceInfo(2);
                                sceneDeviceInfo.setProductId(mCurrentDevice.getProductId());
                                sceneDeviceInfo.setDeviceId(mCurrentDevice.getDeviceId());
                                sceneDeviceInfo.setName(mCurrentDevice.getName());
                                sceneDeviceInfo.setProductIcon(mCurrentDevice.getProductIcon());
                            }
                        }

                        actionNameView.setText(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getName());
                        ImageLoader.getInstance().displayImage(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getProductIcon(), actionIconView, iotIconOptions);

                    } else {
                        DHDevice mCurrentDevice = ProviderLocator.getDeviceProvider().getDevice(condition.getEntityId());
                        // The stored apId is replaced only by a non-empty ap id from the
                        // condition. Otherwise the value from showConditionDetail or the last
                        // device-condition result is kept.
                        if (!TextUtils.isEmpty(condition.getApId())) {
                            apId = condition.getApId();
                        }

                        if (!TextUtils.isEmpty(apId)) {
                            apInfo = ProviderLocator.getDeviceProvider().getAp(condition.getEntityId(), apId);
                        } else {
                            apInfo = null;
                        }

                        // A resolved accessory supplies the name and image. If there is none, the
                        // plain device lookup is used, and a missing device leaves an empty name
                        // and the default device placeholder.
                        if (apInfo != null) {
                            if (sceneDeviceInfo == null) {
                                sceneDeviceInfo = new SceneDeviceInfo(1);
                                sceneDeviceInfo.setApId(apInfo.getApId());
                                sceneDeviceInfo.setDeviceId(apInfo.getDeviceId());
                                sceneDeviceInfo.setName(apInfo.getApName());
                            }
                            actionNameView.setText(apInfo.getApName());
                            ImageLoader.getInstance().displayImage(apInfo.getApImageURI(), actionIconView, apIconOptions);
                        } else {
                            if (sceneDeviceInfo == null && mCurrentDevice != null) {
                                sceneDeviceInfo = new SceneDeviceInfo(1);
                                sceneDeviceInfo.setDeviceId(mCurrentDevice.getDeviceId());
                                sceneDeviceInfo.setName(mCurrentDevice.getName());
                            }
                            actionNameView.setText(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getName());
                            ImageLoader.getInstance().displayImage(mCurrentDevice == null ? "" : mCurrentDevice.getHDImage(), actionIconView, deviceIconOptions);
                        }
                    }

                    // Only the first property key describes the condition. Temperature and
                    // humidity values are parsed as a JSON min/max range: min 18 and max 26 give
                    // "<temperature label>:18℃—26℃". If parsing fails, the error is logged and the
                    // description is set to "".
                    if (condition.getProperties().isEmpty() == false) {
                        String key = condition.getProperties().keySet().iterator().next();
                        if (key.equals(SmartSceneConstants.helper.getTemperatureKey())) {
                            RangeInfo data = null;
                            try {
                                data = JsonUtils.fromJson(condition.getProperties().get(SmartSceneConstants.helper.getTemperatureKey()), RangeInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                tip = getResources().getString(R.string.device_middle_page_temperature) + ":" + data.getMin() + "℃" + "—" + data.getMax() + "℃";
                            }

                        } else if (condition.getProperties().keySet().iterator().next().equals(SmartSceneConstants.helper.getHumidityKey())) {
                            RangeInfo data = null;
                            try {
                                data = JsonUtils.fromJson(condition.getProperties().get(SmartSceneConstants.helper.getHumidityKey()), RangeInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                tip = getResources().getString(R.string.device_middle_page_humidity) + ":" + data.getMin() + "%RH" + "—" + data.getMax() + "%RH";
                            }
                        } else {
                            // Any other key is mapped straight to a string resource that describes
                            // that state.
                            tip = getResources().getString(SmartSceneConstants.helper.getConditionStringRes(condition.getProperties().keySet().iterator().next()));
                        }
                        conditionDescView.setText(tip);
                    }
                }
            } else if (condition != null && (condition.getEntityType() != null && (condition.getEntityType().equals("GEOINTO") || condition.getEntityType().equals("GEOOUTOF")))) {
                // A geofence condition shows its "address" property when present. The row always
                // gets the location icon and an arrived or left title.
                if (condition.getProperties() != null && condition.getProperties().isEmpty() == false && condition.getProperties().containsKey("address")) {
                    tip = condition.getProperties().get("address");
                    conditionDescView.setText(tip);
                }

                actionIconView.setImageResource(R.drawable.smart_mode_location);
                actionNameView.setText(condition.getEntityType().equals("GEOINTO") ? getResources().getString(R.string.smart_scene_arrived) : getResources().getString(R.string.smart_scene_left));
            } else if (condition != null && (condition.getEntityType() != null && (condition.getEntityType().equals("TIMING"))) && condition.getProperties() != null && condition.getProperties().isEmpty() == false && condition.getProperties().containsKey("cron")) {
                conditionDescView.setText(SmartSceneConstants.helper.getTimingDescription(condition.getProperties().get("cron"), context));
                actionIconView.setImageResource(R.drawable.smart_mode_time);
                actionNameView.setText(SmartSceneConstants.helper.getTimingTitle(condition.getProperties().get("cron")));
            }

            // A scene with no conditions but a geo home type gets a bare GEOINTO or GEOOUTOF
            // condition, so tapping the row opens the geofence editor. This runs after the drawing
            // branches, so this pass still shows the scene's own name and icon.
            if (sceneInfo != null && sceneInfo.getConditionList().size() == 0 && !TextUtils.isEmpty(sceneInfo.getHomeType()) && (sceneInfo.getHomeType().equals("geo_into") || sceneInfo.getHomeType().equals("geo_out"))) {
                condition = new ConditionInfo();
                if (sceneInfo.getHomeType().equals("geo_into")) {
                    condition.setEntityType("GEOINTO");
                } else if (sceneInfo.getHomeType().equals("geo_out")) {
                    condition.setEntityType("GEOOUTOF");
                }
            }

            // Auto mode removes the tip's drawable; scene mode puts a tap icon before the text.
            clickTipView.setCompoundDrawables(null, null, null, null);
            clickTipView.setText(getResources().getString(R.string.smart_scene_met_perform_actions));
        } else if (smartType != null && smartType.equals("scene")) {
            sceneInfoLayout.setVisibility(View.VISIBLE);
            conditionLayout.setVisibility(View.GONE);

            if (sceneInfo != null) {
                sceneNameView.setText(sceneInfo.getName());
                sceneIconView.setImageResource(SmartSceneConstants.helper.findIconRes(sceneInfo.getPicture()));
            } else {
                sceneNameView.setText("");
                sceneIconView.setImageResource(SmartSceneConstants.helper.getSmartModeIcons()[0]);
            }

            Drawable drawable = getResources().getDrawable(R.drawable.smart_btn_click);
            // setCompoundDrawablesRelative draws using the drawable's own bounds, so they are set
            // to its minimum size first. Without them it would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            clickTipView.setCompoundDrawablesRelative(drawable, null, null, null);

            clickTipView.setText(getResources().getString(R.string.smart_scene_click_start_action));
        }
    }

    /**
     * The button is enabled only with at least one action and, in scene mode, a non-empty name. In
     * scene mode with 2 actions and an empty name it stays disabled; auto mode does not check the
     * condition here.
     */
    public void updateCompleteButtonState() {
        if (actions == null || actions.size() < 1) {
            completeButton.setEnabled(false);
        } else {
            if (smartType.equalsIgnoreCase("scene") && TextUtils.isEmpty(sceneNameView.getText().toString())) {
                completeButton.setEnabled(false);
            } else {
                completeButton.setEnabled(true);
            }
        }
    }

    /**
     * The incoming values overwrite the shared fields. A preset condition or device counts as a
     * change. An existing scene's picture becomes pictureName and its first condition replaces the
     * condition argument. Its actions replace the list only when it has at least one.
     */
    @Override
    public void showConditionDetail(final String smartType,
                                    final ConditionInfo condition,
                                    final SceneDeviceInfo deviceInfo,
                                    final SceneInfo sceneInfo,
                                    final String apId) {
        this.smartType = smartType;
        this.condition = condition;
        this.sceneDeviceInfo = deviceInfo;
        this.apId = apId;

        if (condition != null || deviceInfo != null) {
            hasChanges = true;
        }

        this.sceneInfo = sceneInfo;

        if (sceneInfo != null) {
            this.pictureName = sceneInfo.getPicture();
        }

        if (this.sceneInfo != null && this.sceneInfo.getConditionList() != null && this.sceneInfo.getConditionList().size() >= 1) {
            this.condition = this.sceneInfo.getConditionList().get(0);

            // timed conditions arrive in the server's cron form and are converted for local display
            if (this.sceneInfo != null && sceneInfo.getSmartType().equals("auto")
                    && this.sceneInfo.getConditionList() != null
                    && this.sceneInfo.getConditionList().size() >= 1
                    && this.sceneInfo.getConditionList().get(0).getEntityType() != null
                    && this.sceneInfo.getConditionList().get(0).getEntityType().equals("TIMING")
                    && sceneInfo.getConditionList().get(0).getProperties() != null
                    && this.condition != null) {
                // this.condition is the same object as the list's first element, so converting the
                // cron to local form also changes the scene's stored condition. The complete
                // handler converts it back with toServerCron.
                this.condition.getProperties().put("cron", SmartSceneConstants.helper.toLocalCron(sceneInfo.getConditionList().get(0).getProperties().get("cron")));
            }
        }

        if (this.sceneInfo != null && this.sceneInfo.getActionList() != null && this.sceneInfo.getActionList().size() >= 1) {
            // Clearing and refilling, rather than assigning a new list, keeps the object the
            // adapter already holds.
            actions.clear();
            actions.addAll(this.sceneInfo.getActionList());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("225650", "onActivityResult" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001 && resultCode == 1001 && data != null) {
            // The returned "state" map becomes a USER action with entity id "". Any existing USER
            // actions are dropped and the new one is put first, so at most one exists. The add
            // dialog is then muted.
            HashMap<String, String> props = (HashMap<String, String>) data.getSerializableExtra("state");
            ActionInfo action = new ActionInfo();
            action.setEntityId("");
            action.setEntityType("USER");
            action.setProperties(props);

            Iterator iterator = actions.iterator();
            while (iterator.hasNext()) {
                if (((ActionInfo) iterator.next()).getEntityType().equals(action.getEntityType())) {
                    iterator.remove();
                }
            }

            actions.add(0, action);

            updateActionListVisibility();
            actionAdapter.setActions(actions);

            if (addActionDialog != null) {
                addActionDialog.setMuted(true);
            }
        } else if (requestCode == 10002 && resultCode == 1003 && data != null) {
            // A returned device action replaces any action with the same entity id and is appended
            // at the end. For example, [USER, A(dev1)] plus A'(dev1) gives [USER, A'].
            ActionInfo action = (ActionInfo) data.getSerializableExtra("action");
            LogUtils.debug("225650", "从选择设备界面返回");
            Iterator iterator = actions.iterator();
            while (iterator.hasNext()) {
                if (((ActionInfo) iterator.next()).getEntityId().equals(action.getEntityId())) {
                    iterator.remove();
                }
            }

            actions.add(action);
            updateActionListVisibility();
            actionAdapter.setActions(actions);
        } else if (requestCode == 10006 && resultCode == 1006 && data != null) {
            // 编辑设备状态
            sceneDeviceInfo = (SceneDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            // A device condition returned from request 10006 replaces the device info, apId and
            // condition, switches to auto, and becomes the only entry in an existing scene's
            // condition list before the row is redrawn.
            apId = data.getStringExtra("ap_id");
            condition = (ConditionInfo) data.getSerializableExtra("CONDITION_INFO");
            smartType = "auto";
            condition.setApId(apId);
            if (sceneInfo != null) {
                sceneInfo.getConditionList().clear();
                sceneInfo.getConditionList().add(condition);
            }
            refreshConditionView();
            updateActionListVisibility();
        } else if (requestCode == 10004 && resultCode == 1004 && data != null) {
            // The edited action from request 10004 is handled exactly like a new device action: it
            // is removed by entity id and appended.
            ActionInfo action = (ActionInfo) data.getSerializableExtra("action");
            Iterator iterator = actions.iterator();
            while (iterator.hasNext()) {
                if (((ActionInfo) iterator.next()).getEntityId().equals(action.getEntityId())) {
                    iterator.remove();
                }
            }
            actions.add(action);
            updateActionListVisibility();
            actionAdapter.setActions(actions);
        } else if (resultCode == 1008 && data != null) {
            // Result 1008 carries a condition from the timing editor. It becomes the only
            // condition and switches the page to auto.
            condition = (ConditionInfo) data.getSerializableExtra("CONDITION_INFO");
            smartType = "auto";
            if (sceneInfo != null) {
                sceneInfo.getConditionList().clear();
                sceneInfo.getConditionList().add(condition);
            }
            refreshConditionView();
            updateActionListVisibility();
        } else if (resultCode == 1010 && data != null) {
            // Result 1010 carries a geofence condition. It is stored like the timing case, but the
            // action list visibility is not refreshed here.
            condition = (ConditionInfo) data.getSerializableExtra("CONDITION_INFO");
            smartType = "auto";
            if (sceneInfo != null) {
                sceneInfo.getConditionList().clear();
                sceneInfo.getConditionList().add(condition);
            }
            refreshConditionView();
        }

        updateCompleteButtonState();
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes bring up the exit confirmation; otherwise the default back handling
        // runs.
        if (hasChanges) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            // A null sceneInfo means a new scene, handled by addAutomation or addScene.
            // Otherwise the existing scene is edited through updateAutomation or
            // updateScene, using its id and home type.
            if (sceneInfo == null) {
                // A null smartType falls through to the scene branch. Any other value that is
                // neither "scene" nor "auto" sends nothing.
                if (smartType != null && !smartType.equals("scene")) {
                    if (smartType.equals("auto")) {

                        // The condition row's title becomes the scene name, and the picture is
                        // derived from the condition's entity type. condition must be non-null
                        // here, because its entity type is read for the presenter call.
                        String sceneName = actionNameView.getText().toString();
                        List<ConditionInfo> conditionList = new ArrayList<ConditionInfo>();

                        if (condition != null && (condition.getEntityType() != null && condition.getEntityType().equals("TIMING"))) {
                            // Converts the cron in place from the local form set up in
                            // showConditionDetail back to the server form before sending.
                            condition.getProperties().put("cron", SmartSceneConstants.helper.toServerCron(condition.getProperties().get("cron")));
                        }

                        conditionList.add(condition);

                        if (sceneInfo != null) {
                            sceneInfo.setPicture(SmartSceneConstants.helper.getPictureByEntityType(condition.getEntityType()));
                            sceneInfo.setName(sceneName);
                            sceneInfo.setConditionList(conditionList);
                            sceneInfo.setActionList(actions);
                        }
                        presenter.addAutomation(sceneName, SmartSceneConstants.helper.getPictureByEntityType(condition.getEntityType()), actions, conditionList);
                    }
                } else {
                    // Scene mode sends the typed name and the icon key chosen in the icon dialog.
                    String sceneName = sceneNameView.getText().toString();
                    String sceneIcon = pictureName;

                    if (sceneInfo != null) {
                        sceneInfo.setPicture(sceneIcon);
                        sceneInfo.setName(sceneName);
                        sceneInfo.setActionList(actions);
                    }
                    presenter.addScene(sceneName, sceneIcon, actions);
                }
            } else {
                if (smartType != null && !smartType.equals("scene")) {
                    if (smartType.equals("auto")) {
                        // When editing, sceneInfo is updated in place before the call. The object
                        // passed back through the 1005 callbacks therefore carries the new name,
                        // condition and actions.
                        String sceneName = actionNameView.getText().toString();
                        List<ConditionInfo> conditionList = new ArrayList<ConditionInfo>();

                        if (condition != null && (condition.getEntityType() != null && condition.getEntityType().equals("TIMING"))) {
                            condition.getProperties().put("cron", SmartSceneConstants.helper.toServerCron(condition.getProperties().get("cron")));
                        }

                        conditionList.add(condition);

                        if (sceneInfo != null) {
                            sceneInfo.setPicture(SmartSceneConstants.helper.getPictureByEntityType(condition.getEntityType()));
                            sceneInfo.setName(sceneName);
                            sceneInfo.setConditionList(conditionList);
                            sceneInfo.setActionList(actions);
                        }

                        presenter.updateAutomation(sceneInfo.getId(), sceneInfo.getHomeType(), sceneName, actions, conditionList);
                    }
                } else {
                    String sceneName = sceneNameView.getText().toString();
                    String sceneIcon = pictureName;

                    // When a condition exists, the picture on sceneInfo comes from the condition
                    // type, but the presenter is sent pictureName.
                    if (sceneInfo != null) {
                        if (condition != null) {
                            sceneInfo.setPicture(SmartSceneConstants.helper.getPictureByEntityType(condition.getEntityType()));
                        }
                        sceneInfo.setName(sceneName);
                        sceneInfo.setActionList(actions);
                    }

                    presenter.updateScene(sceneInfo.getId(), sceneInfo.getHomeType(), sceneName, sceneIcon, actions);
                }
            }
        } else if (v.getId() == R.id.edit_scene_add_action_layout) {
            toggleAddActionDialog(true);
        } else if (v.getId() == R.id.edit_scene_icon_iv) {
            toggleIconDialog(true);
        } else if (v.getId() == R.id.edit_scene_name_content) {
            toggleModifyNameDialog(true);
        } else if (v.getId() == R.id.edit_scene_condition_content) {
            // Each condition type opens its own editor, matched case-insensitively. Geofences go
            // to the guide while this user's preference flag is unset or true, and to the map
            // otherwise. Request 10010 returns result 1010. The device editor gets the first
            // property key as the message type.
            if (condition != null) {
                if (condition.getEntityType().equalsIgnoreCase("GEOINTO") || condition.getEntityType().equalsIgnoreCase("GEOOUTOF")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CONDITION_INFO", condition);
                    bundle.putSerializable("GEO_MODE", condition.getEntityType());
                    long userId = ProviderLocator.getAccountProvider().getUserId();
                    boolean showGuide = PreferenceHelper.getInstance(InteligentSceneEditActivity.this).getBoolean("isShowGeofenceGuide_" + userId, true);
                    Intent intent = null;
                    if (showGuide) {
                        intent = new Intent(this, GeofenceGuideActivity.class);
                    } else {
                        intent = new Intent(this, GeofenceMapActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10010);
                } else if (condition.getEntityType().equalsIgnoreCase("DEVICE")) {
                    Intent intent = new Intent(this, InteligentSceneSelectDeviceConditionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SCENE_DEVICE_INFO", sceneDeviceInfo);
                    bundle.putSerializable("CONDITION_INFO", condition);
                    bundle.putString("condition_msg_type", condition.getProperties().keySet().iterator().next());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10006);
                } else if (condition.getEntityType().equalsIgnoreCase("TIMING")) {
                    Intent intent = new Intent(this, InteligentTimingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CONDITION_INFO", condition);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10008);
                }
            }
            // The page is marked changed even when no condition exists and nothing opens.
            hasChanges = true;

        }
    }

    @Override
    public void onGlobalLayout() {
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = screenHeight - rect.bottom;
        if (keyboardHeight > 260) {
            if (modifyNameDialog != null) {
                modifyNameDialog.setListVisible(false);
            }
        } else {
            if (modifyNameDialog != null) {
                modifyNameDialog.setListVisible(true);
            }
        }
    }


    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.edit_scene_condition) {
            toggleRemoveConditionDialog(true);
        }
        return false;
    }

    /**
     * Returns the scene the same way as onAutomationAdded, whatever the flag.
     */
    @Override
    public void onAutomationUpdated(boolean tookEffect) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCENE_INFO", sceneInfo);
        intent.putExtras(bundle);
        InteligentSceneEditActivity.this.setResult(1005, intent);
        SceneCache.getInstance().setReady(true);
        finish();
    }

    @Override
    public void onDataChanged() {
        hasChanges = true;
        updateCompleteButtonState();
    }
}
