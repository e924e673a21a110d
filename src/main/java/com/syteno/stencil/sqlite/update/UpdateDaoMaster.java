/*
 * Ties UPDATE_INFO into the common DaoMaster. The nested OpenHelper creates or rebuilds the table.
 * Constructing the master on the opened database registers UpdateInfoDao so that DaoSession can
 * find its config.
 */
package com.syteno.stencil.sqlite.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syteno.stencil.sqlite.common.DaoMaster;

/**
 * Schema of the update database: the UPDATE_INFO table.
 */
public class UpdateDaoMaster extends DaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UpdateInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UpdateInfoDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables on first open and recreates them when the schema version changes.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops and recreates the table, so stored update records are lost whenever
            // SCHEMA_VERSION rises. IF EXISTS keeps the drop from failing when the table is
            // missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public UpdateDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Must run in the constructor, because DaoSession looks up this DAO's config in
        // daoConfigMap and fails if it is absent.
        registerDaoClass(UpdateInfoDao.class);
    }
}
