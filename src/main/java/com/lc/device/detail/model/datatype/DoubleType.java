package com.lc.device.detail.model.datatype;

/**
 * Specs of a double property: the same range, step and unit as an int property.
 */
public class DoubleType extends IntType {
}
