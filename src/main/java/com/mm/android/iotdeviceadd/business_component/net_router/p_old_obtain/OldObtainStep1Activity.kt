/*
 * Shows the first guide screen of the old-router flow with a guide image, a tip title and a button
 * that opens OldObtainStep2Activity. It creates an OldObtainPresenter but calls none of its
 * methods, so every view callback here is empty.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.p_old_obtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity

class OldObtainStep1Activity : IotAddActivity<OldObtainStep1Activity, OldObtainPresenter>(),
    OldObtainView {
    private var ivGuide: ImageView? = null
    private var tipText1: TextView? = null
    private var tipText2: TextView? = null
    private var operateButton: TextView? = null
    /**
     * A title click with id 0 closes this screen; any other id is ignored.
     */
    override fun onTitleClick(id: Int) {
        if (id == 0) {
            this.finish()
        }
    }

    override fun getLayoutResId(): Int = R.layout.iotadd_ac_old_obtain

    override fun initView(rootView: View?) {
        ivGuide = findViewById<View>(R.id.iotadd_guide_iv) as ImageView?
        tipText1 = findViewById<View>(R.id.iotadd_guide_tip1) as TextView?
        tipText2 = findViewById<View>(R.id.iotadd_guide_tip2) as TextView?
        operateButton = findViewById<View>(R.id.iotadd_guide_operate) as TextView?
        operateButton?.isEnabled = true
        // The activity is its own click listener, so a tap on the button arrives in onClick.
        operateButton!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The base handler runs first, and then this screen checks for its own button id.
        super.onClick(view)
        when (view?.id) {
            R.id.iotadd_guide_operate -> {
                startActivity(Intent(this, OldObtainStep2Activity::class.java))
            }
        }
    }

    override fun createPresenter() = OldObtainPresenter(this)

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        super.onAfterViewBind(savedInstanceState)
        // tipText2 is bound but never given text on this screen.
        ivGuide?.setImageResource(R.drawable.luyouqi_add_shangdian_02)
        tipText1?.setText(R.string.iotadd_connect_old_obtain_step1_title)
        operateButton?.setText(R.string.iotadd_add_next)
    }

    /**
     * These stay empty because this screen starts no presenter request that would call them.
     */
    override fun setCredentials(user: String, password: String) {}

    override fun onStateChanged(state: String) {}

    override fun onFailure(e: Throwable) {}

    override fun onResult(result: Boolean) {}
}
