/*
 * Shows the cached device's info text in a selectable TextView with a search box, and scrolls the
 * text to the line of the first match as the user types. onCreate requires a "device_id" extra;
 * without it the activity finishes, and neither the title nor the search listeners are wired. When
 * the search box loses focus, the soft keyboard is hidden.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CustomSearchView;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceInfoDetailActivity extends BaseFragmentActivity implements CustomSearchView.OnTextChangedListener, CustomSearchView.OnSearchFocusChangeListener {
    /**
     * infoText and searchView are only assigned in onCreate when a device_id is present.
     */
    TextView infoText;
    CustomSearchView searchView;

    @Override
    public void onSearchTextChanged(View view, CharSequence charSequence) {
        String keyword = charSequence.toString();
        int position = infoText.getText().toString().indexOf(keyword);
        position = position == -1 ? 0 : position;
        Layout layout = infoText.getLayout();
        Rect bound = new Rect();
        layout.getLineBounds(layout.getLineForOffset(position), bound);
        int top = bound.top;
        infoText.scrollTo(0, top);
    }

    @Override
    public void onSearchFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Hides the soft keyboard when focus leaves the search box.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info_detail);
        Bundle bundle = getIntent().getExtras();
        // Without extras or a device_id the page finishes immediately.
        if (bundle != null && bundle.containsKey("device_id")) {
            CommonTitle commonTitle = (CommonTitle) findViewById(R.id.device_detail_title);
            commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_detail);
            commonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
                @Override
                public void onTitleClick(int index) {
                    if (index == 0) {
                        DeviceInfoDetailActivity.this.finish();
                    }
                }
            });
            String devId = bundle.getString("device_id");
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(devId);
            infoText = (TextView) findViewById(R.id.device_info_detail);
            // When the cache has no device for the id, a fixed fallback message is shown instead.
            infoText.setText(device != null ? device.deviceInfoString() : "设备信息查询失败");
            // Selectable text with a visible cursor lets the user select and copy parts of the
            // info.
            infoText.setTextIsSelectable(true);
            infoText.setCursorVisible(true);
            searchView = (CustomSearchView) findViewById(R.id.device_list_search_view);
            searchView.setOnTextChangedListener(this);
            searchView.setOnSearchFocusChangeListener(this);
        } else {
            finish();
        }

    }
}
