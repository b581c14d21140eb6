package core.ui.common.state;

import com.app.core.listener.LoadingListener;

/**
 * A view that shows and hides a loading state.
 */
public interface LoadingView2 extends LoadingListener {
}
