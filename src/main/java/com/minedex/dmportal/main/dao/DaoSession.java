/*
 * Session that builds one ConfigInfoDao and one LogMessageDao over a shared database and registers
 * them by entity class. The constructor clones each DaoConfig from the supplied map and gives it
 * an identity scope of the requested type, so this session's entity caches stay apart from other
 * sessions. clear empties both caches.
 */
package com.minedex.dmportal.main.dao;

import com.minedex.dmportal.elevator.log.LogMessage;
import com.minedex.dmportal.main.bean.ConfigInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configInfoDaoConfig;
    private final DaoConfig logMessageDaoConfig;

    private final ConfigInfoDao configInfoDao;
    private final LogMessageDao logMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class, or get returns null and the clone call
        // throws; cloning keeps identity scopes per session.
        configInfoDaoConfig = daoConfigMap.get(ConfigInfoDao.class).clone();
        configInfoDaoConfig.initIdentityScope(type);

        logMessageDaoConfig = daoConfigMap.get(LogMessageDao.class).clone();
        logMessageDaoConfig.initIdentityScope(type);

        configInfoDao = new ConfigInfoDao(configInfoDaoConfig, this);
        logMessageDao = new LogMessageDao(logMessageDaoConfig, this);

        // Registration lets the session's generic entity methods find the right DAO from the
        // entity's class.
        registerDao(ConfigInfo.class, configInfoDao);
        registerDao(LogMessage.class, logMessageDao);
    }
    
    /**
     * Dropping cached entities makes later loads read fresh rows from the database instead of
     * returning previously loaded objects.
     */
    public void clear() {
        configInfoDaoConfig.clearIdentityScope();
        logMessageDaoConfig.clearIdentityScope();
    }

    public ConfigInfoDao getConfigInfoDao() {
        return configInfoDao;
    }

    public LogMessageDao getLogMessageDao() {
        return logMessageDao;
    }

}
