/*
 * Lists the user's sent leave-messages using ListObjActivity's paged list, with SendMsgListAdapter
 * building the rows. Pages of 20 are fetched through AccountTask, and tapping a row opens
 * SendMessageDetailActivity with that entry and its recipient.
 */
package com.lorriza.docchat.c.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MyLeaveMsg;
import com.lorriza.docchat.c.bean.MyLeaveMsgDetail;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;

public class SendMessageListActivity extends ListObjActivity<MyLeaveMsgDetail, MyLeaveMsg> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notify);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.send_leave_message);
        initItemClick();
    }

    private void initItemClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no entry or no MessageTo are ignored, since the detail screen fills
                // its text only when both are present.
                if (mList.get(position) != null && mList.get(position).getMessageTo() != null) {
                    startActivity(SendMessageDetailActivity.getStartIntent(SendMessageListActivity.this, mList.get(position), mList.get(position).getMessageTo()));
                }
            }
        });
    }

    @Override
    protected void LoadDataFromNet() {
        // Requests page mPageNum with 20 items per page and hands the result to the base class's
        // listener.
        new AccountTask().getMyMessages(this, mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter wraps the same mList that the item click handler reads by position.
        mAdapter = new SendMsgListAdapter(mActivity, mList);
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.message_notify_none);
    }

}
