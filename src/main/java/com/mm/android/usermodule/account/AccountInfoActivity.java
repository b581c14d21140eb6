/*
 * Shows the user's account page, with avatar, nickname, email, phone, country and a linked
 * third-party account, and lets the user bind, change or unbind each of them. onCreate loads the
 * cached user info through initUser, then refreshViews builds each row from the shared userInfo
 * field. Bind, change and unbind buttons open a dialog or UserChangeActivity, and onActivityResult
 * sorts the replies by request code to re-read userInfo and rebuild rows, or to finish. The avatar
 * goes through the inherited take-photo flow: showAvatarPicker starts a square-cropped camera or
 * gallery capture, takeSuccess reads the file bytes, and uploadHeadImage sends them
 * Base64-encoded. Third-party unbinding starts through the user provider and finishes when a
 * FacebookAuthEvent reaches acceptFacebookAuthCode.
 */
package com.mm.android.usermodule.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.app.AppContextProvider;

import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.user.WeiXinAuthEvent;
import com.mm.android.mobilecommon.eventbus.event.login.FacebookAuthEvent;
import com.mm.android.mobilecommon.eventbus.event.user.LoginStateEvent;
import com.mm.android.mobilecommon.eventbus.event.user.UserInfoRefreshEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoFragmentActivity;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.uitl.TImageFiles;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.CalendarUtils;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.BitmapFileLoader;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.helper.AccountBindHelper;
import com.mm.android.usermodule.helper.CountryCodeHelper;
import com.mm.android.usermodule.register.ModifyCountryActivity;
import com.mm.android.usermodule.widget.ValidCodeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account screen built on the take-photo activity base, so capture results arrive through
 * takeSuccess, takeFail and takeCancel. It also handles the title bar's click callback.
 */
public class AccountInfoActivity extends TakePhotoFragmentActivity implements CommonTitle.OnTitleClickListener {
    /**
     * Set to true in initUser before any view is built. It decides between a local avatar file,
     * the Facebook row and the country row, and the other side of each branch: a remote avatar and
     * the WeChat row.
     */
    private boolean isLocalUser;
    private TextView countryTv;
    private TextView countryArrow;
    private TextView phoneTv;
    private TextView bindPhoneTv;
    private TextView emailTv;
    private TextView bindEmailTv;
    private TextView weixinTv;
    private TextView bindWeixinTv;
    private TextView nickNameTv;
    private CircleImageView headImg;
    private RelativeLayout headImgLayout;
    private RelativeLayout nickNameLayout;
    private RelativeLayout countryLayout;
    private RelativeLayout bindPhoneLayout;
    private RelativeLayout bindEmailLayout;
    private RelativeLayout bindThirdLayout;
    private UniUserInfo userInfo;
    private TextView thirdTypeTv;
    /**
     * Set once a third-party auth request has started, so a second tap on unbind is ignored until
     * an auth event clears it.
     */
    private boolean weixinAuthPending;
    /**
     * Cached avatar at <user icon dir>/<userId>.jpg. initHeadImage reads it and uploadHeadImage
     * rewrites it after a successful upload.
     */
    private File avatarFile;
    private PermissionHelper permissionHelper;
    /**
     * Request codes that onActivityResult sorts on. Codes not listed here go to the user provider.
     * emailRequestCode also serves the alternative phone-bind path and the bind-email-required
     * dialog, so all three share one result branch.
     */
    private final int unbindRequestCode = 7;
    private final int bindRequestCode = 1;
    private final int nickNameRequestCode = 2;
    private final int emailRequestCode = 6;
    private final int countryRequestCode = 2004;


    // 打开昵称编辑页
    private void openNickNameEditor() {
        // The whole userInfo object goes across as a Serializable under USER_INFO. The new name
        // comes back as the USER_MODULE_NICK_NAME extra and is applied by updateNickName.
        Intent intent = new Intent();
        intent.setClass(this, AccountNickNameActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("USER_INFO", userInfo);
        intent.putExtras(b);
        startActivityForResult(intent, nickNameRequestCode);
    }

    /**
     * Reuses the WeChat-named views for Facebook. The row is hidden when there is no Facebook name
     * or when the account type is "apple" (case ignored), so Apple accounts never show it.
     */
    private void refreshFacebookBinding() {
        String facebookName = userInfo.getFacebookName();
        LogUtils.debug("225650", userInfo.getType());
        if (TextUtils.isEmpty(facebookName) || "apple".equalsIgnoreCase(userInfo.getType())) {
            bindThirdLayout.setVisibility(View.GONE);
        } else {
            bindThirdLayout.setVisibility(View.VISIBLE);
            bindWeixinTv.setText(R.string.user_account_info_unbind);
            bindWeixinTv.setSelected(true);
            weixinTv.setVisibility(View.VISIBLE);
            weixinTv.setText(facebookName);
            thirdTypeTv.setText(R.string.user_account_info_facebook);
            bindWeixinTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unbinding is blocked while the device cache holds at least one device and
                    // the account has no email. The user is asked to bind an email first. With
                    // zero devices, or with an email set, it goes straight to the unbind
                    // confirmation.
                    if (ProviderLocator.getDeviceCacheManager().getDeviceList().size() != 0 && TextUtils.isEmpty(userInfo.getEmail())) {
                        showBindEmailRequiredDialog();
                    } else {
                        confirmUnbindFacebook();
                    }
                }
            });
        }
    }

    /**
     * Same row layout as the Facebook version, but with no check on devices or email before the
     * unbind confirmation.
     */
    private void refreshWeixinBinding() {
        // 未绑定
        String weixinName = userInfo.getWeixinName();
        if (TextUtils.isEmpty(weixinName)) {
            bindThirdLayout.setVisibility(View.GONE);
        } else {
            bindThirdLayout.setVisibility(View.VISIBLE);
            bindWeixinTv.setText(R.string.user_account_info_unbind);
            bindWeixinTv.setSelected(true);
            weixinTv.setVisibility(View.VISIBLE);
            weixinTv.setText(weixinName);
            thirdTypeTv.setText(R.string.user_account_info_wechat);
            bindWeixinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 解绑操作
                    confirmUnbindWeixin();
                }
            });
        }
    }


    /**
     * 仅显示绑定邮箱按钮，不显示Email
     */
    private void showBindEmailButton() {
        // An unselected "bind" label with the email hidden. The click returns as bindRequestCode,
        // whose branch re-reads userInfo, rebuilds the views and then reloads from the server.
        bindEmailTv.setText(R.string.user_account_info_bind);
        bindEmailTv.setSelected(false);
        emailTv.setVisibility(View.GONE);
        bindEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every email flow here passes 1073741824 as the first argument and every phone
                // flow passes 0. The second argument changes with the action: 2 here, 3 for the
                // alternative bind, 4 for unbind and 6 for change.
                int bindStartIndex = AccountBindHelper.getBindStartIndex(1073741824, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, bindStartIndex, bindRequestCode);
            }
        });
    }

    private void initNickName() {
        // The view is looked up again and the listener attached again on each refreshViews call,
        // so the method can run many times without harm.
        nickNameTv = (TextView) findViewById(R.id.nickname_tv);
        // 昵称
        nickNameTv.setText(userInfo.getNickName());
        // 昵称编辑布局
        nickNameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);
        nickNameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openNickNameEditor();
            }
        });
    }

    private void updateNickName(String nickName) {
        // A null extra is stored as an empty string, so the TextView is cleared instead of keeping
        // the old name.
        if (null != nickName) {
            userInfo.setNickName(nickName);
        } else {
            userInfo.setNickName("");
        }
        nickNameTv.setText(userInfo.getNickName());
    }

    /**
     * 只显示绑定手机按钮，不显示手机号
     */
    private void showBindPhoneButton() {
        bindPhoneTv.setText(R.string.user_account_info_bind);
        bindPhoneTv.setSelected(false);
        phoneTv.setVisibility(View.GONE);

        bindPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone twin of showBindEmailButton. The first argument is 0 and the reply also
                // returns as bindRequestCode.
                int bindStartIndex = AccountBindHelper.getBindStartIndex(0, 2);
                UserChangeActivity.startForResult(AccountInfoActivity.this, bindStartIndex, bindRequestCode);
            }
        });

    }

    private void showBindEmailRequiredDialog() {
        // The dialog can't be cancelled and offers only the bind button. That button opens the
        // email bind with emailRequestCode, whose result branch also posts a UserInfoRefreshEvent.
        new LCAlertDialog.Builder(mContext).setTitleRes(R.string.user_account_info_please_bind_email_for_normal_use)
                .setCancelable(false)
                .setRightButtonRes(R.string.user_account_info_bind, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        int bindStartIndex = AccountBindHelper.getBindStartIndex(1073741824, 3);
                        UserChangeActivity.startForResult(AccountInfoActivity.this, bindStartIndex, emailRequestCode);
                    }
                })
                .create()
                .show(getSupportFragmentManager(), null);
    }

    // 拍照或者相册选择图片
    private void showAvatarPicker() {
        // 跳转到自定义的底边dialog
        ArrayList<CommonMenu4Lc> listItems = new ArrayList<>();
        // Menu items are matched later by string resource id, not by position. The Cancel item
        // matches no branch and simply closes the dialog through auto-dismiss.
        CommonMenu4Lc btn = new CommonMenu4Lc();
        btn.setStringId(R.string.user_account_info_take_picture);
        btn.setColorId(R.color.c40);
        btn.setDrawId(R.drawable.user_module_greyline_btn);
        btn.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        listItems.add(btn);

        btn = new CommonMenu4Lc();
        btn.setStringId(R.string.user_account_info_select_from_album);
        btn.setColorId(R.color.c40);
        btn.setDrawId(R.drawable.user_module_greyline_btn);
        btn.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        listItems.add(btn);

        btn = new CommonMenu4Lc();
        btn.setStringId(R.string.common_cancel);
        btn.setColorId(R.color.c30);
        btn.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        btn.setMargins(0, getResources().getDimensionPixelSize(R.dimen.user_module_dp_10), 0, 0);
        btn.setDrawId(R.drawable.user_module_greyline_btn);
        listItems.add(btn);

        // A 1:1 crop with a 200x200-pixel output, shared by the camera and gallery paths.
        final CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(200).setOutputY(200).create();

        BottomMenuDialog cd = new BottomMenuDialog();
        cd.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(CommonMenu4Lc item) {
                int txt = item.getStringId();
                // When the app provider gives no take-photo path, any tap does nothing beyond
                // closing the dialog.
                final String filePath = ProviderLocator.getAppProvider().getTakePhotoPath();
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                if (txt == R.string.user_account_info_take_picture) {
                    // When the library's required permissions are missing, they are requested
                    // first. openCameraForCrop then asks separately for CAMERA, so one camera
                    // capture can trigger two permission prompts.
                    if (PermissionManager.hasRequiredPermissions(AppContextProvider.getContext())) {
                        openCameraForCrop(filePath, cropOptions);
                    } else {
                        permissionHelper.requestPermissions(PermissionManager.getRequiredPermissions(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openCameraForCrop(filePath, cropOptions);
                            }
                        });
                    }
                } else if (txt == R.string.user_account_info_select_from_album) {
                    if (PermissionManager.hasRequiredPermissions(AppContextProvider.getContext())) {
                        getTakePhoto().pickFromGalleryWithCrop(filePath, cropOptions);
                    } else {
                        permissionHelper.requestPermissions(PermissionManager.getRequiredPermissions(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                getTakePhoto().pickFromGalleryWithCrop(filePath, cropOptions);
                            }
                        });
                    }
                }
            }
        });
        // The menu list goes in through the fragment arguments under BUTTON_KEY_LIST. Auto-dismiss
        // closes the dialog after any tap.
        Bundle b = new Bundle();
        b.putParcelableArrayList("BUTTON_KEY_LIST", listItems);
        cd.setArguments(b);
        cd.setAutoDismiss(true);
        cd.show(getSupportFragmentManager().beginTransaction(),
                BottomMenuDialog.class.getSimpleName());
    }

    private void initPhoneBinding() {
        // The row is hidden first so that, on a second call (after a country change), an early
        // return below leaves it hidden instead of still showing an old state. On the first call
        // the field is still null.
        if (null != bindPhoneLayout) {
            bindPhoneLayout.setVisibility(View.GONE);
        }
        // For local users the row appears only when a country is set, that country supports phone
        // binding, and the OEM config turns phone binding on. If any check fails, the method
        // returns with the row hidden.
        if (isLocalUser) {
            String country = userInfo.getCountry();
            if (TextUtils.isEmpty(country)
                    || !CountryUtils.supportsPhoneBinding(country)
                    || !OemConfigManager.getInstance().isPhoneBindingEnabled()) {
                return;
            }
        }

        bindPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bindphone);
        bindPhoneLayout.setVisibility(View.VISIBLE);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        bindPhoneTv = (TextView) findViewById(R.id.tv_bindphone);

        // The state comes from the phone and email values. 2 shows bind, 5 shows change, 4 shows
        // unbind and 3 shows the alternative bind. Any other value leaves the row visible with the
        // label and listener it already had.
        int accountBindState = AccountBindHelper.getPhoneBindState(userInfo.getPhone(), userInfo.getEmail());
        if (accountBindState == 2) {
            showBindPhoneButton();
        } else if (accountBindState == 5) {
            showChangePhoneButton();
        } else if (accountBindState == 4) {
            showUnbindPhoneButton();
        } else if (accountBindState == 3) {
            showBindPhoneButtonAlt();
        }
    }


    private void showChangeEmailButton() {
        // Shows the formatted email with a "change" label. A fast second click is dropped so that
        // only one confirmation dialog opens.
        bindEmailTv.setText(R.string.user_account_info_change);
        bindEmailTv.setSelected(true);
        emailTv.setVisibility(View.VISIBLE);
        emailTv.setText(StringUtils2.formatEmail(userInfo.getEmail()));
        bindEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                int bindStartIndex = AccountBindHelper.getBindStartIndex(1073741824, 6);

                // A ChangeAccount request for the current email. confirmChange asks the server for
                // a validation code before UserChangeActivity opens.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(
                        userInfo.getEmail(), UniAccountUniversalInfo.Usage.ChangeAccount);
                confirmChange(info, bindStartIndex);
            }
        });
    }


    /**
     * 只显示绑定手机按钮，不显示手机号
     */
    private void showBindPhoneButtonAlt() {
        // Unlike showBindPhoneButton, this uses 3 as the second argument and emailRequestCode. The
        // reply therefore takes the branch that also posts a UserInfoRefreshEvent.
        bindPhoneTv.setText(R.string.user_account_info_bind);
        bindPhoneTv.setSelected(false);
        phoneTv.setVisibility(View.GONE);

        bindPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bindStartIndex = AccountBindHelper.getBindStartIndex(0, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, bindStartIndex, emailRequestCode);
            }
        });
    }

    private void unbindFacebook() {
        // Starts a provider auth tagged "facebook_unbind". Its result arrives as a
        // FacebookAuthEvent, and acceptFacebookAuthCode turns it into the server unbind call.
        ProviderLocator.getUserProvider().requestThirdAuth(this, "facebook_unbind");
    }

    /**
     * 显示修改手机按钮和手机号
     */
    private void showChangePhoneButton() {
        // Shows the phone formatted with its area code and a "change" label. The click builds a
        // ChangeAccount request from the whole userInfo.
        bindPhoneTv.setText(R.string.user_account_info_change);
        bindPhoneTv.setSelected(true);
        phoneTv.setVisibility(View.VISIBLE);
        phoneTv.setText(StringUtils2.formatPhone(userInfo.getPhone(), userInfo.getAreaCode()));

        bindPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bindStartIndex = AccountBindHelper.getBindStartIndex(0, 6);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(
                        userInfo, UniAccountUniversalInfo.Usage.ChangeAccount);
                confirmChange(info, bindStartIndex);
            }
        });
    }

    private void confirmUnbind(final UniAccountUniversalInfo info, final int bindType) {
        // Only the Phone account type gets the phone wording. Any other type gets the email
        // wording.
        int message;
        if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            message = R.string.user_account_info_do_you_confirm_to_unbind_phone_number;
        } else {
            message = R.string.user_account_info_do_you_confirm_to_unbind_email_address;
        }
        new LCAlertDialog.Builder(mContext).setTitleRes(message)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.user_account_info_unbind,
                        new LCAlertDialog.AlertButtonListener() {

                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int button,
                                                      boolean isChecked) {
                                // The change dialog also goes to requestUnbind, so unbind and
                                // change share the same validation-code step and the same
                                // unbindRequestCode result.
                                requestUnbind(info, bindType);

                            }
                        }).create().show(getSupportFragmentManager(), null);
    }

    private void initCountry() {
        // The row is made visible for each local user. The click opens ModifyCountryActivity with
        // the current country code and IS_USER_REGISTER set to false.
        countryLayout = (RelativeLayout) findViewById(R.id.country_layout);
        countryTv = (TextView) findViewById(R.id.country_tv);
        countryArrow = (TextView) findViewById(R.id.country_next_arrow);
        countryLayout.setVisibility(View.VISIBLE);

        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountInfoActivity.this, ModifyCountryActivity.class);
                intent.putExtra("ACCOUNT_COUNTRY_CODE", userInfo.getCountry());
                intent.putExtra("IS_USER_REGISTER", false);
                startActivityForResult(intent, countryRequestCode);
            }
        });

        // Once the stored code resolves to a country name, the row becomes read-only: the arrow is
        // hidden and the click listener removed. So the country can only be picked while it has no
        // name that resolves.
        String cc3EnName = CountryCodeHelper.getInstance().getCountryName(userInfo.getCountry());
        if (!TextUtils.isEmpty(cc3EnName)) {
            countryTv.setText(cc3EnName);
            countryArrow.setVisibility(View.GONE);
            countryLayout.setOnClickListener(null);
        }
    }

    private void confirmUnbindFacebook() {

        // Confirms the Facebook unbind. Only the right button does anything, by starting the
        // provider auth in unbindFacebook.
        new LCAlertDialog.Builder(mContext)
                .setTitleRes(R.string.user_account_info_do_you_confirm_to_unbind_facebook)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.user_account_info_unbind,
                        new LCAlertDialog.AlertButtonListener() {

                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int button,
                                                      boolean isChecked) {
                                unbindFacebook();
                            }
                        }).create().show(getSupportFragmentManager(), null);
    }

    private void initUser(Bundle bundle) {
        // isLocalUser is set after the fetch but before the null check. With no user info,
        // finish() is called and onCreate also returns, so no view is set up.
        userInfo = fetchUserInfo();
        isLocalUser = true;
        if (null == userInfo) {
            finish();
            return;
        }

        if (isLocalUser) {
            // For example, user id 42 gives the file "42.jpg" in the provider's user icon
            // directory.
            avatarFile = new File(ProviderLocator.getAppProvider().getUserIconDir(), String.valueOf(userInfo
                    .getUserId()) + ".jpg");
        }

        // Created only when user info exists. The avatar picker and openCameraForCrop depend on
        // it.
        permissionHelper = new PermissionHelper(this);
    }

    private void initTitleBar() {
        // A back icon on the left, no right icon (0), and the account-info title. Clicks reach
        // onCommonTitleClick.
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.user_module_title_back, 0,
                R.string.user_account_info_account_info);
        title.setOnTitleClickListener(this);
    }

    private void refreshViews() {
        // Each init method looks its views up again, so this can be run after userInfo is
        // replaced. The country row is built only for local users.
        initHeadImage();
        initNickName();
        initEmailBinding();
        initPhoneBinding();
        initThirdPartyBinding();
        if (isLocalUser) {
            initCountry();
        }
    }

    private void showUnbindEmailButton() {
        // An "unbind" label over the formatted email. The click goes through confirmUnbind with
        // the UnBindAccount usage, guarded against fast double clicks.
        bindEmailTv.setText(R.string.user_account_info_unbind);
        bindEmailTv.setSelected(true);
        emailTv.setVisibility(View.VISIBLE);
        emailTv.setText(StringUtils2.formatEmail(userInfo.getEmail()));

        bindEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }

                int bindStartIndex = AccountBindHelper.getBindStartIndex(1073741824, 4);

                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(
                        userInfo.getEmail(), UniAccountUniversalInfo.Usage.UnBindAccount);
                confirmUnbind(info, bindStartIndex);

            }
        });
    }

    private void initThirdPartyBinding() {
        // One shared row serves both providers. The provider is chosen by isLocalUser, not by
        // which third-party name the account holds.
        bindThirdLayout = (RelativeLayout) findViewById(R.id.rl_bind_third);
        thirdTypeTv = (TextView) findViewById(R.id.tv_third_type);
        weixinTv = (TextView) findViewById(R.id.tv_weixin);
        bindWeixinTv = (TextView) findViewById(R.id.tv_bind_weixin);

        if (isLocalUser) {
            refreshFacebookBinding();
        } else {
            refreshWeixinBinding();
        }
    }


    private void showUnbindPhoneButton() {
        bindPhoneTv.setText(R.string.user_account_info_unbind);
        bindPhoneTv.setSelected(true);
        phoneTv.setVisibility(View.VISIBLE);
        phoneTv.setText(StringUtils2.formatPhone(userInfo.getPhone(), userInfo.getAreaCode()));

        bindPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                int bindStartIndex = AccountBindHelper.getBindStartIndex(0, 4);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(
                        userInfo, UniAccountUniversalInfo.Usage.UnBindAccount);
                confirmUnbind(info, bindStartIndex);
            }
        });
    }

    private void initEmailBinding() {
        // Hidden first for the same reason as in initPhoneBinding. Non-local users with no email
        // get no email row, while local users always get one.
        if (null != bindEmailLayout) {
            bindEmailLayout.setVisibility(View.GONE);
        }

        if (!isLocalUser) {
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                return;
            }
        }

        bindEmailLayout = (RelativeLayout) findViewById(R.id.rl_bind_email);
        bindEmailLayout.setVisibility(View.VISIBLE);
        emailTv = (TextView) findViewById(R.id.tv_email);
        bindEmailTv = (TextView) findViewById(R.id.tv_bind_email);

        // Uses the same state values as the phone row: 2 bind, 5 change, 4 unbind, 3 alternative
        // bind. isLocalUser is also passed, which the phone check does not get.
        int accountBindState = AccountBindHelper.getEmailBindState(userInfo.getEmail(),
                userInfo.getPhone(),
                isLocalUser);
        if (accountBindState == 2) {
            showBindEmailButton();
        } else if (accountBindState == 5) {
            showChangeEmailButton();
        } else if (accountBindState == 4) {
            showUnbindEmailButton();
        } else if (accountBindState == 3) {
            showBindEmailButtonAlt();
        }
    }

    private void unbindWeixin() {
        // The request starts only when no auth is pending. A 0 result marks it pending. Two known
        // error codes show a toast about an old WeChat version or WeChat not being installed. Any
        // other non-zero code does nothing and leaves the flag clear, so the user can try again.
        if (weixinAuthPending) return;

        int errorCode = ProviderLocator.getUserProvider().requestThirdAuth(this, "");
        if (errorCode == 0) {
            weixinAuthPending = true;
        } else if (errorCode == 22003) {
            showToastRes(R.string.user_third_login_weixin_low_version);
        } else if (errorCode == 22002) {
            showToastRes(R.string.device_live_share_not_install_weixin);
        }
    }


    private void initHeadImage() {
        headImg = (CircleImageView) findViewById(R.id.head_img);
        // The default avatar is set first, so a failed decode or load leaves the placeholder in
        // place.
        headImg.setImageResource(R.drawable.common_defaultpic_avatar);
        if (isLocalUser) {
            boolean fileExist = false;
            if (!TextUtils.isEmpty(ImageDownloader.Scheme.FILE.wrap(avatarFile.getPath()))) {
                fileExist = true;

                if (fileExist) {
                    // A null decode result keeps the placeholder.
                    Bitmap bitmap = BitmapFileLoader.decodeFile(avatarFile.getPath());
                    if (null != bitmap) {
                        headImg.setImageBitmap(bitmap);
                    }
                }

            }
        } else {
            // The remote image is fetched by URL with no target view. Only the completion callback
            // sets the bitmap; failure and cancel keep the placeholder.
            if (null != userInfo.getUserIcon()) {
                // 获取原二进制流图片并显示图片
                ImageLoader.getInstance().loadImage(userInfo.getHeadIconUrl(),
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                headImg.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        }
        headImgLayout = (RelativeLayout) findViewById(R.id.head_img_layout);
        // A tap anywhere on the avatar row opens the camera/album menu.
        headImgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAvatarPicker();
            }
        });

    }

    private void openCameraForCrop(final String filePath, final CropOptions cropOptions) {
        // CAMERA is asked for before each capture. Only onGranted is overridden here, so nothing
        // in this code runs if permission is refused.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                getTakePhoto().captureWithCrop(filePath, cropOptions);
            }
        });
    }

    /**
     * 重新加载用户信息
     */
    private void loadUserInfo() {
        // The progress dialog covers the server refresh. The callback returns early once the
        // activity is finishing.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().refreshUserInfo(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }

                dismissProgressDialog();

                // On what == 1 the view is rebuilt only if the payload really is a UniUserInfo.
                // Failures show a toast only when they carry a BusinessException; anything else is
                // silent.
                if (msg.what == 1) {
                    if (msg.obj instanceof UniUserInfo) {
                        userInfo = ((UniUserInfo) msg.obj);
                        refreshViews();
                    }
                } else if (msg.obj instanceof BusinessException) {
                    BusinessException info = (BusinessException) msg.obj;
                    showToast(ErrorMessageUtil2.getErrorMessage(info, AccountInfoActivity.this));
                }
            }
        });
    }


    /**
     * 将图片以base64编码上传到服务器保存
     */
    private void uploadHeadImage(final byte[] buf) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // The raw bytes read from the cropped file are Base64-encoded as they are, with no
        // re-compression.
        String iconBase64 = Base64Utils.encode(buf);

        ProviderLocator.getUserProvider().uploadUserIcon(iconBase64,
                new MessageHandler() {

                    @Override
                    public void handleResult(Message msg) {
                        dismissProgressDialog();
                        // The progress dialog is closed before the destroyed check, so it never
                        // stays up when the screen has gone.
                        if (isActivityDestroyed()) {
                            return;
                        }

                        // This handler treats arg1 == 0 as success, while the other server
                        // callbacks here check what == 1. Success also needs a UniUserInfo
                        // payload; without one it shows the update-failed toast.
                        if (msg.arg1 == 0) {
                            if (null == msg.obj || !(msg.obj instanceof UniUserInfo)) {

                                showToastRes(R.string.user_account_info_update_failed);

                            } else {

                                showToastRes(R.string.user_account_info_update_success);
                                userInfo = ((UniUserInfo) msg.obj);
                                if (isLocalUser) {
                                    // The uploaded bytes are decoded and saved to avatarFile, so
                                    // the initHeadImage call below shows the new image from the
                                    // local file. updatePhotoAction is posted on the EventBus.
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                                    AppExitUtils.saveBitmap(avatarFile.getPath(), bitmap);
                                    EventBus.getDefault().post(AppFlags.updatePhotoAction);
                                }
                                initHeadImage();

                            }

                        } else {
                            if (msg.obj instanceof BusinessException) {
                                BusinessException info = (BusinessException) msg.obj;
                                String errorMessage = ErrorMessageUtil2.getErrorMessage(info, AccountInfoActivity.this);
                                showToast(errorMessage);

                            }
                        }
                    }

                });

    }

    /**
     * 仅显示绑定邮箱按钮，不显示Email
     */
    private void showBindEmailButtonAlt() {
        // Same action as the bind-email-required dialog, with second argument 3 and
        // emailRequestCode.
        bindEmailTv.setText(R.string.user_account_info_bind);
        bindEmailTv.setSelected(false);
        emailTv.setVisibility(View.GONE);
        bindEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bindStartIndex = AccountBindHelper.getBindStartIndex(1073741824, 3);
                UserChangeActivity.startForResult(AccountInfoActivity.this, bindStartIndex, emailRequestCode);
            }
        });
    }

    private void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType accountType, String authInfo) {
        // On success a local user gets the per-user preference flag set, for example key
        // "42IS_NEED_ALERT_BIND_EMAIL_DIALOG" for user 42. CalendarUtils.update(-2) runs and the
        // screen finishes. A non-local user returns result 8002 instead.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().unbindThirdAccount(accountType, authInfo, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }

                dismissProgressDialog();

                if (msg.what == 1) {
                    showToastRes(R.string.user_account_info_unbind_account_success);
                    if (isLocalUser) {
                        long userId = ProviderLocator.getUserProvider().getUserId();
                        PreferenceHelper prefHelper = PreferenceHelper.getInstance(AccountInfoActivity.this);
                        prefHelper.putBoolean(userId + "IS_NEED_ALERT_BIND_EMAIL_DIALOG", true);
                        CalendarUtils.update(-2);
                        finish();
                    } else {
                        setResult(8002);
                        finish();
                    }
                } else if (msg.obj instanceof BusinessException) {
                    BusinessException info = (BusinessException) msg.obj;
                    showToast(ErrorMessageUtil2.getErrorMessage(info, AccountInfoActivity.this));
                }
            }
        });
    }

    private void requestUnbind(final UniAccountUniversalInfo info, final int bindType) {
        // Used by both unbind and change. The server must issue a validation code first; only then
        // does UserChangeActivity open, always with unbindRequestCode.
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().requestValidCode(info, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }

                dismissProgressDialog();

                if (msg.what == 1) {
                    UserChangeActivity.startForResultWithInfo(AccountInfoActivity.this, bindType, info, unbindRequestCode);
                } else if (msg.obj instanceof BusinessException) {
                    BusinessException info = (BusinessException) msg.obj;

                    // Error codes 2026 and 2032 open the validation-code helper. The action is
                    // "GetValidCodeToPhone" when getBindType returns 0 for this bindType,
                    // otherwise "GetValidCodeToEmail". Other errors become a toast.
                    if (info.errorCode == 2026
                            || info.errorCode == 2032) {
                        String action =
                                AccountBindHelper.getBindType(bindType) == 0
                                        ? "GetValidCodeToPhone"
                                        : "GetValidCodeToEmail";
                        ValidCodeHelper.show(AccountInfoActivity.this, action);
                    } else {
                        showToast(ErrorMessageUtil2.getErrorMessage(info, AccountInfoActivity.this));
                    }
                }
            }
        });
    }

    private void confirmUnbindWeixin() {

        // Confirms the WeChat unbind. Only the right button starts the auth request in
        // unbindWeixin.
        new LCAlertDialog.Builder(mContext)
                .setTitleRes(R.string.user_account_info_do_you_confirm_to_unbind_wechat)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.user_account_info_unbind,
                        new LCAlertDialog.AlertButtonListener() {

                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int button,
                                                      boolean isChecked) {
                                unbindWeixin();
                            }
                        }).create().show(getSupportFragmentManager(), null);

    }


    private UniUserInfo fetchUserInfo() {
        // May return null. initUser finishes the activity in that case.
        return ProviderLocator.getUserProvider().getUserInfo();
    }

    private void confirmChange(final UniAccountUniversalInfo info, final int bindType) {
        // Same dialog shape as confirmUnbind, but with "change" wording. Both go to requestUnbind
        // on confirm.
        int message;
        if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            message = R.string.user_account_info_do_you_confirm_to_change_phone_number;
        } else {
            message = R.string.user_account_info_do_you_confirm_to_change_email_address;
        }

        new LCAlertDialog.Builder(mContext)
                .setTitleRes(message)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.user_account_info_change,
                        new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                                requestUnbind(info, bindType);
                            }
                        }).create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 (the left back button) is handled; other ids are ignored.
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void takeCancel() {
        // The picker opens again after a cancelled capture, so the user can choose again or
        // dismiss it.
        super.takeCancel();
        showAvatarPicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the take-photo results first.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The cached info is applied straight away so the screen updates at once. loadUserInfo
            // then fetches from the server and rebuilds the views a second time.
            if (requestCode == bindRequestCode) {
                // 绑定账号成功
                userInfo = ProviderLocator.getUserProvider().getUserInfo();
                refreshViews();

                // 重新获取用户信息
                loadUserInfo();
            } else if (requestCode == nickNameRequestCode) {
                updateNickName(data.getStringExtra("USER_MODULE_NICK_NAME"));
            } else if (requestCode == emailRequestCode) {
                // Same as the bind branch, except that a UserInfoRefreshEvent with an empty string
                // is posted first.
                EventBus.getDefault().post(new UserInfoRefreshEvent(""));

                // 绑定账号成功
                userInfo = ProviderLocator.getUserProvider().getUserInfo();
                refreshViews();

                // 重新获取用户信息
                loadUserInfo();
            } else if (requestCode == unbindRequestCode) {
                // Change and unbind both end here. The screen returns 8002 and closes; local users
                // also post a LoginStateEvent.
                setResult(8002);
                if (isLocalUser) {
                    EventBus.getDefault().post(new LoginStateEvent(""));
                }

                finish();
            } else if (requestCode == countryRequestCode) {
                // 重新获取用户信息
                userInfo = fetchUserInfo();
                initCountry();
                initPhoneBinding();
            } else {
                ProviderLocator.getUserProvider().onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Results that are not OK, and unknown codes, go to the user provider, which may
            // handle third-party sign-in screens.
            ProviderLocator.getUserProvider().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(WeiXinAuthEvent wxAuthEvent) {
        // Clears the pending flag that unbindWeixin set.
        weixinAuthPending = false;

        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthEvent event) {
        // 登录流程的授权结果不在此处理
        if ("facebook_login".equals(event.getType())) {
            return;
        }
        // The flag is cleared before the payload checks, so an empty or rejected result still
        // allows another try.
        weixinAuthPending = false;
        String json = event.getCode();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // "differentUser" (case ignored) shows the third-party error toast. Any other non-empty
        // code is sent as the auth info for the Facebook unbind.
        if ("differentUser".equalsIgnoreCase(json)) {
            showToastRes(R.string.mobile_common_bec_third_error);
            return;
        }
        unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Facebook, json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUser and the init methods, which look up views. When
        // initUser finished the activity, nothing else is set up.
        setContentView(R.layout.user_module_activity_user_info_layout);

        initUser(savedInstanceState);
        // 没有用户信息时页面已关闭
        if (userInfo == null) {
            return;
        }
        initTitleBar();
        refreshViews();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Only calls the base class; nothing happens here on a failed capture.
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed file is used when there is one, otherwise the original. If reading the
        // bytes gives null, the upload is skipped without a message.
        TImage image = result.getImage();
        String path = null;
        if (image.isCompressed()) {
            path = image.getCompressPath();
        } else {
            path = image.getOriginalPath();
        }
        LogUtils.debug("225650", "doProtocolExecute:takeSuccess" + path);

        byte[] buffer = TImageFiles.readFileBytes(path);
        if (buffer == null) return;
        uploadHeadImage(buffer);
    }
}
