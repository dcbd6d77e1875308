/*
 * Groups file-system and update helpers around the app's data directories. Path helpers create
 * missing parent directories and return directory strings ending in a separator. Deletion helpers
 * remove files, directory trees and SQLite journals. The update helpers resolve a download path
 * from the session subject's description, extract zip archives with GBK entry names, merge
 * databases and hand an APK to the package installer, and the last pair converts objects to and
 * from Java serialization bytes.
 */
package com.fenvatec.android_jsj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenvatec.android_jsj.AppContext;
import com.fenvatec.android_jsj.bean.UpdateInfo;
import com.fenvatec.android_jsj.common.CommonUtils;
import com.fenvatec.android_jsj.common.DatabaseMerger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {
    public static String TAG = FileUtil.class.getName();

    /**
     * 创建目录，输入文件绝对路径,如果创建的文件所在目录不存在,则创建相应目录
     *
     * @param path
     * @param isDir true:表示要创建的是目录,false:表示要创建的是文件，但其所在的目录不一定存在
     * @return 看传入的路径是目录，则返回创建的目录，如果传入的是文件则返回创建的文件
     */
    public static File ensureFile(String path, boolean isDir) {
        File file = new File(path);
        // Only directories are created; for a file, just its missing parents are made and the file
        // itself is not. A path without a parent makes getParentFile return null and throws
        // NullPointerException.
        if (isDir) {
            file.mkdirs();
        } else if (!file.getParentFile().exists()) {
            System.out.println("nottt:" + file.getParentFile().getAbsolutePath());
            file.getParentFile().mkdirs();
            file = new File(file.getAbsolutePath());
        }
        return file;
    }

    /**
     * 确保路径存在， 如果不存在， 则创建相应的目录
     *
     * @param path
     * @return 返回文件所在的目录
     */
    public static String getDirPath(String path) {
        File file = new File(path);
        String dir;
        // A path that does not exist yet is not a directory, so it is treated as a file and its
        // parent is returned.
        if (file.isDirectory()) {
            dir = ensureFile(path, true).getAbsolutePath();

        } else {
            dir = ensureFile(path, false).getParent();
        }

        // The result ends in a separator, so callers such as getUpdateFilePath can append a file
        // name directly.
        if (dir.lastIndexOf(File.separator) != dir.length()) {
            dir += File.separator;

        }

        return dir;
    }

    /**
     * 遍历目录计算目录下所有文件大小(不包含子目录)
     *
     * @param file
     * @throws NullPointerException
     */
    public static long getDirSize(File file) {
        long dirSize = 0;
        // listFiles returns null when file is not a readable directory, so that case throws
        // NullPointerException; subdirectories are not counted.
        for (File f : file.listFiles()) {
            if (f.isFile())
                dirSize += f.length();
        }
        return dirSize;
    }

    /**
     * 递归删除目录及其中的文件
     *
     * @param path
     * @throws NullPointerException
     */
    public static void deleteRecursive(String path) {

        File file = new File(path);
        if (file.exists()) {

            if (file.isDirectory()) {
                // Children are removed first, depth first, because File.delete fails on a
                // non-empty directory; a plain file skips this loop and is deleted below.
                for (File f : file.listFiles()) {
                    if (f.isDirectory()) {
                        deleteRecursive(f.getPath());
                    } else {
                        f.delete();
                        Log.d(TAG, "删除文件: " + f.getName());
                    }
                }
            }

            file.delete();
            Log.d(TAG, "删除目录: " + file.getName());
        }
    }

    /**
     * 删除文件
     *
     * @param path
     * @return
     * @throws NullPointerException
     */
    public static boolean deleteFile(String path) {

        File file = new File(path);
        boolean res = false;
        if (file.exists()) {

            // A .db path first loses any -journal file beside it, which is the SQLite rollback
            // journal; that deletion's result is not checked.
            if (path.toLowerCase().endsWith(".db")) {
                File jouranlFile = new File(path + "-journal");
                if (jouranlFile.exists()) {
                    Log.i(TAG, "delete: " + jouranlFile.getAbsolutePath());
                    jouranlFile.delete();
                }
            }

            Log.i(TAG, "delete: " + file.getAbsolutePath());
            // false means the file was absent or could not be deleted.
            res = file.delete();
        }

        return res;
    }

    public static String getFileExtension(String name) {

        File file = new File(name);
        String filename = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name comes back; a.tar.gz gives gz.
        String extension = filename.substring(filename.lastIndexOf('.') + 1, filename.length());

        return extension;
    }


    /**
     * 获取新版本的下载路径
     */
    public static String getUpdateFilePath(AppContext appContext, UpdateInfo updateInfo) {
        // The file goes in the directory of the path stored as the subject's description and is
        // named by the URL's last segment: a URL ending /files/app.apk gives app.apk.
        String updatePath = FileUtil.getDirPath(appContext.getSession().getSubject().getDescription());
        String name = updateInfo.getUrl().substring(updateInfo.getUrl().lastIndexOf('/') + 1, updateInfo.getUrl().length());
        System.out.println("update: " + name);
        updatePath = updatePath + name;
        return updatePath;
    }

    /**
     * 解压更新的文件
     */
    public static void unpackUpdate(UpdateInfo update, AppContext appContext) throws IOException {
        String filename = update.getZipPath();
        //1. 先解压全部数据库，数据库文件跟Zip文件在同一个目录下
        String dir = FileUtil.getDirPath(filename);
        // The main archive is extracted beside itself first, and only then is any
        // ImgDir_<code>.zip it contained extracted into the image directory, so this order
        // matters.
        ZipExtractor.unzip(filename, dir, "GBK");
        Log.i(FileUtil.TAG, "解压全部DB完成");
        //2. 在解压图片zip文件到图片目录中，如果有的话
        String userId = appContext.getSession().getSubject().getCode();
        File temp = new File(dir, "ImgDir_" + userId + ".zip");
        if (temp.exists()) {
            ZipExtractor.unzip(temp.getAbsolutePath(), appContext.getImageDir(), "GBK");
            Log.i(FileUtil.TAG, "解压全部图片完成");
        }
        // This runs even when the image archive is absent, in which case deleteFile just returns
        // false.
        deleteFile(temp.getAbsolutePath());
    }

    /**
     * 解压增量的图片Zip文件
     */
    public static void unpackIncrementalImages(AppContext appContext, UpdateInfo update) throws IOException {
        // Unlike unpackUpdate, only images are extracted here, straight from the update's zip into
        // the image directory.
        ZipExtractor.unzip(update.getZipPath(), appContext.getImageDir(), "GBK");
        Log.i(FileUtil.TAG, "解压增量图片：" + update.getZipPath());
    }

    /**
     * 合并更新的数据库
     * @param appContext
     * @param update
     */
    public static void mergeUpdateDb(AppContext appContext, UpdateInfo update){
    	DatabaseMerger.merge(appContext.getSession().getSubject().getDescription(), update.getZipPath());
    }

    /**
     * 安装新版本应用
     *
     * @param context
     */
    public static void installApk(Context context, String apkFilePath) {
        File file = new File(apkFilePath);
        if (!file.exists()) {
            CommonUtils.showToast(context, "安装主程序失败，找不到主程序文件，请尝试重新更新。");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        // NEW_TASK is required because context may be an application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***********************************************************************************
     * Object序列化和反序列化
     ****************************************************************************************/

    // object to byte[]
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream o = null;
        try {

            o = new ObjectOutputStream(b);
            o.writeObject(obj);
            // The bytes are taken before finally closes the streams; an IOException is logged and
            // rethrown.
            return b.toByteArray();
        } catch (IOException e) {

            Log.e(FileUtil.TAG, "序列化对象", e);
            throw e;
        } finally {
            if (o != null)
                o.close();
            if (b != null)
                b.close();
        }

    }

    // byte[] to object
    public static Object deserialize(byte[] bytes) throws Exception {
        ByteArrayInputStream bi = null;
        ObjectInputStream oi = null;

        try {
            bi = new ByteArrayInputStream(bytes);
            oi = new ObjectInputStream(bi);
            // Any failure, ClassNotFoundException included, is logged and rethrown unchanged; both
            // streams are closed in finally.
            return oi.readObject();
        } catch (Exception e) {
            Log.e(FileUtil.TAG, "反序列化对象", e);
            throw e;
        } finally {
            if (bi != null)
                bi.close();
            if (oi != null)
                oi.close();

        }

    }
}
