/*
 * Builds the addresses of the app's in-app web pages for callers that use DeviceInfoApi. init
 * resolves the host roots and the front path once, and the builders that start from a built
 * fallback read those fields, so init has to run before them; otherwise Java string concatenation
 * starts the fallback with "null". Each builder that consults WebUrlManager looks up its own key
 * and lets a non-empty remote address replace the whole fallback. It then appends a query carrying
 * the language and, for some pages, the OEM ids or the device and channel ids. Service pages pick
 * between an overseaBase and an imouProtect family, either by VIP status or by the channel's VAS
 * type. The get* and alias methods at the end only forward to these builders.
 */
package com.mm.android.usermodule.weburl;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.BaseService;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.settings.DeviceInfoApi;

import java.util.Locale;

/**
 * Every method here returns the address of an in-app web page.
 * The usual pattern is: build a fallback under webBaseUrl or apiBaseUrl plus webFrontPath, let a
 * non-empty address from WebUrlManager replace it, then add the query.
 */
public class WebViewUrlProvider extends BaseService implements DeviceInfoApi {

    /**
     * Root for the static help and policy pages. init sets it from the H5URL preference when that
     * is non-empty, else from OemConfig's web base.
     */
    private String webBaseUrl;
    /**
     * Root for the order, plan and service pages. It also takes the H5URL preference first, so
     * with that preference set both roots are the same string.
     */
    private String apiBaseUrl;
    /**
     * Segment placed between a root and a page path, as webFront/<projectId>_<appId>; project p1
     * and app a2 give webFront/p1_a2.
     */
    private String webFrontPath;

    /**
     * Gives the lan value used by the change-password, FAQ and offline-tips pages, which read the
     * device locale instead of the app language. The language is tested with endsWith against
     * two-letter codes in a fixed order, and the first match sets the country part. A language
     * that matches nothing keeps US. The value returned is the prefix en followed by that country
     * part, so a German locale gives enDE.
     */
    private String getLocaleCode(Context context) {
        Resources resources = context.getResources();
        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        String country = "US";
        if (language.endsWith("en")) {
            country = "US";
        } else if (language.endsWith("zh")) {
            country = "CN";
            // Chinese becomes CN only when the locale's country is CN, compared ignoring case. Any
            // other region, such as zh with HK, becomes TW.
            if (!locale.getCountry().equalsIgnoreCase("CN"))
                country = "TW";
        } else if (language.endsWith("es"))
            country = "ES";
        else if (language.endsWith("ko"))
            country = "KO";
        else if (language.endsWith("vi"))
            country = "VN";
        else if (language.endsWith("pt"))
            country = "PT";
        else if (language.endsWith("nl"))
            country = "NL";
        else if (language.endsWith("bg"))
            country = "BG";
        else if (language.endsWith("cs"))
            country = "CZ";
        else if (language.endsWith("de"))
            country = "DE";
        else if (language.endsWith("ru"))
            country = "RU";
        else if (language.endsWith("sr"))
            country = "SR";
        else if (language.endsWith("it"))
            country = "IT";
        else if (language.endsWith("da"))
            country = "DK";
        else if (language.endsWith("nb"))
            country = "NO";
        else if (language.endsWith("sv"))
            country = "SE";
        else if (language.endsWith("fi"))
            country = "FI";
        else if (language.endsWith("tr"))
            country = "TR";
        else if (language.endsWith("pl"))
            country = "PL";
        else if (language.endsWith("hu"))
            country = "HU";
        else if (language.endsWith("fr"))
            country = "FR";
        else if (language.endsWith("ja"))
            country = "JP";
        else if (language.endsWith("sk"))
            country = "SK";
        else if (language.endsWith("th"))
            country = "TH";
        return "en".concat(country);
    }


    /**
     * Picks the service family for a channel from the device cache. The result is true only when
     * the cached channel's VAS rights report the imouProtect type, compared ignoring case. A
     * channel missing from the cache, or one with no rights, gives false, so callers stay on the
     * storage-strategy pages.
     */
    private boolean hasImouProtect(String deviceId, String channelId) {
        DHChannel dhChannel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
        if (dhChannel != null && dhChannel.getVasRights() != null) {
            return VasRight.VasType.imouProtect.name().equalsIgnoreCase(
                    dhChannel.getVasRights().getSupportVasType());
        }
        return false;
    }

    /** The web page where the account logs in, in the app's language. */
    @Override
    public String getWebLoginUrl() {
        // WebUrlManager is not consulted here, so this address always comes from webBaseUrl and
        // webFrontPath.
        return webBaseUrl + "/" + webFrontPath + "/login?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildBluetoothDeviceHelpDocUrl() {
        // The fallback is built first and kept only if the remote lookup below comes back empty.
        // When the lookup returns an address R, the result is R?lan=<app language>.
        String url = webBaseUrl + "/" + webFrontPath + "/Agreement/agreement.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getBluetoothDeviceHelpDocUrl());
        // TextUtils.isEmpty treats null and "" alike, so a missing remote entry and a blank one
        // both keep the fallback.
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildUserStorageStrategyUrl() {

        // The fallback file name is fixed, and the language is passed only in the query.
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/register_privacy_cloudservice_enUS.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getUserStorageStrategyUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildAlexaServiceUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/guide_alexa.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getAlexaServiceUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildGuideModifyDevicePwdUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/guide_modify_devicepwd.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getGuideModifyDevicepwdUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // After lan, this page also receives the OEM appId and projectId from OemConfig, in that
        // order.
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
    }

    @Override
    public String buildOpenSourceLicenseUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/open_source_license.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getOpenSourceLicenseUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }

        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildDeviceFeaturesUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/device_features.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getDeviceFeaturesUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildMyOrderUrl() {
        // Start with the non-VIP pair: the overseaBase order path and the storage-strategy order
        // key.
        String url = apiBaseUrl + "/" + webFrontPath + "/overseaBase/order";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getStorageStrategyOrderUrl());
        // For VIP users the fallback path and the remote key are both replaced. The override check
        // therefore only sees the imouProtect entry, and a storage-strategy order entry is not
        // used for VIP users.
        if (ProviderLocator.getUserProvider().isVipUser()) {
            url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/order";
            baseUrl = WebUrlManager.Companion.getInstance()
                    .getWebUrl(WebUrlManager.Companion.getProtectOrderUrl());
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // The same query is appended to either family: lan, appId, projectId.
        url += "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();

        // Logs the finished address, query included, under a fixed tag on every call.
        LogUtils.log("29217", "getMyOrderUrl(WebViewUrlProvider.java:103)------->>" + url);
        return url;
    }

    @Override
    public String getSupportPageUrl() {
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getSupportUrl());
        // The support page gets no query. It is either the remote address or the fixed support
        // address, returned as is.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl : "https://www.vendor.example/support/help?class=9";
    }

    @Override
    public String buildDataPrivacyUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/data_protection_guideline.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getDataPrivacyUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }

        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildGeoFenceUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/Geofencing.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getGeoFenceUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }

        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String getLwaAuthUrl() {
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getLwaUrl());
        // There is no built fallback. Without a remote entry the result is the empty string rather
        // than null, so callers test for emptiness.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl : "";
    }

    @Override
    public String buildProtectDetailUrl(String deviceId, String channelId, String strategyLevel) {
        // The strategy detail page always uses the imouProtect family, and no VIP or channel check
        // is made here.
        String url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/strategyDetail";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getProtectDetailUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // Arguments are concatenated as given, in this order. Level 2, device D1 and channel 0
        // give ?strategyLevel=2&deviceId=D1&channelId=0&lan=...&appId=...&projectId=....
        url += "?strategyLevel=" + strategyLevel + "&deviceId=" + deviceId + "&channelId=" + channelId + "&lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();

        LogUtils.log("29217", "getImouProtectDetailPageUrl(WebViewUrlProvider.java:169)------->>" + url);
        return url;
    }

    @Override
    public String buildChangeDevicePasswordUrl() {

        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/change_device_password.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getChangeDevicePasswordUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // The locale code comes from mContext, the context held by BaseService. This builder
        // therefore depends on init having run.
        String lan = getLocaleCode(mContext);

        return url + "?lan=" + lan;
    }

    @Override
    public String buildHumanAlarmPageUrl() {
        // The fallback ends in a hash route, so the query appended below becomes part of the
        // fragment rather than a server query.
        String url = webBaseUrl + "/" + webFrontPath + "/HumanAlarm/index.html#/";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getHumanAlarmPageUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
    }

    @Override
    public String buildMyPlanUrl() {
        String url = apiBaseUrl + "/" + webFrontPath + "/overseaBase/selectDevice";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getStorageStrategyPlanUrl());
        String chargeType = "storageStrategy";
        // As in buildMyOrderUrl, VIP status picks both the path and the remote key. chargeType is
        // also set here to match that choice.
        if (ProviderLocator.getUserProvider().isVipUser()) {
            url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/strategyList";
            baseUrl = WebUrlManager.Companion.getInstance()
                    .getWebUrl(WebUrlManager.Companion.getProtectPlanUrl());
            chargeType = "vipStrategy";

        }
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // chargeType leads the query here, ahead of lan and the OEM ids.
        url += "?chargeType=" + chargeType + "&lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
        LogUtils.log("29217", "getMyPlanUrl(WebViewUrlProvider.java:123)------->>" + url);
        return url;
    }

    @Override
    public String buildFeedbackUrl(int isAdVice) {
        // The fallback is a hash route, so the lan and isAdVice values end up inside the fragment.
        String url = webBaseUrl + "/" + webFrontPath + "/Feedback/index.html#/";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getFeedbackUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        url = url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
        // isAdVice is written as the decimal int it was given. getFeedbackUrl and getUrl both land
        // here.
        return url + "&isAdVice=" + isAdVice;
    }

    @Override
    public void init(Context context) {
        // super.init runs first because the preference reads below use mContext.
        super.init(context);
        // A non-empty H5URL preference replaces both roots. Web pages and service pages then share
        // one host.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("H5URL"))) {
            webBaseUrl = PreferenceHelper.getInstance(mContext).getString("H5URL");
        } else {
            webBaseUrl = OemConfig.getInstance().getWebBaseUrl();
        }
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mContext).getString("H5URL"))) {
            apiBaseUrl = PreferenceHelper.getInstance(mContext).getString("H5URL");
        } else {
            apiBaseUrl = OemConfig.getInstance().getApiBaseUrl();
        }
        // Built from OemConfig even when H5URL is set, so only the host part follows the
        // preference.
        webFrontPath = "webFront/" + OemConfig.getInstance().getProjectId() + "_" + OemConfig.getInstance().getAppId();
    }

    @Override
    public String buildProtectServiceSwitchUrl(String deviceId, String channelId, String serviceType) {
        // The service switch page is always in the imouProtect family, with no VIP or channel
        // test.
        String url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/serviceSwitch";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getProtectServiceSwitchUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // serviceType leads the query, followed by deviceId, channelId, lan and the OEM ids.
        url += "?serviceType=" + serviceType + "&deviceId=" + deviceId + "&channelId=" + channelId + "&lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();

        LogUtils.log("29217", "getImouProtectServiceSwitchPageUrl(WebViewUrlProvider.java:156)------->>" + url);
        return url;
    }

    @Override
    public String buildProtectBuyUrl(String deviceId, String channelId, String strategyLevel) {
        // The buy page is always in the imouProtect family.
        String url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/goodsEquity";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getProtectBuyUrl());

        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // chargeType is fixed to vipStrategy here, unlike the plan and storage-strategy pages,
        // which choose it. The third argument goes out as strategyLevel.
        url += "?chargeType=vipStrategy&strategyLevel=" + strategyLevel + "&deviceId=" + deviceId + "&channelId=" + channelId + "&lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();

        LogUtils.log("29217", "getImouProtectBuyPageUrl(WebViewUrlProvider.java:182)------->>" + url);
        return url;
    }

    @Override
    public String buildDeviceLockedUrl() {
        // The fallback points at a route inside the page's hash, so the appended lan sits after
        // that route.
        String url = webBaseUrl + "/" + webFrontPath + "/deviceLocked/index.html#/deviceLocked";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getDeviceLockedUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }

        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildIftttUrl() {
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getIftttUrl());
        // With no remote address, the fixed IFTTT embed page is used. The user email is appended
        // URL-encoded.
        String url = !TextUtils.isEmpty(baseUrl) ? baseUrl : "https://ifttt.com/easy4ip/embed";

        // Uri.encode escapes reserved characters in the email, so an @ or + in the address
        // survives as one parameter value.
        return url + "?email=" + Uri.encode(ProviderLocator.getUserProvider().getUserEmail());
    }

    @Override
    public String buildPrivacyPolicyUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/privacy_policy_new.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getPrivacyPolicyUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String getRealTimeMorePageUrl() {
        // The fallback is built under webBaseUrl, although the other imouProtect pages use
        // apiBaseUrl.
        String url = webBaseUrl + "/" + webFrontPath + "/imouProtect/equityCompare";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getRealTimeMoreUrl());
        // No query is added on either branch, so this page gets no language value from here.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl : url;
    }

    @Override
    public String buildFaqUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/FAQ.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getFaqUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // lan comes from getLocaleCode, as in buildChangeDevicePasswordUrl, not from the app language.
        String lan = getLocaleCode(mContext);

        return url + "?lan=" + lan;
    }

    @Override
    public String getAlexaAuthUrl() {
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getAlexaUrl());
        // Same contract as getLwaAuthUrl: the remote address, or the empty string when there is
        // none.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl : "";
    }

    @Override
    public String buildDeviceShareUrl() {
        // The share pages differ only in their hash route (SharedList, PermissionDetails,
        // SharePermissions/add), and all three carry lan, appId and projectId.
        String url = webBaseUrl + "/" + webFrontPath + "/deviceShareNew/index.html#/SharedList";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getDeviceShareUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }

        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
    }

    @Override
    public String buildGoogleHomeUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/guide_google.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getGoogleHomeUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildDeviceShareDetailsUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/deviceShareNew/index.html#/PermissionDetails";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getDeviceShareDetailsUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }

        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
    }

    @Override
    public String buildUserRegisterProtocolUrl() {
        // The fallback file name is fixed, and the language travels only in the query.
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/register_privacy_lorreno_enUS.html";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getUserRegisterProtocolUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage();
    }

    @Override
    public String buildFreeStorageStrategyUrl(String deviceId, String channelId) {
        // Start with the non-imouProtect pair: the overseaBase free-strategy path, the
        // free-storage key and storageStrategy.
        String url = apiBaseUrl + "/" + webFrontPath + "/overseaBase/freeStrategy";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getFreeStorageStrategyUrl());
        String chargeType = "storageStrategy";
        // The family is chosen from the channel's VAS type, not from VIP status. When it matches,
        // the path, the remote key and chargeType switch together.
        if (hasImouProtect(deviceId, channelId)) {
            url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/freeStrategy";
            baseUrl = WebUrlManager.Companion.getInstance()
                    .getWebUrl(WebUrlManager.Companion.getFreeProtectUrl());
            chargeType = "vipStrategy";
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // Unlike buildStorageStrategyUrl, this query puts lan first and carries no OEM ids.
        url += "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&deviceId=" + deviceId + "&channelId=" + channelId + "&chargeType=" + chargeType;
        LogUtils.log("29217", "getFreeStorageStrategyUrl(WebViewUrlProvider.java:357)------->>" + url);
        return url;
    }

    @Override
    public String getSupportHelpPageUrl() {
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getSupportHelpUrl());
        // Same pattern as getSupportPageUrl, but the fixed fallback has no class parameter.
        return !TextUtils.isEmpty(baseUrl) ? baseUrl : "https://www.vendor.example/support/help";
    }

    @Override
    public String buildDeviceOfflineTipsUrl(boolean showOfflineLog) {
        String url = webBaseUrl + "/" + webFrontPath + "/cloudStorage/privacy_device_offline.html";
        String baseUrl = WebUrlManager.Companion.getInstance().getWebUrl(
                WebUrlManager.Companion.getDeviceOfflineTipsUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // The locale code comes from getLocaleCode, which needs the context set during init.
        String lan = getLocaleCode(mContext);
        // The boolean goes out as a digit, so true gives ...&showOfflineLog=1 and false gives
        // ...&showOfflineLog=0.
        return url + "?lan=" + lan + "&showOfflineLog=" + (showOfflineLog ? 1 : 0);
    }

    @Override
    public String buildHumanAlarmDetailUrl(String deviceId, String channelId) {
        String url = webBaseUrl + "/" + webFrontPath + "/HumanAlarm/index.html#/humanAlarmDetail";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getHumanAlarmDetailUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // deviceId and channelId come after the OEM ids, and both are concatenated as given.
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId()
                + "&deviceId=" + deviceId + "&channelId=" + channelId;
    }

    @Override
    public String buildStorageStrategyUrl(String deviceId, String channelId) {
        // A channel whose VAS type is imouProtect gets the imouProtect serviceDetail path, the
        // device-protect key and vipStrategy. Any other channel keeps this overseaBase path, the
        // storage-strategy key and storageStrategy.
        String url = apiBaseUrl + "/" + webFrontPath + "/overseaBase/serviceDetail";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getStorageStrategyUrl());
        String chargeType = "storageStrategy";
        // The choice depends on the channel's VAS type, as in buildFreeStorageStrategyUrl. chargeType must
        // stay paired with the chosen path.
        if (hasImouProtect(deviceId, channelId)) {
            url = apiBaseUrl + "/" + webFrontPath + "/imouProtect/serviceDetail";
            baseUrl = WebUrlManager.Companion.getInstance()
                    .getWebUrl(WebUrlManager.Companion.getDeviceProtectDetailUrl());
            chargeType = "vipStrategy";
        }
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        // The query order is chargeType, deviceId, channelId, lan, appId, projectId.
        url += "?chargeType=" + chargeType + "&deviceId=" + deviceId + "&channelId=" + channelId + "&lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
        // Logs the finished address on every call under the same fixed tag as the other service
        // pages.
        LogUtils.log("29217", "getCloudPageUrl(WebViewUrlProvider.java:143)------->>" + url);
        return url;
    }

    @Override
    public String buildDeviceSharePermissionUrl() {
        String url = webBaseUrl + "/" + webFrontPath + "/deviceShareNew/index.html#/SharePermissions/add";
        String baseUrl = WebUrlManager.Companion.getInstance()
                .getWebUrl(WebUrlManager.Companion.getDeviceSharePermissionUrl());
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return url + "?lan=" + ProviderLocator.getAppProvider().getAppLanguage() + "&appId=" + OemConfig.getInstance().getAppId() + "&projectId=" + OemConfig.getInstance().getProjectId();
    }

    // The page addresses under the names the other modules call them by.

    @Override
    public String getBleHelpUrl() {
        return buildBluetoothDeviceHelpDocUrl();
    }

    @Override
    public String getCloudStorageHelpUrl() {
        return buildUserStorageStrategyUrl();
    }

    @Override
    public String getGoogleLinkGuideUrl() {
        return buildGoogleHomeUrl();
    }

    @Override
    public String getModifyDevicePwdUrl() {
        return buildGuideModifyDevicePwdUrl();
    }

    @Override
    public String getModifyDevicePasswordUrl() {
        return buildChangeDevicePasswordUrl();
    }

    @Override
    public String getOpenSourceLicensesUrl() {
        return buildOpenSourceLicenseUrl();
    }

    @Override
    public String getDeviceWebUrl() {
        return buildDeviceFeaturesUrl();
    }

    @Override
    public String getOrderFormUrl() {
        // The VIP choice in buildMyOrderUrl is made again on every call, so a change in VIP status
        // shows up at the next call.
        return buildMyOrderUrl();
    }

    @Override
    public String getSupportCenterUrl() {
        return getSupportPageUrl();
    }

    @Override
    public String getHelpUrl() {
        return getSupportHelpPageUrl();
    }

    @Override
    public String getProtectDataUrl() {
        return buildDataPrivacyUrl();
    }

    @Override
    public String getGeofenceHelpUrl() {
        return buildGeoFenceUrl();
    }

    @Override
    public String getAiHumanDetectionUrl() {
        return buildHumanAlarmPageUrl();
    }

    @Override
    public String getAiDetectionUrl(String deviceId, String channelId) {
        return buildHumanAlarmDetailUrl(deviceId, channelId);
    }

    @Override
    public String getFeedbackUrl(int isAdVice) {
        return buildFeedbackUrl(isAdVice);
    }

    /**
     * Same feedback page as getFeedbackUrl; both names give the same result for the same isAdVice.
     */
    @Override
    public String getUrl(int isAdVice) {
        return buildFeedbackUrl(isAdVice);
    }

    @Override
    public String getDeviceLockUrl() {
        return buildDeviceLockedUrl();
    }

    @Override
    public String getIftttUrl() {
        return buildIftttUrl();
    }

    @Override
    public String getPropertyUrl() {
        return buildPrivacyPolicyUrl();
    }

    @Override
    public String getAccountPageUrl() {
        return buildUserRegisterProtocolUrl();
    }

    @Override
    public String getLearnMoreUrl() {
        // Forwards to a page built with no query, unlike most other aliases.
        return getRealTimeMorePageUrl();
    }

    @Override
    public String getFaqUrl() {
        return buildFaqUrl();
    }

    @Override
    public String getMyCloudUrl() {
        return buildMyPlanUrl();
    }

    @Override
    public String getShareUrl() {
        return buildDeviceShareUrl();
    }

    /**
     * getShareUrl and getShareInfoWebUrl both return the shared-list page.
     */
    @Override
    public String getShareInfoWebUrl() {
        return buildDeviceShareUrl();
    }

    @Override
    public String getSharedDetailUrl() {
        return buildDeviceShareDetailsUrl();
    }

    @Override
    public String getShareFunctionUrl() {
        return buildDeviceSharePermissionUrl();
    }

    @Override
    public String getOfflineHelpUrl(boolean isSupportRecord) {
        // isSupportRecord becomes the showOfflineLog flag, so true adds showOfflineLog=1.
        return buildDeviceOfflineTipsUrl(isSupportRecord);
    }

    @Override
    public String getCloudStorageUrl(String deviceId, String channelId) {
        return buildStorageStrategyUrl(deviceId, channelId);
    }

    /**
     * The third argument is not used, so the result matches the two-argument overload.
     */
    @Override
    public String getCloudStorageUrl(String deviceId, String channelId, String value3) {
        return buildStorageStrategyUrl(deviceId, channelId);
    }

    @Override
    public String getVasServiceUrl(String deviceId, String channelId, String value3) {
        // value3 is not used. The family still comes from the channel's VAS type inside
        // buildStorageStrategyUrl.
        return buildStorageStrategyUrl(deviceId, channelId);
    }

    @Override
    public String getBasicCloudUrl(String deviceId, String channelId, String value3) {
        // Goes to the free-strategy page, and value3 is not used.
        return buildFreeStorageStrategyUrl(deviceId, channelId);
    }

    @Override
    public String getVasBuyUrl(String deviceId, String channelId, String rightPic) {
        // rightPic is passed on as the strategyLevel of the buy page.
        return buildProtectBuyUrl(deviceId, channelId, rightPic);
    }

    @Override
    public String getCloudPurchaseUrl(String deviceId, String channelId, String imouProtectGrade) {
        // imouProtectGrade is passed on as strategyLevel, giving the same page as getVasBuyUrl.
        return buildProtectBuyUrl(deviceId, channelId, imouProtectGrade);
    }

    @Override
    public String getVasRenewUrl(String deviceId, String channelId, String rightPic) {
        // rightPic is passed on as strategyLevel of the detail page.
        return buildProtectDetailUrl(deviceId, channelId, rightPic);
    }

    @Override
    public String getPlusCloudUrl(String deviceId, String channelId, String strategyLevel) {
        return buildProtectDetailUrl(deviceId, channelId, strategyLevel);
    }

    @Override
    public String getCloudUpgradeUrl(String deviceId, String channelId, String imouProtectGrade) {
        // The grade becomes serviceType on the switch page.
        return buildProtectServiceSwitchUrl(deviceId, channelId, imouProtectGrade);
    }

    @Override
    public String buildDeviceUrl(String alarmId, String sn) {
        // alarmId is passed in the deviceId position and sn in the channelId position.
        return buildHumanAlarmDetailUrl(alarmId, sn);
    }

    @Override
    public String buildWebUrl(String alarmId, String sn, String storageType) {
        // The arguments go in the opposite order to buildDeviceUrl: sn becomes deviceId and
        // alarmId becomes channelId. storageType is not used.
        return buildHumanAlarmDetailUrl(sn, alarmId);
    }

    @Override
    public String buildAlternateWebUrl(String alarmId, String sn, String storageType) {
        // Gives the same result as buildWebUrl for the same arguments.
        return buildHumanAlarmDetailUrl(sn, alarmId);
    }
}
