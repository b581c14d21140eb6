package com.lc.btl.model;

/**
 * 标记性的空类
 */
public class EmptyHolder {
}
