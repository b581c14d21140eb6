package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's key/value settings in one SharedPreferences file. Objects are kept as JSON together with
 * their class (and, for collections, their element class) so getObject can rebuild them.
 */
public class PreferenceHelper {
    private static final String PREF_NAME = "mobile_common_preference";
    private static final String CLASS_SUFFIX = "__class";
    private static final String ELEMENT_SUFFIX = "__element";
    private static volatile PreferenceHelper instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PreferenceHelper(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application, as in a fresh test, gets its own). */
    public static PreferenceHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PreferenceHelper current = instance;
        if (current == null || current.appContext != app) {
            synchronized (PreferenceHelper.class) {
                if (instance == null || instance.appContext != app) {
                    instance = new PreferenceHelper(app);
                }
                current = instance;
            }
        }
        return current;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.apply();
            putObject(key, value);
            return;
        }
        editor.apply();
    }

    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    public boolean getBoolean(String key) { return prefs.getBoolean(key, false); }
    public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }
    /** A flag that reads true until it is set otherwise. */
    public boolean getFlag(String key) { return prefs.getBoolean(key, true); }

    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public int getInt(String key) { return prefs.getInt(key, 0); }
    public int getInt(String key, int def) { return prefs.getInt(key, def); }

    public void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    public long getLong(String key) { return prefs.getLong(key, 0L); }
    public long getLong(String key, long def) { return prefs.getLong(key, def); }

    public void putFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); }
    public float getFloat(String key, float def) { return prefs.getFloat(key, def); }

    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public String getString(String key) { return prefs.getString(key, ""); }
    public String getString(String key, String def) { return prefs.getString(key, def); }
    public String getStringOrDefault(String key, String def) { return prefs.getString(key, def); }
    public String getStoredString(String key) { return prefs.getString(key, ""); }

    public boolean contains(String key) { return prefs.contains(key); }

    public void remove(String key) {
        prefs.edit().remove(key).remove(key + CLASS_SUFFIX).remove(key + ELEMENT_SUFFIX).apply();
    }

    public void putStringList(String key, List<String> list) {
        prefs.edit().putString(key, gson.toJson(list == null ? new ArrayList<String>() : list)).apply();
    }

    public void putList(String key, List<String> list) {
        putStringList(key, list);
    }

    public List<String> getList(String key, List<String> def) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return def;
        }
        try {
            List<String> list = gson.fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
            return list == null ? def : list;
        } catch (RuntimeException e) {
            return def;
        }
    }

    public List<String> getStringList(String key) {
        return getList(key, new ArrayList<String>());
    }

    public void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit()
                .putString(key, gson.toJson(value))
                .putString(key + CLASS_SUFFIX, value.getClass().getName())
                .remove(key + ELEMENT_SUFFIX);
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            Object first = ((Collection<?>) value).iterator().next();
            if (first != null) {
                editor.putString(key + ELEMENT_SUFFIX, first.getClass().getName());
            }
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T def) {
        String json = prefs.getString(key, null);
        String className = prefs.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return def;
        }
        try {
            ClassLoader loader = PreferenceHelper.class.getClassLoader();
            Type type = Class.forName(className, false, loader);
            String elementName = prefs.getString(key + ELEMENT_SUFFIX, null);
            if (elementName != null) {
                type = TypeToken.getParameterized(type, Class.forName(elementName, false, loader)).getType();
            }
            T value = gson.fromJson(json, type);
            return value == null ? def : value;
        } catch (ClassNotFoundException | RuntimeException e) {
            return def;
        }
    }
}
