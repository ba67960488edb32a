/*
 * Fills the rows of a list of ListenDynamicDetail moments using the listen_dynamic_item layout,
 * and keeps one ViewHolder per row in the view's tag so recycled rows skip inflation. getView sets
 * the avatar, name and time, a repost or recommendation title line, rich text built by TestText,
 * and either a picture grid or one sized picture. It also wires clicks to profile pages, a picture
 * browser and a delete popup. Each item's expanded state is stored on the item through isOpen, so
 * it survives row recycling. Deletions and collapses are reported to the Handler given to the
 * constructor, with what set to the row position and arg1 naming the event.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.lorriza.docchat.c.bean.DocMomentBean;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.ListenDynamicDetail;
import com.lorriza.docchat.c.bean.ListenDynamicMoment;
import com.lorriza.docchat.c.bean.RecommendedUser;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.MyTextView;
import com.lorriza.docchat.c.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListenDynamicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's list, stored without copying. The adapter reads it and flips each item's open
     * flag, so changes made by the caller show up on the next getView.
     */
    private List<ListenDynamicDetail> mListenList;
    private Context mContext;
    /**
     * Holds the most recently shown delete popup so that the delete request's success callback can
     * dismiss it. Opening another popup replaces the reference.
     */
    private PopupWindow mPopupWindow;
    /**
     * Receives row events: arg1 1 after a successful delete, and arg1 2 when a row's text is
     * collapsed, with arg2 holding the arrow's on-screen y.
     */
    private Handler handler;
    private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
    /**
     * Reassigned with the circle avatar options on every bind in getView.
     */
    private DisplayImageOptions mManDisplayImageOptions;
    /**
     * The screen sizes are used only to size the single-picture view in getView.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Caches the row's child views. The constructor fills the annotated fields through
     * ButterKnife, which uses the companion ViewBinder.
     */
    class ViewHolder {
        @Bind(R.id.iv_dynamic_image)
        ImageView mImageHead;
        @Bind(R.id.tv_dynamic_name)
        TextView mName;
        @Bind(R.id.iv_dynamic_arrow)
        ImageView mArrow;
        @Bind(R.id.tv_dynamic_time)
        TextView mTime;

        @Bind(R.id.tv_dynamic_first)
        TextView mFirst;
        @Bind(R.id.tv_dynamic_recommend)
        TextView mRecommend;

        @Bind(R.id.tv_dynamic_title)
        TextView mTitle;
        @Bind(R.id.tv_my_content)
        MyTextView mMyContent;
        @Bind(R.id.gv_dynamic)
        ScrollGridView mGridView;
        @Bind(R.id.ll_dynamic_title)
        LinearLayout mLinearLayoutTitle;
        @Bind(R.id.ll_top)
        LinearLayout mLinearLayoutTop;
        @Bind(R.id.single_iv)
        ImageView mSingleIv;
        @Bind(R.id.iv_red_logo_show)
        ImageView mIvRedShow;
        @Bind(R.id.text_layout)
        RelativeLayout mTextLayout;

        /**
         * Must run once on a freshly inflated row before any field is read.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ListenDynamicAdapter(Context context, List<ListenDynamicDetail> listen, Handler handler, int screenWidth, int screenHeight) {
        mContext = context;
        this.handler = handler;
        mListenList = listen;
        mInflater = LayoutInflater.from(mContext);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getCount() {
        // Reads the list size on each call, so items added to the shared list count after
        // notifyDataSetChanged.
        return mListenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mListenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a brand-new row is inflated and given a holder. A recycled row already carries its
        // holder in the tag, so every field below must be reset for the new position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listen_dynamic_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top strip appears only above the first row. It is hidden explicitly so a recycled
        // first-row view does not carry it further down.
        if (position == 0) {
            holder.mLinearLayoutTop.setVisibility(View.VISIBLE);
        } else {
            holder.mLinearLayoutTop.setVisibility(View.GONE);
        }
        ListenDynamicDetail listenDynamicDetail = mListenList.get(position);
        // If the detail, its moment or its momentUser is null, the row is returned without
        // rebinding, and its views keep whatever they last showed.
        if (listenDynamicDetail != null) {
            final ListenDynamicMoment moment = listenDynamicDetail.getMoment();
            if (moment != null) {
                final ListenDynamicDetail.momentUser momentUser = listenDynamicDetail.getMomentUser();
                if (momentUser != null) {
                    mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, momentUser.getAvatar()), holder.mImageHead, mManDisplayImageOptions);

                    final RecommendedUser recommendedUser = listenDynamicDetail.getMoment().getRecommendedUser();
                    final ListenDynamicMoment.originalUserDynamic originalUser = listenDynamicDetail.getMoment().getOriginalUser();

                    holder.mName.setText(momentUser.getName());
                    if (listenDynamicDetail.getMoment() != null) {
                        // The moment's creation time is converted with Long.valueOf and passed to
                        // DateUtils for display.
                        holder.mTime.setText(DateUtils.getDocTimeFormatText(Long.valueOf(listenDynamicDetail.getMoment().getCreatedAt())));
                    }

                    // Picks one of three title states. A non-original moment shows the "first" tag
                    // with the original author. An original moment with a recommended user name
                    // shows the recommend tag with that user. Otherwise the whole title bar is
                    // hidden.
                    if (!moment.isOriginal()) {
                        holder.mLinearLayoutTitle.setVisibility(View.VISIBLE);
                        holder.mFirst.setVisibility(View.VISIBLE);
                        holder.mRecommend.setVisibility(View.GONE);
                        if (originalUser != null) {
                            // Names longer than 10 characters are cut to their first 10 followed
                            // by "...". A 12-character name shows 10 characters plus the ellipsis,
                            // then a space and the number formatted by StringUtil.formatNum.
                            holder.mTitle.setText("@" + (originalUser.getUserName().length() > 10 ? originalUser.getUserName().substring(0, 10) + "..." : originalUser.getUserName()) + " "
                                    + StringUtil.formatNum(originalUser.getDocChatNum()));
                        }
                    } else if (moment.getRecommendedUser() != null && !StringUtil.isNullOrEmpty(moment.getRecommendedUser().getUserName())) {
                        holder.mLinearLayoutTitle.setVisibility(View.VISIBLE);
                        holder.mFirst.setVisibility(View.GONE);
                        holder.mRecommend.setVisibility(View.VISIBLE);
                        holder.mTitle.setText("@" + (recommendedUser.getUserName().length() > 10 ? recommendedUser.getUserName().substring(0, 10) + "..." : recommendedUser.getUserName()) + " "
                                + StringUtil.formatNum(recommendedUser.getDocChatNum()));
                    } else {
                        holder.mLinearLayoutTitle.setVisibility(View.GONE);
                        holder.mFirst.setVisibility(View.GONE);
                        holder.mRecommend.setVisibility(View.GONE);
                    }
                    // A positive hongbao count shows the red icon and makes TestText indent the
                    // text to leave room for it. A count of zero or less hides the icon and uses
                    // no indent.
                    if(moment.getHongbaoTotalCount()<=0){
                        TestText(moment.getDisplayURL(), holder.mMyContent.getContentTextView(), false);
                        holder.mIvRedShow.setVisibility(View.GONE);
                    }else{
                        holder.mIvRedShow.setVisibility(View.VISIBLE);
                        TestText(moment.getDisplayURL(), holder.mMyContent.getContentTextView(), true);
                    }
                    // The grid is used only for two or more pictures. One picture goes to
                    // mSingleIv below, and with zero pictures both stay hidden.
                    if (moment.getPics().size() > 1) {
                        holder.mGridView.setVisibility(View.VISIBLE);
                        holder.mGridView.setAdapter(
                                new DocCirImgsAdapter(mContext,
                                        moment.getPics(), false));
                    } else {
                        holder.mGridView.setVisibility(View.GONE);
                    }

                    // The single picture's box is chosen from its aspect ratio width/height. The
                    // ratio is left unclassified, giving the default square, when either dimension
                    // is 0.
                    if (moment.getPics().size() == 1) {
                        float width = moment.getSinglePicWidth();
                        float height = moment.getSinglePicHeight();
                        int type = -1;
                        int ivWith = 0;
                        int ivHeight = 0;
                        if (width != 0 && height != 0) {
                            if (width / height > 3) {
                                type = 1;//极长图
                            }
                            if (width / height <= 3 && width / height >= 1) {
                                type = 2;
                            }
                            if (width / height < 1 && width / height > 0.33) {
                                type = 3;
                            }
                            if (width / height < 0.33) {
                                type = 4;
                            }
                        }
                            // The height-to-width ratio used to scale the free side in cases 2 and
                            // 3.
                            float xx = height / width;
                        // Worked example with screenWidth 1080. A 1200x800 picture has ratio 1.5,
                        // so type 2 gives width 540 and height 540*0.667=360. A 600x900 picture
                        // has ratio 0.667, so type 3 gives height 540 and width 540/1.5=360. Very
                        // wide pictures get a fixed box of screenHeight/2 by screenHeight/6, very
                        // tall ones screenWidth/6 by screenWidth/2, and unknown sizes
                        // screenWidth/3 square.
                        switch (type) {
                            case 1:
                                ivHeight = (screenHeight / 6);
                                ivWith = screenHeight/2;
                                setSingleIvLayout(ivWith,ivHeight);
                                break;
                            case 2:
                                ivWith = screenWidth / 2;
                                ivHeight = (int) (ivWith * xx);
                                setSingleIvLayout(ivWith,ivHeight);
                                break;
                            case 3:
                                ivHeight = screenWidth / 2;
                                ivWith = (int) (ivHeight / xx);
                                setSingleIvLayout(ivWith,ivHeight);
                                break;
                            case 4:
                                ivWith = screenWidth / 6;
                                ivHeight = screenWidth / 2;
                                setSingleIvLayout(ivWith,ivHeight);
                                break;
                            default:
                                ivWith = screenWidth / 3;
                                ivHeight = screenWidth / 3;
                                break;
                        }

                        // The computed box is applied with 12dp left and bottom margins, converted
                        // to pixels for this context.
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ivWith, ivHeight);
                        l.setMargins(LayoutUtil.GetPixelByDIP(mContext, 12), 0, 0, LayoutUtil.GetPixelByDIP(mContext, 12));
                        holder.mSingleIv.setLayoutParams(l);
                        // The picture URL goes through addCDN with true, and the placeholder
                        // options show none_img while it loads.
                        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, moment.getPics().get(0), true), holder.mSingleIv, mLoadingDisplayImageOptions);
                        holder.mSingleIv.setVisibility(View.VISIBLE);
                        // Opens the picture browser at index 0 of this moment's picture list.
                        holder.mSingleIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(BrowsePicturesActivity
                                        .getStartActivity(mContext, moment.getPics(), 0, false, true));
                            }
                        });
                    } else {
                        holder.mSingleIv.setVisibility(View.GONE);
                    }

                    // One shared listener, used by both the avatar and the name, opens the
                    // author's profile by user id.
                    View.OnClickListener IntentListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, momentUser.getUserId()));
                        }
                    };

                    holder.mImageHead.setOnClickListener(IntentListener);
                    holder.mName.setOnClickListener(IntentListener);
                    // The tapped grid position is passed as the start index, so the browser opens
                    // on the picture that was tapped.
                    holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mContext.startActivity(BrowsePicturesActivity
                                    .getStartActivity(mContext, moment.getPics(), position, false, true));
                        }
                    });
                    // Hides both the text view and its container when the moment has no display
                    // content. The container is shown again for recycled rows that do have text.
                    if(TextUtils.isEmpty(moment.getDisplayContent())){
                        holder.mMyContent.setVisibility(View.GONE);
                        holder.mTextLayout.setVisibility(View.GONE);
                    }else {
                        holder.mMyContent.setVisibility(View.VISIBLE);
                        holder.mTextLayout.setVisibility(View.VISIBLE);
                    }
                    // Taps follow the same split as the title text. A non-original moment opens
                    // the original author's profile, and an original moment opens the recommended
                    // user's profile. Nothing happens when the needed id is empty or the user is
                    // null.
                    holder.mTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!moment.isOriginal() && (originalUser != null) && (!StringUtil.isNullOrEmpty(originalUser.getUserId()))) {
                                mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, originalUser.getUserId()));
                            } else if (moment.isOriginal() && (recommendedUser != null) && (!StringUtil.isNullOrEmpty(recommendedUser.getId()))) {
                                mContext.startActivity(DoctorInfoNewActivity.getStartIntent(mContext, recommendedUser.getId()));
                            }
                        }
                    });

                    holder.mArrow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The captured row position later selects which moment to delete.
                            showDeletePopupWindow(v, position);
                        }
                    });

                    // A long press copies the moment's display content to the clipboard and
                    // returns true, which consumes the press.
                    holder.mMyContent.getContentTextView().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(moment.getDisplayContent());
                            ToastUtil.showToast(mContext, "成功复制Ta的动态信息");
                            return true;
                        }
                    });
                    // Toggling flips the item's stored open flag and then shows the matching
                    // state. Only collapsing posts a message, arg1 2 with the arrow's screen y in
                    // arg2, so the Handler's owner can react to the row shrinking.
                    holder.mMyContent.setDemoListener(new MyTextView.demo() {
                                @Override
                                public void click() {
                                    mListenList.get(position).setOpen(!mListenList.get(position).isOpen());
                                    if (mListenList.get(position).isOpen()) {
                                        holder.mMyContent.setFlag(holder.mMyContent.SEE_ALL);
                                    } else {
                                        holder.mMyContent.setFlag(holder.mMyContent.PICK_UP);
                                        Message msg = Message.obtain();
                                        msg.what = position;
                                        msg.arg1 = 2;
                                        int [] location = new int[2];
                                        holder.mArrow.getLocationOnScreen(location);
                                        msg.arg2 = location[1];
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                    );
                    // Reapplies the stored state on every bind, because a recycled MyTextView may
                    // still hold another row's expand flag.
                    if (mListenList.get(position).isOpen()) {
                        holder.mMyContent.setFlag(holder.mMyContent.SEE_ALL);
                    } else {
                        holder.mMyContent.setFlag(holder.mMyContent.PICK_UP);
                    }

                }
            }
        }
        return convertView;
    }

    private void setSingleIvLayout(int ivWith, int ivHeight) {

    }

    /**
     * Shows a popup with a delete action next to the anchor view. Its position is computed from
     * the anchor's on-screen coordinates, the popup's width and the anchor's height.
     */
    public void showDeletePopupWindow(View v, final int position) {

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        View popupView = View.inflate(mContext, R.layout.pop_windows_dynamic, null);
        // The popup is 100dp wide and wraps its height. Passing true makes it focusable, so it
        // takes touches while shown.
        mPopupWindow = new PopupWindow(popupView, LayoutUtil.GetPixelByDIP(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_windows_dynamic));
        popupView.findViewById(R.id.tv_dynamic_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountTask accountTask1 = new AccountTask();
                // Deletes on the server by the moment id at the captured position. Success
                // dismisses the popup and sends what=position with arg1 1. The item itself is not
                // removed here, so removing it from the list is left to the Handler's owner.
                accountTask1.deleteListenDynamic(mContext, mListenList.get(position).getMoment().getId(), new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        ToastUtil.showToast(mContext, "删除成功");
                        mPopupWindow.dismiss();
                        Message msg = Message.obtain();
                        msg.what = position;
                        msg.arg1 = 1;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        // On failure the popup stays open and the server's message is shown.
                        ToastUtil.showToast(mContext, bean.getMsg());
                    }
                });
            }
        });
        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mPopupWindow.getWidth() + 94, location[1] - mPopupWindow.getHeight()+v.getHeight());
    }
    private SpannableStringBuilder matcherString(String str){

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        //正则表达式
        Pattern pattern = Pattern.compile("((ht|f)tps?)://([\\w-]+\\.)+(([A-Za-z0-9%&@&?/_=.-])*)");
        Matcher m = pattern.matcher(str);
        //下次查找的起始位置
        int here = 0;
        //利用循环进行匹配
        int Findex = 0;
        int FlastIndex = 0;
        while(m.find()) {
            final String code = m.group();
            Findex = here +str.substring(here).indexOf(code);
            FlastIndex =  Findex + code.length();
            //定义事件
            style.setSpan(new ClickableSpan(){
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(code));
                    mContext.startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.all_color));
                    ds.setUnderlineText(false);
                }

            }, Findex, FlastIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            here = FlastIndex;
        }
        return style;
    }
    /**
     * Builds the moment text from its segments and sets it on textView with clickable links. A
     * null list gives empty text, or just the indent when red is true.
     */
    private void TestText(List<DocMomentBean> mlist, final TextView textView,boolean red) {

        if (mlist==null){
            mlist = new ArrayList<>();
        }
        StringBuffer str = new StringBuffer();
        // 有红包时在开头留出图标的位置
        String indentText = red ? "      " : "";
        str.append(indentText);
        // Plain segments are appended as they are. A segment with a URL gets one extra leading
        // character, which the second pass covers with the link icon.
        for (DocMomentBean beans : mlist) {
            if (TextUtils.isEmpty(beans.getUrl())) {
                str.append(beans.getText());
            } else {
                str.append("和"+beans.getText().toString());
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(str.toString());
        // The character index starts after the indent: 6 when red is true, 0 otherwise. It must
        // advance exactly as the text was appended above, or the spans will be placed over the
        // wrong characters.
        int index = indentText.length();
        for (int i = 0; i < mlist.size(); i++) {
            final DocMomentBean docMomentBean = mlist.get(i);
            if (TextUtils.isEmpty(docMomentBean.getUrl())) {
                index += docMomentBean.getText().toString().length();
                continue;
            }
            // Puts the web_link icon over the one-character prefix of a URL segment. For example,
            // with no indent and segments "Hi " (no URL) and "site" (URL), the icon covers index 3
            // and the link covers indexes 4 to 8.
            ImageSpan span = new ImageSpan(mContext, R.drawable.web_link, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(span, index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += 1;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.all_color));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(final View widget) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    intent.setData(Uri.parse(docMomentBean.getUrl().toString().trim()));
                    mContext.startActivity(intent);

                }
            };
            // The click span covers only the segment's own text. It opens the segment's trimmed
            // URL with an ACTION_VIEW intent.
            builder.setSpan(clickableSpan, index, index + docMomentBean.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += docMomentBean.getText().toString().length();
        }

        // LinkMovementMethod is needed for taps to reach the ClickableSpans. Without it the links
        // would only be drawn in the link colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }


}
