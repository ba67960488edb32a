// Stands in for the YouZan SDK's com.youzan.androidsdk.query.UploadQiniuQuery: asks the shop API (POST upload/qiniu)
// for uploads a picture (multipart: token, file); answers the picture's url.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class UploadQiniuQuery extends Query {

    public UploadQiniuQuery() {
        super("upload/qiniu", String.class);
    }
}
