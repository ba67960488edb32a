/*
 * Publishes user posts in the background, one at a time, from a static queue. A receiver
 * registered in onCreate turns each post broadcast into a MsgPushBean, appends it to queueList
 * and, if idle, calls startWork. startWork reads the head item and picks a path by type: a JSON
 * post for business, person and article items, a moment share for moments, or otherwise a photo or
 * short-video upload followed by a message post. Each path records success or failure in
 * mPushStatus and ends in cancelWork, which drops or keeps the head and starts the next item.
 * Upload results, image size, location and topics pass between steps through instance fields, so
 * only one item may be in flight.
 */
package com.lorriza.docchat.c.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.c.Manifest;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.MsgPushBean;
import com.lorriza.docchat.c.bean.PublishMessageSuc;
import com.lorriza.docchat.c.bean.RecommendedArticle;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UploadPhotoHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.MomentEvent;
import com.lorriza.docchat.c.eventbean.RefreshEvent;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.redpacket.MomentRedPaperActivity;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpLoadService extends Service {


    /**
     * Keys returned by the upload library for photos of the current item, sent with the message
     * post. Cleared before each photo batch and again in cancelWork.
     */
    private ArrayList<String> mNewUploadPhotos = new ArrayList<>();
    /**
     * Topic list of the current item. startWork replaces this reference with the head bean's own
     * list rather than copying into it.
     */
    private ArrayList<String> topicList = new ArrayList<>();
    /**
     * Count of finished photo uploads in the current batch, counting successes and failures alike.
     * The batch is complete when it equals the file count.
     */
    private volatile int mUploadedPhotoImage;
    /**
     * Set once any photo in the batch succeeds, so a batch with at least one failure can still
     * publish.
     */
    private volatile boolean mHaveUploadedPhoto = false;
    /**
     * Read by cancelWork to decide whether the head item is removed. Each callback must set it
     * before cancelWork runs.
     */
    private PUSH_STATUS mPushStatus = PUSH_STATUS.PUSH_READY;
    /**
     * Shared by all instances and by the static helpers. The head item is the one being worked on
     * and stays in the list until cancelWork removes it.
     */
    private static ArrayList<MsgPushBean> queueList = new ArrayList<>();
    /**
     * Values of MsgPushBean.getType: 1, 2 and 4 go to uploadBusiness and 3 to uploadShareMoment.
     * Any other value, including the -1 default from the intent, goes to the photo or video path.
     */
    private static final int Type_Business = 1;
    private static final int Type_Person = 2;
    private static final int Type_Moment = 3;
    private static final int Type_Article = 4;
    /**
     * True from startWork until cancelWork. The receiver checks it so a new item does not start
     * while another is uploading.
     */
    volatile boolean isWorking = false;
    /**
     * Location of the current item, copied from the bean in startWork and passed on to the message
     * post.
     */
    String location;

    /**
     * Video path of the item being started. startWork sets it from videoPaths for the queued item.
     */
    String mp4Path;
    /**
     * Keyed by object identity, so two beans that compare equal still keep separate paths. An
     * entry is removed with its bean in cancelWork or clearQueue.
     */
    private static final Map<MsgPushBean, String> videoPaths = new IdentityHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Work reaches the service through these broadcasts and the static methods; onStartCommand
        // reads nothing from its intent.
        final MyReceiver myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zly.kurt.dynamic");
        intentFilter.addAction("com.zly.kurt.retry.msg");
        intentFilter.addAction("com.zly.kurt.retry.fail");
        intentFilter.addAction("com.zly.kurt.retry.cancel");
        // From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED limits
        // delivery to broadcasts from this app; before that, the app's own signature permission
        // does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter, Manifest.permission.RECEIVE_MSG, null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base Service result, so start requests do nothing beyond creating the
        // service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Drops paths whose files no longer exist. If none remain, or none were given, the message is
     * posted with text only. Example: two paths with one deleted file upload just the other file.
     */
    private void uploadFiles(final String message, final ArrayList<String> mPhotoFiles, final String hongbaoId, final String recommendId) {
        mNewUploadPhotos.clear();
        List<File> needUpLoadFiles = new ArrayList<>();
        if (mPhotoFiles == null || mPhotoFiles.size() == 0) {
            updateMessage(message, hongbaoId, recommendId, location);
        } else {
            for (String filePath : mPhotoFiles) {
                File file = new File(filePath);
                if (file.exists()) {
                    needUpLoadFiles.add(file);
                }
            }
            if (needUpLoadFiles.size() > 0) {
                uploadPhotos(message, hongbaoId, recommendId, needUpLoadFiles);
            } else {
                updateMessage(message, hongbaoId, recommendId, location);
            }
        }
    }

    private void uploadPhotos(final String message, final String hongbaoId, final String recommendId, final List<File> filePaths) {
        // Both counters are reset per batch because the callbacks of the previous item share these
        // fields.
        mUploadedPhotoImage = 0;
        mHaveUploadedPhoto = false;
        UploadPhotoHelper.uploadphotos(SharedPreferencesManager.getInstance().getCdn().getToken(), IO.UNDEFINED_KEY, filePaths, new PutExtra(), new JSONObjectRet() {

            @Override
            public void onProcess(long current, long total) {

            }

            @Override
            public void onSuccess(JSONObject obj) {
                mUploadedPhotoImage++;
                mHaveUploadedPhoto = true;
                try {
                    // Size is sent only for a single photo; a batch of two or more posts 0 by 0.
                    if (filePaths == null || filePaths.size() != 1) {
                        Picheight = 0;
                        Picwidth = 0;
                    } else {
                        // Decodes with inSampleSize 2, so the sent size is about half the original
                        // in each dimension. Example: a 4000 by 3000 photo reports 2000 by 1500.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(0).getAbsolutePath(), getBitmapOption(2));
                        Picwidth = bitmap.getWidth();
                        Picheight = bitmap.getHeight();
                    }
                    mNewUploadPhotos.add(obj.optString("key"));
                } catch (Exception e) {
                }

                // The last callback to arrive triggers the post. Example: three files with one
                // failure post two keys, whichever callback comes last.
                if (mUploadedPhotoImage == filePaths.size()) {
                    updateMessage(message, hongbaoId, recommendId, location);
                }
            }

            @Override
            public void onFailure(QiniuException ex) {
                mUploadedPhotoImage++;
                ToastUtil.showToast(UpLoadService.this.getApplicationContext(), ex.getMessage());
                // A failing last file still ends the batch. The message is posted if any photo
                // succeeded; if every photo failed, the item is marked failed and the queue moves
                // on without a post.
                if (mUploadedPhotoImage == filePaths.size()) {
                    if (mHaveUploadedPhoto) {
                        updateMessage(message, hongbaoId, recommendId, location);
                    } else {
                        sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
                        mPushStatus = PUSH_STATUS.PUSH_FAIL;
                        cancelWork();
                    }
                }

            }
        });
    }

    /**
     * Size of the single uploaded photo, or 0 when the item has none or several. Read by
     * updateMessage.
     */
    int Picwidth = 0;
    int Picheight = 0;

    /**
     * Posts text with the uploaded photo keys, photo size, topics, location and optional video
     * results. cancelWork runs from onFinish and reads mPushStatus, so the status set in onSuccess
     * or onFailure decides whether the head item is removed.
     */
    private void updateMessage(final String message, final String hongbaoId, final String recommendId, final String location, ArrayList<String> videos) {
        new AccountTask().updateMessage(this, message, mNewUploadPhotos, hongbaoId, recommendId, Picwidth, Picheight, location, topicList, videos, new AsyncTaskListener<PublishMessageSuc>() {

            @Override
            public void onSuccess(PublishMessageSuc bean) {
                // The cancel broadcast reaches MyReceiver, which posts MomentEvent status 3 so
                // listeners see the post as done.
                sendBroadcast(new Intent("com.zly.kurt.retry.cancel"));
                UserManager.getInstance().updateCurrentMoment(message);
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setType(1);
                refreshEvent.setRefresh(true);
                EventBus.getDefault().post(refreshEvent);
                mPushStatus = PUSH_STATUS.PUSH_SUCCESS;
                // A post that produced a red packet opens its screen from the service, which needs
                // FLAG_ACTIVITY_NEW_TASK because a service has no task of its own.
                if (bean != null && bean.isRedPaper()) {
                    Intent intent = MomentRedPaperActivity.getStartIntent(UpLoadService.this, "天降红包", "", "", bean.getRedPaperAmount(), bean.getRedPaperNumber(), bean.getShareAmount(), false, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UpLoadService.this.startActivity(intent);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                // The fail broadcast makes MyReceiver post MomentEvent status 2.
                sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
                mPushStatus = PUSH_STATUS.PUSH_FAIL;
                super.onFailure(bean);
                ToastUtil.showToast(UpLoadService.this.getApplicationContext(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                cancelWork();
            }
        });
    }

    private void updateMessage(final String message, final String hongbaoId, final String recommendId, final String location) {
        // Photo-only and text-only posts have no video list.
        updateMessage(message, hongbaoId, recommendId, location, null);
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        // Requests a garbage collection before the caller decodes a bitmap.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // A sample size of 2 halves width and height, so the decode uses about a quarter of the
        // pixels.
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 判断当前通知栏主题为亮色或暗色
     */
    public static boolean isDarkNotificationTheme(Context context)
    {
        // A text color far from black means light text, so the theme is taken as dark. Example:
        // white text lies about 441.7 from black and gives true.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    /**
     * 获取当前通知栏颜色
     */
    public static int getNotificationColor(Context context)
    {
        // Builds an empty default notification and inflates its content layout to read the text
        // color the system uses.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        int layoutId = notification.contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null)
        {
            // The standard title view's color is used first; the tree search is the fallback.
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findColor(viewGroup);
    }

    /**
     * 比较两个颜色是否为同一类型的颜色
     */
    private static boolean isSimilarColor(int baseColor, int color)
    {
        // Colors are compared by straight-line distance in RGB; alpha does not enter the sum.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        // Threshold 180 on a 0 to about 441.7 scale. Example: 0xFF666666 lies about 176.7 from
        // black and counts as similar, while 0xFF808080 lies about 221.7 and does not.
        if (value < 180.0) {
            return true;
        }
        return false;
    }

    /**
     * Find proper color in view
     */
    private static int findColor(ViewGroup viewGroupSource)
    {
        // Stays transparent when no text view has a color other than white.
        int color = Color.TRANSPARENT;
        LinkedList<ViewGroup> viewGroups = new LinkedList<>();
        viewGroups.add(viewGroupSource);
        // Breadth-first walk over nested view groups. Each non-white TextView overwrites color, so
        // the last one met in breadth-first order wins.
        while (viewGroups.size() > 0)
        {
            ViewGroup viewGroup1 = viewGroups.getFirst();
            for (int i = 0; i < viewGroup1.getChildCount(); i++)
            {

                if (viewGroup1.getChildAt(i) instanceof ViewGroup)
                {
                    viewGroups.add((ViewGroup) viewGroup1.getChildAt(i));
                }
                else if (viewGroup1.getChildAt(i) instanceof TextView)
                {
                    if (((TextView) viewGroup1.getChildAt(i)).getCurrentTextColor() != Color.WHITE)
                    {
                        color = ((TextView) viewGroup1.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // Removes the group just scanned from the front of the list, so the walk ends once no
            // child groups remain.
            viewGroups.remove(viewGroup1);
        }
        return color;
    }

    /**
     * Status of the current item. Only SUCCESS and FAIL change what cancelWork does.
     */
    private enum PUSH_STATUS {
        PUSH_READY,
        PUSH_START,
        PUSH_SUCCESS,
        PUSH_FAIL,
    }

    private void startWork(Context context) {
        // An empty queue leaves isWorking false, so the next queued item starts at once.
        if (queueList.size() == 0) {
            return;
        }
        // The head is read, not removed, so a failed item can be retried by a later call.
        MsgPushBean msgPushBean = queueList.get(0);
        if (msgPushBean != null) {
            isWorking = true;
            location = msgPushBean.getLocation();
            topicList = msgPushBean.getTopicList();
            // Looked up by the bean reference stored when the item was queued; an item queued
            // without a path gets null.
            mp4Path = videoPaths.get(msgPushBean);
            MomentEvent momentEvent = new MomentEvent();
            // Status 1 tells EventBus listeners that an item has started.
            momentEvent.setStatus(1);
            EventBus.getDefault().post(momentEvent);
            mPushStatus = PUSH_STATUS.PUSH_START;
            switch (msgPushBean.getType()) {
                case Type_Business:
                case Type_Person:
                case Type_Article:
                    uploadBusiness(msgPushBean);
                    break;
                case Type_Moment:
                    uploadShareMoment(msgPushBean);
                    break;
                default:
                    // A video path queued with this item sends the item through the
                    // short-video uploader. Its pics are then ignored.
                    if (TextUtils.isEmpty(mp4Path)) {
                        uploadFiles(msgPushBean.getMessage(), msgPushBean.getPics(), msgPushBean.getHongbaoId(), msgPushBean.getRecommendId());
                    } else {
                        upLoadAudio(msgPushBean.getMessage(), msgPushBean.getHongbaoId(), msgPushBean.getRecommendId(), msgPushBean.getLocation());
                    }
                    break;
            }
        }
    }

    /**
     * 上传 找人、产品、
     *
     * @param bean1
     */
    private void uploadBusiness(MsgPushBean bean1) {
        // Builds the request body. message2Customer and location appear only when non-empty, while
        // hongbao and topic are always added.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtil.isNullOrEmpty(bean1.getMessage())) {
            jsonObject.addProperty("message2Customer", bean1.getMessage());
        }
        jsonObject.addProperty("hongbao", bean1.getHongbaoId());
        if (!TextUtils.isEmpty(bean1.getLocation())) {
            jsonObject.addProperty("location", bean1.getLocation());
        }
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        jsonObject.add("topic", GsonUtils.getInstance().toJsonTree(bean1.getTopicList(), listType));
        // At most one attachment is sent, checked in this order: commodity, then recommended
        // article, then recommended user id.
        if (bean1.getCommodity() != null) {
            JsonObject jb = new JsonObject();
            jb.addProperty("commodity_id", bean1.getCommodity().getCommodity_id());
            jb.addProperty("title", bean1.getCommodity().getTitle());
            jb.addProperty("content", bean1.getCommodity().getContent());
            // Commodity pics are added as a single value, while article pics below become a JSON
            // array of strings.
            jb.addProperty("pics", bean1.getCommodity().getPics());
            jsonObject.add("commodity", jb);
        } else if (bean1.getRecommendedArticle() != null) {
            JsonObject jo = new JsonObject();
            jo.addProperty("articleId", bean1.getRecommendedArticle().getArticleId());
            jo.addProperty("title", bean1.getRecommendedArticle().getTitle());
            jo.addProperty("content", bean1.getRecommendedArticle().getContent());
            Type type = new TypeToken<List<String>>() {
            }.getType();
            jo.add("pics", GsonUtils.getInstance().toJsonTree(bean1.getRecommendedArticle().getPics(), type));
            jsonObject.add("recommendedArticle", jo);
        } else if (!TextUtils.isEmpty(bean1.getPersonId())) {
            jsonObject.addProperty("recommendedUser", bean1.getPersonId());
        }
        new AccountTask().updateRedPaper(this, jsonObject, new AsyncTaskListener<PublishMessageSuc>() {

            @Override
            public void onSuccess(PublishMessageSuc bean) {
                sendBroadcast(new Intent("com.zly.kurt.retry.cancel"));
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setType(1);
                refreshEvent.setRefresh(true);
                EventBus.getDefault().post(refreshEvent);
                mPushStatus = PUSH_STATUS.PUSH_SUCCESS;
                if (bean != null && bean.isRedPaper()) {
                    Intent intent = MomentRedPaperActivity.getStartIntent(UpLoadService.this, "天降红包", "", "", bean.getRedPaperAmount(), bean.getRedPaperNumber(), bean.getShareAmount(), false, "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UpLoadService.this.startActivity(intent);
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
                mPushStatus = PUSH_STATUS.PUSH_FAIL;
                super.onFailure(bean);
                ToastUtil.showToast(UpLoadService.this.getApplicationContext(), bean.getMsg());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the item after the result callback has set mPushStatus, which decides
                // whether the queue advances.
                cancelWork();
            }
        });
    }

    private void uploadShareMoment(MsgPushBean bean) {
        if (bean != null) {
            // Shares an existing moment with the item's text, location and topics, passing "inner"
            // as the share kind.
            new AccountTask().putMomentTransfer(this, bean.getSharedMomentId(), "inner", bean.getLocation(), bean.getMessage(), bean.getTopicList(), new AsyncTaskListener<JsonElement>() {

                @Override
                public void onSuccess(JsonElement bean) {
                    mPushStatus = PUSH_STATUS.PUSH_SUCCESS;
                    sendBroadcast(new Intent("com.zly.kurt.retry.cancel"));
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.setType(1);
                    refreshEvent.setRefresh(true);
                    EventBus.getDefault().post(refreshEvent);
                    JsonObject jb = bean.getAsJsonObject();
                    // A returned red packet id other than empty or "0" opens its claim record
                    // page. Example: "0" opens nothing.
                    if (jb.has("hongbaoId")) {
                        String str = jb.get("hongbaoId").getAsString();
                        if (!TextUtils.isEmpty(str) && !"0".equals(str)) {
                            Intent intent = RedPacketWebActivity.getStartIntent(UpLoadService.this, String.format(APIConstant.TO_HONGBAO_INFO, str), "红包领取记录");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            UpLoadService.this.startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(FailureBean bean) {
                    sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
                    mPushStatus = PUSH_STATUS.PUSH_FAIL;
                    super.onFailure(bean);
                    ToastUtil.showToast(UpLoadService.this.getApplicationContext(), bean.getMsg());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    cancelWork();
                }
            });
        }
    }

    /**
     * 取消、完成初始化
     */

    private void cancelWork() {
        // Always marks the service idle, so a broadcast can start a new item even after a failure.
        mNewUploadPhotos.clear();
        isWorking = false;
        // On success drop the finished item; on failure keep it for retry unless more items are waiting
        if (mPushStatus == PUSH_STATUS.PUSH_SUCCESS) {
            if (queueList.size() > 0) {
                videoPaths.remove(queueList.remove(0));
            }
            // With the queue now empty, startWork returns at once and the service stays idle.
            startWork(this);
        } else if (mPushStatus == PUSH_STATUS.PUSH_FAIL && queueList.size() > 1) {
            videoPaths.remove(queueList.remove(0));
            startWork(this);
        }
    }

    /**
     * Handles four app broadcasts: queueing a post, retrying a stuck single item, and turning fail
     * and cancel notices into MomentEvent statuses 2 and 3.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.zly.kurt.dynamic".equals(intent.getAction())) {
                    String message = intent.getStringExtra("message");
                    // The photo list is taken as sent in the intent; only topics are copied into a
                    // fresh list.
                    ArrayList<String> mPhotoFiles = (ArrayList<String>) intent.getSerializableExtra("pics");
                    // Each queued item gets its own topic list, given to bean1 below.
                    ArrayList<String> topics = new ArrayList<>();
                    if ((ArrayList<String>) intent.getSerializableExtra("intent_topiclist") != null) {
                        topics.addAll((ArrayList<String>) intent.getSerializableExtra("intent_topiclist"));
                    }
                    String hongbaoId = intent.getStringExtra("hongbaoId");
                    String recommendId = intent.getStringExtra("recommendId");
                    String location = intent.getStringExtra("location");
                    String videoPath = intent.getStringExtra("intent_video");
                    MsgPushBean.commodity mCommodity = (MsgPushBean.commodity) intent.getSerializableExtra("msg_commodity");
                    RecommendedArticle mArticle = (RecommendedArticle) intent.getSerializableExtra("msg_article");
                    // A missing type reads as -1, which startWork sends down the photo or video
                    // path.
                    int type = intent.getIntExtra("type", -1);
                    String personId = intent.getStringExtra("user_id");
                    // The commodity_id extra is stored as the shared moment id used by the moment
                    // share path.
                    String momentId = intent.getStringExtra("commodity_id");
                    MsgPushBean bean1 = new MsgPushBean();
                    bean1.setCommodity(mCommodity);
                    bean1.setRecommendedArticle(mArticle);
                    bean1.setMessage(message);
                    bean1.setHongbaoId(hongbaoId);
                    bean1.setPics(mPhotoFiles);
                    bean1.setRecommendId(recommendId);
                    bean1.setTopicList(topics);
                    bean1.setLocation(location);
                    bean1.setType(type);
                    bean1.setPersonId(personId);
                    bean1.setSharedMomentId(momentId);
                    // The video path is kept outside the bean, so startWork must find it by this
                    // same reference.
                    videoPaths.put(bean1, videoPath);
                    Log.e("NIRVANA", "queueList.size():::" + queueList.size());
                    // Work starts whenever nothing is running, trying a failed head item first.
                    // Otherwise the new item waits for cancelWork to reach it.
                    if (queueList.size() == 0) {
                        queueList.add(bean1);
                        if (!isWorking) {
                            startWork(context);
                        }
                    } else {
                        queueList.add(bean1);
                        if (!isWorking) {
                            startWork(context);
                        }
                    }
                } else if ("com.zly.kurt.retry.msg".equals(intent.getAction())) {
                    // Restarts only a lone head item left by a failed upload; with two or more
                    // items, cancelWork already moved on after the failure.
                    if (!isWorking && queueList.size() == 1) {
                        startWork(context);
                    }
                } else if ("com.zly.kurt.retry.fail".equals(intent.getAction())) {
                    MomentEvent momentEvent = new MomentEvent();
                    momentEvent.setStatus(2);
                    EventBus.getDefault().post(momentEvent);
                } else if ("com.zly.kurt.retry.cancel".equals(intent.getAction())) {
                    MomentEvent momentEvent = new MomentEvent();
                    momentEvent.setStatus(3);
                    EventBus.getDefault().post(momentEvent);
                }
            }
        }
    }

    /**
     * Uploads the file at mp4Path, not a parameter, with a 20 second connect timeout over HTTPS
     * and the CDN token used for photos.
     */
    private void upLoadAudio(final String message, final String hongbaoId, final String recommendId, final String location) {
        PLUploadSetting setting = new PLUploadSetting();
        setting.setConnectTimeout(20000).setHttpsEnabled(true);
        final PLShortVideoUploader mShortVideoUploader = new PLShortVideoUploader(getApplicationContext(), setting);
        mShortVideoUploader.setUploadProgressListener(new PLUploadProgressListener() {
            @Override
            public void onUploadProgress(String filePath, double progress) {
            }
        });
        mShortVideoUploader.setUploadResultListener(new PLUploadResultListener() {
            @Override
            public void onUploadVideoSuccess(String msgs) {
                // The uploader's result string becomes the one-element video list for the message
                // post.
                ArrayList<String> videos = new ArrayList<>();
                videos.add(msgs);
                updateMessage(message, hongbaoId, recommendId, location, videos);
            }

            @Override
            public void onUploadVideoFailed(int code, String msg) {
                // A failed video upload ends the item here directly, because no message request
                // runs to call cancelWork from onFinish.
                sendBroadcast(new Intent("com.zly.kurt.retry.fail"));
                mPushStatus = PUSH_STATUS.PUSH_FAIL;
                cancelWork();
            }
        });
        mShortVideoUploader.startUpload(mp4Path, SharedPreferencesManager.getInstance().getCdn().getToken());
    }

    public static int getQueueSize() {
        // Includes the item currently being uploaded, since it stays at the head until cancelWork
        // removes it.
        return queueList.size();
    }

    public static void clearQueue() {
        // Clears the queue and the path map together so no video path outlives its bean.
        queueList.clear();
        videoPaths.clear();
    }

}
