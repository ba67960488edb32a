/*
 * Shows a centered, screen-wide dialog built from location_dialog and reports one boolean choice.
 * Each tap on the choose_loc image flips hintChoose. OK passes the current value to the callback
 * and dismisses, and cancel dismisses without calling back.
 */
package com.lorriza.docchat.c.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorriza.docchat.c.R;

public class LocationDialog {

    Context context;
    Dialog dialog;
    /**
     * Starts at the hintC argument of each ShowDialog call and is the value OK reports.
     */
    boolean hintChoose;

    public LocationDialog(Context context) {
        this.context = context;
    }

    public void ShowDialog(boolean hintShow, boolean hintC, final CallBack
            callBack) {
        hintChoose = hintC;
        // Each call builds a new Dialog and replaces the field, so the listeners act on the latest
        // one.
        dialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.location_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(addView);
        dialog.setCanceledOnTouchOutside(true);
        final WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();
        // The window width is set to the full display width in pixels.
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.CENTER);

        ImageView image = (ImageView) addView.findViewById(R.id.choose_loc);
        // With hintShow false the image is gone and cannot be tapped, so OK reports hintC
        // unchanged.
        if (hintShow) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        if (hintChoose) {
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        if (context != null && dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.ok:
                        if (callBack != null) {
                            // The callback runs before dismiss and is skipped when null, but the
                            // dialog still closes.
                            callBack.callBack(hintChoose);
                        }
                        if (context != null && dialog != null) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.choose_loc:
                        hintChoose = !hintChoose;
                        if (hintChoose) {
                        }
                        break;
                }
            }
        };
        image.setOnClickListener(listener);
        addView.findViewById(R.id.cancel).setOnClickListener(listener);
        addView.findViewById(R.id.ok).setOnClickListener(listener);

        if (context != null && dialog != null) {
            dialog.show();
        }
    }

    public interface CallBack {
        public void callBack(boolean chosen);
    }
}
