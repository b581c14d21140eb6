/*
 * Converts QueryNetworkItem to and from JSON with Moshi, and both "communicate" and "units" are
 * required. fromJson reads the object in one pass. It matches each key against a prebuilt options
 * table and hands each value to a field adapter that Moshi supplied when this adapter was built.
 * The item is built only after the closing brace. toJson writes the two fields in a fixed order.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QueryNetworkItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueryNetworkItem>() {
  /**
   * The position of each name is the index that selectName returns, so this order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("communicate", "units")

  private val communicateAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "communicate")

  private val unitsAdapter: JsonAdapter<List<QueryNetworkUnits>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QueryNetworkUnits::class.java), emptySet(), "units")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("QueryNetworkItem").append(')') }

  override fun fromJson(reader: JsonReader): QueryNetworkItem {
    var communicate: String? = null
    var units: List<QueryNetworkUnits>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any key that is not in options, and that key and its whole value
      // are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws here, while a key that never appears throws missingProperty
        // when the item is built.
        0 -> communicate = communicateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("communicate",
            "communicate", reader)
        1 -> units = unitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("units", "units", reader)
      }
    }
    reader.endObject()
    return QueryNetworkItem(
        communicate = communicate ?: throw Util.missingProperty("communicate", "communicate", reader),
        units = units ?: throw Util.missingProperty("units", "units", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QueryNetworkItem?) {
    if (value_ == null) {
      // This adapter does not accept a null item itself, so callers that may pass null have to
      // wrap it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("communicate")
    communicateAdapter.toJson(writer, value_.communicate)
    writer.name("units")
    unitsAdapter.toJson(writer, value_.units)
    writer.endObject()
  }
}
