/*
 * Builds the text item views for a wheel. getItem checks the index against getItemsCount, reuses
 * the recycled view or makes one through getView, finds its TextView through getTextView, and
 * fills it from the subclass's getItemText. getEmptyItem does the same for padding items, using
 * emptyItemResourceId. Only plain code-made TextViews are styled here, from the colour and size
 * fields; inflated layouts keep their own look. Data-set observers are kept in a list that is
 * created on first registration.
 */
package com.lorriza.docchat.c.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are text. An item is either a plain TextView made here
 * ({@link #TEXT_VIEW_ITEM_RESOURCE}) or a layout resource holding the text view of the given id.
 * Subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Item resource meaning "a TextView made in code".
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * No resource: no view.
     */
    protected static final int NO_RESOURCE = 0;

    /**
     * Colour of the other items' text, as opaque ARGB.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * Colour of the current (selected) item's text.
     */
    public static final int DEFAULT_CURRENT_TEXT_COLOR = 0xFF101010;
    /**
     * Passed to TextView.setTextSize with one argument, so it is read as scaled pixels.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int currentTextColor = DEFAULT_CURRENT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected Context context;
    /**
     * Used by getView only for real layout resources, never for TEXT_VIEW_ITEM_RESOURCE.
     */
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Nothing here assigns this field, so it stays 0 (NO_RESOURCE) unless a subclass sets it. In
     * that case getView gives null and getEmptyItem returns whatever view it was handed.
     */
    protected int emptyItemResourceId;

    /**
     * Stays null until the first registerDataSetObserver call, which is why unregister checks for
     * null.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        // Plain TextView items with no text id, so getTextView uses the item view itself as the
        // text view.
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        // The inflater is looked up once here, so the context must not be null.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only views styled after this call pick up the new size. A recycled plain item is restyled
     * the next time getItem runs on it.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null. For example, with 5 items, both -1 and 5 return null.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                // A view is made only when none is recycled, so a recycled view must come from the
                // same resource.
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    // Null text becomes empty text, so a recycled view does not keep the text of
                    // its earlier item.
                    text = "";
                }
                textView.setText(text);
                // This runs again on every call, which resets colour and typeface. As a result, a
                // recycled view loses any bold current-item styling from configureCurrentTextView.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // The instanceof check matters because NO_RESOURCE makes getView return null.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * Styles a plain item's text: colour, size, centred, one line.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        // setLines(1) fixes each item's height at one text line, however long the text is.
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    /**
     * Styles the current item's text: like {@link #configureTextView(TextView)}, darker and bold.
     */
    protected void configureCurrentTextView(TextView view) {
        // The base styling runs first so that size, gravity and line count match the other items.
        // Only the colour and weight are changed afterwards.
        configureTextView(view);
        view.setTextColor(currentTextColor);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * The text view of an item view: the view itself when no id is given, else its child of that
     * id.
     */
    protected TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // With no id, the item view must itself be a TextView. Any other view gives null, and
            // getItem then returns the view with no text set.
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != NO_RESOURCE) {
                // findViewById gives null when the id is absent. If the id names a view of another
                // type, the cast fails and the catch below turns that into an
                // IllegalStateException.
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return text;
    }

    /**
     * A new view for the resource: none, a plain TextView, or the inflated layout.
     */
    protected View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                // With attachToRoot false, the parent only supplies layout params and the inflated
                // view is not added to it here.
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        // There is no duplicate check, so an observer registered twice is kept twice.
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            // LinkedList.remove drops only the first matching entry.
            datasetObservers.remove(observer);
        }
    }
}
