/*
 * Handles one protocol call with a typed parameter and names the result codes it claims.
 */
package com.lc.lib.dispatch.handler;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;

public interface ProtocolHandler<P> {
  void handle(Activity activity, NoOpCallback callback, P p);
  int[] getResultCodes();
}
