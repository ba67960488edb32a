/*
 * Shows a received red packet: the amount, plus a greeting and image chosen by the packet type,
 * and an optional checkbox row for favoriting a doctor. `getStartIntent` packs the values into
 * extras, and `onCreate` reads them back through `handlerIntent` before rendering. Closing through
 * the right button always finishes the screen. It first sends a favorite request when the checkbox
 * row is shown and still checked. A successful request posts an `EventB` on the default
 * `EventBus`.
 */
package com.lorriza.docchat.c.ui.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MomentRedPaperActivity extends BaseTopActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_btn)
    TextView mRightBtn;
    @Bind(R.id.money)
    TextView mMoneyTv;
    @Bind(R.id.avatar)
    ImageView mAvatarIv;
    @Bind(R.id.name)
    TextView mNameTv;
    @Bind(R.id.fav_cb)
    CheckBox mFavCheckBox;
    @Bind(R.id.checkbox_layout)
    View mCheckLayout;

    /**
     * Starts true, so a favorite request is sent unless the user unchecks the box. The checkbox
     * listener in `initView` keeps it in step with the box.
     */
    boolean isFavCheck = true;

    String fromName;
    String type;
    String avatar;
    float price;
    int places;
    float sharePrice;
    /**
     * Controls both whether the checkbox row is visible and whether closing can send the favorite
     * request.
     */
    boolean isShowTips;
    String docChatNum;

    private DisplayImageOptions mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions((R.drawable.circle_avatar));

    String url = APIConstant.REDPAPER_ACTIVE;

    /**
     * Each extra key here must match the one read in `handlerIntent`. Note that `name` is stored
     * under "fromName".
     */
    public static Intent getStartIntent(Context context, String type, String name, String avatar, float price, int places, float sharePrice, boolean isShowTips, String docChatNum) {
        Intent intent = new Intent(context, MomentRedPaperActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fromName", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("price", price);
        intent.putExtra("places", places);
        intent.putExtra("sharePrice", sharePrice);
        intent.putExtra("isShowTips", isShowTips);
        intent.putExtra("docChatNum", docChatNum);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moment_red_paper, R.color.red_package_top_bg);
        setMode(MODE_NONE);
        // Must run before `mTitle.setText(type)` and `initView`, because both read the fields it
        // fills. Otherwise `type` would still be null.
        handlerIntent();
        mTitle.setText(type);
        initView();
    }

    @OnClick(R.id.right_btn)
    public void clickRigth() {
        // Both flags are required: when the row is hidden, `isFavCheck` keeps its default true,
        // and `isShowTips` alone stops the request.
        if (isFavCheck&&isShowTips) {
            favoriteDoctorTask();
        }

        // The activity finishes without waiting, so the request's callbacks may arrive after the
        // screen has closed.
        finish();
    }

    //收藏医生
    private void favoriteDoctorTask() {
        new AccountTask().favoriteDoc(mActivity, docChatNum, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                // Type 1 with the refresh flag set is what subscribers receive after a successful
                // favorite.
                EventB eventB = new EventB();
                eventB.setType(1);
                eventB.setRefreshList(true);
                EventBus.getDefault().post(eventB);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    private void initView() {

        // `price` is 0 when the extra was absent, so the amount shown is the formatted zero.
        mMoneyTv.setText(NumberUtils.formatForDiscount(NumberUtils.formmatMoney(price)));
        // Calling `equals` on the literal is safe when `type` is null. Any other value leaves the
        // name and avatar views as the layout defines them.
        if ("动态红包".equals(type)){
            mNameTv.setText(fromName+"给你的红包");
            // The avatar path is passed through `addCDN` before loading and is drawn with the
            // circular options built in the field initializer.
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mActivity, avatar), mAvatarIv,
                    mDisplayImageOptions);
        }else if ("天降红包".equals(type)){
            mNameTv.setText("恭喜你的动态被红包砸中");
            mAvatarIv.setImageResource(R.drawable.redbag_rmb);
        }

        // `GONE` removes the row from layout entirely rather than leaving blank space.
        mCheckLayout.setVisibility(isShowTips?View.VISIBLE:View.GONE);
        mFavCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFavCheck = isChecked;
            }
        });
    }

    private void handlerIntent() {
        fromName = getIntent().getStringExtra("fromName");
        type = getIntent().getStringExtra("type");
        avatar = getIntent().getStringExtra("avatar");
        price = getIntent().getFloatExtra("price", 0);
        places = getIntent().getIntExtra("places", 0);
        sharePrice = getIntent().getFloatExtra("sharePrice", 0);
        isShowTips = getIntent().getBooleanExtra("isShowTips", false);
        // Replaces the field initializer's raw template with one formatted with the current user
        // id.
        url = String.format(APIConstant.REDPAPER_ACTIVE, UserManager.getInstance().getUserId());
        docChatNum = getIntent().getStringExtra("docChatNum");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the application-wide `shareInCommentList` flag every time this screen comes to
        // the foreground.
        MyApplication.shareInCommentList = false;
    }
}
