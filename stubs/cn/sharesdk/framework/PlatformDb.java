// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform. No account is ever
// signed in here, so every field is null.
package cn.sharesdk.framework;

public class PlatformDb {
    private String mUserId;
    private String mUserName;
    private String mUserGender;
    private String mUserIcon;

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserGender() {
        return mUserGender;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
