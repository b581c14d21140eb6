package core.common.base.task;

import com.lc.stl.http.HttpResult;

import lib.common.core.loading.LoadingView;

/**
 * Shows the state of a page's task: loading, content, an error, a network error. As a task's loading
 * listener, hiding the loading shows the content.
 */
public interface TaskStateView extends LoadingView {
    boolean isEmptyResult(HttpResult result);

    void showContent();

    void showError(String message, Object error);

    @Override
    void showLoading();

    void showNetworkError(Throwable error);

    @Override
    default void hideLoading() {
        showContent();
    }
}
