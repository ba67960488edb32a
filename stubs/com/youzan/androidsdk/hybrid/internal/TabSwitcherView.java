// Stands in for the YouZan SDK's com.youzan.androidsdk.hybrid.internal.TabSwitcherView: a row of tabs of
// which one is selected (the review filters). Selecting a tab tells the listener; tapping the selected
// tab again asks it to refresh.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TabSwitcherView extends LinearLayout {
    private OnSwitchListener listener;
    private int selected = -1;

    public TabSwitcherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSwitchListener(OnSwitchListener switchListener) {
        listener = switchListener;
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        selected = -1;
        int gap = Ui.DimenUtils.SPACING_8_DP;
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setSingleLine();
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setPadding(gap, 0, gap, 0);
            tab.setTextColor(Ui.DrawableFactory.createTextColorStateList());
            tab.setBackgroundDrawable(Ui.DrawableFactory.createPriceSelector(false));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, gap, 0);
            addView(tab, lp);
        }
    }

    public void selectTab(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (position == selected) {
            if (listener != null) {
                listener.onRefresh();
            }
            return;
        }
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onTabSelected(this, position, ((TextView) getChildAt(position)).getText().toString());
        }
    }

    public interface OnSwitchListener {
        void onTabSelected(TabSwitcherView group, int position, String title);

        void onRefresh();
    }
}
