/*
 * Reads and writes QueryNetworkSteps as JSON with Moshi, and every field accepts null except
 * stepButton. fromJson matches keys against the options table and hands each value to an adapter
 * for its type. stepButton has a constructor default, so fromJson records in a bit mask whether
 * the key was present. If it was present, the primary constructor is called. If not, the synthetic
 * defaults constructor is looked up by reflection, cached in a volatile field and passed the mask
 * so the default list is filled in. toJson writes all seven fields in declaration order.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueryNetworkStepsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueryNetworkSteps>() {
  /**
   * The index of each name here is the branch number in fromJson, so reordering this list breaks
   * the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("elementSeq", "stepIcon", "stepTitle",
      "stepButton", "id", "help", "stepOperate")

  /**
   * This adapter is shared by elementSeq and stepIcon, indices 0 and 1, and both may decode to
   * null.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "elementSeq")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "stepTitle")

  private val stepButtonAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "stepButton")

  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableQueryNetworkHelpAdapter: JsonAdapter<QueryNetworkHelp> =
      moshi.adapter(QueryNetworkHelp::class.java, emptySet(), "help")

  /**
   * The constructor is cached after the first reflective lookup. Volatile lets other threads see
   * the cached value, and if two threads race, both just look up the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<QueryNetworkSteps>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("QueryNetworkSteps").append(')') }

  override fun fromJson(reader: JsonReader): QueryNetworkSteps {
    var elementSeq: List<String>? = null
    var stepIcon: List<String>? = null
    var stepTitle: String? = null
    var stepButton: List<String>? = null
    var id: Int? = null
    var help: QueryNetworkHelp? = null
    var stepOperate: String? = null
    // All bits start set, and a set bit tells the defaults constructor to use the default for that
    // parameter. Bit 3 (value 8) stands for stepButton, the fourth parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> elementSeq = stringListAdapter.fromJson(reader)
        1 -> stepIcon = stringListAdapter.fromJson(reader)
        2 -> stepTitle = stringAdapter.fromJson(reader)
        3 -> {
          // An explicit null for stepButton throws, while an absent key is left to the default.
          stepButton = stepButtonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepButton", "stepButton", reader)
          // -1 and not 8 gives 0xfffffff7, which is the value the fast-path check below compares
          // against.
          mask0 = mask0 and 8.inv()
        }
        4 -> id = nullableIntAdapter.fromJson(reader)
        5 -> help = nullableQueryNetworkHelpAdapter.fromJson(reader)
        6 -> stepOperate = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Every defaulted parameter was read, so the primary constructor can be used directly
    if (mask0 == 0xfffffff7.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return QueryNetworkSteps(
          elementSeq = elementSeq,
          stepIcon = stepIcon,
          stepTitle = stepTitle,
          stepButton = stepButton as MutableList<String>,
          id = id,
          help = help,
          stepOperate = stepOperate
      )
    }
    // Otherwise go through the synthetic constructor that fills in defaults from the mask
    val localConstructor: Constructor<QueryNetworkSteps> = this.constructorRef ?:
        QueryNetworkSteps::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        String::class.java, List::class.java, Int::class.javaObjectType, QueryNetworkHelp::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it }
    // The arguments are the seven fields, then the mask, then null for the marker parameter. For
    // example, with {"id":5} the mask stays -1 and stepButton is null, so the constructor
    // substitutes an empty list.
    return localConstructor.newInstance(
        elementSeq,
        stepIcon,
        stepTitle,
        stepButton,
        id,
        help,
        stepOperate,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: QueryNetworkSteps?) {
    if (value_ == null) {
      // A null QueryNetworkSteps is refused here, unlike its nullable fields, which are written
      // through their own adapters.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("elementSeq")
    stringListAdapter.toJson(writer, value_.elementSeq)
    writer.name("stepIcon")
    stringListAdapter.toJson(writer, value_.stepIcon)
    writer.name("stepTitle")
    stringAdapter.toJson(writer, value_.stepTitle)
    writer.name("stepButton")
    stepButtonAdapter.toJson(writer, value_.stepButton)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("help")
    nullableQueryNetworkHelpAdapter.toJson(writer, value_.help)
    writer.name("stepOperate")
    stringAdapter.toJson(writer, value_.stepOperate)
    writer.endObject()
  }
}
