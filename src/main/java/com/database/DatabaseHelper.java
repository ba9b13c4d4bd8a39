/*
 * Creates the app's SQLite file with three tables. Each table has an autoincrement id, a
 * phone_number and a title, and the block history table adds a date; all text columns are not
 * null.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_BLACKLIST = "blacklist";

    public static final String TABLE_WHITE_LIST = "white_list";
    public static final String TABLE_BLOCK_CALL_HISTORY = "block_history";
    private static final String DATABASE_NAME = "call_blockehkjhr.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CREATE_BLOCK_LIST = "create table "
            + TABLE_BLACKLIST + "( " + "id"
            + "  integer primary key autoincrement, "
            + "phone_number" + "  text not null, "
            + "title" + "  text not null"
            + ");";
    private static final String TABLE_CREATE_WHITE_LIST = "create table "
            + TABLE_WHITE_LIST + "( " + "id"
            + "  integer primary key autoincrement, "
            + "phone_number" + "  text not null, "
            + "title" + "  text not null"
            + ");";

    private static final String TABLE_CREATE_BLOCK_LOG_HISTORY = "create table "
            + TABLE_BLOCK_CALL_HISTORY + "( " + "id"
            + "  integer primary key autoincrement, "
            + "phone_number" + "  text not null, "
            + "title" + "  text not null" + " , "
            + "date" + "  text not null"
            + ");";



    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // onCreate runs only when the database file does not yet exist, so these statements run
        // once per install.
        database.execSQL(TABLE_CREATE_BLOCK_LIST);
        database.execSQL(TABLE_CREATE_WHITE_LIST);
        database.execSQL(TABLE_CREATE_BLOCK_LOG_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {


    }


}
