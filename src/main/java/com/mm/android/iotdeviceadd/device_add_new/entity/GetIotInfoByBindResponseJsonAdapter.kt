/*
 * Converts GetIotInfoByBindResponse to and from a JSON object using Moshi. fromJson reads keys in
 * any order into local variables and builds the response after the object closes, so every field
 * is checked before construction. Six of the seven fields must be present and non-null; only
 * userAccount may be absent or null. toJson writes all seven keys in a fixed order, including
 * userAccount when it is null.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetIotInfoByBindResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetIotInfoByBindResponse>() {
    /**
     * The index of each name is the branch number in fromJson, from deviceExist at 0 to nextStep
     * at 6; changing this order breaks that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceExist", "bindStatus",
        "model", "status", "userAccount", "communicate", "nextStep"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceExist")

    /**
     * This is used only for userAccount, the one field that is allowed to be JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userAccount")

    override fun fromJson(reader: JsonReader): GetIotInfoByBindResponse {
        var deviceExist: String? = null
        var bindStatus: String? = null
        var model: String? = null
        var status: String? = null
        var userAccount: String? = null
        var communicate: String? = null
        var nextStep: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each required field throws unexpectedNull as soon as its value is an explicit
                // JSON null; for example, "model": null fails here, while a missing "model" key
                // fails only at construction.
                0 -> deviceExist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceExist", "deviceExist",
                    reader
                )
                1 -> bindStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bindStatus", "bindStatus",
                    reader
                )
                2 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("model", "model", reader)
                3 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                // A null or missing userAccount is accepted and passed through as null.
                4 -> userAccount = nullableStringAdapter.fromJson(reader)
                5 -> communicate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "communicate", "communicate",
                    reader
                )
                6 -> nextStep = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("nextStep", "nextStep", reader)
                -1 -> {
                    // Keys that are not in the option list are skipped along with their values, so
                    // extra server fields do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field that never appeared throws missingProperty here; when a value appears
        // twice, the later one wins, because each branch overwrites its variable.
        return GetIotInfoByBindResponse(
            deviceExist = deviceExist
                ?: throw Util.missingProperty("deviceExist", "deviceExist", reader),
            bindStatus = bindStatus
                ?: throw Util.missingProperty("bindStatus", "bindStatus", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            userAccount = userAccount,
            communicate = communicate
                ?: throw Util.missingProperty("communicate", "communicate", reader),
            nextStep = nextStep ?: throw Util.missingProperty("nextStep", "nextStep", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetIotInfoByBindResponse?) {
        if (value_ == null) {
            // A null top-level value is refused; callers that need to write null must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceExist")
        stringAdapter.toJson(writer, value_.deviceExist)
        writer.name("bindStatus")
        stringAdapter.toJson(writer, value_.bindStatus)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("userAccount")
        // The key is written even when userAccount is null, so the output always carries all seven
        // names.
        nullableStringAdapter.toJson(writer, value_.userAccount)
        writer.name("communicate")
        stringAdapter.toJson(writer, value_.communicate)
        writer.name("nextStep")
        stringAdapter.toJson(writer, value_.nextStep)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetIotInfoByBindResponse").append(')')
    }

}
