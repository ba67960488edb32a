/*
 * Robolectric tests of the contacts tab in MainTabActivity: the followed-users and customers
 * lists, a customer's page with an invite, the side bar, the guest view, a failed load that is
 * retried, following a hotline from the dial pad, and answers that arrive after the screen is
 * gone. listOf and pageOf find the tab's child fragments to reach their views. stepUntil runs the
 * main looper one task at a time, so a test can leave the screen after a request is sent but
 * before its answer is handled. The last two tests then check the HTTP log tag for no "Exception".
 * Runs with a 1000dp-tall screen configuration.
 */
package com.lorriza.docchat.c.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.PeopleTestSupport;
import com.lorriza.docchat.c.ui.account.LoginAuthcodeAndPwdActivity;
import com.lorriza.docchat.c.ui.doctor.DoctorInfoNewActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J27: the contacts tab (followed users and customers, a customer's page); J25 following from the dial pad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AddressBookFragmentTest {

    /**
     * Signed-in user whose number pattern is four digits, matching the four keys typed on the dial
     * pad below.
     */
    static final String ME = "{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\",\"sys_info_doc_chat_num_regex\":[\"\\\\d{4}\"]}";
    /**
     * With pinyin zhang, this user sorts after the li user.
     */
    static final String ZHANG = "{\"_id\":\"u1\",\"name\":\"张医生\",\"pinyinName\":\"zhang\",\"docChatNum\":\"1001\"}";
    static final String LI = "{\"_id\":\"u2\",\"name\":\"李医生\",\"pinyinName\":\"li\",\"docChatNum\":\"1002\"}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The list_view inside the given child page of the contacts tab.
     */
    private static ListView listOf(MainTabActivity main, Class<? extends Fragment> page) {
        return (ListView) pageOf(main, page).findViewById(R.id.list_view);
    }

    /**
     * Searches the activity's fragments for the AddressBookFragment, then its child fragments for
     * one of the given class; an AssertionError naming the class fails the test when none is
     * found.
     */
    private static View pageOf(MainTabActivity main, Class<? extends Fragment> page) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AddressBookFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(f)) {
                        return f.getView();
                    }
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Runs the main looper one task at a time until the condition holds, waiting while it is idle. */
    private static void stepUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            // An idle looper means an answer may still be on its way from another thread, so the
            // loop sleeps 5 ms; otherwise exactly one task runs before the condition is checked
            // again.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    private static void tapRow(ListView list, int position) {
        // Passes the child at the same index as the position, which matches only while the list is
        // scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void contactsTabListsFollowedUsersAndCustomersAndOpensTheirPages() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200, "[" + ZHANG + "," + LI + "]");
        // Two customers on the first answer; the path marked #2 is registered with no items and
        // the same count.
        AppTestSupport.answer(data, "GET", "/1/customer/allFavoriteCustomer", 200,
                "{\"count\":2,\"items\":[{\"_id\":\"c1\",\"name\":\"王客户\"},{\"_id\":\"c2\",\"name\":\"赵客户\"}]}");
        AppTestSupport.answer(data, "GET", "/1/customer/allFavoriteCustomer#2", 200, "{\"count\":2,\"items\":[]}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        main.findViewById(R.id.tab_contacts).performClick();
        String text = PeopleTestSupport.waitForTexts(main, server, "张医生", "李医生", "共关注2人", "王客户", "赵客户", "共2位粉丝");
        // Both followed users are listed, the li user before the zhang user.
        assertTrue(text, text.indexOf("李医生") < text.indexOf("张医生"));

        // Row 0 is the li user, so its page opens with userId u2.
        tapRow(listOf(main, FavoritesFragment.class), 0);
        Intent card = PeopleTestSupport.started(main, DoctorInfoNewActivity.class);
        assertEquals("u2", card.getStringExtra("userId"));

        main.findViewById(R.id.my_doctor_radio_right).performClick();
        ListView customers = listOf(main, CustomerFragment.class);
        // One row besides the two customers, so the first customer is at row 1 and has id c1.
        assertEquals(1 + 2, customers.getAdapter().getCount());
        tapRow(customers, 1);
        Intent customerPage = PeopleTestSupport.started(main, CustomerInfoActivity.class);
        assertEquals("c1", customerPage.getStringExtra("userId"));

        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoById", 200, "{\"_id\":\"c1\",\"name\":\"王客户\",\"isInvited\":false}");
        AppTestSupport.answer(data, "PUT", "/1/customer/inviteToApply", 200, "{\"code\":200}");
        CustomerInfoActivity customer = Robolectric.buildActivity(CustomerInfoActivity.class, customerPage).setup().get();
        PeopleTestSupport.waitForTexts(customer, server, "王客户的主页", "邀请关注");
        // The invite sends both ids, shows a toast, changes the status text and disables the
        // button.
        customer.findViewById(R.id.customer_btn).performClick();
        PeopleTestSupport.waitForTexts(customer, server, "已邀请，等待对方确认");
        assertEquals("{\"userId\":\"me\",\"invitedUserId\":\"c1\"}", server.last("PUT", "/1/customer/inviteToApply").body);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(customer.findViewById(R.id.customer_btn).isEnabled());
    }

    @Test
    public void touchingTheSideBarJumpsToThatLettersFollowedUsers() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200, "[" + ZHANG + "," + LI + "]");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_contacts).performClick();
        PeopleTestSupport.waitForTexts(main, server, "张医生", "李医生");
        ListView list = listOf(main, FavoritesFragment.class);
        View bar = pageOf(main, FavoritesFragment.class).findViewById(R.id.sidrbar);
        // The bar shows the users' letters, L and Z: its lower half is Z, whose section starts at
        // position 1 (of A-Z and # that spot would be U, which has no user).
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3 / 4f, 0));
        assertEquals(1, list.getSelectedItemPosition());
    }

    @Test
    public void aGuestIsAskedToSignInAndAFailedLoadCanBeRetried() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        // Logging out makes the tab show its guest view with the start button.
        UserManager.getInstance().logout();
        MainTabActivity guest = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        guest.findViewById(R.id.tab_contacts).performClick();
        PeopleTestSupport.waitForTexts(guest, server, "你关注的人将会出现在这里");
        PeopleTestSupport.tapText(pageOf(guest, FavoritesFragment.class), "开始使用");
        PeopleTestSupport.started(guest, LoginAuthcodeAndPwdActivity.class);

        AppTestSupport.signIn(ME);
        // A 500 answer makes the tab show its network error text with a retry view.
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 500, "{\"code\":500,\"msg\":\"系统繁忙\"}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_contacts).performClick();
        PeopleTestSupport.waitForTexts(main, server, "网络不给力，请稍后重试");

        // Deletes the file that holds the 500 answer, so the retry gets the 200 answer registered
        // next.
        new File(data, "GET/1/customer/favoriteDocs.500.json").delete();
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200, "[" + ZHANG + "]");
        // The retry view sits inside father_layout of the followed-users page.
        pageOf(main, FavoritesFragment.class).findViewById(R.id.father_layout).findViewById(R.id.retry_layout).performClick();
        PeopleTestSupport.waitForTexts(main, server, "张医生", "共关注1人");
    }

    @Test
    public void followingAHotlineFromTheDialPadReloadsTheContactsList() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200, "[" + ZHANG + "]");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_contacts).performClick();
        PeopleTestSupport.waitForTexts(main, server, "张医生");

        // isFavorite false, so the dial-pad page offers to follow this hotline.
        AppTestSupport.answer(data, "GET", "/1/customer/publicInfoByDocChatNum", 200,
                "{\"_id\":\"u2\",\"name\":\"李医生\",\"docChatNum\":\"1002\",\"isFavorite\":false,\"doctorRef\":{}}");
        AppTestSupport.answer(data, "PUT", "/1/customer/favoriteDoc", 200, "{\"code\":200}");
        // After the follow the list answer holds both users, for the reload checked at the end.
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200, "[" + ZHANG + "," + LI + "]");
        main.findViewById(R.id.tab_keypad).performClick();
        // The looper is idled after each key so every press is handled before the next one; the
        // fourth digit completes the number.
        for (int key : new int[] {R.id.keyboard_one, R.id.keyboard_zero, R.id.keyboard_zero, R.id.keyboard_two}) {
            main.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The follow button turns selected once the follow request's answer is handled.
        PeopleTestSupport.waitFor(server, () -> main.findViewById(R.id.collect_btn).isSelected());
        assertEquals("{\"docChatNum\":\"1002\"}", server.last("PUT", "/1/customer/favoriteDoc").body);

        main.findViewById(R.id.tab_contacts).performClick();
        // Going back to the tab reloads the list, which now shows both users.
        PeopleTestSupport.waitForTexts(main, server, "李医生", "张医生", "共关注2人");
    }

    @Test
    public void anOnlineSwitchAnsweredAfterLeavingTheTabOpensNothing() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        // Offline doctorRef, so opening the phone book first asks to go online.
        AppTestSupport.signIn("{\"_id\":\"me\",\"name\":\"我\",\"sessionToken\":\"tok\",\"doctorRef\":{\"_id\":\"d1\",\"isOnline\":false}}");
        AppTestSupport.answer(data, "PUT", "/1/customer/switchOnline", 200, "{}");
        // The controller is kept so the activity can later be taken through pause, stop and
        // destroy.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();
        AppTestSupport.tap(main.findViewById(R.id.tab_contacts));
        AppTestSupport.tap(main.findViewById(R.id.native_phonelist));

        // Going online is confirmed; once the request has started (its progress shows), one task at a
        // time so that the answer is not handled yet, the user leaves.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Stepping stops as soon as the progress dialog shows, that is, once the request has
        // started and before its answer is handled.
        stepUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
        // The answer is still applied to the current user after the activity is destroyed.
        PeopleTestSupport.waitFor(server, () -> UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
        // Nothing is started from a destroyed screen.
        assertEquals(null, AppTestSupport.nextScreen(main));
        // The answer's handling did not fail (the HTTP listener logs a failure there as an unreadable answer).
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HTTP")) {
            assertFalse(log.msg, log.msg.contains("Exception"));
        }
    }

    @Test
    public void contactsAnsweredAfterLeavingTheScreenAreNotTakenForAFailure() throws Exception {
        File data = dir.getRoot();
        ApiServer server = AppTestSupport.server(data);
        AppTestSupport.signIn(ME);
        AppTestSupport.answer(data, "GET", "/1/customer/favoriteDocs", 200, "[" + ZHANG + "," + LI + "]");
        AppTestSupport.answer(data, "GET", "/1/customer/allFavoriteCustomer", 200, "{\"count\":1,\"items\":[{\"_id\":\"c1\",\"name\":\"王客户\"}]}");
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();

        // One task at a time until both lists are asked for, so that the answers are not handled
        // yet; then the user leaves, and the answers arrive.
        main.findViewById(R.id.tab_contacts).performClick();
        // Stepping stops once both list requests have reached the server and before either answer
        // is handled.
        stepUntil(() -> server.last("GET", "/1/customer/favoriteDocs") != null && server.last("GET", "/1/customer/allFavoriteCustomer") != null);
        // The list is taken before destroy, while its fragment can still be found.
        ListView list = listOf(main, FavoritesFragment.class);
        screen.pause().stop().destroy();
        // The followed-users answer still fills the list: two users plus one more row.
        PeopleTestSupport.waitFor(server, () -> list.getAdapter().getCount() == 2 + 1);
        // The customers' answer leaves nothing to wait for, so it is given time to arrive.
        Thread.sleep(200);
        // Runs whatever the late customers' answer posted to the main looper before the log is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The answers' handling did not fail (the HTTP listener logs a failure there as an unreadable answer).
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HTTP")) {
            assertFalse(log.msg, log.msg.contains("Exception"));
        }
    }
}
