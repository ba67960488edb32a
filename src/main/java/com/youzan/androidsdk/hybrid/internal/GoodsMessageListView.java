/*
 * Builds a vertical list of form fields from a list of message models: each model becomes a
 * divider followed by an input item chosen by its type string and configured with the model's
 * name, multiple flag and required flag. getMessages walks the children in order, collects the
 * text of the items that report valid, and serialises it as a JSON array string; reset clears each
 * item. setMessageModels removes every existing child before adding new ones, so the view holds
 * only the latest list.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.androidsdk.model.goods.GoodsMessageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class GoodsMessageListView extends LinearLayout {

    public GoodsMessageListView(Context context) {
        super(context);
        init(context);
    }


    public GoodsMessageListView(Context context, List<GoodsMessageModel> models) {
        super(context);
        init(context);
        populate(context, models);
    }

    /**
     * Only FormItemLayout children are reset; the instanceof check skips the divider views.
     */
    public void reset() {
        int len = getChildCount();
        FormItemLayout inputItem;
        View child;
        for (int i = 0; i < len; i++) {
            child = getChildAt(i);
            if (child instanceof FormItemLayout) {
                inputItem = (FormItemLayout) child;
                inputItem.reset();
            }
        }
    }

    /**
     * Null is accepted: the old children are still removed and the view is left empty.
     */
    public void setMessageModels(List<GoodsMessageModel> msgModels) {
        populate(getContext(), msgModels);
    }

    /**
     * Items whose isValid is false are left out instead of failing the call, so the list can be
     * shorter than the number of items. A valid item with empty text adds an empty string, never
     * null.
     */
    private List<String> getMessageList() throws IllegalStateException {
        int len = getChildCount();
        List<String> array = new ArrayList<>(len);
        View child;
        FormItemLayout item;
        String text;
        for (int i = 0; i < len; i++) {
            child = getChildAt(i);
            if (child instanceof FormItemLayout) {
                item = (FormItemLayout) child;
                if (item.isValid()) {
                    text = item.getInputText();
                    if (TextUtils.isEmpty(text)) { // do not insert null
                        text = "";
                    }
                    array.add(text);
                }
            }
        }
        return array;
    }

    /**
     * Returns null rather than "[]" when no item contributed text, for example when there are no
     * items or none is valid. Otherwise the strings keep the children's order, so two valid items
     * with texts a and empty give ["a",""].
     */
    public String getMessages() throws IllegalStateException {
        String result = null;
        List<String> msgList = getMessageList();
        if (msgList != null && msgList.size() > 0) {
            JSONArray data = new JSONArray();
            for (String msg : msgList) {
                data.put(msg);
            }
            result = data.toString();
        }

        return result;
    }

    /**
     * Counts divider views as well as items, so any non-empty model list makes this true.
     */
    public boolean hasItems() {
        return getChildCount() > 0;
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each item is preceded by a divider, so the first child is a divider and items sit at odd
     * indexes. The divider spans the full width, and its height comes from Ui.DimenUtils.
     */
    private void populate(Context context, List<GoodsMessageModel> msgModels) {
        int childCount = getChildCount();
        FormItemLayout item;
        LayoutParams lp;
        if (childCount > 0) {
            removeAllViews();
        }

        if (msgModels != null) {
            for (GoodsMessageModel model : msgModels) {
                item = createItem(context, model);
                View divide = new View(context);
                divide.setBackgroundColor(0xffe5e5e5);
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, Ui.DimenUtils.DIVIDER_0_75_DP);
                divide.setLayoutParams(lp);

                addView(divide);
                if (item != null) {
                    addView(item);
                }
            }
        }
    }

    /**
     * Unknown or null types fall back to a text field, the same as "text". The numeric flags count
     * as true only when greater than zero, so 0 or a negative value means single-line or optional.
     * data must not be null, because its getters are called unconditionally.
     */
    private FormItemLayout createItem(Context context, @NonNull GoodsMessageModel data) {
        FormItemLayout item;
        String type = data.getType();
        String title = data.getName();
        boolean multiple = data.getMultiple() > 0;
        boolean required = data.getRequired() > 0;

        if ("date".equals(type)) {
            item = new DateInputItem(context);
        } else if ("email".equals(type)) {
            item = new EmailInputItem(context);
        } else if ("id_no".equals(type)) {
            item = new IdNumberInputItem(context);
        } else if ("tel".equals(type)) {
            item = new TelInputItem(context);
        } else if ("image".equals(type)) {
            item = new ImageInputItem(context);
        } else if ("text".equals(type)) {
            item = new TextInputItem(context);
        } else if ("time".equals(type)) {
            item = new TimeInputHandler(context);
        } else {
            item = new TextInputItem(context);
        }

        item.configure(title, multiple, required);
        return item;
    }



}
