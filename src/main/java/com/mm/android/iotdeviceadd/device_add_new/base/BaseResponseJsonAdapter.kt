/*
 * Converts BaseResponse<T> to and from JSON with Moshi, taking the adapter for T from the single
 * type argument passed in. Reading walks the object once, matching each key to an index in options
 * and decoding it with that field's adapter. code, desc and data must be present and non-null,
 * errorDesc and errorReminder may be absent or null, and unknown keys are skipped. Writing always
 * emits all five keys in the same order, nulls included.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

@Suppress("DEPRECATED_IDENTITY_EQUALS", "NullableBooleanElvis", "UncheckedCast")
public class BaseResponseJsonAdapter<T : Any>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<BaseResponse<T>>() {
    init {
        // BaseResponse has the single type variable T, so any other count is rejected before
        // types[0] is read below.
        if (types.size != 1) {
            throw IllegalArgumentException("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}")
        }
    }

    /**
     * The index of each name here is the branch number in fromJson's when, so the two must stay in
     * the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code" , "desc" , "data" , "errorDesc" , "errorReminder" )

    private val nullableIntAdapter: JsonAdapter<Int>  = moshi.adapter(Int::class.java, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String>  = moshi.adapter(String::class.java, emptySet(),
            "desc")

    /**
     * Adapter for the payload, built from the concrete type given for T; for example, it is a List
     * type when the response is BaseResponse<List<X>>.
     */
    private val nullableT: JsonAdapter<T>  = moshi.adapter(types[0], emptySet(),
            "data")

    private val nullableStringNullableAdapter: JsonAdapter<String?>  = moshi.adapter(String::class.java, emptySet(),
            "errorDesc")

    private val nullableErrorReminderNullableAdapter: JsonAdapter<ErrorReminder?>  =
            moshi.adapter(ErrorReminder::class.java, emptySet(), "errorReminder")

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        var code: Int? = null
        var desc: String? = null
        var data_: T? = null
        var errorDesc: String? = null
        var errorReminder: ErrorReminder? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for code, desc or data throws at once, while a missing key is caught
                // only after the loop. If a key is repeated, its last value wins.
                0 -> code = nullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> desc = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
                2 -> data_ = nullableT.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                3 -> errorDesc = nullableStringNullableAdapter.fromJson(reader)
                4 -> errorReminder = nullableErrorReminderNullableAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"code":0,"desc":"ok","data":{},"extra":1} yields null errorDesc and
        // errorReminder with extra skipped, while {"code":0,"desc":"ok"} throws for the missing
        // data.
        return BaseResponse<T>(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            errorDesc = errorDesc,
            errorReminder = errorReminder   
        )
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse<T>?) {
        // Null responses are refused here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.name("data")
        nullableT.toJson(writer, value_.data)
        writer.name("errorDesc")
        nullableStringNullableAdapter.toJson(writer, value_.errorDesc)
        writer.name("errorReminder")
        nullableErrorReminderNullableAdapter.toJson(writer, value_.errorReminder)
        writer.endObject()
    }
}
