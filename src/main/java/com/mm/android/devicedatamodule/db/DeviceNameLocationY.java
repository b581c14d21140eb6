/*
 * Stores IoT devices in a SQLite table keyed by the pair of device id and product id, each row
 * holding the whole DHIot serialized by Gson. Writes go through save, which replaces any row with
 * the same key. The update and rename methods read a device, change it and save it back. All reads
 * pass through query, which turns each json column back into a DHIot. The save, find, update,
 * rename and delete methods are synchronized on the helper, so one read-modify-write sequence is
 * not interleaved with another call on the same instance.
 */
package com.mm.android.devicedatamodule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.entity.device.DHIot;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database of the IoT devices: one row per device and product, holding the device as JSON.
 */
public class DeviceNameLocationY extends SQLiteOpenHelper {
    private static final String DB_NAME = "iot_devices.db";
    private static final String TABLE = "iot";
    private static final String[] KEY_FIELDS = {"deviceId", "productId"};

    private final Gson gson = new Gson();

    public DeviceNameLocationY(Context context) {
        // The schema version is 1, and SQLiteOpenHelper runs onCreate only when the database file
        // does not exist yet.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key is what lets CONFLICT_REPLACE in save overwrite a device
        // instead of adding a second row for it.
        db.execSQL("CREATE TABLE " + TABLE + " (deviceId TEXT NOT NULL, productId TEXT NOT NULL, json TEXT NOT NULL,"
                + " PRIMARY KEY (deviceId, productId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(DHIot iot) {
        ContentValues values = new ContentValues();
        // Null ids are stored as empty strings because both key columns are NOT NULL. The find and
        // delete methods map null the same way, so they match these rows.
        values.put("deviceId", nonNull(iot.getDeviceId()));
        values.put("productId", nonNull(iot.getProductId()));
        values.put("json", gson.toJson(iot));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized DHIot findIot(String deviceId, String productId) {
        List<DHIot> iots = query("deviceId = ? AND productId = ?", nonNull(deviceId), nonNull(productId));
        return iots.isEmpty() ? null : iots.get(0);
    }

    /** The first IoT device of the device id, whatever its product. */
    public synchronized DHIot findById(String deviceId) {
        List<DHIot> iots = query("deviceId = ?", nonNull(deviceId));
        // When several products share one device id, the row that comes first is whatever order
        // SQLite returns, since query sets no ORDER BY.
        return iots.isEmpty() ? null : iots.get(0);
    }

    public synchronized List<DHIot> findAll() {
        return query(null);
    }

    /** Replaces the stored copy of the device (property: its device id) with the JSON in info. */
    public synchronized void updateProperty(String property, String info) {
        DHIot stored = findById(property);
        if (stored == null || info == null) {
            return;
        }
        DHIot updated = gson.fromJson(info, DHIot.class);
        // The key ids are copied from the stored row so that the save below replaces that row,
        // even when the JSON carries other ids or none.
        updated.setDeviceId(stored.getDeviceId());
        updated.setProductId(stored.getProductId());
        save(updated);
    }

    public synchronized void updateStatus(String deviceId, String productId, String status) {
        DHIot iot = findIot(deviceId, productId);
        if (iot != null) {
            iot.setStatus(status);
            save(iot);
        }
    }

    public synchronized void rename(String deviceId, String productId, String name) {
        DHIot iot = findIot(deviceId, productId);
        if (iot != null) {
            iot.setName(name);
            save(iot);
        }
    }

    /** Deletes the rows whose field (deviceId or productId) has the value. */
    public synchronized void deleteByField(String field, String value) {
        for (String key : KEY_FIELDS) {
            // Only a name found in KEY_FIELDS is put into the where clause. Any other name, null
            // included, falls through to the IllegalArgumentException.
            if (key.equals(field)) {
                getWritableDatabase().delete(TABLE, key + " = ?", new String[]{nonNull(value)});
                return;
            }
        }
        throw new IllegalArgumentException("no such field: " + field);
    }

    public synchronized void deleteIot(String deviceId, String productId) {
        getWritableDatabase().delete(TABLE, "deviceId = ? AND productId = ?", new String[]{nonNull(deviceId), nonNull(productId)});
    }

    public synchronized void deleteAll(Class<?> type) {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<DHIot> query(String where, String... args) {
        List<DHIot> iots = new ArrayList<>();
        // Selection args are passed only with a where clause, as findAll gives none.
        // Try-with-resources closes the cursor even when Gson throws on a row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, where, where == null ? null : args,
                null, null, null)) {
            while (cursor.moveToNext()) {
                iots.add(gson.fromJson(cursor.getString(0), DHIot.class));
            }
        }
        return iots;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
