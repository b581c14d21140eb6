package com.lc.device.detail.view2;

import com.lc.device.detail.model.Prop;

import java.util.List;

/**
 * 说明 :页面接口
 */
public interface PageView {

    /**
     * 说明: 是否加载完毕
     */
    boolean isLoaded();

    /**
     * 说明: 有此属性
     */
    boolean hasProp(String identifier);

    /**
     * 说明: 更新属性
     */
    void updateProps(String id, List<Prop> props);


}
