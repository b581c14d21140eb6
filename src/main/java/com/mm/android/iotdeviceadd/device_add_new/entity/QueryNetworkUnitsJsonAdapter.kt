/*
 * Reads and writes QueryNetworkUnits JSON through Moshi. fromJson matches keys by index from the
 * options table, skips unknown keys and hands each value to a field adapter. Each element of the
 * steps list goes through the QueryNetworkSteps adapter that Moshi resolves, so the rules of that
 * adapter apply per step. Only name is required. The other three fields stay null when they are
 * absent or explicitly null. No parameter has a default, so the constructor is called directly
 * without a mask.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QueryNetworkUnitsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueryNetworkUnits>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identifier", "name",
      "steps", "order")

  /**
   * This adapter and stringAdapter are obtained the same way. Whether null is allowed depends only
   * on how fromJson treats their results.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "identifier")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableListOfQueryNetworkStepsAdapter: JsonAdapter<List<QueryNetworkSteps>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QueryNetworkSteps::class.java), emptySet(), "steps")

  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "order")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("QueryNetworkUnits").append(')') }

  override fun fromJson(reader: JsonReader): QueryNetworkUnits {
    var identifier: String? = null
    var name: String? = null
    var steps: List<QueryNetworkSteps>? = null
    var order: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> identifier = nullableStringAdapter.fromJson(reader)
        // A JSON null for name throws unexpectedNull at once, which reports the reader's current
        // path.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> steps = nullableListOfQueryNetworkStepsAdapter.fromJson(reader)
        3 -> order = nullableIntAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // If the name key was never seen, missingProperty throws here, after the whole object has been
    // consumed.
    return QueryNetworkUnits(
        identifier = identifier,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        steps = steps,
        order = order
    )
  }

  override fun toJson(writer: JsonWriter, value_: QueryNetworkUnits?) {
    // A null unit is refused, so callers that may pass null need to wrap this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    nullableStringAdapter.toJson(writer, value_.identifier)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("steps")
    nullableListOfQueryNetworkStepsAdapter.toJson(writer, value_.steps)
    writer.name("order")
    nullableIntAdapter.toJson(writer, value_.order)
    writer.endObject()
  }
}
