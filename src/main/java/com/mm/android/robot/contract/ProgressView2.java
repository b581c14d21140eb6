package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * What the map replace page asks of its presenter: replace the current map with the collected map
 * at a list position (-1 for none).
 */
public interface ProgressView2 extends MvpView {
    void replaceMap(int index);
}
