/*
 * Lets the user pick one or more devices from a list fetched by
 * IntelligentService.getGroupControlSupdidList and returns them to the caller. The selection lives
 * in selectedDevices, which the preselection, the adapter's row clicks and the select-all toggle
 * all change. After each change, updateConfirmButton and updateSelectAllState work out the confirm
 * and select-all states again from it. Devices passed in under "device_list_param" are preselected
 * once the list loads, and confirming returns a copy of the selection under the same key with
 * RESULT_OK.
 */
package com.mm.android.inteligentscene.p_senceedit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.android.inteligentscene.R
import com.mm.android.inteligentscene.api.GetGroupControlSupdidList
import com.mm.android.intelligence.model.IntelligentService
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder
import com.mm.android.mobilecommon.entity.inteligentscene.IotGroupDeviceInfo
import com.mm.android.mobilecommon.utils.LogUtils
import common.http.api.async.callback.ApiCallback
import java.util.concurrent.CopyOnWriteArrayList

class GroupControlSelectDeviceActivity : BaseFragmentActivity(), View.OnClickListener {
    private var adapter: DeviceAdapter? = null
    private var confirmButton: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var emptyContent: TextView? = null
    private var emptyLayout: LinearLayout? = null
    /**
     * Devices passed in under "device_list_param"; used only to preselect list entries whose
     * deviceId matches, ignoring case.
     */
    private var initialDevices: ArrayList<IotGroupDeviceInfo> = ArrayList()
    private var keyword: String = ""
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    private var selectAllView: TextView? = null
    /**
     * Shared by the activity and DeviceAdapter. Because it is copy-on-write, the row click handler
     * can remove entries while looping over it, since each loop walks a snapshot.
     */
    private val selectedDevices = CopyOnWriteArrayList<IotGroupDeviceInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_control_select_device)
        initViews()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.device_list)
        recyclerView?.layoutManager = LinearLayoutManager(this).apply { setOrientation(LinearLayoutManager.VERTICAL) }
        recyclerView?.setHasFixedSize(true)

        contentLayout = findViewById(R.id.content_layout)
        adapter = DeviceAdapter(recyclerView)
        emptyLayout = findViewById(R.id.list_empty_layout)
        emptyContent = findViewById(R.id.empty_content)
        findViewById<View>(R.id.refresh)?.setOnClickListener(this)
        loadDevices()
        // initialDevices is assigned after loadDevices has started. The preselection in onSuccess
        // reads it when the response arrives, so it sees these devices only if that callback runs
        // after this assignment.
        if (intent.hasExtra("device_list_param")) {
            initialDevices = intent.getSerializableExtra("device_list_param") as ArrayList<IotGroupDeviceInfo>
        }
        confirmButton = findViewById(R.id.tv_ok)
        findViewById<View>(R.id.title_back)?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        selectAllView = findViewById(R.id.device_all_selector)
        selectAllView?.setOnClickListener(this)
        updateConfirmButton()
        updateSelectAllState()
    }

    fun loadDevices() {
        showProgressDialog()
        IntelligentService.Companion.getGroupControlSupdidList(object : ApiCallback<GetGroupControlSupdidList.ResponseData> {
            override fun onSuccess(response: GetGroupControlSupdidList.ResponseData) {
                dismissProgressDialog()
                val list = response.deviceList
                if (list == null || list.isEmpty()) {
//                    列表-设备列表
                    recyclerView?.visibility = View.GONE
                    contentLayout?.visibility = View.GONE
//                    控件-确认
                    confirmButton?.visibility = View.GONE
//                    列表-占位图 无适合设备
                    emptyLayout?.visibility = View.VISIBLE
                    emptyContent?.setText(R.string.smart_scene_no_applicable_device_yet)
                } else {
//                    有数据，填入条目，修改相关控件样式
                    adapter?.setData(list)
//                    列表内容-设备列表
                    recyclerView?.adapter = adapter
                    contentLayout?.visibility = View.VISIBLE
//                    列表-设备列表
                    recyclerView?.visibility = View.VISIBLE
//                    控件-确认
                    confirmButton?.visibility = View.VISIBLE
//                    列表-占位图 无适合设备
                    emptyLayout?.visibility = View.GONE



                    // For each passed-in device, the first list entry with the same deviceId, case
                    // ignored, is added; for example, passed-in "ab12" matches listed "AB12". The
                    // list's own objects are stored, not the passed-in ones.
                    for (inputDevice in initialDevices) {
                        for (dataDevice in list) {
                            if (dataDevice!=null && inputDevice.deviceId.equals(dataDevice.deviceId, ignoreCase = true)) {
                                selectedDevices.add(dataDevice)
                                break
                            }
                        }
                    }
                    // Both states are worked out again because preselection may have changed the
                    // selection; for example, 3 matches in a 3-item list enable confirm and mark
                    // select-all.
                    updateConfirmButton()
                    updateSelectAllState()
                }
            }

            override fun onFailure(e: Exception) {
                e.printStackTrace()
//                关闭加载弹窗
                dismissProgressDialog()
                contentLayout?.visibility = View.GONE
//                列表-设备列表
                recyclerView?.visibility = View.GONE
//                控件-确认
                confirmButton?.visibility = View.GONE
//                列表-占位图
                emptyLayout?.visibility = View.VISIBLE
                emptyContent?.setText(R.string.loaded_failure_and_retry)
            }
        })
    }

    /**
     * Matches by exact deviceId only, so productId and letter case play no part. The adapter uses
     * it to set each row's check box.
     */
    fun isDeviceSelected(item: IotGroupDeviceInfo?): Boolean {
        if (item == null) {
            return false
        }
        for (device in this.selectedDevices) {
            if (item.deviceId == device.deviceId) {
                return true
            }
        }
        return false
    }

    /**
     * Confirm is enabled only while at least one device is selected.
     */
    fun updateConfirmButton() {
        this.confirmButton?.isEnabled = selectedDevices.isEmpty().not()
    }

    /**
     * Select-all shows as selected when the selection size equals the adapter's item count, for
     * example 4 of 4; with no adapter data it stays unselected.
     */
    fun updateSelectAllState() {
        this.selectAllView?.let {
            val selectedCount = this.selectedDevices.size
            val total = adapter?.getData()
            it.isSelected = total != null && selectedCount == total.size
        };
    }

    override fun onClick(v: View) {
        val currentBoolean: Boolean?
        if (v.id == R.id.tv_ok) {
            // The whole selection goes back under "device_list_param" with RESULT_OK. Confirm
            // is only enabled while the selection is non-empty.
            val intent = Intent().apply { putExtra("device_list_param", ArrayList(selectedDevices)) }
            setResult(RESULT_OK, intent)
            finish();
        } else if (v.id == R.id.title_back) {
            finish()
        } else if (v.id == R.id.device_all_selector) {
            // The toggle works from the current display state. The selection is cleared, and if
            // select-all was off, every adapter item is added. For example, with 2 of 5 selected,
            // one tap selects all 5; a second tap clears them all and disables confirm.
            currentBoolean = !selectAllView?.isSelected!!

            selectedDevices.clear()

            if (currentBoolean == true) {
                (adapter?.getData() as List<IotGroupDeviceInfo>).forEach {
                    selectedDevices.add(it);
                };
            }
            // Every row is rebound so each check box reflects the new selection.
            adapter?.notifyDataSetChanged()
            updateConfirmButton()
            updateSelectAllState()
        } else if (v.id == R.id.refresh) {
            loadDevices()
        }
    }

    inner class DeviceAdapter(recyclerView: androidx.recyclerview.widget.RecyclerView?) : BaseRecyclerAdapter<IotGroupDeviceInfo>(recyclerView, R.layout.item_device_list) {

        override fun convert(holder: RecyclerViewHolder, item: IotGroupDeviceInfo?, i: Int) {
            val nameView = holder.getView<TextView>(R.id.device_selector)
            val selectBox = holder.getView<ImageView>(R.id.select_box)
            val offlineText = holder.getView<TextView>(R.id.device_offline_txt)
            nameView.text = item?.getName()
            selectBox.isSelected = isDeviceSelected(item);
            LogUtils.d("225650", "stateIv.isSelected"+selectBox.isSelected + item?.name)
            // The offline label is shown only when the status equals "offline", case ignored.
            offlineText.visibility = if ("offline".equals(item?.getStatus(), ignoreCase = true)) View.VISIBLE else  View.GONE;

            // Tapping a row toggles it. Any selected entry with the same deviceId and productId is
            // removed, and the row's device is added only if its box was unselected when clicked.
            // The box state comes from the last bind, so notifyItemChanged at the bound position
            // redraws it from the new selection.
            holder.itemView.setOnClickListener {
                item?.let {
                    val device = it
                    for (selected in selectedDevices) {
                        if (selected.deviceId.equals(device.deviceId) && selected.productId.equals(device.productId)) {
                            selectedDevices.remove(selected);
                        };
                    };
                    if (selectBox.isSelected.not()) {
                        selectedDevices.add(it);

                    }
                }
                notifyItemChanged(i)
                updateConfirmButton()
                updateSelectAllState()
            }
        }
    }
}
