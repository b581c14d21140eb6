package com.mm.android.messagemodule.presentation.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

/** Loads the pages of a message list; the tag names the list (the fragment's simple class name). */
public interface BaseMessagePresenter extends MvpPresenter {
    void loadMore(String tag);

    void refresh(String tag);
}
