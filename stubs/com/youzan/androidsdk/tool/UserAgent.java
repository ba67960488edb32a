// Stands in for the YouZan SDK's com.youzan.androidsdk.tool.UserAgent: the client id the app registered
// with YouzanSDK.init, sent to the shop API as the "ua" of the app.
package com.youzan.androidsdk.tool;

public class UserAgent {
    public static String clintId = "";
}
