package com.base.common.view;

/**
 * A loading view shown as a dialog or view of its own.
 */
public interface LoadingView extends common.ui.loading.view.LoadingView2 {
}
