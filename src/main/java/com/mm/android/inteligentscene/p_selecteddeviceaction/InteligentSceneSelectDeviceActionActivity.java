/*
 * Lets the user pick the actions one device performs in a smart scene and returns them as an
 * ActionInfo. The presenter made in createPresenter is handed the launch intent in initData. The
 * device context that arrives through addDeviceAction (sceneDeviceInfo, device, actionInfo)
 * decides which header name, icon and action list are shown. initViews builds the header, action
 * list and complete button, then asks the presenter to load actions, and the loaded list is
 * delivered to showDeviceActions. Each selection change re-checks the complete button, and tapping
 * it sends the built ActionInfo back as the result and closes the screen.
 */
package com.mm.android.inteligentscene.p_selecteddeviceaction;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.adapter.DeviceActionAdapter;
import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.inteligentscene.presenter.DeviceActionPresenter;
import com.mm.android.inteligentscene.view.DeviceActionView;
import com.mm.android.inteligentscene.view.SceneActivityView;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InteligentSceneSelectDeviceActionActivity<T extends SceneActivityView> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleClickListener , DeviceActionView , DeviceActionAdapter.OnActionSelectListener{
    /**
     * Owns the map of selected actions that buildActionInfo and updateCompleteButton read, so both
     * need initActionList to have run first.
     */
    protected DeviceActionAdapter actionAdapter;
    /**
     * Action context stored by addDeviceAction; it seeds the adapter's selection and stands in for
     * sceneDeviceInfo when that is null.
     */
    public ActionInfo actionInfo;
    /**
     * When set, takes priority over actionInfo for the header display, the entity identity in
     * buildActionInfo, and the action-list rules in showDeviceActions.
     */
    public SceneDeviceInfo sceneDeviceInfo;
    /**
     * 已选择设备展示VIew对象
     */
    private LinearLayout selectedActionLayout;
    /**
     * 已选择设备展示Icon
     */
    private ImageView selectedActionIcon;
    /**
     * 已选设备展示名称
     */
    private TextView selectedActionName;
    /**
     * 完成设备选择按钮
     */
    private TextView completeButton;
    /**
     * 滑动的TitleBar动画处理
     */
    private TextView titleContextTv;
    /**
     * 当前点击的场景设备的产品Id
     */
    private String selectedProductId;
    /**
     * 当前点击的场景设备的apId
     */
    private String selectedApId;
    /**
     * 当前点击的场景设备
     */
    private DHDevice device;
    /**
     * 操作列表
     */
    private RecyclerView actionList;
    /**
     * Scroll offset in pixels at which the collapsed title fades in or out. It stays 0 until the
     * first layout pass, so before then any downward scroll shows the title.
     */
    private float scrollThreshold = 0;

    /**
     * The three option sets differ only in the placeholder drawable (plain device, IoT,
     * accessory), which is shown while loading, for an empty URI and on failure. The show methods
     * pass an empty URI when a cache lookup returns null, so the placeholder appears instead.
     */
    private DisplayImageOptions deviceImageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice)   // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.devicedetail_icon_defaultdevice)      // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE)                         // 是否根据预览图的大小，调整图片大小
            .build();
    private DisplayImageOptions iotImageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.iot_icon_default)   // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.iot_icon_default) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.iot_icon_default)      // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE)                         // 是否根据预览图的大小，调整图片大小
            .build();
    private DisplayImageOptions accessoriesImageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.devicedetail_icon_defaultdevice_accessories)   // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.devicedetail_icon_defaultdevice_accessories) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.devicedetail_icon_defaultdevice_accessories)      // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE)                         // 是否根据预览图的大小，调整图片大小
            .build();

    /**
     * Identity fields come from sceneDeviceInfo first, else from the stored actionInfo; if both
     * are null only the type and properties are set. A fresh object is returned, so the stored
     * actionInfo is never modified.
     */
    public ActionInfo buildActionInfo(){
        ActionInfo actionInfo = new ActionInfo();
        if(sceneDeviceInfo != null){
            actionInfo.setEntityId(sceneDeviceInfo.getDeviceId());
            actionInfo.setApId(sceneDeviceInfo.getApId());
            actionInfo.setProductId(sceneDeviceInfo.getProductId());
            actionInfo.setEntityName(sceneDeviceInfo.getName());
        }else if(this.actionInfo != null){
            actionInfo.setEntityId(this.actionInfo.getEntityId());
            actionInfo.setApId(this.actionInfo.getApId());
            actionInfo.setProductId(this.actionInfo.getProductId());
            actionInfo.setEntityName(this.actionInfo.getEntityName());
        }
        // The entity type is always "DEVICE", even for IoT or accessory targets; those differ only
        // by productId or apId.
        actionInfo.setEntityType("DEVICE");
        actionInfo.setProperties(actionAdapter.getSelectedActions());
        return actionInfo;
    }
    /**
     * Fills the header from one of two sources. With sceneDeviceInfo the numeric device type picks
     * the branch. Without it, the fields present on actionInfo pick it.
     */
    public void showSelectedDevice(){
        selectedActionLayout = (LinearLayout) findViewById(R.id.selected_device_action_layout);
        selectedActionIcon = (ImageView) findViewById(R.id.selected_device_action_icon_iv);
        selectedActionName = (TextView) findViewById(R.id.selected_device_action_name);
        if(sceneDeviceInfo != null){
            // 设备类型：0 设备，1 配件(AP)，2 IoT
            if (sceneDeviceInfo.getDeviceType() == 0) {
                if (device != null){
                    selectedActionName.setText(device != null ? device.getName() : "");
                    ImageLoader.getInstance().displayImage(device.getHDImage(), selectedActionIcon, deviceImageOptions);
                }
            } else if (sceneDeviceInfo.getDeviceType() == 1) {
                selectedApId = sceneDeviceInfo.getApId();
                if (!TextUtils.isEmpty(selectedApId)) {
                    // The accessory is looked up by the stored device's id plus the AP id, so this
                    // branch reads the device field as well as sceneDeviceInfo.
                    DHAp dhAp = ProviderLocator.getDeviceCacheManager().getAp(device.getDeviceId(), selectedApId);
                    selectedActionName.setText(dhAp != null ? dhAp.getApName() : "");
                    ImageLoader.getInstance().displayImage(dhAp != null ? dhAp.getApImageURI() : "", selectedActionIcon, accessoriesImageOptions);
                }
            } else if (sceneDeviceInfo.getDeviceType() == 2) {
                selectedProductId = sceneDeviceInfo.getProductId();
                if (!TextUtils.isEmpty(selectedProductId)) {
                    DHIot dhIot = ProviderLocator.getDeviceCacheManager().getIotDevice(sceneDeviceInfo.getDeviceId());
                    selectedActionName.setText(dhIot != null ? dhIot.getName() : "");
                    ImageLoader.getInstance().displayImage(dhIot != null ? dhIot.getProductIcon() : "", selectedActionIcon, iotImageOptions);
                }
            }
        }else {
                 // Check order matters: an action with both productId and apId is shown as IoT,
                 // and one with only an entityId falls through to a plain device lookup. For
                 // example, entityId "x" with apId "y" and an empty productId takes the accessory
                 // branch, with "x" used as the parent device id.
                 if(actionInfo != null && !TextUtils.isEmpty(actionInfo.getProductId()) && !TextUtils.isEmpty(actionInfo.getEntityId())){
                DHIot dhIot = ProviderLocator.getDeviceCacheManager().getIotDevice(actionInfo.getEntityId());
                     selectedActionName.setText(dhIot != null ? dhIot.getName() : "");
                     ImageLoader.getInstance().displayImage(dhIot != null?dhIot.getProductIcon():"", selectedActionIcon, iotImageOptions);
             }else if(actionInfo != null && !TextUtils.isEmpty(actionInfo.getApId())){
                 DHAp dhAp = ProviderLocator.getDeviceCacheManager().getAp(actionInfo.getEntityId(), actionInfo.getApId());
                 selectedActionName.setText(dhAp != null ? dhAp.getApName() : "");
                 ImageLoader.getInstance().displayImage(dhAp != null? dhAp.getApImageURI():"", selectedActionIcon, accessoriesImageOptions);
             }else if(actionInfo != null && !TextUtils.isEmpty(actionInfo.getEntityId())){
                 DHDevice deviceInfo = ProviderLocator.getDeviceCacheManager().getDevice(actionInfo.getEntityId());
                 selectedActionName.setText(deviceInfo != null ? deviceInfo.getName() : "");
                 ImageLoader.getInstance().displayImage(deviceInfo != null?deviceInfo.getHDImage():"", selectedActionIcon, deviceImageOptions);
             }else {
                     // Without usable identity the name is cleared and the icon keeps whatever the
                     // layout gives it.
                     selectedActionName.setText("");
             }
        }
    }
    @Override
    public void onLoadStart() {
        super.onLoadStart();
    }

    /**
     * The adapter starts from the stored actionInfo's properties, or from an empty map, so
     * getSelectedActions is never seeded with null here.
     */
    public void initActionList(){
        actionList = (RecyclerView) findViewById(R.id.select_device_action_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        actionList.setLayoutManager(layoutManager);
        actionAdapter = new DeviceActionAdapter(actionList);
        actionAdapter.setListener(this);
        actionAdapter.setSelectedActions((actionInfo != null && actionInfo.getProperties() != null)?actionInfo.getProperties():new HashMap<String,String>());
        actionList.setAdapter(actionAdapter);
    }

    @Override
    public void showDeviceActions(GetDeviceActionInfo getDeviceActionInfo) {
        // A null response, a null item list or an empty one all clear the adapter with null.
        if(getDeviceActionInfo == null || (getDeviceActionInfo != null && (getDeviceActionInfo.getItem() == null || getDeviceActionInfo.getItem().size() < 1))){
            actionAdapter.setData(null);
            return ;
        }else {
            // Copying the items into a new list lets the state entry be inserted at index 0
            // without changing the response's own list.
            List<GetDeviceActionInfo.DeviceActionInfo> deviceActionInfos = new ArrayList<GetDeviceActionInfo.DeviceActionInfo>();
            deviceActionInfos.addAll(getDeviceActionInfo.getItem());
            // Any non-empty productId (IoT) shows the returned actions unchanged and skips the
            // state entry.
            if((sceneDeviceInfo != null && !TextUtils.isEmpty(sceneDeviceInfo.getProductId())) || ((actionInfo != null && !TextUtils.isEmpty(actionInfo.getProductId())))){
                actionAdapter.setData(deviceActionInfos);
                return ;
            }
            // 普通设备（非IoT、非配件）在列表首位追加状态操作项
            if((sceneDeviceInfo == null || (sceneDeviceInfo != null && TextUtils.isEmpty(sceneDeviceInfo.getApId()))) && (actionInfo == null || (actionInfo != null && TextUtils.isEmpty(actionInfo.getApId())))){
                GetDeviceActionInfo.DeviceActionInfo deviceActionInfo = new GetDeviceActionInfo.DeviceActionInfo();
                deviceActionInfo.setAction(SmartSceneConstants.helper.getStateAction());
                List<String> stateValueList = new ArrayList<>();
                stateValueList.add(SmartSceneConstants.helper.getStateFirstValue());
                stateValueList.add(SmartSceneConstants.helper.getStateSecondValue());
                deviceActionInfo.setEnumeration(stateValueList);
                deviceActionInfos.add(0,deviceActionInfo);
                actionAdapter.setData(deviceActionInfos);
                return ;
            }
            actionAdapter.setData(deviceActionInfos);
            return ;
        }
    }

    @Override
    protected void initData() {
        ((SceneActivityView) presenter).handleIntent(getIntent());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_selected_device_action);
    }

    /**
     * Result code 1004 carries the built ActionInfo under the "action" extra.
     */
    public void initCompleteButton(){
        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("action", buildActionInfo());
                setResult(1004,intent);
                finish();
            }
        });
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // presenter is assigned here. loadSceneData and initViews later cast it to
        // SceneActivityView.
        presenter = (T) new DeviceActionPresenter<>(this);
    }

    /**
     * Order is required: the header and list read the stored device context, and
     * updateCompleteButton needs both actionAdapter and completeButton to exist. Loading actions
     * last ensures the adapter exists when showDeviceActions fills it.
     */
    @Override
    protected void initViews() {
        initTitleBar();
        showSelectedDevice();
        initActionList();
        initCompleteButton();
        updateCompleteButton();
        ((SceneActivityView) presenter).loadDeviceActions();
    }

    /**
     * Stores the context that showSelectedDevice, initActionList and buildActionInfo read. If the
     * adapter already exists, the stored properties are also pushed into it, so a late call still
     * restores the selection.
     */
    @Override
    public void addDeviceAction(DHDevice device, ActionInfo actionInfo, String objDevType, SceneDeviceInfo sceneDeviceInfo) {
        this.sceneDeviceInfo = sceneDeviceInfo;
        this.device = device;
        this.actionInfo = actionInfo;
        if(actionInfo != null && actionInfo.getProperties() != null && actionAdapter != null){
            actionAdapter.setSelectedActions(actionInfo.getProperties());
        }
    }

    public void onSelectionChanged(int position) {
    }

    @Override
    public void onActionSelected(int position, GetDeviceActionInfo.DeviceActionInfo actionInfo) {
        updateCompleteButton();
    }
    /**
     * The collapsed title starts invisible. It fades in when the scroll offset moves past
     * scrollThreshold and fades out when it returns, with each fade running 200 ms.
     */
    protected View initTitleBar() {
        titleContextTv = (TextView) findViewById(R.id.title_context);
        titleContextTv.setAlpha(0f);
        MyScrollView scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Only crossings trigger an animation, so repeated scroll events on the same side
                // of the threshold do nothing.
                if (oldt > scrollThreshold && t <= scrollThreshold) {
                    titleContextTv.animate().alpha(0.0f).setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (oldt <= scrollThreshold && t > scrollThreshold) {
                    titleContextTv.animate().alpha(1.0f).setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(null);
                }
            }
        });

        final TextView title = (TextView) findViewById(R.id.title_tip);
        // The listener is never removed, so every layout pass recomputes the threshold and resets
        // the title text. Example: a bottom of 120 px, top padding of 10 px and 5 dp = 15 px at
        // density 3 gives a threshold of 115.
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollThreshold = title.getBottom() + title.getPaddingTop()
                        - ScreenUtils.dip2px(InteligentSceneSelectDeviceActionActivity.this, 5.0F);
                titleContextTv.setText(getResources().getString(R.string.smart_scene_how_to_act));
            }
        });

        View backView = findViewById(R.id.title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return findViewById(R.id.title);
    }
    /**
     * The button is enabled only when the adapter holds at least one selected action. A null or
     * empty map disables it.
     */
    public void updateCompleteButton(){
        HashMap<String,String> selectedActions = actionAdapter.getSelectedActions();
        if(selectedActions != null && selectedActions.size() >= 1){
            completeButton.setEnabled(true);
        }else {
            completeButton.setEnabled(false);
        }
    }
}
