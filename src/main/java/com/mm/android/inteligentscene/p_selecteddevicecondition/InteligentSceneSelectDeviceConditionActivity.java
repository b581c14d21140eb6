/*
 * Lets the user pick which trigger of one chosen device starts a smart scene, either when adding a
 * new condition or when editing an existing one. The launching intent goes to a
 * DeviceTriggerPresenter, whose loaded triggers come back through showDeviceTriggers into a
 * RecyclerView adapter; taps return through onTriggerSelected, which rebuilds the shared
 * conditionInfo and re-checks the complete button. sceneDeviceInfo, conditionInfo and
 * conditionType, set through addDeviceTrigger, drive the header, the list preselection and the
 * completion routing. On completion a temperature or humidity trigger continues to a range page,
 * while other triggers go to the scene editor (new) or return the condition with result code 1006
 * (edit). Range pages opened in edit mode report back through onActivityResult, which forwards
 * their condition with the same 1006 result.
 */
package com.mm.android.inteligentscene.p_selecteddevicecondition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.DeviceTriggerAdapter;
import com.mm.android.inteligentscene.api.RangeInfo;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.view.DeviceTriggerView;
import com.mm.android.inteligentscene.view.SceneStatusView;
import com.mm.android.inteligentscene.presenter.DeviceTriggerPresenter;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the type the presenter field is stored as; the activity itself is the DeviceTriggerView the
 * presenter reports to and the adapter's selection listener.
 */
public class InteligentSceneSelectDeviceConditionActivity<T extends SceneStatusView> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleClickListener, DeviceTriggerView, DeviceTriggerAdapter.OnTriggerSelectListener {
    private TextView titleContextView;
    /**
     * Scroll offset in pixels at which the title fades; it stays 0 until the tip text's layout
     * computes it in initTitleBar.
     */
    private float scrollThreshold = 0.0F;
    private SceneDeviceInfo sceneDeviceInfo = null;
    /**
     * Empty starting list handed to the adapter so the list can be attached before triggers
     * arrive; showDeviceTriggers replaces the adapter data rather than filling this list.
     */
    private List<GetDeviceTriggerInfo.DeviceTriggerInfo> conditionList = new ArrayList<>();
    private LinearLayout selectedDeviceLayout;
    private ImageView selectedDeviceIconView;
    private TextView selectedDeviceNameView;
    private RecyclerView conditionListView;
    private DeviceTriggerAdapter conditionAdapter;
    private TextView completeView;
    /**
     * Condition being built or edited; replaced by a new instance on every trigger tap and by the
     * range page's result in onActivityResult.
     */
    private ConditionInfo conditionInfo;
    /**
     * Message type of the condition being edited; empty or null means a new condition is being
     * added, and this choice selects the branch taken when complete is pressed.
     */
    private String conditionType;

    public InteligentSceneSelectDeviceConditionActivity() {
    }

    @Override
    public void onCommonTitleClick(int position) {

    }

    @Override
    public void initComponents() {
        super.initComponents();
    }

    @Override
    public void showDeviceTriggers(GetDeviceTriggerInfo deviceTriggerInfo) {
        // A null response leaves the list and the button state unchanged.
        if (deviceTriggerInfo == null) return;

        conditionAdapter.setData(deviceTriggerInfo.getItem());
        // Re-checked after data arrives so an edited condition (non-empty conditionType) can be
        // completed without a new tap.
        updateCompleteEnabled();
    }

    /**
     * Only forwards the launching intent to the presenter; the fields that initViews reads are set
     * through addDeviceTrigger.
     */
    @Override
    protected void initData() {
        ((SceneStatusView)this.presenter).handleIntent(this.getIntent());
    }

    @Override
    protected void initContentView() {
        this.setContentView(R.layout.activity_selected_device_condition);
    }

    /**
     * Picks the header source by which id is present: an access point id wins over a product id,
     * and a plain device is the fallback, so a device with both apId and productId still takes the
     * first branch. Each branch uses its own image options so the placeholder matches the kind of
     * device.
     */
    public void refreshSelectedDevice() {
        this.selectedDeviceLayout = (LinearLayout)this.findViewById(R.id.selected_device_condition_layout);
        this.selectedDeviceIconView = (ImageView)this.findViewById(R.id.selected_device_condition_icon_iv);
        this.selectedDeviceNameView = (TextView)this.findViewById(R.id.selected_device_condition_name);
        if (this.sceneDeviceInfo != null) {
            if (!TextUtils.isEmpty(this.sceneDeviceInfo.getApId())) {
                // Accessories are looked up by parent device id plus ap id; a failed lookup shows
                // an empty name and an empty URI, which the options render as the accessory
                // placeholder.
                DHAp dhAp = ProviderLocator.getDeviceProvider().getAp(this.sceneDeviceInfo.getDeviceId(),this.sceneDeviceInfo.getApId());
                this.selectedDeviceNameView.setText(dhAp != null ? dhAp.getApName() : "");
                ImageLoader.getInstance().displayImage(dhAp != null ? dhAp.getApImageURI() : "", selectedDeviceIconView, this.accessoriesImageOptions);
            }else if(!TextUtils.isEmpty(this.sceneDeviceInfo.getProductId())){
                this.selectedDeviceNameView.setText(this.sceneDeviceInfo != null ? this.sceneDeviceInfo.getName() : "");
                // IoT products carry their own name and icon URL, so no provider lookup is made.
                ImageLoader.getInstance().displayImage(this.sceneDeviceInfo.getProductIcon(), this.selectedDeviceIconView,this.iotImageOptions);
            } else {
                this.selectedDeviceNameView.setText(this.sceneDeviceInfo != null ? this.sceneDeviceInfo.getName() : "");
                // Plain devices take the HD image from the device provider; an unknown device id
                // yields the default placeholder.
                DHDevice dh = ProviderLocator.getDeviceProvider().getDevice(this.sceneDeviceInfo.getDeviceId());
                ImageLoader.getInstance().displayImage(dh != null ? dh.getHDImage() : "", selectedDeviceIconView, this.defaultImageOptions);
            }
        } else {
            // Without device info only the name is cleared; the icon keeps whatever the layout
            // shows.
            this.selectedDeviceNameView.setText("");
        }

    }

    @Override
    public void createPresenter() {
        // The super call runs first and the presenter it leaves is then overwritten by the
        // assignment below.
        super.createPresenter();
        // Stored in presenter, which loadIntentData and initViews cast to SceneStatusView.
        this.presenter = (T) new DeviceTriggerPresenter<>(this);
    }

    @Override
    protected void initViews() {
        // The adapter and complete button must exist before loadDeviceTriggers, because
        // showDeviceTriggers fills the adapter and calls updateCompleteEnabled.
        this.initTitleBar();
        this.refreshSelectedDevice();
        this.initConditionList();
        // bindCompleteButton comes last before the trigger request, which passes product id,
        // device id and ap id, each as an empty string when sceneDeviceInfo is null.
        this.bindCompleteButton();
        ((SceneStatusView)this.presenter).loadDeviceTriggers(this.sceneDeviceInfo == null ? "" : this.sceneDeviceInfo.getProductId(), this.sceneDeviceInfo == null ? "" : this.sceneDeviceInfo.getDeviceId(),this.sceneDeviceInfo == null ? "" : this.sceneDeviceInfo.getApId());
    }

    /**
     * Wires the complete button, whose action depends on whether the condition is new
     * (conditionType empty) or edited, and on whether it is a temperature or humidity range.
     */
    public void bindCompleteButton() {
        this.completeView = (TextView)this.findViewById(R.id.tv_complete);
        this.completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(conditionType)) {
                    // new condition: continue to the range page or straight to the scene editor
                    Bundle bundle = new Bundle();

                    // Both ids are copied onto the condition right before sending, so the receiver
                    // sees the current device whichever trigger was tapped.
                    conditionInfo.setApId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                    conditionInfo.setProductId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getProductId()));
                    bundle.putSerializable("CONDITION_INFO", conditionInfo);
                    bundle.putSerializable("DEVICE_INFO", sceneDeviceInfo);
                    bundle.putString("SCENE_EDIT_MODE", "auto");
                    bundle.putString("ap_id",(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                    // Only the first key of the properties map is compared; a condition built by
                    // onTriggerSelected holds exactly one key, which names the chosen trigger.
                    if (conditionInfo != null && conditionInfo.getProperties().keySet().iterator().next().equals(SmartSceneConstants.helper.getTempeCurrentKey())) {
                        // Range pages are opened through the router and this page is not finished
                        // here, unlike the scene-editor branch below.
                        ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneConditionRangeTempeActivity")
                                .with(bundle).navigation(InteligentSceneSelectDeviceConditionActivity.this);
                    } else if (conditionInfo != null && conditionInfo.getProperties().keySet().iterator().next().equals(SmartSceneConstants.helper.getHumidityCurrentKey())) {
                        ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneConditionRangeHumidityActivity")
                                .with(bundle).navigation(InteligentSceneSelectDeviceConditionActivity.this);
                    } else {
                        ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity")
                                .with(bundle).navigation(InteligentSceneSelectDeviceConditionActivity.this);
                        // Posts a close request for the select-device page on the event bus before
                        // finishing this one.
                        EventBus.getDefault().post(new BundleEvent("close_select_device_page"));
                        finish();
                    }
                } else {
                    // Editing a range: the range page is started for a result with edit_mode 1 and
                    // request code 10011, which onActivityResult turns into this page's own 1006
                    // result.
                    if (conditionType.equals(SmartSceneConstants.helper.getTempeCurrentKey())) {
                        Bundle bundle = new Bundle();

                        conditionInfo.setApId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                        conditionInfo.setProductId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getProductId()));
                        bundle.putSerializable("CONDITION_INFO", conditionInfo);
                        bundle.putSerializable("DEVICE_INFO", sceneDeviceInfo);
                        bundle.putString("ap_id",(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                        bundle.putInt("edit_mode", 1);
                        Intent intent = new Intent(InteligentSceneSelectDeviceConditionActivity.this, InteligentSceneConditionRangeTempeActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10011);
                    } else if (conditionType.equals(SmartSceneConstants.helper.getHumidityCurrentKey())) {
                        Bundle bundle = new Bundle();

                        conditionInfo.setApId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                        conditionInfo.setProductId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getProductId()));
                        bundle.putSerializable("CONDITION_INFO", conditionInfo);
                        bundle.putSerializable("DEVICE_INFO", sceneDeviceInfo);
                        bundle.putString("ap_id",(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                        bundle.putInt("edit_mode", 1);
                        Intent intent = new Intent(InteligentSceneSelectDeviceConditionActivity.this, InteligentSceneConditionRangeHumidityActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10011);
                    } else {
                        // Non-range triggers need no further input, so the edited condition is
                        // returned directly with result code 1006 together with the device info
                        // and ap id.
                        Intent intent = new Intent();

                        conditionInfo.setApId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                        conditionInfo.setProductId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getProductId()));
                        intent.putExtra("CONDITION_INFO", conditionInfo);
                        intent.putExtra("DEVICE_INFO", sceneDeviceInfo);
                        intent.putExtra("ap_id",(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
                        setResult(1006, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * initConditionList reads conditionType to preselect the edited trigger. These fields must
     * therefore be set before initViews runs.
     */
    @Override
    public void addDeviceTrigger(SceneDeviceInfo sceneDeviceInfo, String type, String valueType, ConditionInfo conditionInfo) {
        this.sceneDeviceInfo = sceneDeviceInfo;
        this.conditionInfo = conditionInfo;
        this.conditionType = type;
    }

    /**
     * Builds a vertical trigger list; the adapter starts with the empty conditionList and is given
     * conditionType as the selected message type, so an edited condition appears preselected once
     * data arrives. Taps come back to onTriggerSelected because this activity is the listener.
     */
    public void initConditionList() {
        this.conditionListView = (RecyclerView)this.findViewById(R.id.select_device_condition_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.conditionListView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        this.conditionListView.setHasFixedSize(true);
        this.conditionAdapter = new DeviceTriggerAdapter(this.conditionListView);
        this.conditionAdapter.setData(this.conditionList);
        this.conditionAdapter.setSelectedMsgType(this.conditionType);
        this.conditionListView.setAdapter(this.conditionAdapter);
        this.conditionAdapter.setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a range page started in edit mode uses 10011. Any result other than
        // RESULT_OK leaves this page open.
        if (requestCode == 10011) {
            if (resultCode == RESULT_OK) {
                // The range page's condition replaces this page's copy; unlike the direct 1006
                // path, only CONDITION_INFO is put in the returned intent.
                this.conditionInfo = (ConditionInfo) data.getExtras().get("CONDITION_INFO");
                Intent intent = new Intent();
                intent.putExtra("CONDITION_INFO", conditionInfo);
                setResult(1006, intent);
                finish();
            }
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // Every event code is logged; only a BundleEvent whose code matches the close code,
        // ignoring case, finishes this page.
        String code = event.getCode();
        LogUtils.log("onMessageEvent - code: " + code);
        if (event instanceof BundleEvent) {
            if ("close_select_device_and_condition_page".equalsIgnoreCase(code))
                finish();
        }
    }

    /**
     * Sets up a collapsing title: the bar text starts transparent and fades in once the content
     * scrolls past the tip text. The back arrow finishes without setting a result, so callers get
     * the default cancelled result. Returns the title view.
     */
    protected View initTitleBar() {
        titleContextView = (TextView) findViewById(R.id.title_context);
        titleContextView.setAlpha(0f);
        MyScrollView scrollView = (MyScrollView)findViewById(R.id.scroll_view);
        // fade the title in once the tip text has scrolled past the threshold
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Only a crossing of the threshold animates: with a threshold of 115, scrolling
                // from 130 to 100 fades the title out and from 100 to 130 fades it in, while moves
                // on one side do nothing.
                if(oldt > scrollThreshold && t <= scrollThreshold) {
                    titleContextView.animate().alpha(0f).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator());
                }else if(oldt <= scrollThreshold && t > scrollThreshold) {
                    // Clearing the listener drops any listener left on the view's animator from an
                    // earlier animation.
                    titleContextView.animate().alpha(1f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(null);
                }

            }
        });
        TextView tv_title_tip = (TextView) findViewById(R.id.title_tip);
        // The listener is not removed in this code, so the threshold and title text are recomputed
        // on every layout pass of the view tree.
        tv_title_tip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Threshold is the tip's bottom plus its top padding, less 5 dp; for example
                // bottom 120 px, padding 10 px and 5 dp = 15 px on a density-3 screen give 115 px.
                scrollThreshold = tv_title_tip.getBottom() + tv_title_tip.getPaddingTop()
                        - ScreenUtils.dp2px(InteligentSceneSelectDeviceConditionActivity.this, 5.0F);
                titleContextView.setText(getResources().getString(R.string.select_device_condition));
            }
        });

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return findViewById(R.id.title);
    }

    @Override
    public void onTriggerSelected(int i, GetDeviceTriggerInfo.DeviceTriggerInfo deviceTriggerInfo) {
        // Only taps on the item view with this id rebuild the condition; other view ids are
        // ignored and leave conditionInfo as it was.
        if (i == R.id.selected_device_condition_item_iv) {
            // The old condition is kept so an edited range can carry its stored value over to the
            // new instance.
            ConditionInfo previousInfo = conditionInfo;
            // A fresh object on each tap keeps properties of an earlier selection out of the new
            // condition.
            conditionInfo = new ConditionInfo();
            conditionInfo.setEntityType("DEVICE");
            conditionInfo.setEntityId(sceneDeviceInfo == null ? "" : sceneDeviceInfo.getDeviceId());

            HashMap<String, String> properties = new HashMap<>();
            if (deviceTriggerInfo != null && deviceTriggerInfo.getMsgType().equals(SmartSceneConstants.helper.getTempeCurrentKey())) {
                if (!TextUtils.isEmpty(conditionType)) {
                    conditionType = deviceTriggerInfo.getMsgType();//update conditionType,add temperature condition
                    // In edit mode the value already stored under the temperature key is copied,
                    // so the range page opens with the range being edited.
                    properties.put(deviceTriggerInfo.getMsgType(), (previousInfo != null && previousInfo.getProperties() != null ? previousInfo.getProperties().get(SmartSceneConstants.helper.getTempeCurrentKey()) : ""));
                } else {
                    //create a new temperature condition
                    RangeInfo rangeInfo = new RangeInfo();
                    Gson gson = new Gson();
                    // New temperature conditions default to rule "in" with bounds -10 to 52,
                    // serialized by Gson into the property value.
                    rangeInfo.setRule("in");
                    rangeInfo.setMax(52);
                    rangeInfo.setMin(-10);
                    properties.put(deviceTriggerInfo.getMsgType(), gson.toJson(rangeInfo));
                }
            } else if(deviceTriggerInfo != null && deviceTriggerInfo.getMsgType().equals(SmartSceneConstants.helper.getHumidityCurrentKey())){
                if (!TextUtils.isEmpty(conditionType)) {
                    conditionType = deviceTriggerInfo.getMsgType();//update conditionType,add humidity condition
                    properties.put(deviceTriggerInfo.getMsgType(), previousInfo != null && previousInfo.getProperties() != null ?
                            previousInfo.getProperties().get(SmartSceneConstants.helper.getHumidityCurrentKey()) : "");
                }else {
                    //create a new humidity condition
                    RangeInfo rangeInfo = new RangeInfo();
                    Gson gson = new Gson();
                    // New humidity conditions default to rule "in" with bounds 40 to 90; both puts
                    // below use the same key, because this branch runs only when the message type
                    // equals the humidity key, so the map holds one entry.
                    rangeInfo.setRule("in");
                    rangeInfo.setMax(90);
                    rangeInfo.setMin(40);
                    properties.put(SmartSceneConstants.helper.getHumidityCurrentKey(), gson.toJson(rangeInfo));
                    properties.put(deviceTriggerInfo.getMsgType(), gson.toJson(rangeInfo));
                }
            }else {
                // Any other trigger is stored as its message type mapped to the on value.
                properties.put(deviceTriggerInfo.getMsgType(), SmartSceneConstants.helper.getOnKey());
            }

            conditionInfo.setProperties(properties);
            // The product id is not set here; bindCompleteButton sets both ids when complete is
            // pressed.
            conditionInfo.setApId((sceneDeviceInfo == null ? "" : sceneDeviceInfo.getApId()));
            updateCompleteEnabled();
        }
    }

    /**
     * Enables complete when a condition with at least one property exists or an edited type is
     * present. For example, a new condition with conditionInfo null stays disabled until a trigger
     * tap adds one property.
     */
    public void updateCompleteEnabled() {
        if ((conditionInfo != null && conditionInfo.getProperties() != null && conditionInfo.getProperties().size() > 0) || !TextUtils.isEmpty(conditionType)) {
            this.completeView.setEnabled(true);
        } else {
            this.completeView.setEnabled(false);
        }
    }

    /**
     * Options for plain devices; all three option sets share ARGB_8888, memory and disk caching,
     * EXIF orientation and unscaled decoding, and differ only in the placeholder shown while
     * loading, for an empty URI and on failure.
     */
    private DisplayImageOptions defaultImageOptions = (new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice)
            .showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice)
            .showImageOnFail(R.drawable.devicedetail_icon_defaultdevice)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.NONE).build());


    /**
     * Accessory placeholder variant, used for access point icons.
     */
    private DisplayImageOptions accessoriesImageOptions = (new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice_accessories)
            .showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice_accessories)
            .showImageOnFail(R.drawable.devicedetail_icon_defaultdevice_accessories)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.NONE).build());
    /**
     * IoT placeholder variant, used with product icon URLs.
     */
    private DisplayImageOptions iotImageOptions = (new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.iot_icon_default)
            .showImageForEmptyUri(R.drawable.iot_icon_default)
            .showImageOnFail(R.drawable.iot_icon_default)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.NONE).build());

}
