/*
 * Reads and writes one named JSON file in the app's files directory through a shared Gson. read
 * returns null when the file is missing, empty or unparsable, so callers must handle null. write
 * replaces the whole file. Nothing is cached: each call opens the file again.
 */
package com.mm.android.devicedatamodule.manager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import core.global.context.env.AppContextProvider;

/**
 * A JSON file of the app's files directory holding one store's data. The links from a channel or
 * an ap back to its device (and from a lite back to its device lite) are left out of the file.
 */
class JsonFile {
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Matches by declared type, so any field typed DHDevice or DHDeviceLite is skipped,
            // and after a read such fields stay unset.
            return f.getDeclaredClass() == DHDevice.class || f.getDeclaredClass() == DHDeviceLite.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is skipped as a whole.
            return false;
        }
    }).create();

    private final String name;

    JsonFile(String name) {
        this.name = name;
    }

    <T> T read(Type type) {
        // A missing file gives null, not an empty value.
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // The result is cast to T unchecked, so the Type passed in must match what the caller
            // assigns it to.
            return GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    void write(Object data) {
        // FileOutputStream truncates the file, so the new JSON replaces the old contents.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file()), StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file() {
        // The name is resolved against the files directory on each call.
        return new File(AppContextProvider.getContext().getFilesDir(), name);
    }
}
