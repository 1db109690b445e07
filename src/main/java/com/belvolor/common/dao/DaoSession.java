/*
 * Session that holds the one ZuimingsDao, built from the master's configuration with the requested
 * identity scope.
 */
package com.belvolor.common.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAOs over one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final ZuimingsDao zuimingsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that this session's identity scope does not alter the shared config in the
        // master's map.
        DaoConfig zuimingsDaoConfig = daoConfigMap.get(ZuimingsDao.class).clone();
        // Must run before the DAO is constructed, since the DAO takes the config with its scope.
        zuimingsDaoConfig.initIdentityScope(type);
        zuimingsDao = new ZuimingsDao(zuimingsDaoConfig, this);
        // Lets the session's generic entity calls find the DAO for Zuimings.
        registerDao(Zuimings.class, zuimingsDao);
    }

    public ZuimingsDao getZuimingsDao() {
        return zuimingsDao;
    }
}
