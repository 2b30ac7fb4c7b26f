/*
 * Maps TrackMain objects to and from rows of the TRACK_MAIN table, using the greenDAO base class
 * to run the SQL. Each of the 16 fields has one column whose position is shared by the Properties
 * ordinals, the createTable column order, the 1-based statement bind index (ordinal plus one) and
 * the cursor offset (ordinal plus the caller's offset). bindValues writes an entity into a
 * prepared statement, and both readEntity overloads turn a cursor row back into one. The primary
 * key is the track number string, so no generated row id is used.
 */
package com.ralviria.mytrack.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "TRACK_MAIN".
 */
public class TrackMainDao extends AbstractDao<TrackMain, String> {

    /**
     * Table name, matching the quoted name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "TRACK_MAIN";

    /**
     * Properties of entity TrackMain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by the bind and read methods; only
         * TrackNo passes true and so acts as the primary key.
         */
        public final static Property TrackNo = new Property(0, String.class, "trackNo", true, "TRACK_NO");
        public final static Property Packtype = new Property(1, String.class, "packtype", false, "PACKTYPE");
        public final static Property Networking = new Property(2, Boolean.class, "networking", false, "NETWORKING");
        public final static Property Company = new Property(3, Long.class, "company", false, "COMPANY");
        public final static Property Status = new Property(4, Long.class, "status", false, "STATUS");
        public final static Property ErrorCode = new Property(5, Long.class, "errorCode", false, "ERROR_CODE");
        public final static Property ErrorMsg = new Property(6, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Comment = new Property(7, String.class, "comment", false, "COMMENT");
        public final static Property HaveUpdate = new Property(8, Boolean.class, "haveUpdate", false, "HAVE_UPDATE");
        public final static Property LatestDate = new Property(9, String.class, "latestDate", false, "LATEST_DATE");
        public final static Property LatestStatus = new Property(10, String.class, "latestStatus", false, "LATEST_STATUS");
        public final static Property LatestStroe = new Property(11, String.class, "latestStroe", false, "LATEST_STROE");
        public final static Property LatestDetail = new Property(12, String.class, "latestDetail", false, "LATEST_DETAIL");
        public final static Property LatestDetailNo = new Property(13, Long.class, "latestDetailNo", false, "LATEST_DETAIL_NO");
        public final static Property InsertDate = new Property(14, java.util.Date.class, "insertDate", false, "INSERT_DATE");
        public final static Property UpdateDate = new Property(15, java.util.Date.class, "updateDate", false, "UPDATE_DATE");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands the entity
     * a null session.
     */
    private DaoSession daoSession;


    public TrackMainDao(DaoConfig config) {
        super(config);
    }
    
    public TrackMainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'TRACK_MAIN'", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in this order, since bind indices and cursor offsets are positional;
        // Boolean and Date fields are stored as INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "'TRACK_MAIN' (" + //
                "'TRACK_NO' TEXT PRIMARY KEY NOT NULL ," + // 0: trackNo
                "'PACKTYPE' TEXT," + // 1: packtype
                "'NETWORKING' INTEGER," + // 2: networking
                "'COMPANY' INTEGER," + // 3: company
                "'STATUS' INTEGER," + // 4: status
                "'ERROR_CODE' INTEGER," + // 5: errorCode
                "'ERROR_MSG' TEXT," + // 6: errorMsg
                "'COMMENT' TEXT," + // 7: comment
                "'HAVE_UPDATE' INTEGER," + // 8: haveUpdate
                "'LATEST_DATE' TEXT," + // 9: latestDate
                "'LATEST_STATUS' TEXT," + // 10: latestStatus
                "'LATEST_STROE' TEXT," + // 11: latestStroe
                "'LATEST_DETAIL' TEXT," + // 12: latestDetail
                "'LATEST_DETAIL_NO' INTEGER," + // 13: latestDetailNo
                "'INSERT_DATE' INTEGER," + // 14: insertDate
                "'UPDATE_DATE' INTEGER);"); // 15: updateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRACK_MAIN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TrackMain entity) {
        // Statements are reused, and a binding persists until cleared; skipping this would leave
        // an earlier entity's value in any slot this entity leaves null, instead of NULL.
        stmt.clearBindings();
 
        String trackNo = entity.getTrackNo();
        // A null track number leaves parameter 1 NULL, and the NOT NULL primary key then makes the
        // insert fail.
        if (trackNo != null) {
            stmt.bindString(1, trackNo);
        }
 
        String packtype = entity.getPacktype();
        if (packtype != null) {
            stmt.bindString(2, packtype);
        }
 
        Boolean networking = entity.getNetworking();
        if (networking != null) {
            // Booleans are stored as 1 for true and 0 for false, matching the getShort != 0 read
            // in readEntity.
            stmt.bindLong(3, networking ? 1l: 0l);
        }
 
        Long company = (long) entity.getCompany();
        if (company != null) {
            stmt.bindLong(4, company);
        }
 
        Long status = (long) entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
 
        // Each remaining field follows the same rule: a null getter result leaves its parameter
        // unbound, which SQLite stores as NULL.
        Long errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindLong(6, errorCode);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(7, errorMsg);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(8, comment);
        }
 
        Boolean haveUpdate = entity.getHaveUpdate();
        if (haveUpdate != null) {
            stmt.bindLong(9, haveUpdate ? 1l: 0l);
        }
 
        String latestDate = entity.getLatestDate();
        if (latestDate != null) {
            stmt.bindString(10, latestDate);
        }
 
        String latestStatus = entity.getLatestStatus();
        if (latestStatus != null) {
            stmt.bindString(11, latestStatus);
        }
 
        String latestStroe = entity.getLatestStroe();
        if (latestStroe != null) {
            stmt.bindString(12, latestStroe);
        }
 
        String latestDetail = entity.getLatestDetail();
        if (latestDetail != null) {
            stmt.bindString(13, latestDetail);
        }
 
        Long latestDetailNo = entity.getLatestDetailNo();
        if (latestDetailNo != null) {
            stmt.bindLong(14, latestDetailNo);
        }
 
        java.util.Date insertDate = entity.getInsertDate();
        if (insertDate != null) {
            // Dates are stored as epoch milliseconds; a Date whose getTime() is 1000 is written as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(15, insertDate.getTime());
        }
 
        java.util.Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            // Index 16 is the last column, UPDATE_DATE, matching ordinal 15.
            stmt.bindLong(16, updateDate.getTime());
        }
    }

    @Override
    protected void attachEntity(TrackMain entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor
        // row, which is 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TrackMain readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each column that is NULL in SQL becomes a Java
        // null rather than 0 or false.
        TrackMain entity = new TrackMain( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // trackNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packtype
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // networking
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // company
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // errorCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errorMsg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comment
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // haveUpdate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // latestDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // latestStatus
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // latestStroe
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // latestDetail
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // latestDetailNo
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // insertDate
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // updateDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackMain entity, int offset) {
        // Fills an existing object instead of creating one; every field is overwritten, including
        // with null where the column is NULL.
        entity.setTrackNo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPacktype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNetworking(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCompany(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setErrorCode(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setErrorMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHaveUpdate(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLatestDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLatestStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLatestStroe(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLatestDetail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLatestDetailNo(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setInsertDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setUpdateDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TrackMain entity, long rowId) {
        // The row id SQLite returns is ignored because the key is the track number already set on
        // the entity before the insert.
        return entity.getTrackNo();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TrackMain entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTrackNo();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on rows of this table.
        return true;
    }
    
}
