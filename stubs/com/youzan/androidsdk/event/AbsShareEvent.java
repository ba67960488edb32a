// Stands in for the YouZan SDK's com.youzan.androidsdk.event.AbsShareEvent: a page hands over what to
// share ("returnShareData", a GoodsShareModel as JSON).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent implements Event {
    public static final String NAME = "returnShareData";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        GoodsShareModel model = GoodsShareModel.fromJson(data);
        if (model != null) {
            call(context, model);
        }
    }

    public abstract void call(Context context, GoodsShareModel data);
}
