// Stand-in for the PictureSelector library's picker screen (com.luck.picture.lib): it has no gallery
// of its own. It asks the system's content picker for images or videos, copies each picked item to a
// file in the app's cache, crops new pictures to the asked aspect ratio when cropping is on, and
// returns the items already picked plus the new ones (at most the maximum, newest kept) as an
// ArrayList of LocalMedia under PictureConfig.EXTRA_RESULT_SELECTION. Cancel returns RESULT_CANCELED.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "picture_selector.mime_type";
    static final String EXTRA_MAX_SELECT = "picture_selector.max_select";
    static final String EXTRA_CROP = "picture_selector.crop";
    static final String EXTRA_ASPECT_X = "picture_selector.aspect_x";
    static final String EXTRA_ASPECT_Y = "picture_selector.aspect_y";
    static final String EXTRA_SELECTED = "picture_selector.selected";

    private static final int PICK_REQUEST = 1;
    /** Longest side, in pixels, a picture is decoded at for cropping. */
    private static final int MAX_CROP_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the system picker is already open
        }
        boolean video = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(video ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker cannot be told a maximum count, so it may return more items than
        // allowed; collect trims them afterwards.
        if (getIntent().getIntExtra(EXTRA_MAX_SELECT, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, PICK_REQUEST);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Copying and cropping read whole files: off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<LocalMedia> result = collect(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent out = new Intent();
                        out.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result);
                        setResult(RESULT_OK, out);
                        finish();
                    }
                });
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<LocalMedia> collect(List<Uri> uris) {
        Intent intent = getIntent();
        int max = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT, 1));
        boolean crop = intent.getBooleanExtra(EXTRA_CROP, false)
                && intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofImage();
        int aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 0);

        ArrayList<LocalMedia> result = new ArrayList<LocalMedia>();
        Serializable selected = intent.getSerializableExtra(EXTRA_SELECTED);
        if (selected instanceof List) {
            result.addAll((List<LocalMedia>) selected);
        }
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        for (int i = 0; i < uris.size(); i++) {
            // Each item becomes a new copy in the cache with a time-stamped name, so picking the
            // same picture twice gives two paths; the library returns the picture's own path in
            // storage.
            File file = copy(uris.get(i), dir, i);
            if (file == null) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            // Cropping has no screen here: the centre is cut to the ratio at once, where the
            // library opens its uCrop screen so the user can move and scale the frame.
            if (crop) {
                media.setCutPath(cropToAspect(file, dir, aspectX, aspectY));
            }
            result.add(media);
        }
        // Above the maximum, the earliest items are dropped, already picked ones first: with max
        // 3, two kept and two new give [new1, new2, old2]; the library's picker instead stops the
        // user from selecting more.
        while (result.size() > max) {
            result.remove(0);
        }
        return result;
    }

    /** Copies the picked item into dir; null when it can't be read. */
    private File copy(Uri uri, File dir, int index) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        if (extension == null || extension.length() == 0) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index
                + (extension == null || extension.length() == 0 ? "" : "." + extension));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Writes the centre of the picture cut to aspectX:aspectY (the whole picture when no ratio is
     * given) as a JPEG in dir; returns its path, or null when the picture can't be decoded.
     */
    private static String cropToAspect(File source, File dir, int aspectX, int aspectY) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_CROP_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        File file = new File(dir, "cut_" + source.getName() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
