/*
 * Lets the user pick a humidity range with a two-thumb slider and hands it on as a scene
 * condition. onCreate inflates the layout, reads the intent extras, then wires the views; the
 * slider starts at 40–90, or at a range already stored in the incoming ConditionInfo. Slider moves
 * update minValue and maxValue. The complete button packs those values as RangeInfo JSON under the
 * humidity key. Depending on editMode, the condition either goes forward to the scene edit screen
 * or returns to the caller as an activity result.
 */
package com.mm.android.inteligentscene.p_selecteddevicecondition

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.mm.android.inteligentscene.R
import com.mm.android.inteligentscene.api.RangeInfo
import com.mm.android.inteligentscene.api.SceneDeviceInfo
import com.mm.android.inteligentscene.views.DoubleSlideSeekBar
import com.mm.android.inteligentscene.views.MyScrollView
import com.mm.android.intelligence.model.SmartSceneConstants
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo
import com.mm.android.mobilecommon.eventbus.event.BundleEvent
import com.mm.android.mobilecommon.utils.JsonUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class InteligentSceneConditionRangeHumidityActivity : BaseFragmentActivity(), CommonTitle.OnTitleClickListener {

    /**
     * Device the condition belongs to; on completion its apId and productId are copied onto the
     * condition, or empty strings are used when it is null.
     */
    private var deviceInfo: SceneDeviceInfo? = null

    private var conditionInfo: ConditionInfo? = null

    private var apId: String? = null

    /**
     * Read from the "edit_mode" extra; 1 makes completion return a result to the caller, and any
     * other value (default 0) opens the scene edit screen instead.
     */
    private var editMode: Int = 0

    private var titleContextView: TextView? = null
    /**
     * Scroll offset at which the title text fades in or out; it stays 0 until the first layout
     * pass sets it.
     */
    private var titleScrollThreshold = 0f
    private var completeView: TextView? = null
    private var titleMessage: TextView? = null
    private var doubleSlideSeekBar: DoubleSlideSeekBar? = null
    private var valueBottomLayout: LinearLayout? = null
    private var minWithoutRuleTv: TextView? = null
    private var maxWithoutRuleTv: TextView? = null

    private var sceneEditMode: String? = null
    private var sceneInfo: SceneInfo? = null

    /**
     * Currently selected range bounds, shared by the slider listener, initRangeSeekBar and the
     * complete button; 40 and 90 apply when no saved range is read.
     */
    private var minValue = 40
    private var maxValue = 90

    /**
     * 初始化views
     */
    fun initViews() {
        // initRangeSeekBar dereferences the seek bar and text views with !!, so it has to run
        // after the findViewById calls above it.
        initTitleBar()
        initCompleteButton()
        doubleSlideSeekBar = findViewById(R.id.double_slide)
        valueBottomLayout = findViewById(R.id.value_bottom_ly)
        minWithoutRuleTv = findViewById(R.id.tv_min_without_rule)
        maxWithoutRuleTv = findViewById(R.id.tv_max_without_rule)
        titleMessage = findViewById(R.id.title_message)
        initRangeSeekBar()
    }

    /**
     * 初始化完成
     */
    fun initCompleteButton() {
        completeView = findViewById<TextView>(R.id.tv_complete)
        // The handler reads minValue, maxValue and conditionInfo at click time, so it sees the
        // latest slider position even though it is set before the seek bar is wired. Both branches
        // expect conditionInfo to have come in through the intent.
        completeView!!.setOnClickListener {
            if (editMode != 1) {

                val bundle = Bundle()
                conditionInfo!!.apId = if (deviceInfo == null) {
                    ""
                } else {
                    deviceInfo!!.apId
                }
                conditionInfo!!.productId = if (deviceInfo == null) {
                    ""
                } else {
                    deviceInfo!!.productId
                }

                bundle.putSerializable("DEVICE_INFO", deviceInfo)
                bundle.putString("SCENE_EDIT_MODE", "auto")
                bundle.putString("ap_id", if(deviceInfo == null) "" else deviceInfo!!.apId)

                // A fresh map replaces any earlier properties, so the condition carries only the
                // humidity key; e.g. a 45–80 selection stores the JSON of a RangeInfo with rule
                // "in", min 45 and max 80.
                val properties: HashMap<String, String> = HashMap()
                val rangeInfo = RangeInfo()
                val gson = Gson()
                rangeInfo.setRule("in")
                rangeInfo.setMax(maxValue)
                rangeInfo.setMin(minValue)
                properties[SmartSceneConstants.getHumidityCurrentKey()] = gson.toJson(rangeInfo)
                conditionInfo!!.properties = properties
                bundle.putSerializable("CONDITION_INFO", conditionInfo)
                // Navigation and the close event both happen before finish(), so the selection
                // pages are told to close while the edit screen opens.
                ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity").with(bundle)
                    .navigation(this)
                EventBus.getDefault().post(BundleEvent("close_select_device_and_condition_page"))
                finish()

            } else {
                // Edit path: the same condition is built, but instead of navigating it is handed
                // back through setResult for the caller's onActivityResult.
                conditionInfo!!.apId = if (deviceInfo == null) {
                    ""
                } else {
                    deviceInfo!!.apId
                }
                conditionInfo!!.productId = if (deviceInfo == null) {
                    ""
                } else {
                    deviceInfo!!.productId
                }
                val properties: HashMap<String, String> = HashMap()
                val rangeInfo = RangeInfo()
                val gson = Gson()
                rangeInfo.setRule("in")
                rangeInfo.setMax(maxValue)
                rangeInfo.setMin(minValue)
                properties[SmartSceneConstants.getHumidityCurrentKey()] = gson.toJson(rangeInfo)
                conditionInfo!!.properties = properties
                val intent = Intent()
                intent.putExtra("CONDITION_INFO", conditionInfo)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 初始化intent数据
     */
    fun initIntentData() {
        if (intent != null && intent.extras != null) {
            sceneEditMode = intent.getStringExtra("SCENE_EDIT_MODE")
            val bundle = intent.extras
            // Reads SCENE_INFO straight from the bundle; the nullable cast lets a missing key give
            // null.
            sceneInfo = bundle!!["SCENE_INFO"] as SceneInfo?
            conditionInfo = intent.getSerializableExtra("CONDITION_INFO") as ConditionInfo?
            deviceInfo = intent.getSerializableExtra("DEVICE_INFO") as SceneDeviceInfo?
            apId = intent.getStringExtra("ap_id")
            // A missing "edit_mode" extra gives 0, which selects the forward-navigation path on
            // completion.
            editMode = intent.getIntExtra("edit_mode", 0)
        }
    }

    /**
     * 初始化contentView
     */
    fun initContentView() {
        setContentView(R.layout.activity_selected_device_condition_detail_humidity_range)
    }

    /**
     * 初始化标题栏
     */
    protected fun initTitleBar(): View? {
        titleContextView = findViewById<TextView>(R.id.title_context)
        if (titleContextView != null) {
            // The title text starts invisible and only appears once the page has scrolled past
            // titleScrollThreshold.
            titleContextView!!.alpha = 0f
        }
        // Only crossings change alpha: scrolling from 100 to 130 with a threshold of 113 fades the
        // text in over 200 ms, and going from 130 back to 110 fades it out; moves that stay on one
        // side do nothing.
        findViewById<MyScrollView>(R.id.scroll_view)!!.setOnScrollChanged { _, t, _, oldt ->
            val animator: ViewPropertyAnimator?
            if (oldt > titleScrollThreshold &&
                t <= titleScrollThreshold
            ) {
                if (titleContextView != null) {
                    animator = titleContextView!!.animate().alpha(0f).setDuration(200)
                    animator.setInterpolator(AccelerateDecelerateInterpolator())
                }
            } else if (oldt <= titleScrollThreshold && t > titleScrollThreshold) {
                if (titleContextView != null) {
                    titleContextView!!.animate().alpha(1f).setDuration(200)
                        .setInterpolator(AccelerateInterpolator()).setListener(null)
                }
            }
        }
        val titleTip = findViewById<TextView>(R.id.title_tip)
        val vto = titleTip!!.getViewTreeObserver()
        // Runs on every global layout, so the threshold follows the tip view's current position;
        // e.g. bottom 120, padding 8 and dp2px returning 15 give 113.
        vto.addOnGlobalLayoutListener {
            titleScrollThreshold = titleTip!!.getBottom().toFloat() + titleTip.paddingTop - ScreenUtils.dp2px(this, 5f)
            titleContextView?.text = resources.getString(R.string.select_device_condition)
        }
        // Back finishes without setResult, so a caller waiting for a result gets RESULT_CANCELED.
        findViewById<View>(R.id.title_back)!!.setOnClickListener { finish() }
        return findViewById<View>(R.id.title)
    }

    fun initRangeSeekBar() {
        titleMessage!!.text =
            resources.getString(R.string.smart_scene_condition_humidity_range)
        doubleSlideSeekBar!!.setSmallValue(40)
        doubleSlideSeekBar!!.setBigValue(90)
        minWithoutRuleTv!!.text = "40%RH"
        maxWithoutRuleTv!!.text = "90%RH"
        doubleSlideSeekBar!!.setScale("%RH")
        // The callback converts with toInt(), which drops any fraction, so 55.7 is stored as 55.
        doubleSlideSeekBar!!.setOnRangeListener { low, high ->
            minValue = low.toInt()
            maxValue = high.toInt()
            LogUtils.log("225650","mLowHumidity+..."+low+".....mHighHumidity"+high)
        }
        // A saved range wins over the defaults. A blank entry, or JSON that fails to parse, leaves
        // 40 and 90 in place after the stack trace is printed.
        var humidityInfo: RangeInfo? = null
        if (conditionInfo != null && !TextUtils.isEmpty(
                conditionInfo!!.properties[SmartSceneConstants.getHumidityCurrentKey()]
            )
        ) {
            val humity = conditionInfo!!.properties[SmartSceneConstants.getHumidityCurrentKey()] as String
            try {
                humidityInfo = JsonUtils.fromJson(humity, RangeInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                humidityInfo = null
            }
        }
        if (humidityInfo != null) {
            minValue = humidityInfo.min
            maxValue = humidityInfo.max
        }
        // The slider is set from minValue and maxValue only after any saved range has been
        // applied, then redrawn.
        doubleSlideSeekBar!!.setSmallRange(minValue)
        doubleSlideSeekBar!!.setBigRange(maxValue)
        doubleSlideSeekBar!!.setSelectedRange(minValue,maxValue)
        doubleSlideSeekBar!!.invalidate()
    }

    /**
     * 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the layout must exist before the view lookups, and conditionInfo must be
        // loaded before initViews reads it in initRangeSeekBar.
        initContentView()
        initIntentData()
        initViews()
    }

    /**
     * 标题栏点击回调
     */
    override fun onCommonTitleClick(titleEvent: Int) {
    }
}
