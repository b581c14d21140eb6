package com.mm.android.unifiedapimodule.entity.message;

/**
 * The latest message of one push-centre type (user push, system message ...), keyed by its {@link MsgType}.
 */
public class UniPushCenterMessageInfo extends UniMessageInfo {

    /** The server names a message type by its {@link MsgType} name. */
    public static MsgType convertStrToType(String type) {
        if (type == null) {
            return null;
        }
        try {
            return MsgType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
