/*
 * Maps QueryNetworkIntroduction to a JSON object whose only key, item, holds an array of
 * QueryNetworkItem objects. The array is handled by a list adapter that Moshi builds for
 * List<QueryNetworkItem>. Reading ignores other keys and requires item, so an absent key and a
 * JSON null both throw. Writing always emits the single item key.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QueryNetworkIntroductionJsonAdapter(moshi: Moshi) : JsonAdapter<QueryNetworkIntroduction>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
    "item")

    /**
     * Types.newParameterizedType passes the element type QueryNetworkItem to Moshi, because a List
     * class token alone carries no type argument.
     */
    private val itemListAdapter: JsonAdapter<List<QueryNetworkItem>> =
            moshi.adapter<List<QueryNetworkItem>>(Types.newParameterizedType(List::class.java, QueryNetworkItem::class.java),
            emptySet(), "item")

    override fun fromJson(reader: JsonReader): QueryNetworkIntroduction {
        var item: List<QueryNetworkItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array [] is accepted and gives an empty list; only null is
                    // rejected.
                    item = itemListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("item", "item", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QueryNetworkIntroduction(
                item = item ?: throw Util.missingProperty("item", "item", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: QueryNetworkIntroduction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        itemListAdapter.toJson(writer, value_.item)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(")
    append("QueryNetworkIntroduction")
    append(')')
    }
}
