/*
 * Maps UpdateInfo to the UPDATE_INFO table for greenDAO. It creates and drops the table, binds an
 * entity's fields into the library's prepared statements, and reads rows back from cursors. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes and the cursor
 * offsets must all line up, because each column is found by position. Inserted rows get their key
 * from AUTOINCREMENT, and updateKeyAfterInsert copies it back into the entity.
 */
package com.syteno.stencil.sqlite.update;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syteno.stencil.sqlite.common.DaoSession;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to the UPDATE_INFO table.
 */
public class UpdateInfoDao extends AbstractDao<UpdateInfo, Long> {

    public static final String TABLENAME = "UPDATE_INFO";

    /**
     * Columns of UPDATE_INFO, in the order they are read and bound.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, whose column is _id, the name Android cursor
         * adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, String.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property DowloadFile = new Property(2, String.class, "dowloadFile", false, "DOWLOAD_FILE");
        public final static Property Silent = new Property(3, Integer.class, "silent", false, "SILENT");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        public final static Property CurrentVersion = new Property(6, String.class, "currentVersion", false, "CURRENT_VERSION");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Md5 = new Property(8, String.class, "md5", false, "MD5");
        public final static Property Message = new Property(9, String.class, "message", false, "MESSAGE");
        public final static Property UpgradeLevel = new Property(10, Integer.class, "upgradeLevel", false, "UPGRADE_LEVEL");
        /**
         * The Date is kept as INTEGER milliseconds, not as text.
         */
        public final static Property GmtCreate = new Property(11, Date.class, "gmtCreate", false, "GMT_CREATE");
    }

    public UpdateInfoDao(DaoConfig config) {
        super(config);
    }

    public UpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, creating
        // over an existing table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'UPDATE_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'DOWNLOAD_ID' TEXT," +
                "'DOWLOAD_FILE' TEXT," +
                "'SILENT' INTEGER," +
                "'STATUS' INTEGER," +
                "'VERSION' TEXT," +
                "'CURRENT_VERSION' TEXT," +
                "'URL' TEXT," +
                "'MD5' TEXT," +
                "'MESSAGE' TEXT," +
                "'UPGRADE_LEVEL' INTEGER," +
                "'GMT_CREATE' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPDATE_INFO'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UpdateInfo entity) {
        // Statements are reused between entities, so old bindings are cleared first. A null field
        // is then skipped and reads as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        // Each index is the property ordinal plus 1, since SQLite parameters start at 1. A null id
        // leaves _id NULL, so SQLite assigns the next key.
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getDownloadId());
        bindString(stmt, 3, entity.getDowloadFile());
        // Integers widen to long for binding, and null stays null through the conditional.
        bindLong(stmt, 4, entity.getSilent() == null ? null : entity.getSilent().longValue());
        bindLong(stmt, 5, entity.getStatus() == null ? null : entity.getStatus().longValue());
        bindString(stmt, 6, entity.getVersion());
        bindString(stmt, 7, entity.getCurrentVersion());
        bindString(stmt, 8, entity.getUrl());
        bindString(stmt, 9, entity.getMd5());
        bindString(stmt, 10, entity.getMessage());
        bindLong(stmt, 11, entity.getUpgradeLevel() == null ? null : entity.getUpgradeLevel().longValue());
        // For example, a Date 1000 ms after the epoch binds 1000, which readEntity turns back into
        // an equal Date.
        bindLong(stmt, 12, entity.getGmtCreate() == null ? null : entity.getGmtCreate().getTime());
    }

    private static void bindLong(SQLiteStatement stmt, int index, Long value) {
        // Skipping null leaves the parameter unbound, which SQLite treats as NULL.
        if (value != null) {
            stmt.bindLong(index, value);
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's part of the row, at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UpdateInfo readEntity(Cursor cursor, int offset) {
        UpdateInfo entity = new UpdateInfo();
        // offset is where this entity's columns begin in the cursor row, so the same reading works
        // when they do not start at column 0.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UpdateInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDownloadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDowloadFile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // isNull is checked first because getInt would not report NULL, and the entity would get a
        // number instead of null.
        entity.setSilent(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMd5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpgradeLevel(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setGmtCreate(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected Long updateKeyAfterInsert(UpdateInfo entity, long rowId) {
        // Copies SQLite's new row id into the entity so that later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UpdateInfo entity) {
        // A null entity, or one never inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
