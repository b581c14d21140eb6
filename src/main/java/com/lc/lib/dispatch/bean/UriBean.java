/*
 * Carries the module, method, params string and callback of one dispatched call. It can be built
 * from plain strings or from an ActionProtocol's module and method, with params extended later
 * through appendParam.
 */
package com.lc.lib.dispatch.bean;

import android.text.TextUtils;

import core.framework.protocol.entity.ActionProtocol;

import com.lc.lib.dispatch.util.StringFormatter;

public class UriBean {
  private String callback;
  private String method;
  private String module;
  private String params;

  public static UriBean newUriBean(String module, String method, String params) {
    UriBean bean = new UriBean();
    bean.setMethod(method);
    bean.setModule(module);
    bean.setParams(params);
    return bean;
  }

  public static UriBean newUriBean(ActionProtocol protocol, String params) {
    UriBean bean = new UriBean();
    bean.setMethod(protocol.getMethod());
    bean.setModule(protocol.getModule());
    bean.setParams(params);
    return bean;
  }

  public UriBean appendParam(String key,Object value){
    // Appends a formatted "&key=value" pair to the existing params and returns this for chaining.
    // Nothing is added when params is null or empty or key is empty, so the first pair must come
    // from setParams or a factory.
    if(!TextUtils.isEmpty(this.params) && !TextUtils.isEmpty(key)){
      this.params+=StringFormatter.format("&%s=%s", key, value);
    }
    return this;
  }

  public String getCallback() {
    return callback;
  }

  public String getMethod() {
    return method;
  }

  public String getModule() {
    return module;
  }

  public String getParams() {
    return params;
  }

  public void setCallback(String callback) {
    this.callback = callback;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public void setParams(String params) {
    this.params = params;
  }
}
