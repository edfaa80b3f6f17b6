/*
 * Per-session greenDAO container that builds the ChatNewsDao and NewsDao and registers each under
 * its entity class. The session's generic insert and query methods can then route ChatNews and
 * News objects to the right DAO. Each DAO gets a private copy of its config, and that copy carries
 * the identity-scope cache the session owns.
 */
package com.ixtalin.t1ool.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatNewsDaoConfig;
    private final DaoConfig newsDaoConfig;

    private final ChatNewsDao chatNewsDao;
    private final NewsDao newsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same config map.
        chatNewsDaoConfig = daoConfigMap.get(ChatNewsDao.class).clone();
        chatNewsDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        chatNewsDao = new ChatNewsDao(chatNewsDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);

        registerDao(ChatNews.class, chatNewsDao);
        registerDao(News.class, newsDao);
    }
    
    /**
     * Empties both entity caches, so later loads read fresh rows from the database.
     */
    public void clear() {
        chatNewsDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
    }

    public ChatNewsDao getChatNewsDao() {
        return chatNewsDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

}
