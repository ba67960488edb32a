/*
 * Builds a centred voucher dialog whose QR code encodes a given url, with an image from ImgUrl
 * placed in its middle. showDialog fills the title, code number, message and notice texts, then
 * starts an image load; the dialog it returns has not been shown yet. When the load finishes or
 * fails, a QR bitmap is generated and set on the image view. The dialog is then shown only if the
 * context's Activity window has focus at that moment, so the caller can get back a dialog that
 * never appears.
 */
package com.lorriza.docchat.c.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.QrImageUtils;

public class QtDialog {

    /**
     * imageWidth is used as both width and height of the QR bitmap, so the code is square.
     * CENTER_IMG_SIZE sets both sides of the scaled centre image and is also passed on to
     * createQRImageWithImage. isShowHide switches one hint text between VISIBLE and GONE.
     */
    public Dialog showDialog(final Context context, final String url,
                             String ImgUrl, final int CENTER_IMG_SIZE,
                             final int imageWidth, boolean isShowHide, String title, String showtoast, String StrNum, String Strmsg) {
        final Dialog dialog = new Dialog(context,
                R.style.loading_dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.vip_dialog_layout, null);
        TextView tv = (TextView) view
                .findViewById(R.id.show_hide_tv);
        if(isShowHide == true){
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setVisibility(View.GONE);
        }

        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView showtoastTv = (TextView) view.findViewById(R.id.showtoast);
        TextView numTv = (TextView) view.findViewById(R.id.num);
        TextView msgTv = (TextView) view.findViewById(R.id.msg);
        msgTv.setText(Strmsg);
        // The code number and the title are each shown with a fixed label. The title is first
        // passed through NumberUtils.formatForDiscount.
        numTv.setText("券码: " + StrNum);
        showtoastTv.setText(showtoast);
        dialog_title.setText(NumberUtils.formatForDiscount(title)+ "元代金券");
        // Window features must be requested before content is added; calling requestWindowFeature
        // after setContentView throws an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // Sets the width to the full display width in pixels, replacing the width taken from the
        // dialog style; the height attribute is left as it was.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);

        final ImageView mRqImg = (ImageView) view.findViewById(R.id.rq);

        try {
            // loadImage works asynchronously, so the QR code is built and the dialog shown later,
            // in one of the two callbacks below, not before showDialog returns.
            ImageLoader.getInstance().loadImage(ImgUrl, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            Bitmap bitmap;
                            // A null bitmap falls back to the supermarket drawable, so a QR code
                            // with a centre image is still produced.
                            if (loadedImage == null) {
                                bitmap = BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.drawable.supermarket);
                            } else {
                                bitmap = loadedImage;
                            }
                            QrImageUtils qrImageUtils = new QrImageUtils();
                            // The centre image is scaled to the same GetPixelByDIP value for width
                            // and height, so it is always square before being embedded in the
                            // imageWidth by imageWidth QR bitmap.
                            Bitmap rqBitmap = qrImageUtils
                                    .createQRImageWithImage(
                                            context,
                                            url,
                                            imageWidth,
                                            imageWidth,
                                            new QrImageUtils().zoomImage(
                                                    bitmap,
                                                    LayoutUtil
                                                            .GetPixelByDIP(
                                                                    context,
                                                                    CENTER_IMG_SIZE),
                                                    LayoutUtil
                                                            .GetPixelByDIP(
                                                                    context,
                                                                    CENTER_IMG_SIZE)),
                                    CENTER_IMG_SIZE);
                            // A null result leaves the image view unchanged, but the dialog below
                            // is still shown if the window has focus.
                            if (rqBitmap != null) {
                                mRqImg.setImageBitmap(rqBitmap);
                            }
                            // The dialog is shown only when the Activity window has focus at
                            // callback time; otherwise nothing in this method shows it.
                            if (dialog != null && context != null
                                    && ((Activity) context).hasWindowFocus()) {
                                dialog.show();
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // On failure the fallback is the icon drawable instead of the one used
                            // for a null bitmap in onLoadingComplete; scaling, QR generation and
                            // showing follow the same steps as that path.
                            QrImageUtils qrImageUtils = new QrImageUtils();
                            Bitmap bitmap = BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.icon);
                            bitmap = new QrImageUtils()
                                    .zoomImage(
                                            bitmap,
                                            LayoutUtil
                                                    .GetPixelByDIP(
                                                            context,
                                                            CENTER_IMG_SIZE),
                                            LayoutUtil
                                                    .GetPixelByDIP(
                                                            context,
                                                            CENTER_IMG_SIZE));
                            Bitmap rqBitmap = qrImageUtils
                                    .createQRImageWithImage(context,
                                            url,
                                            imageWidth, imageWidth, bitmap, CENTER_IMG_SIZE);
                            if (rqBitmap != null) {
                                mRqImg.setImageBitmap(rqBitmap);
                            }
                            if (dialog != null && context != null
                                    && ((Activity) context).hasWindowFocus()) {
                                dialog.show();
                            }
                        }
                    });
        } catch (Exception e) {
        }
        return dialog;
    }
}
