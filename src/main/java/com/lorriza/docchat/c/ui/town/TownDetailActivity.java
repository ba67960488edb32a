/*
 * Shows one town's moment feed under a header with the town name and background picture, a
 * horizontal strip of recommended users and a grid of up to four topics. The TownsDetail passed in
 * the start intent supplies the id for all three network requests. The moment list is paged 20 at
 * a time with a timestamp cursor that is taken from each loaded page and reset on refresh. Row
 * actions from the list adapter arrive as Messages on a Handler keyed by arg1, with the row
 * position in what, and lead to deleting, liking, commenting, following, viewing a user or opening
 * a share sheet. Follow and remark-name changes made elsewhere reach the list through EventBus,
 * and counts edited on the comment screen come back through onActivityResult.
 */
package com.lorriza.docchat.c.ui.town;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.TopicDiscover;
import com.lorriza.docchat.c.bean.TownsDetail;
import com.lorriza.docchat.c.bean.UserRecommend;
import com.lorriza.docchat.c.bean.eventmsg.RemarksMsg;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.eventbean.EventB;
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
import com.lorriza.docchat.c.ui.index.FindFirstAdapter;
import com.lorriza.docchat.c.ui.index.FindSecondAdapter;
import com.lorriza.docchat.c.utils.DrawableCompatUtil;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.HorizontalListView;
import com.lorriza.docchat.c.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TownDetailActivity extends ListObjActivity<ListenDynamicDetail, ListenDynamic> {
    /**
     * The TownsDetail travels as a Serializable extra under "towndetail", which onCreate reads
     * back.
     */
    public static Intent getStartIntent(Context context,TownsDetail townsDetail){
        Intent intent=new Intent(context,TownDetailActivity.class);
        intent.putExtra("towndetail", townsDetail);
        return intent;
    }
    /**
     * Identical to getStartIntent, plus "fromad" set to true. That flag makes the back key and the
     * top-left button open MainTabActivity in a fresh task instead of only finishing.
     */
    public static Intent getAdStartIntent(Context context,TownsDetail townsDetail){
        Intent intent=new Intent(context,TownDetailActivity.class);
        intent.putExtra("towndetail", townsDetail);
        intent.putExtra("fromad",true);
        return intent;
    }
    /**
     * Copied from townsDetail in onCreate. Without the extra it stays null and is passed as null
     * to every request in LoadDataFromNet.
     */
    String townId;
    private TownsDetail townsDetail;
    TextView mTownName;
    View mBgheader;
    boolean fromAd;
    ScrollGridView mScrollGridView;
    HorizontalListView hLv;
    FindFirstAdapter firstAdapter;
    FindSecondAdapter secondAdapter;
    /**
     * Backing list for firstAdapter. It is cleared and refilled in place, so the adapter keeps
     * holding the same list object.
     */
    List<UserRecommend.disUser> mHeaderList=new ArrayList<>();
    /**
     * Backing list for the topic grid. After each successful load it holds at most four entries.
     */
    ArrayList<String> mSecondHeaderList=new ArrayList<>();
    @Bind(R.id.head_layout)
    LinearLayout mHeadLayout;
    @Bind(R.id.top_left_1)
    TextView mTopLeftTv;
    @Bind(R.id.title)
    TextView mTitleTv;
    @Bind(R.id.top_base_line_1)
    View mLineTop;
    /**
     * Paging cursor sent with each moment list request. succOtherSet replaces it from each
     * successful page, and OnRefresh sets it back to 0 so a refresh starts from the beginning.
     */
    private long timestamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromAd=getIntent().getBooleanExtra("fromad",false);
        townsDetail= (TownsDetail) getIntent().getSerializableExtra("towndetail");
        // With no detail extra, townId stays null and somethingInTheWay skips the name and
        // background setup, because it checks the same field.
        if(townsDetail!=null)
            townId=townsDetail.getId();
        //头部布局采用title
        setContentView(R.layout.town_detail_layout);
        setMode(MODE_NONE);
        // The swipe control is turned off for this screen.
        setSwiperEnable(false);
    }

    /**
     * Loads the background picture through the CDN helper and sets it as the header's background
     * only when a bitmap arrives. A failed load leaves the header unchanged. mBgheader must
     * already be assigned, which somethingInTheWay does before calling this.
     */
    private void setBgData() {
        ImageLoader.getInstance().loadImage(ImageLoaderHelper.addCDN(mActivity, townsDetail.getBg_pic(), true), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    mBgheader.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }
        });
    }
    @OnClick(R.id.top_left_1)
    public void onClick() {
        if(fromAd){
            Intent intent=new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
    @Override
    protected void somethingInTheWay() {
        View townHeaderView=View.inflate(mActivity, R.layout.town_info_header, null);
        mTownName= (TextView) townHeaderView.findViewById(R.id.town_tv);
        mBgheader= townHeaderView.findViewById(R.id.header);
        if(townsDetail!=null){
            mTownName.setText(townsDetail.getName());
            mTitleTv.setText(townsDetail.getName());
            if(!StringUtil.isNullOrEmpty(townsDetail.getBg_pic()))
                setBgData();
        }
        mListView.addHeaderView(townHeaderView);
        View header1 = View.inflate(mActivity, R.layout.find_header1_layout, null);
        hLv = (HorizontalListView) header1.findViewById(R.id.h_lv);
        // Gives the horizontal strip a bounce effect at both ends instead of a hard stop.
        OverScrollDecoratorHelper.setUpStaticOverScroll(hLv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        firstAdapter = new FindFirstAdapter(mActivity, mHeaderList,true);
        hLv.setAdapter(firstAdapter);
        hLv.setVisibility(View.GONE);
        hLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions inside mHeaderList open that user's doctor page. Any later position
                // opens the famous-people list for townId, with an empty string and 1 as the other
                // arguments.
                if (position < mHeaderList.size()) {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mHeaderList.get(position).getUser_id()));
                } else {
                    startActivity(TownFamousActivity.getStartIntent(mActivity, townId,"",1));
                }
            }
        });
        mListView.addHeaderView(header1);
        View header2 = View.inflate(mActivity, R.layout.find_header2_layout, null);
        mScrollGridView = (ScrollGridView) header2.findViewById(R.id.find_grid);
        secondAdapter = new FindSecondAdapter(mActivity, mSecondHeaderList);
        mScrollGridView.setAdapter(secondAdapter);
        mScrollGridView.setVisibility(View.GONE);
        mListView.addHeaderView(header2);
    }
    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum with 20 items per page and the current timestamp cursor. The
        // results go to the base class listener.
        new AccountTask().getTownMomentList(mActivity, townId, mPageNum,20,timestamp,listener);
        //获取推荐医生
        new AccountTask().getHotTown(mActivity,townId, APIConstant.RECOMMENDED_TOWN_TYPE,0,0, new AsyncTaskListener<UserRecommend>() {
            @Override
            public void onSuccess(UserRecommend bean) {
                if(bean!=null&&bean.getItems()!=null&&bean.getItems().size()!=0){
                    NickNameFilter<UserRecommend.disUser> filter=new NickNameFilter<>();
                    filter.filter(bean.getItems());
                    mHeaderList.clear();
                    mHeaderList.addAll(bean.getItems());
                    firstAdapter.notifyDataSetChanged();
                    hLv.setVisibility(View.VISIBLE);
                }
            }
        });
        //获取话题
        new AccountTask().getTownTopicList(mActivity, townId, new AsyncTaskListener<TopicDiscover>() {
            @Override
            public void onSuccess(TopicDiscover bean) {
                // The grid is refilled only when items come back. An empty reply keeps the
                // previous topics and visibility.
                if(bean!=null&&bean.getItems()!=null&&bean.getItems().size()!=0){
                    mSecondHeaderList.clear();
                    // Keeps only the first four topics when there are more. For example, 6 topics
                    // give items 0 to 3, while 4 or fewer are all copied.
                    if (bean.getItems().size() > 4){
                        mSecondHeaderList.add(bean.getItems().get(0));
                        mSecondHeaderList.add(bean.getItems().get(1));
                        mSecondHeaderList.add(bean.getItems().get(2));
                        mSecondHeaderList.add(bean.getItems().get(3));
                    }
                    else
                        mSecondHeaderList.addAll(bean.getItems());
                    secondAdapter.notifyDataSetChanged();
                    mScrollGridView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    protected void OnRefresh() {
        super.OnRefresh();
        // The cursor is reset after the base refresh, so the next request sends 0.
        this.timestamp = 0;
    }
    @Override
    protected void succOtherSet(ListenDynamic bean) {
        super.succOtherSet(bean);
        // Stores the returned page's timestamp for the next LoadDataFromNet call.
        this.timestamp = bean.getTimestamp();
    }
    @Override
    protected void initAdapter() {
        // The adapter receives handler, so row taps come back as Messages handled below.
        mAdapter=new dynamicAdapter(mActivity,mList,handler,getScreenWidth(),getScreenHeight(),false,false,false,true);
    }
    @Override
    protected String retryViewInfo() {
        // Index 0 of the compound drawables is the left one. The back arrow is tinted opaque black
        // and the title set to black so they stay visible on the plain retry view. The returned
        // string is the text for that view.
        mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(DrawableCompatUtil.tintDrawable(mTopLeftTv.getCompoundDrawables()[0],
                ColorStateList.valueOf(Color.argb(255, 0, 0, 0))), null, null, null);
        mTitleTv.setTextColor(getResources().getColor(R.color.black));
        return "暂无数据";
    }
    //关注用的handler
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case 1://删除朋友圈
                        // An out-of-range position throws inside the try and shows the failure
                        // toast instead. Removing the last row switches to the retry view.
                        int pos = msg.what;
                        try {
                            mList.remove(pos);
                            mAdapter.notifyDataSetChanged();
                            if (mList.size() == 0)
                                showRetryFansView();
                        } catch (Exception e) {
                            ToastUtil.showToast(mActivity, "删除失败");
                        }
                        break;
                    case 2:
                        try {
                            // The list scrolls to position what only when arg2 is negative. The
                            // break inside the try ends the case either way.
                            if (msg.arg2 < 0)
                                mListView.setSelection(msg.what);
                            break;
                         } catch (Exception e) {
                            break;
                        }
                    case 3:
                        //分享
                        share(msg.what);
                        break;
                    case 4:
                        //赞
                        if (UserManager.getInstance().getCurrentUser() == null)
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        else {
                            setZan(mList.get(msg.what).getMoment().getId(), !mList.get(msg.what).getMoment().isZan(), msg.what);
                        }
                        break;
                    case 5:
                        //评论
                        final int clickPosition = msg.what;
                        // With arg2 equal to 1, comments open with the true flag and a result is
                        // expected. Otherwise an original moment opens its own comments for a
                        // result. A repost that has an original user opens the original moment's
                        // comments with position -1 and no result, so onActivityResult writes
                        // nothing back. Any other row does nothing.
                        if (msg.arg2 == 1) {
                            startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), true, clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        } else {
                            if (mList.get(clickPosition).getMoment() != null&&mList.get(clickPosition).getMoment().isOriginal()) {
                                startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, clickPosition, mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                            } else if (mList.get(clickPosition).getMoment() != null&&mList.get(clickPosition).getMoment().getOriginalUser() != null) {
                                startActivity(CommentActivity.getStartIntent(mActivity, mList.get(clickPosition).getMoment().getOriginalUser().getMoment(), false, -1));
                            }
                        }
                        break;
                    case 6:
                        //查看用户详情
                        startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, (String) msg.obj));
                        break;
                    case 7:
                        //关注
                        final int currentClickPos = msg.what;
                        // Following requires login. The request is sent only when the row has a
                        // moment user, using that user's docchat number and user id.
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        } else {
                            if (mList.get(currentClickPos).getMomentUser() != null) {
                                favoriteDoctorTask(mList.get(currentClickPos).getMomentUser().getDocChatNum(), mList.get(currentClickPos).getMomentUser().getUserId());
                            }
                        }
                        break;
                    case 8:
                        //评论
                        startActivityForResult(CommentActivity.getStartIntent(mActivity, mList.get(msg.what), false, msg.what,mList.get(msg.what).getVideoCur()),AppConstants.REQUEST_CODE_COMMENT);
                        break;
                }
            }
        }
    };
    /**
     * 关注医生
     */
    private void favoriteDoctorTask(final String docChatNum, final String userId) {
        // The progress dialog is shown in onStart and dismissed in onFinish. Dismissal is wrapped
        // in a try, so an exception there is swallowed.
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        new AccountTask().favoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {

            public void onStart() {
                progressDialog.setMessage(getString(R.string.find_loading));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // On success, every row posted by the same user is marked as followed, and then an
                // EventB is posted for other listeners.
                setAllFavStatus(userId);
                refreshFavoriteList();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * 设置所有 同一个医生 的状态都为关注状态
     */
    private void setAllFavStatus(String userId) {
        // Marks each row whose moment user id equals userId. An empty userId matches no row. The
        // success toast appears even when nothing matched.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMomentUser() != null && !TextUtils.isEmpty(userId) && userId.equals(mList.get(i).getMomentUser().getUserId())) {
                mList.get(i).getMomentUser().setFavorite(true);
            }
        }
        mAdapter.notifyDataSetChanged();
        ToastUtil.showToast(mActivity, R.string.favorites_favorite_suc);
    }

    public void refreshFavoriteList() {
        // Posts type 1 with refreshList set. This class's onRefresh also receives it, but acts
        // only when the event carries a non-empty user id, which is not set here.
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }
    /**
     * The sheet built by the latest share call. It is kept so onResume can close it.
     */
    private Dialog shareMomentDialog;
    @Override
    public void onResume() {
        super.onResume();
        // Closes any share sheet still open whenever the activity resumes.
        if(shareMomentDialog!=null&&mActivity!=null){
            shareMomentDialog.dismiss();
        }
        // A global flag marks a completed share. The flag is cleared first, even when the index is
        // invalid. The row saved in CurShareIndex then gets its shared count raised by one, for
        // example 3 becomes 4. The index is reset to -1 so a later resume does not count the same
        // share again.
        if (MyApplication.shareInCommentList) {
            MyApplication.shareInCommentList = false;
            if(CurShareIndex>=0&&mList.size()>CurShareIndex){
                mList.get(CurShareIndex).getMoment().setSharedCount(mList.get(CurShareIndex).getMoment().getSharedCount() + 1);
                CurShareIndex=-1;
                if(mAdapter!=null)
                    mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Row position of the last share-button tap, or -1 when none is pending. It is set in the
     * sheet's click listener and consumed in onResume.
     */
    int CurShareIndex=-1;
    /**
     * Builds and shows a full-width share sheet pinned to the bottom for the row at position.
     * mList.get(position) is called without a bounds check.
     */
    private void share(final int position) {
        if(mList==null||mList.get(position)==null||mList.get(position).getMoment()==null)
            return;
        final ListenDynamicMoment moment = mList.get(position).getMoment();
        // The sheet is resized to the full screen width, pinned to the bottom and given an
        // enter/exit animation before it is shown.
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
        // Any red-packet count above zero switches the titles, the timeline image and the channel
        // icons to the red-packet variants.
        final boolean redPacket=moment.getHongbaoTotalCount()>0;
        final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
        final String displayContent = moment.getDisplayContent() == null ? "" : moment.getDisplayContent();
        // The title is fixed red-packet text, or else the display content cut to 20 characters
        // plus "...". For example, 25 characters become the first 20 plus "...", while a
        // 12-character text is used whole.
        String title = "";
        if(redPacket){
            title="转发动态,红包任意领";
        }else{
            if (displayContent.length() > 20) {
                title = displayContent.substring(0, 20) + "...";
            } else {
                title = "" + displayContent;
            }
        }
        // The timeline title ignores red packets and always comes from the content. Empty content
        // yields "", and the timeline and QZone branches then fall back to the author's name plus
        // a suffix.
        String shareTimeLineTitle = "";
        if (displayContent.length() > 20) {
            shareTimeLineTitle = displayContent.substring(0, 20) + "...";
        } else {
            shareTimeLineTitle = "" + displayContent;
        }
        String desc = "";
        // For red packets the description is the truncated content, which may be empty. Otherwise
        // empty content gets placeholder text and longer content is cut the same way.
        if(redPacket){
            if (displayContent.length() > 20) {
                desc = displayContent.substring(0, 20) + "...";
            } else {
                desc = displayContent;
            }
        }else{
            if (TextUtils.isEmpty(moment.getDisplayContent())) {
                desc = "暂无动态";
            } else if (moment.getDisplayContent().length() > 20) {
                desc = moment.getDisplayContent().substring(0, 20) + "...";
            } else {
                desc = moment.getDisplayContent();
            }
        }

        // Prefers the first video's frame URL (the video URL plus the "?vframe/jpg/offset/0"
        // query), then the first picture. It stays "" when the moment has neither.
        String imgUrl = "";
        if (moment.getVideos() != null && moment.getVideos().size() != 0) {
            imgUrl = ImageLoaderHelper.addCDN(mActivity, moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
        } else if (moment.getPics() != null && moment.getPics().size() != 0) {
            imgUrl = ImageLoaderHelper.addCDN(mActivity, moment.getPics().get(0), true);
        }
        // Final copies let the anonymous listener capture these values.
        final String finalImgUrl = imgUrl;
        final String descText = desc;
        final String titleText = title;
        final String timelineTitle = shareTimeLineTitle;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is recorded before any branch runs, so onResume can bump its shared
                // count once the global flag is set.
                CurShareIndex=position;
                switch (v.getId()) {
                    case R.id.share_yourself:
                        // Tells MessageActivity whether imgurl is a user avatar rather than
                        // content imagery.
                        boolean isAvatar = false;                                            //判断tv显示的是否是用户头像

                        if (UserManager.getInstance().getCurrentUser() == null) {
                            startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(mActivity, true));
                        } else {
                            try {
                                String imgurl = "";
                                String transferName = "";
                                String profile = "";

                                if (mList.get(CurShareIndex).getMoment() == null) {
                                    break;
                                }
                                // Type 1 forwards the recommended user's avatar and name. The
                                // profile is the celebrity content when its status equals 200,
                                // else the user's own profile.
                                if (1 == mList.get(CurShareIndex).getMoment().getMomentType()) {  // 推荐医生
                                    if (mList.get(CurShareIndex).getMoment().getRecommendedUser() != null) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getRecommendedUser().getAvatar());
                                        transferName = mList.get(CurShareIndex).getMoment().getRecommendedUser().getUserName();
                                        if (mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity() != null && 200 == mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getStatus()) {
                                            profile = mList.get(CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getContent();
                                        } else {
                                            profile = mList.get(CurShareIndex).getMoment().getRecommendedUser().getProfile();
                                        }
                                    }
                                    isAvatar = true;
                                } else if (2 == mList.get(CurShareIndex).getMoment().getMomentType()) {    // 推荐商品
                                    if (mList.get(CurShareIndex).getMoment().getCommodity() != null) {
                                        imgurl = mList.get(CurShareIndex).getMoment().getCommodity().getPics().get(0);
                                        transferName = mList.get(CurShareIndex).getMoment().getCommodity().getTitle();
                                        profile = mList.get(CurShareIndex).getMoment().getCommodity().getContent();
                                    }
                                } else if (3 == mList.get(CurShareIndex).getMoment().getMomentType()) {    // 推荐文章
                                    if (mList.get(CurShareIndex).getMoment().getRecommendedArticle() != null) {
                                        if (mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics() != null && mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().size() > 0) {
                                            imgurl = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getPics().get(0);
                                        }
                                        transferName = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getTitle();
                                        profile = mList.get(CurShareIndex).getMoment().getRecommendedArticle().getContent();
                                    }
                                } else {                                                                    //一般动态

                                    if (mList.get(CurShareIndex).getMoment().getPics().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getPics().get(0), true);
                                    } else if (mList.get(CurShareIndex).getMoment().getVideos().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getVideos().get(0) + "?vframe/jpg/offset/0", true);
                                    } else {
                                        isAvatar = true;
                                        if (mList.get(CurShareIndex).getMoment().isOriginal()) {
                                            imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMomentUser().getAvatar());
                                        } else if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null) {
                                            imgurl = ImageLoaderHelper.addCDN(mActivity, mList.get(CurShareIndex).getMoment().getOriginalUser().getAvatar());
                                        }
                                    }

                                    if (mList.get(CurShareIndex).getMoment().getOriginalUser() != null && !mList.get(CurShareIndex).getMoment().isOriginal()) {
                                        transferName = "@" + mList.get(CurShareIndex).getMoment().getOriginalUser().getUserName();
                                    } else {
                                        transferName = "@" + mList.get(CurShareIndex).getMomentUser().getName();
                                    }

                                    profile = mList.get(CurShareIndex).getMoment().getDisplayContent();
                                }

                                // Any exception while building the forward is swallowed, and no
                                // screen opens.
                                startActivity(MessageActivity.getStartIntent(mActivity, mList.get(CurShareIndex).getMoment().getId(), transferName, imgurl, profile, isAvatar));
                                } catch (Exception e) {
                                }
                        }
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_friend:
                        // Each external channel sets the update flag, the shared moment id and a
                        // channel name on MyApplication before handing off.
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                        // The image is loaded first. Both success and failure call shareWebPage,
                        // with no bitmap on failure. The title is the red-packet title or the
                        // author's name plus a suffix. The last argument is false here and true in
                        // the timeline branch.
                        ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(mActivity, url,
                                        redPacket?titleText:mList.get(position).getMomentUser().getName() + "发布的动态",
                                        descText, loadedImage, redPacket?R.drawable.red_p_icon:R.drawable.share_icon, false);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(mActivity, url,
                                        redPacket?titleText:mList.get(position).getMomentUser().getName() + "发布的动态",
                                        descText, null, redPacket?R.drawable.red_p_icon:R.drawable.share_icon, false);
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
                        // For red packets the timeline share drops the loaded bitmap. The title
                        // falls back to the author's name when timelineTitle is empty.
                        ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(mActivity, url,
                                        StringUtil.isNullOrEmpty(timelineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" : timelineTitle,
                                        descText, redPacket?null:loadedImage, redPacket?R.drawable.red_p_icon:R.drawable.share_icon, true);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(mActivity, url,
                                        StringUtil.isNullOrEmpty(timelineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" : timelineTitle,
                                        descText, null, redPacket?R.drawable.red_p_icon:R.drawable.share_icon, true);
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
                        // Weibo receives the image URL string rather than a loaded bitmap.
                        ShareUtils.shareWeiBo(mActivity, url, descText, finalImgUrl,redPacket);
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_qq:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "qq";
                        // Uses the same title rule as the WeChat friend branch.
                        ShareUtils.shareQQ(mActivity, url,redPacket?titleText:mList.get(position).getMomentUser().getName() + "发布的动态", descText,finalImgUrl,redPacket);
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                    case R.id.share_qq_moment:
                        MyApplication.DoctorInfoNeedUpdate = true;
                        MyApplication.SHARE_MOMENTID = moment.getId();
                        MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                        // Uses the same title rule as the timeline branch.
                        ShareUtils.shareQQZone(mActivity, url, StringUtil.isNullOrEmpty(timelineTitle) ? mList.get(position).getMomentUser().getName() + "发布的动态" : timelineTitle,
                                descText, finalImgUrl,redPacket);
                        if (shareMomentDialog != null) {
                            shareMomentDialog.dismiss();
                        }
                        break;
                }
            }
        };
        // All six buttons share one listener, which branches on the view id.
        addView.findViewById(R.id.share_yourself).setOnClickListener(listener);
        addView.findViewById(R.id.share_friend).setOnClickListener(listener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(listener);
        addView.findViewById(R.id.share_weibo).setOnClickListener(listener);
        addView.findViewById(R.id.share_qq).setOnClickListener(listener);
        addView.findViewById(R.id.share_qq_moment).setOnClickListener(listener);
        if(shareMomentDialog!=null)
            shareMomentDialog.show();
    }
    /**
     * 点赞相关
     */
    public void setZan(final String id, final boolean isLike, final int position) {
        // isLike is what gets sent to the server. On success, however, the row is toggled from its
        // current local state rather than set to isLike. For example, liked with a count of 5
        // becomes 4 and unliked. The bounds check guards against the list changing while the
        // request is pending.
        new AccountTask().putMomentZan(mActivity, id, isLike, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (mList != null) {
                    if (position >= 0 && position < mList.size()) {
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
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws if the same subscriber is registered
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onStop keeps events arriving while the activity
        // is in the background.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void onRefresh(EventB event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    if (event.isRefreshList() && !StringUtil.isNullOrEmpty(event.getUserId())) {
                        if (mList != null && mList.size() != 0 && mAdapter != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                if (!TextUtils.isEmpty(event.getUserId()) && mList.get(i).getMomentUser() != null && event.getUserId().equals(mList.get(i).getMomentUser().getUserId())) {
                                    mList.get(i).getMomentUser().setFavorite(event.isFavorite());
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only comment-screen results with data are handled. Missing extras default to position -1
        // and to counts of 0.
        if (data != null && resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CODE_COMMENT) {
            int pos = data.getIntExtra("position", -1);
            long shareCount = data.getLongExtra("shcount", 0);
            long zancount = data.getLongExtra("zanCount", 0);
            long commentcount = data.getLongExtra("cocount", 0);
            boolean isZan = data.getBooleanExtra("iszan", false);
            // The position is checked against the current list size. Each of the four values then
            // overwrites the row's moment fields directly.
            if (pos >= 0 && mList.size() > pos) {
                mList.get(pos).getMoment().setZan(isZan);
                mList.get(pos).getMoment().setZanCount(zancount);
                mList.get(pos).getMoment().setSharedCount(shareCount);
                mList.get(pos).getMoment().setCommentCount(commentcount);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void ListViewScroll(View firstView, int postion) {
        if (postion == 0) {
            int pos = Math.abs(firstView.getTop());
            if (pos < 0) {
                pos = 0;
            }
            if (pos >= 255) {
                pos = 255;
            }
            // Needs an existing header background. setBackgroundColor below keeps one in place, so
            // later scrolls keep updating.
            if(mHeadLayout.getBackground()!=null){
                // At the very top the title is hidden and the town name is white. Once pos reaches
                // 128, i caps at 255 and the town name becomes fully transparent.
                if (pos == 0) {
                    mTitleTv.setTextColor(getResources().getColor(R.color.transparent));
                    mTownName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mTitleTv.setTextColor(Color.argb(225, 255 - pos, 255 - pos, 255 - pos));
                    int i = pos * 2 > 255 ? 255 : pos * 2;
                    mTownName.setTextColor(Color.argb(255 - i, i, i, i));
                }
                mHeadLayout.setBackgroundColor(Color.argb(pos, 255, 255, 255));
                mLineTop.setBackgroundColor(Color.argb(pos, 225, 225, 225));
                mTopLeftTv.setCompoundDrawablesWithIntrinsicBounds(DrawableCompatUtil.tintDrawable(mTopLeftTv.getCompoundDrawables()[0],
                        ColorStateList.valueOf(Color.argb(255, 255 - pos, 255 - pos, 255 - pos))), null, null, null);
            }
        }
    }
    @Override
    protected boolean needNickNameFilter() {
        return true;
    }

    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        if (event == null || TextUtils.isEmpty(event.docId))
            return;
        for (ListenDynamicDetail detail : mList) {
            if (detail == null || detail.getMomentUser() == null)
                continue;
            if (event.docId.equals(detail.getMomentUser().getUserId())) {
                detail.getMomentUser().setName(event.RemarkName);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key from an ad restarts the main tab screen in a cleared task, finishes, and
        // returns true to consume the key. All other keys get the default handling.
        if(fromAd&&keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(mActivity, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
