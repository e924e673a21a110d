/*
 * Holds one session's UpdateInfoDao, built from the config the master registered. The DAO is
 * registered with the session so that generic session calls for UpdateInfo reach it.
 */
package com.syteno.stencil.sqlite.common;

import android.database.sqlite.SQLiteDatabase;

import com.syteno.stencil.sqlite.update.UpdateInfo;
import com.syteno.stencil.sqlite.update.UpdateInfoDao;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * A session on the app's database with its DAOs and their entity caches.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig updateInfoDaoConfig;
    private final UpdateInfoDao updateInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that each session gets its own identity scope. The lookup
        // requires the master to have registered UpdateInfoDao; otherwise get returns null and
        // this line fails.
        updateInfoDaoConfig = daoConfigMap.get(UpdateInfoDao.class).clone();
        updateInfoDaoConfig.initIdentityScope(type);
        updateInfoDao = new UpdateInfoDao(updateInfoDaoConfig, this);
        registerDao(UpdateInfo.class, updateInfoDao);
    }

    /**
     * Drops the cached entities, so the next loads read the database again.
     */
    public void clear() {
        // A session opened without an identity scope has no cache to clear, hence the null check.
        if (updateInfoDaoConfig.getIdentityScope() != null) {
            updateInfoDaoConfig.getIdentityScope().clear();
        }
    }

    public UpdateInfoDao getUpdateInfoDao() {
        return updateInfoDao;
    }
}
