/*
 * Shows a paged feed of moments from followed users and keeps each row's like, share and comment
 * state in step with other screens. Pages are fetched through AccountTask with a bookmark cursor
 * that each response updates. The adapter sends click Messages to the handler, which likes,
 * shares, removes rows or opens detail screens by position in mList. Results from CommentActivity,
 * EventBus events and MyApplication static flags change mList items in place, followed by
 * notifyDataSetChanged.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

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
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.ListObjFragment;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.dynamicAdapter;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.youzan.YouZanActivity;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.ShareUtilsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 为你推荐--------好友动态界面
 */
public class FocusFragment extends ListObjFragment<ListenDynamicDetail, ListenDynamic> {
    /**
     * Paging cursor sent with every load; it is set from each response in setBeanOtherData and
     * cleared on pull refresh and on a RefreshEvent, so the next request starts over.
     */
    String bookMark = "";
    /**
     * Set by share() and read by the forward callback and by onResume, which puts it back to -1
     * after adding one share to that row.
     */
    int CurShareIndex = -1;// 当前分享的索引
    /**
     * A new dialog replaces this one on every share; onResume dismisses whichever is current.
     */
    private ShareUtilsDialog shareMomentDialog;// 分享对话框
    /**
     * Receives the adapter's click Messages: arg1 picks the action, what usually holds the row
     * position in mList, obj holds a String for the profile and URL actions, and arg2 is a
     * sub-flag for actions 2 and 5.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Any arg1 without a case here is ignored.
            switch (msg.arg1) {
                case 1:// 删除
                    // An out-of-range position throws inside the try and shows the delete-failed
                    // toast instead; removing the last row switches to the empty view.
                    try {
                        mList.remove(msg.what);
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() == 0) {
                            showRetryFansView();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(), "删除失败");
                    }
                    break;
                case 2:// 回复列表
                    try {
                        // Only a negative arg2 scrolls to the row; other values do nothing, and
                        // any exception is ignored.
                        if (msg.arg2 < 0) {// 点击回复,只抛出,不跳转
                            mListView.setSelection(msg.what);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4:// 赞或者取消
                    // Liking needs a signed-in user; the request asks for the opposite of the
                    // row's current like state.
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
                        return;
                    }
                    setZan(mList.get(msg.what).getMoment().getId(), !mList.get(msg.what).getMoment().isZan(),
                            msg.what);
                    break;
                case 5:// 点击进入详情
                    int clickPosition = msg.what;
                    // With arg2 equal to 1 the detail opens with the flag set to true. Otherwise
                    // an original moment opens its own detail for a result. A forwarded moment
                    // opens the source moment with position -1 and no result, so this list is not
                    // updated afterwards. A row with neither does nothing.
                    if (msg.arg2 == 1) {
                        startActivityForResult(CommentActivity.getStartIntent(getActivity(), mList.get(msg.what), true,
                                clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                    } else {
                        // 跳入具体到详情
                        if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().isOriginal()) {
                            startActivityForResult(CommentActivity.getStartIntent(getActivity(), mList.get(msg.what), false,
                                    clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        } else if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().getOriginalUser() != null) {
                            // 源文章
                            startActivity(CommentActivity.getStartIntent(getActivity(), mList.get(clickPosition)
                                    .getMoment().getOriginalUser().getMoment(), false, -1));
                        }
                    }
                    break;
                // msg.what is the row position.
                case 3:// 分享动态
                    share(msg.what);
                    break;
                // obj must be a String here, or the cast throws.
                case 6:// 关注列表头像
                    startActivity(DoctorInfoNewActivity.getStartIntent(getActivity(), (String) msg.obj));
                    break;
                // Unlike case 5, this always opens the tapped row itself, whether or not it is
                // original.
                case 8:// 点击转发进入详情
                    startActivityForResult(CommentActivity.getStartIntent(getActivity(), mList.get(msg.what), false,
                            msg.what, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                    break;
                // obj carries the product page URL as a String.
                case 9:// 点击有赞逛一逛图片跳入商品详情Url
                    startActivity(YouZanActivity.getStartIntent(getActivity(), (String) msg.obj));
                    break;
                // obj carries the article URL as a String.
                case 13:// 点击跳入文章详情url
                    startActivity(WebViewShareActivity.getStartIntent(getActivity(), (String) msg.obj));
                    break;
            }
        }
    };

    /**
     * The adapter shares the same mList object, so edits made here appear after
     * notifyDataSetChanged, and its clicks come back through handler.
     */
    @Override
    protected void beforeSetAdapter() {
        // 设置内容
        mAdapter = new dynamicAdapter(getActivity(), mList, handler, getScreenWidth(), getScreenHeight(), true, false,
                false, false);
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.listen_dynamic_activity, null);
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests 20 items per page using the base class's mPageNum and the current bookmark
        // cursor.
        new AccountTask().getListenDynamic(getActivity(), mPageNum, 20, bookMark, "", listener);
    }

    @Override
    protected String retryViewInfo() {
        // Returns empty because showRetryFansView supplies its own empty-state text.
        return "";
    }

    /**
     * 分享点击事件
     */
    private void share(final int position) {
        // Returns silently when there is no list, row or moment; a position outside mList still
        // throws from get.
        if (mList == null || mList.get(position) == null || mList.get(position).getMoment() == null)
            return;
        final ListenDynamicMoment moment = mList.get(position).getMoment();
        // A moment with any red-packet count uses a fixed promotional title and the red_p_icon for
        // every channel.
        final boolean isRedPacketMoment = (moment.getHongbaoTotalCount() > 0);
        final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
        // A null content is treated as "" so the length checks below cannot throw.
        final String displayContent = moment.getDisplayContent() == null ? "" : moment.getDisplayContent();
        String temtitle = "";
        if (isRedPacketMoment) {// 如果是红包动态
            temtitle = "转发动态,红包任意领";
        } else {
            // Long text is cut to 20 characters plus "...". For example, 25 characters become the
            // first 20 followed by "...". A null content is treated as empty text.
            if (displayContent.length() > 20) {
                temtitle = displayContent.substring(0, 20) + "...";
            } else {
                temtitle = "" + displayContent;
            }
        }
        // The timeline title ignores the red-packet case. Empty content leaves it empty, and the
        // timeline and QZone shares then fall back to "<poster name>发布的动态".
        String shareTimeLineTitle = "";
        if (displayContent.length() > 20) {
            shareTimeLineTitle = displayContent.substring(0, 20) + "...";
        } else {
            shareTimeLineTitle = "" + displayContent;
        }
        // Red-packet moments use the shortened content as the description even when it is empty;
        // other moments show "暂无动态" for null or empty content. For example, 30 characters become
        // the first 20 followed by "...".
        String temdesc = "";
        if (isRedPacketMoment) {// 如果是红包动态
            if (displayContent.length() > 20) {
                temdesc = displayContent.substring(0, 20) + "...";
            } else {
                temdesc = displayContent;
            }
        } else {
            if (TextUtils.isEmpty(moment.getDisplayContent())) {
                temdesc = "暂无动态";
            } else if (moment.getDisplayContent().length() > 20) {
                temdesc = moment.getDisplayContent().substring(0, 20) + "...";
            } else {
                temdesc = moment.getDisplayContent();
            }
        }
        // The first video's frame is preferred over the first picture; with neither, imgUrl stays
        // empty.
        String imgUrl = "";
        if (moment.getVideos() != null && moment.getVideos().size() != 0) {// 取视频第一帧
            imgUrl = ImageLoaderHelper.addCDN(getActivity(), moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
        } else if (moment.getPics() != null && moment.getPics().size() != 0) {
            imgUrl = ImageLoaderHelper.addCDN(getActivity(), moment.getPics().get(0), true);
        }
        // Final copies are needed because the callbacks below capture these values, and the
        // originals were reassigned.
        final String finalImgUrl = imgUrl;
        final String title = temtitle;
        final String shareTimeLineTitleCopy = shareTimeLineTitle;
        final String desc = temdesc;
        // Recorded before the dialog shows so onResume can bump the shared count of this row after
        // the share app returns.
        CurShareIndex = position;
        shareMomentDialog = new ShareUtilsDialog(getActivity(), new ShareUtilsDialog.ShareClickCallBack() {
            /** 转发 */
            @Override
            public void shareDynamic() {
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
                    return;
                }
                try {
                    String imgurl = "";
                    String transferName = "";
                    String profile = "";
                    boolean isAvatar = false;
                    // Reads the row at CurShareIndex, not the captured position.
                    if (mList.get(CurShareIndex).getMoment() != null) {
                        // Type 1 shows a recommended user's avatar and name; a celebrity entry
                        // with status 200 supplies the text, otherwise the user's profile does.
                        if (1 == mList.get(CurShareIndex).getMoment().getMomentType()) {
                            if (mList.get(CurShareIndex).getMoment().getRecommendedUser() != null) {
                                isAvatar = true;
                                imgurl = ImageLoaderHelper.addCDN(getActivity(),
                                        mList.get(CurShareIndex).getMoment().getRecommendedUser().getAvatar());
                                transferName = mList.get(CurShareIndex).getMoment().getRecommendedUser().getUserName();
                                if (mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity() != null
                                        && 200 == mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity()
                                                .getStatus()) {
                                    profile = mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity()
                                            .getContent();
                                } else {
                                    profile = mList.get(CurShareIndex).getMoment().getRecommendedUser().getProfile();
                                }
                            }
                        } else if (2 == mList.get(CurShareIndex).getMoment().getMomentType()) {
                            if (mList.get(CurShareIndex).getMoment().getCommodity() != null) {
                                if (mList.get(CurShareIndex).getMoment().getCommodity().getPics() != null
                                        && mList.get(CurShareIndex).getMoment().getCommodity().getPics().size() > 0) {
                                    imgurl = mList.get(CurShareIndex).getMoment().getCommodity().getPics().get(0);
                                }
                                transferName = mList.get(CurShareIndex).getMoment().getCommodity().getTitle();
                                profile = mList.get(CurShareIndex).getMoment().getCommodity().getContent();
                            }
                        } else if (3 == mList.get(CurShareIndex).getMoment().getMomentType()) {
                            if (mList.get(CurShareIndex).getMoment().getRecommendedArticle() != null) {
                                if (mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics() != null
                                        && mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().size() > 0) {
                                    imgurl = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().get(0);
                                }
                                transferName = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getTitle();
                                profile = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getContent();
                            }
                        } else {
                            // Other types prefer the first picture, then the first video frame,
                            // then an avatar. The avatar is the poster's for an original moment,
                            // or the source author's for a forward.
                            if (mList.get(CurShareIndex).getMoment().getPics().size() != 0) {
                                imgurl = ImageLoaderHelper.addCDN(getActivity(),
                                        mList.get(CurShareIndex).getMoment().getPics().get(0), true);
                            } else if (mList.get(CurShareIndex).getMoment().getVideos().size() != 0) {
                                imgurl = ImageLoaderHelper.addCDN(getActivity(),
                                        mList.get(CurShareIndex).getMoment().getVideos().get(0) + "?vframe/jpg/offset/0",
                                        true);
                            } else {
                                isAvatar = true;
                                if (mList.get(CurShareIndex).getMoment().isOriginal()) {// 原创
                                    imgurl = ImageLoaderHelper.addCDN(getActivity(), mList.get(CurShareIndex)
                                            .getMomentUser().getAvatar());
                                } else if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null) {// 源文章
                                    imgurl = ImageLoaderHelper.addCDN(getActivity(),
                                            mList.get(CurShareIndex).getMoment().getOriginalUser().getAvatar());
                                }
                            }
                            // A forward is credited to "@" plus the source author's user name;
                            // otherwise the poster's name is used, which may be a remark name set
                            // by onRefreshRemarksMsg.
                            if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null
                                    && !mList.get(CurShareIndex).getMoment().isOriginal()) {
                                transferName = "@" + mList.get(CurShareIndex).getMoment().getOriginalUser().getUserName();
                            } else {
                                transferName = "@" + mList.get(CurShareIndex).getMomentUser().getName();// 备注名
                            }
                            profile = mList.get(CurShareIndex).getMoment().getDisplayContent();
                        }
                        // isAvatar tells the message screen whether the image is an avatar rather
                        // than content.
                        startActivity(MessageActivity.getStartIntent(getActivity(), mList.get(CurShareIndex).getMoment()
                                .getId(), transferName, imgurl, profile, isAvatar));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void shareFriend() {
                // Stores the moment id and channel tag in MyApplication statics and sets
                // DoctorInfoNeedUpdate before the WeChat share starts.
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                // The bitmap loads asynchronously; success and failure both share the same page,
                // and failure passes a null bitmap. The last argument false selects a chat share,
                // while the timeline passes true.
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(getActivity(), url,
                                isRedPacketMoment ? title : mList.get(position).getMomentUser().getName() + "发布的动态", desc,
                                loadedImage, isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(getActivity(), url,
                                isRedPacketMoment ? title : mList.get(position).getMomentUser().getName() + "发布的动态", desc,
                                null, isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                    }
                });
            }

            @Override
            public void shareTimeLine() {
                // Same bookkeeping as shareFriend, with the timeline channel tag.
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Red-packet moments send a null bitmap even when the image loaded, so
                        // only the icon resource is used.
                        WXHelper.getInstance().shareWebPage(
                                getActivity(),
                                url,
                                StringUtil.isNullOrEmpty(shareTimeLineTitleCopy) ? mList.get(position).getMomentUser()
                                        .getName()
                                        + "发布的动态" : shareTimeLineTitleCopy, desc, isRedPacketMoment ? null : loadedImage,
                                isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(
                                getActivity(),
                                url,
                                StringUtil.isNullOrEmpty(shareTimeLineTitleCopy) ? mList.get(position).getMomentUser()
                                        .getName()
                                        + "发布的动态" : shareTimeLineTitleCopy, desc, null,
                                isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }
                });
            }

            @Override
            public void shareQq() {
                // QQ receives the image URL rather than a loaded bitmap; the title follows the
                // same red-packet choice as WeChat chat.
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "qq";
                ShareUtils.shareQQ(getActivity(), url, isRedPacketMoment ? title : mList.get(position).getMomentUser().getName()
                        + "发布的动态", desc, finalImgUrl, isRedPacketMoment);
            }

            @Override
            public void shareSina() {
                // Weibo gets only the description, without a title.
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                ShareUtils.shareWeiBo(getActivity(), url, desc, finalImgUrl, isRedPacketMoment);
            }

            @Override
            public void shareQZone() {
                // QZone uses the timeline title with the same poster-name fallback.
                MyApplication.DoctorInfoNeedUpdate = true;
                MyApplication.SHARE_MOMENTID = moment.getId();
                MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                ShareUtils.shareQQZone(getActivity(), url,
                        StringUtil.isNullOrEmpty(shareTimeLineTitleCopy) ? mList.get(position).getMomentUser().getName()
                                + "发布的动态" : shareTimeLineTitleCopy, desc, finalImgUrl, isRedPacketMoment);
            }
        });
        if (shareMomentDialog != null)
            shareMomentDialog.show();
    }

    /**
     * The success path ignores the isZan argument and toggles from the row's current local state.
     * For example, not liked with 5 likes becomes liked with 6. The guard drops the result if the
     * fragment is detached or the list has shrunk.
     */
    public void setZan(String momentId, final boolean isZan, final int position) {
        new AccountTask().putMomentZan(getActivity(), momentId, isZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (getActivity() == null || mList == null || position < 0 || position >= mList.size()) {
                    return;
                }
                ListenDynamicMoment moment = mList.get(position).getMoment();
                if (moment.isZan()) {// 已经点赞.点击取消
                    mList.get(position).getMoment().setZanCount(moment.getZanCount() - 1);
                } else {// 未点赞--点击添加
                    mList.get(position).getMoment().setZanCount(moment.getZanCount() + 1);
                }
                moment.setZan(!moment.isZan());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(FailureBean bean) {
                // Shows the server's failure message; the local state stays unchanged.
                super.onFailure(bean);
                ToastUtil.showToast(getActivity(), bean.getMsg());
            }
        });
    }

    @Override
    protected boolean needNickNameFilter() {
        // Returns true, enabling the base class's nickname filtering.
        return true;
    }

    @Override
    public void onResume() {
        // Returning from a share app dismisses the dialog. A pending shareInCommentList flag is
        // consumed once and adds one to the shared row locally, for example 3 becomes 4. The flag
        // is still cleared when the index is -1 or out of range.
        super.onResume();
        if (shareMomentDialog != null && getActivity() != null) {
            shareMomentDialog.dismiss();
        }
        if (MyApplication.shareInCommentList) {
            MyApplication.shareInCommentList = false;
            if (CurShareIndex >= 0 && mList.size() > CurShareIndex) {
                mList.get(CurShareIndex).getMoment().setSharedCount(mList.get(CurShareIndex).getMoment().getSharedCount() + 1);
                CurShareIndex = -1;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void setBeanOtherData(ListenDynamic beanFather) {
        // Saves the bookmark from each page so the next LoadDataFromNet continues after it.
        bookMark = beanFather.getBookmark();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without data.
        if (null == data || resultCode != getActivity().RESULT_OK)
            return;
        switch (requestCode) {
            case AppConstants.REQUEST_CODE_COMMENT:
                // Missing extras default to -1, 0 or false, so a result without a position changes
                // nothing, while one with a position but no counts sets them to 0.
                int pos = data.getIntExtra("position", -1);
                long shareCount = data.getLongExtra("shcount", 0);
                long zancount = data.getLongExtra("zanCount", 0);
                long commentcount = data.getLongExtra("cocount", 0);
                boolean isZan = data.getBooleanExtra("iszan", false);
                // The detail screen's like state and counts overwrite the row's values rather than
                // being added to them.
                if (pos >= 0 && mList.size() > pos) {
                    mList.get(pos).getMoment().setZan(isZan);
                    mList.get(pos).getMoment().setZanCount(zancount);
                    mList.get(pos).getMoment().setSharedCount(shareCount);
                    mList.get(pos).getMoment().setCommentCount(commentcount);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects, when onStart runs again
        // after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onStop keeps events arriving while the fragment
        // is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void msgRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent == null) {
            return;
        }
        // Only type-1 events with refresh set reload; page and bookmark are reset first, so the
        // first page is fetched.
        if (refreshEvent.getType() == 1 && refreshEvent.isRefresh()) {
            mPageNum = 0;
            bookMark = "";
            LoadDataFromNet();
        }
    }

    @Subscribe
    public void onRefresh(HideNewMsgNotify event) {
    }

    @Override
    protected void OnRefresh() {
        // Clears the bookmark after the base refresh runs.
        super.OnRefresh();
        bookMark = "";
    }

    /**
     * 收到topic改备注的消息，刷新页面
     */
    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        // Applies the new remark name to every row posted by that user, then redraws once.
        if (event == null || TextUtils.isEmpty(event.docId)) {
            return;
        }
        for (ListenDynamicDetail dyna : mList) {
            if (dyna != null && dyna.getMomentUser() != null && event.docId.equals(dyna.getMomentUser().getUserId())) {
                dyna.getMomentUser().setName(event.RemarkName);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showRetryFansView() {
        // Empty-list view, also shown by the handler after the last row is deleted.
        mLoadingHelper.showRetryView(getActivity(), "暂无关注", R.drawable.focus_empty);
    }

    @Override
    protected void loadFail() {
        // Only the signed-out case is handled here, replacing the error view with a login prompt;
        // a signed-in failure gets no extra handling in this method.
        if (mLoadingHelper != null && UserManager.getInstance().getCurrentUser() == null) {
            mLoadingHelper.ImgMarinWhenUnlogin(getActivity());
            mLoadingHelper.showContentView();
            mLoadingHelper.showView(getActivity(), LoadingHelper.LOADING_TYPE.UN_SING_IN, "", "登录后，好友动态将出现在这里", "开始使用",
                    R.drawable.loading_un_login_focus, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(getActivity(), true));
                        }
                    });
        }
    }

    @Override
    protected boolean needToast() {
        // Returns false, turning off the base class's toast option.
        return false;
    }

    @Override
    protected boolean reSetLoadingHelperClick() {
        // Returns true when there is no loading helper or it is showing the signed-out prompt.
        return mLoadingHelper == null || mLoadingHelper.getLoadingType() == LoadingHelper.LOADING_TYPE.UN_SING_IN;
    }
}
