/*
 * A debug screen whose button, on each tap, starts two coroutines on the main dispatcher. Each
 * coroutine creates its own MakeSecretService and runs computeSharedSecret on the IO dispatcher,
 * passing the activity. Both coroutines write their instance into one shared holder, so it ends up
 * with whichever was assigned last. The results are discarded, and any throwable is logged under
 * one tag.
 */
package com.mm.android.iotdeviceadd.debug

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.service.direct.MakeSecretService
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class TestHttpDirect : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iotadd_ac_wifi_setting)
        val wiFiBtn = findViewById<TextView>(R.id.iotadd_guide_operate1)
        // The click lambda captures this holder, so it outlives each tap, and every coroutine from
        // every tap overwrites its element.
        val makeSecretService = Ref.ObjectRef<MakeSecretService>()
        wiFiBtn?.setOnClickListener {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // Both coroutines store into the same holder, but each IO block uses the
                    // instance its own coroutine created.
                    val service = MakeSecretService()
                    makeSecretService.element = service;
                    // withContext suspends the main-thread coroutine until the IO call returns, so
                    // the computation never blocks the main thread.
                    val result = withContext(Dispatchers.IO) {
                        service.computeSharedSecret(this@TestHttpDirect);
                    }
                } catch (e: Throwable) {
                    LogUtils.exception("TestActivity", e.message, e)
                }
            }

            // This launches on the same tap as the first coroutine, so the two computeSharedSecret
            // calls can run at the same time on IO threads.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val service = MakeSecretService()
                    makeSecretService.element = service;
                    val result = withContext(Dispatchers.IO) {
                        service.computeSharedSecret(this@TestHttpDirect);
                    }
                } catch (e: Throwable) {
                    LogUtils.exception("TestActivity", e.message, e)
                }
            }
        }
    }
}
