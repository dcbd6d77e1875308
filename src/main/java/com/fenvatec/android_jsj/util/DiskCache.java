package com.fenvatec.android_jsj.util;

import android.util.Log;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.bean.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 磁盘缓存封装类
 */
public class DiskCache {

    public static final String DIR_PREFIX = "disk_cache_";
    public static final String SUFFIX = ".cache";

    public static final long DEFAULT_EXPIRE_MINUTES = 60L;//默认过期时间1小时
    /**
     * 50 000 ms, so expired files are scanned for at most once per 50 seconds.
     */
    public static final long CLEAN_INTERVAL_MS = 50000L;//清理过期数据的间隔时间

    public static final String TAG = DiskCache.class.getName();
    // 上一次清理过期时间
    public static long lastCleanTime = -1L;

    /**
     * 放入缓存 默认缓存60分钟
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名称
     * @param value      缓存的数据对象
     */
    public static void put(AppContext appContext, String cacheName, Object value) {
        put(appContext, cacheName, value, false, DEFAULT_EXPIRE_MINUTES);
    }

    /**
     * 放入缓存，带过期时长
     *
     * @param appContext    应用程序上下文
     * @param cacheName     缓存名
     * @param value         缓存的对象
     * @param expireMinutes 缓存失效时长，单位分钟
     */
    public static void put(AppContext appContext, String cacheName, Object value, long expireMinutes) {
        put(appContext, cacheName, value, false, expireMinutes);
    }

    /**
     * 放入缓存
     *
     * @param appContext    应用程序上下文
     * @param cacheName     缓存名
     * @param value         缓存对象
     * @param allUser       不区分用户共享缓存，而不是以每个用户分别创建缓存
     * @param expireMinutes 缓存时长
     */
    public static void put(AppContext appContext, String cacheName, Object value, boolean allUser, long expireMinutes) {
        // 清除过期的文件缓存
        clearExpired(appContext);

        // A value that is not Serializable is silently not cached.
        if (value instanceof Serializable) {
            // 文件缓存
            File file = FileUtil.ensureFile(getPath(appContext, cacheName, allUser), false);
            // The old file is removed before the write is queued. Until CacheWriter has run, get
            // finds no file and returns null.
            if (file.exists()) {
                file.delete();
            }
            TaskExecutor.submit(new CacheWriter(file, expireMinutes, value));
        }
    }

    /**
     * 获取缓存
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     * @return 缓存对象，不存在或读取失败时返回null
     */
    public static Object get(AppContext appContext, String cacheName) {
        return get(appContext, cacheName, false);
    }

    /**
     * 获取缓存数据
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     * @param allUser    不区分用户共享缓存，而不是以每个用户分别创建缓存
     * @return 缓存对象，不存在或读取失败时返回null
     */
    public static Object get(AppContext appContext, String cacheName, boolean allUser) {
        Object obj = null;
        // The path depends on the session user at call time, so the same name maps to a different
        // file per user.
        File file = new File(getPath(appContext, cacheName, allUser));
        if (file.exists() && System.currentTimeMillis() <= file.lastModified()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                obj = ois.readObject();
                Log.d(TAG, "从文件中读取缓存, " + cacheName);
            } catch (Exception e) {
                // An unreadable file is deleted so later reads do not fail on it again.
                deleteFile(file);
                Log.e(TAG, "读取缓存文件失败, " + cacheName, e);
            } finally {
                // Runs after every read of an existing file. clearExpiredFiles throttles the
                // actual scan.
                clearExpired(appContext);
                try {
                    if (ois != null) {
                        ois.close();
                    } else if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "关闭缓存文件流失败", e);
                }
            }
        }
        return obj;
    }

    /**
     * 判断缓存是否存在
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     * @return 是否存在
     */
    public static boolean exists(AppContext appContext, String cacheName) {
        return exists(appContext, cacheName, false);
    }

    /**
     * 判断缓存是否存在
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     * @param allUser    不区分用户共享缓存，而不是以每个用户分别创建缓存
     * @return 是否存在
     */
    public static boolean exists(AppContext appContext, String cacheName, boolean allUser) {
        File file = new File(getPath(appContext, cacheName, allUser));
        return file.exists();
    }

    /**
     * 删除对应文件缓存。
     *
     * @param file 缓存文件
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除对应id的缓存数据
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     */
    public static void remove(AppContext appContext, String cacheName) {
        remove(appContext, cacheName, false);
    }

    /**
     * 删除对应id的缓存数据
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     * @param allUser    不区分用户共享缓存，而不是以每个用户分别创建缓存
     */
    public static void remove(AppContext appContext, String cacheName, boolean allUser) {
        File file = new File(getPath(appContext, cacheName, allUser));
        if (file.exists()) {
            file.delete();
            Log.d(TAG, "delete cache: " + cacheName);
        }
    }

    /**
     * 清除每个用户和公共的过期缓存
     *
     * @param appContext 应用程序上下文
     */
    public static void clearExpired(AppContext appContext) {
        // 清除当前用户的过期缓存
        long previousCleanTime = lastCleanTime;
        clearExpiredFiles(appContext, false);

        // 清除公共的过期缓存
        if (lastCleanTime != previousCleanTime) {
            lastCleanTime = -1L;
        }
        clearExpiredFiles(appContext, true);
    }

    /**
     * 清理过期缓存。<br>
     * 文件的最后修改时间即为过期时间。
     *
     * @param appContext 应用程序上下文
     * @param allUser    不区分用户共享缓存，而不是以每个用户分别创建缓存
     */
    public static void clearExpiredFiles(AppContext appContext, boolean allUser) {
        // -1 means no scan has happened yet, so the first call always scans. lastCleanTime is one
        // static value shared by every call.
        if (lastCleanTime == -1 || System.currentTimeMillis() - lastCleanTime > CLEAN_INTERVAL_MS) {
            lastCleanTime = System.currentTimeMillis();
            // "clear" is only a name used to derive the cache directory from getPath.
            File dir = new File(getPath(appContext, "clear", allUser)).getParentFile();
            File[] listFiles = dir.listFiles();
            // listFiles returns null when the directory does not exist yet.
            if (listFiles == null) {
                return;
            }
            Log.d(TAG, "效验文件缓存是否存在过期的");
            for (File file : listFiles) {
                // lastModified holds the expiry time written by CacheWriter, so any file whose
                // time has passed is deleted.
                if (System.currentTimeMillis() > file.lastModified()) {
                    file.delete();
                    Log.d(TAG, "删除过期缓存: " + file.getName());
                }
            }
        }
    }

    /**
     * 清除缓存下所有文件
     *
     * @param appContext 应用程序上下文
     */
    public static void clearAll(AppContext appContext) {
        clearAll(appContext, false);
    }

    /**
     * 清除缓存下所有文件
     *
     * @param appContext 应用程序上下文
     * @param allUser    未使用，始终清除整个缓存目录
     */
    public static void clearAll(AppContext appContext, boolean allUser) {
        // 清除整个缓存目录
        FileUtil.deleteRecursive(appContext.getCacheDir().getAbsolutePath());

        Log.d(TAG, "消除所有文件缓存");
    }

    /*
     * 获取缓存路径
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名
     * @return 缓存路径
     */
    public static String getPath(AppContext appContext, String cacheName) {
        return getPath(appContext, cacheName, false);
    }

    /**
     * Same naming as getPath, but the directory is named by the caller's subdir instead of a user
     * id.
     */
    public static String getPathInSubdir(AppContext appContext, String cacheName, String subdir) {
        String realCacheName = cacheName;
        if (!cacheName.contains(".")) {
            realCacheName += SUFFIX;
        }
        return appContext.getCacheDir() + File.separator + DIR_PREFIX + subdir + File.separator + realCacheName;
    }

    /**
     * 获取缓存路径
     *
     * @param appContext application context
     * @param cacheName  缓存名
     * @param allUser    不区分用户共享缓存，而不是以每个用户分别创建缓存
     * @return 缓存路径
     */
    public static String getPath(AppContext appContext, String cacheName, boolean allUser) {
        // "def" is used for the shared cache and when there is no session or no user.
        String user = "def";
        if (!allUser && appContext.getSession() != null) {
            UserInfo userInfo = appContext.getSession().getUser();
            if (userInfo != null) {
                user = userInfo.getUserId();
            }
        }
        String realCacheName = cacheName;
        // A name containing a dot is kept as is. For example, "news" becomes
        // <cacheDir>/disk_cache_def/news.cache.
        if (!cacheName.contains(".")) {
            realCacheName += SUFFIX;
        }
        return appContext.getCacheDir() + File.separator + DIR_PREFIX + user + File.separator + realCacheName;
    }

    /**
     * 返回缓存文件
     *
     * @param appContext 应用程序上下文
     * @param cacheName  缓存名称
     * @return 缓存文件，不存在时返回null
     */
    public static File getFile(AppContext appContext, String cacheName) {
        // Checks only the per-user path, never the shared one.
        if (exists(appContext, cacheName) == false) {
            return null;
        }
        return new File(getPath(appContext, cacheName));
    }

}
