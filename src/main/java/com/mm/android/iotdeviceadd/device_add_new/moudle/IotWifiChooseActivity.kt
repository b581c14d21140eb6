/*
 * Lets the user pick the Wi-Fi network and password for the device being added, filling the form
 * from the phone's current connection through WifiAddViewModel. When no SSID can be read at start,
 * it asks for fine location permission and then checks that location services are on. The form is
 * re-read on every onResume and every connectivity broadcast, so coming back from system settings
 * or switching networks updates it. Next saves the SSID, password and remember flag through the
 * view model and opens GuideActivity, while typed passwords are passed through a filter as they
 * change.
 */
package com.mm.android.iotdeviceadd.device_add_new.moudle

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.device_add_new.base.BaseViewModelActivity
import com.mm.android.iotdeviceadd.device_add_new.helper.setTextIfNotEmpty
import com.mm.android.mobilecommon.base.PermissionCallback
import com.mm.android.mobilecommon.common.PermissionHelper
import com.mm.android.mobilecommon.dialog.LCAlertDialog
import com.mm.android.mobilecommon.location.LocationUtils
import com.mm.android.mobilecommon.utils.AppExitUtils
import com.mm.android.mobilecommon.utils.NetworkUtils
import com.mm.android.mobilecommon.utils.StringUtils2
import com.mm.android.mobilecommon.widget.ClearPasswordEditText

import org.koin.androidx.viewmodel.ext.android.viewModel

class IotWifiChooseActivity: BaseViewModelActivity(R.layout.iotadd_wifi_choose) {

    private val viewModel by viewModel<WifiAddViewModel>()

    /**
     * If the permission is already held it goes straight to the location-service check; otherwise
     * that check runs only from onGranted, and a denial leads to nothing further here.
     */
    private fun requestLocationPermission(){
        var permissionHelper = PermissionHelper(this)
        if (permissionHelper.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkLocationService()
        } else {
            permissionHelper.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                object : PermissionCallback {
                    override fun onGranted() {
                        checkLocationService()
                    }

                    override fun onDenied(): Boolean {
                        return true
                    }
                }
            )
        }
    }

    /**
     * The remember flag is always overwritten from the stored value for the current SSID, while
     * the two text fields are set through setTextIfNotEmpty.
     */
    private fun refreshWifiInfo() {
        setTextIfNotEmpty(viewModel.getCurrentSsid(),findViewById<EditText>(R.id.ssid)!!)
        setTextIfNotEmpty(viewModel.getSavedPassword(),findViewById<ClearPasswordEditText>(R.id.wifi_pwd)!!)
        findViewById<TextView>(R.id.wifi_pwd_check)!!.isSelected = viewModel.isPwdChecked()
    }

    /**
     * With location off, the confirm button opens the system location settings; the onResume
     * refresh then reloads the form when the user returns.
     */
    private fun checkLocationService() {
        if (LocationUtils.isLocationEnabled(activity)) {
            refreshWifiInfo()
        } else {
            val lcBuilder = LCAlertDialog.Builder(this)
                    .setTitleRes(R.string.mobile_common_permission_apply)
                    .setMessageRes(R.string.add_device_goto_open_location_service)
                    .setLeftButtonRes(R.string.common_cancel, null)
                    .setRightButtonRes(R.string.common_confirm, object : LCAlertDialog.AlertButtonListener {
                        override fun onButtonClick(dialog: LCAlertDialog, which: Int, isChecked: Boolean) {
                            val intent = Intent()
                            intent.action = android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
                            startActivity(intent)
                        }
                    })
            val dialog = lcBuilder.create()
            dialog.show(supportFragmentManager, "")}
    }

    /**
     * Connectivity broadcasts matching this filter reach onReceiveBroadcast, which refreshes the
     * form.
     */
    override fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        return intentFilter
    }

    /**
     * The password field gets no clear button and shows the visible/invisible drawables for its
     * plaintext toggle.
     */
    override fun initView(rootView: View) {
        findViewById<ClearPasswordEditText>(R.id.wifi_pwd)!!.apply {
            setClearButtonEnabled(false)
            setPlaintextOpenDrawable(R.drawable.iotadd_common_btn_visible)
            setPlaintextShutDrawable(R.drawable.iotadd_common_btn_invisible)
        }
    }

    /**
     * The toast is only a warning and the screen stays usable; the permission request happens only
     * when no SSID could be read.
     */
    override fun onPostBind(savedInstanceState: Bundle?) {
        if (!NetworkUtils.isWifiConnected()) {
            showToast(R.string.add_device_con_wifi)
        }
        if (viewModel.getCurrentSsid().isNullOrEmpty()) {
            requestLocationPermission()
        }
    }

    /**
     * Runs on every resume, covering returns from the Wi-Fi and location settings screens opened
     * from here.
     */
    override fun onResume() {
        super.onResume()
        refreshWifiInfo()
    }

    override fun onPreBind() {

        // The selected state of this view is the remember-password flag that the next button
        // passes to saveWifiInfo.
        findViewById<TextView>(R.id.wifi_pwd_check)!!.apply {
            setOnClickListener(object:android.view.View.OnClickListener{
                override fun onClick(v: android.view.View?) {
                    this@apply.isSelected = !this@apply.isSelected
                }
            })
        }

        findViewById<EditText>(R.id.ssid)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Next is enabled only while the SSID field has text; text set from code by
            // refreshWifiInfo also passes through here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<View>(R.id.next)!!.isEnabled = !s.isNullOrEmpty()
            }
        })

        findViewById<ClearPasswordEditText>(R.id.wifi_pwd)!!.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Replace the input with its filtered form when the filter changed it
                s.toString().let { text ->
                    StringUtils2.wifiPwdFilter(text).let { res ->
                        if (res != text) {
                            // setText runs this watcher again, and the nested call makes no change
                            // when the text equals its filtered form; setText puts the cursor at
                            // the start, so setSelection moves it to the end, e.g. a 5-character
                            // result puts it at 5.
                            findViewById<ClearPasswordEditText>(R.id.wifi_pwd)!!.setText(res)
                            findViewById<ClearPasswordEditText>(R.id.wifi_pwd)!!
                                .setSelection(res.length)
                        }
                    }
                }
            }
        })

        findViewById<TextView>(R.id.tv_5g_tip)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@IotWifiChooseActivity,TipIotNotSupport5GActivity::class.java))
            }
        })

        findViewById<ImageView>(R.id.switch_wifi)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppExitUtils.openWifiSettings(this@IotWifiChooseActivity)
            }
        })

        // Data is saved before GuideActivity starts, and this screen is not finished, so back
        // returns to it.
        findViewById<View>(R.id.next)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                viewModel.saveWifiInfo(findViewById<EditText>(R.id.ssid)!!.text.toString(),
                    findViewById<ClearPasswordEditText>(R.id.wifi_pwd)!!.text.toString(),
                    findViewById<TextView>(R.id.wifi_pwd_check)!!.isSelected)
                startActivity(Intent(this@IotWifiChooseActivity,GuideActivity::class.java))
            }
        })
    }

    /**
     * Any connectivity change re-reads the SSID, the saved password and the remember flag.
     */
    override fun onReceiveBroadcast(context: Context, intent: Intent) {
        super.onReceiveBroadcast(context, intent)
        val action = intent!!.action
        if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
            refreshWifiInfo()
        }
    }

}
