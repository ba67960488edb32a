/*
 * Shows a list of items in a dialog anchored to the bottom of the window, with an optional title
 * and a cancel button. The dialog, list and adapter are built once in the constructor. Tapping a
 * row dismisses the dialog and reports the row position to the OnItemClickListener. String items
 * are shown as their text, and other item types go through setText, which does nothing in this
 * class.
 */
package com.lorriza.docchat.c.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorriza.docchat.c.R;

import java.util.List;

public class FunctionListView<T> {

	private OnItemClickListener mOnItemClickListener;
	private Context mContext;
	private List<T> mList;
	private Dialog mPhotoPickerView;
	private String mTitle;
	/**
	 * Row budget passed to setListViewHeight; its fractional part adds a partial row height.
	 */
	private final static float MAX_CHILD_COUNT = 3.5f;

	public FunctionListView(Context context, List<T> list,
			OnItemClickListener onItemClickListener, String title) {
		mContext = context;
		mList = list;
		mOnItemClickListener = onItemClickListener;
		mTitle = title;
		initData();
	}

	private void initData() {
		mPhotoPickerView = new Dialog(mContext, R.style.loading_dialog);
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.photo_picker, null);
		mPhotoPickerView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPhotoPickerView.setContentView(popView);
		mPhotoPickerView.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) popView.findViewById(R.id.list_view);
		TextView cancelBtn = (TextView) popView
				.findViewById(R.id.cancel_button);
		TextView title = (TextView) popView.findViewById(R.id.tv_title);
		View divider = popView.findViewById(R.id.view_divider);

		// Title and divider are changed only for a non-empty title; otherwise they keep the
		// visibility the layout gives them.
		if (!TextUtils.isEmpty(mTitle)) {
			title.setText(mTitle);
			title.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}

		Window window = mPhotoPickerView.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popup_anim_style);

		FunctionAdapter adapter = new FunctionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The dialog is dismissed before the listener receives the position.
				hind();
				mOnItemClickListener.clickItem(i);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hind();
			}
		});

		setListViewHeight(listView, MAX_CHILD_COUNT);
	}

	/**
	 * Caps the list height only when it has more than ceil(maxChildCount) + 1 rows; shorter lists
	 * keep their layout height. Each counted row is measured unconstrained with measure(0, 0).
	 * With 3.5 the cap applies from 6 rows. The loop runs for i = 0 to 3 and sums four row
	 * heights, and at i = 3 the remainder 0.5 adds half of that row again. Four divider heights
	 * are then added.
	 */
	public void setListViewHeight(ListView listView, float maxChildCount) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || maxChildCount == 0) {
			return;
		}

		if (listView.getCount() > Math.ceil(maxChildCount) + 1) {

			int totalHeight = 0;

			for (int i = 0; i < maxChildCount; i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();

				float res = maxChildCount - i;
				if (res > 0 && res < 1) {
					totalHeight += (int) (listItem.getMeasuredHeight() * res);
				}
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ listView.getDividerHeight()
					* (int) Math.ceil(maxChildCount);
		}
	}

	public FunctionListView show() {
		if (mPhotoPickerView != null && !mPhotoPickerView.isShowing()) {
			mPhotoPickerView.show();
		}
		return this;
	}

	/**
	 * Dismisses only if the dialog is showing, so repeated calls do nothing.
	 */
	public FunctionListView hind() {
		if (mPhotoPickerView != null && mPhotoPickerView.isShowing()) {
			mPhotoPickerView.dismiss();
		}
		return this;
	}

	private class FunctionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.function_item, null);
				viewHolder.mName = (TextView) convertView
						.findViewById(R.id.name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			T t = mList.get(position);
			if (t instanceof String) {
				viewHolder.mName.setText((String)t);
			} else {
				setText(viewHolder.mName, mList.get(position));
			}

			return convertView;
		}

		class ViewHolder {
			TextView mName;
		}

	}

	/**
	 * Hook for non-String items; this implementation leaves the TextView as inflated.
	 */
	public void setText(TextView tv, T model) {
	}

	/**
	 * Receives the list position of the tapped row.
	 */
	public interface OnItemClickListener {
		void clickItem(int position);
	}
}
