/*
 * BaseModel specialised to TextData, adding no members; same shape as LabelTextModel.
 */
package com.lc.device.detail.template.model;

public class TextModel extends BaseModel<TextData> {


}
