/*
 * Passes login-layer callbacks through to an LCSDK_LoginListener unchanged, except ICE log info,
 * which arrives as JSON and is flattened into a key=value&key=value string before it is forwarded.
 */
package com.lorreno.lcsdk.listener;

import com.lorreno.common.log.Logger;
import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.lorreno.lcsdk.login.LoginListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAdaptListener implements LoginListener.ILoginObserver {
	private LCSDK_LoginListener mListener;

	public LoginAdaptListener(LCSDK_LoginListener listener) {
		mListener = listener;
	}

	@Override
	public void onLoginResult(int waterId, String mDeviceSN, int errorCode) {
		mListener.onLoginResult(waterId, mDeviceSN, errorCode);
	}

	@Override
	public void onNetSDKDisconnect(String context) {
		mListener.onNetSDKDisconnect(context);
	}

	@Override
	public void onP2PICELogInfo(String feedBackInfo) {
		// For example {"a":"1","b":"x"} becomes a=1&b=x, with pairs in whatever order JSONObject
		// yields its keys.
		StringBuffer sb = new StringBuffer();
		try {
			JSONObject json = new JSONObject(feedBackInfo);
			Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = json.getString(key);
				sb.append(key);
				sb.append("=");
				sb.append(value);
				sb.append("&");
			}
			// This drops the trailing '&'. An empty JSON object skips the deletion and forwards an
			// empty string.
			if (sb.length() - 1 >= 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			mListener.onP2PICELogInfo(sb.toString());
		} catch (JSONException e) {
			// On a parse error nothing is forwarded to the listener, and the offending text is not
			// logged.
			Logger.d("LCSDK","onP2PICELogInfo parse error: ");
		}

	}

	@Override
	public void onP2PLogInfo(String feedBackInfo) {
		mListener.onP2PLogInfo(feedBackInfo);
	}

}
