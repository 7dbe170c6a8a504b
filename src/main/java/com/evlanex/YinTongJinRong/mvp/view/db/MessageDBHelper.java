/*
 * Manages a local SQLite file holding one MessageInfo table, whose read flag is stored as the text
 * "true" or "false". The table is created on first open. Each update method opens a writable
 * database, sets the matching rows to "true", closes it and returns how many rows changed.
 */
package com.evlanex.YinTongJinRong.mvp.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDBHelper extends SQLiteOpenHelper {
    public static final String MESSAGETABLE = "create table MessageInfo(" +
            "_id integer primary key autoincrement," +
            "message_title text," +
            "message_content text," +
            "message_time text," +
            "message_phone text," +
            "message_have_read text)";

    public static final String SQLOMESSAGE = "message.db";
    private Context context;

    public MessageDBHelper(Context context) {
        // This is schema version 1. Raising it would call onUpgrade, which does nothing, so the
        // table would stay as it is.
        super(context, SQLOMESSAGE, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MESSAGETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 删除数据库
     */
    public boolean deleteDatabase(Context context) {
        // Removes the whole message.db file through the given context and returns whether it was
        // deleted.
        return context.deleteDatabase(SQLOMESSAGE);
    }


    /**
     * 修改数据
     */
    public int updateData() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message_have_read", "true");
        // Only rows whose flag is exactly the text "false" change. Rows holding null or other text
        // are left alone.
        int intRang = db.update("MessageInfo", values, "message_have_read=?", new String[]{"false"});
        db.close();
        return intRang;
    }


    /**
     * 修改数据
     */
    public int updateById(String id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("message_have_read", "true");
        // The id is matched as a string argument. An id that matches no row returns 0.
        int intRang = db.update("MessageInfo", values, "_id=?", new String[]{id});
        db.close();
        return intRang;
    }
}
