/*
 * Reads and writes QueryNetworkHelp as a JSON object with helpTitle, helpUrlTitle and helpUrl, all
 * optional strings. fromJson fills one local per recognised key, skips any other key with its
 * value, and builds the object after endObject. Absent keys and explicit nulls therefore both give
 * null fields. toJson always emits all three keys in the same order, whatever their values.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class QueryNetworkHelpJsonAdapter(moshi: Moshi) : JsonAdapter<QueryNetworkHelp>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
    "helpTitle",
    "helpUrlTitle",
    "helpUrl")

    /**
     * Because the type is String?, a JSON null passes through instead of throwing, and this one
     * adapter serves all three fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java,
            emptySet(), "helpTitle")

    override fun fromJson(reader: JsonReader): QueryNetworkHelp {
        var helpTitle: String? = null
        var helpUrlTitle: String? = null
        var helpUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    helpTitle = stringAdapter.fromJson(reader)

                }
                1 -> {
                    helpUrlTitle = stringAdapter.fromJson(reader)

                }
                2 -> {
                    helpUrl = stringAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QueryNetworkHelp(
                helpTitle = helpTitle,
                helpUrlTitle = helpUrlTitle,
                helpUrl = helpUrl
        )
    }

    /**
     * Only the whole value must be non-null, and a null value throws here. Callers that may hold
     * null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: QueryNetworkHelp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("helpTitle")
        stringAdapter.toJson(writer, value_.helpTitle)
        writer.name("helpUrlTitle")
        stringAdapter.toJson(writer, value_.helpUrlTitle)
        writer.name("helpUrl")
        stringAdapter.toJson(writer, value_.helpUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(")
    append("QueryNetworkHelp")
    append(')')
    }
}
