/*
 * Switches a container ViewGroup between loading, status (error or empty) and hidden states in
 * response to task callbacks. Loading and status views are first looked up by tag in the
 * container. Otherwise they are created lazily through createView from the statically configured
 * classes, or default ones, and added centered. setState records a single current state and
 * toggles visibility. showError, showNetworkError and showEmpty go through it and then fill the
 * status view with a message and buttons that call the shared TaskAction. When shouldShowStates is
 * false, failures become toasts and the container is hidden.
 */
package com.lc.btl.base;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lc.btl.R;
import com.lc.btl.common.LogTags;
import com.lc.btl.ui.callback.DefaultViewCallback;
import com.lc.btl.ui.callback.LoadingViewImpl;
import com.lc.stl.exception.EmptyException;
import com.lc.stl.exception.NetworkNotAvailableException;
import com.lc.stl.http.HttpResult;
import core.common.base.action.TaskAction;
import core.common.base.app.AppContextProvider;
import core.common.base.widget.ActionButton;

public class PageStateController extends BaseTask {

    /**
     * Static, so a class set here applies to every controller that has not yet created its view;
     * null selects the default implementation.
     */
    protected static Class<? extends StatusView> statusViewClass;
    protected static Class<? extends LoadingView2> loadingViewClass;
    protected LoadingView2 loadingView;
    protected StatusView statusView;
    protected ViewGroup container;
    protected boolean retryEnabled = true;
    /**
     * Icon for the empty page when no custom empty view exists; it can be changed with
     * putParam("emptyIcon", id).
     */
    private int emptyIconRes = R.drawable.ic_no_datas;
    private String emptyMessage;
    private final int STATE_LOADING = 1;
    private final int STATE_ERROR = 2;
    private final int STATE_CONTENT = 0;
    private final int STATE_EMPTY = 3;
    /**
     * -1 matches no state constant, so the first setState call always runs.
     */
    private int currentState = -1;
    private View customEmptyView;
    /**
     * When true, showLoading does nothing, so the loading view is never created or shown.
     */
    private boolean loadingDisabled = false;
    /**
     * Counts presses of the network retry button; from two presses on, the network error uses the
     * showMessage form.
     */
    private int networkRetryCount = 0;

    /**
     * The lookups reuse views another controller already tagged in the same container, so no
     * duplicates are added. With a null container nothing is looked up.
     */
    public PageStateController(ViewGroup container, boolean loadingDisabled) {
        this.loadingDisabled = loadingDisabled;
        if (container != null) {
            this.container = container;
            loadingView = (LoadingView2) container.findViewWithTag(LoadingView2.class);
            if (loadingView != null) {
                bindDoubleTapCancel();
            }
            statusView = (StatusView) container.findViewWithTag(StatusView.class);
        }
    }

    /**
     * Creates the status view at most once. If createView returns null, nothing is added and a
     * later call tries again.
     */
    private StatusView ensureStatusView() {
        if (statusView == null) {
            Class<? extends StatusView> loadingViewCls = statusViewClass;
            if (loadingViewCls == null) {
                loadingViewCls = DefaultViewCallback.class;
            }
            statusView = createView(container.getContext(), loadingViewCls);
            if (statusView != null) {
                statusView.getView().setTag(StatusView.class);
                // The status view fills the container, centered.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(statusView.getView(), layoutParams);
            }
        }
        return statusView;
    }

    /**
     * Creates the loading view once, at its wrap-content size, centered in the container.
     */
    private LoadingView2 ensureLoadingView() {
        if (loadingView == null) {
            Class<? extends LoadingView2> loadingViewCls = loadingViewClass;
            if (loadingViewCls == null) {
                loadingViewCls = LoadingViewImpl.class;
            }
            loadingView = createView(container.getContext(), loadingViewCls);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(loadingView.getView(), params);

            // This tag is what the constructor's findViewWithTag looks for.
            loadingView.getView().setTag(LoadingView2.class);
            // Double-tapping the loading view cancels a running task.
            bindDoubleTapCancel();
        }
        return loadingView;
    }

    /**
     * A double tap cancels only while the task is busy and only if a TaskAction has been set.
     */
    private void bindDoubleTapCancel() {
        loadingView.getView().setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (isBusy()) {
                    if (taskAction != null) {
                        taskAction.cancel();
                    }
                }
            }
        });
    }

    public static void setStatusViewClass(Class<? extends StatusView> statusViewClass) {
        PageStateController.statusViewClass = statusViewClass;
    }

    public static void setLoadingViewClass(Class<? extends LoadingView2> statusViewClass) {
        PageStateController.loadingViewClass = statusViewClass;
    }

    /**
     * Repeated calls with the current state return early. Callers such as showError still fill the
     * status view after calling this, so its content updates even when the state does not change.
     */
    private void setState(int state) {
        Log.d("setState--", "" + state);
        if (currentState == state) {
            return;
        }
        switch (state) {
            case STATE_LOADING:
                ensureLoadingView();
                if (loadingView != null) loadingView.getView().setVisibility(View.VISIBLE);
                if (statusView != null) statusView.getView().setVisibility(View.GONE);
                if (customEmptyView != null) customEmptyView.setVisibility(View.GONE);
                if (container != null) container.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                ensureStatusView();
                if (loadingView != null) loadingView.getView().setVisibility(View.GONE);
                if (statusView != null) statusView.getView().setVisibility(View.VISIBLE);
                if (customEmptyView != null) customEmptyView.setVisibility(View.GONE);
                if (container != null) container.setVisibility(View.VISIBLE);
                break;
            // EMPTY creates no view; it shows only customEmptyView and hides the loading and
            // status views.
            case STATE_EMPTY:
                if (loadingView != null) loadingView.getView().setVisibility(View.GONE);
                if (statusView != null) statusView.getView().setVisibility(View.GONE);
                if (customEmptyView != null) customEmptyView.setVisibility(View.VISIBLE);
                if (container != null) container.setVisibility(View.VISIBLE);
                break;
            case STATE_CONTENT:
            // CONTENT, and any unknown value, hides the container itself along with all its state
            // views.
            default:
                if (loadingView != null) loadingView.getView().setVisibility(View.GONE);
                if (statusView != null) statusView.getView().setVisibility(View.GONE);
                if (customEmptyView != null) customEmptyView.setVisibility(View.GONE);
                if (container != null) container.setVisibility(View.GONE);
                break;
        }
        currentState = state;
    }

    @Override
    public boolean isEmptyResult(HttpResult result) {
        return false;
    }

    @Override
    public void showContent() {
        setState(STATE_CONTENT);
    }

    @Override
    public void showError(String message, Object error) {
        // A null or empty message is replaced by the generic error string.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.lf_above_toast_other_error);
        }

            if(shouldShowStates()) {


                // The state is switched first so the status view exists. For an EmptyException
                // with no custom empty view, showEmpty calls setState(STATE_ERROR) again, which is
                // then a no-op, and only replaces the message with the empty text and icon.
                setState(STATE_ERROR);
                if (statusView != null) {

                    if (error != null) {
                        if (error instanceof EmptyException) {
                            showEmpty();
                            return;
                        } else if (error instanceof NetworkNotAvailableException) {
                            // Passing null makes showNetworkError use its default network error
                            // text.
                            showNetworkError(null);
                            return;
                        } else if (error instanceof Throwable) {
                            Throwable throwable = (Throwable) error;
                            // Other errors are only logged; the screen still shows message.
                            LogTags.TASK.logError(throwable);
                        }
                    }

                    // When retry is disabled, listeners stays null and the status view gets no
                    // buttons.
                    ActionButton[] listeners = null;
                    if (retryEnabled) {
                        listeners = new ActionButton[]{new ActionButton() {
                            @Override
                            public String getText() {
                                return getString(R.string.lf_above_btn_retry);
                            }

                            @Override
                            public void onClick() {
                                taskAction.retry();
                            }
                        }};
                    }
                    // The message goes in as the title, with no body text.
                    statusView.showMessageWithTitle(message, null, R.drawable.ic_data_error, listeners);
                }
            }else{
                // Without state views the message is toasted and the container hidden.
                showToast(message);
                setState(STATE_CONTENT);
            }

            }


            @Override
            public void showLoading () {
                // The text is set on every call; with no setLoadingText it is the default from
                // getLoadingMsg.
                if (shouldShowStates()& !loadingDisabled) {
                    setState(STATE_LOADING);
                    if (loadingView != null) {
                        loadingView.setLoadingMsg(getLoadingMsg());
                    }
                }
            }

            @Override
            public void showNetworkError (Throwable error){
                // The exception's message, when present, is used only for the toast path; the
                // status view always shows the fixed network error string.
                String message = getString(R.string.lf_above_toast_network_error);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    message = error.getMessage();
                }
                if(shouldShowStates()) {
                    setState(STATE_ERROR);



                    if (statusView != null) {
                        ActionButton[] listeners = null;
                        if (retryEnabled) {
                            listeners = new ActionButton[]{new ActionButton() {
                                @Override
                                public String getText() {
                                    return getString(R.string.lf_above_btn_retry);
                                }

                                @Override
                                public void onClick() {
                                    // Counted before retrying, so if the retry fails again the
                                    // count decides which layout showNetworkError uses.
                                    networkRetryCount++;
                                    taskAction.retry();
                                }
                            }, new ActionButton() {
                                @Override
                                public String getText() {
                                    return getString(R.string.lf_above_btn_set_network);
                                }

                                @Override
                                public void onClick() {
                                    AppContextProvider.openNetworkSettings();
                                }
                            }};
                        }
                        // Example: the first network error has a count of 0 and uses
                        // showMessageWithTitle. After retry has been pressed twice, the count is
                        // 2, and later network errors use showMessage with the same text. The
                        // count is not reset in this class.
                        if (networkRetryCount >= 2) {
                            statusView.showMessage(getString(R.string.lf_above_show_network_error), R.drawable.ic_data_error, listeners);


                        } else {
                            statusView.showMessageWithTitle(getString(R.string.lf_above_show_network_error), null, R.drawable.ic_data_error, listeners);
                        }
                    }
                }else{
                    showToast(message);
                    setState(STATE_CONTENT);
                }
            }

            /**
             * A null or empty emptyMessage falls back to the default empty string resource.
             */
            public String getEmptyMessage () {
                if (TextUtils.isEmpty(emptyMessage)) {
                    return getString(R.string.lf_above_data_empty);
                }
                return emptyMessage;
            }

            protected String getString ( int resId){
                return AppContextProvider.getString(resId);
            }

            @Override
            public void setTaskAction (TaskAction action){
                super.setTaskAction(action);
            }

            @Override
            public void onCancel () {
            }

            /**
             * With a custom empty view, only that view is shown. Otherwise the status view shows
             * the empty message and emptyIconRes with no buttons. Without state views, a "no more"
             * toast is shown and the container hidden.
             */
            public void showEmpty () {

                    if(shouldShowStates()) {
                        if (customEmptyView != null) {
                            setState(STATE_EMPTY);
                        } else {
                            setState(STATE_ERROR);
                            if (statusView != null) {
                                statusView.showMessageWithTitle(getEmptyMessage(), null, emptyIconRes, null);
                            }
                        }
                    }else {
                        showToast(getString(R.string.lf_above_toast_has_no_more));
                        setState(STATE_CONTENT);
                    }
            }

            /**
             * Page settings by name: "emptyMessage" (text) and "emptyIcon" (drawable id) of the empty page.
             */
            public void putParam (String key, Object value){
                // A null value clears emptyMessage, so getEmptyMessage returns the default again;
                // an emptyIcon value that is not an Integer is ignored.
                if ("emptyMessage".equals(key)) {
                    emptyMessage = value == null ? null : value.toString();
                } else if ("emptyIcon".equals(key) && value instanceof Integer) {
                    emptyIconRes = (Integer) value;
                }
            }

            /**
             * Runs the task again, as the retry button does.
             */
            public void onReload (){
                // Does nothing until setTaskAction has been called.
                if (taskAction != null) {
                    taskAction.retry();
                }
            }

            protected void showToast (String message){
                Toast.makeText(AppContextProvider.getContext(), message, Toast.LENGTH_SHORT).show();
            }

        }
