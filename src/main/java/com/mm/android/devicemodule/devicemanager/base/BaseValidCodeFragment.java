/*
 * Base fragment for a verification-code page. It inflates fragment_base_valid_code, binds the
 * input, submit button, tips and "other ways" link, and sends user actions to a ValidCodePresenter
 * it creates itself. The presenter answers through the tip, text and reset methods here. Order
 * matters: BaseManagerFragment's onViewCreated calls createTitleBar first, and its initViews(View)
 * calls bindViews before initListeners, so the views exist when listeners attach.
 */
package com.mm.android.devicemodule.devicemanager.base;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.device.presenter.ValidCodePresenter;
import com.mm.android.devicemodule.devicemanager.constract.DeviceSettingView2;
import com.mm.android.devicemodule.devicemanager.constract.DeviceOptionView;
import com.mm.android.devicemodule.devicemanager.views.TipHelper;
import com.mm.android.devicemodule.devicemanager.views.ValidEditTextView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

public abstract class BaseValidCodeFragment<T extends DeviceSettingView2>
        extends BaseManagerFragment<T> implements DeviceOptionView, CommonTitle.OnTitleClickListener, View.OnClickListener,
        ValidEditTextView.OnValidCodeClickListener {

    protected CommonTitle titleBar;
    protected TextView validCodeTip;
    protected ValidEditTextView validCodeInput;
    protected Button submitButton;
    protected TextView tipView;
    protected TextView errorTip;
    protected TextView otherWaysView;

    @Override
    protected void initListeners() {
        // The host activity's intent reaches the presenter before any listener can fire.
        // getActivity() is dereferenced directly, so the fragment must be attached here.
        presenter.dispatchIntentData(getActivity().getIntent());
        setValidCodeClickListener(this);
        validCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The input is trimmed, so whitespace-only input keeps submit disabled; "  " trims
                // to length 0.
                submitButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // This replaces whatever presenter super.createPresenter set. The cast to T is unchecked,
        // and the presenter gets this fragment as its view.
        presenter = (T) new ValidCodePresenter<>(this);
    }

    /**
     * Button 0 only. With more than one back-stack entry it pops the back stack; otherwise the
     * activity finishes.
     */
    @Override
    public void onDialogButtonClick(int button) {
        if (button == 0) {
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        validCodeTip = view.findViewById(R.id.valide_code_tip);
        validCodeInput = view.findViewById(R.id.et_valid_code);
        submitButton = view.findViewById(R.id.submit_button);
        tipView = view.findViewById(R.id.tip);
        errorTip = view.findViewById(R.id.error_tip);
        otherWaysView = view.findViewById(R.id.other_ways);
        // Both clicks land in this fragment's onClick, which tells them apart by view identity.
        submitButton.setOnClickListener(this);
        otherWaysView.setOnClickListener(this);
    }

    @Override
    public void setOtherWaysText(int resId) {
        otherWaysView.setText(getString(resId));
    }

    @Override
    public void setValidCodeText(int resId) {
        validCodeInput.setValidText(getString(resId));
    }

    @Override
    protected View createTitleBar(View view) {
        titleBar = view.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        // The returned title bar becomes the content view that the base class builds its loading
        // popup around.
        return titleBar;
    }

    @Override
    public void onResendClick() {
        // A resend tap on the input asks the presenter for a new code.
        presenter.requestValidCode();
    }

    /**
     * Hidden uses GONE, so the tip also gives up its layout space.
     */
    @Override
    public void setTipVisible(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setValidCodeClickListener(ValidEditTextView.OnValidCodeClickListener clickListener) {
        validCodeInput.setValidCodeOnclickListener(clickListener);
    }

    public void setTipText(String tipText) {
        validCodeTip.setText(tipText);
    }

    @Override
    public void showValidCodeTip(String account) {
        TipHelper.showTip(getActivity(), account);
    }

    /**
     * A null arg leaves the current tip text as it is. The id must be a format string that takes
     * one argument.
     */
    @Override
    public void showFormattedTip(int resId, String arg) {
        if (arg != null) {
            setTipText(getResources().getString(resId, arg));
        }
    }

    public void clearValidCode() {
        validCodeInput.clearText();
    }

    @Override
    public void onClick(final View v) {
        if (v == submitButton) {
            hideKeyboard();
            // The check is posted 100 ms after hiding the keyboard. The code is read from the
            // input when the runnable runs, not at the moment of the tap.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.checkValidCode(validCodeInput.getValidCode());
                }
            }, 100);
        } else if (v == otherWaysView) {
            presenter.showOtherWays();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base_valid_code, container, false);
    }

    @Override
    public void resetValidCode() {
        // Same as clearValidCode, reached through the view interface under this name.
        clearValidCode();
    }

    public void setTitle(int resId) {
        titleBar.setTitleCenter(resId);
    }
}
