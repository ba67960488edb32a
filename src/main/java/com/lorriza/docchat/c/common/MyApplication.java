/*
 * Application class, with multidex support, that starts the app's services and holds app-wide
 * static state. onCreate initialises crash reporting, the photo cache folder, image loading, HTTP
 * certificates, WeChat registration and the user store. It then starts push, chat and the Mob and
 * Youzan SDKs. Screens register through addActivity, which keeps weak references so that
 * exitActivity can finish them all. Several public static flags are shared between screens for
 * refresh and share state.
 */
package com.lorriza.docchat.c.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import cn.magicwindow.Session;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.mob.MobSDK;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.hybrid.YouzanHybridSDKAdapter;
import com.lorriza.docchat.c.http.HttpHelper;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.FileUtils;
import com.lorriza.docchat.c.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    public static final String APK_NAME = "lorriza.apk";
    public static final String IMG_PHONE_LOCAL = "/system/DCIM/camera/";
    public static final String IMG_SD_LOCAL = "/sdcard/DCIM/camera/";

    /**
     * Assigned in onCreate, so it is null before the application object is created.
     */
    public static MyApplication mApplication;
    /**
     * Built once when the class loads, under the external storage root.
     */
    public static final String CACHE_PHOTO_PATH = Environment.getExternalStorageDirectory().toString() + "/lorriza/photo/";
    public static final String APK_PATH = Environment.getExternalStorageDirectory().toString() + "/lorriza/apk/";

    public static double Applat, Applon;
    public static boolean DoctorInfoNeedUpdate = false;
    public static String SHARE_MOMENTID = "";
    public static String SHARE_DOCTOR_TYPE = "";
    public static boolean favouriteNeedRefresh = false;
    public static boolean shareInCommentList = false;
    public static boolean canShowQr = false;

    /**
     * Weak references let finished activities be garbage collected. Entries whose activity is gone
     * stay in the list and are skipped by exitActivity.
     */
    private static List<WeakReference<Activity>> activitiesList = new ArrayList<WeakReference<Activity>>();

    public void addActivity(
            Activity activity) {
        // A strong reference to the most recently added activity, returned by getCurContext.
        curContext = activity;
        activitiesList.add(new WeakReference<Activity>(activity));
    }

    private Context curContext;

    public Context getCurContext() {
        return curContext;
    }

    /**
     * Finishes every activity that is still reachable; the list itself is not cleared.
     */
    public static void exitActivity() {
        for (WeakReference<Activity> ref : activitiesList) {
            Activity x = ref.get();
            if (x != null) {
                x.finish();
            }
        }
    }

    public static long HTTPfailTime = 0;

    @Override
    public void onCreate() {

        super.onCreate();
        mApplication = this;
        LogUtil.setLog(false);
        Session.setAutoSession(this);
        BugtagsOptions options = new BugtagsOptions.Builder()
                .trackingLocation(true)           //是否获取位置
                .trackingCrashLog(true)           //是否收集crash
                .trackingConsoleLog(true)         //是否收集该应用的console log
                .trackingUserSteps(true)          //是否记录用户操作步骤
                .crashWithScreenshot(true)        //收集crash时是否同时生成截屏
                .trackingAnr(true)                //是否检测ANR
                .trackingBackgroundCrash(true)    //是否收集后台crash
                .versionName("6.1.1")               //自定义版本号
                .versionCode(87)                   //自定义build号
                .trackingNetworkURLFilter("([1-9])")//自定义要监听的网络请求的URL
                .enableUserSignIn(false)           //是否在用户登录时同步用户数据到Bugtags后台
                .startAsync(false)            //是否异步启动
                .startCallback(null)
                .remoteConfigDataMode(0)
                .remoteConfigCallback(null)    //自定义远程配置下载完成后的回调
                .enableCapturePlus(false)           //是否使用Capture Plus功能
                .extraOptions("BTGConsoleLogCapacityKey", 500)         //设置console log数量
                .extraOptions("BTGBugtagsLogCapacityKey", 1000)        //设置bugtags log数量
                .extraOptions("BTGUserStepLogCapacityKey", 1000)       //设置用户操作步骤数量
                .extraOptions("BTGNetworkLogCapacityKey", 20)          //设置network日志数量
                .build();
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, options);
        // Creates the photo cache folder up front so later writes to CACHE_PHOTO_PATH have a
        // target.
        FileUtils.makeDirs(CACHE_PHOTO_PATH);

        ImageLoaderHelper.getInstance().initImageLoader(this);

        HttpHelper.initCertificate(getApplicationContext());
        //注册
        WXHelper.getInstance().retToWx(this);
        //初始化用户信息
        UserManager.getInstance().initContext(this);
        //推送服务
        JPushManager.getInstance().startPushServer(this);
        // UserManager is initialised before the push start and this check, and both ask it for the
        // current user. Only a signed-in user's doctor id is attached to Bugtags reports.
        if (UserManager.getInstance().getCurrentUser() != null) {
            Bugtags.setUserData("userId", UserManager.getInstance().getDoctorId());
        }
        EMChatHelper.getInstance().initEMChat();
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID", new YouzanHybridSDKAdapter());

    }
}
