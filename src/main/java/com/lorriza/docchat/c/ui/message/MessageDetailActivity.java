/*
 * Screen that shows one received message. The sender's name, number, avatar and time are filled in
 * during onCreate, while the pictures are laid out 300 ms after each onResume through a Handler
 * message. A single picture goes into mSingleIv and is sized by its aspect ratio once it loads;
 * two or more pictures go into a grid, which is narrowed to two columns when there are exactly
 * four. Clicks open the sender's profile, a reply screen or the picture browser, and a long press
 * copies the text. Everything reads the MessageDetailBean passed in the start intent.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MessageDetailBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.doctor.LeaveMessageActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;

public class MessageDetailActivity extends BaseTopActivity {

    @Bind(R.id.mScrollFather)
    ScrollView mParentView;

    @Bind(R.id.avatar)
    ImageView mAvatarImg;
    @Bind(R.id.name)
    TextView mNameTv;
    @Bind(R.id.num)
    TextView mNumTv;
    @Bind(R.id.time)
    TextView mTimeTv;
    @Bind(R.id.message_txt)
    TextView mMessageTxt;
    @Bind(R.id.single_iv)
    ImageView mSingleIv;
    @Bind(R.id.img_gridview)
    GridView mGridView;

    private MessageDetailBean messageDetailBean;
    private DisplayImageOptions mDisplayImageOptions;
    private DocCirImgsAdapter mAdapter;
    private DisplayImageOptions singleImageOptions;

    /**
     * The extra key must match the one read in onCreate; the bean travels as a Serializable extra.
     */
    public static Intent getStartIntent(Context ctx, MessageDetailBean messageDetailBean) {
        Intent intent = new Intent(ctx, MessageDetailActivity.class);
        intent.putExtra("messageDetailBean", messageDetailBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.home_leave_message);
        // May be null; setData, the handler and the click guards check for that, but the
        // single_iv click does not.
        messageDetailBean = (MessageDetailBean) getIntent().getSerializableExtra("messageDetailBean");
        setData();
    }

    private void setData() {
        // Without a bean or a sender, the header keeps its layout defaults and the title is never
        // set.
        if (messageDetailBean == null || messageDetailBean.getMessageFrom() == null) return;
        User user = messageDetailBean.getMessageFrom();
        setTitleText(String.format(getString(R.string.message_detail_title), user.getName()));
        mNameTv.setText(user.getName());
        mNumTv.setText(StringUtil.formatNum(user.getDocChatNum()));
        mTimeTv.setText(DateUtils.format(messageDetailBean.getUpdatedAt(), "yyyy-MM-dd HH:mm"));
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, user.getAvatar()), mAvatarImg, mDisplayImageOptions);
        mMessageTxt.setText(messageDetailBean.getContent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts again on each resume, so returning from another screen rebuilds the grid adapter
        // and reloads the single picture.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Created on the activity's thread with that thread's looper, so handleMessage runs on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //图片展示
            if (messageDetailBean == null || messageDetailBean.getPics() == null || messageDetailBean.getPics().size() == 0) return;
            // Exactly one picture uses the standalone image view; the grid is not made visible in
            // that case.
            if (messageDetailBean.getPics().size() == 1) {
                mSingleIv.setVisibility(View.VISIBLE);
                initSinglePic(messageDetailBean.getPics().get(0));
            } else {
                if (messageDetailBean.getPics().size() == 4) {
                    // Worked example: on a 1080 px screen, 54 dp is 162 px at density 3, so (1080
                    // - 162) / 3 + 162 = 468 px of right margin, which leaves the two-column grid
                    // 612 px wide.
                    int rightMargin = ((getScreenWidth() - LayoutUtil.GetPixelByDIP(MessageDetailActivity.this, 54))
                            / 3 + LayoutUtil.GetPixelByDIP(MessageDetailActivity.this, 54));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, rightMargin, 0);
                    mGridView.setLayoutParams(lp);
                    mGridView.setNumColumns(2);
                }
                mGridView.setVisibility(View.VISIBLE);
                // A new adapter replaces the previous one each time this message runs.
                mAdapter = new DocCirImgsAdapter(MessageDetailActivity.this, messageDetailBean.getPics(), false);
                mGridView.setAdapter(mAdapter);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped grid position becomes the picture browser's starting index.
                        startActivity(BrowsePicturesActivity.getStartActivity(MessageDetailActivity.this, messageDetailBean.getPics(), position, false, true));
                    }
                });
            }
        }
    };

    @OnClick({R.id.top_right, R.id.single_iv, R.id.todo_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                // Only a sender with a non-empty number opens the profile; otherwise the tap is
                // ignored.
                if (messageDetailBean == null || messageDetailBean.getMessageFrom() == null
                        || StringUtil.isNullOrEmpty(messageDetailBean.getMessageFrom().getDocChatNum())) return;
                startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, messageDetailBean.getMessageFrom().getId()));
                break;
            case R.id.single_iv:
                if (messageDetailBean.getPics() == null || messageDetailBean.getPics().size() <= 0) return;
                // Opens the browser at index 0, the only picture.
                startActivity(BrowsePicturesActivity.getStartActivity(this, messageDetailBean.getPics(), 0, false, true));
                break;
            case R.id.todo_info:
                if (messageDetailBean == null || messageDetailBean.getMessageFrom() == null
                        || StringUtil.isNullOrEmpty(messageDetailBean.getMessageFrom().getDocChatNum())) return;
                // Passes the sender's name and id, plus the message id, to the reply screen.
                startActivity(LeaveMessageActivity.getStartIntent(this, messageDetailBean.getMessageFrom().getName(), messageDetailBean.getMessageFrom().getId(), messageDetailBean.getId()));
                break;
        }
    }

    @OnLongClick({R.id.message_txt})
    boolean CopyMark() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the trimmed text through the clipboard manager's text-only setText and returns
        // true to consume the long press.
        cmb.setText(mMessageTxt.getText().toString().trim());
        ToastUtil.showToast(this, "复制成功！");
        return true;
    }

    private void initSinglePic(String url) {
        // These options use none_img as the placeholder, not the avatar drawable.
        singleImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.none_img);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, url, true), mSingleIv, singleImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // showType is 1 when width/height is above 3, 2 from 1 to 3, 3 above 0.33 and
                // below 1, and 4 below 0.33. A ratio of exactly 0.33 matches no band and falls to
                // default, which sets the bitmap without resizing the view.
                int showType = -1;
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                //1表示宽图 太长
                if (width / height > 3) {
                    showType = 1;
                }
                //表示正常图
                if (width / height <= 3 && width / height >= 1) {
                    showType = 2;
                }
                //表示长图
                if (width / height < 1 && width / height > 0.33) {
                    showType = 3;
                }
                //4表示窄图
                if (width / height < 0.33) {
                    showType = 4;
                }
                int bmpWidth;
                int bmpHeight;
                // times is height over width, and it keeps the aspect ratio in bands 2 and 3.
                float times = height / width;
                switch (showType) {
                    case 1:
                        // Band 1 ignores the ratio: both sides come from screen height, giving a
                        // fixed 3:1 box, e.g. 960 x 320 on a screen 1920 px tall.
                        bmpHeight = getScreenHeight() / 6;
                        bmpWidth = getScreenHeight() / 2;
                        setSingleIvLayout(bmpWidth, bmpHeight, bitmap);
                        break;
                    case 2:
                        // Band 2 fixes the width at half the screen: an 800x600 bitmap on a 1080
                        // px screen gives 540 wide and 540 x 0.75 = 405 tall.
                        bmpWidth = getScreenWidth() / 2;
                        bmpHeight = (int) (bmpWidth * times);
                        setSingleIvLayout(bmpWidth, bmpHeight, bitmap);
                        break;
                    case 3:
                        // Band 3 fixes the height at half the screen width: a 600x900 bitmap gives
                        // height 540 and width 540 / 1.5 = 360.
                        bmpHeight = getScreenWidth() / 2;
                        bmpWidth = (int) (bmpHeight / times);
                        setSingleIvLayout(bmpWidth, bmpHeight, bitmap);
                        break;
                    case 4:
                        // Band 4 is a fixed 1:3 box taken from screen width, e.g. 180 x 540 on a
                        // 1080 px screen.
                        bmpWidth = getScreenWidth() / 6;
                        bmpHeight = getScreenWidth() / 2;
                        setSingleIvLayout(bmpWidth, bmpHeight, bitmap);
                        break;
                    default:
                        mSingleIv.setImageBitmap(bitmap);
                        break;
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Sets an exact pixel size and a 12 dp top margin through LinearLayout params, then shows the
     * bitmap.
     */
    private void setSingleIvLayout(int bmpWidth, int bmpHeight, Bitmap bitmap) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                bmpWidth, bmpHeight);
        params.setMargins(0, LayoutUtil.GetPixelByDIP(this, 12), 0, 0);
        mSingleIv.setLayoutParams(params);
        mSingleIv.setImageBitmap(bitmap);
    }
}
