/*
 * A task follower that is told to show and to hide a loading indicator.
 */
package com.app.core.listener;

public interface LoadingListener extends TaskListener {
    void showLoading();

    void hideLoading();
}
