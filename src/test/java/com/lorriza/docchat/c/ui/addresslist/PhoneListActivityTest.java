/*
 * Robolectric tests that go through the phone book screens: device contacts listed in name order,
 * a search over them, a contact page that looks the number up on the server, and a request for a
 * free call, including the server's refusal. Each test first starts an ApiServer over the
 * temporary folder and registers answers by method and path, then signs a user in, installs device
 * contacts as name and number pairs and grants READ_CONTACTS, all before any screen reads them.
 * Screens are chained by taking the Intent the current screen started and building the next
 * activity from it, and server.last exposes the query or body the app sent.
 */
package com.lorriza.docchat.c.ui.addresslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.ApiServer;

import com.lorriza.docchat.c.AppTestSupport;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.ui.MainTabActivity;
import com.lorriza.docchat.c.ui.Screens;
import com.lorriza.docchat.c.ui.doctor.CallDoctorWaitActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J30: the device's phone book, one of its numbers, and a free call to it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListActivityTest {

    /**
     * Fresh folder per test; the server and its registered answers live under it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The doctorRef is online, so tapping the phone book opens it directly; with an offline user,
     * as in AddressBookFragmentTest, a confirm dialog for going online comes first.
     */
    private static final String ONLINE_USER = "{\"_id\":\"u1\",\"name\":\"Me\",\"phoneNum\":\"13900000000\","
            + "\"doctorRef\":{\"_id\":\"d0\",\"isOnline\":true}}";

    @Before
    public void setUp() {
    }

    @Test
    public void phoneBookListsContactsSearchesAndPlacesAFreeCall() throws Exception {
        ApiServer server = AppTestSupport.server(dir.getRoot());
        // The lookup answer carries a hotline number that the contact page shows grouped as
        // 800-1234-5, as asserted further down.
        AppTestSupport.answer(dir.getRoot(), "GET", "/1/customer/getPartInfoByPhoneNum", 200,
                "{\"_id\":\"doc7\",\"docChatNum\":\"80012345\"}");
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/freePhone", 200, "{}");
        AppTestSupport.signIn(ONLINE_USER);
        // The first number is written with spaces; the page shows it with dashes and sends it to
        // the server as digits only.
        FakeContacts.install("王芳", "138 0013 8000", "Alice", "13900001111");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // Contacts tab, then "phone book".
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.tab_contacts));
        AppTestSupport.tap(main.findViewById(R.id.native_phonelist));
        Intent next = AppTestSupport.nextScreen(main);
        assertEquals(PhoneListActivity.class.getName(), next.getComponent().getClassName());

        PhoneListActivity phoneList = Robolectric.buildActivity(PhoneListActivity.class, next).setup().get();
        // Gives the contact list 600 ms of main-looper time before its rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = (ListView) phoneList.findViewById(R.id.list_view);
        // The list has a header row (the search entry tapped below is in child 0), so headers are
        // subtracted to count only the two contacts.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        String text = AppTestSupport.screenText(phoneList);
        // Both names must be present and the Latin name must come before the Chinese one.
        assertTrue(text, text.indexOf("Alice") >= 0 && text.indexOf("Alice") < text.indexOf("王芳"));

        // Search by name: the header opens the search with the whole list.
        AppTestSupport.tap(list.getChildAt(0).findViewById(R.id.goto_search));
        // The search screen is built from the Intent the header tap started, so it receives the
        // whole list.
        PhoneSearchActivity search = Robolectric.buildActivity(PhoneSearchActivity.class,
                AppTestSupport.nextScreen(phoneList)).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("王");
        ListView found = (ListView) search.findViewById(R.id.mlistview);
        // The one-character query matches just one of the two contacts.
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        Intent contact = AppTestSupport.nextScreen(search);
        assertEquals(NativeContactsActivity.class.getName(), contact.getComponent().getClassName());

        // The number is a stored contact and belongs to an app user with a hotline number.
        NativeContactsActivity page = Robolectric.buildActivity(NativeContactsActivity.class, contact).setup().get();
        final View hotLine = page.findViewById(R.id.rl_hot_line);
        // The hotline row becomes visible only after the lookup answer is handled, so the test
        // waits on it before reading the page.
        AppTestSupport.idleUntil(() -> hotLine.getVisibility() == View.VISIBLE);
        text = AppTestSupport.screenText(page);
        assertTrue(text, text.contains("王芳") && text.contains("138-0013-8000") && text.contains("热线号: 800-1234-5"));
        // The lookup is sent with the spaces stripped from the stored number.
        assertEquals("phoneNum=13800138000", server.last("GET", "/1/customer/getPartInfoByPhoneNum").query);

        AppTestSupport.tap(page.findViewById(R.id.tv_free));
        // A free call that the server accepts leads to the call-wait screen.
        AppTestSupport.idleUntil(() -> CallDoctorWaitActivity.class.getName().equals(Screens.nextName(page)));
        String body = server.last("POST", "/1/customer/freePhone").body;
        // The request carries the stored contact's name and the digits-only number.
        assertTrue(body, body.contains("\"customerName\":\"王芳\"") && body.contains("\"customerPhone\":\"13800138000\""));
    }

    @Test
    public void aRefusedFreeCallShowsTheServersMessage() throws Exception {
        AppTestSupport.server(dir.getRoot());
        // A 400 answer whose msg the page is expected to show as a toast.
        AppTestSupport.answer(dir.getRoot(), "POST", "/1/customer/freePhone", 400,
                "{\"code\":1205,\"msg\":\"今日免费通话已用完\"}");
        AppTestSupport.signIn(ONLINE_USER);
        // Installing no contacts means the number below is not in the phone book.
        FakeContacts.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The page is opened directly through its start intent with a spaced number, without going
        // through the list.
        NativeContactsActivity page = Robolectric.buildActivity(NativeContactsActivity.class,
                NativeContactsActivity.getStartIntent(RuntimeEnvironment.getApplication(), "010 6000 0000")).setup().get();
        // Not a stored contact: the number stands for the name and the add-contact rows show.
        assertTrue(AppTestSupport.screenText(page).contains("010-6000-0000"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_add_new).getVisibility());
        AppTestSupport.tap(page.findViewById(R.id.tv_free));
        // The toast text is the server's msg field as given.
        AppTestSupport.idleUntil(() -> "今日免费通话已用完".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal no next screen is started.
        assertEquals(null, AppTestSupport.nextScreen(page));
    }

    @Test
    public void touchingTheSideBarJumpsToThatLettersContacts() throws Exception {
        AppTestSupport.server(dir.getRoot());
        AppTestSupport.signIn(ONLINE_USER);
        // Two contacts under A and one under Z, so the side bar holds only those two letters.
        FakeContacts.install("Amy", "13900000001", "Ann", "13900000002", "Zoe", "13900000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneListActivity phoneList = Robolectric.buildActivity(PhoneListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = (ListView) phoneList.findViewById(R.id.list_view);
        // With two labels and no padding the slot is half the height, so y = 3/4 of the height
        // gives (int) (0.75h / 0.5h) = 1, the second label; the bar reports it on ACTION_DOWN
        // because nothing is chosen yet.
        View bar = phoneList.findViewById(R.id.sidrbar);
        // The bar shows the contacts' letters, A and Z: its lower half is Z, whose section starts at
        // position 2 (of A-Z and # that spot would be U, which has no contacts).
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3 / 4f, 0));
        // The list is expected to select the first row of the touched letter's section.
        assertEquals(2, list.getSelectedItemPosition());
    }
}
