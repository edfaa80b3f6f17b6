/*
 * Process-wide helper that opens the "persons" database, builds one session, and offers simple
 * insert, query and delete calls. News rows are split by type: "reply" rows are forum replies,
 * sorted newest first by date, and "follow" rows are new followers. ChatNews rows are kept to at
 * most one per user id, because each insert first removes any row with the same id.
 */
package com.ixtalin.t1ool.db;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具类
 */
public class NewsDaoUtils {
	private static final String TAG = NewsDaoUtils.class.getSimpleName();
	
	/**
	 * Created on first use and then reused, so every caller shares one database connection and
	 * session.
	 */
	private static NewsDaoUtils mDaoUtils;

    private DaoMaster master;
    private DaoSession session;
    private ChatNewsDao chatNewsDao;

    public static NewsDaoUtils getInstance(Context context){

        if (mDaoUtils == null){
            mDaoUtils = new NewsDaoUtils(context);
        }
        return mDaoUtils;
    }

    private NewsDaoUtils(Context context) {

        // The helper opens the database and returns a writable handle.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "persons", null);
        master = new DaoMaster(helper.getWritableDatabase());
        session = master.newSession();
        chatNewsDao = session.getChatNewsDao();
    }

    /**
     * 添加论坛及粉丝数据
     *
     * @param user
     */
    public void insertIntoNews(News user) {
        session.insert(user);
    }

    /**
     * 获取论坛数据
     */
    public List<News> queryNews() {
    	// Filters type "reply" and sorts by date in descending text order; "9" comes before "10"
    	// because '9' > '1'.
    	List<News> list = session.queryBuilder(News.class).where(NewsDao.Properties.type.eq("reply")).orderDesc(NewsDao.Properties.date).list();
    	// This guard always hands callers a list, never null.
    	if(list == null){
    		list = new ArrayList<News>();
    	}
        return list;
    }

    /**
     * 删除论坛信息回复
     */
    public void deleteNews() {
    	QueryBuilder<News> builder = session.queryBuilder(News.class).where(NewsDao.Properties.type.eq("reply"));
        // Deletes the rows with a direct SQL delete but leaves any objects already in the session
        // cache in place.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * 获取粉丝数据
     */
    public List<News> queryFans() {
    	QueryBuilder<News> builder = session.getNewsDao().queryBuilder();

		// Unlike queryNews, this applies no ordering, so rows come back in whatever order the
		// database returns them.
		List<News> list = builder.where(NewsDao.Properties.type.eq("follow")).list();
		if(list == null){
			list = new ArrayList<News>();
		}
    	return list;
    }
    

    /**
     * 删除粉丝数据
     */
    public void deleteFans() {
    	QueryBuilder<News> builder = session.getNewsDao().queryBuilder().where(NewsDao.Properties.type.eq("follow"));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
    

    /**
     * 删除所有
     */
    public void deleteAll() {
        session.deleteAll(News.class);
    }

    /*
     * 聊天
     */
    
    /**
     * 添加聊天界面记录
     * @param news
     */
    public void insertIntoChat(ChatNews news) {
    	// Removing an existing row for the user first keeps one row per user id, which queryChat's
    	// unique() needs.
    	ChatNews user = queryChat(news.getUser_id());
    	if(user != null){
    		deleteChat(news.getUser_id());
    	}
		chatNewsDao.insert(news);
	}
 
    /**
	 * 查所有的聊天信息
	 */
	public List<ChatNews> queryChats(){
		 return chatNewsDao.loadAll();
    }

	/**
	 * 根据用户ID查聊天信息
	 * @param userid
	 * @return
	 */
	public ChatNews queryChat(String userid){
		 // unique() returns null when no row matches and throws if more than one matches.
		 return chatNewsDao.queryBuilder().where(ChatNewsDao.Properties.User_id.eq(userid)).orderAsc(ChatNewsDao.Properties.User_id).unique();
   }
	
	
	 /**
     * 删除聊天数据
     */
    public void deleteChat(String userid) {
    	QueryBuilder<ChatNews> builder = chatNewsDao.queryBuilder().where(ChatNewsDao.Properties.User_id.eq(userid));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
