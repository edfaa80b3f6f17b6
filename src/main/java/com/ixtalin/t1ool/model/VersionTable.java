/*
 * Describes one row of the Versions table: a text key stored in the _id column, two long values, a
 * one-byte flag and a text field, together with the table's content URI and MIME types.
 * getContentValues maps an instance to a row using the same column constants as the create
 * statement. equals and hashCode both cover all five fields, so a field added to one must be added
 * to the other to keep equal objects hashing alike.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public class VersionTable implements BaseColumns {
	/**
	 * BaseColumns._ID is "_id", so the text key sits in the column name that Android cursor
	 * adapters look for.
	 */
	public static final String COLUMN_NAME_KEY = _ID;
	public static final String COLUMN_NAME_DATA1 = "data1";
	public static final String COLUMN_NAME_AFTER = "after";
	public static final String COLUMN_NAME_BEFORE = "before";
	public static final String COLUMN_NAME_ALL = "full";
	public static final String TABLE_NAME = "Versions";

	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COLUMN_NAME_KEY + " TEXT primary key, "
			+ COLUMN_NAME_AFTER + " INTEGER(8), " + COLUMN_NAME_BEFORE
			+ " INTEGER(8), " + COLUMN_NAME_ALL + " INTEGER(1), "
			+ COLUMN_NAME_DATA1 + " TEXT" + ");";
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.ixtalin.t1ool" + "/" + TABLE_NAME);
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/" + VersionTable.class.getName();
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/" + VersionTable.class.getName();

	private long before;
	private long after;
	private byte all;
	private String key;
	private String data1;

	public VersionTable() {
	}

	public VersionTable(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getAfter() {
		return after;
	}

	public void setAfter(long after) {
		this.after = after;
	}

	public long getBefore() {
		return before;
	}

	public void setBefore(long before) {
		this.before = before;
	}

	public byte getAll() {
		return all;
	}

	public void setAll(byte all) {
		this.all = all;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit value into an int by XOR of its high and low halves: for after = 1L <<
		// 32, the XOR gives (1L << 32) | 1, and the int cast keeps 1.
		result = prime * result + (int) (after ^ (after >>> 32));
		result = prime * result + all;
		result = prime * result + (int) (before ^ (before >>> 32));
		result = prime * result + ((data1 == null) ? 0 : data1.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof also accepts subclasses, so a subclass instance with equal fields compares
		// equal to a plain VersionTable.
		if (!(obj instanceof VersionTable))
			return false;
		VersionTable other = (VersionTable) obj;
		if (after != other.after)
			return false;
		if (all != other.all)
			return false;
		if (before != other.before)
			return false;
		if (data1 == null) {
			if (other.data1 != null)
				return false;
		} else if (!data1.equals(other.data1))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public static ContentValues getContentValues(VersionTable vt) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_KEY, vt.getKey());
		cv.put(COLUMN_NAME_AFTER, vt.getAfter());
		cv.put(COLUMN_NAME_BEFORE, vt.getBefore());
		// getAll returns a byte that boxes to Byte and selects the put(String, Byte) overload; a
		// null key or data1 is put as a null value.
		cv.put(COLUMN_NAME_ALL, vt.getAll());
		cv.put(COLUMN_NAME_DATA1, vt.getData1());
		return cv;
	}
}
