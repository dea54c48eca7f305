/*
 * Maps UserModel objects to the userinfo SQLite table through greenDAO's AbstractDao, with a UID
 * integer primary key and a USER_INFO text column. Properties ordinals, the CREATE TABLE column
 * order, the 1-based indexes in bindValues and the cursor offsets in readKey and readEntity all
 * follow one order (uid, then userInfo), so a schema change has to touch every one of them. The
 * table must exist, through createTable, before the DAO is used.
 */
package com.quaviro.yinyuestage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class UserModelDao extends AbstractDao<UserModel, Long> {
    /**
     * Matches the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "userinfo";

    /**
     * Properties of entity UserModel.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks uid as the primary key; its ordinal 0 is the cursor offset used when reading.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property UserInfo = new Property(1, String.class, "userInfo", false, "USER_INFO");
    };


    public UserModelDao(DaoConfig config) {
        super(config);
    }

    public UserModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'userinfo' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'USER_INFO' TEXT);"); // userInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table throws an SQLException from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'userinfo'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserModel entity) {
        // Without this call, a null userInfo would keep the value bound for the previous entity
        // on the cached statement.
        stmt.clearBindings();

        // Leaving a null uid unbound inserts NULL into the INTEGER PRIMARY KEY, so SQLite picks
        // the row id, which updateKeyAfterInsert writes back.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(2, userInfo);
        }
    }

    /* (non-Javadoc)
     * @see de.greenrobot.dao.AbstractDao#readKey(android.database.Cursor, int)
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL UID comes back as null rather than a number; offset allows reading from a joined
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserModel readEntity(Cursor cursor, int offset) {
        UserModel entity = new UserModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userInfo
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserModel entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(UserModel entity, long rowId) {
        // For example, a returned row id of 7 makes the object's uid 7, tying the in-memory object
        // to its row.
        entity.setUid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserModel entity) {
        // A null entity gives a null key instead of a failure.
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
        return true;
    }
}
