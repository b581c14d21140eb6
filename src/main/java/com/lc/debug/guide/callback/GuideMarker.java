/*
 * Empty ARouter provider interface that declares no methods of its own.
 */
package com.lc.debug.guide.callback;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface GuideMarker extends IProvider {
}
