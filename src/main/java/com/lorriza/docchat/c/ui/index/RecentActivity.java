/*
 * Shows the user's recent calls as a paged list read from a local database that is refreshed from
 * the server. initData calls getWebInfo, which asks AccountTask.getOrders for records newer than a
 * stored bookmark. On success the bookmark is saved and the items are written by SaveCallsTask,
 * whose completion posts INITDATA to handler, which reads page 0 with getDbInfo; on failure, or
 * when no items come back, the database is read directly. Further pages are read as the list
 * reaches its end, with isWrited allowing one page read at a time. Tapping a row places a call,
 * and a long press deletes the record locally and on the server.
 */
package com.lorriza.docchat.c.ui.index;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemLongClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.CallBean;
import com.lorriza.docchat.c.bean.CallHistory;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.LoadingHelper;
import com.lorriza.docchat.c.common.SharedPreferencesManager;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.CallDoctor;
import com.lorriza.docchat.c.ui.addresslist.PhoneListActivity;
import com.lorriza.docchat.c.ui.addresslist.PhoneListUtils;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;
import com.lorriza.docchat.c.utils.DialogUtils;
import com.lorriza.docchat.c.utils.PhoneUtils;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.view.CustomDialog;
import com.lorriza.docchat.c.view.IndexSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent call record, for call doctor quickly
 */
public class RecentActivity extends BaseTopActivity {

    /**
     * Codes carried in Message.arg1 to handler: INITDATA starts the database read after a save,
     * and NOTIFYCATION only refreshes the adapter.
     */
    private static final int INITDATA = 1;

    private static final int GETMORE = 2;

    private static final int NOTIFYCATION = 3;

    /**
     * Rows per database page. Half of it (25) is also the cut-off below which scrolling stops
     * loading further pages.
     */
    private static int PAGESIZE = 50;

    /**
     * Zero-based database page. initData resets it to 0 and the scroll listener increments it.
     * Reading page 0 replaces mList instead of appending to it.
     */
    private int pageNum = 0;

    /**
     * Set true once SaveCallsTask finishes. The INITDATA handler reads the database only while it
     * is true, and initData and getDbInfo reset it.
     */
    private boolean hasReadWebInfo = false;

    /**
     * Prevents a second pull-to-refresh while a request is in flight. listener.onFinish clears it.
     */
    protected boolean isLoading = false;

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.index_swiper)
    IndexSwipeRefreshLayout mIndexSwiper;
    /**
     * True when no page read is pending. The scroll listener sets it false before reading the next
     * page, and getDbInfo's completion sets it back.
     */
    protected boolean isWrited = true;

    protected BaseAdapter mAdapter;

    /**
     * Assigned on the background thread in getDbInfo and read in onPostExecute on the main thread.
     */
    List<CallBean> subList = new ArrayList<>();
    private CallDoctor mCallDoctor;
    private LoadingHelper mLoadingHelper;
    private boolean isFirstCome = true;

    /**
     * Backing list shared with the adapter. It is changed on the main thread, in getDbInfo's
     * onPostExecute and in the delete dialog.
     */
    protected List<CallBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        // Views must be bound before the swiper and list are configured below.
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.recent_call_record);
        mCallDoctor = new CallDoctor(this);
        // The adapter holds mList itself, so later changes to mList appear after
        // notifyDataSetChanged.
        mAdapter = new RecentsAdapter(this, mList);
        mIndexSwiper.setColorSchemeResources(R.color.vip_has_get);
        mListView.setAdapter(mAdapter);
        setListViewActions();
        initLoadingHelper();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the loading view shows the spinner again and restarts the
                // whole load.
                mLoadingHelper.showLoadingView();
                initData();
            }
        });
        mLoadingHelper.onCreateView(LayoutInflater.from(this), mIndexSwiper);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
                    != PackageManager.PERMISSION_GRANTED) {
                // READ_CALL_LOG is requested with request code 1 whenever it is not granted.
                // Exceptions from the check are ignored, and loading goes on either way.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 1);
            }
        } catch (Exception e) {
        }
        if (isFirstCome) {
            try {
                mLoadingHelper.showLoadingView();
                initData();
                // The flag is cleared only after initData returns, so the first load runs once. If
                // showing the loading view throws, the load is tried again on the next resume.
                isFirstCome = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 先取数据库中数据
     */
    private void getDbInfo() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    subList = DBInstance.getInstance().getSubCallBean(pageNum, PAGESIZE);
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (subList != null) {
                    if (pageNum == 0) {
                        mList.clear();
                    }
                    mList.addAll(subList);
                    mAdapter.notifyDataSetChanged();
                    // With PAGESIZE 50, a page of 30 rows keeps the scroll listener attached,
                    // while a page of 20 removes it and ends paging.
                    if (subList.size() < PAGESIZE / 2) {
                        mListView.setOnScrollListener(null);
                    } else {
                        mListView.setOnScrollListener(scrollListener);
                    }
                    if (mList.size() == 0) {
                        // Empty-state button: with the doctor record online it opens the phone
                        // list, otherwise it offers to go online first.
                        mLoadingHelper.showView(RecentActivity.this, LoadingHelper.LOADING_TYPE.BLUE_TEXT_BLUE_BUTTON,
                                "暂无通话记录", "", "免费与好友畅聊", R.drawable.favorites_non,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        User user = UserManager.getInstance().getCurrentUser();
                                        if (user != null) {
                                            if (user.getDoctorRef() != null && user.getDoctorRef().isOnline()) {
                                                startActivity(new Intent(RecentActivity.this, PhoneListActivity.class));
                                            } else {
                                                showOnlineDialog();
                                            }
                                        }
                                    }

                                });
                    } else {
                        mLoadingHelper.showContentView();
                    }
                    // Clears the post-save marker and allows the next page read.
                    hasReadWebInfo = false;
                    isWrited = true;
                    super.onPostExecute(aVoid);
                }
            }
        }.execute();
    }

    /**
     * Only the positive button goes online, through switchOnline(true); cancel just closes the
     * dialog.
     */
    private void showOnlineDialog() {
        new CustomDialog(RecentActivity.this).setMessage(getString(R.string.recent_online_message))
                .setPositiveButtonColor(getResources().getColor(R.color.black))
                .setPositiveButton(R.string.recent_online_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchOnline(true);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void switchOnline(final boolean isOnline) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The progress dialog shows in onStart and is dismissed in onFinish. On success the local
        // online status is updated before the phone list opens.
        new AccountTask().switchOnline(this, UserManager.getInstance().getDoctorId(), isOnline, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.main_switch_online_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                UserManager.getInstance().updateOnlineStatus(isOnline);
                ToastUtil.showToast(RecentActivity.this, R.string.main_online_success);
                startActivity(new Intent(RecentActivity.this, PhoneListActivity.class));
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(RecentActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The read after a save goes through handler as an INITDATA message instead of calling
     * getDbInfo directly.
     */
    private void sendInitMsg() {
        Message msg = Message.obtain();
        msg.arg1 = INITDATA;
        handler.sendMessage(msg);
    }

    @OnItemLongClick(R.id.list_view)
    public boolean OnItemLongClick(final int pos) {
        new CustomDialog(this).setMessage(
                getString(R.string.really_delet_recent)).setPositiveButton(
                R.string.message_del_yes, new StartListening(pos))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        return true;
    }

    private void setListViewActions() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (position >= 0) {
                    // cusType 1 rows offer free or native dialing of the stored number. Other rows
                    // call the party that is not the current user: if the current user is the
                    // callee, the caller is called, and otherwise the callee.
                    if (mList.get(position).getCusType() == 1) {
                        new DialogUtils().showCallPhoneDialog(RecentActivity.this,
                                new DialogUtils.CallPhoneDialog() {
                                    @Override
                                    public void freePhone() {
                                        new PhoneListUtils().callFreePhone(RecentActivity.this, "",
                                                mList.get(position).getNativeNum(), new PhoneListUtils.CallBackByFreePhone() {
                                                    @Override
                                                    public void callBack() {
                                                        startActivity(new Intent(RecentActivity.this, CallDoctorWaitActivity.class));
                                                    }
                                                });
                                    }

                                    @Override
                                    public void nativePhone() {
                                        try {
                                            // The contact's name and number are stored in
                                            // APIConstant's static fields, marked as a dial call,
                                            // before the native dialer starts.
                                            APIConstant.callByDial = true;
                                            APIConstant.callByDialPhoneName = mList.get(position).getNativeName();
                                            APIConstant.callByDialPhoneNum = mList.get(position).getNativeNum();
                                            new PhoneUtils().CallNativePhone(mList.get(position).getNativeNum());
                                        } catch (Exception e) {
                                            ToastUtil.showToast(RecentActivity.this, "呼叫失败");
                                        }
                                    }
                                });
                    } else {
                        if (UserManager.getInstance().getUserId().equals(mList.get(position).getCalleeId())) {
                            mCallDoctor.call(mList.get(position).getCallerId(), RecentActivity.this);
                        } else {
                            mCallDoctor.call(mList.get(position).getCalleeId(), RecentActivity.this);
                        }
                    }
                }
            }
        });

        mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull during a load only stops the spinner; the running load finishes as usual.
                if (!isLoading) {
                    isLoading = true;
                    initData();
                } else {
                    mIndexSwiper.setRefreshing(false);
                }
            }
        });
    }

    private void initData() {
        // The scroll listener is removed so no page read starts during a refresh. getDbInfo
        // attaches it again based on page size.
        mListView.setOnScrollListener(null);
        pageNum = 0;
        hasReadWebInfo = false;
        try {
            getWebInfo();
        } catch (Exception e) {
        }
    }

    /**
     * 从网络获取数据
     */
    private void getWebInfo() {
        // The stored newest time is sent so the server is asked only for records after it. The
        // result goes to listener.
        new AccountTask().getOrders(this, UserManager.getInstance().getUserId(),
                SharedPreferencesManager.getInstance().getNewestRecentTime(), listener);
    }

    protected AsyncTaskListener listener = new AsyncTaskListener<CallHistory>() {
        @Override
        public void onStart() {
            super.onStart();
            if (!mIndexSwiper.isRefreshing() && mList.size() == 0){
            }
        }

        @Override
        public void onSuccess(CallHistory bean) {
            // A null result triggers no database read; onFinish still clears the loading state.
            if (bean != null) {
                // The bookmark is stored before the items are written, so the next request starts
                // from it even if the database write fails.
                SharedPreferencesManager.getInstance().setNewestRecentTime(bean.getBookmark());
                // With no items nothing is written, so the list is read straight from the
                // database.
                if (bean.getItems() != null) {
                    new SaveCallsTask().execute(bean.getItems());
                } else {
                    getDbInfo();
                }
            }
        }

        @Override
        public void onFailure(FailureBean bean) {
            ToastUtil.showToast(RecentActivity.this, bean.getMsg());
            super.onFailure(bean);
            // On failure the list still shows the rows already in the database.
            getDbInfo();
        }

        @Override
        public void onFinish() {
            // Runs after success or failure and ends the refresh state.
            isLoading = false;
            try {
                mIndexSwiper.setRefreshing(false);
            } catch (Exception e) {

            }
        }
    };

    /**
     * 接口数据写入数据库
     */
    class SaveCallsTask extends AsyncTask<List<CallBean>, Void, Void> {
        @Override
        protected Void doInBackground(List<CallBean>... params) {
            if (params[0] != null) {
                try {
                    DBInstance.getInstance().addAllCallBean(params[0]);
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hasReadWebInfo = true;
            sendInitMsg();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads the next page when the last row becomes visible. For example, first 40 plus 10 visible
     * equals 50 total, so page pageNum + 1 is read. onScroll fires many times, and isWrited lets
     * only the first of them start a read.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                if (isWrited) {
                    isWrited = false;
                    pageNum++;
                    getDbInfo();
                }
            }
        }
    };

    /**
     * Runs on the main thread. INITDATA reads the database only after a completed save, and
     * NOTIFYCATION just redraws the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.arg1) {
                    case INITDATA:
                        if (hasReadWebInfo) {
                            getDbInfo();
                        }
                        break;
                    case NOTIFYCATION:
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Remembers the row position from the long press until the user confirms.
     */
    class StartListening implements DialogInterface.OnClickListener {
        private int pos;

        public StartListening(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The server delete is sent only for rows with an order id, and its response is
            // ignored.
            if (mList.get(pos) != null && !TextUtils.isEmpty(mList.get(pos).getOrderId())) {
                new AccountTask().putRemoveRecent(RecentActivity.this, mList.get(pos).getOrderId(), new
                        AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {

                            }
                        });
            }
            // The local row is deleted by its createdAt value before the item is removed from
            // mList, because that value is read from the item.
            DBInstance.getInstance().deleteCallBean(mList.get(pos).getCreatedAt());
            mList.remove(pos);
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetInvalidated();
            dialog.dismiss();
        }
    }
}
