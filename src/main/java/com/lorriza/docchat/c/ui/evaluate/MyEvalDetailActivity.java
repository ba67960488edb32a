/*
 * Shows the details of one evaluated call order and lets the user return to the main screen or
 * open the payment details. A caller builds the intent with getStartIntent, passing a serializable
 * CommentOrder and a reply text. onCreate inflates the layout, prepares circular avatar options
 * and then fills every view from the order in initViewData, turning the order's tags into chips in
 * the flow layout. The back key is swallowed. Submit restarts MainTabActivity in a fresh task and
 * finishes this screen, and more_detail opens PaymentDetailActivity for the same order.
 */
package com.lorriza.docchat.c.ui.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentOrder;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.FlowLayout;
import com.lorriza.docchat.c.view.KurtRatingBar;

import java.util.List;

public class MyEvalDetailActivity extends BaseTopActivity{

    @Bind(R.id.avatar)
    ImageView mAvatarIv;
    @Bind(R.id.nameAndNum)
    TextView mNameNumTv;
    @Bind(R.id.create_time)
    TextView mCreateTimeTv;
    @Bind(R.id.call_img)
    ImageView mCallImgIv;
    @Bind(R.id.talk_time)
    TextView mTalkTimeTv;
    @Bind(R.id.more_detail)
    TextView mMoreDetailTv;
    @Bind(R.id.rating_bar)
    KurtRatingBar mRatingBar;
    @Bind(R.id.flow_layout)
    FlowLayout mFlowLayout;
    @Bind(R.id.reply_tv)
    TextView mReplyTv;
    @Bind(R.id.submit)
    TextView mSubmitTv;

    /**
     * Read from the launch intent in initViewData and used again in onClick to open the payment
     * details.
     */
    CommentOrder order;
    private DisplayImageOptions mWomanDisplayImageOptions;
    /**
     * The extra keys "CommentOrder" and "content" must match the keys that initViewData reads
     * back.
     */
    public static Intent getStartIntent(Context context,CommentOrder commentOrder,String Content){
        Intent intent=new Intent(context, MyEvalDetailActivity.class);
        intent.putExtra("CommentOrder",commentOrder);
        intent.putExtra("content",Content);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_eval_detail);
        setMode(MODE_TITLE);
        // The options are built before initViewData because the avatar load uses them.
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        setTitleText(getString(R.string.comment_doctor));
        initViewData();
    }

    private void initViewData(){
        order=(CommentOrder)getIntent().getSerializableExtra("CommentOrder");
        // Without an order in the intent, every view keeps its layout default.
        if (order!=null){
            ImageLoaderHelper.getInstance().displayImage(
                    ImageLoaderHelper.addCDN(this, order.getCalleeAvatar()),
                    mAvatarIv, mWomanDisplayImageOptions);
            CommentOrder.CommentConfig mCommentConfig=order.getCommentConfig();
            // The reply text, rating and tags are filled only when the order has a comment config;
            // the name, time and payment lines below depend only on the order.
            if (mCommentConfig!=null){
                mReplyTv.setText(getIntent().getStringExtra("content"));
                // The same rank value is passed to both rating-bar setters.
                mRatingBar.setCountNum(mCommentConfig.getRank());
                mRatingBar.setCountSelected(mCommentConfig.getRank());
                if (mCommentConfig.getTags()!=null){
                    initLayout(mCommentConfig.getTags());
                }
            }
            // The name starts empty so the length check below works when the order has no callee
            // name.
            String name="";
            if (order.getCalleeName()!=null){
                name=order.getCalleeName();
            }
            // Names longer than five characters are cut to their first five plus "...", so
            // "Alexandra" shows as "Alexa..." followed by two spaces and the formatted number; a
            // five-character name is shown whole.
            mNameNumTv.setText(new StringBuilder().append(name.length()>5?(name.substring(0,5)+"...") : name).append("  ").append(StringUtil.formatNum(order.getCalleeDocChatNum())).toString());
            mCreateTimeTv.setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
            // The recent_call_out string's placeholder receives the talk time that the order
            // builds from its own time value.
            mTalkTimeTv.setText(String.format(getString(R.string.recent_call_out), order.gettalkTimeString(order.getTime())));
            mMoreDetailTv.setText(String.format(getString(R.string.call_re_detail), NumberUtils.format(order.getCallerPayment())));
        }
    }

    private void initLayout(List<String> mlist){
        for(int i = 0; i< mlist.size(); i++){
            // Inflating with FlowLayout as parent but attachToRoot false gives each chip the
            // layout's params, and the chip is then added explicitly; each tag gets a freshly
            // inflated view.
            TextView mText= (TextView) LayoutInflater.from(this).inflate(R.layout.flow_layout_item,mFlowLayout, false);
            mText.setText(mlist.get(i));
            // Every chip is put in its non-activated state.
            mText.setActivated(false);
            mFlowLayout.addView(mText);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps it from closing this screen; in this class, the submit
        // button is the only code path that finishes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.submit,R.id.more_detail})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.submit:
                Intent intent=new Intent(this, MainTabActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the whole existing task, so
                // MainTabActivity starts as the only activity and the screens behind this one are
                // dropped.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.more_detail:
                // Uses the order's id and caller payment, so order must have been set by
                // initViewData.
                startActivity(PaymentDetailActivity.getStartIntent(this,order.getid(),order.getCallerPayment()));
                break;

        }
    }

}
