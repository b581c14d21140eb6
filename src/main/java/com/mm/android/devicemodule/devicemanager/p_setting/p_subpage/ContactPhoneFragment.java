/*
 * Editor for a device's list of eight contact phone numbers. initData fills eight empty slots with
 * numbered hints, hands them to a PhoneListAdapter and loads the saved numbers through
 * DeviceSettingModel. phoneList holds the last loaded or saved numbers as the baseline. Each edit
 * reported to onListChanged is compared with that baseline to turn the title's save button (index
 * 2) on or off, and the button's state also decides whether leaving asks for confirmation. A
 * successful save makes the sent numbers the new baseline, and a failed load swaps the list for a
 * failure view whose text retries.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.PhoneListAdapter;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneFragment extends BaseMvpFragment
        implements CommonTitle.OnTitleClickListener,PhoneListAdapter.OnListChangedListener,View.OnClickListener{
    protected DeviceSettingModel model;
    private CommonTitle titleBar;
    private ListView listView;
    private LinearLayout failureLayout;
    private TextView failureDescView;

    private DHDevice device;
    private PhoneListAdapter adapter;
    private List<String> phoneList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no device the activity is closed right away, because loadPhones and savePhones need
        // the device's id.
        if (bundle != null && bundle.containsKey("DHDEVICE_INFO")){
            device = ((DHDevice) bundle.getSerializable("DHDEVICE_INFO"));
        }

        if (device == null && getActivity() != null){
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contains_listview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews(View v) {
        titleBar = ((CommonTitle) v.findViewById(R.id.title));
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save,
                R.string.device_manager_contact_phones);
        titleBar.setOnTitleClickListener(this);

        failureLayout = (LinearLayout) v.findViewById(R.id.common_failure_ll);
        failureDescView = ((TextView) v.findViewById(R.id.common_failure_desc_tv));

        listView = ((ListView)v.findViewById(R.id.listview));
    }

    @Override
    protected void initData(){
        // Save starts disabled and is enabled only once an edit differs from the baseline.
        titleBar.setButtonEnabled(false, 2);
        failureDescView.setOnClickListener(this);

        model = new DeviceSettingModel();

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_foot_view,null);
        ((TextView) v.findViewById(R.id.foot_tv)).setText(R.string.device_manager_contact_phones_max_tip);
        listView.addFooterView(v);

        phoneList = new ArrayList<>();
        List<String> hints = new ArrayList<>();
        // Creates eight slots with hints made of the contact string plus 1 to 8. Each phone starts
        // as "", so the baseline matches the empty adapter.
        for (int i = 0; i < 8; i++) {
            hints.add(getString(R.string.device_manager_contact) + (i + 1));
            phoneList.add("");
        }
        adapter = new PhoneListAdapter(getContext(), hints, phoneList);
        listView.setAdapter(adapter);
        adapter.setOnListChangedListener(this);

        loadPhones();
    }

    private void loadPhones(){
        showLoading(R.layout.mobile_common_progressdialog_layout);

        MessageHandler handler = new MessageHandler(){
            @Override
            public void handleBusiness(Message msg) {
                dismissLoading();
                // what == 1 means success, with obj an ArrayList of numbers. On failure the list
                // is hidden and the failure view is shown, and a tap on its text reloads.
                if (1 == msg.what){
                    listView.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    ArrayList<String> phones = (ArrayList<String>)msg.obj;
                    // The server's numbers become both the baseline and the adapter's data, and
                    // save is turned off because nothing differs yet.
                    phoneList.clear();
                    phoneList.addAll(phones);
                    adapter.setPhoneList(phoneList);
                    adapter.notifyDataSetChanged();
                    titleBar.setButtonEnabled(false, 2);
                }else{
                    showToastRes(R.string.mobile_common_get_info_failed);
                    listView.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        model.getContactPhones(device.getDeviceId(),handler);
    }

    private void savePhones(){
        // Captured before the request so that, on success, exactly the sent list becomes the
        // baseline.
        final List<String> phones = adapter.getPhoneList();
        showLoading(R.layout.mobile_common_progressdialog_layout);

        MessageHandler handler = new MessageHandler(){
            @Override
            public void handleBusiness(Message msg) {
                dismissLoading();

                if (1 == msg.what){
                    showToastRes(R.string.device_manager_save_success);
                    phoneList.clear();
                    phoneList.addAll(phones);
                    // After a successful save nothing differs from the baseline, so save turns
                    // off; after a failure it stays on so the user can retry.
                    titleBar.setButtonEnabled(false, 2);
                    hideSoftInput();
                }else{
                    showToastRes(R.string.device_manager_save_failed);
                }
            }
        };

        model.setContactPhones(device.getDeviceId(), phones, handler);
    }

    @Override
    public void onTitleClick(int index) {
        switch (index){
            case 0:
                // An enabled save button means unsaved edits, so leaving goes through the quit
                // dialog.
                if (titleBar.isButtonEnabled(2)) {
                    showQuitDialog();
                } else {
                    if (getActivity() != null){
                        hideSoftInput();
                        getActivity().finish();
                    }
                }
                break;
            case 2:
                savePhones();
                break;
        }
    }

    @Override
    public void onListChanged(List<String> list) {
        // A list whose length differs from the baseline is ignored, and the button keeps its
        // state.
        if (list.size() != phoneList.size()) {
            return;
        }

        boolean hasChanged = false;
        // The loop stops at the first differing slot. For example, with an all-"" baseline, typing
        // "123" into the second slot makes hasChanged true at index 1. Undoing every edit leaves
        // it false, which turns save off again.
        for (int i = 0; i < list.size(); i++) {
            hasChanged = !list.get(i).equals(phoneList.get(i));
            if (hasChanged){
                break;
            }
        }
        titleBar.setButtonEnabled(hasChanged, 2);

        // Logs the resulting save-button state under a fixed tag.
        if (titleBar.isButtonEnabled(2)) {
            LogUtils.log("32752",  "right enable true");
        } else {
            LogUtils.log("32752",  "right enable false");
        }
    }

    private void showQuitDialog(){
        if (getActivity() == null){
            return;
        }

        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
        builder.setTitleRes(R.string.mobile_common_sure_to_quit);
        builder.setMessageRes(R.string.mobile_common_quit_tip);
        builder.setLeftButtonRes(R.string.common_cancel, null);
        builder.setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checkState) {
                hideSoftInput();
                getActivity().finish();
            }
        });
        builder.create().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    @Override
    public boolean onBackPressed(){
        // Always returns true, so the host never runs its own back handling; leaving happens
        // through finish here or in the quit dialog.
        onTitleClick(0);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_failure_desc_tv){
            loadPhones();
        }
    }
}
