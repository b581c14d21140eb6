/*
 * Drives the second step of reading broadband credentials from an old router. Ticking the
 * acknowledgement box enables the operate button, and pressing that button asks the presenter to
 * obtain the account. The presenter answers through the OldObtainView callbacks: setCredentials
 * caches the user and password, then onResult or onFailure opens OperateResultActivity with a
 * STATE_RESULT code. On success the cached credentials travel in the bundle so the result page can
 * pass them on to step three.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.net_router.p_operate_result.OperateResultActivity
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity

/**
 * @alias 查看旧路由器的宽带账号密码提示页
 */
class OldObtainStep2Activity : IotAddActivity<OldObtainStep2Activity, OldObtainPresenter>(),
    OldObtainView {
    private var ivGuide: ImageView? = null
    private var tipTitle: TextView? = null
    private var tipContent: TextView? = null

    private var tipLayout: LinearLayout? = null
    private var tipText: TextView? = null
    private var operateButton: TextView? = null   // 添加下一步
    private var agreeCheckBox: CheckBox? = null // 知晓drawableLeft
    /**
     * Set only by setCredentials, so if onResult(true) arrives without an earlier setCredentials
     * call, null values go into the result bundle.
     */
    private var user: String? = null   //用户名
    private var password: String? = null//密码

    override fun setCredentials(user: String, password: String) {
        this.user = user
        this.password = password
    }

    override fun onStateChanged(state: String) {
    }

    /**
     * A result of 0 closes this page, and any other value leaves it open.
     */
    override fun onDialogResult(result: Int) {
        if (result == 0) {
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_old_obtain
    }


    override fun onFailure(e: Throwable) {
        //跳转界面 操作结果
        val bundle = Bundle()
        // Code 3 makes OperateResultActivity show the obtain-failed texts, and its retry button
        // reopens step one.
        bundle.putInt("STATE_RESULT", 3)
        val intent = Intent()
        intent.setClass(this, OperateResultActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onResult(success: Boolean) {
        if (success) {
            val bundle = Bundle()
            bundle.putString("user", user)
            bundle.putString("password", password)
            // Code 4 selects the success texts, and the result page copies this whole bundle, user
            // and password included, into its intent for OldObtainStep3Activity.
            bundle.putInt("STATE_RESULT", 4)
            val intent = Intent()
            intent.setClass(this, OperateResultActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            //跳转界面 操作结果 失败

            val bundle = Bundle()
            bundle.putInt("STATE_RESULT", 3)
            val intent = Intent()
            intent.setClass(this, OperateResultActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)

        }
    }


    override fun initView(rootView: View?) {
        ivGuide = findViewById(R.id.iotadd_guide_iv)
        tipTitle = findViewById(R.id.iotadd_guide_tip1)
        tipContent = findViewById(R.id.iotadd_guide_tip2)
        tipLayout = findViewById(R.id.iotadd_ll_tip)
        tipText = findViewById(R.id.iotadd_tv_tip)
        operateButton = findViewById(R.id.iotadd_guide_operate)
        agreeCheckBox = findViewById(R.id.iotadd_cb_tip)

        // Both views send their clicks to onClick below, which branches on the view id.
        operateButton!!.setOnClickListener(this)
        agreeCheckBox!!.setOnClickListener(this)

    }

    override fun onClick(view: View?) {

        super.onClick(view)
        when (view?.id) {
            R.id.iotadd_guide_operate -> {
                //发送命令、获取宽带账号和密码
                val presenter = presenter
                presenter?.obtainAccount()
            }
            R.id.iotadd_cb_tip -> {
                // Enables the operate button when the box is ticked and disables it again when the
                // box is unticked.
                operateButton?.isEnabled = agreeCheckBox?.isChecked!!
            }

        }
    }

    override fun createPresenter(): OldObtainPresenter {
        return OldObtainPresenter(this)
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        // This page shows the tip row, while step three reuses the same layout without touching
        // it.
        tipLayout?.visibility = View.VISIBLE
        tipText?.setText(R.string.iotadd_connect_old_obtain_step2_button1)
        ivGuide?.setImageResource(R.drawable.luyouqi_add_huoqu)
        tipTitle?.setText(R.string.iotadd_connect_old_obtain_step2_title)
        tipContent?.setText(R.string.iotadd_connect_old_obtain_step2_operate)
        operateButton?.setText(R.string.iotadd_connect_old_obtain_step2_button2)
    }

}
