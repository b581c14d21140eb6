/*
 * Type a view registers with MvpConnector; adds nothing to BaseView.
 */
package com.lc.stl.mvp;

import core.general.common.ui.contract.BaseView;

public interface MvpView extends BaseView {

}
