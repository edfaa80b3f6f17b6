/*
 * Stores and loads VersionTable records through the ContentResolver at VersionTable.CONTENT_URI,
 * using one shared instance that keeps no state. insertOrUpdate converts a record with the static
 * VersionTable.getContentValues and inserts it. query finds a row by its _id key and copies its
 * columns back into a new VersionTable.
 */
package com.ixtalin.t1ool.model.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtalin.t1ool.model.VersionTable;

public class VersionTableDao {
    private static final String QUERY_SELECTION = "_id = ?";
    private static final String QUERY_SELECTION_COUNT = "_id in ('?', '?', '?')";
    private static VersionTableDao instance = new VersionTableDao();

    public static VersionTableDao getInstance() {
        return instance;
    }

    private VersionTableDao() {
    }

    public boolean insertOrUpdate(Context context, VersionTable versionTable) {

        // The insert's returned Uri is not checked, so this returns true whenever no exception is
        // thrown.
        ContentValues initialValues = VersionTable.getContentValues(versionTable);
        ContentResolver cr = context.getContentResolver();
        cr.insert(VersionTable.CONTENT_URI, initialValues);

        return true;
    }

    /**
     * Returns null when no row has this key or when reading fails; errors, including one from a
     * null cursor, are printed rather than thrown.
     */
    public VersionTable query(Context context, String key) {
        VersionTable versionTable = null;
        String[] selectionArgs = {key};
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(VersionTable.CONTENT_URI, null, QUERY_SELECTION, selectionArgs, null);
        try {
            if (c.moveToFirst()) {
                versionTable = new VersionTable();
                versionTable.setKey(c.getString(c.getColumnIndex("_id")));
                versionTable.setAfter(c.getLong(c.getColumnIndex("after")));
                versionTable.setBefore(c.getLong(c.getColumnIndex("before")));
                // The "full" column is read as an int and narrowed to a byte, so only its low 8
                // bits survive: 1 stays 1, and 257 also becomes 1.
                versionTable.setAll((byte) c.getInt(c.getColumnIndex("full")));
                versionTable.setData1(c.getString(c.getColumnIndex("data1")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return versionTable;
    }
}
