/*
 * Renders rows of the town-famous user list over the list owned by TownFamousActivity, which it
 * reads by reference. Each row shows a name, an avatar, a description picked from the celebrity
 * status, and a follow icon. The activity's single click listener serves both the follow icon and
 * the left area; the adapter tags each with the row position so the listener can look up the user.
 */
package com.lorriza.docchat.c.ui.town;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.UserRecommend;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TownFamousAdapter extends BaseAdapter {

	private Context context;
	private List<UserRecommend.disUser> famoursUser = new ArrayList<>();
	private View.OnClickListener mlistener;
	/**
	 * Circle avatar options are built once per adapter, with circle_avatar as the image resource.
	 */
	private DisplayImageOptions mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);

	public TownFamousAdapter(Context context, List<UserRecommend.disUser> list, View.OnClickListener listener) {
		this.context = context;
		this.famoursUser = list;
		this.mlistener = listener;
	}

	@Override
	public int getCount() {
		return famoursUser.size();
	}

	@Override
	public Object getItem(int position) {
		return famoursUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.town_famous_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTitleTv.setText(famoursUser.get(position).getName());
		ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(context, famoursUser.get(position).getAvatar()), holder.mAvatar, mManDisplayImageOptions);

		// Status 200 shows the celebrity content and the VIP badge; status 0, any other status, or
		// no celebrity record shows the plain profile without the badge.
		String useprofile = null;
		if(famoursUser.get(position).getCelebrity() !=null) {
			switch (famoursUser.get(position).getCelebrity().getStatus()) {
				case 0:
					useprofile = famoursUser.get(position).getProfile();
					holder.mBigVipImage.setVisibility(View.GONE);
					break;
				case 200:
					useprofile = famoursUser.get(position).getCelebrity().getContent();
					holder.mBigVipImage.setVisibility(View.VISIBLE);
					break;
				default:
					useprofile = famoursUser.get(position).getProfile();
					holder.mDescTv.setText(famoursUser.get(position).getProfile());
					holder.mBigVipImage.setVisibility(View.GONE);
					break;
			}
		}else{
			useprofile = famoursUser.get(position).getProfile();
			holder.mBigVipImage.setVisibility(View.GONE);
		}

		// A null or empty description falls back to the no-profile string; for example, status 200
		// with empty content shows that string.
		holder.mDescTv.setText(StringUtil.isNullOrEmpty(useprofile)?context.getString(R.string.has_no_profile):useprofile);
		// Favorited rows show comment_fav_no and are disabled so they cannot be followed again;
		// other rows show comment_fav.
		holder.mFocusTv.setImageResource(famoursUser.get(position).isFavorite()?R.drawable.comment_fav_no:R.drawable.comment_fav);
		if(!famoursUser.get(position).isFavorite()) {
			// mFocusClick reads this position tag back to index the activity's list.
			holder.mFocusTv.setTag(position);
			holder.mFocusTv.setOnClickListener(mlistener);
			holder.mFocusTv.setEnabled(true);
		}else{
			holder.mFocusTv.setEnabled(false);
		}
		// The left area is tagged and wired on every row, whatever the favorite state.
		holder.mLeftLayout.setTag(position);
		holder.mLeftLayout.setOnClickListener(mlistener);
		// Only the first row shows the top line; it is set on every bind because rows are
		// recycled.
		holder.mTopLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);


		return convertView;
	}

	/**
	 * The holder is kept in the row's tag, so ButterKnife binds it once per inflated view.
	 */
	class ViewHolder {
		@Bind(R.id.avatar)
		ImageView mAvatar;
		@Bind(R.id.big_vip)
		ImageView mBigVipImage;
		@Bind(R.id.title)
		TextView mTitleTv;
		@Bind(R.id.desc)
		TextView mDescTv;
		@Bind(R.id.focus)
		ImageView mFocusTv;
		@Bind(R.id.left_layout)
		View mLeftLayout;
		@Bind(R.id.top_line)
		View mTopLine;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
