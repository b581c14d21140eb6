/*
 * Shows a list of products, each with an icon and model name, fetched by
 * IntelligentService.getGroupControlSupPidList when the screen opens and again on refresh. Tapping
 * a product starts GroupControlSelectDeviceActivity for a result. When that screen comes back with
 * RESULT_OK and a non-empty device list, this screen hands the same result to its own caller and
 * closes. The load callbacks switch the progress dialog, the list and the empty or error
 * placeholder together, and the inner adapter calls back into the activity to launch the next
 * screen.
 */
package com.mm.android.inteligentscene.p_senceedit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.mm.android.inteligentscene.R
import com.mm.android.inteligentscene.api.GetGroupControlSupPidList
import com.mm.android.intelligence.model.IntelligentService
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder
import common.http.api.async.callback.ApiCallback

class GroupControlCategoryListActivity : BaseFragmentActivity(), View.OnClickListener {
    private var adapter: ProductAdapter? = null
    private var emptyContent: TextView? = null
    private var emptyLayout: LinearLayout? = null
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    /**
     * Request code for the device-selection screen; onActivityResult forwards a result only when
     * it comes back with this same code.
     */
    private val requestCode: Int = 20002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_control_category_list)
        initViews()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.category_list)
        recyclerView?.layoutManager = LinearLayoutManager(this).apply { setOrientation(LinearLayoutManager.VERTICAL) }
        // The adapter is created here but attached to the list only after a non-empty response, so
        // an empty or failed load leaves the list without an adapter.
        adapter = ProductAdapter(recyclerView)
        emptyLayout = findViewById(R.id.list_empty_layout)
        emptyContent = findViewById(R.id.empty_content)
        findViewById<View>(R.id.refresh)?.setOnClickListener(this)
        findViewById<View>(R.id.title_back)?.setOnClickListener(this)
        loadCategories()
    }

    fun loadCategories() {
//        显示加载弹窗
        showProgressDialog()
        // Each call, from setup or the refresh button, shows the progress dialog and then replaces
        // the visible state. A null or empty productList and a failure both hide the list and show
        // the placeholder; they differ only in the message.
        IntelligentService.Companion.getGroupControlSupPidList(object : ApiCallback<GetGroupControlSupPidList.ResponseData> {
            override fun onSuccess(response: GetGroupControlSupPidList.ResponseData) {
//                关闭加载弹窗
                dismissProgressDialog()
                val list = response.productList
                if (list == null || list.isEmpty()) {
//                    列表-设备列表
                    recyclerView?.visibility = View.GONE
//                    列表-占位图
                    emptyLayout?.visibility = View.VISIBLE
                    emptyContent?.setText(R.string.smart_scene_no_applicable_device_yet)
                } else {
                    // Data is set before the adapter is attached, so the list binds the new
                    // products at once; on a repeat load the same adapter instance receives the
                    // new list.
                    adapter?.setData(list)
                    recyclerView?.adapter = adapter
//                    列表-设备列表
                    recyclerView?.visibility = View.VISIBLE
//                    列表-占位图
                    emptyLayout?.visibility = View.GONE
                }
            }

            override fun onFailure(e: Exception) {
                e.printStackTrace()
//                关闭加载弹窗
                dismissProgressDialog()
//                列表-设备列表
                recyclerView?.visibility = View.GONE
//                列表-占位图
                emptyLayout?.visibility = View.VISIBLE
                emptyContent?.setText(R.string.loaded_failure_and_retry)
            }
        })
    }

    /**
     * Opens the device-selection screen for one product, passing it under "deviceinfo"; the view
     * argument is not used. No "device_list_param" extra is set here, so the selection screen
     * starts with nothing preselected.
     */
    private fun startSelectDevice(v: GroupControlCategoryListActivity, info: GetGroupControlSupPidList.ResponseData.Product?, view: View?) {

        v.intent = Intent(v, GroupControlSelectDeviceActivity::class.java)
        v.intent.putExtra("deviceinfo", info)
        v.startActivityForResult(v.intent, v.requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result from the selection screen that carries a non-empty
        // "device_list_param" list is passed back. Cancelling, a missing extra or an empty list
        // keeps this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null && data.hasExtra("device_list_param") && (data.getSerializableExtra("device_list_param") as ArrayList<*>).isNotEmpty()) {
            // The result Intent from the selection screen is passed on unchanged, so this screen's
            // caller reads the chosen devices under the same "device_list_param" key.
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.title_back) {
            finish()
        } else if (v.id == R.id.refresh) {
            loadCategories()
        }
    }

    inner class ProductAdapter(recyclerView: androidx.recyclerview.widget.RecyclerView?) : BaseRecyclerAdapter<GetGroupControlSupPidList.ResponseData.Product>(recyclerView, R.layout.item_category_list) {

        override fun convert(holder: RecyclerViewHolder, item: GetGroupControlSupPidList.ResponseData.Product?, position: Int) {
            val category = item
            holder.getView<ImageView>(R.id.category_image).let {
                val nameView = holder.getView<TextView>(R.id.category_name)
                nameView.text = category?.productModel
                // The icon URL is loaded at 120 by 120 pixels, with the default icon shown while
                // loading and on a load error.
                Glide.with(this@GroupControlCategoryListActivity).load(category?.productIcon).error(R.drawable.iot_icon_default).override(120, 120).placeholder(
                    R.drawable.iot_icon_default).into(it)
            }
            // Each row's click opens the selection screen for the product bound at that row.
            holder.itemView.setOnClickListener { v -> startSelectDevice(this@GroupControlCategoryListActivity, category, v) }
        }

    }
}
