/*
 * Builds and shows two centred popups from layouts. The red-packet dialog shows a detail text with
 * cancel and open buttons; the failure dialog has only a cancel button. Tapping open starts an
 * endless 3D spin on the tapped view and passes the dialog and that view to the caller's CallBack.
 * Nothing in this class stops the spin or closes that dialog afterwards. Each show call replaces
 * the matching field, and the listeners read that field.
 */
package com.lorriza.docchat.c.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

public class RedPaperDialog {
    /**
     * Assigned on every showDialog call. The cancel listener and the callback act on whichever
     * dialog was created most recently.
     */
    Dialog dialog;

    public Dialog showDialog(final Context context, String detail, final CallBack callBack) {
        dialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.dialog_redpack, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(addView);
        // A tap outside the dialog closes it just as cancel does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView textView = (TextView) addView.findViewById(R.id.detail);
        textView.setText(detail);

        addView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is showing, so a second tap after it closes does
                // nothing.
                if (dialog != null && context != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        addView.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin starts before the callback runs, so the callback receives a view that
                // is already animating and can clear it.
                startAnimation(v);
                if (callBack != null) {
                    callBack.callback(dialog, v);
                }
            }
        });

        if (dialog != null && context != null) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Receives the open dialog and the tapped view, so the receiver can dismiss one and stop the
     * other.
     */
    public interface CallBack {
        void callback(Dialog dialog, View view);
    }

    private void startAnimation(View v) {

        // The pivot is the view's centre, so it turns in place. For example, a 120 by 80 view
        // turns around (60, 40).
        final float centerX = v.getWidth() / 2.0f;
        final float centerY = v.getHeight() / 2.0f;
        final float depthZ = 0.f;
        // Turns from 0 to 359 degrees about the Y axis, once per second with acceleration,
        // restarting forever until cleared.
        Rotate3dAnimation rotate3dAnimationX = new Rotate3dAnimation(0, 359, centerX,
                centerY, depthZ, Rotate3dAnimation.ROTATE_Y_AXIS, false);
        rotate3dAnimationX.setDuration(1000);
        rotate3dAnimationX.setRepeatCount(Animation.INFINITE);
        rotate3dAnimationX.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimationX.setRepeatMode(Animation.RESTART);
        v.startAnimation(rotate3dAnimationX);
    }

    Dialog failDialog;

    /**
     * Failure variant: the same style and outside-tap behaviour, without a detail text or
     * callback. It returns the shown dialog.
     */
    public Dialog showFailDialog(final Context context) {
        failDialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.fail_redpaper_dialog, null);
        failDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        failDialog.setContentView(addView);
        failDialog.setCanceledOnTouchOutside(true);

        addView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failDialog != null && context != null && failDialog.isShowing()) {
                    failDialog.dismiss();
                }
            }
        });

        failDialog.getWindow().setGravity(Gravity.CENTER);
        if (failDialog != null && this != null) {
            failDialog.show();
        }
        return failDialog;
    }

}
