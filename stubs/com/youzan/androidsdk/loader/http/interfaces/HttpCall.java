// Stands in for the YouZan SDK's com.youzan.androidsdk.loader.http.interfaces.HttpCall: a request under
// way; once cancelled its callbacks are not run.
package com.youzan.androidsdk.loader.http.interfaces;

public interface HttpCall {
    void cancel();
}
