/*
 * Gives each session its own copies of the three DAO configurations and the DAOs built on them.
 * The constructor clones each configuration from the map DaoMaster registered, so the identity
 * caches set up with the chosen scope belong to this session alone. clear empties those three
 * caches without touching the database.
 */
package com.ralviria.mytrack.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig trackMainDaoConfig;
    private final DaoConfig trackDetailDaoConfig;
    private final DaoConfig trackLabelDaoConfig;

    private final TrackMainDao trackMainDao;
    private final TrackDetailDao trackDetailDao;
    private final TrackLabelDao trackLabelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone matters: calling initIdentityScope on the shared configuration would give
        // every session the same cache. A DAO class missing from the map makes get return null,
        // and the clone call then throws.
        trackMainDaoConfig = daoConfigMap.get(TrackMainDao.class).clone();
        trackMainDaoConfig.initIdentityScope(type);

        trackDetailDaoConfig = daoConfigMap.get(TrackDetailDao.class).clone();
        trackDetailDaoConfig.initIdentityScope(type);

        trackLabelDaoConfig = daoConfigMap.get(TrackLabelDao.class).clone();
        trackLabelDaoConfig.initIdentityScope(type);

        trackMainDao = new TrackMainDao(trackMainDaoConfig, this);
        trackDetailDao = new TrackDetailDao(trackDetailDaoConfig, this);
        trackLabelDao = new TrackLabelDao(trackLabelDaoConfig, this);

        // Registering by entity class lets the base session's generic calls find the matching DAO.
        registerDao(TrackMain.class, trackMainDao);
        registerDao(TrackDetail.class, trackDetailDao);
        registerDao(TrackLabel.class, trackLabelDao);
    }
    
    public void clear() {
        trackMainDaoConfig.getIdentityScope().clear();
        trackDetailDaoConfig.getIdentityScope().clear();
        trackLabelDaoConfig.getIdentityScope().clear();
    }

    public TrackMainDao getTrackMainDao() {
        return trackMainDao;
    }

    public TrackDetailDao getTrackDetailDao() {
        return trackDetailDao;
    }

    public TrackLabelDao getTrackLabelDao() {
        return trackLabelDao;
    }

}
