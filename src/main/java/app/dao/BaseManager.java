/*
 * Common base of the table managers: each subclass names its table, and all of them write through
 * the one writable connection from DbHelper.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import db.DbHelper;

/**
 * One table of the shared database: clears it and writes rows to it.
 */
abstract class BaseManager {

    /**
     * Package-visible so that subclasses can run their own queries on the same connection.
     */
    SQLiteDatabase sqldb;

    private final String table;

    BaseManager(Context context, String table) {
        this.table = table;
        sqldb = DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Writes the rows in one transaction; a row with the key of an existing one replaces it.
     */
    synchronized void replaceAll(List<ContentValues> rows) {
        // One transaction for the whole batch. If anything in the loop throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row.
        sqldb.beginTransactionNonExclusive();
        try {
            for (ContentValues cv : rows) {
                sqldb.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
    }

    /**
     * Clears the whole table and returns how many rows were removed.
     */
    public synchronized int deleteAll() {
        return sqldb.delete(table, null, null);
    }
}
