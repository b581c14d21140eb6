package com.lc.device.detail.model.datatype;

/**
 * Specs of a float property: the same range, step and unit as an int property.
 */
public class FloatType extends IntType {
}
