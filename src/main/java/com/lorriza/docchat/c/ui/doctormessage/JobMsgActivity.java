/*
 * Shows the current doctor's occupation, province, city, hospital, department and position from
 * the user's DoctorRef. The top-right button opens a web page for editing them. When that page
 * returns RESULT_OK, the user's private info is fetched again, stored, and redrawn through
 * initView. Leaving through the left button or the back key always reports RESULT_OK to the
 * caller.
 */
package com.lorriza.docchat.c.ui.doctormessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.AppConstants;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DoctorRef;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.jsview.InfoWebViewActivity;

import java.net.URLEncoder;

public class JobMsgActivity extends BaseTopActivity {

    @Bind(R.id.occupation)
    TextView mOccupationTv;
    @Bind(R.id.province)
    TextView mProvinceTv;
    @Bind(R.id.city)
    TextView mCityTv;
    @Bind(R.id.hospital)
    TextView mHospitalTv;
    @Bind(R.id.department)
    TextView mDepartmentTv;
    @Bind(R.id.position)
    TextView mPositionTv;

    /**
     * Filled by initView and read by clickRightBtn. It stays null with no user or no DoctorRef,
     * and keeps its old value if a later initView finds no current user.
     */
    DoctorRef ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_msg);
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTopRightText(R.string.change);
        setTitleText("职业信息");
        initView();
    }

    private void initView() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            ref = UserManager.getInstance().getCurrentUser().getDoctorRef();
            if (ref != null) {
                mOccupationTv.setText(ref.getOccupation());
                mProvinceTv.setText(ref.getProvince());
                mCityTv.setText(ref.getCity());
                mHospitalTv.setText(ref.getHospital());
                mPositionTv.setText(ref.getPosition());
                mDepartmentTv.setText(ref.getDepartment());
            }

        }
    }

    @Override
    public void clickRightBtn() {
        try {
            // Request code 15; onActivityResult checks only resultCode. The occupation is
            // URL-encoded as UTF-8 and replaced by an empty string when there is no DoctorRef or occupation;
            // the session token is empty when there is no current user.
            startActivityForResult(InfoWebViewActivity.getStartIntent(this, String.format(APIConstant.CHANGE_JOB_MSG,
                    ref != null && ref.getOccupation() != null ? URLEncoder.encode(ref.getOccupation(), "UTF-8") : "", UserManager.getInstance().getUserId(),
                    UserManager.getInstance().getCurrentUser() != null ? UserManager.getInstance().getCurrentUser().getSessionToken() : ""), "修改职业信息", false),AppConstants.REQUEST_CODE_CHANGEJOBMSGTOWEBVIEW);
        } catch (Exception e) {
            // An encoding or intent failure is only logged, and no page is opened.
            e.printStackTrace();
        }
    }



    @Override
    public void clickLeftBtn() {
        // The result is set before the base handler runs, so the caller sees RESULT_OK whether or
        // not anything changed.
        setResult(RESULT_OK);
        super.clickLeftBtn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets the same result, and the base class then handles the key.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and the base handler is not called either.
        if (resultCode == RESULT_OK) {
            UpdateUserInfo();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The fetched user is applied only if it has the same id as the still-current user, so a
     * response arriving after the user switched accounts or logged out is dropped. Failure and
     * finish keep the listener's default behaviour.
     */
    public void UpdateUserInfo() {
        new AccountTask().getPrivateInfoById(this, new AsyncTaskListener<User>() {
            @Override
            public void onSuccess(User bean) {
                if (UserManager.getInstance().getCurrentUser() != null &&
                        UserManager.getInstance().getCurrentUser().getId().equals(bean.getId())) {
                    UserManager.getInstance().updateUserInfo(bean);
                    initView();
                }
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
