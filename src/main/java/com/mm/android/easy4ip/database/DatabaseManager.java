/*
 * Lazily creates one OrmLite helper for easy4ip.db and hands it to every caller through getHelper.
 * getHelper is synchronized and keeps only the application context, so concurrent first calls
 * share one instance and no activity is held. onCreate makes the DownloadRecord table, and
 * onUpgrade simply runs it again, which adds the table if it is missing and leaves existing rows
 * and columns as they are.
 */
package com.mm.android.easy4ip.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.playmodule.download.DownloadRecord;

import java.sql.SQLException;

/**
 * The app's one OrmLite database; it holds the download table the play module's DAOs work on.
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "easy4ip.db";
    /**
     * Raising this makes SQLite call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static DatabaseManager helper;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseManager getHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseManager(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists makes the repeat run from onUpgrade harmless.
            TableUtils.createTableIfNotExists(connectionSource, DownloadRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
