/*
 * Lets the user switch automatic offline on or off and set its begin and end times. The screen
 * reads the current User from UserManager. The switch's selected state and the visibility of both
 * time rows and the divider follow isAutoOffline, and the times are shown with a period-of-day
 * prefix produced by parseDate. A switch tap sends the toggled flag with an empty type and time. A
 * row tap opens SelectTimeDialog, seeded with the stored time, and sends the chosen time tagged
 * "offline" or "online". After each successful request the local user is updated through
 * UserManager and initData redraws the screen; with no current user nothing is shown and taps do
 * nothing.
 */
package com.lorriza.docchat.c.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.User;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.view.SelectTimeDialog;

public class AutoOffLineActivity extends BaseTopActivity {
    private static String type = "";
    @Bind(R.id.status_switch)
    TextView statusSwitchTv;
    @Bind(R.id.off_time)
    TextView offTimeTv;
    @Bind(R.id.on_time)
    TextView onTimeTv;
    @Bind(R.id.off_time_layout)
    RelativeLayout offTimeLayoutTv;
    @Bind(R.id.center_line)
    View line;
    @Bind(R.id.on_time_layout)
    RelativeLayout onTimeLayoutTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_off_line);
        // Binding must follow setContentView, because each required view is looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.auto_offline_title);
        initData();
    }

    private void initData() {
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            // The switch's on or off look comes from its selected state, not from a checked flag.
            statusSwitchTv.setSelected(user.isAutoOffline());
            offTimeLayoutTv.setVisibility(user.isAutoOffline() ? View.VISIBLE : View.GONE);
            onTimeLayoutTv.setVisibility(user.isAutoOffline() ? View.VISIBLE : View.GONE);
            line.setVisibility(!user.isAutoOffline() ? View.GONE : View.VISIBLE);
            // Times are written only when auto offline is on. When it is off, the labels keep
            // their earlier text but their rows are hidden.
            if (user.isAutoOffline()) {
                offTimeTv.setText(parseDate(user.getOfflineBeginTime()));
                onTimeTv.setText(parseDate(user.getOfflineEndTime()));
            }
        }
    }


    @OnClick({R.id.status_switch, R.id.off_time_layout, R.id.on_time_layout})
    public void onClick(View view) {
        final User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            switch (view.getId()) {
                case R.id.status_switch:
                    // Empty type and time strings send only the toggled flag. The callback negates
                    // the flag again from the same captured user, which yields the value that was
                    // sent.
                    new AccountTask().AutoOffLine(this, !user.isAutoOffline(), "", "", new AsyncTaskListener<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement bean) {
                            UserManager.getInstance().updateAutoOfflineStatus(!user.isAutoOffline());
                            initData();
                        }
                    });
                    break;
                case R.id.off_time_layout:
                    // The dialog starts at the stored begin time, and the chosen string is passed
                    // on unchanged to setTimeToClient.
                    new SelectTimeDialog(this, user.getOfflineBeginTime(), new SelectTimeDialog.resultCallBack() {
                        @Override
                        public void callBack(String resultTime) {
                            setTimeToClient(resultTime, "offline");
                        }
                    }).show();
                    break;
                case R.id.on_time_layout:
                    new SelectTimeDialog(this, user.getOfflineEndTime(), new SelectTimeDialog.resultCallBack() {
                        @Override
                        public void callBack(String resultTime) {
                            setTimeToClient(resultTime, "online");
                        }
                    }).show();

                    break;
            }
        }

    }

    /**
     * timeText must be non-null, since split runs before the try. Input that does not split into
     * exactly two parts, has a non-numeric hour, or has an hour outside 0 to 23 returns "". Hours
     * 0 to 12 keep the original text after the prefix, so "09:15" keeps "09:15". Hours 13 to 23
     * have 12 subtracted, so "18:30" becomes the evening prefix plus "6:30".
     */
    private String parseDate(String timeText) {
        String result = "";
        String[] arr = timeText.split(":");
        if (arr.length == 2) {
            String hour = arr[0];
            String minter = arr[1];
            try {
                // A bad hour such as "ab" throws NumberFormatException, which the empty catch
                // turns into the "" result.
                int time = Integer.parseInt(hour);
                switch (time) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        result = "凌晨" + timeText;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        result = "早上" + timeText;
                        break;
                    case 12:
                        result = "中午" + timeText;
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        result = "下午" + (time - 12) + ":" + minter;
                        break;
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        result = "晚上" + (time - 12) + ":" + minter;
                        break;
                }
            } catch (Exception e) {

            }

        }
        return result;
    }

    private void setTimeToClient(final String time, final String type) {
        // The flag is always sent as true here, and type tells which end of the period the time
        // applies to.
        new AccountTask().AutoOffLine(this, true, type, time, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                // type is the parameter here, not the static field, and selects which stored time
                // UserManager updates.
                if ("offline".equals(type)) {
                    UserManager.getInstance().setOfflineTime(time);
                } else if ("online".equals(type)) {
                    UserManager.getInstance().setOnLineTime(time);
                }
                initData();
            }
        });
    }
}
