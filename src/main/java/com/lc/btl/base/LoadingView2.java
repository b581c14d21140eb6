/*
 * Contract for a loading indicator: it takes the text to show and exposes the View that gets added
 * to a container.
 */
package com.lc.btl.base;

import android.view.View;

public interface LoadingView2 {

    public void setLoadingMsg(String msg);


    public View getView();

}
