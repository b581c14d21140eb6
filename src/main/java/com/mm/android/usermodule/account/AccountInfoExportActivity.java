/*
 * Shows the signed-in user's profile and owned devices and starts the account-information export.
 * initViews reads user info once into a field, fills the list header with avatar, nickname,
 * country and the bound phone and/or e-mail, then lists the IDs of devices that are not shared.
 * Pressing apply leads to a bottom sheet when both phone and e-mail are bound, or to a confirm
 * dialog otherwise; both paths end in sendVerifyCode, which opens UserChangeActivity once a code
 * is sent. An event-bus message with key accountInfoExport closes the screen.
 */
package com.mm.android.usermodule.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.BitmapFileLoader;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.helper.CountryCodeHelper;
import com.mm.android.usermodule.widget.ValidCodeHelper;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountInfoExportActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    private CircleImageView headImage;
    private TextView nicknameText;
    private TextView countryText;
    private TextView accountText;
    private TextView titleText;
    private LinearLayout allBindTitleLayout;
    private TextView allBindTitleText;
    private TextView allBindAccountText;
    private ListView deviceListView;
    private Button applyButton;

    /**
     * Set in initViews and read later by the click handlers and dialogs, so they depend on
     * onCreate having run initViews first.
     */
    private UniUserInfo userInfo;
    private File headImageFile;
    /**
     * Holds the full cached list; deviceIds keeps only the non-shared IDs, or a single placeholder
     * when there are none.
     */
    private List<DHDevice> devices;
    private List<String> deviceIds;
    private ListAdapterBase<String> deviceAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent2 event) {
        // The base handling runs first; this screen only adds closing on its own key and ignores
        // null events or keys.
        super.onMessageEvent(event);
        if(event==null || event.getKey()==null)return;
        if("accountInfoExport".equalsIgnoreCase(event.getKey())){
            finish();
        }

    }

    /**
     * Offers e-mail or phone as the channel when both are bound; every export path passes 10 as
     * the second argument to getBindFlag. With outside touches and back disabled, the sheet closes
     * only through its buttons, and each channel button starts sendVerifyCode before cancelling
     * the sheet.
     */
    private void showExportBottomSheet(){

        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this, R.style.transparet_dialog);

        View sheet = LayoutInflater.from(this).inflate(R.layout.export_diaolog_bottom_sheet,null);
        sheet.findViewById(R.id.email_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1073741824 selects the e-mail account, 0 the phone
                int flags = AccountBindState.getBindFlag(1073741824, 10);
                UniAccountUniversalInfo info = UniAccountUniversalInfo
                        .createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ExportAccountInfo);
                sendVerifyCode(info, flags);
                bottomSheet.cancel();
            }
        });
        sheet.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flags = AccountBindState.getBindFlag(0, 10);
                UniAccountUniversalInfo info = UniAccountUniversalInfo
                        .createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.ExportAccountInfo);
                sendVerifyCode(info, flags);
                bottomSheet.cancel();
            }
        });
        sheet.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.cancel();
            }
        });
        bottomSheet.setContentView(sheet);
        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setCancelable(false);
        bottomSheet.show();
    }


    /**
     * Used when at most one of phone and e-mail is bound: the tip names the phone, masked together
     * with its area code, when it is non-empty, and otherwise the masked e-mail.
     */
    private void showExportConfirmDialog() {
        UniUserInfo currentUser = ProviderLocator.getUserProvider().getUserInfo();
        String destroyTip;
        if(!currentUser.getPhone().equalsIgnoreCase("")){
            destroyTip = getResources().getString(R.string.me_destroy_account_phone_tip,
                    StringUtils2.getDisplayPhone(currentUser.getPhone(), currentUser.getAreaCode()));
        }else{
            destroyTip = getResources().getString(R.string.me_destroy_account_phone_tip,
                    StringUtils2.getDisplayEmail(currentUser.getEmail()));
        }

        new LCAlertDialog.Builder(this)
                .setTitle3(destroyTip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        int flags; UniAccountUniversalInfo info;
                        // TextUtils.isEmpty treats null as empty as well, so a missing phone falls
                        // through to the e-mail branch.
                        if(!TextUtils.isEmpty(userInfo.getPhone())){
                            flags = AccountBindState.getBindFlag(0, 10);
                            info = UniAccountUniversalInfo.createChangePhoneInfo(userInfo, UniAccountUniversalInfo.Usage.ExportAccountInfo);
                        }else {
                            flags = AccountBindState.getBindFlag(1073741824, 10);
                            info = UniAccountUniversalInfo
                                    .createChangeEmailInfo(userInfo.getEmail(), UniAccountUniversalInfo.Usage.ExportAccountInfo);
                        }
                        sendVerifyCode(info, flags);
                    }
                })
                .create().show(getSupportFragmentManager(),null);
    }

    /**
     * Builds the list from the device cache and skips shared devices. When none remain, a single
     * "none" string is inserted so the list is not blank. convert spots that placeholder by its
     * text and shows it without a number; other rows get a 1-based index, so position 0 holding
     * ABC shows "1. ABC".
     */
    private void initDeviceList() {
        // A fresh list on each call, so repeated calls do not add rows twice.
        deviceIds = new ArrayList<String>();
        devices = ProviderLocator.getDeviceCacheManager().getDevices();
        for (DHDevice device:
                devices) {
            if(!device.isShare()){
                deviceIds.add(device.getDeviceId());
            }
        }
        if(deviceIds.size()==0){
            deviceIds.add(getString(R.string.common_no));
        }
        deviceAdapter = new ListAdapterBase<String>(R.layout.user_module_common_list_item,deviceIds,this) {
            @Override
            public void convert(ItemViewHolder holder, String item, int position, ViewGroup parent) {
                TextView textView = (TextView) holder.getView(R.id.list_item);
                if(getString(R.string.common_no).equals(item)){
                    textView.setText(getString(R.string.common_no));
                }else {
                    textView.setText(String.valueOf(position+1)+". "+item);
                }
            }
        };
        deviceListView.setAdapter(deviceAdapter);
    }

    private void initTitle(){
        CommonTitle commonTitle = findViewById(R.id.title);
        commonTitle.setTitleInfo(R.drawable.user_module_title_back, 0, R.string.user_account_info_export);
        commonTitle.setOnTitleClickListener(this);
    }

    /**
     * Looks for "<userId>.jpg" in the app provider's head-image directory and replaces the avatar
     * only when a bitmap decodes, so the layout's default image stays otherwise.
     */
    private void loadHeadImage(){
        headImageFile = new File(ProviderLocator.getAppProvider().getHeadImageDir(),String.valueOf(userInfo.getUserId())+".jpg");
        if(!TextUtils.isEmpty(ImageDownloader.Scheme.FILE.wrap(headImageFile.getPath()))){
            Bitmap bitmap = BitmapFileLoader.loadBitmap(headImageFile.getPath());
            if(bitmap != null){
                headImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Order matters: the header is inflated and its views looked up before userInfo fills them,
     * and the device list is built last.
     */
    private void initViews(){
        initTitle();

        deviceListView = findViewById(R.id.account_info_device_list_lv);
        View header = LayoutInflater.from(this).inflate(R.layout.user_module_account_info_export_header, null);
        // Added with isSelectable false so taps on the header do nothing; it goes in before
        // initDeviceList sets the adapter, an order that older ListView versions require.
        deviceListView.addHeaderView(header,null,false);

        headImage = header.findViewById(R.id.account_info_head_img);
        nicknameText = header.findViewById(R.id.account_info_nickname_tv);
        countryText = header.findViewById(R.id.account_info_country_tv);
        accountText = header.findViewById(R.id.account_info_account_tv);
        titleText = header.findViewById(R.id.account_info_title_tv);
        allBindTitleLayout = header.findViewById(R.id.account_all_bind_info_title_ly);
        allBindTitleText = header.findViewById(R.id.account_all_bind_info_title_tv);
        allBindAccountText = header.findViewById(R.id.account_all_bind_info_account_tv);
        applyButton = findViewById(R.id.user_account_apply_export);
        applyButton.setOnClickListener(this);

        userInfo = ProviderLocator.getUserProvider().getUserInfo();

        loadHeadImage();

        nicknameText.setText(userInfo.getNickName());

        // An empty or missing country code shows "--" instead of a looked-up name.
        String country = !TextUtils.isEmpty(userInfo.getCountry())? CountryCodeHelper.getInstance().getCountryName(userInfo.getCountry()):"--";
        countryText.setText(country);

        // The second row appears only when both phone and e-mail are bound, with the phone in the
        // first row and the e-mail in the second. With only a phone the first row shows it; every
        // other case, including neither being bound, falls to the e-mail row.
        allBindTitleLayout.setVisibility(TextUtils.isEmpty(userInfo.getPhone()) || TextUtils.isEmpty(userInfo.getEmail()) ? View.GONE:View.VISIBLE);
        if(!TextUtils.isEmpty(userInfo.getPhone()) && !TextUtils.isEmpty(userInfo.getEmail())){
            titleText.setText(R.string.user_account_info_phone_number);
            accountText.setText(StringUtils2.getDisplayPhone(userInfo.getPhone(),userInfo.getAreaCode()));
            allBindTitleText.setText(R.string.user_account_info_email_address);
            allBindAccountText.setText(StringUtils2.getDisplayEmail(userInfo.getEmail()));
        }else if(!TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getEmail())){
            titleText.setText(R.string.user_account_info_phone_number);
            accountText.setText(StringUtils2.getDisplayPhone(userInfo.getPhone(),userInfo.getAreaCode()));
        }else {
            titleText.setText(R.string.user_account_info_email_address);
            accountText.setText(StringUtils2.getDisplayEmail(userInfo.getEmail()));
        }

        initDeviceList();

    }

    /**
     *   Get the verification code
     */
    private void sendVerifyCode(final UniAccountUniversalInfo info,final int flags){
        // Unlike the cancellation flow, success uses UserChangeActivity.start, so no result comes
        // back to this activity.
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().sendValidCode(info, new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply that arrives while the activity is finishing is dropped, and the dismiss
                // is skipped with it.
                if(isFinishing()){return;}
                dismissLoading();
                if(msg.what == 1){
                    UserChangeActivity.start(AccountInfoExportActivity.this, flags,info);
                }else {
                    if(msg.obj instanceof BusinessException){
                        BusinessException exception = (BusinessException) msg.obj;
                        int errorCode = exception.errorCode;
                        // Codes 2026 and 2032 open a valid-code dialog instead of a toast;
                        // getAccountType(flags) of 0 picks the phone variant, anything else the
                        // e-mail one.
                        if (errorCode==2026 || errorCode==2032){
                            ValidCodeHelper.showValidCode(AccountInfoExportActivity.this,
                                    AccountBindState.getAccountType(flags)==0?"GetValidCodeToPhone":"GetValidCodeToEmail");
                        } else {
                            showToast(ErrorMessageUtil2.getErrorMessage(exception,AccountInfoExportActivity.this));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onTitleClick(int id) {
        // Only id 0 is acted on, and it closes the screen.
        if(id==0){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.user_account_apply_export){
            // A missing phone or e-mail leaves one channel, so the confirm dialog is used; with
            // both bound, the user picks the channel in the bottom sheet.
            if(TextUtils.isEmpty(userInfo.getPhone()) || TextUtils.isEmpty(userInfo.getEmail())){
                showExportConfirmDialog();
            }else {
                showExportBottomSheet();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_account_info_export);
        initViews();
    }
}
