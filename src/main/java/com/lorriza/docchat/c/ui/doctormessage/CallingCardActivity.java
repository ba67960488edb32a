/*
 * Shows the logged-in user's card: name, formatted chat number, doctor position, hospital and
 * department, plus a QR code for a card URL built from the chat number. Both sharing and saving
 * read the drawing cache of BackgroundLayout, and onCreate or initViewData enables that cache. The
 * top-right button opens a popup whose two items go through shareClickListener. One item shares
 * the cached card to WeChat, and the other writes it once as a PNG, keeps the path in
 * mRQBitmapFilePath and asks the media scanner to index it.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.DialogUtils;
import com.lorriza.docchat.c.utils.FileUtils;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.QrImageUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.photoview.PicShowDialog;

import java.io.File;

public class CallingCardActivity extends BaseTopActivity {

    @Bind(R.id.name)
    TextView mNameTv;
    @Bind(R.id.tel)
    TextView mTelTv;
    @Bind(R.id.position)
    TextView mPositionTv;
    @Bind(R.id.hospital)
    TextView mHospitalTv;
    @Bind(R.id.department)
    TextView mDepartTv;
    @Bind(R.id.rq)
    ImageView mRqImg;

    @Bind(R.id.is_ucom)
    RelativeLayout BackgroundLayout;
    @Bind(R.id.line1)
    TextView line1;
    @Bind(R.id.tv_2)
    TextView mTv2;
    @Bind(R.id.rel_detail)
    View mDetailView;

    /**
     * Directory picked by saveCard. It stays empty until the first save.
     */
    private String FilePath = "";
    /**
     * Built in initViewData and stays null with no current user, so tapping the QR then does
     * nothing.
     */
    Bitmap rqBitmap;


    private static final int CENTER_IMG_SIZE = 30;
    /**
     * Side of the QR image in dp. initViewData converts it to pixels and uses it for both width
     * and height.
     */
    private static final int QR_IMAGE_SIZE = 97;


    private PopupWindow mPopupWindow;
    /**
     * Full path of the saved card, set on the first save. It is also read by the media scanner
     * callback, so it must be set before msc.connect.
     */
    private String mRQBitmapFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_wechat_img);
        setTitleText(R.string.calling_card_title);
        setTopRightBg(R.drawable.selector_share);

        // With no logged-in user the card fields stay as the layout defines them and the card is
        // cached for sharing at its on-screen layout, without an extra measure.
        if (UserManager.getInstance().getCurrentUser() != null)
            initViewData(UserManager.getInstance().getCurrentUser());
        else
            BackgroundLayout.setDrawingCacheEnabled(true);
    }

    /**
     * 初始化名片信息
     *
     * @param user
     */
    private void initViewData(User user) {

        int imageWith = LayoutUtil.GetPixelByDIP(this, QR_IMAGE_SIZE);

        mNameTv.setText(user.getName());

        mTelTv.setText(StringUtil.formatNum(user.getDocChatNum()));

        // Without a DoctorRef the three text fields and the card background keep their layout
        // defaults.
        if (user.getDoctorRef() != null) {
            mPositionTv.setText(user.getDoctorRef().getPosition());
            mHospitalTv.setText(user.getDoctorRef().getHospital());
            mDepartTv.setText(user.getDoctorRef().getDepartment());

            //来源为 ucom 的医生使用专属背景，并隐藏详情
            if ("ucom".equals(user.getDoctorRef().getFrom())) {
                BackgroundLayout.setBackgroundResource(R.drawable.ucom);
                mDetailView.setVisibility(View.GONE);
            } else {
                BackgroundLayout.setBackgroundResource(R.drawable.callingcard_bg);
            }

        }

        // The separator is hidden when either department or position is blank after trimming. For
        // example, a position of "  " hides it.
        if (TextUtils.isEmpty(mDepartTv.getText().toString().trim()) || TextUtils.isEmpty(mPositionTv.getText().toString().trim())) {
            line1.setVisibility(View.GONE);
        }

        // The formatted number is put into the string resource, and the result is parsed as HTML
        // so markup in the resource styles the text.
        mTv2.setText(Html.fromHtml(String.format(getString(R.string.toast_card_phone_num),
                StringUtil.formatNum(user.getDocChatNum()))));

        // The URL carries the raw chat number, not the formatted one shown on the card.
        String url = String.format("https://card.example?docChatNum=%s", user.getDocChatNum());
        // The qr_icon drawable is scaled to 30 dp on each side and passed as the embedded image
        // together with CENTER_IMG_SIZE.
        rqBitmap = new QrImageUtils().createQRImageWithImage(this, url, imageWith, imageWith,
                new QrImageUtils().zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.qr_icon), LayoutUtil.GetPixelByDIP(this, 30), LayoutUtil.GetPixelByDIP(this, 30)),
                CENTER_IMG_SIZE);

        mRqImg.setImageBitmap(rqBitmap);

        //创建图片，并定义大小
        BackgroundLayout.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED in both directions and laying out at the measured size gives
        // the card its natural size. The drawing cache can then produce a full bitmap before the
        // window has laid out the view.
        BackgroundLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        BackgroundLayout.layout(0, 0, BackgroundLayout.getMeasuredWidth(), BackgroundLayout.getMeasuredHeight());

    }

    /**
     * A field initializer, so it exists before any save. saveCard connects it, the connect
     * callback scans the saved path, and onScanCompleted disconnects, pairing each connect with
     * one disconnect.
     */
    final MediaScannerConnection msc = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
        public void onMediaScannerConnected() {
            msc.scanFile(mRQBitmapFilePath, "image/jpeg");
        }

        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    });


    @Override
    public void clickRightBtn() {
        showSharePopupWindow();
    }

    @OnClick({R.id.rq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rq:
                // A tap on the QR only opens the enlarged view when initViewData built the bitmap.
                if(rqBitmap!=null){
                    PicShowDialog picShowDialog=new PicShowDialog(mActivity,rqBitmap,"","");
                    picShowDialog.show();
                }
                break;

            default:
                break;
        }

    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_wechat:
                    new DialogUtils().showWehatDialog(CallingCardActivity.this, new DialogUtils.weChatShareInterface() {
                        @Override
                        public void shareToFriend() {
                            // The last two arguments are a third of the cache's size, for example
                            // 300 and 500 for a 900×1500 cache. The false flag is the only
                            // difference from shareToTimeLine.
                            WXHelper.getInstance().shareWebImg(CallingCardActivity.this, BackgroundLayout.getDrawingCache(), false, BackgroundLayout.getDrawingCache().getWidth() / 3, BackgroundLayout.getDrawingCache().getHeight() / 3);
                        }

                        @Override
                        public void shareToTimeLine() {
                            WXHelper.getInstance().shareWebImg(CallingCardActivity.this, BackgroundLayout.getDrawingCache(), true, BackgroundLayout.getDrawingCache().getWidth() / 3, BackgroundLayout.getDrawingCache().getHeight() / 3);
                        }
                    });
                    break;
                case R.id.save_local:
                    saveCard();
                    break;
            }
            // The popup closes after either item, including right after the WeChat dialog opens.
            mPopupWindow.dismiss();
        }
    };

    public void showSharePopupWindow() {

        View popupView = View.inflate(this, R.layout.pop_window_card, null);
        // A new focusable popup, 160 dp wide, is built on each press and replaces the previous
        // field value.
        mPopupWindow = new PopupWindow(popupView, LayoutUtil.GetPixelByDIP(this, 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);

        popupView.findViewById(R.id.share_wechat).setOnClickListener(shareClickListener);
        popupView.findViewById(R.id.save_local).setOnClickListener(shareClickListener);

        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_popu_bg));
        // The x offset puts the popup's right edge 8 dp from the screen edge. For example, if 160
        // dp is 480 px and 8 dp is 24 px, a 1080 px screen gives 1080 − 480 − 24 = 576.
        mPopupWindow.showAsDropDown(getTopBar(), getScreenWidth() - getPixelByDIP(160) - getPixelByDIP(8), 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void saveCard() {

        // The card is written only once per activity instance. Later presses just repeat the toast
        // with the same path.
        if (TextUtils.isEmpty(mRQBitmapFilePath)) {

            // The two camera folders are checked in order, and the app's cache photo path is the
            // fallback when neither exists.
            File file = new File("/sdcard/DCIM/camera/");
            File file1 = new File("/system/DCIM/camera/");

            if (file.exists()) {
                FilePath = "/sdcard/DCIM/camera/";
            } else if (file1.exists()) {
                FilePath = "/system/DCIM/camera/";
            } else {
                FilePath = MyApplication.CACHE_PHOTO_PATH;
            }

            // The name is whole seconds since the epoch, so 1234567890123 ms gives 1234567890.png.
            mRQBitmapFilePath = FilePath + (System.currentTimeMillis() / 1000) + ".png";

            FileUtils.bitmap2File(BackgroundLayout.getDrawingCache(), mRQBitmapFilePath);
            msc.connect();
            // Besides the scanner connection, a scan broadcast is also sent for the same file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mRQBitmapFilePath))));
        }

        Toast.makeText(this, String.format(getString(R.string.calling_card_save_path), mRQBitmapFilePath), Toast.LENGTH_LONG).show();
    }

}
