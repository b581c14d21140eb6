/*
 * Reads and writes rows of the ORMLite table mapped by DownloadRecord, keyed by the "_id" column.
 * The two batch methods wrap a per-record loop in a TransactionManager transaction on the DAO's
 * connection source. Each loop turns a SQLException into a RuntimeException so the batch rolls
 * back, and the public method then reports the failure as false. Clearing, deleting by id and
 * single-row updates go through helpers inherited from BaseDao.
 */
package com.mm.android.playmodule.download;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadDao extends BaseDao<DownloadRecord>{
    public DownloadDao(Context ctx) {
        super(ctx);
    }

    @Override
    public Dao<DownloadRecord, Integer> getDao() throws SQLException {
        return ormHelper.getDao(DownloadRecord.class);
    }

    public void deleteAll(){
        clearTable(DownloadRecord.class);
    }

    public int deleteById(String id){
        return deleteWhere("_id",id);
    }

    /**
     * True only when the transaction completes and every record reported one changed line. ORMLite
     * rolls back when the callable throws and surfaces the error as a SQLException, which lands in
     * the catch below as false.
     */
    public boolean createOrUpdateAll(final List<DownloadRecord> records){
        boolean result = true;
        try{
            ConnectionSource connectionSource = getDao().getConnectionSource();
            TransactionManager tm = new TransactionManager(connectionSource);
            result = tm.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return doCreateOrUpdateAll(records);
                }
            });
        }catch (SQLException e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * True only when the inherited update reports exactly one row; a count of 0 gives false.
     */
    public boolean save(DownloadRecord record){
        int nums = update2(record);
        boolean result = (nums == 1);
        return result;
    }

    /**
     * Each record is expected to update exactly one row. A SQLException stops the loop, is
     * logged and rethrown so the enclosing transaction rolls back. An empty list gives 0 == 0, which is true.
     */
    private boolean doUpdateAll(final List<DownloadRecord> records){
        int nums = 0;
        try {
            for (DownloadRecord record : records) {
                int r = getDao().update(record);
                nums += r;
            }
        }catch (SQLException e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        boolean success = (nums == records.size());
        return success;
    }

    public boolean updateAll(final List<DownloadRecord> records){
        boolean result = true;
        try{
            ConnectionSource connectionSource = getDao().getConnectionSource();
            TransactionManager tm = new TransactionManager(connectionSource);
            result = tm.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return doUpdateAll(records);
                }
            });
        }catch (SQLException e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Sums the changed-line counts, one per created or updated row, and compares the sum with the
     * list size: three records reporting 1, 1 and 0 sum to 2, so the result is false. A false
     * return is not an exception, so the transaction still commits the rows already written.
     */
    private boolean doCreateOrUpdateAll(final List<DownloadRecord> records){
        int nums = 0;
        try {
            for (DownloadRecord record : records) {
                Dao.CreateOrUpdateStatus r = getDao().createOrUpdate(record);
                int n = r.getNumLinesChanged();
                nums += n;
            }
        }catch (SQLException e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        boolean success = (nums == records.size());
        return success;
    }


}
