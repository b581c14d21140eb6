/*
 * Holds the parameters of one talk or listen session, filled in by one of two save methods and
 * then read through getters. The HTTP variant sets isOPT to true, builds a "serial+channel" handle
 * key and derives the shared-link flag from sharedLinkMode. The RTSP variant sets isOPT to false
 * and leaves the HTTP-only fields as they were. A primary and a secondary encryption mode are kept
 * so callers can switch the active one with useSecondaryEncryptMode.
 */
package com.lorreno.lcsdk.Data;

import com.lorreno.common.rest.client.ProxySeverParameter;

public class TalkParameter {
	private boolean isOPT;
	private boolean isAssistInfo;
	
	public boolean isOPT() {
		return isOPT;
	}

	/**
	 * Assigned only by saveDHHTTPTalkParameter; null until then.
	 */
	private ProxySeverParameter	mServerParameter;
	
	public ProxySeverParameter getServerParameter() {
		return mServerParameter;
	}

	String		mDeviceSn;
	public String getDeviceSn() {
		return mDeviceSn;
	}
	
	int			mChannelId;
	public int getChannelId() {
		return mChannelId;
	}
	
	
	String			mUserName;
	public String getUserName() {
		return mUserName;
	}

	String 		mPsw;
	public String getPsw() {
		return mPsw;
	}

	int			mSubType;
	public int getSubType() {
		return mSubType;
	}

	int mEncryptMode;//加密模式
	public int getEncryptMode() {
		return mEncryptMode;
	}

	public void setEncryptMode(int mEncryptMode) {
		this.mEncryptMode = mEncryptMode;
	}
	
	
	public int getEncryptMode_2() {
		return mEncryptMode_2;
	}
	
	// Encrypt mode 2
	int mEncryptMode_2;

	public void setEncryptMode_2(int mEncryptMode) {
		this.mEncryptMode_2 = mEncryptMode;
	}

	/**
	 * Derived in saveDHHTTPTalkParameter and read by gethandleKey; it is separate from handleKey,
	 * which getHandleKey returns and setHandleKey sets.
	 */
	private String mhandleKey;
	public String gethandleKey() {
		return mhandleKey;
	}

	private String		mDeviceType;  // 设备类型。
	public String getDeviceType() {
		return mDeviceType;
	}
	
	private String		mTalkType;  //对讲或者监听。
	public String getTalkType() {
		return mTalkType;
	}

	private boolean			mIsAudioEncode;
	public boolean isAudioEncode() {
		return mIsAudioEncode;
	}
	
	//PSK加密时的密钥，只在加密模式下有效
	String mPSK;
	public String getPSK() {
		return mPSK;
	}
	
	//强制走转发
	boolean				mForceMts; 
	public boolean getForceMts() {
		return mForceMts;
	}
	
	//带上是哪一个监听
	long mContext;
	public long getContext(){
		return mContext;
	}
	
	/**
	 * setSharedLinkMode changes only this value; mIsSharedLink is recomputed only in
	 * saveDHHTTPTalkParameter.
	 */
	int sharedLinkMode;
	String handleKey;
	private boolean mIsSharedLink; 
	public boolean isSharedLink() {
		return mIsSharedLink;
	}

	public int getSharedLinkMode() {
		return sharedLinkMode;
	}

	public String getHandleKey() {
		return handleKey;
	}
	//监听或者对讲是否是tls加密方式拉流
	boolean isTls;
	public boolean isTls() {
		return isTls;
	}

	String requestId;
	public String getRequestId() {
		return requestId;
	}
	
	
	public boolean isAssistInfo() {
		return isAssistInfo;
	}
	
	String wsseKey;
	public String getWsseKey() {
		return wsseKey;
	}
	
	/**
	 * 设定HTTP Talk OPT
	 * @param mDeviceSn
	 * @param mChannelId
	 * @param mUserName
	 * @param mPsw
	 */
	public void saveDHHTTPTalkParameter(String mDeviceSn, int mChannelId, String mUserName,
			String mPsw,String mDeviceType, String talkType,int mSubType,int mEncryptMode,int mEncryptMode_2,String mPSK,boolean mForceMts,
			long context,int sharedLinkMode,boolean isTls,String requestId,boolean isAudioEncode,String wsseKey, ProxySeverParameter parameter, boolean isAssistInfo){
		// Assigns every HTTP setting in one call, then derives isOPT, the handle key and the
		// shared-link flag from the stored values.
		this.mDeviceSn 	= mDeviceSn;
		this.mChannelId = mChannelId;
		this.mUserName 	= mUserName;
		this.mPsw 			= mPsw;
		this.mSubType = mSubType;
		setEncryptMode(mEncryptMode);
		setEncryptMode_2(mEncryptMode_2);
		this.mDeviceType = mDeviceType;
		this.mTalkType = talkType;
		this.mIsAudioEncode = isAudioEncode;
		this.mPSK = mPSK;
		this.mForceMts = mForceMts;
		this.mContext = context;
		
		this.sharedLinkMode = sharedLinkMode;
		this.handleKey = handleKey;
		this.isTls = isTls;
		this.requestId = requestId;
		this.isAssistInfo = isAssistInfo;
		 
		this.mServerParameter = parameter;
		// A null key is stored as an empty string; setWsseKey stores its argument unchanged.
		if (wsseKey == null) this.wsseKey = ""; else this.wsseKey = wsseKey;
		isOPT = true;
		// For example serial "ABC123" on channel 2 gives "ABC123+2".
		mhandleKey = mDeviceSn + "+" + mChannelId;
		// Any nonzero mode counts as shared.
		mIsSharedLink = sharedLinkMode != 0 ? true:false;
	}
	/**
	 * 设定RTSP监听 OPT
	 * @param mDeviceSn
	 * @param mChannelId
	 * @param mUserName
	 * @param mPsw
	 */
	public void saveRTSPTalkParameter(String mDeviceSn, int mChannelId, String mUserName,
			String mPsw,String mDeviceType, String talkType, boolean isAudioEncode, int mSubType,int mEncryptMode,String mPSK,boolean mForceMts,
			long context,boolean isTls,String requestId,boolean isAssistInfo)
	{
		
		// Leaves mEncryptMode_2, wsseKey, the server parameter, sharedLinkMode and the derived
		// handle key untouched, so values from an earlier HTTP save remain readable.
		this.mDeviceSn 	= mDeviceSn;
		this.mChannelId = mChannelId;
		this.mUserName 	= mUserName;
		this.mPsw 		= mPsw;
		this.mDeviceType = mDeviceType;
		this.mTalkType = talkType;
		this.mIsAudioEncode = isAudioEncode;
		this.mSubType = mSubType;
		this.mEncryptMode = mEncryptMode;
		this.mPSK = mPSK;
		this.mForceMts = mForceMts;
		this.mContext = context;
		
		this.isTls = isTls;
		this.requestId = requestId;
		this.isAssistInfo = isAssistInfo;
		
		isOPT = false;
	}
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSharedLinkMode(int sharedLinkMode) {
		this.sharedLinkMode = sharedLinkMode;
	}

	public void setHandleKey(String handleKey) {
		this.handleKey = handleKey;
	}

	public void setTls(boolean isTls) {
		this.isTls = isTls;
	}

	public void setWsseKey(String key) {
		this.wsseKey = key;
	}
	
	public void setOPT(boolean isOPT) {
		this.isOPT = isOPT;
	}
	
	public void usePrefrenceEncryptMode(){
		this.setEncryptMode(mEncryptMode);
	}
	
	/**
	 * Overwrites the primary mode with the secondary one; the earlier primary value is not kept
	 * anywhere.
	 */
	public void useSecondaryEncryptMode(){
		this.setEncryptMode(mEncryptMode_2);
	}
	
	
}
