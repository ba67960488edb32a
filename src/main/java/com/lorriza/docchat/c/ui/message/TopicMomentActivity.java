/*
 * Shows a paged list of posts tagged with one topic. A header above the list holds the topic title
 * and its post and participant counts, and each post can be liked, commented on and shared. List
 * rows report back through the handler: each message carries an action code in arg1 and the row
 * position in what, and the handler turns it into a like request, a screen launch or the share
 * sheet. CurShareIndex holds the row being shared between a tap in the share sheet and its later
 * use in onResume or shareToClient, and screens opened for a result send updated counts back
 * through onActivityResult. The scroll listener drives paging by raising mPageNum and calling
 * LoadDataFromNet when the last row comes into view.
 */
package com.lorriza.docchat.c.ui.message;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.TopicMomentNum;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.dynamicAdapter;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.c.ui.youzan.YouZanActivity;
import com.lorriza.docchat.c.utils.DrawableCompatUtil;
import com.lorriza.docchat.c.utils.LocationUtils;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.ShareDialog;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The link library's router maps the "themePage" key to this screen.
 */
@MLinkRouter(keys = {"themePage"})
public class TopicMomentActivity extends ListObjActivity<ListenDynamicDetail,ListenDynamic> {


    // Title-bar views filled by the generated view binder; ListViewScroll recolours them as the
    // header scrolls away.
    @Bind(R.id.head_layout)
    LinearLayout mHeadLayout;
    @Bind(R.id.top_left_1)
    TextView mTopLeftTv;
    @Bind(R.id.right)
    TextView mRightTv;
    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.top_base_line_1)
    View mLineTop;


    // Holds the raw extra, normalised to "#name#" in somethingInTheWay.
    String topic;
    // Same text without the surrounding hashes; the count and list requests send this value.
    String newTopic;
    // Set to the row being shared when a share option is tapped; onResume and shareToClient read
    // it and put it back to -1 when done.
    int CurShareIndex=-1;//当前分享的动态位置，-1表示无
    private Dialog shareMomentDialog;
    private View topicHeadView;
    // Header text views, found in somethingInTheWay and written by initHeaderView.
    TextView mTopicTitleTv,mMomentNumTv,mEnterNumTv;
    // "lat,lon" text filled by getLocation; it stays empty until a fix with both values positive
    // arrives, and shareDialog sends it only when the user opts in.
    String location="";
    double locationLon,locationLat;
    TopicMomentNum topicMomentNum;

    // Receives row actions from dynamicAdapter, which gets this handler in initAdapter. arg1 picks
    // the action and what is the row's index in mList; codes not listed here are ignored.
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null) {
                switch (msg.arg1) {
                    case 1://删除动态
                        try {
                            // An out-of-range index throws, is caught below and shows the failure
                            // toast instead. When the last row goes, the empty view is shown.
                            mList.remove(msg.what);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size()==0){
                                showRetryFansView();
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(mActivity,"删除失败");
                        }
                        break;
                    case 2://刷新滑动到ListView的位置
                        try {
                            // Scrolls only when arg2 is negative; any other arg2 leaves the list
                            // where it is.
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
                        // Liking needs a signed-in user, or the login screen opens. The second
                        // argument is the state to move to, the inverse of the row's current
                        // isZan; setZan changes the local count only after the server accepts.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        } else {
                            setZan(mList.get(msg.what).getMoment().getId(), !mList.get(msg.what).getMoment().isZan() ? true : false, msg.what);
                        }
                        break;
                    case 5:
                        final int clickPosition = msg.what;
                        // arg2 == 1 opens comments for this row with the flag set to true.
                        // Otherwise an original post opens for a result so its counts return
                        // through onActivityResult, while a repost opens the original post it
                        // points to with position -1 and no result, so this list is not updated.
                        if (msg.arg2 == 1) {
                            startActivityForResult(CommentActivity.getStartIntent(mActivity,
                                    mList.get(msg.what), true, clickPosition), AppConstants.REQUEST_CODE_COMMENT);
                        } else {
                            if (mList.get(clickPosition).getMoment() != null && mList.get(clickPosition).getMoment().isOriginal())//是原动态
                            {
                                startActivityForResult(CommentActivity.getStartIntent(mActivity,
                                        mList.get(msg.what), false, clickPosition), AppConstants.REQUEST_CODE_COMMENT);
                            } else if (mList.get(clickPosition).getMoment() != null
                                    && mList.get(clickPosition).getMoment().getOriginalUser() != null) {
                                startActivity(CommentActivity.getStartIntent(mActivity,
                                        mList.get(clickPosition).getMoment().getOriginalUser().getMoment(), false, -1));
                            }
                        }
                        break;
                    case 6:
                        // msg.obj must be a String for this launch; the cast fails on anything
                        // else.
                        startActivity(DoctorInfoNewActivity.getStartIntent(mActivity,
                                (String) msg.obj));
                        break;
                    case 8:
                        // Like the comment launch above, but also passes the row's current video
                        // position from getVideoCur.
                        startActivityForResult(CommentActivity.getStartIntent(mActivity,
                                mList.get(msg.what), false, msg.what, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        break;
                    case 9:
                        startActivity(YouZanActivity.getStartIntent(mActivity, (String) msg.obj));

                        break;
                    case 13:
                        startActivity(WebViewShareActivity.getStartIntent(mActivity, (String) msg.obj));
                        break;
                }
            }
        }
    };


    // The topic may be given with or without the surrounding hashes; somethingInTheWay normalises
    // it.
    public static Intent getStartIntent(Context context, String topic){
        Intent intent = new Intent(context, TopicMomentActivity.class);
        intent.putExtra("topic", topic);
        return intent;
    }

    boolean fromAd=false;

    // Same as getStartIntent but adds the boolean "fromad" extra, which makes back and the left
    // button return to MainTabActivity in a fresh task.
    public static Intent getAdStartIntent(Context context, String topic){
        Intent intent = new Intent(context, TopicMomentActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("fromad", true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getBooleanExtra returns false when "fromad" was stored as a String, so the check below
        // also accepts the text "true".
        fromAd=getIntent().getBooleanExtra("fromad", false);
        topic = getIntent().getStringExtra("topic");

        if ("true".equals(getIntent().getStringExtra("fromad"))){
            fromAd=true;
        }

        setContentView(R.layout.activity_topic_moment);

        setMode(MODE_NONE);

        // Fetches the header's post and participant counts for newTopic.
        inidData();

        // Location is read only once fine-location permission is held; otherwise it is requested
        // with code 1, and onRequestPermissionsResult then calls getLocation.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            getLocation();
        }

        scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mTopicTitleTv != null) {
                }
                // Fires when the last row is visible and no load is running. isLoading blocks
                // further calls from later scroll events until it is cleared again. The footer
                // shows only once more than 10 rows are loaded.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {
                    mPageNum += 1;
                    isLoading = true;
                    LoadingBySwiper = true;
                    if (mList.size() > 10) {
                        showFooterView();
                    }
                    LoadDataFromNet();
                }
            }
        };

    }

    private void inidData(){
        // On success with a non-null body, stores the counts and fills the header; otherwise the
        // header keeps its inflated text. OnRefresh runs this again.
        new AccountTask().getTopicMomentCount(mActivity, newTopic, new AsyncTaskListener<TopicMomentNum>(){
            @Override
            public void onSuccess(TopicMomentNum bean) {
                if (bean!=null){
                    topicMomentNum=bean;
                    initHeaderView();
                }
            }
        });
    }

    // Needs somethingInTheWay to have found the header views first; both counts are formatted by
    // getStrNum.
    private void initHeaderView(){
        mMomentNumTv.setText(getStrNum(topicMomentNum.getMoments_count()));
        mEnterNumTv.setText(getStrNum(topicMomentNum.getUsers_count()));
    }

    private void getLocation(){
        LocationUtils locationUtils = new LocationUtils(mActivity);
        // The result arrives in a callback. The text is set only when both values are positive,
        // e.g. lat 31.2 and lon 121.5 give "31.2,121.5". A zero or negative value keeps the
        // previous text, while locationLon and locationLat always take the new values.
        locationUtils.getLocation(new LocationUtils.CallBack() {
            @Override
            public void callBack(double lon, double lat) {
                locationLon = lon;
                locationLat = lat;
                if (lat>0&&lon>0){
                    location = lat+","+lon;
                }
            }
        });
    }

    @Override
    protected void somethingInTheWay() {

        // A bare topic such as health becomes "#health#", and newTopic drops the first and last
        // characters to give "health". A topic that already starts with "#" is only trimmed, so
        // "#health#" also gives "health". A null or empty topic leaves newTopic null.
        if(!StringUtil.isNullOrEmpty(topic)) {
            if (!topic.startsWith("#")) {
                this.topic = "#" + this.topic + "#";
            }
            newTopic = topic.substring(1, topic.length() - 1);
        }

        // Inflated with no parent and added as the list's header, so it scrolls with the rows.
        topicHeadView = View.inflate(mActivity, R.layout.topic_moment_header, null);
        mTopicTitleTv = (TextView) topicHeadView.findViewById(R.id.topic_title);
        mMomentNumTv = (TextView) topicHeadView.findViewById(R.id.moment_num);
        mEnterNumTv = (TextView) topicHeadView.findViewById(R.id.enter_num);
        mTopicTitleTv.setText(topic);
        mTitleTv.setText(topic);
        mListView.addHeaderView(topicHeadView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a share sheet left open while another app or screen was in front.
        if (shareMomentDialog != null && mActivity != null) {
            shareMomentDialog.dismiss();
        }

        // When another screen marks a finished share through MyApplication.shareInCommentList and
        // a user is signed in, the mark is cleared and the remembered row's shared count rises by
        // one. CurShareIndex is reset so the increase happens once.
        if (UserManager.getInstance().getCurrentUser() != null && MyApplication.shareInCommentList) {

            //处理其他信息页返回分享更新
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
    protected void LoadDataFromNet() {
        // Requests page mPageNum of newTopic, 20 rows per page; results go to the base class's
        // listener.
        new AccountTask().getTopicDynamic(this, mPageNum, 20, newTopic, listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter gets handler, so row taps return as the messages handled above.
        mAdapter = new dynamicAdapter(this, mList, handler, getScreenWidth(), getScreenHeight(), false, true,false,false);
    }



    @Override
    protected String retryViewInfo() {
        return null;
    }



    // Builds and shows a bottom dialog as wide as the screen for the post at position. Nothing
    // happens when the row or its moment is null. A position outside mList throws, since get runs
    // before the null checks.
    private void share(final int position) {
        if (mList != null && mList.get(position) != null && mList.get(position).getMoment() != null) {
            final ListenDynamicMoment moment = mList.get(position).getMoment();
            shareMomentDialog = new Dialog(mActivity, R.style.loading_dialog);
            View addView = LayoutInflater.from(mActivity).inflate(R.layout.share_moment_dialog_layout, null);
            shareMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareMomentDialog.setContentView(addView);
            shareMomentDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = shareMomentDialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels;
            shareMomentDialog.getWindow().setAttributes(params);
            shareMomentDialog.getWindow().setGravity(Gravity.BOTTOM);
            shareMomentDialog.getWindow().setWindowAnimations(R.style.dialogStyle);

            // A post with red packets left gets a fixed title and the red-packet icon in the
            // external shares.
            final boolean redPacket = moment.getHongbaoTotalCount() > 0;

            // The share link is the moment id formatted into APIConstant.SHARE_DOCTOR_MOMENT.
            final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());

            // Text is cut to 20 characters plus "...". For example, a 25-character post shows its
            // first 20 characters and then "...". A null display content is treated as empty.
            final String displayContent = moment.getDisplayContent() != null ? moment.getDisplayContent() : "";
            final String title = redPacket ? "转发动态,红包任意领" : displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : "" + displayContent;
            final String timeLineTitle = displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : "" + displayContent;
            // desc uses the same 20-character cut. A post without red packets and with empty text
            // falls back to a fixed placeholder, while a red-packet post with empty text keeps an
            // empty desc.
            final String desc = redPacket ? displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : displayContent
                    : TextUtils.isEmpty(displayContent) ? "暂无动态" : displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : displayContent;
            final String imgUrl;
            // The preview image is the first video's frame URL, built by appending the frame
            // query, else the first picture, else an empty string; the first two go through
            // addCDN.
            if (moment.getVideos() != null && moment.getVideos().size() != 0) {
                final String framePath = moment.getVideos().get(0) + "?vframe/jpg/offset/0";
                imgUrl = ImageLoaderHelper.addCDN(this, framePath, true);
            } else if (moment.getPics() != null && moment.getPics().size() != 0) {
                final String picPath = moment.getPics().get(0);
                imgUrl = ImageLoaderHelper.addCDN(this, picPath, true);
            } else {
                imgUrl = "";
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the branch so a later onResume or shareToClient can update
                    // this row's shared count.
                    CurShareIndex = position;
                    switch (v.getId()) {
                        case R.id.share_yourself://转发到自己的空间
                            if (UserManager.getInstance().getCurrentUser() == null) {
                                startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                            } else {
                                // Title, image and text for MessageActivity depend on the moment
                                // type. Type 1 uses the recommended user's avatar and name, plus
                                // celebrity content when its status is 200 and the profile
                                // otherwise. Type 2 uses the commodity and type 3 the article. Any
                                // other type uses the post's own picture, video frame or author
                                // avatar. Any exception here is swallowed and nothing opens.
                                try {
                                    String title = "";
                                    String content="";
                                    String imgurl="";
                                    boolean isAvatar =false;
                                    if (mList.get(CurShareIndex).getMoment()==null) return;
                                    if (1==mList.get(CurShareIndex).getMoment().getMomentType()){//名片
                                        isAvatar=true;
                                        if (mList.get(CurShareIndex).getMoment().getRecommendedUser()!=null){
                                            imgurl= ImageLoaderHelper.addCDN(mActivity,mList.get(CurShareIndex).getMoment().getRecommendedUser().getAvatar());
                                            title=mList.get(CurShareIndex).getMoment().getRecommendedUser().getUserName();
                                            if (mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity()!=null&&200==mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getStatus()){
                                                content=mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getContent();
                                            }else{
                                                content=mList.get(CurShareIndex).getMoment().getRecommendedUser().getProfile();
                                            }
                                        }
                                    }else if (2==mList.get(CurShareIndex).getMoment().getMomentType()){//商品
                                        if (mList.get(CurShareIndex).getMoment().getCommodity()!=null){
                                            if (mList.get(CurShareIndex).getMoment().getCommodity().getPics()!=null&&mList.get(CurShareIndex).getMoment().getCommodity().getPics().size()>0){
                                                imgurl=mList.get(CurShareIndex).getMoment().getCommodity().getPics().get(0);
                                            }
                                            title=mList.get(CurShareIndex).getMoment().getCommodity().getTitle();
                                            content=mList.get(CurShareIndex).getMoment().getCommodity().getContent();
                                        }
                                    }else if (3==mList.get(CurShareIndex).getMoment().getMomentType()){//文章
                                        if (mList.get(CurShareIndex).getMoment().getRecommendedArticle()!=null){
                                            if (mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics()!=null&&mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().size()>0){
                                                imgurl=mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().get(0);
                                            }
                                            title=mList.get(CurShareIndex).getMoment().getRecommendedArticle().getTitle();
                                            content=mList.get(CurShareIndex).getMoment().getRecommendedArticle().getContent();
                                        }
                                    } else{
                                        if (mList.get(CurShareIndex).getMoment().getPics().size()!=0){
                                            imgurl = ImageLoaderHelper.addCDN(mActivity,mList.get(CurShareIndex).getMoment().getPics().get(0),true);
                                        }else if (mList.get(CurShareIndex).getMoment().getVideos().size()!=0){
                                            imgurl = ImageLoaderHelper.addCDN(mActivity,mList.get(CurShareIndex).getMoment().getVideos().get(0)+"?vframe/jpg/offset/0",true);
                                        }else{
                                            // With no picture or video the avatar is used, and
                                            // isAvatar tells MessageActivity so; a repost uses the
                                            // original author's avatar.
                                            isAvatar=true;
                                            if (mList.get(CurShareIndex).getMoment().isOriginal()) {
                                                imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMomentUser().getAvatar());
                                            } else if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null) {
                                                imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getOriginalUser().getAvatar());
                                            }
                                        }
                                        // A repost is titled with the original author's user name
                                        // and an original post with its author's name, each
                                        // prefixed with "@".
                                        if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null && !mList.get(CurShareIndex).getMoment().isOriginal()) {
                                            title = "@" + mList.get(CurShareIndex).getMoment().getOriginalUser().getUserName();
                                        } else {
                                            title = "@" + mList.get(CurShareIndex).getMomentUser().getName();
                                        }
                                        content = mList.get(CurShareIndex).getMoment().getDisplayContent();
                                    }
                                    startActivity(MessageActivity.getStartIntent(mActivity, mList.get(CurShareIndex).getMoment().getId(),title,imgurl,content,isAvatar));
                                } catch (Exception e) {
                                }
                            }

                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }

                            break;
                        case R.id.share_friend://分享到微信好友
                            // Each external channel first sets DoctorInfoNeedUpdate and records
                            // the moment id and a channel tag in MyApplication fields.
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                            // The share waits for the preview image and still goes out with no
                            // bitmap if loading fails. The title is the fixed red-packet text or
                            // the author's name with a suffix.
                            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXHelper.getInstance().shareWebPage(mActivity, url,
                                            redPacket ? title : mList.get(position).getMomentUser().getName() + "发布的动态", desc,
                                            loadedImage, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    WXHelper.getInstance().shareWebPage(mActivity, url,
                                            redPacket ? title : mList.get(position).getMomentUser().getName() + "发布的动态", desc,
                                            null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                                }
                            });
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_timeline://分享到微信朋友圈
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // A timeline share of a red-packet post drops the loaded
                                    // bitmap and uses the red-packet icon. The title is the cut
                                    // text, or the author line when that text is empty.
                                    WXHelper.getInstance().shareWebPage(mActivity, url,
                                            StringUtil.isNullOrEmpty(timeLineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" : timeLineTitle, desc,
                                            redPacket ? null : loadedImage, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    WXHelper.getInstance().shareWebPage(mActivity, url,
                                            StringUtil.isNullOrEmpty(timeLineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" : timeLineTitle, desc,
                                            null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                                }
                            });
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;

                        case R.id.share_weibo://分享到微博
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                            // Weibo and QQ shares pass the image URL to ShareUtils instead of
                            // loading a bitmap here.
                            ShareUtils.shareWeiBo(mActivity, url, desc, imgUrl, redPacket);
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_qq://分享到QQ
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "qq";
                            ShareUtils.shareQQ(mActivity, url, redPacket ? title : mList.get(position).getMomentUser().getName() + "发布的动态", desc, imgUrl, redPacket);
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        case R.id.share_qq_moment://分享到QQ空间
                            MyApplication.DoctorInfoNeedUpdate = true;
                            MyApplication.SHARE_MOMENTID = moment.getId();
                            MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                            ShareUtils.shareQQZone(mActivity, url, StringUtil.isNullOrEmpty(timeLineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" : timeLineTitle, desc, imgUrl, redPacket);
                            if (shareMomentDialog != null) {
                                shareMomentDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };


            // All six options share one listener, which tells them apart by view id.
            addView.findViewById(R.id.share_yourself).setOnClickListener(listener);
            addView.findViewById(R.id.share_friend).setOnClickListener(listener);
            addView.findViewById(R.id.share_timeline).setOnClickListener(listener);
            addView.findViewById(R.id.share_weibo).setOnClickListener(listener);
            addView.findViewById(R.id.share_qq).setOnClickListener(listener);
            addView.findViewById(R.id.share_qq_moment).setOnClickListener(listener);

            if (shareMomentDialog != null) {
                shareMomentDialog.show();
            }
        }
    }


    // isZan is the state requested. On success the row's flag and count are flipped from its
    // current local state, e.g. a liked post with 5 likes becomes unliked with 4. The bounds check
    // guards against the list changing while the request runs. On failure the server message is
    // shown and nothing changes.
    public void setZan(String momentId, boolean isZan, final int position) {
        new AccountTask().putMomentZan(mActivity, momentId, isZan, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mActivity != null && mList != null && position >= 0 && position < mList.size()) {
                    ListenDynamicMoment moment = mList.get(position).getMoment();

                    if (moment.isZan()) {
                        mList.get(position).getMoment().setZanCount(moment.getZanCount() - 1);
                    } else {
                        mList.get(position).getMoment().setZanCount(moment.getZanCount() + 1);
                    }
                    moment.setZan(!moment.isZan());
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });

    }



    // Asks whether to attach the user's location, then reposts inside the app with location or
    // with an empty string.
    private void shareDialog(final String momentId){
        new ShareDialog(mActivity, true, new ShareDialog.ShareClick() {
            @Override
            public void isLocationClick(boolean isLocationClick) {
                if (isLocationClick){
                    shareToClient(momentId,location);
                }else{
                    shareToClient(momentId,"");
                }
            }
        }).show();
    }

    private void shareToClient(String momentId,String location){
        // Reposts through the "inner" channel, with location either empty or the "lat,lon" text.
        new AccountTask().putMomentTransfer(mActivity, momentId, "inner",location,
                new AsyncTaskListener<JsonElement>(){

            @Override
            public void onSuccess(JsonElement bean) {
                showToast("转发成功");
                if (bean!=null){


                    // The server's sharedCount replaces the local value only while CurShareIndex
                    // still points inside mList.
                    if (bean.getAsJsonObject().has("sharedCount")&&CurShareIndex>=0&&CurShareIndex< mList.size()){
                        setShareCount(bean.getAsJsonObject().get("sharedCount").getAsInt());
                    }
                    // A hongbaoId that is present, non-empty and not "0" opens the red-packet
                    // record page built from APIConstant.TO_HONGBAO_INFO.
                    if (bean.getAsJsonObject().has("hongbaoId")
                            && !TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString())
                            && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())){
                        startActivity(RedPacketWebActivity.getStartIntent(mActivity, String.format(APIConstant.TO_HONGBAO_INFO,
                                bean.getAsJsonObject().get("hongbaoId").getAsString()), "红包领取记录"));
                    }
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                showToast(bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CurShareIndex = -1;
                if (shareMomentDialog != null&&mActivity!=null) {
                    shareMomentDialog.dismiss();
                }
            }
        });
    }

    // Precondition: CurShareIndex must be a valid index in mList; the caller checks this first.
    public void setShareCount(int shareCount){
        mList.get(CurShareIndex).getMoment().setSharedCount(shareCount);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first requested permission is inspected and grantResults is not read;
        // getLocation runs whenever that permission is fine location.
        if (permissions.length > 0 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
            getLocation();
        }
    }

    @Override
    protected boolean needLoadingHelper() {
        return false;
    }

    // Below 10000 the number is shown as is. From 10000 up it is divided by 10000 and shown with
    // one decimal plus 万, e.g. 12345 gives 1.2345 and "1.2万", while 9999 stays "9999".
    public String getStrNum(long num){
        String text;
        if (num<10000){
            text=String.valueOf(num);
        }else{
            float numInWan = num/10000f;
            DecimalFormat df=new DecimalFormat("0.0");
            String result = df.format(numInWan);
            text=result+"万";
        }
        return text;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the comment screen count. Position defaults to -1, so a result without
        // it changes nothing. Missing counts default to 0 and still overwrite the row's values.
        if (data!=null&&resultCode==Activity.RESULT_OK &&requestCode==AppConstants.REQUEST_CODE_COMMENT){
            final int pos=data.getIntExtra("position", -1);
            final long shareCount=data.getLongExtra("shcount", 0);
            final long zancount=data.getLongExtra("zanCount", 0);
            final long commentcount=data.getLongExtra("cocount", 0);
            final boolean isZan=data.getBooleanExtra("iszan",false);
            if (pos>=0&& mList.size()>pos){
                mList.get(pos).getMoment().setZan(isZan);
                mList.get(pos).getMoment().setZanCount(zancount);
                mList.get(pos).getMoment().setSharedCount(shareCount);
                mList.get(pos).getMoment().setCommentCount(commentcount);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void OnRefresh() {
        inidData();
    }

    // The generated view binder also wires these ids, passing taps through a debouncing listener.
    @OnClick({R.id.right,R.id.top_left_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right:
                if (UserManager.getInstance().getCurrentUser() == null) {
                    startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                } else {
                    // Opens MessageActivity with the stored activity hint and the current topic.
                    startActivity(MessageActivity.getStartIntent(mActivity,true, SharedPreferencesManager.getInstance().getActivityHint(),topic));
                }
                break;
            case R.id.top_left_1:
                finish();
                break;
        }
    }

    @Override
    protected void ListViewScroll(View firstView, int postion) {
        // Only position 0, the header row, changes the title bar. The header's scrolled-out
        // distance, capped at 255, is the alpha. For example, 100 px gives background and line
        // alpha 100, with the title and icons coloured 155,155,155. At 255 or more the bar is
        // opaque white with black title and icons, and at 0 the title is transparent.
        if (postion==0) {
            int pos=Math.abs(firstView.getTop());
            if (pos < 0) {
                pos=0;
            }
            if (pos >= 255) {
                pos=255;
            }
            // Nothing is recoloured while the head layout has no background.
            if (mHeadLayout.getBackground() != null) {
                if (pos==0){
                    mTitleTv.setTextColor(getResources().getColor(R.color.transparent));
                }else{
                    mTitleTv.setTextColor(Color.argb(225,255-pos, 255-pos,
                            255-pos));
                }
                mHeadLayout.setBackgroundColor(Color.argb(pos,255, 255, 255));
                mLineTop.setBackgroundColor(Color.argb(pos,225,  225, 225));


                // Re-tints the back text's left drawable and the right text's right drawable; both
                // drawables must be set in the layout.
                mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(DrawableCompatUtil.tintDrawable(mTopLeftTv.getCompoundDrawables()[0], ColorStateList.valueOf(Color.argb(255, 255-pos, 255-pos,
                        255-pos))),  null, null, null);
                mRightTv.setCompoundDrawablesWithIntrinsicBounds(null,  null, DrawableCompatUtil.tintDrawable(mRightTv.getCompoundDrawables()[2], ColorStateList.valueOf(Color.argb(255, 255-pos, 255-pos,
                        255-pos))), null);
            }

        }
    }

    @Override
    protected boolean needNickNameFilter() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a second registration when onStart runs again after a stop;
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        // Gives every loaded post whose author id matches docId the new remark name, then redraws;
        // events without an id are ignored.
        if (event == null || TextUtils.isEmpty(event.docId))
            return;
        for(ListenDynamicDetail detail: mList){
            if (detail != null && detail.getMomentUser() != null
                    && event.docId.equals(detail.getMomentUser().getUserId())){
                detail.getMomentUser().setName(event.RemarkName);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When opened from an ad, back goes to MainTabActivity in a new task that replaces the
        // current one, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromAd) {
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickLeftBtn() {
        // Same redirect for the left button, after which the base handling still runs.
        if (fromAd){
            Intent intent = new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.clickLeftBtn();
    }
}
