/*
 * Feeds a ListView with comment rows taken from a caller-owned list. The list is stored without
 * copying, so changes made by the caller show up after the adapter is refreshed. When the list is
 * empty, the adapter still reports one row, and that row shows only a hint view. getView reuses
 * rows through a holder kept in the view tag, toggles per-row decorations, and fills in the
 * avatar, name, time and text. Tapping the avatar hides the keyboard for the given input view and
 * opens the commenter's doctor profile. Tapping the row passes its position to CallBack.
 */
package com.lorriza.docchat.c.ui.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.DateUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    View mInputEt;
    private Context context;
    private List<CommentBean.CommentListBean> mList;
    InputMethodManager imm;
    private CallBack callBack;

    /**
     * These circular avatar options are built once and shared by every row.
     */
    private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

    public CommentAdapter(Context context, List<CommentBean.CommentListBean> list, View input, CallBack callBack) {
        this.mInputEt = input;
        this.context = context;
        this.mList = list;
        this.callBack = callBack;
        // The input method service is fetched once here and used on avatar taps to close the
        // keyboard that mInputEt owns.
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // An empty list still yields one row, which shows the "no comments" hint
    @Override
    public int getCount() {
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is reused, so every visibility below must be set explicitly to clear the
        // previous row's state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The band starts hidden so that the empty-list hint row, which skips the branch below,
        // never shows it.
        holder.mHeadGrayView.setVisibility(View.GONE);

        // With no comments, the single row hides the body and shows the hint.
        if (mList.size() == 0) {
            holder.mBodyView.setVisibility(View.GONE);
            holder.mHintView.setVisibility(View.VISIBLE);
        } else {
            holder.mBodyView.setVisibility(View.VISIBLE);
            holder.mHintView.setVisibility(View.GONE);

            // Only the first comment row gets the gray band above it.
            if (position == 0) {
                holder.mHeadGrayView.setVisibility(View.VISIBLE);
            } else {
                holder.mHeadGrayView.setVisibility(View.GONE);
            }

            // A celebrity status of 200 shows the VIP badge. Any other status, or a missing
            // celebrity, hides it.
            if (mList.get(position).getCelebrity() != null) {
                switch (mList.get(position).getCelebrity().getStatus()) {
                    case 200:
                        holder.mVipIv.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        holder.mVipIv.setVisibility(View.GONE);
                        break;

                    default:
                        holder.mVipIv.setVisibility(View.GONE);
                }
            } else {
                holder.mVipIv.setVisibility(View.GONE);
            }

            // The divider is hidden only on the last row. With 3 comments, position 2 has no line,
            // while positions 0 and 1 do.
            if (position == mList.size() - 1 ) {
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }

            final CommentBean.CommentListBean item = mList.get(position);
            if (item != null) {
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, item.getAvatar()), holder.mAvatarIv, mManDisplayImageOptions);
                holder.mNameTv.setText(item.getName());
                holder.mTimeTv.setText(DateUtils.getDocTimeFormatText(Long.valueOf(item.getCreate_time())));
                // TextUtils.isEmpty treats both null and "" as empty, and in that case the comment
                // is shown as is. Otherwise it is shown as a reply: a to_user_name of "A" and a
                // comment of "ok" give "回复 A : ok".
                if (TextUtils.isEmpty(item.getTo_user_id())) {
                    holder.mContentTv.setText(item.getComment());
                }else{
                    holder.mContentTv.setText("回复 "+item.getTo_user_name()+" : "+item.getComment());
                }
            }
            // Listeners are attached again on every bind, so a recycled row acts on the current
            // item and position rather than an older one.
            holder.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        // The keyboard attached to the input view is hidden before the profile
                        // screen opens.
                        imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
                        context.startActivity(DoctorInfoNewActivity.getStartIntent(context, item.getUser_id()));
                    }
                }
            });
            // A null callback is allowed, and in that case row taps do nothing.
            holder.rootv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.call(position);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.avatar)
        ImageView mAvatarIv;
        @Bind(R.id.name)
        TextView mNameTv;
        @Bind(R.id.content)
        TextView mContentTv;
        @Bind(R.id.time)
        TextView mTimeTv;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.root)
        View rootv;
        @Bind(R.id.body)
        View mBodyView;
        @Bind(R.id.zan_comment_null)
        View mHintView;
        @Bind(R.id.head_gray_view)
        View mHeadGrayView;
        @Bind(R.id.vip)
        View mVipIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the list position of a comment row the user tapped.
     */
    public interface CallBack {

        void call(int position);
    }
}
