/*
 * Gives process-wide access to the local SQLite database, built on the first getInstance call from
 * the application context. It opens the database through DaoMaster.DevOpenHelper, starts one
 * DaoSession and keeps that session's five DAOs. Each insert method keeps at most one row in its
 * table: holding a lock on that DAO, it deletes every row and then inserts or replaces the new
 * one. A load by any other uid afterwards returns null. Reads take no lock.
 */
package com.quaviro.yinyuestage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaviro.yinyuestage.StageAppMain;

public class DatabaseManager {
    private SQLiteDatabase db;
    private DaoMaster     daoMaster;
    private DaoSession    daoSession;
    private UserModelDao userModelDao;
    private FindBannerModelDao findBannerModelDao;
    private PopularModelDao popularModelDao;
    private RegalModelDao regalModelDao;
    private RecommendBannerModelDao recommendBannerModelDao;

    private static volatile DatabaseManager mInstance;
    private static final String DB_NAME = "yyt-yuan-db";    //数据库名称

    private DatabaseManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // getWritableDatabase may create or upgrade the database file, so the first getInstance
        // call does disk work on the calling thread.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        userModelDao = daoSession.getUserModelDao();
        findBannerModelDao = daoSession.getFindBannerModelDao();
        popularModelDao = daoSession.getPopularModelDao();
        regalModelDao = daoSession.getRegalModelDao();
        recommendBannerModelDao = daoSession.getRecommendBannerModelDao();
    }

    public static DatabaseManager getInstance() {
        if (mInstance == null) {
            synchronized (DatabaseManager.class) {
                if (mInstance == null) {
                    synchronized (DatabaseManager.class) {
                        mInstance = new DatabaseManager( StageAppMain.mContext);
                    }
                }
            }
        }
        return mInstance;
    }

    public void insertUserInfo(UserModel userModel) {
        // The lock on the DAO makes insertUserInfo and delUserInfo run one at a time for this
        // table. A null model leaves the table unchanged.
        synchronized (userModelDao) {
            if (userModel != null) {
                userModelDao.deleteAll();
                userModelDao.insertOrReplace(userModel);
            }
        }
    }

    public UserModel getUserInfo(long uid) {
        // Returns null when no row has this uid, for example after delUserInfo or after a
        // different user's row was inserted.
        return userModelDao.load(Long.valueOf(uid));
    }

    public void delUserInfo(){
        synchronized (userModelDao) {
            userModelDao.deleteAll();
        }
    }

    /**
     * 搜索页面：banner
     * @param findBannerModel
     */
    public void insertFindBannerInfo(FindBannerModel findBannerModel) {
        synchronized (findBannerModelDao) {
            if (findBannerModel != null) {
                // Deleting before inserting keeps a single banner row. A write with a new uid
                // therefore drops the previous uid's row.
                findBannerModelDao.deleteAll();
                findBannerModelDao.insertOrReplace(findBannerModel);
            }
        }
    }

    /**
     * 搜索页面：banner
     * @param uid
     * @return
     */
    public FindBannerModel getFindBannerInfo(long uid) {
        // Only the uid of the most recent insert finds a row here.
        return findBannerModelDao.load(Long.valueOf(uid));
    }

    /**
     * 热门用户
     * @param model
     */
    public void insertPopularInfo(PopularModel model){
        synchronized (popularModelDao) {
            if (model != null) {
                // Same delete-then-insert pattern, so the table holds only the latest popular-user
                // record.
                popularModelDao.deleteAll();
                popularModelDao.insertOrReplace(model);
            }
        }
    }

    /**
     * 热门用户
     * @param uid
     * @return
     */
    public PopularModel getPopularInfo(long uid){
        // Returns null when the table is empty or holds a row for another uid.
        return popularModelDao.load(Long.valueOf(uid));
    }

    /**
     * 皇帝榜
     * @param uid
     * @return
     */
    public RegalModel getRegalInfo(long uid){
        // Returns null unless the uid matches the one row left by the last insertRegalInfo.
        return regalModelDao.load(Long.valueOf(uid));
    }

    /**
     * 皇帝榜
     * @param model
     */
    public void insertRegalInfo(RegalModel model){
        synchronized (regalModelDao) {
            if (model != null) {
                // Clears the table before the write, so at most one regal row exists at a time.
                regalModelDao.deleteAll();
                regalModelDao.insertOrReplace(model);
            }
        }
    }
    
    /**
     * 推荐：Banner
     * @param uid
     * @return
     */
    public RecommendBannerModel getRecommendBannerInfo(long uid){
        // Lookup by primary key. The result is null if the stored row has a different uid.
        return recommendBannerModelDao.load(Long.valueOf(uid));
    }

    /**
     * 推荐：Banner
     * @param model
     */
    public void insertRecommendBannerInfo(RecommendBannerModel model){
        synchronized (recommendBannerModelDao) {
            if (model != null) {
                // Keeps a single recommend-banner row, and the lock orders concurrent writers of
                // this table.
                recommendBannerModelDao.deleteAll();
                recommendBannerModelDao.insertOrReplace(model);
            }
        }
    }
}
