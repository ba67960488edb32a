/*
 * Shows a finished call order for the user to rate, tag and comment on, and posts that evaluation.
 * The order arrives as a serializable intent extra written by getStartIntent, and initViewData
 * fills the header, rating bar and tag chips from it. Tag chips toggle an activated flag on click,
 * and postMsgToComment reads those flags by position, builds a JSON body and posts it. Submitting
 * disables the input until the request finishes, after which the screen closes; on success it
 * first opens the detail screen with what was sent.
 */
package com.lorriza.docchat.c.ui.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CommentOrder;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.ImageLoaderHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.c.utils.DateUtils;
import com.lorriza.docchat.c.utils.GsonUtils;
import com.lorriza.docchat.c.utils.NumberUtils;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.FlowLayout;
import com.lorriza.docchat.c.view.KurtRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生评价界面
 */
public class EvalDoctorActivity extends BaseTopActivity {

    @OnClick({R.id.submit, R.id.more_detail})
    public void onClick(View view) {
        // Submit disables both the button and the text field before posting so the comment can't
        // change or be sent twice while the request runs; onFinish re-enables them.
        switch (view.getId()) {
            case R.id.submit:
                mSubmitTv.setEnabled(false);
                mReplyEt.setEnabled(false);
                postMsgToComment();
                break;
            case R.id.more_detail:
                startActivity(PaymentDetailActivity.getStartIntent(this, order.getid(), order.getCallerPayment()));
                break;
        }
    }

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

    @Bind(R.id.et_num)
    TextView mComeInNumTv;
    @Bind(R.id.reply_et)
    EditText mReplyEt;
    @Bind(R.id.submit)
    TextView mSubmitTv;
    @Bind(R.id.activity_eval_doctor)
    LinearLayout activityEvalDoctor;

    CommentOrder order;
    /**
     * Stays null when the order has no comment config or no tags; then no chips are added and the
     * post sends an empty tag array.
     */
    List<String> tagList;
    private DisplayImageOptions mWomanDisplayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eval_doctor);
        setMode(MODE_TITLE);
        setTitleText(R.string.comment_doctor);

        // The options must exist before initViewData, which uses them to load the circular avatar.
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.circle_avatar);
        initViewData();
        collapseSoftInputMethod(mReplyEt);
    }

    private void initViewData() {
        // Reads the key that getStartIntent writes; with no extra, every view keeps its layout
        // defaults.
        order = (CommentOrder) getIntent().getSerializableExtra("CommentOrder");

        if (order != null) {

            ImageLoaderHelper.getInstance().displayImage(
                    ImageLoaderHelper.addCDN(this, order.getCalleeAvatar()),
                    mAvatarIv,
                    mWomanDisplayImageOptions);

            CommentOrder.CommentConfig mCommentConfig = order.getCommentConfig();

            if (mCommentConfig != null) {
                mReplyEt.setHint(mCommentConfig.getContentHint());
                // The configured rank is given to the rating bar both as its count and as its
                // selection.
                mRatingBar.setCountNum(mCommentConfig.getRank());
                mRatingBar.setCountSelected(mCommentConfig.getRank());
                if (mCommentConfig.getTags() != null) {
                    tagList = mCommentConfig.getTags();
                    initLayout(tagList);
                }
            }

            String name = "";
            if (order.getCalleeName() != null) {
                name = order.getCalleeName();
            }
            // Names longer than five characters are cut to five plus an ellipsis, e.g. ABCDEFGH
            // shows as ABCDE..., followed by two spaces and the formatted number.
            mNameNumTv.setText(new StringBuilder().append(name.length() > 5 ? name.substring(0, 5) + "..." : name)
                    .append("  ").append(StringUtil.formatNum(order.getCalleeDocChatNum()))
                    .toString());

            mCreateTimeTv.setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));

            mTalkTimeTv.setText(
                    String.format(getString(R.string.recent_call_out), order.gettalkTimeString(order.getTime())));
            mMoreDetailTv.setText(String.format(getString(R.string.call_re_detail),
                    NumberUtils.format(order.getCallerPayment()) + "  "));
        }
    }

    /**
     * Adds one chip per tag in list order, so child i of the flow layout matches tagList entry i,
     * which postMsgToComment depends on. Inflating with the parent but without attaching gives the
     * chip the flow layout's layout params, then addView attaches it.
     */
    private void initLayout(List<String> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_layout_item, mFlowLayout, false);
            textView.setText(mlist.get(i));
            textView.setActivated(false);
            textView.setOnClickListener(mListener);
            mFlowLayout.addView(textView);
        }
    }

    /**
     * NEW_TASK lets a non-activity context start this screen, and SINGLE_TOP reuses an instance
     * already on top instead of stacking a second one.
     */
    public static Intent getStartIntent(Context context, CommentOrder commentOrder) {
        Intent intent = new Intent(context, EvalDoctorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("CommentOrder", commentOrder);
        return intent;
    }


    @OnTextChanged(value = R.id.reply_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence s) {
        // Shows how many of 60 characters remain; typing 12 characters displays 48.
        mComeInNumTv.setText(60 - s.length() + "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so pressing it does not leave the screen; leaving goes through
        // submission, whose onFinish calls finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Filled with the selected tag texts on each post and reused by onSuccess as the order's new
     * tag list.
     */
    List<String> postlist = new ArrayList<>();

    /**
     * Toggles a chip's activated flag, which postMsgToComment reads to pick tags, and colors it
     * blue when selected and gray otherwise.
     */
    View.OnClickListener mListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            v.setActivated(!v.isActivated());
            if (v.isActivated()) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.blue_call));
            } else {
                ((TextView) v).setTextColor(getResources().getColor(R.color.gray_less));
            }
        }
    };

    private void postMsgToComment() {
        // With no order there is nothing to evaluate, so the screen just closes.
        if (order == null) {
            finish();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", order.getid());

        jsonObject.addProperty("rank", mRatingBar.getCountSelected());

        // callerId is sent only when UserManager has a current user; otherwise the field is left
        // out of the body.
        if (UserManager.getInstance().getCurrentUser() != null) {
            jsonObject.addProperty("callerId", UserManager.getInstance()
                    .getCurrentUser().getId());
        }
        jsonObject.addProperty("calleeId", order.getCalleeId());

        jsonObject.addProperty("content", mReplyEt.getText().toString().trim());
        // Chips are matched to tags by index, e.g. with tags [a, b, c] and chips 0 and 2
        // activated, [a, c] is sent. If tagList is null the list is never filled, so tags goes out
        // as an empty JSON array.
        if (tagList != null) {
            postlist.clear();
            // 拿到flowlayout的儿子
            for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                if (mFlowLayout.getChildAt(i).isActivated()) {
                    postlist.add(tagList.get(i));
                }
            }
        }

        //转换
        jsonObject.add("tags", GsonUtils.getInstance().toJsonTree(postlist, new TypeToken<ArrayList<String>>() {
        }.getType()));

        new AccountTask().postCommentOrder(this, jsonObject,

                new AsyncTaskListener<JsonElement>() {

                    public void onSuccess(JsonElement bean) {
                        ToastUtil.showToast(EvalDoctorActivity.this, R.string.toast_reply_succ);
                        // On success the local order's comment config, if any, is updated with the
                        // sent rank and tags before opening the detail screen, so it shows what was posted.
                        if (order.getCommentConfig() != null) {
                            order.getCommentConfig().setRank(mRatingBar.getCountSelected());
                            order.getCommentConfig().setTags(postlist);
                        }
                        startActivity(MyEvalDetailActivity.getStartIntent(EvalDoctorActivity.this,
                                order, mReplyEt.getText().toString().trim()));
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(EvalDoctorActivity.this,""+bean.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mSubmitTv.setEnabled(true);
                        mReplyEt.setEnabled(true);
                        finish();
                    }
                });
    }
}
