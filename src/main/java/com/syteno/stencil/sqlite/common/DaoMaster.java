/*
 * Shared base for the app's greenDAO schema masters. A subclass passes its schema version and
 * registers its DAO classes. Every session it opens gets the same database and the DAO configs
 * collected here.
 */
package com.syteno.stencil.sqlite.common;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Base of the app's greenDAO schemas; its sessions hand out the app's DAOs.
 */
public abstract class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db, int schemaVersion) {
        super(db, schemaVersion);
    }

    @Override
    public DaoSession newSession() {
        // The default session keeps a per-session identity scope, so loading the same row twice in
        // one session gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
