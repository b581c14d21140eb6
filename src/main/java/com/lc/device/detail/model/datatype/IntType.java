package com.lc.device.detail.model.datatype;

import java.io.Serializable;

/**
 * 整型类型类，用于处理整型数据相关的业务逻辑，包含单位、步长、取值范围等信息
 */
public class IntType implements Serializable {

    private String[] range;
    private String step;
    private String unit;
    private String unitName;

    /**
     * 获取取值范围的最大值
     * @return 取值范围的最大值，若取值范围不符合要求则返回-1
     */
    public String getMax() {
        // Needs at least two entries: index 0 is the minimum, index 1 the maximum, and any further
        // entries are ignored.
        if (range != null && range.length > 1) {
            return range[1];
        }
        // "-1" marks a null or single-entry range, so callers must not treat it as a real bound;
        // getMin applies the same rule.
        return "-1";
    }

    /**
     * 获取取值范围的最小值
     * @return 取值范围的最小值，若取值范围不符合要求则返回-1
     */
    public String getMin() {
        if (range != null && range.length > 1) {
            return range[0];
        }
        return "-1";
    }

    /**
     * 获取取值范围数组
     * @return 取值范围数组
     */
    public String[] getRange() {
        return range;
    }

    /**
     * 获取步长
     * @return 步长
     */
    public String getStep() {
        return step;
    }

    /**
     * 获取单位
     * @return 单位
     */
    public String getUnit() {
        return unit;
    }

    /**
     * 获取单位名称
     * @return 单位名称
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * 设置取值范围数组
     * @param range 新的取值范围数组
     */
    public void setRange(String[] range) {
        this.range = range;
    }

    /**
     * 设置步长
     * @param step 新的步长
     */
    public void setStep(String step) {
        this.step = step;
    }

    /**
     * 设置单位
     * @param unit 新的单位
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 设置单位名称
     * @param unitName 新的单位名称
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
