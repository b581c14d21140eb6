package com.lorreno.lcsdk.listener;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.IPlayListener;
import com.lorreno.lcsdk.Data.AnalysisData;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_PlayListener;

import java.lang.ref.WeakReference;

/**
 * Adapts player callbacks, which identify a window by a string context, to LCSDK_PlayListener
 * calls that identify it by mIndex. A callback is forwarded only while the window is still
 * reachable and its mUUID equals the context parsed as a long. The window is held weakly so this
 * listener does not keep it alive.
 */
public class PlayAdaptListener extends IPlayListener {
	
	public interface PlayStatus {
		
		void onPlayBegan();
		
		public boolean isInterceptOnPlayerResult(String paramString, int paramInt);
	}
	
	private static final String tag = "LCSDK";
	private LCSDK_PlayListener mListener;
	/**
	 * Stays 0 until setIndex is called.
	 */
	private int mIndex;
	private WeakReference<LCSDK_PlayWindow> mWeakPlayWindow;
	
	public PlayAdaptListener(LCSDK_PlayListener listener,LCSDK_PlayWindow plwd) {
		mListener = listener;
		mWeakPlayWindow = new WeakReference<>(plwd);
	}

	public int getIndex() {
		return mIndex;
	}
	
	@Override
	public void onBadFile(String context) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		// Long.parseLong throws NumberFormatException if the context is not a decimal long.
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onBadFile(mIndex);
		}
	}
	
	@Override
	public void onConnectInfoConfig(String context,String contextName,String contextPass,final int channel,int streamType) {
		// The superclass is notified before the window check, so it sees every context.
		super.onConnectInfoConfig(context, contextName, contextPass, channel, streamType);	
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			LCSDK_Login login = LCSDK_Login.getInstance();
			// Casting to short keeps only the low 16 bits of streamType and channel.
			login.setSessionInfo((short)streamType, contextPass,(short) channel,
					contextName,
					plwd.mDeviceSn);
			}
	}
	
	@Override
	public void onDataAnalysis(int index, String jsonParams) {
		super.onDataAnalysis(index, jsonParams);
		mListener.onDataAnalysis(index, jsonParams);
	}

	@Override
	public void onFileTime(String context, long beginTime, long endTime) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onFileTime(mIndex, beginTime, endTime);
		}
	}
	
	@Override
	public void onFrameLost(String context) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onFrameLost(mIndex);
		}
	}
	
	@Override
	public void onIVSInfo(String context, String data, long length, long width, long height) {
		super.onIVSInfo(context, data, length, width, height);
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			// A length of exactly 7 goes to onIVSRawInfo instead of onIVSInfo.
			if (length == 7) {
				mListener.onIVSRawInfo(mIndex, data, length, width, height);
			}else {
				mListener.onIVSInfo(mIndex, data, length, width, height);
			}
		}
	}
	
	@Override
	public void onIVSRawInfo(String context, String data, long length, long width, long height) {
		super.onIVSRawInfo(context, data, length, width, height);
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {	
			mListener.onIVSRawInfo(mIndex, data, length, width, height);
		}
	}
	
	@Override
	public void onNetworkDisconnected(String context) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onNetworkDisconnected(mIndex);	
		}
	}
	
	@Override
	public void onPlayBegan(String context) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			plwd.onPlayBegan();
			mListener.onPlayBegan(mIndex);
		}
	}
	
	@Override
	public void onPlayFinished(String context) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onPlayFinished(mIndex);
			// endView runs outside the lock; only the report itself is guarded.
			plwd.analysisData.endView();
			// This block and the one in onPlayerResult both check isReported under the same lock,
			// so at most one analysis report is sent per window.
			synchronized (plwd.analysisData) {
				if (!plwd.analysisData.isReported()) {
					plwd.analysisData.setReported(true);
					mListener.onDataAnalysis(mIndex, plwd.analysisData.jsonString());
				}
			}
		}
	}

	@Override
	public void onPlayerResult(String uuid, String code, int type) {
		super.onPlayerResult(uuid, code, type);
		Logger.d(tag, "onPlayerResult "+ "context "+uuid+" index "+mIndex+" code "+code+" resultSource "+type);
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long tmp = Long.parseLong(uuid);
		if (plwd != null && plwd.mUUID == tmp) {
			// If the window intercepts the code, neither the listener nor the analysis data sees
			// it.
			if ( !plwd.isInterceptOnPlayerResult(code, type)) {
				String realCode = code;
				// Codes 408002, 504008 and 408001 all become "1"; 408100 becomes 408000 and 504015
				// becomes 504000. The listener and the failure report both get the mapped code.
				if (code.equals("408002")||code.equals("504008")
						||code.equals("408001")) {
					realCode = "1";
				}
				if (realCode.equals("408100")) {
					realCode = "408000";
				}
				if (realCode.equals("504015")) {
					realCode = "504000";
				}
				mListener.onPlayerResult(mIndex, realCode, type);
				synchronized (plwd.analysisData) {
					// A failure report is sent only if none was sent yet and AnalysisData.isFaile
					// accepts the type and mapped code.
					if (!plwd.analysisData.isReported()&&AnalysisData.isFaile(type, realCode)) {
						plwd.analysisData.setRes(AnalysisData.PullStreamResult.fail);
						plwd.analysisData.endView();
						plwd.analysisData.setStreamCodeInfo(""+realCode);
						plwd.analysisData.setStopdesc(""+realCode);
						plwd.analysisData.setReported(true);
						mListener.onDataAnalysis(mIndex, plwd.analysisData.jsonString());
					}
				}
			}
		}
	}
	
	@Override
	public void onPlayerTime(String context, long time) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onPlayerTime(mIndex, time);
		}
	}

	@Override
	public void onProgressStatus(String context, String data) {
		super.onProgressStatus(context, data);
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			if (mListener == null) {
				return;
			}
			mListener.onProgressStatus(mIndex, data);
		}
	}
	

	@Override
	public void onReceiveData(String context, int length) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			// Counts the bytes in the analysis data before forwarding them.
			plwd.analysisData.appendFlow(length);
			mListener.onReceiveData(mIndex, length);
		}
	}
	
	@Override
	public void onRecordStop(String context, int length) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onRecordStop(mIndex, length);
		}
	}
	
	@Override
	public void onResolutionChanged(String context, int width, int height) {
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onResolutionChanged(mIndex, width, height);
		}
	}
	
	@Override
	public void onStreamCallback(String context, byte[] data, int length) {
		// Stream data is passed to the superclass only, never to mListener.
		super.onStreamCallback(context, data, length);
	}
	
	@Override
	public void onStreamLogInfo(String context, String feedBackInfo) {
		super.onStreamLogInfo(context, feedBackInfo);
		LCSDK_PlayWindow plwd = mWeakPlayWindow.get();
		long uuid = Long.parseLong(context);
		if (plwd!=null&&plwd.mUUID == uuid) {
			mListener.onStreamLogInfo(mIndex, feedBackInfo);
		}
	}

	public void setIndex(int index) {
		mIndex = index;
	}
	
	
}
