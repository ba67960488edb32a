/*
 * Lets the user edit a title for a given user id and save it through AccountTask. On success it
 * returns the saved text to the caller as the activity result and closes. Callers build the launch
 * intent with getStartIntent, whose extras initData reads back to fill the edit field in advance.
 */
package com.lorriza.docchat.c.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ToastUtil;

public class DoctorInfoTitleActivity extends BaseTopActivity {
  @Bind(R.id.info_title_content)
  EditText mContentEdit;
  @Bind(R.id.info_title_send)
  TextView mSendBtn;
  private String userId;
  private String mainPageTitle;

  /**
   * The extra keys userId and mainTitle must match what initData reads, and docId is stored under
   * userId.
   */
  public static Intent getStartIntent(Context context, String docId, String title) {
    Intent intent = new Intent(context, DoctorInfoTitleActivity.class);
    intent.putExtra("userId", docId);
    intent.putExtra("mainTitle", title);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.doc_info_title);
    setTitleText(R.string.doc_info_title);
    // initData runs after setContentView because it writes into the layout's edit field.
    initData();
  }

  private void initData() {
    userId = getIntent().getStringExtra("userId");
    mainPageTitle = getIntent().getStringExtra("mainTitle");
    mContentEdit.setText(mainPageTitle);
  }

  @OnClick(R.id.info_title_send)
  public void onClick() {
    // Surrounding whitespace is trimmed, and an empty string is still sent. mainPageTitle holds
    // the edited text from this point on, even if the request later fails.
    mainPageTitle = mContentEdit.getText().toString().trim();
    updateTitle();
  }

  private void updateTitle() {
    AccountTask task = new AccountTask();
    task.updateMainPageTitle(mActivity, userId, mainPageTitle, new AsyncTaskListener<User>() {
      @Override
      public void onSuccess(User bean) {
        // The result key is mainPageTitle, not the mainTitle key used for input. A caller receives
        // it only if it started this screen for a result.
        Intent intent = new Intent();
        intent.putExtra("mainPageTitle", mainPageTitle);
        setResult(RESULT_OK, intent);
        finish();
      }

      @Override
      public void onFailure(FailureBean bean) {
        // The screen stays open after the failure toast, so the user can edit and send again.
        super.onFailure(bean);
        ToastUtil.showToast(mActivity, bean.getMsg());
      }
    });

  }
}
