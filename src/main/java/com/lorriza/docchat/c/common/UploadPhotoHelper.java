/*
 * Uploads one or more local image files with the Qiniu IO.putFile call, first re-encoding any file
 * larger than MAX_SIZE as a lower-quality JPEG. uploadphoto sends a small single file at once and
 * routes a large one through CompressImageTask, while uploadphotos always uses the task. The task
 * compresses on a background thread in doInBackground, then starts every upload from
 * onPostExecute, each with the same token, key, extra and callback.
 */
package com.lorriza.docchat.c.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * function: help upload photo one or more ;
 */
public class UploadPhotoHelper {

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes, held as a double so MAX_SIZE / length in compressImage
     * divides in floating point.
     */
    private static final double MAX_SIZE = 1024 * 1024 * 20;

    /**
     * only upload one photo
     */
    public static void uploadphoto(String uptoken, String key, File file, PutExtra extra, JSONObjectRet callback) {
        // A missing file fails through the callback instead of throwing; a null file reports an
        // empty name.
        if (file == null || !file.exists()) {
            callback.onFailure(QiniuException.fileNotFound(file == null ? "" : file.getName()));
        } else {
            long fileSize = file.length();
            // A file of exactly MAX_SIZE bytes still uploads directly; only strictly larger files
            // are compressed.
            if (fileSize > MAX_SIZE) {
                List<File> files = new ArrayList<File>(1);
                files.add(file);
                new CompressImageTask(uptoken, key, files, extra, callback).execute();
            } else {
                IO.putFile(uptoken, key, file, extra, callback);
            }
        }

    }

    public static void uploadphotos(String uptoken, String key, List<File> files, PutExtra extra, JSONObjectRet callback) {
        if (files == null || files.size() == 0) {
            // A null or empty list is reported through the callback and no task is started.
            callback.onFailure(QiniuException.fileNotFound("无文件"));
        } else {
            //upload by worker
            new CompressImageTask(uptoken, key, files, extra, callback).execute();
        }
    }

    public static class CompressImageTask extends AsyncTask<File, Void, Void> {

        private String uptoken;
        private String key;
        private List<File> files;
        private PutExtra extra;
        private JSONObjectRet callback;

        public CompressImageTask(String uptoken, String key, List<File> files, PutExtra extra, JSONObjectRet callback) {
            this.uptoken = uptoken;
            this.key = key;
            this.files = files;
            this.extra = extra;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(File... params) {
            // Files at or below MAX_SIZE are left as they are; larger ones are rewritten in place
            // on the background thread.
            for (File file : files) {
                long fileSize = file.length();
                if (fileSize > MAX_SIZE) {
                    compressImage(file);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after all compression has finished, so no upload starts while
            // a file is still being rewritten.
            for (File file : files) {
                IO.putFile(uptoken, key, file, extra, callback);
            }
        }
    }

    /**
     * Re-encodes the file in place as JPEG with a quality scaled by MAX_SIZE / file size.
     */
    private static void compressImage(File f) {
        // Only files over MAX_SIZE reach here, so the ratio is below 1: a 40 MiB file gives 20/40
        // × 100 = 50 and a 100 MiB file gives 20, with the int cast dropping any fraction.
        int quality = (int) (MAX_SIZE / f.length() * 100);
        File compressed = new File(f.getPath() + ".tmp");
        try {
            // decodeFile returns null for an undecodable file; compress then throws
            // NullPointerException, which the empty catch below swallows, so the original is
            // uploaded unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

            // The JPEG is written beside the file and replaces it only once complete, so a failed
            // write leaves the original to be uploaded.
            FileOutputStream fos = new FileOutputStream(compressed);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // The output is always JPEG, whatever the source format, and the file keeps its
            // original name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            bos.close();
            bitmap.recycle();
            compressed.renameTo(f);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        } finally {
            // Left behind only when the write failed; after the rename there is nothing to delete.
            compressed.delete();
        }
    }
}
