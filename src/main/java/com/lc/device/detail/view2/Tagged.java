package com.lc.device.detail.view2;

/**
 * 说明 : 打标签
 *  一般进行标签关联、参数聚合，都是用此接口
 */
public interface Tagged<T> {
}
