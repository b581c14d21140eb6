/*
 * Base fragment for screens without a title bar. Its lifecycle owns a loading dialog, up to three
 * toasts, an optional broadcast receiver, an EventBus subscription and a HandlerRegistry. onAttach
 * and onDetach add and remove it in a BaseFragmentActivity host. onCreate registers the receiver,
 * builds the dialog, subscribes to EventBus and creates the registry. onDestroyView drops the
 * dialog and onViewCreated builds it again. onDestroy undoes the receiver, dialog, EventBus and
 * registry. The many show and hide methods funnel into showToast, showToastRes,
 * showLoadingWithLayout, dismissLoading and dismissLoadingDialog, all of which check that the
 * activity is present and not finishing.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.callback.FragmentCallback;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.common.HandlerRegistry;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请不要滥用BaseFragment，如果有title栏请继承BaseCommonTitleFragment类
 */
public class BaseFragment extends Fragment implements FragmentCallback {
    /**
     * Lives from onCreate, or from onViewCreated after a view rebuild, until onDestroyView; null
     * in between, which isDialogReady turns into no-ops.
     */
    private ProgressDialog loadingDialog;
    /**
     * The three cached toasts are used only up to API 27. From API 28 each call makes a new Toast.
     */
    private Toast toast;
    private Toast centerToast;
    private Toast iconToast;
    /**
     * Non-null only when createActionFilter gave at least one action.
     */
    private BroadcastReceiver actionReceiver = null;
    /**
     * Created in onCreate and released in onDestroy, so handlers held here do not outlive the
     * fragment.
     */
    protected HandlerRegistry helper;
    /** Set once the view is gone; background work of the page checks it before touching views. */
    protected volatile boolean isDestroyView;

    protected void showToastRes(int resId) {
        // Bails out when detached or finishing before the resource is looked up.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        String toastText;
        try {
            toastText = getActivity().getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils.error("toast", "resource id not found!!!");
            toastText = "";
        }
        showToast(toastText);
    }

    private boolean isDialogReady() {
        // Requires a live activity and a built dialog; false between onDestroyView and the next
        // onViewCreated.
        return getActivity() != null && !getActivity().isFinishing() && loadingDialog != null;
    }

    protected void showToast(String msg) {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // O_MR1 is API 27, so API 28 and up take the first branch. Below that, one toast is reused
        // so new text replaces the shown one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    protected void showCenterToastRes(int resId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String toastText;
        try {
            toastText = getActivity().getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils.error("toast", "resource id not found!!!");
            toastText = "";
        }
        showCenterToast(toastText);
    }

    protected void showCenterToast(String msg) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast toast;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            if (centerToast == null) {
                centerToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            } else {
                centerToast.setText(msg);
                centerToast.setDuration(Toast.LENGTH_SHORT);
            }
            toast = centerToast;
        }
        if (toast == null) {
            return;
        }

        // getView() can return null for text toasts on newer platforms, hence the check. A leading
        // ImageView, if present, gets no image, so only text shows.
        ViewGroup toastView = (ViewGroup) toast.getView();
        if (toastView != null) {
            View iconView = toastView.getChildAt(0);
            if (iconView instanceof ImageView) {
                ((ImageView) iconView).setImageResource(0);
            }
        }
        toast.show();
    }

    protected void showIconToast(String msg, int resId) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast toast;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            if (iconToast == null) {
                iconToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            } else {
                iconToast.setText(msg);
                iconToast.setDuration(Toast.LENGTH_SHORT);
            }
            toast = iconToast;
        }
        if (toast == null) {
            return;
        }
        // From API 30 (R) the toast is shown as plain text, with no centering, colour, background
        // or icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //禁用Toast的透明背景，Android11后该属性无效。
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (toast.getView() != null) {
                // Centred white 17sp text with 1.2 line spacing; the text's own background is
                // removed so the rounded shape behind the whole toast shows.
                TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setLineSpacing(0, 1.2f);
                textView.setBackgroundResource(0);

                int padding = (int) getResources().getDimension(R.dimen.mobile_common_dp_10);
                ViewGroup view = (ViewGroup) toast.getView();
                if (view != null) {
                    view.setPadding(padding, padding, padding, padding);
                    view.setBackgroundResource(R.drawable.mobile_common_shape_round_bg);
                    // A positive resId shows that icon in child 0, inserting an ImageView there
                    // when child 0 is not one. Because of the instanceof check, a reused toast
                    // gets at most one inserted icon view.
                    if (resId > 0) {
                        View iconView = view.getChildAt(0);
                        if (iconView == null || !(iconView instanceof ImageView)) {
                            iconView = new ImageView(getActivity());
                            view.addView(iconView, 0);
                        }

                        ((ImageView) iconView).setImageResource(resId);
                    } else {
                        // resId 0 or less keeps or adds the same icon slot but clears its image,
                        // e.g. resId 0 shows text only.
                        View iconView = view.getChildAt(0);
                        if (iconView == null || !(iconView instanceof ImageView)) {
                            iconView = new ImageView(getActivity());
                            view.addView(iconView, 0);
                        }

                        ((ImageView) iconView).setImageResource(0);
                    }
                }
            }
        }
        toast.show();
    }

    /** The layout of this fragment's loading dialog, for showLoadingWithLayout. */
    protected int progressDialogLayoutId;

    public void setProgressDialogLayout(int layoutId) {
        progressDialogLayoutId = layoutId;
    }

    @Override
    public void showLoadingWithLayout(int layoutId) {
        // Shown only when ready and not already showing; the layout is set after show() so it
        // replaces the dialog's built content.
        if (isDialogReady() && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setContentView(layoutId);
        }
    }

    /**
     * This and the short methods down to showToastText are aliases with no logic of their own. The
     * no-argument showProgressDialog uses the common progress layout.
     */
    public void showProgressDialog(int layoutId) {
        showLoadingWithLayout(layoutId);
    }

    public void showProgressDialog() {
        showLoadingWithLayout(R.layout.mobile_common_progressdialog_layout);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    public void showLoading(int layoutId) {
        showLoadingWithLayout(layoutId);
    }

    protected void toast(int resId) {
        showToastRes(resId);
    }

    protected void toastMessage(String msg) {
        showToast(msg);
    }

    public void showToastMessage(String msg) {
        showToast(msg);
    }

    public void showProgress(int layoutId) {
        showLoadingWithLayout(layoutId);
    }

    public void showToastInfo(int resId) {
        showToastRes(resId);
    }

    protected void showToastText(String msg) {
        showToast(msg);
    }

    public void dismissLoading() {
        if (isDialogReady() && loadingDialog.isShowing()) {
            // Uses cancel(), so a listener set through setLoadingCancelListener runs. hideLoading
            // and the lifecycle paths use dismiss(), which does not run it.
            loadingDialog.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate, so subclasses must have createActionFilter ready by then.
        registerActionReceiver();
        // Built from getActivity() at onCreate. onDestroyView nulls it and onViewCreated builds
        // it again when the view is created again.
        createLoadingDialog();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created after the rest of onCreate; onDestroy calls releaseAll on it unconditionally.
        helper = new HandlerRegistry();
    }

    private void registerActionReceiver() {
        IntentFilter actionFilter = createActionFilter();
        //如果子类未实现createActionFilter方法，默认不注册广播
        if (actionFilter != null && actionFilter.countActions() > 0) {
            actionReceiver = new ActionReceiver();
            if (getActivity() != null) {
                // The flag argument exists from API 33; below it the app's signature permission
                // does the same. Matching broadcasts from other apps do not reach onActionReceived.
                if (Build.VERSION.SDK_INT >= 33) {
                    getActivity().registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getActivity().registerReceiver(actionReceiver, actionFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before the dialog and EventBus are torn down, so onActionReceived is not called
        // once the fragment is destroyed.
        unregisterActionReceiver();
        dismissLoadingDialog();
        loadingDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        helper.releaseAll();
    }

    protected void unregisterActionReceiver() {
        if (actionReceiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(actionReceiver);
            }
            // Cleared so a second call does nothing instead of unregistering twice.
            actionReceiver = null;
        }
    }

    public void setLoadingCancelListener(DialogInterface.OnCancelListener cancelListener) {
        // Applies only to the current dialog. After the view is rebuilt, onViewCreated creates a
        // new dialog without this listener, so it must be set again.
        if (isDialogReady()) {
            loadingDialog.setOnCancelListener(cancelListener);
        }
    }

    public void setLoadingCancelable(boolean flag) {
        if (isDialogReady()) {
            loadingDialog.setCancelable(flag);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset here so background work may touch views again after a rebuild.
        isDestroyView = false;
        // Only when onDestroyView has dropped it; on the first creation the dialog from onCreate
        // is kept.
        if (loadingDialog == null && getActivity() != null) {
            createLoadingDialog();
        }
    }

    private void createLoadingDialog() {
        loadingDialog = new ProgressDialog(getActivity(), R.style.mobile_common_custom_dialog);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.mobile_common_dialog_anima);
        }
        // Touches outside do not close it, but the back key still cancels it unless
        // setLoadingCancelable(false) is used.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroyView() {
        isDestroyView = true;
        // Hidden before the field is nulled. isDialogReady is false until the view is created again.
        dismissLoadingDialog();
        loadingDialog = null;
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        // Uses dismiss(), so a cancel listener does not run here, unlike dismissLoading.
        dismissLoadingDialog();
    }

    /** Closes the waiting dialog as the page goes; pages may give hideLoading a meaning of their own. */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeFragment(this);
        }
        super.onDetach();
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, because registerReceiver was given no handler.
            onActionReceived(context, intent);
        }
    }

    /**
     * Empty by default; subclasses override it together with createActionFilter.
     */
    protected void onActionReceived(Context context, Intent intent) {

    }

    /**
     * Null by default, so no receiver is registered unless a subclass overrides this.
     */
    protected IntentFilter createActionFilter() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent2 event) {
        //override in subclass as needed
    }

    public boolean onBackPressed() {

        return false;
    }
}
