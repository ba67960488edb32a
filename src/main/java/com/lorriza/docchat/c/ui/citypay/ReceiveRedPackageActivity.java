/*
 * Shows a received red package. A launcher builds an Intent carrying the sender name, avatar path
 * and amount, and onCreate styles the top bar, reads those extras and fills the views. The right
 * top-bar text opens an explanation web page, and the wallet button opens the wallet screen.
 */
package com.lorriza.docchat.c.ui.citypay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.WebViewActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.c.utils.NumberUtils;

public class ReceiveRedPackageActivity  extends BaseTopActivity{
    @Bind(R.id.name)
    TextView mNameTv;
    @Bind(R.id.avatar)
    ImageView mAvatar;
    @Bind(R.id.money)
    TextView mMoneyTv;
    private String name;
    private String avatar;
    private float money;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * The extra keys here must match the ones read in onCreate, and money is stored as a float
     * extra.
     */
    public static Intent getStartIntent(Context context,String name,String avatar,float money){
        Intent intent=new Intent(context,ReceiveRedPackageActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("avatar",avatar);
        intent.putExtra("money",money);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_red_package,R.color.red_package_top_bg);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopBarBg(R.color.red_package_top_bg);
        setTitleText(R.string.receive_red_package_title);
        setTitleTextColor(getResources().getColor(R.color.red_package_circle));
        setTopLeftBg(R.drawable.back_yel);
        setRightTextColor(getResources().getColor(R.color.white));
        setTopRightText(R.string.receive_red_package_tips);
        hideTopLine();
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        // The extras are read after the top bar is set up and before setData, which needs them. A
        // missing money extra defaults to 0.
        name=getIntent().getStringExtra("name");
        avatar=getIntent().getStringExtra("avatar");
        money=getIntent().getFloatExtra("money",0);
        setData();

    }
    @Override
    public void clickRightBtn() {
        super.clickRightBtn();
        // Opens the explanation page under the same tips string that is shown as the right-hand
        // button text.
        startActivity(WebViewActivity.getStartIntent(mActivity,getString(R.string.receive_red_package_tips), APIConstant.EXPLAIN_RED));
    }
    private void setData(){
        mNameTv.setText(name);
        mMoneyTv.setText(NumberUtils.formmatMoney(money));

        // The avatar path is first turned into a CDN address, then drawn with the circle image
        // options built in onCreate.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, avatar), mAvatar, mDisplayImageOptions);
    }

    @OnClick(R.id.my_wallet_btn)
    public void onClick() {
        startActivity(new Intent(mActivity, MyWalletActivity.class));
    }
}
