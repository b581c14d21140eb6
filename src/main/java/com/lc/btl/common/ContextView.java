/*
 * A screen that supplies its Activity, a Context and activity launching, on top of
 * MvpConnectorProvider.
 */
package com.lc.btl.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lc.stl.mvp.MvpConnectorProvider;

public interface ContextView extends MvpConnectorProvider {

    public Activity getActivity();

    public Context getContext();

    public void startActivity(Intent i);
}
