/*
 * Drives the automatic-offline screen from the settings row against a fake server. It turns the
 * switch on and checks the PUT body and the default times shown. It then picks 23:15 in the time
 * dialog and checks the second PUT and the stored user. The answer to PUT /1/customer/offline is
 * registered before any screen opens, so both the switch request and the time request get the
 * empty-object reply.
 */
package com.lorriza.docchat.c.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;
import android.widget.TextView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J9: the automatic offline schedule. */
@RunWith(RobolectricTestRunner.class)
public class AutoOffLineActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void turnOnAutoOfflineAndPickTheOfflineTime() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/offline", 200, "{}");
        AppTestSupport.signIn(SettingScreens.USER);
        SettingActivity settings = SettingScreens.openSettings();
        assertTrue(AppTestSupport.screenText(settings).contains("自动下线"));
        final AutoOffLineActivity screen = SettingScreens.tap(settings, R.id.auto_offline, AutoOffLineActivity.class);
        final TextView offTime = (TextView) screen.findViewById(R.id.off_time);
        // USER has isAutoOffline false, so the time rows start hidden.
        assertFalse(offTime.isShown());

        screen.findViewById(R.id.status_switch).performClick();
        // The switch turns selected only after the request is handled, so the test polls instead
        // of asserting right after the click.
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.status_switch).isSelected());
        assertTrue(server.last("PUT", "/1/customer/offline").body.contains("\"isAutoOffline\":true"));
        assertTrue(offTime.isShown());
        // USER's 22:00 shows in a 12-hour form with a time-of-day prefix, as 10:00, while 07:30
        // keeps its leading zero.
        assertEquals("晚上10:00", offTime.getText().toString());
        assertEquals("早上07:30", ((TextView) screen.findViewById(R.id.on_time)).getText().toString());

        // The user scrolls the pickers to 23:15 and confirms.
        SettingScreens.idle();
        // Idling first lets the debounced click listeners re-arm, so this second tap on the screen
        // is not swallowed.
        screen.findViewById(R.id.off_time_layout).performClick();
        // Both pickers are looked up in the latest dialog, the one the tap above opened; 23 and 15
        // move it from 22:00 to 23:15.
        pick((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.hour_picker), 23);
        pick((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.minute_picker), 15);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        // 23:15 reads as 11:15 with the evening prefix; polling waits until the answer has been
        // applied.
        AppTestSupport.idleUntil(() -> "晚上11:15".equals(offTime.getText().toString()));
        String body = server.last("PUT", "/1/customer/offline").body;
        // The time goes out as its own request, with type offline and the 24-hour time, and
        // server.last gives the newest PUT to the path.
        assertTrue(body, body.contains("\"type\":\"offline\"") && body.contains("\"time\":\"23:15\""));
        assertEquals("23:15", UserManager.getInstance().getCurrentUser().getOfflineBeginTime());
    }

    /** What a scroll of the picker does: sets the value and tells its listener. */
    private static void pick(NumberPicker picker, int value) {
        // setValueInternal is not public, so it is called by reflection; its true flag is what
        // fires the value-change listener, which the public setValue leaves off.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}
