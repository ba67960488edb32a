/*
 * Builds QR code bitmaps with ZXing: encode turns text into a BitMatrix at the requested size and
 * copies it pixel by pixel into an ARGB bitmap, and the centred variant then scales an icon to a
 * dp size and draws it over the middle of that same bitmap. zoomImage is that scaling step and can
 * be used on its own.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps (black on white) made with ZXing, optionally with an icon in the middle.
 */
public class QrImageUtils {

    /**
     * A width x height QR code of text, or null when text is empty or cannot be encoded.
     */
    public Bitmap createQRImage(String text, int width, int height) {
        return encode(text, width, height, ErrorCorrectionLevel.M);
    }

    /**
     * The same with center drawn over its middle, centerSizeDp dp on each side. The code is made
     * with the highest error correction, so it still reads with the icon covering its middle.
     */
    public Bitmap createQRImageWithImage(Context context, String text, int width, int height,
                                         Bitmap center, int centerSizeDp) {
        Bitmap qr = encode(text, width, height, ErrorCorrectionLevel.H);
        if (qr == null || center == null) {
            return qr;
        }
        // Example: 40 dp at density 3 gives a 120 px icon side.
        int size = LayoutUtil.GetPixelByDIP(context, centerSizeDp);
        Bitmap icon = zoomImage(center, size, size);
        // The bitmap from encode is built by createBitmap with a config, so it is mutable and the
        // canvas can draw straight onto it.
        Canvas canvas = new Canvas(qr);
        // Centring: on a 400 px wide code a 120 px icon starts at (400 - 120) / 2 = 140.
        canvas.drawBitmap(icon, (width - icon.getWidth()) / 2f, (height - icon.getHeight()) / 2f, null);
        return qr;
    }

    /**
     * bitmap scaled to newWidth x newHeight.
     */
    public Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Width and height are scaled independently, so an icon of another shape is stretched to
        // fit.
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Bitmap encode(String text, int width, int height, ErrorCorrectionLevel level) {
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text be encoded; the margin of 1 leaves a one-module quiet zone
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black, the rest opaque white; the array is row-major,
                // so the index is y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
