/*
 * Fetches React Native bundle data from the service through SaasClient, with a timeout of 10 *
 * 1000 = 10000 ms. fetchConfigInfo sends a raw GetBundleInfo request and parses the body with
 * Gson. fetchRnInfos sends a typed GetRnInfoByModule request and converts the returned list
 * through JSON. Both throw BusinessException(9) when the response or its data is missing.
 */
package com.mm.android.react.rn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.common.service.GetRnInfoByModule;
import com.mm.android.mobilecommon.entity.api.GetBundleInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.react.entity.ConfigInfo;
import com.mm.android.react.entity.RnInfo;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.saasmodule.SaasDataConverter;

import java.util.List;

public class RnApiClient {
    private final int timeout = 10 * 1000;

    public ConfigInfo fetchConfigInfo(String productId) throws BusinessException {
        GetBundleInfo getBundleInfo = new GetBundleInfo();
        GetBundleInfo.RequestData requestData = getBundleInfo.data;
        requestData.productId = productId;
        requestData.version = "0.0.2";
        getBundleInfo.build();
        TelberenResponse res = SaasClient.getInstance().sendRawRequest(getBundleInfo, timeout);

        Gson gson = new Gson();
        TransforMode<ConfigInfo> rawResp = gson.fromJson(res.getBody(), new TypeToken<TransforMode<ConfigInfo>>() { }.getType());

        if (rawResp == null || rawResp.getData() == null) {
            throw new BusinessException(9);
        }
        // Every config returned by this call is marked as unpack, so isUnpack on the result is
        // true whatever flag the server sent.
        rawResp.getData().setPackFlag("unpack");
        return rawResp.getData();
    }

    public List<RnInfo> fetchRnInfos(List<String> packageInfoList) throws BusinessException {
        GetRnInfoByModule rnApi = new GetRnInfoByModule();
        rnApi.data.moduleInfos = packageInfoList;
        GetRnInfoByModule.Response resp = (GetRnInfoByModule.Response) SaasClient.getInstance().sendRequest(rnApi, timeout);
        if (resp == null || resp.data == null || resp.data.rnInfoList == null) {
            throw new BusinessException(9);
        }
        // The raw list is turned into JSON and read back as RnInfo objects; the cast to
        // List<RnInfo> is unchecked.
        return (List<RnInfo>) SaasDataConverter.convertByJson(resp.data.rnInfoList, new TypeToken<List<RnInfo>>() { }.getType());
    }
}
