/*
 * Displays a full-width bottom dialog listing six share targets and forwards each tap to the
 * matching ShareClickCallBack method. The constructor inflates the layout, sets up the window and
 * its animation style, and registers this object as the click listener for all six targets.
 * changeTitleText can set the heading before show(). Each target tap calls its callback and then
 * dismisses the dialog.
 */
package com.lorriza.docchat.c.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.utils.StringUtil;

public class ShareUtilsDialog implements View.OnClickListener {
    private Dialog mDialog;
    private View mLayout;
    private Context mContext;
    private TextView mShareTitleTv;

    private ShareClickCallBack shareCallBack;

    /**
     * One method per share target, each called from onClick just before the dialog closes.
     */
    public interface ShareClickCallBack {
        void shareFriend();
        void shareSina();
        void shareTimeLine();
        void shareQq();
        void shareQZone();
        void shareDynamic();
    }

    public ShareUtilsDialog(Context context, ShareClickCallBack shareClickCallBack) {
        mContext = context;
        shareCallBack = shareClickCallBack;
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.share_moment_dialog_layout, null);
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mLayout);
        mDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams localLayoutParams = mDialog.getWindow().getAttributes();
        // Matching the screen width and using bottom gravity makes the dialog span the bottom
        // edge.
        localLayoutParams.width = (context.getResources().getDisplayMetrics()).widthPixels;
        mDialog.getWindow().setAttributes(localLayoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Applies dialogStyle as the window animation style.
        mDialog.getWindow().setWindowAnimations(R.style.dialogStyle);

        mShareTitleTv = (TextView) mLayout.findViewById(R.id.share_title);
        initViewListener();
    }

    private void initViewListener() {
        mLayout.findViewById(R.id.share_yourself).setOnClickListener(this);
        mLayout.findViewById(R.id.share_friend).setOnClickListener(this);
        mLayout.findViewById(R.id.share_timeline).setOnClickListener(this);
        mLayout.findViewById(R.id.share_weibo).setOnClickListener(this);
        mLayout.findViewById(R.id.share_qq).setOnClickListener(this);
        mLayout.findViewById(R.id.share_qq_moment).setOnClickListener(this);

    }

    /**
     * Uses the send_to string when StringUtil.isNullOrEmpty reports the title as null or empty,
     * and otherwise uses the given title. Returns the dialog so the caller can show or configure
     * it directly.
     */
    public Dialog changeTitleText(String title) {
        String content;
        if (StringUtil.isNullOrEmpty(title)) {
            content = mContext.getString(R.string.send_to);
        } else {
            content = title;
        }
        mShareTitleTv.setText(content);
        return mDialog;
    }

    /**
     * Both show and dismiss do nothing when mDialog is null.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Maps view ids to callbacks: share_weibo goes to shareSina, share_qq_moment to shareQZone,
     * and share_yourself to shareDynamic. Clicks from any other view do nothing and leave the
     * dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_friend:
                shareCallBack.shareFriend();
                dismiss();
                break;
            case R.id.share_timeline:
                shareCallBack.shareTimeLine();
                dismiss();
                break;
            case R.id.share_weibo:
                shareCallBack.shareSina();
                dismiss();
                break;
            case R.id.share_qq:
                shareCallBack.shareQq();
                dismiss();
                break;
            case R.id.share_qq_moment:
                shareCallBack.shareQZone();
                dismiss();
                break;
            case R.id.share_yourself:
                shareCallBack.shareDynamic();
                dismiss();
                break;
        }
    }
}
