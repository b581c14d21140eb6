/*
 * Provides a singleton entry point that loads React Native module records and bundle config
 * through one RnApiClient, which is created eagerly together with the instance.
 */
package com.mm.android.react.rn;

import android.text.TextUtils;

import com.lc.lib.rn.download.BundleDownloader;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.react.entity.ConfigInfo;
import com.mm.android.react.entity.RnInfo;

import java.util.List;

public class RnManager {
    private static final RnManager instance = new RnManager();
    private RnApiClient api;

    private RnManager() {
        api = new RnApiClient();
    }

    public static RnManager getInstance() {
        return instance;
    }

    public List<RnInfo> loadRnInfos(List<String> moduleInfos) throws BusinessException {
        List<RnInfo> rnInfos = api.fetchRnInfos(moduleInfos);
        // 删除历史大包文件
        for (RnInfo rnInfo : rnInfos) {
            // A record with a null or empty packFlag removes the stored bundle keyed by its
            // moduleInfo. Null entries are skipped, and every record, including those that
            // triggered a removal, is still returned.
            if (rnInfo != null && TextUtils.isEmpty(rnInfo.getPackFlag())) {
                BundleDownloader.removeBundle(rnInfo.getModuleInfo());
            }
        }
        return rnInfos;
    }

    public ConfigInfo getConfigInfo(String productId) throws BusinessException {
        return api.fetchConfigInfo(productId);
    }
}
