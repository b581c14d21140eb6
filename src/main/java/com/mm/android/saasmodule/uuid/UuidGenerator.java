/*
 * Makes a random UUID, logs its dashed form and returns the 32 hex digits with the four dashes
 * removed.
 */
package com.mm.android.saasmodule.uuid;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.UUID;

public class UuidGenerator {
    public UuidGenerator() {
    }

    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String value = uuid.toString();
        LogUtils.log("UUID", "LC_UUID==" + value);
        return value.replaceAll("-", "");
    }
}
