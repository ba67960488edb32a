/*
 * Shows a white PromotionInfoView as a panel dialog's content, registers the dialog as that view's
 * close listener, and passes a string map straight to the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class DataFrame extends PanelDialog {

    private PromotionInfoView dataView;

    public DataFrame(final Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(final Context context, final ViewGroup root) {
        dataView = new PromotionInfoView(context);
        dataView.setBackgroundColor(Color.WHITE);
        dataView.setOnCloseListener(this);
        return dataView;
    }

    /**
     * Only works after onCreateContentView has run, because dataView stays null until then.
     */
    public void setData(final Map<String, String> data) {
        dataView.setData(data);
    }
}
