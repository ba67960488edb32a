/*
 * Builds two full-width dialogs at the bottom of the screen. One is a share sheet with friend and
 * timeline targets. The other lets the user choose between a free call and the phone's own call.
 * Each action button reports through a caller-supplied interface and then closes its dialog, and
 * tapping outside closes the dialog without a callback. The share dialog is kept in a field, while
 * the call dialog lives only in its listener's closure.
 */
package com.lorriza.docchat.c.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorriza.docchat.c.R;

public class DialogUtils {
    private static DialogUtils Instance = null;
    private Dialog mShareDialog;

    public void showWehatDialog(final Context context, @NonNull final weChatShareInterface callback) {

        mShareDialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.wechat_share_item_url, null);
        mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShareDialog.setContentView(addView);
        mShareDialog.setCanceledOnTouchOutside(true);
        // Setting the width to the display width and the gravity to bottom makes a full-width
        // sheet at the bottom of the screen.
        WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        mShareDialog.getWindow().setAttributes(p);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two share buttons carry this listener, so each click fires one callback
                // and then dismisses the dialog.
                switch (view.getId()) {
                    case R.id.share_friend:
                        callback.shareToFriend();
                        break;
                    case R.id.share_timeline:
                        callback.shareToTimeLine();
                        break;
                }
                mShareDialog.dismiss();
            }
        };
        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);

        mShareDialog.show();
    }

    /**
     * 选择免费电话或手机本地电话
     */

    public void showCallPhoneDialog(final Context context, final CallPhoneDialog callPhoneDiaListener) {
        // The dialog is held in a final local so the anonymous listener can capture and dismiss
        // this exact instance, independent of other calls.
        final Dialog NativePhoneDialog = new Dialog(context, R.style.loading_dialog);
        NativePhoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View NativePhDiaView = LayoutInflater.from(context).inflate(R.layout.dialog_call_native_phone, null);
        NativePhoneDialog.setContentView(NativePhDiaView);
        NativePhoneDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = NativePhoneDialog.getWindow().getAttributes();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        NativePhoneDialog.getWindow().setAttributes(p);
        NativePhoneDialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.free_phone:
                        //免费电话
                        if (callPhoneDiaListener != null) {
                            callPhoneDiaListener.freePhone();
                        }
                        break;
                    case R.id.native_phone:
                        //手机本地电话
                        if (callPhoneDiaListener != null) {
                            callPhoneDiaListener.nativePhone();
                        }
                        break;

                }
                // The isShowing check skips dismissing a dialog that is already closed.
                if (NativePhoneDialog != null && NativePhoneDialog.isShowing()) {
                    NativePhoneDialog.dismiss();
                }
            }
        };
        NativePhDiaView.findViewById(R.id.free_phone).setOnClickListener(clickListener);
        NativePhDiaView.findViewById(R.id.native_phone).setOnClickListener(clickListener);
        // The cancel button shares the listener, matches neither case and only closes the dialog.
        NativePhDiaView.findViewById(R.id.cancel).setOnClickListener(clickListener);
        NativePhoneDialog.show();
    }

    /**
     * Implemented by the caller. freePhone handles the free-call option and nativePhone the
     * phone's own call. Neither takes arguments, so the caller must already hold the number.
     */
    public interface CallPhoneDialog {

        void freePhone();

        /**
         * 手机本地电话
         */
        void nativePhone();
    }

    /**
     * Caller-supplied actions for the two share buttons. Each method runs once per click, just
     * before the dialog closes.
     */
    public interface weChatShareInterface {
        void shareToFriend();

        void shareToTimeLine();
    }
}
