/*
 * Drives an account-region screen. The constructor caches the current user info from the user
 * provider and immediately starts loading the country list, so the AccountView must already accept
 * showLoading when the presenter is built. Both provider calls follow the same shape: show
 * loading, pass a MessageHandler, hide loading in the callback, then treat msg.what == 1 as
 * success. Title and widget clicks are not handled here but forwarded to AccountView callbacks,
 * which leaves navigation and widget state to the view.
 */
package com.mm.android.usermodule.register;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.CountryInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;

import java.util.List;

public class AccountInfoPresenter implements CommonTitle.OnTitleClickListener,
        View.OnClickListener {
    private Context context;
    private AccountView view;
    /**
     * Cached copy of the provider's user info; it is replaced after a successful country update.
     */
    private UniUserInfo userInfo;

    public AccountInfoPresenter(Context context, AccountView view) {
        this.context = context;
        this.view = view;
        userInfo = ProviderLocator.getUserProvider().getUserInfo();
        loadCountries();

    }

    /**
     * 顶部导航事件回调
     * 0 返回
     * 2 右侧按钮
     */
    @Override
    public void onTitleClick(int position) {
        // Positions other than 0 and 2, such as 1, are ignored.
        switch (position) {
            case 0:
                view.onBackClick();
                break;
            case 2:
                view.onRightClick();
                break;
        }
    }

    /**
     * 加载国家列表
     */
    public void loadCountries() {
        view.showLoading();
        ProviderLocator.getUserProvider().loadCountryList(true, new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden before branching, so it is dismissed on success and on both
                // failure paths.
                view.hideLoading();
                if (msg.what == 1) {
                    List<CountryInfo.CountryBean> countries = (List<CountryInfo.CountryBean>) msg.obj;
                    // A null or empty list counts as failure because the page has nothing to
                    // offer, so it shows a message and closes.
                    if(countries == null || countries.isEmpty()) {
                        view.showMessage(R.string.mobile_common_get_info_failed);
                        view.closePage();
                    } else {
                        view.showCountries(countries);
                    }

                } else {
                    // On failure msg.arg1 carries an error code, which is mapped to a string
                    // resource before the page closes.
                    view.showMessage(ErrorMessageUtil.getErrorResId(msg.arg1));
                    view.closePage();
                }

            }
        });
    }

    /**
     * 修改用户信息
     */
    public void changeCountry(String countryCode) {
        view.showLoading();
        ProviderLocator.getUserProvider().updateUserInfo(countryCode, new MessageHandler() {

            @Override
            public void handleMessage(Message msg) {
                view.hideLoading();
                if (msg.what == 1) {
                    // Re-reads the user info from the provider after success rather than patching
                    // the cached copy.
                    UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
                    AccountInfoPresenter.this.userInfo = userInfo;
                    view.onAccountInfoUpdated();
                    view.showMessage(R.string.user_account_info_update_success);
                } else if (msg.obj instanceof BusinessException) {
                    BusinessException e = (BusinessException) msg.obj;
                    Toast.makeText(context,
                            ErrorMessageUtil2.getErrorMessage(e, context), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 事件统一分发
     */
    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        int id = v.getId();
        if(id == R.id.country_search_cancel) {
            view.onCountrySearchCancel();
        } else if(id == R.id.country_input) {
            view.onCountryInputClick();
        } else if(id == R.id.country_clear_drawable) {
            view.onCountryClearClick();
        } else if(id == R.id.location_iv) {
            view.onLocationClick();
        }

    }

}
