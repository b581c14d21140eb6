/*
 * Turns response objects from the user, token, third-party account, promotion and
 * verification-code APIs into the app's own entity classes, field by field. Each static method
 * builds a fresh target object and flattens nested data, such as avatar fields, into it. A single
 * Gson instance serves the generic JSON conversions. The login and user-info converters also
 * derive values from the list of third-party accounts. The token converter throws instead of
 * returning when the response carries a non-empty failNum.
 */
package com.mm.android.usermodule.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telberen.client.api.client.promotion.AlertGet;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.user.account.CreditTerminalList;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.GetTokenBySMS;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniImageValidCodeInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.entity.TerminalInfo;
import com.mm.android.usermodule.saas.entity.AlertGetInfo;
import com.mm.android.usermodule.saas.entity.UniLoginInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EntityConverter {
    private static Gson gson = new Gson();

    public static UniUserInfo toBindUserInfo(ThirdAccountBindEmailOrPhone.Response result) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(result.data.userId);
        userInfo.setNickName(result.data.nickname);
        userInfo.setCountry(result.data.country);
        // hasPwd is derived rather than copied: a response with no setPasswordValidCode means a
        // password exists. So "" or null gives true, and any code gives false.
        userInfo.setHasPwd(TextUtils.isEmpty(result.data.setPasswordValidCode));
        userInfo.setSetPasswordValidCode(result.data.setPasswordValidCode);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = result.data.avatarUrl;
        userIcon.avatarMD5 = result.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        return userInfo;
    }

    /**
     * Converts between two shapes by round-tripping through JSON: the source is serialized and the
     * string is parsed as the target type. Fields are therefore matched by their JSON names, and
     * target fields with no match stay unset.
     */
    public static <T> T fromJson(Object object, Type type) {
        String s = gson.toJson(object);
        return gson.fromJson(s, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static List<AlertGetInfo> toAlertInfoList(AlertGet.ResponseData result) {
        List<AlertGetInfo> alertList = new ArrayList<>();
        // Builds one AlertGetInfo per clientShows entry, in list order, keeping only the alert
        // text and alertId.
        for (AlertGet.ResponseData.ClientShowsElement sourceAlert : result.clientShows) {
            AlertGetInfo alertGetInfo = new AlertGetInfo();
            alertGetInfo.setAlert(sourceAlert.alert);
            alertGetInfo.setId(sourceAlert.alertId);
            alertList.add(alertGetInfo);
        }
        return alertList;
    }

    public static List<TerminalInfo> toTerminalInfoList(CreditTerminalList.ResponseData result) {
        List<TerminalInfo> terminalList = new ArrayList<>();
        // Copies each terminal entry's fields one to one into a new TerminalInfo, keeping list
        // order.
        for (CreditTerminalList.ResponseData.TerminalListElement terminalListElement : result.terminalList) {
            TerminalInfo terminalInfo = new TerminalInfo();
            terminalInfo.setTerminalId(terminalListElement.terminalId);
            terminalInfo.setClientOS(terminalListElement.clientOS);
            terminalInfo.setClientOV(terminalListElement.clientOV);
            terminalInfo.setCreateTime(terminalListElement.createTime);
            terminalInfo.setLocalTerminalFlag(terminalListElement.localTerminalFlag);
            terminalInfo.setLoginTime(terminalListElement.loginTime);
            terminalInfo.setTerminalBrand(terminalListElement.terminalBrand);
            terminalInfo.setTerminalModel(terminalListElement.terminalModel);
            terminalInfo.setTerminalName(terminalListElement.terminalName);
            terminalInfo.setClientVersion(terminalListElement.clientVersion);
            terminalInfo.setRecodeId(terminalListElement.recodeId);
            terminalList.add(terminalInfo);
        }
        return terminalList;
    }

    public static UniImageValidCodeInfo toImageValidCodeInfo(GetImageValidCode.Response result) {
        UniImageValidCodeInfo imageValidCodeInfo = new UniImageValidCodeInfo();
        imageValidCodeInfo.setImage(result.data.image);
        imageValidCodeInfo.setCodeId(result.data.codeId);
        imageValidCodeInfo.setExpiredTime(result.data.expiredTime);
        return imageValidCodeInfo;
    }

    public static UniUserInfo toUserInfo(GetUserInfo.Response result) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(result.data.userId);
        userInfo.setPhone(result.data.phone);
        userInfo.setCountry(result.data.country);
        userInfo.setEmail(result.data.email);
        userInfo.setNickName(result.data.nickname);
        userInfo.setTerminalManageState(result.data.terminalManageState);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = result.data.avatarUrl;
        userIcon.avatarMD5 = result.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        // Every third-party account is visited and each one sets type, so with several accounts
        // the last one decides it. A Weixin entry fills weixinName and any other type fills
        // facebookName.
        for (GetUserInfo.ResponseData.ThirdAccountsElement thirdAccount : result.data.thirdAccounts) {
            if (TextUtils.equals(thirdAccount.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type)) {
                userInfo.setWeixinName(thirdAccount.nickname);
                userInfo.setType(thirdAccount.type);
            } else {
                userInfo.setFacebookName(thirdAccount.nickname);
                userInfo.setType(thirdAccount.type);
            }
        }
        return userInfo;
    }

    public static UniUserInfo toLoginUserInfo(Login.Response result) {
        UniUserInfo userInfo = new UniUserInfo();
        // userType starts at 0 and only the loop below changes it. A Weixin account sets 2, any
        // other account sets 1, and the last account listed wins. With no third-party accounts it
        // stays 0.
        userInfo.setUserType(0);
        userInfo.setUserId(result.data.userId);
        userInfo.setPhone(result.data.phone);
        userInfo.setEntryUrl(result.data.entryUrl);
        userInfo.setEntryUrlV2(result.data.entryUrlV2);
        userInfo.setIotEntryUrlV2(result.data.iotEntryUrlV2);
        userInfo.setCountry(result.data.country);
        userInfo.setEmail(result.data.email);
        userInfo.setNickName(result.data.nickname);
        userInfo.setAreaCode(result.data.areaCode);
        userInfo.setHasPwd(result.data.hasPwd);
        userInfo.setCloudStorageShow(result.data.cloudStorageShow);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = result.data.avatarUrl;
        userIcon.avatarMD5 = result.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        userInfo.setTerminalManageAlert(result.data.terminalManageAlert);
        userInfo.setTerminalManageState(result.data.terminalManageState);
        for (Login.ResponseData.ThirdAccountsElement thirdAccount : result.data.thirdAccounts) {
            if (TextUtils.equals(thirdAccount.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type))   {
                userInfo.setWeixinName(thirdAccount.nickname);
                userInfo.setUserType(2);
                userInfo.setType(thirdAccount.type);
            } else {
                userInfo.setFacebookName(thirdAccount.nickname);
                userInfo.setUserType(1);
                userInfo.setType(thirdAccount.type);
            }
        }

        return userInfo;
    }

    public static UniLoginInfo toSmsLoginInfo(GetTokenBySMS.Response result) {
        UniLoginInfo loginInfo = new UniLoginInfo();
        loginInfo.setUsername(result.data.username);
        loginInfo.setToken(result.data.token);
        loginInfo.setSessionId(result.data.sessionId);
        loginInfo.setNewUser(result.data.newUser);
        return loginInfo;
    }


    public static UniLoginInfo toThirdAuthLoginInfo(ThirdAccountAuth.Response result) {
        UniLoginInfo loginInfo = new UniLoginInfo();
        loginInfo.setUsername(result.data.username);
        loginInfo.setToken(result.data.token);
        loginInfo.setSessionId(result.data.sessionId);
        loginInfo.setHasPassword(result.data.hasPassword);
        // The target has a single entry URL, and it takes entryUrlV2 from the response.
        loginInfo.setEntryUrl(result.data.entryUrlV2);
        loginInfo.setCreditTerminal(result.data.creditTerminal);
        loginInfo.setPhone(result.data.phone);
        loginInfo.setEmail(result.data.email);

        return loginInfo;
    }

    public static UniLoginInfo toTokenLoginInfo(GetToken.Response result) throws BusinessException {
        // A non-empty failNum turns the response into an error: a BusinessException with code
        // 22001 carrying the failNum text, and no login info is built.
        if (!TextUtils.isEmpty(result.data.failNum)) {
            throw new BusinessException(22001, result.data.failNum);
        } else {
            UniLoginInfo loginInfo = new UniLoginInfo();
            loginInfo.setUsername(result.data.username);
            loginInfo.setSessionId(result.data.sessionId);
            loginInfo.setToken(result.data.token);
            loginInfo.setEntryUrl(result.data.entryUrlV2);
            loginInfo.setUserId(result.data.userId);
            return loginInfo;
        }
    }

    public static UniUserInfo.UserIcon toUserIcon(UpdateUserIcon.Response sourceUserIcon) {
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = sourceUserIcon.data.avatarUrl;
        userIcon.avatarMD5 = sourceUserIcon.data.avatarMD5;
        // lastMD5 is set to the same avatarMD5 as the new icon.
        userIcon.lastMD5 = sourceUserIcon.data.avatarMD5;
        return userIcon;
    }
}
