package com.mm.android.messagemodule.presentation.mvp.contract;

/** A system message: its text and its picture. */
public interface SystemMessageDetailView extends BaseDetailView {
    void showContent(String title, long time, String content);

    void showImage(String imageUrl);
}
