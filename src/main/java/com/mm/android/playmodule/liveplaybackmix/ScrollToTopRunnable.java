/*
 * Scrolls the view two levels above manualOperationRecyclerView back to its top. The cast requires
 * that grandparent to be a ScrollView.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {
    final CollectionSaveHandler saveHandler;
    ScrollToTopRunnable(CollectionSaveHandler saveHandler){
        this.saveHandler = saveHandler;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) saveHandler.clickListener.fragment.manualOperationRecyclerView.getParent().getParent();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
