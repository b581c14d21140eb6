/*
 * Wraps a P2P port lookup for one device so it can run as a Callable. call() asks the Login
 * singleton for a local port and stores the returned port and the state and count written back by
 * that call. The getters then expose those values, and they return their initial zeros until
 * call() has finished.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.lcsdk.login.Login;

import java.util.concurrent.Callable;

/**
 * 获取实时P2P的端口任务 {@link Callable<Integer>}
 */
public class GetP2PUrlTask implements Callable<Integer> {

    String deviceSn;
    int channelId;
    int streamMode;
    int localPort;
    int isAssistFrame;        //是否透传摄像帧辅助字段
    int p2pState;
    int p2pCount;
    long context = 0;

    public GetP2PUrlTask(String sn, int channelIp, int stream, long cxt) {
        this.deviceSn = sn;
        this.channelId = channelIp;
        this.streamMode = stream;
        this.context = cxt;
        localPort = 0;
        p2pState = 0;
        p2pCount = 0;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getP2pCount() {
        return p2pCount;
    }

    public int getP2pState() {
        return p2pState;
    }

    @Override
    public Integer call() throws Exception {
        // These single-element arrays serve as out-parameters: getP2PPort can write back the state
        // and count, which are copied into the fields afterwards.
        int[] pState = new int[]{p2pState};
        int[] pcount = new int[]{p2pCount};
        // 通过设备编号获取P2P端口，状态和次数通过数组回传
        localPort = Login.getInstance().getP2PPort(deviceSn, pState, 5000, pcount, context);
        p2pState = pState[0];
        p2pCount = pcount[0];
        return localPort;
    }
}
