/*
 * Keeps the signed-in user's profile and login state and wraps the account-related server calls.
 * Most operations come as a pair: a short method that fixes a 10000 ms timeout, and a request
 * method that fills a request object, sends it through SaasClient, and either converts the
 * response or throws BusinessException when the response or its data is null. The profile lives in
 * an in-memory UniUserInfo cache. getUserInfo loads it lazily from preferences under "USER_DATA",
 * and saveUserInfo writes it back. login sets credentials on the SaaS provider, can trade an
 * account and a hashed password for a token, logs in, and then stores the profile and encrypted
 * credentials that autoLogin replays later; logout and clearSession undo this state and restore
 * the OEM default credentials.
 */
package com.mm.android.usermodule.provider;

import android.text.TextUtils;

import com.mm.android.mobilecommon.push.PlayServicesUtils;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.saasmodule.uuid.UuidGenerator;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.convert.EntityConverter;
import com.mm.android.usermodule.security.GesturePwdUtils;

import common.app.core.context.AppContextProvider;

import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.api.client.promotion.AlertGet;
import com.telberen.client.api.client.promotion.AlertSet;
import com.telberen.client.api.device.manager.EncryptPermissonGet;
import com.telberen.client.api.device.manager.EncryptPermissonSet;
import com.telberen.client.api.user.account.BindEmailOrPhone;
import com.telberen.client.api.user.account.Cancellation;
import com.telberen.client.api.user.account.CheckCancellation;
import com.telberen.client.api.user.account.CreditTerminalBatchDelete;
import com.telberen.client.api.user.account.CreditTerminalList;
import com.telberen.client.api.user.account.ExchangeEmailOrPhone;
import com.telberen.client.api.user.account.ExportAccountInfo;
import com.telberen.client.api.user.account.ForgetPassword;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.GetTokenBySMS;
import com.telberen.client.api.user.account.GrantingCredit;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.Logout;
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.client.api.user.account.Register;
import com.telberen.client.api.user.account.SetNewPassword;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.account.UnbindEmailOrPhone;
import com.telberen.client.api.user.account.UnbindThirdAccount;
import com.telberen.client.api.user.info.GetUserCanaryInfo;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.ModifyUserCountry;
import com.telberen.client.api.user.info.ModifyUserNickname;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.entity.TerminalInfo;
import com.mm.android.usermodule.saas.entity.AccountCancellationInfo;
import com.mm.android.usermodule.saas.entity.AlertGetInfo;
import com.mm.android.usermodule.saas.entity.UniLoginInfo;

import java.util.List;

/**
 * Only getInstance synchronizes; the cached profile and the logged-in flag below are ordinary
 * fields that the methods read and write without locking.
 */
public class UserManager {

    /**
     * volatile is what lets the double-checked locking in getInstance work: a thread that sees a
     * non-null reference also sees the fully constructed object.
     */
    private volatile static UserManager instance;

    /**
     * Private so the only way to get an instance is through getInstance.
     */
    private UserManager() {
    }

    /**
     * The first null check keeps the common path free of the lock. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * In-memory copy of the profile. Null means it has not been loaded yet or was dropped by
     * logout or clearSession; getUserInfo then reloads it from preferences.
     */
    private UniUserInfo userInfo;
    private UniLoginInfo loginInfo;
    /**
     * Held only in memory and never persisted, so it starts as false in each new process until
     * login succeeds.
     */
    private boolean loggedIn = false;
    /**
     * Preference key for a per-install identifier that ensureDeviceTtid creates on first use.
     */
    private String deviceTtidKey = "DEVICE_TTID";

    /**
     * Reads every current user-agent value from TelberenClientEnvironment and writes them back in
     * a single setClientUaInfo call. The only new inputs are the device uuid passed in and the
     * stored TTID, so the other values go round unchanged.
     */
    private void refreshClientInfo(String deviceuuid) {
        String clienttype = TelberenClientEnvironment.getClientUaClientType();
        String clientUaClientVersion = TelberenClientEnvironment.getClientUaClientVersion();
        String clientUaClientOV = TelberenClientEnvironment.getClientUaClientOV();
        String clientUaClientOS = TelberenClientEnvironment.getClientUaClientOS();
        String clientUaTerminalModel = TelberenClientEnvironment.getClientUaTerminalModel();
        String ua_terminalbrand = TelberenClientEnvironment.getClientUaTerminalBrand();  //  brand
        String ua_appid = TelberenClientEnvironment.getClientUaAppid();
        String ua_project = TelberenClientEnvironment.getClientUaProject();
        String ua_language = TelberenClientEnvironment.getClientUaLanguage();
        String ua_clientprotocolversion = TelberenClientEnvironment.getClientUaClientProtocolVersion();
        String ua_timezoneoffset = TelberenClientEnvironment.getClientUaTimezoneOffset();

        // Must run before the read on the next line. Otherwise the first call on a fresh install
        // would read the "" default and send an empty TTID.
        ensureDeviceTtid();
        String devicettid = PreferenceHelper.getInstance(AppContextProvider.getContext()).getString(deviceTtidKey, "");
        TelberenClientEnvironment.setClientUaTTid(devicettid);

        // The order of the arguments follows the setter's signature, not the order in which they
        // were read: the brand, read sixth, goes last, and deviceuuid takes the slot after the
        // terminal model.
        TelberenClientEnvironment.setClientUaInfo(clienttype, clientUaClientVersion, clientUaClientOV, clientUaClientOS,
                clientUaTerminalModel, deviceuuid, ua_appid, ua_project, ua_language,
                ua_clientprotocolversion, ua_timezoneoffset, ua_terminalbrand);
    }

    /**
     * 同步服务器列表
     */
    private void syncServerList() {
        // Stays null when the fetch throws. The exception is only printed, so the stored server
        // list is left as it was.
        List<ServerInfo> serverInfoList = null;
        try {
            // Uses a 15000 ms timeout, longer than the 10000 ms used by the other calls in this
            // class.
            serverInfoList = ProviderLocator.getSaasProvider().fetchServerList(15000);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // The stored list is replaced only by a non-empty result, so a failed or empty fetch keeps
        // the previous servers.
        if (serverInfoList != null && serverInfoList.size() > 0) {
            ProviderLocator.getUserProvider().saveServerList(serverInfoList);
        }
    }

    /**
     * Same as fetchAlertList with a fixed 10000 ms timeout.
     */
    public List<AlertGetInfo> getAlertList(String account, String type) throws BusinessException {
        return fetchAlertList(account, type, 10000);
    }

    /**
     * Reads the value that saveRealNameCredentials or saveRealName wrote; clearRealNameHelp blanks
     * it to "".
     */
    public String getRealName() {
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getStoredString("USER_REAL_NAME_HELP");
    }

    /**
     * Sends account and type and converts the response data into a list through EntityConverter. A
     * null response or null data becomes BusinessException(9).
     */
    public List<AlertGetInfo> fetchAlertList(String account, String type, int timeOut)
            throws BusinessException {
        AlertGet request = new AlertGet();
        request.data.account = account;
        request.data.type = type;
        AlertGet.Response response = (AlertGet.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toAlertInfoList(response.data);
        }
        throw new BusinessException(9);
    }

    /**
     * A null or empty pattern stores "", which clears the gesture password. Any other pattern is
     * stored only as the value returned by GesturePwdUtils.getGestureMd5Pwd, so a later check must
     * apply the same transform before comparing it with getGesturePwd.
     */
    public void saveGesturePwd(String gesturePwd) {
        if (TextUtils.isEmpty(gesturePwd)) {
            PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("gesturePwd", "");
        } else {
            String md5Pwd = GesturePwdUtils.getGestureMd5Pwd(gesturePwd);
            PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("gesturePwd", md5Pwd);
        }
    }

    /**
     * Returns the country last written by saveCountry (changeCountry calls it after a successful
     * change), or "" if none was saved.
     */
    public String getSavedCountry() {
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getString("user_country", "");
    }

    /**
     * Changes only the in-memory flag read by isLoggedIn; nothing is persisted.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Same as fetchEncryptPermission with a fixed 10000 ms timeout.
     */
    public boolean getEncryptPermission() throws BusinessException {
        return fetchEncryptPermission(10000);
    }

    /**
     * Passes the login id and password to the SaaS provider. login calls this before the token
     * request and again before the login request, so each request goes out under the identity set
     * just before it.
     */
    public void setAuthInfo(String loginId, String pwd) {
        ProviderLocator.getSaasProvider().setAuth(loginId, pwd);
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getGestureLoginErrCount() {
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getInt("gestureLoginErrCount", 0);
    }

    /**
     * Same as setGestureLoginErrCount.
     */
    public void saveGestureLoginErrCount(int count) {
        setGestureLoginErrCount(count);
    }

    public void setGestureLoginErrCount(int count) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putInt("gestureLoginErrCount", count);
    }

    /**
     * Same as requestSetNewPassword with a fixed 10000 ms timeout.
     */
    public boolean setNewPassword(String type, String account, String password,
                                  String setPasswordValidCode, String usage)
            throws BusinessException {
        return requestSetNewPassword(type, account, password, setPasswordValidCode, usage, 10000);
    }

    /**
     * Returns the stored transformed value written by saveGesturePwd, or "" when none is set.
     */
    public String getGesturePwd() {
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getString("gesturePwd", "");
    }

    /**
     * Success depends only on the response being non-null; its body is not read.
     */
    public boolean requestSetNewPassword(String type, String account,
                                         String password, String setPasswordValidCode, String usage,
                                         int timeOut)
            throws BusinessException {
        SetNewPassword request = new SetNewPassword();
        request.data.type = type;
        request.data.account = account;
        request.data.password = password;
        request.data.setPasswordValidCode = setPasswordValidCode;
        request.data.usage = usage;
        SetNewPassword.Response response = (SetNewPassword.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * The value stored here is read by getPreCountry and copied into every profile that
     * saveUserInfo saves.
     */
    public void savePreCountry(String country) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("user_pre_country", country);
    }

    /**
     * Decrypts the stored password using the saved account string as the key;
     * saveAccountCredentials writes both values together with that same key. After a token login
     * the account is "token/<name>" and the stored value is the token, so this returns the token
     * rather than the typed password. It returns "" if either value is missing.
     */
    public String getSavedPassword() {
        String account = getSavedAccount();
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        String pwd = PreferenceHelper.getInstance(AppContextProvider.getContext()).getStoredString("USER_PSW_HELP");
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        // The key must be exactly the username passed to CryptoUtils.encrypt in
        // saveAccountCredentials. If the saved account changed without the password being
        // encrypted again, decryption would use the wrong key.
        return CryptoUtils.decrypt(pwd, account);
    }

    /**
     * 第三方账号登录
     */
    public UniLoginInfo loginThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String auth)
            throws BusinessException {

        // Passes the new session id to onSessionId. Unlike the standard path in login, this path
        // does not store the session id with saveSessionId.
        UniLoginInfo loginInfo = requestThirdAccountAuth(type, auth, 10000);
        if (loginInfo != null) {
            onSessionId(loginInfo.getSessionId());
        }
        return loginInfo;
    }

    /**
     * 返回上一次选择的国家code
     *
     * @return 返回上一次选择的国家code
     */
    public String getPreCountry() {
        // Returns "" when no previous country has been stored.
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getString("user_pre_country", "");
    }

    /**
     * Has an empty body here. loginThirdAccount, loginBySms and the standard path of login each
     * call it with the session id they receive.
     */
    public void onSessionId(String sessionId) {
    }

    /**
     * After a login through the token path this value carries the "token/" prefix;
     * getSavedUsername removes it.
     */
    public String getSavedAccount() {
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getStoredString("USER_NAME_HELP");
    }

    /**
     * Sends type.type as the wire value and the auth code, and builds the login info from the
     * whole response through EntityConverter.
     */
    public UniLoginInfo requestThirdAccountAuth(UniAccountUniversalInfo.ThirdAccountType type, String auth,
                                                int timeOut)
            throws BusinessException {
        ThirdAccountAuth request = new ThirdAccountAuth();
        request.data.type = type.type;
        request.data.authCode = auth;
        ThirdAccountAuth.Response response = (ThirdAccountAuth.Response) SaasClient.getInstance()
                .sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toThirdAuthLoginInfo(response);
        }
        throw new BusinessException(9);
    }

    /**
     * 第三方账号登录后账号和设备绑定账号
     */
    public UniUserInfo bindAccountAndRefresh(UniAccountUniversalInfo info) throws BusinessException {

        // Throws before any local state is touched if the bind request fails.
        UniUserInfo uniUserInfo = requestThirdAccountBind(info, 10000);

        // getUserInfo never returns null, so the fields can be merged into the cached profile
        // directly.
        UniUserInfo oldInfo = getUserInfo();
        // A userId of 0 in the bind result leaves the cached id, nickname, country and icon as
        // they are. Any nonzero id overwrites all four.
        if (uniUserInfo.getUserId() != 0) {
            oldInfo.setUserId(uniUserInfo.getUserId());
            oldInfo.setNickName(uniUserInfo.getNickName());
            oldInfo.setCountry(uniUserInfo.getCountry());
            oldInfo.setUserIcon(uniUserInfo.getUserIcon());
        }
        // Only Phone updates the phone field; every other account type is written into email.
        if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            oldInfo.setPhone(info.getAccount());
        } else {
            oldInfo.setEmail(info.getAccount());
        }
        // These two values are copied whatever the userId was. refreshUserInfo copies them again
        // from the cache, so they survive the refresh below.
        oldInfo.setSetPasswordValidCode(uniUserInfo.getSetPasswordValidCode());
        oldInfo.setHasPwd(uniUserInfo.isHasPwd());
        // Saved before the refresh so that the merged profile is already persisted if the refresh
        // fails.
        saveUserInfo(oldInfo);
        // A failed refresh is only printed. The caller still gets the merged profile that was
        // saved above.
        try {
            refreshUserInfo();
        } catch (BusinessException exception) {
            exception.printStackTrace();
        }
        return getUserInfo();
    }

    /**
     * Needs credentials set through setAuthInfo first, as login does. The longtitude parameter
     * goes into the longitude field.
     */
    public UniLoginInfo requestTokenByGps(double longtitude, double latitude, int timeOut)
            throws BusinessException {
        GetToken request = new GetToken();
        request.data.gpsInfo.latitude = latitude;
        request.data.gpsInfo.longitude = longtitude;
        GetToken.Response response = (GetToken.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toTokenLoginInfo(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Forwards the merge flag and the verification code from the account info. A response with
     * data is converted into user info through EntityConverter.
     */
    public UniUserInfo requestThirdAccountBind(UniAccountUniversalInfo info, int timeOut)
            throws BusinessException {
        ThirdAccountBindEmailOrPhone request = new ThirdAccountBindEmailOrPhone();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.areaCode = info.getAreaCode();
        request.data.merge = info.getMerge();
        request.data.validCode = info.getValideCode();
        ThirdAccountBindEmailOrPhone.Response response = (ThirdAccountBindEmailOrPhone.Response) SaasClient.getInstance()
                .sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toBindUserInfo(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Removes every "token/" in the saved account, so "token/u1" becomes "u1". String.replace also
     * removes the text in other positions, not only at the start.
     */
    public String getSavedUsername() {
        String username = getSavedAccount();
        return username.replace("token/", "");
    }

    /**
     * Returns the canary number from the response data, or throws BusinessException(9) when there
     * is no response or no data.
     */
    public int fetchUserCanary(int timeOut) throws BusinessException {

        GetUserCanaryInfo getUserCanaryInfo = new GetUserCanaryInfo();
        GetUserCanaryInfo.Response response = (GetUserCanaryInfo.Response) SaasClient.getInstance().sendRequest(getUserCanaryInfo,
                timeOut);
        if (response != null && response.data != null) {
            return response.data.canary;
        }

        throw new BusinessException(9);
    }

    /**
     * Same as requestUnbindEmailOrPhone with a fixed 10000 ms timeout.
     */
    public boolean unbindEmailOrPhone(UniAccountUniversalInfo info) throws BusinessException {

        return requestUnbindEmailOrPhone(info, 10000);
    }

    /**
     * Gets a token by phone and SMS code and passes its session id to onSessionId. It does not
     * change the stored credentials or the cached profile.
     */
    public UniLoginInfo loginBySms(String phone, String securityCode) throws BusinessException {

        UniLoginInfo info = requestTokenBySms(phone, securityCode, 10000);
        if (info != null) {
            onSessionId(info.getSessionId());
        }
        return info;
    }

    /**
     * Reads the id from getUserInfo, which never returns null. A profile that was never saved
     * gives the default id of a new UniUserInfo.
     */
    public long getUserId() {
        return getUserInfo().getUserId();
    }

    /**
     * Success depends only on the response being non-null; the account type, account and
     * verification code are sent unchanged.
     */
    public boolean requestUnbindEmailOrPhone(UniAccountUniversalInfo info, int timeOut)
            throws BusinessException {

        UnbindEmailOrPhone request = new UnbindEmailOrPhone();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();
        UnbindEmailOrPhone.Response response = (UnbindEmailOrPhone.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Returns the cache when it is set. Otherwise it loads the profile from preferences and caches
     * it. Once cached, preferences are not read again until logout or clearSession sets the field
     * to null, so other writes to "USER_DATA" are not seen before then.
     */
    public UniUserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        // The new UniUserInfo default means a missing key gives an empty profile instead of null.
        Object baseEntity = PreferenceHelper.getInstance(AppContextProvider.getContext()).getObject("USER_DATA", new UniUserInfo());
        if (baseEntity instanceof UniUserInfo) {
            userInfo = (UniUserInfo) baseEntity;
        } else if (baseEntity instanceof com.mm.android.mobilecommon.entity.user.UniUserInfo) {
            // A profile stored as the mobilecommon entity type is copied field by field through
            // convertUserInfo into this module's type.
            userInfo = convertUserInfo((com.mm.android.mobilecommon.entity.user.UniUserInfo) baseEntity);
        } else {
            userInfo = new UniUserInfo();
        }
        LogUtils.writeLog("225650", "data getUserInfo"+userInfo.getCountry()+userInfo.getAreaCode()+userInfo.getEmail());
        return userInfo;
    }

    /**
     * Same as requestUnbindThirdAccount with a fixed 10000 ms timeout.
     */
    public boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String auth)
            throws BusinessException {
        return requestUnbindThirdAccount(type, auth, 10000);
    }

    /**
     * Fetches the profile without touching the cache; refreshUserInfo is the method that merges
     * and stores it.
     */
    public UniUserInfo fetchUserInfo(int timeOut) throws BusinessException {
        GetUserInfo request = new GetUserInfo();
        GetUserInfo.Response response = (GetUserInfo.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toUserInfo(response);
        }

        throw new BusinessException(9);
    }

    /**
     * 第三方账号解绑
     */
    public boolean requestUnbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String auth,
                                             int timeOut)
            throws BusinessException {
        // Success depends only on the response being non-null; the type is sent as its wire value
        // together with the auth code.
        UnbindThirdAccount request = new UnbindThirdAccount();
        request.data.type = type.type;
        request.data.authCode = auth;
        UnbindThirdAccount.Response response = (UnbindThirdAccount.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * Passes the account check to the SaaS provider with a 10000 ms timeout.
     */
    public boolean verifyAccount(UniAccountUniversalInfo info) throws BusinessException {
        return ProviderLocator.getSaasProvider().checkAccount(info, 10000);
    }

    /**
     * Sends the picture string as given and converts the returned data into an icon entity.
     */
    public UniUserInfo.UserIcon requestUploadUserIcon(String pic, int timeOut)
            throws BusinessException {
        UpdateUserIcon request = new UpdateUserIcon();
        request.data.pic = pic;
        UpdateUserIcon.Response response = (UpdateUserIcon.Response) SaasClient.getInstance()
                .sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toUserIcon(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Unlike most of the boolean requests here, this one also needs response data. A response
     * without data throws.
     */
    public boolean requestGrantingCredit(String type, String account, String securityCode,
                                         int timeOut)
            throws BusinessException {

        GrantingCredit request = new GrantingCredit();
        request.data.type = type;
        request.data.account = account;
        request.data.validCode = securityCode;
        GrantingCredit.Response response = (GrantingCredit.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * The icon is stored only when the profile cache is loaded. If it is not, nothing is saved and
     * the method returns the null cache field. saveUserIcon replaces the icon without setting
     * lastMD5.
     */
    public UniUserInfo uploadUserIcon(String pic) throws BusinessException {
        UniUserInfo.UserIcon userIcon = requestUploadUserIcon(pic, 10000);
        UniUserInfo uniUserInfo = null;
        if (userIcon != null && userInfo != null) {
            uniUserInfo = saveUserIcon(userIcon);
        }

        return uniUserInfo != null ? uniUserInfo : userInfo;
    }

    /**
     * Clears only the password. The saved account name stays, so getSavedUsername still works,
     * while autoLogin returns false because the password is empty. "USER_DATA" is not removed, so
     * the next getUserInfo reloads the previous profile.
     */
    public void logout() {
        setLoggedIn(false);
        clearPasswordHelp();
        userInfo = null;
        loginInfo = null;
        // Puts the OEM default auth name and key back on the provider in place of the user's
        // credentials.
        resetServerConfig();
    }

    /**
     * Ignores null and changes only memory. Unlike saveUserInfo, it neither persists the profile
     * nor sets lastMD5 or preCountry.
     */
    public void setUserInfo(UniUserInfo info) {
        if (info == null) {
            return;
        }
        this.userInfo = info;
    }

    /**
     * Used by logout, clearSession and a failed manual login to go back to the OEM default
     * credentials.
     */
    public void resetServerConfig() {
        ProviderLocator.getSaasProvider()
                .setLoginCredentials(OemConfig.getInstance().getDefaultAuthName(), OemConfig.getInstance().getDefaultAuthKey());
    }

    /**
     * True when an encrypted password is stored, whatever the saved account is.
     */
    public boolean hasPasswordHelp() {
        String pwd = PreferenceHelper.getInstance(AppContextProvider.getContext()).getStoredString("USER_PSW_HELP");
        return !TextUtils.isEmpty(pwd);
    }

    /**
     * Sends the timezone offset and depends on the credentials that the caller set just before
     * through setAuthInfo.
     */
    public UniUserInfo requestLogin(int offsetcommit, int timeOut) throws BusinessException {
        Login login = new Login();
        login.data.timezoneOffset = offsetcommit;
        Login.Response response = (Login.Response) SaasClient.getInstance().sendRequest(login, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toLoginUserInfo(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Has two paths. With useStandardLogin it sends the account and a hashed password to get a
     * token, then logs in with "token/<username>" and that token. Without it, the given pair is
     * used directly, which is how autoLogin replays stored token credentials. isAutoLogin decides
     * whether a failure resets state and whether the server-list and push steps run.
     */
    public UniUserInfo login(String account, String pwd, double lon,
                             double lat, boolean useStandardLogin, boolean isAutoLogin)
            throws BusinessException {

        // Starts as an empty profile so the log in the finally block has an object to read even
        // when a request fails.
        UniUserInfo uniUserInfo = new UniUserInfo();

        String deviceuuid = ProviderLocator.getUserProvider().getDeviceId();
        // The client user-agent and TTID must be set before the first request of the login.
        refreshClientInfo(deviceuuid);

        try {
            String tmptype = account;
            String tmppwd = pwd;
            if (useStandardLogin) {
                String loginid = "account\\" + tmptype;
                // From here on the hashed value stands in for the password, both on the wire and
                // in the stored real-name credentials.
                tmppwd = HashUtils.hash(pwd);
                setAuthInfo(loginid, tmppwd);
                UniLoginInfo tmpinfo = requestTokenByGps(lon, lat, 10000);
                // Removing the prefix again stores the plain account, for example "u1", as the
                // real name, encrypted together with the hashed password.
                saveRealNameCredentials(loginid.replace("account\\", ""), tmppwd);
                // Switches the identity for the second step to the token account and token. These
                // are the values saved at the end and replayed later by autoLogin.
                tmptype = "token/" + tmpinfo.getUsername();
                tmppwd = tmpinfo.getToken();

                String sessionid1 = tmpinfo.getSessionId();
                saveSessionId(sessionid1);
                onSessionId(sessionid1);

                if (!TextUtils.isEmpty(tmpinfo.getEntryUrl())) {
                    String http = tmpinfo.getEntryUrl().replace("http://", "");
                    String https = http.replace("https://", "");
                    ProviderLocator.getSaasProvider()
                            .setEntryHost(https, https.endsWith(":443") ? 1 : 0);
                }
            }

            // Uses the token identity on the standard path, or the caller's pair as given on the
            // other path.
            setAuthInfo(tmptype, tmppwd);
            uniUserInfo = requestLogin(DateUtils.getTimezoneOffset(), 10000);
            LogUtils.writeLog("225650", "data != null data login"+uniUserInfo.getCountry()+uniUserInfo.getAreaCode()+uniUserInfo.getEmail());
            // The profile is saved before the credentials. Both happen only after requestLogin
            // succeeds, so a failed login leaves the stored profile and credentials unchanged.
            saveUserInfo(uniUserInfo);
            saveAccountCredentials(tmptype, tmppwd);
            setLoggedIn(true);
        } catch (BusinessException e) {
            // A failed manual login goes back to default credentials and marks the user logged
            // out. A failed auto login keeps the current state. The exception is rethrown in both
            // cases.
            if (!isAutoLogin) {
                resetServerConfig();
                setLoggedIn(false);
            }
            throw e;
        } finally {
            // Runs after both success and failure of a manual login: it syncs servers, sets the
            // push type from the first stored server, and then notifies the user provider. On
            // failure uniUserInfo is still the empty initial profile.
            if (!isAutoLogin) {
                syncServerList();
                List<ServerInfo> serverInfo = ProviderLocator.getUserProvider().getServerList();
                if (serverInfo != null && serverInfo.size() > 0) {
                    PlayServicesUtils.updatePushType(AppContextProvider.getContext(),  serverInfo.get(0).getPushType());
                }
                LogUtils.writeLog("225650", "data != null data login isAutoLogin"+uniUserInfo.getCountry()+uniUserInfo.getAreaCode()+uniUserInfo.getEmail());
                ProviderLocator.getUserProvider().onLoginComplete();
            }
        }

        return uniUserInfo;
    }

    /**
     * Same as requestLogout with a fixed 10000 ms timeout.
     */
    public boolean logoutRemote(String deviceCode) throws BusinessException {
        return requestLogout(deviceCode, 10000);
    }

    /**
     * Returns false for a null response instead of throwing; exceptions from sendRequest still
     * pass through. deviceCode is sent as the client push id.
     */
    public boolean requestLogout(String deviceCode, int timeOut) throws BusinessException {
        Logout logout = new Logout();
        logout.data.clientPushId = deviceCode;
        Logout.Response response = (Logout.Response) SaasClient.getInstance().sendRequest(logout, timeOut);
        return response != null;
    }

    /**
     * Converts the response data into terminal entries through EntityConverter. A null response or
     * null data throws BusinessException(9).
     */
    public List<TerminalInfo> fetchTerminalList(int timeOut) throws BusinessException {

        CreditTerminalList creditTerminalList = new CreditTerminalList();
        CreditTerminalList.Response response = (CreditTerminalList.Response) SaasClient.getInstance()
                .sendRequest(creditTerminalList, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toTerminalInfoList(response.data);
        }

        throw new BusinessException(9);
    }

    /**
     * The local state changes only after the server accepts the change, and only when the cache is
     * loaded. Going from "A" to "B" stores "A" as the pre-country in preferences and on the
     * profile, then "B" as the country. saveUserInfo then sets preCountry to the same "A" it reads
     * back. If the cache is null, the method returns null.
     */
    public UniUserInfo changeCountry(String country) throws BusinessException {
        boolean isModified = requestModifyCountry(country, 10000);
        if (isModified) {
            if (userInfo != null) {
                savePreCountry(userInfo.getCountry());
                userInfo.setPreCountry(userInfo.getCountry());
                userInfo.setCountry(country);
                saveCountry(country);
                saveUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    /**
     * Returns false without a network call when the saved account or password is empty. Otherwise
     * it replays the stored pair with the token step and the manual-login side effects turned off.
     * login returns a non-null profile, so success gives true and failures arrive as exceptions.
     */
    public boolean autoLogin(double lon, double lat) throws BusinessException {
        String username = getSavedAccount();
        String pwd = getSavedPassword();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            return false;
        }
        UniUserInfo uniUserInfo = login(username, pwd, lon, lat, false, true);
        return uniUserInfo != null;
    }

    /**
     * Success depends only on the response being non-null.
     */
    public boolean requestModifyCountry(String country, int timeOut) throws BusinessException {
        ModifyUserCountry request = new ModifyUserCountry();
        request.data.country = country;
        ModifyUserCountry.Response response = (ModifyUserCountry.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * After the server confirms the bind, the account is written into phone or email on the cached
     * profile, which is then saved and returned.
     */
    public UniUserInfo bindAccount(UniAccountUniversalInfo info) throws BusinessException {
        boolean isVerified = requestBindEmailOrPhone(info, 10000);
        if (isVerified) {
            if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                return updatePhone(info.getAccount());
            } else {
                return updateEmail(info.getAccount());
            }
        }
        return new UniUserInfo();
    }

    /**
     * Changes the password only on the server; the stored credentials are not touched here.
     */
    public boolean changePassword(String oldPwd, String newPwd) throws BusinessException {
        return requestModifyPassword(oldPwd, newPwd, 10000);
    }

    /**
     * Sends the account type's wire value, the account, the area code and the verification code;
     * success depends only on a non-null response.
     */
    public boolean requestBindEmailOrPhone(UniAccountUniversalInfo info, int timeOut)
            throws BusinessException {

        BindEmailOrPhone request = new BindEmailOrPhone();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.areaCode = info.getAreaCode();
        request.data.validCode = info.getValideCode();

        BindEmailOrPhone.Response response = (BindEmailOrPhone.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Sends the old and new password as given; success depends only on a non-null response.
     */
    public boolean requestModifyPassword(String oldPwd, String newPwd, int timeOut)
            throws BusinessException {
        ModifyPassword modifyPassword = new ModifyPassword();
        modifyPassword.data.oldPassword = oldPwd;
        modifyPassword.data.newPassword = newPwd;
        ModifyPassword.Response response = (ModifyPassword.Response) SaasClient.getInstance()
                .sendRequest(modifyPassword, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Passes the registration to the SaaS provider with a 10000 ms timeout.
     */
    public boolean requestRegisterCode(String name, String info, String pwd, String securityCode,
                                       String country, String region) throws BusinessException {

        return ProviderLocator.getSaasProvider()
                .registerByCode(name, info, pwd, securityCode, country, region, 10000);
    }

    /**
     * Changes the nickname on the server first. The cache is updated and saved only if it is
     * loaded; otherwise the method returns null.
     */
    public UniUserInfo changeNickname(String nickname) throws BusinessException {
        boolean isModified = requestModifyNickname(nickname, 10000);
        if (isModified) {
            if (userInfo != null) {
                userInfo.setNickName(nickname);
                saveUserInfo(userInfo);
            }
        }

        return userInfo;
    }

    /**
     * Passes the verification-code request to the SaaS provider with a 10000 ms timeout.
     */
    public boolean requestValidCode(String validName, String account, String areaCode,
                                    String appId, String type) throws BusinessException {

        return ProviderLocator.getSaasProvider()
                .sendValidCode(validName, account, areaCode, appId, type, 10000);
    }

    /**
     * Success depends only on the response being non-null.
     */
    public boolean requestModifyNickname(String nickName, int timeOut) throws BusinessException {

        ModifyUserNickname modifyUserNickname = new ModifyUserNickname();
        modifyUserNickname.data.nickname = nickName;
        ModifyUserNickname.Response response = (ModifyUserNickname.Response) SaasClient.getInstance()
                .sendRequest(modifyUserNickname, timeOut);
        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Same as requestCancellation with a fixed 10000 ms timeout.
     */
    public AccountCancellationInfo getCancellationInfo(UniAccountUniversalInfo info)
            throws BusinessException {
        return requestCancellation(info, 10000);
    }

    /**
     * The phone number goes into the request's account field, and the response is converted into
     * login info.
     */
    public UniLoginInfo requestTokenBySms(String phone, String securityCode, int timeOut)
            throws BusinessException {
        GetTokenBySMS getTokenBySMS = new GetTokenBySMS();
        getTokenBySMS.data.account = phone;
        getTokenBySMS.data.validCode = securityCode;
        GetTokenBySMS.Response response = (GetTokenBySMS.Response) SaasClient.getInstance()
                .sendRequest(getTokenBySMS, timeOut);
        if (response != null && response.data != null) {
            return EntityConverter.toSmsLoginInfo(response);
        }
        throw new BusinessException(9);
    }

    /**
     * Fills only the bound-device and open-platform flags; the shared-device flag that
     * requestCheckCancellation sets is left at its default.
     */
    public AccountCancellationInfo requestCancellation(UniAccountUniversalInfo info, int timeOut)
            throws BusinessException {
        Cancellation cancellation = new Cancellation();
        cancellation.data.type = info.getAccountType().type;
        cancellation.data.account = info.getAccount();
        cancellation.data.validCode = info.getValideCode();

        Cancellation.Response response = (Cancellation.Response) SaasClient.getInstance().sendRequest(cancellation, timeOut);
        if (response != null && response.data != null) {
            AccountCancellationInfo cancellationInfo = new AccountCancellationInfo();
            cancellationInfo.setHasBindDev(response.data.bHaveBindDev);
            cancellationInfo.setOpenPlatformUser(response.data.bOpenUser);
            return cancellationInfo;
        }

        throw new BusinessException(9);
    }

    /**
     * Same as requestCheckCancellation with a fixed 10000 ms timeout.
     */
    public AccountCancellationInfo checkCancellation() throws BusinessException {
        return requestCheckCancellation(10000);
    }

    /**
     * The fetched profile replaces the cache, but entry URLs, hasPwd, setPasswordValidCode and the
     * terminal-manage alert are first copied over from the cached profile so their local values
     * are kept. With no cache, the server values are used as received. The result is the object
     * that was just saved.
     */
    public UniUserInfo refreshUserInfo() throws BusinessException {
        UniUserInfo uniUserInfo = fetchUserInfo(10000);
        if (userInfo != null) {
            uniUserInfo.setEntryUrl(userInfo.getEntryUrl());
            uniUserInfo.setEntryUrlV2(userInfo.getEntryUrlV2());
            uniUserInfo.setHasPwd(userInfo.isHasPwd());
            uniUserInfo.setSetPasswordValidCode(userInfo.getSetPasswordValidCode());
            uniUserInfo.setTerminalManageAlert(userInfo.isTerminalManageAlert());
        }
        saveUserInfo(uniUserInfo);
        return getUserInfo();
    }

    /**
     * Fills three flags from the response data: bound devices, shared devices and open-platform
     * user.
     */
    public AccountCancellationInfo requestCheckCancellation(int timeOut)
            throws BusinessException {
        CheckCancellation cancellation = new CheckCancellation();

        CheckCancellation.Response response = (CheckCancellation.Response) SaasClient.getInstance().sendRequest(cancellation,
                timeOut);
        if (response != null && response.data != null) {
            AccountCancellationInfo cancellationInfo = new AccountCancellationInfo();
            cancellationInfo.setHasBindDev(response.data.bHaveBindDev);
            cancellationInfo.setHasShareDev(response.data.bHaveShareDev);
            cancellationInfo.setOpenPlatformUser(response.data.bOpenUser);
            return cancellationInfo;
        }

        throw new BusinessException(9);
    }

    /**
     * Same as requestRegister with a fixed 10000 ms timeout.
     */
    public boolean registerAccount(UniAccountUniversalInfo info, String country)
            throws BusinessException {
        return requestRegister(info, country, 10000);
    }

    /**
     * Gets the security code through the SaaS provider with a 10000 ms timeout.
     */
    public String requestSecurityCode(UniAccountUniversalInfo info) throws BusinessException {
        return ProviderLocator.getSaasProvider().fetchSecurityCode(info, 10000);
    }

    /**
     * Sends the account type, account, verification code, password, country and area code; success
     * depends only on a non-null response.
     */
    public boolean requestRegister(UniAccountUniversalInfo info, String country, int timeOut)
            throws BusinessException {

        Register request = new Register();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();
        request.data.password = info.getPassword();
        request.data.country = country;
        request.data.areaCode = info.getAreaCode();
        Register.Response response = (Register.Response) SaasClient.getInstance().sendRequest(request, timeOut);

        if (response != null) {
            return true;
        }
        throw new BusinessException(9);
    }

    /**
     * Does more than logout by also clearing the real name. Like logout, it keeps the saved
     * account name and the persisted "USER_DATA".
     */
    public void clearSession() {
        setLoggedIn(false);
        userInfo = null;
        clearPasswordHelp();
        clearRealNameHelp();
        resetServerConfig();
    }

    /**
     * Returns the value last stored by saveSessionId, or "" if none was stored.
     */
    public String getSessionId() {
        return PreferenceHelper.getInstance(AppContextProvider.getContext()).getString("USER_SESSIONID", "");
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Stored under the session-id key; login passes in the session id returned with the token.
     */
    public void saveSessionId(String deviceCode) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_SESSIONID", deviceCode);
    }

    /**
     * Writes "" so that getRealName returns empty.
     */
    public void clearRealNameHelp() {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_REAL_NAME_HELP", "");
    }

    /**
     * The password is encrypted with the username as the key, and getSavedPassword decrypts with
     * the saved account. Both values must therefore always be written together through this
     * method.
     */
    public void saveAccountCredentials(String username, String password) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_NAME_HELP", username);
        String pwd = CryptoUtils.encrypt(password, username);
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_PSW_HELP", pwd);
    }

    /**
     * Clears only the encrypted password; the saved account name is kept.
     */
    public void clearPasswordHelp() {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_PSW_HELP", "");
    }

    /**
     * Same scheme as saveAccountCredentials, with the real name as the encryption key and a
     * separate key for the encrypted password.
     */
    public void saveRealNameCredentials(String realName, String password) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_REAL_NAME_HELP", realName);
        String pwd = CryptoUtils.encrypt(password, realName);
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_REAL_PSW_HELP", pwd);
    }

    /**
     * Creates a uuid only when none is stored. Later calls keep the same value until the
     * preferences are cleared.
     */
    public void ensureDeviceTtid() {
        String ttid = PreferenceHelper.getInstance(AppContextProvider.getContext()).getString(deviceTtidKey, "");
        if (TextUtils.isEmpty(ttid)) {
            PreferenceHelper.getInstance(AppContextProvider.getContext()).putString(deviceTtidKey, UuidGenerator.generateUuid());
        }
    }

    /**
     * Ignores null. The previous avatar digest must be read from the cache before the cache is
     * replaced below. A cached avatarMD5 "a1" and a new icon with "b2" give lastMD5 "a1". When the
     * cached object itself is passed in, as updateEmail does, lastMD5 becomes its own current
     * avatarMD5.
     */
    public void saveUserInfo(UniUserInfo info) {
        if (info == null) {
            return;
        }
        String oldMD5 = "";
        if (userInfo != null && userInfo.getUserIcon() != null) {
            oldMD5 = userInfo.getUserIcon().avatarMD5;
        }
        //保存前一次的头像
        if (info.getUserIcon() != null) {
            UniUserInfo.UserIcon userIcon = info.getUserIcon();
            userIcon.lastMD5 = oldMD5;
            info.setUserIcon(userIcon);
        }
        // Any preCountry on the incoming profile is overwritten by the stored value from
        // getPreCountry.
        info.setPreCountry(getPreCountry());
        userInfo = info;
        LogUtils.writeLog("225650", "data saveUserInfo"+userInfo.getCountry()+userInfo.getAreaCode()+userInfo.getEmail());
        // Persists the same object that is now in the cache, so later changes to it also show up
        // in memory before any save.
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putObject("USER_DATA", userInfo);
    }

    /**
     * Sends the ids in the request's recodeIdList field and needs response data to count as
     * success.
     */
    public boolean requestBatchDeleteTerminals(List<String> idList, int timeOut)
            throws BusinessException {
        CreditTerminalBatchDelete creditTerminalBatchDelete = new CreditTerminalBatchDelete();
        creditTerminalBatchDelete.data.recodeIdList = idList;
        CreditTerminalBatchDelete.Response response = (CreditTerminalBatchDelete.Response) SaasClient.getInstance()
                .sendRequest(creditTerminalBatchDelete, timeOut);
        if (response != null && response.data != null) {
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * Stores only the name; it does not touch the real-name password.
     */
    public void saveRealName(String realName) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("USER_REAL_NAME_HELP", realName);
    }

    /**
     * After the server accepts the change, the old account's field is cleared and the new account
     * is written. Old Phone to new Email leaves phone "" and email set. When both have the same
     * type, the second write replaces the cleared value. Each update saves the profile, and the
     * new account is also stored as the real name.
     */
    public UniUserInfo exchangeAccount(UniAccountUniversalInfo oldInfo, UniAccountUniversalInfo info)
            throws BusinessException {
        boolean isVerified = requestExchangeAccount(oldInfo, info, 10000);
        if (isVerified) {
            if (oldInfo.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                userInfo = updatePhone("");
            } else {
                userInfo = updateEmail("");
            }
            if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                userInfo = updatePhone(info.getAccount());
            } else {
                userInfo = updateEmail(info.getAccount());
            }
            saveRealName(info.getAccount());
        }
        return getUserInfo();
    }

    /**
     * Changes the cached object in place and saves it through saveUserInfo.
     */
    public UniUserInfo updateEmail(String email) {
        UniUserInfo uniUserInfo = getUserInfo();
        uniUserInfo.setEmail(email);
        saveUserInfo(uniUserInfo);

        return uniUserInfo;
    }

    /**
     * The old account's verification code is sent as accessToken, and the new account's code as
     * newValidCode.
     */
    public boolean requestExchangeAccount(UniAccountUniversalInfo oldInfo,
                                          UniAccountUniversalInfo newInfo, int timeOut)
            throws BusinessException {
        ExchangeEmailOrPhone request = new ExchangeEmailOrPhone();
        request.data.oldType = oldInfo.getAccountType().type;
        request.data.oldAccount = oldInfo.getAccount();
        request.data.accessToken = oldInfo.getValideCode();
        request.data.newType = newInfo.getAccountType().type;
        request.data.newAccount = newInfo.getAccount();
        request.data.newValidCode = newInfo.getValideCode();
        ExchangeEmailOrPhone.Response response = (ExchangeEmailOrPhone.Response) SaasClient.getInstance()
                .sendRequest(request, timeOut);

        if (response != null) {
            return true;
        }

        throw new BusinessException(9);
    }

    /**
     * Bypasses saveUserInfo, so the icon is stored exactly as given, without lastMD5 or preCountry
     * being set.
     */
    public UniUserInfo saveUserIcon(UniUserInfo.UserIcon icon) {
        UniUserInfo info = getUserInfo();
        info.setUserIcon(icon);
        userInfo = info;
        LogUtils.writeLog("225650", "data setAccountIcon"+userInfo.getCountry()+userInfo.getAreaCode()+userInfo.getEmail());
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putObject("USER_DATA", userInfo);
        return info;
    }

    /**
     * Same as requestExportAccount with a fixed 10000 ms timeout.
     */
    public boolean exportAccount(UniAccountUniversalInfo info) throws BusinessException {
        return requestExportAccount(info, 10000);
    }

    /**
     * Changes the cached object in place and saves it through saveUserInfo.
     */
    public UniUserInfo updatePhone(String phone) {
        UniUserInfo uniUserInfo = getUserInfo();
        uniUserInfo.setPhone(phone);
        saveUserInfo(uniUserInfo);

        return uniUserInfo;
    }

    /**
     * The type is fixed to "email", and the account sent is the export address from getExport, not
     * getAccount.
     */
    public boolean requestExportAccount(UniAccountUniversalInfo info, int timeOut)
            throws BusinessException {

        ExportAccountInfo request = new ExportAccountInfo();

        request.data.type = "email";
        request.data.account = info.getExport();
        request.data.validCode = info.getValideCode();
        ExportAccountInfo.Response response = (ExportAccountInfo.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Same as requestSetAlert with a fixed 10000 ms timeout.
     */
    public boolean setAlert(String account, String type, String id, String state)
            throws BusinessException {
        return requestSetAlert(account, type, id, state, 10000);
    }

    /**
     * Same as requestForgetPassword with a fixed 10000 ms timeout.
     */
    public boolean forgetPassword(UniAccountUniversalInfo info) throws BusinessException {
        return requestForgetPassword(info, 10000);
    }

    /**
     * Sends the account, type, alert id and state; success depends only on a non-null response.
     */
    public boolean requestSetAlert(String account, String type, String id, String state,
                                   int timeOut) throws BusinessException {
        AlertSet request = new AlertSet();
        request.data.account = account;
        request.data.type = type;
        request.data.alertId = id;
        request.data.state = state;
        AlertSet.Response response = (AlertSet.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Sends the account type, account, verification code and new password; success depends only on
     * a non-null response.
     */
    public boolean requestForgetPassword(UniAccountUniversalInfo info, int timeOut)
            throws BusinessException {
        ForgetPassword request = new ForgetPassword();
        request.data.type = info.getAccountType().type;
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();
        request.data.password = info.getPassword();
        ForgetPassword.Response response = (ForgetPassword.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null) {
            return true;
        } else {
            throw new BusinessException(9);
        }
    }

    /**
     * Reads through getUserInfo, so it may load the profile from preferences.
     */
    public String getEmail() {
        return getUserInfo().getEmail();
    }

    /**
     * Key read back by getSavedCountry.
     */
    public void saveCountry(String country) {
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putString("user_country", country);
    }

    /**
     * Reads through getUserInfo, so it may load the profile from preferences.
     */
    public String getPhone() {
        return getUserInfo().getPhone();
    }

    /**
     * Same as requestSetEncryptPermission with a fixed 10000 ms timeout.
     */
    public boolean setEncryptPermission(boolean encryptFlag) throws BusinessException {
        return requestSetEncryptPermission(encryptFlag, 10000);
    }

    /**
     * Returns the server's encryptFlag and throws when there is no response or no data.
     */
    public boolean fetchEncryptPermission(int timeOut) throws BusinessException {
        EncryptPermissonGet request = new EncryptPermissonGet();
        EncryptPermissonGet.Response response = (EncryptPermissonGet.Response) SaasClient.getInstance().sendRequest(request, timeOut);
        if (response != null && response.data != null) {
            return response.data.encryptFlag;
        }
        throw new BusinessException(9);
    }

    /**
     * Returns false for a null response instead of throwing.
     */
    public boolean requestSetEncryptPermission(boolean encryptFlag, int timeOut)
            throws BusinessException {
        EncryptPermissonSet request = new EncryptPermissonSet();
        request.data.encryptFlag = encryptFlag;
        EncryptPermissonSet.Response response = (EncryptPermissonSet.Response) SaasClient.getInstance().sendRequest(request,
                timeOut);
        return response != null;
    }

    /**
     * Does nothing when the cache is not loaded. The profile is persisted even when it has no
     * icon, in which case only the save happens.
     */
    public void saveOldIconMd5(String md5) {
        if (userInfo == null) {
            return;
        }
        if (userInfo != null && userInfo.getUserIcon() != null) {
            userInfo.getUserIcon().lastMD5 = md5;
        }
        //保存
        LogUtils.writeLog("225650", "data setOldIconMD5"+userInfo.getCountry()+userInfo.getAreaCode()+userInfo.getEmail());
        PreferenceHelper.getInstance(AppContextProvider.getContext()).putObject("USER_DATA", userInfo);
    }

    /**
     * Copies the listed fields one by one into this module's type. The icon is rebuilt from only
     * its URL and digest, so lastMD5 starts empty. The source must have a non-null icon. Fields
     * not copied here, such as terminalManageAlert, keep the defaults of a new UniUserInfo.
     */
    public static UniUserInfo convertUserInfo(com.mm.android.mobilecommon.entity.user.UniUserInfo baseEntity) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(baseEntity.getUserId());
        userInfo.setPhone(baseEntity.getPhone());
        userInfo.setCountry(baseEntity.getCountry());
        userInfo.setEmail(baseEntity.getEmail());
        userInfo.setNickName(baseEntity.getNickName());
        com.mm.android.unifiedapimodule.entity.user.UniUserInfo.UserIcon userIcon = new com.mm.android.unifiedapimodule.entity.user.UniUserInfo.UserIcon();
        userIcon.avatarUrl = baseEntity.getUserIcon().avatarUrl;
        userIcon.avatarMD5 = baseEntity.getUserIcon().avatarMD5;
        userInfo.setUserIcon(userIcon);
        userInfo.setAreaCode(baseEntity.getAreaCode());
        userInfo.setEntryUrl(baseEntity.getEntryUrl());
        userInfo.setEntryUrlV2(baseEntity.getEntryUrlV2());
        userInfo.setPreCountry(baseEntity.getPreCountry());
        userInfo.setCloudStorageShow(baseEntity.getCloudStorageShow());
        userInfo.setUserType(baseEntity.getUserType());
        userInfo.setWeixinName(baseEntity.getWeixinName());
        userInfo.setFacebookName(baseEntity.getFacebookName());
        userInfo.setSetPasswordValidCode(baseEntity.getSetPasswordValidCode());
        userInfo.setType(baseEntity.getType());
        userInfo.setHasPwd(baseEntity.isHasPwd());
        return userInfo;
    }
}
