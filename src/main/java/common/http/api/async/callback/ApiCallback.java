package common.http.api.async.callback;

/**
 * Result of an asynchronous cloud call: exactly one of the two methods is called.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
