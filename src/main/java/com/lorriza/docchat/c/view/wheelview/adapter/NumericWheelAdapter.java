package com.lorriza.docchat.c.view.wheelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.PriceLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter{
	
    /** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
	
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;
    
	/**
	 * Collects every title TextView ever bound; each one is added once, so recycled views are not
	 * added twice.
	 */
	private ArrayList<View> arrayList = new ArrayList<View>();
    private int minValue;
    private int maxValue;
    private String label;
    private List<PriceLevel> mList;
    /**
     * Index of the item shown with the current-item style; it starts at 0 until setPosition is
     * called.
     */
    private int position;
    
    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param list the price levels shown by the wheel
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, List<PriceLevel> list) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mList = list;
    }
    
	public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public ArrayList<View> getTestViews() {
		return arrayList;
	}
    
    /**
     * An index outside mList, or a null mList, yields an empty string instead of throwing.
     */
    @Override
	public CharSequence getItemText(int index) {
		String value = "";
		try {
			value = mList.get(index).getTitle();
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Only affects items bound after this call; views already on screen keep their current style.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
    public int getItemsCount() {
        // The count comes from the range, not from mList, so a range of 0..9 gives 10 items and
        // mList needs at least that many entries.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(R.layout.change_price_item, parent);
            }
            // The item layout must hold both a title view and an extra-text view.
            TextView textView = getTextView(convertView, R.id.tesss);
            TextView tv2 = getTextView(convertView, R.id.tv2);
            // An adapter built without a list binds items with an empty extra text.
            CharSequence extra = mList != null ? mList.get(index).getExtra() : "";
            tv2.setText(extra);
            // The extra line is hidden when its text is empty, so it takes no space.
            if (TextUtils.isEmpty(extra)) {
            	tv2.setVisibility(View.GONE);
			} else {
				tv2.setVisibility(View.VISIBLE);
			}
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
            }
            if (textView != null) {
            	CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                // If setLabel was never called, label is null and the text ends in "null".
                textView.setText(text + label);
                textView.setTextSize(10);
                // -1: the item is a plain text view, not a custom layout resource
                if (itemResourceId == -1) {
                	// The item at the stored position gets the current-item style and every other
                	// item gets the normal style.
                	if (index == position) {
                		configureCurrentTextView(textView);
				}else {
                        configureTextView(textView);
					}
				}
            }
            return convertView;
        }
        return null;
    }

	/**
	 * Sets the numeric label
	 * @param label the numeric label to set
	 */ 
	public void setLabel(String label) {
		this.label = label;
	}
}
