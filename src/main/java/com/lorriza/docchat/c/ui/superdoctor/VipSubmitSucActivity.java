/*
 * Shows a certification passed in the intent: its title, code and usage texts, a QR image built
 * from its QR URL, a checked mark and a tappable phone line. The intent's isFinish flag chooses
 * between a fixed success title with a finish button and the caller's title without one. Leaving
 * through the back button or the finish button sets RESULT_OK. MyApplication.canShowQr is true
 * only while the activity is resumed, and from onStart until onDestroy it listens on the default
 * EventBus, closing itself on an EventFinish of type 2.
 */
package com.lorriza.docchat.c.ui.superdoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CertificationBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.eventbean.EventFinish;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.LayoutUtil;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.QrImageUtils;
import com.lorriza.docchat.c.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipSubmitSucActivity extends BaseTopActivity {

    /**
     * 二维码尺寸（dp）
     */
    private static final int QR_IMAGE_SIZE = 167;

    /**
     * 图片中间图片尺寸
     */
    private static final int CENTER_IMG_SIZE = 30;

    @Bind(R.id.cert_price)
    TextView mCertPriceTv;
    @Bind(R.id.cert_code)
    TextView mCertCodeTv;
    @Bind(R.id.tips_two)
    TextView mTipsTwoTv;
    @Bind(R.id.tips_one)
    TextView mTipsOneTv;
    @Bind(R.id.phone_tips)
    TextView mPhoneTipsTv;
    @Bind(R.id.finish_btn)
    TextView mFinishBtn;
    @Bind(R.id.rq)
    ImageView mRqImg;
    @Bind(R.id.ischecked)
    ImageView mIsCheckedImg;



    CertificationBean certificationBean;
    boolean isFinish;
    String title;

    /**
     * The extra keys here must match those read in initData.
     */
    public static Intent getStartIntent(Context context, CertificationBean certificationBean, boolean isFinish, String title){
        Intent intent = new Intent(context,VipSubmitSucActivity.class);
        intent.putExtra("certification",certificationBean);
        intent.putExtra("isFinish",isFinish);
        intent.putExtra("title",title);

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_submit_layout, R.color.vip_submit_suc_bg_color);
        setMode(MODE_LEFT_TITLE);
        setTopBarBg(R.color.vip_submit_suc_bg_color);
        hideTopLine();
        setTopLeftBg(R.drawable.back_white);
        setTitleTextColor(getResources().getColor(R.color.white_sec));
        initData();
    }



    /**
     * 返回时需要setResult
     */
    @Override
    public void clickLeftBtn() {
        // setResult comes before finish so the caller receives RESULT_OK; the base handler still
        // runs afterwards.
        setResult(RESULT_OK);
        finish();
        super.clickLeftBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true on resume and false on pause, so it holds only while this screen is in front.
        MyApplication.canShowQr = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.canShowQr=  false;
    }

    private void initData(){


        certificationBean= (CertificationBean) getIntent().getSerializableExtra("certification");
        // With no isFinish extra the value is false, so the caller's title is used and the finish
        // button is hidden.
        isFinish=getIntent().getBooleanExtra("isFinish", false);
        title=getIntent().getStringExtra("title");
        setTitleText(isFinish ? getString(R.string.vip_submit_suc_title) : title);

        // QR_IMAGE_SIZE is in dp; the converted pixel value is used for both width and height, so
        // the QR image stays square.
        int imageWidth = LayoutUtil.GetPixelByDIP(this,QR_IMAGE_SIZE);
        Bitmap rqBitmap = new QrImageUtils().createQRImage(certificationBean.getQrUrl(), imageWidth, imageWidth);
        mRqImg.setImageBitmap(rqBitmap);
        // GONE also removes the mark's space from the layout.
        mIsCheckedImg.setVisibility(certificationBean.isChecked()?View.VISIBLE:View.GONE);
        mCertPriceTv.setText(certificationBean.getCertification_title());
        mCertCodeTv.setText(certificationBean.getCertification_code());
        mTipsOneTv.setText(certificationBean.getCertification_for());
        mTipsTwoTv.setText(certificationBean.getCertification_use());

        // The number is formatted for display, put into the resource template and parsed as HTML
        // so markup in the template renders; tapping dials the unformatted number.
        mPhoneTipsTv.setText(Html.fromHtml(String.format(getString(R.string.vip_submit_tip_phone), StringUtil.formatNum(certificationBean.getCertification_phone()))));
        mFinishBtn.setVisibility(isFinish ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.phone_tips,R.id.finish_btn})
    public void onClick(View view){
        // Both bound views share this handler, so the view id picks the action.
        switch (view.getId()){
            case R.id.phone_tips:
                new PhoneUtils().CallNativePhone(certificationBean.getCertification_phone());
                break;
            case R.id.finish_btn:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after onStop, which EventBus
        // rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps events arriving while the activity is stopped.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void finishPager(EventFinish eventFinish) {
        if(eventFinish!=null){
            // Only type 2 closes this screen; it sets no result, unlike the two buttons.
            if(2==eventFinish.getType()){
                finish();
            }
        }

    }

}
