/*
 * Obtains a local P2P port for intercom with a device. call() builds a small JSON request string
 * and passes it to the LCSDK_Login singleton. It keeps the returned port along with the state and
 * count written back through arrays. Log lines tagged with the context value and timestamps mark
 * the start and end of the lookup.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.log.Logger;
import com.lorreno.lcsdk.LCSDK_Login;

import java.util.concurrent.Callable;

/**
 * 获取对讲P2P端口的任务 {@link Callable<Integer>}
 *
 */
public class GetTalkP2PUrlTask implements Callable<Integer> {

    String deviceSn;
    int channelId;
    int localPort;
    long context = 0;
    private int p2pState;
    private int p2pCount;
    
    /**
     * 构造方法
     */
    public GetTalkP2PUrlTask(String sn, int channel,  long cxt) {
        this.deviceSn = sn;
        this.channelId = channel;
        this.context = cxt;
        localPort = 0;
        p2pState = 0;
        p2pCount = 0;
    }
    
    public int getP2pCount() {
        return p2pCount;
    }

    public int getP2pState() {
        return p2pState;
    }

    @Override
    public Integer call() throws Exception {
    	Logger.d("LOG_TALK_STEP", context+"_P2P_GetUrlBegin_"+System.currentTimeMillis());
    	StringBuilder sb = new StringBuilder();
    	// The serial is inserted as-is. For serial AB12 the finished string reads
    	// {"Sn":"AB12","Type":1,"isTalk":true,"Port":0,"User":"","Pwd":""}.
    	sb.append("{\"Sn\":\"" + deviceSn + "\",");
    	sb.append("\"Type\":1,");
		sb.append("\"isTalk\":true,");
		sb.append("\"Port\":"+0+",");
		sb.append("\"User\":\"\",");
		sb.append("\"Pwd\":\"\"}");
		Logger.d("GetTalkP2PUrlTask", "getP2pPort"+sb.toString());
		// These one-element arrays let getP2PPort report the state and count back, and both are
		// copied into the fields once the call returns.
		int ps[] = new int[]{p2pState};
		int pc[] = new int[]{p2pCount};
        localPort = LCSDK_Login.getInstance().getP2PPort(sb.toString(), ps, 50, pc);
        p2pState = ps[0];
        p2pCount = pc[0];
        Logger.d("LOG_TALK_STEP", context+"_P2P_GetUrlEnd_"+System.currentTimeMillis());
        return localPort;
    }
}
