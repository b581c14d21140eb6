/*
 * Declares the account contract as an extension of BaseProvider, covering sign-in, registration,
 * verification codes, profile and settings updates, third-party binding and many boolean account
 * flags. Most operations return void and take an android.os.Handler, so nothing comes back from
 * the call itself and the Handler is the only route the signature offers for a result. The getters
 * and boolean queries take no Handler and return their value directly. getCountryInfo is the one
 * method with a throws clause. Several names are overloaded, so the argument types decide which
 * declaration a call binds to.
 */
package com.mm.android.unifiedapimodule.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.entity.user.CountryInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;

import java.util.List;
import com.telberen.client.api.user.switches.SetEnable;

/**
 * An implementing class must define every method below, including both forms of each overloaded
 * name, such as logout, bindAccount and getUserName.
 */
public interface AccountService extends BaseProvider {

    /**
     * final on a parameter of an interface method has no effect on implementations. The same holds
     * for modifyAccount, initAccount and fetchH5UrlInfo.
     */
    void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String id, final Handler resultHandler);

    /**
     * Shares the (UniAccountUniversalInfo, Handler) shape with saveAccountSettings,
     * updateAccountProfile, saveAccountUniversal, updateAccountSettings, updateAccountInfo,
     * updateAccountFlags and saveAccountFlags, so a call to the wrong one of these still compiles
     * and only the method name separates them.
     */
    void modifyAccount(UniAccountUniversalInfo accountInfo, final Handler resultHandler);

    String getSavedPassword();

    long getLastLoginTime();

    void initAccount(final Context context);

    void clearAccount(Context context);

    void saveAccountSettings(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    UniUserInfo getUserInfo();

    void saveUserInfo(UniUserInfo userInfo);

    /**
     * The byte array is passed by reference and the interface does not say whether it is copied,
     * so a caller that reuses the buffer after the call depends on the implementation.
     */
    void uploadFile(UploadInfo.UploadType type, byte[] data, Handler resultHandler);

    void showLoginDialog(Activity activity);

    void clearAccountCache();

    void clearSession();

    void refreshSession();

    void restoreLoginState(Activity activity, Bundle options);

    boolean isGuestMode();

    boolean isSessionValid();

    String getSessionId();

    long getUserId();

    String getDeviceId();

    void resetPasswordWithCode(String codeId, String inputCode, String accountName, Handler resultHandler);

    void updateAccountProfile(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    boolean isAccountActive();

    boolean isAccountVerified();

    void verifyAccount(String account, String usage, Handler resultHandler);

    void bindAccount(String account, String password, Handler resultHandler);

    void queryAccountDetail(Handler resultHandler);

    void queryAccountConfig(Handler resultHandler);

    /**
     * Returns an int at once instead of posting to a Handler; the meaning of its values is left to
     * the implementation.
     */
    int getLoginResult(Activity context, String tag);

    String getAccountToken();

    boolean isRegistered();

    String getNickname();

    void registerByEmail(String account, String code, String validateCode, String password, Handler resultHandler);

    void resetPasswordByPhone(String phone, String password, String inputCode, String validateCode, String tag, Handler resultHandler);

    /**
     * Has six String parameters followed by a Handler, the same shape as checkGeeTestValidate and
     * verifyGeeTest, so arguments are matched only by position and a swapped pair of Strings still
     * compiles.
     */
    void checkGeeTestCode(String gtServerStatus, String challenge, String validate, String seccode, String account, String usage, Handler resultHandler);

    void openAccountPage(Context context, String title);

    boolean isPhoneVerified();

    void cancelLogin();

    void logout();

    void saveAccountUniversal(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    /**
     * Unlike the Handler-based queries, this returns a CountryInfo directly and declares
     * BusinessException, so callers must handle or propagate it; waitTime is a plain int whose
     * unit the signature leaves open.
     */
    CountryInfo getCountryInfo(boolean isFull, int waitTime) throws BusinessException;

    void queryAvatar(Handler resultHandler);

    void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String id, Handler resultHandler);

    void queryCaptcha(int width, int height, Handler resultHandler);

    String getAccountName();

    void openLoginPage(Context context, boolean isShow);

    void sendVerifyCode(String account, Handler resultHandler);

    void changePassword(String oldPassword, String newPassword, Handler resultHandler);

    void mergeAccounts(UniAccountUniversalInfo mobileInfo, UniAccountUniversalInfo emailInfo, Handler resultHandler);

    void queryAccountInfo(Handler resultHandler);

    void checkImageCode(String codeId, String code, String usage, Handler resultHandler);

    void queryUserStatus(Handler resultHandler);

    String getRegion();

    void updateAccountSettings(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    void setAgreement(boolean isFull, Handler resultHandler);

    List<ServerInfo> getServerInfos();

    void requestSecurityCode(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    /**
     * Takes longitude before latitude, as loginWithLocation does, while reportLocation and
     * updateUserLocation take latitude first; all are doubles, so swapping them compiles without
     * warning.
     */
    void loginByAccount(String account, String password, double longitude, double latitude, boolean useStandardLogin, Handler resultHandler);

    void setEncryptPermission(boolean encrypt, Handler resultHandler);

    boolean isAccountExist();

    void queryAccountStatus(Handler resultHandler);

    /**
     * Takes six String parameters before the Handler, so callers must follow the declared order
     * exactly; the compiler cannot tell password from exPassword or token from tag.
     */
    void registerWithCaptcha(String account, String password, String inputCode, String token, String exPassword, String tag, Handler resultHandler);

    void queryUserProfile(Handler resultHandler);

    void fetchTabListInfo(String[] iconNames, Handler resultHandler);

    void queryAccounts(List<String> tokenList, Handler resultHandler);

    void setUserDebugMode(boolean enable);

    void changeCountry(String country, Handler resultHandler);

    void queryAccountCancellationInfo(Handler resultHandler);

    void updateThirdAccount(UniAccountUniversalInfo accountInfo, String oldLoginName, Handler resultHandler);

    void updateAccountInfo(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    /**
     * Takes latitude first, the reverse of loginByAccount.
     */
    void reportLocation(double lat, double lng, Handler resultHandler);

    /**
     * Takes the same List<ServerInfo> type that getServerInfos, getServerInfoList and
     * getServerList return.
     */
    void saveServerList(List<ServerInfo> list);

    void checkPassword(String password, Handler resultHandler);

    void updateAccountFlags(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    void saveAccountFlags(UniAccountUniversalInfo accountInfo, Handler resultHandler);

    String getStringByCode(int code);

    void saveGesturePassword(String gesturePassword);

    void openWebLogin(Context context, String title);

    void fetchH5UrlInfo(final Handler resultHandler);

    void updatePassword(String oldPassword, String newPassword, Handler resultHandler);

    /**
     * Requires an androidx FragmentActivity rather than the plain Activity or Context taken by the
     * other UI-related methods.
     */
    void showAccountDialog(FragmentActivity activity, String tag);

    /**
     * Takes the (requestCode, resultCode, Intent) triple of Activity.onActivityResult, as
     * handleActivityResult and onActivityResult also do, so a host activity can pass its own
     * arguments through unchanged.
     */
    void onLoginResult(int requestCode, int resultCode, Intent data);

    void clearSettings();

    void startLoginForResult(Activity context, int requestCode);

    // Called by other modules.
    void applyAccountExport(UniAccountUniversalInfo verificationInfo, Handler handler);
    void authorize(Activity activity, String value);
    void bindNewAccount(UniAccountUniversalInfo verificationInfo, Handler handler);
    void cancelAccount(UniAccountUniversalInfo verificationInfo, Handler handler);
    /**
     * deleteCloudRecords and deleteCloudAlarms are Strings, not booleans, so the value a caller
     * passes for each must match whatever encoding the implementation expects.
     */
    void cancelDevice(String type, String account, String validCode, String deviceId, String deleteCloudRecords, String deleteCloudAlarms, Handler resultHandler);
    void cancelIotDevice(String validCode, String deviceId, String productId, String value4, String extra, Handler handler);
    void changeAccount(UniAccountUniversalInfo accountUniversalInfo, UniAccountUniversalInfo verificationInfo, Handler handler);
    void checkAccountCancellation(Handler handler);
    void checkAppVersion(Handler handler);
    void checkGeeTestValidate(String data2, String challenge, String validate, String seccode, String account, String value6, Handler handler);
    void checkValidCode(UniAccountUniversalInfo verificationInfo, Handler handler);
    void clearUserInfo();
    void deleteTerminals(List<String> mIds, Handler deleteCallback);
    String getAccount();
    void getAlertInfo(String type, String account, Handler handler);
    void getAllowDecode(Handler handler);
    String getCountry();
    String getCountryCode();
    String getCountryName();
    UniUserInfo getEntryConfig();
    void getGeeTestChallenge(String account, String value2, Handler handler);
    void getH5UrlInfo(Handler handler);
    String getLastUsername();
    String getLoginName();
    String getLoginPassword();
    String getLoginUsername();
    String getPassword();
    String getSecretPart(int number);
    List<ServerInfo> getServerInfoList();
    List<ServerInfo> getServerList();
    String getToken();
    String getUserAccount();
    void getUserCanary(Handler handler);
    String getUserEmail();
    String getUserKey();
    String getUserName();
    /**
     * Overloads getUserName(); the int argument is the only difference between the two.
     */
    String getUserName(int number);
    void getUserSwitches(String value, Handler resultHandler);
    String getUsername();
    void getValidCode(UniAccountUniversalInfo info, Handler handler);
    void getWebUrls(Handler handler);
    /**
     * The second parameter is Object, so any value compiles here and its type can be checked only
     * inside the implementation.
     */
    void goLogin(Activity activity, Object object);
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void handleValidCodeError(Activity activity, String value);
    boolean hasProtectService();
    void initEventReport(Context context);
    boolean isCloudAvailable();
    boolean isCloudDecodeOn();
    boolean isCloudEnabled();
    boolean isCloudServiceAvailable();
    boolean isCloudStorageAvailable();
    boolean isCloudStorageEnabled();
    boolean isCloudStorageOpen();
    boolean isCloudStorageSupported();
    boolean isCloudSupported();
    boolean isCloudUser();
    boolean isEmailBind();
    boolean isEmailBindRequired();
    boolean isHelpHidden();
    boolean isHelpRestricted();
    boolean isLimitedAccount();
    boolean isLoggedIn();
    boolean isLogin();
    boolean isMessagePushEnabled();
    boolean isOverseasAccount();
    boolean isPhoneBind();
    boolean isProtectDataEnabled();
    boolean isSubUser();
    boolean isVerificationSwitchSupported();
    boolean isVipUser();
    void loadCountryList(boolean enabled, Handler handler);
    void loadLocalData();
    void loginByValidCode(String account, String validCode, Handler handler);
    void loginWithLocation(String username, String password, double longitude, double latitude, boolean useStandardLogin, Handler handler);
    void loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accessToken, Handler handler);
    void modifyNickName(String nickName, Handler handler);
    void modifyPassword(UniAccountUniversalInfo accountInfo, Handler handler);
    boolean needBindAccount();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onLoginComplete();
    void openPrivacyPolicy(Activity activity, String value);
    void openServicePolicy(Activity activity, String value);
    void openTerminalManage(String value, String account, String validCode, Handler handler);
    void queryCloudDecode(Handler handler);
    void queryTabList(String[] value, Handler handler);
    void queryTerminalList(Handler loadListCallback);
    void queryUserInfo(Handler handler);
    void refreshUser();
    void refreshUserInfo();
    void refreshUserInfo(Handler handler);
    void register(UniAccountUniversalInfo verificationInfo, String countryCodes, Handler handler);
    void registerHandler(Handler handler);
    void requestGeeTestChallenge(String account, String usage, Handler handler);
    int requestThirdAuth(Activity activity, String value);
    void requestValidCode(UniAccountUniversalInfo info, Handler handler);
    void restoreSession(String value, String value2);
    void saveExperienceEnabled(Context context, boolean enabled);
    /**
     * Unlike requestValidCode, getValidCode and sendVerificationCode, which return void, this
     * returns a String as well as taking a Handler, so a value comes back from the call itself in
     * addition to anything that reaches the Handler.
     */
    String sendValidCode(UniAccountUniversalInfo info, Handler handler);
    void sendVerificationCode(UniAccountUniversalInfo userVerificationParamInfo, Handler handler);
    void setAllowDecode(boolean enable, Handler handler);
    void setCloudDecode(boolean enable, Handler handler);
    void setUserExperienceEnable(Activity activity, boolean enabled);
    void setUserInfo(UniUserInfo uniUserInfo);
    /**
     * Takes the telberen client's SetEnable request element type, which ties this interface to
     * that client library at compile time.
     */
    void setUserSwitches(List<SetEnable.RequestData.SwitchesElement> list, Handler resultHandler);
    void startBindEmail(Activity activity, int number);
    void stopAllDownloads();
    void subscribeNewsletter(String type, String account, String alertId, String pushId, Handler handler);
    void unbindAccount(UniAccountUniversalInfo verificationInfo, Handler handler);
    void updateHeadIcon(String value);
    void updateLastAvatarMd5(String value);
    void updateUserInfo(String country, Handler handler);
    /**
     * Takes latitude before longitude, matching reportLocation but not loginWithLocation.
     */
    void updateUserLocation(double latitude, double longitude, Handler callback);
    void uploadUserIcon(String iconBase64, Handler handler);
    void verifyGeeTest(String token, String challenge, String validate, String seccode, String account, String usage, Handler handler);
    /**
     * Overloads verifyAccount(String, String, Handler); passing a UniAccountUniversalInfo selects
     * this form.
     */
    void verifyAccount(UniAccountUniversalInfo info, Handler handler);
    void resetPassword(UniAccountUniversalInfo info, Handler handler);
    void bindAccount(UniAccountUniversalInfo info, Handler handler);
    /**
     * Overloads the no-argument logout(); only this form takes a Handler.
     */
    void logout(Handler handler);
    void registerMessageHandler(Handler handler);
}
