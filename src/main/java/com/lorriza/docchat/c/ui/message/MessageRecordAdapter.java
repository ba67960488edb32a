/*
 * Adapts a list of MsgRecordItem to rows that show who interacted, a like icon or comment text, a
 * time, and a preview of the related moment. getView reuses rows through a ViewHolder stored in
 * the view tag, so every visibility it touches must be set on each call, or a recycled row keeps
 * the previous item's state. The list is stored as passed, so changes made by its owner show up
 * after notifyDataSetChanged. Avatar taps report the row position through the optional CallBack.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MomentBean;
import com.lorriza.docchat.c.bean.MsgRecordItem;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.List;

public class MessageRecordAdapter extends BaseAdapter {

    private List<MsgRecordItem> msgRecordItems;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Circular avatar options with circle_avatar as the placeholder.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private CallBack callBack;
    /**
     * Plain options with default_avatar as the placeholder, used for moment previews.
     */
    private DisplayImageOptions mDisplayImageOptions1;

    public MessageRecordAdapter(Context mContext, List<MsgRecordItem> msgRecordItems, CallBack callBack) {
        this.msgRecordItems = msgRecordItems;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.callBack = callBack;
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        mDisplayImageOptions1 = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.default_avatar);
    }

    @Override
    public int getCount() {
        return msgRecordItems.size();
    }

    @Override
    public Object getItem(int position) {
        return msgRecordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_record_item_layout, null);

            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset first so a recycled row shows the media badge only when this item's moment sets it
        // again.
        mViewHolder.mVideoLayout.setVisibility(View.GONE);
        MsgRecordItem msgRecordItem = msgRecordItems.get(position);
        mViewHolder.mMsgNameTv.setText(msgRecordItem.getName());
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, msgRecordItem.getAvatar()), mViewHolder.mMsgAvatarImg, mDisplayImageOptions);

        // Liked items show the like icon in place of the comment text.
        if (msgRecordItem.isZan()) {
            mViewHolder.mMsgZanIv.setVisibility(View.VISIBLE);
            mViewHolder.mMsgCommentTv.setVisibility(View.GONE);
        } else {
            mViewHolder.mMsgZanIv.setVisibility(View.GONE);
            mViewHolder.mMsgCommentTv.setVisibility(View.VISIBLE);
            mViewHolder.mMsgCommentTv.setText(msgRecordItem.getComment());
        }
        // A deleted item's comment becomes a gray notice, while a liked item gets the text but it
        // stays hidden. The normal color is set otherwise because a recycled row may still be
        // gray.
        if (msgRecordItem.isDeleted()) {
            mViewHolder.mMsgCommentTv.setText("该评论已删除");
            mViewHolder.mMsgCommentTv.setTextColor(mContext.getResources().getColor(R.color.off_line_gray));
        } else {
            mViewHolder.mMsgCommentTv.setTextColor(mContext.getResources().getColor(R.color.message_record_text));
        }
        mViewHolder.mMsgTimeTv.setText(DateUtils.getMessageRecordFormatText(msgRecordItem.getTimeStamp()));

        // Preview priority is the first video, then the first picture, then the moment's text.
        if (msgRecordItem.getMoment() != null) {
            MomentBean momentBean = msgRecordItem.getMoment();
            if (momentBean != null) {
                //视频
                if (momentBean.getVideos() != null && momentBean.getVideos().size() != 0) {
                    mViewHolder.mMsgTv.setVisibility(View.GONE);
                    mViewHolder.mVideoImg.setVisibility(View.VISIBLE);
                    mViewHolder.mMsgImage.setVisibility(View.VISIBLE);
                    //显示视频标志
                    mViewHolder.mVideoLayout.setVisibility(View.VISIBLE);
                    // The first video's CDN URL, with the vframe/jpg/offset/0 query appended, is
                    // loaded as an image into mMsgImage.
                    ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, momentBean.getVideos().get(0), true) + "?vframe/jpg/offset/0", mViewHolder.mMsgImage, mDisplayImageOptions1);

                } else {
                    mViewHolder.mVideoImg.setVisibility(View.GONE);//普通图片或者纯文本
                    if (momentBean.getPics() != null && momentBean.getPics().size() > 0) {
                        //显示图片标志
                        mViewHolder.mVideoLayout.setVisibility(View.VISIBLE);
                        mViewHolder.mMsgImage.setVisibility(View.VISIBLE);
                        mViewHolder.mMsgTv.setVisibility(View.GONE);
                        // A first picture that starts with http is loaded as it is. Any other
                        // value, including empty, goes through addCDN first.
                        if (!StringUtil.isNullOrEmpty(momentBean.getPics().get(0))
                                && momentBean.getPics().get(0).startsWith("http")) {
                            ImageLoaderHelper.getInstance().displayImage(momentBean.getPics().get(0), mViewHolder.mMsgImage, mDisplayImageOptions1);
                        } else {
                            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, momentBean.getPics().get(0), true), mViewHolder.mMsgImage, mDisplayImageOptions1);
                        }

                    } else {
                        mViewHolder.mMsgImage.setVisibility(View.GONE);
                        mViewHolder.mMsgTv.setVisibility(View.VISIBLE);
                        mViewHolder.mMsgTv.setText(momentBean.getContent());
                    }

                }
            }
        }
        //判断是不是名人
        mViewHolder.mBigVipImg.setVisibility(View.GONE);
        // Status 200 shows the badge. Status 0, any other status, or no celebrity leaves it hidden
        // by the reset above.
        if (msgRecordItem.getCelebrity() != null) {
            if (msgRecordItem.getCelebrity().getStatus() == 0) {
                mViewHolder.mBigVipImg.setVisibility(View.GONE);
            } else if (200 == msgRecordItem.getCelebrity().getStatus()) {
                mViewHolder.mBigVipImg.setVisibility(View.VISIBLE);
            }

        }

        // A new listener is set on every bind so the captured position matches the item now shown.
        mViewHolder.mMsgAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.call(position);
                }
            }
        });

        return convertView;
    }

    /**
     * The fields are filled by the generated binder when the row is first inflated.
     */
    class ViewHolder {
        @Bind(R.id.msg_avatar)
        ImageView mMsgAvatarImg;
        @Bind(R.id.msg_name)
        TextView mMsgNameTv;
        @Bind(R.id.msg_comment)
        TextView mMsgCommentTv;
        @Bind(R.id.msg_zan)
        ImageView mMsgZanIv;
        @Bind(R.id.msg_time)
        TextView mMsgTimeTv;
        @Bind(R.id.msg_image)
        ImageView mMsgImage;
        @Bind(R.id.msg_tv)
        TextView mMsgTv;
        @Bind(R.id.video_img)
        ImageView mVideoImg;
        @Bind(R.id.video_layout)
        FrameLayout mVideoLayout;
        @Bind(R.id.big_vip)
        ImageView mBigVipImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Receives the adapter position of the row whose avatar was tapped.
     */
    public interface CallBack {
        void call(int position);
    }
}
