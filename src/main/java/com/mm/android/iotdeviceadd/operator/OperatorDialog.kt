/*
 * Shows the operator list in a dialog. onCreate inflates the layout, gives the list a vertical
 * LinearLayoutManager and a NetworkOperatorAdapter, and registers the dialog as click listener on
 * the operate view, whose click dismisses the dialog.
 */
package com.mm.android.iotdeviceadd.operator

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.iotdeviceadd.R

class OperatorDialog(context: Context) : Dialog(context, R.style.iotadd_dialog_theme),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = View.inflate(context, R.layout.iotadd_dialog_network_operator, null)
        setContentView(rootView)
        // Taps outside the window do not close it, which leaves the operate view and the back key
        // as the ways out.
        setCanceledOnTouchOutside(false)
        val mRecyclerView = findViewById<RecyclerView>(R.id.iotadd_rcv_operate)!!
        val linearLayoutManager = LinearLayoutManager(context)
        val mRcvNetworkOperatorAdapter = NetworkOperatorAdapter(context)
        mRecyclerView.setLayoutManager(linearLayoutManager)
        mRecyclerView.setAdapter(mRcvNetworkOperatorAdapter)
        findViewById<TextView>(R.id.iotadd_operate)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if(v?.id == R.id.iotadd_operate) this.dismiss()
    }
}
