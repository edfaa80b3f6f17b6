/*
 * greenDAO mapping between News objects and the NEWS table. Each column's position in Properties
 * matches its position in the CREATE TABLE statement and in the cursor, and the bind index in
 * bindValues is that position plus one. AbstractDao calls bindValues on insert and update, reads
 * rows back through readKey and the readEntity overloads, and calls updateKeyAfterInsert to write
 * the new row id into the object.
 */
package com.ixtalin.t1ool.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NEWS".
 */
public class NewsDao extends AbstractDao<News, Long> {

    /**
     * Also used as the quoted name in dropTable; createTable writes the same name out literally.
     */
    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the "_id" column, which readKey reads at offset
         * 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property head_icon = new Property(1, String.class, "head_icon", false, "HEAD_ICON");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property comment_name = new Property(3, String.class, "comment_name", false, "COMMENT_NAME");
        public final static Property repeat_name = new Property(4, String.class, "repeat_name", false, "REPEAT_NAME");
        public final static Property receive_repeat_name = new Property(5, String.class, "receive_repeat_name", false, "RECEIVE_REPEAT_NAME");
        public final static Property content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property bagua_img = new Property(7, String.class, "bagua_img", false, "BAGUA_IMG");
        public final static Property bagua_content = new Property(8, String.class, "bagua_content", false, "BAGUA_CONTENT");
        public final static Property bagua_id = new Property(9, String.class, "bagua_id", false, "BAGUA_ID");
        public final static Property fans_name = new Property(10, String.class, "fans_name", false, "FANS_NAME");
        public final static Property date = new Property(11, String.class, "date", false, "DATE");
        public final static Property verified = new Property(12, String.class, "verified", false, "VERIFIED");
    };


    /**
     * Builds a DAO without a session, so it cannot resolve links to other entities through a
     * session.
     */
    public NewsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes in its own cloned config.
     */
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, with ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'NEWS' (", and creating an existing table is then a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'HEAD_ICON' TEXT," + // 1: head_icon
                "'TYPE' TEXT," + // 2: type
                "'COMMENT_NAME' TEXT ," + // 3: comment_name
                "'REPEAT_NAME' TEXT ," + // 4: repeat_name
                "'RECEIVE_REPEAT_NAME' TEXT ," + // 5: receive_repeat_name
                "'CONTENT' TEXT ," + // 6: content
                "'BAGUA_IMG' TEXT ," + // 7: bagua_img
                "'BAGUA_CONTENT' TEXT ," + // 8: bagua_content
                "'BAGUA_ID' TEXT ," + // 9: bagua_id
                "'FANS_NAME' TEXT ," + // 10: fans_name
                "'DATE' TEXT , " + // 11: date
                "'VERIFIED' TEXT  " + // 12: verified
        		");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, with ifExists true this gives "DROP TABLE IF EXISTS 'NEWS'".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

	private static final String TAG = NewsDao.class.getSimpleName();

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // Clears values bound on an earlier use of this reused statement, so slot 1 stays NULL
        // when the id is absent.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, slot 1 stays NULL and SQLite's AUTOINCREMENT picks a new key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String head_icon = entity.getHead_icon();
        // Each null string is stored as "", so a saved entity comes back with "" where it had
        // null.
        stmt.bindString(2, head_icon==null ? "" : head_icon);
 
        String type = entity.getType();
        stmt.bindString(3, type==null ? "" : type);
 
        String comment_name = entity.getComment_name();
        stmt.bindString(4, comment_name==null ? "" : comment_name);

        String repeat_name = entity.getRepeat_name();
        stmt.bindString(5, repeat_name==null ? "" : repeat_name);
        
        String receive_repeat_name = entity.getReceive_repeat_name();
        stmt.bindString(6, receive_repeat_name==null ? "" : receive_repeat_name);
        
        String content = entity.getContent();
        stmt.bindString(7, content==null ? "" : content);
        
        String bagua_img = entity.getBagua_img();
        stmt.bindString(8, bagua_img==null ? "" : bagua_img);
        
        String bagua_content = entity.getBagua_content();
        stmt.bindString(9, bagua_content==null ? "" : bagua_content);
 
        String bagua_id = entity.getBagua_id();
        stmt.bindString(10, bagua_id==null ? "" : bagua_id);
        
        String fans_name = entity.getFans_name();
        stmt.bindString(11, fans_name==null ? "" : fans_name);
 
        String date = entity.getDate();
        stmt.bindString(12, date==null ? "" : date);
        String verified = entity.getVerified();
        // Slot 13 is the last column, matching ordinal 12 in Properties.
        stmt.bindString(13, verified == null ? "" : verified);
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key; otherwise it reads column 0 from the offset where this
        // entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected News readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor, reading columns in the same order as Properties. A
        // column holding SQL NULL comes back as a null string.
        News entity = new News();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHead_icon(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setComment_name(cursor.getString(offset + 3));
        entity.setRepeat_name(cursor.getString(offset + 4));
        entity.setReceive_repeat_name(cursor.getString(offset + 5));
        entity.setContent(cursor.getString(offset + 6));
        entity.setBagua_img(cursor.getString(offset + 7));
        entity.setBagua_content(cursor.getString(offset + 8));
        entity.setBagua_id(cursor.getString(offset + 9));
        entity.setFans_name(cursor.getString(offset + 10));
        entity.setDate(cursor.getString(offset + 11));
        entity.setVerified(cursor.getString(offset + 12));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, News entity, int offset) {
        // Refreshes an existing object in place with the same column mapping, so cached instances
        // stay the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHead_icon(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setComment_name(cursor.getString(offset + 3));
        entity.setRepeat_name(cursor.getString(offset + 4));
        entity.setReceive_repeat_name(cursor.getString(offset + 5));
        entity.setContent(cursor.getString(offset + 6));
        entity.setBagua_img(cursor.getString(offset + 7));
        entity.setBagua_content(cursor.getString(offset + 8));
        entity.setBagua_id(cursor.getString(offset + 9));
        entity.setFans_name(cursor.getString(offset + 10));
        entity.setDate(cursor.getString(offset + 11));
        entity.setVerified(cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(News entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so a later update or delete can find
        // it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(News entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows greenDAO update and refresh calls on News objects.
        return true;
    }
    
}
