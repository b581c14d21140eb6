package common.ui.loading.view;

import com.app.core.listener.LoadingListener;

/**
 * Something that shows a task's loading state; tasks take it as their loading listener.
 */
public interface LoadingCapable extends LoadingListener {
}
