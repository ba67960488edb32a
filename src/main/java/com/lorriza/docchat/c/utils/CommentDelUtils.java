/*
 * Shows a full-width action sheet at the bottom of the screen for a comment at a given list
 * position, offering reply, delete and cancel, and passes the position back through a callback.
 * Each call builds a new dialog and stores it in the field that the click listener later
 * dismisses. The reply and delete buttons dismiss the dialog after their callback, and cancel only
 * dismisses it.
 */
package com.lorriza.docchat.c.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

public class CommentDelUtils {
    private Dialog dialog;

    public void showTopDialog(final Context context, String firstBarText, final int pos, final CallBack callBack) {
        dialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.del_comment_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(addView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.del:
                        if (callBack != null)
                            callBack.del(pos);
                        break;
                    case R.id.reply:
                        if (callBack != null)
                            callBack.reply(pos);
                        break;
                }
                // The isShowing guard skips dismissing a dialog that is already closed.
                if (context != null && dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        };
        TextView reply = (TextView) addView.findViewById(R.id.reply);
        // A null or empty label keeps the layout's own reply text, and showDelDialog relies on
        // this by passing "".
        if (!TextUtils.isEmpty(firstBarText))
            reply.setText(firstBarText);
        reply.setOnClickListener(listener);
        addView.findViewById(R.id.del).setOnClickListener(listener);
        addView.findViewById(R.id.cancel).setOnClickListener(listener);

        dialog.show();
    }

    /**
     * Shows the same sheet as showTopDialog, keeping the layout's default reply label.
     */
    public void showDelDialog(final Context context, final int pos, final CallBack callBack) {
        showTopDialog(context, "", pos, callBack);
    }

    public interface CallBack {
        void del(int pos);

        void reply(int pos);
    }
}
