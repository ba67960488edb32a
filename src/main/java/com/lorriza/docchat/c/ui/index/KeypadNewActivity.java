/*
 * Screen where the user types a doctor number and looks the doctor up. Pressing Enter hides the
 * keyboard. If the text is not blank and no lookup is pending, it posts FinishSearchMap, sets the
 * flag that blocks further lookups and calls getDoctorInfoByDCN. Success opens the doctor's page
 * and failure shows the no-result label. The flag is cleared again when the request finishes or
 * the screen resumes.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.eventmsg.FinishSearchMap;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.DoctorTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;

import org.greenrobot.eventbus.EventBus;

public class KeypadNewActivity extends BaseTopActivity {
    @Bind(R.id.search_et)
    EditText mSearchEt;
    @Bind(R.id.none_search)
    TextView mNoneSearchTv;
    /**
     * True when a new lookup may start; it is cleared just before a request and set back in
     * onFinish and onResume, so repeated Enter presses make at most one request at a time.
     */
    private boolean canIntentB = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_new);
        setMode(MODE_NONE);
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Acting only on key-up means one Enter press, which sends both down and
                        // up events, runs the search once.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus is used for the window token, so this relies on a
                            // focused view, normally the search field itself.
                            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                                if (canIntentB) {
                                    EventBus.getDefault().post(new FinishSearchMap());
                                    canIntentB = false;
                                    searchUserMsg();
                                }

                            }
                        }

                        break;
                    default:
                        break;
                }
                // Returning false leaves the key event unconsumed, so the field still gets its own
                // handling of Enter.
                return false;
            }
        });
    }

    //根据输入的医生号查询医生信息
    private void searchUserMsg() {
        final String docNO = mSearchEt.getText().toString().trim();
        // Repeats the caller's blank check, so a direct call with an empty field sends no request
        // and leaves canIntentB as the caller set it.
        if (!TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
            new DoctorTask().getDoctorInfoByDCN(mActivity, docNO, new AsyncTaskListener<User>() {
                @Override
                public void onSuccess(User bean) {
                    if (mActivity != null) {
                        mNoneSearchTv.setVisibility(View.GONE);
                    }

                    if (bean != null) {
                        Intent i = DoctorInfoNewActivity.getStartIntent(mActivity, bean.getId());
                        // CLEAR_TOP reuses an existing doctor page in the back stack, removing the
                        // activities above it, instead of stacking a second copy.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }


                @Override
                public void onFailure(FailureBean bean) {
                    if (mActivity != null) {
                        mNoneSearchTv.setVisibility(View.VISIBLE);
                    }
                    super.onFailure(bean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure alike, so a failed lookup still lets the user
                    // search again.
                    canIntentB = true;
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also clears the lock when the user comes back, e.g. from the doctor page, even if
        // onFinish has not run yet.
        canIntentB = true;
    }

    @OnClick(R.id.cancel)
    public void cancelClick(){
        finish();
    }
}
