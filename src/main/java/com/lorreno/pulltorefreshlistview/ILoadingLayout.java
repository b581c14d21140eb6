package com.lorreno.pulltorefreshlistview;

/**
 * The texts a loading header or footer shows while pulled, ready to release and refreshing.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
