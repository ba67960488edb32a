/*
 * Shows a full-width confirmation dialog at the bottom of the screen, inflated from
 * dialog_cancel_focus, and reports a confirm through a callback. Each initDialog call dismisses
 * any dialog this instance is still showing, then builds a fresh one and keeps it in the fields.
 * Both the yes and cancel buttons close the dialog, but only yes invokes the callback. Tapping
 * outside cancels the dialog without a callback.
 */
package com.lorriza.docchat.c.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorriza.docchat.c.R;

public class CancelFocusDialogUtils {
    private Dialog mImageUploadDialog;
    private View mImageUploadView;

    public void initDialog(final Context mContext, final CallBack call) {
        // With a null context the call does nothing.
        if (mContext != null) {
            if (mImageUploadDialog != null && mImageUploadDialog.isShowing())
                mImageUploadDialog.dismiss();
            mImageUploadDialog = new Dialog(mContext, R.style.loading_dialog);
            mImageUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mImageUploadView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_focus, null);
            mImageUploadDialog.setContentView(mImageUploadView);
            mImageUploadDialog.setCanceledOnTouchOutside(true);
            // The width is set to the screen width in pixels after setContentView, so the dialog
            // spans the full display.
            WindowManager.LayoutParams p = mImageUploadDialog.getWindow().getAttributes();
            p.width = mContext.getResources().getDisplayMetrics().widthPixels;
            mImageUploadDialog.getWindow().setAttributes(p);
            mImageUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.yes:
                            if (call != null)
                                call.Call();
                            break;

                    }
                    // Runs for both buttons, and for yes it runs after the callback.
                    mImageUploadDialog.dismiss();
                }
            };
            mImageUploadView.findViewById(R.id.yes).setOnClickListener(listener);
            mImageUploadView.findViewById(R.id.cancel).setOnClickListener(listener);

            mImageUploadDialog.show();
        }
    }

    /**
     * Implemented by the caller to run the confirmed action. It is invoked only from the yes
     * button, and only when a non-null instance was passed.
     */
    public interface CallBack {
        void Call();
    }

}
