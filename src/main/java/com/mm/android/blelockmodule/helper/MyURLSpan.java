/*
 * URL span whose click runs an attached listener instead of the default URL handling. With no
 * listener set, a click does nothing.
 */
package com.mm.android.blelockmodule.helper;

import android.text.style.URLSpan;
import android.view.View;

class MyURLSpan extends URLSpan {
    private View.OnClickListener mListener;

    public MyURLSpan(String url){
        super(url);
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null){
            mListener.onClick(widget);
        }
    }
    public void setOnClickListener(View.OnClickListener l) {
        mListener = l;
    }
}
