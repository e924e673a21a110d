/*
 * Keeps a database with its old and new schema versions so that exec can choose the upgrade steps
 * by switching on the old version.
 */
package com.syteno.stencil.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * @description ${db 升级工具类}
 */
public class UpgradeHelper {

  private final String TAG = "UpgradeHelper";
  private SQLiteDatabase db;
  private int oldVersion;
  private int newVersion;

  public UpgradeHelper(SQLiteDatabase db, int oldVersion, int newVersion) {
    this.db = db;
    this.oldVersion = oldVersion;
    this.newVersion = newVersion;
  }

  public void exec() {
    switch (oldVersion) {

    }
  }

}
