/*
 * Moshi adapter for ErrorReminder. fromJson matches each key against the options table by index,
 * stores non-null values in locals, skips unknown keys, and after the object ends requires all six
 * fields, throwing otherwise. toJson writes all six fields in a fixed order through three delegate
 * adapters.
 */
package com.mm.android.iotdeviceadd.device_add_new.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ErrorReminderJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorReminder>() {
    /**
     * The order here fixes the indices 0 to 5 used in fromJson; reordering the names without
     * changing the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "image", "content", "level", "btnList", "routeList")

    /**
     * One adapter is shared by title, image and content.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "level")

    /**
     * One List<String> adapter serves both btnList and routeList.
     */
    private val stringListAdapter: JsonAdapter<MutableList<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(),
            "btnList"
        )

    /**
     * 35 is only the initial StringBuilder capacity.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ErrorReminder").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorReminder {
        // A null local means the key has not been read yet; duplicate keys just overwrite the
        // earlier value.
        var title: String? = null
        var image: String? = null
        var content: String? = null
        var level: Int? = null
        var btnList: MutableList<String>? = null
        var routeList: MutableList<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws right away; a key that is absent is only caught
                // after the loop.
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> image = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)
                2 -> content = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                3 -> level = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("level", "level", reader)
                4 -> btnList = stringListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("btnList", "btnList", reader)
                5 -> routeList = stringListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("routeList", "routeList", reader)
                -1 -> {
                    // Unknown keys (index -1) lose both name and value, so extra server fields are
                    // tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys fail here: for example {"title":"a","level":2} throws missingProperty for
        // image, the first absent field checked.
        return ErrorReminder(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            level = level ?: throw Util.missingProperty("level", "level", reader),
            btnList = btnList ?: throw Util.missingProperty("btnList", "btnList", reader),
            routeList = routeList ?: throw Util.missingProperty("routeList", "routeList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ErrorReminder?) {
        // A null value is rejected; callers who need null output must use the adapter's nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("btnList")
        stringListAdapter.toJson(writer, value_.btnList)
        writer.name("routeList")
        stringListAdapter.toJson(writer, value_.routeList)
        writer.endObject()
    }
}
