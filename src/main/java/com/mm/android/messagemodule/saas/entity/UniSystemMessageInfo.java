/*
 * Holds a message's text, image link, target link and category, each set and read through plain
 * accessors with no checks.
 */
package com.mm.android.messagemodule.saas.entity;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

public class UniSystemMessageInfo extends UniMessageInfo {
  private String mContent;
  private String mImgURL;
  private Type mType;
  private String mURL;

  public String getContent()
  {
    return this.mContent;
  }

  public String getImgURL() {
    return this.mImgURL;
  }

  public Type getType() {
    return this.mType;
  }

  public String getURL() {
    return this.mURL;
  }

  public void setContent(String mContent) {
    this.mContent = mContent;
  }

  public void setImgURL(String mImgURL) {
    this.mImgURL = mImgURL;
  }

  public void setType(Type mType) {
    this.mType = mType;
  }

  public void setURL(String mURL) {
    this.mURL = mURL;
  }

  /**
   * Categories a message can take; mType stays null until setType is called.
   */
  public static enum Type {
    System, Activity, LorreNo;
  }
}
