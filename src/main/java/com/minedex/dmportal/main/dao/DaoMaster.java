/*
 * Entry point to the greenDAO schema. The constructors register both DAO classes, and every
 * session made from it shares their configs over the same database. createAllTables and
 * dropAllTables handle both tables in a fixed order, and DevOpenHelper calls them when the
 * database is created or its version changes.
 */
package com.minedex.dmportal.main.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates the CONFIG_INFO and LOG_MESSAGE tables and opens sessions on them.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DevOpenHelper drop and recreate both tables, which loses every stored
     * row.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Passing ifNotExists as true lets this run against a database that already has the tables
     * without failing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ConfigInfoDao.createTable(db, ifNotExists);
        LogMessageDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ConfigInfoDao.dropTable(db, ifExists);
        LogMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the plain Android database in greenDAO's Database interface.
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConfigInfoDao.class);
        registerDaoClass(LogMessageDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object for each loaded row within a session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; a newer schema drops and creates them again.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
