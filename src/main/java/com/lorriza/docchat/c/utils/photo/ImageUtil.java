/*
 * Static photo helpers used around cropping: readPictureDegree maps the EXIF orientation tag to
 * degrees, getBitmap decodes a file with a power-of-two sample size, rotateImageView applies a
 * rotation, and bitmap2File hands the writing to FileUtils. Callers decode first and then rotate
 * by the EXIF degrees.
 */
package com.lorriza.docchat.c.utils.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lorriza.docchat.c.utils.FileUtils;

import java.io.IOException;

/**
 * Photos taken or picked: their EXIF rotation, decoding at a bounded size, turning them upright and
 * writing them back.
 */
public class ImageUtil {

    /**
     * The clockwise rotation the photo's EXIF data asks for: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored orientations and a missing tag both count as no rotation.
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, so the photo is used as stored.
            return 0;
        }
    }

    /**
     * Decodes the file, halving its size until it fits within maxWidth x maxHeight (in either
     * orientation); null when the file is not a picture.
     */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only; for a non-picture outWidth and outHeight stay -1, so the loop below stops
        // at once and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int longLimit = Math.max(maxWidth, maxHeight);
        int shortLimit = Math.min(maxWidth, maxHeight);
        int sample = 1;
        // A zero or negative limit skips the loop and decodes at full size.
        if (longLimit > 0 && shortLimit > 0) {
            // Both the longer and the shorter side must fit: 4000 x 3000 within 1080 x 1920 needs
            // sample 4, giving 1000 x 750.
            while (Math.max(width, height) / sample > longLimit
                    || Math.min(width, height) / sample > shortLimit) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap turned clockwise by degree; the same bitmap when degree is 0 or it is null.
     */
    public static Bitmap rotateImageView(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A new bitmap is made; for 90 or 270 its width and height swap, and negative degrees turn
        // anticlockwise.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean bitmap2File(Bitmap bitmap, String path) {
        return FileUtils.bitmap2File(bitmap, path);
    }
}
