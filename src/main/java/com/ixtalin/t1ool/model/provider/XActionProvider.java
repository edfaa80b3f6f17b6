package com.ixtalin.t1ool.model.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The provider of authority com.ixtalin.t1ool over the tables of DatabaseHelper:
 * content://com.ixtalin.t1ool/&lt;table&gt;. An insert replaces the row with the same key.
 */
public class XActionProvider extends ContentProvider {

	private static final List<String> TABLES = Arrays.asList("Versions", "UserProfile", "UserLoginInfo");

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
		if (!TABLES.contains(table)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor c = dbHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/" + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = dbHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(rowId));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
