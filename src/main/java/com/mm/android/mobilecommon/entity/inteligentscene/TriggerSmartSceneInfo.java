/*
 * Wraps a list of resultInfo entries, each tying a deviceCode string to a list of cmdInfo results.
 * Each cmdInfo carries a success flag, an errorCode string and a Properties object that holds a
 * single motionDetect string. All lists start empty; the other fields keep Java defaults until
 * set.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class TriggerSmartSceneInfo extends DataInfo
{
    private List<resultInfo> triggerSmartScenelist  = new ArrayList<>();

    public List<resultInfo> getTriggerSmartScenelist()
    {
        return triggerSmartScenelist;
    }

    public void setTriggerSmartScenelist(List<resultInfo> triggerSmartScenelist)
    {
        this.triggerSmartScenelist = triggerSmartScenelist;
    }

    /**
     * Public static, so outside code can create entries, while cmdInfo and Properties are private
     * to this class.
     */
    public static class resultInfo extends DataInfo
    {
        private List<cmdInfo> cmdInfoList = new ArrayList<>();

        private String deviceCode;

        public List<cmdInfo> getCmdInfoList()
        {
            return cmdInfoList;
        }

        public String getDeviceCode()
        {
            return deviceCode;
        }

        public void setCmdInfoList(List<cmdInfo> cmdInfoList)
        {
            this.cmdInfoList = cmdInfoList;
        }

        public void setDeviceCode(String deviceCode)
        {
            this.deviceCode = deviceCode;
        }
    }

    private static class cmdInfo extends DataInfo
    {
        private String errorCode;

        /**
         * Resolves to the nested Properties class below, which shadows any other type of that name
         * inside this class.
         */
        private Properties properties;

        /**
         * Defaults to false, so an entry whose success was never set reads the same as an explicit
         * false.
         */
        private boolean success;

        public String getErrorCode()
        {
            return errorCode;
        }

        public Properties getProperties()
        {
            return properties;
        }

        public boolean isSuccess()
        {
            return success;
        }

        public void setErrorCode(String errorCode)
        {
            this.errorCode = errorCode;
        }

        public void setProperties(Properties properties)
        {
            this.properties = properties;
        }

        public void setSuccess(boolean success)
        {
            this.success = success;
        }
    }

    private static class Properties extends DataInfo
    {
        /**
         * Stored as a String rather than a boolean, so callers compare text to read it.
         */
        private String motionDetect;

        public String getMotionDetect()
        {
            return motionDetect;
        }

        public void setMotionDetect(String motionDetect)
        {
            this.motionDetect = motionDetect;
        }
    }
}
