/*
 * Creates and owns the greenDAO DAOs for five entity tables that share one SQLiteDatabase. For
 * each DAO, the constructor clones its DaoConfig from the supplied map and gives the clone an
 * identity scope of the requested type. It then builds the DAO with this session and registers it
 * under its entity class, so that the base session's generic entity calls reach the right DAO.
 * clear empties all five identity scopes, so entities held in memory are read again from the
 * database on their next load.
 */
package com.quaviro.yinyuestage.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Session that creates and holds all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * This is a per-session copy of the config. Its identity scope is the one that clear()
     * empties.
     */
    private final DaoConfig userModelDaoConfig;
    private final UserModelDao userModelDao;

    private final DaoConfig findBannerModelDaoConfig;
    private final FindBannerModelDao findBannerModelDao;

    private final DaoConfig popularModelDaoConfig;
    private final PopularModelDao popularModelDao;

    private final DaoConfig regalModelDaoConfig;
    private final RegalModelDao regalModelDao;

    /**
     * Config for RecommendBannerModelDao, kept in the same way as the others.
     */
    private final DaoConfig recommendModelDaoConfig;
    private final RecommendBannerModelDao recommendBannerModelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session, rather than
        // shared through the map. If the map has no entry for the DAO class, get returns null and
        // the clone call throws a NullPointerException.
        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        userModelDaoConfig.initIdentityScope(type);

        userModelDao = new UserModelDao(userModelDaoConfig, this);

        // Registration maps the entity class to its DAO, which lets AbstractDaoSession route
        // generic calls such as insert or load for UserModel here.
        registerDao(UserModel.class, userModelDao);

        findBannerModelDaoConfig = daoConfigMap.get(FindBannerModelDao.class).clone();
        findBannerModelDaoConfig.initIdentityScope(type);

        findBannerModelDao = new FindBannerModelDao(findBannerModelDaoConfig, this);

        registerDao(FindBannerModel.class, findBannerModelDao);

        popularModelDaoConfig = daoConfigMap.get(PopularModelDao.class).clone();
        popularModelDaoConfig.initIdentityScope(type);

        popularModelDao = new PopularModelDao(popularModelDaoConfig, this);

        registerDao(PopularModel.class, popularModelDao);


        regalModelDaoConfig = daoConfigMap.get(RegalModelDao.class).clone();
        regalModelDaoConfig.initIdentityScope(type);

        regalModelDao = new RegalModelDao(regalModelDaoConfig, this);

        registerDao(RegalModel.class, regalModelDao);
        
        recommendModelDaoConfig = daoConfigMap.get(RecommendBannerModelDao.class).clone();
        recommendModelDaoConfig.initIdentityScope(type);

        recommendBannerModelDao = new RecommendBannerModelDao(recommendModelDaoConfig, this);

        registerDao(RecommendBannerModel.class, recommendBannerModelDao);
    }
    
    /**
     * Each scope must be listed here. A DAO added to the constructor but not to this method would
     * keep serving cached entities after clear.
     */
    public void clear() {
        userModelDaoConfig.getIdentityScope().clear();
        popularModelDaoConfig.getIdentityScope().clear();
        findBannerModelDaoConfig.getIdentityScope().clear();
        regalModelDaoConfig.getIdentityScope().clear();
        recommendModelDaoConfig.getIdentityScope().clear();
    }

    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

    public FindBannerModelDao getFindBannerModelDao(){
        return findBannerModelDao;
    }

    public PopularModelDao getPopularModelDao(){
        return popularModelDao;
    }

    public RegalModelDao getRegalModelDao(){
        return regalModelDao;
    }

    public RecommendBannerModelDao getRecommendBannerModelDao() {
        return recommendBannerModelDao;
    }
}
