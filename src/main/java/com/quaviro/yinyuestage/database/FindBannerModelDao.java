/*
 * Maps FindBannerModel to the findbanerinfo table for greenDAO. Column 0 is UID, an INTEGER
 * PRIMARY KEY, and column 1 is the FIND_BANNER_INFO text. createTable and dropTable are static, so
 * schema code can call them without a DAO instance. bindValues writes the entity's fields into
 * statement parameters 1 and 2. The readEntity methods read the same two columns back, counted
 * from a cursor offset. Those positions must match the Properties ordinals and the column order in
 * CREATE TABLE.
 */
package com.quaviro.yinyuestage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * @Description：DAO for table findbanerinfo.
 */
public class FindBannerModelDao extends AbstractDao<FindBannerModel, Long> {
    public static final String TABLENAME = "findbanerinfo";

    /**
     * Properties of entity FindBannerModel.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        /**
         * The property name "findbanerinfo" differs from the entity field bannerInfo. SQL uses
         * only the column name FIND_BANNER_INFO.
         */
        public final static Property FindBannerInfo = new Property(1, String.class, "findbanerinfo", false, "FIND_BANNER_INFO");
    };


    public FindBannerModelDao(DaoConfig config) {
        super(config);
    }

    public FindBannerModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'findbanerinfo' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'FIND_BANNER_INFO' TEXT);"); // 1: bannerInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'findbanerinfo'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, FindBannerModel entity) {
        // The statement is reused between entities. Clearing first makes a null field go in as SQL
        // NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            // An unbound UID stays NULL, so SQLite chooses the row id. updateKeyAfterInsert then
            // copies that id back into the entity.
            stmt.bindLong(1, uid);
        }

        String bannerInfo = entity.getBannerInfo();
        if (bannerInfo != null) {
            stmt.bindString(2, bannerInfo);
        }
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#readKey(android.database.Cursor, int)
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, for example 0 for a plain
        // query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FindBannerModel readEntity(Cursor cursor, int offset) {
        FindBannerModel entity = new FindBannerModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // bannerInfo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FindBannerModel entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(FindBannerModel entity, long rowId) {
        // UID is an INTEGER PRIMARY KEY, so it is the SQLite rowid. The rowId returned by the
        // insert is therefore the row's key.
        entity.setUid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(FindBannerModel entity) {
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this entity.
        return true;
    }
}
