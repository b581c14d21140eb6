package common.ui.loading.view;

/**
 * A loading view a screen hands out from getLoadingView.
 */
public interface LoadingView2 extends lib.common.core.loading.LoadingView {
}
