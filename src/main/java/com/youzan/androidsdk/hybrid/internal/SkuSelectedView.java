/*
 * Shows a single-line summary of option choices inside an arrow hint layout, cut with an ellipsis
 * at the end. It shows either a select prompt followed by the dimension names still to choose, or
 * a selected label followed by the chosen description.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

public class SkuSelectedView extends ArrowHintLayout {

    private TextView selectedText;

    public SkuSelectedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayouts(context);
    }

    /**
     * Fills the text immediately from the given dimension names.
     */
    public SkuSelectedView(Context context, String[] strings) {
        super(context);
        initLayouts(context);
        setData(strings);
    }

    public SkuSelectedView(Context context) {
        super(context);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        selectedText = new TextView(context);
        selectedText.setTextColor(0xFF333333);
        selectedText.setTextSize(16.0f);
        selectedText.setGravity(Gravity.CENTER_VERTICAL);
        selectedText.setSingleLine();
        selectedText.setEllipsize(TextUtils.TruncateAt.END);
        // addContent places the text view inside the arrow hint layout.
        addContent(selectedText);
    }

    public void setData(String[] strings) {
        // A null or empty array leaves the current text as it is. For example, ["Color", "Size"]
        // gives the select prompt followed by " Color Size".
        if (strings != null && strings.length > 0) {
            StringBuilder builder = new StringBuilder(getResources().getString(R.string.yzappsdk_sku_select));
            for (String string : strings) {
                builder.append(" ").append(string);
            }
            selectedText.setText(builder.toString());
        }
    }

    public void setData(String desc) {
        // A null description leaves the current text. Otherwise the text is the selected label, a
        // colon and a space, then the description.
        if (desc != null) {
            String descString = this.getResources().getString(R.string.yzappsdk_sku_selected);
            StringBuilder builder = new StringBuilder(descString).append(": ").append(desc);
            selectedText.setText(builder.toString());
        }
    }
}
