// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.ImageUploader: readies a picture the
// user chose (a content or file URI) for upload by copying it into the app's cache as a file; the
// file, or the error, comes back on the main thread.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageUploader {
    private static ImageUploader instance;

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private ImageUploader(Context context) {
        this.context = context;
    }

    public static synchronized ImageUploader getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new ImageUploader(app != null ? app : context);
        }
        return instance;
    }

    public void upload(final Uri contentUri, final UploadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Exception error = null;
                try {
                    file = copyToCache(contentUri);
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final File result = file;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, failure);
                    }
                });
            }
        });
    }

    private File copyToCache(Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("cannot read " + uri);
        }
        File dir = new File(context.getCacheDir(), "yz_upload");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    public interface UploadCallback {
        void onResult(@Nullable File response, @Nullable Exception error);
    }
}
