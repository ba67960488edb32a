/*
 * Robolectric tests of the privacy setting. One test turns "may be found by search" off and checks
 * the update request, the in-memory user and the stored login account. The other takes a
 * DBInstance on another thread and checks that it reads the signed-in account after the main
 * thread's own read.
 */
package com.lorriza.docchat.c.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.db.DBInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: whether others may find the user by search. */
@RunWith(RobolectricTestRunner.class)
public class privatySettingTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void turningSearchOffIsSentShownAndKept() {
        ApiServer server = AppTestSupport.server(data.getRoot());
        // The update is answered with success, so the new value is expected to be kept both in
        // memory and in the database.
        AppTestSupport.answer(data.getRoot(), "PUT", "/1/customer/updateBaseInfo", 200, "{\"_id\":\"u1\"}");
        AppTestSupport.signIn(SettingScreens.USER);
        privatySetting screen = SettingScreens.tap(SettingScreens.openSettings(), R.id.set_private, privatySetting.class);
        final View toggle = screen.findViewById(R.id.allow_be_search);
        // The signed-in test user starts with search allowed, so the toggle is selected.
        assertTrue(toggle.isSelected());

        toggle.performClick();
        // The test waits until the toggle is both unselected and enabled, so it goes on only once
        // the change has settled.
        AppTestSupport.idleUntil(() -> !toggle.isSelected() && toggle.isEnabled());
        String body = server.last("PUT", "/1/customer/updateBaseInfo").body;
        // The request sends canSearched false together with the user id u1.
        assertTrue(body, body.contains("\"canSearched\":false") && body.contains("\"userId\":\"u1\""));
        // Both the UserManager user and the DBInstance login account must show the new value, so
        // the change is written to both places.
        assertFalse(UserManager.getInstance().getCurrentUser().isCanSearched());
        assertFalse(DBInstance.getInstance().getCurrentLoginAccount().isCanSearched());
    }

    /** A database handle taken on another thread still reads after the main thread's own read closed its handle. */
    @Test
    public void aHandleTakenOnAnotherThreadStillReadsAfterAMainThreadRead() throws Exception {
        AppTestSupport.signIn(SettingScreens.USER);
        // A one-slot array carries the instance out of the lambda, which may only capture
        // effectively final locals.
        final DBInstance[] other = new DBInstance[1];
        Thread thread = new Thread(() -> other[0] = DBInstance.getInstance());
        thread.start();
        // join waits for the thread to end, and its write to other[0] is then visible here.
        thread.join();
        // The main thread reads first; the other thread's instance is read after that and must
        // still give u1.
        assertEquals("u1", DBInstance.getInstance().getCurrentLoginAccount().getId());
        assertEquals("u1", other[0].getCurrentLoginAccount().getId());
    }
}
