/*
 * Loads the block list and the white list into memory once and answers membership checks against
 * those copies, so a lookup needs no query. Each save method first checks for a duplicate in the
 * target list, then for the number in the opposite list. Only if both checks pass does it insert
 * the row through BlacklistDAO, add the number to the cached list and show a success toast; a
 * failed check shows an error toast instead. Block log entries are written without touching either
 * cached list.
 */
package com.lanmeVo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.database.Blacklist;
import com.database.BlacklistDAO;
import com.database.DatabaseHelper;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class CheckEverything {

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public BlacklistDAO blacklistDAO;
    public ArrayList<Blacklist> getAllBlockList;
    public ArrayList<Blacklist> getAllWhiteList;
    /**
     * This one object is reused for every insert, so each save overwrites its fields and id, and
     * it keeps the values of the last save.
     */
    public Blacklist blacklist = new Blacklist();
    public final Context context;



    public CheckEverything(Context context) {
        blacklistDAO = new BlacklistDAO(context);
        this.context = context;
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        // Both lists are loaded only once, here; later saves through this instance add to them.
        getAllWhiteList = blacklistDAO.getAllWhiteList();
        getAllBlockList = blacklistDAO.getAllBlacklist();
    }

    public boolean checkBlockListDuplicate(String phoneNumber){
        // contains relies on Blacklist's equals, called with an object built from the raw,
        // untrimmed number, so whether two numbers match depends on how that method compares them.
        return getAllBlockList.contains(new Blacklist(phoneNumber));
    }

    public boolean checkWhiteListDuplicate(String phoneNumber){
        return getAllWhiteList.contains(new Blacklist(phoneNumber));
    }

    public boolean isFoundInBlockList(String phoneNumber){
        return getAllBlockList.contains(new Blacklist(phoneNumber));
    }

    public boolean isFoundInWhiteList(String phoneNumber){
        return getAllWhiteList.contains(new Blacklist(phoneNumber));
    }

    public void createWhiteListFinal(String title, String phoneNumber)
    {
        blacklist.phoneNumber = phoneNumber;
        blacklist.title = title;
        blacklistDAO.createWhiteList(blacklist);
        // Only the number is cached, which is all the membership checks compare.
        getAllWhiteList.add(new Blacklist(phoneNumber));
        Toasty.success(context.getApplicationContext(), "Added Into White List!!", Toast.LENGTH_SHORT, true).show();
    }

    public void createBlockListLogFinal(String title, String phoneNumber, String dateTime)
    {
        blacklist.phoneNumber = phoneNumber;
        blacklist.title = title;
        blacklist.dateTime = dateTime;
        // The cache is not updated here, because this class never checks log rows for membership.
        blacklistDAO.createBlockLogHistory(blacklist);
        Log.d("DATA_SAVE", blacklist.toString());
    }

    public void createBlockListFinal(String title, String phoneNumber)
    {
        blacklist.phoneNumber = phoneNumber;
        blacklist.title = title;
        blacklistDAO.createBlockList(blacklist);
        getAllBlockList.add(new Blacklist(phoneNumber));
        Toasty.success(context.getApplicationContext(), "Added Into Block List!!", Toast.LENGTH_SHORT, true).show();
    }


    public void saveIntoWhiteList(String title, String phoneNumber)
    {
        // The duplicate check runs first, so a number already in both lists reports "Already
        // added".
        if(checkWhiteListDuplicate(phoneNumber))
        {
            Toasty.error(context.getApplicationContext(), "Already added", Toast.LENGTH_SHORT, true).show();
        }
        else if(isFoundInBlockList(phoneNumber))
        {
            Toasty.error(context.getApplicationContext(), "Already Added into Block List!!", Toast.LENGTH_SHORT, true).show();
        }
        else
        {
            createWhiteListFinal(title,phoneNumber);
        }
    }

    public void saveIntoBlackList(String title, String phoneNumber)
    {
        if(checkBlockListDuplicate(phoneNumber))
        {
            Toasty.error(context.getApplicationContext(), "Already added", Toast.LENGTH_SHORT, true).show();
        }
        else if(isFoundInWhiteList(phoneNumber))
        {
            Toasty.error(context.getApplicationContext(), "Already Added into White List!!", Toast.LENGTH_SHORT, true).show();
        }
        else
        {
            createBlockListFinal(title,phoneNumber);
        }
    }

    public boolean checkCountryCode(String phoneNumber)
    {
        // Returns true if a plus sign appears anywhere in the number, not only at the start; a
        // null number throws NullPointerException.
        if(phoneNumber.contains("+"))
        {
           return true;
        }
        else {
            return false;
        }
    }
}
