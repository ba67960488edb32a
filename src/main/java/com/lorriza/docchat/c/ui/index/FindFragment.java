/*
 * Runs a paged feed of moments, with three header rows above it: a horizontal strip of recommended
 * users, a grid of topic strings and a tappable shopping row. LoadDataFromNet fires three
 * AccountTask requests; the moment page goes through the inherited listener into mList, and the
 * two header lists are filled by their own callbacks. Feed rows talk back by posting Messages to
 * handler, with the action code in arg1 and the row position in what. From there the fragment
 * likes, deletes, follows, shares or opens other screens. EventBus events keep favorite flags and
 * remark names matching across screens, and stop() uses reflection to halt a fling before
 * refreshList jumps to the top.
 */
package com.lorriza.docchat.c.ui.index;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamic;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.TopicDiscover;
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
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.account.MessageActivity;
import com.lorriza.docchat.c.ui.base.ListObjFragment;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.dynamic.CommentActivity;
import com.lorriza.docchat.c.ui.dynamic.dynamicAdapter;
import com.lorriza.docchat.c.ui.jsview.WebViewShareActivity;
import com.lorriza.docchat.c.ui.youzan.YouZanActivity;
import com.lorriza.docchat.c.utils.NickNameFilter;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CusScrollViewPager;
import com.lorriza.docchat.c.view.HorizontalListView;
import com.lorriza.docchat.c.view.ScrollGridView;
import com.lorriza.docchat.c.view.ShareUtilsDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The first type argument is the row type stored in mList, and the second is the page bean handed
 * to setBeanOtherData after each moment page loads.
 */
public class FindFragment extends ListObjFragment<ListenDynamicDetail, ListenDynamic> {
    /**
     * Both reflective handles are static, so every instance shares them; beforeSetAdapter resolves
     * them again each time it runs. A null mFlingEndMethod turns stop() into a no-op.
     */
    private static Field mFlingEndField = null;
    private static Method mFlingEndMethod = null;
    String checkCurrentType;
    FindFirstAdapter firstAdapter;
    HorizontalListView hLv;
    ScrollGridView mScrollGridView;
    CusScrollViewPager mViewPager;
    FindSecondAdapter secondAdapter;
    private ShareUtilsDialog shareMomentDialog;
    /**
     * Paging marker for the moment request. OnRefresh resets it to 0, and setBeanOtherData
     * replaces it with the timestamp of the page that just loaded.
     */
    private long timestamp;
    /**
     * Index into mList of the moment whose share dialog was opened last; -1 means none is pending.
     * onResume reads it to bump the shared count and then resets it.
     */
    int CurShareIndex = -1;
    String location = "";
    /**
     * Backing list for firstAdapter. The recommended-user callback and onRefreshRemarksMsg change
     * it in place, so the adapter keeps the same list reference.
     */
    List<UserRecommend.disUser> mHeaderList = new ArrayList();
    /**
     * Backing list for secondAdapter, filled in place by the topic-list callback.
     */
    ArrayList<String> mSecondHeaderList = new ArrayList();
    /**
     * Dispatcher for actions posted by the feed adapter. Every case reads msg.arg1 as the action
     * code; most treat msg.what as an index into mList, and cases 6, 9 and 13 instead expect a
     * String in msg.obj. Codes without a case are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            boolean like = true;
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    // Removes the row at index what and redraws the list. If that empties the
                    // list, the retry view is shown instead. An index out of range, or any other
                    // exception here, ends in a fixed toast and nothing is removed.
                    case 1:
                        int pos = msg.what;
                        try {
                            FindFragment.this.mList.remove(pos);
                            FindFragment.this.mAdapter.notifyDataSetChanged();
                            if (FindFragment.this.mList.size() == 0) {
                                FindFragment.this.showRetryFansView();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            ToastUtil.showToast(FindFragment.this.getActivity(), "删除失败");
                            return;
                        }
                    // Jumps the list to row what, but only when arg2 is negative; any other arg2
                    // leaves the scroll position alone.
                    case 2:
                        try {
                            if (msg.arg2 < 0) {
                                FindFragment.this.mListView.setSelection(msg.what);
                                return;
                            }
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    // Opens the share dialog for row what; share() builds all of the share texts
                    // from that row.
                    case 3:
                        FindFragment.this.share(msg.what);
                        return;
                    // Like toggle. A logged-out user is sent to the login screen instead.
                    // Otherwise the requested state is the inverse of the row's current flag: a
                    // liked row sends false and an unliked row sends true.
                    case 4:
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            FindFragment.this.startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(FindFragment.this.getActivity(), true));
                            return;
                        }
                        String id = FindFragment.this.mList.get(msg.what).getMoment().getId();
                        if (FindFragment.this.mList.get(msg.what).getMoment().isZan()) {
                            like = false;
                        }
                        FindFragment.this.setZan(id, like, msg.what);
                        return;
                    // Opens the comment screen. There are three paths: arg2 == 1 always opens this
                    // row with the flag set to true; an original moment opens this row for a
                    // result; and a reposted moment opens the original user's moment, with no
                    // result and position -1.
                    case 5:
                        int clickPosition = msg.what;
                        if (msg.arg2 == 1) {
                            FindFragment.this.startActivityForResult(CommentActivity.getStartIntent(FindFragment.this.getActivity(), FindFragment.this.mList.get(msg.what), true, clickPosition, FindFragment.this.mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                            return;
                        } else if (FindFragment.this.mList.get(clickPosition).getMoment() == null || !FindFragment.this.mList.get(clickPosition).getMoment().isOriginal()) {
                            if (!(FindFragment.this.mList.get(clickPosition).getMoment() == null || FindFragment.this.mList.get(clickPosition).getMoment().getOriginalUser() == null)) {
                                FindFragment.this.startActivity(CommentActivity.getStartIntent(FindFragment.this.getActivity(), FindFragment.this.mList.get(clickPosition).getMoment().getOriginalUser().getMoment(), false, -1));
                                return;
                            }
                            return;
                        } else {
                            // Opened for a result so that onActivityResult can copy the like,
                            // share and comment counts back into row clickPosition.
                            FindFragment.this.startActivityForResult(CommentActivity.getStartIntent(FindFragment.this.getActivity(), FindFragment.this.mList.get(msg.what), false, clickPosition, FindFragment.this.mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                            return;
                        }
                    case 6:
                        FindFragment.this.startActivity(DoctorInfoNewActivity.getStartIntent(FindFragment.this.getActivity(), (String) msg.obj));
                        return;
                    // Follow action. This path also needs a logged-in user. It records an
                    // analytics event and then favorites the row's author by doc chat number and
                    // user id. A row with no moment user does nothing.
                    case 7:
                        int currentClickPos = msg.what;
                        if (UserManager.getInstance().getCurrentUser() == null) {
                            FindFragment.this.startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(FindFragment.this.getActivity(), true));
                            return;
                        }
                        MobclickAgent.onEvent(FindFragment.this.getActivity(), "discovery_attention");
                        if (FindFragment.this.mList.get(currentClickPos).getMomentUser() != null) {
                            FindFragment.this.favoriteDoctorTask(FindFragment.this.mList.get(currentClickPos).getMomentUser().getDocChatNum(), FindFragment.this.mList.get(currentClickPos).getMomentUser().getUserId());
                            return;
                        }
                        return;
                    // Same as the result-returning comment path above, without the login or
                    // original checks.
                    case 8:
                        FindFragment.this.startActivityForResult(CommentActivity.getStartIntent(FindFragment.this.getActivity(), FindFragment.this.mList.get(msg.what), false, msg.what, FindFragment.this.mList.get(msg.what).getVideoCur()), AppConstants.REQUEST_CODE_COMMENT);
                        return;
                    case 9:
                        FindFragment.this.startActivity(YouZanActivity.getStartIntent(FindFragment.this.getActivity(), (String) msg.obj));
                        return;
                    case 13:
                        FindFragment.this.startActivity(WebViewShareActivity.getStartIntent(FindFragment.this.getActivity(), (String) msg.obj));
                        return;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Adds the three header views to mListView and then builds the feed adapter over mList and
     * handler, so that row taps come back to handler. ListView on older platform versions accepts
     * header views only before an adapter is set, so initHeader has to stay first. It then
     * resolves the private fling runnable field and its endFling method. Any reflection failure,
     * such as a platform without those members, leaves mFlingEndMethod null, and stop() then does
     * nothing.
     */
    protected void beforeSetAdapter() {
        this.initHeader();
        this.mAdapter = new dynamicAdapter(this.getActivity(), this.mList, this.handler, this.getScreenWidth(), this.getScreenHeight(), false, false, false, true);

        // Reflective access to AbsListView's fling runnable so scrolling can be stopped
        try {
            mFlingEndField = AbsListView.class.getDeclaredField("mFlingRunnable");
            mFlingEndField.setAccessible(true);
            // The method is looked up on the declared type of the field. No parameter types are
            // given, so only a no-argument endFling matches.
            mFlingEndMethod = mFlingEndField.getType().getDeclaredMethod("endFling", new Class[0]);
            mFlingEndMethod.setAccessible(true);
        } catch (Exception e) {
            mFlingEndMethod = null;
        }

    }

    /**
     * Inflates the three headers in order: the recommended-user strip, the topic grid and the
     * shopping row. The list shows them in the order addHeaderView is called. The strip and the
     * grid start hidden and become visible only when their request returns at least one item.
     */
    private void initHeader() {
        View header = View.inflate(this.getActivity(), R.layout.find_header1_layout, (ViewGroup) null);
        this.hLv = (HorizontalListView) header.findViewById(R.id.h_lv);
        OverScrollDecoratorHelper.setUpStaticOverScroll(this.hLv, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        this.firstAdapter = new FindFirstAdapter(this.getActivity(), this.mHeaderList, false);
        this.hLv.setAdapter(this.firstAdapter);
        this.hLv.setVisibility(View.GONE);
        // The click position indexes mHeaderList directly, because the HorizontalListView has its
        // own adapter, with no list headers shifting the index.
        this.hLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindFragment.this.startActivity(DoctorInfoNewActivity.getStartIntent(FindFragment.this.getActivity(), FindFragment.this.mHeaderList.get(position).getUser_id()));
            }
        });
        this.mListView.addHeaderView(header);
        View header2 = View.inflate(this.getActivity(), R.layout.find_header2_layout, (ViewGroup) null);
        this.mScrollGridView = (ScrollGridView) header2.findViewById(R.id.find_grid);
        this.secondAdapter = new FindSecondAdapter(this.getActivity(), this.mSecondHeaderList);
        this.mScrollGridView.setAdapter(this.secondAdapter);
        this.mScrollGridView.setVisibility(View.GONE);
        this.mListView.addHeaderView(header2);
        View header3 = View.inflate(this.getActivity(), R.layout.find_header3_layout, (ViewGroup) null);
        RelativeLayout shoppingLayout = (RelativeLayout) header3.findViewById(R.id.shopping_layout);
        this.mListView.addHeaderView(header3);
        // The shopping row always opens YouZanActivity with no extras, after recording an
        // analytics event.
        shoppingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(FindFragment.this.getActivity(), "discovery_24mall");
                FindFragment.this.startActivity(new Intent(FindFragment.this.getActivity(), YouZanActivity.class));
            }
        });
    }

    /**
     * Supplies the root layout; the base class is expected to take the list and swipe views from
     * it.
     */
    public View inflateView() {
        return LayoutInflater.from(this.getActivity()).inflate(R.layout.find_fragment_layout, (ViewGroup) null);
    }

    /**
     * The three requests are issued together and complete on their own. Only the moment page goes
     * through the inherited listener, with page number mPageNum, page size 20 and the current
     * timestamp. The two header lists are refreshed on every call, including calls for later
     * pages.
     */
    protected void LoadDataFromNet() {
        (new AccountTask()).getDiscoverMomentList(this.getActivity(), this.mPageNum, 20, this.timestamp, this.listener);
        (new AccountTask()).getDiscoverUserList(this.getActivity(), new AsyncTaskListener<UserRecommend>() {
            // An empty or null response keeps the previous users and the strip's visibility
            // unchanged. Each accepted list is passed through NickNameFilter before the adapter
            // redraws.
            public void onSuccess(UserRecommend bean) {
                if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
                    FindFragment.this.mHeaderList.clear();
                    FindFragment.this.mHeaderList.addAll(bean.getItems());
                    (new NickNameFilter()).filter(FindFragment.this.mHeaderList);
                    FindFragment.this.firstAdapter.notifyDataSetChanged();
                    FindFragment.this.hLv.setVisibility(View.VISIBLE);
                    // Posting waits until the strip has been laid out after becoming visible, so
                    // getHeight returns its measured height and not 0. That height becomes the
                    // pager's max Y, but only once initViewPageTouchFun has supplied a pager.
                    FindFragment.this.hLv.post(new Runnable() {
                        public void run() {
                            if (FindFragment.this.mViewPager != null) {
                                Log.e("NIRVANA", "hLv.getHeight():::" + FindFragment.this.hLv.getHeight());
                                FindFragment.this.mViewPager.setMaxY(FindFragment.this.hLv.getHeight());
                            }

                        }
                    });
                }

            }
        });
        (new AccountTask()).getDiscoverTopicList(this.getActivity(), new AsyncTaskListener<TopicDiscover>() {
            // Same replace-only-when-non-empty rule as the user strip: an empty topic response
            // leaves the grid as it was.
            public void onSuccess(TopicDiscover bean) {
                if (bean != null && bean.getItems() != null && bean.getItems().size() != 0) {
                    FindFragment.this.mSecondHeaderList.clear();
                    FindFragment.this.mSecondHeaderList.addAll(bean.getItems());
                    FindFragment.this.secondAdapter.notifyDataSetChanged();
                    FindFragment.this.mScrollGridView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Text of the retry view shown when the feed is empty, including after case 1 of handler
     * removes the last row.
     */
    protected String retryViewInfo() {
        return "暂无数据";
    }

    protected boolean needLoadingHelper() {
        return true;
    }

    /**
     * Favorites a doctor by doc chat number and, on success, marks every feed row by the same
     * userId as favorited. It then posts a refresh event for other screens.
     */
    private void favoriteDoctorTask(String docChatNum, final String userId) {
        // One dialog per request. It is shown in onStart and dismissed in onFinish, and onFinish
        // also runs after a failure.
        final ProgressDialog progressDialog = new ProgressDialog(this.getActivity());
        (new AccountTask()).favoriteDoc(this.getActivity(), docChatNum, new AsyncTaskListener<JsonElement>() {
            public void onStart() {
                progressDialog.setMessage(FindFragment.this.getContext().getString(R.string.find_loading));
                progressDialog.show();
                // Touches outside the dialog do not close it while the request runs.
                progressDialog.setCanceledOnTouchOutside(false);
            }

            public void onSuccess(JsonElement bean) {
                FindFragment.this.setAllFavStatus(userId);
                FindFragment.this.refreshFavoriteList();
            }

            // On failure no row changes, and the server message is shown as a toast.
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(FindFragment.this.getActivity(), bean.getMsg());
            }

            public void onFinish() {
                // dismiss is guarded and any exception is swallowed, so a dialog whose window has
                // already gone does not crash the callback.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }


            }
        });
    }

    /**
     * Matches rows on the moment user's id. For example, if rows 0 and 3 share userId "u1", both
     * are marked favorite and the list redraws once. An empty userId matches nothing, but the
     * success toast is still shown.
     */
    private void setAllFavStatus(String userId) {
        for (int i = 0; i < this.mList.size(); ++i) {
            if (this.mList.get(i).getMomentUser() != null && !TextUtils.isEmpty(userId) && userId.equals(this.mList.get(i).getMomentUser().getUserId())) {
                this.mList.get(i).getMomentUser().setFavorite(true);
            }
        }

        this.mAdapter.notifyDataSetChanged();
        ToastUtil.showToast(this.getActivity(), R.string.favorites_favorite_suc);
    }

    /**
     * The event built here sets only type 1 and the refresh flag, with no user id. The onRefresh
     * handler below skips type 1 events whose user id is empty.
     */
    public void refreshFavoriteList() {
        EventB eventB = new EventB();
        eventB.setType(1);
        eventB.setRefreshList(true);
        EventBus.getDefault().post(eventB);
    }

    /**
     * Closes any share dialog still open from before the fragment went into the background.
     */
    public void onResume() {
        super.onResume();
        if (this.shareMomentDialog != null && this.getActivity() != null) {
            this.shareMomentDialog.dismiss();
        }

        // The global flag is cleared before the index check, so it is consumed even when
        // CurShareIndex is -1 or past the end of the list. For example, a row with a shared count
        // of 4 shows 5 after returning, and the index resets to -1 so a later resume does not
        // count it twice.
        if (MyApplication.shareInCommentList) {
            MyApplication.shareInCommentList = false;
            if (this.CurShareIndex >= 0 && this.mList.size() > this.CurShareIndex) {
                this.mList.get(this.CurShareIndex).getMoment().setSharedCount(this.mList.get(this.CurShareIndex).getMoment().getSharedCount() + 1L);
                this.CurShareIndex = -1;
                if (this.mAdapter != null) {
                    this.mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * The title and description are cut to the first 20 characters plus
     * "...". For example, a 25-character text gives 20 characters and "...". A text of 20
     * characters or fewer is used whole.
     */
    private void share(final int position) {
        // Every share text is computed once, here, and captured by the dialog callbacks.
        // shareDynamic instead reads the row at CurShareIndex when it runs.
        if (this.mList != null && this.mList.get(position) != null && this.mList.get(position).getMoment() != null) {
            final ListenDynamicMoment moment = this.mList.get(position).getMoment();
            // A moment with at least one red packet counts as a red-packet share. That switches
            // the titles and icons in every callback below, and the timeline share then sends no
            // loaded image.
            final boolean redPacket = moment.getHongbaoTotalCount() > 0L;
            // The share link is the APIConstant format filled with the moment id.
            final String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, moment.getId());
            final String displayContent = moment.getDisplayContent() != null ? moment.getDisplayContent() : "";
            // Because ?: binds looser than +, a red-packet share gets the fixed title text, and
            // otherwise it gets the truncated content.
            final String shareTitle = redPacket ? "转发动态,红包任意领" : "" + (displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : displayContent);
            final String timeLineTitle = "" + (displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : displayContent);
            // The description is the truncated content. Only a non-red-packet moment with empty
            // content gets the fixed placeholder text.
            final String shareDesc = redPacket ? (displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : displayContent) : (TextUtils.isEmpty(displayContent) ? "暂无动态" : (displayContent.length() > 20 ? displayContent.substring(0, 20) + "..." : displayContent));
            String imgUrl = "";
            // Image priority: the first video, with a frame-capture query appended, then the first
            // picture, and otherwise an empty URL.
            if (moment.getVideos() != null && moment.getVideos().size() != 0) {
                imgUrl = ImageLoaderHelper.addCDN(this.getActivity(), moment.getVideos().get(0) + "?vframe/jpg/offset/0", true);
            } else if (moment.getPics() != null && moment.getPics().size() != 0) {
                imgUrl = ImageLoaderHelper.addCDN(this.getActivity(), moment.getPics().get(0), true);
            }

            final String finalImgUrl = imgUrl;
            this.CurShareIndex = position;
            this.shareMomentDialog = new ShareUtilsDialog(this.getActivity(), new ShareUtilsDialog.ShareClickCallBack() {
                // Forwards the moment inside the app. It builds the name, image and profile text
                // from the moment type (1, 2, 3 or any other) and opens MessageActivity. Any
                // exception, such as a missing list entry or an empty picture list, is swallowed,
                // and nothing opens.
                public void shareDynamic() {
                    boolean isAvatar = false;
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        FindFragment.this.startActivity(LoginAuthcodeAndPwdActivity.getStartIntent(FindFragment.this.getActivity(), true));
                    } else {
                        try {
                            String imgurl = "";
                            String transferName = "";
                            String profile = "";
                            if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment() != null) {
                                if (1 == FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getMomentType()) {
                                    if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser() != null) {
                                        imgurl = ImageLoaderHelper.addCDN(FindFragment.this.getActivity(), FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser().getAvatar());
                                        transferName = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser().getUserName();
                                        // A celebrity record with status 200 supplies the profile
                                        // text; any other status, or no record, falls back to the
                                        // user's own profile.
                                        if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser().getCelebrity() != null && 200 == FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getStatus()) {
                                            profile = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser().getCelebrity().getContent();
                                        } else {
                                            profile = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedUser().getProfile();
                                        }
                                    }

                                    // Type 1 always flags the image as an avatar, even when there
                                    // is no recommended user and the URL stays empty.
                                    isAvatar = true;
                                } else if (2 == FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getMomentType()) {
                                    if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getCommodity() != null) {
                                        // The commodity and article types take their first picture
                                        // as it is, without the CDN step that the other types use.
                                        imgurl = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getCommodity().getPics().get(0);
                                        transferName = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getCommodity().getTitle();
                                        profile = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getCommodity().getContent();
                                    }
                                } else if (3 == FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getMomentType()) {
                                    if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedArticle() != null) {
                                        imgurl = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedArticle().getPics().get(0);
                                        transferName = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedArticle().getTitle();
                                        profile = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getRecommendedArticle().getContent();
                                    }
                                } else {
                                    // Other types reuse the same image order as the outer share
                                    // image, but pictures are checked before videos here. With
                                    // neither, they fall back to the author's avatar and set
                                    // isAvatar.
                                    if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getPics().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(FindFragment.this.getActivity(), FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getPics().get(0), true);
                                    } else if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getVideos().size() != 0) {
                                        imgurl = ImageLoaderHelper.addCDN(FindFragment.this.getActivity(), FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getVideos().get(0) + "?vframe/jpg/offset/0", true);
                                    } else {
                                        isAvatar = true;
                                        if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().isOriginal()) {
                                            imgurl = ImageLoaderHelper.addCDN(FindFragment.this.getActivity(), FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMomentUser().getAvatar());
                                        } else if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getOriginalUser() != null) {
                                            imgurl = ImageLoaderHelper.addCDN(FindFragment.this.getActivity(), FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getOriginalUser().getAvatar());
                                        }
                                    }

                                    // A repost is credited to the original user's user name;
                                    // anything else goes to the moment user's name. Both get an
                                    // "@" prefix.
                                    if (FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getOriginalUser() != null && !FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().isOriginal()) {
                                        transferName = "@" + FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getOriginalUser().getUserName();
                                    } else {
                                        transferName = "@" + FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMomentUser().getName();
                                    }

                                    profile = FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getDisplayContent();
                                }

                                FindFragment.this.startActivity(MessageActivity.getStartIntent(FindFragment.this.getActivity(), FindFragment.this.mList.get(FindFragment.this.CurShareIndex).getMoment().getId(), transferName, imgurl, profile, isAvatar));
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }

                // The MyApplication fields are set before the share starts, so code running after
                // it can tell which moment was shared and through which channel.
                public void shareFriend() {
                    MyApplication.DoctorInfoNeedUpdate = true;
                    MyApplication.SHARE_MOMENTID = moment.getId();
                    MyApplication.SHARE_DOCTOR_TYPE = "wxChat";
                    // The image loads asynchronously. A failed or empty URL still shares, with a
                    // null bitmap, so the share never waits on the image.
                    ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            WXHelper.getInstance().shareWebPage(FindFragment.this.getActivity(), url, redPacket ? shareTitle : FindFragment.this.mList.get(position).getMomentUser().getName() + "发布的动态", shareDesc, loadedImage, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                        }

                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            WXHelper.getInstance().shareWebPage(FindFragment.this.getActivity(), url, redPacket ? shareTitle : FindFragment.this.mList.get(position).getMomentUser().getName() + "发布的动态", shareDesc, null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, false);
                        }
                    });
                }

                // Differs from shareFriend in three ways: the last shareWebPage argument is true,
                // the title falls back to the author's name plus a fixed suffix when the content
                // is empty, and a red-packet share sends no bitmap even after a successful load.
                public void shareTimeLine() {
                    MyApplication.DoctorInfoNeedUpdate = true;
                    MyApplication.SHARE_MOMENTID = moment.getId();
                    MyApplication.SHARE_DOCTOR_TYPE = "wxShareTimeLine";
                    ImageLoader.getInstance().loadImage(finalImgUrl, new SimpleImageLoadingListener() {
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            WXHelper.getInstance().shareWebPage(FindFragment.this.getActivity(), url, StringUtil.isNullOrEmpty(timeLineTitle) ? FindFragment.this.mList.get(position).getMomentUser().getName() + "发布的动态" : timeLineTitle, shareDesc, redPacket ? null : loadedImage, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                        }

                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            WXHelper.getInstance().shareWebPage(FindFragment.this.getActivity(), url, StringUtil.isNullOrEmpty(timeLineTitle) ? FindFragment.this.mList.get(position).getMomentUser().getName() + "发布的动态" : timeLineTitle, shareDesc, null, redPacket ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                        }
                    });
                }

                // Passes the image URL directly, with no preloading, together with the red-packet
                // flag.
                public void shareQq() {
                    MyApplication.DoctorInfoNeedUpdate = true;
                    MyApplication.SHARE_MOMENTID = moment.getId();
                    MyApplication.SHARE_DOCTOR_TYPE = "qq";
                    ShareUtils.shareQQ(FindFragment.this.getActivity(), url, redPacket ? shareTitle : FindFragment.this.mList.get(position).getMomentUser().getName() + "发布的动态", shareDesc, finalImgUrl, redPacket);
                }

                // Only the description is passed as text; this channel takes no title.
                public void shareSina() {
                    MyApplication.DoctorInfoNeedUpdate = true;
                    MyApplication.SHARE_MOMENTID = moment.getId();
                    MyApplication.SHARE_DOCTOR_TYPE = "weibo";
                    ShareUtils.shareWeiBo(FindFragment.this.getActivity(), url, shareDesc, finalImgUrl, redPacket);
                }

                // Uses the same title fallback as shareTimeLine.
                public void shareQZone() {
                    MyApplication.DoctorInfoNeedUpdate = true;
                    MyApplication.SHARE_MOMENTID = moment.getId();
                    MyApplication.SHARE_DOCTOR_TYPE = "qqspace";
                    ShareUtils.shareQQZone(FindFragment.this.getActivity(), url, StringUtil.isNullOrEmpty(timeLineTitle) ? FindFragment.this.mList.get(position).getMomentUser().getName() + "发布的动态" : timeLineTitle, shareDesc, finalImgUrl, redPacket);
                }
            });
            // Once the dialog opens, CurShareIndex already points at this row, so onResume can
            // credit the share to it.
            if (this.shareMomentDialog != null) {
                this.shareMomentDialog.show();
            }
        }

    }

    /**
     * Sends the requested like state, and on success flips the row's local flag and count. For
     * example, a liked row with 10 likes becomes unliked with 9.
     */
    public void setZan(String momentId, boolean isZan, final int position) {
        (new AccountTask()).putMomentZan(this.getActivity(), momentId, isZan, new AsyncTaskListener<JsonElement>() {
            public void onSuccess(JsonElement bean) {
                // The bounds check matters because the list can be refreshed or trimmed while the
                // request is in flight. In that case the response is dropped without a redraw.
                if (FindFragment.this.getActivity() != null && FindFragment.this.mList != null && position >= 0 && position < FindFragment.this.mList.size()) {
                    ListenDynamicMoment moment = FindFragment.this.mList.get(position).getMoment();
                    // The direction of the count change comes from the stored flag, not from the
                    // isZan argument that was sent.
                    if (moment.isZan()) {
                        FindFragment.this.mList.get(position).getMoment().setZanCount(moment.getZanCount() - 1L);
                    } else {
                        FindFragment.this.mList.get(position).getMoment().setZanCount(moment.getZanCount() + 1L);
                    }

                    moment.setZan(!moment.isZan());
                    FindFragment.this.mAdapter.notifyDataSetChanged();
                }

            }

            // A failed request leaves the row unchanged and toasts the server message.
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(FindFragment.this.getActivity(), bean.getMsg());
            }
        });
    }

    /**
     * Registration happens in onStart but is undone only in onDestroy, so events keep arriving
     * while the fragment is stopped. The isRegistered guard avoids the exception EventBus throws
     * when the same subscriber registers twice.
     */
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Syncs favorite flags posted by other screens. For a type 1 event with the refresh flag and a
     * non-empty user id, every row by that user takes the event's favorite value and the list
     * redraws once.
     */
    @Subscribe
    public void onRefresh(EventB event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    if (event.isRefreshList() && !StringUtil.isNullOrEmpty(event.getUserId()) && mList != null && mList.size() != 0 && mAdapter != null) {
                        for (int i = 0; i < mList.size(); ++i) {
                            if (mList.get(i).getMomentUser() != null && !TextUtils.isEmpty(event.getUserId()) && event.getUserId().equals(mList.get(i).getMomentUser().getUserId())) {
                                mList.get(i).getMomentUser().setFavorite(event.isFavorite());
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Stops a running fling on the given list by calling endFling on its private fling runnable.
     * If the reflective lookup failed, this does nothing. Any exception from the call, including
     * one raised when no runnable is present, is swallowed.
     */
    public static void stop(ListView list) {
        if (mFlingEndMethod != null) {
            try {
                mFlingEndMethod.invoke(mFlingEndField.get(list));
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Resetting the timestamp to 0 makes the next moment request start from the newest page.
     */
    protected void OnRefresh() {
        super.OnRefresh();
        this.timestamp = 0L;
    }

    /**
     * Stores the page's timestamp so that the next LoadDataFromNet sends it with the following
     * page request.
     */
    protected void setBeanOtherData(ListenDynamic beanFather) {
        super.setBeanOtherData(beanFather);
        this.timestamp = beanFather.getTimestamp();
    }

    /**
     * Copies the counts returned by the comment screen into the row it was opened for. Only
     * RESULT_OK results with the comment request code are used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.REQUEST_CODE_COMMENT) {
                // A missing position defaults to -1 and is ignored. A missing count extra is
                // written as 0 and a missing like flag as false, because each value is assigned
                // without checking whether the extra is present.
                int pos = data.getIntExtra("position", -1);
                long shareCount = data.getLongExtra("shcount", 0L);
                long zancount = data.getLongExtra("zanCount", 0L);
                long commentcount = data.getLongExtra("cocount", 0L);
                boolean isZan = data.getBooleanExtra("iszan", false);
                if (pos >= 0 && this.mList.size() > pos) {
                    this.mList.get(pos).getMoment().setZan(isZan);
                    this.mList.get(pos).getMoment().setZanCount(zancount);
                    this.mList.get(pos).getMoment().setSharedCount(shareCount);
                    this.mList.get(pos).getMoment().setCommentCount(commentcount);
                    this.mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Pull-to-refresh started from code. It is skipped while a load is already running. It resets
     * paging, marks the fragment as loading, stops any fling and scrolls to the top, shows the
     * swipe indicator and loads page 0. Any exception is swallowed.
     */
    public void refreshList() {
        try {
            if (!this.isLoading) {
                this.mPageNum = 0;
                this.OnRefresh();
                this.isLoading = true;
                // The fling is stopped before setSelection(0); otherwise a fling still running
                // could move the list away from the top again.
                stop(this.mListView);
                if (this.mListView != null) {
                    this.mListView.setSelection(0);
                }

                this.mIndexSwiper.setRefreshing(true);
                this.LoadDataFromNet();
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Tells the base class to run its nickname filter as well; this fragment filters the header
     * users itself.
     */
    protected boolean needNickNameFilter() {
        return true;
    }

    /**
     * Applies a new remark name for one user id, first to the header strip and then to every feed
     * row by that user, with one redraw per list. An event with an empty id changes nothing.
     */
    @Subscribe
    public void onRefreshRemarksMsg(RemarksMsg event) {
        if (event != null && !TextUtils.isEmpty(event.docId)) {
            Iterator iterator = this.mHeaderList.iterator();

            // Each while(true) pass runs only once: the inner loop drains the iterator, and the
            // return after the second redraw exits.
            while (true) {
                while (iterator.hasNext()) {
                    UserRecommend.disUser bean = (UserRecommend.disUser) iterator.next();
                    if (bean != null && event.docId.equals(bean.getUser_id())) {
                        bean.setName(event.RemarkName);
                    }
                }

                this.firstAdapter.notifyDataSetChanged();
                // The iterator variable is reused, now over the feed rows.
                iterator = this.mList.iterator();

                while (true) {
                    while (iterator.hasNext()) {
                        ListenDynamicDetail detail = (ListenDynamicDetail) iterator.next();
                        if (detail != null && detail.getMomentUser() != null && event.docId.equals(detail.getMomentUser().getUserId())) {
                            detail.getMomentUser().setName(event.RemarkName);
                        }
                    }

                    this.mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Stores the pager whose max Y is set from the header strip height once recommended users
     * load. Until this is called, that step is skipped.
     */
    public void initViewPageTouchFun(CusScrollViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }
}
