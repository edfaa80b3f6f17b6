/*
 * greenDAO mapping between ChatNews and the CHAT_NEWS table. Properties gives each field its
 * column ordinal and name. createTable and dropTable manage the table. bindValues writes an entity
 * into an insert or update statement, and readKey and readEntity read cursor columns starting at
 * an offset. The order id, user_id, nick_name, avatar must match across Properties, the CREATE
 * TABLE columns, the 1-based bind indices and the 0-based cursor offsets.
 */
package com.ixtalin.t1ool.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_NEWS".
 */
public class ChatNewsDao extends AbstractDao<ChatNews, Long> {

    public static final String TABLENAME = "CHAT_NEWS";

    /**
     * Properties of entity ChatNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag point to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Nick_name = new Property(2, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
    };

    public ChatNewsDao(DaoConfig config) {
        super(config);
    }

    public ChatNewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_NEWS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' TEXT," + // 1: user_id
                "'NICK_NAME' TEXT," + // 2: nick_name
                "'AVATAR' TEXT);"); // 3: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatNews entity) {
        // Clears values left from the previous entity. This matters because id is bound only when
        // it is not null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id as NULL, so SQLite's AUTOINCREMENT assigns the next row id.
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        // A null string is stored as "", so it reads back as "" and not null.
        stmt.bindString(2, user_id == null ? "" : user_id);

        String nick_name = entity.getNick_name();
        stmt.bindString(3, nick_name == null ? "" : nick_name);

        String avatar = entity.getAvatar();
        stmt.bindString(4, avatar == null ? "" : avatar);
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose entity columns start further along,
        // such as a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected ChatNews readEntity(Cursor cursor, int offset) {
        ChatNews entity = new ChatNews();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, ChatNews entity, int offset) {
        // Reads the same four columns in the same order that bindValues wrote them.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getString(offset + 1));
        entity.setNick_name(cursor.getString(offset + 2));
        entity.setAvatar(cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatNews entity, long rowId) {
        // Copies the row id of the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(ChatNews entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
