/*
 * Shows a searchable country list, keeps one entry selected, and either reports it at once or
 * saves it to the account. The full list comes in through showCountries and is kept in
 * allCountries. The search box filters that list into the adapter. select records the choice and
 * passes its name to the adapter. In the account flow a tap only selects; the presenter saves the
 * choice, and onAccountInfoUpdated returns its ISO code.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.user.AccountCountryEvent;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.entity.user.CountryInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.helper.CountryCodeHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the country or region. At registration (IS_USER_REGISTER) a tap posts an
 * AccountCountryEvent and closes; otherwise the choice is saved to the account with the title's
 * right button and returned under ACCOUNT_COUNTRY_CODE.
 */
public class ModifyCountryActivity extends BaseFragmentActivity implements AccountView {
    private AccountInfoPresenter presenter;
    private CountryListAdapter adapter;
    private final List<CountryInfo.CountryBean> allCountries = new ArrayList<>();
    private EditText searchInput;
    /**
     * ISO code from the caller, possibly null; entries with this code are selected when the list
     * arrives.
     */
    private String countryCode;
    private boolean forRegister;
    /**
     * The entry picked last, whether by a tap, the incoming code or the location button; null
     * until one of these matches.
     */
    private CountryInfo.CountryBean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_modify_country_activity);
        countryCode = getIntent().getStringExtra("ACCOUNT_COUNTRY_CODE");
        forRegister = getIntent().getBooleanExtra("IS_USER_REGISTER", false);

        CommonTitle title = findViewById(R.id.common_title);
        title.initView(R.drawable.user_module_title_back, 0, R.string.user_register_choose_region);
        // Only the account flow gets a save button, because at registration the tap itself ends
        // the page.
        if (!forRegister) {
            title.setTitleRight(R.string.user_common_save);
        }
        ListView list = findViewById(R.id.country_list);
        adapter = new CountryListAdapter(this, new ArrayList<CountryInfo.CountryBean>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select((CountryInfo.CountryBean) adapter.getItem(position));
                // Nothing is saved here: the event carries the name and ISO code to its
                // subscribers, and the page closes.
                if (forRegister) {
                    EventBus.getDefault().post(new AccountCountryEvent(selected.getName(), selected.getIsoCode()));
                    finish();
                }
            }
        });
        searchInput = findViewById(R.id.country_input);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });

        // Title clicks and clicks on the search row and location icon go to the presenter, not to
        // this activity directly.
        presenter = new AccountInfoPresenter(this, this);
        title.setOnTitleClickListener(presenter);
        for (int id : new int[]{R.id.country_search_cancel, R.id.country_input, R.id.country_clear_drawable, R.id.location_iv}) {
            findViewById(id).setOnClickListener(presenter);
        }
    }

    private void select(CountryInfo.CountryBean country) {
        selected = country;
        adapter.setFilterText(country.getName());
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from allCountries each time, so widening a query brings entries
     * back. Empty text shows everything; otherwise the match is a case-insensitive substring of
     * the name, so "ger" keeps Germany and Algeria.
     */
    private void filter(String text) {
        List<CountryInfo.CountryBean> shown = new ArrayList<>();
        for (CountryInfo.CountryBean country : allCountries) {
            if (TextUtils.isEmpty(text) || country.getName().toLowerCase().contains(text.toLowerCase())) {
                shown.add(country);
            }
        }
        adapter.setCountries(shown);
    }

    @Override
    public void showLoading() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showMessage(int messageId) {
        showToast(messageId);
    }

    @Override
    public void showCountries(List<CountryInfo.CountryBean> countries) {
        allCountries.clear();
        allCountries.addAll(countries);
        // The adapter gets its own copy, so later filtering leaves allCountries whole.
        adapter.setCountries(new ArrayList<>(countries));
        for (CountryInfo.CountryBean country : countries) {
            // A null incoming code is compared as an empty string. Case is ignored, so "us"
            // selects an entry coded "US". If several entries match, the last one stays selected.
            if (country.getIsoCode().equalsIgnoreCase(countryCode == null ? "" : countryCode)) {
                select(country);
            }
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // With nothing selected the save button does nothing.
        if (selected != null) {
            presenter.changeCountry(selected.getIsoCode());
        }
    }

    @Override
    public void onAccountInfoUpdated() {
        // Reached once the change is saved; it hands the saved ISO code back to the caller.
        Intent data = new Intent();
        data.putExtra("ACCOUNT_COUNTRY_CODE", selected.getIsoCode());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onLocationClick() {
        // Takes the country of the app configuration's locale, such as "DE", and selects the entry
        // with that ISO code, ignoring case. If nothing matches, the selection stays as it was.
        String code = CountryCodeHelper.getDefaultCountryCode(this);
        for (CountryInfo.CountryBean country : allCountries) {
            if (country.getIsoCode().equalsIgnoreCase(code)) {
                select(country);
            }
        }
    }

    @Override
    public void onCountryInputClick() {
        searchInput.requestFocus();
    }

    @Override
    public void onCountryClearClick() {
        searchInput.setText("");
    }

    @Override
    public void onCountrySearchCancel() {
        // Clearing the text fires afterTextChanged, so filter runs with empty text and the whole
        // list returns.
        searchInput.setText("");
        ScreenUtils.hideSoftKeyboard(this);
    }
}
