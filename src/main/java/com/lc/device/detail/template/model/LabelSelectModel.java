/*
 * BaseModel specialised to SelectData, adding no members of its own.
 */
package com.lc.device.detail.template.model;

public class LabelSelectModel extends BaseModel<SelectData> {


}
