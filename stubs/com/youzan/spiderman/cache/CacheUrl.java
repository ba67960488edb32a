// Stands in for the YouZan SDK's com.youzan.spiderman.cache.CacheUrl: a cached resource's URL, the MD5
// that names its file, and whether it is an image or a script.
package com.youzan.spiderman.cache;

import android.net.Uri;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CacheUrl {
    private final String url;
    private final String extension;

    public CacheUrl(String url) {
        this.url = url;
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        extension = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public String getMd5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isImg() {
        return "png".equals(extension) || "jpg".equals(extension) || "jpeg".equals(extension)
                || "gif".equals(extension) || "webp".equals(extension);
    }

    public boolean isScript() {
        return "js".equals(extension) || "css".equals(extension);
    }
}
