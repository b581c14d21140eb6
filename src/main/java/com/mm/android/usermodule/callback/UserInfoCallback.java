package com.mm.android.usermodule.callback;

import com.mm.android.mobilecommon.base.MessageHandler;

/**
 * Receives the result of a user-info request on the main thread (what 1 success, otherwise failure).
 */
public class UserInfoCallback extends MessageHandler {
}
