package common.http.api.async.callback;

/**
 * An ApiCallback that screens hand to the shared services.
 */
public interface CommonCallback<T> extends ApiCallback<T> {
}
