package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * The clean record pager's presenter: it hands the records the pager was opened with to the view.
 */
public interface CleanRecordDetailPresenter extends MvpView {
}
