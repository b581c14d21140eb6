package com.mm.android.unifiedapimodule.entity.message;

import java.io.Serializable;

/**
 * <p>消息实体类-标签信息实体类</>
 *
 */
public class RecommendDetect implements Serializable {

    // 该字段与智能标签的显示和过滤相关
    public String type = "1";

    //  status,1 is show submit button; 0 is not show submit button
    public String submit = "0";
}
