/*
 * BaseModel specialised to ImageData, adding no members of its own.
 */
package com.lc.device.detail.template.model;

public class LabelImageModel extends BaseModel<ImageData> {

}
