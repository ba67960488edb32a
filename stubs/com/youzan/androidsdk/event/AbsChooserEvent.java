// Stands in for the YouZan SDK's com.youzan.androidsdk.event.AbsChooserEvent: a page wants a file
// ("showFileChooser", a Meta as JSON); the app starts the chooser with the request id as request code and
// hands the result back through receiveFile.
package com.youzan.androidsdk.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsChooserEvent implements Event {
    public static final String NAME = "showFileChooser";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        Meta meta = Meta.fromJSON(data);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(meta.acceptType) ? "*/*" : meta.acceptType);
        call(context, intent, meta.requestId);
    }

    public abstract void call(Context context, Intent intent, int requestCode);

    public static class Meta {
        public String acceptType;
        public int requestId;

        public String toJSON() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("accept_type", acceptType);
                obj.put("request_id", requestId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return obj.toString();
        }

        public static Meta fromJSON(String json) {
            Meta meta = new Meta();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    meta.acceptType = obj.optString("accept_type", null);
                    meta.requestId = obj.optInt("request_id", 0);
                } catch (JSONException ignored) {
                    // not JSON: an empty request
                }
            }
            return meta;
        }
    }
}
