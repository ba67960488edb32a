// Stands in for the YouZan SDK's com.youzan.androidsdk.model.config.OpenAppConfigModel: the app's shop settings.
// Parsed by Gson from the shop API's JSON, keys in snake_case (bind_yz_account).
package com.youzan.androidsdk.model.config;

public class OpenAppConfigModel {
    private boolean bindYzAccount;

    public boolean getBindYzAccount() {
        return bindYzAccount;
    }
}
