package com.mm.android.iotdeviceadd.common.tcp

import com.mm.android.mobilecommon.utils.LogUtils
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.net.Socket
import java.nio.charset.Charset

/**
 * TCP client, sends messages synchronously.
 */
class TcpClient(ip : String, port : Int) {

    /**
     * Log tag for every message this client writes.
     */
    private val TAG = TcpClient::class.simpleName

    /**
     * Defaults only; init always replaces both with the constructor arguments.
     */
    private var serverIP = "192.168.10.1"
    private var serverPort = 13015

    private var isRun = true // whether running

    private var socket:Socket? = null

    private var pw:PrintWriter?= null

    private var inputStream:InputStream?=null
    private var dis:DataInputStream?= null

    private var rcvLen = 0 // length of received data
    /**
     * A single read returns at most 4096 bytes, so a longer reply arrives over several loop
     * passes.
     */
    var buff = ByteArray(1024 * 4) // receive buffer

    private var rcvMsg:String? = null // received message

    /**
     * Connects at construction. An IOException (the device unreachable) is printed and thrown on
     * to the caller.
     */
    init {
        serverIP = ip
        serverPort = port
        try {
            // 1. Create a Socket (specify the server IP address and port)
            socket = Socket(serverIP, serverPort)
            // Each read blocks at most 5 seconds, then throws SocketTimeoutException, which ends
            // the receive loop.
            socket!!.soTimeout = (5*1000)
            // 2. Get an output stream that can send messages over it once socket is created.
            val os = socket!!.getOutputStream()
            // Wrapped with PrintWriter
            pw = PrintWriter(os, true)
            // Input stream
            inputStream = socket!!.getInputStream()
            // Wrap inputStream with DataInputStream
            dis = DataInputStream(inputStream)


        } catch (e:IOException) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Stops the receive loop after its current read returns or times out.
     */
    fun closeSelf() {
        isRun = false
    }

    /**
     * Synchronously send a message.
     */
    fun sendSync(msg:String) {
        // Send a message, blocking
        LogUtils.info(TAG,"run: 发送消息:\n$msg")
        pw!!.println(msg) // Write a message to the stream
        pw!!.flush() // Flush the stream

        // Reads until closeSelf is called or a read fails. rcvMsg keeps only the last chunk
        // received. At end of stream read returns -1, the String constructor throws, and the loop
        // stops.
        while (isRun) {
            try {
                // Return value is the number of bytes actually read.
                rcvLen = dis!!.read(buff)
                rcvMsg = String(buff, 0, rcvLen, Charset.forName("utf-8"))
                LogUtils.info(TAG, "run: 收到消息:\n$rcvMsg")
            } catch (e:Exception) {
                e.printStackTrace()
                isRun = false // Exception occurred, disconnect.
            }
        }

        // After this block the streams are null and isRun stays false, so each instance serves one
        // sendSync call.
        try {
            // After sending, close all streams.
            LogUtils.info(TAG,"run: 关闭连接:\n")
            pw!!.close()
            inputStream!!.close()
            dis!!.close()
            socket!!.close()
            // Clear unusable data.
            pw = null
            inputStream = null
            dis = null
            socket = null
        } catch (e:IOException) {
            e.printStackTrace()
        }
    }
}
