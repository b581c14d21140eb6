/*
 * BaseModel specialised to BooleanData, adding no members of its own.
 */
package com.lc.device.detail.template.model;

public class LabelBooleanModel extends BaseModel<BooleanData> {

}
