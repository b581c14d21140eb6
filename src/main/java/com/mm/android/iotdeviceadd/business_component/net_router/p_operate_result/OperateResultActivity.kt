/*
 * Shows the outcome of a router operation chosen by the integer STATE_RESULT extra and decides
 * where its single action button leads. onAfterViewBind reads the code into resultState, and
 * showResult fills in the icon, title, content and button text for it. onClick branches on that
 * same field. Code 4 forwards every incoming extra to OldObtainStep3Activity, code 3 restarts at
 * OldObtainStep1Activity, and any other code closes the page.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain.OldObtainStep1Activity
import com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain.OldObtainStep3Activity
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity

/**
 * @alias 添加成功与失败页面
 */
class OperateResultActivity :
    IotAddActivity<OperateResultActivity, OperateResultPresenter>(),
    OperateResultView {
    private var ivStatus: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var actionButton: TextView? = null

    /**
     * Starts at 1 and is replaced by the STATE_RESULT extra in onAfterViewBind, and onClick reads
     * it to pick the button's target.
     */
    private var resultState = 1

    private fun showResult(state: Int) {
        // Codes 1, 2, 3 and 5 use the fail icon and code 4 uses the success icon. A code outside 1
        // to 5 matches no branch and leaves the layout's own image and texts.
        when (state) {

            1 -> {
                ivStatus?.setImageResource(R.drawable.adddevice_icon_fail)
                titleView?.setText(R.string.iotadd_connect_input_pppoe_error_title)
                contentView?.setText(R.string.iotadd_connect_input_pppoe_error_content)
                actionButton?.setText(R.string.iotadd_quit_confirm)
            }
            2 -> {
                ivStatus?.setImageResource(R.drawable.adddevice_icon_fail)
                titleView?.setText(R.string.iotadd_connect_static_ip_error_title)
                contentView?.setText(R.string.iotadd_connect_static_ip_error_content)
                actionButton?.setText(R.string.iotadd_quit_confirm)
            }

            // Code 3 is the obtain-failure page, and its retry button leads back to step one
            // through onClick.
            3 -> {
                ivStatus?.setImageResource(R.drawable.adddevice_icon_fail)
                titleView?.setText(R.string.iotadd_connect_old_obtain_failed_title)
                contentView?.setText(R.string.iotadd_connect_old_obtain_failed_content)
                actionButton?.setText(R.string.iotadd_common_retry)
            }

            4 -> {
                ivStatus?.setImageResource(R.drawable.iot_adddevice_icon_success)
                titleView?.setText(R.string.iotadd_connect_old_obtain_success_title)
                contentView?.setText(R.string.iotadd_connect_old_obtain_success_content)
                actionButton?.setText(R.string.iotadd_common_continue)
            }
            5 -> {
                ivStatus?.setImageResource(R.drawable.adddevice_icon_fail)
                titleView?.setText(R.string.iotadd_error_connect_cloud_title)
                contentView?.setText(R.string.iotadd_error_connect_cloud_content)
                actionButton?.setText(R.string.iotadd_common_continue)
            }

        }


    }


    /**
     * Only a result of 0 finishes the page.
     */
    override fun onDialogResult(result: Int) {
        if (result == 0) {
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_operate_result_page
    }

    override fun initView(rootView: View?) {
        ivStatus = findViewById(R.id.iotadd_iv_status)
        titleView = findViewById(R.id.iotadd_guide_tip1)
        contentView = findViewById(R.id.iotadd_guide_tip2)
        actionButton = findViewById(R.id.iotadd_guide_operate1)
        actionButton?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.iotadd_guide_operate1 -> {
                // For example, a success in step two sends code 4 together with the user and
                // password, so this branch passes those credentials on to step three.
                if (resultState == 4) {
                    val extras = intent.extras
                    val intent = Intent(this, OldObtainStep3Activity::class.java)
                    if (extras != null) {
                        // Copies the whole bundle, so STATE_RESULT also arrives at step three
                        // alongside the credentials.
                        intent.putExtras(extras)
                    }
                    startActivity(intent)
                } else if (resultState == 3) {
                    val intent = Intent(this, OldObtainStep1Activity::class.java)
                    startActivity(intent)
                } else {
                    //完成
                    finish()
                }
            }
        }
    }

    override fun createPresenter(): OperateResultPresenter {
        return OperateResultPresenter(this)
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        val extras = intent.extras
        // The caller must put an Int under STATE_RESULT, because the value is cast straight to
        // Int.
        resultState = extras?.get("STATE_RESULT") as Int
        showResult(resultState)
    }
}
