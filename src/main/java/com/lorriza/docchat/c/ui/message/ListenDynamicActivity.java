/*
 * Shows a paged list of ListenDynamicDetail rows, loaded 20 at a time through
 * AccountTask.getListenDynamic with a page number and a bookmark cursor that succOtherSet takes
 * from each ListenDynamic response. The rows talk back through one Handler: arg1 picks the action,
 * what usually carries the row position, and arg2 or obj carry extras. Likes are sent to the
 * server and applied to the local row only on success. Sharing opens a bottom dialog and stores
 * the shared row in CurShareIndex, which onResume uses to raise that row's shared count when
 * MyApplication.shareInCommentList is set. EventBus events, registered from onStart to onDestroy,
 * toggle the unread header, reload the list and rename users.
 */
package com.lorriza.docchat.c.ui.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.eventmsg.HideNewMsgNotify;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.dynamicAdapter;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.youzan.YouZanActivity;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The base list screen is given ListenDynamicDetail as the row type and ListenDynamic as the page
 * response type; mList, mAdapter, mListView and mPageNum come from it.
 */
public class ListenDynamicActivity extends ListObjActivity<ListenDynamicDetail, ListenDynamic> {

    /**
     * headView is the inflated notify_msg layout added as a list header, and Header is the
     * clickable unread notice inside it.
     */
    View headView, Header;
    ImageView iconIv;
    TextView unread_msgTv;
    /**
     * Cursor sent with every page request. It is emptied to restart from the first page
     * (OnRefresh, onNewIntent, msgRefresh) and replaced by succOtherSet.
     */
    String bookMark = "";
    /**
     * List position of the moment being shared, or -1 when there is none. Any click in the share
     * dialog sets it, and onResume reads it and resets it once the count is raised.
     */
    int CurShareIndex = -1;

    /**
     * Holds only the dialog built by the latest share call. onResume dismisses it.
     */
    private Dialog shareMomentDialog;

    /**
     * The caller's value is stored under the extra key "notify_type".
     */
    public static Intent getStartIntent(Context context, String notify_tyep) {
        Intent intent = new Intent(context, ListenDynamicActivity.class);
        intent.putExtra("notify_type", notify_tyep);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_dynamic_activity);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.listen_dynamic);
        setTopRightBg(R.drawable.dynamic_plus);
        // Clears the static share flag so that a value left over from elsewhere cannot make
        // onResume raise a count on this list.
        MyApplication.shareInCommentList = false;
    }

    @Override
    protected void somethingInTheWay() {

        // The header is inflated without a parent, so it takes no layout params from the list
        // until addHeaderView attaches it.
        headView = View.inflate(mActivity, R.layout.notify_msg, null);

        Header = headView.findViewById(R.id.header);
        mListView.addHeaderView(headView);

        // The unread notice starts hidden. A HideNewMsgNotify event shows or hides it, and a
        // click hides it.
        Header.setVisibility(View.GONE);
        Header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Header.setVisibility(View.GONE);
                startActivity(new Intent(mActivity, UnReadMessageRecordActivity.class));
            }
        });

        // Kept as fields for the header's icon and unread-text views.
        iconIv = (ImageView) headView.findViewById(R.id.icon);
        unread_msgTv = (TextView) headView.findViewById(R.id.unread_msg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Opening from a notification reloads from page 0 with no cursor, like msgRefresh.
        if (intent.getBooleanExtra("clickNotify", false)) {
            mPageNum = 0;
            bookMark = "";
            LoadDataFromNet();
        }
    }

    @Override
    protected void LoadDataFromNet() {
        // Sends the current page number, a page size of 20 and the bookmark cursor. The base
        // class's listener receives the result.
        new AccountTask().getListenDynamic(this, mPageNum, 20, bookMark,
                "", listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares mList and the handler, so the rows can post action messages back to
        // this screen by position.
        mAdapter = new dynamicAdapter(ListenDynamicActivity.this, mList, handler,
                getScreenWidth(), getScreenHeight(), true, false, false, false);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.message_trends_none);
    }

    @Override
    protected void showRetryFansView() {
        // Also reached from the delete action when the last row is removed, so an empty list shows
        // the no-trends message and the recent_non image.
        mLoadingHelper.showRetryView(mActivity,
                getString(R.string.message_trends_none),
                R.drawable.recent_non);
    }

    /**
     * Sends the wanted like state for momentId and changes nothing local until the server
     * succeeds. For example, a liked moment with 5 likes sends false, and on success it shows 4
     * likes and not liked.
     */
    public void setZan(String momentId, boolean isZan, final int position) {
        new AccountTask().putMomentZan(mActivity, momentId, isZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // The list can change while the request is pending, through a delete or a reload,
                // so the position is checked again before use.
                if (mActivity == null || mList == null || position < 0 || position >= mList.size()) {
                    return;
                }
                ListenDynamicMoment moment = mList.get(position).getMoment();
                // The count is adjusted from the local flag before that flag is flipped, which
                // makes the two agree. Flipping first would reverse the direction: a liked moment
                // would go up by one.
                if (moment.isZan()) {
                    mList.get(position).getMoment().setZanCount(moment.getZanCount() - 1);
                } else {
                    mList.get(position).getMoment().setZanCount(moment.getZanCount() + 1);
                }
                moment.setZan(!moment.isZan());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // The server's failure message is shown as it is.
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    /**
     * 右上角按钮点击事件
     */
    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        // Opens MessageActivity with a hint text read from SharedPreferencesManager.
        startActivity(MessageActivity.getStartIntent(mActivity, true, SharedPreferencesManager.getInstance().getActivityHint()));

    }

    /**
     * Created with no Looper, so it is bound to the thread that builds the activity, and the
     * adapter's messages run there. The cases with no match fall through and do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case 1://删除
                        // For a delete, what is the row position. An out-of-range index throws
                        // inside the try and produces the failure toast and not a crash.
                        int pos = msg.what;
                        try {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0) {
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(ListenDynamicActivity.this, "删除失败");
                        }
                        break;
                    case 2://移动视图
                        try {
                            // The list scrolls to position what only when arg2 is negative. Other
                            // arg2 values are ignored.
                            if (msg.arg2 < 0) {
                                mListView.setSelection(msg.what);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        share(msg.what);
                        break;
                    case 4:
                        // Liking needs a logged-in user. Without one the login screen opens and no
                        // request is sent.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        } else {
                            // The opposite of the row's current like state is sent, together with
                            // the position that setZan checks again when the request returns.
                            setZan(mList.get(msg.what).getMoment().getId(), mList.get(msg.what).getMoment().isZan() ? false : true, msg.what);
                        }

                        break;
                    case 5:
                        int clickPosition = msg.what;
                        // When arg2 is 1, CommentActivity opens for this row with its flag set to
                        // true. Any other arg2 takes the text-click path below. Both use
                        // startActivityForResult so that onActivityResult can copy counts back by
                        // position.
                        if (msg.arg2 == 1) {
                            startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), true, clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        } else {
                            //点击文字进入评论：原创动态进入本条动态评论，转发动态进入原创用户动态
                            if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().isOriginal()) {
                                startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                            } else {
                                if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().getOriginalUser() != null) {
                                    //进入原创用户动态
                                    startActivity(CommentActivity.getStartIntent(mActivity, mList.get(clickPosition).getMoment().getOriginalUser().getMoment(), false, -1));
                                }

                            }
                        }
                        break;
                    case 6:
                        // For case 6, msg.obj must be a String, which is passed on as the doctor
                        // identifier.
                        startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, (String) msg.obj));
                        break;
                    case 8:
                        // Case 8 always opens comments for the row itself with the flag false,
                        // whatever the row's original or forwarded state, and expects a result.
                        startActivityForResult(CommentActivity.getStartIntent(
                                mActivity, mList.get(msg.what),
                                false, msg.what, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        break;
                    case 9://购物详情
                        // Cases 9 and 13 cast msg.obj to String and pass it on to the started
                        // activity.
                        startActivity(YouZanActivity.getStartIntent(mActivity, (String) msg.obj));
                        break;
                    case 13:
                        startActivity(WebViewShareActivity.getStartIntent(mActivity, (String) msg.obj));
                        break;
                }
            }
        }
    };

    /**
     * Builds a new bottom share dialog for the row at position. The titles, description, link and
     * image URL are worked out once here and captured by the button listener.
     */
    private void share(final int position) {
        if (mList == null || mList.get(position) == null || mList.get(position).getMoment() == null) {
            return;
        }
        final ListenDynamicMoment moment = mList.get(position).getMoment();


        shareMomentDialog = new Dialog(mActivity, R.style.loading_dialog);
        View myView = LayoutInflater.from(mActivity).inflate(R.layout.share_moment_dialog_layout, null);
        shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareMomentDialog.setContentView(myView);
        shareMomentDialog.setCanceledOnTouchOutside(true);


        WindowManager.LayoutParams p = shareMomentDialog.getWindow().getAttributes();
        // The dialog is stretched to the full screen width and, below, pinned to the bottom with
        // the dialogStyle animation.
        p.width = getResources().getDisplayMetrics().widthPixels;
        shareMomentDialog.getWindow().setAttributes(p);
        shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareMomentDialog.getWindow().setWindowAnimations(R.style.dialogStyle);
        // A moment counts as a red-packet moment when its hongbao total count is above 0. That
        // changes the titles, the description and the icon passed to the share helpers.
        boolean isRedPacketMoment = moment.getHongbaoTotalCount() > 0;
        // The share link is APIConstant.SHARE_DOCTOR_MOMENT formatted with the moment id.
        final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
        // A null display content becomes an empty string, so the length checks below never see
        // null.
        final String displayContent = moment.getDisplayContent() != null ? moment.getDisplayContent() : "";
        // A red-packet moment gets a fixed title. Otherwise the content is cut at 20 characters
        // plus "...": a 25-character text becomes 23 characters, and a 12-character text is kept
        // whole.
        String title = isRedPacketMoment ? "转发动态,红包任意领" :
                (displayContent.length() > 20 ?
                        displayContent.substring(0, 20) + "..." : ("" + displayContent));

        // This title is always the truncated content and can be empty. The share buttons that use
        // it fall back to the author's name plus "发布的动态" when it is empty.
        final String shareTimeLineTitle = displayContent.length() > 20 ?
                displayContent.substring(0, 20) + "..." : ("" + displayContent);
        final String shareTitle = title;

        // A red-packet moment uses the truncated content, even when it is empty. Otherwise empty
        // content becomes the placeholder "暂无动态" and longer content is cut at 20 characters plus
        // "...".
        final String shareDesc = (isRedPacketMoment ? displayContent.length() > 20 ?
                (displayContent.substring(0, 20) + "...") :
                displayContent : TextUtils.isEmpty(displayContent) ? "暂无动态" : (displayContent.length() > 20 ?
                displayContent.substring(0, 20) + "..." :
                displayContent));

        // With no videos, the image is the first picture, if there is one. With videos, it is the
        // first video URL plus a fixed suffix. With neither, the image URL stays empty.
        String url1 = "";
        if (moment.getVideos() == null || moment.getVideos().size() == 0) {
            if (moment.getPics() != null && moment.getPics().size() != 0) {
                url1 = ImageLoaderHelper.addCDN(this, moment.getPics().get(0), true);
            }
        } else {
            url1 = ImageLoaderHelper.addCDN(this, moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
        }
        final String finalImgUrl = url1;

        // Final copy of the red-packet flag so the anonymous listeners can capture it.
        final boolean redPacket = isRedPacketMoment;
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the switch, so every button, even the default branch, records which
                // row the dialog belongs to.
                CurShareIndex = position;
                switch (v.getId()) {
                    case R.id.share_friend:
                        // Before sharing, the moment id and a channel tag are stored in static
                        // MyApplication fields, and DoctorInfoNeedUpdate is set.
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                        //加载图片
                        ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Red-packet moments use the red-packet title and icon. Others use
                                // the author's name plus "发布的动态" and share_icon. The last argument
                                // is false here and true for share_timeline.
                                WXHelper.getInstance().shareWebPage(mActivity, url, redPacket ? shareTitle
                                        : (mList.get(position).getMomentUser().getName() + "发布的动态"), shareDesc, loadedImage, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(mActivity, url, redPacket ? shareTitle
                                        : (mList.get(position).getMomentUser().getName() + "发布的动态"), shareDesc, null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                            }
                        });

                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_timeline:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                        ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Red-packet moments pass a null bitmap even when the image
                                // loaded, so only the red_p_icon resource goes with them. The
                                // title falls back to the author's name when shareTimeLineTitle is
                                // empty.
                                WXHelper.getInstance()
                                        .shareWebPage(
                                                mActivity,
                                                url,
                                                StringUtil
                                                        .isNullOrEmpty(shareTimeLineTitle) ? mList
                                                        .get(position)
                                                        .getMomentUser()
                                                        .getName()
                                                        + "发布的动态" : shareTimeLineTitle,
                                                shareDesc,
                                                redPacket ? null : loadedImage,
                                                redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance()
                                        .shareWebPage(
                                                mActivity,
                                                url,
                                                StringUtil
                                                        .isNullOrEmpty(shareTimeLineTitle) ? mList
                                                        .get(position)
                                                        .getMomentUser()
                                                        .getName()
                                                        + "发布的动态" : shareTimeLineTitle,
                                                shareDesc,
                                                null,
                                                redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                            }
                        });

                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_weibo:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                        // This channel gets no title: only the link, the description, the image
                        // URL (not a bitmap) and the red-packet flag.
                        ShareUtils.shareWeiBo(mActivity, url, shareDesc, finalImgUrl, redPacket);
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_qq:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "qq";
                        // Same title rule as share_friend, but the image goes as its URL string
                        // and is not loaded here.
                        ShareUtils.shareQQ(mActivity, url, redPacket ? shareTitle
                                : (mList.get(position).getMomentUser().getName() + "发布的动态"), shareDesc, finalImgUrl, redPacket);
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_qq_moment:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                        // Same title fallback as share_timeline, with the image passed as a URL
                        // string.
                        ShareUtils.shareQQZone(
                                mActivity,
                                url,
                                StringUtil
                                        .isNullOrEmpty(shareTimeLineTitle) ? mList
                                        .get(position)
                                        .getMomentUser()
                                        .getName()
                                        + "发布的动态"
                                        : shareTimeLineTitle,
                                shareDesc, finalImgUrl, redPacket);
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;

                    case R.id.share_yourself:
                        // Sending to a conversation needs a logged-in user, as liking does. Either
                        // way the dialog is dismissed afterwards.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        } else {
                            try {
                                // Builds the preview that MessageActivity gets, by moment type.
                                // Type 1 uses the recommended user, type 2 the commodity, type 3
                                // the article, and any other type uses the moment's own media.
                                // isAvatar tells whether imgurl is a user avatar.
                                boolean isAvatar = false;
                                String imgurl = "";
                                String transferName = "";
                                String profile = "";

                                if (mList.get(CurShareIndex).getMoment() == null) {
                                    // Returns before the dismiss below, so the dialog stays open
                                    // when the row has no moment.
                                    return;
                                }
                                if (1 == (mList.get(CurShareIndex).getMoment()).getMomentType()) { //动态号动态
                                    if ((mList.get(CurShareIndex).getMoment()).getRecommendedUser() != null) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, (mList.get(CurShareIndex).getMoment()).getRecommendedUser().getAvatar());
                                        transferName = (mList.get(CurShareIndex).getMoment()).getRecommendedUser().getUserName();
                                        // The celebrity content replaces the profile only when the
                                        // celebrity object exists and its status equals 200.
                                        if ((mList.get(CurShareIndex).getMoment()).getRecommendedUser().getCelebrity() != null &&
                                                200 == (mList.get(CurShareIndex).getMoment()).getRecommendedUser().getCelebrity().getStatus()) {
                                            profile = (mList.get(CurShareIndex).getMoment()).getRecommendedUser().getCelebrity().getContent();
                                        } else {
                                            profile = (mList.get(CurShareIndex).getMoment()).getRecommendedUser().getProfile();
                                        }
                                        isAvatar = true;
                                    }
                                } else if (2 == (mList.get(CurShareIndex).getMoment()).getMomentType()) {//商品动态
                                    if ((mList.get(CurShareIndex).getMoment()).getCommodity() != null) {
                                        if ((mList.get(CurShareIndex).getMoment()).getCommodity().getPics() != null && (mList.get(CurShareIndex).getMoment()).getCommodity().getPics().size() > 0) {
                                            // Commodity and article picture URLs are used as
                                            // stored, without the addCDN call applied to the other
                                            // types.
                                            imgurl = (mList.get(CurShareIndex).getMoment()).getCommodity().getPics().get(0);
                                        }
                                        transferName = (mList.get(CurShareIndex).getMoment()).getCommodity().getTitle();
                                        profile = (mList.get(CurShareIndex).getMoment()).getCommodity().getContent();
                                    }
                                } else if (3 == (mList.get(CurShareIndex).getMoment()).getMomentType()) {//文章动态
                                    if ((mList.get(CurShareIndex).getMoment()).getRecommendedArticle().getPics() != null && (mList.get(CurShareIndex).getMoment()).getRecommendedArticle().getPics().size() > 0) {
                                        imgurl = (mList.get(CurShareIndex).getMoment()).getRecommendedArticle().getPics().get(0);
                                    }
                                    transferName = (mList.get(CurShareIndex).getMoment()).getRecommendedArticle().getTitle();
                                    profile = (mList.get(CurShareIndex).getMoment()).getRecommendedArticle().getContent();
                                } else //普通动态
                                {
                                    // A normal moment uses its first picture, then its first video
                                    // frame URL, and otherwise an avatar: the author's for an
                                    // original moment, the original user's for a forward. Only the
                                    // avatar case sets isAvatar.
                                    if ((mList.get(CurShareIndex).getMoment()).getPics().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, (mList.get(CurShareIndex).getMoment()).getPics().get(0), true);
                                    } else if ((mList.get(CurShareIndex).getMoment()).getVideos().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, (mList.get(CurShareIndex).getMoment()).getVideos().get(0) + "?vframe/jpg/offset/0", true);
                                    } else {
                                        //原创
                                        if ((mList.get(CurShareIndex).getMoment()).isOriginal()) {
                                            imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMomentUser().getAvatar());
                                        } else { //从其他动态转发过来的
                                            if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null) {
                                                imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getOriginalUser().getAvatar());
                                            }
                                        }
                                        isAvatar = true;
                                    }
                                    // A forwarded moment with a known original user shows "@" plus
                                    // that user's name. Otherwise it shows "@" plus the author's
                                    // name.
                                    if ((mList.get(CurShareIndex).getMoment()).getOriginalUser() != null && !mList.get(CurShareIndex).getMoment().isOriginal()) {
                                        transferName = "@" + (mList.get(CurShareIndex).getMoment()).getOriginalUser().getUserName();
                                    } else {
                                        transferName = "@" + mList.get(CurShareIndex).getMomentUser().getName();
                                    }
                                    profile = mList.get(CurShareIndex).getMoment().getDisplayContent();
                                }

                                // Any exception while building the preview is caught and ignored.
                                // No message screen opens, and the dialog below is still
                                // dismissed.
                                startActivity(MessageActivity.getStartIntent(mActivity, mList.get(CurShareIndex).getMoment().getId(), transferName, imgurl, profile, isAvatar));
                            } catch (Exception e) {

                            }
                        }
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // One listener serves all six buttons and tells them apart by view id.
        myView.findViewById(R.id.share_yourself).setOnClickListener(listener);
        myView.findViewById(R.id.share_friend).setOnClickListener(listener);
        myView.findViewById(R.id.share_timeline).setOnClickListener(listener);
        myView.findViewById(R.id.share_weibo).setOnClickListener(listener);
        myView.findViewById(R.id.share_qq).setOnClickListener(listener);
        myView.findViewById(R.id.share_qq_moment).setOnClickListener(listener);

        if (shareMomentDialog != null) {
            shareMomentDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen, for example from a share target, closes any share dialog
        // still showing.
        if (shareMomentDialog != null && mActivity != null) {
            shareMomentDialog.dismiss();
        }
        // The flag is used once and cleared. If it is set and CurShareIndex still points into the
        // list, that moment's shared count goes up by one, from 3 to 4 for example, and the index
        // is reset to -1.
        if (MyApplication.shareInCommentList == true) {
            MyApplication.shareInCommentList = false;
            // The list may have been reloaded or shortened since the share, so the stored index is
            // checked against the current size.
            if (CurShareIndex >= 0 && mList.size() > CurShareIndex) {
                mList.get(CurShareIndex).getMoment()
                        .setSharedCount(mList.get(CurShareIndex).getMoment().getSharedCount() + 1);
                CurShareIndex = -1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    protected void succOtherSet(ListenDynamic bean) {
        // Keeps the cursor from the response so that the next LoadDataFromNet continues from it.
        bookMark = bean.getBookmark();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are applied. Cancelled or empty returns leave
        // the rows as they are.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == AppConstants.REQUEST_CODE_COMMENT) {

                // A missing position gives -1, so nothing is updated. Missing counts default to 0
                // and a missing like flag to false, and those defaults overwrite the row when a
                // position is present.
                int pos = data.getIntExtra("position", -1);
                long shareCount = data.getLongExtra("shcount", 0);
                long zancount = data.getLongExtra("zanCount", 0);
                long commentcount = data.getLongExtra("cocount", 0);
                boolean isZan = data.getBooleanExtra("iszan", false);

                // All four fields are copied back to the row at the returned position, which must
                // still lie inside the current list.
                if (pos >= 0 && mList.size() > pos) {
                    mList.get(pos).getMoment().setZan(isZan);
                    mList.get(pos).getMoment().setZanCount(zancount);
                    mList.get(pos).getMoment().setSharedCount(shareCount);
                    mList.get(pos).getMoment().setCommentCount(commentcount);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity through onBackPressed. The super call still runs afterwards
        // with the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK with no data whenever this screen is left with Back.
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering is guarded so that repeated onStart calls cannot register twice.
        // Unregistering happens only in onDestroy, so events still arrive while the activity is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /*
   * 下拉刷新
   */
    @Override
    protected void OnRefresh() {
        // Pull-to-refresh only clears the cursor here, so the next request starts without a
        // bookmark.
        bookMark = "";
    }

    @Subscribe
    public void onRefresh(HideNewMsgNotify event) {
        if (null != event) {
            if (!event.isShowNewMsgNotify()) {//没有消息提示
                if (Header != null) {
                    Header.setVisibility(View.GONE);
                }
            } else if (Header != null) {
                Header.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void msgRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            // Only type 1 events with the refresh flag set reload. They reset to page 0 with an
            // empty cursor, the same reset that onNewIntent uses.
            if (refreshEvent.getType() == 1 && refreshEvent.isRefresh()) {
                mPageNum = 0;
                bookMark = "";
                LoadDataFromNet();
            }
        }
    }

    @Override
    protected boolean needNickNameFilter() {
        // Returns true to the base class's nickname-filter check.
        return true;
    }

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        // Every row whose author id matches docId gets its displayed name replaced by RemarkName,
        // and the adapter is refreshed once after the loop. An empty or null docId is ignored.
        if (event != null && !TextUtils.isEmpty(event.docId)) {
            for (ListenDynamicDetail detail : mList) {
                if (detail != null && detail.getMomentUser() != null) {
                    if (event.docId.equals(detail.getMomentUser().getUserId())) {
                        detail.getMomentUser().setName(event.RemarkName);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
