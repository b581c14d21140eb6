package common.global.core.callback;

import com.lc.stl.http.HttpResult;

/**
 * A screen part that shows a task's loading state and its outcome in place of the loading dialog.
 */
public interface LoadingView2 {
    void startLoading();

    void cancelLoading();

    boolean handleResult(HttpResult<?> result);

    void onError(String message, Object errorData);

    void onNetworkError(Throwable error);
}
