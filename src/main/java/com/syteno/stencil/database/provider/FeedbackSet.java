/*
 * Reads and writes feedback message rows in a local SQLite database file, feedback.db, through one
 * helper for the whole process, always filtering by the pair hdId and hdType. getFeedbackMsg maps
 * the rows to FeedbackMsgBean objects, and replaceFeedback writes beans back under a given pair.
 */
package com.syteno.stencil.database.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syteno.stencil.bean.FeedbackMsgBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback messages kept on the phone (table FeedbackDb.TABLE_FEEDBACK), by thread (hdId,
 * hdType), oldest first.
 */
public class FeedbackSet {
    /**
     * Created lazily inside the synchronized db() on the SDK's application context, so it is not
     * tied to any screen.
     */
    private static SQLiteOpenHelper helper;

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(TuyaSdk.getApplication(), "feedback.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(FeedbackDb.SQL_CREATE_TABLE);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // SQLiteOpenHelper keeps the database it opened, so calling db() for every query or row
        // reuses one connection.
        return helper.getWritableDatabase();
    }

    public static ArrayList<FeedbackMsgBean> getFeedbackMsg(String hdId, int hdType) {
        ArrayList<FeedbackMsgBean> list = new ArrayList<>();
        // hdType is bound as a string; rows come ordered by ctime, and id breaks ties among equal
        // times.
        Cursor cursor = db().query(FeedbackDb.TABLE_FEEDBACK, null, FeedbackDb.KEY_HDID + "=? AND " + FeedbackDb.KEY_HDTYPE + "=?",
                new String[]{hdId, String.valueOf(hdType)}, null, null, FeedbackDb.KEY_CTIME + "," + FeedbackDb.KEY_ID);
        try {
            while (cursor.moveToNext()) {
                FeedbackMsgBean bean = new FeedbackMsgBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex(FeedbackDb.KEY_ID)));
                bean.setContent(cursor.getString(cursor.getColumnIndex(FeedbackDb.KEY_CONTENT)));
                bean.setCtime(cursor.getInt(cursor.getColumnIndex(FeedbackDb.KEY_CTIME)));
                bean.setType(cursor.getInt(cursor.getColumnIndex(FeedbackDb.KEY_TYPE)));
                list.add(bean);
            }
        } finally {
            // Closed in finally, so a getter that throws does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    /** Stores the messages of the thread; a message already kept (same id) is replaced. */
    public static void replaceFeedback(String hdId, int hdType, List<FeedbackMsgBean> list) {
        // Each bean is a separate write; the list must not be null, and an empty list writes
        // nothing.
        for (FeedbackMsgBean bean : list) {
            ContentValues values = new ContentValues();
            values.put(FeedbackDb.KEY_ID, bean.getId());
            values.put(FeedbackDb.KEY_HDID, hdId);
            values.put(FeedbackDb.KEY_HDTYPE, hdType);
            values.put(FeedbackDb.KEY_CONTENT, bean.getContent());
            values.put(FeedbackDb.KEY_CTIME, bean.getCtime());
            values.put(FeedbackDb.KEY_TYPE, bean.getType());
            // replace inserts the row or, when it clashes with a unique key of the table's schema,
            // deletes the old row first.
            db().replace(FeedbackDb.TABLE_FEEDBACK, null, values);
        }
    }
}
