/*
 * Lets the user name a device found by AP pairing and then bind it. The AddApResult passed to
 * newInstance is handed to ApBindPresenterImpl through init in loadData. The ApBindView callbacks
 * show name suggestions, the device image and a default name, and getInputName returns the trimmed
 * name. Up to six suggestion buttons copy their text into the field when tapped. The input filters
 * cover the emoji ranges and cap the length, and the next button is enabled only while the trimmed
 * name is non-empty. onBindSuccess finishes the host activity, posts a bind event carrying two
 * serials, then posts ADD_COMPLETE.
 */
package com.mm.android.deviceaddmodule.p_ap;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.ApBindPresenter;
import com.mm.android.deviceaddmodule.contract.ApBindView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.deviceaddmodule.presenter.ApBindPresenterImpl;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApBindSuccessFragment extends BaseDevAddFragment implements ApBindView, View.OnClickListener {

    ClearEditText nameInput;
    TextView nextButton;
    ApBindPresenter presenter;

    ImageView deviceImage;

    TextView renameButton1;
    TextView renameButton2;
    TextView renameButton3;
    TextView renameButton4;
    TextView renameButton5;
    TextView renameButton6;
    /**
     * Bundle key shared by newInstance and loadData for the serialized AddApResult.
     */
    private static String resultParamKey = "ap_result_param";

    public static ApBindSuccessFragment newInstance(AddApResult result) {
        ApBindSuccessFragment f = new ApBindSuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable(resultParamKey, result);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void loadData() {
        // The presenter is always created, but init runs only when arguments exist. Without
        // arguments it never receives a result.
        presenter = new ApBindPresenterImpl(this);
        if (getArguments() != null) {
            AddApResult result = (AddApResult) getArguments().getSerializable(resultParamKey);
            presenter.init(result);
        }
    }

    /**
     * Upper bound given to MaxLengthInputFilter in initViews.
     */
    private final int maxNameLength = 20;

    @Override
    protected void initViews(View v) {
        nameInput = (ClearEditText) v.findViewById(R.id.ap_name_input);
        nextButton = (TextView) v.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        //进行输入内容的限制
        nameInput.setFilters(new InputFilter[]{
                //对于表情和特殊符号，可以直接过滤
                new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}" +
                        "\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"),
                //最大长度限制；单位：个
                new MaxLengthInputFilter(maxNameLength)
        });
        // The watcher drives the next button from the field's trimmed content.
        nameInput.addTextChangedListener(textWatcher);


        deviceImage = (ImageView) v.findViewById(R.id.dev_img);
        renameButton1 = v.findViewById(R.id.bind_success_rename_1);
        renameButton2 = v.findViewById(R.id.bind_success_rename_2);
        renameButton3 = v.findViewById(R.id.bind_success_rename_3);
        renameButton4 = v.findViewById(R.id.bind_success_rename_4);
        renameButton5 = v.findViewById(R.id.bind_success_rename_5);
        renameButton6 = v.findViewById(R.id.bind_success_rename_6);


        // All six buttons share onClick, which copies the tapped button's text into the name
        // field.
        renameButton1.setOnClickListener(this);
        renameButton2.setOnClickListener(this);
        renameButton3.setOnClickListener(this);
        renameButton4.setOnClickListener(this);
        renameButton5.setOnClickListener(this);
        renameButton6.setOnClickListener(this);
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trims before testing, so a name of only spaces keeps the button disabled. For
            // example, "  " trims to "" and disables it, while " Cam " trims to "Cam" and enables
            // it.
            String nameText = s.toString().trim();
            if (!TextUtils.isEmpty(nameText)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void showNameSuggestions(List<String> names) {
        // Fills the buttons in list order. A list longer than six shows only the first six names,
        // and buttons past the list size are left as they were.
        for (int i = 0; i < names.size(); i++) {
            if (i == 0) {
                renameButton1.setVisibility(View.VISIBLE);
                renameButton1.setText(names.get(i));
            } else if (i == 1) {
                renameButton2.setVisibility(View.VISIBLE);
                renameButton2.setText(names.get(i));
            } else if (i == 2) {
                renameButton3.setVisibility(View.VISIBLE);
                renameButton3.setText(names.get(i));
            } else if (i == 3) {
                renameButton4.setVisibility(View.VISIBLE);
                renameButton4.setText(names.get(i));
            } else if (i == 4) {
                renameButton5.setVisibility(View.VISIBLE);
                renameButton5.setText(names.get(i));
            } else if (i == 5) {
                renameButton6.setVisibility(View.VISIBLE);
                renameButton6.setText(names.get(i));
            }
        }
    }

    @Override
    public void showDeviceImage(String image) {
        // An empty or null URL leaves the current image unchanged.
        if (!TextUtils.isEmpty(image))
            ImageLoader.getInstance().displayImage(image, deviceImage, ImageOptionsHelper.getDefaultOptions());
    }

    @Override
    public void setNameText(String defaultName) {
        // setText fires the watcher, so a non-blank default name enables the next button right
        // away.
        nameInput.setText(defaultName);
    }

    @Override
    public void onBindSuccess() {
        // Both serials are read before the activity is finished. The gateway serial is sent as
        // "device_id" and the device serial as "ap_id".
        DeviceAddManager deviceAddManager = DeviceAddManager.getInstance();
        DeviceAddInfo deviceAddInfo = deviceAddManager.getDeviceAddInfo();
        boolean isDeviceDetail = deviceAddInfo.isDeviceDetail();
        String deviceId = deviceAddInfo.getGatewayInfo().getSn();
        String apId = deviceAddInfo.getDeviceSn();
        if (getActivity() != null) {
            getActivity().finish();
        }
        // EVENT_BIND_SUCCESS is used when the flow started from device detail. Otherwise the home
        // variant is posted and the main page is opened.
        String evenName = BundleEvent.EVENT_BIND_SUCCESS;
        if (!isDeviceDetail) {
            evenName = BundleEvent.EVENT_BIND_SUCCESS_HOME;
            ProviderLocator.getAppProvider().openMainPage(getActivity());
        }
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("ap_id", apId);
        BundleEvent event = new BundleEvent(evenName);
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
        // ADD_COMPLETE is posted after the bind event in both branches.
        EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.ADD_COMPLETE));
    }

    @Override
    public String getInputName() {
        // Uses the same trim as the watcher, so the name handed out matches what enabled the
        // button.
        return nameInput.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // tv_next hands binding to the presenter. The rename buttons only copy their text, which
        // updates the next button through the watcher.
        if (id == R.id.tv_next) {
            presenter.bind();
        } else if (id == R.id.bind_success_rename_1) {
            nameInput.setText(renameButton1.getText());
        } else if (id == R.id.bind_success_rename_2) {
            nameInput.setText(renameButton2.getText());
        } else if (id == R.id.bind_success_rename_3) {
            nameInput.setText(renameButton3.getText());
        } else if (id == R.id.bind_success_rename_4) {
            nameInput.setText(renameButton4.getText());
        } else if (id == R.id.bind_success_rename_5) {
            nameInput.setText(renameButton5.getText());
        } else if (id == R.id.bind_success_rename_6) {
            nameInput.setText(renameButton6.getText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ap_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Puts the shared title area into BLANK mode once the view exists.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }
}
