package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * provides a basic BaseAdapter implementation
 * backed by a list of mode-type items.
 *
 * @param <MODEL> the type of object that the backing list is storing
 */
public abstract class ModelAdapter<MODEL, VIEW extends View> extends BaseAdapter {


    @NonNull
    protected final List<MODEL> items;

    /**
     * No-arg constructor
     */
    public ModelAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Constructor
     *
     * @param data the list of items backing this adapter
     */
    public ModelAdapter(List<MODEL> data) {
        // The caller's list is kept, not copied, so outside changes to it show up in the adapter.
        this.items = null == data ? new ArrayList<MODEL>() : data;
    }

    /**
     * Adds all passed in MODEL to items list.
     *
     * @param data the data to be added to items list.
     */
    public void addAll(List<MODEL> data) {
        if (null != data) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    public List<MODEL> getData() {
        return items;
    }

    /**
     * The list is cleared before the null check, so passing null empties the adapter.
     */
    public void setData(List<MODEL> data) {
        if (null != data) {
            data = new ArrayList<>(data);
        }
        items.clear();
        if (null != data) {
            notifyDataSetChanged();
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes specified item from adapter and notifies of dataset change.
     *
     * @param item the item to remove.
     */
    public void removeItem(MODEL item) {

        if (null != item && items.contains(item)) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes all items in {@param collection} from the adapter and invokes {@link #notifyDataSetChanged()}.
     *
     * @param collection A list of objects to remove.
     */
    public void removeAll(List<MODEL> collection) {
        if (null != collection) {
            items.removeAll(collection);
            notifyDataSetChanged();
        }
    }

    /**
     * Gets the size of the backing item list.
     *
     * @return the size of the backing item list
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Gets the item at the specified position of the backing item list
     * or null if an item does not exist at the specified position.
     *
     * @param position the index of the data item to return
     * @return the data item at the specified position or null
     */
    @Override
    public MODEL getItem(int position) {
        // Out-of-range positions yield null rather than throwing.
        return (items.size() > position) && (position >= 0) ? items.get(position) : null;
    }

    /**
     * Gets the ID. By default, this method simply returns the index position.
     * It can be overridden to return a valid id from the data object.
     *
     * @param position the position of the data item that this view will represent.
     * @return the id for the item that this view will represent
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public String toString() {
        return "Adapter" +
                "{ \"data\": " + items +
                '}';
    }

    /**
     * Gets a View that displays the data at the specified position in the data set.
     * If the passed in convertView value is not null then it gets recycled. If the convertView
     * value is null then the createView(Context) method gets called to create a new View for display.
     * This method also binds the MODEL data to the View via a call to bindView(Context, View, int, Object).
     * The resultant View value is returned to the calling class for display.
     *
     * @param position    the position of the data to be represented by the View value returned
     * @param convertView the View to be recycled if it is not null, otherwise a new View is created
     * @param parent      ViewGroup the parent ViewGroup used for inflation
     * @return the resultant View value
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent.getContext());
        }

        MODEL data = getItem(position);
        // The bound model is stored as the view tag for lookup by listeners.
        convertView.setTag(data);
        // This is an unchecked cast: createView must return a VIEW, or the recycled convertView
        // types must match.
        bindView(parent.getContext(), (VIEW) convertView, position, data);

        return convertView;
    }

    /**
     * Creates a view from the  specified Context.
     *
     * @param context the Context of the view
     * @return the resultant VIEW type
     */
    public abstract VIEW createView(Context context);

    /**
     * Binds MODEL data to the view.
     *
     * @param context  the binding Context
     * @param view     the view to be bound to the data
     * @param position the position of the data to bind
     * @param data     the data with information to be displayed.
     */
    public abstract void bindView(Context context, VIEW view, int position, MODEL data);
}
