/*
 * onCreate reads the intent, loadBitmap decodes the picture at no more than screen size and turns
 * it upright, and a CropView shows it with a draggable frame. clickRightBtn asks the view for its
 * frame in picture pixels, cuts that part out, scales it when both output sides are set, and
 * writes it with ImageUtil.bitmap2File. Activity and view share one bitmap: the view draws it
 * scaled, the activity crops its full pixels.
 */
package com.lorriza.docchat.c.utils.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture for PhotoSelect and PhotoPicker. Reads "image-path" (a file path or a content
 * uri), the frame's "aspectX"/"aspectY" and the wanted "outputX"/"outputY" size (0 keeps the
 * cropped size); the user drags the frame over the picture, and the right button writes the
 * framed part to "save-path" and hands that path back with RESULT_OK.
 */
public class CropImageActivity extends BaseTopActivity {

    @Bind(R.id.crop_image_container)
    FrameLayout mContainer;

    /**
     * The decoded, upright picture; getCropRect's coordinates refer to its pixels.
     */
    private Bitmap mBitmap;
    private CropView mCropView;
    private String mSavePath;
    private int mOutputX;
    private int mOutputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.crop_image_title);
        setTopRightText(R.string.crop_image_ok);

        Intent intent = getIntent();
        mSavePath = intent.getStringExtra("save-path");
        mOutputX = intent.getIntExtra("outputX", 0);
        mOutputY = intent.getIntExtra("outputY", 0);
        // A missing aspect defaults to 1:1, a square frame.
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);

        mBitmap = loadBitmap(intent.getStringExtra("image-path"));
        // Without a picture or a place to save it there is nothing to crop, so the screen closes
        // at once and mCropView stays null.
        if (mBitmap == null || mSavePath == null) {
            showToast(R.string.photoselect_crop_error);
            finish();
            return;
        }
        mCropView = new CropView(this, mBitmap, aspectX, aspectY);
        mContainer.addView(mCropView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decoded at no more than screen size and turned upright.
     */
    private Bitmap loadBitmap(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Anything not starting with "content:" is taken as a file path, which can be read
        // directly and carries EXIF data.
        if (!imagePath.startsWith("content:")) {
            Bitmap bitmap = ImageUtil.getBitmap(imagePath, dm.widthPixels, dm.heightPixels);
            return ImageUtil.rotateImageView(ImageUtil.readPictureDegree(imagePath), bitmap);
        }
        Uri uri = Uri.parse(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        // Each pass opens its own stream, since a stream read once for the bounds cannot be read
        // again.
        decodeStream(uri, options);
        int longLimit = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        // Doubling until the longer side fits the longer screen side: a 4000 px side on a 1920 px
        // screen tries 1, 2, then 4 (1000 px).
        while (Math.max(options.outWidth, options.outHeight) / sample > longLimit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decodeStream(uri, options);
        // The rotation comes from the media store's orientation column, as
        // ImageUtil.readPictureDegree takes a file path.
        return bitmap == null ? null : ImageUtil.rotateImageView(readUriDegree(uri), bitmap);
    }

    private int readUriDegree(Uri uri) {
        Cursor cursor = null;
        try {
            // Asks only for the orientation column; no row, or any query failure, gives 0.
            cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void clickRightBtn() {
        if (mCropView == null) {
            return;
        }
        Rect rect = mCropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        if (mOutputX > 0 && mOutputY > 0) {
            // Scaled only when both output sides are set; the result changes shape if they differ
            // from the frame's aspect.
            cropped = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
        }
        // On a failed write the screen stays open so the user can try again.
        if (!ImageUtil.bitmap2File(cropped, mSavePath)) {
            showToast(R.string.photoselect_crop_error);
            return;
        }
        Intent data = new Intent();
        data.putExtra("save-path", mSavePath);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The picture fitted into the view, dimmed outside a frame of the given aspect that follows the
     * finger and stays inside the picture.
     */
    static class CropView extends View {
        private final Bitmap mBitmap;
        /**
         * Frame width divided by height; non-positive aspect inputs fall back to 1.
         */
        private final float mAspect;
        /**
         * Where the picture is drawn inside the view, in view coordinates; set in onSizeChanged.
         */
        private final RectF mImageRect = new RectF();
        /**
         * The crop frame, also in view coordinates, kept inside mImageRect by onTouchEvent.
         */
        private final RectF mFrame = new RectF();
        private final Paint mShadePaint = new Paint();
        private final Paint mFramePaint = new Paint();
        private float mLastX;
        /**
         * Last touch point, so each move shifts the frame by the step since the previous event.
         */
        private float mLastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            mBitmap = bitmap;
            mAspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 1f;
            mShadePaint.setColor(Color.argb(160, 0, 0, 0));
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setStrokeWidth(3);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fits the whole picture: a 2000 x 1000 picture in a 1000 x 1000 view gets scale 0.5
            // and is drawn at (0, 250, 1000, 750).
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale;
            float ih = mBitmap.getHeight() * scale;
            mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            // The largest frame of the aspect that fits, at 80 percent.
            float fw = Math.min(iw, ih * mAspect) * 0.8f;
            // With aspect 1 in that example, fw = min(1000, 500) * 0.8 = 400, so the frame is
            // (300, 300, 700, 700).
            float fh = fw / mAspect;
            mFrame.set(mImageRect.centerX() - fw / 2, mImageRect.centerY() - fh / 2,
                    mImageRect.centerX() + fw / 2, mImageRect.centerY() + fh / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, null, mImageRect, null);
            // Four shade strips: full width above and below the frame, then left and right of it
            // between its top and bottom, so no area is darkened twice.
            canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mShadePaint);
            canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
            canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
            canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mShadePaint);
            canvas.drawRect(mFrame, mFramePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - mLastX;
                    float dy = event.getY() - mLastY;
                    // Clamping the step keeps the frame inside the picture: with the frame's left
                    // at 300 and the picture's left at 0, a drag of -500 moves only -300.
                    dx = Math.max(mImageRect.left - mFrame.left, Math.min(dx, mImageRect.right - mFrame.right));
                    dy = Math.max(mImageRect.top - mFrame.top, Math.min(dy, mImageRect.bottom - mFrame.bottom));
                    mFrame.offset(dx, dy);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * The frame in the picture's own pixels.
         */
        Rect getCropRect() {
            // Before the view has been laid out there is no scale, so the whole picture is
            // returned.
            if (mImageRect.width() <= 0) {
                return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            }
            // Example from onSizeChanged: scale 2000 / 1000 = 2 turns frame (300, 300, 700, 700)
            // into (600, 100, 1400, 900), as the picture starts at y 250.
            float scale = mBitmap.getWidth() / mImageRect.width();
            int left = Math.max(0, Math.round((mFrame.left - mImageRect.left) * scale));
            int top = Math.max(0, Math.round((mFrame.top - mImageRect.top) * scale));
            int right = Math.min(mBitmap.getWidth(), Math.round((mFrame.right - mImageRect.left) * scale));
            int bottom = Math.min(mBitmap.getHeight(), Math.round((mFrame.bottom - mImageRect.top) * scale));
            // At least one pixel wide and high, since createBitmap rejects an empty area.
            return new Rect(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
        }
    }
}
