/*
 * Shows one sent leave-message: the title, text and creation time from a MyLeaveMsgDetail passed
 * in the starting Intent, plus its pictures. onCreate reads both extras and fills in the text. The
 * pictures are laid out later by a main-thread Handler message, posted 300 ms after each onResume.
 * A single picture goes to mSingleIv, which initSinglePic sizes from the loaded bitmap's aspect
 * ratio through setSingleIvLayout, and several pictures go to a grid. Tapping a picture opens
 * BrowsePicturesActivity, and the top-right button opens the doctor page for the MessageTo.
 */
package com.lorriza.docchat.c.ui.message;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MessageTo;
import com.lorriza.docchat.c.bean.MyLeaveMsgDetail;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.BrowsePicturesActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;

public class SendMessageDetailActivity extends BaseTopActivity {
    /**
     * These Intent extra keys are shared by getStartIntent and onCreate, and both objects travel
     * as Serializable extras.
     */
    public static final String MESSAGE_TO = "messageTo";
    public static final String MY_LEAVE_MSG_DETAIL = "myLeaveMsgDetail";

    @Bind(R.id.message_txt) TextView mContent;
    @Bind(R.id.time) TextView mTime;

    @Bind(R.id.img_gridview) GridView mGridView;
    @Bind(R.id.single_iv) ImageView mSingleIv;

    private MessageTo messageTo;
    private MyLeaveMsgDetail myLeaveMsgDetail;

    private DocCirImgsAdapter mAdapter;
    private DisplayImageOptions singleImageOptions;

    public static Intent getStartIntent(Context context, MyLeaveMsgDetail myLeaveMsgDetail, MessageTo messageTo) {
        Intent intent = new Intent(context, SendMessageDetailActivity.class);
        intent.putExtra(MY_LEAVE_MSG_DETAIL, myLeaveMsgDetail);
        intent.putExtra(MESSAGE_TO, messageTo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message_detail);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightBg(R.drawable.home_leave_message);

        messageTo = (MessageTo) getIntent().getSerializableExtra(MESSAGE_TO);
        myLeaveMsgDetail = (MyLeaveMsgDetail) getIntent().getSerializableExtra(MY_LEAVE_MSG_DETAIL);
        initData();
    }

    private void initData() {
        // The text is filled only when both extras are present, even though only myLeaveMsgDetail
        // is read here; otherwise the views keep the layout's content.
        if (messageTo != null && myLeaveMsgDetail != null) {
            setTitleText(myLeaveMsgDetail.getTitle());
            mContent.setText(myLeaveMsgDetail.getContent());
            // createdAt is formatted as year-month-day followed by hour:minute on a 24-hour clock.
            mTime.setText(DateUtils.format(myLeaveMsgDetail.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts message 0 again, so the picture layout below is redone after every
        // return to this screen, including a new grid adapter.
        handler.sendEmptyMessageDelayed(0,300);
    }

    /**
     * The no-argument constructor binds this Handler to the looper of the thread creating the
     * activity, the main thread, so handleMessage may touch views; msg.what is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A missing myLeaveMsgDetail is treated like one without pictures. With
            // no pictures, both the grid and the single image keep their layout visibility.
            if (myLeaveMsgDetail == null || myLeaveMsgDetail.getPics() == null || myLeaveMsgDetail.getPics().size() == 0) {

            } else if (myLeaveMsgDetail.getPics().size() == 1) {
                mSingleIv.setVisibility(View.VISIBLE);
                initSinglePic(myLeaveMsgDetail.getPics().get(0));
            } else {
                // Four pictures become a 2×2 grid narrowed by a right margin. With a 1080 px
                // screen and 54 dp converting to 162 px, hPadding = (1080 - 162) / 3 + 162 = 306 +
                // 162 = 468, which leaves 612 px for the two columns.
                if (myLeaveMsgDetail.getPics().size() == 4) {
                    int hPadding = (getScreenWidth() - LayoutUtil.GetPixelByDIP(SendMessageDetailActivity.this, 2*27))/3+LayoutUtil.GetPixelByDIP(SendMessageDetailActivity.this, 2*27);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParam.setMargins(0, 0, hPadding, 0);
                    mGridView.setLayoutParams(layoutParam);
                    mGridView.setNumColumns(2);
                }
                // For counts other than four, the grid keeps its layout's column count and
                // parameters.
                mGridView.setVisibility(View.VISIBLE);
                mAdapter = new DocCirImgsAdapter(SendMessageDetailActivity.this, myLeaveMsgDetail.getPics(), false);
                mGridView.setAdapter(mAdapter);
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is passed as the starting index into the same picture list the
                        // adapter shows.
                        startActivity(BrowsePicturesActivity.getStartActivity(SendMessageDetailActivity.this, myLeaveMsgDetail.getPics(), position, false, true));
                    }
                });
            }
        }
    };

    @OnClick({R.id.single_iv, R.id.top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right:
                // The doctor page opens only when the recipient has a DocChatNum, but the value
                // passed to it is messageTo.getId().
                if (messageTo != null && messageTo.getDocChatNum() != null) {
                    startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, messageTo.getId()));
                }
                break;
            case R.id.single_iv:
                // single_iv is made visible only when there is exactly one picture, so index 0 is
                // the picture shown.
                if (myLeaveMsgDetail.getPics() != null && myLeaveMsgDetail.getPics().size() > 0) {
                    startActivity(BrowsePicturesActivity.getStartActivity(this, myLeaveMsgDetail.getPics(), 0, false, true));
                }
                break;
        }
    }

    private void initSinglePic(String url) {
        // The options are rebuilt on each call with none_img as the placeholder, and the URL goes
        // through addCDN before loading.
        singleImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.none_img);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, url, true), mSingleIv,
                singleImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //1表示横着的长方形2表示方方正正3表示竖着的长方形4表示竖着的细条
                int type = -1;
                float scale;
                // Width and height are floats, so width / height is a real ratio rather than
                // integer division.
                float width = loadedImage.getWidth();
                float height = loadedImage.getHeight();

                // These checks sort the ratio into bands: above 3 is type 1, 1 to 3 is type 2,
                // between 0.33 and 1 is type 3, and below 0.33 is type 4. For a 0×0 bitmap the
                // ratio is NaN, every test fails and type stays -1.
                if (width / height > 3.0f) {
                    type = 1;
                }
                if (width / height <= 3.0f && width / height >= 1) {
                    type = 2;
                }
                if (width / height < 1.0f && width / height > 0.33) {
                    type = 3;
                }
                if (width / height < 0.33) {
                    type = 4;
                }

                int leftMargin;
                int height2;
                int topMargin;
                // scale is the inverse ratio, height over width, and cases 2 and 3 use it to keep
                // proportions.
                scale = height / width;

                switch (type) {
                    case 1:
                        // The view becomes screenHeight/2 wide and screenHeight/6 high, a fixed
                        // wide box that does not follow the bitmap's exact ratio.
                        leftMargin = getScreenHeight() / 6;
                        height2 = getScreenHeight() / 2;
                        setSingleIvLayout(height2, leftMargin, loadedImage);
                        break;
                    case 2:
                        // Width is half the screen width and height follows the ratio. For
                        // example, an 800×600 bitmap on a 1080 px screen gives 540 wide and 540 ×
                        // 0.75 = 405 high.
                        leftMargin = getScreenWidth() / 2;
                        topMargin = (int) (leftMargin * scale);
                        setSingleIvLayout(leftMargin, topMargin, loadedImage);
                        break;
                    case 3:
                        // Height is fixed at half the screen width and width follows the ratio.
                        // For example, a 600×900 bitmap on a 1080 px screen gives 540 high and 540
                        // / 1.5 = 360 wide.
                        topMargin = getScreenWidth() / 2;
                        height2 = (int) (topMargin / scale);
                        setSingleIvLayout(height2, topMargin, loadedImage);
                        break;
                    case 4:
                        // Very tall images get a fixed box one sixth of the screen width wide and
                        // half of it high, whatever their exact ratio.
                        leftMargin = getScreenWidth() / 6;
                        topMargin = getScreenWidth() / 2;
                        setSingleIvLayout(leftMargin, topMargin, loadedImage);
                        break;
                    default:
                        // With no type, the bitmap is shown without changing the view's size.
                        mSingleIv.setImageBitmap(loadedImage);
                        break;
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    private void setSingleIvLayout(int width, int height, Bitmap bitmap) {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, height);
        // Each sized single image gets a 12 dp top margin and no other margins, replacing the
        // view's earlier layout parameters.
        layoutParam.setMargins(0, LayoutUtil.GetPixelByDIP(this, 12), 0, 0);
        mSingleIv.setLayoutParams(layoutParam);
        mSingleIv.setImageBitmap(bitmap);
    }

}
