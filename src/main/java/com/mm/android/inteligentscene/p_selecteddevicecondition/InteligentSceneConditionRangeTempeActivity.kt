/*
 * Lets the user choose a temperature range, from -10 to 52 degrees by default, on a two-thumb
 * slider and turns it into a scene condition. Startup loads the layout, reads the extras and sets
 * up the views. The slider is seeded from any range already saved in the incoming ConditionInfo
 * under the temperature key. The slider callback keeps minValue and maxValue current, and the
 * complete button serializes them as an "in" RangeInfo. When editMode is 1 the result goes back to
 * the caller with the device and mode extras; otherwise the scene edit screen opens and the
 * selection pages are asked to close.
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

class InteligentSceneConditionRangeTempeActivity : BaseFragmentActivity(), CommonTitle.OnTitleClickListener {

    private var deviceInfo: SceneDeviceInfo? = null

    private var conditionInfo: ConditionInfo? = null

    private var apId: String? = null

    /**
     * Chooses the completion path: 1 returns a result, and any other value, including the default
     * 0 from a missing extra, forwards to the scene edit screen.
     */
    private var editMode: Int = 0

    private var titleContextView: TextView? = null
    /**
     * Set by the global layout listener in initTitleBar and compared against scroll offsets to
     * fade the title.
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
     * Default bounds for the slider; overwritten by a saved range and by every slider move, and
     * read when the complete button is pressed.
     */
    private var minValue = -10
    private var maxValue = 52

    /**
     * 初始化views
     */
    fun initViews() {
        // The title bar and complete button depend only on layout lookups, but initRangeSeekBar
        // needs the fields assigned after them.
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
        // Expects conditionInfo from the CONDITION_INFO extra; both branches overwrite its apId,
        // productId and properties before sending it on.
        completeView!!.setOnClickListener {
            if (editMode != 1) {
                val bundle = Bundle()
                // A null device yields empty apId and productId rather than skipping the fields.
                conditionInfo!!.apId = if(deviceInfo == null )"" else  deviceInfo!!.apId
                conditionInfo!!.productId = if(deviceInfo == null )"" else  deviceInfo!!.productId

                bundle.putSerializable("DEVICE_INFO", deviceInfo)
                bundle.putString("SCENE_EDIT_MODE", "auto")
                bundle.putString("ap_id", if(deviceInfo == null) "" else deviceInfo!!.apId)

                // The new map holds just the temperature entry; a selection of 18 to 26 becomes
                // the JSON of a RangeInfo with rule "in", min 18 and max 26.
                val properties: HashMap<String, String> = HashMap()
                val rangeInfo = RangeInfo()
                val gson = Gson()
                rangeInfo.setRule("in")
                rangeInfo.setMax(maxValue)
                rangeInfo.setMin(minValue)
                properties[SmartSceneConstants.getTempeCurrentKey()] = gson.toJson(rangeInfo)
                conditionInfo!!.properties = properties
                bundle.putSerializable("CONDITION_INFO", conditionInfo)
                ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity").with(bundle)
                    .navigation(this)
                // The close event is posted after navigation starts, so the earlier selection
                // pages finish as the edit screen takes over.
                EventBus.getDefault().post(BundleEvent("close_select_device_and_condition_page"))
                finish()
            } else {
                conditionInfo!!.apId = if(deviceInfo == null )"" else  deviceInfo!!.apId
                conditionInfo!!.productId = if(deviceInfo == null )"" else  deviceInfo!!.productId
                val properties: HashMap<String, String> = HashMap()
                val rangeInfo = RangeInfo()
                val gson = Gson()
                rangeInfo.setRule("in")
                rangeInfo.setMax(maxValue)
                rangeInfo.setMin(minValue)
                properties[SmartSceneConstants.getTempeCurrentKey()] = gson.toJson(rangeInfo)
                conditionInfo!!.properties = properties
                // Besides the condition, the result repeats the device, an "auto" edit mode and
                // the ap_id, the same values the forward path puts in its bundle.
                val intent = Intent()
                intent.putExtra("CONDITION_INFO", conditionInfo)
                intent.putExtra("DEVICE_INFO", deviceInfo)
                intent.putExtra("SCENE_EDIT_MODE", "auto")
                intent.putExtra("ap_id", if(deviceInfo == null) "" else deviceInfo!!.apId)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 初始化intent数据
     */
    fun initIntentData() {
        // Every field here stays null or 0 when the intent has no extras.
        if (intent != null && intent.extras != null) {
            sceneEditMode = intent.getStringExtra("SCENE_EDIT_MODE")
            val bundle = intent.extras
            sceneInfo = bundle!!["SCENE_INFO"] as SceneInfo?
            conditionInfo = intent.getSerializableExtra("CONDITION_INFO") as ConditionInfo?
            deviceInfo = intent.getSerializableExtra("DEVICE_INFO") as SceneDeviceInfo?
            apId = intent.getStringExtra("ap_id")
            editMode = intent.getIntExtra("edit_mode", 0)
        }
    }

    /**
     * 初始化contentView
     */
    fun initContentView() {
        setContentView(R.layout.activity_selected_device_condition_detail_tempe_range)
    }

    /**
     * 初始化标题栏
     */
    protected fun initTitleBar(): View? {
        titleContextView = findViewById<TextView>(R.id.title_context)
        if (titleContextView != null) {
            // Hidden at first; the scroll listener below reveals it.
            titleContextView!!.alpha = 0f
        }
        // Fades run only when the offset crosses the threshold between two scroll events, in
        // either direction, and take 200 ms.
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
        // Recomputed after each layout as the tip's bottom plus its top padding, less the dp2px
        // result for 5; bottom 150, padding 6 and a 10 px result give 146.
        vto.addOnGlobalLayoutListener {
            titleScrollThreshold = titleTip!!.getBottom().toFloat() + titleTip.paddingTop - ScreenUtils.dp2px(this, 5f)
            titleContextView?.text = resources.getString(R.string.select_device_condition)
        }
        // Leaving by the back arrow sets no result, so the caller sees RESULT_CANCELED.
        findViewById<View>(R.id.title_back)!!.setOnClickListener { finish() }
        return findViewById<View>(R.id.title)
    }

    fun initRangeSeekBar() {
        titleMessage!!.text =
            resources.getString(R.string.smart_scene_condition_temperature_range)
        // Fixed end labels in degrees Celsius that match the default bounds, whatever range was
        // saved.
        minWithoutRuleTv?.text = "-10\u2103"
        maxWithoutRuleTv!!.text = "52\u2103"
        // Fractions from the slider are truncated by toInt(), so -3.6 becomes -3.
        doubleSlideSeekBar!!.setOnRangeListener { low, high ->
            minValue = low.toInt()
            maxValue = high.toInt()
            LogUtils.log("225650","mLowTemperature+..."+low+".....mHighTemperature"+high)
        }
        var tempeInfo: RangeInfo? = null
        // Only a non-empty saved string is parsed; parse errors are printed and the defaults -10
        // and 52 remain.
        if (conditionInfo != null && !TextUtils.isEmpty(
                conditionInfo!!.properties[SmartSceneConstants.getTempeCurrentKey()]
            )
        ) {
            val tempe = conditionInfo!!.properties[SmartSceneConstants.getTempeCurrentKey()] as String
            try {
                tempeInfo = JsonUtils.fromJson(tempe, RangeInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                tempeInfo = null
            }
        }
        if (tempeInfo != null) {
            minValue = tempeInfo.min
            maxValue = tempeInfo.max
        }
        // Applies the final bounds, saved or default, to the slider and forces a redraw.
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
        // Intent data must be read before initViews, because initRangeSeekBar uses conditionInfo
        // to seed the slider.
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
