/*
 * Runs a one-to-one chat screen on the Hyphenate chat SDK for the peer named by the "emChatName"
 * extra. On create it opens or creates that local conversation, takes the peer's id and title from
 * the conversation's ext field, shows messages through ChatAdapter and preloads up to a page from
 * the local database. Text, emoji and pictures from the camera or album are sent through the chat
 * manager, and the list is refreshed again from each message's status callback. Pull-to-refresh
 * fetches older history from the server through AccountTask, paging with the timestamp field, and
 * stores messages that are not yet local. Incoming messages are handled from onResume to onStop:
 * those from this peer refresh the list and the rest go to the notifier.
 */
package com.lorriza.docchat.c.ui.chat;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.EaseEmojicon;
import com.lorriza.docchat.c.bean.EaseEmojiconGroupEntity;
import com.lorriza.docchat.c.bean.HxChatDetail;
import com.lorriza.docchat.c.bean.HxChatList;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.emojicon.EaseDefaultEmojiconDatas;
import com.lorriza.docchat.c.ui.emojicon.EaseEmojiconPagerView;
import com.lorriza.docchat.c.ui.emojicon.EaseSmileUtils;
import com.lorriza.docchat.c.utils.EMChatHelper;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.utils.photo.ImageUtil;
import com.lorriza.docchat.c.view.ContextMenu;
import com.lorriza.docchat.c.view.photoPicker.PhotoPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * As the SDK's message listener, it posts list refreshes caused by message callbacks through
 * runOnUiThread.
 */
public class ChatActivity extends BaseTopActivity implements EMMessageListener {

    @Bind(R.id.chat_swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.et_send_message)
    EditText mEditTextContent;
    @Bind(R.id.btn_send)
    TextView mSendBtn;
    @Bind(R.id.btn_expand)
    ImageView mAddBtn;
    @Bind(R.id.chat_extension)
    LinearLayout mChatExtensionView;
    @Bind(R.id.emoj_icon)
    ImageView mEmojIcon;
    @Bind(R.id.pager_view)
    EaseEmojiconPagerView pagerView;
    @Bind(R.id.chat_emojicon)
    View mChatEmojiconView;
    /**
     * Paging cursor for server history: empty on the first pull, then set from each fetched page
     * and sent back on the next pull.
     */
    public String timestamp = "";
    private ChatAdapter mAdapter;
    private EMConversation mEMConversation;
    private EMMessage mLastSendMessage;
    /**
     * Used only for the initial preload from the local database; the server fetch passes its own
     * page size of 20.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Stops overlapping server fetches: it is set before a request and cleared only in that
     * request's onFinish.
     */
    private boolean mIsLoading = false;
    private boolean mHaveMoreData = true;

    public final static String TYPE_CODE = "zlyType";
    public final static String TYPE_IMAGE = "image";
    public final static String IMAGE_URL = "image_url";
    public final static String TEXT_DEFAULT_VIDEO = "[图片]";
    /**
     * Peer's user id taken from the conversation's ext field; it stays null when that field is
     * empty or lists neither the current user nor the peer, and then the right title button does
     * nothing.
     */
    String userId;
    private String markName;
    /**
     * Peer's chat username: it names the conversation, is the recipient of every send, and is
     * compared with the sender of incoming messages.
     */
    String emChatName = "";
    /**
     * Passed to the photo picker when the album is opened.
     */
    private ArrayList<String> mPhotoFiles = new ArrayList<>();

    public static Intent getStartIntent(Context context, String emChatName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("emChatName", emChatName);
        return intent;
    }

    /**
     * When the flag is true, the right title button finishes this screen instead of opening the
     * doctor page, and the adapter also receives the flag.
     */
    public static Intent getStartIntent(Context context, String emChatName, boolean booleanExtra) {
        Intent intent = getStartIntent(context, emChatName);
        intent.putExtra("doctor_chat", booleanExtra);
        return intent;
    }

    boolean booleanExtra;
    EMMessageListener emMessageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before any view setup, because setUpView and the adapter depend on
        // them.
        emChatName = getIntent().getStringExtra("emChatName");
        booleanExtra = getIntent().getBooleanExtra("doctor_chat", false);

        setContentView(R.layout.chat);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.chat_top_right);
        initView();
        setUpView();
    }

    /**
     * Acts only once a peer id has been found. With the doctor_chat flag set it just finishes, so
     * it does not open another doctor page on top.
     */
    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        if (!StringUtil.isNullOrEmpty(userId)) {
            if (booleanExtra) {
                finish();
            } else {
                startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, userId, true));
            }
        }
    }

    /**
     * Prepares the emoji pager from a single group built from the default emoji data, the
     * pull-to-refresh spinner and the listeners on the input box.
     */
    private void initView() {

        List<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<EaseEmojiconGroupEntity>();
        emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.ee_1,
                Arrays.asList(EaseDefaultEmojiconDatas.getData())));

        pagerView.setPagerViewListener(new EmojiconPagerViewListener());
        pagerView.init(emojiconGroupList, 7, 4);

        // add pull to refresh
        if (Build.VERSION.SDK_INT > 14) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadNet does not fetch right away; it waits a second and then fetches only if
                // the list is scrolled to the top.
                loadNet();
            }
        });

        // show the send button while there is text, otherwise the expand button
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mAddBtn.setVisibility(View.GONE);
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mAddBtn.setVisibility(View.VISIBLE);
                    mSendBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Losing focus hides the keyboard. Gaining focus resets the emoji button image and closes
        // both panels, so the keyboard never opens alongside a panel.
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    collapseSoftInputMethod();
                } else {
                    mEmojIcon.setBackgroundResource(R.drawable.chat_emjo_icon);
                    hideChatExtensionView();
                    hideChatEmojiconView();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * A back press first closes the extension panel if it is showing, and finishes on the next
     * press. Only the extension panel is checked, so with the emoji panel open the screen finishes
     * at once, reporting RESULT_OK.
     */
    private void goBack() {
        if (mChatExtensionView.getVisibility() == View.VISIBLE) {
            mChatExtensionView.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void clickLeftBtn() {
        goBack();
    }

    /**
     * Passing true to getConversation creates the conversation when none exists yet, so a first
     * chat with this peer still gets an adapter and list.
     */
    private void setUpView() {

        mEMConversation = EMClient.getInstance().chatManager().getConversation(emChatName,
                EMConversation.EMConversationType.Chat, true);
        if (mEMConversation != null) {
            if (!TextUtils.isEmpty(mEMConversation.getExtField())) {
                // The ext field is read as ";"-separated entries, and only the first two are used;
                // an entry counts only if it has exactly three ","-separated parts, with the id
                // first and the name third. Example: "a1,x,Alice;b2,y,Bob" with current user b2
                // sets userId to a1 and the title to Alice.
                String[] strarray = mEMConversation.getExtField().split(";");
                String user1_id = "",
                        user2_id = "";
                String user1_name = "",
                        user2_name = "";
                if (strarray.length >= 2) {
                    String[] array1 = strarray[0].split(",");
                    String[] array2 = strarray[1].split(",");
                    if (array1.length == 3) {
                        user1_id = array1[0];
                        user1_name = array1[2];
                    }
                    if (array2.length == 3) {
                        user2_id = array2[0];
                        user2_name = array2[2];
                    }
                }

                // Whichever side matches the current user, the other side becomes the peer; if
                // neither matches, userId and markName stay null.
                if (UserManager.getInstance().getUserId().equals(user1_id)) {
                    userId = user2_id;
                    markName = user2_name;
                } else if (UserManager.getInstance().getUserId().equals(user2_id)) {
                    userId = user1_id;
                    markName = user1_name;
                }
                setTitleText(markName);
            }

            mAdapter = new ChatAdapter(mActivity, emChatName, booleanExtra, mEMConversation);

            mListView.setAdapter(mAdapter);
            mAdapter.refreshSelectLast();

            // touching the list hides the input panels
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideChatExtensionView();
                    hideChatEmojiconView();
                    collapseSoftInputMethod();
                    return false;
                }
            });
            // 设置消息已读
            if (mEMConversation.getAllMessages() != null) {
                mEMConversation.markAllMessagesAsRead();
            }
            // load more messages from the local db until PAGE_SIZE are in the conversation
            List<EMMessage> messages = mEMConversation.getAllMessages();
            int msgCount = messages != null ? messages.size() : 0;
            // Preloads only when the database holds more than is in memory and fewer than
            // PAGE_SIZE are loaded. Example: 5 in memory and 100 stored loads up to 20 messages
            // before the oldest one in memory; with none in memory the start id is null.
            if (msgCount < mEMConversation.getAllMsgCount() && msgCount < PAGE_SIZE) {
                String msgId = null;
                if (messages != null && messages.size() > 0) {
                    msgId = messages.get(0).getMsgId();
                }
                mEMConversation.loadMoreMsgFromDB(msgId, PAGE_SIZE);

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts RESULT_OK and the two context-menu result codes, then branches on which request
        // produced the result.
        if (resultCode == RESULT_OK || resultCode == ContextMenu.RESULT_CODE_COPY || resultCode == ContextMenu.RESULT_CODE_DELETE) {
            if (requestCode == AppConstants.REQUEST_CODE_CONTEXT_MENU) {
                switch (resultCode) {
                    case ContextMenu.RESULT_CODE_COPY:
                        // The position comes from the menu's "position" extra, and the message
                        // body is cast to a text body before its text is copied to the clipboard.
                        EMMessage copyMsg = mAdapter.getItem(data.getIntExtra("position", -1));
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(((EMTextMessageBody) copyMsg.getBody()).getMessage());
                        break;
                    case ContextMenu.RESULT_CODE_DELETE:

                        if (mAdapter != null && mEMConversation != null) {
                            // Removes the message by id from the conversation, then repositions
                            // the list one row above the deleted item. Example: deleting position
                            // 5 seeks to 4.
                            EMMessage deleteMsg = mAdapter.getItem(data.getIntExtra("position", -1));
                            mEMConversation.removeMessage(deleteMsg.getMsgId());
                            mAdapter.refreshSeekTo(data.getIntExtra("position", mAdapter.getCount()) - 1);
                        }
                        break;
                    default:
                        break;
                }
            } else if (requestCode == AppConstants.REQUEST_CODE_LAUNCH_CAMERA) {
                // photoAbsoluteFile was set by launchCamera before the camera started. The photo's
                // rotation is corrected in place before sending, so the message carries the
                // corrected file.
                if (photoAbsoluteFile != null && photoAbsoluteFile.exists()) {
                    checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());
                    sendPicture(photoAbsoluteFile.getAbsolutePath());
                } else {
                    ToastUtil.showToast(mActivity, R.string.photoselect_image_noexist);
                }
            } else if (requestCode == AppConstants.REQUEST_CODE_LAUNCH_ALBUM) {
                // Each path the picker returns is sent as its own picture message, in list order.
                if (data.getExtras().containsKey("selectedList")) {
                    ArrayList<String> list = data.getStringArrayListExtra("selectedList");
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            sendPicture(list.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * One handler serves every bound clickable view, chosen by view id.
     */
    @OnClick({R.id.emoj_icon, R.id.btn_send, R.id.btn_expand, R.id.album_chat, R.id.camera_chat})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.emoj_icon:
                toggleChatEmojiconView();
                break;
            case R.id.btn_send:
                sendText(mEditTextContent.getText().toString());
                break;
            case R.id.btn_expand:
                toggleChatExtensionView();
                break;
            case R.id.album_chat:
                // Without storage read permission it asks for read and write storage permission
                // with request code 1 and stops. onRequestPermissionsResult reopens the album if
                // the user grants it.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    int nRequestCode = 1;
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(this, permissions, nRequestCode);
                    break;
                }
                try {
                    launchAlbum();
                } catch (Exception e) {

                }
                break;
            case R.id.camera_chat:
                // The camera request uses the same request code 1 but lists CAMERA first, which is
                // how onRequestPermissionsResult tells it apart from the album request.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    int nRequestCode = 1;
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(this, permissions, nRequestCode);
                    break;
                }
                try {
                    launchCamera();
                } catch (Exception e) {

                }
                break;
        }

    }

    /**
     * 按照片的旋转角度纠正图片
     */
    private void checkPhotoDegree(String filePath) {
        int degree = ImageUtil.readPictureDegree(filePath);
        if (degree > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels / 2;
            int height = dm.heightPixels / 2;
            Bitmap bm = ImageUtil.getBitmap(filePath, width, height);
            bm = ImageUtil.rotateImageView(degree, bm);
            ImageUtil.bitmap2File(bm, filePath);
            bm.recycle();
        }
    }

    /**
     * The refresh check runs on this thread's handler 1000 ms after the pull. The fetch happens
     * only if the first visible row is 0; otherwise the callback does nothing.
     */
    private void loadNet() {
        // 设置延迟加载消息
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 列表显示到第一项时，进行网络加载
                if (mListView.getFirstVisiblePosition() == 0) {
                    if (mIsLoading) {
                        // 已经在加载了，返回
                        return;
                    }
                    mIsLoading = true;
                    // Asks for 20 server messages for this peer, before the current timestamp
                    // cursor.
                    new AccountTask().getMessageDetail(mActivity, emChatName, 20, timestamp, new AsyncTaskListener<HxChatList>() {
                        @Override
                        public void onSuccess(HxChatList bean) {
                            // An empty or missing page returns without moving the cursor, so the
                            // next pull asks for the same range.
                            if (bean == null || bean.getItems() == null || bean.getItems().size() == 0) {
                                return;
                            }
                            // The first item's timestamp becomes the cursor for the next pull.
                            timestamp = bean.getItems().get(0).getTimestamp() + "";

                            for (int i = 0; i < bean.getItems().size(); i++) {
                                EMMessage emMessage;
                                HxChatDetail hxChatDetail = bean.getItems().get(i);
                                HxChatDetail.payload payload = hxChatDetail.getPayload();
                                // Only the first body of each server message is turned into the
                                // local message.
                                HxChatDetail.bodies bodies1 = payload.getBodies().get(0);
                                // If the current user has no IM account data, the rest of the page
                                // is dropped, including messages not yet processed.
                                if (UserManager.getInstance().getCurrentUser().getIm() == null) {
                                    return;
                                }
                                String imUsetName = UserManager.getInstance().getCurrentUser().getIm().getImUserName();
                                // Direction is inferred from the recipient: a message addressed to
                                // the current user's IM name becomes a received message, and any
                                // other message becomes one sent by this user. Either way, an
                                // "img" body becomes an image message and any other type becomes
                                // text.
                                if (imUsetName.equals(hxChatDetail.getTo())) {
                                    if (bodies1.getType().equals("img")) {
                                        emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);//收图片消息
                                        EMImageMessageBody body = new EMImageMessageBody(new EMAImageMessageBody(bodies1.getThumbFilename(), bodies1.getUrl()));
                                        body.setSecret(bodies1.getSecret());
                                        body.setRemoteUrl(bodies1.getUrl());
                                        body.setFileName(bodies1.getFilename());
                                        emMessage.addBody(body);  //添加到消息实体
                                    } else {
                                        emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);//收文本消息
                                        EMTextMessageBody emTextMessageBody = new EMTextMessageBody(bodies1.getMsg());//消息内容
                                        emMessage.addBody(emTextMessageBody);
                                    }
                                    emMessage.setDirection(EMMessage.Direct.RECEIVE);//设置为接收消息
                                } else {

                                    if (bodies1.getType().equals("img")) {
                                        emMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);//发图片消息
                                        EMImageMessageBody body = new EMImageMessageBody(new EMAImageMessageBody(bodies1.getFilename(), bodies1.getUrl()));
                                        body.setSecret(bodies1.getSecret());
                                        body.setRemoteUrl(bodies1.getUrl());
                                        body.setFileName(bodies1.getFilename());
                                        body.setThumbnailUrl(bodies1.getUrl());   //设置消息的缩略图
                                        body.setFileName(bodies1.getFilename());
                                        emMessage.addBody(body);  //添加到消息实体
                                    } else {
                                        emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);//发文本消息
                                        EMTextMessageBody emTextMessageBody = new EMTextMessageBody(bodies1.getMsg());//消息内容
                                        emMessage.addBody(emTextMessageBody);
                                    }
                                    emMessage.setDirection(EMMessage.Direct.SEND);//设置为发送消息
                                }

                                // Only a "chat" type maps to one-to-one chat; every other value
                                // becomes group chat.
                                if ("chat".equals(hxChatDetail.getChat_type())) {
                                    emMessage.setChatType(EMMessage.ChatType.Chat);
                                } else
                                    emMessage.setChatType(EMMessage.ChatType.GroupChat);
                                emMessage.setFrom(hxChatDetail.getFrom());//设置发送人
                                emMessage.setTo(hxChatDetail.getTo());//设置接收人
                                // Messages rebuilt from the server are marked delivered and read,
                                // and keep the server's id and time, so the id lookup below can
                                // recognise them. A timestamp that is not a number makes parseLong
                                // throw.
                                emMessage.setStatus(EMMessage.Status.SUCCESS);// 设置消息发送成功
                                emMessage.setUnread(false);//设置为已读
                                emMessage.setMsgId(hxChatDetail.getMsg_id());//消息id
                                emMessage.setMsgTime(Long.parseLong(hxChatDetail.getTimestamp()));//消息发送时间
                                // 如果本地数据库中没有此消息 则插入数据库
                                if (EMClient.getInstance().chatManager().getMessage(emMessage.getMsgId()) == null) {
                                    EMClient.getInstance().chatManager().saveMessage(emMessage);//保存本地聊天记录中
                                    //更新内存中相对应的会话
                                    EMClient.getInstance().chatManager().getConversation(emChatName, EMConversation.EMConversationType.Chat, true).insertMessage(emMessage);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            mIsLoading = false;
                            if (mAdapter != null) {
                                mAdapter.refresh();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Clears the spinner as soon as the request is issued; onFinish clears it
                    // again once the request ends.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Holds the camera's target file between launchCamera and the camera result in
     * onActivityResult.
     */
    private File photoAbsoluteFile;

    /**
     * 照相机
     */
    private void launchCamera() {
        // The camera writes straight to this file through EXTRA_OUTPUT; the result handler reads
        // the file rather than the returned data.
        photoAbsoluteFile = new File(createImagePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = Uri.fromFile(photoAbsoluteFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            startActivityForResult(intent, AppConstants.REQUEST_CODE_LAUNCH_CAMERA);
        } catch (ActivityNotFoundException e) {
            // When no app can take the picture, a toast is shown instead.
            ToastUtil.showToast(mActivity, R.string.photoselect_cameraNotFound);
        }
    }

    /**
     * Names the file by whole seconds. Example: 12345678 ms gives "12345.jpg", so two shots taken
     * within the same second get the same path.
     */
    private String createImagePath() {
        String imageName = (System.currentTimeMillis() / 1000) + ".jpg";
        return MyApplication.CACHE_PHOTO_PATH + imageName;
    }

    /**
     * 相册选择
     */
    private void launchAlbum() {
        Intent intent = PhotoPickerView.getStartIntent(mActivity, mPhotoFiles);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_LAUNCH_ALBUM);
    }

    /**
     * 显示或隐藏图标按钮页
     */
    private void toggleChatExtensionView() {
        mEditTextContent.clearFocus();
        collapseSoftInputMethod();
        mChatEmojiconView.setVisibility(View.GONE);

        if (mChatExtensionView.getVisibility() == View.GONE) {
            mChatExtensionView.setVisibility(View.VISIBLE);
        } else {
            mChatExtensionView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏表情页
     */
    private void toggleChatEmojiconView() {
        mEditTextContent.clearFocus();
        collapseSoftInputMethod();
        mChatExtensionView.setVisibility(View.GONE);

        if (mChatEmojiconView.getVisibility() == View.GONE) {
            mChatEmojiconView.setVisibility(View.VISIBLE);
            mEmojIcon.setBackgroundResource(R.drawable.chat_keypad_icon);
        } else {
            mEmojIcon.setBackgroundResource(R.drawable.chat_emjo_icon);
            mChatEmojiconView.setVisibility(View.GONE);
            mEditTextContent.requestFocus();
        }
    }

    /**
     * 隐藏图标按钮页
     */
    private void hideChatExtensionView() {
        if (mChatExtensionView.getVisibility() != View.GONE) {
            mChatExtensionView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏表情页
     */
    private void hideChatEmojiconView() {
        if (mChatEmojiconView.getVisibility() != View.GONE) {
            mChatEmojiconView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text is ignored. Clearing the input after sending makes the text watcher swap
     * the send button back to the expand button. The list is refreshed once at send time and again
     * when the status callback reports success or failure.
     */
    public void sendText(String content) {
        // 发送文本
        if (!StringUtil.isNullOrEmpty(content)) {
            EMMessage message = EMMessage.createTxtSendMessage(content, emChatName);
            // 如果是群聊，设置chattype，默认是单聊
            message.setChatType(EMMessage.ChatType.Chat);
            // Every outgoing message carries the "em_force_notification" attribute set to true;
            // sendPicture sets it the same way.
            message.setAttribute("em_force_notification", true);
            EMClient.getInstance().chatManager().sendMessage(message);
            mEditTextContent.setText("");
            mAdapter.refreshSelectLast();
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    mAdapter.refreshSelectLast();
                }

                @Override
                public void onError(int i, String s) {
                    mAdapter.refreshSelectLast();
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * Sends the image at imagePath to the peer as a one-to-one message. The list is refreshed
     * right after sending and again from the status callback.
     */
    private void sendPicture(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, emChatName);
        // 如果是群聊，设置chattype，默认是单聊
        message.setChatType(EMMessage.ChatType.Chat);
        message.setAttribute("em_force_notification", true);
        EMClient.getInstance().chatManager().sendMessage(message);

        mAdapter.refreshSelectLast();
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                mAdapter.refreshSelectLast();
            }

            @Override
            public void onError(int i, String s) {
                mAdapter.refreshSelectLast();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 监听表情选中
     */
    private class EmojiconPagerViewListener implements EaseEmojiconPagerView.EaseEmojiconPagerViewListener {

        @Override
        public void onPagerViewInited(int groupMaxPageSize, int firstGroupPageSize) {
        }

        @Override
        public void onGroupPositionChanged(int groupPosition, int pagerSizeOfGroup) {
        }

        @Override
        public void onGroupInnerPagePostionChanged(int oldPosition, int newPosition) {
        }

        @Override
        public void onGroupPagePostionChangedTo(int position) {
        }

        @Override
        public void onGroupMaxPageSizeChanged(int maxCount) {
        }

        @Override
        public void onDeleteImageClicked() {
            // Sends a synthetic delete key press to the input box, so it removes text before the
            // cursor as a backspace would. Nothing is sent when the box is empty.
            if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                KeyEvent event = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                mEditTextContent.dispatchKeyEvent(event);
            }
        }

        @Override
        public void onExpressionClicked(EaseEmojicon emojicon) {
            // 插入选择的表情
            mEditTextContent.append(EaseSmileUtils.getSmiledText(ChatActivity.this.getBaseContext(), emojicon.getEmojiText()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onStop, so messages keep being handled
        // while the screen is paused but still visible.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    /**
     * Left empty, so an intent delivered to an already running instance is ignored and the chat
     * keeps the emChatName read in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    /**
     * 刷新界面
     */
    private void refreshUIWithNewMessage() {
        if (mAdapter == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.refreshSelectLast();
            }
        });
    }

    /**
     * Same as refreshUIWithNewMessage, but refreshes the list without calling refreshSelectLast.
     */
    private void refreshUI() {
        if (mAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.refresh();
                }
            });
        }
    }

    public ListView getListView() {
        return mListView;
    }

    public void setLastMessage(EMMessage message) {
        mLastSendMessage = message;
    }


    private String status = "";

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A message counts as this chat's when its sender equals emChatName; each such message posts
     * its own refresh. Messages from any other sender go to the app's notifier instead.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            String username = message.getFrom();
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(emChatName)) {
                refreshUIWithNewMessage();
            } else {
                // 如果消息不是和当前聊天ID的消息
                EMChatHelper.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    /**
     * Read receipts and message changes both only redraw the list; delivery and command messages
     * are ignored.
     */
    @Override
    public void onMessageRead(List<EMMessage> list) {
        refreshUI();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        refreshUI();
    }


    /**
     * Both permission requests use code 1, so the first permission name decides the branch: CAMERA
     * leads to the camera and READ_EXTERNAL_STORAGE leads to the album. Only the first grant
     * result is checked before launching.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])) {
            if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    launchCamera();
                } catch (Exception e) {

                }
            }
        } else if (permissions.length > 0 && Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {

            if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    launchAlbum();
                } catch (Exception e) {

                }
            }
        }

    }
}
