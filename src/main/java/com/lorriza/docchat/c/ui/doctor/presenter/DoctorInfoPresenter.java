/*
 * Presents a doctor's profile screen and the actions on it, reporting results back through the
 * DoctorInfoView callbacks on mView. getDoctorInfo loads the doctor while showing a progress
 * dialog. showShareMoment opens a bottom sheet with three share targets; the in-app target goes
 * through shareDialog and then shareToClient, which posts the transfer and may open a red packet
 * page. setDynaicBody colours and links parts of a moment's text: an optional red-box header, then
 * web links and numbers matched by the current user's regex list. setZan sends the zan toggle for
 * a moment.
 */
package com.lorriza.docchat.c.ui.doctor.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BridgeWebViewActivity;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.c.ui.index.KeypadNewActivity;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.ShareDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every network call makes a new AccountTask, and the results go to the view through the
 * DoctorInfoView callbacks rather than being returned.
 */
public class DoctorInfoPresenter extends BasePresenter<DoctorInfoPresenter.DoctorInfoView> {

    /**
     * Kept as a field so the click listener built in showShareMoment can dismiss the same dialog
     * after any button is handled; each call to showShareMoment replaces it.
     */
    private Dialog shareMomentDialog;

    public DoctorInfoPresenter(DoctorInfoView view) {
        super(view);
    }

    /**
     * oldPrice is passed straight to getDoctorInfoById, and the 0 is a fixed argument to that
     * task. The result reaches the view only through getDoctorInfoSucc or getDoctorInfoFail.
     */
    public void getDoctorInfo(String mDoctorId, float oldPrice) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        AccountTask accountTask = new AccountTask();
        // The progress dialog is captured by the listener, so onStart shows it and onFinish
        // dismisses the same instance.
        accountTask.getDoctorInfoById(getContext(), mDoctorId, 0, oldPrice, new AsyncTaskListener<User>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getContext().getString(R.string.loading));
                if (getContext() != null) {
                    progressDialog.show();
                }
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(User bean) {

                if (bean.getMomentRef() != null &&
                        bean.getMomentRef().getLocation() != null &&
                        bean.getMomentRef().getLocation().length == 2) {
                }
                // The view gets the User whatever the momentRef and location checks above find.
                mView.getDoctorInfoSucc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The base failure handling runs first, and then the view is told of the failure.
                super.onFailure(bean);
                mView.getDoctorInfoFail(bean);
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed only if the context is still present and the dialog is
                // showing, so onFinish can run safely after a failure or after the dialog was
                // never shown.
                if (getContext() != null && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds and shows a full-width dialog pinned to the bottom of the screen. Every argument is
     * captured by the click listener, so the values in force are those given when the dialog was
     * opened, not when a button is tapped.
     */
    public void showShareMoment(final String url, final String title, final String desc, final String thumb, final int imageID, final String momentId, final String name, final boolean isRedBox, final String location) throws Exception {

        shareMomentDialog = new Dialog(getContext(), R.style.loading_dialog);
        View addView = LayoutInflater.from(getContext()).inflate(R.layout.share_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(addView);
        shareMomentDialog.setCanceledOnTouchOutside(true);
        // The window width is set to the display width in pixels so the sheet spans the screen;
        // the height stays as the layout sets it.
        android.view.WindowManager.LayoutParams lp = shareMomentDialog.getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(lp);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);

        // One listener serves all three buttons and switches on the view id. After any case that
        // ends with break, it dismisses the sheet.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_yourself:
                        // With no current user, the early return skips the dismiss at the end, so
                        // the sheet stays open.
                        if (UserManager.getInstance().getCurrentUser() != null) {
                            // A user with no DocChatNum is offered a prompt that can open the
                            // TO_BE_DOCTOR web page. A user with one goes on to the location
                            // choice in shareDialog.
                            if (TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum())) {
                                new CustomDialog(getContext())
                                        .setMessage(getContext().getString(R.string.send_doctor_msg))
                                        .setMessageSize(19)
                                        .setPositiveButton(R.string.recent_register_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {

                                                dialog.dismiss();
                                                getContext().startActivity(BridgeWebViewActivity.getStartIntent(getContext(), APIConstant.TO_BE_DOCTOR, getContext().getString(R.string.register_hotline), true));
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int thatWhich) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                shareDialog(momentId, location);
                            }
                        } else {
                            return;
                        }
                        break;
                    case R.id.share_friend:
                        // The moment id and a share type string are written to static fields on
                        // MyApplication, and a needs-update flag is set, before the share starts.
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = momentId;
                        MyApplication.SHARE_DOCTOR_TYPE = "wxChat";

                        // loadImage runs asynchronously, so the share call happens in a callback.
                        // If the thumbnail fails to load, the share still goes ahead with a null
                        // bitmap.
                        ImageLoader.getInstance().loadImage(thumb, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // A friend share uses title only for red-box moments and the
                                // doctor name otherwise; the final false is the only other
                                // difference from the timeline case.
                                WXHelper.getInstance().shareWebPage(getContext(), url, isRedBox ? title : name, desc, loadedImage, imageID, false);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(getContext(), url, isRedBox ? title : name, desc, null, imageID, false);
                            }
                        });
                        break;
                    case R.id.share_timeline:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = momentId;
                        MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                        ImageLoader.getInstance().loadImage(thumb, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // A timeline share always uses title, whatever isRedBox is, and
                                // passes true as the last flag.
                                WXHelper.getInstance().shareWebPage(getContext(), url, title, desc, loadedImage, imageID, true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                WXHelper.getInstance().shareWebPage(getContext(), url, title, desc, null, imageID, true);
                            }
                        });
                        break;
                    default:
                        break;
                }
                // This runs as soon as the image load has been started, so the sheet closes before
                // the share callback fires.
                shareMomentDialog.dismiss();

            }
        };
        addView.findViewById(R.id.share_yourself).setOnClickListener(listener);
        addView.findViewById(R.id.share_friend).setOnClickListener(listener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(listener);

        // A Dialog was constructed just above, so this null check always passes.
        if (shareMomentDialog != null)
            shareMomentDialog.show();
    }

    // 转发到端内的时候二次弹窗
    private void shareDialog(final String momentId, final String location) {

        // The ShareDialog callback picks which location to send. A checked box sends the given
        // location; an unchecked one sends an empty string.
        final ShareDialog dialog = new ShareDialog(getContext(), true, new ShareDialog.ShareClick() {
            @Override
            public void isLocationClick(boolean isCheckd) {

                if (isCheckd) {
                    shareToClient(momentId, location);
                } else {
                    shareToClient(momentId, "");
                }
            }
        });
        dialog.show();
    }

    /**
     * Adds clickable spans to ssb and returns the same builder. docChartNum must be the text ssb
     * holds, because match offsets in that string are used as span positions. Nothing is added
     * when there is no current user.
     */
    public SpannableStringBuilder setDynaicBody(final String docChartNum, SpannableStringBuilder ssb, boolean isRedBox) {
        if (UserManager.getInstance().getCurrentUser() != null) {
            int mIndex = 0;
            // A red-box header is assumed to sit at the start of ssb. It gets a coloured span with
            // no click action, and mIndex moves past it so later searches start after it.
            if (isRedBox && mView instanceof DoctorInfoActivity) {
                final String redBox = ((DoctorInfoActivity) mView).headerRedBoxMoment;
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getContext().getResources().getColor(R.color.transfer_redpacket));
                        ds.setUnderlineText(false);
                    }
                }, 0, redBox.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mIndex = redBox.length();

            }

            // 网址与医聊号码正则合成一个匹配规则
            String[] fuwu = UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex();
            StringBuffer sb = new StringBuffer();
            for (String h : fuwu) {
                sb.append(h + "|");
            }
            // Drops the trailing "|" left by the loop. An empty regex array leaves sb empty and
            // gives an empty u, so only web links are matched.
            String u = sb.length() > 0 ? sb.substring(0, sb.length() - 1).toString() : "";
            // Every ^ and $ is removed so the per-number patterns can match inside running text
            // instead of only whole strings. For example, {"^\\d{5}$","^8\\d{7}$"} becomes
            // "\\d{5}|8\\d{7}".
            String withoutStart = u.replace("^", "");
            String numberPatterns = withoutStart.replace("$", "");
            // The number alternatives are joined to the URL pattern with | inside one outer group,
            // so a single matcher finds both kinds of match in order of position.
            String linkOrNumberPattern = "((((ht|f)tps?)://([\\w-]+\\.)+(([A-Za-z0-9%&@&,?/_=.-])*))" + (numberPatterns.isEmpty() ? "" : "|" + numberPatterns) + ")";
            Pattern myPattern = Pattern.compile(linkOrNumberPattern);
            Matcher m = myPattern.matcher(docChartNum);
            // Each match is found again with indexOf, starting from mIndex, so repeated text maps
            // to successive places and not always to the first one.
            while (m.find()) {
                final String tag = m.group();
                // Worked example: with text "call 12345 now" and mIndex 0, the tag "12345" is
                // found at 5, so the span covers 5 to 10 and mIndex becomes 10.
                mIndex = mIndex + docChartNum.substring(mIndex).indexOf(tag);
                final int finalM = mIndex;
                final int finalEnd = mIndex + tag.length();
                mIndex = mIndex + tag.length();
                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getContext().getResources().getColor(
                                R.color.blue_call));
                        ds.setUnderlineText(false);// 去掉下划线
                    }

                    @Override
                    public void onClick(View widget) {
                        // A tag with no letter h is treated as a number and opens the keypad with
                        // that substring. Any other tag, including links, is opened as a URI with
                        // a VIEW intent.
                        if (tag.indexOf("h") == -1) {
                            Intent keypad = new Intent(getContext(),
                                    KeypadNewActivity.class);
                            keypad.putExtra("docChatNum",
                                    docChartNum.substring(finalM, finalEnd));
                            getContext().startActivity(keypad);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            Uri uri = Uri.parse(tag);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        }
                    }
                }, finalM, finalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ssb;
    }

    /**
     * shouldZan is passed through to putMomentZan. On success the view is only told that it
     * worked, with no response data.
     */
    public void setZan(String momentId, boolean shouldZan) {
        AccountTask accountTask = new AccountTask();
        accountTask.putMomentZan(getContext(), momentId, shouldZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mView.zanDoctorSucc();
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The server message is toasted before the base failure handling runs.
                showToast(bean.getMsg());
                super.onFailure(bean);
            }
        });
    }


    /**
     * location is either the moment's location or an empty string, as chosen in shareDialog. The
     * "inner" argument marks this as an in-app transfer.
     */
    private void shareToClient(String momentId, String location) {
        AccountTask accountTask = new AccountTask();
        accountTask.putMomentTransfer(getContext(), momentId, "inner", location, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (bean != null) {
                    // A missing sharedCount is reported to the view as -1, so the view can tell
                    // that no count came back.
                    if (bean.getAsJsonObject().has("sharedCount")) {
                        mView.shareMomentTransferSucc(bean.getAsJsonObject().get("sharedCount").getAsInt());
                    } else {
                        mView.shareMomentTransferSucc(-1);
                    }

                    // A red packet page is opened only when hongbaoId is present, non-empty and
                    // not "0". Its id is formatted into the TO_HONGBAO_INFO URL.
                    if (bean.getAsJsonObject().has("hongbaoId") && !TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString()) && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())) {
                        getContext().startActivity(RedPacketWebActivity.getStartIntent(getContext(), String.format(APIConstant.TO_HONGBAO_INFO, bean.getAsJsonObject().get("hongbaoId").getAsString()), "红包领取记录"));
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // After the base failure handling runs, a fixed failure toast is shown in place of
                // the server message.
                showToast("转发失败");
            }
        });
    }

    /**
     * Callbacks the presenter uses to report results. They run from the AccountTask listeners, and
     * the view must implement all four.
     */
    public interface DoctorInfoView extends IBaseView {
        public void getDoctorInfoSucc(User bean);

        public void getDoctorInfoFail(FailureBean bean);

        public void zanDoctorSucc();

        /**
         * Receives sharedCount from the transfer response, or -1 when the response has no such
         * key.
         */
        public void shareMomentTransferSucc(int bean);

    }
}
