/*
 * Collects Wi-Fi settings for a router being added: a 2.4G name and password, an optional separate
 * 5G pair, a router password that can reuse the 2.4G password, and a backup Wi-Fi toggle. On bind
 * it asks the presenter for the current config, and onDeviceConfigLoaded fills the form from a
 * JSON string. Text watchers clean each field, cache it in private fields and re-check whether
 * submit is enabled. The selected state of three ImageView toggles holds the dual-band,
 * reuse-2.4G-password and backup choices, and both the layout and the submitted values branch on
 * it. Submitting hands a numeric-keyed map plus the chosen router password to the presenter, and
 * navigateToRouterWifiInit forwards the same values to RouterWifiInitActivity and the shared
 * device-add info.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_router_wifi_init.RouterWifiInitActivity
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.common.utils.RegexUtils
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.iotdeviceadd.scheduler.IotLanSchedulerProcessor
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.widget.ClearEditText
import com.mm.android.mobilecommon.widget.ClearPasswordEditText
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.SimpleTextWatcher
import org.json.JSONObject

/**
 * 路由器WiFi配置页面
 * 功能介绍: 此页面主要用于新设备添加路由器WiFi的设置
 */
class RouterWifiSettingActivity :
    IotAddActivity<RouterWifiSettingActivity, RouterWifiSettingPresenter>(), WifiSettingView,
    CommonTitle.OnTitleClickListener {


    private var commonTitle: CommonTitle? = null

    /**
     * The 5G layout, the backup rows and the router password layout are shown or hidden as the
     * three toggles change, so their visibility is part of the screen state.
     */
    private var wifiSettingLayout: ConstraintLayout? = null
    private var wifiSetting5gLayout: ConstraintLayout? = null
    private var unitySwitch: ImageView? = null
    private var wifiName24Edit: ClearEditText? = null
    private var pwd24Edit: ClearPasswordEditText? = null
    private var wifiName5Edit: ClearEditText? = null
    private var pwd5Edit: ClearPasswordEditText? = null

    private var useRouterPwdSwitch: ImageView? = null
    private var routerPwdLayout: ConstraintLayout? = null
    private var routerPwdEdit: ClearPasswordEditText? = null

    private var backUpSwitch: ImageView? = null
    private var backup24NameView: TextView? = null
    private var backup5NameView: TextView? = null
    private var submitView: TextView? = null
    private var backup24TitleView: TextView? = null
    private var backup5TitleView: TextView? = null
    private var backUpPwdLayout: ConstraintLayout? = null

    private var pwdLevel24Layout: RelativeLayout? = null               //  24G Pwd level
    private var pwdLevel5Layout: RelativeLayout? = null                //  5G Pwd level
    private var pwdLevelRouterLayout: RelativeLayout? = null           //  Router Pwd Level
    private var pwdLevel24Color: ImageView? = null
    private var pwdLevel5Color: ImageView? = null
    private var pwdLevelRouterColor: ImageView? = null
    private var pwdLevel24Text: TextView? = null
    private var pwdLevel5Text: TextView? = null
    private var pwdLevelRouterText: TextView? = null

    private var wifiTitle24gView: TextView? = null
    private var routerSwitchTitleView: TextView? = null

    private var pwdLevel24: Int = 0     //密码等级 0：不显示等级；1~3：显示对应等级
    /**
     * pwdLevel24 and pwdLevel5 are kept for submission; the router field's level is only displayed
     * and never stored.
     */
    private var pwdLevel5: Int = 0

    /**
     * Cached, trimmed copies of the field contents. The text watchers write them, and
     * submitWifiSettings and navigateToRouterWifiInit read them; updateSubmitButtonState ignores
     * them and reads the EditTexts directly.
     */
    private var wifi24Name = ""
    private var wifi24Pwd = ""
    private var wifi5Name = ""
    private var wifi5Pwd = ""
    /**
     * Password typed into routerPwdEdit. It is sent only when useRouterPwdSwitch is not selected;
     * otherwise the 2.4G password takes its place.
     */
    private var originalRouterPwd = ""


    /**
     * The cancel is not reported here: notifyCancelAndFinish is handed to showQuitDialog as the
     * action to run.
     */
    override fun onBackPressed() {
        showQuitDialog { notifyCancelAndFinish() }
    }

    override fun getLayoutResId(): Int = R.layout.iotadd_ac_wifi_setting

    override fun onTitleClick(index: Int) {
        // The qualifier selects the IotAddActivity implementation. Title index 0 then gets the
        // same quit dialog as the back key.
        super<IotAddActivity>.onTitleClick(index)
        if (index == 0) {
            showQuitDialog { notifyCancelAndFinish() }
        }
    }

    /**
     * Every later !! on a toggle or password-level view depends on these lookups finding their
     * views in iotadd_ac_wifi_setting.
     */
    override fun initView(rootView: View?) {
        commonTitle = findViewById(R.id.iotadd_common_title)
        wifiSettingLayout = findViewById(R.id.iotadd_con_wifi_setting)
        wifiSetting5gLayout = findViewById(R.id.iotadd_con_wifi_setting_5g)
        unitySwitch = findViewById(R.id.iotadd_iv_unity_switch)
        wifiName24Edit = findViewById(R.id.iotadd_tv_wifi_name_24g)
        pwd24Edit = findViewById(R.id.iotadd_tv_pwd)
        useRouterPwdSwitch = findViewById(R.id.iotadd_set24_pwd_for_router)
        wifiName5Edit = findViewById(R.id.iotadd_tv_wifi_name_5g)
        pwd5Edit = findViewById(R.id.iotadd_tv_pwd_5g)

        routerPwdEdit = findViewById(R.id.iotadd_router_pwd)

        backUpSwitch = findViewById(R.id.iotadd_iv_back_up_switch)
        backup24NameView = findViewById(R.id.iotadd_tv_back_up_name_24g)
        backup5NameView = findViewById(R.id.iotadd_tv_back_up_name_5g)
        submitView = findViewById(R.id.iotadd_guide_operate1)
        backup24TitleView = findViewById(R.id.iotadd_tv_back_up_title_24g)
        backup24NameView = findViewById(R.id.iotadd_tv_back_up_name_24g)
        backup5TitleView = findViewById(R.id.iotadd_tv_back_up_title_5g)
        backup5NameView = findViewById(R.id.iotadd_tv_back_up_name_5g)
        backUpPwdLayout = findViewById(R.id.iotadd_con_back_up_pwd)

        routerPwdLayout = findViewById(R.id.lay_router_pwd)
        pwdLevel24Layout = findViewById(R.id.lay_24g_pwd_level)
        pwdLevel5Layout = findViewById(R.id.lay_5g_pwd_level)
        pwdLevelRouterLayout = findViewById(R.id.lay_router_pwd_level)

        pwdLevel24Color = findViewById(R.id.iv_24g_pwd_level)
        pwdLevel5Color = findViewById(R.id.iv_5g_pwd_level)
        pwdLevelRouterColor = findViewById(R.id.iv_router_pwd_level)
        pwdLevel24Text = findViewById(R.id.txt_pwd_24g_level)
        pwdLevel5Text = findViewById(R.id.txt_pwd_5g_level)
        pwdLevelRouterText = findViewById(R.id.txt_router_pwd_level)

        wifiTitle24gView = findViewById(R.id.iotadd_tv_wifi_title_24g)
        routerSwitchTitleView = findViewById(R.id.txt_router_switch_title)
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        // The config is requested before the listeners below are attached. Field contents and
        // toggles are only filled later, in onDeviceConfigLoaded.
        presenter?.getWifiCfg()
        // 2.4G WIFI名称
        wifiName24Edit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                var text = s.toString()
                // setText inside onTextChanged re-enters this watcher synchronously with the
                // cleaned text. That inner pass finds no space and changes nothing, so the
                // recursion stops after one level, and the caret is moved to the end.
                if (text.indexOf(" ") != -1) {
                    text = text.replace(" ", "")
                    wifiName24Edit?.setText(text)
                    wifiName24Edit?.setSelection(text.length)
                }

                // toByteArray encodes as UTF-8, so the cap counts bytes, not characters. Eleven
                // Chinese characters take 33 bytes and trip it, while 32 ASCII letters pass.
                if (text.toByteArray().size > 32) {
                    text = RegexUtils.getInputText(text, 32)
                    wifiName24Edit?.setText(text)
                    wifiName24Edit?.setSelection(text.length)
                }

                // wifi24Name is updated only after the cleaning above, so it never holds a space.
                wifi24Name = text.trim()
                updateSubmitButtonState()
            }
        })
        // The backup 2.4G name is refreshed only when this field loses focus, not on every
        // keystroke. The limit 25 plus the 7-character "_Wi-Fi5" suffix adds up to 32.
        wifiName24Edit?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                backup24NameView?.text =
                    RegexUtils.getInputText(wifiName24Edit?.text.toString(), 25).plus("_Wi-Fi5")
            }
        }
        // 2.4G WIFI密码
        pwd24Edit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // CJK characters are removed first and spaces after. Comparing with the raw text
                // catches an input where only CJK characters were removed, so the field is
                // rewritten in that case too.
                var password = stripCjkCharacters(s.toString())
                if (password.indexOf(" ") != -1 || password != s.toString()) {
                    password = password.replace(" ", "")
                    pwd24Edit?.setText(password)
                    pwd24Edit?.setSelection(password.length)
                }
                // The same UTF-8 byte count is used here with a limit of 63; for example, a
                // 64-letter ASCII password trips it.
                if (password.toByteArray().size > 63) {
                    password = RegexUtils.getInputText(password, 63)
                    pwd24Edit?.setText(password)
                    pwd24Edit?.setSelection(password.length)
                }


                // The level is computed on the cleaned password. wifi24Pwd is assigned only after
                // updateSubmitButtonState, which is fine because that method reads the EditTexts,
                // not this field.
                val pwdLevel = RegexUtils.getPasswordLevel(password)
                this@RouterWifiSettingActivity.pwdLevel24 = pwdLevel
                updatePwdLevelView(pwdLevel24Layout!!, pwdLevel24Color!!, pwdLevel24Text!!, pwdLevel)
                updateSubmitButtonState()

                wifi24Pwd = password.trim()
            }
        })
        // On focus loss a password shorter than 8 characters only shows a toast; typing is not
        // blocked. The submit button enforces the same minimum of 8.
        pwd24Edit?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val length = pwd24Edit?.text.toString().length
                if (length < 8) showToastById(R.string.iotadd_wifi_setting_pwd_tips)
            }
        }

        // 5G WIFI名称
        wifiName5Edit?.addTextChangedListener(object : SimpleTextWatcher() {
            // Mirrors the 2.4G name watcher: it strips spaces, caps at 32 UTF-8 bytes and caches
            // the result into wifi5Name.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                var text = s.toString()
                if (text.indexOf(" ") != -1) {
                    text = text.replace(" ", "")
                    wifiName5Edit?.setText(text)
                    wifiName5Edit?.setSelection(text.length)
                }

                if (text.toByteArray().size > 32) {
                    text = RegexUtils.getInputText(text, 32)
                    wifiName5Edit?.setText(text)
                    wifiName5Edit?.setSelection(text.length)
                }
                wifi5Name = text.trim()

                updateSubmitButtonState()
            }
        })
        // Same rule as the 2.4G backup name: limit 25 plus the 7-character suffix.
        wifiName5Edit?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                backup5NameView?.text =
                    RegexUtils.getInputText(wifiName5Edit?.text.toString(), 25).plus("_Wi-Fi5")
            }
        }
        // 5G WIFI密码
        pwd5Edit?.addTextChangedListener(object : SimpleTextWatcher() {
            // Mirrors the 2.4G password watcher: it removes CJK characters and spaces, caps at 63
            // bytes and stores the level in pwdLevel5.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                var password = stripCjkCharacters(s.toString())
                if (password.indexOf(" ") != -1 || password != s.toString()) {
                    password = password.replace(" ", "")
                    pwd5Edit?.setText(password)
                    pwd5Edit?.setSelection(password.length)
                }
                if (password.toByteArray().size > 63) {
                    password = RegexUtils.getInputText(password, 63)
                    pwd5Edit?.setText(password)
                    pwd5Edit?.setSelection(password.length)
                }

                val pwdLevel = RegexUtils.getPasswordLevel(password)
                pwdLevel5 = pwdLevel
                updatePwdLevelView(pwdLevel5Layout!!, pwdLevel5Color!!, pwdLevel5Text!!, pwdLevel)
                updateSubmitButtonState()
                wifi5Pwd = password.trim()
            }
        })
        pwd5Edit?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val length = pwd5Edit?.text.toString().length
                if (length < 8) showToastById(R.string.iotadd_wifi_setting_pwd_tips)
            }
        }

        // 路由器WiFi密码
        routerPwdEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            // Cleans the router password the same way and shows its level, but caches only the
            // text, into originalRouterPwd.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                var password = stripCjkCharacters(s.toString())
                if (password.indexOf(" ") != -1 || password != s.toString()) {
                    password = password.replace(" ", "")
                    routerPwdEdit?.setText(password)
                    routerPwdEdit?.setSelection(password.length)
                }
                if (password.toByteArray().size > 63) {
                    password = RegexUtils.getInputText(password, 63)
                    routerPwdEdit?.setText(password)
                    routerPwdEdit?.setSelection(password.length)
                }
                val pwdLevel = RegexUtils.getPasswordLevel(password)
                updatePwdLevelView(pwdLevelRouterLayout!!, pwdLevelRouterColor!!, pwdLevelRouterText!!, pwdLevel)
                updateSubmitButtonState()

                originalRouterPwd = password.trim()
            }
        })
        routerPwdEdit?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val length = routerPwdEdit?.text.toString().length
                if (length < 8) showToastById(R.string.iotadd_wifi_setting_pwd_tips)
            }
        }

        // The activity is the click listener for all four views; onClick tells them apart by view
        // id.
        unitySwitch?.setOnClickListener(this)
        useRouterPwdSwitch?.setOnClickListener(this)
        backUpSwitch?.setOnClickListener(this)
        submitView?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iotadd_iv_unity_switch -> {
                // Turning dual-band off needs confirmation through showUnityWarningDialog. Turning
                // it on is immediate: the 5G section and the 5G backup row are hidden, and the
                // 2.4G backup row is relabelled as the single name.
                if (unitySwitch?.isSelected!!) {
                    showUnityWarningDialog()
                } else {
                    unitySwitch?.isSelected = true
                    wifiSetting5gLayout?.visibility = View.GONE
                    backup5TitleView?.visibility = View.GONE
                    backup5NameView?.visibility = View.GONE
                    backup24TitleView?.setText(R.string.iotadd_wifi_setting_wifi_name)
                    backup24NameView?.text =
                        RegexUtils.getInputText(wifiName24Edit?.text.toString(), 25).plus("_Wi-Fi5")
                    routerSwitchTitleView?.setText(R.string.iotadd_wifi_setting_route_pwd_switch)
                    wifiTitle24gView?.visibility = View.GONE
                }
                // This runs right after the click. In the warning branch the toggle has not
                // changed yet; if the user confirms, showSeparateBands refreshes the button
                // through the watchers its setText calls fire.
                updateSubmitButtonState()
            }

            /**
             * 是否使用2.4G密码
             */
            R.id.iotadd_set24_pwd_for_router -> {
                // Selected means the 2.4G password is reused as the router password, which is how
                // submitWifiSettings and updateSubmitButtonState read it. Deselecting clears
                // routerPwdEdit, and its watcher then resets originalRouterPwd to empty. Submit
                // stays disabled until 8 characters are typed.
                if (useRouterPwdSwitch?.isSelected!!) {
                    //true
                    useRouterPwdSwitch?.isSelected = false
                    routerPwdLayout?.visibility = View.VISIBLE
                    routerPwdEdit?.setText("")
                } else {
                    //false
                    useRouterPwdSwitch?.isSelected = true
                    routerPwdLayout?.visibility = View.GONE
                }

                updateSubmitButtonState()
            }

            /**
             * 是否启动备用WIFI
             */
            R.id.iotadd_iv_back_up_switch -> {
                // Turning backup off only hides its layout. Turning it on rebuilds the backup rows
                // from the current names; the dual-band state decides whether one row or two are
                // shown.
                if (backUpSwitch?.isSelected!!) {
                    backUpSwitch?.isSelected = false
                    backUpPwdLayout?.visibility = View.GONE
                } else {
                    backUpSwitch?.isSelected = true
                    backUpPwdLayout?.visibility = View.VISIBLE
                    backup24TitleView?.visibility = View.VISIBLE
                    backup24NameView?.visibility = View.VISIBLE

                    if (unitySwitch?.isSelected!!) {
                        backup5TitleView?.visibility = View.GONE
                        backup5NameView?.visibility = View.GONE
                        backup24TitleView?.setText(R.string.iotadd_wifi_setting_wifi_name)
                        backup24NameView?.text =
                            RegexUtils.getInputText(wifiName24Edit?.text.toString(), 25).plus("_Wi-Fi5")
                    } else {
                        backup5TitleView?.visibility = View.VISIBLE
                        backup5NameView?.visibility = View.VISIBLE
                        backup24TitleView?.setText(R.string.iotadd_wifi_setting_backup_24title)
                        backup24NameView?.text =
                            RegexUtils.getInputText(wifiName24Edit?.text.toString(), 25).plus("_Wi-Fi5")
                        backup5NameView?.text =
                            RegexUtils.getInputText(wifiName5Edit?.text.toString(), 25).plus("_Wi-Fi5")
                    }
                }
            }

            /**
             * 提交
             */
            R.id.iotadd_guide_operate1 -> {
                submitWifiSettings()
            }
        }
    }


    override fun createPresenter() = RouterWifiSettingPresenter(this)


    /**
     * The config is expected to hold a "properties" object with nested objects under "40000" and
     * "40500". optInt yields 0 and optString "" for a missing key, so a missing flag leaves
     * dual-band and backup off, and an empty name is skipped below.
     */
    override fun onDeviceConfigLoaded(config: String) {
        val deviceConfig = JSONObject(config)
        val properties = deviceConfig.optJSONObject("properties")
        val productProperties = properties.optJSONObject("40000")
        val wifiProperties = properties.optJSONObject("40500")

        val unity24_5GWifi = productProperties.optInt("40013")/*双频合一*/
        val name24GWifi = productProperties.optString("40002")                            /*2.4G名称*/
        val name5GWifi = productProperties.optString("40008")                             /*5G名称*/
        val backUpSwitchState = wifiProperties.optInt("40501")                              /*备用WiFi设置开关*/
        val backUp24Wifi = wifiProperties.optString("40502")                              /*备用24G名称*/
        val backUp5GWifi = wifiProperties.optString("40503")                              /*备用5G名称*/


        // 双频合一开关设置
        unitySwitch?.isSelected = unity24_5GWifi == 1
        // The backup rows are filled from the config's own backup names here, not from the
        // editable names. The name setText calls further down do not fire focus listeners, so
        // these rows keep the config values.
        if (unity24_5GWifi == 1) {
            unitySwitch?.isSelected = true
            wifiTitle24gView?.visibility = View.GONE
            wifiSetting5gLayout?.visibility = View.GONE
            backup5TitleView?.visibility = View.GONE
            backup5NameView?.visibility = View.GONE
            backup24TitleView?.setText(R.string.iotadd_wifi_setting_wifi_name)
            backup24NameView?.text = RegexUtils.getInputText(backUp24Wifi, 25).plus("_Wi-Fi5")
            routerSwitchTitleView?.setText(R.string.iotadd_wifi_setting_route_pwd_switch)
        } else {
            unitySwitch?.isSelected = false
            wifiTitle24gView?.visibility = View.VISIBLE
            wifiSetting5gLayout?.visibility = View.VISIBLE
            backup5TitleView?.visibility = View.VISIBLE
            backup5NameView?.visibility = View.VISIBLE
            backup24TitleView?.setText(R.string.iotadd_wifi_setting_backup_24title)
            backup24NameView?.text = RegexUtils.getInputText(backUp24Wifi, 25).plus("_Wi-Fi5")
            backup5NameView?.text = RegexUtils.getInputText(backUp5GWifi, 25).plus("_Wi-Fi5")
        }
        wifiSetting5gLayout?.visibility = if (unity24_5GWifi == 1) View.GONE else View.VISIBLE

        // 是否使用2.4G密码开关设置
        useRouterPwdSwitch?.isSelected = true
        // Every load resets the screen to reuse the 2.4G password, with the router field hidden,
        // whatever was shown before.
        routerPwdLayout?.visibility = View.GONE

        // 2.4G/5G WIFI名称初始化
        if (!TextUtils.isEmpty(name24GWifi)) {
            // setText fires the 2.4G name watcher, which cleans the text, caches it into
            // wifi24Name and refreshes the button. Nothing in this method fills a password field.
            wifiName24Edit?.setText(name24GWifi)
            wifiName24Edit?.setSelection(name24GWifi.length)
        }
        if (!TextUtils.isEmpty(name5GWifi)) {
            // A limit of 32 is the same number the name watcher caps on. setText re-runs that
            // watcher, which overwrites wifi5Name with its own trimmed result.
            wifi5Name = RegexUtils.getInputText(name5GWifi, 32)
            wifiName5Edit?.setText(wifi5Name)
            wifiName5Edit?.setSelection(wifi5Name.length)
        }

        // 备用WIFI设置开关
        backUpSwitch?.isSelected = backUpSwitchState == 1
        // Only the layout visibility follows the flag; the backup names were already set in the
        // dual-band branch above.
        if (backUpSwitchState == 1) {
            backUpPwdLayout?.visibility = View.VISIBLE
        } else {
            backUpPwdLayout?.visibility = View.GONE
        }

        // A final refresh is needed because, when both names are empty, no watcher ran during this
        // load.
        updateSubmitButtonState()
    }

    /**
     * 执行提交操作
     */
    private fun submitWifiSettings() {
        // The map is built from the cached fields, with the toggles sent as 1 or 0. In dual-band
        // mode the 5G entries copy the 2.4G values. For example, dual-band on with name "Home" and
        // password "abcdefgh" puts "Home" under both "2601" and "2607", and "abcdefgh" under both
        // "2602" and "2608".
        val paramMap = hashMapOf<String, Any>()
        paramMap["2601"] = wifi24Name
        paramMap["2602"] = wifi24Pwd
        paramMap["2604"] = if (useRouterPwdSwitch!!.isSelected) 1 else 0
        paramMap["2605"] = if (unitySwitch!!.isSelected) 1 else 0
        paramMap["2606"] = if (backUpSwitch!!.isSelected) 1 else 0
        paramMap["2607"] = if (unitySwitch!!.isSelected) wifi24Name else wifi5Name
        paramMap["2608"] = if (unitySwitch!!.isSelected) wifi24Pwd else wifi5Pwd
        paramMap["2609"] = pwdLevel24
        paramMap["2610"] = if (unitySwitch!!.isSelected) pwdLevel24 else pwdLevel5
        // The second argument is the router password: the 2.4G password while the reuse toggle is
        // selected, otherwise originalRouterPwd.
        presenter?.setWifiCompatCfg(paramMap, if (useRouterPwdSwitch!!.isSelected) wifi24Pwd else originalRouterPwd)
    }


    /**
     * Before starting the next screen, the chosen router password is written into the shared
     * deviceAddInfo. The router flow is marked on IotLanSchedulerProcessor after startActivity.
     * This activity is not finished here.
     */
    override fun navigateToRouterWifiInit(result: String) {
        //跳转到Wifi设置页面
        val deviceAddInfo = InstanceManager.getInstance().deviceAddInfo
        val routerWifiInitIntent = Intent(context, RouterWifiInitActivity::class.java).apply {
            // 为了传递数据，使用Intent的extras
            putExtra("24GName", wifi24Name)
            putExtra("24GPwd", wifi24Pwd)
            putExtra("isUnity", unitySwitch?.isSelected)
            if (useRouterPwdSwitch?.isSelected!!) {
                deviceAddInfo?.password = wifi24Pwd
                putExtra("routerPwd", wifi24Pwd)
            } else {
                deviceAddInfo?.password = originalRouterPwd
                putExtra("routerPwd", originalRouterPwd)
            }

            // In dual-band mode the "5G" extras carry the 2.4G name and password, matching what
            // submitWifiSettings sent for the 5G entries.
            if (unitySwitch?.isSelected!!) {
                //2.4g  5g统一, Intent发送2.4G名称和密码
                putExtra("5GName", wifi24Name)
                putExtra("5GPwd", wifi24Pwd)
            } else {
                //2.4g  5g不统一, Intent发送5G名称和密码
                putExtra("5GName", wifi5Name)
                putExtra("5GPwd", wifi5Pwd)
            }
        }
        startActivity(routerWifiInitIntent)
        IotLanSchedulerProcessor.setRouterFlow(true)
    }


    /**
     * 更新提交按钮的状态
     */
    private fun updateSubmitButtonState() {
        // Reading the EditTexts directly keeps this correct even when a watcher calls it before
        // assigning its cached field. Lengths are counted in characters after trimming, not in
        // bytes.
        val wifi24Name = wifiName24Edit?.text.toString().trim()
        val wifi24Pwd = pwd24Edit?.text.toString().trim()
        val wifi5Name = wifiName5Edit?.text.toString().trim()
        val wifi5Pwd = pwd5Edit?.text.toString().trim()
        val routerWifiPwd = routerPwdEdit?.text.toString().trim()

        // Dual-band mode needs a non-empty 2.4G name and a 2.4G password of at least 8 characters.
        // The router password also needs 8 characters, but only when the reuse toggle is off.
        // Example: name "Home", password "abcdefgh", reuse on gives an enabled button.
        if (unitySwitch?.isSelected!!) {//双频合一
            if (TextUtils.isEmpty(wifi24Pwd) || wifi24Pwd.length < 8 || TextUtils.isEmpty(wifi24Name)) {
                submitView?.isEnabled = false
            } else {
                if (useRouterPwdSwitch?.isSelected!!) {
                    submitView?.isEnabled = true
                } else {
                    if (TextUtils.isEmpty(routerWifiPwd) || routerWifiPwd.length < 8) {
                        submitView?.isEnabled = false
                    } else {
                        submitView?.isEnabled = true
                    }
                }
            }
        } else {
            // Two-band mode adds the same checks for the 5G name and password; the router password
            // rule is unchanged.
            if (TextUtils.isEmpty(wifi24Pwd) || wifi24Pwd.length < 8 || // 2.4G密码为空或少于8位、5G密码为空或少于8位、5G名称为空、2.4G名称为空
                TextUtils.isEmpty(wifi5Pwd) || wifi5Pwd.length < 8 ||
                TextUtils.isEmpty(wifi5Name) || TextUtils.isEmpty(wifi24Name)) {
                submitView?.isEnabled = false
            } else {
                if (useRouterPwdSwitch?.isSelected!!) {
                    //使用2.4G密码
                    submitView?.isEnabled = true
                } else {
                    if (TextUtils.isEmpty(routerWifiPwd) || routerWifiPwd.length < 8) {
                        submitView?.isEnabled = false
                    } else {
                        submitView?.isEnabled = true
                    }
                }

            }
        }
    }

    /**
     * 更新密码等级的样式
     */
    fun updatePwdLevelView(
        layPwd: RelativeLayout,
        pwdColorView: ImageView,
        pwdTipView: TextView,
        level: Int,
    ) {
        // Only levels 0 to 3 are handled; any other value leaves the layout, image and text as
        // they were.
        when (level) {
            0 -> layPwd.visibility = View.GONE
            1 -> {
                layPwd.visibility = View.VISIBLE
                pwdColorView.setImageResource(R.drawable.iotadd_bg_pwd_level1)
                pwdTipView.setText(R.string.iotadd_wifi_pwd_level1)
            }

            2 -> {
                layPwd.visibility = View.VISIBLE
                pwdColorView.setImageResource(R.drawable.iotadd_bg_pwd_level2)
                pwdTipView.setText(R.string.iotadd_wifi_pwd_level2)
            }

            3 -> {
                layPwd.visibility = View.VISIBLE
                pwdColorView.setImageResource(R.drawable.iotadd_bg_pwd_level3)
                pwdTipView.setText(R.string.iotadd_wifi_pwd_level3)
            }
        }
    }

    /**
     * 关闭双频合一时的提示,确认后拆分2.4G和5G设置
     */
    private fun showUnityWarningDialog() {
        // The message shows the 5G name the split would create: the 2.4G name cut with limit 29
        // plus "_5G", and 29 plus 3 is 32. Cancel does nothing; confirm calls showSeparateBands.
        val dialog = LCAlertDialog.Builder(this)
            .setTitleRes(R.string.common_hint)
            .setMessage(
                String.format(
                    getString(R.string.iotadd_wifi_setting_close_unity_tips),
                    RegexUtils.getInputText(wifiName24Edit?.text.toString(),29).plus("_5G"),
                )
            )
            .setLeftButtonRes(R.string.common_cancel, null)
            .setRightButtonRes(R.string.common_confirm) { _, _, _ -> showSeparateBands() }
            .create()
        // The dialog is shown as a fragment tagged with its class name.
        dialog.show(supportFragmentManager, dialog::class.java.name)
    }


    /**
     * 关闭双频合一, 分别显示2.4G与5G设置
     */
    private fun showSeparateBands() {
        // The dual-band flag is cleared first so that the watchers fired by the setText calls
        // below check the button in two-band mode. The 5G password is copied from the
        // already-cleaned 2.4G one, so it meets the 8-character rule whenever the 2.4G password
        // does.
        unitySwitch?.isSelected = false
        wifiSetting5gLayout?.visibility = View.VISIBLE
        wifiName5Edit?.setText(RegexUtils.getInputText(wifiName24Edit?.text.toString(),29).plus("_5G"))
        pwd5Edit?.setText(pwd24Edit?.text.toString())
        backup5TitleView?.visibility = View.VISIBLE
        backup5NameView?.visibility = View.VISIBLE
        backup24TitleView?.setText(R.string.iotadd_wifi_setting_backup_24title)
        backup24NameView?.text = RegexUtils.getInputText(wifiName24Edit?.text.toString(), 25).plus("_Wi-Fi5")
        // This reads the 5G name just set above, after its watcher has cleaned it.
        backup5NameView?.text = RegexUtils.getInputText(wifiName5Edit?.text.toString(), 25).plus("_Wi-Fi5")
        routerSwitchTitleView?.setText(R.string.iotadd_wifi_setting_24g_route_pwd_switch)
        wifiTitle24gView?.visibility = View.VISIBLE

    }


    /**
     * The scheduler receives the USER_CANCEL error before the activity finishes.
     */
    private fun notifyCancelAndFinish() {
        // 通知调度器用户取消了操作
        val scheduler = InstanceManager.getInstance().scheduler
        scheduler?.onError(CommonException(CommonException.ErrorCodeEnum.USER_CANCEL))
        finish()
    }

    /**
     * 以Unicode（中日韩统一表意文字等）范围屏蔽中文字符
     */
    fun stripCjkCharacters(s: String): String {
        // An empty string is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s
        }
        val p1 = "[\u2e80-\ua4cf]" // 中文汉字
        val p2 = "[\uf900-\ufaff]" // 中文汉字
        val p3 = "[\ufe30-\ufe4f]"
        // The scan goes one UTF-16 unit at a time across U+2E80–U+A4CF, U+F900–U+FAFF and
        // U+FE30–U+FE4F. At the first match, every occurrence of that character is removed and the
        // shorter string is scanned again, until nothing matches. Example: "ab中c中" matches at
        // index 2, becomes "abc" and is returned. Characters outside the basic plane are surrogate
        // pairs, which lie in none of these ranges, so they stay.
        for (i in s.indices) {
            val s1 = s.substring(i, i + 1)
            if (s1.matches(p1.toRegex()) || s1.matches(p2.toRegex()) || s1.matches(p3.toRegex())) {
                val strTemp: String = s1
                return stripCjkCharacters(s.replace(strTemp, ""))
            }
        }
        return s
    }

    /**
     * These setters write the cached values read by submitWifiSettings and
     * navigateToRouterWifiInit directly. They bypass the watchers' cleaning and do not refresh the
     * submit button.
     */
    fun setWifi24Name(wifi24Name: String) {
        this.wifi24Name = wifi24Name
    }

    fun setWifi24Pwd(wifi24Pwd: String) {
        this.wifi24Pwd = wifi24Pwd
    }

    fun setWifi5Name(wifi5Name: String) {
        this.wifi5Name = wifi5Name
    }

    fun setWifi5Pwd(wifi5Pwd: String) {
        this.wifi5Pwd = wifi5Pwd
    }

    fun setOriginalRouterPwd(originalRouterPwd: String) {
        this.originalRouterPwd = originalRouterPwd
    }

    fun setPwdLevel24(pwdLevel24: Int) {
        this.pwdLevel24 = pwdLevel24
    }

    fun setPwdLevel5(pwdLevel5: Int) {
        this.pwdLevel5 = pwdLevel5
    }
}
