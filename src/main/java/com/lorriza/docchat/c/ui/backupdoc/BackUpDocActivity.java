/*
 * Shows a paged list of backup doctors for one RelevantDocMsg.More entry, with a header hint that
 * links to a web page. onCreate reads the entry and the doctor details from the Intent built by
 * getStartIntent, then sets the title and header from the entry. LoadDataFromNet requests 20 rows
 * for mPageNum, and initAdapter supplies a BackUpAdapter over the inherited mList. isBroker starts
 * from the entry and is recomputed in onResume from the logged-in user. The header and the empty
 * view both route on it: they either open the hint link with the user's id and session token, or
 * offer the become-a-doctor dialog.
 */
package com.lorriza.docchat.c.ui.backupdoc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.RelevantDocMsg;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.BridgeWebViewActivity;
import com.lorriza.docchat.c.ui.CallDoctor;
import com.lorriza.docchat.c.ui.base.ListViewActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import java.util.List;

public class BackUpDocActivity extends ListViewActivity<User, List<User>> {


    @Bind(R.id.top_tv)
    TextView mTopTv;
    @Bind(R.id.top_bg)
    View mTopBgView;

    private CallDoctor mCallDoctor;

    /**
     * onCreate dereferences this without a null check, so getStartIntent needs a non-null entry.
     */
    private RelevantDocMsg.More more;
    private boolean isBroker;
    private String doctorId;
    private String mainDocId;
    private String doctorName;


    /**
     * These extra keys are the ones onCreate reads back, so both places must change together.
     */
    public static Intent getStartIntent(Context context, RelevantDocMsg.More more, String doctorId, String mainId, String doctorName) {
        Intent intent = new Intent(context, BackUpDocActivity.class);
        intent.putExtra("more", more);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctormainId", mainId);
        intent.putExtra("mpayname", doctorName);
        return intent;
    }

    @OnClick(R.id.top_tv)
    public void onClick() {
        // Does nothing for a logged-out user. A broker gets the hint link with userId and token
        // appended as "&" parameters. Anyone else gets the profile dialog.
        if(UserManager.getInstance().getCurrentUser() != null) {
            if(isBroker) {
                if(more != null) {
                    startActivity(BridgeWebViewActivity.getStartIntent(mActivity, more.getHintLink() +
                            "&userId=" + UserManager.getInstance().getUserId() +
                            "&token=" + UserManager.getInstance().getCurrentUser().getSessionToken(), more.getTitle(), doctorId, mainDocId, doctorName));
                }
            } else {
                showProfileDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UserManager.getInstance().getCurrentUser() != null) {
            // A non-empty DocChatNum counts as broker. Recomputed on every resume, so a change
            // made on another screen is picked up on return. With no user logged in, the previous
            // value is kept.
            isBroker = !StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        more = (RelevantDocMsg.More) getIntent().getSerializableExtra("more");
        doctorId = getIntent().getStringExtra("doctorId");
        mainDocId= getIntent().getStringExtra("doctormainId");
        doctorName = getIntent().getStringExtra("mpayname");
        setContentView(R.layout.activity_back_up_doc);
        mCallDoctor = new CallDoctor(this);
        setMode(MODE_LEFT_TITLE);
        // Seeds isBroker from the entry. onResume runs after onCreate and overrides it when a user
        // is logged in.
        isBroker = more.isBroker();
        setTitleText(more.getTitle());
        initListener();
        // Exactly one of the two is visible: an empty hint shows the plain background, otherwise
        // the hint text is shown.
        mTopBgView.setVisibility(StringUtil.isNullOrEmpty(more.getHint()) ? View.VISIBLE : View.GONE);
        mTopTv.setVisibility(StringUtil.isNullOrEmpty(more.getHint()) ? View.GONE : View.VISIBLE);
        mTopTv.setText(more.getHint());
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Opens the doctor page for the tapped user's id.
                    BackUpDocActivity.this.startActivity(DoctorInfoNewActivity.getStartIntent(BackUpDocActivity.this.mActivity, mList.get(position).getId()));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Expects the clicked view's tag to be an Integer position into mList, then calls that user's
     * doctor.
     */
    private View.OnClickListener mOnDetailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            User user = mList.get(position);
            mCallDoctor.call(user.getDoctorRef().getDoctorId(), mActivity);
        }
    };

    @Override
    protected void LoadDataFromNet() {
        // Asks for 20 rows of page mPageNum from the entry's url, or an empty url when there is no
        // entry. Results return through the inherited listener.
        new AccountTask().getBackUpDocs(mActivity, more == null ? "" : more.getUrl(), mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares mList by reference, so loaded pages show through it.
        mAdapter = new BackUpAdapter(this, mList, mOnDetailClickListener);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.msg_empty);
    }

    @Override
    protected void showRetryFansView() {
        // With a hint, the empty list becomes a bid invitation whose button follows the same
        // broker or profile routing as the header. Without one, the plain empty view is shown.
        if(!StringUtil.isNullOrEmpty(more.getHint())) {
            mLoadingHelper.showView(mActivity, LoadingHelper.LOADING_TYPE.WHITE_TEXT_BLUE_BUTTON, "想要占领版面?", null,
                    "立即出价", R.drawable.guess_like, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UserManager.getInstance().getCurrentUser() != null) {
                                if(isBroker) {
                                    startActivity(BridgeWebViewActivity.getStartIntent(mActivity, more.getHintLink() +
                                            "&userId=" + UserManager.getInstance().getCurrentUser().getId() +
                                            "&token=" + UserManager.getInstance().getCurrentUser().getSessionToken(), more.getTitle(), doctorId, mainDocId, doctorName));
                                } else {
                                    showProfileDialog();
                                }
                            }
                        }
                    });
        } else {
            mLoadingHelper.showRetryView(mActivity, getString(R.string.msg_empty), R.drawable.favorites_non);
        }
    }

    /**
     * Confirming dismisses the dialog and opens the TO_BE_DOCTOR web page titled with the
     * register_hotline string. Cancelling only dismisses it.
     */
    private void showProfileDialog() {
        new CustomDialog(mActivity).setMessage(getString(R.string.doc_back_up_profile_title))
                .setPositiveButton(R.string.doc_back_up_profile_yes, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(BridgeWebViewActivity.getStartIntent(mActivity, APIConstant.TO_BE_DOCTOR, getString(R.string.register_hotline), true));
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
