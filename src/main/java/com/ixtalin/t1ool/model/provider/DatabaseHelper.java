/*
 * Opens the app's SQLite database file and creates three tables: a versions table keyed by a text
 * id, and profile and login tables each keyed by user account text. SQLiteOpenHelper calls
 * onCreate on a new file and onUpgrade when the stored version is below the one passed to the
 * constructor. Both paths end in the same CREATE TABLE IF NOT EXISTS statements.
 */
package com.ixtalin.t1ool.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read once in the constructor, where SQLiteOpenHelper compares it with the version stored in
     * the file to choose between onCreate and onUpgrade.
     */
    public static int DB_VERSION = 100;
    private Context ctx;

    public DatabaseHelper(Context context) {
        super(context, "logistics.db", null, DB_VERSION);
        this.ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        // IF NOT EXISTS lets onUpgrade run these statements again on a database that already has
        // the tables, without an error.
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
                + "Versions"
                + " (_id TEXT primary key, after INTEGER(8), before INTEGER(8), full INTEGER(1), data1 TEXT);");


        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "UserProfile"
                + " (_user_account TEXT PRIMARY KEY, _real_name TEXT, _nick_name TEXT, _id_card TEXT,"
                + "_landline TEXT,_email TEXT,_qq TEXT,_address TEXT,_avatar_pic TEXT,_qian_ming TEXT,"
                + "_age TEXT,_xin_bie TEXT,_school_name TEXT,_talk TEXT);");

        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "UserLoginInfo"
                + " (_user_account TEXT PRIMARY KEY, _user_id integer, _user_token TEXT, _nick_name TEXT, _email TEXT, _avatar_pic_link TEXT," +
                " _create_group integer, it_cookie integer, iCanDeleteAnyComment integer, _app_module_privilege TEXT, _can_use_video integer," +
                " _cannot_use_info TEXT, _cycle integer, _can_set_class integer, openflag integer, dw integer, hsn integer," +
                " strJPushApiSecret TEXT, dwp integer, hsnp integer, dszf integer, _school_id integer, _jpush_tag TEXT," +
                " _jpush_alias TEXT, _song_url TEXT, _story_url TEXT, _edu_mother_url TEXT, _off_wall_app_id TEXT," +
                " _school_name TEXT, _person_type TEXT, t_classname TEXT, kaoqindetail TEXT, keyword TEXT, tip TEXT, " +
                "flagonlyscore TEXT, _off_wall_app_secret TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reaching onUpgrade already means the stored version is lower, so this reruns onCreate,
        // which adds only absent tables and leaves existing tables, their columns and their rows
        // as they are.
        if (oldVersion < DB_VERSION) {
            onCreate(db);
        }
    }

}
