/*
 * A task follower that is handed the task's HTTP result through onResult.
 */
package com.app.core.listener;

import com.lc.stl.http.HttpResult;

public interface ResultListener extends TaskListener {
    void onResult(HttpResult result);
}
