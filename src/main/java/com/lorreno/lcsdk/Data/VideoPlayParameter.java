/*
 * Holds the settings needed to start one video stream (device, credentials, channel, timing,
 * encryption, transport flags) plus a reconnect counter. Each save method fills the fields for one
 * play scenario: cloud recording, device recording by time range or by file, live stream, or the
 * two variants keyed by stream mode. Each one also resets the retry count to zero. Fields a save
 * method does not touch keep whatever the instance held before, so reusing one object across
 * scenarios carries earlier values forward. Callers then read the values back through the getters
 * and call addRetryCount between reconnect attempts.
 */
package com.lorreno.lcsdk.Data;

public class VideoPlayParameter {
	private String mDeviceSn;					//设备序列号
	private String mUserName;					 //用户名
	private String mPsw;							//密码
	private int mChannelId;					      //通道信息
	private int mTimeout;							//超时时间
	private long mStartTime;						//开始时间,录像回放时添加 
	private long mEndTime;						 //结束时间,录像回放时添加
	private long mRecordId;							//回放录像id录像回放时添加
	private int encryptMode;					    //加密方式，录像回放时添加
	private int encryptMode_2 ;					   // 视频码流的二次加密方式,录像回放时添加 
	private int mOffsetTime;						//录像开始播放偏移，录像回放时添加
	private String mPSK;							//鉴权key,录像回放时添加
	private boolean isPlayBack;					  //是否是回放
	/**
	 * Starts at 1 and stays there unless a cloud or device-recording save method or setSpeed
	 * overwrites it; the two DH save methods and saveRTStreamParam never set it.
	 */
	private int     speed = 1;     // 录像播放速度
	private boolean isTls;                          //默认不使用tls
	private int	    mHlsType;					    //云盘录像的hls类型
	private String  mCloudRecordType;          //云盘录像类型
	private String  requestId;					    //本次请求的id
	private String  wsseKey;					    //密钥
	private String  skipAuth;					    //跳过鉴权的key字段
	private int     sharedLinkMode;			//共享模式
	private String  handleKey;
	private String    mExtraInfo;				 //额外信息
	private String    mFileName;              //文件地址
	/**
	 * Every save method resets this to 0, and from outside it can only grow through addRetryCount,
	 * because its setter is private.
	 */
	private int 	retryCount = 0;			    // 重连次数
	private int 	mRecordType;			//视屏录制类型
	private int 	imageSize;			//视屏清晰度类型
	private int     mStreamMode;
	private int     mIsOPT;
	private String  mSubType;				// 码流标识
	
	/**
	 * 云盘录像参数
	 */
	public void saveCloudDiskRecordStreamParam(long starttime,
			String mCloudRecordType, int mHlsType, String extraInfo, int offsetTime, int encrytype,
			String psk, int timeout, int speed, String username, String pwd,String devicesn) {
		// The starttime argument is stored as the record id, not as mStartTime, so mStartTime
		// keeps its earlier value on this path.
		setRecordId(starttime);
		setCloudRecordType(mCloudRecordType);
		setHlsType(mHlsType);
		setExtraInfo(extraInfo);
		setOffsetTime(offsetTime);
		setEncryptMode(encrytype);
		setPSK(psk);
		setTimeout(timeout);
		setSpeed(speed);
		setUserNameAndPsw(username, pwd);
		setDeviceSn(devicesn);
		// Cloud playback always forces this flag on, whatever the caller wants, unlike the device
		// and live paths, which take it as an argument.
		setForceMts(true);
		setRetryCount(0);
	}
	

	/**
	 * 云盘参数
	 */
	public void saveCloudRecordStreamParam(long starttime,
			String mCloudRecordType, int mHlsType, String extraInfo, int offsetTime, int encrytype,
			String psk, int timeout, int speed, String username, String pwd,String devicesn) {
		// Runs the same setters in the same order as saveCloudDiskRecordStreamParam, so the same
		// arguments give the same state.
		setRecordId(starttime);
		setCloudRecordType(mCloudRecordType);
		setHlsType(mHlsType);
		setExtraInfo(extraInfo);
		setOffsetTime(offsetTime);
		setEncryptMode(encrytype);
		setPSK(psk);
		setTimeout(timeout);
		setSpeed(speed);
		setUserNameAndPsw(username, pwd);
		setDeviceSn(devicesn);
		setForceMts(true);
		setRetryCount(0);
	}

	/**
	 * 大华历史录像
	 */
	public void saveDHDevRecordStreamParam(String deviceSn, int channelId,
			int streamMode, long beginTime, long endTime, int mRecordType) {
		// Sets no credentials, encryption, PSK, TLS or forceMts, so those keep whatever an earlier
		// call left in the object.
		setDeviceSn(deviceSn);
		setChannelId(channelId);
		setStreamMode(streamMode);
		setStartTime(beginTime);
		setEndTime(endTime);
		setPlayBack(true);
		setRecordType(mRecordType);
		setRetryCount(0);	
	}

	/**
	 * 大华实时播放
	 */
	public void saveDHRTStreamParam(String deviceSn, int channelId,	int streamMode) {
		// Sets only device, channel and stream mode. isPlayBack is not cleared, so an instance
		// last used for playback still reports true here.
		setDeviceSn(deviceSn);
		setChannelId(channelId);
		setStreamMode(streamMode);
		setRetryCount(0);
	}
	
	/**
	 * 设备端历史录像保存
	 */
	public void saveDevRecordStreamParam(String deviceSn, int channelId,String streamType,
			String username, String password,
			long startTime, long endTime, 
			int encryptMode,
			int encryptMode_2,
			String psk, 
			int offsetTime,
			int isopt,
			boolean tls, String requestId, int speed, String wsseKey, boolean forceMts) {
		setDeviceSn(deviceSn);
		setChannelId(channelId);
		// The stream type string goes into mSubType, and the integer mStreamMode is left untouched
		// on this path.
		setSubType(streamType);
		setUserNameAndPsw(username, password);
		setStartTime(startTime);
		setEndTime(endTime);
		setEncryptMode(encryptMode);
		setEncryptMode_2(encryptMode_2);
		setPSK(psk);
		setPlayBack(true);
		setOffsetTime(offsetTime);
		setIsOPT(isopt);
		setTls(tls);
		setRequestId(requestId);
		setSpeed(speed);
		setWsseKey(wsseKey);
		setForceMts(forceMts);
		setRetryCount(0);
	}
	
	/**
	 * 设备端本地录像播放
	 */
	public void saveDevRecordStreamParamEx(String deviceSn, int channelId,String fileName,
			String username, String password, int encryptMode,
			int encryptMode_2, String psk,int offsetTime, int isopt, long endtime, boolean tls, String requestId, int speed, String wsseKey, boolean forceMts) {
		setDeviceSn(deviceSn);
		setChannelId(channelId);
		// Playback is chosen by file name instead of a time range: mStartTime is not set, while
		// the end time still is.
		setFileName(fileName);
		setUserNameAndPsw(username, password);
		setEncryptMode(encryptMode);
		setEncryptMode_2(encryptMode_2);
		setPSK(psk);
		setPlayBack(true);
		setOffsetTime(offsetTime);
		setIsOPT(isopt);
		setEndTime(endtime);
		setTls(tls);
		setRequestId(requestId);
		setSpeed(speed);
		setWsseKey(wsseKey);
		setForceMts(forceMts);
		setRetryCount(0);
	}

	/**
	 * 设备端实时视频播放
	 */
	public void saveRTStreamParam(String deviceSn, int channelId,String username, String password, int streamMode,
			int encryptMode, int encryptMode_2, String PSK, int isOPT,
			int sharedLinkMode, String handleKey, String skipAuth, boolean tls, String requestId, String wsseKey, boolean forceMts, int imageSize) {
		setDeviceSn(deviceSn);
		setChannelId(channelId);
		setUserNameAndPsw(username, password);
		setStreamMode(streamMode);
		setEncryptMode(encryptMode);
		setEncryptMode_2(encryptMode_2);
		// isPlayBack is set to false explicitly, so an instance reused after a playback call
		// reports live mode correctly.
		setPlayBack(false);
		setPSK(PSK);
		setIsOPT(isOPT);
		setSharedLinkMode(sharedLinkMode);
		setHandleKey(handleKey);
		setSkipAuth(skipAuth);
		setTls(tls);
		setRequestId(requestId);
		setWsseKey(wsseKey);
		setForceMts(forceMts);
		setRetryCount(0);
	    setImageSize(imageSize);
	}

	/**
	 * The counter has no upper bound, and past Integer.MAX_VALUE increments it wraps to a negative
	 * number.
	 */
	public void addRetryCount() {
		retryCount++;
	}

	private void setRetryCount(int pRetryCount) {
		retryCount = pRetryCount;
	}

	/** 返回通道信息 */
	public int getChannelId() {
		return mChannelId;
	}

	public String getCloudRecordType() {
		return mCloudRecordType;
	}

	/** device SN */
	public String getDeviceSn() {
		return mDeviceSn;
	}

	/** 返回加密方式 */
	public int getEncryptMode() {
		return encryptMode;
	}

	public int getEncryptMode_2() {
		return encryptMode_2;
	}

	/** 结束时间 */
	public long getEndTime() {
		return mEndTime;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	/** 文件地址 */
	public String getFileName() {
		return mFileName;
	}

	public String getHandleKey() {
		return handleKey;
	}

	public int getHlsType() {
		return mHlsType;
	}

	public int getIsOPT() {
		return mIsOPT;
	}

	/** 返回偏移量 */
	public int getOffsetTime() {
		return mOffsetTime;
	}

	/** 返回密钥 */
	public String getPSK() {
		return mPSK;
	}

	public String getPassword() {
		return mPsw;
	}

	public long getRecordId() {
		return mRecordId;
	}
	
	public int getRecordType() {
		return mRecordType;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getSharedLinkMode() {
		return sharedLinkMode;
	}

	public String getSkipAuth() {
		return skipAuth;
	}

	public int getSpeed() {
		return speed;
	}

	/** 开始时间 */
	public long getStartTime() {
		return mStartTime;
	}

	public int getStreamMode() {
		return mStreamMode;
	}

	/** 返回码流标识 */
	public String getSubType() {
		return mSubType;
	}

	/** 获得超时时间 */
	public int getTimeout() {
		return mTimeout;
	}

	/** 获取用户名 */
	public String getUserName() {
		return mUserName;
	}

	public String getWsseKey() {
		return wsseKey;
	}

	/** 是否是回放 */
	public boolean isPlayBack() {
		return isPlayBack;
	}
	
	public boolean isTls() {
		return isTls;
	}
	
	/**
	 * 使用首选加密方式
	 */
	public void usePrefrenceEncryptMode() {
		setEncryptMode(encryptMode);
	}

	/**
	 * 使用二次加密方式作为加密方式
	 */
	public void useSecondaryEncryptMode() {
		// encryptMode is overwritten with encryptMode_2, so after this call the first-choice mode
		// is no longer held anywhere in the object.
		setEncryptMode(encryptMode_2);
	}

	public void setChannelId(int mChannelId) {
		this.mChannelId = mChannelId;
	}

	public void setCloudRecordType(String mCloudRecordType) {
		this.mCloudRecordType = mCloudRecordType;
	}

	public void setDeviceSn(String mDeviceSn) {
		this.mDeviceSn = mDeviceSn;
	}

	public void setEncryptMode(int encryptMode) {
		this.encryptMode = encryptMode;
	}

	public void setEncryptMode_2(int encryptMode_2) {
		this.encryptMode_2 = encryptMode_2;
	}

	public void setEndTime(long mEndTime) {
		this.mEndTime = mEndTime;
	}

	public void setExtraInfo(String mExtraInfo) {
		this.mExtraInfo = mExtraInfo;
	}

	public void setFileName(String mFileName) {
		this.mFileName = mFileName;
	}
	
	/**
	 * Defaults to false. Cloud saves force it true, device and live saves copy the caller's value,
	 * and the DH saves leave it as it was.
	 */
	private boolean isForceMts = false;
	
	public void setForceMts(boolean isForceMts) {
		this.isForceMts = isForceMts;
	}
	
	public boolean isForceMts() {
		return isForceMts;
	}

	public void setHandleKey(String handleKey) {
		this.handleKey = handleKey;
	}

	public void setHlsType(int mHlsType) {
		this.mHlsType = mHlsType;
	}

	
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}
	
	/**
	 * Returns the value last stored by saveRTStreamParam or setImageSize, and 0 if neither has
	 * run.
	 */
	public int imageSize() {
		return 	this.imageSize;
	}

	
	public void setIsOPT(int mIsOPT) {
		this.mIsOPT = mIsOPT;
	}

	public void setOffsetTime(int mOffsetTime) {
		this.mOffsetTime = mOffsetTime;
	}

	/** 设置鉴权key */
	public void setPSK(String mPSK) {
		this.mPSK = mPSK;
	}

	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}

	public void setRecordId(long mRecordId) {
		this.mRecordId = mRecordId;
	}
	
	public void setRecordType(int mRecordType) {
		this.mRecordType = mRecordType;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSharedLinkMode(int sharedLinkMode) {
		this.sharedLinkMode = sharedLinkMode;
	}

	public void setSkipAuth(String skipAuth) {
		this.skipAuth = skipAuth;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStartTime(long mStartTime) {
		this.mStartTime = mStartTime;
	}

	public void setStreamMode(int mStreamMode) {
		this.mStreamMode = mStreamMode;
	}

	public void setSubType(String mSubType) {
		this.mSubType = mSubType;
	}

	/** 设置超时时间 */
	public void setTimeout(int mTimeout) {
		this.mTimeout = mTimeout;
	}

	public void setTls(boolean isTls) {
		this.isTls = isTls;
	}

	/** 设置用户名和密码，sdk使用 */
	public void setUserNameAndPsw(String mUserName, String mPsw) {
		this.mUserName = mUserName;
		this.mPsw = mPsw;
	}

	public void setWsseKey(String wsseKey) {
		this.wsseKey = wsseKey;
	}
}
