/*
 * Lets the user pick one usage scene for a newly added device and submits it. The four check icons
 * act as a single-choice group: each tap clears all marks through resetSceneChecks, stores a scene
 * key in sceneType and checks the tapped icon. The "other" choice also shows a free-text field,
 * whose filtered text is kept in otherText. The next button's state is recomputed after every
 * click and text change, and needs non-empty text only for "other". On submit, the device id, id
 * list, scene key and text go to DeviceAddManager, and the callback picks the next page from the
 * shared DeviceAddInfo.
 */
package com.mm.android.deviceaddmodule.p_adddevicescene;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备添加完成后的使用场景选择
 */
public class AddDeviceSceneFragment extends BaseDevAddFragment implements View.OnClickListener {

    private ImageView shopIcon;
    private ImageView homeIcon;
    private ImageView factoryIcon;
    private ImageView otherIcon;
    private LinearLayout otherEditLayout;
    private ClearEditText otherEdit;

    private String deviceId;
    private TextView nextButton;
    /**
     * Scene key sent on submit. It is empty until a check icon is tapped, then one of "shop",
     * "home", "factory" or "other".
     */
    private String sceneType = "";
    /**
     * Latest text of the other-scene field. It is not cleared when the user switches scene, so it
     * is still passed to submitScene along with a non-other key.
     */
    private String otherText = "";
    /**
     * Filled from the "DEVICE_ID_LIST" argument in loadData, and null when the caller passed no
     * list.
     */
    private List<String> deviceIdList = null;

    /**
     * 清除选中状态
     */
    private void resetSceneChecks() {
        shopIcon.setImageResource(R.drawable.common_checkbox_small_default);
        homeIcon.setImageResource(R.drawable.common_checkbox_small_default);
        factoryIcon.setImageResource(R.drawable.common_checkbox_small_default);
        otherIcon.setImageResource(R.drawable.common_checkbox_small_default);
        // Hiding the text field is part of the reset, so only the "other" branch of onClick shows
        // it again. The field's text and otherText are left as they are.
        otherEditLayout.setVisibility(View.GONE);
    }

    public static AddDeviceSceneFragment newInstance(String deviceId, ArrayList<String> deviceIdList) {
        AddDeviceSceneFragment f = new AddDeviceSceneFragment();
        Bundle args = new Bundle();
        // These keys must match the ones loadData reads back.
        args.putString("DEVICE_ID", deviceId);
        args.putStringArrayList("DEVICE_ID_LIST", deviceIdList);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void loadData() {
        // Expects the fragment to be built through newInstance, so that the arguments bundle
        // exists.
        Bundle args = getArguments();
        deviceId = args.getString("DEVICE_ID");
        deviceIdList = args.getStringArrayList("DEVICE_ID_LIST");
    }

    @Override
    protected void initViews(View v) {
        shopIcon = v.findViewById(R.id.iv_check_scene_shop);
        homeIcon = v.findViewById(R.id.iv_check_scene_home);
        factoryIcon = v.findViewById(R.id.iv_check_scene_factory);
        otherIcon = v.findViewById(R.id.iv_check_scene_other);

        otherEditLayout = v.findViewById(R.id.lay_scene_other_edit);
        otherEdit = v.findViewById(R.id.edt_scene_other);
        nextButton = v.findViewById(R.id.tv_next);
        // Starts disabled. onClick enables it for the fixed scenes, and for "other" only once text
        // has been entered.
        nextButton.setEnabled(false);

        //进行输入内容的限制
        String emojiRegEx = "[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}" +
                "\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]";
        // This class matches any character outside letters, digits, hyphen, CJK ideographs U+4E00
        // to U+9FA5, underscore, @ and whitespace.
        String wordsRegEx = "[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]";
        // Android applies the filters in array order, so the emoji ranges are handled before the
        // character whitelist.
        otherEdit.setFilters(new InputFilter[]{
                //对于表情和特殊符号，可以直接过滤
                new RegexInputFilter(emojiRegEx),
                //只允许字母、数字、中文及部分符号
                new RegexInputFilter(wordsRegEx)
        });
        // Keeps otherText and the next button's state in step with each edit.
        otherEdit.addTextChangedListener(textWatcher);

        nextButton.setOnClickListener(this);
        shopIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        factoryIcon.setOnClickListener(this);
        otherIcon.setOnClickListener(this);
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String str = s.toString();
            // A leading space clears the whole field and returns. Clearing fires this watcher
            // again with empty text, which then disables the button when "other" is chosen.
            if (str.startsWith(" ")) {
                otherEdit.setText("");
                return;
            }

            otherText = s.toString();

            // This is the same enable rule onClick uses. Under "other" the button follows whether
            // the text is empty; under any other key it is enabled.
            if ("other".equals(sceneType)) {
                if (TextUtils.isEmpty(otherText)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            } else {
                nextButton.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-reads the field instead of using s, so otherText matches the field after the
            // filters and the leading-space reset. It then applies the enable rule again.
            if (s != null) {
                otherText = otherEdit.getText().toString();
            }
            if ("other".equals(sceneType)) {
                if (TextUtils.isEmpty(otherText)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            } else {
                nextButton.setEnabled(true);
            }
        }
    };

    /**
     * Shows a progress dialog and sends the choice through DeviceAddManager.submitScene. msg.what
     * == 1 counts as success; any other value only dismisses the dialog and leaves the user on
     * this page.
     */
    void submitScene() {
        showProgressDialog();
        MessageHandler callback = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops a reply that arrives after the fragment is detached or its activity is
                // finishing, because navigation needs a live host. In that case the dialog is not
                // dismissed here either.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                dismissProgressDialog();
                if (msg.what == 1) {
                    DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
                    // Next steps are checked in order. A "vipStrategy" strategy wins first. Next
                    // comes the free cloud storage page, when record-save days are set, cloud is
                    // enabled in the OEM config and a user is logged in. Otherwise the flow ends.
                    if ("vipStrategy".equals(DeviceAddManager.getInstance().getDeviceAddInfo().getStrategyType())) {
                        AddFlowNavigator.showVipStrategyPage(AddDeviceSceneFragment.this);
                    } else if (!TextUtils.isEmpty(deviceAddInfo.getRecordSaveDays()) && OemConfigManager.getInstance().isCloudEnabled()
                            && ProviderLocator.getUserProvider().isLoggedIn()) {
                        AddFlowNavigator.showFreeCloudStorage(AddDeviceSceneFragment.this);
                    } else {
                        //通知添加流程完成
                        EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.ADD_COMPLETE));
                        ProviderLocator.getAppProvider().openMainPage(getActivity());
                    }
                }
            }
        };
        // The callback is built before the request is sent. otherText is passed whatever scene was
        // chosen.
        DeviceAddManager.getInstance().submitScene(deviceId, deviceIdList, sceneType, otherText, callback);
    }

    @Override
    public void onClick(View v) {
        // Each scene branch calls resetSceneChecks first, so exactly one icon shows the checked
        // image.
        int id = v.getId();
        if (id == R.id.tv_next) {
            submitScene();
        } else if (id == R.id.iv_check_scene_shop) {
            resetSceneChecks();
            sceneType = "shop";
            shopIcon.setImageResource(R.drawable.common_checkbox_small_checked);
        } else if (id == R.id.iv_check_scene_home) {
            resetSceneChecks();
            sceneType = "home";
            homeIcon.setImageResource(R.drawable.common_checkbox_small_checked);
        } else if (id == R.id.iv_check_scene_factory) {
            resetSceneChecks();
            sceneType = "factory";
            factoryIcon.setImageResource(R.drawable.common_checkbox_small_checked);
        } else if (id == R.id.iv_check_scene_other) {
            resetSceneChecks();
            sceneType = "other";
            otherIcon.setImageResource(R.drawable.common_checkbox_small_checked);
            otherEditLayout.setVisibility(View.VISIBLE);
            otherEdit.requestFocus();
        }
        // Runs after every click, including tv_next. For example, tapping "other" while otherText
        // is empty disables the button until text is typed, and tapping "home" afterwards enables
        // it again.
        if ("other".equals(sceneType)) {
            if (TextUtils.isEmpty(otherText)) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_device_scene, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the shared title area into BLANK mode once the view exists.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.BLANK);
    }
}
