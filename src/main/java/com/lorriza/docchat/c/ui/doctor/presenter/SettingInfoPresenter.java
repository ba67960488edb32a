/*
 * Presenter for a user profile settings screen. It builds a bottom share dialog that previews a
 * card image. Each share choice goes to WXHelper, or to MessageActivity with the card attached as
 * a PNG. AccountTask requests cover profile data, favorites, push notification state and
 * blacklisting, and their results go back to the SettingInfoView held in mView. Favorite changes
 * also set MyApplication.favouriteNeedRefresh and post an EventB so other screens reload. The
 * share handlers call methods on bitmaps from getDrawingCache, so the passed views must have a
 * drawing cache when an item is tapped.
 */
package com.lorriza.docchat.c.ui.doctor.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContactManager;
import com.hyphenate.exceptions.HyphenateException;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.setting;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.DoctorRef;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BridgeWebViewActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.BasePresenter;
import com.lorriza.docchat.c.ui.base.IBaseView;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class SettingInfoPresenter extends BasePresenter<SettingInfoPresenter.SettingInfoView> {
    private static final int QR_IMAGE_SIZE = 97;//二维码的尺寸dp
    private static final int CENTER_IMG_SIZE = 30;//二维码中间圆形图片的尺寸dp

    /**
     * Holds the most recent share dialog. Each showWehatDialog call replaces it, and the click
     * listener dismisses whatever dialog this field holds at click time rather than the one it was
     * created with.
     */
    private Dialog mShareDialog;


    public SettingInfoPresenter(SettingInfoView view) {
        super(view);
    }


    /**
     * The preview shows the bitmap cached by mCardLayoutView, while every share target uses the
     * bitmap cached by BackgroundLayout, so the two views may differ. mUser supplies the doctor
     * reference and the extras for the recommend path.
     */
    public void showWehatDialog(final Context context, User mUser, View mCardLayoutView, final View BackgroundLayout) {
        if(mUser !=null){
            if(mUser.getDoctorRef()==null){

            }
        }else{

        }
        // This dereferences mUser even when the checks above find it null, so callers must pass a
        // non-null user. A null doctor reference only skips the share trace in the share handlers.
        final DoctorRef mDoctor = mUser.getDoctorRef();
        LayoutUtil.GetPixelByDIP(getContext(), QR_IMAGE_SIZE);
        // Inflates the share layout into a titleless dialog. The dialog is widened to the full
        // display width in pixels and pinned to the bottom, so it spans the screen like a bottom
        // sheet. A tap outside closes it.
        mShareDialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.share_items_new, null);
        mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShareDialog.setContentView(addView);
        mShareDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        p.width = dm.widthPixels;
        mShareDialog.getWindow().setAttributes(p);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.share_friend:
                        // The bitmap's pixel size is converted to dp before it is handed to
                        // WXHelper. The boolean is false here and true for the timeline button,
                        // and the same value is passed on to shareDoctorTrace as isTimeline.
                        WXHelper.getInstance().shareWebImg(context,BackgroundLayout.getDrawingCache(),false,LayoutUtil.px2dip(getContext(), BackgroundLayout.getDrawingCache().getWidth()), LayoutUtil.px2dip(getContext(), BackgroundLayout.getDrawingCache().getHeight()));
                        // The trace is recorded only when the user has a doctor reference. The
                        // share itself goes out in either case.
                        if (mDoctor != null) {
                            shareDoctorTrace(mDoctor.getDoctorId(),false);
                        }
                        break;
                    case R.id.share_timeline:
                        WXHelper.getInstance().shareWebImg(context,BackgroundLayout.getDrawingCache(),true, LayoutUtil.px2dip(getContext(), BackgroundLayout.getDrawingCache().getWidth()), LayoutUtil.px2dip(getContext(), BackgroundLayout.getDrawingCache().getHeight()));
                        if (mDoctor != null) {
                            shareDoctorTrace(mDoctor.getDoctorId(),true);
                        }
                        break;
                    case R.id.ll_share_to_own:
                        // Three outcomes: no logged-in user opens the login screen; a logged-in
                        // user without a DocChatNum gets a prompt to register a hotline; otherwise
                        // the recommend message screen opens.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                             /*没有登录 */
                            getContext().startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getContext(), true));
                        } else if (StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum())) {

                                new CustomDialog(context).setMessage("您还未开通热线号，开通之后即可把Ta推荐给其他人")
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton(R.string.recent_register_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                context.startActivity(BridgeWebViewActivity.getStartIntent(context, APIConstant.TO_BE_DOCTOR, context.getString(R.string.register_hotline), true));
                                            }
                                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        } else {
                            // The extras come from mUser, the profile being shown, not from the
                            // logged-in user checked above. Note that phone_number is filled from
                            // getDocChatNum.
                            Intent intent = new Intent(context, MessageActivity.class);
                            intent.putExtra("name",mUser.getName());
                            intent.putExtra("phone_number",mUser.getDocChatNum());
                            intent.putExtra("user_id",mUser.getId());
                            ByteArrayOutputStream baos=new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect. The
                            // encoded bytes travel in the intent under card_bitmap.
                            BackgroundLayout.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte [] bitmapByte = baos.toByteArray();
                            intent.putExtra("card_bitmap",bitmapByte);
                            intent.putExtra("recommend",true);
                            context.startActivity(intent);
                        }
                        break;
                }
                // Runs after every branch, including the login redirect and the registration
                // prompt. The prompt is a separate CustomDialog, so it stays open.
                mShareDialog.dismiss();
            }
        };
        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);
        addView.findViewById(R.id.ll_share_to_own).setOnClickListener(onClickListener);

        ImageView mShareImgIv = (ImageView) addView.findViewById(R.id.shared_img);
        mShareImgIv.setImageBitmap(mCardLayoutView.getDrawingCache());
        mShareDialog.show();
    }

    /**
     * Requests the other user's data on behalf of the logged-in user. On failure the server
     * message is toasted and the bean is still forwarded to the view.
     */
    public void getUserData(final String otherUserId) {
        new AccountTask().getUserData(getContext(), UserManager.getInstance().getUserId(), otherUserId, new AsyncTaskListener<setting>() {
            @Override
            public void onSuccess(setting bean) {
                mView.getUserDataSuc(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
                mView.getUserFaile(bean);
            }
        });
    }


    /**
     * Records the share with the server and does nothing with the result. Failures only get the
     * listener's default handling, so a failed trace is invisible to the user.
     */
    public void shareDoctorTrace(String docId,boolean isTimeline){
        new AccountTask().shareDoctorTrace(getContext(), UserManager.getInstance().getUserId(), docId,isTimeline, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }
        });
    }


    /**
     * Adding a favorite is sent at once. Removing one first asks for confirmation. name is used
     * only in the confirmation text; docChatNum identifies the doctor in both requests.
     */
    public void setFavorite(final String name, final String docChatNum, boolean isFavorite) {
        if (isFavorite) {
            new AccountTask().favoriteDoc(getContext(), docChatNum, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    mView.setFavoriteSucc();
                    ToastUtil.showToast(getContext(), R.string.favorites_favorite_suc);
                    // The static flag and the posted event both signal that favorite lists are
                    // stale. The flag remains for screens that check it later; the event reaches
                    // subscribers that are currently registered.
                    MyApplication.favouriteNeedRefresh = true;
                    refreshFavoriteList();
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(getContext(), bean.getMsg());
                }
            });
        } else {
            showCancelFavoriteDialog(name, docChatNum);
        }

    }

    private void showCancelFavoriteDialog(final String name, final String docChatNum) {
        // String.format puts name into the favorites_cancel_tips template. The cancel request is
        // sent only from the positive button; the negative button just closes the dialog.
        new CustomDialog(getContext()).setTitle(getContext().getString(R.string.favorites_cancel_favorite))
                .setMessage(String.format(getContext().getString(R.string.favorites_cancel_tips), name))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelFavoriteDoctorTask(docChatNum);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void cancelFavoriteDoctorTask(String docChatNum) {
        new AccountTask().cancelFavoriteDoc(getContext(), docChatNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mView.cancleFavoriteSucc();
                ToastUtil.showToast(getContext(), R.string.favorites_cancel_suc);
                // Mirrors the add path: the view is updated first, then the same refresh signals
                // are raised.
                MyApplication.favouriteNeedRefresh = true;
                refreshFavoriteList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
            }
        });
    }

    /**
     * Posts an EventB with type 1 and refreshList set to true on the default bus. Which screens
     * reload depends on the subscribers that handle this type.
     */
    public void refreshFavoriteList() {
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

    /**
     * Sends blockUserId and the requested isBlocked state to the push-state endpoint. On success
     * the view gets the same isBlocked value it asked for. On failure the view is not called, so
     * its toggle stays as the view left it.
     */
    public void setNotify(final String blockUserId, final boolean isBlocked) {
        new AccountTask().getDocPushState(getContext(), blockUserId, isBlocked, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                mView.setNotifySucc(isBlocked);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * The server blacklist changes first, and only on success is the local Hyphenate contact
     * blacklist updated under imUserName. A HyphenateException is printed and swallowed, so
     * setBlackSucc still runs even when the local list did not change. The same success toast is
     * shown whether adding or removing.
     */
    public void setBlack(String blackId, final boolean isBlack, final String imUserName) {
        new AccountTask().setBlack(getContext(), blackId, isBlack, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonElement bean) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.remark_black_suc));
                EMContactManager emContactManager = EMClient.getInstance().contactManager();
                try {
                    if(isBlack){
                        emContactManager.addUserToBlackList(imUserName, false);
                    }else{
                        emContactManager.removeUserFromBlackList(imUserName);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                mView.setBlackSucc(isBlack);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(getContext(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Empty or null input returns "". Input shorter than 6 characters is returned unchanged.
     * Longer input is split into groups of three joined by "-", and the last group takes the
     * remainder. For example, "123456789" gives length/3 = 3 groups, producing "123-456-789", and
     * "1234567" gives 2 groups, producing "123-4567".
     */
    private String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            num = "";
        } else {
            if (num.length() >= 6) {//6位及以上时每三位用“-”分隔
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < num.length() / 3; i++) {
                    if (i == num.length() / 3 - 1) {
                        sb.append(num.substring(i * 3, num.length()));
                    } else {
                        sb.append(num.substring(i * 3, (i + 1) * 3) + "-");
                    }
                }
                num = sb.toString();
            }
        }
        return num;
    }


    /**
     * Callbacks the presenter fires from network results. getUserFaile is the only failure
     * callback; the others run only on success.
     */
    public interface SettingInfoView extends IBaseView {
        void getUserDataSuc(setting bean);

        void getUserFaile(FailureBean bean);


        void setNotifySucc(boolean isBlocked);


        void setBlackSucc(boolean isBlack);

        void setFavoriteSucc();

        void cancleFavoriteSucc();
    }
}
