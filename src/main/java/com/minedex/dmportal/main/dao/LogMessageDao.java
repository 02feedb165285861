/*
 * greenDAO mapping between LogMessage and the LOG_MESSAGE table, which has no primary key: the key
 * type is Void and every key method returns null or false. Entities are written through the
 * bindValues overloads and rebuilt from cursors by the readEntity overloads. The columns TIME,
 * MESSAGE and IS_SEND must keep the same order in Properties, the CREATE statement, the bind slots
 * and the cursor offsets. Because no key exists, rows can only be picked out by queries on those
 * columns.
 */
package com.minedex.dmportal.main.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minedex.dmportal.elevator.log.LogMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG_MESSAGE".
*/
public class LogMessageDao extends AbstractDao<LogMessage, Void> {

    public static final String TABLENAME = "LOG_MESSAGE";

    /**
     * Properties of entity LogMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property names use capitalised field names; the ordinals 0 to 2 match both the
         * cursor offsets and bind slots 1 to 3.
         */
        public final static Property Time = new Property(0, String.class, "Time", false, "TIME");
        public final static Property Message = new Property(1, String.class, "Message", false, "MESSAGE");
        /**
         * Declared as boolean but stored as an INTEGER column.
         */
        public final static Property IsSend = new Property(2, boolean.class, "IsSend", false, "IS_SEND");
    }


    public LogMessageDao(DaoConfig config) {
        super(config);
    }
    
    public LogMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary key is declared, so each row has only SQLite's implicit rowid, which this DAO
        // never reads or returns.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_MESSAGE\" (" + //
                "\"TIME\" TEXT," + // 0: Time
                "\"MESSAGE\" TEXT," + // 1: Message
                "\"IS_SEND\" INTEGER NOT NULL );"); // 2: IsSend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogMessage entity) {
        stmt.clearBindings();
 
        // A null Time or Message is left unbound, and after clearBindings that slot is written as
        // NULL; both columns allow it.
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(1, Time);
        }
 
        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(2, Message);
        }
        // The flag becomes 1 for true and 0 for false, so IS_SEND is always set, matching its NOT
        // NULL rule.
        stmt.bindLong(3, entity.getIsSend() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogMessage entity) {
        stmt.clearBindings();
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(1, Time);
        }
 
        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(2, Message);
        }
        stmt.bindLong(3, entity.getIsSend() ? 1L: 0L);
    }

    /**
     * With no key column, there is nothing to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LogMessage readEntity(Cursor cursor, int offset) {
        // Time and Message stay null when their columns are NULL; IsSend is true for any nonzero
        // value, so a stored 1 reads back as true.
        LogMessage entity = new LogMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Message
            cursor.getShort(offset + 2) != 0 // IsSend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogMessage entity, int offset) {
        // Updates an existing instance in place with the same column order and null handling as
        // the constructor-based readEntity.
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSend(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(LogMessage entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LogMessage entity) {
        // Every entity reports a null key, so no cached lookup by key can match it.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LogMessage entity) {
        // Always false, so the DAO treats every LogMessage as having no key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities may be refreshed from a cursor through the in-place readEntity.
        return true;
    }
    

}
