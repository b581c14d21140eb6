/*
 * Converts GetIotInfoByBindRequest to and from a JSON object using Moshi. fromJson matches each
 * key against a fixed option list, keeps the values in local variables and builds the request only
 * after the closing brace, so keys may arrive in any order. toJson writes the three keys in a
 * fixed order, and deviceId may be null.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetIotInfoByBindRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetIotInfoByBindRequest>() {
    /**
     * The position of each name here is the index that selectName returns (0 productId, 1
     * deviceId, 2 currentBindFlow), so reordering this list also means changing the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "productId", "deviceId",
        "currentBindFlow"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * This is the same String adapter type as above, used where JSON null is accepted; the
     * non-null branches reject null themselves through unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deviceId")

    override fun fromJson(reader: JsonReader): GetIotInfoByBindRequest {
        var productId: String? = null
        var deviceId: String? = null
        var currentBindFlow: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for productId throws here at once, while a key that is
                // absent is only caught when the object is built.
                0 -> productId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)
                1 -> deviceId = nullableStringAdapter.fromJson(reader)
                2 -> currentBindFlow = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "currentBindFlow",
                        "currentBindFlow", reader
                    )
                -1 -> {
                    // Unknown keys come back as -1; both the name and its value are skipped so
                    // that the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // productId and currentBindFlow must have appeared, or missingProperty is thrown; a
        // missing deviceId simply stays null.
        return GetIotInfoByBindRequest(
            productId = productId
                ?: throw Util.missingProperty("productId", "productId", reader),
            deviceId = deviceId,
            currentBindFlow = currentBindFlow
                ?: throw Util.missingProperty(
                    "currentBindFlow", "currentBindFlow",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetIotInfoByBindRequest?) {
        if (value_ == null) {
            // A null top-level value is refused, so callers that need to write null must wrap the
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("deviceId");
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("currentBindFlow");
        stringAdapter.toJson(writer, value_.currentBindFlow)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GetIotInfoByBindRequest").append(')')
    }
}
