/*
 * Lists the user's message records 20 at a time under the fixed title "消息", and shows "暂无消息" when
 * there are none.
 */
package com.lorriza.docchat.c.ui.message;

import android.os.Bundle;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.MessageRecordBean;
import com.lorriza.docchat.c.bean.MsgRecordItem;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;

public class MessageRecordActivity extends ListObjActivity<MsgRecordItem, MessageRecordBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_record_layout);
        setMode(MODE_LEFT_TITLE);
        setTitleText("消息");
    }


    @Override
    protected void LoadDataFromNet() {
        AccountTask accountTask = new AccountTask();
        // Passes page size 20, the current page and 0L to getRecordMessageList.
        accountTask.getRecordMessageList(mActivity, 20, mPageNum, 0L, listener);
    }

    @Override
    protected void initAdapter() {
        // The callback is null, so avatar taps in this list do nothing.
        mAdapter = new MessageRecordAdapter(mActivity, mList, null);
    }

    @Override
    protected String retryViewInfo() {
        return "暂无消息";
    }

}
