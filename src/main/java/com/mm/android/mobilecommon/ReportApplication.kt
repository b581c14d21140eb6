/*
 * Sets up log reporting when the app starts. It gives P2pLogger an account, passes the report
 * server addresses when the OEM config enables them, and starts the foreground tracker. Init runs
 * synchronously, and with a null application nothing is set up, although true is still returned.
 */
package com.mm.android.mobilecommon

import android.app.Application
import android.text.TextUtils
import com.lib.base.core.app.BaseModuleInit
import com.mm.android.mobilecommon.jjevent.P2pLogger
import com.mm.android.mobilecommon.lifecycle.ForegroundTracker
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.unifiedapimodule.ProviderLocator

class ReportApplication : BaseModuleInit() {
    override fun needAsyncInit(): Boolean {
        return false
    }

    override fun doInit(application: Application?): Boolean {
        if (application != null) {
            initAccount()
            LogUtils.log("ReportApplication", "doInit")
            ForegroundTracker.init(application)
        }
        return true
    }

    fun initAccount() {
        //设置获取不到就用默认的
        var username = ProviderLocator.getUserProvider().getUserName()
        var password = ProviderLocator.getUserProvider().getPassword()
        // If either stored value is empty, both are replaced by the OEM defaults, and every "/" in
        // the default user name becomes "\".
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            username = ProviderLocator.getOemConfigProvider().getDefaultUserName()
            username = username.replace("/", "\\")
            password = ProviderLocator.getOemConfigProvider().getDefaultPassword()
        }
        setCredentials(username, password)

        if (ProviderLocator.getOemConfigProvider().isReportServerEnabled()) {
            configureServers()
        }
    }

    /**
     * Rewrites a known prefix into backslash form, for example "token/abc" to "uuid\abc" and
     * "default/abc" to "default\abc"; other names pass through unchanged. replace removes every
     * occurrence, not just the prefix, so "token/x/token/y" becomes "uuid\x/y".
     */
    fun setCredentials(userName: String, password: String) {
        var userName = userName
        if (userName.startsWith("token/")) {
            userName = "uuid\\" + userName.replace("token/", "")
        } else if (userName.startsWith("default/")) {
            userName = "default\\" + userName.replace("default/", "")
        }
        P2pLogger.setAccount(userName, password)
    }

    /**
     * Each address is built as "ip:port". When a type appears more than once, the last entry wins,
     * and a type that is missing is passed as an empty string.
     */
    fun configureServers() {
        var crashLogServer = ""
        var logServer = ""
        for (info in ProviderLocator.getOemConfigProvider().getServerInfos()) {
            if ("logreport" == info.type) {
                crashLogServer = StringBuffer().append(info.ip).append(":").append(info.port).toString()
            } else if ("tracelogreport" == info.type) {
                logServer = StringBuffer().append(info.ip).append(":").append(info.port).toString()
            }
        }
        P2pLogger.setReportServers(crashLogServer, logServer)
    }
}
