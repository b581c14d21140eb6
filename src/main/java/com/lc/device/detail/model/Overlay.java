package com.lc.device.detail.model;

import java.io.Serializable;

/**
 * 说明 : 悬浮图层
 */
public class Overlay implements Serializable {
}
