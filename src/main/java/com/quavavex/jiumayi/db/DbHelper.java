package com.quavavex.jiumayi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        // The database version is the message table's schema version, not the app's version code,
        // so an app update keeps the stored messages; onUpgrade runs only for a schema change.
        super(context, "jiumayi.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message(id INTEGER primary key autoincrement,alias VARCHAR(25),message VARCHAR(255),title VARCHAR(50),time VARCHAR(20),type VARCHAR(20),extra VARCHAR(255))");
        Log.i("DB", "数据库创建");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops and recreates the table, so all stored messages are discarded on a
        // schema change.
        db.execSQL("DROP TABLE IF EXISTS message");
        onCreate(db);
    }
}
