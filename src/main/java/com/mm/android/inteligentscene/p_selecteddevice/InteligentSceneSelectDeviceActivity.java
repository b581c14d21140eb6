/*
 * Lets the user pick a device for a smart scene rule, as an action target or as a condition
 * source, and passes the result back to the caller. The presenter reads the intent and reports the
 * mode and existing actions through showActionsForDevice. It then delivers the allowed models and
 * abilities through showModeAbility, which rebuilds the list from the cached devices and IoT
 * entries. Those filters read actionType and existingActions, so both must be set before
 * showModeAbility runs for the list to match the mode. Tapping a row opens the action or condition
 * page for a result, and two bus event codes close this page.
 */
package com.mm.android.inteligentscene.p_selecteddevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.SelectedDeviceAdapter;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.presenter.DeviceSelectPresenter;
import com.mm.android.inteligentscene.view.DeviceSelectView;
import com.mm.android.inteligentscene.view.SceneTipView;
import com.mm.android.inteligentscene.p_selecteddeviceaction.InteligentSceneSelectDeviceActionActivity;
import com.mm.android.inteligentscene.p_selecteddevicecondition.InteligentSceneSelectDeviceConditionActivity;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ModeAndAbilityInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Generic over a SceneTipView type so the presenter field can be typed as T; initViews casts that
 * presenter to SceneTipView to drive intent handling and loading.
 */
public class InteligentSceneSelectDeviceActivity<T extends SceneTipView> extends BaseMvpFragmentActivity<T> implements View.OnClickListener, DeviceSelectView, BaseRecyclerAdapter.ImageOptions, CommonTitle.OnTitleClickListener {
    protected SelectedDeviceAdapter adapter;
    /**
     * Compared case-insensitively: "action" selects action mode. Null or any other value is
     * filtered like a condition, but only "condition" also makes a row tap open a page.
     */
    private String actionType;
    private RecyclerView recyclerView;
    private TextView noDeviceView;
    private TextView titleText;
    /**
     * Scroll offset in pixels at which the title text fades in or out; stays 0 until the first
     * layout pass of the tip view sets it.
     */
    private float scrollThreshold = 0.0f;
    /**
     * Actions already in the scene; any candidate whose id equals one of their entity ids is left
     * out of the list.
     */
    public List<ActionInfo> existingActions = new ArrayList();
    private String filterText = "";
    /**
     * Also handed to the adapter by reference, so onItemClick can index it with the adapter
     * position.
     */
    public List<SceneDeviceInfo> sceneDevices = new ArrayList();

    /**
     * Returns empty when there are no devices or when both modes and abilities are empty. Beyond
     * that check, those lists are not used for matching; each entry is chosen by its cloud
     * capability.
     */
    private List<SceneDeviceInfo> collectDeviceInfos(List<DHDevice> devices, List<String> modes, List<String> abilities) {
        if (devices == null || devices.isEmpty()) {
            return new ArrayList();
        }
        if ((modes == null || modes.isEmpty()) && (abilities == null || abilities.isEmpty())) {
            return new ArrayList();
        }
        List<SceneDeviceInfo> dhDevices = new ArrayList<>();
        for (DHDevice dhDevice : devices) {
            // A shared device is skipped together with all of its APs.
            if (!dhDevice.isShare()) {
                // Action mode requires cloud capability 56 and every other mode 57; the device
                // itself becomes a type 0 entry.
                if (this.actionType == null || !this.actionType.equalsIgnoreCase("action") ? dhDevice.hasCloudCapacity(57) : dhDevice.hasCloudCapacity(56)) {
                    SceneDeviceInfo s = new SceneDeviceInfo(0);
                    s.name = dhDevice.getName();
                    s.deviceId = dhDevice.getDeviceId();
                    s.ability = dhDevice.getAbility();
                    s.productIcon = dhDevice.getHDImage();
                    dhDevices.add(s);
                }
                // APs are still examined when the parent device failed the capability check, so an
                // AP can be listed without its device. Each AP becomes a type 1 entry carrying the
                // parent deviceId plus its own apId.
                List<DHAp> netAps = dhDevice.getNetAps();
                if (netAps != null && !netAps.isEmpty()) {
                    for (DHAp dhAp : netAps) {
                        if (!dhAp.isShared()) {
                            if (this.actionType == null || !this.actionType.equalsIgnoreCase("action") ? dhAp.hasCloudCapacity(57) : dhAp.hasCloudCapacity(56)) {
                                SceneDeviceInfo s2 = new SceneDeviceInfo(1);
                                s2.name = dhAp.getApName();
                                s2.deviceId = dhDevice.getDeviceId();
                                s2.apId = dhAp.getApId();
                                s2.ability = dhAp.getApCapacity();
                                dhDevices.add(s2);
                            }
                        }
                    }
                }
            }
        }
        List<SceneDeviceInfo> temp = new ArrayList<>();
        for (SceneDeviceInfo d : dhDevices) {
            boolean canAdd = true;
            // Existing actions filter entries only in action mode. Because AP entries share the
            // parent deviceId, an existing action on device "D" drops both D and every AP under D.
            if (!(this.actionType == null || !this.actionType.equalsIgnoreCase("action"))) {
                Iterator<ActionInfo> it = this.existingActions.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().getEntityId().equals(d.deviceId)) {
                        canAdd = false;
                        break;
                    }
                }
            }
            if (canAdd) {
                temp.add(d);
            }
        }
        return temp;
    }

    /**
     * Keeps each unshared IoT entry whose productId appears in modes, as a type 2 entry; empty or
     * null iots or modes give an empty list.
     */
    private List<SceneDeviceInfo> collectIotInfos(List<DHIot> iots, List<String> modes) {
        if (iots == null || iots.isEmpty() || modes == null || modes.isEmpty()) {
            return new ArrayList();
        }
        List<SceneDeviceInfo> iotLists = new ArrayList<>();
        for (DHIot dhIot : iots) {
            if (!dhIot.isShare() && modes.contains(dhIot.getProductId())) {
                SceneDeviceInfo s = new SceneDeviceInfo(2);
                s.name = dhIot.getName();
                s.productId = dhIot.getProductId();
                s.deviceId = dhIot.getDeviceId();
                s.productIcon = dhIot.getProductIcon();
                iotLists.add(s);
            }
        }
        List<SceneDeviceInfo> temp = new ArrayList<>();
        for (SceneDeviceInfo d : iotLists) {
            boolean canAdd = true;
            // Unlike collectDeviceInfos, this exclusion by existing action entity ids applies in
            // every mode.
            Iterator<ActionInfo> it = this.existingActions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getEntityId().equals(d.deviceId)) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                temp.add(d);
            }
        }
        return temp;
    }

    @Override
    public void showActionsForDevice(String action, List<ActionInfo> actions) {
        // Replaces rather than appends; a null list leaves existingActions empty.
        this.actionType = action;
        this.existingActions.clear();
        if (actions != null) {
            this.existingActions.addAll(actions);
        }
    }

    /**
     * Lists IoT entries first, then devices and their APs. Condition mode uses the trigger model
     * and ability lists, and action mode uses the action lists; info must be non-null.
     */
    private void loadDeviceList(ModeAndAbilityInfo info) {
        List<DHDevice> cameraInfos = ProviderLocator.getDeviceCacheManager().getDevices();
        List<DHIot> iotList = ProviderLocator.getDeviceCacheManager().getIots();
        this.sceneDevices.clear();
        if (this.actionType == null || !this.actionType.equalsIgnoreCase("action")) {
            this.sceneDevices.addAll(collectIotInfos(iotList, info.triggerModel));
            this.sceneDevices.addAll(collectDeviceInfos(cameraInfos, info.triggerModel, info.triggerAbility));
        } else {
            this.sceneDevices.addAll(collectIotInfos(iotList, info.actionModel));
            this.sceneDevices.addAll(collectDeviceInfos(cameraInfos, info.actionModel, info.actionAbility));
        }
        if (this.sceneDevices.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
        // The adapter receives the same list object that onItemClick indexes, keeping positions in
        // step.
        this.adapter.setData(this.sceneDevices);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void initComponents() {
        super.initComponents();
    }

    @Override
    public void showDeviceList(List<DHDevice> deviceList) {
    }

    @Override
    public void showModeAbility(ModeAndAbilityInfo model) {
        loadDeviceList(model);
    }

    @Override
    public void onCommonTitleClick(int index) {
    }

    @Override
    protected void initData() {
    }

    /**
     * The title text starts fully transparent and only fades in once the scroll view passes
     * scrollThreshold.
     */
    protected View initTitleBar() {
        this.titleText = (TextView) findViewById(R.id.title_context);
        this.titleText.setAlpha(0.0f);
        ((MyScrollView) findViewById(R.id.scroll_view)).setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                float oldFY = (float) oldY;
                // Reacts only when a scroll step crosses the threshold, so continued scrolling on
                // one side does not restart the animation. With a threshold of 120, a step from
                // 100 to 130 fades the title in; a later step from 130 to 150 does nothing.
                if (oldFY > InteligentSceneSelectDeviceActivity.this.scrollThreshold && ((float) y) <= InteligentSceneSelectDeviceActivity.this.scrollThreshold) {
                    InteligentSceneSelectDeviceActivity.this.titleText.animate().alpha(0.0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (oldFY <= InteligentSceneSelectDeviceActivity.this.scrollThreshold && ((float) y) > InteligentSceneSelectDeviceActivity.this.scrollThreshold) {
                    InteligentSceneSelectDeviceActivity.this.titleText.animate().alpha(1.0f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(null);
                }
            }
        });
        TextView titleTip = (TextView) findViewById(R.id.title_tip);
        titleTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Recomputed on every layout pass as the tip's bottom plus its top padding minus
                // 5dp. A bottom of 200px, padding of 10px and 5dp equal to 15px at density 3 give
                // 195.
                InteligentSceneSelectDeviceActivity.this.scrollThreshold = ((float) titleTip.getBottom()) + ((float) titleTip.getPaddingTop()) - ((float) ScreenUtils.dp2px(InteligentSceneSelectDeviceActivity.this, 5.0f));
                InteligentSceneSelectDeviceActivity.this.titleText.setText(InteligentSceneSelectDeviceActivity.this.getResources().getString(R.string.smart_scene_select_device));
            }
        });
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteligentSceneSelectDeviceActivity.this.finish();
            }
        });
        return findViewById(R.id.title);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // Assigned after super.createPresenter, so this presenter replaces any the base class set.
        this.presenter = (T) new DeviceSelectPresenter<>(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_inteligent_scene_select_device);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        this.noDeviceView = (TextView) findViewById(R.id.select_device_list_no_device_find);
        this.noDeviceView.setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.select_device_list);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(manager);
        this.adapter = new SelectedDeviceAdapter(this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        // The activity handles row taps itself through onItemClick.
        this.adapter.setOnItemClickListener(this);
        ((SceneTipView) this.presenter).handleIntent(getIntent());
        ((SceneTipView) this.presenter).loadModeAndAbility();
        // Keeps at most one recycled view of view type 0 in the pool.
        if (this.recyclerView.getRecycledViewPool() != null) {
            this.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the action page (request 10004) with code 1004 and data is forwarded to
        // the caller as code 1003 with the same "action" extra, and this page closes.
        if (requestCode == 10004 && resultCode == 1004 && data != null) {
            ActionInfo action = (ActionInfo) data.getSerializableExtra("action");
            Intent intent = new Intent();
            intent.putExtra("action", action);
            setResult(1003, intent);
            finish();
        } else if (resultCode == 1005) {
            setResult(1005, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        if (this.sceneDevices == null || this.sceneDevices.size() < position) {
            LogUtils.logTagged("225650", "存在异常，请检查");
            return;
        }
        Intent intent;
        Bundle bundle;
        // The action page gets only the serialized entry under request 10004. The condition page
        // also gets the device, AP and product ids as separate strings under request 10006.
        if (this.actionType != null && this.actionType.equalsIgnoreCase("action")) {
            intent = new Intent(this, InteligentSceneSelectDeviceActionActivity.class);
            SceneDeviceInfo sceneDeviceInfo = this.sceneDevices.get(position);
            bundle = new Bundle();
            bundle.putSerializable("SCENE_DEVICE_INFO", sceneDeviceInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10004);
        } else if (this.actionType != null && this.actionType.equalsIgnoreCase("condition")) {
            SceneDeviceInfo entity = this.sceneDevices.get(position);
            intent = new Intent(this, InteligentSceneSelectDeviceConditionActivity.class);
            bundle = new Bundle();
            bundle.putString("device_id", entity.getDeviceId());
            bundle.putString("ap_id", entity.getApId());
            bundle.putString("product_id", entity.getProductId());
            bundle.putSerializable("SCENE_DEVICE_INFO", entity);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10006);
        }
    }

    /**
     * Shows either the list or the no-device message, never both.
     */
    public void showEmptyView(boolean show) {
        this.recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        this.noDeviceView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageEvent(BaseEvent2 baseEvent2) {
        super.onMessageEvent(baseEvent2);
        String code = baseEvent2.getCode();
        LogUtils.log("onMessageEvent - code: " + code);
        // Only a BundleEvent can close the page; either close code matches regardless of case.
        if (baseEvent2 instanceof BundleEvent) {
            if ("close_select_device_page".equalsIgnoreCase(code) || "close_select_device_and_condition_page".equalsIgnoreCase(code)) {
                finish();
            }
        }
    }
}
