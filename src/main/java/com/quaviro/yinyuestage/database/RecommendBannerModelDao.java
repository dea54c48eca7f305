/*
 * Maps RecommendBannerModel to the recommendbanerinfo table for greenDAO. UID is the INTEGER
 * PRIMARY KEY at position 0, and RECOMMEND_BANNER_INFO is a text column at position 1. Writes go
 * through bindValues, which sets statement parameters 1 and 2. Reads go through readKey and the
 * readEntity methods, which take the same columns counted from a cursor offset. After an insert,
 * updateKeyAfterInsert puts the new rowid into the entity. The ordinals in Properties, the
 * parameter numbers and the CREATE TABLE column order all depend on each other.
 */
package com.quaviro.yinyuestage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class RecommendBannerModelDao extends AbstractDao<RecommendBannerModel, Long> {
    public static final String TABLENAME = "recommendbanerinfo";

    /**
     * Properties of entity RecommendBannerModel.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        /**
         * The constant is named FindBannerInfo but describes the RECOMMEND_BANNER_INFO column,
         * ordinal 1.
         */
        public final static Property FindBannerInfo = new Property(1, String.class, "recommendbanerinfo", false, "RECOMMEND_BANNER_INFO");
    };


    public RecommendBannerModelDao(DaoConfig config) {
        super(config);
    }

    public RecommendBannerModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database where the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'recommendbanerinfo' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'RECOMMEND_BANNER_INFO' TEXT);"); // 1: bannerInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Table names in both statements must match TABLENAME.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'recommendbanerinfo'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendBannerModel entity) {
        // Clearing first makes any field left unbound below go in as SQL NULL rather than a stale
        // value.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            // Skipping a null uid leaves the key to SQLite. A uid that is set replaces any row
            // with the same key under insertOrReplace.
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
        // With offset 0 this reads column 0, the UID. A NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RecommendBannerModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset and offset + 1. NULL text stays null.
        RecommendBannerModel entity = new RecommendBannerModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // bannerInfo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RecommendBannerModel entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(RecommendBannerModel entity, long rowId) {
        // Copies the rowid SQLite generated into the entity, because UID and rowid are the same
        // value.
        entity.setUid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RecommendBannerModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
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
        // Allows greenDAO updates on this entity.
        return true;
    }
}
