/*
 * Shows a paged list of either personal messages or system notifications, chosen by the
 * notify_type extra ("personal" or "sys") that getStartIntent writes and somethingInTheWay reads
 * into type. The ListObjActivity base drives loading: LoadDataFromNet asks AccountTask for page
 * mPageNum with 20 items, and succOtherSet clears the matching unread flag and posts an EventBus
 * event after the first page. Tapping a row marks it read on the server and opens a screen picked
 * by type and, for notifications, by the row's link type. Long-pressing a personal row offers
 * deletion. The title, header button and row listeners all depend on type, so it must be set
 * before initTop runs.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.MessageBean;
import com.lorriza.docchat.c.bean.MessageDetailBean;
import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.ListObjActivity;
import com.lorriza.docchat.c.ui.citypay.PayToAdvActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeByTransActivity;
import com.lorriza.docchat.c.ui.wallet.income.IncomeRedDetailActivity;
import com.lorriza.docchat.c.utils.StringUtil;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知 消息页面
 */
public class MessageNotifyActivity extends ListObjActivity<MessageDetailBean, MessageBean> {
    /**
     * type : personal|sys
     */
    private String type;
    /*
     * 点击列表中某一条 记录Position
     */
    private int mClickedPosition = -1;

    /**
     * Row index of the last long-press, kept at -1 until one happens; delMessage does nothing for
     * a negative index.
     */
    private int mLongClickedPosition = -1;

    /**
     * The type travels as the notify_type extra, which somethingInTheWay reads back into type.
     */
    public static Intent getStartIntent(Context mContext, String type) {
        Intent startIntent = new Intent(mContext, MessageNotifyActivity.class);
        startIntent.putExtra("notify_type", type);
        return startIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_notify);
        // Starts with a left button and title only; initTop switches to the mode with a right
        // button only when type is personal.
        setMode(MODE_LEFT_TITLE);
        initTop();
    }

    /**
     * When the activity is brought back with backtomain true, the list restarts from page 0.
     * setIntent makes later getIntent calls see the new extras, but notify_type is not re-read
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        boolean isBackMain = intent.getBooleanExtra("backtomain", false);
        if (isBackMain) {
            mPageNum = 0;
            LoadDataFromNet();
        }
    }

    /**
     * A null or empty type keeps the default title and attaches no row listeners. An unknown
     * non-empty type keeps the default title but still gets both listeners.
     */
    private void initTop() {
        if (!StringUtil.isNullOrEmpty(type)) {
            switch (type) {
                case "personal":
                    setMode(MODE_LEFT_TITLE_RIGHT);
                    setTopRightBg(R.drawable.liuyan_list);
                    setTitleText(R.string.recent_message);
                    break;
                case "sys":
                    setTitleText(R.string.recent_notify);
                    break;
            }
            initClickListener();
        }
    }

    /**
     * Called through the generated binder's debounced listener. It acts only in personal mode,
     * where it opens the list of sent messages.
     */
    @OnClick(R.id.top_right)
    public void onClick() {
        if (type.equals("personal")) {
            startActivity(new Intent(this, SendMessageListActivity.class));
        }
    }

    private void initClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // markRead runs alongside the navigation below, and its callback later updates the
                // row at the index stored here.
                mClickedPosition = position;
                markRead(mList.get(mClickedPosition).getId(), mClickedPosition);
                // Personal rows open the conversation detail; notification rows branch on the
                // row's link type.
                switch (type) {
                    case "personal":
                        startActivity(MessageDetailActivity.getStartIntent(mActivity,
                                mList.get(mClickedPosition)));
                        break;
                    case "sys":
                        /*
                         * 跳转点击详情 目前分这几种 进入webview 红包详情 显示到账界面 营销 进入行家点评私信界面
                         * 跳转助理界面
                         * */

                        switch (mList.get(mClickedPosition).getLinkType()) {
                            // Marketing and shop both open PayToAdvActivity. Any link type not
                            // listed falls to the default branch, which opens the same red packet
                            // detail as couponReward and hongbaoRefund.
                            case "marketing":
                            case "shop":
                                startActivity(new Intent(mActivity, PayToAdvActivity.class));
                                break;
                            case "web":
                                startActivity(RedPacketWebActivity.getStartIntent(mActivity, mList.get(mClickedPosition).getLink(),
                                        mList.get(mClickedPosition).getLinkTitle()));
                                break;
                            case "assistant":
                            case "user":
                                startActivity(DoctorInfoNewActivity.getStartIntent(mActivity, mList.get(mClickedPosition).getLinkData()));
                                break;
                            case "couponReward":
                            case "hongbaoRefund":
                                startActivity(IncomeRedDetailActivity.getStartIntent(mActivity,
                                        mList.get(mClickedPosition).getOrderId(), mList.get(mClickedPosition).getTrxType()));
                                break;
                            //跳转转账详情
                            case "income_tf":
                                // Transfer income passes the order id, title and order value
                                // instead of the transaction type.
                                startActivity(IncomeByTransActivity.getStartIntent(mActivity,
                                        mList.get(position).getOrderId(),
                                        mList.get(position).getTitle(),
                                        mList.get(position).getOrderValue()));
                                break;
                            default:
                                startActivity(IncomeRedDetailActivity.getStartIntent(mActivity,
                                        mList.get(mClickedPosition).getOrderId(), mList.get(mClickedPosition).getTrxType()));
                        }
                        break;
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mLongClickedPosition = position;
                if (!StringUtil.isNullOrEmpty(type)) {
                    if ("personal".equals(type)) {
                        delPersonal(mLongClickedPosition);
                    }
                }
                // Returning true consumes the long-press, so the normal item click (mark read plus
                // navigation) does not also fire.
                return true;
            }
        });
    }

    /**
     * 删除私信对话
     */
    private void delPersonal(final int position) {
        // The positive button deletes through delMessage and the negative one only dismisses. The
        // size, color and bold styling are chained onto the object returned by show().
        new CustomDialog(mActivity).setMessage(getString(R.string.message_del_title))
                .setPositiveButton(R.string.message_del_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                delMessage(position);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show()
                .setMessageSize(17)
                .setMessageColor(R.color.black)
                .setMessageBold();

    }

    /**
     * Deletes on the server and removes the local row only after success. A progress dialog covers
     * the request from onStart until onFinish.
     */
    private void delMessage(final int position) {
        if (position >= 0) {
            AccountTask accountTask = new AccountTask();
            accountTask.delMsg(mActivity, mList.get(position).getId(), new AsyncTaskListener<JsonElement>() {
                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.message_del_loading));
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(JsonElement bean) {
                    // Removal uses the index captured at long-press time, then the adapter
                    // redraws.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(FailureBean bean) {
                    // On failure the row stays and the server's message is shown as a toast.
                    super.onFailure(bean);
                    ToastUtil.showToast(mActivity, bean.getMsg());
                }
            });
        }
    }

    /**
     * Takes the list type from the launch intent; the title, loading, adapter and empty text all
     * read it.
     */
    @Override
    protected void somethingInTheWay() {
        super.somethingInTheWay();
        // 获取上一个页面传递过来的值
        type = getIntent().getStringExtra("notify_type");
    }

    @Override
    protected void LoadDataFromNet() {
        AccountTask accountTask = new AccountTask();
        // Requests 20 items per page for this type; the results go to the base class's shared
        // listener.
        accountTask.getMessages(mActivity, type, mPageNum, 20, listener);
    }

    @Override
    protected void initAdapter() {
        // The adapter gets the type so it can render rows differently for personal and sys.
        mAdapter = new MessageNotifyAdapter(mActivity, mList, type);
    }

    /**
     * For the empty-list text, personal uses the message text, while sys, unknown, null or empty
     * all use the notification text.
     */
    @Override
    protected String retryViewInfo() {
        if (!StringUtil.isNullOrEmpty(type)) {
            if (type.equals("personal")) {
                return getString(R.string.message_message_none);
            } else if (type.equals("sys")) {
                return getString(R.string.message_notify_none);
            }
        }
        return getString(R.string.message_notify_none);
    }

    @Override
    protected void showRetryFansView() {
        // This uses the same mapping as retryViewInfo, but type must be non-null here because
        // equals is called on it directly. The notification_empty icon is shown with the text.
        String msg = "";
        if (type.equals("personal")) {
            msg = getString(R.string.message_message_none);
        } else if (type.equals("sys")) {
            msg = getString(R.string.message_notify_none);
        } else {
            msg = getString(R.string.message_notify_none);
        }
        mLoadingHelper.showRetryView(mActivity, msg, R.drawable.notification_empty);
    }

    /**
     * Tells the server the message was read, and on success flags the row viewed and redraws. The
     * try block swallows any exception from that update, for example when the index is no longer
     * in the list after it changed.
     */
    public void markRead(String messageId, final int position) {
        AccountTask accountTask = new AccountTask();
        accountTask.messageMark(mActivity, messageId, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                try {
                    mList.get(position).setIsViewed(true);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }


            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
            }
        });
    }

    @Override
    protected void succOtherSet(MessageBean messageBean) {
        super.succOtherSet(messageBean);
        // Runs only for a logged-in user on the first page. It clears the personal or sys unread
        // flag in the stored read status and saves it through updateMsgReadStatus.
        if (UserManager.getInstance().getCurrentUser() != null && mPageNum == 0) {
            if (type.equals("personal")) {
                //修改个人消息是否有新消息
                if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                    msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                    msgReadStatus.setPersonal(false);
                    UserManager.getInstance().updateMsgReadStatus(msgReadStatus);
                }
            } else if (type.equals("sys")) {
                // 修改系统消息时是否有新消息
                if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                    msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                    msgReadStatus.setSys(false);
                    UserManager.getInstance().updateMsgReadStatus(msgReadStatus);
                }
            }
            // The EventB (type 2, content type set to this list's type, isHide true) is posted on
            // the default EventBus even when the read status is null or the type is neither value.
            EventB eventB = new EventB();
            eventB.setType(2);
            eventB.setContentType(type);
            eventB.setIsHide(true);
            EventBus.getDefault().post(eventB);
        }

    }
}
