package com.mm.android.unifiedapimodule.entity.message;

import java.io.Serializable;

/**
 * <p>消息实体类-标签信息实体类</>
 *
 */
public class Detect implements Serializable {

    // 该字段与智能标签的显示和过滤相关
    public String type = "1";

    // 状态，1被检测，0不被检测
    public String result = "0";
}
