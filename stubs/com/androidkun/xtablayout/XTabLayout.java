// Stand-in for the XTabLayout library's XTabLayout (com.androidkun.xtablayout): a horizontally
// scrolling strip of TextView tabs. Tapping a tab or Tab.select() selects it (the first tab added is
// selected), marks it in colour and bold text, scrolls it into view and tells the listener which tab
// was unselected, selected or reselected.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    /**
     * These are fixed colours. The library takes the selected and unselected text colours from its
     * XML attributes or setters.
     */
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {

        private final XTabLayout parent;
        private final TextView view;
        private Object tag;

        Tab(XTabLayout parent) {
            this.parent = parent;
            this.view = parent.newTabView(this);
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        /** Index in the strip, or -1 when the tab is not in it. */
        public int getPosition() {
            return parent.tabs.indexOf(this);
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to HorizontalScrollView. None of XTabLayout's own attributes is read
     * here, such as the indicator, text colours or tab mode. No selection indicator is drawn
     * either, unlike the library, which draws an underline under the selected tab.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        if (tab.parent != this || tabs.contains(tab)) {
            throw new IllegalArgumentException("Tab belongs to a different XTabLayout or is already added.");
        }
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private TextView newTabView(final Tab tab) {
        TextView view = new TextView(getContext());
        int padH = dp(12);
        int padV = dp(10);
        view.setPadding(padH, padV, padH, padV);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // The padding and text size are fixed here; the library reads them from its tab
        // attributes.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        showState(view, false);
        return view;
    }

    void selectTab(Tab tab) {
        if (!tabs.contains(tab)) {
            return;
        }
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selected;
        selected = tab;
        if (previous != null) {
            showState(previous.view, false);
        }
        showState(tab.view, true);
        scrollToTab(tab.view);
        if (listener != null) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    private static void showState(TextView view, boolean isSelected) {
        view.setSelected(isSelected);
        view.setTextColor(isSelected ? SELECTED_COLOR : UNSELECTED_COLOR);
        view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    private void scrollToTab(final View view) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
