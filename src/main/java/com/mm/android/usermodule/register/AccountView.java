/*
 * Callback contract between AccountInfoPresenter and its screen: loading and message display, the
 * loaded country list, closing the page, and one hook for each title or widget click the presenter
 * forwards.
 */
package com.mm.android.usermodule.register;

import com.mm.android.unifiedapimodule.entity.user.CountryInfo;

import java.util.List;

public interface AccountView {

    public void hideLoading();

    public void showLoading();

    public void showMessage(int messageId);

    public void showCountries(List<CountryInfo.CountryBean> countries);

    public void closePage();

    public void onBackClick();

    public void onRightClick();

    public void onAccountInfoUpdated();

    public void onLocationClick();

    public void onCountryInputClick();

    public void onCountryClearClick();

    public void onCountrySearchCancel();

}
