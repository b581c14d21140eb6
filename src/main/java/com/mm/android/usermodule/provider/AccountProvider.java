/*
 * Implements AccountService by handing account work to a UserManager, the SaaS client,
 * PreferenceHelper and the Facebook login SDK. init must run first: it assigns the UserManager to
 * accountService and creates the Facebook callbackManager, and most methods dereference one or the
 * other. Network work runs in BaseCallbackTask subclasses whose doBusiness posts the result to the
 * caller's Handler with what 1 and the result in obj; setEncryptPermission and queryAvatar also
 * post what 2 on a caught BusinessException. Per-user flags live in preferences under keys
 * prefixed with the value getLastLoginTime returns. The members after getUserId map further
 * interface names onto the members above.
 */
package com.mm.android.usermodule.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.common.validcode.CheckGeeTestValidCode;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
import com.telberen.client.api.common.validcode.GetGeeTestValidCode;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.user.account.GetCountryList;
import com.telberen.client.api.device.manager.UserDeviceCancel;
import com.telberen.client.api.user.switches.GetEnable;
import com.telberen.client.api.user.switches.SetEnable;
import com.mm.android.mobilecommon.entity.H5URLInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.entity.WebUrlInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.eventbus.event.login.FacebookAuthEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.EventConfig;
import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.mobilecommon.okhttp.download.HttpDownloader;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.account.AccountService;
import com.mm.android.unifiedapimodule.entity.user.CountryInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniImageValidCodeInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.convert.EntityConverter;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.helper.CountryCodeHelper;
import com.mm.android.usermodule.entity.TerminalInfo;
import com.mm.android.usermodule.saas.entity.AccountCancellationInfo;
import com.mm.android.usermodule.saas.entity.AlertGetInfo;
import com.mm.android.usermodule.saas.entity.CheckGeeTestValidInfo;
import com.mm.android.usermodule.saas.entity.UniLoginInfo;
import com.mm.android.usermodule.widget.ValidCodeHelper;

import router.launcher.ArouterNavigator;
import common.app.AppContextProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance holds the Facebook login state shared by getLoginResult, onLoginResult and the SDK
 * callbacks (accountName, callbackManager, facebookCallback), so a login must be started and
 * finished through the same instance.
 */
public class AccountProvider implements AccountService {

    /**
     * Preference key of the stored TTID that refreshSession appends to the OEM TTID path; an
     * absent value reads as an empty string.
     */
    private String ttidKey = "DEVICE_TTID";
    /**
     * Assigned only in init from UserManager.getInstance(); every method that delegates to it
     * throws a NullPointerException if called before init.
     */
    private UserManager accountService;
    /**
     * Set by getLoginResult and read by the Facebook callbacks when they post, so each
     * FacebookAuthEvent carries the tag of the most recent login request; null until
     * getLoginResult runs.
     */
    private String accountName;
    /**
     * Created in init and registered with LoginManager together with facebookCallback;
     * onLoginResult feeds it activity results, and that is the only path by which the SDK reaches
     * the callback here.
     */
    private CallbackManager callbackManager;

    /**
     * Copies the persisted experience-project choice into EventConfig, inverted: with no stored
     * value and the OEM switch on, userExperienceDisabled becomes false. initEventReport routes
     * here.
     */
    @Override
    public void initAccount(Context context) {
        EventConfig.userExperienceDisabled = !isExperienceProjectEnabled(context);
    }

    /**
     * Starts a Facebook login asking only for public_profile and stores tag in accountName for the
     * callbacks. The outcome arrives later through onLoginResult and a FacebookAuthEvent on the
     * EventBus; the returned 0 carries no result.
     */
    @Override
    public int getLoginResult(Activity context, String tag) {
        accountName = tag;
        LoginManager.getInstance().logInWithReadPermissions(context, Collections.singletonList("public_profile"));
        return 0;
    }

    /**
     * Asks UserManager to change the country and posts the returned UniUserInfo; updateUserInfo
     * routes here. A BusinessException thrown by changeCountry leaves doBusiness for
     * BaseCallbackTask, and nothing is posted from here.
     */
    @Override
    public void changeCountry(final String country, final Handler resultHandler) {
        // Constructing the BaseCallbackTask is the whole call: no start method is invoked on it
        // here, and doBusiness holds the work. The same shape repeats through the class.
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo accountInfo = accountService.changeCountry(country);
                // A null handler only skips the post; the server call has already run and its
                // result is dropped.
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts the code string UserManager.requestSecurityCode returns for the account; getValidCode,
     * requestValidCode, sendValidCode and sendVerificationCode all route here.
     */
    @Override
    public void requestSecurityCode(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                String code = accountService.requestSecurityCode(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, code).sendToTarget();
                }
            }
        };
    }


    /**
     * Verifies a GeeTest answer through checkGeeTestValidCode with a wait of 10000 and posts the
     * parsed CheckGeeTestValidInfo. A null parse result sends no message, so the handler cannot
     * count on hearing back.
     */
    @Override
    public void checkGeeTestCode(final String gtServerStatus, final String challenge, final String validate, final String seccode, final String account, final String usage, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                CheckGeeTestValidInfo checkGeeTestValidInfo = checkGeeTestValidCode(gtServerStatus, challenge, validate, seccode, account, usage, 10000);
                // The object is concatenated before the null check, so a null result is logged as
                // the text null.
                LogUtils.debug("225650","doBusiness checkGeeTestValidInfo"+checkGeeTestValidInfo);
                if (checkGeeTestValidInfo != null){
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(1, checkGeeTestValidInfo).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Unlike most tasks here, this one catches BusinessException itself and posts what 2 with the
     * error code in arg1 and 1 in arg2, so that failure never leaves doBusiness. setAllowDecode
     * and setCloudDecode route here.
     */
    @Override
    public void setEncryptPermission(final boolean encrypt, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                try {
                    boolean result = accountService.setEncryptPermission(encrypt);
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(2, e.errorCode, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Posts the H5URLInfo the SaaS provider returns, fetched with a wait of 10000; getH5UrlInfo
     * routes here.
     */
    @Override
    public void fetchH5UrlInfo(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                H5URLInfo h5URLInfo = ProviderLocator.getSaasProvider().getH5UrlInfo(10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, h5URLInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts the boolean from checkImageValidCode. That method returns true or throws, so when a
     * message is posted its obj is always true.
     */
    @Override
    public void checkImageCode(final String codeId, final String code, final String usage, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean validCodeChecked = checkImageValidCode(codeId, code, usage, 10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, validCodeChecked).sendToTarget();
                }
            }
        };
    }

    /**
     * Reads the session id straight from UserManager without a network call.
     */
    @Override
    public String getSessionId() {
        return accountService.getSessionId();
    }


    /**
     * Passes the icon names to the SaaS provider and posts the TabListInfo it returns;
     * queryTabList routes here.
     */
    @Override
    public void fetchTabListInfo(final String[] iconNames, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                TabListInfo tabListInfo = ProviderLocator.getSaasProvider().getTabListInfo(iconNames, 10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, tabListInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Stores the user info through UserManager; setUserInfo routes here.
     */
    @Override
    public void saveUserInfo(UniUserInfo userInfo) {
        accountService.saveUserInfo(userInfo);
    }

    /**
     * Returns UserManager's cached user info; getCountry, getCountryCode, isEmailBind, isPhoneBind
     * and getEntryConfig read from this result without a null check.
     */
    @Override
    public UniUserInfo getUserInfo() {
        return accountService.getUserInfo();
    }


    /**
     * Synchronous: sends GetCountryList on the calling thread with waitTime handed to sendRequest,
     * and isFull becomes enableMultiLanguage. A null response or null data throws
     * BusinessException(9); otherwise response.data is converted into CountryInfo.
     */
    @Override
    public CountryInfo getCountryInfo(boolean isFull, int waitTime)  throws BusinessException{
        GetCountryList getCountryListApi = new GetCountryList();
        getCountryListApi.data.enableMultiLanguage = isFull;
        GetCountryList.Response response = SaasClient.getInstance().sendRequest(getCountryListApi, waitTime);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            // The anonymous TypeToken subclass captures CountryInfo as the target type, which a
            // plain class literal could not do for a generic conversion helper.
            return EntityConverter.fromJson(response.data,new TypeToken<CountryInfo>() {
            }.getType());
        }
    }


    /**
     * Requests an image captcha of the given width and height and posts the UniImageValidCodeInfo
     * built by getImageValidCode.
     */
    @Override
    public void queryCaptcha(final int width, final int height, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniImageValidCodeInfo imageValidCodeInfo = getImageValidCode(width, height, 10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, imageValidCodeInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Opens CommonWebViewActivity on the account page URL with the given title; openPrivacyPolicy
     * routes here. The intent carries no FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting from a non-Activity context, so callers pass an Activity.
     */
    @Override
    public void openAccountPage(Context context, String title) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", title);
        intent.putExtra("isTitleFollowHTML", false);
        intent.putExtra("url", ProviderLocator.getWebViewUrlProvider().getAccountPageUrl());
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens UserChangeActivity through the router for a result under requestCode, passing the
     * value AccountBindState.combine builds from its two arguments as USER_VERIFICATION_TYPE;
     * startBindEmail routes here.
     */
    @Override
    public void startLoginForResult(Activity context, int requestCode) {
        int verificationType = AccountBindState.combine(1073741824, 3);
        ArouterNavigator.getInstance().build("/UserModule/activity/UserChangeActivity").withInt("USER_VERIFICATION_TYPE", verificationType).navigateForResult(context,requestCode);
    }

    /**
     * Posts the int UserManager.fetchUserCanary returns with a wait of 10000; getUserCanary,
     * registerHandler and registerMessageHandler route here.
     */
    @Override
    public void queryUserProfile(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                int canaryResult = accountService.fetchUserCanary(10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, canaryResult).sendToTarget();
                }
            }
        };
    }

    /**
     * Login state as UserManager reports it; isLogin routes here.
     */
    @Override
    public boolean isLoggedIn() {
        return accountService.isLoggedIn();
    }

    /**
     * Forwards activity results to the Facebook CallbackManager, which is the only route from a
     * login started in getLoginResult to facebookCallback. handleActivityResult and
     * onActivityResult route here; before init callbackManager is null.
     */
    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops all playback through the play provider before opening UserLoginActivity for result
     * under request code 10086; goLogin routes here.
     */
    @Override
    public void showLoginDialog(Activity activity) {
        ProviderLocator.getPlayProvider().stopAll();
        ArouterNavigator.getInstance().build("/UserModule/activity/UserLoginActivity").navigateForResult(activity,10086);
    }

    /**
     * Synchronous image-code check. Any non-null response counts as success and yields true
     * without its body being read; a null response throws BusinessException(9).
     */
    public boolean checkImageValidCode(String codeId, String code, String usage,int waitTime) throws BusinessException {

        CheckImageValidCode checkImageValidCodeApi = new CheckImageValidCode();
        checkImageValidCodeApi.data.codeId = codeId;
        checkImageValidCodeApi.data.code = code;
        checkImageValidCodeApi.data.usage = usage;
        CheckImageValidCode.Response response = SaasClient.getInstance().sendRequest(checkImageValidCodeApi, waitTime);
        if (response == null) {
            throw new BusinessException(9);
        } else {
            return true;
        }
    }

    /**
     * Calls UserManager.loginBySms with the account and the second argument and posts the
     * UniLoginInfo; loginByValidCode routes here with its valid code as that second argument.
     */
    @Override
    public void bindAccount(final String account, final String password, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniLoginInfo loginInfo = accountService.loginBySms(account, password);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, loginInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts the AppVersionInfo the SaaS provider returns; checkAppVersion routes here.
     */
    @Override
    public void queryAccountConfig(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                AppVersionInfo versionInfo = ProviderLocator.getSaasProvider().getAppVersionInfo(10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, versionInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Logs out through UserManager; clearUserInfo routes here. The Facebook session is separate
     * and is ended only in logout().
     */
    @Override
    public void clearAccountCache() {
        accountService.logout();
    }

    /**
     * Posts the UniUserInfo from UserManager.bindAccount; bindNewAccount and the bindAccount
     * overload that takes a UniAccountUniversalInfo route here.
     */
    @Override
    public void updateAccountInfo(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo userInfo = accountService.bindAccount(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Returns the user id from UserManager. Every per-user preference key in this class
     * (experience project, debug mode, canary flags) starts with this number, so each user id gets
     * its own set of keys.
     */
    @Override
    public long getLastLoginTime() {
        return accountService.getUserId();
    }

    /**
     * Saved account from UserManager; isGuestMode and isAccountActive test it, and getUserAccount,
     * getLoginUsername and getUserKey return it.
     */
    public String getLoginAccount() {
        return accountService.getSavedAccount();
    }

    /**
     * Posts UserManager's AccountCancellationInfo for the account; a null result posts nothing.
     * cancelAccount routes here.
     */
    @Override
    public void modifyAccount(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                AccountCancellationInfo accountCancellationInfo = accountService.getCancellationInfo(accountInfo);
                if (accountCancellationInfo != null) {
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(1, accountCancellationInfo).sendToTarget();
                    }
                }
            }
        };
    }

    @Override
    public void saveGesturePassword(String gesturePassword) {
        accountService.saveGesturePwd(gesturePassword);
    }

    /**
     * Saved password from UserManager; getLoginPassword, getPassword and getToken all return this.
     */
    @Override
    public String getSavedPassword() {
        return accountService.getSavedPassword();
    }

    /**
     * Passes lat and lng to UserManager.autoLogin and posts its boolean; updateUserLocation routes
     * here.
     */
    @Override
    public void reportLocation(final double lat, final double lng, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.autoLogin(lat, lng);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Calls UserManager.unbindThirdAccount with the type and id and posts its boolean.
     */
    @Override
    public void bindThirdAccount(final UniAccountUniversalInfo.ThirdAccountType type, final String id, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.unbindThirdAccount(type, id);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }


    /**
     * Synchronous: fetches a GeeTest challenge for the account and usage and returns response.data
     * serialised to JSON by EntityConverter.toJson, so callers receive a string, not an object. A
     * null response or data throws BusinessException(9).
     */
    public String getGeeTestValidCode(String account, String usage,int waitTime) throws BusinessException {

        GetGeeTestValidCode getGeeTestValidCodeApi = new GetGeeTestValidCode();
        getGeeTestValidCodeApi.data.account = account;
        getGeeTestValidCodeApi.data.usage = usage;

        GetGeeTestValidCode.Response response = SaasClient.getInstance().sendRequest(getGeeTestValidCodeApi, waitTime);

        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return EntityConverter.toJson(response.data);
        }
    }

    /**
     * Fetches upload parameters for the type from the SaaS provider, then posts data to a URL
     * built from them with OkHttp's blocking execute inside the task, and posts the response body
     * as a string.
     */
    @Override
    public void uploadFile(final UploadInfo.UploadType type, final byte[] data, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                String result = "";
                // The returned UploadInfo supplies the address, TLS port and token used on the
                // next line; it is dereferenced without a null check.
                UploadInfo uploadInfo = ProviderLocator.getSaasProvider().getUploadInfo(type, 1, 10000);
                // The URL is address, colon, TLS port, a fixed path, the token and /1; for address
                // A, port 443 and token T it reads A:443/pcs/v1/cloud/pic/upload/stream/T/1.
                String postUrl = uploadInfo.getAddr() + ":" + uploadInfo.getTlsPort() + "/pcs/v1/cloud/pic/upload/stream/" + uploadInfo.getToken() + "/1";
                Request request = HttpDownloader.buildPostRequest(postUrl, data);
                Call call = HttpDownloader.getClient().newCall(request);
                Response response = null;
                // An IOException is reported as BusinessException(9), and no message with what 1 is sent.
                // The response is always closed in the finally block.
                try {
                    response = call.execute();
                    // The whole body is read into memory before the response is closed; readStream
                    // also closes this stream.
                    InputStream inputStream = response.body().byteStream();
                    // new String(bytes) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    result = new String(readStream(inputStream));
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new BusinessException(9);
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * True when the email from getRegion is non-empty; isEmailBindRequired and needBindAccount
     * return the negation.
     */
    @Override
    public boolean isAccountVerified() {
        String emailSuffix = getRegion();
        return !TextUtils.isEmpty(emailSuffix);
    }

    @Override
    public String getAccountName() {
        return accountService.getSavedAccount();
    }

    /**
     * Synchronous: requests an image code of width by height and converts the whole Response, not
     * just its data, with EntityConverter.toImageValidCodeInfo. A null response or null data
     * throws BusinessException(9).
     */
    public UniImageValidCodeInfo getImageValidCode(int  width, int  height,int waitTime) throws BusinessException {
        GetImageValidCode getImageValidCodeApi = new GetImageValidCode();
        getImageValidCodeApi.data.width = width;
        getImageValidCodeApi.data.height = height;

        GetImageValidCode.Response response = SaasClient.getInstance().sendRequest(getImageValidCodeApi, waitTime);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return EntityConverter.toImageValidCodeInfo(response);
        }
    }

    /**
     * Posts UserManager.checkCancellation's result when non-null, otherwise nothing;
     * checkAccountCancellation routes here.
     */
    @Override
    public void queryAccountCancellationInfo(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                AccountCancellationInfo accountCancellationInfo = accountService.checkCancellation();
                if (accountCancellationInfo != null) {
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(1, accountCancellationInfo).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Both the per-user preference and the OEM switch must be on. For user id 42 the key is
     * 42_USER_EXPERIENCE_PROJECT_ENABLE; a missing key counts as true, so a user who never chose
     * follows the OEM switch alone.
     */
    public boolean isExperienceProjectEnabled(Context context) {
        long loginTime = getLastLoginTime();
        String key = loginTime + "_USER_EXPERIENCE_PROJECT_ENABLE";
        return PreferenceHelper.getInstance(context).getBoolean(key, true) && OemConfigManager.getInstance().isUserExperienceEnabled();
    }

    /**
     * Delegates to UserManager.changePassword and posts its boolean; updatePassword makes the same
     * call.
     */
    @Override
    /** Changes the logged-in account's password: the current one, then the new one. */
    public void changePassword(final String oldPassword, final String newPassword, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean changed = accountService.changePassword(oldPassword, newPassword);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, changed).sendToTarget();
                }
            }
        };
    }


    /**
     * Posts UserManager.getAlertList for the account and usage; getAlertInfo routes here with its
     * type as usage.
     */
    @Override
    public void verifyAccount(final String account, final String usage, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<AlertGetInfo> alertGetInfos = accountService.getAlertList(account, usage);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, alertGetInfos).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts UserManager.unbindEmailOrPhone's boolean; unbindAccount routes here.
     */
    @Override
    public void updateAccountSettings(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.unbindEmailOrPhone(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * True only when both the saved account and the email are empty; isHelpHidden,
     * isHelpRestricted, isOverseasAccount, isLimitedAccount and isSubUser return this.
     */
    @Override
    public boolean isGuestMode() {
        String userName = getLoginAccount();
        String emailSuffix = getRegion();
        return TextUtils.isEmpty(userName)&&TextUtils.isEmpty(emailSuffix);
    }

    /**
     * Posts the UniUserInfo from UserManager.bindAccountAndRefresh.
     */
    @Override
    public void updateAccountProfile(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo accountInfoResult = accountService.bindAccountAndRefresh(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountInfoResult).sendToTarget();
                }
            }
        };
    }

    /**
     * Same UserManager.changePassword call as changePassword, posting its boolean.
     */
    @Override
    public void updatePassword(final String oldPassword, final String newPassword, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean accountResult = accountService.changePassword(oldPassword, newPassword);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountResult).sendToTarget();
                }
            }
        };
    }

    /**
     * Reads the int stored under the user id followed by USER_CANARY_INFO, with no underscore
     * between them, unlike the other keys. A stored 5 (binary 101) gives true, 4 gives false, and
     * a missing key reads as 0 and gives false. hasProtectService, isProtectDataEnabled,
     * isVerificationSwitchSupported and isVipUser return this.
     */
    @Override
    public boolean isSessionValid() {
        String alarmCodeKey = String.valueOf(getLastLoginTime()) + "USER_CANARY_INFO";
        int canaryResult = PreferenceHelper.getInstance(AppContextProvider.getContext()).getInt(alarmCodeKey, 0);
        // Only the lowest bit of the stored flags is checked
        return ((canaryResult & (1 << 0)) == 1);
    }

    /**
     * Posts UserManager.refreshUserInfo's UniUserInfo; refreshUserInfo(Handler) and queryUserInfo
     * route here, while the no-argument refreshUserInfo goes to refreshSession.
     */
    @Override
    public void queryAccountDetail(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo userInfo = accountService.refreshUserInfo();
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Delegates to UserManager.clearPasswordHelp.
     */
    @Override
    public void cancelLogin() {
        accountService.clearPasswordHelp();
    }

    /**
     * Routes to SplashActivity with app_out_of_probation set to true; this method itself removes
     * no stored account data.
     */
    @Override
    public void clearAccount(Context context) {
        ArouterNavigator.getInstance().build("/app/activity/SplashActivity").withBoolean("app_out_of_probation", true).navigate(context);
    }

    /**
     * Posts UserManager.getEncryptPermission's boolean; getAllowDecode and queryCloudDecode route
     * here.
     */
    @Override
    public void queryAvatar(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                // As in setEncryptPermission, a failure is reported as what 2 with errorCode in arg1 and 1
                // in arg2.
                try {
                    boolean result = accountService.getEncryptPermission();
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (resultHandler != null) {
                        resultHandler.obtainMessage(2, e.errorCode, 1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Returns UserManager's email; isAccountVerified and isGuestMode treat an empty value as no
     * email, and getUserEmail returns it.
     */
    @Override
    public String getRegion() {
        return accountService.getEmail();
    }

    /**
     * Reads the ServerConfig list from preferences and, when it is absent or empty, builds
     * defaults, hands them to the user provider and returns them. The defaults are the OEM P2P
     * entry, a pss entry with an empty IP and port 0, then iOS and Android alarm entries;
     * refreshSession takes its default relay flag from the first entry.
     */
    @Override
    public List<ServerInfo> getServerInfos() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppContextProvider.getContext());
        List<ServerInfo> list = null;
        // A null PreferenceHelper or a null or empty stored list both lead into the default branch
        // below.
        if (preferenceHelper!=null){
             list = (ArrayList<ServerInfo>) preferenceHelper.getObject("ServerConfig", new ArrayList<ServerInfo>());
        }
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setIp(OemConfig.getInstance().getP2pIp());
            serverInfo.setPort(OemConfig.getInstance().getP2pPort());
            serverInfo.setType("p2p");
            list.add(serverInfo);
            ServerInfo pss = new ServerInfo();
            pss.setIp("");
            pss.setPort(0);
            pss.setType("pss");
            list.add(pss);
            // The alarm entries are added inside try, so if an OemConfig getter throws, the list
            // keeps the entries added so far (p2p and pss, possibly iOS) and is still saved and
            // returned.
            try {
                ServerInfo ios = new ServerInfo();
                ios.setIp(OemConfig.getInstance().getAlarmIp());
                ios.setPort(OemConfig.getInstance().getIosAlarmPort());
                ios.setType("p2p-ios-alarm");
                list.add(ios);

                ServerInfo android = new ServerInfo();
                android.setIp(OemConfig.getInstance().getAlarmIp());
                android.setPort(OemConfig.getInstance().getAndroidAlarmPort());
                android.setType("p2p-android-alarm");
                list.add(android);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Saving goes through the user provider rather than straight to preferences; when that
            // provider is this class, saveServerList writes under the same ServerConfig key read
            // above.
            ProviderLocator.getUserProvider().saveServerList(list);
        }
        return list;
    }

    /**
     * Posts UserManager.verifyAccount's boolean; the verifyAccount overload taking a
     * UniAccountUniversalInfo routes here, not the one taking two strings.
     */
    @Override
    public void saveAccountUniversal(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.verifyAccount(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts the WebUrlInfo list from the SaaS provider; getWebUrls routes here.
     */
    @Override
    public void queryUserStatus(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<WebUrlInfo> webUrlInfo = ProviderLocator.getSaasProvider().getWebUrlInfos(10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, webUrlInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Stops playback, then opens UserLoginActivity through the router's greenChannel with NEW_TASK
     * and CLEAR_TOP, without waiting for a result.
     */
    @Override
    public void restoreLoginState(Activity activity, Bundle options) {
            ProviderLocator.getPlayProvider().stopAll();
            ArouterNavigator.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate(activity);
    }

    /**
     * Posts UserManager.loginThirdAccount's UniLoginInfo for the type and id;
     * loginWithThirdAccount routes here with its access token as id.
     */
    @Override
    public void unbindThirdAccount(final UniAccountUniversalInfo.ThirdAccountType type, final String id, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniLoginInfo uniLoginInfo = accountService.loginThirdAccount(type, id);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, uniLoginInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts UserManager.setAlert's boolean; subscribeNewsletter routes here, passing its type as
     * code, alertId as validateCode and pushId as password.
     */
    @Override
    public void registerByEmail(final String account, final String code, final String validateCode, final String password, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean codeResult = accountService.setAlert(account, code, validateCode, password);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, codeResult).sendToTarget();
                }
            }
        };
    }

    /**
     * Sets up the instance: takes the UserManager singleton, gives the Facebook SDK the OEM app
     * id, initialises it if needed, activates app event logging, then creates a CallbackManager
     * and registers facebookCallback with LoginManager. Calling init again replaces
     * callbackManager and registers again.
     */
    @Override
    public void init(Context context) {
        accountService = UserManager.getInstance();

        FacebookSdk.setApplicationId(OemConfig.getInstance().getFacebookAppId());
        if(!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
        AppEventsLogger.activateApp(AppContextProvider.getApplication());

        callbackManager = CallbackManager.Factory.create();
        if(facebookCallback==null) {
            facebookCallback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (AccessToken.getCurrentAccessToken() == null) {
                        return;
                    }
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    String token = accessToken.getToken();
                    EventBus.getDefault().post(new FacebookAuthEvent(token, accountName));
                }

                @Override
                public void onCancel() {
                    EventBus.getDefault().post(new FacebookAuthEvent("", accountName));
                }

                // This replacement callback posts an empty token for every error, without the
                // differentUser check the field's callback makes.
                @Override
                public void onError(FacebookException exception) {
                    EventBus.getDefault().post(new FacebookAuthEvent("", accountName));
                }
            };
        }
        // Binds the callback to this callbackManager, so results passed to onLoginResult reach it
        // through that manager.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    /**
     * Copies the stream into a byte array 1024 bytes at a time and closes both streams. A read
     * error is thrown before the closes; in uploadFile the response is still closed in its finally
     * block.
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Reads until the end of the stream
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * The callback init registers. It posts a FacebookAuthEvent tagged with accountName carrying
     * the access token on success, an empty token on cancel, and on error either differentUser or
     * an empty string, so subscribers tell success from failure by the token.
     */
    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The token comes from AccessToken.getCurrentAccessToken, not from loginResult; if
            // there is no current token the method returns without posting any event.
            if (AccessToken.getCurrentAccessToken() == null) {
                return;
            }
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            String token = accessToken.getToken();
            EventBus.getDefault().post(new FacebookAuthEvent(token, accountName));
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new FacebookAuthEvent("", accountName));
        }

        @Override
        public void onError(FacebookException exception) {
            String errorStr = "";
            // The error text is matched by substring: a message containing different Facebook user
            // is reported as differentUser, any other message as an empty string.
            if (exception.getMessage().contains("different Facebook user")) {
                errorStr = "differentUser";
            }
            EventBus.getDefault().post(new FacebookAuthEvent(errorStr, accountName));
        }
    };

    /**
     * Posts UserManager.requestValidCode's boolean for the phone, password, input code, validate
     * code and tag.
     */
    @Override
    public void resetPasswordByPhone(final String phone, final String password, final String inputCode, final String validateCode, final String tag, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.requestValidCode(phone, password, inputCode, validateCode, tag);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }


    /**
     * Builds an id from up to three sources in a fixed order, the Android ID, the MAC address and
     * the telephony device id, skipping any that are empty or fail, and joins them with
     * underscores. With Android ID a1 and device id d4 but no MAC the result is a1_d4; with none
     * it is empty.
     */
    @Override
    public String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("32752", "deviceId get fail");
        }
        LogUtils.debug("32752", "deviceId:" + deviceId);

        String macAddress = "";
        try {
            // The MAC lookup runs only while Wi-Fi state and internet permissions are granted and
            // the app is not exiting; otherwise macAddress stays empty and is dropped below.
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET) && !AppExitUtils.isExiting()) {
                macAddress = com.blankj.utilcode.util.DeviceUtils.getMacAddress();
            }
        } catch (Exception e) {
            LogUtils.debug("32752", "macAddress get fail");
        }
        LogUtils.debug("32752", "macAddress:" + macAddress);

        String androidId = "";
        try {
            // The telephony id needs READ_PHONE_STATE; without it this source is skipped rather
            // than attempted.
            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                androidId = com.blankj.utilcode.util.PhoneUtils.getDeviceId();
            }
        } catch (Exception e) {
            LogUtils.debug("32752", "androidId get fail");
        }
        LogUtils.debug("32752", "androidId:" + androidId);

        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(deviceId)) {
            ids.add(deviceId);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            ids.add(macAddress);
        }
        if (!TextUtils.isEmpty(androidId)) {
            ids.add(androidId);
        }

        // ids holds at most three entries, so these branches cover each non-empty count, and no
        // entries leave id empty.
        String id = "";
        if (ids.size() == 1) {
            id = ids.get(0);
        } else if (ids.size() == 2) {
            id = ids.get(0) + "_" + ids.get(1);
        } else if (ids.size() == 3) {
            id = ids.get(0) + "_" + ids.get(1) + "_" + ids.get(2);
        }
        return id;
    }

    /**
     * Posts UserManager.requestGrantingCredit's boolean with a wait of 10000; openTerminalManage
     * routes here with its value, account and validCode as codeId, inputCode and accountName.
     */
    @Override
    public void resetPasswordWithCode(final String codeId, final String inputCode, final String accountName, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.requestGrantingCredit(codeId, inputCode, accountName, 10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Passes the list to UserManager.requestBatchDeleteTerminals with a wait of 10000 and posts
     * its boolean; deleteTerminals routes here.
     */
    @Override
    public void queryAccounts(final List<String> tokenList, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.requestBatchDeleteTerminals(tokenList, 10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Stores the switch-on time in milliseconds, or 0 when turning off, under the user id followed
     * by _USER_DEBUG_MODE_ENABLE, and mirrors both in EventConfig. isRegistered reads this key
     * back and expires it.
     */
    @Override
    public void setUserDebugMode(boolean enable) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putLong(getLastLoginTime() + "_USER_DEBUG_MODE_ENABLE",
                enable ? System.currentTimeMillis() : 0);
        EventConfig.debugMode = enable;
        EventConfig.debugModeStartTime = enable ? System.currentTimeMillis() : 0;
    }

    /**
     * Code 3 gives the user provider's nickname; code 4 gives uuid, one backslash and that
     * nickname, so nickname abc becomes uuid\abc; any other code logs and returns an empty string.
     * getSecretPart and getUserName(int) route here.
     */
    @Override
    public String getStringByCode(int code) {
        String result = "";
        if (3 == code) {
            result = ProviderLocator.getUserProvider().getNickname();
        } else if (4 == code) {
            result = "uuid\\" + ProviderLocator.getUserProvider().getNickname();
        } else {
            LogUtils.debug("medivh", "AccountCustomProvider.getUsername, invalid usage:" + code);
        }
        return result;
    }

    /**
     * Posts UserManager.exportAccount's boolean; applyAccountExport routes here.
     */
    @Override
    public void saveAccountSettings(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.exportAccount(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts UserManager.requestRegisterCode's boolean for the six strings in the order given.
     */
    @Override
    public void registerWithCaptcha(final String account, final String password, final String inputCode, final String token, final String exPassword, final String tag, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = accountService.requestRegisterCode(account, password, inputCode, token, exPassword, tag);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Ends only the Facebook LoginManager session; clearAccountCache logs out through UserManager,
     * and queryAccountInfo, which logout(Handler) calls, runs the remote logout.
     */
    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Returns the name CountryCodeHelper gives for the user's country code, or an empty string
     * when the country is null. The user info is read twice and must be non-null. getCountryName
     * routes here.
     */
    @Override
    public String getAccountToken() {
        UniUserInfo accountInfo = accountService.getUserInfo();
        return accountInfo.getCountry() == null ? "" : (CountryCodeHelper.getInstance()).getCountryName(accountService.getUserInfo().getCountry());
    }


    /**
     * Posts the UniUserInfo from UserManager.changeNickname; modifyNickName routes here.
     */
    @Override
    public void sendVerifyCode(final String account, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo accountInfo = accountService.changeNickname(account);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountInfo).sendToTarget();
                }
            }
        };
    }

    @Override
    public void clearSession() {
        accountService.clearSession();
    }

    /**
     * Saved username from UserManager, the same value getLoginName returns.
     */
    @Override
    public String getNickname() {
        return accountService.getSavedUsername();
    }

    /**
     * True unless the user info's cloudStorageShow equals off ignoring case, so null or any other
     * value gives true. Ten cloud-related methods further down return this.
     */
    @Override
    public boolean isPhoneVerified() {
        String cloudStorageShow = accountService.getUserInfo().getCloudStorageShow();
        return !"off".equalsIgnoreCase(cloudStorageShow);
    }


    /**
     * Posts UserManager.fetchTerminalList's list with a wait of 10000; queryTerminalList routes
     * here.
     */
    @Override
    public void queryAccountStatus(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<TerminalInfo> list = accountService.fetchTerminalList(10000);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
    }

    /**
     * True when a saved account exists; isAccountExist and isMessagePushEnabled return this.
     */
    @Override
    public boolean isAccountActive() {
        String userName = getLoginAccount();
        return !TextUtils.isEmpty(userName);
    }


    /**
     * Unpacks type, account, password and set-password code from accountInfo and calls
     * UserManager.setNewPassword with the SetUserPassword usage name; modifyPassword routes here.
     * getAccountType() must be non-null.
     */
    @Override
    public void updateAccountFlags(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean accountResult = accountService.setNewPassword(accountInfo.getAccountType().type,
                        accountInfo.getAccount(),accountInfo.getPassword(),accountInfo.getSetPasswordValideCode(),
                        UniAccountUniversalInfo.Usage.SetUserPassword.name());
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountResult).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts UserManager.forgetPassword's boolean; resetPassword routes here.
     */
    @Override
    public void saveAccountFlags(final UniAccountUniversalInfo accountInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean accountResult = accountService.forgetPassword(accountInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountResult).sendToTarget();
                }
            }
        };
    }

    /**
     * Sets up P2P for the current session: reads the session id and server list from the user
     * provider, picks the p2p and pss addresses and calls LoginProxy.initP2pServerAfterSdk.
     * Nothing is set up unless both the session id and login name are non-empty. onLoginComplete,
     * refreshUser and refreshUserInfo() route here.
     */
    @Override
    public void refreshSession() {
        String sessionId = ProviderLocator.getUserProvider().getSessionId();
        List<ServerInfo> serverInfos = ProviderLocator.getUserProvider().getServerInfos();
        String ip = "";
        int port = 0;
        String pssIp = "";
        int pssPort = 0;
        if (serverInfos!=null){
            // A later entry of a type overwrites an earlier one, so with two p2p entries the last
            // wins; other types are skipped, and a missing type leaves an empty IP and port 0.
            for (ServerInfo serverInfo : serverInfos) {
                if (serverInfo == null) {
                    continue;
                }
                if (serverInfo.getType().equals("p2p")) {
                    ip = serverInfo.getIp();
                    port = serverInfo.getPort();
                }else if (serverInfo.getType().equals("pss")) {
                    pssIp = serverInfo.getIp();
                    pssPort = serverInfo.getPort();
                }
            }
        }
        String userName = ProviderLocator.getUserProvider().getLoginName();
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(userName)) {
            String ttidPath = OemConfig.getInstance().getTtidPath(sessionId);
            boolean defaultRelay = false;
            // The relay default comes from the first server in the list whatever its type; a
            // stored isP2pRelay preference overrides it.
            if (serverInfos!=null&&!serverInfos.isEmpty()){
                defaultRelay = serverInfos.get(0).isRelay();
            }
            boolean isallrelay = PreferenceHelper.getInstance(AppContextProvider.getContext()).getBoolean("isP2pRelay", defaultRelay);
            String ttId = PreferenceHelper.getInstance(AppContextProvider.getContext()).getString(ttidKey, "");
            // The TTID argument is the OEM path for this session, one backslash, then the stored
            // TTID: path P and TTID T give P\T, and with no stored TTID it ends in the backslash.
            LoginProxy.getInstance().initP2pServerAfterSdk(ip, port, pssIp, pssPort, ttidPath+"\\"+ttId, userName, isallrelay);
        }
    }

    /**
     * The write side of isExperienceProjectEnabled: saves the choice under the current user id's
     * key and updates EventConfig at once. saveExperienceEnabled and setUserExperienceEnable route
     * here.
     */
    @Override
    public void openLoginPage(Context context, boolean isShow) {
        EventConfig.userExperienceDisabled = !isShow;
        long loginTime = getLastLoginTime();
        String key = loginTime + "_USER_EXPERIENCE_PROJECT_ENABLE";
        PreferenceHelper.getInstance(context).putBoolean(key, isShow);
    }

    /**
     * Loads the country list with a wait of 10000 and posts its countriesOrRegions list, with
     * isFull passed on as enableMultiLanguage; loadCountryList routes here.
     */
    @Override
    public void setAgreement(boolean isFull, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                CountryInfo countryInfo = getCountryInfo(isFull,10000);
                if (countryInfo != null) {
                    if (resultHandler != null) {
                        List<CountryInfo.CountryBean> result = countryInfo.getCountriesOrRegions();
                        resultHandler.obtainMessage(1, result).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Calls UserManager.login with the credentials, longitude, latitude, the standard-login flag
     * and false, and posts the UniUserInfo; loginWithLocation routes here.
     */
    @Override
    public void loginByAccount(final String account, final String password, final double longitude, final double latitude, final boolean useStandardLogin, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo userInfo = accountService.login(account, password, longitude, latitude, useStandardLogin, false);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts UserManager.exchangeAccount's result for the mobile then email info; changeAccount
     * routes here in that order.
     */
    @Override
    public void mergeAccounts(final UniAccountUniversalInfo mobileInfo, final UniAccountUniversalInfo emailInfo, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo accountInfo = accountService.exchangeAccount(mobileInfo, emailInfo);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Posts UserManager.registerAccount's boolean; register routes here, passing its countryCodes
     * string as oldLoginName.
     */
    @Override
    public void updateThirdAccount(final UniAccountUniversalInfo accountInfo, final String oldLoginName, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean accountResult = accountService.registerAccount(accountInfo, oldLoginName);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountResult).sendToTarget();
                }
            }
        };
    }


    /**
     * Reads the push token from the push config provider inside doBusiness and posts
     * UserManager.logoutRemote's boolean for it; logout(Handler) routes here.
     */
    @Override
    public void queryAccountInfo(final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean bRet = false;
                String token = ProviderLocator.getPushConfigProvider().getPushToken();
                bRet = accountService.logoutRemote(token);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, bRet).sendToTarget();
                }
            }
        };
    }

    /**
     * Delegates to UserManager.resetServerConfig.
     */
    @Override
    public void clearSettings() {
        accountService.resetServerConfig();
    }

    /**
     * Tells whether debug mode is still on: true only if the start time under the user id followed
     * by _USER_DEBUG_MODE_ENABLE is non-zero and at most 86,400,000 ms old. Any other case
     * switches debug mode off in EventConfig and stores 0.
     */
    @Override
    public boolean isRegistered() {
        long loginTime = getLastLoginTime();
        String key = loginTime + "_USER_DEBUG_MODE_ENABLE";
        Long result = PreferenceHelper.getInstance(AppContextProvider.getContext()).getLong(key);
        if (result != null) {
            // The start time is copied into EventConfig before the expiry test and set back to 0
            // if the test fails.
            EventConfig.debugModeStartTime = result;
        }
        // Debug mode expires 24 hours after it was switched on
        boolean isRemember = !(result == null || result == 0 || System.currentTimeMillis() - result > 24 * 60 * 60 * 1000L);
        // Started at 1,000 ms with the clock at 86,401,001 ms gives a gap of 86,400,001, one over
        // the limit, so this branch runs and clears the key.
        if (!isRemember) {
            EventConfig.debugMode = false;
            PreferenceHelper.getInstance(AppContextProvider.getContext()).putLong(getLastLoginTime() + "_USER_DEBUG_MODE_ENABLE", 0);
            EventConfig.debugModeStartTime = 0;
        }
        return isRemember;
    }

    /**
     * Passes its string to UserManager.uploadUserIcon and posts the UniUserInfo;
     * uploadUserIcon(String, Handler) routes here with its Base64 icon.
     */
    @Override
    public void checkPassword(final String password, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UniUserInfo accountInfo = accountService.uploadUserIcon(password);
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, accountInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * Stores the list as an object under ServerConfig, the key getServerInfos reads; a null
     * PreferenceHelper skips the write.
     */
    @Override
    public void saveServerList(List<ServerInfo> list){
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppContextProvider.getContext());
        if (preferenceHelper!=null){
            preferenceHelper.putObject("ServerConfig", list);
        }
    }

    /**
     * Saved username, the same value getNickname returns; getUserName() and getUsername() return
     * this.
     */
    @Override
    public String getLoginName() {
        return accountService.getSavedUsername();
    }

    /**
     * Opens CommonWebViewActivity on the web login URL with the given title; openServicePolicy
     * routes here. As with openAccountPage, callers pass an Activity.
     */
    @Override
    public void openWebLogin(Context context, String title) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", title);
        intent.putExtra("isTitleFollowHTML", false);
        intent.putExtra("url", ProviderLocator.getWebViewUrlProvider().getWebLoginUrl());
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }


    /**
     * Synchronous: copies the six GeeTest fields into a CheckGeeTestValidCode request, sends it
     * with waitTime and converts response.data to CheckGeeTestValidInfo. A null response or data
     * throws BusinessException(9).
     */
    public CheckGeeTestValidInfo checkGeeTestValidCode(String gt_server_status, String challenge, String validate, String seccode, String account, String usage,int waitTime) throws BusinessException {
        CheckGeeTestValidCode.Response response = null;
        CheckGeeTestValidCode checkGeeTestValidCodeApi = new CheckGeeTestValidCode();
        checkGeeTestValidCodeApi.data.gtServerStatus = gt_server_status;
        checkGeeTestValidCodeApi.data.challenge = challenge;
        checkGeeTestValidCodeApi.data.validate = validate;
        checkGeeTestValidCodeApi.data.seccode = seccode;
        checkGeeTestValidCodeApi.data.account = account;
        checkGeeTestValidCodeApi.data.usage = usage;
        response = SaasClient.getInstance().sendRequest(checkGeeTestValidCodeApi, waitTime);
        if (response == null || response.data == null) {
            throw new BusinessException(9);
        } else {
            return EntityConverter.fromJson(response.data,new TypeToken<CheckGeeTestValidInfo>() {
            }.getType());

        }
    }

    /**
     * Shows the valid-code helper for tag; a null activity returns without showing anything,
     * whereas handleValidCodeError passes its activity straight through.
     */
    @Override
    public void showAccountDialog(FragmentActivity activity, String tag) {
        if(activity==null){
            return;
        }
        ValidCodeHelper.show(activity, tag);
    }
    // The names other modules call, each joined to the member above that does the work.

    @Override
    public long getUserId() {
        // Same value as getLastLoginTime, the user id the per-user preference keys start with.
        return accountService.getUserId();
    }

    @Override
    public boolean isAccountExist() {
        return isAccountActive();
    }

    @Override
    public void applyAccountExport(UniAccountUniversalInfo verificationInfo, Handler handler) {
        saveAccountSettings(verificationInfo, handler);
    }

    /**
     * authorize and requestThirdAuth both start the Facebook login in getLoginResult; only
     * requestThirdAuth returns its fixed 0.
     */
    @Override
    public void authorize(Activity activity, String value) {
        getLoginResult(activity, value);
    }

    @Override
    public int requestThirdAuth(Activity activity, String value) {
        return getLoginResult(activity, value);
    }

    @Override
    public void bindNewAccount(UniAccountUniversalInfo verificationInfo, Handler handler) {
        updateAccountInfo(verificationInfo, handler);
    }

    @Override
    public void cancelAccount(UniAccountUniversalInfo verificationInfo, Handler handler) {
        modifyAccount(verificationInfo, handler);
    }

    /**
     * Sends UserDeviceCancel with the six strings and posts true once any response comes back,
     * without inspecting it; a null response throws BusinessException(9).
     */
    @Override
    public void cancelDevice(final String type, final String account, final String validCode, final String deviceId,
                             final String deleteCloudRecords, final String deleteCloudAlarms, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UserDeviceCancel request = new UserDeviceCancel();
                request.data.type = type;
                request.data.account = account;
                request.data.validCode = validCode;
                request.data.deviceId = deviceId;
                request.data.deleteCloudRecords = deleteCloudRecords;
                request.data.deleteCloudAlarms = deleteCloudAlarms;
                UserDeviceCancel.Response response = SaasClient.getInstance().sendRequest(request, 10000);
                if (response == null) {
                    throw new BusinessException(9);
                }
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, true).sendToTarget();
                }
            }
        };
    }

    /**
     * Forwards only validCode and deviceId to cancelDevice, with empty strings for type, account
     * and both delete flags.
     */
    @Override
    public void cancelIotDevice(String validCode, String deviceId, String productId, String value4, String extra, Handler handler) {
        cancelDevice("", "", validCode, deviceId, "", "", handler);
    }

    @Override
    public void changeAccount(UniAccountUniversalInfo accountUniversalInfo, UniAccountUniversalInfo verificationInfo, Handler handler) {
        mergeAccounts(accountUniversalInfo, verificationInfo, handler);
    }

    @Override
    public void checkAccountCancellation(Handler handler) {
        queryAccountCancellationInfo(handler);
    }

    @Override
    public void checkAppVersion(Handler handler) {
        queryAccountConfig(handler);
    }

    /**
     * checkGeeTestValidate and verifyGeeTest both go to checkGeeTestCode; verifyGeeTest passes its
     * token where gtServerStatus is expected.
     */
    @Override
    public void checkGeeTestValidate(String gtServerStatus, String challenge, String validate, String seccode, String account, String usage, Handler handler) {
        checkGeeTestCode(gtServerStatus, challenge, validate, seccode, account, usage, handler);
    }

    @Override
    public void verifyGeeTest(String token, String challenge, String validate, String seccode, String account, String usage, Handler handler) {
        checkGeeTestCode(token, challenge, validate, seccode, account, usage, handler);
    }

    /**
     * Runs the SaaS provider's verifyValidCode with a wait of 10000 and posts the string it
     * returns.
     */
    @Override
    public void checkValidCode(final UniAccountUniversalInfo verificationInfo, final Handler handler) {
        // The code typed for the account is checked; the answer carries the access token it stands for.
        new BaseCallbackTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                String accessToken = ProviderLocator.getSaasProvider().verifyValidCode(verificationInfo, 10000);
                if (handler != null) {
                    handler.obtainMessage(1, accessToken).sendToTarget();
                }
            }
        };
    }

    @Override
    public void clearUserInfo() {
        clearAccountCache();
    }

    @Override
    public void deleteTerminals(List<String> mIds, Handler deleteCallback) {
        queryAccounts(mIds, deleteCallback);
    }

    /** The account the user signed in with (e-mail or phone), not the token name the cloud calls go under. */
    @Override
    public String getAccount() {
        return accountService.getRealName();
    }

    /**
     * getUserAccount, getLoginUsername and getUserKey all return the saved account from
     * getLoginAccount.
     */
    @Override
    public String getUserAccount() {
        return getLoginAccount();
    }

    @Override
    public String getLoginUsername() {
        return getLoginAccount();
    }

    @Override
    public String getUserKey() {
        return getLoginAccount();
    }

    /**
     * Goes to verifyAccount(String, String, Handler) with type as usage and the account first.
     */
    @Override
    public void getAlertInfo(String type, String account, Handler handler) {
        verifyAccount(account, type, handler);
    }

    @Override
    public void getAllowDecode(Handler handler) {
        queryAvatar(handler);
    }

    @Override
    public void queryCloudDecode(Handler handler) {
        queryAvatar(handler);
    }

    @Override
    public void setAllowDecode(boolean enable, Handler handler) {
        setEncryptPermission(enable, handler);
    }

    @Override
    public void setCloudDecode(boolean enable, Handler handler) {
        setEncryptPermission(enable, handler);
    }

    /**
     * getCountry and getCountryCode read fields of the cached user info, which must be non-null.
     */
    @Override
    public String getCountry() {
        return getUserInfo().getCountry();
    }

    @Override
    public String getCountryCode() {
        return getUserInfo().getAreaCode();
    }

    @Override
    public String getCountryName() {
        return getAccountToken();
    }

    @Override
    public UniUserInfo getEntryConfig() {
        return getUserInfo();
    }

    @Override
    public void setUserInfo(UniUserInfo uniUserInfo) {
        saveUserInfo(uniUserInfo);
    }

    @Override
    public void getGeeTestChallenge(String account, String usage, Handler handler) {
        requestGeeTestChallenge(account, usage, handler);
    }

    /**
     * Posts the JSON string getGeeTestValidCode returns with a wait of 10000; getGeeTestChallenge
     * routes here.
     */
    @Override
    public void requestGeeTestChallenge(final String account, final String usage, final Handler handler) {
        new BaseCallbackTask(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                String challengeJson = getGeeTestValidCode(account, usage, 10000);
                if (handler != null) {
                    handler.obtainMessage(1, challengeJson).sendToTarget();
                }
            }
        };
    }

    @Override
    public void getH5UrlInfo(Handler handler) {
        fetchH5UrlInfo(handler);
    }

    @Override
    public void getWebUrls(Handler handler) {
        queryUserStatus(handler);
    }

    /**
     * Real name from UserManager, the same value getAccount returns.
     */
    @Override
    public String getLastUsername() {
        return accountService.getRealName();
    }

    @Override
    public String getLoginPassword() {
        return getSavedPassword();
    }

    @Override
    public String getPassword() {
        return getSavedPassword();
    }

    @Override
    public String getToken() {
        return getSavedPassword();
    }

    @Override
    public String getSecretPart(int number) {
        return getStringByCode(number);
    }

    @Override
    public String getUserName(int number) {
        return getStringByCode(number);
    }

    @Override
    public String getUserName() {
        return getLoginName();
    }

    @Override
    public String getUsername() {
        return getLoginName();
    }

    @Override
    public List<ServerInfo> getServerInfoList() {
        return getServerInfos();
    }

    @Override
    public List<ServerInfo> getServerList() {
        return getServerInfos();
    }

    @Override
    public void getUserCanary(Handler handler) {
        queryUserProfile(handler);
    }

    @Override
    public String getUserEmail() {
        return getRegion();
    }

    /**
     * Queries one switch by name with a GetEnable request and posts response.data.switches as
     * returned; a null response or data throws BusinessException(9).
     */
    @Override
    public void getUserSwitches(final String value, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                GetEnable request = new GetEnable();
                request.data.switches.add(value);
                GetEnable.Response response = SaasClient.getInstance().sendRequest(request, 10000);
                if (response == null || response.data == null) {
                    throw new BusinessException(9);
                }
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, response.data.switches).sendToTarget();
                }
            }
        };
    }

    /**
     * Sends all given switch elements in one SetEnable request and posts true once any response
     * arrives; a null response throws BusinessException(9).
     */
    @Override
    public void setUserSwitches(final List<SetEnable.RequestData.SwitchesElement> list, final Handler resultHandler) {
        new BaseCallbackTask(resultHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                SetEnable request = new SetEnable();
                request.data.switches.addAll(list);
                SetEnable.Response response = SaasClient.getInstance().sendRequest(request, 10000);
                if (response == null) {
                    throw new BusinessException(9);
                }
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, true).sendToTarget();
                }
            }
        };
    }

    @Override
    public void getValidCode(UniAccountUniversalInfo info, Handler handler) {
        requestSecurityCode(info, handler);
    }

    @Override
    public void requestValidCode(UniAccountUniversalInfo info, Handler handler) {
        requestSecurityCode(info, handler);
    }

    /**
     * Starts the same task as requestSecurityCode and returns info.getAccount() at once, before
     * the request finishes; the code itself arrives on the handler.
     */
    @Override
    public String sendValidCode(UniAccountUniversalInfo info, Handler handler) {
        requestSecurityCode(info, handler);
        return info.getAccount();
    }

    @Override
    public void sendVerificationCode(UniAccountUniversalInfo userVerificationParamInfo, Handler handler) {
        requestSecurityCode(userVerificationParamInfo, handler);
    }

    @Override
    public void goLogin(Activity activity, Object object) {
        showLoginDialog(activity);
    }

    @Override
    public void startBindEmail(Activity activity, int number) {
        startLoginForResult(activity, number);
    }

    /**
     * handleActivityResult and onActivityResult both go to onLoginResult, feeding the Facebook
     * CallbackManager.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onLoginResult(requestCode, resultCode, data);
    }

    /**
     * Unlike showAccountDialog, passes the activity to ValidCodeHelper without a null check.
     */
    @Override
    public void handleValidCodeError(Activity activity, String value) {
        ValidCodeHelper.show(activity, value);
    }

    @Override
    public void initEventReport(Context context) {
        initAccount(context);
    }

    @Override
    public void saveExperienceEnabled(Context context, boolean enabled) {
        openLoginPage(context, enabled);
    }

    @Override
    public void setUserExperienceEnable(Activity activity, boolean enabled) {
        openLoginPage(activity, enabled);
    }

    /**
     * This and the nine methods below it, up to isCloudUser, return isPhoneVerified.
     */
    @Override
    public boolean isCloudAvailable() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudDecodeOn() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudEnabled() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudServiceAvailable() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudStorageAvailable() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudStorageEnabled() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudStorageOpen() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudStorageSupported() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudSupported() {
        return isPhoneVerified();
    }

    @Override
    public boolean isCloudUser() {
        return isPhoneVerified();
    }

    /**
     * Reads the email from the cached UniUserInfo, whereas isAccountVerified reads
     * UserManager.getEmail.
     */
    @Override
    public boolean isEmailBind() {
        return !TextUtils.isEmpty(getUserInfo().getEmail());
    }

    @Override
    public boolean isPhoneBind() {
        return !TextUtils.isEmpty(getUserInfo().getPhone());
    }

    /**
     * isEmailBindRequired and needBindAccount both return the negation of isAccountVerified.
     */
    @Override
    public boolean isEmailBindRequired() {
        return !isAccountVerified();
    }

    @Override
    public boolean needBindAccount() {
        return !isAccountVerified();
    }

    /**
     * This and the four methods below, up to isSubUser, return isGuestMode.
     */
    @Override
    public boolean isHelpHidden() {
        return isGuestMode();
    }

    @Override
    public boolean isHelpRestricted() {
        return isGuestMode();
    }

    @Override
    public boolean isOverseasAccount() {
        return isGuestMode();
    }

    @Override
    public boolean isLimitedAccount() {
        return isGuestMode();
    }

    @Override
    public boolean isSubUser() {
        return isGuestMode();
    }

    @Override
    public boolean isLogin() {
        return isLoggedIn();
    }

    @Override
    public boolean isMessagePushEnabled() {
        return isAccountActive();
    }

    /**
     * This and the three methods below, up to isVipUser, return isSessionValid.
     */
    @Override
    public boolean hasProtectService() {
        return isSessionValid();
    }

    @Override
    public boolean isProtectDataEnabled() {
        return isSessionValid();
    }

    @Override
    public boolean isVerificationSwitchSupported() {
        return isSessionValid();
    }

    @Override
    public boolean isVipUser() {
        return isSessionValid();
    }

    @Override
    public void loadCountryList(boolean enabled, Handler handler) {
        setAgreement(enabled, handler);
    }

    /**
     * Calls UserManager.getUserInfo and discards the returned object.
     */
    @Override
    public void loadLocalData() {
        accountService.getUserInfo();
    }

    @Override
    public void loginByValidCode(String account, String validCode, Handler handler) {
        bindAccount(account, validCode, handler);
    }

    @Override
    public void loginWithLocation(String username, String password, double longitude, double latitude, boolean useStandardLogin, Handler handler) {
        loginByAccount(username, password, longitude, latitude, useStandardLogin, handler);
    }

    @Override
    public void loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accessToken, Handler handler) {
        unbindThirdAccount(thirdAccountType, accessToken, handler);
    }

    @Override
    public void modifyNickName(String nickName, Handler handler) {
        sendVerifyCode(nickName, handler);
    }

    @Override
    public void modifyPassword(UniAccountUniversalInfo accountInfo, Handler handler) {
        updateAccountFlags(accountInfo, handler);
    }

    /**
     * onLoginComplete, refreshUser and refreshUserInfo() take no handler and rerun refreshSession;
     * the Handler overload of refreshUserInfo fetches user info instead.
     */
    @Override
    public void onLoginComplete() {
        refreshSession();
    }

    @Override
    public void refreshUser() {
        refreshSession();
    }

    @Override
    public void refreshUserInfo() {
        refreshSession();
    }

    @Override
    public void refreshUserInfo(Handler handler) {
        queryAccountDetail(handler);
    }

    @Override
    public void queryUserInfo(Handler handler) {
        queryAccountDetail(handler);
    }

    @Override
    public void openPrivacyPolicy(Activity activity, String value) {
        openAccountPage(activity, value);
    }

    @Override
    public void openServicePolicy(Activity activity, String value) {
        openWebLogin(activity, value);
    }

    @Override
    public void openTerminalManage(String value, String account, String validCode, Handler handler) {
        resetPasswordWithCode(value, account, validCode, handler);
    }

    @Override
    public void queryTabList(String[] value, Handler handler) {
        fetchTabListInfo(value, handler);
    }

    @Override
    public void queryTerminalList(Handler loadListCallback) {
        queryAccountStatus(loadListCallback);
    }

    @Override
    public void register(UniAccountUniversalInfo verificationInfo, String countryCodes, Handler handler) {
        updateThirdAccount(verificationInfo, countryCodes, handler);
    }

    @Override
    public void registerHandler(Handler handler) {
        queryUserProfile(handler);
    }

    @Override
    public void registerMessageHandler(Handler handler) {
        queryUserProfile(handler);
    }

    /**
     * Passes both strings to UserManager.setAuthInfo in the order given.
     */
    @Override
    public void restoreSession(String value, String value2) {
        accountService.setAuthInfo(value, value2);
    }

    /**
     * Cancels every queued and running call on the client HttpDownloader.getClient returns, the
     * same source uploadFile uses for its call; a cancelled blocking execute throws IOException,
     * which uploadFile turns into BusinessException(9).
     */
    @Override
    public void stopAllDownloads() {
        HttpDownloader.getClient().dispatcher().cancelAll();
    }

    @Override
    public void subscribeNewsletter(String type, String account, String alertId, String pushId, Handler handler) {
        registerByEmail(account, type, alertId, pushId, handler);
    }

    @Override
    public void unbindAccount(UniAccountUniversalInfo verificationInfo, Handler handler) {
        updateAccountSettings(verificationInfo, handler);
    }

    /**
     * updateHeadIcon and updateLastAvatarMd5 both store their value through
     * UserManager.saveOldIconMd5.
     */
    @Override
    public void updateHeadIcon(String value) {
        accountService.saveOldIconMd5(value);
    }

    @Override
    public void updateLastAvatarMd5(String value) {
        accountService.saveOldIconMd5(value);
    }

    @Override
    public void updateUserInfo(String country, Handler handler) {
        changeCountry(country, handler);
    }

    /**
     * latitude and longitude keep their order into reportLocation's lat and lng.
     */
    @Override
    public void updateUserLocation(double latitude, double longitude, Handler callback) {
        reportLocation(latitude, longitude, callback);
    }

    @Override
    public void verifyAccount(UniAccountUniversalInfo info, Handler handler) {
        saveAccountUniversal(info, handler);
    }

    @Override
    public void resetPassword(UniAccountUniversalInfo info, Handler handler) {
        saveAccountFlags(info, handler);
    }

    @Override
    public void bindAccount(UniAccountUniversalInfo info, Handler handler) {
        updateAccountInfo(info, handler);
    }

    /**
     * The Handler overload runs the remote logout in queryAccountInfo, while logout() ends only
     * the Facebook session.
     */
    @Override
    public void logout(Handler handler) {
        queryAccountInfo(handler);
    }

    @Override
    public void uploadUserIcon(String iconBase64, Handler handler) {
        checkPassword(iconBase64, handler);
    }
}
