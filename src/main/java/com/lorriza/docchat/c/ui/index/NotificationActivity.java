/*
 * Shows two unread badges, one for personal messages and one for system notifications, from the
 * current user's msgReadStatus held by UserManager, and opens the message lists or the
 * recent-calls screen. The badges are first set from the stored status in onCreate. Tapping a row
 * clears that row's flag, saves it through updateMsgReadStatus and hides the badge at once. EventB
 * events on the default EventBus either re-read the stored status (type 3) or show or hide one
 * badge directly (type 2). The activity registers in onStart and unregisters only in onDestroy, so
 * events posted while it is stopped still update its badges.
 */
package com.lorriza.docchat.c.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.eventbean.EventB;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.ui.message.MessageNotifyActivity;
import com.lorriza.docchat.c.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationActivity extends BaseTopActivity {

    /**
     * Badge for personal messages, shown when msgReadStatus.isPersonal() is true. mNotifyIcon is
     * the matching badge for isSys().
     */
    @Bind(R.id.message_icon)
    protected ImageView mMessageIcon;
    @Bind(R.id.notify_icon)
    protected ImageView mNotifyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.main_recents);
        setReadIcon();
    }

    /**
     * The two message rows differ on a missing user: message_layout does nothing without a current
     * user, but notify_layout still opens the "sys" list. Both open their list even when the
     * status object is null; only the badge update is skipped.
     */
    @OnClick({R.id.message_layout, R.id.notify_layout, R.id.tel_recent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                if (UserManager.getInstance().getCurrentUser() != null) {
                    if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                        msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                        // The status object is changed in place and then handed back to
                        // UserManager to be saved. The badge is hidden here directly rather than
                        // waiting for a refresh event.
                        msgReadStatus.setPersonal(false);
                        UserManager.getInstance().updateMsgReadStatus(msgReadStatus);
                        mMessageIcon.setVisibility(View.GONE);
                    }
                    startActivity(MessageNotifyActivity.getStartIntent(mActivity, "personal"));
                }
                break;
            case R.id.notify_layout:
                if (UserManager.getInstance().getCurrentUser() != null
                        && UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                    msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                    msgReadStatus.setSys(false);
                    UserManager.getInstance().updateMsgReadStatus(msgReadStatus);
                    mNotifyIcon.setVisibility(View.GONE);
                }
                startActivity(MessageNotifyActivity.getStartIntent(mActivity, "sys"));
                break;
            case R.id.tel_recent:
                startActivity(new Intent(mActivity, RecentActivity.class));
                break;
        }
    }

    /**
     * Copies both flags onto the badges. With no current user or no status, the badges keep
     * whatever visibility they already had.
     */
    private void setReadIcon() {
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (UserManager.getInstance().getCurrentUser().getMsgReadStatus() != null) {
                msgReadStatus msgReadStatus = UserManager.getInstance().getCurrentUser().getMsgReadStatus();
                mMessageIcon.setVisibility(msgReadStatus.isPersonal() ? View.VISIBLE : View.GONE);
                mNotifyIcon.setVisibility(msgReadStatus.isSys() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Type 3 re-reads the stored status. Type 2 sets one badge from the event: for example
     * contentType "sys" with isHide() false shows the notify badge. Any other non-empty content
     * type hides both badges, and an empty or null content type changes nothing. All other event
     * types are ignored.
     */
    @Subscribe
    public void onRefresh(EventB eventB) {
        if (eventB != null) {
            switch (eventB.getType()) {
                case 3:
                    setReadIcon();
                    break;
                case 2:
                    String contentType = eventB.getContentType();
                    if (!StringUtil.isNullOrEmpty(contentType)) {
                        if (contentType.equals("personal")) {
                            if (eventB.isHide()) {
                                mMessageIcon.setVisibility(View.GONE);
                            } else {
                                mMessageIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (contentType.equals("sys")) {
                            if (eventB.isHide()) {
                                mNotifyIcon.setVisibility(View.GONE);
                            } else {
                                mNotifyIcon.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mMessageIcon.setVisibility(View.GONE);
                            mNotifyIcon.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground, and EventBus throws if a
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a subscriber that is not registered is avoided in the same way, for
        // example when onStart never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
