/*
 * Holds a human-alarm strategy as three strings with plain getters and setters: the current
 * strategy status, an end time and the master switch. Nothing validates the values, so each setter
 * stores any string, null included.
 */
package com.mm.android.unifiedapimodule.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

public class HumanAlarmStrategyInfo extends DataInfo {


	private String currentStrategyStatus;//策略状态，off: 结束  on: 开始 null :不存在
	

	private String endTime;
	
	private String switchStatus;//总开关 on: 开始, off: 结束

	public String getCurrentStrategyStatus() {
		return currentStrategyStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	
	public String getSwitchStatus() {
		return switchStatus;
	}

	public void setCurrentStrategyStatus(String currentStrategyStatus) {
		this.currentStrategyStatus = currentStrategyStatus;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSwitchStatus(String switchStatus) {
		this.switchStatus = switchStatus;
	}
}
