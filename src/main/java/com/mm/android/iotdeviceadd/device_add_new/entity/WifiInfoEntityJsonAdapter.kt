/*
 * Converts a WifiInfoEntity to and from a JSON object with the keys SSID, password, encryption and
 * BSSID, using one shared String adapter for all four fields. fromJson reads the keys in any
 * order, skips unknown ones, rejects explicit nulls, and records in a bitmask which of the two
 * defaulted fields appeared. If both appeared it calls the constructor directly. Otherwise it
 * looks up and caches the defaults constructor, so the entity's own defaults fill the absent
 * values. toJson always writes all four fields.
 */
package com.mm.android.iotdeviceadd.device_add_new.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class WifiInfoEntityJsonAdapter(moshi: Moshi) : JsonAdapter<WifiInfoEntity>() {

    /**
     * The index of each name here is the when-branch number in fromJson, so reordering the names
     * would route values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SSID", "password", "encryption",
            "BSSID")

    /**
     * A JSON null read by this adapter comes back as null, which fromJson turns into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "SSID")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a concurrent first call
     * just repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WifiInfoEntity>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WifiInfoEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): WifiInfoEntity {
        var ssid: String? = null
        var password: String? = null
        var encryption: String? = null
        var bssid: String? = null
        // Starts with all bits set. A set bit tells the defaults constructor to use that
        // parameter's default: bit 2 (4) is encryption and bit 3 (8) is BSSID.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ssid = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("SSID", "SSID", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("password", "password", reader)
                2 -> {
                    encryption = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("encryption", "encryption", reader)
                  // Clearing bit 2 marks encryption as supplied, for example -1 and 4.inv() gives
                  // -5.
                  mask0 = mask0 and 4.inv()
                }
                3 -> {
                    bssid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BSSID",
                            "BSSID", reader)
                    // Clearing bit 3 marks BSSID as supplied, so with both cleared -1 and 4.inv()
                    // and 8.inv() gives -13.
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -13 means both defaulted fields were read, so the casts below cannot fail. Input with
        // only SSID and password leaves -1, which takes the reflective path where BSSID becomes
        // the SSID.
        return if (mask0 == -13) {
            // All parameters with defaults are set, invoke the constructor directly
              WifiInfoEntity(
              SSID = ssid ?: throw Util.missingProperty("SSID", "SSID", reader),
              password = password ?: throw Util.missingProperty("password", "password", reader),
              encryption = encryption as String,
              BSSID = bssid as String
              )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WifiInfoEntity> = this.constructorRef ?:
                WifiInfoEntity::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
                // Null arguments for absent fields are ignored because their mask bits stay set,
                // and the trailing null fills the marker parameter. SSID and password throw
                // missingProperty if they were never read.
                localConstructor.newInstance(
                    ssid ?: throw Util.missingProperty("SSID", "SSID", reader),
                    password ?: throw Util.missingProperty("password", "password", reader),
                    encryption, bssid, mask0, null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: WifiInfoEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaulted values are written explicitly, so reading this output back always takes the
        // direct-constructor path.
        writer.beginObject()
        writer.name("SSID")
        stringAdapter.toJson(writer, value_.SSID)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("encryption")
        stringAdapter.toJson(writer, value_.encryption)
        writer.name("BSSID")
        stringAdapter.toJson(writer, value_.BSSID)
        writer.endObject()
    }
}
