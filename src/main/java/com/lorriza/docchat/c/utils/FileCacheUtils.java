/*
 * Builds a fixed directory tree under the external storage root, creates it on init, and stores or
 * loads single Java-serialized objects in files. It also offers an MD5-based key helper and an
 * enum of cache file extensions.
 */
package com.lorriza.docchat.c.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 封装对不同目录下文件的读写操作
 */
public class FileCacheUtils {
    /**
     * Read once when the class loads; all the paths below are built from it.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String APP_PATH = SDCARD_PATH + "/24hotline";
    public static final String APP_PATH_CACHE = APP_PATH + "/cache/";
    public static final String APP_PATH_IMAGE = APP_PATH + "/image/";
    public static final String APP_PATH_PHOTO = APP_PATH + "/photo/";
    public static final String APK_PATH = APP_PATH + "/apk/";
    private static boolean isSdCard = false;

    /**
     * mkdirs creates missing parents, so each step stands on its own. APK_PATH is not created
     * here, so writes under it need their own mkdirs.
     */
    public static void init() {
        File file = new File(APP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(APP_PATH_CACHE);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(APP_PATH_IMAGE);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(APP_PATH_PHOTO);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 将字符串转换为缓存File的key（MD5），空字符串返回null
     */
    public static String decodeKey(String data) {
        String cacheKey = null;
        // TextUtils.isEmpty is also true for null, so null input returns null too.
        if (!TextUtils.isEmpty(data)) {
            cacheKey = MD5Utils.md5(data);
        }
        return cacheKey;
    }


    /**
     * 序列化对象到本地文件中
     *
     * @param fileName 文件名
     * @param obj      待序列化的对象
     */
    public static void serialize(String fileName, Object obj) {
        // fileName must include a parent directory, because getParentFile() is null for a bare
        // name. Any failure, such as obj not being Serializable, is printed, the partly written
        // file is deleted, and nothing reaches the caller.
        File f = new File(fileName);

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(fileName));
            oos.writeObject(obj);

        } catch (Exception e) {
            e.printStackTrace();

            // 写入文件出错，则删除文件
            if (f.exists()) {
                f.delete();
            }
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 反序列化对象，文件不存在或读取出错时返回null
     */
    public static Object deserialize(String fileName) {

        // The caller must cast the result. A corrupt file or a missing class gives null, the same
        // as a missing file.
        Object obj = null;
        File f = new File(fileName);
        if (f.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(fileName));
                obj = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Each constant holds a fixed extension string in its public extension field.
     */
    public enum CacheType {

        MAIN_COMMERCIAL(".commercial_cache"),
        STAR_DOCTORS(".star_doctors_cache");

        public final String extension;

        CacheType(String extension) {
            this.extension = extension;
        }

    }
}
