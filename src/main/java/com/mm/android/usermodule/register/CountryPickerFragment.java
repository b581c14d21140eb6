/*
 * Region step of registration: BaseFragment2 inflates the layout returned by getLayoutId, initView
 * looks up the text views and sets the region description, and callers can then change the country
 * button label.
 */
package com.mm.android.usermodule.register;

import android.widget.TextView;

import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.fragment.BaseFragment2;

public class CountryPickerFragment extends BaseFragment2 {

    private TextView countryButton;
    private TextView registerButton;
    private TextView countryDesc;

    /**
     * 初始化子视图控件与文案
     */
    @Override
    public void initView() {
        super.initView();
        countryButton = (TextView) findView(R.id.country_button);
        registerButton = (TextView) findView(R.id.regiser_button);
        countryDesc = (TextView) findView(R.id.register_country_desc);
        countryDesc.setText(R.string.user_register_choose_region);

    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_country_fragment;
    }

    /**
     * Valid only after initView, because countryButton is null until then.
     */
    public void setCountryText(String text) {
        countryButton.setText(text);
    }

}
