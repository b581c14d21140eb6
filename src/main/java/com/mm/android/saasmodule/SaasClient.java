/*
 * Sends API requests through the TelberenClient base class and turns every outcome into either a
 * typed response or a BusinessException with an app error code. initClient sets the host and the
 * client identity (keys, versions, device strings, a persisted ttid) and should run before any
 * request. setAuth or setAuthWithMd5 keeps the credentials in username and passwordMd5, which
 * every later transfer report reuses. Each send method checks the network, calls the base client
 * with single-slot arrays that it fills with timings, reports the transfer, overwrites the shared
 * sslCostEvent, and finally passes the response to checkResponse.
 */
package com.mm.android.saasmodule;

import android.os.Build;
import android.text.TextUtils;

import base.global.common.env.AppContextHolder;
import base.global.common.env.EnvironmentConfig;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequestEx;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.JJEventReporter;
import com.mm.android.mobilecommon.jjevent.bean.SSLCostEvent;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.LogHelper;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.oemconfigmodule.config.OemConfigProvider;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Process-wide client on top of TelberenClient. It keeps the current credentials for transfer and
 * event reporting, turns connection failures and non-success responses into BusinessException with
 * app error codes, and stores the timings of the latest request in sslCostEvent.
 */
public class SaasClient extends TelberenClient {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile SaasClient instance;
    private final int defaultTimeout = 5000;
    /**
     * Preference key under which initTtid stores the generated id; initClient reads the same key
     * back to fill the ttid user-agent field.
     */
    private String ttidKey = "DEVICE_TTID";
    /**
     * Set only by setAuth or setAuthWithMd5 and null before either runs; every transfer report and
     * request log line reads it.
     */
    private String username = null;
    /**
     * Holds the second argument of whichever auth setter ran last, exactly as passed; setAuth
     * stores its secret here without hashing it.
     */
    private String passwordMd5 = null;
    /**
     * One object reused by every request: recordSslCost overwrites its fields in place, so readers
     * only ever see the values of the request that wrote last.
     */
    public SSLCostEvent sslCostEvent = new SSLCostEvent();

    /**
     * Lazy singleton; the outer null check skips the lock once the instance exists, and the inner
     * check stops two threads that both saw null from building two clients.
     */
    public static SaasClient getInstance() {
        if (instance == null) {
            synchronized (SaasClient.class) {
                if (instance == null) {
                    instance = new SaasClient();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a client.
     */
    private SaasClient() {
    }

    /**
     * Must run before requests so the base client has a host and the environment carries keys and
     * user-agent fields. setHost runs first, and initTtid runs before the ttid is read back so the
     * value passed on is the stored one instead of the empty default.
     */
    public void initClient(String address, String appKey, String appSecret, String pushToken, String appID, String version, int port, String charId) {
        // Uses the OS release string, so a release of "12" gives "Android 12"; this prefix is the
        // same on HarmonyOS devices.
        String phoneCode = "Android " + Build.VERSION.RELEASE;
        String tlsVersion = com.mm.android.unifiedapimodule.ProviderLocator.getAppProvider().getTlsVersion();
        // Captured once at init, so the user-agent carries the time of initialisation, not the
        // time of each request.
        String time = String.valueOf(TimeUtils.getCurrentTime());
        String terminalId = com.mm.android.unifiedapimodule.ProviderLocator.getUserProvider().getDeviceId();
        LogHelper.debug("29217", "init(CivilClient.java:58)------->>terminalId = " + terminalId);
        // Calls this class's override, which also sets the proxy host and, when log reporting is
        // enabled, the log servers.
        setHost(address, port);
        TelberenClientEnvironment.setClient(appKey, appSecret);
        TelberenClientEnvironment.setClientPushId(pushToken);
        TelberenClientEnvironment.setProject(appID);
        // Fixed API version, independent of the version argument, which is the client version set
        // on the next line.
        TelberenClientEnvironment.setApiVersion("1.5");
        TelberenClientEnvironment.setClientVersion(version);
        String phoneBrand = Build.BRAND;
        String phoneModel = Build.MODEL;
        // Brand and model joined by one space, e.g. brand "b" and model "m" give "b m".
        TelberenClientEnvironment.setClientUaExtInfo(phoneBrand + " " + phoneModel);
        initTtid();
        TelberenClientEnvironment.setClientUaTTid(PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(ttidKey, ""));
        // The platform field is "harmonyOs" when AppExitUtils.isHarmonyOs() is true and "Android"
        // otherwise; the other fields come from the locals above, the OEM name and the arguments.
        TelberenClientEnvironment.setClientUaInfo(appKey, version, phoneCode, AppExitUtils.isHarmonyOs() ? "harmonyOs" : "Android", phoneModel, terminalId, OemConfigProvider.getInstance().getOemName(), appID, tlsVersion, charId, time, phoneBrand);
    }

    /**
     * Writes a new UUID only when the key is missing or empty, so repeated calls keep the first id
     * and it stays the same across launches for as long as the preferences do.
     */
    public void initTtid() {
        if (TextUtils.isEmpty(PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(ttidKey, ""))) {
            PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(ttidKey, com.mm.android.saasmodule.uuid.UuidGenerator.generateUuid());
        }
    }

    /**
     * Sends without a request id. The return type T is chosen by the caller and only cast inside
     * executeRequest, so a mismatch with the response class the base client builds surfaces as a
     * ClassCastException where the caller assigns the result.
     */
    public <T extends TelberenResponse> T sendRequest(TelberenRequest telberenRequest, int timeout) throws BusinessException {
        return executeRequest(telberenRequest, null, timeout);
    }

    /**
     * Same path as sendRequest, but the id is logged and passed to the base request call.
     */
    public <T extends TelberenResponse> T sendRequestWithId(TelberenRequest telberenRequest, String requestId, int timeout) throws BusinessException {
        return executeRequest(telberenRequest, requestId, timeout);
    }

    /**
     * Returns the base client's raw response type; the keep-alive flag is ignored on this path and
     * only the request's URI and body are sent.
     */
    public SaasApiRequestEx.Response sendRawRequest(TelberenRequest telberenRequest, int timeout) throws BusinessException {
        return executeRawRequest(telberenRequest, null, timeout);
    }

    /**
     * Shared path for sendRequest and sendRequestWithId: network check, base call, transfer
     * report, cost record, then checkResponse, which throws for anything but the success codes.
     */
    private <T extends TelberenResponse> T executeRequest(TelberenRequest telberenRequest, String requestId, int timeout) throws BusinessException {
        // Runs first, so when offline nothing is sent, reported or written to sslCostEvent.
        checkNetwork();
        // Single-element arrays serve as out-parameters that the base call fills with its SSL and
        // API timings; they stay 0 if the call never sets them.
        long[] sslCost = new long[1];
        long[] apiCost = new long[1];
        // Start time for the transfer report; the end time is taken only after the response
        // arrives.
        long currentTimeMillis = System.currentTimeMillis();
        TelberenResponse response;
        // A null request sends nothing and leaves response null, so checkResponse throws code 1
        // with "error response"; no report or cost record is made.
        if (telberenRequest != null) {
            try {
                LogHelper.debug("TelberenResponse Saas", "TelberenResponse REQUEST =" + telberenRequest.getClass().getSimpleName() + " username = " + this.username + "; requestId = " + requestId);
                // A keep-alive value of exactly 1 selects requestEx; any other value selects
                // request_cost. Both receive the same timeout, timing arrays and request id.
                if (telberenRequest.getKeepAlive() == 1) {
                    response = super.requestEx(telberenRequest, timeout, sslCost, apiCost, requestId);
                } else {
                    response = super.request_cost(telberenRequest, timeout, sslCost, apiCost, requestId);
                }
                LogHelper.debug("TelberenResponse Saas", "TelberenResponse REQUEST ContentType=" + telberenRequest.getContentType() + " body= " + telberenRequest.getBody() + "-----Method=" + telberenRequest.getMethod() + "-----Uri=" + telberenRequest.getUri());
            } catch (IOException e) {
                LogHelper.debug("TelberenResponse IOException", e.getMessage());
                // On failure nothing is reported and sslCostEvent keeps the previous request's
                // values.
                BusinessException businessException = new BusinessException(e);
                // Connection level failures are reported as network errors
                if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException || e instanceof UnknownServiceException
                        || e instanceof SSLException || e instanceof SocketException) {
                    // checkResponse also maps API return code 10002 to 11, so callers see the same
                    // code for that server answer and for a failed connection.
                    businessException.errorCode = 11;
                }
                throw businessException;
            }
        } else {
            response = null;
        }
        if (response != null) {
            LogHelper.debug("TelberenResponse Saas", "TelberenResponse RESPONSE NAME=" + response.getClass().getName() + "-----body=" + response.getBody() + "-----code=" + response.getCode() + "-----desc=" + response.getDesc());
            // Runs for every non-null response, error responses included, because checkResponse
            // runs only afterwards; the end time is read here and the SSL cost comes from the
            // array the base call filled.
            com.mm.android.saasmodule.smbnetwork.SmbNetworkReporter.reportTransfer(telberenRequest, response, "www.cloudservice.example", this.username, this.passwordMd5, currentTimeMillis, System.currentTimeMillis(), sslCost[0]);
        }
        if (telberenRequest != null) {
            // The long timings are narrowed to int before being stored.
            recordSslCost(telberenRequest.getUri(), (int) sslCost[0], (int) apiCost[0]);
        }
        // Throws unless the response carries a success code, so the cast and return below are
        // reached only on success.
        checkResponse(response);
        return (T) response;
    }

    /**
     * Like executeRequest, but it always uses request_with_uri, logs at info level, and reports
     * the transfer only when EnvironmentConfig.isNetworkReportEnabled() is true.
     */
    private SaasApiRequestEx.Response executeRawRequest(TelberenRequest telberenRequest, String requestId, int timeout) throws BusinessException {
        SaasApiRequestEx.Response response;
        checkNetwork();
        long[] sslCost = new long[1];
        long[] apiCost = new long[1];
        long currentTimeMillis = System.currentTimeMillis();
        if (telberenRequest != null) {
            try {
                LogHelper.debug("TelberenResponse Saas", "TelberenResponse REQUEST =" + telberenRequest.getClass().getSimpleName() + " username = " + this.username + "; requestId = " + requestId);
                // requestId appears only in the log line above; it is not among the arguments
                // passed to the base call.
                response = super.request_with_uri(telberenRequest.getUri(), telberenRequest.getBody(), timeout, sslCost, apiCost, null, false);
                LogHelper.debug("TelberenResponse Saas", "TelberenResponse REQUEST ContentType=" + telberenRequest.getContentType() + " body= " + telberenRequest.getBody() + "-----Method=" + telberenRequest.getMethod() + "-----Uri=" + telberenRequest.getUri());
            } catch (IOException e) {
                LogHelper.info("TelberenResponse IOException", e.getMessage());
                BusinessException businessException = new BusinessException(e);
                // Connection level failures are reported as network errors
                if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException || e instanceof UnknownServiceException
                        || e instanceof SSLException || e instanceof SocketException) {
                    // Same mapping as in executeRequest: these connection-level exceptions become
                    // code 11, and other IOExceptions keep the constructor's code.
                    businessException.errorCode = 11;
                }
                throw businessException;
            }
        } else {
            response = null;
        }
        if (response != null) {
            LogHelper.info("TelberenResponse Saas", "TelberenResponse RESPONSE NAME=" + response.getClass().getName() + "-----body=" + response.getBody() + "-----code=" + response.getCode() + "-----desc=" + response.getDesc());
            // Unlike executeRequest, the report here also depends on this environment flag.
            if (EnvironmentConfig.isNetworkReportEnabled()) {
                com.mm.android.saasmodule.smbnetwork.SmbNetworkReporter.reportTransfer(telberenRequest, response, "www.cloudservice.example", this.username, this.passwordMd5, currentTimeMillis, System.currentTimeMillis(), sslCost[0]);
            }
        }
        if (telberenRequest != null) {
            recordSslCost(telberenRequest.getUri(), (int) sslCost[0], (int) apiCost[0]);
        }
        // The raw response is checked by the same mapping as typed responses, so failures throw
        // the same app codes on both paths.
        checkResponse(response);
        return response;
    }

    /**
     * Throws code 12 only when a context is set and NetworkUtils reports no network; with no
     * context the check is skipped and the request goes ahead.
     */
    private void checkNetwork() throws BusinessException {
        if (AppContextHolder.getContext() != null && !NetworkUtils.isNetworkAvailable()) {
            // Wraps an empty Exception, so the thrown error has no cause message and code 12 is
            // all callers have to go on.
            BusinessException businessException = new BusinessException(new Exception());
            businessException.errorCode = 12;
            throw businessException;
        }
    }

    // Maps HTTP status and API return codes to the app's error codes
    private void checkResponse(TelberenResponse telberenResponse) throws BusinessException {
        // Starts at 1, which is the code thrown for any return or status code not listed in the
        // switches below.
        int errorCode = 1;
        // A missing response has no codes or reminder text to use, so it gets the fallback code 1
        // and a fixed message.
        if (telberenResponse == null) {
            throw new BusinessException(1, "error response");
        }
        // Only HTTP 200 leads to the API return code; every other status goes through the second
        // switch.
        if (telberenResponse.getCode() == 200) {
            int apiRetCode = telberenResponse.getApiRetCode();
            // Return codes 0 and 10000 are the only ones that return normally. Others map one to
            // one or in groups, e.g. 1100 gives 2001, 1103 and 1304 both give 2004, 1112 and 12002
            // both give 2027, and an unlisted code such as 99999 keeps 1.
            switch (apiRetCode) {
                case 0:
                case 10000:
                    return;
                // Negative return codes are matched as well; -15000 shares 3013 with 3001.
                case -15004:
                    errorCode = 16004;
                    break;
                case -15000:
                case 3001:
                    errorCode = 3013;
                    break;
                case 1100:
                    errorCode = 2001;
                    break;
                case 1101:
                    errorCode = 2002;
                    break;
                case 1102:
                    errorCode = 2003;
                    break;
                case 1103:
                    errorCode = 2004;
                    break;
                case 1104:
                    errorCode = 2005;
                    break;
                case 1105:
                    errorCode = 2006;
                    break;
                case 1106:
                    errorCode = 2007;
                    break;
                case 1107:
                    errorCode = 2008;
                    break;
                case 1108:
                    errorCode = 2009;
                    break;
                case 1109:
                    errorCode = 2010;
                    break;
                case 1110:
                    errorCode = 2011;
                    break;
                case 1111:
                    errorCode = 2018;
                    break;
                case 1112:
                case 12002:
                    errorCode = 2027;
                    break;
                case 1115:
                    errorCode = 2019;
                    break;
                case 1125:
                    errorCode = 2021;
                    break;
                case 1128:
                    errorCode = 2023;
                    break;
                case 1150:
                    errorCode = 2024;
                    break;
                case 1151:
                    errorCode = 2025;
                    break;
                case 1200:
                case 11000:
                    errorCode = 4001;
                    break;
                case 1301:
                    errorCode = 3001;
                    break;
                case 1302:
                    errorCode = 3002;
                    break;
                case 1303:
                    errorCode = 3003;
                    break;
                case 1304:
                    errorCode = 2004;
                    break;
                case 1305:
                    errorCode = 3005;
                    break;
                case 1306:
                    errorCode = 3006;
                    break;
                case 1307:
                    errorCode = 3007;
                    break;
                case 1308:
                    errorCode = 3008;
                    break;
                case 1309:
                    errorCode = 3009;
                    break;
                case 1310:
                    errorCode = 3012;
                    break;
                case 1312:
                    errorCode = 3015;
                    break;
                case 1313:
                case 14203:
                    errorCode = 3017;
                    break;
                case 1314:
                    errorCode = 3019;
                    break;
                case 1315:
                    errorCode = 3018;
                    break;
                case 1316:
                    errorCode = 3025;
                    break;
                case 1317:
                    errorCode = 3026;
                    break;
                case 1318:
                    errorCode = 3027;
                    break;
                case 1320:
                    errorCode = 3028;
                    break;
                case 1321:
                    errorCode = 8003;
                    break;
                case 1324:
                    errorCode = 3031;
                    break;
                case 1325:
                    errorCode = 3032;
                    break;
                case 1326:
                    errorCode = 3030;
                    break;
                case 1502:
                case 13201:
                    errorCode = 10006;
                    break;
                case 1504:
                    errorCode = 10002;
                    break;
                case 1601:
                    errorCode = 3020;
                    break;
                case 1602:
                    errorCode = 3021;
                    break;
                case 1603:
                    errorCode = 3022;
                    break;
                case 1605:
                    errorCode = 3029;
                    break;
                case 1621:
                    errorCode = 5001;
                    break;
                case 1622:
                    errorCode = 5003;
                    break;
                case 1701:
                    errorCode = 9001;
                    break;
                case 1702:
                    errorCode = 9002;
                    break;
                case 1703:
                    errorCode = 9003;
                    break;
                case 1704:
                    errorCode = 9004;
                    break;
                case 1705:
                    errorCode = 9005;
                    break;
                case 1706:
                    errorCode = 9006;
                    break;
                case 1709:
                    errorCode = 9007;
                    break;
                case 1710:
                    errorCode = 9008;
                    break;
                case 1711:
                    errorCode = 9009;
                    break;
                case 1712:
                    errorCode = 9010;
                    break;
                // Two unrelated return codes share app code 13.
                case 2004:
                case 12001:
                    errorCode = 13;
                    break;
                case 5001:
                    errorCode = 3035;
                    break;
                case 9000:
                case 10007:
                    errorCode = 2026;
                    break;
                case 9025:
                case 10005:
                    errorCode = 2029;
                    break;
                case 9026:
                case 10006:
                    errorCode = 2030;
                    break;
                case 9050:
                case 13005:
                    errorCode = 3036;
                    break;
                case 10001:
                    errorCode = 23029;
                    break;
                // Shares code 11 with the connection failures mapped in the execute methods.
                case 10002:
                    errorCode = 11;
                    break;
                case 10003:
                    errorCode = 7;
                    break;
                // 23001 is the one code for which the final step uses getApiRetDesc as the message
                // when there is no extended description.
                case 10008:
                    errorCode = 23001;
                    break;
                case 10009:
                    errorCode = 22004;
                    break;
                case 10010:
                    errorCode = 22005;
                    break;
                case 11001:
                    errorCode = 12001;
                    break;
                case 11002:
                    errorCode = 12002;
                    break;
                case 11003:
                    errorCode = 12003;
                    break;
                case 11005:
                    errorCode = 12005;
                    break;
                case 11006:
                case 11007:
                case 11010:
                case 11012:
                // These five return codes give 3, the same code HTTP 401 gets in the non-200
                // switch.
                case 12000:
                    errorCode = 3;
                    break;
                // 11016 and 12317 pass through unchanged as app codes.
                case 11016:
                    errorCode = 11016;
                    break;
                case 12003:
                    errorCode = 23002;
                    break;
                case 12005:
                    errorCode = 23003;
                    break;
                case 12006:
                    errorCode = 23004;
                    break;
                case 12007:
                    errorCode = 23005;
                    break;
                case 12008:
                    errorCode = 23006;
                    break;
                case 12009:
                    errorCode = 23028;
                    break;
                case 12100:
                case 12101:
                    errorCode = 4;
                    break;
                case 12102:
                    errorCode = 23007;
                    break;
                case 12103:
                    errorCode = 23008;
                    break;
                case 12105:
                    errorCode = 23009;
                    break;
                case 12106:
                    errorCode = 23026;
                    break;
                case 12107:
                    errorCode = 23027;
                    break;
                case 12110:
                    errorCode = 2032;
                    break;
                case 12112:
                    errorCode = 22006;
                    break;
                case 12300:
                    errorCode = 23010;
                    break;
                case 12301:
                    errorCode = 23011;
                    break;
                case 12302:
                    errorCode = 23012;
                    break;
                case 12303:
                    errorCode = 23013;
                    break;
                case 12305:
                    errorCode = 23014;
                    break;
                case 12306:
                    errorCode = 23015;
                    break;
                case 12307:
                    errorCode = 23016;
                    break;
                case 12308:
                    errorCode = 23017;
                    break;
                case 12309:
                    errorCode = 23018;
                    break;
                case 12310:
                    errorCode = 23019;
                    break;
                case 12311:
                    errorCode = 23031;
                    break;
                case 12312:
                    errorCode = 2031;
                    break;
                case 12317:
                    errorCode = 12317;
                    break;
                case 13000:
                    errorCode = 3001;
                    break;
                case 13001:
                    errorCode = 3018;
                    break;
                case 13002:
                    errorCode = 3009;
                    break;
                case 13003:
                    errorCode = 3014;
                    break;
                case 13006:
                    errorCode = 12006;
                    break;
                case 13007:
                    errorCode = 3003;
                    break;
                case 13008:
                    errorCode = 3046;
                    break;
                case 13009:
                    errorCode = 14009;
                    break;
                case 13010:
                    errorCode = 14010;
                    break;
                case 13013:
                    errorCode = 3057;
                    break;
                case 13014:
                    errorCode = 3058;
                    break;
                case 13016:
                    errorCode = 3059;
                    break;
                case 13017:
                case 13045:
                    errorCode = 3063;
                    break;
                case 13018:
                case 13046:
                    errorCode = 3064;
                    break;
                case 13021:
                    errorCode = 3031;
                    break;
                case 13022:
                    errorCode = 3032;
                    break;
                case 13025:
                    errorCode = 3071;
                    break;
                case 13026:
                    errorCode = 3072;
                    break;
                case 13031:
                    errorCode = 3048;
                    break;
                case 13034:
                    errorCode = 3025;
                    break;
                case 13035:
                    errorCode = 3026;
                    break;
                case 13041:
                    errorCode = 3030;
                    break;
                case 13042:
                    errorCode = 3019;
                    break;
                case 13043:
                    errorCode = 3062;
                    break;
                case 13050:
                    errorCode = 14001;
                    break;
                case 13200:
                    errorCode = 14200;
                    break;
                case 13202:
                    errorCode = 10007;
                    break;
                case 13300:
                    errorCode = 14300;
                    break;
                case 13301:
                    errorCode = 3020;
                    break;
                case 13500:
                    errorCode = 3037;
                    break;
                case 13501:
                    errorCode = 3038;
                    break;
                case 13502:
                    errorCode = 3039;
                    break;
                case 13503:
                    errorCode = 3040;
                    break;
                case 13504:
                    errorCode = 3041;
                    break;
                case 13505:
                    errorCode = 3042;
                    break;
                case 13506:
                    errorCode = 3043;
                    break;
                case 13507:
                    errorCode = 3044;
                    break;
                case 13508:
                    errorCode = 3045;
                    break;
                case 13700:
                    errorCode = 14700;
                    break;
                case 13701:
                case 13802:
                    errorCode = 23030;
                    break;
                case 13800:
                    errorCode = 14800;
                    break;
                case 13801:
                    errorCode = 14801;
                    break;
                case 13900:
                    errorCode = 3050;
                    break;
                case 13901:
                    errorCode = 3051;
                    break;
                case 13902:
                    errorCode = 3049;
                    break;
                case 13903:
                    errorCode = 3056;
                    break;
                case 13904:
                    errorCode = 3060;
                    break;
                case 13906:
                    errorCode = 3061;
                    break;
                case 13908:
                    errorCode = 3066;
                    break;
                case 13910:
                    errorCode = 3067;
                    break;
                case 13913:
                    errorCode = 3068;
                    break;
                case 14011:
                    errorCode = 3065;
                    break;
                case 14201:
                    errorCode = 3052;
                    break;
                case 14202:
                    errorCode = 3053;
                    break;
                case 14204:
                    errorCode = 3055;
                    break;
                case 14208:
                    errorCode = 3073;
                    break;
                case 14209:
                    errorCode = 3074;
                    break;
                case 14210:
                    errorCode = 3069;
                    break;
                case 14212:
                    errorCode = 3075;
                    break;
                case 14213:
                    errorCode = 3076;
                    break;
                case 14400:
                    errorCode = 13000;
                    break;
                case 14401:
                    errorCode = 13001;
                    break;
                case 14402:
                    errorCode = 13002;
                    break;
                case 14403:
                    errorCode = 13003;
                    break;
                case 14405:
                    errorCode = 13005;
                    break;
                case 15000:
                    errorCode = 23020;
                    break;
                case 15001:
                    errorCode = 23021;
                    break;
                case 15002:
                    errorCode = 23022;
                    break;
                case 15003:
                    errorCode = 23023;
                    break;
                case 15005:
                    errorCode = 23024;
                    break;
                case 15006:
                    errorCode = 23025;
                    break;
                case 16002:
                    errorCode = 23034;
                    break;
                case 16003:
                    errorCode = 23035;
                    break;
                case 16004:
                    errorCode = 23036;
                    break;
                case 16005:
                    errorCode = 23052;
                    break;
                case 18000:
                    errorCode = 23038;
                    break;
                case 18001:
                    errorCode = 23039;
                    break;
                case 18002:
                    errorCode = 23040;
                    break;
                case 18003:
                    errorCode = 23041;
                    break;
                case 18004:
                    errorCode = 23042;
                    break;
                case 18005:
                    errorCode = 23043;
                    break;
                case 19000:
                    errorCode = 23044;
                    break;
                case 19001:
                    errorCode = 23045;
                    break;
                case 19002:
                    errorCode = 23046;
                    break;
                case 19003:
                    errorCode = 23047;
                    break;
                case 19004:
                    errorCode = 23048;
                    break;
                case 19005:
                    errorCode = 23049;
                    break;
                case 19006:
                    errorCode = 23050;
                    break;
                case 25001:
                    errorCode = 23051;
                    break;
                // Leaves errorCode at 1, so a 200 response with an unknown return code still
                // throws.
                default:
                    break;
            }
        } else {
            // The same status field is compared against HTTP codes and also against values from
            // the API return range. For example 404 gives 5, 503 gives 8, a status field of 11001
            // gives 12001 as in the 200 branch, and an unlisted 502 keeps 1.
            int code = telberenResponse.getCode();
            switch (code) {
                case 400:
                    errorCode = 2;
                    break;
                case 401:
                case 11006:
                case 12000:
                    errorCode = 3;
                    break;
                case 403:
                case 12100:
                    errorCode = 4;
                    break;
                case 404:
                    errorCode = 5;
                    break;
                case 412:
                    errorCode = 6;
                    break;
                case 500:
                case 10003:
                case 13006:
                    errorCode = 7;
                    break;
                case 503:
                    errorCode = 8;
                    break;
                case 11001:
                    errorCode = 12001;
                    break;
                case 11002:
                    errorCode = 12002;
                    break;
                case 11003:
                    errorCode = 12003;
                    break;
                case 11005:
                    errorCode = 12005;
                    break;
                case 13005:
                    errorCode = 3018;
                    break;
                case 14212:
                    errorCode = 3075;
                    break;
                case 14213:
                    errorCode = 3076;
                    break;
                default:
                    break;
            }
        }
        // The method always throws past this point. A non-empty extended description becomes the
        // message; otherwise code 23001 uses getApiRetDesc and every other code gets an empty
        // message. For example, return code 10008 with no extended description throws 23001
        // carrying getApiRetDesc. The reminder from getApiErrorReminder is attached in all three
        // cases.
        if (!TextUtils.isEmpty(telberenResponse.getApiRetExtDesc())) {
            throw new BusinessException(errorCode, telberenResponse.getApiRetExtDesc(), telberenResponse.getApiErrorReminder());
        } else if (errorCode == 23001) {
            throw new BusinessException(errorCode, telberenResponse.getApiRetDesc(), telberenResponse.getApiErrorReminder());
        } else {
            throw new BusinessException(errorCode, "", telberenResponse.getApiErrorReminder());
        }
    }

    /**
     * Delegates to the base unchanged; the send methods above do not go through this method.
     */
    @Override
    public <T> T request(Object request, int timeout) throws IOException {
        return super.request(request, timeout);
    }

    /**
     * Delegates to the base unchanged; executeRequest calls super.requestEx directly, so this
     * override is not on that path.
     */
    @Override
    public <T extends TelberenResponse> T requestEx(TelberenRequest telberenRequest, int timeout, long[] sslCost, long[] apiCost, String requestId) throws IOException {
        return super.requestEx(telberenRequest, timeout, sslCost, apiCost, requestId);
    }

    /**
     * Keeps the credentials for transfer reports, then passes the same pair to JJEventReporter and
     * to the base client, so all three hold the same credentials.
     */
    @Override
    public void setAuth(String user, String secret) {
        this.username = user;
        this.passwordMd5 = secret;
        JJEventReporter.setAuth(user, secret);
        super.setAuth(user, secret);
    }

    /**
     * Logs only the username, then updates the same three places as setAuth, forwarding the MD5
     * form to JJEventReporter and the base client.
     */
    @Override
    public void setAuthWithMd5(String user, String md5) {
        StringBuilder sb = new StringBuilder();
        sb.append("setAuthWithMd5: username = ");
        sb.append(user);
        LogHelper.debug("TelberenResponse Saas", sb.toString());
        this.username = user;
        this.passwordMd5 = md5;
        JJEventReporter.setAuthWithMd5(user, md5);
        super.setAuthWithMd5(user, md5);
    }

    /**
     * Besides the base host, sets the proxy host to the same value, and when OEM log reporting is
     * enabled rebuilds both log server addresses from the OEM server list.
     */
    @Override
    public void setHost(String host, int port) {
        super.setHost(host, port);
        LogHelper.debug("29217", "setHost(CivilClient.java:79)------->>" + host);
        TelberenClientEnvironment.setproxyHost(host);
        if (OemConfigManager.getInstance().isLogReportEnabled()) {
            // Scans every server entry; if several share a type, the last one in the list wins.
            Iterator it = OemConfigProvider.getInstance().getServerInfoList().iterator();
            String traceLogServer = "";
            // Both addresses start empty and stay empty when no entry of that type exists.
            String logReportServer = traceLogServer;
            while (it.hasNext()) {
                ServerInfo serverInfo = (ServerInfo) it.next();
                // Types are matched exactly and case-sensitively; entries of any other type are
                // ignored.
                if (serverInfo.getType().equals("logreport")) {
                    // Each address is ip and port joined by a colon, e.g. ip "h" with port 9000
                    // gives "h:9000".
                    logReportServer = new StringBuffer().append(serverInfo.getIp()).append(":").append(serverInfo.getPort()).toString();
                } else if (serverInfo.getType().equals("tracelogreport")) {
                    traceLogServer = new StringBuffer().append(serverInfo.getIp()).append(":").append(serverInfo.getPort()).toString();
                }
            }
            // Called whenever reporting is enabled, even with empty strings when the list has no
            // matching entries.
            JJEventReporter.setLogServers(logReportServer, traceLogServer);
        }
    }

    /**
     * Overwrites the shared sslCostEvent in place. Its id is always "lpm-sslcost", object is the
     * request URI, and time is taken when the response has been handled, not when the request
     * started.
     */
    private void recordSslCost(String uri, int sslCost, int apiCost) {
        SSLCostEvent event = this.sslCostEvent;
        event.id = "lpm-sslcost";
        event.object = uri;
        event.sslcost = sslCost;
        event.apicost = apiCost;
        event.time = System.currentTimeMillis();
    }
}
