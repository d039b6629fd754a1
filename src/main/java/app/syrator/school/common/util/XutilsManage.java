/*
 * Keeps one shared xUtils DbManager for the app database and uses it to store and read cached API
 * results as AppCacheDao rows, keyed by cache id and API id.
 */
package app.syrator.school.common.util;

import app.syrator.school.common.constant.SystemConfig;
import app.syrator.school.common.dao.AppCacheDao;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class XutilsManage {

    private XutilsManage(){
    }

    private static DbManager db;

    /**
     * Opens the database lazily. The config is rebuilt on every call but used only while db is
     * null, and a failed open returns null without caching anything, so the next call tries again.
     */
    public static DbManager getDbManager() {

        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("wisdomschool_student")
                // 不设置dbDir时, 默认存储在app的私有目录.
                .setDbDir(new File(SystemConfig.AndroidConfig.FILEDB))
                .setDbVersion(5);


        if (db==null) {
            try {
                db = x.getDb(daoConfig);
            } catch (DbException e) {
                e.printStackTrace();
                return null;
            }
        }
        return db;
    }

    public static AppCacheDao loadAppCacheData(String cacheId, String apiId){

        AppCacheDao appCacheDao = null;
        try {
            // Returns the row matching both cacheId and apiId with the highest id, which is the
            // most recently saved; it returns null when nothing matches or the query fails.
            appCacheDao = getDbManager().selector(AppCacheDao.class).where("cache_id", "=", cacheId).and("api_id", "=", apiId).orderBy("id", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return appCacheDao;
    }

    public static void saveAppCacheData(String cacheId, String apiId, String result_data){
        try {
            AppCacheDao appCacheDao = new AppCacheDao();
            appCacheDao.setApi_id(apiId);
            appCacheDao.setCache_id(cacheId);
            appCacheDao.setContent(result_data);
            // Each call adds another row, and loadAppCacheData handles several rows for one key by
            // taking the highest id.
            getDbManager().save(appCacheDao);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
