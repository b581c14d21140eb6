/*
 * Converts IotHotSportEntity to and from a JSON object with the keys pid, sn, token and
 * serviceversion, using Moshi's streaming reader and writer. fromJson stores each recognised key
 * in a local variable, skips unknown keys along with their values, and builds the entity only
 * after the object closes, so key order does not matter. pid and sn are required and non-null,
 * while token and serviceversion may be absent or null. toJson writes all four keys in a fixed
 * order.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IotHotSportEntityJsonAdapter(moshi: Moshi) : JsonAdapter<IotHotSportEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
    "pid",
    "sn",
    "token",
    "serviceversion")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java,
            emptySet(), "pid")

    /**
     * One nullable adapter serves both token and serviceversion, so a JSON null for either is
     * stored as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java,
            emptySet(), "token")

    override fun fromJson(reader: JsonReader): IotHotSportEntity {
        var pid: String? = null
        var sn: String? = null
        var token: String? = null
        var serviceversion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for pid throws here at once, while a missing pid fails only
                    // after the whole object is read. If a key appears twice, its last value wins.
                    pid = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("pid", "pid", reader)

                }
                1 -> {
                    sn = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sn", "sn", reader)

                }
                2 -> {
                    token = nullableStringAdapter.fromJson(reader)

                }
                3 -> {
                    serviceversion = nullableStringAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required locals are checked only at this point, so {"sn":"a"} is read to the end and
        // then throws for the missing pid.
        return IotHotSportEntity(
                pid = pid ?: throw Util.missingProperty("pid", "pid", reader),
                sn = sn ?: throw Util.missingProperty("sn", "sn", reader),
                token = token,
                serviceversion = serviceversion
        )
    }

    override fun toJson(writer: JsonWriter, value_: IotHotSportEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pid")
        stringAdapter.toJson(writer, value_.pid)
        writer.name("sn")
        stringAdapter.toJson(writer, value_.sn)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("serviceversion")
        nullableStringAdapter.toJson(writer, value_.serviceversion)
        writer.endObject()
    }

    /**
     * The builder capacity of 39 equals the label length: 21 characters for the prefix, 17 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(")
    append("IotHotSportEntity")
    append(')')
    }
}
