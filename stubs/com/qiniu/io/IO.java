// Stand-in for the Qiniu upload SDK's IO: "uploads" by storing a copy of the file on this machine,
// under java.io.tmpdir/qiniu-uploads/<key>. Without a key (UNDEFINED_KEY) the key is the hash of
// the bytes (hex SHA-1). The callback gets, on the main thread, {"key":..., "hash":...}, or a
// failure for a missing file, an empty upload token or a failed copy.
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IO {
    /** No key given: the stored file is named by the hash of its bytes. */
    public static final String UNDEFINED_KEY = null;

    public static void putFile(String uptoken, String key, File file, PutExtra extra, final JSONObjectRet callback) {
        final long size = file == null ? 0 : file.length();
        JSONObject result = null;
        QiniuException failure = null;
        if (file == null || !file.isFile()) {
            failure = QiniuException.fileNotFound(file == null ? "" : file.getName());
        } else if (uptoken == null || uptoken.length() == 0) {
            failure = new QiniuException(401, "bad token");
        } else {
            // The copy runs on the calling thread, so a large file blocks it; the real SDK uploads
            // in the background.
            try {
                String hash = store(file, key);
                result = new JSONObject();
                result.put("key", key == null ? hash : key);
                result.put("hash", hash);
            } catch (IOException e) {
                failure = new QiniuException(-1, e.toString());
            } catch (JSONException e) {
                failure = new QiniuException(-1, e.toString());
            }
        }
        final JSONObject finalResult = result;
        final QiniuException finalFailure = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (finalFailure != null) {
                    callback.onFailure(finalFailure);
                } else {
                    // Progress is reported once, as complete, just before success; the real SDK
                    // reports it repeatedly as bytes are sent.
                    callback.onProcess(size, size);
                    callback.onSuccess(finalResult);
                }
            }
        });
    }

    /** Copies the file into the store and returns the hash of its bytes. */
    private static String store(File file, String key) throws IOException {
        File dir = new File(System.getProperty("java.io.tmpdir"), "qiniu-uploads");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = File.createTempFile("upload", ".part", dir);
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                sha1.update(buffer, 0, n);
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : sha1.digest()) {
            hash.append(String.format("%02x", b & 0xff));
        }
        File target = new File(dir, (key == null ? hash.toString() : key).replace('/', '_'));
        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot store " + target);
        }
        return hash.toString();
    }
}
