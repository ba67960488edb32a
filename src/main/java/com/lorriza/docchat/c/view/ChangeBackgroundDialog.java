/*
 * Builds a fresh two-row bottom sheet in code every time showDialog runs. The sheet is a new
 * Dialog whose content is a vertical LinearLayout holding the change and cancel rows, both made by
 * createItem. The change row dismisses the dialog before calling the ChangeClick given to the
 * constructor, so the callback can open another screen without the sheet left on top. Nothing is
 * kept between calls.
 */
package com.lorriza.docchat.c.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.utils.LayoutUtil;

/**
 * Bottom sheet on the owner's own profile with 更换背景 (change the header picture) and 取消.
 * Either choice closes it; only the first calls ChangeClick.
 */
public class ChangeBackgroundDialog {

    public interface ChangeClick {
        void docInfoClick();
    }

    private final Activity mActivity;
    private final ChangeClick mChangeClick;

    public ChangeBackgroundDialog(Activity activity, ChangeClick changeClick) {
        mActivity = activity;
        mChangeClick = changeClick;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.loading_dialog);
        // The title feature has to be requested before setContentView, which Android enforces by
        // throwing if the order is reversed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));

        TextView change = createItem("更换背景", Color.parseColor("#333333"));
        TextView cancel = createItem("取消", Color.parseColor("#999999"));
        root.addView(change);
        // The cancel row gets new params here, replacing the ones createItem set, so that it can
        // carry a top margin.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.GetPixelByDIP(mActivity, 50));
        // The margin lets the root's background show as a band between the two white rows.
        cancelParams.topMargin = LayoutUtil.GetPixelByDIP(mActivity, 6);
        root.addView(cancel, cancelParams);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a null ChangeClick this row only closes the sheet.
                if (mChangeClick != null) {
                    mChangeClick.docInfoClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        // Touching outside the sheet closes it without calling ChangeClick, the same as tapping
        // 取消.
        dialog.setCanceledOnTouchOutside(true);
        // Full screen width at the bottom makes it a bottom sheet.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private TextView createItem(String text, int color) {
        TextView item = new TextView(mActivity);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutUtil.GetPixelByDIP(mActivity, 50)));
        return item;
    }
}
