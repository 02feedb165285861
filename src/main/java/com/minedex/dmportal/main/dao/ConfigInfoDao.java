/*
 * greenDAO mapping between ConfigInfo and the CONFIG_INFO table, keyed by the entity's string id.
 * The static createTable and dropTable manage the schema, while the bindValues overloads write an
 * entity into an insert or update statement in column order. The readKey and readEntity methods
 * turn a cursor row back into a key or an entity. The column indexes in Properties, the SQL, the
 * bind slots and the cursor offsets must all stay in the same order.
 */
package com.minedex.dmportal.main.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minedex.dmportal.main.bean.ConfigInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIG_INFO".
*/
public class ConfigInfoDao extends AbstractDao<ConfigInfo, String> {

    public static final String TABLENAME = "CONFIG_INFO";

    /**
     * Properties of entity ConfigInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the column position read at offset + 0 and bind slot 1; the true flag
         * marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property RemindMode = new Property(1, int.class, "remindMode", false, "REMIND_MODE");
    }


    public ConfigInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS "CONFIG_INFO", so
        // repeated calls on an existing schema do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"REMIND_MODE\" INTEGER NOT NULL );"); // 1: remindMode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigInfo entity) {
        // Clearing first matters because statements are reused: a null id skips bindString, and
        // without the clear the previous entity's id would stay bound instead of NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The int is widened to long because SQLite INTEGER binding takes a long; it is always
        // bound, matching the NOT NULL column.
        stmt.bindLong(2, entity.getRemindMode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigInfo entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getRemindMode());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column relative to offset, so a row whose ID is NULL yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigInfo readEntity(Cursor cursor, int offset) {
        // Columns are read by offset so the same code works when this table's columns sit after
        // others in a joined cursor.
        ConfigInfo entity = new ConfigInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1) // remindMode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRemindMode(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ConfigInfo entity, long rowId) {
        // The key is the application-supplied text id, so the SQLite rowId is ignored and the
        // entity's key does not change on insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ConfigInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ConfigInfo entity) {
        // Unlike getKey, this does not check for a null entity; it treats a null id as having no
        // key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place through their ID key.
        return true;
    }
    

}
