/*
 * Stores and reads received messages for each alias in the SQLite message table, opened through
 * DbHelper. save writes one row with extra as JSON, and queryByAlias reads rows back newest first.
 * trimOldMessages limits how many rows are kept, deleting them one at a time through deleteById.
 */
package com.quavavex.jiumayi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDataLoader {
    private static EmployeeDataLoader instance;
    private DbHelper dbHelper = null;

    public EmployeeDataLoader(Context context) {
        this.dbHelper = new DbHelper(context);
    }

    /**
     * Creates one shared loader on first use; the first context passed is the one its helper
     * keeps.
     */
    public static EmployeeDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new EmployeeDataLoader(context);
        }
        return instance;
    }

    public List<Courier> queryByAlias(String alias) {
        // Rows come newest first because ids autoincrement. An alias with no rows returns null,
        // not an empty list.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("select * from message where alias = ? order by id desc", new String[]{alias});
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        List<Courier> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Courier message = new Courier();
            message.setId(cursor.getInt(cursor.getColumnIndex("id")));
            message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            message.setType(cursor.getString(cursor.getColumnIndex("type")));
            message.setTime(cursor.getString(cursor.getColumnIndex("time")));
            // extra was saved as JSON and is parsed back into Courier.MessageExtra.
            message.setExtra(JsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("extra")), Courier.MessageExtra.class));
            list.add(message);
        }
        cursor.close();
        return list;
    }

    public void save(Courier message, String alias) {
        // The row id is left to the autoincrement column, and alias ties the row to one owner.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("alias", alias);
        values.put("message", message.getMessage());
        values.put("title", message.getTitle());
        values.put("time", message.getTime());
        values.put("type", message.getType());
        values.put("extra", JsonUtils.toJson(message.getExtra()));
        db.insert("message", null, values);
    }

    public void deleteById(int id) {
        this.dbHelper.getReadableDatabase().delete("message", "id=?", new String[]{String.valueOf(id)});
    }

    public void trimOldMessages(String alias) {
        // Trimming runs only past 200 rows, and then removes everything after the 100 newest.
        // Example: 250 rows deletes indices 100 to 249, leaving 100.
        List<Courier> msgs = queryByAlias(alias);
        if (msgs != null && msgs.size() > 200) {
            for (int i = 100; i < msgs.size(); i++) {
                // Each row is deleted by its own statement.
                deleteById(msgs.get(i).getId());
            }
        }
    }
}
