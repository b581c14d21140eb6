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

public interface AccountService extends BaseProvider {

    /**
     * final on a parameter of an interface method has no effect on implementations. The same holds
     * for modifyAccount, initAccount and refreshToken.
     */
    void unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String sn, final Handler handler);

    void modifyAccount(UniAccountUniversalInfo accountInfo, final Handler handler);

    String getAccessToken();

    long getLastLoginTime();

    void initAccount(final Context context);

    void clearAccount(Context context);

    void saveAccountSettings(UniAccountUniversalInfo info, Handler handler);

    UniUserInfo getUserInfo();

    void saveUserInfo(UniUserInfo userInfo);

    void uploadFile(UploadInfo.UploadType faceRecognition, byte[] data, Handler handler);

    void showLoginDialog(Activity activity);

    void clearAccountCache();

    void clearSession();

    void refreshSession();

    /**
     * If this is fed from Activity.onCreate, savedInstanceState is null on first creation, so the
     * implementation has to accept null.
     */
    void restoreLoginState(Activity activity, Bundle savedInstanceState);

    boolean isGuestMode();

    boolean isSessionValid();

    String getSessionId();

    long getUserId();

    String getDeviceId();

    void resetPasswordWithCode(String phoneNumber, String oldPassword, String newPassword, Handler handler);

    void updateAccountProfile(UniAccountUniversalInfo info, Handler handler);

    boolean isAccountActive();

    boolean isAccountVerified();

    void verifyAccount(String mode, String actionId, Handler handler);

    void bindAccount(String uniSn, String phone, Handler handler);

    void queryAccountDetail(Handler handler);

    void queryAccountConfig(Handler handler);

    int getLoginResult(Activity activity, String countryCode);

    String getAccountToken();

    boolean isRegistered();

    String getNickname();

    void registerByEmail(String username, String password, String pushToken, String language, Handler handler);

    void resetPasswordByPhone(String phone, String userId, String nickname, String remarkReason, String pushToken, Handler handler);

    void registerByPhone(String commitId, String repository, String branch, String sessionId, String writeEmail, String extra, Handler handler);

    void openAccountPage(Context context, String code);

    boolean isPhoneVerified();

    void cancelLogin();

    void logout();

    void saveAccountUniversal(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler);

    /**
     * This is the only method in this interface that declares an exception, so its failure
     * surfaces as BusinessException rather than through a Handler.
     */
    CountryInfo getCountryInfo(boolean needAuth, int failReason) throws BusinessException;

    void queryAvatar(Handler handler);

    void bindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String sn, Handler handler);

    /**
     * sessionId is an int here, while getSessionId returns a String, so one cannot be passed as
     * the other without conversion.
     */
    void queryCaptcha(int sessionId, int noncestr, Handler callback);

    String getAccountName();

    void openLoginPage(Context context, boolean isTaskRoot);

    void sendVerifyCode(String email, Handler handler);

    void changePassword(String newPassword, String confirmPassword, Handler callback);

    void mergeAccounts(UniAccountUniversalInfo sourceAccount, UniAccountUniversalInfo targetAccount, Handler handler);

    void queryAccountInfo(Handler handler);

    void loginByPassword(String account, String password, String verifyCode, Handler handler);

    void queryUserStatus(Handler handler);

    String getRegion();

    void updateAccountSettings(UniAccountUniversalInfo info, Handler handler);

    void setAgreement(boolean isRegister, Handler handler);

    List<ServerInfo> getServerInfos();

    void registerAccount(UniAccountUniversalInfo info, Handler handler);

    void updateLocation(String countryCode, String result, double currentTime, double pendingCount, boolean result2, Handler handler);

    void setAutoLogin(boolean isAutoLogin, Handler handler);

    boolean isAccountExist();

    void queryAccountStatus(Handler handler);

    void registerWithCaptcha(String code, String commitId, String repository, String password, String status, String writeEmail, Handler handler);

    void queryUserProfile(Handler handler);

    /**
     * Takes an array, while queryAccounts takes a List<String>.
     */
    void deleteAccounts(String[] accounts, Handler handler);

    void queryAccounts(List<String> accounts, Handler handler);

    void setRememberPassword(boolean isRememberPassword);

    void checkAccountExists(String email, Handler handler);

    void queryServerList(Handler handler);

    void updateThirdAccount(UniAccountUniversalInfo accountInfo, String noticeDeviceSn, Handler handler);

    void updateAccountInfo(UniAccountUniversalInfo info, Handler handler);

    /**
     * Latitude comes before longitude. Both are double, so swapping them still compiles.
     */
    void reportLocation(double latitude, double longitude, Handler handler);

    void saveServerList(List<ServerInfo> serverInfoList);

    void checkPassword(String password, Handler handler);

    void updateAccountFlags(UniAccountUniversalInfo info, Handler handler);

    void saveAccountFlags(UniAccountUniversalInfo info, Handler handler);

    String getStringByCode(int code);

    void resetPassword(String account);

    void openWebLogin(Context context, String username);

    void refreshToken(final Handler handler);

    void getSecurityCode(String username, String deviceId, Handler handler);

    void showAccountDialog(FragmentActivity activity, String operations);

    /**
     * The parameters mirror Activity.onActivityResult, so that callback's arguments can be
     * forwarded unchanged.
     */
    void onLoginResult(int requestCode, int resultCode, Intent data);

    void clearSettings();

    void startLoginForResult(Activity activity, int requestCode);

    // Called by other modules.
    void applyAccountExport(UniAccountUniversalInfo verificationInfo, Handler handler);
    void authorize(Activity activity, String value);
    void bindNewAccount(UniAccountUniversalInfo verificationInfo, Handler handler);
    void cancelAccount(UniAccountUniversalInfo verificationInfo, Handler handler);
    void cancelDevice(String value, String value2, String value3, String value4, String value5, String value6, Handler handler);
    void cancelIotDevice(String value, String value2, String value3, String value4, String extra, Handler handler);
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
    String getUserName(int number);
    void getUserSwitches(String value, Handler handler);
    String getUsername();
    void getValidCode(UniAccountUniversalInfo info, Handler handler);
    void getWebUrls(Handler handler);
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
    void loginWithLocation(String username, String password, double doubleValue, double doubleValue2, boolean useStandardLogin, Handler handler);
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
    String sendValidCode(UniAccountUniversalInfo info, Handler handler);
    void sendVerificationCode(UniAccountUniversalInfo userVerificationParamInfo, Handler handler);
    void setAllowDecode(boolean enable, Handler handler);
    void setCloudDecode(boolean enable, Handler handler);
    void setUserExperienceEnable(Activity activity, boolean enabled);
    void setUserInfo(UniUserInfo uniUserInfo);
    void setUserSwitches(List<SetEnable.RequestData.SwitchesElement> list, Handler handler);
    void startBindEmail(Activity activity, int number);
    void stopAllDownloads();
    void subscribeNewsletter(String type, String account, String alertId, String pushId, Handler handler);
    void unbindAccount(UniAccountUniversalInfo verificationInfo, Handler handler);
    void updateHeadIcon(String value);
    void updateLastAvatarMd5(String value);
    void updateUserInfo(String username, Handler handler);
    void updateUserLocation(double latitude, double longitude, Handler callback);
    void uploadUserIcon(String iconBase64, Handler handler);
    void verifyGeeTest(String token, String challenge, String validate, String seccode, String account, String usage, Handler handler);
    void verifyAccount(UniAccountUniversalInfo info, Handler handler);
    void resetPassword(UniAccountUniversalInfo info, Handler handler);
    void bindAccount(UniAccountUniversalInfo info, Handler handler);
    void logout(Handler handler);
    void registerMessageHandler(Handler handler);
}
