/*
 * Small file helpers built on java.io. makeDirs and isExist check the file system, and bitmap2File
 * compresses a Bitmap into a file at full quality. The callback overload and saveImage both build
 * on that single write. Failures come back as false rather than being thrown, and saveImage
 * returns its File even when nothing was written.
 */
package com.lorriza.docchat.c.utils;

import android.graphics.Bitmap;

import com.lorriza.docchat.c.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on external storage: folders, existence checks and saving bitmaps.
 */
public class FileUtils {

    /**
     * Told once a bitmap has been written; never called when the write fails.
     */
    public interface callBack {
        void call();
    }

    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        // True when the folder already exists or was just created. False when it could not be
        // made, including when a plain file already holds that path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isExist(String path) {
        // A null path counts as missing instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * Writes the bitmap to filePath, creating its folder; a name ending in .png is saved as PNG,
     * any other as JPEG.
     */
    public static boolean bitmap2File(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null) {
            // The folder result is not checked. If the folder could not be made, opening the
            // stream fails and the IOException branch returns false.
            makeDirs(parent.getAbsolutePath());
        }
        // Case is ignored, so photo.PNG is saved as PNG, while .jpg, .webp or no extension all
        // give JPEG.
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; PNG is lossless and does not use it.
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // Closing in finally releases the file on every path. A failed close is
                    // dropped, because the result is already decided.
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static void bitmap2File(Bitmap bitmap, String filePath, callBack callBack) {
        // The callback runs on the calling thread, and only after a successful write.
        if (bitmap2File(bitmap, filePath) && callBack != null) {
            callBack.call();
        }
    }

    /**
     * Saves the bitmap as a JPEG named by the current time in the photo cache folder and returns
     * that file.
     */
    public static File saveImage(Bitmap bitmap) {
        // The file is named by the millisecond clock plus .jpg, so two saves in the same
        // millisecond write the same file.
        File file = new File(MyApplication.CACHE_PHOTO_PATH, System.currentTimeMillis() + ".jpg");
        bitmap2File(bitmap, file.getAbsolutePath());
        return file;
    }
}
