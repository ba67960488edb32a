/*
 * init splits every group into fixed-size pages and builds a GridView for each page up front. It
 * hands the flat page list to a PagerAdapter that only attaches and detaches those views.
 * mGroupPageSizes, filled in init, later turns a flat pager position back into a group and a page
 * within it. On each page selection, onPageChanged compares the new place with the previous one
 * and reports either an inner-page move or a move into another group. Tap and page listener calls
 * read mListener when they happen, but onPagerViewInited fires only if the listener was set before
 * init.
 */
package com.lorriza.docchat.c.ui.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorriza.docchat.c.bean.EaseEmojicon;
import com.lorriza.docchat.c.bean.EaseEmojiconGroupEntity;
import com.lorriza.docchat.c.utils.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of expressions for the chat input. Each group's expressions are laid out columns x rows per
 * page, the last cell of every page being the delete key; the pages of all groups follow one
 * another. Taps and page changes go to the listener.
 */
public class EaseEmojiconPagerView extends ViewPager {

    public interface EaseEmojiconPagerViewListener {
        /** After init: the most pages any group has, and the first group's page count. */
        void onPagerViewInited(int groupMaxPageSize, int firstGroupPageSize);

        /** Paging moved into another group, which has pagerSizeOfGroup pages. */
        void onGroupPositionChanged(int groupPosition, int pagerSizeOfGroup);

        /** Paging moved from one page to another within the same group. */
        void onGroupInnerPagePostionChanged(int oldPosition, int newPosition);

        /** Paging moved into another group, at this page of it. */
        void onGroupPagePostionChangedTo(int position);

        /** Paging moved into another group, whose page count is maxCount. */
        void onGroupMaxPageSizeChanged(int maxCount);

        /**
         * Fired by a tap on a page's last cell.
         */
        void onDeleteImageClicked();

        /**
         * Fired by a tap on any other cell, with that cell's expression.
         */
        void onExpressionClicked(EaseEmojicon emojicon);
    }

    private EaseEmojiconPagerViewListener mListener;
    /** Page count of each group, in group order. */
    private final List<Integer> mGroupPageSizes = new ArrayList<>();
    /**
     * The pager position last selected; init resets it to 0 and onPageChanged compares against it.
     */
    private int mPreviousPosition;

    public EaseEmojiconPagerView(Context context) {
        super(context);
    }

    public EaseEmojiconPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerViewListener(EaseEmojiconPagerViewListener listener) {
        mListener = listener;
    }

    public void init(List<EaseEmojiconGroupEntity> groups, int columns, int rows) {
        final List<View> pages = new ArrayList<>();
        mGroupPageSizes.clear();
        // One cell of each page is the delete key. With 7 columns and 3 rows, 21 cells hold 20
        // expressions. A 1x1 grid would leave 0, so at least 1 is kept.
        int perPage = Math.max(1, columns * rows - 1);
        int maxPageSize = 0;
        for (EaseEmojiconGroupEntity group : groups) {
            List<EaseEmojicon> emojicons = group.getEmojiconList();
            int size = emojicons == null ? 0 : emojicons.size();
            // Ceiling division with a floor of one page: 35 expressions at 20 per page give (35 +
            // 19) / 20 = 2 pages. An empty or null list still gets one page holding only the
            // delete key.
            int pageCount = Math.max(1, (size + perPage - 1) / perPage);
            for (int i = 0; i < pageCount; i++) {
                int from = i * perPage;
                int to = Math.min(size, from + perPage);
                // subList is a view on the group's list, so it is copied. Page i takes from
                // i*perPage up to size, e.g. 20..35 for the second page above.
                List<EaseEmojicon> pageItems = size == 0 ? new ArrayList<EaseEmojicon>()
                        : new ArrayList<>(emojicons.subList(from, to));
                pages.add(createPage(pageItems, columns));
            }
            mGroupPageSizes.add(pageCount);
            maxPageSize = Math.max(maxPageSize, pageCount);
        }

        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key returned by instantiateItem, so the test is
                // identity.
                return view == object;
            }

            // Pages are built once in init and kept; instantiateItem and destroyItem only add and
            // remove those same views.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPreviousPosition = 0;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });

        if (mListener != null) {
            // 0 stands for the first group's size when there are no groups.
            mListener.onPagerViewInited(maxPageSize, mGroupPageSizes.isEmpty() ? 0 : mGroupPageSizes.get(0));
        }
    }

    private void onPageChanged(int position) {
        int[] previous = locate(mPreviousPosition);
        int[] current = locate(position);
        // Updated before the listener check, so tracking stays right even while no listener is
        // set.
        mPreviousPosition = position;
        if (mListener == null || current == null) {
            return;
        }
        // Take group sizes [2, 3]. Moving from position 3 to 4 goes from {1,1} to {1,2}, an inner
        // move. Moving from 1 to 2 goes from {0,1} to {1,0}, so the group change is reported with
        // page count 3 and page 0.
        if (previous != null && previous[0] == current[0]) {
            mListener.onGroupInnerPagePostionChanged(previous[1], current[1]);
        } else {
            // A move into a new group reports, in this order: the group and its page count, that
            // count again as the maximum, then the page reached within the group.
            int pageSize = mGroupPageSizes.get(current[0]);
            mListener.onGroupPositionChanged(current[0], pageSize);
            mListener.onGroupMaxPageSizeChanged(pageSize);
            mListener.onGroupPagePostionChangedTo(current[1]);
        }
    }

    /**
     * {group, page within the group} of a pager position, or null when it is past the last page.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < mGroupPageSizes.size(); group++) {
            int size = mGroupPageSizes.get(group);
            // Walks the cumulative page counts; start is the flat position of the group's first
            // page.
            if (position < start + size) {
                return new int[]{group, position - start};
            }
            start += size;
        }
        return null;
    }

    private View createPage(final List<EaseEmojicon> items, int columns) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columns);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing(LayoutUtil.GetPixelByDIP(getContext(), 4));
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The expressions, then the delete key.
                return items.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < items.size() ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Any recycled TextView is reused. Its text, size, colour and height are all set
                // again below, because it may have been the delete cell.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        LayoutUtil.GetPixelByDIP(getContext(), 40)));
                if (position < items.size()) {
                    cell.setText(items.get(position).getEmojiText());
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    cell.setTextColor(Color.BLACK);
                } else {
                    cell.setText("\u232B");
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    cell.setTextColor(Color.GRAY);
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that comes before a listener is set is dropped.
                if (mListener == null) {
                    return;
                }
                if (position < items.size()) {
                    mListener.onExpressionClicked(items.get(position));
                } else {
                    mListener.onDeleteImageClicked();
                }
            }
        });
        return grid;
    }
}
