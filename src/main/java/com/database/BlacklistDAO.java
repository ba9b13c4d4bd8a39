/*
 * Wraps one writable SQLite database that holds three tables: the block list, the white list and a
 * log of blocked calls. Each create method inserts a row built from a Blacklist's fields and
 * writes the new row id back into that same object. The delete methods match on phone number or on
 * id. The getAll methods read every row into new Blacklist objects, in reverse of the cursor's
 * order, and the ForBlocking variants also cut each number to its last eight digits.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BlacklistDAO {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    /**
     * The database is opened here, so every other method can use the database field without
     * calling open first.
     */
    public BlacklistDAO(Context context) {
        dbHelper = new DatabaseHelper(context);
        open();
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void read() throws SQLException {
        database = dbHelper.getReadableDatabase();
        open();
    }

    /**
     * Closing the helper closes the database the field points at, so open must be called again
     * before this object is reused.
     */
    public void close() {
        dbHelper.close();
    }

    public Blacklist createBlockList(Blacklist blacklist) {
        ContentValues values = new ContentValues();
        values.put("phone_number", blacklist.phoneNumber);
        values.put("title", blacklist.title);
        // insert returns the new row id, or -1 if the insert fails, and that value replaces the
        // object's id.
        blacklist.id = database.insert(DatabaseHelper.TABLE_BLACKLIST, null, values);
        return blacklist;
    }

    public Blacklist createWhiteList(Blacklist blacklist) {
        ContentValues values = new ContentValues();
        values.put("phone_number", blacklist.phoneNumber);
        values.put("title", blacklist.title);
        blacklist.id = database.insert(DatabaseHelper.TABLE_WHITE_LIST, null, values);
        return blacklist;
    }

    public Blacklist createBlockLogHistory(Blacklist blacklist) {
        ContentValues values = new ContentValues();
        values.put("phone_number", blacklist.phoneNumber);
        values.put("title", blacklist.title);
        // date is a not-null column, so a null dateTime makes the insert fail and leaves id at -1.
        values.put("date", blacklist.dateTime);

        blacklist.id = database.insert(DatabaseHelper.TABLE_BLOCK_CALL_HISTORY, null, values);
        return blacklist;
    }

    public void delete(Blacklist blacklist) {
        String where = "phone_number = ?";
        // Removes every row whose stored number matches exactly, duplicates included; the same
        // number stored with a different prefix is not matched.
        database.delete(DatabaseHelper.TABLE_BLACKLIST, where, new String[]{String.valueOf(blacklist.phoneNumber)});
    }

    public void deleteFromBlockList(Blacklist blacklist) {
        String where = "phone_number = ?";
        database.delete(DatabaseHelper.TABLE_BLACKLIST, where, new String[]{String.valueOf(blacklist.phoneNumber)});
    }

    public void deleteFromWhitelist(Blacklist blacklist) {
        String where = "phone_number = ?";
        database.delete(DatabaseHelper.TABLE_WHITE_LIST, where, new String[]{String.valueOf(blacklist.phoneNumber)});
    }


    public void deleteFromBlockLogHistory(Blacklist blacklist) {
        // Matches on the row id rather than the number, so only that one log entry is removed.
        String where = "id = '" + blacklist.id + "'";
        database.delete(DatabaseHelper.TABLE_BLOCK_CALL_HISTORY, where, null);
    }


    public ArrayList<Blacklist> getAllBlacklist() {
        ArrayList<Blacklist> blacklists = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from blacklist", null);
        // Walking from the last row back to before the first puts the cursor's last row first in
        // the list. On an empty table the cursor already counts as before the first row, so an
        // empty list is returned.
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            final Blacklist blacklist = new Blacklist();
            // Column indexes follow the table definitions: 0 is id, 1 is phone_number, 2 is title,
            // and in block_history 3 is date.
            blacklist.id = cursor.getLong(0);
            blacklist.title = cursor.getString(2);
            blacklist.phoneNumber = cursor.getString(1);
            blacklists.add(blacklist);
            cursor.moveToPrevious();
        }
        cursor.close();
        return blacklists;
    }


    public ArrayList<Blacklist> getAllWhiteList() {
        ArrayList<Blacklist> blacklists = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from white_list", null);
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            final Blacklist blacklist = new Blacklist();
            blacklist.id = cursor.getLong(0);
            blacklist.title = cursor.getString(2);
            blacklist.phoneNumber = cursor.getString(1);
            blacklists.add(blacklist);
            cursor.moveToPrevious();
        }
        cursor.close();
        return blacklists;
    }


    public ArrayList<Blacklist> getAllBlockListLog() {
        ArrayList<Blacklist> blocklistHistory = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from block_history", null);
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            final Blacklist blacklist = new Blacklist();
            blacklist.id = cursor.getLong(0);
            blacklist.title = cursor.getString(2);
            blacklist.phoneNumber = cursor.getString(1);
            blacklist.dateTime = cursor.getString(3);
            blocklistHistory.add(blacklist);
            cursor.moveToPrevious();
        }
        cursor.close();
        return blocklistHistory;
    }

    public ArrayList<Blacklist> getAllBlackListForBlocking() {
        ArrayList<Blacklist> blacklists = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from blacklist", null);
        cursor.moveToLast();

        while (!cursor.isBeforeFirst()) {
            final Blacklist blacklist = new Blacklist();
            blacklist.id = cursor.getLong(0);
            blacklist.title = cursor.getString(2);
            // Stored numbers are trimmed with getNumber here so they can be compared with a number
            // trimmed the same way.
            blacklist.phoneNumber = getNumber(cursor.getString(1));

            blacklists.add(blacklist);
            cursor.moveToPrevious();
        }
        cursor.close();
        return blacklists;
    }

    public ArrayList<Blacklist> getAllWhiteListForBlocking() {
        ArrayList<Blacklist> blacklists = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from white_list", null);
        cursor.moveToLast();

        while (!cursor.isBeforeFirst()) {
            final Blacklist blacklist = new Blacklist();
            blacklist.id = cursor.getLong(0);
            blacklist.title = cursor.getString(2);
            blacklist.phoneNumber = getNumber(cursor.getString(1));

            blacklists.add(blacklist);
            cursor.moveToPrevious();
        }
        cursor.close();
        return blacklists;
    }


    // Keeps only the last 8 digits so numbers match regardless of country prefix
    public String getNumber(String phoneNumber) {

        // Example: "+441234567890" has 13 characters, so substring(5) gives "34567890". Numbers
        // shorter than 8 characters come back unchanged, and a null number throws
        // NullPointerException.
        if (phoneNumber.length() >= 8) {
            return phoneNumber.substring(phoneNumber.length() - 8);
        } else {

            return phoneNumber;
        }
    }
}
