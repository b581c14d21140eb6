/*
 * ARouter provider contract that HttpSchedulerHelper resolves by route to get the business
 * HttpBase client.
 */
package com.lc.btl.http;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lc.stl.http.HttpBase;

public interface HttpSchedulerProvider extends IProvider {

    /**
     * 获取业务相关的http客户端
     */
    HttpBase getHttpClient();
}
