/*
 * Gives subclasses common ORMLite operations over the Dao they supply through getDao(). The
 * constructor fetches the open helper from ProviderLocator's app provider using the application
 * context, and each operation asks getDao() afresh. Failures are caught and printed: counts come
 * back as -1, queries as an empty list, and clearTable just returns.
 */
package com.mm.android.playmodule.download;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected Context context;
    protected OrmLiteSqliteOpenHelper ormHelper;

    public BaseDao(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        // Keeps the application context so the DAO does not hold on to whatever context it was
        // given.
        this.context = context.getApplicationContext();
        ormHelper = ProviderLocator.getAppProvider().getOrmLiteHelper(this.context);
    }

    public void clearTable(Class<T> cls) {
        try {
            TableUtils.clearTable(ormHelper.getConnectionSource(), cls);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows whose column equals obj and returns the number removed.
     */
    public int deleteWhere(String column, Object obj) {
        try {
            DeleteBuilder<T, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq(column, obj);
            return deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Keyed by Integer ids; called on each operation rather than cached here.
     */
    public abstract Dao<T, Integer> getDao() throws SQLException;

    public List<T> queryWhere(String column, Object obj) {
        try {
            QueryBuilder<T, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq(column, obj);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    public List<T> queryAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }

    /**
     * Returns the number of rows updated by the entity's id, or -1 on a database error.
     */
    public int update2(T data) {
        try {
            return getDao().update(data);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
