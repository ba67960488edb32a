/*
 * Shows a doctor's profile card built from a User and a display name passed in the start intent:
 * sex icon, name, chat number, profile text, and comment and like counts. onCreate reads both
 * extras and fills the views once through initViewData. A layout listener clips profile text
 * longer than TEXTVIEW_MAX_LINE lines and hides the toggle row for shorter text. Clicking the
 * arrow row then switches between the clipped and full text, with isShow recording which is shown.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.db.DoctorRef;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.StringUtil;

/**
 * 个人名片界面
 */
public class DoctorInformationActivity extends BaseTopActivity {

    @Bind(R.id.doc_information_name)
    TextView mDocNameTv;

    @Bind(R.id.doc_information_phone)
    TextView mDocPhoneTv;

    @Bind(R.id.introduces)
    TextView mIntroducesTv;

    @Bind(R.id.arr_layout)
    RelativeLayout mArrLayout;

    @Bind(R.id.arr_up_down)
    TextView mArrtv;

    @Bind(R.id.arr_icon)
    ImageView mArrIv;

    @Bind(R.id.comment)
    TextView mCommentTv;

    @Bind(R.id.better)
    TextView mBettetTv;

    @Bind(R.id.sex_image)
    ImageView mSexImage;

    /**
     * True while the full profile text is shown; onClick reads it to pick the new state, then
     * flips it.
     */
    private boolean isShow = false;

    /**
     * Lines the profile keeps while collapsed; text of this many lines or fewer needs no toggle,
     * so the arrow row is hidden.
     */
    private int TEXTVIEW_MAX_LINE = 5;

    private User mUser;

    private DisplayImageOptions mDisplayImageOptions;

    private String realName;

    /**
     * The extra keys "user" and "realName" must match those read in onCreate; the User travels as
     * a Serializable extra.
     */
    public static Intent getStartIntent(Context context, User mUser, String realName) {
        Intent i = new Intent(context, DoctorInformationActivity.class);
        i.putExtra("user", mUser);
        i.putExtra("realName",realName);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_information);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getString(R.string.doctor_information));
        // Without a "user" extra mUser is null and initViewData leaves every view as the layout
        // defines it.
        mUser = (User) getIntent().getSerializableExtra("user");
        realName = getIntent().getStringExtra("realName");
        initViewData();
    }

    private void initViewData() {
        if (mUser != null) {
            mSexImage.setVisibility(StringUtil.isNullOrEmpty(mUser.getSex())? View.GONE:View.VISIBLE);
            // Any value other than "女" picks the boy icon, but an empty or null sex hides the icon
            // anyway.
            mSexImage.setImageResource("女".equals(mUser.getSex())? R.drawable.info_girl : R.drawable.info_boy);
            // The shown name comes from the realName extra, not from the User.
            mDocNameTv.setText(realName);
            mDocPhoneTv.setVisibility(StringUtil.isNullOrEmpty(mUser.getDocChatNum())? View.GONE:View.VISIBLE);
            // The text is set even when the view is hidden, so a missing number only formats into
            // an invisible view.
            mDocPhoneTv.setText(String.format(
                    getString(R.string.doctor_information_chatnum), mUser.getDocChatNum()
            ));
            // Registered before setText so the listener runs on the layout that follows and can
            // count the profile's lines.
            mIntroducesTv.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            mIntroducesTv.setText(StringUtil.isNullOrEmpty(mUser.getProfile()) ?
                    getString(R.string.doctor_information_empty) : mUser.getProfile());

            // Counts are filled only when both a DoctorRef and a chat number exist; otherwise the
            // two views keep their layout text.
            if (mUser.getDoctorRef() != null && !StringUtil.isNullOrEmpty(mUser.getDocChatNum())) {
                DoctorRef ref = mUser.getDoctorRef();
                mCommentTv.setText(String.format(
                        getString(R.string.doctor_information_comment_num), ref.getCommentNum() + ""));
                mBettetTv.setText(String.format(
                        getString(R.string.doctor_information_like_num), ref.getZanNum() + ""));
            }
        }
    }

    @OnClick({R.id.arr_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arr_layout:
                // Expanded means collapse back to a fixed five lines; collapsed means lift the
                // line cap to show everything.
                if (isShow) {
                    mIntroducesTv.setLines(TEXTVIEW_MAX_LINE);
                } else {
                    mIntroducesTv.setMaxLines(Integer.MAX_VALUE);
                }
                // Label and arrow are picked from the state before the flip: collapsing offers
                // "展开" (expand) with a down arrow, expanding offers "收起" (collapse) with an up
                // arrow.
                mArrtv.setText(isShow ? "展开" : "收起");
                mArrIv.setImageResource(isShow ? R.drawable.arr_down : R.drawable.info_arr_up);
                isShow = !isShow;
                break;
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // With five lines or fewer the toggle row is hidden and the listener stays registered,
            // so it checks again on later layouts.
            if (mIntroducesTv.getLineCount() <= TEXTVIEW_MAX_LINE) {
                mArrLayout.setVisibility(View.GONE);
            } else {
                mIntroducesTv.setLines(TEXTVIEW_MAX_LINE);
                // removeOnGlobalLayoutListener exists only from API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mIntroducesTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };

    @Override
    public void clickLeftBtn() {
        // The title bar's back button behaves like the system back key, which only finishes the
        // activity.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
