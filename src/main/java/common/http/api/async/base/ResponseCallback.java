package common.http.api.async.base;

import common.http.api.async.callback.ApiCallback;

/**
 * Base for the anonymous callbacks handed to asynchronous cloud calls.
 */
public abstract class ResponseCallback<T> implements ApiCallback<T> {
}
