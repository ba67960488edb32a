/*
 * Fills a list of feed rows, one per ListenDynamicDetail in mList, and turns taps on those rows
 * into handler messages. getView reuses a row's ViewHolder through the view tag. It then sets the
 * author header, the original-or-repost block, a recommendation card chosen by moment type, the
 * media area, counters and click handlers, and it writes every visibility explicitly because a
 * recycled row still shows its previous item. Most taps are posted to handler as a Message with
 * the row position in what and an action code in arg1, sometimes with arg2 or obj. Image preview,
 * video, location and profile taps open screens directly, and the delete popup calls AccountTask,
 * then reports success to the same handler with code 1.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommodityBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.RecommendedArticle;
import com.lorriza.docchat.c.bean.RecommendedUser;
import com.lorriza.docchat.c.common.GlideHelper;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.browsepic.PictureSelector;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.shortvideo.PLVideoTextureNewActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.FormatImgUrlUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.MomentUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.ScrollGridView;

import java.util.List;

/**
 * 医生动态adapter,可以根据参数配置状态
 */
public class dynamicAdapter extends BaseAdapter {
    /**
     * Circle avatar options with a default avatar drawable, used for the recommended-user card
     * avatar.
     */
    private DisplayImageOptions mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
    /**
     * Options for the first picture of a recommended commodity or article shown in the shop card.
     */
    private DisplayImageOptions mShopDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
    /**
     * Options for the video cover image that getView loads into holder.img.
     */
    private DisplayImageOptions mVideoLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.shape_video_hide);
    /**
     * Assigned only in the constructor that takes isShowFav. getView passes it when loading the
     * author avatar.
     */
    private DisplayImageOptions mManDisplayImageOptions;
    /**
     * Read directly by getCount, getItem, getView and the delete request. The constructor stores
     * the caller's list itself, not a copy, so rows follow whatever that list holds.
     */
    List<ListenDynamicDetail> mList;
    /**
     * Screen size as given by the caller. initsingleImg derives the single picture's box from
     * these two values.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Chooses the delete request: deleteMyDynamic when true, deleteListenDynamic when false. It
     * also decides whether the popup relabels its button and shows a success toast.
     */
    boolean needHeader;//是否需要header
    /**
     * Shows the arrow button in each row. When fromDoc and fromDocAndMySelf are not both true, it
     * also makes a tap on the arrow open the delete popup.
     */
    boolean showDelete;//是否显示删除
    /**
     * Picks the author name colour: apply_auth_black_color when true, vip_has_get when false.
     */
    boolean isChangeTextColor;//是否修改文字颜色
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Receives every row action as a Message. what holds the row position, except in the shop-card
     * messages, which set only arg1 and obj.
     */
    Handler handler;//点击控件后需要处理的事件
    /**
     * Replaced on each showDeletePopupWindow call. The success callback dismisses whichever popup
     * this field holds at that moment.
     */
    private PopupWindow mPopupWindow;//删除按钮弹窗
    /**
     * Set only by the constructor that takes isShowFav, so the other constructor leaves it false.
     * It controls the divider line and the follow button.
     */
    boolean isShowFavBtn;
    /**
     * Read on every getView call and set through ifFromDoc. When this is true and fromDocAndMySelf
     * is false, the arrow stays hidden even if showDelete is true.
     */
    public boolean fromDoc;//在医生页面
    /**
     * Together with fromDoc, this makes an arrow tap send code 11 to the handler instead of
     * opening the delete popup.
     */
    public boolean fromDocAndMySelf;//在医生页面且是自己的动态

    /**
     * Plain setter. Rows already on screen change only when getView runs for them again.
     */
    public void ifFromDoc(boolean fromDoc) {
        this.fromDoc = fromDoc;
    }

    /**
     * Like ifFromDoc, this affects a row only when that row is next built.
     */
    public void ifFromDocAndMySelf(boolean fromDocAndMySelf) {
        this.fromDocAndMySelf = fromDocAndMySelf;
    }

    /**
     * Video callbacks handed to every holder at the start of getView. Only the first constructor
     * assigns it.
     */
    private OnHolderVideoFeedListener listener;


    /**
     * Constructor for screens that supply video callbacks. isShowFavBtn stays false here and
     * mManDisplayImageOptions is not assigned.
     */
    public dynamicAdapter(Context mContext, List<ListenDynamicDetail> mList, Handler handler, int screenWidth,
                          int screenHeight, boolean showDelete, boolean needHeader, boolean isChangeTextColor, OnHolderVideoFeedListener listener) {
        this.mContext = mContext;
        this.needHeader = needHeader;
        this.showDelete = showDelete;
        this.handler = handler;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isChangeTextColor = isChangeTextColor;
        this.listener = listener;
    }

    /**
     * Constructor for screens that may show the follow button. It assigns the author-avatar
     * options and leaves the video listener null.
     */
    public dynamicAdapter(Context mContext, List<ListenDynamicDetail> mList, Handler handler, int screenWidth, int screenHeight,
                          boolean showDelete, boolean needHeader, boolean isChangeTextColor, boolean isShowFav) {
        this.mContext = mContext;
        this.needHeader = needHeader;
        this.showDelete = showDelete;
        this.handler = handler;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.isChangeTextColor = isChangeTextColor;
        this.isShowFavBtn = isShowFav;
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

    }

    @Override
    public int getCount() {
        // One row per list entry, null entries included. A null entry yields a row where only the
        // arrow, divider and video tag state are refreshed.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever entries are inserted or removed.
        return position;
    }

    /**
     * Builds or refreshes one row, in a fixed order. First the holder is obtained, then row-wide
     * flags (arrow, divider, play-button tag) are set before the item is read, then the content,
     * then the listeners. The listeners are created anew on every call so they capture this call's
     * position, moment and user.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final ListenDynamicDetail.momentUser mUser;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.dynamic_item, null);
            // The holder constructor binds all views once; later calls get the same holder back
            // from the tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled row: every value set below overwrites what the previous item left. That is
            // why each branch sets visibilities it could otherwise assume.
            holder = (ViewHolder) convertView.getTag();
        }
        //-------------------------------赋值----------------------------------------------
        //-------------------------------视频---------开始------------------------------
        holder.registerVideoPlayerListener(listener);
        // Stores this row's position as an Integer tag on the play button. The tag is refreshed on
        // every bind, so a recycled row never keeps an old position.
        holder.btn_play.setTag(position);//设置该ITEM对应的播放按钮的TAG为position
        // Hidden up front so a row without video does not keep the previous item's video area. The
        // media section re-shows it when the moment has videos.
        holder.visiabile.setVisibility(View.GONE);//先隐藏visiabile

        //------------------------------顶部删除按钮的控制逻辑------------------------------
        //-------------------------------如果需要显示删除的话，显示小旗帜--------------------
        //-------------------------------如果不显示的话，则不显示----------------------------
        if (showDelete) {
            holder.mArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mArrow.setVisibility(View.GONE);
        }
        //在医生页面的时候,其他医生的动态不显示那个方形按钮
        if (fromDoc) {
            // Runs after the showDelete choice. On a doctor page, another doctor's row therefore
            // hides the arrow even when showDelete is true, while the user's own row keeps the
            // showDelete result.
            if (!fromDocAndMySelf) {
                holder.mArrow.setVisibility(View.GONE);
            }
        }
        //根据isShowFavBtn显示分隔线
        holder.findLine.setVisibility(isShowFavBtn ? View.VISIBLE : View.GONE);
        // Both the item and its moment are checked for null. When either is null, the rest of the
        // row keeps whatever the recycled view showed.
        final ListenDynamicDetail items = mList.get(position);
        if (items != null) {
            final ListenDynamicMoment moment = items.getMoment();
            if (moment != null) {
                //是否显示用户信息，如果不为空的话，就显示用户信息
                mUser = items.getMomentUser();
                // With no moment user, the header, the original/repost block, the follow button
                // and the badge are all skipped. Location, counters, body, media and listeners are
                // still set.
                if (mUser != null) {
                    //显示用户头像
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, mUser.getAvatar()), holder.mImageHead, mManDisplayImageOptions);
                    holder.mName.setText(mUser.getName());
                    if (isChangeTextColor) {
                        holder.mName.setTextColor(mContext.getResources().getColor(R.color.apply_auth_black_color));
                    } else {
                        holder.mName.setTextColor(mContext.getResources().getColor(R.color.vip_has_get));
                    }
                    if (items.getMoment() != null) {
                        //设置发布的时间
                        holder.mTime.setText(DateUtils.getDocTimeFormatText(items.getMoment().getCreatedAt()));
                    }
                    // Link movement lets ClickableSpans in the repost title respond to taps.
                    holder.mFirstTitleTv.setMovementMethod(LinkMovementMethod.getInstance());
                    // Original post: the repost title and the deleted-original notice are hidden,
                    // and the shared show layout appears with original styling. Every case of this
                    // branch leaves both bottom views hidden.
                    if (moment.isOriginal()) {
                        holder.mTransferLayout.setVisibility(View.GONE);
                        holder.mTrasferEmptyTv.setVisibility(View.GONE);
                        holder.mShowLayout.setVisibility(View.VISIBLE);
                        holder.mShowBottomView.setVisibility(View.GONE);
                        holder.mRecommendBottomView.setVisibility(View.GONE);
                        holder.mClickLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white_sec));
                        holder.mBodyTv.setTextColor(mContext.getResources().getColor(R.color.apply_auth_black_color));
                        holder.mBodyTv.setTextSize(17);
                        // Card backgrounds use transfer_bg here and white_sec in the repost
                        // branch, the reverse of the colours mClickLayout gets in the two
                        // branches.
                        holder.mRecommendLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transfer_bg));
                        holder.mRecommendShopLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transfer_bg));
                        holder.share.setEnabled(true);
                        holder.mShareTv.setTextColor(mContext.getResources().getColor(R.color.text_light));
                        // The share icon is red_money_logo when getHongbaoTotalCount is above zero
                        // and dynamic_forwarding otherwise. For example, a count of 0 gives the
                        // forwarding icon.
                        holder.mShareTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(moment.getHongbaoTotalCount() > 0 ? R.drawable.red_money_logo : R.drawable.dynamic_forwarding), null, null, null);
                        // Types 1, 2 and 3 each pick a card, and any other value hides both cards.
                        // These are the same three types isRecommend matches, so these rows also
                        // get no media area.
                        switch (moment.getMomentType()) {
                            case 1: {
                                if (moment.getRecommendedUser() != null) {
                                    holder.mRecommendLayout.setVisibility(View.VISIBLE);
                                    holder.mRecommendShopLayout.setVisibility(View.GONE);
                                    RecommendedUser recommendedUser = moment.getRecommendedUser();
                                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, recommendedUser.getAvatar()), holder.mRecommendAvatar, mDisplayImageOptions);
                                    holder.mRecommendName.setText(recommendedUser.getUserName());
                                    if (recommendedUser.getCelebrity() != null) {
                                        // For status 200 the celebrity content is used, and the
                                        // break leaves the switch at once, skipping the profile
                                        // text. Any other status, or no celebrity, falls through
                                        // to the profile.
                                        if (200 == recommendedUser.getCelebrity().getStatus()) {
                                            holder.mRecommendDesc.setText(recommendedUser.getCelebrity().getContent());
                                            break;
                                        }
                                    }
                                    holder.mRecommendDesc.setText(recommendedUser.getProfile());
                                } else {
                                    holder.mRecommendLayout.setVisibility(View.GONE);
                                    holder.mRecommendShopLayout.setVisibility(View.GONE);
                                }
                                break;
                            }
                            case 2: {
                                if (moment.getCommodity() != null) {
                                    holder.mRecommendLayout.setVisibility(View.GONE);
                                    holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                                    CommodityBean commodityBean = moment.getCommodity();
                                    // Only the first picture of the commodity is shown in the
                                    // card.
                                    ImageLoaderHelper.getInstance().displayImage(commodityBean.getPics().get(0), holder.mShopAvatar, mShopDisplayImageOptions);
                                    holder.mRecommendShopName.setText(commodityBean.getTitle());
                                    holder.mRecommendShopDetail.setText(commodityBean.getContent());
                                } else {
                                    holder.mRecommendLayout.setVisibility(View.GONE);
                                    holder.mRecommendShopLayout.setVisibility(View.GONE);
                                }
                                break;
                            }
                            // Articles reuse the shop card layout, and the person card stays
                            // hidden.
                            case 3: {
                                if (moment.getRecommendedArticle() != null) {
                                    holder.mRecommendLayout.setVisibility(View.GONE);
                                    holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                                    RecommendedArticle recommendedArticle = moment.getRecommendedArticle();
                                    ImageLoaderHelper.getInstance().displayImage(recommendedArticle.getPics().get(0), holder.mShopAvatar, mShopDisplayImageOptions);
                                    holder.mRecommendShopName.setText(recommendedArticle.getTitle());
                                    holder.mRecommendShopDetail.setText(recommendedArticle.getContent());
                                } else {
                                    holder.mRecommendLayout.setVisibility(View.GONE);
                                    holder.mRecommendShopLayout.setVisibility(View.GONE);
                                }
                                break;
                            }
                            default: {
                                holder.mRecommendLayout.setVisibility(View.GONE);
                                holder.mRecommendShopLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Repost: the body switches to grey at size 16, and the show bottom view
                        // is made visible before the type switch may hide it again.
                        holder.mTransferLayout.setVisibility(View.VISIBLE);
                        holder.mShowBottomView.setVisibility(View.VISIBLE);
                        holder.mClickLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transfer_bg));
                        holder.mBodyTv.setTextColor(mContext.getResources().getColor(R.color.off_line_gray));
                        holder.mBodyTv.setTextSize(16);
                        // The repost title is getTransferURL parsed by the same MomentUtils helper
                        // that later fills the body.
                        holder.mFirstTitleTv.setText(new MomentUtils().parseTextInList(mContext, moment.getTransferURL(), false));
                        holder.mRecommendLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white_sec));
                        holder.mRecommendShopLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white_sec));
                        // Without an original user, the repost is treated as still available. It
                        // takes the final else branch, which mirrors the not-deleted branch.
                        if (moment.getOriginalUser() != null) {
                            // Deleted original: the content and both cards are hidden, the deleted
                            // notice is shown, and sharing is disabled with a greyed icon and
                            // colour.
                            if (moment.getOriginalUser().isOriginalMomentDeleted()) {
                                holder.mShowLayout.setVisibility(View.GONE);
                                holder.mTrasferEmptyTv.setVisibility(View.VISIBLE);
                                holder.mRecommendLayout.setVisibility(View.GONE);
                                holder.mRecommendShopLayout.setVisibility(View.GONE);
                                holder.share.setEnabled(false);
                                holder.mShareTv.setTextColor(mContext.getResources().getColor(R.color.text_light_enable));
                                holder.mShareTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.dynamic_forwarding_unenable), null, null, null);
                            } else {
                                holder.mShowLayout.setVisibility(View.VISIBLE);
                                holder.mTrasferEmptyTv.setVisibility(View.GONE);
                                holder.share.setEnabled(true);
                                holder.mShareTv.setTextColor(mContext.getResources().getColor(R.color.text_light));
                                holder.mShareTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(moment.getHongbaoTotalCount() > 0 ? R.drawable.red_money_logo : R.drawable.dynamic_forwarding), null, null, null);
                                // Unlike the original-post switch, these cases also choose between
                                // the two bottom views. A present card shows recommend_bottom_view
                                // and hides show_bottom_view.
                                switch (moment.getMomentType()) {
                                    case 1: {
                                        if (moment.getRecommendedUser() != null) {
                                            holder.mRecommendLayout.setVisibility(View.VISIBLE);
                                            holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                                            holder.mShowBottomView.setVisibility(View.GONE);
                                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                                            RecommendedUser recommendedUser = moment.getRecommendedUser();
                                            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, recommendedUser.getAvatar()), holder.mRecommendAvatar, mDisplayImageOptions);
                                            holder.mRecommendName.setText(recommendedUser.getUserName());
                                            if (recommendedUser.getCelebrity() != null) {
                                                if (200 == recommendedUser.getCelebrity().getStatus()) {
                                                    holder.mRecommendDesc.setText(recommendedUser.getCelebrity().getContent());
                                                    break;
                                                }
                                            }
                                            holder.mRecommendDesc.setText(recommendedUser.getProfile());
                                        } else {
                                            holder.mRecommendLayout.setVisibility(View.GONE);
                                            holder.mRecommendBottomView.setVisibility(View.GONE);
                                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                                            holder.mShowBottomView.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (moment.getCommodity() != null) {
                                            holder.mRecommendLayout.setVisibility(View.GONE);
                                            holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                                            holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                                            holder.mShowBottomView.setVisibility(View.GONE);
                                            CommodityBean commodityBean = moment.getCommodity();
                                            ImageLoaderHelper.getInstance().displayImage(commodityBean.getPics().get(0), holder.mShopAvatar, mShopDisplayImageOptions);
                                            holder.mRecommendShopName.setText(commodityBean.getTitle());
                                            holder.mRecommendShopDetail.setText(commodityBean.getContent());
                                        } else {
                                            holder.mRecommendLayout.setVisibility(View.GONE);
                                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                                            // With no commodity, both bottom views are shown.
                                            holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                                            holder.mShowBottomView.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (moment.getRecommendedArticle() != null) {
                                            holder.mRecommendLayout.setVisibility(View.GONE);
                                            holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                                            RecommendedArticle recommendedArticle = moment.getRecommendedArticle();
                                            ImageLoaderHelper.getInstance().displayImage(recommendedArticle.getPics().get(0), holder.mShopAvatar, mShopDisplayImageOptions);
                                            holder.mRecommendShopName.setText(recommendedArticle.getTitle());
                                            holder.mRecommendShopDetail.setText(recommendedArticle.getContent());
                                        } else {
                                            holder.mRecommendLayout.setVisibility(View.GONE);
                                            holder.mRecommendShopLayout.setVisibility(View.GONE);
                                        }
                                        break;
                                    }
                                    default: {
                                        // Any other type shows only show_bottom_view.
                                        holder.mRecommendLayout.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                                        holder.mRecommendBottomView.setVisibility(View.GONE);
                                        holder.mShowBottomView.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Same layout as the available-original branch above, used for reposts
                            // whose original user is missing.
                            holder.mShowLayout.setVisibility(View.VISIBLE);
                            holder.mTrasferEmptyTv.setVisibility(View.GONE);
                            holder.share.setEnabled(true);
                            holder.mShareTv.setTextColor(mContext.getResources().getColor(R.color.text_light));
                            holder.mShareTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(moment.getHongbaoTotalCount() > 0 ? R.drawable.red_money_logo : R.drawable.dynamic_forwarding), null, null, null);
                            switch (moment.getMomentType()) {
                                case 1: {
                                    if (moment.getRecommendedUser() != null) {
                                        holder.mRecommendLayout.setVisibility(View.VISIBLE);
                                        holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                                        holder.mShowBottomView.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                                        RecommendedUser recommendedUser = moment.getRecommendedUser();
                                        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, recommendedUser.getAvatar()), holder.mRecommendAvatar, mDisplayImageOptions);
                                        holder.mRecommendName.setText(recommendedUser.getUserName());
                                        if (recommendedUser.getCelebrity() != null) {
                                            if (200 == recommendedUser.getCelebrity().getStatus()) {
                                                holder.mRecommendDesc.setText(recommendedUser.getCelebrity().getContent());
                                                break;
                                            }
                                        }
                                        holder.mRecommendDesc.setText(recommendedUser.getProfile());
                                    } else {
                                        holder.mRecommendLayout.setVisibility(View.GONE);
                                        holder.mRecommendBottomView.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                                        holder.mShowBottomView.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                                case 2: {
                                    if (moment.getCommodity() != null) {
                                        holder.mRecommendLayout.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                                        holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                                        holder.mShowBottomView.setVisibility(View.GONE);
                                        CommodityBean commodityBean = moment.getCommodity();
                                        ImageLoaderHelper.getInstance().displayImage(commodityBean.getPics().get(0), holder.mShopAvatar, mShopDisplayImageOptions);
                                        holder.mRecommendShopName.setText(commodityBean.getTitle());
                                        holder.mRecommendShopDetail.setText(commodityBean.getContent());
                                    } else {
                                        holder.mRecommendLayout.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                                        holder.mRecommendBottomView.setVisibility(View.VISIBLE);
                                        holder.mShowBottomView.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                                case 3: {
                                    if (moment.getRecommendedArticle() != null) {
                                        holder.mRecommendLayout.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.VISIBLE);
                                        RecommendedArticle recommendedArticle = moment.getRecommendedArticle();
                                        ImageLoaderHelper.getInstance().displayImage(recommendedArticle.getPics().get(0), holder.mShopAvatar, mShopDisplayImageOptions);
                                        holder.mRecommendShopName.setText(recommendedArticle.getTitle());
                                        holder.mRecommendShopDetail.setText(recommendedArticle.getContent());
                                    } else {
                                        holder.mRecommendLayout.setVisibility(View.GONE);
                                        holder.mRecommendShopLayout.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                                default: {
                                    holder.mRecommendLayout.setVisibility(View.GONE);
                                    holder.mRecommendShopLayout.setVisibility(View.GONE);
                                    holder.mRecommendBottomView.setVisibility(View.GONE);
                                    holder.mShowBottomView.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                    }
                    //只有isShowFavBtn == true才需要显示关注按钮
                    if (isShowFavBtn && !mUser.isFavorite()) {
                        // The signed-in check comes first, so the ids are compared only when
                        // someone is signed in. equals is called on the author's id.
                        if (UserManager.getInstance().getCurrentUser() != null && mUser.getUserId().equals(UserManager.getInstance().getUserId())) {
                            holder.mFavImage.setVisibility(View.GONE);
                        } else {
                            holder.mFavImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.mFavImage.setVisibility(View.GONE);
                    }
                    // The badge is shown only for status 200. Any other status, or no
                    // celebrity, hides it.
                    holder.mBigVipImg.setVisibility(View.GONE);
                    // The badge was hidden just above, so this block can only turn it on.
                    if (mUser.getCelebrity() != null) {
                        if (mUser.getCelebrity().getStatus() == 0) {
                            holder.mBigVipImg.setVisibility(View.GONE);
                        } else {
                            if (200 == mUser.getCelebrity().getStatus()) {
                                holder.mBigVipImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                //地址
                if (moment.getLocation() != null && moment.getLocation().length == 2) {
                    // Only an array of exactly two entries shows the location. The click handler
                    // passes entry 0 and entry 1 to LocationActivity.
                    holder.mLocationTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mLocationTv.setVisibility(View.GONE);
                }
                //分享，点赞，评论数量
                setSendTv(holder.mShareTv, moment.getSharedCount());
                // Counters are written on every bind from the moment's own counts, even when mUser
                // is null.
                setZanTv(holder.mZanTv, holder.mZanImg, moment.getZanCount(), moment.isZan());
                setCommentTv(holder.mCommentTv, moment.getCommentCount());
                //医生文本内容
                holder.mBodyTv.setMovementMethod(LinkMovementMethod.getInstance());
                // With no original user, both strings are empty. Concatenating with an empty
                // string turns a null user name into the text null.
                String original = moment.getOriginalUser() == null ? "" : ("" + moment.getOriginalUser().getUserName());
                String originalId = moment.getOriginalUser() == null ? "" : (moment.getOriginalUser().getUserId());
                //Name只取头15个字符
                holder.mBodyTv.setText(new MomentUtils().parseTextInList(mContext, moment.getDisplayURL(), false, !moment.isOriginal(), original.length() > 15 ? original.substring(0, 15) : original, originalId));
                // Posted so it runs after layout, when getLineCount is known. An 8-line body shows
                // show_all and is then capped to 5 lines; a 4-line body hides it.
                holder.mBodyTv.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mShowAllTv.setVisibility(holder.mBodyTv.getLineCount() > 5 ? View.VISIBLE : View.GONE);
                        holder.mBodyTv.setMaxLines(5);
                        // LinkMovementMethod can scroll text inside the view, so the scroll
                        // position is reset to the top for this item.
                        holder.mBodyTv.scrollTo(0, 0);
                    }
                });
                //如果医生没有填写
                holder.mBodyTv.setVisibility(StringUtil.isNullOrEmpty(new MomentUtils().parseTextInList(mContext, moment.getDisplayURL(), false).toString()) ? View.GONE : View.VISIBLE);

                // Types 1 to 3 are recommendation cards and never show pictures or video.
                if(isRecommend(moment.getMomentType())){
                    holder.mGridView.setVisibility(View.GONE);
                    holder.mSingleIv.setVisibility(View.GONE);
                    holder.visiabile.setVisibility(View.GONE);
                }else{
                    //如果图片
                    holder.mGridView.setVisibility(View.VISIBLE);
                    holder.mSingleIv.setVisibility(View.VISIBLE);
                    holder.visiabile.setVisibility(View.VISIBLE);
                    // Video takes priority over pictures: the grid and single image are hidden,
                    // and only the cover of the first video is loaded. The frame suffix is
                    // appended to that URL before addCDN is applied.
                    if (moment.getVideos() != null && moment.getVideos().size() > 0) {
                        holder.mGridView.setVisibility(View.GONE);
                        holder.mSingleIv.setVisibility(View.GONE);
                        holder.visiabile.setVisibility(View.VISIBLE);
                        //默认加载视频第一帧
                        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, moment.getVideos().get(0) + "?vframe/jpg/offset/0", true), holder.img, mVideoLoadingDisplayImageOptions);
                    } else {
                        holder.visiabile.setVisibility(View.GONE);
                        // Two or more pictures use the grid, with a new DocCirImgsAdapter on every
                        // bind. One picture uses the sized single image, and zero pictures hides
                        // both.
                        if (moment.getPics().size() > 1) {
                            holder.mGridView.setVisibility(View.VISIBLE);
                            holder.mGridView.setAdapter(new DocCirImgsAdapter(mContext, moment.getPics(), false));
                        } else {
                            holder.mGridView.setVisibility(View.GONE);
                        }
                        if (moment.getPics().size() == 1) {
                            // The stored picture size drives the box that initsingleImg computes.
                            float width = moment.getSinglePicWidth();
                            float height = moment.getSinglePicHeight();
                            initsingleImg(moment, width, height, holder.mSingleIv);
                        } else {
                            holder.mSingleIv.setVisibility(View.GONE);
                        }
                    }
                }
                //------------------------------------赋值----------------------------------
                //------------------------------------事件-------------------------------------
                View.OnClickListener listener = new View.OnClickListener() {
                    // One listener per bind handles every clickable view in the row by id. It
                    // shadows the field named listener and captures this call's position, moment,
                    // holder and mUser.
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            //转发
                            case R.id.share:
                                //显示转发页面
                                Message msg = Message.obtain();
                                // Each message is taken from the pool with Message.obtain, and
                                // what carries the row position.
                                msg.what = position;
                                msg.arg1 = 3;
                                handler.sendMessage(msg);
                                break;
                            case R.id.fav_image:
                                Message msg4 = Message.obtain();
                                msg4.what = position;
                                msg4.arg1 = 7;
                                handler.sendMessage(msg4);
                                break;
                            // The body, show-all text, shared layout and text_other all send code
                            // 5 with arg2 2. The comment views send code 5 with arg2 1.
                            case R.id.show_all:
                            case R.id.text_other:
                            case R.id.show_layout:
                            case R.id.body_text:
                                Message msg3 = Message.obtain();
                                msg3.what = position;
                                msg3.arg1 = 5;
                                msg3.arg2 = 2;
                                handler.sendMessage(msg3);
                                break;
                            //评论
                            case R.id.comment:
                            case R.id.comment_tv:
                                Message msg1 = Message.obtain();
                                msg1.what = position;
                                msg1.arg1 = 5;
                                msg1.arg2 = 1;
                                handler.sendMessage(msg1);
                                break;
                            //点赞
                            case R.id.zan:
                                Message msg2 = Message.obtain();
                                msg2.what = position;
                                msg2.arg1 = 4;
                                handler.sendMessage(msg2);
                                // The like animation starts right after the message is sent,
                                // without waiting for any result.
                                holder.mZanImg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                                break;
                            //点击别人
                            case R.id.iv_dynamic_image:
                            case R.id.tv_dynamic_name:
                                // mUser is the value captured when the listener was built. A row
                                // without a moment user ignores taps on the avatar and name.
                                if (mUser != null) {
                                    Message msg5 = Message.obtain();
                                    msg5.what = position;
                                    msg5.arg1 = 6;
                                    msg5.obj = mUser.getUserId();
                                    handler.sendMessage(msg5);
                                }

                                break;
                            //点击是否显示删除按钮
                            case R.id.iv_dynamic_arrow:
                                //如果在医生页面且是自己
                                if (fromDoc && fromDocAndMySelf) {
                                    Message msg11 = Message.obtain();
                                    msg11.what = position;
                                    msg11.arg1 = 11;
                                    handler.sendMessage(msg11);
                                } else if (showDelete) {//如果显示
                                    showDeletePopupWindow(v, position);
                                }
                                break;
                            //点击大图
                            case R.id.single_iv:
                                // The preview always opens at the first picture of the moment.
                                PictureSelector.create((Activity) mContext).externalPicturePreview(0, new FormatImgUrlUtils().String2LocalMedia(mContext, moment.getPics()));
                                break;
                            //点击地址
                            case R.id.location:
                                if (moment.getLocation() != null && moment.getLocation().length == 2) {
                                    // Same length check as when the view was shown; entry 0 and
                                    // entry 1 are passed as the two arguments.
                                    mContext.startActivity(LocationActivity.getStartIntent(mContext, moment.getLocation()[0], moment.getLocation()[1]));
                                }
                                break;
                            case R.id.visiabile:
                                //跳转播放视频
                                PLVideoTextureNewActivity.start((Activity) mContext, ImageLoaderHelper.addCDN(mContext, moment.getVideos().get(0), true));

                                break;
                            case R.id.transfer_tv:
                            case R.id.transfer_layout:
                                Log.e("ZZZ", "点击了点击了点击了");
                                Message transmsg = Message.obtain();
                                transmsg.what = position;
                                transmsg.arg1 = 8;
                                handler.sendMessage(transmsg);
                                break;
                            case R.id.recommend_layout:
                                // A missing recommended user opens the profile screen with an
                                // empty id.
                                mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, moment.getRecommendedUser() == null ? "" : moment.getRecommendedUser().getId()));
                                break;
                            case R.id.recommend_shop_layout:
                                // These messages leave what at 0, so the handler gets the item id
                                // in obj, not the row position. The commodity type sends 9, the
                                // article type sends 13, and any other type sends nothing.
                                if (2 == moment.getMomentType()) {
                                    Message msgRecommend = Message.obtain();
                                    msgRecommend.arg1 = 9;
                                    msgRecommend.obj = moment.getCommodity() == null ? "" : moment.getCommodity().getCommodity_id();
                                    handler.sendMessage(msgRecommend);
                                } else if (3 == moment.getMomentType()) {
                                    Message mesageV = Message.obtain();
                                    mesageV.arg1 = 13;
                                    mesageV.obj = moment.getRecommendedArticle() == null ? "" : moment.getRecommendedArticle().getArticleId();
                                    handler.sendMessage(mesageV);
                                }
                                break;
                        }
                    }
                };
                //-------------------------------------事件----------------------------------------------
                holder.textOther.setOnClickListener(listener);
                holder.mClickLayout.setOnClickListener(listener);
                holder.mCommentTv.setOnClickListener(listener);
                holder.mTransferLayout.setOnClickListener(listener);
                holder.mFirstTitleTv.setOnClickListener(listener);
                holder.mSingleIv.setOnClickListener(listener);
                holder.mImageHead.setOnClickListener(listener);
                holder.mName.setOnClickListener(listener);
                holder.mShowAllTv.setOnClickListener(listener);
                holder.zan.setOnClickListener(listener);
                holder.comment.setOnClickListener(listener);
                holder.share.setOnClickListener(listener);
                holder.mBodyTv.setOnClickListener(listener);
                holder.mArrow.setOnClickListener(listener);
                holder.mLocationTv.setOnClickListener(listener);
                holder.visiabile.setOnClickListener(listener);
                holder.mFavImage.setOnClickListener(listener);
                holder.mRecommendLayout.setOnClickListener(listener);
                holder.mRecommendShopLayout.setOnClickListener(listener);
                holder.mShowLayout.setOnClickListener(listener);
                //文本长按复制事件
                holder.mBodyTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Copies the body's displayed text as a plain string. Returning true
                        // consumes the long press, so the body's click listener does not fire as
                        // well.
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        cmb.setText(holder.mBodyTv.getText().toString() + "");
                        ToastUtil.showToast(mContext, "成功复制Ta的动态信息");
                        return true;
                    }
                });

                //带有图片的九宫格点击事件
                holder.mGridView.setOnTouchInvalidPositionListener(new ScrollGridView.OnTouchInvalidPositionListener() {
                    // A touch on grid space without a picture acts like tapping the body: it sends
                    // code 5 with arg2 2 for this row.
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        Message msg3 = Message.obtain();
                        msg3.what = position;
                        msg3.arg1 = 5;
                        msg3.arg2 = 2;
                        handler.sendMessage(msg3);
                        return true;
                    }
                });
                //点击九宫格图片预览
                holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position here is the tapped grid cell, not the row; it shadows the row
                        // position and becomes the preview's starting index.
                        PictureSelector.create((Activity) mContext).externalPicturePreview(position, new FormatImgUrlUtils().String2LocalMedia(mContext, moment.getPics()));
                    }
                });
            }
        }
        // Returned even when the item or moment is null, so the list always gets a view.
        return convertView;
    }

    /**
     * Sizes the single picture from its stored width and height, then loads it. The width/height
     * ratio picks one of four boxes: above 3, 1 to 3, between 0.33 and 1, and below 0.33. A zero
     * size, or a ratio exactly at 0.33, matches none of them and uses the default square of a
     * third of the screen width.
     */
    private void initsingleImg(final ListenDynamicMoment moment,final float width, final float height, final ImageView iv) {
        int type = -1;
        int ivWidth = 0;
        int ivHeight = 0;
        if (width != 0 && height != 0) {
            if (width / height > 3)
                type = 1;
            if (width / height <= 3 && width / height >= 1)
                type = 2;
            if (width / height < 1 && width / height > 0.33)
                type = 3;
            if (width / height < 0.33)
                type = 4;
        }
        // scale is read only by types 2 and 3, which need both sizes non-zero. A division by a
        // zero width here never reaches a layout value.
        float scale = height / width;
        switch (type) {
            case 1:
                // Type 1 is sized from screenHeight, not screenWidth; a screen height of 1920
                // gives a 960 by 320 box.
                ivHeight = screenHeight / 6;
                ivWidth = screenHeight / 2;
                break;
            case 2:
                // For example, an 800 by 600 picture on a 1080-wide screen has ratio 1.33 and
                // picks type 2. Width is 540, scale is 0.75, and height is 405.
                ivWidth = screenWidth / 2;
                ivHeight = (int) (ivWidth * scale);
                break;
            case 3:
                // For example, a 600 by 800 picture on a 1080-wide screen has ratio 0.75 and picks
                // type 3. Height is 540, scale is 1.33, and width is 405.
                ivHeight = screenWidth / 2;
                ivWidth = (int) (ivHeight / scale);
                break;
            case 4:
                // Type 4 is a fixed tall strip; a 1080-wide screen gives a 180 by 540 box.
                ivWidth = screenWidth / 6;
                ivHeight = screenWidth / 2;
                break;
            default:
                ivWidth = screenWidth / 3;
                ivHeight = screenWidth / 3;
                break;
        }
        // The params are replaced on each bind, so a recycled single image never keeps the
        // previous picture's box. The 8 dp top margin is converted to pixels.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ivWidth, ivHeight);
        l.setMargins(0, LayoutUtil.GetPixelByDIP(mContext, 8), 0, 0);
        iv.setLayoutParams(l);
        // Loading is posted after the new params are set. It goes through GlideHelper.LoadGifImage
        // with the first picture's CDN address.
        iv.post(new Runnable() {
            @Override
            public void run() {
                //显示gif
                new GlideHelper().LoadGifImage(mContext,ImageLoaderHelper.addCDN(mContext, moment.getPics().get(0), true),iv);
            }
        });


        iv.setVisibility(View.VISIBLE);
    }

    /**
     * 格式化spannable文字
     *
     * @param head
     * @param name
     * @return
     */
    private SpannableStringBuilder setTitleSpan(final ListenDynamicMoment moment, String head, String name) {
        // The text is head followed by name, and only the name part is clickable. For example,
        // head "AB" and name "Tom" give a span from 2 to 5.
        SpannableStringBuilder builder = new SpannableStringBuilder(head + name);
        ClickableSpan titleLinck = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reposts open the original author's profile and original posts open the
                // recommended user's. A missing or empty id does nothing.
                if (!moment.isOriginal() && moment.getOriginalUser() != null && !StringUtil.isNullOrEmpty(moment.getOriginalUser().getUserId())) {
                    //跳转到头像
                    mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, moment.getOriginalUser().getUserId()));
                } else if (moment.isOriginal() && moment.getRecommendedUser() != null && !StringUtil.isNullOrEmpty(moment.getRecommendedUser().getId())) {
                    mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, moment.getRecommendedUser().getId()));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The name is drawn in all_color with the underline turned off.
                ds.setColor(mContext.getResources().getColor(R.color.all_color));
                ds.setUnderlineText(false);
            }
        };
        // Exclusive bounds keep text inserted at either edge outside the span.
        builder.setSpan(titleLinck, head.length(), head.length() + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 设置赞数
     *
     * @param mZanTv
     * @param zanCount
     */
    public void setZanTv(TextView mZanTv, ImageView zanImg, long zanCount, boolean isZan) {
        // The text colour and the icon's selected state follow isZan. The text is the zan_tv label
        // for zero or negative counts, 999+ above 999, and the number otherwise: 0 shows the
        // label, 42 shows 42, 1000 shows 999+.
        mZanTv.setTextColor(mContext.getResources().getColor(isZan ? R.color.orange_get : R.color.text_light));
        zanImg.setSelected(isZan);
        if (zanCount <= 0) {
            mZanTv.setText(mContext.getResources().getString(R.string.zan_tv));
        } else if (zanCount > 999) {
            mZanTv.setText("999+");
        } else {
            mZanTv.setText(zanCount + "");
        }
    }

    /**
     * 设置评论数
     *
     * @param mCommentTv
     * @param commontCount
     */
    public void setCommentTv(TextView mCommentTv, long commontCount) {
        // Same rule as the like count: 0 shows the comment_tv label, 999 shows 999, and 1000 shows
        // 999+.
        if (commontCount <= 0) {
            mCommentTv.setText(mContext.getResources().getString(R.string.comment_tv));
        } else if (commontCount > 999) {
            mCommentTv.setText("999+");
        } else {
            mCommentTv.setText(commontCount + "");
        }
    }

    /**
     * 转发数
     *
     * @param mSendTv
     * @param sharedCount
     */
    public void setSendTv(TextView mSendTv, long sharedCount) {
        // Same capping for shares, with the share_tv label. getView calls this after the share
        // colour and icon are set, so only the text changes.
        if (sharedCount <= 0) {
            mSendTv.setText(mContext.getResources().getString(R.string.share_tv));
        } else if (sharedCount > 999) {
            mSendTv.setText("999+");
        } else {
            mSendTv.setText(sharedCount + "");
        }
    }


    //------------------------------------删除逻辑---------------------------------------------
    public void showDeletePopupWindow(View anchorView, final int position) {
        // 获得anchorView的在屏幕的坐标
        int pos[] = new int[2];
        // The anchor's screen coordinates place the popup at x = pos[0] - popup width + 94. With a
        // popup width of 300 px, that is pos[0] - 206. Because the height was given as
        // WRAP_CONTENT, getHeight returns that constant, -2, so y works out to 2 px below the
        // anchor's bottom edge.
        anchorView.getLocationOnScreen(pos);

        View popView = View.inflate(mContext, R.layout.pop_windows_dynamic, null);
        // The width is fixed at 100 dp and the height wraps its content. The true last argument
        // makes the popup focusable while it is shown.
        mPopupWindow = new PopupWindow(popView, LayoutUtil.GetPixelByDIP(mContext, 100),
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Outside touches may dismiss it. The background drawable is set as well, which older
        // Android versions need for outside touches to dismiss a PopupWindow.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_windows_dynamic));

        final TextView textView = (TextView) popView.findViewById(R.id.tv_dynamic_delete);
        // needHeader relabels the button; otherwise the text from the popup layout stays.
        if (needHeader) {
            textView.setText("删除");
        }
        //删除动态逻辑
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the popup is dismissed and code 1 is sent with the position. This
                // adapter does not remove the entry from mList itself.
                AsyncTaskListener<JsonElement> listener = new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        if (needHeader) {
                            ToastUtil.showToast(mContext, "删除成功");
                        }
                        mPopupWindow.dismiss();
                        Message msg = Message.obtain();
                        msg.what = position;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        // On failure the popup stays open and a toast shows the message from the
                        // failure bean.
                        super.onFailure(bean);
                        ToastUtil.showToast(mContext, bean.getMsg());
                    }
                };
                if (needHeader) {
                    // An out-of-range position sends no request, and the popup stays open.
                    if (position >= 0 && position < mList.size()) {
                        new AccountTask().deleteMyDynamic(mContext, mList.get(position).getMoment().getId(), listener);
                    }
                } else {
                    // Uses the moment id of the entry currently at position in mList.
                    new AccountTask().deleteListenDynamic(mContext, mList.get(position).getMoment().getId(), listener);
                }

            }
        });

        // 设置弹出窗体显示的位置
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                pos[0] - mPopupWindow.getWidth() + 94, pos[1] - mPopupWindow.getHeight() + anchorView.getHeight());
    }


    /**
     * Types 1, 2 and 3 count as recommendations, and getView hides pictures, grid and video for
     * them. 0 or any other type shows media.
     */
    public boolean isRecommend(int type) {//推荐名片
        return 1 == type || 2 == type || 3 == type;
    }

    /**
     * Holds one row's views. It is bound once per inflated row and stored as that row's tag, and
     * its fields have no access modifier so the binder in this package can assign them.
     */
    public class ViewHolder {
        //----------------------------头部----------------------------
        //0.头像
        @Bind(R.id.iv_dynamic_image)
        ImageView mImageHead;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;
        //1.名字
        @Bind(R.id.tv_dynamic_name)
        TextView mName;
        //关注按钮
        @Bind(R.id.fav_image)
        ImageView mFavImage;
        //Line
        @Bind(R.id.find_line)
        View findLine;
        //2.时间
        @Bind(R.id.tv_dynamic_time)
        TextView mTime;
        //2.1删除按钮布局
        @Bind(R.id.iv_dynamic_arrow)
        ImageView mArrow;
        //-----点击区域(包括文字图片)------
        @Bind(R.id.text_layout)
        View mClickLayout;
        //----转发文字部分-----
        //3.老的转发文字
        @Bind(R.id.transfer_tv)
        TextView mFirstTitleTv;
        //已经被删除文字
        @Bind(R.id.transfer_empty)
        TextView mTrasferEmptyTv;
        //3.1老的转发点击区域
        @Bind(R.id.transfer_layout)
        RelativeLayout mTransferLayout;
        //4.转发或者自己本人的文字
        @Bind(R.id.body_text)
        TextView mBodyTv;
        /**
         * Used only as a click target, sending code 5 with arg2 2.
         */
        @Bind(R.id.text_other)
        View textOther;
        //5.图片九宫格
        @Bind(R.id.gv_dynamic)
        ScrollGridView mGridView;
        //6.单独图片
        @Bind(R.id.single_iv)
        ImageView mSingleIv;
        //雷锋那朵云点击区域
        @Bind(R.id.fl_img)
        FrameLayout fl_img;
        //8.查看全部
        @Bind(R.id.show_all)
        TextView mShowAllTv;
        /**
         * Wraps the shown content. It is hidden when the reposted original is deleted, and a tap
         * on it also sends code 5 with arg2 2.
         */
        @Bind(R.id.show_layout)
        LinearLayout mShowLayout;
        //9.视频
        @Bind(R.id.ll_video)
        FrameLayout ll_video;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.btn_play)
        ImageView btn_play;
        @Bind(R.id.itemview)
        View itemView;
        /**
         * Video area: its visibility is decided on every bind, and a tap plays the first video.
         */
        @Bind(R.id.visiabile)
        View visiabile;
        @Bind(R.id.recommend_layout)
        RelativeLayout mRecommendLayout;
        @Bind(R.id.recommend_avatar)
        ImageView mRecommendAvatar;
        @Bind(R.id.recommend_name)
        TextView mRecommendName;
        @Bind(R.id.recommend_desc)
        TextView mRecommendDesc;
        @Bind(R.id.recommend_shop_layout)
        RelativeLayout mRecommendShopLayout;
        @Bind(R.id.recommend_shop_avatar)
        ImageView mShopAvatar;
        @Bind(R.id.recommend_shop_name)
        TextView mRecommendShopName;
        @Bind(R.id.recommend_shop_detail)
        TextView mRecommendShopDetail;

        //10.位置
        @Bind(R.id.location)
        TextView mLocationTv;
        //11.赞
        @Bind(R.id.zan)
        View zan;
        //12.评论
        @Bind(R.id.comment)
        View comment;
        //14.转发
        @Bind(R.id.share)
        View share;
        @Bind(R.id.share_tv)
        TextView mShareTv;

        //15.赞数
        @Bind(R.id.zan_tv)
        TextView mZanTv;
        @Bind(R.id.zan_img)
        ImageView mZanImg;
        //16.评论数
        @Bind(R.id.comment_tv)
        TextView mCommentTv;

        /**
         * Toggled only in getView's branches; original posts hide both bottom views.
         */
        @Bind(R.id.show_bottom_view)
        View mShowBottomView;
        @Bind(R.id.recommend_bottom_view)
        View mRecommendBottomView;

        private Context context;
        /**
         * Replaced from getView on every bind, so it always matches the adapter's listener field.
         */
        private dynamicAdapter.OnHolderVideoFeedListener listener;

        ViewHolder(View view) {
            // Binding has to come before any field is used. The holder is created right after
            // inflation, before getView sets anything.
            ButterKnife.bind(this, view);
            bindListener();
        }

        private void bindListener() {


        }


        /**
         * 重新显示雷锋那朵云
         */
        public void showImg() {
            fl_img.setVisibility(View.VISIBLE);
        }


        /**
         * 遮罩层弹出
         */
        public void visMasked() {

            // Enables itemView and shows fl_img right away, then checks fl_img once more after a
            // delay.
            itemView.setEnabled(true);
            fl_img.setVisibility(View.VISIBLE);
            // new Handler() uses the calling thread's Looper, so this must be called on a thread
            // that has one, such as the main thread. After 200 ms, fl_img is shown again only if
            // it was set to GONE in the meantime; INVISIBLE is left alone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fl_img.getVisibility() == View.GONE) {
                        fl_img.setVisibility(View.VISIBLE);
                    }
                }
            }, 200);
        }

        public void goneMasked() {

        }

        public void missImg() {

        }


        public void startPlay() {
        }

        /**
         * 注册监听器回调
         *
         * @param listener
         */
        public void registerVideoPlayerListener(OnHolderVideoFeedListener listener) {
            this.listener = listener;
        }

        public void unRegisterVideoPlayerListener() {
        }


    }

    /**
     * Video callbacks handed to each holder through registerVideoPlayerListener.
     */
    public interface OnHolderVideoFeedListener {
        void thurmVideoPlayer();

        void ScrollView(View view);

        void StopPlayer();

        void videoWifiStart();

        void videoShare();

        void nightMode(boolean nightMode);
    }
}
