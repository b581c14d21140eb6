/*
 * A debug screen that, on one button tap, sends hand-built HTTP POST requests over raw TcpClient
 * connections to a fixed host and port. Three workers run at once: one thread sends two requests
 * through one client, a second thread waits five seconds and sends one request through a new
 * client, and a coroutine sends one more on the IO dispatcher. Each request is a request line, a
 * JSON content type, a Content-Length header, a blank line and a JSON body. The tcpClient field is
 * overwritten by each worker, but every send uses the worker's local client. Failures are logged.
 */
package com.mm.android.iotdeviceadd.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.common.tcp.TcpClient
import com.mm.android.mobilecommon.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestTcp2Http : AppCompatActivity() {
    /**
     * Holds whichever client was created most recently by any worker; nothing in this class reads
     * it back.
     */
    private var tcpClient:TcpClient? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iotadd_ac_wifi_setting)
        val wiFiBtn = findViewById<TextView>(R.id.iotadd_guide_operate1)
        wiFiBtn?.setOnClickListener(object : View.OnClickListener {
            override  fun onClick(v: View) {
                Thread {
                    val pub = "aVq6A0Xa3B/171IJ2ih4BnH0YS1Nn1Fi30FA/PUgpp9ddNxrie5qFLOrUeGx01SZejCRieUXR8P6lFHaBVYTIQ=="
                    try {
                        // The length is fixed, not measured: the JSON framing around pub is 13
                        // characters, and pub is 88 characters, giving 101. Changing pub or the
                        // JSON shape means changing this number too.
                        val contentLenHeader = "Content-Length: ${101}"
                         val client = TcpClient("10.6.5.213", 13015)
                         tcpClient = client
                        // Lines end in CRLF, and the empty line ends the headers. The body has no
                        // trailing newline, so the receiver depends on Content-Length to find
                        // where the body ends.
                        val s1 = "POST /things/v2/dcs/makesecret HTTP/1.1" + "\r\n" +
                                "Content-Type: application/json" + "\r\n" +
                                contentLenHeader + "\r\n" +
                                "\r\n" +
                                "{\"pubkey\":\"$pub\"}"
                         // The second request below goes through this same client object rather
                         // than a new one.
                         client.sendSync(s1)

                        // 23 matches the body below: the framing is 13 characters plus 10 for
                        // testpubkey.
                        val s2 = "Content-Length: ${23}"
                        val s3 = "POST /things/v2/dcs/makesecret HTTP/1.1" + "\r\n" +
                                "Content-Type: application/json" + "\r\n" +
                                s2 + "\r\n" +
                                "\r\n" +
                                "{\"pubkey\":\"testpubkey\"}"
                         // This uses this thread's own client, not the shared field, which the
                         // other thread or the coroutine may have reassigned since the first send.
                         client.sendSync(s3)
                    } catch (e: Throwable) {
                        LogUtils.exception("TestActivity", e.message, e)
                    }
                }.start()

                Thread {
                    try {
                        // The 5000 ms sleep delays this thread's connection until about five
                        // seconds after the tap, while the first thread and the coroutine go
                        // ahead.
                        Thread.sleep(5000)
                        val s2 = "Content-Length: ${23}"
                         val client = TcpClient("10.6.5.213", 13015)
                         tcpClient = client
                        val s3 = "POST /things/v2/dcs/makesecret HTTP/1.1" + "\r\n" +
                                "Content-Type: application/json" + "\r\n" +
                                s2 + "\r\n" +
                                "\r\n" +
                                "{\"pubkey\":\"testpubkey\"}"
                         client.sendSync(s3)
                    } catch (e: Throwable) {
                        LogUtils.exception("TestActivity", e.message, e)
                    }
                }.start()

                // This starts on Main but does its network work inside withContext(IO), so it
                // overlaps with both threads.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // The builder only holds the text; toString produces the same request as
                        // s3 in the threads above.
                        val s1 = StringBuilder( "POST /things/v2/dcs/makesecret HTTP/1.1" + "\r\n" +
                                "Content-Type: application/json" + "\r\n" +
                                "Content-Length: ${23}" + "\r\n" +
                                "\r\n" +
                                "{\"pubkey\":\"testpubkey\"}"
                        )

                        withContext(Dispatchers.IO) {
                             // The client is created inside the IO block, so neither building it
                             // nor sending runs on the main thread.
                             val client = TcpClient("10.6.5.213", 13015)
                             tcpClient = client
                             client.sendSync(s1.toString())
                        };

                    } catch (e: Throwable) {
                        // Exceptions thrown on the IO thread are rethrown by withContext and
                        // logged here instead of escaping the coroutine.
                        LogUtils.exception("TestActivity", e.message, e)
                    }
                }
            }
        })
    }
}
