/*
 * Flattens a DeviceTypeSortInfo catalogue into lists for display. getTypeNames returns every type
 * name, while buildCardList expands only the types whose name matches into a header card followed
 * by model cards. Both methods are static, read only their argument and log each entry they
 * produce before returning the list.
 */
package com.mm.android.deviceaddmodule.helper;

import com.mm.android.deviceaddmodule.entity.DeviceTypeCardInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceTypeHelper {
    /**
     * Tag used by every LogUtils call in this class. It joins a fixed module prefix to the simple
     * class name.
     */
    static final String LOG_TAG = "LC_business_DeviceAddModule_" + DeviceTypeHelper.class.getSimpleName();
    public static HashMap<String, Integer> typeCache = new HashMap<>();

    /**
     * Builds one header card (type 0) for each type whose name equals deviceTypeName, followed by
     * one card (type 1) per model. A type with 3 models gives 4 cards, and every card carries a
     * child size of 3. If no type matches, the list is empty.
     */
    public static List<DeviceTypeCardInfo> buildCardList(DeviceTypeSortInfo deviceTypeSortInfo, String deviceTypeName) {
        // Raw list, so the logging loop below has to cast each element back to DeviceTypeCardInfo.
        ArrayList arrayList = new ArrayList();
        for (DeviceTypeSortInfo.DeviceType deviceType : deviceTypeSortInfo.getTypeList()) {
            // The match is exact and case-sensitive. Calling equals on deviceTypeName means a null
            // name throws rather than matching nothing.
            if (deviceTypeName.equals(deviceType.getDeviceType())) {
                DeviceTypeCardInfo deviceTypeCardInfo = new DeviceTypeCardInfo();
                deviceTypeCardInfo.setDeviceType(deviceType.getDeviceType());
                deviceTypeCardInfo.setType(0);
                // The header's child size is the model count, so a reader of the flat list knows
                // how many model cards follow it.
                deviceTypeCardInfo.setChirdsize(deviceType.getModelInfoList().size());
                arrayList.add(deviceTypeCardInfo);
                for (DeviceTypeSortInfo.DeviceType.DeviceModelInfo modelInfo : deviceType.getModelInfoList()) {
                    DeviceTypeCardInfo modelCardInfo = new DeviceTypeCardInfo();
                    modelCardInfo.setChirdsize(deviceType.getModelInfoList().size());
                    modelCardInfo.setDeviceTypeId(modelInfo.getDeviceTypeId());
                    modelCardInfo.setDeviceImageURI(modelInfo.getDeviceImageURI());
                    modelCardInfo.setDeviceModelName(modelInfo.getDeviceModelName());
                    // The model card's mode comes from the parent type's getType, not from the
                    // model entry.
                    modelCardInfo.setDeviceMode(deviceType.getType());
                    modelCardInfo.setType(1);
                    arrayList.add(modelCardInfo);
                }
            }
        }
        // Logging only: the returned list is not changed here.
        for (int i = 0; i < arrayList.size(); i++) {
            LogUtils.info(LOG_TAG, " num1 ==" + ((DeviceTypeCardInfo) arrayList.get(i)).getType() + " ,num2 == " + ((DeviceTypeCardInfo) arrayList.get(i)).getDeviceImageURI() + " ,num3 == " + ((DeviceTypeCardInfo) arrayList.get(i)).getDeviceModelName() + " ,num4 == " + ((DeviceTypeCardInfo) arrayList.get(i)).getDeviceType() + " ,num5 == " + ((DeviceTypeCardInfo) arrayList.get(i)).getChirdsize());
        }
        return arrayList;
    }

    /**
     * Gives one name per catalogue entry, in catalogue order and with duplicates kept. An empty
     * type list gives an empty result.
     */
    public static List<String> getTypeNames(DeviceTypeSortInfo deviceTypeSortInfo) {
        ArrayList arrayList = new ArrayList();
        for (DeviceTypeSortInfo.DeviceType deviceType : deviceTypeSortInfo.getTypeList()) {
            arrayList.add(deviceType.getDeviceType());
        }
        for (int i = 0; i < arrayList.size(); i++) {
            LogUtils.info(LOG_TAG, " left_title ==" + ((String) arrayList.get(i)));
        }
        return arrayList;
    }
}
