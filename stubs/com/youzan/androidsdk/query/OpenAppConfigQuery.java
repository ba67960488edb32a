// Stands in for the YouZan SDK's com.youzan.androidsdk.query.OpenAppConfigQuery: asks the shop API (POST app/config)
// for the app's shop settings (ua: the client id).
package com.youzan.androidsdk.query;

import com.youzan.androidsdk.model.config.OpenAppConfigModel;
import com.youzan.androidsdk.loader.http.Query;

public abstract class OpenAppConfigQuery extends Query {

    public OpenAppConfigQuery() {
        super("app/config", OpenAppConfigModel.class);
    }
}
