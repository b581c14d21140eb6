/*
 * Wraps one message in a public field that callers read and set directly.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

public class MessageHolder<T extends UniMessageInfo> {
    public T message;

}
