/*
 * Shows a bottom dialog listing how a scene's actions ran on each entry, with an overall result
 * icon and buttons. A caller builds it through create, may set a listener, shows it, and calls
 * refreshExecutionState whenever items in the list change. onCreate restores the values on
 * re-creation, onCreateView binds the views and builds the adapter, and onStart sizes the window.
 */
package com.mm.android.intelligence.p_execution

import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mm.android.inteligentscene.R
import com.mm.android.mobilecommon.base.BaseDialogFragment
import com.mm.android.mobilecommon.utils.ScreenUtils

/**
 * The list is shared with the adapter, not copied: update its items, then call
 * refreshExecutionState to redraw both the result icon and the rows. The name, icon and list also
 * go into the arguments, so a dialog the system re-creates shows them again.
 */
class ExecutionDialog(private var sceneName : String = "", private var sceneIconRes : Int = 0, private var executionList: ArrayList<ExecutionItemEntry> = ArrayList()) : BaseDialogFragment(), View.OnClickListener {
    /**
     * Puts the values under the keys that onCreate reads back; the two sets of keys have to match
     * for a re-created dialog to show them.
     */
    companion object ExecutionDialogFactory {
        fun create(currentSceneName : String , currentSceneIconResId : Int , executionList: ArrayList<ExecutionItemEntry>) : ExecutionDialog {
            val dialog = ExecutionDialog(currentSceneName , currentSceneIconResId , executionList)
            val args = Bundle()
            args.putString("sceneName", currentSceneName)
            args.putInt("sceneIconRes", currentSceneIconResId)
            args.putSerializable("executionList", executionList)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Receives only the right button's taps; that button does not dismiss the dialog by itself.
     */
    interface OnDialogButtonClickListener {
        fun onClick()
    }

    /**
     * Set in bindViews; reading any of them before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rcvList : RecyclerView
    lateinit var tvTitle : TextView
    lateinit var tvKnow : TextView
    lateinit var bottomButtonLayout : LinearLayout
    lateinit var leftBtn : TextView
    lateinit var rightBtn : TextView

    lateinit var executionResultView : ImageView
    lateinit var executionIconView : ImageView

    private var adapter : ExecutionListAdapter? = null

    /**
     * Not saved in the arguments and cleared in onDismiss, so a re-created dialog has none.
     */
    private var listener : OnDialogButtonClickListener? = null

    fun setOnButtonClickListener(l : OnDialogButtonClickListener) {
        listener = l
    }

    /**
     * dismissAllowingStateLoss closes the dialog even after the host has saved its state.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_know -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_left_btn -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_right_btn -> {
                listener?.onClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-null only when the system rebuilds the fragment through the no-argument constructor,
        // whose defaults are empty. On first creation the constructor values are already set, so
        // the arguments are read only here.
        if (savedInstanceState != null && arguments != null) {
            sceneName = arguments!!.getString("sceneName", "")
            sceneIconRes = arguments!!.getInt("sceneIconRes")
            @Suppress("UNCHECKED_CAST")
            executionList = arguments!!.getSerializable("executionList") as ArrayList<ExecutionItemEntry>
        }
        setStyle(STYLE_NORMAL, R.style.BottomListDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_execution, container, false)
        bindViews(v)
        return v
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
        adapter = null
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window to the bottom, lifted 16 dp, at nine tenths of the screen width: 972
        // px on a 1080 px wide screen.
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.y = ScreenUtils.dp2px(activity, 16f)
        // 设置dialog宽度
        layoutParams.width = context!!.resources.displayMetrics.widthPixels * 9 / 10
        dialog!!.window!!.attributes = layoutParams
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(context!!.resources.getColor(R.color.transparent)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Neither an outside tap nor back closes the dialog; only the buttons or code do.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
    }

    fun bindViews(v : View) {

        tvTitle = v.findViewById<TextView>(R.id.tv_title)!!
        tvKnow = v.findViewById<TextView>(R.id.tv_know)!!
        bottomButtonLayout = v.findViewById<LinearLayout>(R.id.ll_btn)!!
        leftBtn = v.findViewById<TextView>(R.id.tv_left_btn)!!
        rightBtn = v.findViewById<TextView>(R.id.tv_right_btn)!!

        executionResultView = v.findViewById<ImageView>(R.id.iv_status)!!
        executionIconView = v.findViewById<ImageView>(R.id.scene_icon)!!

        rcvList = v.findViewById<RecyclerView>(R.id.rcv_list)!!
        rcvList.layoutManager = LinearLayoutManager(v.context)
        // Built here, after onCreate, so a re-created dialog hands the restored list to the
        // adapter.
        adapter = ExecutionListAdapter(v.context,executionList)
        rcvList.adapter = adapter

        tvKnow.setOnClickListener(this)
        leftBtn.setOnClickListener(this)
        rightBtn.setOnClickListener(this)

        tvTitle.text = sceneName
        executionIconView.setImageResource(sceneIconRes)
    }

    /**
     * Sets the result icon and buttons from one overall state. Success shows the success icon and
     * the know button, failed shows the failed icon with the left and right buttons, and sending
     * shows no icon and the know button. Every entry needs a non-null actionList.
     */
    fun refreshExecutionState() {
        var executionState = "success"
        // stays true unless a device that is online failed
        var isExecutionSuccess = true
        // executionState ends as the first failed or sending action of the last entry that has
        // one. A failed action in entry one and a sending one in entry two give sending; all
        // successful actions, or an empty list, leave success.
        executionList.forEach {
            if (it.getExecutionResult().equals("failed",true)) {
                if (!it.deviceOffline) {
                    isExecutionSuccess = false
                }
            }
            for (actionInfo in it.actionList!!) {
                if ("failed" == actionInfo.actionResult) {
                    executionState = "failed"
                    break
                }
                if ("sending" == actionInfo.actionResult) {
                    executionState = "sending"
                    break
                }
            }
        }

        if ("success" == executionState) {
            executionResultView.visibility = View.VISIBLE
            executionResultView.setImageResource(R.drawable.smart_btn_success)
            tvKnow.visibility = View.VISIBLE
            bottomButtonLayout.visibility = View.GONE
        } else if ("failed" == executionState) {
            executionResultView.visibility = View.VISIBLE
            executionResultView.setImageResource(R.drawable.smart_btn_failed)
            tvKnow.visibility = View.GONE
            bottomButtonLayout.visibility = View.VISIBLE
        } else {
            executionResultView.visibility = View.GONE
            tvKnow.visibility = View.VISIBLE
            bottomButtonLayout.visibility = View.GONE
        }

        // Overrides the buttons chosen above: when the only failed entries are offline devices,
        // the failed icon stays but the know button replaces the two buttons.
        if (isExecutionSuccess) {
            tvKnow.visibility = View.VISIBLE
            bottomButtonLayout.visibility = View.GONE
        }

        // After onDismiss the adapter is null, so only the dialog's own views update.
        adapter?.notifyDataSetChanged()
    }

}
