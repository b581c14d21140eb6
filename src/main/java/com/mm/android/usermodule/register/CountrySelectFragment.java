/*
 * Runs the country step of registration. bindEventListener picks the default country code from the
 * app context and shows that country's name. An AccountCountryEvent delivered on the main thread
 * replaces both the code and the shown text. The register button pushes
 * UserVerificationStep1Fragment with a verification type and the chosen code in its arguments.
 */
package com.mm.android.usermodule.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.eventbus.event.user.AccountCountryEvent;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.helper.CountryCodeHelper;
import common.app.AppContextProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountrySelectFragment extends FragmentPresenter<CountryPickerFragment> implements View.OnClickListener {
    private String account;
    /**
     * "CN" is only the starting value; bindEventListener overwrites it with the default code from
     * the context.
     */
    private String countryCode = "CN";

    public static Fragment newInstance() {
        return new CountrySelectFragment();
    }

    @Override
    protected Class<? extends CountryPickerFragment> getDelegateClass() {
        return CountryPickerFragment.class;
    }

    public void showUserVerificationStep() {
        if (getFragmentManager() == null) {
            return;
        }
        Fragment fragment = UserVerificationStep1Fragment.newInstance();
        // Only a China code with phone registration enabled in the OEM config gets
        // makeVerificationType(0, 0). Every other case, including China with phone registration
        // off, uses the 1073741824 flag.
        int type = CountryUtils.isChina(this.countryCode) && OemConfigManager.getInstance().isPhoneRegisterEnabled()
                ? AccountBindState.makeVerificationType(0, 0) : AccountBindState.makeVerificationType(1073741824, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", this.countryCode);
        fragment.setArguments(bundle);
        // Hiding this fragment instead of replacing it keeps it and its state alive.
        // addToBackStack lets back pop the verification step and show this fragment again, with
        // the reverse slide animations.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out).hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fast-click check runs before the id dispatch, so it guards all three buttons.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (id == R.id.regiser_button) {
            showUserVerificationStep();
        } else if (id == R.id.country_button_layout) {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ModifyCountryActivity.class);
            intent.putExtra("ACCOUNT_COUNTRY_CODE", this.countryCode);
            intent.putExtra("IS_USER_REGISTER", true);
            // Started from the host activity, so the result for request code 1 goes to the
            // activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, 1);
        } else if (id == R.id.title_back && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * account holds the text shown in the country field, here taken from the event, and
     * countryCode holds the code used for the next step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountCountryEvent accountCountryEvent) {
        String account = accountCountryEvent.account;
        this.account = account;
        this.countryCode = accountCountryEvent.countryCode;
        viewDelegate.setCountryText(account);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        viewDelegate.setOnClickListener(this, R.id.title_back, R.id.regiser_button, R.id.country_button_layout);
        String code = CountryCodeHelper.getDefaultCountryCode(AppContextProvider.getContext());
        this.countryCode = code;
        String name = CountryCodeHelper.getInstance().getCountryName(code);
        this.account = name;
        // Shows the country name looked up for the default code.
        viewDelegate.setCountryText(name);
    }
}
