package core.common.base.task;

import com.lc.stl.http.HttpResult;

/**
 * Shows the state of a page's task: loading, content, an error, a network error.
 */
public interface TaskStateView {
    boolean isEmptyResult(HttpResult result);

    void showContent();

    void showError(String message, Object error);

    void showLoading();

    void showNetworkError(Throwable error);
}
