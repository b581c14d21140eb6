/*
 * Serialises QueryNetworkIntroductionRequest as a JSON object with language, productId and
 * communicate, all required non-null strings. fromJson accepts the keys in any order and drops
 * unknown ones. It throws at once on an explicit null, and after the object closes it throws for
 * the first missing key, checked in constructor-argument order. toJson writes exactly these three
 * keys, and this adapter writes nothing from the BaseRequest part.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QueryNetworkIntroductionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<QueryNetworkIntroductionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
    "language",
    "productId",
    "communicate")

    /**
     * A single non-null String adapter reads and writes all three fields.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java,
            emptySet(), "language")

    override fun fromJson(reader: JsonReader): QueryNetworkIntroductionRequest {
        var language: String? = null
        var productId: String? = null
        var communicate: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    language = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("language", "language", reader)

                }
                1 -> {
                    productId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("productId", "productId", reader)

                }
                2 -> {
                    communicate = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("communicate", "communicate", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"productId":"p"}, language is checked first, so the error names language even
        // though communicate is also missing.
        return QueryNetworkIntroductionRequest(
                language = language ?: throw Util.missingProperty("language", "language", reader),
                productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                communicate = communicate ?: throw Util.missingProperty("communicate", "communicate", reader)
        )
    }

    /**
     * A null request throws here; nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: QueryNetworkIntroductionRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("communicate")
        stringAdapter.toJson(writer, value_.communicate)
        writer.endObject()
    }

    /**
     * The capacity of 53 equals the label length: 21 characters for the prefix, 31 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(")
    append("QueryNetworkIntroductionRequest")
    append(')')
    }
}
