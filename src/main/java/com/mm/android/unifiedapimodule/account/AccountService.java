package com.mm.android.unifiedapimodule.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.UploadInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.entity.user.CountryInfo;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;

import java.util.List;

public interface AccountService extends BaseService {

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

    String getUserId();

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
}
