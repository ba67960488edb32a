// Stands in for the YouZan SDK's com.youzan.androidsdk.query.UploadTokenQuery: asks the shop API (POST upload/token)
// for a token for one picture upload; answers the token.
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

public abstract class UploadTokenQuery extends Query {

    public UploadTokenQuery() {
        super("upload/token", String.class);
    }
}
