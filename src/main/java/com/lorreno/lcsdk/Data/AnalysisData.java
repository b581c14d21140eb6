/*
 * Collects the statistics of one playback request (timing, link, result, traffic, failure codes)
 * and turns them into a report, either as JSON or as a key=value&key=value string. A typical
 * sequence is: startTime clears the record and stamps the start; costTime records how long the
 * stream took to come up; endView derives the viewing time; jsonString or styleString builds the
 * report. setRequestid clears a record already flagged as reported, so the next request starts
 * from clean fields. setRes keeps the first real result until reset puts it back to None.
 */
package com.lorreno.lcsdk.Data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorreno.common.log.Logger;
import com.lorreno.lcsdk.LCSDK_StatusCode;

import java.text.DecimalFormat;
import java.util.Iterator;

import org.json.JSONObject;

public class AnalysisData {
	
	/**
	 * Matches by field name in every serialized class, so bookkeeping fields such as isReported,
	 * retry, vtSeconds, flowBytes and id never appear in the report, and a field with one of these
	 * names inside P2PInfo or MTSInfo would also be dropped.
	 */
	static ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {  
	      
	    public boolean shouldSkipField(FieldAttributes f) {  
	        if("isReported".equals(f.getName())){  
	            return true;  
	        } 
	        if("isPullStreamByHandle".equals(f.getName())){
	        	return true;
	        }

			if("vtSeconds".equals(f.getName())){
	        	return true;
	        }

			if("flowBytes".equals(f.getName())){
	        	return true;
	        }

			if("retry".equals(f.getName())){
	        	return true;
	        }

			if("id".equals(f.getName())){
	        	return true;
	        }
	  
	        return false;  
	    }  
	  
	    /** 
	     * @description class  的 name 或者 type 匹配的字段都会舍弃,这里不用, 直接返回 false的 
	     * */  
	    public boolean shouldSkipClass(Class<?> clazz) {  
	        return false;  
	    }  
	};
	
	/**
	 * Shared by every instance; jsonString serializes through it so the exclusion strategy always
	 * applies.
	 */
	public static Gson gson = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();
	
	public static final String STREAM_PROTOCOL_STD_RTSP	= "RTSP";//标准RTSP协议
	public static final String STREAM_PROTOCOL_DHSP		= "DHSP";//兼容私有协议
	
	/**
	 * Serialized as a nested object under the p2pInfo key; setStreamCodeInfo and generateFailDesc
	 * choose between this and MTSInfo by link.
	 */
	public static final class P2PInfo{
		String statCode = "";
		String nattCt = "";
		
		public void reset(){
			statCode = "";
			nattCt = "";
		}
	}
	
	public static final class MTSInfo{
		String statCode = "";

		public void reset(){
			statCode = "";
		}
	}
	
	public enum LinkType{
		LOCAL	(0),
		P2P		(1),
		RELAY_UDP(2),
		RELAY_TCP(3),
		MTS		(4),
		NONE	(-1);
		
		private int index;
		LinkType(int idx){
			index = idx;
		}
		
		/**
		 * Maps the numeric codes 0 to 4; any other value, including a negative one, gives NONE.
		 */
		public static LinkType init(int value){
			LinkType linktype = NONE;
			switch(value){
			case 0:
				linktype = LOCAL;
				break;
			case 1:
				linktype = P2P;
				break;
			case 2:
				linktype = RELAY_UDP;
				break;
			case 3:
				linktype = RELAY_TCP;
				break;
			case 4:
				linktype = MTS;
				break;
			default:
				break;
			}
			return linktype;
		}
		
		@Override
		public String toString() {
			String name = "";
			switch(this){
			case LOCAL:
				name = "LOCAL";
				break;
			case P2P:
				name = "P2P";
				break;
			case RELAY_UDP:
			case RELAY_TCP:
				name = "RELAY";
				break;
			case MTS:
				name = "MTS";
				break;
			default:
				
				break;
			}
			
			return name;
		}
	}
	
	/**
	 * toString gives the text stored in res; None gives the empty string, which setRes treats as
	 * "no result yet".
	 */
	public enum PullStreamResult{
		success("success"),
		fail("fail"),
		retrytop2p("retry2p2p"),
		retrytomts("retry2mts"),
		None("");
		private String res;
		PullStreamResult(String ret){
			this.res = ret;
		}
		
		@Override
		public String toString() {
			return res;
		}
	}
	
	private String requestid	= "";//requestid,播放请求唯一标识
	private long timestamp = 0;//start播放时的时间点
	private String res = "";//success-播放成功 fail-播放失败 retry2p2p-因MTS失败自动P2P重连 retry2mts-因P2P失败自动MTS重连
	private String lpv = "4";//UDP不稳定比率，只有P2P或是RELAY链路才取值
	private long  sslCost	= 0;//SSL/TLS操作耗时，目前只填login和拉流的;单位毫秒;如果没有SSL操作此字段为0
	private long  cost		= 0;//拉流耗时，单位：毫秒
	private long  apiCost	= 0;//API接口耗时，单位：毫秒
	private String  duration = "0";//播放时长,单位:毫秒,//SSL/TLS耗时不统计入播放时长
	private long  vtSeconds = 0;//视频时长，单位：毫秒
	private String link = "";//链路:MTS、P2P、LOCAL、RELAY
	private String linkdesc = "";//各类链路失败原因描述
	private String stopdesc = "";//关闭原因
	private String flow = "0.0";//流量，单位为兆字节
	private long flowBytes = 0;//上报流量byte数
	private String did = "";//设备Sn
	private String cid = "";//通道号
	private P2PInfo p2pInfo = new P2PInfo();//p2p 所有失败信息,需要初始化，否则会出错！
	private MTSInfo mtsInfo = new MTSInfo(); //mts 所有失败信息,需要初始化，否则会出错！
	private String encryptInfo = "";//加密信息:action=start&link=TLS&connIp=203.0.113.11&ssid=0000000065
	private String failDesc = "";// 失败原因 code is 602019
	private String streamProto = "";//标准RTSP or 兼容私有协议
	private String netIPType = "";// 如下三个取值：
								//1.ipv4:请求成功后，该翔流使用了ipv4链路
								//2.ipv6:请求成功后，该翔流使用了ipv6链路
								//3.空的字符串:失败，原因请参考"p2pinfo"里的描述 
	private String vd = "";//HD，SD
	private boolean isReported = false;//是否进行统计reset操作
	private boolean retry = false;//是否在重连状态
	private boolean isPullStreamByHandle = false;
	private String id = "";
	
	/**
	 * Keeps the running byte total and re-renders it in megabytes with six decimals, for example
	 * 524288 bytes gives "0.500000" and 1048576 gives "1.000000"; a negative size lowers the
	 * total.
	 */
	public  void 	appendFlow	(int size){
		flowBytes+=size;
		DecimalFormat df = new DecimalFormat("0.000000");
		flow = df.format(flowBytes/1024.0/1024.0);
	}
	
	public void 	appendLinkDesc(String ccode){
		
	}
	
	/**
	 * Returns "no failure" when res holds the success text; otherwise it uses the MTS status code
	 * when link is "MTS" and the P2P one for any other link, for example link "P2P" with code
	 * "5000" gives "code is 5000".
	 */
	private String generateFailDesc(){
		if(res == PullStreamResult.success.toString()){
			return "no failure";
		}
		
		return LinkType.MTS.toString().equals(link) ? "code is " + mtsInfo.statCode : "code is " + p2pInfo.statCode;
	}
	
	/**
	 * Returns true only when statuscode is in the list for the given category 0, 1 or 5; category
	 * 99 is always true and any other category false. For example isFaile(1, "13") is true but
	 * isFaile(0, "13") is false. A null statuscode in categories 0, 1 or 5 throws
	 * NullPointerException from the string switch.
	 */
	public static boolean isFaile(int error, String statuscode) {
		if (error == 0) {
			switch (statuscode) {
			case "1":
				return true;

			case "602019":
				return true;

			case "3":
				return true;

			case "120000":
				return true;

			case "7":
				return true;

			case "10":
				return true;
			
			case "0":
				return true;
				
			case "11":
				return true;
			case "-1":
				return true;
			default:
				return false;
			}
		} else if (error == 1) {
			switch (statuscode) {
			case "0":
				return true;
				
			case "13":
				return true;
				
			case "4":
				return true;
				
			case "7":
				return true;
				
			case "11":
				return true;
				
			default:
				return false;
			}
		} else if (error == 5) {//拉流错误统计
			switch (statuscode) {
			case "1000000":
				//网络错误
				return true;

			case "1000005":
				//直连断流
				return true;

			case "401000":
				//直连ErrID_Unauthorized
				return true;
				
			case "403000":
				//直连ErrID_Forbidden
				return true;
				
			case "400000":
				//直连ErrID_BadRequest
				return true;
				
			case "500000":
				//直连ErrID_InternalServerError
				return true;
			case "503000":
				//直连ErrID_ServiceUnAvailable
				return true;
				
			case "503001":
				//直连ErrID_ServiceLimit
				return true;
				
			case "-1":
				//执行HTTP请求失败
				return true;
				
			case "404000":
				//直连媒体文件不存在
				return true;
				
			case "408000":
				//直连TIMEOUT
				return true;
				
			case "503006":
				//启流失败，原因不详
				return true;
				
			case "503007":
				//启流失败 MEDIANET_ERROR_TRANSFORM_STREAM_FAILED
				return true;
				
			case "504000":
				//服务根进程退出
				return true;
				
			case "503008":
				//启流失败，打开文件失败
				return true;
				
			case "503009":
				//启流失败，链路已满
				return true;
				
			case "5000":
				//P2P
				return true;
				
			case "130000":
				//本地拉流
				return true;
			case "602017":
				return true;
			default:
				return false;
			}
		} else if (error == 99) {//登陆错误
			return true;
		}

		return false;
	}
	
	/**
	 * Puts every field back to its starting value; id becomes "other" rather than empty. Calling
	 * setRes(None) here is the only way to clear a stored result. failDesc is left alone because
	 * jsonString recomputes it.
	 */
	private void     reset(){
		this.requestid = "";
		setStart(0);
		setRes(PullStreamResult.None);
		setLpv("4");
		setSslcost(0);
		setCost(0);
		setApicost(0);
		setDuration("0");
		setLink("");
		setLinkdesc("");
		setStopdesc("");
		setFlow("0.0");
		setDid("");
		setCid("");
		p2pInfo.reset();
		mtsInfo.reset();
		this.vd = "";
		this.vtSeconds = 0;
		this.flowBytes = 0;
		this.setPullStreamByHandle(false);
		this.setReported(false);
		this.setRetry(false);
		this.setId("other");
		this.streamProto = "";
		this.netIPType = "";
		this.encryptInfo = "";
	}
	
	/**
	 * Call after startTime; setCost turns a negative difference into 0.
	 */
	public  void     costTime(){
		this.setCost(Long.valueOf(System.currentTimeMillis())-this.timestamp);
	}
	
	/**
	 * Resets before stamping so nothing from the previous playback leaks into the new record.
	 */
	public  void     startTime(){
		this.reset();
		this.setStart(Long.valueOf(System.currentTimeMillis()));
	}
	
	/**
	 * Viewing time excludes the time to first stream: start 1000, cost 300, now 5000 gives "3700";
	 * a result of zero or below is stored as "0".
	 */
	public  void     endView(){
		double realDuration = Long.valueOf(System.currentTimeMillis())-this.cost-this.timestamp;
		this.setDuration(String.valueOf(realDuration >0 ? Math.round(realDuration) : "0"));
	}
	
	public  String jsonString() {
		// Filled in first so the serialized text carries a description that matches the current
		// res and link.
		this.setFailDesc(this.generateFailDesc());

		String sendstr = gson.toJson(this);
		Logger.d("[AnalysisData] ", sendstr);
		return sendstr;
	}
	
	/**
	 * Reuses jsonString, so the same fields are excluded. Pair order follows JSONObject key
	 * iteration, not field order. Any exception ends the loop silently, and the pairs built so far
	 * are returned.
	 */
	public String styleString(){
		String sendstr = jsonString();
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject json = new JSONObject(sendstr);
			Iterator<String> keys = json.keys();
			while(keys.hasNext()){
				String key = keys.next();
				String value = json.getString(key);
				sb.append(key).append("=").append(value).append("&");
			}
			// Guards the empty case so charAt is never called on an empty buffer.
			if(sb.length()-1 >= 0){
				String last = String.valueOf(sb.charAt(sb.length()-1));
				if(last.equals("&"))
					sb.deleteCharAt(sb.length()-1);
			}
		}
		catch (Exception e) {
		}
		return (sb.toString());
	}
	
	public long getApicost() {
		return apiCost;
	}

	public String getCid() {
		return cid;
	}

	public long getCost() {
		return cost;
	}

	public String getDid() {
		return did;
	}

	public String getDuration() {
		return duration;
	}
	public String getEncryptInfo() {
		return encryptInfo;
	}
	public String getFailDesc() {
		return failDesc;
	}
	public String getFlow() {
		return flow;
	}
	public String getId() {
		return id;
	}
	public String getLink() {
		return link;
	}

	public String getLinkdesc() {
		return linkdesc;
	}

	public String getLpv() {
		return lpv;
	}

	public String getRequestid() {
		return requestid;
	}

	public String getRes() {
		return res;
	}

	public long getSslcost() {
		return sslCost;
	}

	public long getStart() {
		return timestamp;
	}

	public String getStopdesc() {
		return stopdesc;
	}
	
	public String getVd() {
		return vd;
	}

	public boolean isPullStreamByHandle() {
		return isPullStreamByHandle;
	}

	public boolean isReported() {
		return isReported;
	}
	public boolean isRetry() {
		return retry;
	}

	/**
	 * Zero or negative values are stored as 0; setSslcost and setCost follow the same rule.
	 */
	public void setApicost(long apicost) {
		this.apiCost = apicost <= 0 ? 0 : apicost;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCost(long cost) {
		if (cost < 0) {
			this.cost = 0;
		} else {
			this.cost = cost;
		}
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public void setEncryptInfo(String encryptInfo) {
		this.encryptInfo = encryptInfo;
	}

	public void setFailDesc(String failDesc) {
		this.failDesc = failDesc;
	}
	
	public void setFlow(String flow) {
		this.flow = flow;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLinkdesc(String linkdesc) {
		this.linkdesc = linkdesc;
	}

	public void setLpv(String lpv) {
		this.lpv = lpv;
	}
	
	public void setMtsInfoStatCode(String code){
		mtsInfo.statCode = code;
	}
	
	/**
	 * 1 gives "ipv4", 2 gives "ipv6", and any other value gives the empty string.
	 */
	public void setNetIPType(int type){
		if(type == 1)
			this.netIPType = "ipv4";
		else if(type == 2)
			this.netIPType = "ipv6";
		else
			this.netIPType = "";
	}
	
	public void setP2pInfoNattCt(String type){
		p2pInfo.nattCt = type;
	}
	
	public void setP2pInfoStatCode(String code){
		p2pInfo.statCode = code;
	}
	
	public void setPullStreamByHandle(boolean isPullStreamByHandle) {
		this.isPullStreamByHandle = isPullStreamByHandle;
	}
	
	public void setReported(boolean isReported) {
		this.isReported = isReported;
	}
	
	/**
	 * Clears the record only when the previous one is flagged as reported; otherwise the fields
	 * gathered so far are kept under the new id.
	 */
	public void setRequestid(String requestid) {
		if(this.isReported())
			this.reset();
		
		this.requestid = requestid;
	}
	
	/**
	 * None is always applied; any other result is stored only while res is empty, so fail followed
	 * by success leaves "fail".
	 */
	public void setRes(PullStreamResult result) {
		//res 已有结果时不再被改变，只能重置为 None
		if(result == PullStreamResult.None)
			this.res = result.toString();
		else if(this.res.equals(PullStreamResult.None.toString()))
			this.res = result.toString();
		else
			return;
	}
	
	public void setRetry(boolean retry) {
		this.retry = retry;
	}
	
	public void setSslcost(long sslcost) {
		this.sslCost = sslcost <= 0 ? 0 : sslcost;
	}
	
	public void setStart(long start) {
		this.timestamp = start;
	}
	
	public void setStopdesc(String stopdesc) {
		this.stopdesc = stopdesc;
	}
	
	/**
	 * Call after setLink: any link other than "MTS", including an empty one, sends the code to the
	 * P2P block.
	 */
	public void setStreamCodeInfo(String code) {
		if(this.link.equals(LinkType.MTS.toString())){
			this.setMtsInfoStatCode(code);
		}
		else{
			this.setP2pInfoStatCode(code);
		}
	}
	

	public void setStreamProtocol(String protocol){
		this.streamProto = protocol;
	}
	
	/**
	 * STREAM_MAIN gives "HD"; any other mode, including null, gives "SD".
	 */
	public void setVd(LCSDK_StatusCode.STREAMMODE mode) {
		if(mode == LCSDK_StatusCode.STREAMMODE.STREAM_MAIN)
			vd = "HD";
		else
			vd = "SD";
	}
}
